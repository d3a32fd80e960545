/*
 * Robolectric tests of the government schemes screen. Schemes are saved as title and message pairs
 * and shown one per card in a recycler view, and a share writes a screenshot file. Cards are
 * checked by creating and binding a view holder by hand.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.coastal.ScreenshotUtils;
import app.data.DataWriter;

@RunWith(RobolectricTestRunner.class)
public class GovtSchemeScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theStatesSchemesShowAsTitledCardsAndAreSharedAsAPicture() throws Exception {
        OtherServicesSubMenuScreen services = OtherServicesSubMenuScreenTest.openServices();
        GovtSchemeScreen screen = Robolectric.buildActivity(GovtSchemeScreen.class,
                OtherServicesSubMenuScreenTest.click(services, 2)).setup().get();
        // The header carries the state name, Kerala.
        assertEquals("Kerala", ((TextView) screen.findViewById(R.id.landing_center)).getText());
        RecyclerView cards = screen.findViewById(R.id.rv_newsList);
        assertEquals(2, cards.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = cards.getAdapter().createViewHolder(cards, 0);
        // Binding position 1 shows the second scheme, the housing grants.
        cards.getAdapter().bindViewHolder(holder, 1);
        assertEquals("Housing for fishers", ((TextView) holder.itemView.findViewById(R.id.text_govt_title)).getText());
        assertEquals("Grants for houses of fisher families in coastal villages.",
                ((TextView) holder.itemView.findViewById(R.id.text_govt_message)).getText());

        // as on the news screen, MediaStore and the chooser come after the picture
        screen.shareButton(null);
        // Only the saved picture is checked, as a non-empty file in the screenshot directory.
        assertTrue(new File(ScreenshotUtils.getScreenshotDir(screen), "screenshotgovtScreen.jpg").length() > 0);
    }

    @Test
    public void aSchemeWithABlankTitleIsLeftOutAndTheNextIsShown() throws Exception {
        // Pairs are saved as title, then message, and the first pair has an empty title.
        DataWriter.saveGovtInfo(new ArrayList<>(Arrays.asList("", "Relief during the fishing ban.",
                "Housing for fishers", "Grants for houses of fisher families in coastal villages.")));
        GovtSchemeScreen screen = Robolectric.buildActivity(GovtSchemeScreen.class).setup().get();
        RecyclerView cards = screen.findViewById(R.id.rv_newsList);
        // The blank-titled pair is dropped together with its message, so one card remains and
        // position 0 holds the housing scheme.
        assertEquals(1, cards.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = cards.getAdapter().createViewHolder(cards, 0);
        cards.getAdapter().bindViewHolder(holder, 0);
        assertEquals("Housing for fishers", ((TextView) holder.itemView.findViewById(R.id.text_govt_title)).getText());
        assertEquals("Grants for houses of fisher families in coastal villages.",
                ((TextView) holder.itemView.findViewById(R.id.text_govt_message)).getText());
    }
}
