/*
 * Opens the About screen and checks that its fourth text block shows the rendered HTML string. It
 * also checks that back press returns to the main menu with clear-top and single-top set.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void showsTheAboutTextAndGoesBackToTheMenu() {
        AboutScreen screen = Robolectric.buildActivity(AboutScreen.class).setup().get();
        // Compares against the rendered form of the string, so the screen must show it as text,
        // not as raw markup.
        assertEquals(Html.fromHtml(screen.getString(R.string.about_content4)).toString(),
                ((TextView) screen.findViewById(R.id.about_Title_4)).getText().toString());

        screen.onBackPressed();
        Intent menu = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainMenuScreen.class.getName(), menu.getComponent().getClassName());
        // Exact equality, so any further flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, menu.getFlags());
    }
}
