/*
 * Checks that each settings switch writes its choice to userchoice.txt only after its confirmation
 * dialog is answered, and that the language and SOS rows open their screens. Setup writes the
 * accepted and verified responses and the default choices through DataWriter, so the file exists
 * before any screen opens. choices() reads the file back as lines, and answer() clicks a dialog
 * button and drains the main looper. After each confirmed change the settings screen restarts, and
 * a freshly built screen must show the flipped switch.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Switch;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.coastal.FileLines;
import app.data.DataWriter;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    @Before
    public void settingsAsTheProfileScreensLeaveThem() {
        DataWriter.saveUserResponse("accepted");
        DataWriter.saveUserResponse("verified");
        DataWriter.saveUserChoiceDefault();
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /**
     * Lines of ProfileData/userchoice.txt; the array index is the line position each switch
     * writes.
     */
    static String[] choices() {
        return FileLines.readLinesFromFile("userchoice.txt", Fixtures.FILES + "/ProfileData");
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs the work the button click posts, so the file is written
        // before the next assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSwitchSavesItsChoiceOnTheLineItsReadersRead() {
        // switches, lines, switched and defaults are index-aligned: switch i writes switched[i] or
        // defaults[i] on line lines[i].
        int[] switches = {R.id.switch_vibration, R.id.switch_notification, R.id.switch_temperature,
                R.id.switch_distance, R.id.switch_water_current};
        // read by FirebaseNotificationService (3, 4), the map screens (6) and OSFDataDisplayScreen (7)
        int[] lines = {3, 4, 5, 6, 7};
        String[] switched = {"enabled", "disabled", "F", "Nms", "Cms"};
        String[] defaults = {"disabled", "enabled", "C", "Kms", "Nms"};
        for (int i = 0; i < switches.length; i++) {
            SettingScreen screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
            Switch toggle = screen.findViewById(switches[i]);
            // The state is taken before clicking, to show that the click alone does not change it.
            boolean shown = toggle.isChecked();
            assertEquals(defaults[i], choices()[lines[i]]);

            toggle.performClick();
            assertEquals("the switch waits for the answer", shown, toggle.isChecked());
            // Declining leaves the line at its default.
            answer(AlertDialog.BUTTON_NEGATIVE);
            assertEquals(defaults[i], choices()[lines[i]]);

            toggle.performClick();
            answer(AlertDialog.BUTTON_POSITIVE);
            assertEquals(switched[i], choices()[lines[i]]);
            // A confirmed change restarts the settings screen.
            assertEquals(SettingScreen.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // A fresh screen reads the file, so its switch must show the flipped state.
            Switch reopened = Robolectric.buildActivity(SettingScreen.class).setup().get().findViewById(switches[i]);
            assertEquals(!shown, reopened.isChecked());
        }
        assertEquals("disabled", choices()[2]);
    }

    @Test
    public void theRowsOpenTheLanguageChoiceAndTheSosSettings() {
        SettingScreen screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
        // The row handlers ignore their view argument, so null is passed.
        screen.changeLanguage(null);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LanguageSelectionScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The static flag tells the splash and language flow that the language choice came from
        // the settings.
        assertTrue(SplashScreen.openedFromSettings);

        screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
        screen.openSosConfiguration(null);
        assertEquals(SOSConfigurationScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Back from the settings leads to the settings submenu.
        screen.onBackPressed();
        assertEquals(SettingsSubMenuScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
