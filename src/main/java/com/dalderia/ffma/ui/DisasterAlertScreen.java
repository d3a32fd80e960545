/*
 * Turns the saved portal reply into display rows and lists them: loadAlerts reads and parses the
 * file, describe flattens each alert to text, and onCreate hands the rows to a plain list adapter.
 * The empty text shows only when no row came out. A parse failure also gives an empty list when it
 * happens before the first row. Back and Up return to the MainMenuScreen already on the stack
 * rather than starting a new one.
 */
package com.dalderia.ffma.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderia.ffma.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

import app.coastal.FileLines;
import app.coastal.SosManager;
import app.support.Logger;

/**
 * Shows the disaster alerts that MainMenuScreen saved from the portal to
 * DisasterServerData/DisasterData.txt, one row per entry of its "FFMAResponse" array. Each entry
 * is shown as the values of its fields, one per line. With no entry the "no disaster alert" text
 * shows instead.
 */
public class DisasterAlertScreen extends AppCompatActivity {
	protected static final String TAG = DisasterAlertScreen.class.getSimpleName();

	/** Reads the saved alerts; a missing or unreadable file gives an empty list. */
	static ArrayList<String> loadAlerts() {
		ArrayList<String> alerts = new ArrayList<String>();
		// The lines are rejoined with newlines so the JSON parser sees one body; a null result
		// means there is no readable saved file.
		String[] lines = FileLines.readLinesFromFile("DisasterData.txt",
				"/data/data/com.dalderia.ffma/files/DisasterServerData");
		if (lines == null) {
			return alerts;
		}
		StringBuilder body = new StringBuilder();
		for (String line : lines) {
			body.append(line).append("\n");
		}
		try {
			JSONArray entries = new JSONObject(body.toString()).getJSONArray("FFMAResponse");
			for (int i = 0; i < entries.length(); i++) {
				JSONObject entry = entries.getJSONObject(i);
				// An entry either wraps its alert under keys, as in {"Coast":{...}}, giving one
				// row per wrapped object, or holds the fields itself. At the first non-object
				// value the whole entry becomes one row and the key loop stops, so a flat entry is
				// listed once and not once per field.
				Iterator<String> wrappers = entry.keys();
				while (wrappers.hasNext()) {
					Object value = entry.get(wrappers.next());
					if (value instanceof JSONObject) {
						alerts.add(describe((JSONObject) value));
					} else {
						alerts.add(describe(entry));
						break;
					}
				}
			}
		} catch (JSONException e) {
			// Rows parsed before the unreadable part stay in the list.
			Logger.debug(TAG, "disaster data not readable");
		}
		return alerts;
	}

	/**
	 * Joins the non-empty field values with newlines, in the order keys() yields them, with no
	 * leading separator; for example {"title":"Cyclone","state_disaster":"5","date":""} gives just
	 * "Cyclone".
	 */
	private static String describe(JSONObject alert) {
		StringBuilder text = new StringBuilder();
		Iterator<String> keys = alert.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			String value = alert.optString(key);
			// the district id MainMenuScreen asked for (state_disaster) is not shown
			if (value.length() > 0 && !key.equals("state_disaster")) {
				if (text.length() > 0) {
					text.append("\n");
				}
				text.append(value);
			}
		}
		return text.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disaster_alert);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		((AppCompatTextView) findViewById(R.id.tvTitle)).setText(R.string.disaster_title);

		ArrayList<String> alerts = loadAlerts();
		ListView alertList = (ListView) findViewById(R.id.disaster_list_view);
		TextView emptyText = (TextView) findViewById(R.id.disaster_empty_text);
		alertList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, alerts));
		emptyText.setVisibility(alerts.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBackPressed() {
		SplashScreen.skipMainMenu = true;
		Intent intent = new Intent(this, MainMenuScreen.class);
		// CLEAR_TOP with SINGLE_TOP brings back the MainMenuScreen already on the stack and closes
		// what lies above it, instead of starting another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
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
			// The SOS item of the menu inflated in onCreateOptionsMenu hands the tap to
			// SosManager.
			new SosManager(this, this).onSosButtonTap();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
