/*
 * Checks the SOS send screen. Past records are listed on the screen, and SendSms opens an SMS
 * composer addressed to the saved contacts, with the chosen danger message and a map link of the
 * current position, and the send is added to the history file. The phone apps, contacts and
 * position fix are set up by SosManagerTest helpers before the screen is built.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.coastal.FileLines;
import app.coastal.SosManagerTest;
import app.support.SavedPaths;

@RunWith(RobolectricTestRunner.class)
public class SOSMessageSendScreenTest {

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theChosenTextIsSentWithThePositionAndTheRecordsShowBelow() throws Exception {
        SosManagerTest.phoneApps();
        SosManagerTest.saveContacts("Asha\n9400000002\nRavi\n9400000003\n");
        SOSConfigurationScreenTest.saveHistory(SOSHistoryScreenTest.ASHA);
        SosManagerTest.fix(9.9667, 76.2417);

        SOSMessageSendScreen screen = Robolectric.buildActivity(SOSMessageSendScreen.class).setup().get();
        ListView records = screen.findViewById(R.id.history_list_view);
        assertEquals(1, records.getAdapter().getCount());
        TextView url = records.getAdapter().getView(0, null, records).findViewById(R.id.url);
        assertEquals("http://maps.google.com/?q=9.9,76.2", url.getText().toString());

        ((Spinner) screen.findViewById(R.id.spinner_sos)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        screen.SendSms(null);

        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Both numbers go into the sendto data, each followed by a semicolon.
        assertEquals("9400000002;9400000003;", sms.getData().getSchemeSpecificPart().trim());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.startsWith(screen.getResources().getStringArray(R.array.danger_Message)[3] + "\n"));
        // The new link carries the fix's full coordinates, 9.9667 and 76.2417, unlike the older
        // record's shorter 9.9,76.2 link.
        assertTrue(body, body.endsWith("http://maps.google.com/?q=9.9667,76.2417"));
        // 15 lines are the earlier five-line record plus ten lines added by this send.
        assertEquals(15, FileLines.readLinesFromFile("sosMessage.txt", SavedPaths.sosInfoDir).length);
    }
}
