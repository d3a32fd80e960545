/*
 * Opens the news screen through the intent that the other-services menu builds for its second
 * entry. It checks the district shown and the single news item from the fixture portal. It then
 * has the screen draw itself into a JPEG in the screenshot folder and checks that the picture is
 * not empty.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;

import app.coastal.ScreenshotUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsFlashScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theDistrictsNewsAreListedAndSharedAsAPicture() throws Exception {
        OtherServicesSubMenuScreen services = OtherServicesSubMenuScreenTest.openServices();
        // OtherServicesSubMenuScreenTest.click returns the intent for entry 1, counted from 0. The
        // news screen is started with that intent, so it receives the same extras as in the app.
        NewsFlashScreen screen = Robolectric.buildActivity(NewsFlashScreen.class,
                OtherServicesSubMenuScreenTest.click(services, 1)).setup().get();
        assertEquals("Ernakulam", ((TextView) screen.findViewById(R.id.landing_center)).getText());
        RecyclerView list = screen.findViewById(R.id.rv_newsList);
        assertEquals(1, list.getAdapter().getItemCount());
        // Creating and binding a holder by hand reads the first item's text without needing a
        // layout pass.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals("Kochi harbour dredging ends; all berths open from Monday.",
                ((TextView) holder.itemView.findViewById(R.id.text_news)).getText().toString());

        // the screen is drawn into a picture; handing it to MediaStore and the share chooser
        // then needs an image decoder that Robolectric's legacy graphics lack
        screen.shareButton(null);
        File picture = new File(ScreenshotUtils.getScreenshotDir(screen), "screenshotnewsScreen.jpg");
        assertTrue(picture.length() > 0);
    }
}
