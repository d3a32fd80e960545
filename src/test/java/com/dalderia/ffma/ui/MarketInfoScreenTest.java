/*
 * Robolectric tests for the market screen opened from the first item of the other-services menu.
 * Choosing a market in the spinner fills a table from the portal's fish-market records, one row
 * per fish after a header row. Each test waits for that table, then reads it row by row through
 * row, which joins a row's cells with single spaces. The second test first puts an extra record
 * into the portal's data, so one fish has prices in two units.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarketInfoScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void aMarketsPricesFillTheTableUnderTheirUnit() throws Exception {
        // The screen is built from the intent the services menu starts for its first item, so it
        // opens as it would from there.
        OtherServicesSubMenuScreen services = OtherServicesSubMenuScreenTest.openServices();
        MarketInfoScreen screen = Robolectric.buildActivity(MarketInfoScreen.class,
                OtherServicesSubMenuScreenTest.click(services, 0)).setup().get();
        TableLayout table = screen.findViewById(R.id.marketTable);
        Spinner markets = screen.findViewById(R.id.spinner_coast);
        markets.setSelection(1); // Fort Kochi
        // The prices arrive in the background; the loop idles the looper and waits up to 100 × 50
        // ms = 5 s for the header and two fish rows.
        for (int wait = 0; wait < 100 && table.getChildCount() < 3; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(3, table.getChildCount());
        // A dash marks a unit with no price; Sardine has only a per-kilogram price of 180.
        assertEquals("Sardine 180 - - -", row(table, 1));
        assertEquals("Mackerel - 3400 - -", row(table, 2));
        assertEquals("Source : Fort Kochi fish market", ((TextView) screen.findViewById(R.id.source)).getText());

        // Position 0 is not a market, so the table is hidden and the no-market note shows.
        markets.setSelection(0); // the no-market entry
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.marketnot).getVisibility());
        assertEquals(View.INVISIBLE, table.getVisibility());
    }

    @Test
    public void aFishSoldByTwoUnitsShowsBothPricesInItsOneRow() throws Exception {
        // Fort Kochi also lists sardines by the box, ahead of its sardines by the kilogram
        ForecastSupport.replaceInRecords(portal.data, "fish-market-details-lan", "\"records\": [",
                "\"records\": [{\"market_landing_id\": \"3011\", \"Fish Details\": \"fish\", \"Fish Name\": \"Sardine\","
                        + " \"Fish Regional Name\": \"S\", \"Fish ID\": \"1\", \"Fish Market Unit\": \"Per Box\", \"Source\": \"Fort Kochi fish market\","
                        + " \"Per Kg price\": \"0\", \"Per Box price\": \"2600\", \"Per count Price\": \"0\", \"Per Kodai price\": \"0\"},");
        OtherServicesSubMenuScreen services = OtherServicesSubMenuScreenTest.openServices();
        MarketInfoScreen screen = Robolectric.buildActivity(MarketInfoScreen.class,
                OtherServicesSubMenuScreenTest.click(services, 0)).setup().get();
        TableLayout table = screen.findViewById(R.id.marketTable);
        ((Spinner) screen.findViewById(R.id.spinner_coast)).setSelection(1); // Fort Kochi
        for (int wait = 0; wait < 100 && table.getChildCount() < 3; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ForecastSupport.settle();
        assertEquals(3, table.getChildCount());
        // Both sardine records end up on one row: 180 per kilogram in the second cell and 2600 per
        // box in the third.
        assertEquals("Sardine 180 2600 - -", row(table, 1));
        assertEquals("Mackerel - 3400 - -", row(table, 2));
    }

    private static String row(TableLayout table, int index) {
        // Each row is cast to TableRow and each of its cells to TextView; row 0 is the header.
        TableRow row = (TableRow) table.getChildAt(index);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // A space goes before every cell except the first, so the cells come out separated by
            // single spaces.
            text.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        }
        return text.toString();
    }
}
