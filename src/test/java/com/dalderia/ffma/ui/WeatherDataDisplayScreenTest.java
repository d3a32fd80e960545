/*
 * Checks the landing-centre forecast screen against the test portal served by the Portal rule. It
 * covers choosing a state, district and centre, showing five days of weather, and reading the
 * centres and weather files back when offline. Loading runs off the main thread, so each check
 * first waits with await for a view to show or a spinner to fill. Helpers from ForecastSupport set
 * up the profile, select spinner items, read text, go offline and build dates. Some tests edit the
 * portal's records before startWithProfile to make cases the served data lacks.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.Fixtures.await;
import static com.dalderia.ffma.ui.ForecastSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;

import api.ServiceLocator;
import app.coastal.LocaleHelper;
import config.AppConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataDisplayScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /**
     * True only for VISIBLE; GONE and INVISIBLE both count as hidden.
     */
    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Runs the activity through its setup lifecycle; each call gives a fresh screen that loads
     * again from the portal or from the kept files.
     */
    private static Activity open() {
        return Robolectric.buildActivity(WeatherDataDisplayScreen.class).setup().get();
    }

    @Test
    public void theFiveDayForecastOfTheLandingCentreIsShownAndKeptOffline() throws Exception {
        startWithProfile();
        Activity screen = open();
        // The forecast arrives asynchronously, and the weather panel shows only once days are
        // bound.
        assertTrue(await(() -> shown(screen, R.id.weather)));
        assertEquals("Ernakulam", ((Spinner) screen.findViewById(R.id.spinner_district)).getSelectedItem());
        // Ernakulam has two centres in the served data, and the first, Fort Kochi, is selected.
        assertEquals(2, ((Spinner) screen.findViewById(R.id.spinnerLandingCenterPfz)).getCount());
        assertEquals("Fort Kochi", text(screen, R.id.fishingCenter));
        assertEquals("28.4 °C", text(screen, R.id.dayTemp));
        assertEquals(screen.getString(R.string.humidity_title) + ": 84%", text(screen, R.id.humidity));
        assertEquals("Moderate rain", text(screen, R.id.weatherDescription));
        // Tapping the second day's tile puts that day's figures in the main panel.
        screen.findViewById(R.id.day_two_layout).performClick();
        assertEquals("31.0 °C | 25.6 °C", text(screen, R.id.maxAndMinTemp));
        assertEquals("Broken clouds", text(screen, R.id.weatherDescription));
        // The fifth tile's label is today plus four days, in d/M form.
        assertEquals(day("d/M", 4), text(screen, R.id.date_five));
        // Both folders exist after an online load; the offline half below depends on them.
        assertTrue(new File(Fixtures.FILES, "CenterData").exists() && new File(Fixtures.FILES, "WeatherData").exists());

        goOffline();
        // With the portal gone, a new screen must rebuild centre and forecast from the kept files
        // alone.
        Activity offline = open();
        assertTrue(await(() -> shown(offline, R.id.weather)));
        assertEquals("Fort Kochi", text(offline, R.id.fishingCenter));
        assertEquals("29.6 °C", text(offline, R.id.temp_five));
        // The last-updated line starts with today's date, since the files were written earlier in
        // this test.
        assertTrue(text(offline, R.id.latestUpdate).startsWith(screen.getString(R.string.last_updated) + " " + day("dd/MM/yyyy", 0)));
    }

    @Test
    public void anUnreachablePortalGivesTheNetworkErrorAndACentreWithoutForecastNoData() throws Exception {
        startWithProfile();
        // Kept so the real portal address can be put back for the second half.
        String portalAddress = System.getProperty(ServiceLocator.SERVER_SETTING);
        // Nothing answers at this address, so the request fails and the screen must show the
        // network error dialog.
        System.setProperty(ServiceLocator.SERVER_SETTING, "http://127.0.0.1:9"); // nothing listens there
        Activity unreachable = open();
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && unreachable.getString(R.string.network_error).equals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        // No centres are loaded when the portal cannot be reached.
        assertEquals(0, ((Spinner) unreachable.findViewById(R.id.spinnerLandingCenterPfz)).getCount());

        System.setProperty(ServiceLocator.SERVER_SETTING, portalAddress);
        Activity screen = open();
        assertTrue(await(() -> shown(screen, R.id.weather)));
        select(screen, R.id.spinnerLandingCenterPfz, 1); // Munambam: the weather service has no days for it
        // A centre without forecast days shows the no-data view, and the weather panel stays
        // hidden.
        assertTrue(await(() -> shown(screen, R.id.noData)));
        assertFalse(shown(screen, R.id.weather));
    }

    @Test
    public void theNoDataMessageOfACentreWithoutForecastIsLaidOut() throws Exception {
        startWithProfile();
        Activity screen = open();
        assertTrue(await(() -> shown(screen, R.id.weather)));
        select(screen, R.id.spinnerLandingCenterPfz, 1); // Munambam: the weather service has no days for it
        // A height above zero checks that the message has actually been laid out, not only made
        // visible.
        assertTrue(await(() -> shown(screen, R.id.noData) && screen.findViewById(R.id.noData).getHeight() > 0));
    }

    /** Ernakulam's centres, read back from the centres file after a district the portal has none for. */
    private static Spinner ernakulamFromTheCentresFile(Activity screen) throws InterruptedException {
        assertTrue(await(() -> shown(screen, R.id.weather)));
        Spinner centres = screen.findViewById(R.id.spinnerLandingCenterPfz);
        // A district without centres disables the centre spinner; waiting for that ensures its
        // load is done before switching back.
        select(screen, R.id.spinner_district, 1); // Thiruvananthapuram: the portal has no centres for it
        assertTrue(await(() -> !centres.isEnabled()));
        // Switching back must fill the spinner from the centres file written on the first load.
        select(screen, R.id.spinner_district, 4); // Ernakulam, kept in the centres file
        return centres;
    }

    @Test
    public void aDistrictWithCentresKeptOfflineIsShownAfterOneWithoutCentres() throws Exception {
        startWithProfile();
        Activity screen = open();
        Spinner centres = ernakulamFromTheCentresFile(screen);
        assertEquals("Fort Kochi", centres.getSelectedItem());
        assertTrue(centres.isEnabled());
    }

    @Test
    public void inMarathiAndGujaratiADistrictOfAnotherCoastalStateLoadsItsCentres() throws Exception {
        // These two replacements move two centres' records to districts of other coastal states,
        // so each state's first district must find them.
        replaceInRecords(portal.data, "open-weather-service", "\"district\": \"201\"", "\"district\": \"613\""); // as Balasore's, Odisha
        replaceInRecords(portal.data, "open-weather-service", "\"district\": \"202\"", "\"district\": \"1468\""); // as Uttara Kannada's, Karnataka
        // Each case is a language code, the state spinner position and the first centre expected
        // in that state's first district.
        String[][] cases = {{"mr", "5", "Kasimedu"}, {"gu", "7", "Thoothukudi Harbour"}};
        startWithProfile();
        for (String[] language : cases) {
            // The locale changes the displayed state and district names; the centres must load
            // regardless.
            LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), language[0]);
            Activity screen = open();
            select(screen, R.id.spinner_state, Integer.parseInt(language[1]));
            select(screen, R.id.spinner_district, 1);
            Spinner centres = screen.findViewById(R.id.spinnerLandingCenterPfz);
            // The language code labels a failing assertion.
            assertTrue(language[0], await(() -> centres.getCount() > 0 && language[2].equals(centres.getItemAtPosition(0))));
        }
    }

    @Test
    public void aCentreWhoseNameAndIdAreInAnothersIsKeptOfflineAsItself() throws Exception {
        // Munambam as "Kochi", its id inside Fort Kochi's 3011
        replaceInRecords(portal.data, "open-weather-service", "Munambam", "Kochi");
        replaceInRecords(portal.data, "open-weather-service", "\"3012\"", "\"301\"");
        startWithProfile();
        Activity screen = open();
        Spinner centres = ernakulamFromTheCentresFile(screen);
        // Read back from the centres file, both centres are still listed separately.
        assertEquals(2, centres.getCount());

        goOffline();
        // Offline, Fort Kochi's kept forecast must not be used for Kochi, so the no-data view
        // shows.
        select(screen, R.id.spinnerLandingCenterPfz, 1); // Kochi: no forecast kept for it
        assertTrue(await(() -> shown(screen, R.id.noData)));
    }

    @Test
    public void aForecastThatCannotBeFetchedIsNotShownFromAnEarlierCentre() throws Exception {
        startWithProfile();
        Activity screen = open();
        assertTrue(await(() -> shown(screen, R.id.weather)));
        // Loads Beypore's forecast first, so an earlier forecast is already on screen.
        select(screen, R.id.spinner_district, 7); // Kozhikode: Beypore's forecast
        assertTrue(await(() -> shown(screen, R.id.weather) && "Beypore".equals(text(screen, R.id.fishingCenter))));
        // The later fetch for Fort Kochi now fails, since nothing answers at this address.
        System.setProperty(ServiceLocator.SERVER_SETTING, "http://127.0.0.1:9"); // nothing listens there
        select(screen, R.id.spinner_district, 4); // Ernakulam, kept in the centres file: Fort Kochi
        // Waits until AppConfig.flag reads "true", then settles pending main-thread work before
        // checking.
        assertTrue(await(() -> "true".equals(AppConfig.flag)));
        settle();
        // Beypore's earlier forecast must not stay visible after Fort Kochi's cannot be fetched.
        assertFalse(shown(screen, R.id.weather));
    }
}
