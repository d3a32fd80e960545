package com.dalderia.ffma.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderia.ffma.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.coastal.FileLines;
import app.data.AdvisoryRepository;
import app.data.DataWriter;
import app.support.Logger;

/**
 * Shows the profile that ProfileCreationScreen or ProfileCreationRegionalScreen has just saved
 * (language, state, district, landing centre, phone number). Confirm makes it the current profile,
 * stores its district and state ids, and opens the main menu; back returns to the profile screen to change it.
 */
public class ConfirmationScreen extends AppCompatActivity {

	protected static final String TAG = ConfirmationScreen.class.getSimpleName();

	/** Lines of the saved profile file, as DataWriter.saveProfileTwoLists wrote them. */
	private String[] profileLines;

	/**
	 * While SplashScreen.languageIndex is 0 the profile screens write OldProfileData; the main menu
	 * and the splash read ProfileData, so confirming copies the lines across.
	 */
	public void confirm(View v) {
		try {
			if (SplashScreen.languageIndex == 0 && profileLines != null) {
				DataWriter.writeLinesToFile("/data/data/com.dalderia.ffma/files/ProfileData", "profileInfo.txt",
						new ArrayList<String>(Arrays.asList(profileLines)));
			}
			// the main menu and the push messages read the profile's district and state from the database
			AdvisoryRepository database = new AdvisoryRepository(this);
			if (profileLines != null && (profileLines[0].matches("^English*") || profileLines[0].matches("^english*"))) {
				database.addDistrict(ProfileCreationScreen.getDistrictId());
				database.addState(String.valueOf(ProfileCreationScreen.getStateId()));
			} else {
				database.addDistrict(ProfileCreationRegionalScreen.getDistrictId());
				database.addState(String.valueOf(ProfileCreationRegionalScreen.getStateId()));
			}
			// the settings after the accepted and verified lines, as MainMenuScreen.proceedAfterConfirm does
			DataWriter.saveUserChoiceDefault();
			// the profile the analytics and the background alerts read: language, state, district, landing centre, phone
			if (profileLines != null && profileLines.length > 4) {
				DataWriter.saveAnalyticsProfile(profileLines[0], profileLines[1], profileLines[2], profileLines[3], profileLines[4]);
			}
			startActivity(new Intent(this, MainMenuScreen.class));
			finish();
		} catch (Exception e) {
			Logger.debug(TAG, "exception occured ...");
			e.printStackTrace();
		}
	}

	/** Reopens the profile screen of the saved language, which reloads the saved profile. */
	public void backScreen(View v) {
		Class<?> profileScreen = ProfileCreationRegionalScreen.class;
		if (profileLines != null && (profileLines[0].matches("^English*") || profileLines[0].matches("^english*"))) {
			profileScreen = ProfileCreationScreen.class;
		}
		Intent intent = new Intent(this, profileScreen);
		intent.putExtra("activity", TAG);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		backScreen(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmation_screen);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		((AppCompatTextView) findViewById(R.id.tvTitle)).setText(R.string.confirm_details);

		if (SplashScreen.languageIndex == 0) {
			profileLines = FileLines.readLinesFromFile("oldProfileInfo.txt", "/data/data/com.dalderia.ffma/files/OldProfileData");
		} else {
			profileLines = FileLines.readLinesFromFile("profileInfo.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
		}
		if (profileLines != null && profileLines.length > 4) {
			((TextView) findViewById(R.id.confirm_language)).setText(profileLines[0]);
			((TextView) findViewById(R.id.confirm_state)).setText(profileLines[1]);
			((TextView) findViewById(R.id.confirm_district)).setText(profileLines[2]);
			((TextView) findViewById(R.id.confirm_coast)).setText(profileLines[3]);
			((TextView) findViewById(R.id.confirm_phone)).setText(profileLines[4]);
		}
	}
}
