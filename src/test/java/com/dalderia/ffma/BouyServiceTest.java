/*
 * Checks the buoy alert. A stored portal response gives one wave-rider buoy, a map screen opens
 * just north of it, and the buoy foreground service and BouyService are tracked against it through
 * Steps. The alert text and notification 1 are then compared. The services are stopped after each
 * test.
 */
package com.dalderia.ffma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.AdvisoryRecord;
import app.data.AdvisoryRepository;

@RunWith(RobolectricTestRunner.class)
public class BouyServiceTest {

    @After
    public void stopServices() {
        Steps.stopAll();
    }

    @Test
    public void aBoatWithin300MetresOfABuoyIsAlerted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the wave-rider buoys as the main menu keeps the portal's answer; the map loads them
        new AdvisoryRepository(app).addNews(new AdvisoryRecord("{\"FFMAPortal\":[{\"wave_rider\":"
                + "{\"name\":\"Chennai buoy\",\"latitude \":\"13.08\",\"longitude\":\"80.40\"}}]}"));
        // 13.081 lies 0.001° north of the buoy, about 111 m.
        Steps.track(LocationForegroundServiceBuoy.class, BouyService.class, Steps.openMapAt(13.081, 80.40)); // 110 m off

        String message = app.getString(R.string.bouy_alertBody_dis);
        assertNotNull(Steps.alert(message));
        Notification notification = Steps.notification(1);
        assertEquals(app.getString(R.string.bouyHeading), notification.extras.getString(Notification.EXTRA_TITLE));
        // Unlike the border text, this one carries no distance, only the bearing.
        assertEquals(message + " 180° InSouth Direction", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
