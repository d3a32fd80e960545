/*
 * Checks the SOS history screen. Records read from sosMessage.txt are listed newest first, and
 * DeleteMsg removes the checked rows, rewrites the file and restarts the screen. With no row
 * checked it shows an error and keeps the file, and an empty file sends the user back to the SOS
 * settings menu. ASHA and RAVI are five-line records in the file's layout; the message-send test
 * reuses them.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.coastal.FileLines;
import app.support.SavedPaths;

@RunWith(RobolectricTestRunner.class)
public class SOSHistoryScreenTest {

    /**
     * RAVI is appended after ASHA with a time stamp one second later, so it is the newer record
     * and heads the list.
     */
    static final String ASHA = "Asha\nSOS To9400000002\nSOS SMS\nhttp://maps.google.com/?q=9.9,76.2\n01-01-2026 10:00:00\n";
    static final String RAVI = "Ravi\nSOS To9400000003\nSOS SMS\nhttp://maps.google.com/?q=9.9,76.2\n01-01-2026 10:00:01\n";

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theCheckedRecordsAreDeleted() throws Exception {
        SOSConfigurationScreenTest.saveHistory(ASHA + RAVI);
        SOSHistoryScreen screen = Robolectric.buildActivity(SOSHistoryScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.history_list_view);
        assertEquals(2, list.getAdapter().getCount());
        // newest first
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.Name);
        assertEquals("Ravi", name.getText().toString());

        // Clicking row 0 checks Ravi's record, so deleting leaves only ASHA's lines in the file.
        list.performItemClick(null, 0, 0);
        screen.DeleteMsg(null);

        // split drops the trailing empty string, so the expected array is exactly ASHA's five
        // lines.
        assertArrayEquals(ASHA.split("\n"), FileLines.readLinesFromFile("sosMessage.txt", SavedPaths.sosInfoDir));
        // the screen reopens on what is left
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(SOSHistoryScreen.class.getName(), again.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nothingCheckedOrNoHistory() throws Exception {
        SOSConfigurationScreenTest.saveHistory(ASHA);
        SOSHistoryScreen screen = Robolectric.buildActivity(SOSHistoryScreen.class).setup().get();
        // No row is checked, so DeleteMsg shows SOS_error3, leaves all five lines and starts
        // nothing.
        screen.DeleteMsg(null);
        assertEquals(screen.getString(R.string.SOS_error3), ShadowToast.getTextOfLatestToast());
        assertEquals(5, FileLines.readLinesFromFile("sosMessage.txt", SavedPaths.sosInfoDir).length);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // with no record left the screen hands back to the SOS settings
        SOSConfigurationScreenTest.saveHistory("");
        screen = Robolectric.buildActivity(SOSHistoryScreen.class).setup().get();
        assertEquals(SOSConfigurationScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
