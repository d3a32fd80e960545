/*
 * Shows forecast animations picked through four chained spinners (region, forecast type, date and
 * time), where each choice refills the next spinner and the time choice builds a GIF address that
 * Glide loads into the image view. onCreate calls bindViews before initialize, because
 * setupStateSpinner needs the bound spinners, the audio button and the state id. The audio button
 * asks the server for an advisory list on a background thread, keeps the entry whose category
 * matches the chosen type, and then plays a cached file or starts a download. Lifecycle hooks
 * store seconds between resume and pause in a static list, which onDestroy turns into a usage
 * report for the log file and analytics.
 */
package com.dalderia.ffma.ui;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import retrofit2.Callback;
import retrofit2.Response;

import app.support.Logger;
import app.support.SavedPaths;

import app.data.AdvisoryRepository;
import app.data.DataWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiService;
import api.ServiceLocator;

import app.coastal.AudioHelper;
import app.coastal.DateUtil;
import app.coastal.TimeSpentTracker;

/**
 * The activity is the item-selected listener for all four spinners, so onItemSelected tells them
 * apart by view id.
 */
public class ActivityGifAnimation extends AppCompatActivity implements
		AdapterView.OnItemSelectedListener {
	private Spinner stateSpinner, typeSpinner, dateSpinner, timeSpinner;
	private FloatingActionButton audioFab;
	/**
	 * Static and so shared by every instance. Setup stores the state name here for the initial
	 * lookup, and a region selection replaces it with a path segment such as "kerala/".
	 */
	private static String selectedRegion = "";
	/**
	 * Path fragment chosen by the type spinner. "swh/" and "wind/" lead to coastal addresses and
	 * the rest to regional ones. The date and time branches read it, so a type must be chosen
	 * before them.
	 */
	private static String dataPrefix;
	private static String selectedDate;
	private static String selectedTime;
	/**
	 * Set in onResume and read in onPause and sendUsageReport to measure time on screen.
	 */
	private static Date resumeTime;
	private static Date pauseTime;
	private static ArrayList<Integer> sessionDurations;
	
	Bundle bundle = new Bundle();
	Context context = this;
	private int stateId;
	private List<String> dateList = new ArrayList<String>();
	private ImageView gifView;
	private FirebaseAnalytics analytics;
	private String selectedParameter;
	public AdvisoryRepository repository;
	ApiService apiService;

	/**
	 * Both are written from the Retrofit callback in requestAudioAdvisory.
	 */
	private String responseBody = null;
	private JSONArray responseArray = null;
	/**
	 * Takes the simple name of another screen class, so this activity's log lines appear under
	 * that tag.
	 */
	protected static final String logTag = OSFDataDisplayScreen.class
			.getSimpleName();

	/**
	 * requestFeature runs before super.onCreate and setContentView, since Android rejects feature
	 * requests once content has been added. The bar is then hidden right away.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Active ActionBar
		this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_gif_dialog);

		// Apply animation
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

		// Any failure in binding or setup is logged and swallowed, so the screen stays open with
		// whatever got bound.
		try{
		bindViews();
		initialize();
		}catch (Exception e) 
		{Logger.debug(logTag, "application crashed...................");
		e.printStackTrace();}
	}

	/**
	 * Shifts the current date by i days and formats it with the given pattern. With "dd-MM-yyyy",
	 * i = 0 gives today and i = 6 gives the date six days ahead. Returns null if formatting
	 * throws.
	 */
	public static String formatDate(String format, int i) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		cal.add(Calendar.DATE, i);
		String formattedDate;
		try {
			formattedDate = dateFormat.format(cal.getTime());
		} catch (Exception e) {
			Log.e("TAG", "Error in Parsing Date : " + e.getMessage());
			formattedDate = null;
		}
		return formattedDate;
	}

	public void initialize() {
		
		setupStateSpinner();

	}

	public void bindViews() {
		// The list below is static, so it is shared across all instances of this screen.
		// Recreating the list here limits the usage report to sessions of this instance.
		sessionDurations = new ArrayList<Integer>();
		stateSpinner = (Spinner) findViewById(R.id.spinner_state);
		typeSpinner = (Spinner) findViewById(R.id.spinner_type);
		dateSpinner = (Spinner) findViewById(R.id.spinner_date);
		timeSpinner = (Spinner) findViewById(R.id.spinner_time);
		gifView = (ImageView) findViewById(R.id.imageGif);
		analytics = FirebaseAnalytics.getInstance(this);
		apiService = ServiceLocator.getInstance().create(ApiService.class);
		audioFab = (FloatingActionButton) findViewById(R.id.fab_audio);

		// Gives fetchAudioFile the stored advisory address for each category.
		repository = new AdvisoryRepository(this);
	}

	/**
	 * A missing file has length 0 and so counts as absent. Only a file longer than one byte counts
	 * as present.
	 */
	boolean fileExists(String fileName) {
		boolean fileStatus;
		File mediaFilesDir = new File(SavedPaths.mediaFilesDir, fileName);
		if (mediaFilesDir.length() > 1) {
			System.out.println("file already exists");
			fileStatus = true;
		} else {
			fileStatus = false;
		}
		return fileStatus;
	}

	/**
	 * Reuses the cached audio only when the address stored for this category equals the server
	 * address and the file exists. Every other case starts a download of the server address. If
	 * the database lookup throws, url_db keeps its empty start value and the method falls through
	 * to a download.
	 */
	public void fetchAudioFile(final String url) {
		// The category is read once, so the database lookup and the download key come from the
		// same value.
		final String parameter = selectedParameter;
		String url_db = "";
		Log.d("KHAN_URL: ", "Server URL" + url);
		try {
			url_db = repository.findByCategory(parameter).getUrl();
		} catch (SQLiteException s) {
			Log.d(logTag, "no url in db");
		}
		Log.d("KHAN_URL: ", "Server URL" + url);
		Log.d("KHAN_URL: ", "Database URL" + url_db);
		if (url_db != null && url_db != "null" && url_db != "") {
			if (url_db.equals(url)) {
				// The cached file is looked up and played under the category name inside the media
				// directory, for example "Wave Height".
				if (!fileExists(selectedParameter)) {
					AudioHelper helper = new AudioHelper();
					helper.new DownloadTask(ActivityGifAnimation.this).execute(url,parameter);
				} else {
					AudioHelper audiohelper = new AudioHelper();
					audiohelper.playAudio(context, SavedPaths.mediaFilesDir
							+ "/" + selectedParameter);
				}
			} else {
				AudioHelper helper = new AudioHelper();
				helper.new DownloadTask(ActivityGifAnimation.this).execute(url,
						parameter);
			}
		} else {
		

			AudioHelper helper = new AudioHelper();
			helper.new DownloadTask(ActivityGifAnimation.this).execute(url,
					parameter);
		}
	}

	/**
	 * The state id from setup goes into the query. enqueue runs asynchronously, and the whole
	 * result is handled inside the callback.
	 */
	public void requestAudioAdvisory() {
		retrofit2.Call<String> call = apiService
				.fetchUrl("http://www.dalderia-ffma.org/ffmaportal/audio-help?state_id="
						+ stateId);
		call.enqueue(new Callback<String>() {
			@Override
			public void onFailure(retrofit2.Call<String> call, Throwable t) {
				call.cancel();
				Log.e("ServiceHandler", "Couldn't get any data from the url");
			}

			@Override
			public void onResponse(retrofit2.Call<String> call,
					Response<String> response) {
				// The body may be null on a non-success response, which the else branch only logs.
				responseBody = response.body();
				Log.d("Response: ", "> " + responseBody);
				Log.d("state id: ", "> " + stateId);
				if (responseBody != null) {
					try {
						String helpUrl = "";
						JSONObject jsonObj = new JSONObject(responseBody);
						responseArray = jsonObj.getJSONArray("FFMAResponse");
						// helpUrl changes only when the selected type is "Wave Height" or "Wind
						// Speed" and the entry's category matches it. A later match overwrites an
						// earlier one, so the last matching entry wins. For any other type, every
						// entry is skipped and an empty helpUrl is still passed on.
						for (int i = 0; i < responseArray.length(); i++) {
							JSONObject audioVoiceBody = responseArray
									.getJSONObject(i).getJSONObject(
											"Audio help");
							// The value is discarded, but getString throws if "State" is missing,
							// and that ends the whole loop in the JSONException handler.
							audioVoiceBody.getString("State");
							String helpCategory = audioVoiceBody
									.getString("Help category");
							if (selectedParameter.equals("Wave Height")) {
								if (helpCategory.equals("Wave Height"))
									helpUrl = audioVoiceBody
											.getString("Audio Advisory");

							} else if (selectedParameter.equals("Wind Speed")) {
								if (helpCategory.equals("Wind Speed"))
									helpUrl = audioVoiceBody
											.getString("Audio Advisory");
							} else {
								continue;
							}
							Log.d("Help URL: ", helpUrl);
						}
						// Runs after the loop whether or not a match was found.
						fetchAudioFile(helpUrl);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.e("ServiceHandler", "Couldn't get any data from the url");
				}
			}
		});
	}

	/**
	 * When online, the request runs on a new thread, and its result arrives later through the
	 * Retrofit callback. When offline, a cached file for the current category is played if one
	 * exists; otherwise a toast reports the network error.
	 */
	public void playAudio() {

		boolean connectionStatus = new AudioHelper().isOnline(this);
		if (connectionStatus) {
			try {
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							requestAudioAdvisory();
						}
						catch (Exception e) {
							Log.d(logTag,"application crashed.............");
							e.printStackTrace();
						}
					}
				});
				thread.start();

			} catch (Exception exc) {
				Logger.debug(logTag,"application crashed...................");
				exc.printStackTrace();
			}
		} else {
			Log.d("KHAN_NETWORK: ", "no");
			if (!fileExists(selectedParameter)) {
				Toast.makeText(
						this,
						"Network Error !\nPlease check internet connection or try again",
						Toast.LENGTH_LONG).show();
			} else {
				AudioHelper.playAudio(context, SavedPaths.mediaFilesDir + "/"
						+ selectedParameter);
			}
		}
	}
	
	 /**
	  * The time-spent string must parse as a float, and a failure to parse is caught by
	  * onDestroy's handler. The same user fields go into a log line, a custom event and the user
	  * properties.
	  */
	 public void sendUsageReport() {
 		//OSF Map
          
          String timespent_string = TimeSpentTracker.computeTimeSpent(resumeTime,sessionDurations);
          
          // Each line holds a timestamp, the screen label, language, state, district, coast, phone
          // and time spent, separated by "***" and ending with a newline.
          String MessageString = DateUtil.getCurrentTimestamp()+" --- New Entry -----   OSF MAP *** "+MainMenuScreen.analyticsLanguage+" *** "+MainMenuScreen.analyticsState+" *** "+MainMenuScreen.analyticsDistrict+" *** "+MainMenuScreen.analyticsCoast+" *** "+MainMenuScreen.analyticsPhone+" *** "+timespent_string+"\n";
          DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, MessageString);
          
          Float time_spent = Float.parseFloat(timespent_string);
          Bundle analytics_bundle = new Bundle();
          analytics_bundle.putString("ScreenName","OSF MAP");
          analytics_bundle.putString("UserPhone",MainMenuScreen.analyticsPhone);
          analytics_bundle.putString("UserState",MainMenuScreen.analyticsState);
          analytics_bundle.putString("UserDistrict",MainMenuScreen.analyticsDistrict);
          analytics_bundle.putString("UserCoast",MainMenuScreen.analyticsCoast);
          analytics_bundle.putString("UserLang",MainMenuScreen.analyticsLanguage);
          analytics_bundle.putString("UserVersion","5.6");
          analytics_bundle.putFloat("TimeSpent",time_spent);
          analytics.logEvent("CustomReport", analytics_bundle);
          analytics.setUserProperty("UserPhone",MainMenuScreen.analyticsPhone );
          analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
          analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
          analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
          analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
          analytics.setUserProperty("UserVersion", "5.6");
    	  
      }

	/**
	 * Copies the state id before wiring the audio button, because the button's request and the
	 * type branch both read it. It picks the English or regional sector list and preselects the
	 * user's region.
	 */
	void setupStateSpinner() {

		
		stateId = MainMenuScreen.stateId;
		audioFab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					playAudio();
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			}
		});
		Context ctx = ActivityGifAnimation.this.context;
		ArrayAdapter<String> adapter = null;
		int selectionIndex = -1;

		String selLangDisplayName = MainMenuScreen.getLanguageDisplayName();
		selectedRegion = MainMenuScreen.getStateName();
		// matches() must cover the whole display name, so "English" qualifies while a longer name
		// such as "English (India)" goes to the regional list.
		if (selLangDisplayName.matches("^English*")|| selLangDisplayName.matches("^english*")) {
			adapter = new ArrayAdapter<String>(ctx,
					R.layout.multiline_spinner_dropdown_item, ctx.getResources()
							.getStringArray(R.array.sector_array));

			adapter.setDropDownViewResource(R.layout.custom_spinner);

			// getPosition returns -1 when the name is absent. An index of -1 or 1 is replaced by
			// the position of the TN_PC entry.
			selectionIndex = adapter.getPosition(selectedRegion);
			// Fall back to TN & PC
			if ((selectionIndex == -1) || (selectionIndex == 1))
				selectionIndex = adapter.getPosition(ctx
						.getString(R.string.TN_PC));
		} else {
			adapter = new ArrayAdapter<String>(ctx,
					R.layout.multiline_spinner_dropdown_item, ctx.getResources()
							.getStringArray(R.array.sector_array_regional));

			adapter.setDropDownViewResource(R.layout.custom_spinner);

			selectionIndex = adapter.getPosition(selectedRegion);
			// Fall back to TN & PC
			if (selectionIndex == -1 || selectionIndex == 1)
				selectionIndex = adapter.getPosition(ctx
						.getString(R.string.TN_PC));
		}
	
		stateSpinner.setAdapter(adapter);
		stateSpinner.setSelection(selectionIndex);
		// Registered after the selection is set, so the chain of spinners starts from this
		// spinner's selection events.
		stateSpinner.setOnItemSelectedListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button behaves like back, which routes to the data display screen.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}



	/*
	 * React to spinner item selections
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Each branch resets the next spinner's adapter to position 0 and registers this listener
		// again, so a region choice cascades through type, date and time until a GIF loads. Any
		// exception is logged and swallowed.
		try{
		Logger.debug(logTag,"onItemSelected");
		Spinner spinner = (Spinner) parent;
		if (spinner.getId() == R.id.spinner_state) {
			parent.getItemAtPosition(pos);
			// Maps the list position to a path segment. For example, position 3 gives "kerala/",
			// and position 0 gives an empty segment. A position above 9 leaves the previous value
			// in place.
			if (pos == 0)
				selectedRegion = "";
			else if (pos == 1)
				selectedRegion = "tamilnadu/";
			else if (pos == 2)
				selectedRegion = "andhra/";
			else if (pos == 3)
				selectedRegion = "kerala/";
			else if (pos == 4)
				selectedRegion = "westbengal/";
			else if (pos == 5)
				selectedRegion = "orissa/";
			else if (pos == 6)
				selectedRegion = "maharashtra/";
			else if (pos == 7)
				selectedRegion = "karnataka/";
			else if (pos == 8)
				selectedRegion = "gujarat/";
			else if (pos == 9)
				selectedRegion = "maharashtra/";

			Context ctx = ActivityGifAnimation.this.context;

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
					R.layout.multiline_spinner_dropdown_item, ctx.getResources()
							.getStringArray(R.array.gif_type));
			adapter.setDropDownViewResource(R.layout.custom_spinner);
			typeSpinner.setAdapter(adapter);
			typeSpinner.setSelection(0);
			typeSpinner.setOnItemSelectedListener(this);

		}

		// Type selected
		if (spinner.getId() == R.id.spinner_type) {
			// Cleared first so that choosing a type again does not append a second week of dates.
			dateList.clear();
			if (pos == 0) {
				dataPrefix = "swh/";
				selectedParameter = "Wave Height";
				// The audio button appears only for wave and wind types and only in states 1, 2, 3
				// and 1467. Sea surface temperature and currents always hide it.
				if (stateId == 1 || stateId == 2 || stateId == 3
						|| stateId == 1467) {
					audioFab.show();

				} else {
					audioFab.hide();

				}
			} else if (pos == 1) {
				dataPrefix = "wind/";
				selectedParameter = "Wind Speed";
				if (stateId == 1 || stateId == 2 || stateId == 3
						|| stateId == 1467) {
					audioFab.show();

				} else {
					audioFab.hide();

				}
			} else if (pos == 2) {
				// Tamil Nadu, Andhra, Orissa and West Bengal use the Bay of Bengal files, and
				// every other region uses the Arabian Sea files.
				if (selectedRegion.equalsIgnoreCase("tamilnadu/")
						|| selectedRegion.equalsIgnoreCase("andhra/")
						|| selectedRegion.equalsIgnoreCase("orissa/")
						|| selectedRegion.equalsIgnoreCase("westbengal/"))
					dataPrefix = "bay_of_bengal/sst/BB-sst-";
				else
					dataPrefix = "arabian_sea/sst/AS-sst-";
				audioFab.hide();

			} else if (pos == 3) {
				if (selectedRegion.equalsIgnoreCase("tamilnadu/")
						|| selectedRegion.equalsIgnoreCase("andhra/")
						|| selectedRegion.equalsIgnoreCase("orissa/")
						|| selectedRegion.equalsIgnoreCase("westbengal/"))
					dataPrefix = "bay_of_bengal/surfacecurrents/BB-cur-";
				else
					dataPrefix = "arabian_sea/surfacecurrents/AS-cur-";
				audioFab.hide();
			}

			// Seven entries, from today (i = 0) through six days ahead (i = 6).
			for (int i = 0; i <= 6; i++) {
				String date = formatDate("dd-MM-yyyy", i);
				dateList.add(date);

			}

			Context ctx = ActivityGifAnimation.this.context;
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx,
					R.layout.multiline_spinner_dropdown_item,
					dateList);
			adapter.setDropDownViewResource(R.layout.custom_spinner);
			dateSpinner.setAdapter(adapter);
			dateSpinner.setSelection(0);
			dateSpinner.setOnItemSelectedListener(this);

		}

		// Date selected
		if (spinner.getId() == R.id.spinner_date) {
			selectedDate = dateSpinner.getSelectedItem().toString();
			ArrayAdapter<String> adapter = null;
			Context ctx = ActivityGifAnimation.this.context;
			// Wave and wind each have their own time list. The regional types choose between two
			// lists by sea, matching the split used for dataPrefix.
			if (dataPrefix.equalsIgnoreCase("swh/"))
				adapter = new ArrayAdapter<String>(ctx,
						R.layout.multiline_spinner_dropdown_item, ctx
								.getResources().getStringArray(
										R.array.osf_wave_time));
			else if (dataPrefix.equalsIgnoreCase("wind/"))
				adapter = new ArrayAdapter<String>(ctx,
						R.layout.multiline_spinner_dropdown_item, ctx
								.getResources().getStringArray(
										R.array.osf_wind_time));
			else if (selectedRegion.equalsIgnoreCase("tamilnadu/")
					|| selectedRegion.equalsIgnoreCase("andhra/")
					|| selectedRegion.equalsIgnoreCase("orissa/")
					|| selectedRegion.equalsIgnoreCase("westbengal/"))
				adapter = new ArrayAdapter<String>(ctx,
						R.layout.multiline_spinner_dropdown_item, ctx
								.getResources().getStringArray(
										R.array.osf_water_surface_time1));
			else
				adapter = new ArrayAdapter<String>(ctx,
						R.layout.multiline_spinner_dropdown_item, ctx
								.getResources().getStringArray(
										R.array.osf_water_surface_time2));

			adapter.setDropDownViewResource(R.layout.custom_spinner);
			timeSpinner.setAdapter(adapter);
			timeSpinner.setSelection(0);
			timeSpinner.setOnItemSelectedListener(this);
		}

		// Time selected
		if (spinner.getId() == R.id.spinner_time) {
			// Maps the time position to the "--HHMM" suffix in the file name. For example, wind at
			// position 1 gives "--1130". A position outside a list's range keeps the previous
			// suffix.
			if (dataPrefix.equalsIgnoreCase("swh/")) {
				if (pos == 0)
					selectedTime = "--0230";
				else if (pos == 1)
					selectedTime = "--0530";
				else if (pos == 2)
					selectedTime = "--0830";
				else if (pos == 3)
					selectedTime = "--1130";
				else if (pos == 4)
					selectedTime = "--1430";
				else if (pos == 5)
					selectedTime = "--1730";
				else if (pos == 6)
					selectedTime = "--2030";
				else if (pos == 7)
					selectedTime = "--2330";
			} else if (dataPrefix.equalsIgnoreCase("wind/")) {
				if (pos == 0)
					selectedTime = "--0530";
				else if (pos == 1)
					selectedTime = "--1130";
				else if (pos == 2)
					selectedTime = "--1730";
				else if (pos == 3)
					selectedTime = "--2330";
			} else {
				if (selectedRegion.equalsIgnoreCase("tamilnadu/")
						|| selectedRegion.equalsIgnoreCase("andhra/")
						|| selectedRegion.equalsIgnoreCase("orissa/")
						|| selectedRegion.equalsIgnoreCase("westbengal/")) {
					if (pos == 0)
						selectedTime = "--0130";
					else if (pos == 1)
						selectedTime = "--0730";
					else if (pos == 2)
						selectedTime = "--1330";
					else if (pos == 3)
						selectedTime = "--1930";
				} else {
				if (pos == 0)
					selectedTime = "--0130";
				else if (pos == 1)
					selectedTime = "--0430";
				else if (pos == 2)
					selectedTime = "--0730";
				else if (pos == 3)
					selectedTime = "--1030";
				else if (pos == 4)
					selectedTime = "--1330";
				else if (pos == 5)
					selectedTime = "--1630";
				else if (pos == 6)
					selectedTime = "--1930";
				else if (pos == 7)
					selectedTime = "--2230";
				}
			}

			// For wave in Kerala at position 1 of the time list, the address is the coastal base,
			// then "kerala/swh/", the chosen date, "--0530" and ".gif". Regional types leave out
			// the region segment.
			String url = "";
			if (dataPrefix.equalsIgnoreCase("swh/")
					|| dataPrefix.equalsIgnoreCase("wind/"))
				url = "https://www.incois.gov.in/OSF_FILES/forecast/coastal/"
						+ selectedRegion + dataPrefix + selectedDate
						+ selectedTime + ".gif";
			else
				url = "https://www.incois.gov.in/OSF_FILES/forecast/regional/"
						+ dataPrefix + selectedDate + selectedTime + ".gif";
			Log.d("URL", "" + url);

			if (url != null) {
				// The placeholder shows while loading and no_data shows on failure. The date
				// signature makes a cached entry depend on the selected date as well as the
				// address.
				Glide.with(this).load(url).asGif()
						.placeholder(R.drawable.progress_animation)
						.error(getResources().getDrawable(R.drawable.no_data))
						.crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE)
						.signature(new StringSignature(selectedDate)).into(gifView);
			}
		}
		}catch (Exception e) 
		{Logger.debug(logTag,"application crashed.................");
		e.printStackTrace();}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Sets the splash flag before opening the data display screen, then finishes this activity so
	 * it leaves the back stack.
	 */
	@Override
	public void onBackPressed() {
		try{
		SplashScreen.skipMainMenu = true;
		Intent mainIntent = new Intent(this, OSFDataDisplayScreen.class);
		startActivity(mainIntent);
		finish();
		}catch (Exception e) 
		{Logger.debug(logTag,"application crashed..");
		e.printStackTrace();}
	}

	@Override
	public void onStart() {
		super.onStart();

		Logger.debug(logTag,"OFS_data::onStart");
		
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.debug(logTag,"OFS_data::onRestart");

	}

	@Override
	public void onResume() {
		try {
			
			// Recorded before super.onResume, so every resume starts a new interval.
			resumeTime = Calendar.getInstance().getTime();

			super.onResume();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		try {
			pauseTime = Calendar.getInstance().getTime();
			Logger.debug(logTag, "pause time is............. "+pauseTime);
			// Whole seconds between resume and pause. For example, resumed at 10:00:00 and paused
			// at 10:01:30 gives 90. If resumeTime is null this throws, the handler catches it, and
			// no duration is added.
			long difference = (pauseTime.getTime() - resumeTime.getTime()) / 1000;   // pause time - resume time
			sessionDurations.add((int) difference);
			super.onPause();
			Logger.debug(logTag,"OFS_data::onPause");


			AudioHelper audiohelper = new AudioHelper();
			// Stops audio playback when the screen leaves the foreground.
			audiohelper.dismissPlayer(context);

		}catch (Exception e) 
		{Logger.debug(logTag,"application crashed...................");
		e.printStackTrace();}
		
	}
	
	@Override
	public void onDestroy() {
		try{
			// The report runs before super.onDestroy, and super.onDestroy runs even if the report
			// throws.
			sendUsageReport();
			Logger.debug(logTag,"OFS_data::onDestroy");}
		catch (Exception e) 
		{Logger.debug(logTag,"application crashed...................");
		e.printStackTrace();}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(logTag,"OFS_data::onStop");

	}

}
