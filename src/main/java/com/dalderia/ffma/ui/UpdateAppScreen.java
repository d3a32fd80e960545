/*
 * Shows details of an app update read from a locally cached JSON file, and offers the store page
 * when the installed version differs from the one in the file. onCreate reads the installed
 * versionName into currentVersion and binds the four TextViews. It then calls loadUpdateFromFile,
 * which parses the file, fills latestVersion, appSize and updateInfo, and calls showUpdateDetails,
 * so the views must be bound before loading. UpdateButton compares the same two version strings.
 * Both back routes return to the settings submenu.
 */
package com.dalderia.ffma.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.coastal.FileLines;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.data.AdvisoryRepository;
import app.support.Logger;

import com.dalderia.ffma.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAppScreen extends AppCompatActivity {
	
	/**
	 * Filled from the "APP update" object of the last array element parsed; they stay null when
	 * the file has no first line or parsing fails early.
	 */
	public String latestVersion,appSize,updateInfo;
	public String currentVersion;
	private Context context = this;
	protected static final String TAG = UpdateAppScreen.class.getSimpleName();
	public TextView versionView,sizeView,titleView,detailsView;
	private JSONArray updateArray = null;

	/**
	 * Click handler for the update button. The versions are compared as plain strings, so "1.2"
	 * and "1.2.0" count as different and open the store page; if the network check fails, nothing
	 * is shown.
	 */
	public void UpdateButton(View view) {
	    try {
            // When no update data was loaded, latestVersion is null and equals returns false, so
            // the store branch runs.
            if (currentVersion.equals(latestVersion)) {
                Toast.makeText(getApplicationContext(), getString(R.string.Update_notavailable), Toast.LENGTH_LONG).show();
            } else {
                boolean networkPossible = ScreenDialogs.isNetworkAvailable(context);
                if (networkPossible) {
                    String url = "https://play.google.com/store/apps/details?id=com.dalderia.ffma&hl=en";
                    startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        } catch (Exception ex) {
        Logger.debug(TAG, "application crashed...................");
        ex.printStackTrace();
    }
}


	/**
	 * Expects one line of the form {"FFMAResponse":[{"APP update":{"Version No":..,"APP
	 * size":..,"Update information":..}}]}. Each array element overwrites the three fields and
	 * redraws the views, so the last element wins. A missing key throws JSONException, which ends
	 * the loop and leaves the values shown so far.
	 */
	public void loadUpdateFromFile() {
		String targetDirectory = "/data/data/com.dalderia.ffma/files/AppUpdateServerData";
		String[] resultLines = FileLines.readLinesFromFile("AppUpdateData.txt", targetDirectory);

		// Only the first line is parsed, so the whole JSON document must sit on that line.
		if (resultLines[0] != null) {
			try {
				JSONObject updateJson = new JSONObject(resultLines[0]);
				updateArray = updateJson.getJSONArray("FFMAResponse");
				for (int i = 0; i < updateArray.length(); i++) {
					JSONObject c = updateArray.getJSONObject(i);
					JSONObject update = c.getJSONObject("APP update");
					latestVersion = update.getString("Version No");
					appSize = update.getString("APP size");
					updateInfo = update.getString("Update information");
					Log.d("vrsion", latestVersion);
					Log.d("file size", appSize);
					Log.d("details", updateInfo);

					if (latestVersion != null&&appSize!=null) {
						try {
							showUpdateDetails();
						}catch (Exception e){
							e.printStackTrace();
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requires the views bound in onCreate. Size gets a fixed suffix, e.g. appSize "12.4" shows
	 * "Update Size : 12.4 MB". The update text is rendered as HTML, and the title picks between
	 * the two strings by exact equality with the installed versionName.
	 */
	public void showUpdateDetails(){
		versionView.setText("Version : "+latestVersion);
		sizeView.setText("Update Size : "+appSize+" MB");
		detailsView.setText(Html.fromHtml(updateInfo));
		if (currentVersion.equals(latestVersion)) {
			titleView.setText(R.string.Update_notavailable);
		}else {
			titleView.setText(R.string.update_available);
		}
	}

	public void backScreen(View view) {
	    try {
            // Calling finish() right after starting the settings screen removes this screen from
            // the back stack, so going back from settings does not return here.
            SplashScreen.skipMainMenu = true;
            startActivity(new Intent(this, SettingsSubMenuScreen.class));
            finish();
        } catch (Exception ex) {
            Logger.debug(TAG, "application crashed...................");
            ex.printStackTrace();
        }
	}


	/**
	 * Same route as backScreen, so the toolbar home arrow, the hardware back key and the on-screen
	 * back button all behave alike.
	 */
	@Override
	public void onBackPressed() {
	    try {
            SplashScreen.skipMainMenu = true;
            startActivity(new Intent(this, SettingsSubMenuScreen.class));
            finish();
        } catch (Exception ex) {
            Logger.debug(TAG, "application crashed...................");
            ex.printStackTrace();
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_app);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		AppCompatTextView title = findViewById(R.id.tvTitle);
		title.setText(R.string.Update_Title);
		try {
			// getPackageInfo can throw NameNotFoundException. That is caught below together with
			// any view lookup failure, and it leaves the screen without update details.
			currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionView= (TextView) findViewById(R.id.update_version);
			sizeView= (TextView) findViewById(R.id.update_size);
			titleView= (TextView) findViewById(R.id.update_title);
			detailsView= (TextView) findViewById(R.id.update_details);
			new AdvisoryRepository(context);
			loadUpdateFromFile();
		} catch (Exception ex) {
			Logger.debug(TAG, "application crashed........");
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_sos, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// SOS toolbar item; the event is consumed here and never reaches the superclass.
		case R.id.img_sos: {
			new SosManager(this, this).onSosButtonTap();
			return true;
		}

		// The home arrow is routed through onBackPressed so it follows the same navigation.
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.debug(TAG, "Contacts::onRestart");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(TAG, "Contacts::onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(TAG, "Contacts::onStop");
	}

}
