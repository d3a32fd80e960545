package com.dalderia.ffma;

import static org.junit.Assert.assertEquals;

import com.dalderia.ffma.ui.LanguageSelectionScreen;
import com.dalderia.ffma.ui.MainMenuScreen;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static final File PROFILE = new File("/data/data/com.dalderia.ffma/files/ProfileData/profileInfo.txt");

    @After
    public void removeProfile() {
        PROFILE.delete();
    }

    @Test
    public void aFreshInstallOpensTheLanguageChoice() throws Exception {
        PROFILE.delete();
        assertEquals(LanguageSelectionScreen.class, AppStart.follow(3).getClass());
    }

    @Test
    public void aSavedProfileOpensTheMainMenu() throws Exception {
        PROFILE.getParentFile().mkdirs();
        // as profile creation saves it: language, state, district, landing centre, phone, centre id,
        // then the district's centres, a "\n" line, and their ids
        Files.write(PROFILE.toPath(), "English\nKerala\nErnakulam\nFort Kochi\n9400000001\n3011\nFort Kochi\n\\n\n3011"
                .getBytes(StandardCharsets.UTF_8));
        assertEquals(MainMenuScreen.class, AppStart.follow(3).getClass());
    }
}
