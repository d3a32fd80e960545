/*
 * Checks the border alert. The first point of the loaded border list becomes the reference, a map
 * screen is opened a set distance due north of it, and the location foreground service and
 * BorderService are tracked against it through Steps. Alerts and notifications are then matched on
 * their text. The second case moves the boat closer and calls startBorderChecks directly to see
 * the distance warning repeated. The services are stopped after each test.
 */
package com.dalderia.ffma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;

import com.dalderia.ffma.ui.OnlyMapScreen;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.coastal.NetAreaPoints;

@RunWith(RobolectricTestRunner.class)
public class BorderServiceTest {

    @After
    public void stopServices() {
        // Stops the services so that none carries over into the next test.
        Steps.stopAll();
    }

    @Test
    public void aBoatWithin2KmOfTheBorderIsAlerted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The points must be loaded before getAllPoints is read.
        NetAreaPoints.loadPrimaryPoints();
        LatLng point = NetAreaPoints.getAllPoints().get(0);
        Steps.track(LocationForegroundServiceBorder.class, BorderService.class,
                Steps.openMapAt(point.latitude + 0.01, point.longitude)); // about 1.1 km off

        String message = app.getString(R.string.border_alertBody_dis);
        assertNotNull(Steps.alert(message));
        Notification notification = Steps.notification(1);
        assertEquals(app.getString(R.string.alertHeading), notification.extras.getString(Notification.EXTRA_TITLE));
        // The text gives the distance to two decimals and a bearing of 180° because the border
        // point lies due south.
        assertEquals(message + " 1.11 km 180° InSouth Direction", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theBorderChecksWarnAgainWhileTheBoatKeepsClosingIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetAreaPoints.loadPrimaryPoints();
        LatLng point = NetAreaPoints.getAllPoints().get(0);
        OnlyMapScreen map = Steps.openMapAt(point.latitude + 0.01, point.longitude); // about 1.1 km off
        BorderService service = Steps.track(LocationForegroundServiceBorder.class, BorderService.class, map);
        String message = app.getString(R.string.border_alertBody_dis);
        assertNotNull(Steps.alert(message + " 1.11"));

        // the boat keeps closing in, and the border checks take over as the next location tick hands over
        Steps.move(map, point.latitude + 0.005, point.longitude); // about 560 m off
        // Runs the checks on the service's own distance list. The second alert must show the
        // smaller distance.
        service.startBorderChecks(BorderService.distanceList, 0);
        assertNotNull(Steps.alert(message + " 0.56"));
    }
}
