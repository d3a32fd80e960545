/*
 * Robolectric test of the border alert menu. It flips the switches, reads which image each border
 * view shows and compares the saved choices before and after. It also opens the main menu to see
 * the alert's service started. The setup writes the answers and choices the profile screens leave,
 * and resets two static flags so this test does not depend on what an earlier test set.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.Switch;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.IblService;
import com.dalderia.ffma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.coastal.ScreenDialogs;
import app.data.DataWriter;

@RunWith(RobolectricTestRunner.class)
public class IBLAlertMenuScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void settingsAsTheProfileScreensLeaveThem() {
        DataWriter.saveUserResponse("accepted");
        DataWriter.saveUserResponse("verified");
        DataWriter.saveUserChoiceDefault();
        ScreenDialogs.iblToggle = false;
        IblService.serviceRunning = false;
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /**
     * The resource id the view's drawable was created from, so the test can tell the two border
     * images apart.
     */
    private static int shownImage(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSriLankaSwitchTurnsTheBorderAlertOnForTheMenuToStartAndOff() throws Exception {
        IBLAlertMenuScreen screen = Robolectric.buildActivity(IBLAlertMenuScreen.class).setup().get();
        ImageView bangladeshBorder = screen.findViewById(R.id.imageView_iblMenu_bangladesh_border);
        ((Switch) screen.findViewById(R.id.switch_ibl_bangladesh)).performClick();
        assertEquals(R.mipmap.ibl_disabled, shownImage(bangladeshBorder));
        // The choices after the Bangladesh switch, against which the Sri Lanka switch may change
        // only entry 2.
        String[] before = SettingScreenTest.choices();

        ((Switch) screen.findViewById(R.id.switch_ibl_shrilanka)).performClick();
        assertEquals(R.mipmap.ibl_disabled, shownImage(screen.findViewById(R.id.imageView_iblMenu_shrilanka_border)));
        // Entry 2 of the saved choices is the Sri Lanka alert.
        before[2] = "enabled";
        assertArrayEquals(before, SettingScreenTest.choices());

        // back on the main menu, the alert's service starts
        MainMenuScreenTest.openMenu(app);
        // The main menu starts the service because the saved choice is now enabled.
        assertEquals(IblService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ((Switch) screen.findViewById(R.id.switch_ibl_shrilanka)).performClick();
        assertEquals(R.mipmap.ibl_enabled, shownImage(screen.findViewById(R.id.imageView_iblMenu_shrilanka_border)));
        before[2] = "disabled";
        assertArrayEquals(before, SettingScreenTest.choices());
        // Switching back clears the static toggle as well as the saved choice.
        assertFalse(ScreenDialogs.iblToggle);
    }
}
