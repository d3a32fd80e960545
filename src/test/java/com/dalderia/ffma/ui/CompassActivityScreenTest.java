/*
 * Robolectric tests of the compass screen. They fake an accelerometer and a magnetometer, feed
 * positions through MapScreenTest.fix, and read heading, position, speed and destination distance
 * back from the screen's text views. A destination is entered in the dialog that drawRoute opens,
 * and each later position must update the distance. Static fields outlive one test, so each test
 * begins by resetting them.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import tasks.LocationFetchTask;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityScreenTest {

    @Before
    public void freshProcess() {
        // These are the values a fresh process starts with; without the reset, a latitude or a
        // computed distance from an earlier test would carry into this one.
        LocationFetchTask.latitude = 0;
        CompassActivityScreen.distanceComputed = false;
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    static String text(CompassActivityScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void theCompassShowsHeadingPositionSpeedAndTheDistanceToAnEnteredDestination() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fixtures.saveProfile(app);
        MapScreenTest.saveChoices();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        ActivityController<CompassActivityScreen> controller = Robolectric.buildActivity(CompassActivityScreen.class,
                new Intent(app, CompassActivityScreen.class)).create();
        CompassActivityScreen screen = controller.get();
        // the phone's last fix when the compass starts
        MapScreenTest.fix(screen, 9.95, 76.25, 0f);
        // The first position arrives after create but before start and resume; idling the main
        // looper then runs whatever those steps posted.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // lying flat with magnetic north to its right: the top edge points west
        for (int i = 0; i < 60; i++) {
            // Gravity along z alone means the phone lies flat, and a field with positive x puts
            // north to its right, so the heading is 270. The heading is read only after all sixty
            // pairs have been sent.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {0f, 0f, 9.81f}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setValues(new float[] {30f, 0f, -40f}).build());
        }
        assertEquals("270", text(screen, R.id.bearing));

        // Worked numbers: 0.951° is 57.060 minutes and 0.249° is 14.940 minutes, and the speed of
        // 5 shows as 18.000 km/h, which is 5 × 3.6.
        MapScreenTest.fix(screen, 9.951, 76.249, 5f);
        assertEquals("09° 57.060 N", text(screen, R.id.compassLat));
        assertEquals("76° 14.940 E", text(screen, R.id.compasslong));
        assertEquals("18.000 " + screen.getString(R.string.kilo_meters) + "/h", text(screen, R.id.textViewSpeed));

        // destination 9° 58.000' N 76° 14.000' E, entered as degrees, minutes and decimals of a minute
        screen.drawRoute(null);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        View fields = shadowOf(form).getView();
        type(fields, R.id.latTextdeg, "09");
        type(fields, R.id.latTextmin, "58");
        type(fields, R.id.latTextminDec, "000");
        type(fields, R.id.longTextdeg, "76");
        type(fields, R.id.longTextmin, "14");
        type(fields, R.id.longTextminDec, "000");
        // The looper is idled so that anything the click posts has run before the distance is
        // read.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // From 9.951 N 76.249 E to about 9.96667 N 76.23333 E is roughly 1.74 km north and 1.72 km
        // west, which gives 2.445 km. Legs of nearly equal length put the bearing at 315.
        assertEquals("2.445 " + screen.getString(R.string.kilo_meters), text(screen, R.id.textViewDistance));
        // the destination lies to the north-west of the boat
        assertEquals("315", text(screen, R.id.destBearing));

        // the distance follows the boat
        MapScreenTest.fix(screen, 9.95, 76.25, 0f);
        // From 9.95 N 76.25 E the legs grow to about 1.85 km and 1.83 km, so the distance reaches
        // 2.601 km without the destination being entered again.
        assertEquals("2.601 " + screen.getString(R.string.kilo_meters), text(screen, R.id.textViewDistance));
    }

    @Test
    public void comingBackToTheCompassReleasesTheLocationClientOfTheVisitBefore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fixtures.saveProfile(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<CompassActivityScreen> controller = Robolectric.buildActivity(CompassActivityScreen.class,
                new Intent(app, CompassActivityScreen.class)).setup();
        // One object could not pass both later assertions, so resuming must leave a different,
        // connected client in the static field and the first one disconnected.
        GoogleApiClient before = CompassActivityScreen.apiClient;
        controller.pause().resume();
        assertFalse(before.isConnected());
        assertTrue(CompassActivityScreen.apiClient.isConnected());
    }

    @Test
    public void onAPhoneWithADecimalCommaTheCompassShowsTheSame() throws Throwable {
        // The expected texts still use dots, so the screen's numbers must not follow the locale's
        // decimal comma.
        Fixtures.withDecimalComma(this::theCompassShowsHeadingPositionSpeedAndTheDistanceToAnEnteredDestination);
    }
}
