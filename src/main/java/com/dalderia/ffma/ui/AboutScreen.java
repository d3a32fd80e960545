/*
 * Shows an About screen whose text blocks come from HTML-formatted string resources, and measures
 * how long the user stays on it. onResume stamps resumeTime, onPause adds the elapsed seconds to a
 * static list, and reportUsage hands both to TimeSpentTracker. reportUsage then writes a log line
 * through DataWriter and sends a Firebase event and user properties built from MainMenuScreen's
 * static analytics fields. The back button, system back and action bar home each report and then
 * return to MainMenuScreen. onDestroy reports only when none of these has already done so.
 */
package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.data.DataWriter;
import app.support.Logger;

import app.coastal.DateUtil;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;

@SuppressLint("SimpleDateFormat")
public class AboutScreen extends AppCompatActivity {
	private TextView aboutTitle;
	private TextView aboutTitle1;
	private TextView aboutTitle2;
	private TextView aboutTitle2Sub;
	private TextView aboutTitle3;
	private TextView aboutTitle4;
	private TextView aboutTitleNew;
	private TextView aboutTitleNew1;

	/**
	 * These are static, so they are shared by every instance of this activity in the process.
	 * resumeTime stays null until the first onResume.
	 */
	private static Date resumeTime;
	private static Date pauseTime;
	/**
	 * Gains one entry per pause and is kept across instances because it is static.
	 */
	private static ArrayList<Integer> sessionDurations = new ArrayList<Integer>();

	private FirebaseAnalytics analytics;

	/**
	 * Set inside reportUsage right after the log line is saved. A report cut short by a later
	 * exception still counts as done for onDestroy.
	 */
	private boolean usageReported = false;

	protected static final String TAG = AboutScreen.class.getSimpleName();

	/**
	 * Must run after setContentView, because findViewById resolves these ids against the inflated
	 * activity_about layout.
	 */
	public void initScreen() {
		analytics = FirebaseAnalytics.getInstance(this);
		Log.d(TAG, "InitScreen");

		aboutTitle = (TextView) findViewById(R.id.about_Title);
		aboutTitleNew = (TextView) findViewById(R.id.about_Title_new);
		aboutTitleNew1 = (TextView) findViewById(R.id.about_Title_new1);

		aboutTitle1 = (TextView) findViewById(R.id.about_Title_1);
		aboutTitle2 = (TextView) findViewById(R.id.about_Title_2);
		aboutTitle2Sub = (TextView) findViewById(R.id.about_Title_2_1);
		aboutTitle3 = (TextView) findViewById(R.id.about_Title_3);
		aboutTitle4 = (TextView) findViewById(R.id.about_Title_4);

		// setting content from strings.xml and format with html tags
		aboutTitle.setText(Html.fromHtml(getString(R.string.about_content)));
		aboutTitleNew.setText(Html.fromHtml(getString(R.string.about_content_new)));
		aboutTitleNew1.setText(Html.fromHtml(getString(R.string.about_content_new1)));

		aboutTitle1.setText(Html.fromHtml(getString(R.string.about_content1)));
		aboutTitle2.setText(Html.fromHtml(getString(R.string.about_content2)));
		aboutTitle2Sub.setText(Html.fromHtml(getString(R.string.about_content2_1)));
		aboutTitle3.setText(Html.fromHtml(getString(R.string.about_content3)));
		aboutTitle4.setText(Html.fromHtml(getString(R.string.about_content4)));
	}

	public void reportUsage() {
		String timeSpent = TimeSpentTracker.computeTimeSpent(resumeTime, sessionDurations);
		// Builds one line such as "<timestamp> --- New Entry -----   About *** lang *** state ***
		// district *** coast *** phone *** 12.5", followed by a newline.
		String analyticsData = DateUtil.getCurrentTimestamp() + " --- New Entry -----   "	+ "About" + " *** " + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState
				+ " *** " + MainMenuScreen.analyticsDistrict + " *** " + MainMenuScreen.analyticsCoast + " *** "
				+ MainMenuScreen.analyticsPhone + " *** " + timeSpent + "\n";
		DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, analyticsData);
		usageReported = true;
		// timeSpent must be numeric text. A NumberFormatException reaches the caller's catch after
		// the log is already written and usageReported is already true.
		Float time = Float.parseFloat(timeSpent);
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", "About");
		bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
		bundle.putString("UserState", MainMenuScreen.analyticsState);
		bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
		bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
		bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
		bundle.putString("UserVersion", "5.6");
		bundle.putFloat("TimeSpent", time);
		analytics.logEvent("CustomReport", bundle);

		// These user properties stay on the analytics instance and are attached to events logged
		// later, not only to the one above.
		analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
		analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
		analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
		analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
		analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
		analytics.setUserProperty("UserVersion", "5.6");
	}

	/**
	 * Runs the same steps as onBackPressed. The View parameter lets it act as a click handler.
	 */
	public void backScreen(View view) {
		try {
			SplashScreen.skipMainMenu = true;
			reportUsage();
			Intent intent = new Intent(AboutScreen.this, MainMenuScreen.class);
			// With CLEAR_TOP and SINGLE_TOP, an existing MainMenuScreen in the task is reused and
			// the activities above it are removed, instead of a new copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			// finish leads to onDestroy, which sees usageReported already true and does not report
			// twice.
			finish();
		} catch (Exception e) {
			System.out.println("application crashed...................");
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		try {
			SplashScreen.skipMainMenu = true;
			reportUsage();
			Intent intent = new Intent(AboutScreen.this, MainMenuScreen.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			System.out.println("application crashed...................");
			e.printStackTrace();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// custom action bar.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// set title of the screen.
		AppCompatTextView titleTextView = (AppCompatTextView) findViewById(R.id.tvTitle);
		titleTextView.setText(R.string.about_title);

		// Exceptions from initScreen are caught and printed, so a failing lookup leaves the text
		// partly filled instead of ending the activity.
		try {
			Logger.debug(TAG, "onCreate");
			initScreen();
		} catch (Exception e) {
			System.out.println("application crashed.................");
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sos, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		try {
			// Reports only if the back handlers have not already called reportUsage.
			if (!usageReported) {
				reportUsage();
			}
			Logger.debug(TAG, "AboutScr:onDestroy");
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
		super.onDestroy();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch (id) {
		// The up arrow goes through onBackPressed, so it reports and navigates exactly like system
		// back.
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.img_sos:
				// Check for the SOS option selected from the about screen.
				new SosManager(this, this).onSosButtonTap();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		try {
			pauseTime = Calendar.getInstance().getTime();
			// Integer division truncates to whole seconds. For example, resume at 10:00:00.000 and
			// pause at 10:02:05.900 gives 125900 ms, which becomes 125.
			int sessionDuration = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
			sessionDurations.add(sessionDuration);
			Logger.debug(TAG, "AboutScr:onPause");
			super.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onRestart, onStart and onStop only log and defer to the superclass.
	 */
	@Override
	public void onRestart() {
		Logger.debug(TAG, "AboutScr:onRestart");
		super.onRestart();

	}

	@Override
	public void onResume() {
		try {
			// Overwritten on every resume, so it marks only the start of the latest visible
			// stretch.
			resumeTime = Calendar.getInstance().getTime();
			System.out.println("resume time is............. " + resumeTime);
			Logger.debug(TAG, "AboutScr:onResume");
			super.onResume();
		} catch (Exception e) {
			System.out.println("application crashed...................");
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(TAG, "AboutScr:onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(TAG, "AboutScr:onStop");
	}
}
