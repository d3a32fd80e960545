/*
 * Lets the user pick SOS contacts from the device's phone list and save them to sosContact.txt.
 * initContactList fills the static lists contactNames and contactPhones, which run in step (index
 * i is one phone row), and then attaches the adapter. Row taps toggle checked states in that
 * adapter. submitContact writes each checked name and phone as a pair of lines, only when one to
 * three rows are checked, and then picks the next screen from tracking and map state. Both back
 * paths return to SOSConfigurationScreen.
 */
package com.dalderia.ffma.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderia.ffma.R;

import java.util.ArrayList;

import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.SelectContactAdapter;
import app.coastal.SosManager;
import app.support.Logger;
import app.support.SavedPaths;

public class SelectContactScreen extends AppCompatActivity implements
		AdapterView.OnItemClickListener {

	protected static final String TAG = SelectContactScreen.class
			.getSimpleName();
	/**
	 * Set to this activity in initContactList and used for the adapter and the toasts.
	 */
	private Context context;
	public static ArrayList<String> contactNames;
	public static ArrayList<String> contactPhones;
	/**
	 * Filled by loadSavedContacts with the names from the saved file; initContactList must create
	 * it first.
	 */
	public static ArrayList<String> savedNames;
	private ListView contactListView;
	private SelectContactAdapter contactAdapter;

	/**
	 * The file's lines become FFMAbaseActivity.contacts, which is rebuilt from scratch on each
	 * call.
	 */
	public void loadSavedContacts() {

		// read the saved SOS contacts; names are on every other line
		String[] oldContacts = FileLines.readLinesFromFile(
				"sosContact.txt", SavedPaths.sosInfoDir);

		FFMAbaseActivity.contacts = new ArrayList<String>();
		if (oldContacts != null) {
			int len = oldContacts.length;
			for (int i = 0; i < len; i++) {
				// Empty lines are dropped before pairing, so a blank line between entries does not
				// shift names and phones.
				if (oldContacts[i].length() > 0) {
					FFMAbaseActivity.contacts.add(oldContacts[i]);
				}
			}
			len = FFMAbaseActivity.contacts.size();
			// Example: lines "A", "111", "", "B", "222" become A, 111, B, 222, and indexes 0 and 2
			// add A and B. With an odd count, the last line is still taken as a name.
			for (int i = 0; i < len; i += 2) {
				savedNames.add(FFMAbaseActivity.contacts.get(i));

			}
		}
	}

	/**
	 * Creates all three lists fresh, loads the device phones, and only then builds the adapter.
	 */
	public void initContactList() {

		context = this;

		Logger.debug(TAG, "InitScreen - SelectContactScreen");

		// initialize ArrayList
		contactNames = new ArrayList<String>();
		contactPhones = new ArrayList<String>();
		savedNames = new ArrayList<String>();
		// contact list view
		contactListView = (ListView) findViewById(R.id.menu_list_view);

		loadDeviceContacts(context.getContentResolver());

		contactAdapter = new SelectContactAdapter(context);
		contactListView.setAdapter(contactAdapter);

		contactListView.setOnItemClickListener(this);
		// Rows without focusable children let a tap reach onItemClick.
		contactListView.setItemsCanFocus(false);
		contactListView.setTextFilterEnabled(true);
	}

	public void loadDeviceContacts(ContentResolver cr) {

		// get all phones (including duplicates)
		Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				null,
				null,
				"UPPER("
						+ ContactsContract.Contacts.DISPLAY_NAME + " )ASC");

		// A name and its number are added in the same pass so that both lists keep the same index
		// for each row.
		while (phones.moveToNext()) {

			String name = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

			String phoneNumber = phones
					.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

			contactNames.add(name);
			contactPhones.add(phoneNumber);
		}
		phones.close();
	}

	/**
	 * Does the same as onBackPressed: it sets SplashScreen.skipMainMenu, resets
	 * SelectContactAdapter.lastPosition, and returns to SOSConfigurationScreen.
	 */
	public void backScreen(View view) {
		try {

			SplashScreen.skipMainMenu = true;
			SelectContactAdapter.lastPosition = 0;
			Intent sosConfigIntent = new Intent(SelectContactScreen.this,
					SOSConfigurationScreen.class);
			// CLEAR_TOP with SINGLE_TOP reuses an SOSConfigurationScreen already in the task and
			// drops the screens above it.
			sosConfigIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(sosConfigIntent);
			finish();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed.............");
			e.printStackTrace();
		}

	}

	

	@Override
	public void onBackPressed() {
		try {

			SplashScreen.skipMainMenu = true;
			SelectContactAdapter.lastPosition = 0;
			Intent sosConfigIntent = new Intent(SelectContactScreen.this,
					SOSConfigurationScreen.class);
			sosConfigIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(sosConfigIntent);
			finish();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed.............");
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Logger.debug(TAG, "onCreate - Select Contact");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_contact_screen);

		getSupportActionBar()
				.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// set title in custom action bar layout
		((AppCompatTextView) findViewById(R.id.tvTitle))
				.setText(R.string.select_contact);

		// Plays the slide-in animation for this screen's arrival.
		overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_left_out);

		// initContactList must run first because it creates savedNames; if either step throws, the
		// error is logged and the screen stays open.
		try {

			initContactList();

			loadSavedContacts();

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
	public void onDestroy() {

		try {

			super.onDestroy();
			Logger.debug(TAG, "SelectContactScreen::onDestroy");
		} catch (Exception exception) {
			Logger.info(TAG, "exception occured");
			exception.printStackTrace();
		}
	}

	
	/**
	 * The toggled state is what submitContact reads through checkedStates at the same index.
	 */
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		contactAdapter.toggleItem(position);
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

	@Override
	public void onPause() {

		try {

			super.onPause();

			Logger.debug(TAG, "SelectContactScreen::onPause");

		} catch (Exception exception) {
			Logger.info(TAG, "exception occured");
			exception.printStackTrace();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.debug(TAG, "SelectContactScreen::onRestart");
	}

	@Override
	public void onResume() {
		try {
			Logger.debug(TAG, "SelectContactScreen::onResume");
			super.onResume();
		} catch (Exception exception) {
			Logger.info(TAG, "exception occured");
			exception.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(TAG, "SelectContactScreen::onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(TAG, "SelectContactScreen::onStop");
	}

	/**
	 * Builds name and phone line pairs for checked rows, checks the count, saves, moves on, and
	 * finishes this screen.
	 */
	public void submitContact(View Sendcontact) {

		try {
			// created string builder object
			StringBuilder sb = new StringBuilder();
			int count = 0;
			boolean flagValueCount = false;
			boolean flagValueZero = false;

			for (int i = 0; i < contactPhones.size(); i++) {
				// checkedStates is read at the same index as contactPhones and contactNames.
				if (contactAdapter.checkedStates.get(i)) {
					// appending to the string builder
					count++;
					sb.append(contactNames.get(i).toString());
					sb.append("\n");
					sb.append(contactPhones.get(i).toString());
					sb.append("\n");
				}
			}
			// Example: 4 checked rows show SOS_error1 and 0 show SOS_error2, and neither saves; 2
			// checked rows (A/111, B/222) give "A\n111\nB\n222\n".
			if (count > 3) {
				// if selected more than 3, it will prompt as error message
				Toast.makeText(context,
						context.getString(R.string.SOS_error1),
						Toast.LENGTH_LONG).show();
				flagValueCount = false;
			} else {
				flagValueCount = true;
			}
			if (count == 0) {
				// if no contact is selected, it will prompt as error message
				Toast.makeText(context,
						context.getString(R.string.SOS_error2),
						Toast.LENGTH_LONG).show();

			} else {

				flagValueZero = true;
			}
			// Both flags are true only when 1 to 3 rows are checked.
			if (flagValueCount && flagValueZero) {
				String content = sb.toString();
				FileDb.writeToFileWithLog(SavedPaths.sosInfoDir,
						"sosContact.txt", content);

				// While tracking, the target is MapScreen if markerCount is 1, otherwise
				// OnlyMapScreen if nextStep is 2, and otherwise the main menu. When not tracking,
				// the target is SOSConfigurationScreen.
				if (FFMAbaseActivity.isTracking) {

					Toast.makeText(context,
							context.getString(R.string.SOS_Config),
							Toast.LENGTH_LONG).show();

					// first check map page clicked ot not
					if (MapScreen.markerCount == 1) {
						// send it to Map!
						Intent mapIntent = new Intent(
								SelectContactScreen.this,
								MapScreen.class);
						startActivity(mapIntent);
					} else {
						// second check for OnlyMap page clicked or not
						if (OnlyMapScreen.nextStep == 2) {
							// send it to Track!
							Intent mapIntent = new Intent(
									SelectContactScreen.this,
									OnlyMapScreen.class);
							startActivity(mapIntent);
						} else {
							Intent mainMenuIntent = new Intent(
									SelectContactScreen.this,
									MainMenuScreen.class);
							mainMenuIntent
									.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(mainMenuIntent);
						}
					}

				} else {

					Toast.makeText(context,
							context.getString(R.string.SOS_Config),
							Toast.LENGTH_LONG).show();

					Intent sosConfigIntent = new Intent(
							SelectContactScreen.this,
							SOSConfigurationScreen.class);
					sosConfigIntent
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(sosConfigIntent);
				}
				// Reached only after a successful save, whichever screen was started.
				finish();
			}
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed.............");
			e.printStackTrace();
		}
	}
}
