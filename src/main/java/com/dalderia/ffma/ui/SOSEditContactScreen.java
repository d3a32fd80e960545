/*
 * Reads the SOS contact file into the static contacts list and shows it through SosContactAdapter.
 * onCreate loads it once per start, so the list matches the file as it stands then. Editing hands
 * over to SelectContactScreen and closes this screen. Back and Up return to the
 * SOSConfigurationScreen already on the stack.
 */
package com.dalderia.ffma.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderia.ffma.R;

import java.util.ArrayList;

import app.coastal.ContactEntry;
import app.coastal.FileLines;
import app.coastal.SosContactAdapter;
import app.coastal.SosManager;
import app.support.Logger;
import app.support.SavedPaths;

/**
 * Lists the saved SOS contacts (sosContact.txt, name and number on alternating lines) and leads
 * to SelectContactScreen, whose choice replaces them. Back and Up return to SOSConfigurationScreen.
 */
public class SOSEditContactScreen extends AppCompatActivity {

	protected static final String TAG = SOSEditContactScreen.class.getSimpleName();
	/**
	 * Public and static, so it outlives this screen; each loadContacts call replaces it with a new
	 * list.
	 */
	public static ArrayList<ContactEntry> contacts;

	public void loadContacts() {
		// Blank lines are dropped before pairing, as SosManager.sendToContacts does.
		String[] lines = FileLines.readLinesFromFile("sosContact.txt", SavedPaths.sosInfoDir);
		ArrayList<String> filled = new ArrayList<String>();
		if (lines != null) {
			for (String line : lines) {
				if (line.length() > 0) {
					filled.add(line);
				}
			}
		}
		contacts = new ArrayList<ContactEntry>();
		// Pairs line i-1 as the name with line i as the number. An odd last line has no partner
		// and is dropped: five non-blank lines give two contacts. A missing or empty file gives an
		// empty list.
		for (int i = 1; i < filled.size(); i += 2) {
			contacts.add(new ContactEntry(filled.get(i - 1), filled.get(i)));
		}
		ListView contactListView = (ListView) findViewById(R.id.menu_list_view);
		contactListView.setAdapter(new SosContactAdapter(this, R.layout.sos_editcontact_row,
				contacts.toArray(new ContactEntry[0])));
	}

	public void editContacts(View v) {
		startActivity(new Intent(this, SelectContactScreen.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		SplashScreen.skipMainMenu = true;
		Intent intent = new Intent(this, SOSConfigurationScreen.class);
		// Reuses the SOSConfigurationScreen already on the stack and closes what lies above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos_edit_contact);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		((AppCompatTextView) findViewById(R.id.tvTitle)).setText(R.string.select_contact);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		// A failure while loading is logged, and the screen stays open without a freshly set list.
		try {
			loadContacts();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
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
