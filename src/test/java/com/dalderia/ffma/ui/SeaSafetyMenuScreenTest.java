/*
 * Drives the sea safety menu in Robolectric, one list entry at a time. Each click must start the
 * content screen with the topic key in the FOR_CONTENT extra. The content screen is then built
 * from that same intent, and its title and page target are checked. HTML pages must load in the
 * screen's WebView, while the PDF topic must be handed to another app through an ACTION_VIEW
 * intent.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;
import com.dalderia.ffma.Steps;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeaSafetyMenuScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void eachTopicOpensItsPageFromThePortal() throws Exception {
        // The menu intent below is built with the main menu as its context, so the main menu is
        // opened first.
        MainMenuScreen main = Steps.openMainMenu();
        SeaSafetyMenuScreen menu = Robolectric.buildActivity(SeaSafetyMenuScreen.class,
                new Intent(main, SeaSafetyMenuScreen.class)).setup().get();
        ListView topics = menu.findViewById(R.id.sea_safety_menu_list_view);
        // Each row pairs the expected FOR_CONTENT key with the URL-encoded file name the page
        // should load, in list order.
        String[][] expected = {
            {"SAFETY_kits", "Sea%20safety%20kits%20_eng.htm"},
            {"SAFETY_accidents", "SEA%20ACCIDENTS%20AND%20ITS%20FIRST%20AIDS_eng.htm"},
            {"SAFETY_animals", "Sea%20animals%20and%20their%20first%20aid%20procedures%20_Eng.htm"},
            {"COVID_Guide", "MPEDA-COVID-19-Guidelines.pdf"}};
        // Title string resources, index-aligned with the rows of expected.
        int[] titles = {R.string.sea_safety_kits, R.string.sea_safety_accidents, R.string.sea_safety_animals, R.string.covidGuid};
        for (int i = 0; i < expected.length; i++) {
            // The adapter's own row view is passed so the click listener receives a real item
            // view; position and id are both i.
            topics.performItemClick(topics.getAdapter().getView(i, null, topics), i, i);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            Intent page = shadowOf(menu).getNextStartedActivity();
            assertEquals(expected[i][0], page.getStringExtra("FOR_CONTENT"));
            SeaSafetyContentScreen content = Robolectric.buildActivity(SeaSafetyContentScreen.class, page).setup().get();
            assertEquals(menu.getString(titles[i]), ((TextView) content.findViewById(R.id.tvTitle)).getText().toString());
            WebView web = content.findViewById(R.id.webView_seaSafetyContent);
            // For example, i = 0 gives the ffma.server system property followed by
            // "/seasafety/Sea%20safety%20kits%20_eng.htm".
            String url = System.getProperty("ffma.server") + "/seasafety/" + expected[i][1];
            if (url.endsWith(".pdf")) {
                // a WebView shows no PDF: the phone's viewer opens it
                Intent viewer = shadowOf(content).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, viewer.getAction());
                assertEquals(url, viewer.getDataString());
            } else {
                assertEquals(url, shadowOf(web).getLastLoadedUrl());
            }
        }
    }
}
