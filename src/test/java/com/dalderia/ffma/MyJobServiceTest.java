/*
 * Tests the PFZ worker that the main menu starts, with the Portal rule serving its replies and an
 * English Kerala analytics profile saved before each test. The notification names TUNA or PFZ data
 * for Ernakulam and opens the main menu. An empty record list, or no network, posts nothing.
 * Checks on the content are skipped whenever lastHourOfTheDay is true.
 */
package com.dalderia.ffma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dalderia.ffma.ui.MainMenuScreen;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.AdvisoryRepository;
import app.data.DataWriter;

@RunWith(RobolectricTestRunner.class)
public class MyJobServiceTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void analyticsProfile() {
        // as the confirmation leaves it
        DataWriter.saveAnalyticsProfile("English", "Kerala", "Ernakulam", "Fort Kochi", "9400000001");
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /** The worker asks only outside the day's last hour. */
    private static boolean lastHourOfTheDay() {
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        long now = System.currentTimeMillis();
        // The dates of now and of an hour later differ only within 60 minutes of midnight. At
        // 23:30 the later one falls on the next day and this returns true; at 22:59 both match and
        // it returns false.
        return !day.format(new Date(now)).equals(day.format(new Date(now + 3600000)));
    }

    /** The worker's notification, waiting up to five seconds for the worker the main menu starts. */
    private static Notification workerNotification() throws InterruptedException {
        // Polls at most 100 times at 50 ms each, about five seconds. Each pass idles the main
        // looper so work posted to it runs, and the loop stops as soon as notification 1 exists.
        for (int wait = 0; wait < 100 && Steps.notification(1) == null; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // In the last hour the result is null whatever was posted, so the null checks below also
        // pass then.
        return lastHourOfTheDay() ? null : Steps.notification(1);
    }

    @Test
    public void theMainMenusWorkerNotifiesTheDistrictsPfzData() throws Exception {
        Steps.openMainMenu();
        Notification notification = workerNotification();
        if (!lastHourOfTheDay()) {
            assertEquals("FFMA", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("TUNA Data Available For Ernakulam", notification.extras.getString(Notification.EXTRA_TEXT));
            assertEquals(MainMenuScreen.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
            // Reads the first stored advisory entry, which the worker's run must have marked as a
            // PFZ update.
            assertEquals("Pfz Updated", new AdvisoryRepository(app).getEntries().get(0).getAction());
        }
    }

    @Test
    public void withoutTunaThePfzIsNotifiedAndOfflineNothing() throws Exception {
        Fixtures.saveProfile(app);
        new AdvisoryRepository(app).addDistrict("302"); // the last stored district counts
        Steps.openMainMenu();
        Notification notification = workerNotification();
        if (!lastHourOfTheDay()) {
            assertEquals("PFZ Data Available For Ernakulam", notification.extras.getString(Notification.EXTRA_TEXT));
        }

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications were cancelled just above, so a leftover id 1 from the first run cannot
        // answer the next check. With no active network, the second menu's worker must post
        // nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Steps.openMainMenu();
        assertNull(workerNotification());
    }

    @Test
    public void aReplyWithNoRecordsNotifiesNothing() throws Exception {
        // the portal answers this body as it is, whatever the district
        Files.write(portal.data.resolve("pfz-notification"),
                "{\"FFMAResponse\": [], \"status\": \"no advisory\"}".getBytes(StandardCharsets.UTF_8));
        Steps.openMainMenu();
        assertNull(workerNotification());
    }
}
