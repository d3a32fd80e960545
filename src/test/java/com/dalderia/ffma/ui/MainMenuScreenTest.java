/*
 * Robolectric tests of the main menu. They cover its tiles, the disaster tile online and offline,
 * the SOS item, the audio help download and player, the update and promotion dialogs, background
 * scheduling and the border alert service. openMenu grants permissions, saves a profile, starts
 * the libraries and sends the screen's AsyncTasks to the shared TASKS thread. Portal answers come
 * from the rule's data directory, and much of the work ends off the main thread, so tests wait
 * with Fixtures.await. The setup writes the choices the profile screens leave and resets the
 * static flags that IBLAlertMenuScreenTest also uses.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.Fixtures.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dalderia.ffma.AppStart;
import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.IblService;
import com.dalderia.ffma.MyJobService;
import com.dalderia.ffma.MyJobServiceAppAlert;
import com.dalderia.ffma.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.coastal.AudioHelper;
import app.coastal.FileLines;
import app.coastal.ScreenDialogs;
import app.coastal.SosManagerTest;
import app.data.AdvisoryRepository;
import app.data.DataWriter;
import app.support.SavedPaths;

@RunWith(RobolectricTestRunner.class)
public class MainMenuScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    /**
     * A single daemon thread, so a task that never ends does not keep the test JVM alive; it is
     * static and shared by every test in the class.
     */
    private static final Executor TASKS = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "menu tasks");
        thread.setDaemon(true);
        return thread;
    });

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void settingsAsTheProfileScreensLeaveThem() {
        DataWriter.saveUserResponse("accepted");
        DataWriter.saveUserResponse("verified");
        DataWriter.saveUserChoiceDefault();
        ScreenDialogs.iblToggle = false;
        IblService.serviceRunning = false;
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    private MainMenuScreen openMenu() throws Exception {
        return openMenu(app);
    }

    /** The main menu on a saved profile, its permissions granted. */
    static MainMenuScreen openMenu(Application app) throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CALL_PHONE);
        Fixtures.saveProfile(app);
        AppStart.startLibraries();
        // the screen's AsyncTasks on their own thread, not queued behind a task an earlier test's
        // screen left waiting (MapScreen's LocationFetchTask waits for a fix until cancelled)
        ShadowPausedAsyncTask.overrideExecutor(TASKS);
        return Robolectric.buildActivity(MainMenuScreen.class).setup().get();
    }

    /**
     * Binds a fresh holder for the tile and clicks it, so a tile can be reached without the
     * RecyclerView laying out its rows; view type 0 is used for every position.
     */
    private static void clickTile(MainMenuScreen menu, int position) {
        RecyclerView tiles = menu.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = tiles.getAdapter().onCreateViewHolder(tiles, 0);
        tiles.getAdapter().onBindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /**
     * Returns the first showing dialog that contains the view, or null when none does.
     */
    private static Dialog shownDialogWith(int viewId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees the phone as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void everyTileOpensItsSection() throws Exception {
        Class<?>[] sections = {PFZDataDisplayScreen.class, OnlyMapScreen.class, OsfSubMenuScreen.class,
                GpsSubMenuScreen.class, DisasterAlertScreen.class, GhostGearMapScreen.class, IBLAlertMenuScreen.class,
                SeaSafetyMenuScreen.class, ContactsScreen.class, OtherServicesSubMenuScreen.class,
                SettingsSubMenuScreen.class, AboutScreen.class};
        MainMenuScreen menu = openMenu();
        RecyclerView tiles = menu.findViewById(R.id.recyclerView);
        // One tile per section, in the order listed above.
        assertEquals(sections.length, tiles.getAdapter().getItemCount());
        for (int i = 0; i < sections.length; i++) {
            clickTile(menu, i);
            Intent next = AppStart.nextStarted(menu);
            assertNotNull("tile " + i, next);
            assertEquals(sections[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void theDisasterTileShowsTheDistrictsAlerts() throws Exception {
        MainMenuScreen menu = openMenu();
        clickTile(menu, 4);
        Intent shown = AppStart.nextStarted(menu);
        assertEquals(DisasterAlertScreen.class.getName(), shown.getComponent().getClassName());

        DisasterAlertScreen screen = Robolectric.buildActivity(DisasterAlertScreen.class, shown).setup().get();
        ListView alerts = screen.findViewById(R.id.disaster_list_view);
        // Only one alert for the profile's district.
        assertEquals(1, alerts.getAdapter().getCount());
        String alert = (String) alerts.getAdapter().getItem(0);
        assertTrue(alert, alert.startsWith("High wave alert\nWaves of 2.5 to 3.0 m expected off the Ernakulam coast"));
        // 301 is the Uid in the promotion content, which must not show up among the alerts.
        assertFalse(alert, alert.contains("301"));
    }

    @Test
    public void withoutAlertsTheDisasterTileSaysSo() throws Exception {
        // An empty records array in the same wrapper as a real answer.
        Files.write(portal.data.resolve("disaster-alerts-service-lat.json"),
                "{\"wrap\":\"FFMAResponse\",\"key\":\"DisasterAlerts\",\"records\":[]}".getBytes(StandardCharsets.UTF_8));
        MainMenuScreen menu = openMenu();
        clickTile(menu, 4);
        // The fetch ends in the background, so the test waits for the alert.
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && app.getString(R.string.no_disaster_alert)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        // An empty answer is not saved, leaving nothing for the offline case below.
        assertFalse(new File(Fixtures.FILES, "DisasterServerData/DisasterData.txt").exists());

        // offline: the alerts saved last time, else a note
        offline();
        clickTile(menu, 4);
        // Offline with nothing saved: only a toast, and no screen opens.
        assertEquals(app.getString(R.string.no_disaster_alert), ShadowToast.getTextOfLatestToast());
        // Once alerts are saved, the offline tile opens them.
        DataWriter.saveDisasterData("{\"FFMAResponse\":[{\"DisasterAlerts\":{\"Title\":\"Cyclone watch\"}}]}");
        clickTile(menu, 4);
        assertEquals(DisasterAlertScreen.class.getName(), AppStart.nextStarted(menu).getComponent().getClassName());
    }

    @Test
    public void theSosItemSendsTheChosenDangerToEveryContact() throws Exception {
        SosManagerTest.phoneApps();
        // A GPS position at 9.96, 76.24, which the message ends with as a map link.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(9.96);
        here.setLongitude(76.24);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MainMenuScreen menu = openMenu();

        shadowOf(menu).clickMenuItem(R.id.action_sos);
        // With no contacts saved, SOS first asks for some.
        assertEquals(SosAddContactScreen.class.getName(), AppStart.nextStarted(menu).getComponent().getClassName());

        File contacts = new File(SavedPaths.sosInfoDir, "sosContact.txt");
        contacts.getParentFile().mkdirs();
        // Contacts are saved as name and number lines in pairs.
        Files.write(contacts.toPath(), "Ravi\n9400000002\nMeena\n9400000003\n".getBytes(StandardCharsets.UTF_8));
        shadowOf(menu).clickMenuItem(R.id.action_sos);
        // Picks the first danger; the message opens with that entry of R.array.danger_Message and
        // a newline.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        Intent message = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, message.getAction());
        // Every contact's number, each followed by ";".
        assertEquals("smsto: 9400000002;9400000003;", message.getDataString());
        String body = message.getStringExtra("sms_body");
        assertTrue(body, body.startsWith(app.getResources().getStringArray(R.array.danger_Message)[0] + "\n"));
        assertTrue(body, body.endsWith("http://maps.google.com/?q=9.96,76.24"));
        // Each sent message is logged together with the contacts' names.
        String history = new String(Files.readAllBytes(new File(SavedPaths.sosInfoDir, "sosMessage.txt").toPath()));
        assertTrue(history, history.startsWith("Ravi\n") && history.contains("Meena\n"));
    }

    @Test
    public void audioHelpDownloadsTheMenusClipOfTheStateOnceAndPlaysIt() throws Exception {
        File stored = new File(SavedPaths.mediaFilesDir, "MainMenu");
        // Lets the shadow player prepare and play the stored file, with a length of 1000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stored.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainMenuScreen menu = openMenu();
        RoboMenu options = new RoboMenu(menu);
        menu.onCreateOptionsMenu(options);
        assertTrue(options.findItem(R.id.action_help_audio).isVisible());

        // the Kerala clip (the portal names it on media.portal.example) comes from the stand-in
        AudioHelper.player = null;
        shadowOf(menu).clickMenuItem(R.id.action_help_audio);
        assertTrue(await(() -> AudioHelper.player != null
                && shadowOf(AudioHelper.player).getState() == ShadowMediaPlayer.State.STARTED));
        // The stored file matches the portal's clip byte for byte.
        assertArrayEquals(Files.readAllBytes(portal.data.resolve("main-menu.mp3")), Files.readAllBytes(stored.toPath()));
        assertEquals(DataSource.toDataSource(stored.getPath()), shadowOf(AudioHelper.player).getDataSource());

        // the same clip again plays the stored copy
        AudioHelper.playerDialog.dismiss();
        // Forgets the first play's dialogs, so the check below sees only the second play.
        ShadowDialog.reset();
        AudioHelper.player = null;
        shadowOf(menu).clickMenuItem(R.id.action_help_audio);
        assertTrue(await(() -> AudioHelper.player != null
                && shadowOf(AudioHelper.player).getState() == ShadowMediaPlayer.State.STARTED));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A ProgressDialog would mean a second download.
            assertFalse("downloads again", dialog instanceof ProgressDialog);
        }
    }

    @Test
    public void aClipThatEndedPlaysAgainFromThePlayButton() throws Exception {
        File stored = new File(SavedPaths.mediaFilesDir, "MainMenu");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stored.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // as on a phone, a released player throws
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        MainMenuScreen menu = openMenu();
        AudioHelper.player = null;
        shadowOf(menu).clickMenuItem(R.id.action_help_audio);
        assertTrue(await(() -> AudioHelper.player != null
                && shadowOf(AudioHelper.player).getState() == ShadowMediaPlayer.State.STARTED));

        // the clip ends, then the play button plays it again, each time
        for (int replay = 0; replay < 2; replay++) {
            // Two seconds outlast the 1000 ms clip, so it has ended before the button is pressed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            AudioHelper.playButton.performClick();
            // The button starts the same player again after the clip has ended; under EMULATE, a
            // call on a released player would throw instead.
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(AudioHelper.player).getState());
        }
    }

    @Test
    public void cancellingTheDownloadNeitherKeepsNorPlaysTheClip() throws Exception {
        MainMenuScreen menu = openMenu();
        // the download holds until the 10-second prompt has been answered
        List<Runnable> downloads = new ArrayList<>();
        // Holds each download instead of running it, so the prompt can be answered first.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        AudioHelper.player = null;
        shadowOf(menu).clickMenuItem(R.id.action_help_audio);
        assertTrue(await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog)));

        // After ten seconds a prompt appears, and its negative button cancels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The held download runs only after the cancel.
        downloads.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AudioHelper.player);
        assertFalse(new File(SavedPaths.mediaFilesDir, "MainMenu").exists());
    }

    @Test
    public void aClipStillPlayingStopsWhenAnotherIsOpened() throws Exception {
        File stored = new File(SavedPaths.mediaFilesDir, "MainMenu");
        // A 60-second clip, so the first is still playing when the second opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stored.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainMenuScreen menu = openMenu();
        AudioHelper.player = null;
        shadowOf(menu).clickMenuItem(R.id.action_help_audio);
        assertTrue(await(() -> AudioHelper.player != null
                && shadowOf(AudioHelper.player).getState() == ShadowMediaPlayer.State.STARTED));
        MediaPlayer first = AudioHelper.player;

        // another screen's audio help opens its player while the first clip plays
        AudioHelper.playAudio(menu, stored.getPath());
        // END is the state a player reaches once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void aFailedDownloadIsNeitherKeptNorPlayedAndANewClipReplacesTheStoredOne() throws Exception {
        File stored = new File(SavedPaths.mediaFilesDir, "MainMenu");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stored.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Keeps the clip to restore later; deleting it makes the download fail.
        byte[] clip = Files.readAllBytes(portal.data.resolve("main-menu.mp3"));
        Files.delete(portal.data.resolve("main-menu.mp3"));
        MainMenuScreen menu = openMenu();
        AudioHelper.player = null;
        shadowOf(menu).clickMenuItem(R.id.action_help_audio);
        assertTrue(await(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AudioHelper.player);
        // The failed download leaves no address recorded for the MainMenu category.
        assertNull(new AdvisoryRepository(app).findByCategory("MainMenu").getUrl());
        assertFalse(stored.exists());

        // an older clip is kept, and the portal now names another
        Files.write(portal.data.resolve("main-menu.mp3"), clip);
        Files.write(stored.toPath(), "an older clip".getBytes(StandardCharsets.UTF_8));
        // The MainMenu record now names an address other than the portal's, and the assert below
        // shows that the tap downloads again and writes over the stored file.
        new AudioHelper().removeDownloadRecord("https://media.portal.example/older.mp3", app, "MainMenu");
        shadowOf(menu).clickMenuItem(R.id.action_help_audio);
        assertTrue(await(() -> AudioHelper.player != null
                && shadowOf(AudioHelper.player).getState() == ShadowMediaPlayer.State.STARTED));
        assertArrayEquals(clip, Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void aNewerVersionOnThePortalOffersTheUpdate() throws Exception {
        Path updates = portal.data.resolve("app-update-details.json");
        // Raises the portal's version from 5.6 to 5.7.
        Files.write(updates, new String(Files.readAllBytes(updates), StandardCharsets.UTF_8)
                .replace("\"Version No\": \"5.6\"", "\"Version No\": \"5.7\"").getBytes(StandardCharsets.UTF_8));
        // The disclaimer's saved answer, as its ok button writes it in the next test.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Disclaimer", "ok").commit();
        MainMenuScreen menu = openMenu();

        assertTrue(await(() -> shownDialogWith(R.id.ffma_ver) != null));
        Dialog update = shownDialogWith(R.id.ffma_ver);
        assertEquals("FFMA 5.7", ((TextView) update.findViewById(R.id.ffma_ver)).getText().toString());
        assertEquals("*  Tidal alerts for more harbours",
                ((TextView) update.findViewById(R.id.description1)).getText().toString());
        // Update opens the store page and closes the dialog.
        update.findViewById(R.id.update_button).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalderia.ffma", store.getDataString());
        assertFalse(update.isShowing());
    }

    @Test
    public void theCurrentVersionGetsTheDaysPromotionOnceAndTheDisclaimer() throws Exception {
        File promotion = new File(Fixtures.FILES, "UpdateAlertServerData/UpdateAlertData.txt");
        MainMenuScreen menu = openMenu();
        // The promotion is saved and the menu's own dialog shows.
        assertTrue(await(() -> promotion.exists() && menu.dialog != null && menu.dialog.isShowing()));
        // With the version unedited, no update dialog appears.
        assertEquals(null, shownDialogWith(R.id.ffma_ver));
        String[] saved = FileLines.readLinesFromFile(promotion.getName(), promotion.getParent());
        // The first saved line is the promotion's Uid.
        assertEquals("301", saved[0]);

        menu.dialog.findViewById(R.id.ok).performClick();
        assertFalse(menu.dialog.isShowing());
        // Ok stores the disclaimer answer.
        assertEquals("ok", PreferenceManager.getDefaultSharedPreferences(app).getString("Disclaimer", ""));

        // the same day, the menu does not ask the portal again
        Path promotions = portal.data.resolve("promotion-content.json");
        Files.write(promotions, new String(Files.readAllBytes(promotions), StandardCharsets.UTF_8)
                .replace("\"Uid\": \"301\"", "\"Uid\": \"302\"").getBytes(StandardCharsets.UTF_8));
        // The menu opened again on the same day.
        Robolectric.buildActivity(MainMenuScreen.class).setup();
        // await ends false once it times out, so the saved Uid is still 301.
        assertFalse(await(() -> "302".equals(FileLines.readLinesFromFile(promotion.getName(), promotion.getParent())[0])));
    }

    @Test
    public void theMenuSchedulesThePfzWorkerAndTheAppAlert() throws Exception {
        AppStart.startLibraries();
        WorkManager work = WorkManager.getInstance(app);
        // Cancels and prunes all work, so the count below sees only what this menu enqueues.
        work.cancelAllWork().getResult().get();
        work.pruneWork().getResult().get();
        // Read before opening, so the alarm's time is measured from here.
        long now = System.currentTimeMillis();
        openMenu();

        List<WorkInfo> jobs = work.getWorkInfosByTag(MyJobService.class.getName()).get();
        assertEquals(1, jobs.size());
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Eight days is 8 × 24 × 3600 × 1000 = 691,200,000 ms after now, within 60 s to cover the
        // time the menu took to open.
        assertEquals(now + 8 * 24 * 3600 * 1000L, alarm.getTriggerAtMs(), 60000);
        assertEquals(MyJobServiceAppAlert.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void theBorderAlertServiceStopsWhenTheAlertIsOffAndOnExit() throws Exception {
        // the IBL alert switched off (the profile's default): a running IblService is stopped
        IblService.serviceRunning = true;
        MainMenuScreen menu = openMenu();
        // The menu stops the service on opening and clears the flag.
        assertEquals(IblService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(IblService.serviceRunning);

        // running again (IBLAlertMenuScreenTest starts it): leaving by the exit dialog's "no" stops it
        IblService.serviceRunning = true;
        // Back brings up the exit dialog, whose negative button leaves the app.
        menu.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IblService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(IblService.serviceRunning);
        assertTrue(menu.isFinishing());
    }
}
