/*
 * Shows one of four sea-safety guides, chosen in onResume from the FOR_CONTENT extra that
 * SeaSafetyMenuScreen puts on its intent. Each loader picks a page URL by the language display
 * name read once in onCreate, passes it through ServiceLocator.redirect, and loads it in the
 * WebView. The COVID guide in any language but Tamil instead opens a PDF in an outside viewer and
 * closes this screen. On a load error the WebView client hides the page and goes back. Screen
 * analytics are reported once: on the home tap, which sets reportSent, or otherwise in onDestroy.
 */
package com.dalderia.ffma.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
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
import api.ServiceLocator;
import okhttp3.HttpUrl;

public class SeaSafetyContentScreen extends AppCompatActivity {
	
	private WebView webView;
	/**
	 * Replaced from the FOR_CONTENT extra on every onResume; the switch there maps it to a title
	 * and a loader.
	 */
	private String contentKey = "";
	private FirebaseAnalytics analytics;
	/**
	 * Set only after a home tap has reported, so onDestroy does not report the same visit a second
	 * time.
	 */
	private boolean reportSent = false;
	private AppCompatTextView titleView;

	protected static final String TAG = SeaSafetyContentScreen.class.getSimpleName();

	/**
	 * Stays null if the lookup throws; each loader's first matches call then throws, and its catch
	 * shows the toast and goes back.
	 */
	private String language = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sea_safety_content_screen);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		titleView = ((AppCompatTextView) findViewById(R.id.tvTitle));
		titleView.setText(R.string.sea_safety_menu);

		analytics = FirebaseAnalytics.getInstance(this);

		// fetch the language and assign to variable
		try {

			language = MainMenuScreen.getLanguageDisplayName();

		} catch (Exception e3) {
			e3.printStackTrace();
		}

		webView = ((WebView) findViewById(R.id.webView_seaSafetyContent));
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even a stale one, and goes to the network
		// only when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// on a load error, hide the page and leave the screen
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.d("WEB_VIEW_TEST", "error code:" + errorCode);
				try {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// Hidden so the failed page is not shown while the toast appears and
					// onBackPressed closes the screen.
					webView.setVisibility(View.GONE);
					Toast.makeText(SeaSafetyContentScreen.this, "Please try again !\nCheck your device internet connectivity.", Toast.LENGTH_LONG).show();
					onBackPressed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Tamil gets an in-app page; every other language, including a null-safe but unmatched one,
	 * goes to the PDF branch.
	 */
	private void loadCovidGuide() {
		try {

			// matches must cover the whole string, and the pattern means "Tami" followed by any
			// number of "l", so "Tamil" or "tamil" match but "Tamil (India)" does not.
			if (language.matches("^Tamil*") || language.matches("^tamil*")) {
				webView.setVisibility(View.VISIBLE);
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/covid-guidelines-tn.htm")).toString());
			} else {
				webView.setVisibility(View.VISIBLE);
				// a WebView cannot show a PDF, so it goes to the phone's viewer and this screen closes
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/MPEDA-COVID-19-Guidelines.pdf")).toString())));
				// If no app can handle the PDF, startActivity throws and the catch below shows the
				// toast and goes back instead.
				finish();
			}
		} catch (Exception e) {
			Toast.makeText(this, "Please try again !", Toast.LENGTH_SHORT).show();
			onBackPressed();
		}
	}

	/**
	 * Tamil, Telugu and Malayalam have their own pages; any name the patterns do not match, such
	 * as "English" or "Telugu (India)", falls to the English page.
	 */
	private void loadAccidentsGuide() {

		webView.setVisibility(View.VISIBLE);

		try {

			if (language.matches("^Tamil*") || language.matches("^tamil*")) {
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/SEA%20ACCIDENTS%20AND%20ITS%20FIRST%20AIDS_tamil.htm")).toString());
			} else if (language.matches("^Telugu*") || language.matches("^telugu*")) {
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/Sea%20accidents%20first%20aid-telu.htm")).toString());
			} else if (language.matches("^Malayalam*") || language.matches("^malayalam*")) {
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/Sea%20Accidents%20and%20First%20Aids%20-%20Malayalam.htm")).toString());
			} else {
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/SEA%20ACCIDENTS%20AND%20ITS%20FIRST%20AIDS_eng.htm")).toString());// English
			}
		} catch (Exception e) {
			Toast.makeText(this, "Please try again !", Toast.LENGTH_SHORT).show();
			onBackPressed();
		}
	}

	/**
	 * Same language choice as loadAccidentsGuide, with the sea-animal pages.
	 */
	private void loadAnimalsGuide() {

		webView.setVisibility(View.VISIBLE);

		try {
			if (language.matches("^Tamil*") || language.matches("^tamil*")) {
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/Sea%20animals%20and%20their%20first%20aid%20procedures%20_tamil.htm")).toString());
			} else if (language.matches("^Telugu*") || language.matches("^telugu*")) {
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/Sea%20animal%20dangers-tel.docx.htm")).toString());
			} else if (language.matches("^Malayalam*") || language.matches("^malayalam*")) {
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/Sea%20Accidents%20due%20to%20Sea%20Animals%20and%20First%20Aids%20-%20Malayalam.htm")).toString());
			} else {
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/Sea%20animals%20and%20their%20first%20aid%20procedures%20_Eng.htm")).toString());
			}
		} catch (Exception e) {
			Toast.makeText(this, "Please try again !", Toast.LENGTH_SHORT).show();
			onBackPressed();
		}
	}

	/**
	 * Same language choice as loadAccidentsGuide, with the safety-kit pages.
	 */
	private void loadSafetyKitsGuide() {

		webView.setVisibility(View.VISIBLE);

		try {

			if (language.matches("^Tamil*") || language.matches("^tamil*")) {
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/Sea%20safety%20kits%20_tam.htm")).toString());
			} else if (language.matches("^Telugu*") || language.matches("^telugu*")) {
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/Sea%20Safety-tel.htm")).toString());// telugu
			} else if (language.matches("^Malayalam*") || language.matches("^malayalam*")) {
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/Sea%20Safety%20Kit%20-%20Malayalam.htm")).toString());
			} else {
				webView.loadUrl(ServiceLocator.redirect(HttpUrl.get("http://203.0.113.10/seasafety/Sea%20safety%20kits%20_eng.htm")).toString());
			}
		} catch (Exception e) {
			Toast.makeText(this, "Please try again !", Toast.LENGTH_SHORT).show();
			onBackPressed();
		}
	}


	/**
	 * Reads the user fields from MainMenuScreen's static values at call time, sends them once as a
	 * "CustomReport" event, then sets the same values as user properties.
	 */
	public void reportScreenAnalytics() {

		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", "Sea Safety");
		bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
		bundle.putString("UserState", MainMenuScreen.analyticsState);
		bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
		bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
		bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
		// The version is a fixed string here, sent both in the event and as a property.
		bundle.putString("UserVersion", "5.6");
		analytics.logEvent("CustomReport", bundle);

		// Set mandatory user properties
		analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
		analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
		analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
		analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
		analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
		analytics.setUserProperty("UserVersion", "5.6");
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sos, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// A reporting failure is caught so that super.onDestroy below still runs.
		try {
			// Example: leaving by system back or by the load-error path leaves reportSent false,
			// so the report is sent here; leaving by the home tap has already reported.
			if (!reportSent) {
				reportScreenAnalytics();
			}
			Logger.debug(TAG, "SEA SAFTRY::onDestroy");
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
		super.onDestroy();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {

			// If reporting throws, reportSent stays false and onBackPressed is skipped, but the
			// tap is still consumed.
			try {
				reportScreenAnalytics();
				reportSent = true;
				onBackPressed();
				return true;
			}catch (Exception e) {
				e.printStackTrace();
			}
			return true;

		} else if (id != R.id.img_sos) {
			return super.onOptionsItemSelected(item);
		}
		new SosManager(this, this).onSosButtonTap();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen reloads the page (or, for the COVID
		// PDF, starts the viewer again).
		Bundle extras = getIntent().getExtras();
		contentKey = extras.getString("FOR_CONTENT");
		// A key that matches no case keeps the sea_safety_menu title and loads nothing.
		switch (contentKey) {
		case "SAFETY_kits":
			titleView.setText(R.string.sea_safety_kits);
			loadSafetyKitsGuide();
			break;
		case "SAFETY_animals":
			titleView.setText(R.string.sea_safety_animals);
			loadAnimalsGuide();
			break;
		case "SAFETY_accidents":
			titleView.setText(R.string.sea_safety_accidents);
			loadAccidentsGuide();
			break;
		case "COVID_Guide":
			titleView.setText(R.string.covidGuid);
			loadCovidGuide();
			break;
		}
	}
}
