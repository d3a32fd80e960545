/*
 * Checks that the privacy-policy screen loads its policy URL into the WebView. When the
 * WebViewClient reports a host-lookup failure for that URL, the screen hides the page, shows a
 * connectivity toast and starts the settings submenu. The test raises the error by calling the
 * client's onReceivedError directly through the shadow.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.dalderia.ffma.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyScreenTest {

    @Test
    public void showsThePolicyPageOrGoesBackWhenItCannotLoad() {
        PrivacyPolicyScreen screen = Robolectric.buildActivity(PrivacyPolicyScreen.class).setup().get();
        WebView page = screen.findViewById(R.id.webView_privacyPolicy);
        String policy = "https://www.policy-host.example/privacy_policy.html";
        assertEquals(policy, shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "host not found", policy);
        assertEquals(View.GONE, page.getVisibility());
        assertEquals("Please try again !\nCheck your device internet connectivity.", ShadowToast.getTextOfLatestToast());
        assertEquals(SettingsSubMenuScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
