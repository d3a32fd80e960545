/*
 * Tests that each row of the OSF sub-menu opens the expected screen and sets the static fields
 * that screen or menu reads. tap builds a fresh menu, clicks one row and checks that the menu
 * finishes, and opened reads the class of the activity it started. The fields are static, so each
 * assertion reads the state left by the most recent tap.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OsfSubMenuScreenTest {

    @After
    public void removeAppFiles() {
        // Deletes what the app wrote to its files, so the next test starts with nothing saved.
        Fixtures.removeAppFiles();
    }

    private static Activity tap(int row) {
        // A new menu is built for every tap, so no row click sees an earlier click's activity.
        Activity menu = Robolectric.buildActivity(OsfSubMenuScreen.class).setup().get();
        shadowOf((ListView) menu.findViewById(R.id.osf_list_view)).performItemClick(row);
        assertTrue(menu.isFinishing());
        return menu;
    }

    private static String opened(Activity menu) {
        // Robolectric returns null here when nothing was started, so a row that opens no screen
        // fails on the getComponent call.
        Intent next = shadowOf(menu).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreenWithItsFlags() {
        assertEquals(OSFDataDisplayScreen.class.getName(), opened(tap(0)));
        assertTrue("wave and wind", OSFDataDisplayScreen.isSecondSectionShown);
        assertFalse(OSFDataDisplayScreen.audioHelpEnabled);

        assertEquals(OSFDataDisplayScreen.class.getName(), opened(tap(1)));
        assertFalse("sea temperature and current", OSFDataDisplayScreen.isSecondSectionShown);
        assertTrue(OSFDataDisplayScreen.audioHelpEnabled);

        assertEquals(WeatherMapScreen.class.getName(), opened(tap(2)));
        // The stored index is one more than the tapped row: row 2 leaves 3 and row 3 leaves 4.
        assertEquals(3, OsfSubMenuScreen.selectedIndex);
        assertEquals(TidalDataDisplayScreen.class.getName(), opened(tap(3)));
        assertEquals(4, OsfSubMenuScreen.selectedIndex);
    }
}
