/*
 * Exercises the map screen under Robolectric with a saved profile, location permission and a GPS
 * fix injected before the activity starts. The screen keeps much of its state in static fields of
 * its own and other screens, so @Before resets them to their app-start values. The tests step
 * through dialogs as the user would, using latest, click and type. They then check map markers,
 * polygons and polylines through the map captured with getMapAsync, files under the app folder,
 * posted portal data and started activities or services. Helpers build fixes, move the boat, find
 * shapes and wait for activities the portal triggers.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.Fixtures.read;
import static com.dalderia.ffma.Fixtures.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;
import com.dalderia.ffma.TurtleService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.coastal.ScreenDialogs;
import app.coastal.SosManagerTest;
import app.data.AdvisoryRecord;
import app.data.AdvisoryRepository;
import tasks.LocationFetchTask;

@RunWith(RobolectricTestRunner.class)
public class OnlyMapScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    private Application app;
    private OnlyMapScreen screen;
    private GoogleMap map;

    @Before
    public void deviceWithAProfile() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The profile is saved first. The choices file is then written over with the settings as
        // they stand after profile setup, including distances in kilometres.
        Fixtures.saveProfile(app);
        // the settings as the main menu leaves them after the profile: distances in kilometres
        write("ProfileData/userchoice.txt", "accepted\nverified\ndisabled\ndisabled\nenabled\nC\nKms\nNms\n");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // a fresh process: the screens' shared state as the app starts
        OnlyMapScreen.fishingNetsActive = false;
        ScreenDialogs.routeSaved = false;
        GpsSubMenuScreen.harbourSelected = GpsSubMenuScreen.harbourLoaded = false;
        GpsSubMenuScreen.offlineMode = GpsSubMenuScreen.trackingActive = false;
        MainMenuScreen.stateId = 0;
        MainMenuScreen.turtleMapSelected = MainMenuScreen.onlyMapFlag = MainMenuScreen.defaultFlag = false;
        LocationFetchTask.latitude = 0;
        OnlyMapScreen.trackPoints.clear();
        OnlyMapScreen.fishSelected = OnlyMapScreen.catchSelected = OnlyMapScreen.boatSelected = false;
        OnlyMapScreen.netSelected = OnlyMapScreen.conditionSelected = OnlyMapScreen.colorSelected = false;
        OnlyMapScreen.smellSelected = OnlyMapScreen.windSelected = false;
        // the alarm sound a device has among its resources
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.destination_reach_alarm), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    // ---- jobs

    @Test
    public void theMapOpensAtTheCurrentPositionAndFollowsIt() throws Exception {
        // the wave-rider buoys as the main menu keeps the portal's answer
        new AdvisoryRepository(app).addNews(new AdvisoryRecord("{\"FFMAPortal\":[{\"wave_rider\":"
                + "{\"name\":\"Kochi buoy\",\"latitude \":\"9.95\",\"longitude\":\"76.05\"}}]}"));
        open(new Intent(app, OnlyMapScreen.class), 9.96, 76.24);
        // The home marker and the camera both sit on the fix. The buoy gets its own marker, and
        // the screen draws exactly one circle.
        assertEquals(new LatLng(9.96, 76.24), marker(app.getString(R.string.home)).getPosition());
        assertEquals(new LatLng(9.96, 76.24), map.getCameraPosition().target);
        assertEquals(new LatLng(9.95, 76.05), marker("Kochi buoy").getPosition());
        assertEquals(1, map.getCircles().size());

        move(9.97, 76.25);
        // 9.97° gives 9° and 0.97 × 60 = 58.200 minutes. Degrees are padded to two digits, so the
        // text reads "09° 58.200 N".
        assertEquals("09° 58.200 N", text(R.id.text_lat));
        assertEquals("76° 15.000 E", text(R.id.text_lon));
    }

    @Test
    public void theCurrentPositionIsSavedAsAPfzMarker() throws Exception {
        open(new Intent(app, OnlyMapScreen.class), 9.96, 76.24);
        // The first dialog confirms the position, and the second asks for the name, which becomes
        // the first line of the saved record. 9.96° gives 9° and 57.600 minutes.
        screen.CurrentPosition(null);
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        type(latest(), "Reef spot");
        click(latest(), AlertDialog.BUTTON_POSITIVE);

        assertEquals(new LatLng(9.96, 76.24), marker(app.getString(R.string.myPFZ_title)).getPosition());
        assertTrue(read("SavedLocations/myPfzData.txt").startsWith("Reef spot\n09° 57.600 N\n76° 14.400 E\n"));
        // the zones icon shows the saved ones by name
        screen.findViewById(R.id.TFZIcon).performClick();
        assertEquals(new LatLng(9.96, 76.24), marker("Reef spot").getPosition());
    }

    @Test
    public void aFishingNetIsSavedUnderANameAndStoppedWhereTheBoatIs() throws Exception {
        // A stateId of 1 makes stopping a net lead on to the harbour screen, which is awaited with
        // nextScreen below.
        MainMenuScreen.stateId = 1; // where a stopped net offers the way back to a harbour
        open(new Intent(app, OnlyMapScreen.class), 9.96, 76.24);
        screen.findViewById(R.id.FishingNetsIcon).performClick();
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        type(latest(), "Gill net");
        click(latest(), AlertDialog.BUTTON_POSITIVE);

        // A started net is saved with only its start point and leaves fishingNetsActive set, so
        // the next press of the icon stops that net.
        assertEquals("Gill net,9.96$76.24,Nets\n", read("SavedNets/myNetsData.txt"));
        assertEquals(new LatLng(9.96, 76.24), marker(app.getString(R.string.fishing_nets_title)).getPosition());
        assertTrue(OnlyMapScreen.fishingNetsActive);

        // the icon now stops the net: its end is where the boat is, added to the net and drawn
        move(9.98, 76.24);
        screen.findViewById(R.id.FishingNetsIcon).performClick();
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(OnlyMapScreen.fishingNetsActive);
        // Stopping appends "#lat$lng" for the boat's position to the open net's line. It then
        // draws the net as a polygon from start to end and clears the active flag.
        assertEquals("Gill net,9.96$76.24#9.98$76.24,Nets\n", read("SavedNets/myNetsData.txt"));
        assertTrue(polygonOf(new LatLng(9.96, 76.24), new LatLng(9.98, 76.24)));
        assertEquals(HarbourLocationScreen.class.getName(), nextScreen().getComponent().getClassName());

        // a new net where the stopped one starts is refused
        move(9.96, 76.24);
        screen.findViewById(R.id.FishingNetsIcon).performClick();
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        type(latest(), "Drift net");
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.duplicate_nets), shadowOf(latest()).getMessage().toString());
        assertEquals("Gill net,9.96$76.24#9.98$76.24,Nets\n", read("SavedNets/myNetsData.txt"));
    }

    @Test
    public void aSavedNetIsShownWithTheRouteToItThatCanBeNamed() throws Exception {
        write("SavedNets/myNetsData.txt", "Seine,10.0$76.0,Nets\nGill net,10.1$76.3#10.11$76.31,Nets\n");
        // netIndex counts lines from 0, so 1 selects the Gill net. The map draws its polygon,
        // marks the boat as current and draws a line from the boat to the net's first point.
        open(new Intent(app, OnlyMapScreen.class).putExtra("netIndex", 1), 9.96, 76.24);
        assertTrue(polygonOf(new LatLng(10.1, 76.3), new LatLng(10.11, 76.31)));
        assertEquals(new LatLng(9.96, 76.24), marker(app.getString(R.string.current)).getPosition());
        assertTrue(lineOf(new LatLng(9.96, 76.24), new LatLng(10.1, 76.3)));
        // The naming dialog opens with the map. It is kept here and answered only after the boat
        // has moved.
        AlertDialog nameIt = latest();

        // the list has been read (MyFishingNets leaves it so); the route follows the boat
        MyFishingNets.loaded = true;
        move(10.2, 76.4);
        assertEquals(new LatLng(10.2, 76.4), marker(app.getString(R.string.current)).getPosition());
        // After the move, the current marker follows the boat, and the line from 10.2, 76.4 leads
        // to the net's end point 10.11, 76.31.
        assertTrue(lineOf(new LatLng(10.2, 76.4), new LatLng(10.11, 76.31)));

        click(nameIt, AlertDialog.BUTTON_POSITIVE);
        type(latest(), "Trip");
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        // The saved route keeps the start and destination from the time the net was opened, not
        // the later position.
        assertEquals("9.96,76.24$10.1,76.3\n", read("SavedRoutes/Trip.txt"));
        assertTrue(ScreenDialogs.routeSaved);
    }

    @Test
    public void aRouteToTypedCoordinatesIsDrawnAndItsTrackRecorded() throws Exception {
        open(new Intent(app, OnlyMapScreen.class), 9.96, 76.24);
        screen.drawRoute(null);
        AlertDialog target = latest();
        // The entered coordinates are degrees, whole minutes and a decimal of a minute. 10° 30.0'
        // gives 10.5, and 76° 00.0' gives 76.0.
        enter(target, R.id.latTextdeg, "10");
        enter(target, R.id.latTextmin, "30");
        enter(target, R.id.latTextminDec, "0");
        enter(target, R.id.longTextdeg, "76");
        enter(target, R.id.longTextmin, "00");
        enter(target, R.id.longTextminDec, "0");
        click(target, AlertDialog.BUTTON_POSITIVE);
        // The destination gets the away_from_caost warning, which must be confirmed before the
        // route is drawn.
        assertEquals(app.getString(R.string.away_from_caost), shadowOf(latest()).getMessage().toString());
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(new LatLng(9.96, 76.24), marker(app.getString(R.string.start)).getPosition());
        assertEquals(new LatLng(10.5, 76.0), marker(app.getString(R.string.destination)).getPosition());
        assertTrue(lineOf(new LatLng(9.96, 76.24), new LatLng(10.5, 76.0)));

        // saved under a name, the track follows the boat and is written out on leaving
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        type(latest(), "Home run");
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        move(9.97, 76.24);
        move(9.98, 76.24);
        assertTrue(lineOf(new LatLng(9.97, 76.24), new LatLng(9.98, 76.24)));
        screen.onBackPressed();
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        // On leaving, after confirming, the track file begins with "start$destination", then a
        // blank line, then each recorded point on its own line. This is the same layout that
        // MyTrackerTest's fixtures use. The screen then returns to the GPS menu.
        assertTrue(read("SavedRoutes/Home run.txt").startsWith("9.96,76.24$10.5,76.0\n\n9.97,76.24\n9.98,76.24\n"));
        assertEquals(GpsSubMenuScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDangerZoneIsMarkedAtThePositionAndShown() throws Exception {
        open(new Intent(app, OnlyMapScreen.class), 9.96, 76.24);
        screen.dangerZone(null);
        // Item 0 of the danger type list is Rock. The two confirmations write it to both danger
        // zone files as "lat,lng$type".
        shadowOf(latest()).clickOnItem(0);
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        click(latest(), AlertDialog.BUTTON_POSITIVE);

        assertEquals("9.96,76.24$Rock\n", read("DangerZoneData/dangerZone.txt"));
        assertEquals("9.96,76.24$Rock\n", read("DangerZoneData/dangerZoneData.txt"));
        screen.findViewById(R.id.DZoneIcon).performClick();
        Marker rock = marker(app.getString(R.string.rock));
        assertEquals(new LatLng(9.96, 76.24), rock.getPosition());

        // Tapping a danger marker and confirming starts a chooser. The shared text inside the
        // wrapped intent carries the position in degrees and minutes, for example 9.96° as 09°
        // 57.600 N.
        map.clickMarker(rock);
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("09° 57.600 N"));
    }

    @Test
    public void aDangerZoneIsMarkedByItsCoordinates() throws Exception {
        open(new Intent(app, OnlyMapScreen.class), 9.96, 76.24);
        screen.manualMark(null);
        // The manual mark posts its first dialog, so the looper is idled before that dialog is
        // answered.
        idle();
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog coordinates = latest();
        enter(coordinates, R.id.latTextdeg, "10");
        enter(coordinates, R.id.latTextmin, "30");
        // 10° 30.6' gives 10 + 30.6 / 60 = 10.51, and 76° 15.0' gives 76.25. Item 1 of the type
        // list is Coral.
        enter(coordinates, R.id.latTextminDec, "6");
        enter(coordinates, R.id.longTextdeg, "76");
        enter(coordinates, R.id.longTextmin, "15");
        enter(coordinates, R.id.longTextminDec, "0");
        click(coordinates, AlertDialog.BUTTON_POSITIVE);
        shadowOf(latest()).clickOnItem(1);
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        click(latest(), AlertDialog.BUTTON_POSITIVE);

        assertEquals("10.51,76.25$Coral\n", read("DangerZoneData/dangerZone.txt"));
    }

    @Test
    public void theFeedbackOnAFishingZoneIsPostedToThePortal() throws Exception {
        open(new Intent(app, OnlyMapScreen.class), 9.96, 76.24);
        screen.feedBack(null);
        Dialog form = ShadowDialog.getLatestDialog();
        // Submitting before any spinner is chosen only shows the validate_fish toast.
        form.findViewById(R.id.submit).performClick();
        assertEquals(app.getString(R.string.validate_fish), ShadowToast.getTextOfLatestToast());

        for (int id : new int[] {R.id.spinner_fish, R.id.spinner_catch, R.id.spinner_boat, R.id.spinner_net,
                R.id.spinner_condition, R.id.spinner_color, R.id.spinner_smell, R.id.spinner_wind}) {
            ((Spinner) form.findViewById(id)).setSelection(1);
        }
        idle();
        form.findViewById(R.id.submit).performClick();
        // The post runs off the main thread. The loop waits up to about five seconds, idling each
        // round, for the form to close after a successful post.
        for (int wait = 0; wait < 100 && form.isShowing(); wait++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(form.isShowing());
        // The fixture portal stores the posted node as node/1.json. The test checks the node type,
        // the latitude taken from the fix, and one spinner's chosen value.
        String posted = new String(Files.readAllBytes(portal.data.resolve("node/1.json")), StandardCharsets.UTF_8);
        assertTrue(posted, posted.contains("\"type\":\"incois_pfz_feedback\""));
        assertTrue(posted, posted.contains("\"field_latitude\":{\"und\":[{\"value\":\"9.96\"}]}"));
        assertTrue(posted, posted.contains("\"field_wind_directions_incois\":{\"und\":\"East\"}"));
    }

    @Test
    public void theSosButtonOpensOneSmsToEverySavedContact() throws Exception {
        // phoneApps prepares the SMS handling that the SOS intent needs.
        SosManagerTest.phoneApps();
        write("SosInfoData/sosContact.txt", "Ravi\n9400000002\nMeena\n9400000003\n");
        open(new Intent(app, OnlyMapScreen.class), 9.96, 76.24);
        screen.findViewById(R.id.SOSIcon).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);

        Intent message = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        // All saved numbers go into one smsto URI, each preceded by a space and followed by a
        // semicolon. The body ends with a map link to the fix.
        assertEquals("smsto: 9400000002;9400000003;", message.getDataString());
        assertTrue(message.getStringExtra("sms_body").endsWith("http://maps.google.com/?q=9.96,76.24"));
    }

    @Test
    public void theHarbourButtonFetchesTheHarboursFromThePortal() throws Exception {
        open(new Intent(app, OnlyMapScreen.class), 9.96, 76.24);
        screen.getHarbourLocation(null);
        // The harbour list comes from the portal, so nextScreen waits for the harbour screen. The
        // saved list starts with the first harbour.
        assertEquals(HarbourLocationScreen.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(read("HarbourLocationsData/harbourLocations.txt").startsWith("Fort Kochi\n"));
    }

    @Test
    public void aViewedHarbourIsShownWithTheRouteToIt() throws Exception {
        write("HarbourLocationsData/harbourLocationViewed.txt", "Fort Kochi\nFort Kochi\n9.9658\n76.2421\n");
        // A speed of 5 m/s is shown as 5 × 3.6 = 18.000 km/h, because the choices file selects
        // kilometres.
        Location moving = fix(10.2, 76.1);
        moving.setSpeed(5f); // m/s
        // locationindex 0 selects the viewed harbour from the written file. The map marks it and
        // draws the route from the boat to it.
        open(new Intent(app, OnlyMapScreen.class).putExtra("locationindex", 0), moving);
        assertEquals(new LatLng(9.9658, 76.2421), marker("Fort Kochi").getPosition());
        assertTrue(lineOf(new LatLng(10.2, 76.1), new LatLng(9.9658, 76.2421)));
        assertEquals("18.000 " + app.getString(R.string.kilo_meters) + "/h", text(R.id.textViewSpeed));
    }

    @Test
    public void theBorderAndBuoyAlertsAreOfferedByStateAndARunningTurtleAlertStopped() throws Exception {
        // A stateId of 612 starts a turtle service that is already running being stopped, and
        // offers the border alert. Accepting the alert starts the two border services in this
        // order.
        MainMenuScreen.stateId = 612;
        TurtleService.serviceRunning = true;
        open(new Intent(app, OnlyMapScreen.class), 20.0, 86.7);
        assertEquals(TurtleService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(TurtleService.serviceRunning);
        assertEquals(app.getString(R.string.border_alert_dialog), shadowOf(latest()).getMessage().toString());
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("com.dalderia.ffma.LocationForegroundServiceBorder", nextService());
        assertEquals("com.dalderia.ffma.BorderService", nextService());

        // A stateId of 2 offers the buoy alert instead, and declining it starts no service.
        MainMenuScreen.stateId = 2;
        open(new Intent(app, OnlyMapScreen.class), 9.0, 79.5);
        assertEquals(app.getString(R.string.buoy_alert_dialog), shadowOf(latest()).getMessage().toString());
        click(latest(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(null, shadowOf(app).getNextStartedService());
        // declined once, not asked again
        ShadowAlertDialog.reset();
        open(new Intent(app, OnlyMapScreen.class), 9.0, 79.5);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backReturnsToTheScreenTheMapWasOpenedFrom() throws Exception {
        // With both flags set, back leads to the main menu. A map opened for a saved net, with its
        // naming declined, leads back to the nets list instead.
        MainMenuScreen.turtleMapSelected = MainMenuScreen.onlyMapFlag = true;
        open(new Intent(app, OnlyMapScreen.class), 9.96, 76.24);
        screen.onBackPressed();
        assertEquals(MainMenuScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        write("SavedNets/myNetsData.txt", "Gill net,10.1$76.3,Nets\n");
        open(new Intent(app, OnlyMapScreen.class).putExtra("netIndex", 0), 9.96, 76.24);
        click(latest(), AlertDialog.BUTTON_NEGATIVE);
        screen.onBackPressed();
        assertEquals(MyFishingNets.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- rules and error paths

    @Test
    public void aNetWithoutANameOrAlreadySavedThereIsRefused() throws Exception {
        // the boat is on the first saved net
        String nets = "Gill net,9.96$76.24,Nets\nSeine,10.0$76.0,Nets\n";
        write("SavedNets/myNetsData.txt", nets);
        open(new Intent(app, OnlyMapScreen.class), 9.96, 76.24);
        screen.findViewById(R.id.FishingNetsIcon).performClick();
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.myPFZ_enter_name), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.FishingNetsIcon).performClick();
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        type(latest(), "Drift net");
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.duplicate_nets), shadowOf(latest()).getMessage().toString());
        assertEquals(nets, read("SavedNets/myNetsData.txt"));
        assertFalse(OnlyMapScreen.fishingNetsActive);
    }

    @Test
    public void aDangerWithoutATypeAsksForOneAgain() throws Exception {
        open(new Intent(app, OnlyMapScreen.class), 9.96, 76.24);
        screen.dangerZone(null);
        // Confirming with no type chosen shows danger_specify. The negative button brings the type
        // list back, and item 2 is Sunken Ships.
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.danger_specify), shadowOf(latest()).getMessage().toString());
        click(latest(), AlertDialog.BUTTON_NEGATIVE);
        shadowOf(latest()).clickOnItem(2);
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("9.96,76.24$Sunken Ships\n", read("DangerZoneData/dangerZone.txt"));
    }

    @Test
    public void aRouteNameInUseIsRefused() throws Exception {
        write("SavedRoutes/Trip.txt", "9.0,76.0$9.5,76.1\n");
        write("SavedNets/myNetsData.txt", "Gill net,10.1$76.3,Nets\n");
        // The net route's naming dialog opens with the map. The name Trip clashes with the
        // existing file, so the screen shows myTracker_duplicate, leaves routeSaved false and
        // keeps the old file.
        open(new Intent(app, OnlyMapScreen.class).putExtra("netIndex", 0), 9.96, 76.24);
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        type(latest(), "Trip");
        click(latest(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.myTracker_duplicate), shadowOf(latest()).getMessage().toString());
        assertFalse(ScreenDialogs.routeSaved);
        assertEquals("9.0,76.0$9.5,76.1\n", read("SavedRoutes/Trip.txt"));
    }

    @Test
    public void withoutAFixNothingIsMarked() throws Exception {
        // With no fix, each marking action shows only the FFMA_map toast. The dialogs are reset
        // before each action, so a null dialog means that action opened none, and no danger folder
        // is ever created.
        open(new Intent(app, OnlyMapScreen.class), null);
        for (Runnable mark : new Runnable[] {() -> screen.CurrentPosition(null), () -> screen.dangerZone(null)}) {
            ShadowAlertDialog.reset();
            mark.run();
            assertEquals(app.getString(R.string.FFMA_map), ShadowToast.getTextOfLatestToast());
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        }
        assertFalse(new File(Fixtures.FILES, "DangerZoneData").exists());
    }

    // ---- helpers

    private void open(Intent intent, double lat, double lng) throws Exception {
        open(intent, fix(lat, lng));
    }

    /**
     * The controller is built without setup, so the fix can be put into this context's
     * LocationManager shadow before onCreate reads it. Setup and idle then run the start-up work.
     * getMapAsync captures the map, and the second idle lets that callback run.
     */
    private void open(Intent intent, Location fix) throws Exception {
        ActivityController<OnlyMapScreen> controller = Robolectric.buildActivity(OnlyMapScreen.class, intent);
        screen = controller.get();
        // on a device the fix is the system's; Robolectric keeps one per context
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        if (fix != null) {
            shadowOf(locations).simulateLocation(fix);
        }
        controller.setup();
        idle();
        SupportMapFragment fragment = (SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map);
        fragment.getMapAsync(ready -> map = ready);
        idle();
    }

    private void move(double lat, double lng) {
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(fix(lat, lng));
        idle();
    }

    /**
     * The fix time is set to now. Without it the fix would carry time 0.
     */
    private static Location fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /**
     * Returns the first marker with this exact title. Otherwise it fails with the titles it did
     * find, which is easier to read than a null error.
     */
    private Marker marker(String title) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
            titles.add(marker.getTitle());
        }
        throw new AssertionError("no marker " + title + " among " + titles);
    }

    /**
     * The points must match in number and order, because List.equals compares element by element.
     */
    private boolean polygonOf(LatLng... points) {
        for (PolygonOptions polygon : map.getPolygons()) {
            if (polygon.getPoints().equals(java.util.Arrays.asList(points))) {
                return true;
            }
        }
        return false;
    }

    private boolean lineOf(LatLng... points) {
        for (Polyline line : map.getPolylines()) {
            if (line.getPoints().equals(java.util.Arrays.asList(points))) {
                return true;
            }
        }
        return false;
    }

    /** The next screen the map opens, waiting for the portal's answer. */
    private Intent nextScreen() throws InterruptedException {
        Intent next = null;
        for (int wait = 0; wait < 100 && next == null; wait++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    private String nextService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    private static void enter(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Fails at once if no dialog is open, instead of leaving a later call to fail on null.
     */
    private static AlertDialog latest() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /**
     * The idle after the click runs whatever the button's handler posted, such as the next dialog,
     * before the caller reads it.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static void type(AlertDialog dialog, String text) {
        ((EditText) shadowOf(dialog).getView()).setText(text);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onAPhoneWithADecimalCommaTheRouteToTheViewedHarbourIsShownAsWell() throws Throwable {
        // Runs the viewed-harbour test inside Fixtures.withDecimalComma, so the same marker, route
        // and speed assertions must hold under that setting.
        Fixtures.withDecimalComma(this::aViewedHarbourIsShownWithTheRouteToIt);
    }
}
