/*
 * Robolectric tests of phone-number sign-in. A number is typed and sent, the code is read from the
 * PhoneAuthProvider log and typed back, and the screen started next is checked. A known number
 * saves the user's files and opens profile creation, and an unknown one goes to user information.
 * A short number or a wrong code goes nowhere.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.ui.StartSteps.click;
import static com.dalderia.ffma.Fixtures.read;
import static com.dalderia.ffma.ui.StartSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMobileVerification1Test {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void aVerifiedNumberOfAKnownUserSavesTheUserAndOpensTheProfile() throws Exception {
        Intent next = verify(open(), "9400000001");

        assertEquals(ProfileCreationScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("VerifyNumberScreen", next.getStringExtra("activity"));
        // The checks cover the saved registration id, the verified choice, and the profile lines
        // of the known user.
        assertTrue(read("ProfileData/userRegisteredId.txt").startsWith("9400000001\n"));
        assertTrue(read("ProfileData/userchoice.txt").endsWith("verified\n"));
        assertTrue(read("UserInfoData/userProfile.txt").startsWith("Joseph Antony\n9400000001\nMale\nKerala\nErnakulam\nFisher\n"));
    }

    @Test
    public void aWrongCodeStaysAndANewNumberGoesToTheUserInformation() throws Exception {
        FirebaseMobileVerification1 screen = open();
        type(screen, R.id.phoneInput, "94000");
        click(screen, R.id.submitButton);
        // Five digits fail validation and show the phone-number message without reaching the code
        // step.
        assertEquals(screen.getString(R.string.msg_validate_phonenum), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.phoneInput, "9400000003");
        click(screen, R.id.submitButton);
        type(screen, R.id.otpInput, "wrong");
        click(screen, R.id.verifyButton);
        // A wrong code starts no activity, so the screen stays where it is.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A fresh screen runs the real verification of the same number.
        Intent next = verify(open(), "9400000003");
        assertEquals(UserInformationScreen.class.getName(), next.getComponent().getClassName());
    }

    private static FirebaseMobileVerification1 open() {
        // the language screen, which opens this one, leaves the chosen language here
        LanguageSelectionScreen.selectedLanguage = "English";
        return Robolectric.buildActivity(FirebaseMobileVerification1.class).setup().get();
    }

    /** Sends the number, types the code the sign-in stand-in logged, and answers the next screen. */
    private static Intent verify(FirebaseMobileVerification1 screen, String number) throws Exception {
        // The log is cleared so that entry 0 for the tag is the message of this send, not one from
        // an earlier send.
        ShadowLog.clear();
        type(screen, R.id.phoneInput, number);
        click(screen, R.id.submitButton);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.otpLayout).getVisibility());
        String logged = ShadowLog.getLogsForTag("PhoneAuthProvider").get(0).msg;
        // The code is the last six characters of that logged message.
        type(screen, R.id.otpInput, logged.substring(logged.length() - 6));
        click(screen, R.id.verifyButton);
        return StartSteps.next(screen);
    }
}
