/*
 * Shows the privacy policy page in a WebView and returns to the settings submenu on back, home or
 * a load error. A load error hides the WebView, shows a toast and calls onBackPressed. onDestroy
 * sends one analytics event built from MainMenuScreen's static user values. Both onBackPressed and
 * backScreen call finish(), so leaving by either route leads to that report.
 */
package com.dalderia.ffma.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import app.coastal.SosManager;
import app.support.Logger;

public class PrivacyPolicyScreen extends AppCompatActivity {
    protected static final String screenTag = "PrivacyPolicyScreen";
    private WebView webView;
    private AppCompatTextView titleView;
    private FirebaseAnalytics analytics;

    /**
     * The event carries only the screen name and user fields, with no time spent. The same user
     * fields are also set as user properties.
     */
    public void sendScreenReport() {
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "Privacy Policy");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        analytics.logEvent("CustomReport", bundle);
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

    /**
     * Same steps as onBackPressed: it sets SplashScreen.skipMainMenu before opening the settings
     * submenu.
     */
    public void backScreen(View view) {
        try {
            SplashScreen.skipMainMenu = true;
            Intent intent = new Intent(PrivacyPolicyScreen.this, SettingsSubMenuScreen.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Logger.debug(screenTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            SplashScreen.skipMainMenu = true;
            Intent intent = new Intent(PrivacyPolicyScreen.this, SettingsSubMenuScreen.class);
            startActivity(intent);
            finish();

        } catch (Exception e) {
            Logger.debug(screenTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy_screen);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        titleView = (AppCompatTextView) findViewById(R.id.tvTitle);
        titleView.setText(R.string.privacy_policy);
        analytics = FirebaseAnalytics.getInstance(this);
        webView = (WebView) findViewById(R.id.webView_privacyPolicy);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(1);
        // The client is installed in onCreate, before onResume loads the URL, so load errors from
        // the first load reach this handler.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("WEB_VIEW_TEST", "error code:" + errorCode);
                try {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    webView.setVisibility(View.GONE);
                    Toast.makeText(PrivacyPolicyScreen.this, "Please try again !\nCheck your device internet connectivity.", Toast.LENGTH_LONG).show();
                    // onBackPressed opens the settings submenu and finishes this screen, so
                    // onDestroy still sends the report after an error.
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sos, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            // The report is sent before super.onDestroy. If sending throws, both super.onDestroy
            // and the log line are skipped.
            sendScreenReport();
            super.onDestroy();
            Logger.debug(screenTag, "SEA SAFTRY::onDestroy");
        } catch (Exception e) {
            Logger.debug(screenTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                try {
                    // Home relies on onDestroy to send the report after onBackPressed
                    // finishes the screen.
                    onBackPressed();
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // on failure, falls through to the SOS action
            case R.id.img_sos:
                new SosManager(this, this).onSosButtonTap();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded on every resume, not only on create, so returning to this screen reloads the
        // page.
        webView.loadUrl("https://www.policy-host.example/privacy_policy.html");
    }
}
