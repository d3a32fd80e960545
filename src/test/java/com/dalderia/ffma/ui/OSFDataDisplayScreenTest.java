/*
 * Tests the ocean state forecast screen against the fixture portal's "osf-service-manual" records.
 * The fixed date in those records is first rewritten to today's, so the date spinner offers today.
 * Helpers from ForecastSupport set up a profile and open the screen from the forecast menu at an
 * index, then the tests pick time slots and read the table cells. Menu index 0 shows the wave and
 * wind tables, and index 1 shows the current and temperature tables. The tests also check the
 * offline cache, a Marathi locale with another state, and the fallback and no-data paths.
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

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;

import app.coastal.LocaleHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OSFDataDisplayScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    /**
     * The screen keeps its last answer here for offline use. The tests only check that the file
     * holds more than one byte.
     */
    private static final File CACHE = new File(Fixtures.FILES, "OFSData/ofsData.txt");

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /**
     * Only VISIBLE counts. Both INVISIBLE and GONE read as hidden.
     */
    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The screen fills its tables in the background. A test waits until the date spinner has
     * entries and the first cell has text before reading any values.
     */
    private static boolean tablesFilled(Activity screen) {
        return ((Spinner) screen.findViewById(R.id.spinner_date)).getCount() > 0
                && !text(screen, R.id.data_1).isEmpty();
    }

    @Test
    public void waveAndWindShowTheChosenSlotOfTheForecastThePortalSends() throws Exception {
        // Without this rewrite, the records would carry only their fixed date and none would match
        // today.
        replaceInRecords(portal.data, "osf-service-manual", "12/06/2025", day("dd/MM/yyyy", 0));
        startWithProfile();
        Activity screen = openFromOsfMenu(0, OSFDataDisplayScreen.class);
        assertTrue(await(() -> tablesFilled(screen)));
        assertEquals("Fort Kochi", ((Spinner) screen.findViewById(R.id.spinnerLandingCenterPfz)).getSelectedItem());
        assertEquals(day("dd/MM/yyyy", 0), ((Spinner) screen.findViewById(R.id.spinner_date)).getSelectedItem());

        select(screen, R.id.spinner_time, 2); // 06:00 PM, the 17:30 records
        assertEquals("1.3", text(screen, R.id.data_1));
        assertEquals("1.6", text(screen, R.id.data_2));
        assertEquals("1.9", text(screen, R.id.data_3));
        assertEquals("SW", text(screen, R.id.dir_1));
        assertEquals("27", text(screen, R.id.data_1_wind));
        assertEquals("30", text(screen, R.id.data_3_wind));
        assertEquals("W", text(screen, R.id.dir_3_wind));
        assertTrue(shown(screen, R.id.tableLayout1) && shown(screen, R.id.tableLayout2));
        assertTrue(!shown(screen, R.id.tableLayout3) && !shown(screen, R.id.tableLayout4));
        select(screen, R.id.spinner_time, 0); // 06:00 AM, the 05:30 records
        assertEquals("1.0", text(screen, R.id.data_1));
        assertEquals("24", text(screen, R.id.data_1_wind));
        assertTrue("kept for offline use", CACHE.length() > 1);

        // Tapping the SST frame shows table 4 as well. Tapping the wave frame then hides table 1
        // and leaves table 4 shown.
        screen.findViewById(R.id.frame_sst_table).performClick();
        assertTrue(shown(screen, R.id.tableLayout4));
        screen.findViewById(R.id.frame_wave_table).performClick();
        assertTrue(!shown(screen, R.id.tableLayout1) && shown(screen, R.id.tableLayout4));
    }

    @Test
    public void currentAndTemperatureComeFromTheCacheOffline() throws Exception {
        replaceInRecords(portal.data, "osf-service-manual", "12/06/2025", day("dd/MM/yyyy", 0));
        startWithProfile();
        Activity online = openFromOsfMenu(1, OSFDataDisplayScreen.class);
        assertTrue(await(() -> tablesFilled(online)));
        // The cache must be written before the device goes offline, so the test waits for it as
        // well as for the tables.
        assertTrue(await(() -> CACHE.length() > 1));

        goOffline();
        // When offline, the same menu entry must fill its tables from CACHE alone, and the 11:30
        // slot's values must come through unchanged.
        Activity screen = openFromOsfMenu(1, OSFDataDisplayScreen.class);
        assertTrue(await(() -> tablesFilled(screen)));
        select(screen, R.id.spinner_time, 1); // 12:00 PM, the 11:30 records
        assertEquals("0.60", text(screen, R.id.data_1_water_current));
        assertEquals("0.66", text(screen, R.id.data_3_water_current));
        assertEquals("NW", text(screen, R.id.dir_2_water_current));
        assertEquals("28.2", text(screen, R.id.temp_1_sst));
        assertEquals("28.0", text(screen, R.id.temp_3_sst));
        assertTrue(shown(screen, R.id.tableLayout3) && shown(screen, R.id.tableLayout4));
        assertTrue(!shown(screen, R.id.tableLayout1) && !shown(screen, R.id.tableLayout2));
    }

    @Test
    public void inMarathiADistrictOfOdishaGetsItsForecast() throws Exception {
        replaceInRecords(portal.data, "osf-service-manual", "12/06/2025", day("dd/MM/yyyy", 0));
        // Changes the district id in the records so Ernakulam's data is served under the id that
        // the state and district picks ask for.
        replaceInRecords(portal.data, "osf-service-manual", "_id\": \"301\"", "_id\": \"613\""); // Ernakulam's records, as Balasore's
        startWithProfile();
        // Sets the app's locale to "mr" before the screen opens, so the spinners are built from
        // the Marathi resources. Picking the state and district by index must still bring data.
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "mr");
        Activity screen = openFromOsfMenu(0, OSFDataDisplayScreen.class);
        select(screen, R.id.spinner_state, 5); // Odisha
        select(screen, R.id.spinner_district, 1); // Balasore
        assertTrue(await(() -> tablesFilled(screen)));
    }

    @Test
    public void theManualServiceAnswersWhenTheFirstHasNothingAndNoForecastGivesTheMessage() throws Exception {
        // the records name the district only as the manual service asks for it
        replaceInRecords(portal.data, "osf-service-manual", "12/06/2025", day("dd/MM/yyyy", 0));
        // Only district_id is blanked. The records can then still be found through dist_id, which
        // is the key the manual service queries by.
        replaceInRecords(portal.data, "osf-service-manual", "\"district_id\": \"301\"", "\"district_id\": \"-\"");
        startWithProfile();
        Activity screen = openFromOsfMenu(0, OSFDataDisplayScreen.class);
        assertTrue(await(() -> tablesFilled(screen)));

        // With dist_id blanked too, no record matches. The screen must show noData and the
        // network_data_district alert, and leave the landing centre spinner empty.
        replaceInRecords(portal.data, "osf-service-manual", "\"dist_id\": \"301\"", "\"dist_id\": \"-\"");
        Activity empty = openFromOsfMenu(0, OSFDataDisplayScreen.class);
        assertTrue(await(() -> shown(empty, R.id.noData)));
        assertEquals(empty.getString(R.string.network_data_district),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ((Spinner) empty.findViewById(R.id.spinnerLandingCenterPfz)).getCount());
    }
}
