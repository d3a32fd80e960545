/*
 * Robolectric tests of the language screen. Picking a language from the spinner applies its
 * locale, then routes on the lines of ProfileData/userchoice.txt and on whether
 * UserInfoData/userProfile.txt exists. The result is the disclaimer, phone verification, the user
 * form or a profile screen. The setup marks this as an app start, not a change made from the
 * settings, and grants the permissions the screen requests, so no prompt interrupts the flow.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.ui.StartSteps.choose;
import static com.dalderia.ffma.ui.StartSteps.click;
import static com.dalderia.ffma.Fixtures.read;
import static com.dalderia.ffma.ui.StartSteps.withText;
import static com.dalderia.ffma.Fixtures.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.dalderia.ffma.AppStart;
import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.coastal.LocaleHelper;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionScreenTest {

    @Before
    public void startAfresh() {
        // a start of the app, not a language change from the settings
        SplashScreen.openedFromSettings = false;
        // the user answered the screen's permission request on an earlier start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void aChosenLanguageIsAppliedAndTheAcceptedDisclaimerLeadsToVerification() throws Exception {
        // Also cleared at the start, so no choice left by an earlier run can skip the disclaimer.
        Fixtures.removeAppFiles();
        // The screen AppStart.follow(3) lands on; the cast holds only while that is the language
        // screen.
        LanguageSelectionScreen screen = (LanguageSelectionScreen) AppStart.follow(3);

        choose(screen, R.id.spinner_language, 2); // Tamil
        // The choice is both stored and applied to the screen's configuration.
        assertEquals("ta", LocaleHelper.getLanguage(screen));
        assertEquals("ta", screen.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // With no saved acceptance the screen waits on the disclaimer instead of moving on.
        assertNull(shadowOf(screen).getNextStartedActivity());
        PopupWindow disclaimer = disclaimer();
        assertTrue(disclaimer.isShowing());

        // Accepting saves the answer and moves straight on to verification.
        click(withText(disclaimer.getContentView(), "Accept"));
        assertEquals("accepted", read("ProfileData/userchoice.txt").trim());
        assertEquals(FirebaseMobileVerification1.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStoredChoiceDecidesTheNextScreen() throws Exception {
        // declined before: the disclaimer shows again
        write("ProfileData/userchoice.txt", "rejected\n");
        LanguageSelectionScreen screen = (LanguageSelectionScreen) AppStart.follow(3);
        choose(screen, R.id.spinner_language, 1);
        // "rejected" counts as no acceptance, so nothing starts.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(disclaimer().isShowing());

        // accepted, not verified yet: the phone verification
        write("ProfileData/userchoice.txt", "accepted\n");
        assertEquals(FirebaseMobileVerification1.class.getName(), nextAfterChoosing(1).getComponent().getClassName());

        // verified, no user information yet: the user information form
        write("ProfileData/userchoice.txt", "accepted\nverified\n");
        assertEquals(UserInformationScreen.class.getName(), nextAfterChoosing(1).getComponent().getClassName());

        // verified with user information: the profile screen of the language
        write("UserInfoData/userProfile.txt", "Joseph Antony\n9400000001\nMale\nKerala\nErnakulam\n");
        Intent english = nextAfterChoosing(1);
        assertEquals(ProfileCreationScreen.class.getName(), english.getComponent().getClassName());
        assertEquals("RgnLangScr", english.getStringExtra("activity"));
        // Position 4 leads to the regional profile screen instead.
        assertEquals(ProfileCreationRegionalScreen.class.getName(), nextAfterChoosing(4).getComponent().getClassName());
    }

    @Test
    public void odiaIsAppliedAfterTheOdishaSplash() throws Exception {
        write("ProfileData/userchoice.txt", "accepted\nverified\n");
        // Accepted and verified with no user information, so the user form follows the splash.
        LanguageSelectionScreen screen = Robolectric.buildActivity(LanguageSelectionScreen.class).setup().get();
        // Position 9 is Odia, which first shows a splash dialog.
        choose(screen, R.id.spinner_language, 9);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // Nothing starts while the splash is showing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Five seconds of looper time let the splash's delayed close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(splash.isShowing());
        // The locale is applied once the splash closes, together with the next screen.
        assertEquals("or", LocaleHelper.getLanguage(screen));
        assertEquals(UserInformationScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBackKeyLeavesTheApp() {
        LanguageSelectionScreen screen = Robolectric.buildActivity(LanguageSelectionScreen.class).setup().get();
        // A full press, down then up.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        // Leaving goes to the home screen rather than back through earlier screens.
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * The disclaimer is a PopupWindow, so it is read from the application's shadow, not from the
     * dialog list.
     */
    private static PopupWindow disclaimer() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Intent nextAfterChoosing(int position) {
        // the splash's flags stay as the first launch and the last choice left them, as in one run of the app
        LanguageSelectionScreen screen = Robolectric.buildActivity(LanguageSelectionScreen.class).setup().get();
        choose(screen, R.id.spinner_language, position);
        // Choosing finishes the screen whenever it starts another.
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }
}
