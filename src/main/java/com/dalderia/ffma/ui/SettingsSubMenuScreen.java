/*
 * Shows a four-row settings menu and routes each tap: general settings, a two-button dialog for
 * the mobile number, an app-update check, and the privacy policy. onCreate must run
 * loadPreferences before setupMenuList, because the click handler and the update path use the
 * application context, network checker, API service and analytics instance it sets up. The update
 * check runs as AppUpdateTask, which shows a progress HUD, then requestUpdateData enqueues an HTTP
 * call. The call's callbacks store the body in updateData, set timeoutState on failure, dismiss
 * the HUD and hand over to handleUpdateResult, which either opens the update screen or reports why
 * it cannot. Cancelling the HUD reaches onCancel, which cancels the pending call.
 */
package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import api.ApiService;
import api.ServiceLocator;
import app.coastal.FileLines;
import app.coastal.MenuAdapter;
import app.coastal.MenuItem2;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.data.AdvisoryRepository;
import app.data.DataWriter;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import app.support.Logger;
import app.support.NetworkChecker;
import app.support.ProgressHud;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsSubMenuScreen extends AppCompatActivity implements DialogInterface.OnCancelListener 
{

	/**
	 * Kept statically; setupMenuList, getTitleForId and handleUpdateResult read it, so
	 * loadPreferences must have set it first.
	 */
	private static Context appContext;

	/**
	 * Rows in display order; the click handler tests positions 0 to 3 against this order, so
	 * reordering the array also changes which action each row runs.
	 */
	public static MenuItem2 menuItems[];
	private ListView settingsListView;
	protected static final String logTag = SettingsSubMenuScreen.class.getSimpleName();
	public static SharedPreferences preferences;
	public NetworkChecker connectionChecker;
	/**
	 * Set in onResume and onPause; onPause turns their difference into whole seconds appended to
	 * timeSpentList.
	 */
	private static Date pauseTime, resumeTime;
	private static ArrayList<Integer> timeSpentList;
	private ProgressHud progressDialog;
	/**
	 * Body of the last update response, or null when no body came back or it did not parse as JSON
	 * holding an FFMAResponse array of objects with an "APP update" object.
	 */
	private String updateData = null;
	private JSONArray responseArray = null;
	/**
	 * Kept so onCancel can cancel a request still in flight.
	 */
	private volatile Call<String> updateCall;
	/**
	 * Null after a response arrives and "true" after a failure; handleUpdateResult uses it to
	 * choose between the network error dialog and the not-available toast.
	 */
	String timeoutState;

	/**
	 * Set to 3 when the update row (position 2) is tapped; handleUpdateResult maps it to a title
	 * through getTitleForId.
	 */
	public static int selectedMenuId = 0;
	public static String screenTitle = "";
	public FirebaseAnalytics analytics;
	ApiService apiService;
	
	private void showProgressDialog() {
		// Passes this activity as the cancel listener, so cancelling the HUD calls onCancel.
		progressDialog = ProgressHud.showProgressHud(this, R.string.loading, true, false, this);
	}
	public void setupMenuList()
	{
		try {
		// SplashScreen.onCreate sets firstLaunch to true; the first menu build afterwards calls
		// ScreenDialogs.isNetworkAvailable once and clears the flag, so later builds skip it.
		if(SplashScreen.firstLaunch==true)
		{
			ScreenDialogs.isNetworkAvailable(appContext);
			SplashScreen.firstLaunch=false;
		}

		menuItems = new MenuItem2[] {

				new MenuItem2(R.mipmap.setting_icon,R.string.general_settings,R.string.blank),
				new MenuItem2(R.mipmap.mobile_icon, R.string.number_title_update,R.string.blank),
				new MenuItem2(R.mipmap.update,R.string.Update_Title,R.string.blank),
				new MenuItem2(R.drawable.ic_privacy, R.string.privacy_policy, R.string.blank),
		};

		MenuAdapter settingsListAdapter = new MenuAdapter(
				SettingsSubMenuScreen.this, R.layout.listview_mainmenu, menuItems);

		// initializes the list view
		settingsListView = (ListView) findViewById(R.id.settings_list_view);
		settingsListView.setAdapter(settingsListAdapter);
		// sets on click listener
		settingsListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position,
											long arg3) {
						try {
							if (position == 0) {
								// Each navigation finishes this activity, so it is not left on the
								// back stack beneath the new screen.
								Intent intent = new Intent(SettingsSubMenuScreen.this, SettingScreen.class);
								startActivity(intent);
								finish();
							}
							if (position == 1) {
								// Dialog kind 20 is handled entirely inside ScreenDialogs; this
								// row opens no screen itself.
								ScreenDialogs.showTwoButtonDialog(SettingsSubMenuScreen.this, 20);
							}
							if (position == 2) {
								// position + 1 gives 3, the only id for which getTitleForId
								// returns a non-empty title.
								selectedMenuId = position + 1;
								// Online, a fresh update check is made; offline, the update screen
								// opens only if saved update data can still be read.
								if(connectionChecker.isConnected())
								{
									startUpdateCheck();
								}
								else
								{
									String[] data = FileLines.readLinesFromFile("AppUpdateData.txt", "/data/data/com.dalderia.ffma/files/AppUpdateServerData");
									// A null result means no saved update data, so only a toast is
									// shown and this screen stays open.
									if (data != null) {
										Intent intent = new Intent(SettingsSubMenuScreen.this, UpdateAppScreen.class);
										startActivity(intent);
										finish();
									}
									else
									{
										Toast.makeText(getApplicationContext(), R.string.Update_notavailable,
												Toast.LENGTH_SHORT).show();
									}
								}
							}
							if (position == 3) {
								Intent intent = new Intent(SettingsSubMenuScreen.this,PrivacyPolicyScreen.class);
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
							Logger.info(logTag, "exception occured");
							e.printStackTrace();
						}
					}
				});
		}
		catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}
	}

	public SettingsSubMenuScreen() {
		new Bundle();
	}

	/**
	 * Prepares state the rest of the screen relies on: appContext, analytics, the network checker,
	 * a fresh timeSpentList, default preferences, the API service used by requestUpdateData, and a
	 * cleared timeoutState.
	 */
	public void loadPreferences() 
	{

		settingsListView = (ListView) findViewById(R.id.settings_list_view);
		appContext = getApplicationContext();

		analytics = FirebaseAnalytics.getInstance(this);
		connectionChecker = new NetworkChecker(getApplicationContext());
		timeSpentList = new ArrayList<Integer>();
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		new AdvisoryRepository(this);
		Boolean previouslyStarted = preferences.getBoolean(getString(R.string.pref_previously_started), false);		
		MainMenuScreen.getDistrictId();
		MainMenuScreen.getMobileNumber();
		MainMenuScreen.getLanguageDisplayName();
		apiService = ServiceLocator.getInstance().create(ApiService.class);
		timeoutState = null;
	}

	/**
	 * Layout back handler; goes to the main menu and finishes, like onBackPressed.
	 */
	public void backScreen(View v)
	{
		try {
			startActivity(new Intent(this, MainMenuScreen.class));
			finish();
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}
	}

	/**
	 * Only id 3 yields a title, the network string; ids 1, 2 and any other value return an empty
	 * string. Example: selectedMenuId 3 gives the network text, 0 gives an empty title.
	 */
	String getTitleForId(int id)
	{
		Logger.debug(logTag, "id is...... "+id);
		String title= "";
		switch (id)
		{
			case 1:

				break;
			case 2:

				break;
			case 3:
				title = appContext.getString(R.string.network);
				break;
		}
		Logger.debug(logTag, "title returned..... "+title);
		return title;
	}

	/**
	 * Reached only when the network checker reports a connection; the task's onPreExecute shows
	 * the HUD on the UI thread before requestUpdateData runs.
	 */
	public void startUpdateCheck()
	{
		try {
			AppUpdateTask appUpdateTask = new AppUpdateTask();
			appUpdateTask.execute();
			Logger.debug(logTag, " makeRequest :Send message to worker thread ");
		}
		catch (Exception e)
		{
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}
	}


	/**
	 * enqueue is asynchronous, so this returns at once and the work continues in the callbacks
	 * below.
	 */
	public void requestUpdateData()
	{
		updateCall = apiService.get("http://updates.example/portal/app-update-details");
		updateCall.enqueue(new Callback<String>() {
					@Override
					public void onFailure(Call<String> call, Throwable t) {

						// A call cancelled through onCancel also reports failure here; returning
						// early keeps handleUpdateResult from running after the user has
						// cancelled.
						if (call.isCanceled()) {
							return;
						}
						call.cancel();
						Log.e("ServiceHandler",
								"Couldn't get any data from the url");
						// Marks the failure so handleUpdateResult sends a low connectivity report
						// and shows the network error dialog.
						timeoutState = "true";
						try {
							progressDialog.dismiss();
							handleUpdateResult();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					@Override
					public void onResponse(Call<String> call,
										   Response<String> response) {
						if (call.isCanceled()) {
							return;
						}
						updateData = response.body();
						// Clears a failure left by an earlier request on this screen.
						timeoutState = null;
						if (updateData != null)
						{
							try {
								JSONObject jObj = new JSONObject(updateData);
								// A parse failure clears updateData, so a non-JSON body does not
								// open the update screen.
								responseArray = jObj.getJSONArray("FFMAResponse");
								// Logs each entry's "APP update" object; an entry without that key
								// throws JSONException, which also clears updateData.
								for (int i=0;i<responseArray.length();i++)
								{
									Log.d("medis url", ""+responseArray.getJSONObject(i).getJSONObject("APP update"));
								}

							} catch (JSONException e) {
								e.printStackTrace();
								updateData = null;
							}
							try {
								progressDialog.dismiss();
								handleUpdateResult();
							}catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							// A null body, as Retrofit gives for a non-2xx response, leaves
							// updateData null, so handleUpdateResult sends a report and shows the
							// not-available toast.
							Log.e("ServiceHandler",
									"Couldn't get any data from the url");
							try {
								progressDialog.dismiss();
								handleUpdateResult();
							}catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Only moves the enqueue off the UI thread; the HUD is dismissed by the HTTP callbacks, not by
	 * onPostExecute.
	 */
	private class AppUpdateTask extends AsyncTask<Void, Void, Void> {
		 @Override
		 protected Void doInBackground(Void... params) {

			try {
				requestUpdateData();

			} catch (Exception e) {
				e.printStackTrace();

			}
			 return null;
		 }

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		 @Override
		 protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}
	 }

	/**
	 * Logs a CustomReport event with the phone, state, district, coast and language read from
	 * MainMenuScreen's static analytics fields, plus a fixed version label, and sets the same
	 * values as user properties.
	 */
	public void sendLowConnectivityReport()
	{
		Bundle analyticsBundle = new Bundle();
		analyticsBundle.putString("ScreenName",  "Low Connectivity");
		analyticsBundle.putString("UserPhone",  MainMenuScreen.analyticsPhone);
		analyticsBundle.putString("UserState",  MainMenuScreen.analyticsState);
		analyticsBundle.putString("UserDistrict",  MainMenuScreen.analyticsDistrict);
		analyticsBundle.putString("UserCoast",  MainMenuScreen.analyticsCoast);
		analyticsBundle.putString("UserLang",  MainMenuScreen.analyticsLanguage);
		analyticsBundle.putString("UserVersion", "5.6");
		analytics.logEvent("CustomReport", analyticsBundle);
		analytics.setUserProperty("UserPhone",MainMenuScreen.analyticsPhone);
		analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
		analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
		analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
		analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
		analytics.setUserProperty("UserVersion", "5.6");
	}

	/**
	 * Runs after either callback. Example: a parsed 30-character body with timeoutState null is
	 * saved and opens UpdateAppScreen; a failure sets timeoutState to "true", so a report is sent
	 * and the network error dialog appears; a body under 25 characters with no failure gives the
	 * not-available toast and no report.
	 */
	public void handleUpdateResult()
	{
		try {
			// Publishes the title for selectedMenuId to the static title fields of both this
			// screen and MainMenuScreen.
			MainMenuScreen.pageTitle = SettingsSubMenuScreen.screenTitle = getTitleForId(SettingsSubMenuScreen.selectedMenuId);
			String screenName = appContext.getString(R.string.network_data_district);
			Log.d("Timeout true", ""+timeoutState);
			if (updateData == null || timeoutState == "true") {
				sendLowConnectivityReport();
			}
			try {
				if (updateData != null && updateData.length() >= 25 && timeoutState == null) {
					DataWriter.saveAppUpdate("");
					DataWriter.saveAppUpdate(updateData);
					startActivity(new Intent(this, UpdateAppScreen.class));
					finish();
				} else {
					if (timeoutState == "true") {
						ScreenDialogs.showNetworkError(this);
					} else {
						Toast.makeText(getApplicationContext(), R.string.Update_notavailable,
								Toast.LENGTH_SHORT).show();
					}

				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			startActivity(new Intent(this, MainMenuScreen.class));
			finish();
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Null if no update check has started on this screen; cancelling makes the pending
		// callback return early.
		if (updateCall != null) {
			updateCall.cancel();
		}
		progressDialog.dismiss();// dismiss the dialog
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_settings_submenu);
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setCustomView(R.layout.abs_layout);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			AppCompatTextView textviewTitle = findViewById(R.id.tvTitle);
			textviewTitle.setText(R.string.settings);
			//set the slide effect
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			loadPreferences();
			setupMenuList();
		}
		catch (Exception e) {
			Logger.info(logTag, "exception occured");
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
			Logger.debug(logTag, "MainMenuScr::onDestroy");
		} catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}		
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Home goes through onBackPressed to the main menu; the SOS item hands this activity to
		// SosManager.
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			onBackPressed();   
			return true;
		case R.id.img_sos:
			SosManager s=new SosManager(this, this);
		    s.onSosButtonTap();   
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() 
	{
		try {
			pauseTime = Calendar.getInstance().getTime();
			Logger.debug(logTag, "pause time is............. "+pauseTime);
			// Whole seconds since the last onResume; for example, resume at 10:00:00 and pause at
			// 10:01:30 gives 90. A null resumeTime throws, the exception is caught, and
			// super.onPause still runs.
			int timeSpentInMainMenu = (int) ((pauseTime.getTime()-resumeTime.getTime())/1000);
			Logger.debug(logTag, "time spent is........ "+timeSpentInMainMenu);
			timeSpentList.add(timeSpentInMainMenu);
			Logger.debug(logTag, "MainMenuScr::onPause");
		} catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onRestart() 
	{
		super.onRestart();
		Logger.debug(logTag, "MainMenuScr::onRestart");
	}

	@Override
	public void onResume() 
	{
		try {
			// on resume we will record the time
			resumeTime = Calendar.getInstance().getTime();
			Logger.debug(logTag, "resume time is............. "+resumeTime);
			Logger.debug(logTag, "MainMenuScr::onResume");
		} catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		Logger.debug(logTag, "MainMenuScr::onStart");
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		Logger.debug(logTag, "MainMenuScr::onStop");
	}

}
