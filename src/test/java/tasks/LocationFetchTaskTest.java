/*
 * Checks that the location task sets its static latitude only once a GPS position arrives, and
 * that waiting for it does not hold up other AsyncTasks.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationFetchTaskTest {

    @Test
    public void latitudeIsSetOnceAFixArrivesWithoutHoldingUpOtherTasks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // latitude is static, so it is reset here and may otherwise keep a value from another
        // test.
        LocationFetchTask.latitude = 0.0;

        new LocationFetchTask(app).execute();
        // AsyncTasks run one at a time: the next one must not wait for the fix
        AsyncTask<Void, Void, String> next = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return "ran";
            }
        }.execute();
        // A second task finishing within five seconds shows the location task is not blocking the
        // serial executor.
        assertEquals("ran", next.get(5, TimeUnit.SECONDS));
        // Still 0.0, since no position has arrived yet.
        assertEquals(0.0, LocationFetchTask.latitude, 0.0);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(19.81);
        fix.setLongitude(85.83);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // Idling delivers the location update posted to the main looper, which sets latitude to
        // 19.81.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(19.81, LocationFetchTask.latitude, 1e-9);
    }
}
