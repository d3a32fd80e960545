package com.dalderia.ffma.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderia.ffma.R;

import app.coastal.FileLines;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.data.DataWriter;
import app.support.Logger;

/**
 * General settings: one switch per choice (vibration, temperature, water current, distance,
 * notifications), plus rows for the language and the SOS configuration. A switch opens the
 * confirmation dialog of its choice; ScreenDialogs saves the opposite value and reopens this
 * screen, which reads the choices again.
 *
 * The choices live in ProfileData/userchoice.txt, one per line, at the lines the other screens
 * read: 2 IBL alert (MainMenuScreen), 3 vibration, 4 notifications, 5 temperature ("C"/"F"),
 * 6 distance ("Kms"/"Nms"), 7 water current ("Cms"/"Nms").
 */
public class SettingScreen extends AppCompatActivity {
	protected static final String TAG = SettingScreen.class.getSimpleName();
	private static final String choiceDir = "/data/data/com.dalderia.ffma/files/ProfileData";

	public static boolean vibrationEnabled;
	public static boolean useFahrenheit;
	public static boolean waterCurrentInCms;
	public static boolean useNauticalMiles;
	public static boolean notificationEnabled;

	/** Reads the five choices from userchoice.txt; a missing line keeps its flag false. */
	public static void loadSettings() {
		vibrationEnabled = "enabled".equals(readChoice(3));
		notificationEnabled = "enabled".equals(readChoice(4));
		useFahrenheit = "F".equals(readChoice(5));
		useNauticalMiles = "Nms".equals(readChoice(6));
		waterCurrentInCms = "Cms".equalsIgnoreCase(readChoice(7));
	}

	static String readChoice(int line) {
		String[] choices = FileLines.readLinesFromFile("userchoice.txt", choiceDir);
		if (choices != null && choices.length > line) {
			return choices[line];
		}
		return "";
	}

	/**
	 * Writes one line of userchoice.txt, as MainMenuScreen.saveAlertChoice does for line 2. A
	 * shorter file is padded with empty lines up to that line; without a file nothing is saved.
	 */
	static void saveChoice(int line, String value) {
		String[] choices = FileLines.readLinesFromFile("userchoice.txt", choiceDir);
		if (choices == null) {
			return;
		}
		if (choices.length <= line) {
			String[] padded = new String[line + 1];
			for (int i = 0; i < padded.length; i++) {
				padded[i] = (i < choices.length) ? choices[i] : "";
			}
			choices = padded;
		}
		choices[line] = value;
		DataWriter.saveUserChoice(choices);
	}

	public static void saveVibrationSetting(boolean enabled) {
		vibrationEnabled = enabled;
		saveChoice(3, enabled ? "enabled" : "disabled");
	}

	public static void saveNotificationSetting(boolean enabled) {
		notificationEnabled = enabled;
		saveChoice(4, enabled ? "enabled" : "disabled");
	}

	public static void saveTemperatureUnit(boolean fahrenheit) {
		useFahrenheit = fahrenheit;
		saveChoice(5, fahrenheit ? "F" : "C");
	}

	public static void saveDistanceUnit(boolean nauticalMiles) {
		useNauticalMiles = nauticalMiles;
		saveChoice(6, nauticalMiles ? "Nms" : "Kms");
	}

	public static void saveWaterCurrentUnit(boolean cms) {
		waterCurrentInCms = cms;
		saveChoice(7, cms ? "Cms" : "Nms");
	}

	/** Shows the flag on its switch; a tap leaves the switch as it is and asks through dialogId. */
	private void bindSwitch(int viewId, boolean checked, final int dialogId) {
		final Switch toggle = (Switch) findViewById(viewId);
		toggle.setChecked(checked);
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle.setChecked(!toggle.isChecked());
				ScreenDialogs.showTwoButtonDialog(SettingScreen.this, dialogId);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_screen);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		((AppCompatTextView) findViewById(R.id.tvTitle)).setText(R.string.general_settings);
		try {
			loadSettings();
			bindSwitch(R.id.switch_vibration, vibrationEnabled, 27);
			bindSwitch(R.id.switch_temperature, useFahrenheit, 35);
			bindSwitch(R.id.switch_water_current, waterCurrentInCms, 45);
			bindSwitch(R.id.switch_distance, useNauticalMiles, 36);
			bindSwitch(R.id.switch_notification, notificationEnabled, 29);
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

	/** Language row: dialog 5 leads to the language and profile screens. */
	public void changeLanguage(View view) {
		ScreenDialogs.showTwoButtonDialog(this, 5);
	}

	/** SOS row: SOSConfigurationScreen returns here with Back and Up. */
	public void openSosConfiguration(View view) {
		startActivity(new Intent(this, SOSConfigurationScreen.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		SplashScreen.skipMainMenu = true;
		startActivity(new Intent(this, SettingsSubMenuScreen.class));
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sos, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (id == R.id.img_sos) {
			new SosManager(this, this).onSosButtonTap();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
