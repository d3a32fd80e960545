/*
 * Robolectric tests of the GPS submenu. Each test opens the menu through openMenu, taps a list row
 * with tap and reads the launched screen's class through target. It then checks the files the row
 * saved under Fixtures.FILES, or the node it posted into the portal rule's data directory.
 * openMenu saves a profile, starts the libraries and sets up the main menu before the GPS menu,
 * then clears the recorded launches so each tap sees only its own. Fixtures.removeAppFiles runs
 * after every test, so saved routes, zones and harbours from one test never reach the next.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderia.ffma.AppStart;
import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.data.AdvisoryRepository;
import app.data.StringHolder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GpsSubMenuScreenTest {

    /**
     * The tests treat this rule's data directory as the portal's served responses, editing or
     * deleting them there, and find posted nodes under node/.
     */
    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /**
     * Defaults to a phone with a magnetometer, so the list has eight rows with the compass at
     * position 1.
     */
    static GpsSubMenuScreen openMenu() throws Exception {
        return openMenu(true);
    }

    /** The GPS menu as the main menu's GPS tile opens it, on a phone with or without a magnetometer. */
    static GpsSubMenuScreen openMenu(boolean compass) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Fixtures.saveProfile(context);
        AppStart.startLibraries();
        if (compass) {
            // The menu builds its rows from the sensors present, so the magnetometer must be
            // registered before the menu is created.
            shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                    .addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        }
        // The main menu is set up first, as it would be before its GPS tile is tapped.
        Robolectric.buildActivity(MainMenuScreen.class).setup();
        GpsSubMenuScreen menu = Robolectric.buildActivity(GpsSubMenuScreen.class,
                new Intent(context, GpsSubMenuScreen.class)).setup().get();
        // Runs what the two setups posted to the main looper before the menu is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        // Without this, a launch recorded during setup would be returned by the first tap instead
        // of the tap's own.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return menu;
    }

    /**
     * Clicks the given row and returns the intent it started, or null when the row started
     * nothing, as the upload and tracks rows do when they have nothing to show.
     */
    static Intent tap(Activity screen, int row) throws InterruptedException {
        ListView rows = screen.findViewById(R.id.gps_list_view);
        shadowOf(rows).performItemClick(row);
        return AppStart.nextStarted(screen);
    }

    static String target(Intent intent) {
        // Null-safe, so assertEquals(null, ...) can check that a row opened no screen.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theRowsOpenTheCompassAndTheSavedTracksOnlyWhenThereAreSome() throws Exception {
        // without a magnetometer there is no compass row: the second row is the harbours
        GpsSubMenuScreen plain = openMenu(false);
        // Seven rows without the sensor against eight with it: only the compass row depends on it.
        assertEquals(7, ((ListView) plain.findViewById(R.id.gps_list_view)).getAdapter().getCount());
        assertEquals(plain.getString(R.string.harbour_screen), ((TextView) ((ListView) plain
                .findViewById(R.id.gps_list_view)).getAdapter().getView(1, null, null).findViewById(R.id.menuTitle)).getText());

        GpsSubMenuScreen menu = openMenu();
        ListView rows = menu.findViewById(R.id.gps_list_view);
        assertEquals(8, rows.getAdapter().getCount());
        // With the sensor, position 1 is the compass and every later row moves down by one.
        assertEquals(CompassActivityScreen.class.getName(), target(tap(menu, 1)));

        // Row 4 with no saved routes starts nothing and explains why in an alert.
        assertEquals(null, target(tap(openMenu(), 4)));
        assertEquals(menu.getString(R.string.myTracker_noData),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        File track = new File(Fixtures.FILES, "SavedRoutes/Trip.txt");
        track.getParentFile().mkdirs();
        // One route in the saved form: latitude,longitude points separated by "$", here 9.96,76.24
        // then 10.1,76.0.
        Files.write(track.toPath(), "9.96,76.24$10.1,76.0".getBytes(StandardCharsets.UTF_8));
        // A fresh menu and tap, because the row looks for saved routes when tapped; now it opens
        // the tracker.
        assertEquals(MyTracker.class.getName(), target(tap(openMenu(), 4)));
    }

    @Test
    public void theDangerRowFetchesTheZonesPostedFromThePhone() throws Exception {
        GpsSubMenuScreen menu = openMenu();
        // The tap downloads the zones and stores them in dangerZone.txt before the next screen
        // opens.
        assertEquals(MyDangerZoneMenu.class.getName(), target(tap(menu, 7)));
        String zones = new String(Files.readAllBytes(new File(Fixtures.FILES, "DangerZoneData/dangerZone.txt").toPath()),
                StandardCharsets.UTF_8);
        // Each zone is stored as latitude,longitude$label, as in the "Rocks" entry.
        assertTrue(zones, zones.contains("9.9012,76.1534$Rocks"));
        // another phone's zone is not the user's
        assertFalse(zones, zones.contains("13.1502"));

        // the user's traditional fishing grounds, in degrees and minutes, for the my-PFZ row
        assertEquals(ViewMyPFZScreen.class.getName(), target(tap(openMenu(), 6)));
        // Degrees and decimal minutes: 03.126 minutes is 3.126 / 60 = 0.0521 degrees, so 10.0521
        // N; 01.728 minutes is 0.0288 degrees, so 76.0288 E. The name, each coordinate and the
        // date take one line each.
        assertEquals("Sardine ground\n10\u00b0 03.126 N\n76\u00b0 01.728 E\n03/06/2025\n", new String(Files.readAllBytes(
                new File(Fixtures.FILES, "SavedLocations/myPfzData.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theUploadRowSendsTheDangerZonesReportedOnTheMap() throws Exception {
        // With no reported zones the upload row starts nothing.
        assertEquals(null, target(tap(openMenu(), 3)));
        File reported = new File(Fixtures.FILES, "DangerZoneData/dangerZoneData.txt");
        reported.getParentFile().mkdirs();
        // Two reports, one per line, in the same latitude,longitude$label form as the downloaded
        // zones.
        Files.write(reported.toPath(), "9.95,76.25$Coral\n10.1,76.0$Rock\n".getBytes(StandardCharsets.UTF_8));
        GpsSubMenuScreen menu = openMenu();
        tap(menu, 3);
        // The first node posted to the portal, left by the rule as a JSON file.
        File posted = portal.data.resolve("node/1.json").toFile();
        // The upload finishes off the main thread and then deletes the reported file, so the loop
        // idles the looper and polls for up to 100 × 50 ms = 5 seconds.
        for (int wait = 0; wait < 100 && reported.exists(); wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        String body = new String(Files.readAllBytes(posted.toPath()), StandardCharsets.UTF_8);
        // Both reports go in one node, latitudes joined by ", " as "9.95, 10.1" and longitudes as
        // "76.25, 76.0", in the order of the file's lines.
        assertTrue(body, body.contains("\"geom\":{\"lat\":\"9.95, 10.1\",\"lon\":\"76.25, 76.0\"}"));
        // The labels are joined the same way, in the same order.
        assertTrue(body, body.contains("\"field_danger_type\":{\"und\":\"Coral, Rock\"}"));
        assertTrue(body, body.contains("\"value\":\"9400000001\""));
        // A sent report file is removed, so the same zones are not posted twice.
        assertFalse(reported.exists());
        assertEquals(menu.getString(R.string.danger_zone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHarbourRowFetchesTheHarbourListOnce() throws Exception {
        GpsSubMenuScreen menu = openMenu();
        // The tap downloads the harbour list and saves it before opening the harbour screen.
        assertEquals(HarbourLocationScreen.class.getName(), target(tap(menu, 2)));
        String[] lines = new String(Files.readAllBytes(new File(Fixtures.FILES,
                "HarbourLocationsData/harbourLocations.txt").toPath()), StandardCharsets.UTF_8).split("\n");
        // name, the name in the state's language (Kerala: Malayalam), latitude, longitude
        assertEquals("Fort Kochi", lines[0]);
        assertEquals("\u0d2b\u0d4b\u0d7c\u0d1f\u0d4d\u0d1f\u0d4d \u0d15\u0d4a\u0d1a\u0d4d\u0d1a\u0d3f", lines[1]);
        // Latitude and longitude in decimal degrees, stored as text.
        assertEquals("9.9658", lines[2]);
        assertEquals("76.2421", lines[3]);

        // once saved, the list opens without asking the portal
        Files.delete(portal.data.resolve("harbour-location-lat.json"));
        assertEquals(HarbourLocationScreen.class.getName(), target(tap(openMenu(), 2)));
    }

    @Test
    public void theMapRowFirstSendsTheFeedbackKeptOffline() throws Exception {
        // With no feedback kept offline, the map opens and nothing is posted: node/ is never
        // created.
        assertEquals(OnlyMapScreen.class.getName(), target(tap(openMenu(), 0)));
        assertFalse(portal.data.resolve("node").toFile().exists());

        AdvisoryRepository kept = new AdvisoryRepository(RuntimeEnvironment.getApplication());
        // A feedback node kept as raw JSON in the repository until it can be sent.
        kept.insert(new StringHolder("{\"type\":\"incois_pfz_feedback\",\"field_select_species_type\":{\"und\":\"Anchovy\"}}"));
        assertEquals(OnlyMapScreen.class.getName(), target(tap(openMenu(), 0)));
        // The map row posts the kept node before opening, and it becomes the portal's first node.
        String posted = new String(Files.readAllBytes(portal.data.resolve("node/1.json")), StandardCharsets.UTF_8);
        assertTrue(posted, posted.contains("Anchovy"));
        // A sent node is deleted from the repository so it is not posted again.
        assertTrue(kept.getItems().isEmpty());
    }
}
