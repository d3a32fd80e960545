/*
 * Checks the SOS menu item on the SOS configuration screen from the tap to the SMS intent. The
 * setup registers an SMS activity for smsto: links, grants location, and resets the static
 * first-tap flag. Each case saves contacts with saveContacts and feeds a GPS fix with fix, in that
 * order, before the screen is built. The screen's next started activity and the latest dialog and
 * toast are then inspected. phoneApps, saveContacts and fix are public static so that other tests
 * can set up the same phone.
 */
package app.coastal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import app.support.SavedPaths;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;
import com.dalderia.ffma.ui.SOSConfigurationScreen;
import com.dalderia.ffma.ui.SosAddContactScreen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SOS tap from a screen's SOS menu item: location, danger choice, history, one SMS to all. */
@RunWith(RobolectricTestRunner.class)
public class SosManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used by the third test to delete the saved contacts, leaving a fix with no contacts.
     */
    private final File contacts = new File(SavedPaths.sosInfoDir, "sosContact.txt");

    @Before
    public void smsAppAndLocationPermission() {
        // Called per test because Robolectric gives each test a fresh package manager and
        // permission state.
        phoneApps();
        // the tap state is static: each test starts on a first tap
        SosManager.firstTap = true;
    }

    /** What a phone has: an SMS app for smsto: links, and the location permission granted. */
    public static void phoneApps() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName sms = new ComponentName("org.example.sms", "org.example.sms.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("smsto");
        // Registering the activity and its SENDTO/smsto filter lets an SMS intent resolve to
        // something.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sms);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sms, filter);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theSosTapSendsTheDangerAndPositionToEveryContact() throws Exception {
        // Contacts are saved as alternating name and number lines: two contacts here.
        saveContacts("Asha\n9400000002\nRavi\n9400000003\n");
        fix(9.9667, 76.2417);
        SOSConfigurationScreen screen = Robolectric.buildActivity(SOSConfigurationScreen.class).setup().get();

        shadowOf(screen).clickMenuItem(R.id.img_sos);
        AlertDialog dangers = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the third entry of the danger list, which must match danger_Message[2] in the
        // body.
        shadowOf(dangers).clickOnItem(2);

        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        // Every number is followed by ';', in the order the file lists them.
        assertEquals("9400000002;9400000003;", sms.getData().getSchemeSpecificPart().trim());
        String body = sms.getStringExtra("sms_body");
        String danger = app.getResources().getStringArray(R.array.danger_Message)[2];
        assertTrue(body, body.startsWith(danger + "\n"));
        // Degrees, minutes and seconds from the fix. 0.9667 × 60 = 58.002 gives 58' and 0.002 × 60
        // gives 0''. 0.2417 × 60 = 14.502 gives 14' and 0.502 × 60 gives about 30''.
        assertTrue(body, body.contains("9° 58'0''") && body.contains("76° 14'30''"));
        assertTrue(body, body.endsWith("http://maps.google.com/?q=9.9667,76.2417"));

        // one five-line history record per contact
        String[] history = FileLines.readLinesFromFile("sosMessage.txt", SavedPaths.sosInfoDir);
        // Two contacts at five lines each. Only the first four lines of the first record and the
        // first two of the second are pinned down.
        assertEquals(10, history.length);
        String to = app.getString(R.string.SOS_To);
        assertArrayEquals(new String[] {"Asha", to + "9400000002", app.getString(R.string.SOS_SMS),
                "http://maps.google.com/?q=9.9667,76.2417"}, Arrays.copyOf(history, 4));
        assertEquals("Ravi", history[5]);
        assertEquals(to + "9400000003", history[6]);
        assertEquals(app.getString(R.string.SOS_sent_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoubleTapAsksForTheDangerOnce() throws Exception {
        saveContacts("Asha\n9400000002\n");
        fix(9.9667, 76.2417);
        SOSConfigurationScreen screen = Robolectric.buildActivity(SOSConfigurationScreen.class).setup().get();

        shadowOf(screen).clickMenuItem(R.id.img_sos);
        // Advances the main looper's clock by 300 ms before the second tap. Only one dialog is
        // shown across both taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        shadowOf(screen).clickMenuItem(R.id.img_sos);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutAFixOrContactsNoSmsIsOpened() throws Exception {
        // location on but no fix yet: a toast, nothing started
        saveContacts("Asha\n9400000002\n");
        SOSConfigurationScreen screen = Robolectric.buildActivity(SOSConfigurationScreen.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.img_sos);
        // No fix has been simulated yet, so the tap shows this toast and starts no activity.
        assertEquals(app.getString(R.string.FFMA_map), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // a fix but no saved contacts: the contacts intro opens instead
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        contacts.delete();
        fix(9.9667, 76.2417);
        screen = Robolectric.buildActivity(SOSConfigurationScreen.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.img_sos);
        assertEquals(SosAddContactScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The configuration screen finishes itself as it hands over to the contacts screen.
        assertTrue(screen.isFinishing());

        // location switched off: the dialog leads to the location settings
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, the tap raises a dialog instead of reading a fix. Its positive
        // button is what opens the location settings.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        screen = Robolectric.buildActivity(SOSConfigurationScreen.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.img_sos);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    public static void saveContacts(String lines) throws Exception {
        File contacts = new File(SavedPaths.sosInfoDir, "sosContact.txt");
        contacts.getParentFile().mkdirs();
        Files.write(contacts.toPath(), lines.getBytes(StandardCharsets.UTF_8));
    }

    /** A GPS fix, as the phone's location service hands it on. */
    public static void fix(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling delivers the simulated location to listeners registered on the main looper before
        // the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
