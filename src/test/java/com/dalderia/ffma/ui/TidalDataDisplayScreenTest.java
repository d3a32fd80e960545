/*
 * Checks the tide table against the portal's tidal-alerts records, using the ForecastSupport
 * helpers to rewrite those records, start with a saved profile and open OSF menu entry 3. Dates in
 * the records are rewritten relative to the run day, so the screen's date window accepts them.
 * Tides must show per harbour, be saved to TidalData/tidalData.txt, and still show from that file
 * offline. A date four days ahead and a state with no records are both left out. The audio help
 * must play a saved advisory file and report a network error when the file is gone and the device
 * is offline.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.Fixtures.await;
import static com.dalderia.ffma.ui.ForecastSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;
import java.nio.file.Files;

import app.data.AdvisoryRepository;
import app.data.DownloadRecord;
import app.support.SavedPaths;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TidalDataDisplayScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /**
     * Joins the time, water level and category cells of table row index with single spaces; row 0
     * is the header.
     */
    private static String row(Activity screen, int index) {
        TableRow row = (TableRow) ((TableLayout) screen.findViewById(R.id.tableLayoutData)).getChildAt(index);
        return ((TextView) row.findViewById(R.id.tablerow2_time)).getText() + " "
                + ((TextView) row.findViewById(R.id.tablerow2_water)).getText() + " "
                + ((TextView) row.findViewById(R.id.tablerow2_cat)).getText();
    }

    private static boolean tableShown(Activity screen) {
        return screen.findViewById(R.id.tableLayoutData).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theTidesOfTheChosenHarbourAndDateAreShownAndKeptForOffline() throws Exception {
        // The two fixture dates become day offsets 0 and 1, so both fall inside the shown window.
        replaceInRecords(portal.data, "tidal-alerts", "12/06/2025", day("dd/MM/yyyy", 0));
        replaceInRecords(portal.data, "tidal-alerts", "13/06/2025", day("dd/MM/yyyy", 1));
        // Changing the 11:58 low tide's level from 0.21 to 0.35 proves the row shows the portal's
        // value.
        replaceInRecords(portal.data, "tidal-alerts", "\"11:58\", \"Tide category\": \"LOW\", \"Water level\": \"0.21\"}",
                "\"11:58\", \"Tide category\": \"LOW\", \"Water level\": \"0.35\"}");
        startWithProfile();
        Activity screen = openFromOsfMenu(3, TidalDataDisplayScreen.class);
        assertTrue(await(() -> tableShown(screen)));
        assertEquals("Fort Kochi", text(screen, R.id.harbor_title));
        TableLayout table = screen.findViewById(R.id.tableLayoutData);
        assertEquals(3, table.getChildCount()); // the header and two tides
        assertEquals("05:42 0.92 " + screen.getString(R.string.tidal_high), row(screen, 1));
        assertEquals("11:58 0.35 " + screen.getString(R.string.tidal_low), row(screen, 2));

        // Harbour position 1 is Beypore, which also has two tides.
        select(screen, R.id.spinnerHarborTidal, 1);
        assertEquals("Beypore", text(screen, R.id.harbor_title));
        assertEquals(3, table.getChildCount());
        // After the load the state spinner is enabled again for another pick.
        assertTrue(screen.findViewById(R.id.spinner_state).isEnabled()); // open to another pick
        // The fetched tides were saved; more than one byte rules out an empty file.
        assertTrue(new File(Fixtures.FILES, "TidalData/tidalData.txt").length() > 1);

        goOffline();
        Activity offline = openFromOsfMenu(3, TidalDataDisplayScreen.class);
        assertTrue(await(() -> tableShown(offline)));
        // Offline, the dates come from the saved file, so both days are offered again.
        assertEquals(2, ((Spinner) offline.findViewById(R.id.spinner_date)).getCount());
        assertEquals("05:42 0.92 " + screen.getString(R.string.tidal_high), row(offline, 1));
    }

    @Test
    public void datesFourDaysAheadAndAStateWithoutTidesAreLeftOut() throws Exception {
        replaceInRecords(portal.data, "tidal-alerts", "12/06/2025", day("dd/MM/yyyy", 0));
        // Offset 4 lies outside the window, so only one date remains.
        replaceInRecords(portal.data, "tidal-alerts", "13/06/2025", day("dd/MM/yyyy", 4));
        startWithProfile();
        Activity screen = openFromOsfMenu(3, TidalDataDisplayScreen.class);
        assertTrue(await(() -> tableShown(screen)));
        assertEquals(1, ((Spinner) screen.findViewById(R.id.spinner_date)).getCount());

        // Moving every record to state 9 leaves the profile's state without tides, which must show
        // no_tidal_data and disable the harbour spinner.
        replaceInRecords(portal.data, "tidal-alerts", "\"state_id\": \"3\"", "\"state_id\": \"9\"");
        Activity none = openFromOsfMenu(3, TidalDataDisplayScreen.class);
        assertTrue(await(() -> none.findViewById(R.id.no_tidal_data).getVisibility() == View.VISIBLE));
        assertTrue(!tableShown(none) && !none.findViewById(R.id.spinnerHarborTidal).isEnabled());
    }

    @Test
    public void audioHelpPlaysTheSavedAdvisoryAndAsksForANetworkWithoutOne() throws Exception {
        replaceInRecords(portal.data, "tidal-alerts", "12/06/2025", day("dd/MM/yyyy", 0));
        startWithProfile();
        Activity screen = openFromOsfMenu(3, TidalDataDisplayScreen.class);
        // A download record in category Tidal, plus a 64-byte file named Tidal in the media
        // folder, make the advisory count as already saved.
        AdvisoryRepository database = new AdvisoryRepository(screen);
        DownloadRecord record = new DownloadRecord();
        record.setCategory("Tidal");
        record.setUrl("http://media.portal.example/audio/kerala/tidal.mp3");
        database.insertDownload(record);
        File saved = new File(SavedPaths.mediaFilesDir, "Tidal");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[64]);

        shadowOf(screen).clickMenuItem(R.id.action_help_audio);
        assertTrue(playsWithoutDownload());

        // With the file removed and the device offline, the help cannot download and must report a
        // network error.
        saved.delete();
        goOffline();
        shadowOf(screen).clickMenuItem(R.id.action_help_audio);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network Error"));
    }
}
