/*
 * Robolectric test of the login screen. A wrong password only shows a validation toast. The right
 * one opens the profile screen and records the account as registered and verified in the profile
 * files.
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

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theAccountLogsInAsVerifiedAndOpensTheProfile() throws Exception {
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // The same user name serves both attempts; only the password changes.
        type(screen, R.id.usernameInput, "demo");
        type(screen, R.id.passwordInput, "wrong");
        click(screen, R.id.loginButton);
        assertEquals(screen.getString(R.string.msg_validate_user), ShadowToast.getTextOfLatestToast());
        // No screen starts on a failed login.
        assertNull(shadowOf(screen).getNextStartedActivity());

        type(screen, R.id.passwordInput, "DEMO_PASSWORD_PLACEHOLDER");
        click(screen, R.id.loginButton);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProfileCreationScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("VerifyNumberScreen", next.getStringExtra("activity"));
        // The registered id file's first line is the account's number.
        assertTrue(read("ProfileData/userRegisteredId.txt").startsWith("5550100000\n"));
        // "verified" is appended as the last line of the choice file, which the language screen
        // reads when routing.
        assertTrue(read("ProfileData/userchoice.txt").endsWith("verified\n"));
    }
}
