/*
 * Shows the sea-safety menu as a four-row list built from MenuItem2 entries and a MenuAdapter. A
 * tap on a row opens SeaSafetyContentScreen with a FOR_CONTENT key that names the guide for that
 * row. The action bar's home button goes back and its SOS item starts SosManager.
 */
package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderia.ffma.R;

import app.coastal.MenuAdapter;
import app.coastal.MenuItem2;
import app.coastal.SosManager;
import app.support.Logger;

public class SeaSafetyMenuScreen extends AppCompatActivity {
	
	protected static final String TAG = SeaSafetyMenuScreen.class.getSimpleName();
	private ListView listView;
	/**
	 * Public static and rebuilt on every onCreate; its order fixes the row positions that the
	 * click listener maps to content keys.
	 */
	public static MenuItem2[] menuItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sea_safety_menu_screen);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		// set title in custom action bar layout
		((AppCompatTextView)findViewById(R.id.tvTitle)).setText(R.string.sea_safety_menu);
	
		listView = (ListView) findViewById(R.id.other_services_list_view);
		menuItems = new MenuItem2[] {
				new MenuItem2(R.mipmap.ic_safety_kit, R.string.sea_safety_kits, R.string.blank),
				new MenuItem2(R.mipmap.ic_safety_aid, R.string.sea_safety_accidents, R.string.blank),
				new MenuItem2(R.mipmap.ic_safety_animal, R.string.sea_safety_animals, R.string.blank),
				new MenuItem2(R.mipmap.ic_covid19,R.string.covidGuid , R.string.blank)};

		// Each row uses the listview_mainmenu layout; the third resource of every item is
		// R.string.blank.
		MenuAdapter menuAdapter = new MenuAdapter(SeaSafetyMenuScreen.this,
				R.layout.listview_mainmenu, menuItems);
		
		// This lookup replaces the one above, and the adapter is attached to the
		// sea_safety_menu_list_view list.
		listView = (ListView) findViewById(R.id.sea_safety_menu_list_view);
		listView.setAdapter(menuAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("SimpleDateFormat")
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				try {

					  // Positions follow menuItems: 0 kits, 1 accidents, 2 animals, 3 COVID. Each
					  // key must equal a case label in SeaSafetyContentScreen.onResume, or that
					  // screen loads nothing.
					  if (position == 0) {
					  Intent seaSafetyContentPage = new
					  Intent(SeaSafetyMenuScreen.this, SeaSafetyContentScreen.class);
					  seaSafetyContentPage.putExtra("FOR_CONTENT",
					  "SAFETY_kits"); startActivity(seaSafetyContentPage);
					  }

					if (position == 1) {
						Intent seaSafetyContentPage = new Intent(
								SeaSafetyMenuScreen.this,
								SeaSafetyContentScreen.class);
						seaSafetyContentPage.putExtra("FOR_CONTENT",
								"SAFETY_accidents");
						startActivity(seaSafetyContentPage);
					}

					if (position == 2) {
						Intent seaSafetyContentPage = new Intent(
								SeaSafetyMenuScreen.this,
								SeaSafetyContentScreen.class);
						seaSafetyContentPage.putExtra("FOR_CONTENT",
								"SAFETY_animals");
						startActivity(seaSafetyContentPage);
					}

					if (position == 3) {
						Intent seaSafetyContentPage = new Intent(
								SeaSafetyMenuScreen.this,
								SeaSafetyContentScreen.class);
						seaSafetyContentPage.putExtra("FOR_CONTENT",
								"COVID_Guide");
						startActivity(seaSafetyContentPage);
					}

				} catch (Exception exception) {
					Logger.info(TAG, "exception occured");
					exception.printStackTrace();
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
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Home goes back, img_sos starts the SOS flow, and every other item goes to the
		// superclass.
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
