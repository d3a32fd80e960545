/*
 * Tests the potential fishing zone screen end to end against the Portal rule, whose JSON files the
 * test writes with portalHolds from records built by zone. open builds the main menu, then the PFZ
 * screen, and runs the main looper until a given condition holds. The tests cover showing the
 * advisory for the profile's landing centre, keeping an advisory for offline use and showing it
 * only on its own date, and the messages shown when there is none. They also cover sharing the
 * advisory as a screenshot and passing the chosen landing centres to the map screen. Files the app
 * writes are deleted after each test.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalderia.ffma.AppStart;
import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;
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
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PFZDataDisplayScreenTest {

    /**
     * The dates use dd/MM/yyyy in English. TODAY and TOMORROW are computed once when the class
     * loads, with TOMORROW set to now plus 86400000 ms.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    static final String TODAY = DAY.format(new Date());
    static final String TOMORROW = DAY.format(new Date(System.currentTimeMillis() + 86400000L));

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    Application app = RuntimeEnvironment.getApplication();
    PFZDataDisplayScreen screen;

    @Before
    public void profile() throws Exception {
        Fixtures.saveProfile(app);
        // The saved profile and the started libraries are in place before any screen is built in a
        // test.
        AppStart.startLibraries();
        // no new-advisory notice, whose worker (started by the menu) would empty the kept advisory
        portalHolds("pfz-notification", "PFZNotification");
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /** A zone of Ernakulam (301) as the portal serves it; positions are degrees, minutes, seconds. */
    static String zone(String type, String centre, String coastId, String day, String lat, String lon) {
        // Every zone is for district 301 with fixed angle, distance and depth ranges. A type of
        // PFZ gets direction WSW and any other type gets W, and DistFrom 18 with DistTO 22 is
        // shown as 18-22.
        return "{\"Dist_id\":\"301\",\"Type\":\"" + type + "\",\"Landing_center_english\":\"" + centre
                + "\",\"Landing_center_regional\":\"" + centre + "\",\"CoastId\":\"" + coastId
                + "\",\"ApplicableDate\":\"" + day + "\",\"Direction\":\"" + (type.equals("PFZ") ? "WSW" : "W")
                + "\",\"Angle\":\"250\",\"DistFrom\":\"18\",\"DistTO\":\"22\",\"DepthFrom\":\"40\",\"DepthTo\":\"45\""
                + ",\"Latitude\":\"" + lat + "\",\"Longitude\":\"" + lon + "\"}";
    }

    void portalHolds(String endpoint, String key, String... records) throws Exception {
        // Writes <endpoint>.json into the portal's data folder, replacing any earlier file. With
        // no records the list is empty, which the tests use to mean the portal has nothing.
        Files.write(portal.data.resolve(endpoint + ".json"), ("{\"wrap\":\"FFMAResponse\",\"key\":\"" + key
                + "\",\"records\":[" + String.join(",", records) + "]}").getBytes(StandardCharsets.UTF_8));
    }

    /** The PFZ screen as the main menu's tile opens it, once it is done with the portal. */
    void open(BooleanSupplier done) throws Exception {
        // The main menu is built first so that it can serve as the context of the intent that
        // opens the PFZ screen.
        MainMenuScreen menu = Robolectric.buildActivity(MainMenuScreen.class).setup().get();
        screen = Robolectric.buildActivity(PFZDataDisplayScreen.class, new Intent(menu, PFZDataDisplayScreen.class))
                .setup().get();
        // Polls up to 100 times at 100 ms, about ten seconds, and runs the main looper each time
        // so that posted results reach the views. If done never holds, the loop just ends and the
        // test's later assertions fail.
        for (int wait = 0; wait < 100 && !done.getAsBoolean(); wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Drains every queued start, so later getNextStartedActivity calls see only what the
        // test's own clicks started.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the menu's permission request
        }
    }

    boolean tableShown() {
        return screen.findViewById(R.id.tableLayoutPFZ).getVisibility() == View.VISIBLE;
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null until a dialog has been shown, so a condition passed to open can compare
        // strings before any dialog exists.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void theDistrictAdvisoryIsShownForTheUsersLandingCentre() throws Exception {
        portalHolds("incois-pfz-data", "PFZDetails",
                zone("PFZ", "Fort Kochi", "3011", TODAY, "09 52.50 50", "75 58.20 20"),
                zone("TUNAPFZ", "Fort Kochi", "3011", TODAY, "10 10.40 40", "75 30.60 60"));
        open(this::tableShown);

        assertEquals("Fort Kochi", ((Spinner) screen.findViewById(R.id.spinnerLandingCenterPfz)).getSelectedItem());
        assertEquals("Fort Kochi", text(R.id.coast_name));
        assertEquals("WSW", text(R.id.direction_value));
        assertEquals("250", text(R.id.bearing_value));
        assertEquals("18-22", text(R.id.distance_value));
        assertEquals("40-45", text(R.id.depth_value));
        // Latitude 09 52.50 50 is shown as 09° 52'30'': the fractional minutes become seconds
        // (0.50 × 60 = 30) and the third field is not shown. Longitude 58.20 gives 12 seconds,
        // written with a space after the minutes mark.
        assertEquals("09\u00B0 52'30''", text(R.id.lat));
        assertEquals("75\u00B0 58' 12''", text(R.id.long_value));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tableLayoutTuna).getVisibility());
        assertEquals("W", text(R.id.direction_value_tuna));
        // For the tuna zone, 10.40 minutes gives 10' 24'' (0.40 × 60 = 24).
        assertEquals("10\u00B0 10'24''", text(R.id.lat_tuna));
        // Both the general and tuna advisories are written to files for later offline use.
        assertTrue(new File(Fixtures.FILES, "PFZData/pfzData.txt").length() > 0);
        assertTrue(new File(Fixtures.FILES, "PFZData/pfzTunaData.txt").length() > 0);
    }

    @Test
    public void theAdvisoryIsKeptForOfflineUseAndShownOnlyForItsDay() throws Exception {
        portalHolds("incois-pfz-data", "PFZDetails", zone("PFZ", "Fort Kochi", "3011", TOMORROW, "09 52.50 50", "75 58.20 20"));
        // Tomorrow's zone is fetched, but on today's date the screen shows the noData text instead
        // of the table.
        open(() -> text(R.id.noData).length() > 0 && screen.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertFalse("tomorrow's zone is not today's", tableShown());

        // offline, and the portal has nothing any more: the kept advisory still answers
        portalHolds("incois-pfz-data", "PFZDetails");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing both mobile and Wi-Fi networks makes the screen work offline; the wait ends
        // once the landing-centre spinner has items.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        open(() -> ((Spinner) screen.findViewById(R.id.spinnerLandingCenterPfz)).getCount() > 0);
        assertEquals(app.getString(R.string.no_data), text(R.id.noData));
        assertFalse(tableShown());

        Spinner day = screen.findViewById(R.id.spinner_date);
        // Index 1 of the date spinner holds TOMORROW, as the next assertion checks, and choosing
        // it shows the kept zone.
        day.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TOMORROW, day.getSelectedItem());
        assertTrue(tableShown());
        assertEquals("WSW", text(R.id.direction_value));
    }

    @Test
    public void withoutAnAdvisoryTheScreenSaysWhy() throws Exception {
        // The availability file is read first so it can be restored after portalHolds overwrites
        // it for the first case.
        byte[] districts = Files.readAllBytes(portal.data.resolve("pfz-availability.json"));
        // no district of the state has a zone: the portal's reason for the state
        portalHolds("pfz-availability", "PFZDetails");
        String reason = "Cloud cover over the Kerala coast hides the satellite data.";
        // With an empty availability list, the test waits for the expected reason to appear as the
        // latest dialog's message.
        open(() -> reason.equals(alertMessage()));
        assertEquals(reason, alertMessage());

        // the district has no record at all
        Files.write(portal.data.resolve("pfz-availability.json"), districts);
        portalHolds("incois-pfz-data", "PFZDetails");
        String noData = app.getString(R.string.network_data_district);
        open(() -> noData.equals(alertMessage()));
        assertEquals(noData, alertMessage());
        assertFalse(tableShown());
        assertFalse(screen.findViewById(R.id.spinnerLandingCenterPfz).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noData).getVisibility());
    }

    /** What a device's media store does with the screenshot (Robolectric cannot decode the file). */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStore {
        /**
         * Replaces insertImage: it inserts an empty row into the external images table and returns
         * that row's URI, so the share can attach a URI without the file being decoded.
         */
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()).toString();
        }
    }

    @Test
    @Config(shadows = DeviceMediaStore.class)
    public void theAdvisoryIsSharedAsAScreenshot() throws Exception {
        portalHolds("incois-pfz-data", "PFZDetails", zone("PFZ", "Fort Kochi", "3011", TODAY, "09 52.50 50", "75 58.20 20"));
        open(this::tableShown);

        // This button shares the advisory, so the next started intent is the share chooser.
        screen.findViewById(R.id.button).performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_message)));
        // The screenshot is also written as a JPEG to the app's external pictures folder.
        assertTrue(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshotpfzScreen.jpg").length() > 0);
    }

    @Test
    public void theChosenLandingCentresAreShownOnTheMap() throws Exception {
        portalHolds("incois-pfz-data", "PFZDetails",
                zone("PFZ", "Fort Kochi", "3011", TODAY, "09 52.50 50", "75 58.20 20"),
                zone("PFZ", "Munambam", "3012", TODAY, "10 10.40 40", "75 30.60 60"));
        open(this::tableShown);

        screen.findViewById(R.id.button2).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists the two landing centres that have zones today.
        assertEquals(2, choice.getListView().getCount());
        shadowOf(choice).clickOnItem(0);
        // Item 0 checks Fort Kochi, and clicking item 1 twice checks Munambam and then unchecks
        // it, so only Fort Kochi goes to the map.
        shadowOf(choice).clickOnItem(1);
        shadowOf(choice).clickOnItem(1); // Munambam unchecked again
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MapScreen.class.getName(), next.getComponent().getClassName());
        // The location permissions and a simulated GPS fix near Kochi are set up before the map
        // screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(9.96);
        here.setLongitude(76.24);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MapScreen map = Robolectric.buildActivity(MapScreen.class, next).setup().get();
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> shown[0] = m);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> zones = new ArrayList<>();
        for (Marker marker : shown[0].getMarkers()) {
            // The marker titled with the home string is skipped, so only zone markers are
            // compared.
            if (!marker.getTitle().equals(app.getString(R.string.home))) {
                zones.add(marker.getTitle() + " " + marker.getPosition());
            }
        }
        // The position comes from degrees plus decimal minutes: 9 + 52.50 / 60 = 9.875 and 75 +
        // 58.20 / 60 = 75.97. The seconds field does not enter into it.
        assertEquals("[Fort Kochi " + new LatLng(9.875, 75.97) + "]", zones.toString());
    }
}
