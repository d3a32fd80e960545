/*
 * Checks which screen the app's start sequence lands on: the language choice when no app files
 * exist, and the main menu once a profile is saved. Removing the files after each test keeps a
 * saved profile from leaking into the other case.
 */
package com.dalderia.ffma;

import static org.junit.Assert.assertEquals;

import com.dalderia.ffma.ui.LanguageSelectionScreen;
import com.dalderia.ffma.ui.MainMenuScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void aFreshInstallOpensTheLanguageChoice() throws Exception {
        Fixtures.removeAppFiles();
        assertEquals(LanguageSelectionScreen.class, AppStart.follow(3).getClass());
    }

    @Test
    public void aSavedProfileOpensTheMainMenu() throws Exception {
        Fixtures.saveProfile(RuntimeEnvironment.getApplication());
        assertEquals(MainMenuScreen.class, AppStart.follow(3).getClass());
    }
}
