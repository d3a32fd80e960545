/*
 * Checks the SOS settings menu. The first row starts contact editing and finishes the menu; the
 * second row opens the history only when the history file holds a full record. Back returns to the
 * settings screen with a single-top intent. Each check builds a fresh activity so the started
 * intent it reads belongs to that check alone. saveHistory writes the history file under
 * SavedPaths.sosInfoDir and is reused by the history and message-send tests.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.support.SavedPaths;

@RunWith(RobolectricTestRunner.class)
public class SOSConfigurationScreenTest {

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theRowsOpenContactEditingAndTheHistory() throws Exception {
        // One record spans five lines: name, "SOS To" with the number, the message, a map link and
        // a time stamp.
        saveHistory("Asha\nSOS To9400000002\nSOS SMS\nhttp://maps.google.com/?q=9.9,76.2\n01-01-2026 10:00:00\n");

        SOSConfigurationScreen screen = open();
        click(screen, 0);
        assertEquals(SOSEditContactScreen.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());

        screen = open();
        click(screen, 1);
        assertEquals(SOSHistoryScreen.class.getName(), next(screen).getComponent().getClassName());

        // Back returns to the settings
        screen = open();
        screen.onBackPressed();
        Intent back = next(screen);
        assertEquals(SettingScreen.class.getName(), back.getComponent().getClassName());
        // The flag is tested with a mask because other flags may be set alongside it.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void withoutHistoryTheHistoryRowOnlyExplains() throws Exception {
        // no history file, then a file of a single line: dialog 39, no screen
        for (String history : new String[] {null, "Asha\n"}) {
            if (history != null) {
                saveHistory(history);
            }
            // Resetting clears the previous round's dialog, so getLatestAlertDialog can only
            // return the one this click shows.
            ShadowAlertDialog.reset();
            SOSConfigurationScreen screen = open();
            click(screen, 1);
            // A single line is not a full record, so, like a missing file, it gives the dialog and
            // starts no screen.
            assertNull(next(screen));
            assertEquals(screen.getString(R.string.SOS_title),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        }
    }

    private static SOSConfigurationScreen open() {
        return Robolectric.buildActivity(SOSConfigurationScreen.class).setup().get();
    }

    private static void click(SOSConfigurationScreen screen, int row) {
        ListView menu = screen.findViewById(R.id.menu_list_view);
        // With no view, the row index serves as both position and id, which is all the menu's
        // click handling receives here.
        menu.performItemClick(null, row, row);
    }

    private static Intent next(SOSConfigurationScreen screen) {
        // Each call takes the intent it returns off the shadow's queue, so a later call sees the
        // next intent or null.
        return shadowOf(screen).getNextStartedActivity();
    }

    static void saveHistory(String lines) throws Exception {
        File history = new File(SavedPaths.sosInfoDir, "sosMessage.txt");
        // The SOS folder may not exist yet in a fresh test, and Files.write creates no parent
        // directories.
        history.getParentFile().mkdirs();
        Files.write(history.toPath(), lines.getBytes(StandardCharsets.UTF_8));
    }
}
