/*
 * Tests the turtle-zone alert. The map is opened north of the first primary net-area point, and
 * tracking through LocationForegroundService starts TurtleService. Its alert dialog and
 * notification 1 give the distance. A second fix nearer in is then checked through the alert
 * schedule, and Steps.stopAll destroys the services after each test.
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
public class TurtleServiceTest {

    @After
    public void stopServices() {
        Steps.stopAll();
    }

    @Test
    public void aBoatWithin2KmOfATurtleZoneIsAlerted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetAreaPoints.loadAllPoints();
        LatLng point = NetAreaPoints.getPrimaryPoints().get(0);
        Steps.track(LocationForegroundService.class, TurtleService.class,
                Steps.openMapAt(point.latitude + 0.01, point.longitude)); // about 1.1 km off

        String message = app.getString(R.string.turtle_alertBody_dis);
        assertNotNull(Steps.alert(message));
        Notification notification = Steps.notification(1);
        assertEquals(app.getString(R.string.turtleHeading), notification.extras.getString(Notification.EXTRA_TITLE));
        // The boat sits due north of the point at the same longitude, so the zone lies at bearing
        // 180°, to the south. 0.01° of latitude times about 111.2 km per degree gives 1.11 km.
        assertEquals(message + " 1.11 km 180° InSouth Direction", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void theAlertScheduleWarnsAgainWhileTheBoatKeepsClosingIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetAreaPoints.loadAllPoints();
        LatLng point = NetAreaPoints.getPrimaryPoints().get(0);
        OnlyMapScreen map = Steps.openMapAt(point.latitude + 0.01, point.longitude); // about 1.1 km off
        TurtleService service = Steps.track(LocationForegroundService.class, TurtleService.class, map);
        String message = app.getString(R.string.turtle_alertBody_dis);
        assertNotNull(Steps.alert(message + " 1.11"));

        // the boat keeps closing in, and the alert schedule takes over as the next location tick hands over
        Steps.move(map, point.latitude + 0.005, point.longitude); // about 560 m off
        // Drives the schedule directly instead of waiting for another fix from the tracking
        // service. 0.005° gives about 0.556 km, shown as 0.56.
        service.startAlertSchedule(TurtleService.liveDistances, 0);
        assertNotNull(Steps.alert(message + " 0.56"));
    }
}
