/*
 * Robolectric tests of the gear map. A GPS position is simulated before setup, fine location is
 * granted or denied, and the map is taken from the map fragment once the looper is idle. With a
 * position, the boat marker and coordinates show, a tap on the map replaces the marker, and Next
 * passes the chosen point to the details screen. Without permission, Next only shows a toast.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GhostGearMapScreenTest {

    /**
     * Both screen and map are set by open, which each test calls first.
     */
    private GhostGearMapScreen screen;
    private GoogleMap map;

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theGearIsPlacedAtTheBoatOrAtATappedPointAndTakenToTheReport() {
        open(true);
        Marker boat = map.getMarkers().get(0);
        assertEquals("Current Position", boat.getTitle());
        // The boat marker sits at the simulated position, and the latitude text shows it as 9.96.
        assertEquals(new LatLng(9.96, 76.24), boat.getPosition());
        assertEquals("9.96", ((TextView) screen.findViewById(R.id.latValue)).getText().toString());

        // The tapped point replaces the boat marker, so there is still only one marker.
        map.clickMap(new LatLng(10.5, 75.8));
        assertEquals("Selected Position", map.getMarkers().get(0).getTitle());
        assertEquals(1, map.getMarkers().size());
        screen.findViewById(R.id.nextButton).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(GhostGearDetailsScreen.class.getName(), details.getComponent().getClassName());
        // The coordinates travel as string extras, the form in which GhostGearDetailsScreenTest
        // passes them.
        assertEquals("10.5", details.getStringExtra("latitude"));
        assertEquals("75.8", details.getStringExtra("longitude"));
    }

    @Test
    public void withoutAPositionTheReportIsNotOpened() {
        // The position is still simulated, but with the permission denied the screen has no
        // position to use.
        open(false);
        screen.findViewById(R.id.nextButton).performClick();
        assertEquals("Location not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private void open(boolean withFix) {
        if (withFix) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        ActivityController<GhostGearMapScreen> controller = Robolectric.buildActivity(GhostGearMapScreen.class);
        screen = controller.get();
        // on a device the fix is the system's; Robolectric keeps one per context
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(9.96);
        fix.setLongitude(76.24);
        // The position is set on the screen's own location manager before setup runs create.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map = ready);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
