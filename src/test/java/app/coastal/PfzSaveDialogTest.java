/*
 * Drives the map screen's save-a-zone flow through Robolectric dialogs and checks what it leaves
 * behind: the saved-locations file, the toast and the map's markers. Each test calls shareLocation
 * to raise the position prompt, then name() presses OK there, types into the naming dialog and
 * presses the chosen button. press idles the main looper after each click, so the click handlers'
 * posted work has run before anything is read back. The setup order matters: a saved profile and
 * WorkManager come before the main menu, a simulated GPS fix comes before the map screen, and the
 * GoogleMap is captured only once the looper has idled.
 */
package app.coastal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.dalderia.ffma.AppStart;
import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;
import com.dalderia.ffma.ui.MainMenuScreen;
import com.dalderia.ffma.ui.MapScreen;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Saving a PFZ under a name, from the map's position prompt (MapScreen.shareLocation). */
@RunWith(RobolectricTestRunner.class)
public class PfzSaveDialogTest {

    /**
     * The file the saves append to. Each zone takes a name line, a latitude line, a longitude line
     * and a date line.
     */
    static final File SAVED = new File(Fixtures.FILES, "SavedLocations/myPfzData.txt");
    /**
     * Degrees and decimal minutes for 9.9 N, 76.1 E: 0.9 × 60 gives 54.000 and 0.1 × 60 gives
     * 06.000, which is what shareLocation(9.9, 76.1) produces.
     */
    static final String REEF = "Reef\n09\u00B0 54.000 N\n76\u00B0 06.000 E\n";

    /**
     * The rule starts the portal server on a copy of its data before each test and points the app
     * at it, then stops it and deletes the copy afterwards.
     */
    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    Application app = RuntimeEnvironment.getApplication();
    MapScreen map;
    /**
     * Set only by the getMapAsync callback in openTheMap, after the looper has idled.
     */
    GoogleMap shown;

    @Before
    public void openTheMap() throws Exception {
        Fixtures.saveProfile(app);
        AppStart.startLibraries();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(MainMenuScreen.class).setup();
        // the device's GPS has a fix, which ends the map's wait for one
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(9.96);
        here.setLongitude(76.24);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        map = Robolectric.buildActivity(MapScreen.class).setup().get();
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown = m);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /**
     * Each prompt is found as the most recently shown dialog, so name() relies on the position
     * prompt being the latest when it is called.
     */
    static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position prompt's OK, then the name prompt answered with the given button. */
    static AlertDialog name(String name, int button) {
        // The position prompt's OK is what opens the naming dialog, which then becomes the latest
        // one.
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        AlertDialog naming = latest();
        ((EditText) shadowOf(naming).getView()).setText(name);
        press(naming, button);
        return naming;
    }

    static String saved() throws Exception {
        // Decoded as UTF-8 because the coordinate lines hold the degree sign.
        return new String(Files.readAllBytes(SAVED.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theZoneIsSavedUnderItsNameAndMarkedOnTheMap() throws Exception {
        map.shareLocation(9.9, 76.1);
        name("Reef", DialogInterface.BUTTON_POSITIVE);

        // The date line is the day of the save in dd-MM-yyyy, so the expected text is built from
        // today's date.
        assertEquals(REEF + new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + "\n", saved());
        assertEquals(app.getString(R.string.myPFZ_toast), ShadowToast.getTextOfLatestToast());
        List<LatLng> marked = new ArrayList<>();
        for (Marker marker : shown.getMarkers()) {
            if (marker.getTitle().equals(app.getString(R.string.myPFZ_title))) {
                marked.add(marker.getPosition());
            }
        }
        // Exactly one marker with the saved-zone title, placed at the shared position, and no
        // others.
        assertEquals(List.of(new LatLng(9.9, 76.1)), marked);
    }

    @Test
    public void aZoneIsSavedOnceAndOnlyWithAName() throws Exception {
        SAVED.getParentFile().mkdirs();
        // A zone already saved at 9.9, 76.1 with a fixed date, so a second save at the same
        // position counts as a duplicate whatever its name.
        Files.write(SAVED.toPath(), (REEF + "15-12-2026\n").getBytes(StandardCharsets.UTF_8));

        map.shareLocation(9.9, 76.1);
        name("Again", DialogInterface.BUTTON_POSITIVE);
        // A duplicate raises a message dialog rather than writing, as the unchanged file checked
        // further down shows.
        assertEquals(app.getString(R.string.myPFZ_duplicate_message), shadowOf(latest()).getMessage().toString());

        map.shareLocation(9.8, 76.1);
        // An empty name gives only a toast, and no record is added.
        name("", DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.myPFZ_enter_name), ShadowToast.getTextOfLatestToast());

        map.shareLocation(9.8, 76.1);
        AlertDialog naming = name("Bank", DialogInterface.BUTTON_NEGATIVE);
        // Cancel goes back to the position prompt
        assertNotSame(naming, latest());
        // 9.8 gives 0.8 × 60 = 48.000 minutes, which confirms this is the prompt for the second
        // position.
        assertTrue(shadowOf(latest()).getMessage().toString().startsWith("Lat : 09\u00B0 48.000 N\n"));
        assertEquals(REEF + "15-12-2026\n", saved());

        // OK on the re-shown prompt goes through naming again, and this time the record is
        // appended after the existing one.
        name("Bank", DialogInterface.BUTTON_POSITIVE);
        assertTrue(saved().startsWith(REEF + "15-12-2026\nBank\n09\u00B0 48.000 N\n76\u00B0 06.000 E\n"));
    }
}
