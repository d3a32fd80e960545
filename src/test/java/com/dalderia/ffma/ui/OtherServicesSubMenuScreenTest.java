/*
 * Tests the other-services menu as reached from the main menu, which loads the saved profile
 * first, with the Portal rule supplying the data the rows fetch. Each test clicks a row through
 * click, which returns the intent the menu started next, or null when none was started. The tests
 * check which screen opens and what the app saved under its files directory. The last test turns
 * the connection off to show that market prices without saved data start nothing, while news saved
 * two days earlier still opens.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.Fixtures.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.AppStart;
import com.dalderia.ffma.R;
import com.dalderia.ffma.Steps;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OtherServicesSubMenuScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    private OtherServicesSubMenuScreen menu;

    @Before
    public void openMenu() throws Exception {
        // Rebuilt before every test, so a click in one test never sees another test's menu.
        menu = openServices();
    }

    /** The main menu (which loads the saved profile) opens the services menu. */
    static OtherServicesSubMenuScreen openServices() throws Exception {
        MainMenuScreen main = Steps.openMainMenu();
        // The intent names the main menu as its context, matching how that menu starts this
        // screen.
        return Robolectric.buildActivity(OtherServicesSubMenuScreen.class,
                new Intent(main, OtherServicesSubMenuScreen.class)).setup().get();
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    private Intent click(int position) throws InterruptedException {
        return click(menu, position);
    }

    static Intent click(OtherServicesSubMenuScreen menu, int position) throws InterruptedException {
        ListView list = menu.findViewById(R.id.other_services_list_view);
        // A real row view is built with getView and passed in, and the position is also used as
        // the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Returns the next started intent, or null when the click started nothing, as the offline
        // test relies on.
        return AppStart.nextStarted(menu);
    }

    @Test
    public void marketPricesListTheDistrictsMarketsThenOpenTheMarketScreen() throws Exception {
        Intent next = click(0);
        assertEquals(MarketInfoScreen.class.getName(), next.getComponent().getClassName());
        // the no-market entry first, then the district's coasts with market data (not Munambam)
        assertEquals("[" + menu.getString(R.string.market_name) + ", Fort Kochi]",
                OtherServicesSubMenuScreen.getCoastNameList().toString());
        // Ids line up with the names above: 0 for the no-market entry and 3011 for Fort Kochi.
        assertEquals("[0, 3011]", OtherServicesSubMenuScreen.getCoastIdList().toString());
    }

    @Test
    public void newsAreSavedForTheDistrictThenShown() throws Exception {
        Intent next = click(1);
        assertEquals(NewsFlashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("Kochi harbour dredging ends; all berths open from Monday.", read("NewsInfoData/newsInfoData.txt").trim());
    }

    @Test
    public void schemesAreSavedForTheStateThenShown() throws Exception {
        Intent next = click(2);
        assertEquals(GovtSchemeScreen.class.getName(), next.getComponent().getClassName());
        String saved = read("GovtInfoData/govtInfoData.txt");
        assertTrue(saved, saved.startsWith("Matsya Bhavan insurance\nGroup accident insurance"));
        // Once the trailing newline is trimmed, the saved schemes file holds four lines.
        assertEquals(4, saved.trim().split("\n").length);
    }

    @Test
    public void feedbackOpensTheFormAndShareOffersTheAppLink() throws Exception {
        assertEquals(FeedBackFormScreen.class.getName(), click(3).getComponent().getClassName());
        Intent chooser = click(4);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.dalderia.ffma"));
    }

    @Test
    public void offlineMarketsWithoutSavedPricesSayNoDataAndOlderNewsStillOpen() throws Exception {
        File news = new File(Fixtures.FILES, "NewsInfoData/newsInfoData.txt");
        news.getParentFile().mkdirs();
        // Seeds news as if it had been saved earlier, with different text from the portal's, so
        // the test can tell which one is shown.
        Files.write(news.toPath(), "Harbour closed on Sunday\n".getBytes(StandardCharsets.UTF_8));
        // Backdates the file by 2 × 86400000 ms, that is two days, so the news shown offline is
        // older than a day.
        news.setLastModified(System.currentTimeMillis() - 2 * 86400000L);
        // A null active network makes the menu treat the device as offline.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // Market prices with no saved data start no screen and show the no_data dialog instead.
        assertNull(click(0));
        assertEquals(menu.getString(R.string.no_data),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(NewsFlashScreen.class.getName(), click(1).getComponent().getClassName());
        assertEquals("Harbour closed on Sunday", read("NewsInfoData/newsInfoData.txt").trim());
    }
}
