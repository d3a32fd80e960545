/*
 * Robolectric tests that drive the map screen the way a fisher would: tapping a landing centre,
 * recording a track, reaching the destination, answering the turtle and border alerts, reporting a
 * danger, sending feedback, and fetching the harbour list. openMap builds the whole path the
 * screen expects, from the saved profile and choices through the main menu and the PFZ row
 * selection to a first GPS fix, and captures the GoogleMap. Each test then feeds fixes through
 * fix, presses dialog buttons through press, and checks the text views, map markers, saved files,
 * started activities and services, or the bodies posted to the portal rule's fake server. The
 * screens keep state in statics that outlive an activity, so freshProcess resets them before each
 * test and removeAppFiles deletes the written files after it.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.Fixtures.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalderia.ffma.AppStart;
import com.dalderia.ffma.BorderService;
import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.LocationForegroundService;
import com.dalderia.ffma.R;
import com.dalderia.ffma.TurtleService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.coastal.ScreenDialogs;
import app.data.AdvisoryRepository;
import app.data.StringHolder;
import app.support.ProgressHud;
import tasks.LocationFetchTask;

/**
 * The geocoder shadow applies to every test here, so whether the phone counts as on land or at sea
 * depends only on KnownGeocoder.answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapScreenTest.KnownGeocoder.class)
public class MapScreenTest {

    /** Answers every reverse lookup with the addresses set here (none: the position is not known). */
    @Implements(Geocoder.class)
    public static class KnownGeocoder {
        /**
         * Static, so one test's answer would reach the next; freshProcess sets it back to empty.
         */
        static List<Address> answer = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    /** Fort Kochi landing centre as the PFZ screen hands it over: id, names, type, degrees and minutes. */
    static final String[] FORT_KOCHI = {"3011", "Fort Kochi", "FK", "NA", "09 58.00", "76 14.00"};

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    GoogleMap map;

    @Before
    public void freshProcess() {
        // what a new app process starts with, for the statics a previous test's map leaves set
        ScreenDialogs.routeSaved = false;
        // Each of these statics is read by the screens when they open, so a value left over from
        // an earlier test would change what the next map shows or offers.
        GpsSubMenuScreen.notifyPending = false;
        MapScreen.routePoints.clear();
        MapScreen.nearRadius = 0;
        MapScreen.mapMode = 0;
        MapScreen.isLocationTracking = false;
        MapScreen.isRouteMode = false;
        LocationFetchTask.latitude = 0;
        KnownGeocoder.answer = Collections.emptyList();
        // the alarm's sound is a raw resource the shadow media player does not know by itself
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /** userchoice.txt as the install leaves it: terms accepted, phone verified, then the defaults (Kms). */
    static void saveChoices() throws Exception {
        // The file sits under the app's files directory, in the same place Fixtures.removeAppFiles
        // clears after each test.
        File choices = new File(Fixtures.FILES, "ProfileData/userchoice.txt");
        choices.getParentFile().mkdirs();
        Files.write(choices.toPath(), "accepted\nverified\ndisabled\ndisabled\nenabled\nC\nKms\nNms\n"
                .getBytes(StandardCharsets.UTF_8));
    }

    static void fix(double latitude, double longitude) {
        // Without a speed the location reports none, as only a speed above 0 is set on it.
        fix(latitude, longitude, 0f);
    }

    static void fix(double latitude, double longitude, float speed) {
        fix(RuntimeEnvironment.getApplication(), latitude, longitude, speed);
    }

    /**
     * A GPS fix; a speed above 0 (m/s) is reported with it. Under Robolectric each context's
     * location manager keeps its own fixes, so a screen whose context is wrapped (by its locale)
     * hears only the fixes given to its own manager; on a device they all share the one service.
     */
    static void fix(Context context, double latitude, double longitude, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        if (speed > 0) {
            location.setSpeed(speed);
        }
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Both the wall-clock time and the elapsed-realtime stamp are set, so the fix carries the
        // current time on both clocks.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The fix goes only to the manager of the context given, which the three-argument
        // overloads take to be the application's.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Listeners are called through the main looper, so idling it delivers the fix before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The map as the PFZ screen opens it for the chosen landing centres, for a user of the given
     * state (3 Kerala, 2 Tamil Nadu, 612 Odisha) at 9.95 N 76.25 E with location allowed.
     */
    MapScreen openMap(int stateId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The profile and choices files must exist before the main menu starts, because the menu
        // reads them.
        Fixtures.saveProfile(app);
        saveChoices();
        AppStart.startLibraries();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The main menu is set up before stateId is overwritten, so the state chosen here replaces
        // any value the menu may set during setup.
        Robolectric.buildActivity(MainMenuScreen.class).setup();
        MainMenuScreen.stateId = stateId;
        // selectedRows is private and static on the PFZ screen, so reflection puts the Fort Kochi
        // row there as if it had been picked.
        Field selected = PFZDataDisplayScreen.class.getDeclaredField("selectedRows");
        selected.setAccessible(true);
        selected.set(null, new ArrayList<>(Arrays.asList(FORT_KOCHI)));
        // The first fix comes before the map opens, so the screen starts with a known position at
        // 9.95 N 76.25 E.
        fix(9.95, 76.25);
        MapScreen screen = Robolectric.buildActivity(MapScreen.class, new Intent(app, MapScreen.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        // The map callback runs on the main looper; this idle is what fills the map field.
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing what setup started means each test sees only the activities and services its
        // own actions start.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        return screen;
    }

    Marker marker(String title) {
        // Returns the first marker with that exact title, or null when none matches.
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    static AlertDialog dialog() {
        // Only the latest alert is returned, so callers act on whichever dialog was shown last.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        // String.valueOf turns a missing message into the text "null" instead of throwing.
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        // Idling after the click lets the work the handler posts, such as the next dialog, run
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(MapScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the landing centre and, as the phone's address is unknown (away from the coast), goes on. */
    void chooseFortKochi(MapScreen screen) {
        // With KnownGeocoder answering no addresses, the tap is followed by the away-from-coast
        // question, which is confirmed here.
        map.clickMarker(marker("Fort Kochi"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.away_from_caost), message());
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void aTappedLandingCentreIsTheDestinationWithItsDistance() throws Exception {
        MapScreen screen = openMap(3);
        // the boat at the fix, the chosen landing centre at 9 58.00 N 76 14.00 E
        assertEquals(9.95, marker(screen.getString(R.string.home)).getPosition().latitude, 1e-9);
        // 9 58.00 in degrees and minutes is 9 + 58/60 = 9.9667.
        assertEquals(9.9667, marker("Fort Kochi").getPosition().latitude, 1e-4);

        chooseFortKochi(screen);
        // From 9.95 N 76.25 E to 9.9667 N 76.2333 E is about 1.85 km north and 1.83 km west, which
        // gives the 2.601 km shown.
        assertEquals("2.601 " + screen.getString(R.string.kilo_meters), text(screen, R.id.textViewDistance));
        assertFalse(map.getPolylines().isEmpty());
        // a destination more than half a unit away offers to record the way there
        assertEquals(screen.getString(R.string.distance_map) + "2.601\n\n" + screen.getString(R.string.Tracker_dialogue_msg),
                message());

        // the position, distance, speed and time follow the boat
        fix(9.951, 76.249, 5f);
        // The latitude is written as degrees and decimal minutes: 0.951 × 60 = 57.060, so 9.951
        // shows as 09° 57.060 N.
        assertEquals("09° 57.060 N", text(screen, R.id.text_lat));
        // The distance is measured again from the new fix, 9.951 N 76.249 E, to the same landing
        // centre.
        assertEquals("2.445 " + screen.getString(R.string.kilo_meters), text(screen, R.id.textViewDistance));
        // The speed of 5 m/s is shown per hour: 5 × 3.6 = 18 km/h.
        assertEquals("18.000 " + screen.getString(R.string.kilo_meters) + "/h", text(screen, R.id.textViewSpeed));
        // The time is the distance divided by the speed, 2.445 / 18 = 0.1358 hours, shown as .136
        // with no leading zero.
        assertEquals(".136 " + screen.getString(R.string.time_unit), text(screen, R.id.textViewTime));
    }

    @Test
    public void aTrackRecordedUnderANameIsSavedWithItsPoints() throws Exception {
        MapScreen screen = openMap(3);
        chooseFortKochi(screen);
        // The first yes answers the offer to record the way, and the name prompt follows.
        press(AlertDialog.BUTTON_POSITIVE);
        ((EditText) shadowOf(dialog()).getView()).setText("Kochi run");
        press(AlertDialog.BUTTON_POSITIVE);
        // When the name is accepted, the start and the destination are written at once as
        // lat,lon$lat,lon.
        assertEquals("9.95,76.25$9.966666666666667,76.23333333333333", read("SavedRoutes/Kochi run.txt").trim());

        fix(9.955, 76.245);
        // This fix is about 16 m from the one before, so the asserted list below leaves it out.
        fix(9.9551, 76.2449);
        fix(9.960, 76.240);
        // Going back while recording asks whether to stop, and confirming ends the track.
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.Tracker_stop_msg), message());
        press(AlertDialog.BUTTON_POSITIVE);
        // points about 40 m or more apart are kept
        assertEquals(Arrays.asList("9.95,76.25$9.966666666666667,76.23333333333333", "9.955,76.245", "9.96,76.24", "9.96,76.24"),
                Arrays.asList(read("SavedRoutes/Kochi run.txt").replaceAll("\n+", "\n").trim().split("\n")));
        // Stopping the track leads back to the PFZ data screen.
        assertEquals(PFZDataDisplayScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // a name already used is refused
        MapScreen again = openMap(3);
        chooseFortKochi(again);
        press(AlertDialog.BUTTON_POSITIVE);
        ((EditText) shadowOf(dialog()).getView()).setText("Kochi run");
        press(AlertDialog.BUTTON_POSITIVE);
        // Offering the same name leaves routeSaved false, even though the first map saved it.
        assertFalse(ScreenDialogs.routeSaved);
    }

    @Test
    public void reachingTheDestinationRaisesTheAlarmOnce() throws Exception {
        MapScreen screen = openMap(3);
        chooseFortKochi(screen);
        // The negative button turns down recording, so only the destination is followed.
        press(AlertDialog.BUTTON_NEGATIVE);
        // This fix is about 19 m south of the landing centre, close enough for the reached alert.
        fix(9.9665, 76.2334);
        assertEquals(screen.getString(R.string.destination_reached), message());
        AlertDialog reached = dialog();
        fix(9.9666, 76.2333);
        // A second fix near the destination leaves the same dialog in place instead of opening
        // another.
        assertTrue(reached == dialog());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(reached.isShowing());
    }

    /** The shown alert that asks this. */
    static AlertDialog shown(String message) {
        // Unlike dialog(), this searches every dialog shown so far, because the two alerts open
        // together and only one of them is the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void theTurtleAndBorderAlertsStartTheirServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // State 612 opens with both the border and the turtle alert.
        openMap(612);
        shown(app.getString(R.string.border_alert_dialog)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the border alert starts the location foreground service first and the border
        // service after it.
        assertEquals(LocationForegroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(BorderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shown(app.getString(R.string.turtle_alert_dialog)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One started service is passed over here before TurtleService is expected.
        shadowOf(app).getNextStartedService();
        assertEquals(TurtleService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Kerala has neither alert
        ShadowDialog.reset();
        openMap(3);
        assertNull(shown(app.getString(R.string.turtle_alert_dialog)));
    }

    @Test
    public void aDangerIsReportedWithItsTypeAndANamelessOneIsAskedAgain() throws Exception {
        MapScreen screen = openMap(3);
        // The handler is called directly with no view, as the button would call it.
        screen.dangerZone(null);
        // Item 1 is the coral entry, which is saved with the type Coral.
        shadowOf(dialog()).clickOnItem(1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.network_danger), message());
        press(AlertDialog.BUTTON_POSITIVE);
        // The danger is saved at the current fix as lat,lon$type.
        assertEquals("9.95,76.25$Coral", read("DangerZoneData/dangerZoneData.txt").trim());
        // Pressing the icon puts the saved dangers on the map as markers titled by type.
        screen.findViewById(R.id.DZoneIcon).performClick();
        assertNotNull(marker(screen.getString(R.string.corel)));

        // "others" with no name typed
        screen.dangerZone(null);
        AlertDialog chooser = dialog();
        // Item 3 is the "others" entry, which needs a name typed.
        shadowOf(chooser).clickOnItem(3);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.danger_specify), message());
        press(AlertDialog.BUTTON_NEGATIVE);
        // Declining the name prompt opens a new danger chooser instead of showing the old one
        // again.
        assertTrue(dialog() != chooser && dialog().isShowing());
        assertEquals(screen.getString(R.string.Danger), String.valueOf(shadowOf(dialog()).getTitle()));
    }

    /** Fills the feedback form (the second fish, Indian oil Sardine) and submits it. */
    static void sendFeedback(MapScreen screen) {
        screen.findViewById(R.id.feedbackIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Every spinner is set to position 2 through its own listener, as a user's choice would
        // be.
        int[] spinners = {R.id.spinner_fish, R.id.spinner_catch, R.id.spinner_boat, R.id.spinner_net,
                R.id.spinner_condition, R.id.spinner_color, R.id.spinner_smell, R.id.spinner_wind};
        for (int id : spinners) {
            Spinner spinner = dialog.findViewById(id);
            spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
        }
        // With a network and a known position, submitting posts the form to the portal.
        dialog.findViewById(R.id.submit).performClick();
    }

    @Test
    public void theFeedbackIsPostedWithTheChoicesAndWhetherTheBoatIsAtSea() throws Exception {
        MapScreen screen = openMap(2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.feedbackIcon).getVisibility());
        sendFeedback(screen);
        File posted = portal.data.resolve("node/1.json").toFile();
        // The post runs in the background, so the test waits up to 100 × 50 ms = 5 s for the
        // portal to write the node.
        for (int wait = 0; wait < 100 && !posted.exists(); wait++) {
            Thread.sleep(50);
        }
        String body = new String(Files.readAllBytes(posted.toPath()), StandardCharsets.UTF_8);
        assertTrue(body, body.contains("\"field_select_species_type\":{\"und\":\"Indian oil Sardine\"}"));
        assertTrue(body, body.contains("\"field_sea_condtions\":{\"und\":\"Moderate\"}"));
        assertTrue(body, body.contains("\"field_water_color\":{\"und\":\"Blue\"}"));
        assertTrue(body, body.contains("{\"value\":\"Sea\"}"));
        // The latitude of the fix, 9.95, is sent along with the choices.
        assertTrue(body, body.contains("{\"value\":\"9.95\"}"));

        // a locality at the position means the boat is on land
        Address address = new Address(Locale.getDefault());
        address.setLocality("Kochi");
        // From this point the geocoder finds a locality at every position, which the screen takes
        // to mean land.
        KnownGeocoder.answer = Collections.singletonList(address);
        sendFeedback(screen);
        File second = portal.data.resolve("node/2.json").toFile();
        for (int wait = 0; wait < 100 && !second.exists(); wait++) {
            Thread.sleep(50);
        }
        assertTrue(new String(Files.readAllBytes(second.toPath()), StandardCharsets.UTF_8).contains("{\"value\":\"Land\"}"));

        // offline, the feedback is kept for the GPS menu to send later
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sendFeedback(screen);
        assertEquals(screen.getString(R.string.feedback_submit_msg), ShadowToast.getTextOfLatestToast());
        List<StringHolder> kept = new AdvisoryRepository(screen).getItems();
        assertEquals(1, kept.size());
        assertTrue(kept.get(0).getValue().contains("Indian oil Sardine"));
        // No third node is written while offline; the one item kept holds the fish chosen.
        assertFalse(portal.data.resolve("node/3.json").toFile().exists());
    }

    @Test
    public void theHarbourButtonFetchesTheHarbourListWhichLeadsBackToTheMap() throws Exception {
        MapScreen screen = openMap(3);
        screen.getHarbourLocation(null);
        // AppStart.nextStarted returns the started intent, so the harbour screen can then be built
        // from it.
        Intent next = AppStart.nextStarted(screen);
        assertEquals(HarbourLocationScreen.class.getName(), next.getComponent().getClassName());
        // The list written to the app files starts with Fort Kochi.
        assertTrue(read("HarbourLocationsData/harbourLocations.txt").startsWith("Fort Kochi\n"));

        HarbourLocationScreen harbours = Robolectric.buildActivity(HarbourLocationScreen.class, next).setup().get();
        // Going back from the harbour list opens the map screen again.
        harbours.backScreen(null);
        assertEquals(MapScreen.class.getName(), shadowOf(harbours).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stoppingTheNetsFetchesTheHarbourListBehindTheLoadingDialog() throws Exception {
        MapScreen screen = openMap(2);
        // The first yes starts marking nets and the second accepts the name typed for them.
        screen.markFishingNets(null);
        press(AlertDialog.BUTTON_POSITIVE);
        ((EditText) shadowOf(dialog()).getView()).setText("Seine");
        press(AlertDialog.BUTTON_POSITIVE);
        // Pressing the nets icon again offers to stop the marking.
        screen.findViewById(R.id.FishingNetsIcon).performClick();
        assertEquals(screen.getString(R.string.myFishing_nets_stop), message());
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming shows the ProgressHud loading dialog while the harbour list is fetched.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressHud);

        assertEquals(HarbourLocationScreen.class.getName(), AppStart.nextStarted(screen).getComponent().getClassName());
        // Once the harbour screen is started, the loading dialog has been closed.
        assertFalse(loading.isShowing());
    }

    @Test
    public void onAPhoneWithADecimalCommaTheLandingCentreIsTheDestinationAsWell() throws Throwable {
        // The tapped-landing-centre test runs again through Fixtures.withDecimalComma, with the
        // same expected text.
        Fixtures.withDecimalComma(this::aTappedLandingCentreIsTheDestinationWithItsDistance);
    }
}
