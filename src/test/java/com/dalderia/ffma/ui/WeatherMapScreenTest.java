/*
 * Tests the map-based forecast screen, opened from the OSF menu. Before each test the location
 * permission is granted and a GPS position at Fort Kochi is simulated. The forecast for the
 * current or a tapped position comes from the Portal rule's data. Tests wait with await for the
 * weather panel, then reach the map through the fragment's getMapAsync to check markers and the
 * info window. Reopening offline checks that the weather file written online is read again.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.Fixtures.await;
import static com.dalderia.ffma.ui.ForecastSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherMapScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @Before
    public void aFixAtFortKochi() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // as on a device where the main menu has been given the location permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The position is simulated before startWithProfile and before any screen opens, so it is
        // there when the screen asks for its location.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(9.9658);
        fix.setLongitude(76.2421);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        startWithProfile();
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /**
     * getMapAsync hands the map over through a callback. settle runs the pending main-thread work
     * so the one-element array is filled before it is returned; otherwise the result could be
     * null.
     */
    static GoogleMap map(Activity screen) throws Exception {
        SupportMapFragment fragment = (SupportMapFragment) ((FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        settle();
        return map[0];
    }

    /**
     * True only while the weather panel is VISIBLE.
     */
    static boolean forecastShown(Activity screen) {
        return screen.findViewById(R.id.weather).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theForecastOfTheCurrentPositionIsShownAndKeptOffline() throws Exception {
        // Position 2 of the OSF menu opens this screen.
        Activity screen = openFromOsfMenu(2, WeatherMapScreen.class);
        assertTrue(await(() -> forecastShown(screen)));
        // The first marker is the current-position one, placed at the simulated coordinates.
        Marker here = map(screen).getMarkers().get(0);
        assertEquals("Current Position", here.getTitle());
        assertEquals(new LatLng(9.9658, 76.2421), here.getPosition());
        assertEquals("28.4 °C", text(screen, R.id.dayTemp));
        assertEquals("30.2 °C | 25.1 °C", text(screen, R.id.maxAndMinTemp));
        assertEquals("Moderate rain", text(screen, R.id.weatherDescription));
        assertEquals("29.6 °C", text(screen, R.id.temp_five));
        // Tapping the third day's tile puts that day's figures in the main panel.
        screen.findViewById(R.id.day_three_layout).performClick();
        assertEquals("30.1 °C", text(screen, R.id.dayTemp));
        assertEquals("Clear sky", text(screen, R.id.weatherDescription));
        // A length above 1 shows the weather file was written with content.
        assertTrue(new File(Fixtures.FILES, "WeatherData/WeatherData.txt").length() > 1);

        goOffline();
        Activity offline = openFromOsfMenu(2, WeatherMapScreen.class);
        assertTrue(await(() -> forecastShown(offline)));
        assertEquals("28.4 °C", text(offline, R.id.dayTemp));
        // The update line is compared only up to its first comma; the part after it is not
        // checked.
        assertEquals(screen.getString(R.string.last_updated) + ":" + day("dd/MM/yyyy", 0),
                text(offline, R.id.latestUpdate).substring(0, text(offline, R.id.latestUpdate).indexOf(',')));
    }

    @Test
    public void aTappedPointGetsAMarkerWhoseInfoWindowGivesItsPositionAndForecast() throws Exception {
        // The first replacement moves the record whose humidity is 84 to the point tapped below
        // and sets its humidity to 91. The second moves the remaining records at the old
        // coordinates to that point too.
        replaceInRecords(portal.data, "daily", "\"lat\": \"11.1710\", \"lon\": \"75.8060\", \"dt\": 1749700800, \"humidity\": 84",
                "\"lat\": \"11.25\", \"lon\": \"75.75\", \"dt\": 1749700800, \"humidity\": 91");
        replaceInRecords(portal.data, "daily", "\"lat\": \"11.1710\", \"lon\": \"75.8060\"", "\"lat\": \"11.25\", \"lon\": \"75.75\"");
        Activity screen = openFromOsfMenu(2, WeatherMapScreen.class);
        assertTrue(await(() -> forecastShown(screen)));
        GoogleMap map = map(screen);
        map.clickMap(new LatLng(11.25, 75.75));
        // The tap leaves exactly one marker: the current-position marker is not kept beside it.
        assertEquals(1, map.getMarkers().size());
        Marker point = map.getMarkers().get(0);
        assertEquals("Selected Position", point.getTitle());
        View window = map.getInfoWindow();
        // 11.25 degrees gives 11° and 0.25 × 60 = 15.000 minutes north; 75.75 likewise gives 75°
        // 45.000 E.
        assertEquals(screen.getString(R.string.lat) + "   : 11° 15.000 N",
                ((TextView) window.findViewById(R.id.item_latitude)).getText().toString());
        assertEquals(screen.getString(R.string.longitude) + " : 75° 45.000 E",
                ((TextView) window.findViewById(R.id.item_longitude)).getText().toString());

        map.clickInfoWindow(point);
        // A humidity of 91 shows the forecast came from the edited record at the tapped point.
        assertTrue(await(() -> text(screen, R.id.humidity).endsWith(": 91%")));

        // The landing button opens the landing-centre forecast list.
        screen.findViewById(R.id.weatherLanding).performClick();
        assertEquals(WeatherDataDisplayScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheLocationPermissionTheScreenStillOpensTheForecastList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = openFromOsfMenu(2, WeatherMapScreen.class);
        // the permission request made on the way in
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.weatherLanding).performClick();
        assertEquals(WeatherDataDisplayScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
