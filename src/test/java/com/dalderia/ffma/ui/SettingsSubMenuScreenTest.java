/*
 * Exercises the settings submenu by position: 0 opens the settings, 1 asks to confirm a number
 * change, 2 shows app update details and 3 opens the privacy policy. Every test first opens the
 * main menu, and the Portal rule supplies the update details the update entry fetches. Online, the
 * update screen shows the portal's version, size and notes, and the title and button depend on the
 * version found. Offline, the entry opens the update screen only once details from an earlier
 * fetch have been saved through DataWriter.saveAppUpdate.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.AppStart;
import com.dalderia.ffma.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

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

import app.data.DataWriter;

@RunWith(RobolectricTestRunner.class)
public class SettingsSubMenuScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    /**
     * The Robolectric application, used for strings, the connectivity service and starts made from
     * the application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fromTheMainMenu() throws Exception {
        // the submenu is reached from the main menu, which it reads the language from
        MainMenuScreenTest.openMenu(app);
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /**
     * Builds a new submenu on each call and clicks the entry at position with its real row view,
     * so every click starts from a fresh screen.
     */
    private static SettingsSubMenuScreen clickEntry(int position) {
        SettingsSubMenuScreen menu = Robolectric.buildActivity(SettingsSubMenuScreen.class).setup().get();
        ListView entries = menu.findViewById(R.id.settings_list_view);
        entries.performItemClick(entries.getAdapter().getView(position, null, entries), position, position);
        return menu;
    }

    private static String text(UpdateAppScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theUpdateEntryShowsThePortalsUpdateDetails() throws Exception {
        // The update entry needs the portal's details before starting a screen, so the intent is
        // obtained through AppStart.nextStarted.
        Intent next = AppStart.nextStarted(clickEntry(2));
        assertEquals(UpdateAppScreen.class.getName(), next.getComponent().getClassName());
        UpdateAppScreen screen = Robolectric.buildActivity(UpdateAppScreen.class, next).setup().get();
        assertEquals("Version : 5.6", text(screen, R.id.update_version));
        assertEquals("Update Size : 18 MB", text(screen, R.id.update_size));
        assertEquals("Tidal alerts for more harbours, faster PFZ maps and bug fixes.", text(screen, R.id.update_details));
        // With the portal's version 5.6 the title reads Update_notavailable, and the button only
        // repeats that text as a toast.
        assertEquals(app.getString(R.string.Update_notavailable), text(screen, R.id.update_title));
        screen.UpdateButton(null);
        assertEquals(app.getString(R.string.Update_notavailable), ShadowToast.getTextOfLatestToast());

        // Changing "Version No" to 5.7 in the portal's data file changes what the next fetch
        // returns.
        Path updates = portal.data.resolve("app-update-details.json");
        Files.write(updates, new String(Files.readAllBytes(updates), StandardCharsets.UTF_8)
                .replace("\"Version No\": \"5.6\"", "\"Version No\": \"5.7\"").getBytes(StandardCharsets.UTF_8));
        next = AppStart.nextStarted(clickEntry(2));
        screen = Robolectric.buildActivity(UpdateAppScreen.class, next).setup().get();
        // With 5.7 the title becomes update_available, and the button opens the store listing
        // through an ACTION_VIEW intent.
        assertEquals(app.getString(R.string.update_available), text(screen, R.id.update_title));
        screen.UpdateButton(null);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dalderia.ffma&hl=en", store.getDataString());
    }

    @Test
    public void offlineTheUpdateEntryShowsTheDetailsFetchedLast() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SettingsSubMenuScreen menu = clickEntry(2);
        // Offline with no saved details, the entry only shows a toast and starts nothing.
        assertEquals(app.getString(R.string.Update_notavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());

        // Saved details in the portal's response shape are enough for the offline entry to open
        // the update screen.
        DataWriter.saveAppUpdate("{\"FFMAResponse\":[{\"APP update\":{\"Version No\":\"5.6\",\"APP size\":\"18\","
                + "\"Update information\":\"Bug fixes\"}}]}");
        menu = clickEntry(2);
        assertEquals(UpdateAppScreen.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOtherEntriesOpenTheirScreens() {
        SettingsSubMenuScreen menu = clickEntry(0);
        assertEquals(SettingScreen.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        menu = clickEntry(1);
        // Entry 1 asks first; idling the looper lets the confirmed action run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The verification screen is started from the application context, so it is read from the
        // application's shadow.
        assertEquals(FirebaseMobileVerification1.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The static flag marks that the new number still has to be applied.
        assertTrue(MainMenuScreen.numberUpdatePending);

        menu = clickEntry(3);
        assertEquals(PrivacyPolicyScreen.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
