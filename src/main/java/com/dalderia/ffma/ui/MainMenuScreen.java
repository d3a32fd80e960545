/*
 * Runs the app's main menu activity. It loads the saved profile from text files and the local
 * database, builds a two-column grid of menu cards, and routes each card to another screen or to a
 * network fetch. Card actions 3 and 6 and the language button set currentMenuId to 4, 6 or 21 and
 * start DataLoadTask; fetchServiceData enqueues the matching Retrofit call, and each callback
 * stores responseBody and timeoutStatus and then calls openNextScreen, which reads currentMenuId
 * again to pick the next screen or dialog. Many static fields hold profile, coast and district
 * state that other screens read. onStart runs a chain (BuoyTask, then UpdateTask, then
 * PromotionTask) only while lastUpdateDate differs from today's date.
 */
package com.dalderia.ffma.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalderia.ffma.BorderService;
import com.dalderia.ffma.BouyService;
import com.dalderia.ffma.IblService;
import com.dalderia.ffma.MyJobService;
import com.dalderia.ffma.MyJobServiceAppAlert;
import com.dalderia.ffma.R;
import com.dalderia.ffma.TurtleService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.data.AdvisoryRecord;
import app.data.AdvisoryRepository;
import app.data.DataWriter;
import app.data.DistrictRecord;
import app.data.CardItem;
import app.data.StringHolder;
import app.data.ReportText;

import app.coastal.AudioHelper;
import app.coastal.CoastBean;
import app.coastal.CoastPoints;
import app.coastal.DateUtil;
import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.ImageListAdapter;
import app.coastal.LocaleHelper;
import app.coastal.LocationTracker;
import app.coastal.OsfDataBean;
import app.coastal.PfzDataBean;
import app.coastal.ScreenDialogs;
import app.coastal.TimeSpentTracker;

import app.support.Logger;
import app.support.NetworkChecker;
import app.support.ProgressHud;
import app.support.SavedPaths;

import api.ApiService;
import api.ServiceLocator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main menu activity. It also listens for fused location updates from its GoogleApiClient and for
 * cancellation of its progress dialog, which it dismisses.
 */
@SuppressLint({"SimpleDateFormat", "DefaultLocale"})
public class MainMenuScreen extends AppCompatActivity implements ImageListAdapter.OnItemClickListener, LocationListener,
		DialogInterface.OnCancelListener {

	protected static final String logTag = MainMenuScreen.class.getSimpleName();

	// Maps a district display name to its id. loadDistrictMap fills it in the target language
	// before a language switch, and findDistrictNameById searches it by value.
	public static HashMap<String, String> districtIds;
	// Maps a coast display name to its id. fillCoastLists fills it, and findCoastNameById searches
	// it by value.
	public static HashMap<String, String> coastIds;
	// Built once by buildApiClient and connected by disconnectApiClient. stopServices sets it back
	// to null only when it was connected.
	public static GoogleApiClient mGoogleApiClient;
	// The coast-list response appends to these three lists. For an English profile all three grow
	// together. For a regional profile only coastLocalNames (which then holds English names) and
	// coastIdList grow.
	public static ArrayList<String> coastLocalNames;
	public static ArrayList<String> coastIdList;
	public static ArrayList<String> coastEnglishNames;
	// Chooses which DataWriter profile writer proceedAfterConfirm calls: true for a switch into a
	// regional language, false for a switch to English.
	public static boolean useLocalCoastNames;
	public static boolean oriyaSelected;
	private static Context appContext;
	private FloatingActionButton fab;
	private static int visitCounter;
	// Holds three strings per contact record from the contacts response: number label, department
	// name and number. openNextScreen saves it when it is not empty.
	private static ArrayList<String> contactList;
	private static String districtErrorMessage;
	private static String networkErrorMessage;
	// Set once in initViews. onStart and saveVersionDate format its time, so both use the moment
	// initViews ran, not the current time.
	private static Calendar calendar;
	// Filled by onLocationChanged. getLatLng returns null until the first fix arrives.
	private static LatLng currentLatLng;
	private static double currentLatitude;
	private static double currentLongitude;
	// onResume sets resumeTime and onPause sets pauseTime. Their difference in seconds goes into
	// timeSpentList.
	private static Date resumeTime, pauseTime;
	// Seconds spent per resume-to-pause span. TimeSpentTracker.computeTimeSpent reads it together
	// with resumeTime.
	private static ArrayList<Integer> timeSpentList;
	public static boolean alertEnabled;
	public static String stateName;
	private static MainMenuScreen instance;
	public static String profileLanguage;
	// Set by startSos from LocationTracker. A value of exactly zero in either one is treated as no
	// fix.
	public static double sosLatitude, sosLongitude;
	public static String coastName;
	public static String districtName;
	public static LocationTracker locationHelper;
	public static String districtId;
	public static String languageCode;
	// Both are rebuilt by sendSosMessages. smsNames joins numbers with ';' and is the list handed
	// to sendSms. smsNumbers joins the same numbers with ','.
	public static StringBuilder smsNumbers, smsNames;
	public static String analyticsState, analyticsLanguage, analyticsDistrict, analyticsCoast, analyticsPhone;
	public static ArrayList<String> sosContacts;
	public static Boolean turtleMapSelected;
	public static boolean refreshPending;
	public static boolean alertShown;
	public static boolean updateShown;
	public static SharedPreferences sharedpreferences;
	// Selects both the request in fetchServiceData and the branch in openNextScreen: 4 is disaster
	// alerts, 6 is contacts and 21 is the coast list for a language switch. Card 0 sets it to 1,
	// which only affects the title from getMenuTitle.
	public static int currentMenuId = 0;
	// setTitleForLanguage derives it from the profile. It is then used in the audio-help and
	// promotion URLs, the audio menu item rule and the state name chosen in openNextScreen.
	// Because it is static, its value carries over between activity instances.
	public static int stateId = 0;
	public static String noAlertMessage = "";
	public static String mobileNumber = "";
	public static String coastId = "";
	public static String languageName = "";
	public static String stateNameDisplay = "";
	public static String districtNameDisplay = "";
	public static String coastNameDisplay = "";
	public static boolean previouslyStarted = false;
	/** Set once the main menu has been built; the profile screens read it to pick their back target. */
	public static boolean initialized;
	/** Read by PFZDataDisplayScreen to pick which saved dates count as today's. */
	public static boolean urlChecked;
	/** Read and reset by GpsSubMenuScreen, which then offers the profile update. */
	public static boolean showPostUploadDialog;
	/** Set when the user asks to change the mobile number (dialog 20). */
	public static boolean numberUpdatePending;
	// Set by openNextScreen from getMenuTitle. Id 21 has no title, so a language switch sets it to
	// "".
	public static String pageTitle = "";
	// Odisha language markers. The code tests for a length of at least 10: "OdishaSelected" has 14
	// characters and counts as chosen, while the string "null" has 4 and does not. loadOdishaId
	// reloads teluguSelection from the database.
	public static String teluguSelection = null;
	public static String bengaliSelection = null;
	// 6 h × 3,600 s × 1,000 ms = 21,600,000 ms. loadUpdateAlertDate uses it.
	private static int sixHoursMillis = 21600000;
	// Date in yyyy-MM-dd of the cached contacts file's last change, or "" when there is no usable
	// file. getFileDate sets it.
	private static String contactsFileDate = "";
	// Shared yyyy-MM-dd format for file dates, today's date and the saved update date. A String
	// comparison of two such values is a day comparison.
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.ENGLISH);
	private static String currentDate = "";
	private static String todayDate = "";
	// Maps a district id to its name, filled by fillDistrictNames. loadAnalyticsProfile uses it
	// when the analytics file has no district.
	private static HashMap<String, String> districtNamesById = new HashMap<String, String>();
	// These are kept between loop iterations in sendSosMessages so that the final SMS can use the
	// location text and map link from the last contact processed.
	private static String sosMapUrl = "", sosLocationText = "", sosDangerMessage = "";
	private static String latitudeText = "", longitudeText = "", smsNumber = "";
	public static Boolean onlyMapFlag;
	// The chained assignment sets both onlyMapFlag and defaultFlag to FALSE when the class loads.
	public static Boolean defaultFlag = onlyMapFlag = Boolean.FALSE;

	// Filled by UpdateTask and PromotionTask from the last record in each response array.
	public String promotionContent;
	public String appVersion, appSize, appDownloadUrl, updateMessage1, updateMessage2;
	// Holds whichever of the disclaimer or update dialog was created last. acceptDisclaimer
	// dismisses the one this field holds at the time of the click.
	public Dialog dialog;
	private TextView floatingText;
	private TextView odishaText;
	// Created by showProgress. Every fetchServiceData callback path dismisses it, and so does
	// onCancel.
	private ProgressHud progressDialog;
	private FirebaseAnalytics mFirebaseAnalytics;
	private RecyclerView menuRecycler;
	ArrayList<CardItem> menuItems;
	ApiService apiService;
	// Set to "false" in onResponse and to "true" in onFailure. It stays null until a fetch
	// completes. openNextScreen uses it to tell a network failure apart from an empty answer.
	String timeoutStatus;
	public PendingIntent AlarmIntentToNotifyApp;
	public AlarmManager AlarmToNotifyApp;
	// Local store for districts, regions, reports, news and audio URLs. Several helpers close it
	// after use.
	public AdvisoryRepository database;
	public NetworkChecker networkChecker;
	public String promotionUid, lastPromotionUid, promotionTitle;
	public String lastUpdateDate = "", currentVersion = "", updateMessage3 = "";
	// All network callbacks in this class share responseArray and responseBody, so the latest
	// response to arrive replaces them. openNextScreen reads the values left by the
	// fetchServiceData callback that called it.
	private JSONArray responseArray = null;
	private String responseBody = null;
	private JSONArray promotionArray = null;
	// Used as the category key for the stored audio URL and as the file name of the cached audio
	// in the media directory.
	private String menuKey = "MainMenu";

	public MainMenuScreen() {
		new Bundle();
	}

	// Runs the setup steps in order. initViews must come first because loadProfile uses
	// appContext, floatingText, database and menuItems. Any exception stops the remaining steps
	// but is only logged, so the activity stays open with whatever was built.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_main_menu);

			getSupportActionBar().setTitle(R.string.app_title);

			// A builder with no detections enabled produces a VM policy that checks nothing. It
			// replaces any VM policy set earlier.
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());

			// All three topic subscriptions are repeated on every onCreate.
			FirebaseMessaging.getInstance().subscribeToTopic("disasterAlert");
			FirebaseMessaging.getInstance().subscribeToTopic("updateApp");
			FirebaseMessaging.getInstance().subscribeToTopic("pfztunaAlert");
			initViews();
			loadProfile();
			loadUpdateAlertDate();
			checkPermissions();
			// Both scheduling steps run on every creation of the menu.
			scheduleJobService();
			scheduleAlarm();
		} catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}

	}

	// Creates the shared state that the rest of the class reads. Many of these fields are static,
	// so a recreated menu resets them here: refreshPending, the coast lists, districtIds and
	// coastIds, the alert flags and the map flags.
	public void initViews() {
		appContext = this;
		// The four services receive this activity so that they can call back into it.
		TurtleService.setActivity(this);
		BouyService.setActivity(this);
		BorderService.setActivity(this);
		IblService.setActivity(this);

		setInstance(this);
		// The profile screens read this flag, as the existing field comment states, so it is set
		// before anything that might fail later in onCreate.
		initialized = true;
		networkChecker = new NetworkChecker(getApplicationContext());
		menuRecycler = (RecyclerView) findViewById(R.id.recyclerView);
		menuItems = new ArrayList<>();
		floatingText = (TextView) findViewById(R.id.floating_text);
		odishaText = (TextView) findViewById(R.id.odisha_text);
		database = new AdvisoryRepository(this);
		refreshPending = false;
		timeSpentList = new ArrayList<Integer>();
		contactList = new ArrayList<String>();
		getLanguageDisplayName();
		calendar = Calendar.getInstance();
		coastLocalNames = new ArrayList<String>();
		coastIdList = new ArrayList<String>();
		coastEnglishNames = new ArrayList<String>();
		new ArrayList<String>();
		new ArrayList<String>();
		new HashMap<String, String>();
		districtIds = new HashMap<String, String>();
		coastIds = new HashMap<String, String>();
		useLocalCoastNames = false;
		updateShown = false;
		alertShown = false;
		// The chained assignment clears both turtleMapSelected and onlyMapFlag. onItemClick sets
		// both again for card 10.
		turtleMapSelected = onlyMapFlag = Boolean.FALSE;
		fab = (FloatingActionButton) findViewById(R.id.fab);
		// Reads the third line of userchoice.txt. onResume reads it again on every resume.
		alertEnabled = isAlertEnabled();
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		previouslyStarted = sharedpreferences.getBoolean(getString(R.string.pref_previously_started), false);
		// UpdateTask compares this string with the server's version number. The analytics bundles
		// send the same literal "5.6" separately, so the two must be changed together.
		currentVersion = "5.6";
		apiService = ServiceLocator.getInstance().create(ApiService.class);
		// Loads lastPromotionUid and lastUpdateDate before onStart compares lastUpdateDate with
		// today's date.
		loadCurrentUpdateAlert();
	}

	// Reads the profile and derived ids, sets locale, title and state, then builds the menu grid
	// and its listeners. The grid is built even when no profile file exists.
	public void loadProfile() {
		// The network check runs only on the first menu after the splash screen. Clearing the flag
		// makes later menus in the same process skip it.
		if (SplashScreen.firstLaunch) {
			ScreenDialogs.isNetworkAvailable(appContext);
			SplashScreen.firstLaunch = false;
		}
		// The profile file must have at least six lines: language, state, district, coast, mobile
		// number and coast id. A shorter file throws here, and the exception reaches onCreate's
		// catch before the grid is built.
		String[] profileArray = FileLines.readLinesFromFile(
				"profileInfo.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
		if (profileArray != null) {
			profileLanguage = profileArray[0];
			stateName = profileArray[1];
			districtName = profileArray[2];
			coastName = profileArray[3];
			mobileNumber = profileArray[4];
			coastId = profileArray[5];

			loadDistrictFromDb();
			Logger.info(logTag, "mobile no is............ "
					+ mobileNumber);
			Logger.info(logTag, "state is............ " + stateName);
			Logger.info(logTag, "District is............ " + districtName);
			Logger.info(logTag, "coast is............ " + coastName);
			Logger.info(logTag, "distict id in file is............ "
					+ districtId);
			Logger.info(logTag, "coast id in file is............ "
					+ coastId);
			// setTitleForLanguage also sets stateId, which the Odisha check just below and
			// onCreateOptionsMenu read.
			setTitleForLanguage();
			// For district id "383" the shown name is replaced with the chengalpattu string
			// resource. loadAnalyticsProfile makes a matching Kanchipuram-to-Chengalpattu change
			// for analytics.
			if (districtId.equalsIgnoreCase("383")) {
				districtName = appContext.getString(R.string.chengalpattu);
			}
			// 612 is the stateId that setTitleForLanguage assigns to Odisha.
			if (stateId == 612) {
				odishaText.setVisibility(View.VISIBLE);
			}
			// Reads the analytics profile after districtId is known, because a missing analytics
			// district is looked up by that id.
			loadAnalyticsProfile();
		} else {
			Logger.info(logTag, "prfoile details do not exists");
		}

		alertEnabled = isAlertEnabled();

		// The third argument is the actionType that onItemClick switches on. The order of these
		// cards sets their grid position, not their action.
		menuItems.add(new CardItem(R.string.pfz_title, R.mipmap.pfz, 0));
		menuItems.add(new CardItem(R.string.turtle_title, R.mipmap.turtle_menu, 10));
		menuItems.add(new CardItem(R.string.ofs_data_title,  R.mipmap.osf_icon, 1));
		menuItems.add(new CardItem(R.string.gps, R.mipmap.gps_main_icon, 2));
		menuItems.add(new CardItem(R.string.disaster_title, R.mipmap.disaster_alert, 3));
		menuItems.add(new CardItem(R.string.ghost_data_title, R.mipmap.ghost_gear, 11));
		menuItems.add(new CardItem(R.string.alertHeading, R.mipmap.ibl_enabled, 4));
		menuItems.add(new CardItem(R.string.sea_safety_menu, R.mipmap.ic_sea_safety, 5));
		menuItems.add(new CardItem(R.string.contact_title, R.mipmap.contact, 6));
		menuItems.add(new CardItem(R.string.other_services, R.mipmap.other_services, 7));
		menuItems.add(new CardItem(R.string.settings, R.mipmap.setting_icon, 8));
		menuItems.add(new CardItem(R.string.about_title, R.mipmap.about_title, 9));

		ImageListAdapter mAdapter = new ImageListAdapter(this, menuItems, this);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		menuRecycler.setLayoutManager(layoutManager);
		menuRecycler.setAdapter(mAdapter);
		// Scrolling down (dy > 0) hides the language button and its label, and scrolling up shows
		// them. The visibility checks skip repeated hide and show calls while scrolling continues
		// in one direction.
		menuRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
					fab.hide();
					floatingText.setVisibility(View.INVISIBLE);
				} else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
					fab.show();
					floatingText.setVisibility(View.VISIBLE);
				}
			}
		});

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					setupLanguage();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// Enqueues a new one-time MyJobService request each time onCreate runs. Nothing here checks
	// for a request that is already queued.
	private void scheduleJobService() {
		OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyJobService.class).build();
		WorkManager.getInstance().enqueue(request);
	}

	// Returns the MainMenuScreen last passed to setInstance. The reference is not cleared when
	// that activity finishes.
	public static MainMenuScreen getInstance() {
		return instance;
	}

	public static String getCoastName() {
		return coastName;
	}
	public static String getCoastId() {
		return coastId;
	}

	// Reverse lookup of coastIds by value. It returns the first key whose id equals the argument
	// in HashMap iteration order, or null when none does. For example, with {"A":"12","B":"12"} it
	// may return either "A" or "B". A null id throws.
	public static String findCoastNameById(String id) {
		for (Map.Entry<String, String> entry : coastIds.entrySet()) {
			System.out.println("Coast value kodiyakarai coast id:" + id);
			System.out.println("Coast value kodiyakarai getvalue:" + entry.getValue());
			if (id.equals(entry.getValue())) {
				System.out.println("Coast value Entry :" + id);
				return entry.getKey();
			}
		}
		return null;
	}

	// Fills districtNamesById (id to name) for the profile language. An English profile loads the
	// non-_Eng arrays of all nine states. Each other language loads only its own state's _Eng
	// array. Every loop starts at index 1, so the first entry of each array is left out. Each name
	// array and its id array must be the same length.
	void fillDistrictNames() {
		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<String> idList = new ArrayList<String>();
		// String.matches needs the whole string to fit, so "^English*" accepts "English" (and
		// "Englis" followed by any number of h's) but not "English (India)". "Bangla" and "Odia"
		// must match exactly.
		if (profileLanguage.matches("^English*")
				|| profileLanguage.matches("^english*")) {
			String[] districtAP = getResources().getStringArray(R.array.district_array_AP);
			String[] districtAPId = getResources().getStringArray(R.array.district_id_AP);
			String[] districtTN = getResources().getStringArray(R.array.district_array_TN);
			String[] districtTNId = getResources().getStringArray(R.array.district_id_TN);
			String[] districtKL = getResources().getStringArray(R.array.district_array_KL);
			String[] districtKLId = getResources().getStringArray(R.array.district_id_KL);
			String[] districtBN = getResources().getStringArray(R.array.district_array_BN);
			String[] districtBNId = getResources().getStringArray(R.array.district_id_BN);
			String[] districtOD = getResources().getStringArray(R.array.district_array_OD);
			String[] districtODId = getResources().getStringArray(R.array.district_id_OD);
			String[] districtMR = getResources().getStringArray(R.array.district_array_MR);
			String[] districtMRId = getResources().getStringArray(R.array.district_id_MR);
			String[] districtKN = getResources().getStringArray(R.array.district_array_KN);
			String[] districtKNId = getResources().getStringArray(R.array.district_id_KN);
			String[] districtGJ = getResources().getStringArray(R.array.district_array_GU);
			String[] districtGJId = getResources().getStringArray(R.array.district_id_GU);
			String[] districtGoa = getResources().getStringArray(R.array.district_array_Goa);
			String[] districtGoaId = getResources().getStringArray(R.array.district_id_Goa);
			for (int i = 1; i < districtAP.length; i++) {
				nameList.add(districtAP[i]);
				idList.add(districtAPId[i]);
			}
			for (int i = 1; i < districtTN.length; i++) {
				nameList.add(districtTN[i]);
				idList.add(districtTNId[i]);
			}
			for (int i = 1; i < districtKL.length; i++) {
				nameList.add(districtKL[i]);
				idList.add(districtKLId[i]);
			}
			for (int i = 1; i < districtBN.length; i++) {
				nameList.add(districtBN[i]);
				idList.add(districtBNId[i]);
			}
			for (int i = 1; i < districtOD.length; i++) {
				nameList.add(districtOD[i]);
				idList.add(districtODId[i]);
			}
			for (int i = 1; i < districtMR.length; i++) {
				nameList.add(districtMR[i]);
				idList.add(districtMRId[i]);
			}
			for (int i = 1; i < districtKN.length; i++) {
				nameList.add(districtKN[i]);
				idList.add(districtKNId[i]);
			}
			for (int i = 1; i < districtGJ.length; i++) {
				nameList.add(districtGJ[i]);
				idList.add(districtGJId[i]);
			}
			for (int i = 1; i < districtGoa.length; i++) {
				nameList.add(districtGoa[i]);
				idList.add(districtGoaId[i]);
			}
		} else {
			if (profileLanguage.matches("^Tamil*")
					|| profileLanguage.matches("^tamil*")) {
				String[] districtTN = getResources().getStringArray(R.array.district_array_TN_Eng);
				String[] districtTNId = getResources().getStringArray(R.array.district_id_TN);
				for (int i = 1; i < districtTN.length; i++) {
					nameList.add(districtTN[i]);
					idList.add(districtTNId[i]);
				}
			} else {
				if (profileLanguage.matches("^Telugu*")
						|| profileLanguage.matches("^telugu*")) {
					String[] districtAP = getResources().getStringArray(R.array.district_array_AP_Eng);
					String[] districtAPId = getResources().getStringArray(R.array.district_id_AP);
					for (int i = 1; i < districtAP.length; i++) {
						nameList.add(districtAP[i]);
						idList.add(districtAPId[i]);
					}
				} else {
					// Urdu profiles share Kerala's districts with Malayalam.
					if (profileLanguage.matches("^Malayalam*")
							|| profileLanguage.matches("^malayalam*")
							|| profileLanguage.matches("^Urdu*")
							|| profileLanguage.matches("^urdu*")) {
						String[] districtKL = getResources().getStringArray(R.array.district_array_KL_Eng);
						String[] districtKLId = getResources().getStringArray(R.array.district_id_KL);
						for (int i = 1; i < districtKL.length; i++) {
							nameList.add(districtKL[i]);
							idList.add(districtKLId[i]);
						}
					} else {
						if (profileLanguage.matches("^Bengali*")
								|| profileLanguage.matches("^bengali*") || profileLanguage
								.matches("Bangla")) {
							String[] districtBN = getResources().getStringArray(R.array.district_array_BN_Eng);
							String[] districtBNId = getResources().getStringArray(R.array.district_id_BN);
							for (int i = 1; i < districtBN.length; i++) {
								nameList.add(districtBN[i]);
								idList.add(districtBNId[i]);
							}
						} else {
							if (profileLanguage.matches("^Oriya*")
									|| profileLanguage.matches("^oriya*") || profileLanguage.matches("Odia")) {
								String[] districtOD = getResources().getStringArray(R.array.district_array_OD_Eng);
								String[] districtODId = getResources().getStringArray(R.array.district_id_OD);
								for (int i = 1; i < districtOD.length; i++) {
									nameList.add(districtOD[i]);
									idList.add(districtODId[i]);
								}
							} else {
								if (profileLanguage.matches("^Marathi*")
										|| profileLanguage.matches("^marathi*")) {
									String[] districtMR = getResources().getStringArray(R.array.district_array_MR_Eng);
									String[] districtMRId = getResources().getStringArray(R.array.district_id_MR);
									for (int i = 1; i < districtMR.length; i++) {
										nameList.add(districtMR[i]);
										idList.add(districtMRId[i]);
									}
								} else {
									if (profileLanguage.matches("^Kannada*")
											|| profileLanguage.matches("^kannada*")) {
										String[] districtKN = getResources().getStringArray(R.array.district_array_KN_Eng);
										String[] districtKNId = getResources().getStringArray(R.array.district_id_KN);
										for (int i = 1; i < districtKN.length; i++) {
											nameList.add(districtKN[i]);
											idList.add(districtKNId[i]);
										}
									} else {
										if (profileLanguage.matches("^Gujarati*")
												|| profileLanguage.matches("^gujarati*")) {
											String[] districtGJ = getResources().getStringArray(R.array.district_array_GU_Eng);
											String[] districtGJId = getResources().getStringArray(R.array.district_id_GU);
											for (int i = 1; i < districtGJ.length; i++) {
												nameList.add(districtGJ[i]);
												idList.add(districtGJId[i]);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// A later entry with the same id replaces an earlier one. The map is never cleared, so
		// entries from earlier calls stay.
		for (int i = 0; i < nameList.size(); i++) {
			districtNamesById.put(idList.get(i), nameList.get(i));
		}
	}

	public static LatLng getLatLng() {
		return currentLatLng;
	}


	// Reverse lookup of districtIds by value. It returns null when no district has the id and
	// throws when districtIdValue is null.
	public static String findDistrictNameById(String districtIdValue) {
		for (Map.Entry<String, String> entry : districtIds.entrySet()) {
			if (districtIdValue.equals(entry.getValue())) {
				return entry.getKey();
			}
		}
		return null;
	}

	public static String getDistrictName() {
		return districtName;
	}

	// The audio-help item is shown only for stateIds 1, 2, 3 and 1467, which setTitleForLanguage
	// gives to Andhra Pradesh, Tamil Nadu, Kerala and Karnataka.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu_icon, menu);
		if (stateId == 1 || stateId == 2 || stateId == 3 || stateId == 1467) {
			MenuItem audioItem = menu.findItem(R.id.action_help_audio);
			audioItem.setVisible(true);
		}

		return true;
	}

	// Every item returns true, including ids not handled here. Exceptions from each action are
	// logged and the menu stays open.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_help_audio) {
			try {
				playAudioHelp();
				// The analytics event is sent right after playback starts, whether audio plays
				// from cache or a fetch begins.
				logAudioHelpAnalytics();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		if (id == R.id.action_sos) {
			try {
				startSos();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		if (id == R.id.action_update) {
			try {
				// Shows ScreenDialogs' two-button dialog number 5.
				ScreenDialogs.showTwoButtonDialog(this, 5);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return true;
	}

	// Gives the English display name of the saved app language. For example, the code "ta" becomes
	// "Tamil". appContext must already be set.
	public static String getLanguageDisplayName() {
		Locale locale = new Locale(LocaleHelper.getLanguage(appContext));
		String displayLang = locale.getDisplayName(Locale.US);
		System.out.println("language screen get >= 24: " + displayLang);
		return displayLang;

	}

	// Only ids 1, 4, 6 and 20 have titles. Any other id, including the 21 used for a language
	// switch, returns "".
	String getMenuTitle(int id) {
		Logger.debug(logTag, "id is...... " + id);
		String title = "";
		switch (id) {
			case 1:
				title = appContext.getString(R.string.FFMA_pfz);
				break;

			case 4:
				title = appContext.getString(R.string.disaster_title);
				break;
			case 6:
				title = appContext.getString(R.string.FFMA_contacts);
				break;
			case 20:
				title = appContext.getString(R.string.network);
				break;
		}

		Logger.debug(logTag, "title returned..... " + title);
		return title;
	}

	// converts decimal degrees into degrees, minutes and seconds
	private String formatCoordinate(double coordinate) {
		// Example: 80.25 gives the integral part "80", minutes 60 × 0.25 = 15.0 and seconds 0, so
		// the result is "80° 15'0''". Minutes and seconds are truncated, not rounded. The sign
		// stays only on the degrees because of the Math.abs: -12.5 gives "-12° 30'0''".
		String strCoordinate = Double.toString(coordinate);

		String strIntegralPart = strCoordinate.split("\\.")[0];

		double mins = 60 * Math.abs(coordinate - Double.parseDouble(strIntegralPart));

		int minsIntegralPart = (int) mins;

		double secs = 60 * (mins - minsIntegralPart);

		int secsIntegralPart = (int) secs;

		String strSecs = Integer.toString(secsIntegralPart);

		String strMins = Integer.toString(minsIntegralPart);

		String result = strIntegralPart + "\u00b0" + " " + strMins + "'" + strSecs
				+ "''";

		Logger.info(logTag, "value returned..... " + result);
		return result;
	}

	public static String getMobileNumber() {
		return mobileNumber;
	}

	public static String getDistrictId() {
		return districtId;
	}

	public static String getStateName() {
		return stateName;
	}

	public static int getStateId() {
		return stateId;
	}

	// Changes the locale through LocaleHelper on the static appContext. Screens show the new
	// language once they are recreated, as proceedAfterConfirm does with restartActivity.
	public static void setAppLanguage(String lang) {
		LocaleHelper.setLocale(appContext, lang);
		System.out.println("lang set is......onlocale.. " + getLanguageDisplayName());

	}

	// An English profile sets stateId from the state name and makes the floating label offer that
	// state's language. A regional profile switches the app locale to that language, shows the
	// generic language title and sets stateId from the language. Goa has no regional language
	// here, so its language button is hidden.
	void setTitleForLanguage() {
		if (profileLanguage.matches("^English*")
				|| profileLanguage.matches("^english*")) {
			// The state patterns also need a whole-string match: "^Tamil Nadu*" accepts "Tamil
			// Nadu" but not "Tamil Nadu " with a trailing space.
			if (stateName.matches("^Tamil Nadu*")) {
				floatingText.setText(appContext
						.getString(R.string.lang_tamil));
				stateId = 2;
			}
			if (stateName.matches("^Andhra Pradesh*")) {
				floatingText.setText(appContext
						.getString(R.string.lang_telugu));
				stateId = 1;
			}
			if (stateName.matches("^Kerala*")) {
				floatingText.setText(appContext
						.getString(R.string.lang_malayalam));
				stateId = 3;
			}
			if (stateName.matches("^West Bengal*")) {
				floatingText.setText(appContext
						.getString(R.string.lang_bengali));
				stateId = 394;
			}
			if (stateName.matches("^Odisha*")) {
				floatingText.setText(appContext
						.getString(R.string.lang_odiya));
				stateId = 612;
			}
			if (stateName.matches("^Maharashtra*")) {
				floatingText.setText(appContext
						.getString(R.string.lang_marathi));
				stateId = 1183;

			}
			if (stateName.matches("^Karnataka*")) {
				floatingText.setText(appContext
						.getString(R.string.lang_kannada));
				stateId = 1467;

			}
			if (stateName.matches("^Gujarat*")) {
				floatingText.setText(appContext.getString(R.string.lang_gujarati));
				stateId = 1636;

			}
			if (stateName.matches("^Goa*")) {
				floatingText.setText(appContext.getString(R.string.lang_title));
				fab.hide();
				stateId = 2922;

			}

		} else {
			if (profileLanguage.matches("^Tamil*")
					|| profileLanguage.matches("^tamil*")) {
				setAppLanguage("ta");
				floatingText.setText(appContext
						.getString(R.string.lang_title));
				stateId = 2;
			} else {
				if (profileLanguage.matches("^Telugu*")
						|| profileLanguage.matches("^telugu*")) {
					setAppLanguage("te");
					floatingText.setText(appContext
							.getString(R.string.lang_title));
					// A Telugu or Bengali profile keeps stateId 612 when it is already set, so
					// that an Odisha user reading those languages stays on Odisha data. In a new
					// process stateId starts at 0 and becomes the home state of the language.
					if(stateId!= 612){
						stateId = 1;
					}else{
						stateId = 612;
					}

				} else {
					if (profileLanguage.matches("^Malayalam*")
							|| profileLanguage.matches("^malayalam*")
							|| profileLanguage.matches("^Urdu*")
							|| profileLanguage.matches("^urdu*")) {
						setAppLanguage("ml");
						floatingText.setText(appContext
								.getString(R.string.lang_title));
						stateId = 3;
					} else if (profileLanguage.matches("^Bengali*")
							|| profileLanguage.matches("^bengali*") || profileLanguage
							.matches("Bangla")) {
						setAppLanguage("bn");
						floatingText.setText(appContext
								.getString(R.string.lang_title));
						if(stateId!= 612){
							stateId = 394;
						}else{
							stateId = 612;
						}

					} else if (profileLanguage.matches("^Oriya*")
							|| profileLanguage.matches("^oriya*") || profileLanguage.matches("Odia")) {
						setAppLanguage("or");
						floatingText.setText(appContext
								.getString(R.string.lang_title));
						stateId = 612;
					} else if (profileLanguage.matches("^Marathi*")
							|| profileLanguage.matches("^marathi*")) {
						setAppLanguage("mr");
						floatingText.setText(appContext
								.getString(R.string.lang_title));
						stateId = 1183;
					} else if (profileLanguage.matches("^Kannada*")
							|| profileLanguage.matches("^kannada*")) {
						setAppLanguage("kn");
						floatingText.setText(appContext
								.getString(R.string.lang_title));
						stateId = 1467;
					} else if (profileLanguage.matches("^Gujarati*")
							|| profileLanguage.matches("^gujarati*")) {
						setAppLanguage("gu");
						floatingText.setText(appContext
								.getString(R.string.lang_title));
						stateId = 1636;
					}
				}


			}
		}

	}

	// Sets districtId from the last district row. With no rows, districtId keeps its previous
	// value.
	public void loadDistrictFromDb() {
		for (DistrictRecord dbDist : database.getDistricts()) {
			districtId = dbDist.getId();
			Log.d("database dist id: ", "" + districtId);
		}
	}

	// Loads the last region row into teluguSelection. storeCoastId writes that row during
	// proceedAfterConfirm, either as the string "null" or as an Odisha language marker.
	public void loadOdishaId() {
		for (StringHolder dbRegionId : database.getRegions()) {
			teluguSelection = dbRegionId.getValue();
			Log.d("database Odisha id: ", "" + teluguSelection);
		}
	}

	// Does not send anything. It appends a record to sosMessage.txt with the name, a recipient
	// line with the number, an SMS label, the text and a dd-MM-yyyy HH:mm:ss timestamp. The
	// history screen is restarted only when appContext is a SOSHistoryScreen.
	public void sendSosSmsNew(final String name, String number, String text) {
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

			java.util.Date date = new java.util.Date();
			String sub_dir = SavedPaths.sosInfoDir;
			System.out.println(sdf.format(date));

			FileDb.appendToFile(sub_dir, "sosMessage.txt", name + "\n" + appContext
					.getString(R.string.SOS_To) + number + "\n" + appContext.getString(R.string.SOS_SMS) + "\n" + text + "\n" + sdf.format(date));
			if (appContext instanceof SOSHistoryScreen) {
				SOSHistoryScreen screenInst = (SOSHistoryScreen) appContext;
				screenInst.restartScreen();
			}
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed......");
			e.printStackTrace();
		}
	}

	// Hands a message to a messaging app through ACTION_SENDTO with an "smsto:" URI holding the
	// ';'-joined numbers and the text in "sms_body". The user still has to send it there. The
	// toast appears only after such an app has been launched.
	private void sendSms(StringBuilder number, String text) {
		try {

			String resolvedSmsUri = String.format("smsto: %s", number.toString());
			Log.d("Number", "" + resolvedSmsUri);
			Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
			sendIntent.setData(Uri.parse(resolvedSmsUri));
			sendIntent.putExtra("sms_body", text);
			if(sendIntent.resolveActivity(getPackageManager())!=null) {
				startActivity(sendIntent);
				Toast.makeText(appContext, appContext.getString(R.string.SOS_sent_msg),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed......");
			e.printStackTrace();
		}
	}

	// Starts the request for currentMenuId. Only ids 4, 6 and 21 enqueue a call. enqueue returns
	// at once, so DataLoadTask's background step ends before any answer arrives. In every branch,
	// each callback path (null body, parse error, success or failure) dismisses the progress
	// dialog and calls openNextScreen.
	public void fetchServiceData() {

		if (currentMenuId == 6) {

			Call<String> call = apiService.getImportantContacts("http://www.fisher-portal.example/portal/important-contact-service?dist_id=" + districtId);

			call.enqueue(new Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					// Stored in the shared field so that openNextScreen can tell "no data" from
					// "failure" after this callback returns.
					responseBody = response.body();
					timeoutStatus = "false";

					Log.d("Response: ", "> " + responseBody);
					Log.d("dist id: ", "> " + districtId);

					// Each record adds three strings in order: number label, department name (the
					// regional one for non-English profiles) and contact number. For example, two
					// records give six entries.
					ArrayList<String> contacts = new ArrayList<String>();
					if (responseBody != null) {
						try {

							JSONObject jsonObj = new JSONObject(responseBody);
							responseArray = jsonObj.getJSONArray("FFMAResponse");

							for (int i = 0; i < responseArray.length(); i++) {
								JSONObject c = responseArray.getJSONObject(i);
								JSONObject contactDetails = c
										.getJSONObject("ContactDetails");
								String contactNum;
								String Deptname;
								Log.d("lang", "" + profileLanguage);

								if (profileLanguage.matches("^English*")
										|| profileLanguage.matches("^english*")) {
									contactNum = contactDetails
											.getString("Contact num");
									Deptname = contactDetails
											.getString("DeptName");
								} else {
									contactNum = contactDetails
											.getString("Contact num");
									Deptname = contactDetails
											.getString("DeptName Regional");
								}
								String contactno = contactDetails
										.getString("Contact No");
								contacts.add(contactNum);
								contacts.add(Deptname);
								contacts.add(contactno);
							}

							// contactList is replaced only when the whole response parses. On a
							// JSON error the previous static list stays, and openNextScreen acts
							// on it.
							contactList = contacts;
							Log.d("Contact List", "" + String.valueOf(contactList));
						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							try {
								progressDialog.dismiss();
								floatingText.setVisibility(View.VISIBLE);
								openNextScreen();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					} else {
						Log.e("ServiceHandler",
								"Couldn't get any data from the url");
						try {
							progressDialog.dismiss();
							floatingText.setVisibility(View.VISIBLE);
							openNextScreen();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					call.cancel();
					Log.e("ServiceHandler",
							"Couldn't get any data from the url");
					timeoutStatus = "true";

					try {

						progressDialog.dismiss();
						floatingText.setVisibility(View.VISIBLE);
						openNextScreen();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		if (currentMenuId == 4) {
			// Requests disaster alerts, passing districtId as the state_disaster parameter.
			Call<String> call = apiService.getDisasterAlerts("http://www.fisher-portal.example/portal/disaster-alerts-service-lat?state_disaster=" + districtId);

			call.enqueue(new Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					responseBody = response.body();
					timeoutStatus = "false";
					// A body shorter than 25 characters counts as no alerts. For example,
					// {"FFMAResponse":[]} has 19 characters. Both branches then do the same steps,
					// and openNextScreen repeats the length test to choose what to show.
					if (responseBody != null && responseBody.length() >= 25) {
						try {

							progressDialog.dismiss();
							floatingText.setVisibility(View.VISIBLE);
							openNextScreen();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Log.e("ServiceHandler",
								"Couldn't get any data from the url");
						try {
							progressDialog.dismiss();
							floatingText.setVisibility(View.VISIBLE);
							openNextScreen();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					call.cancel();
					Log.e("ServiceHandler",
							"Couldn't get any data from the url");
					timeoutStatus = "true";
					try {
						progressDialog.dismiss();
						floatingText.setVisibility(View.VISIBLE);
						openNextScreen();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		if (currentMenuId == 21) {

			// Requests the coast list for a language switch, passing districtId as the
			// landingcenter parameter. Parsed entries are appended. The coast lists are emptied
			// only when initViews creates them again.
			Call<String> call = apiService.getLandingCenterStates("http://www.fisher-portal.example/portal/kerala-states?landingcenter=" + districtId);

			call.enqueue(new Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					responseBody = response.body();
					timeoutStatus = "false";
					Log.d("Response: ", "> " + responseBody);
					if (responseBody != null) {

						try {

							JSONObject jsonObj = new JSONObject(responseBody);
							responseArray = jsonObj.getJSONArray("FFMAResponse");
							String coastName_lang = "";
							for (int i = 0; i < responseArray.length(); i++) {
								JSONObject c = responseArray.getJSONObject(i);
								JSONObject d = c.getJSONObject("Coast");
								String coastIdValue = "";
								String coastName_eng = "";
								// an English profile switches to the regional coast names
								if (profileLanguage.matches("^English*")
										|| profileLanguage.matches("^english*")) {
									// For an English profile switching to a regional language, the
									// regional name is read from Regional_second for Telugu chosen
									// in Odisha, from Regional_Bengali for Bengali chosen in
									// Odisha, and from CoastName otherwise.
									if (teluguSelection != null && teluguSelection.length() >= 10) {
										coastName_eng = d.getString("CoastNameEng");
										coastName_lang = d.getString("Regional_second");
									} else {
										if (bengaliSelection != null && bengaliSelection.length() >= 10) {
											coastName_eng = d.getString("CoastNameEng");
											coastName_lang = d.getString("Regional_Bengali");
										} else {
											coastName_eng = d.getString("CoastNameEng");
											coastName_lang = d.getString("CoastName");
										}

									}
								} else {
									coastName_eng = d.getString("CoastNameEng");
								}

								coastIdValue = d.getString("CoastId");
								Log.d("Coastname", coastName_lang);
								Log.d("Coastname", coastIdValue);

								// English profiles fill all three lists. Regional profiles put the
								// English names into coastLocalNames and leave coastEnglishNames
								// unchanged.
								if (profileLanguage.matches("^English*")
										|| profileLanguage.matches("^english*")) {
									coastLocalNames.add(coastName_lang);
									coastEnglishNames.add(coastName_eng);
									coastIdList.add(coastIdValue);

								} else {
									coastLocalNames.add(coastName_eng);
									coastIdList.add(coastIdValue);
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						} finally {
							try {
								progressDialog.dismiss();
								floatingText.setVisibility(View.VISIBLE);
								openNextScreen();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						Log.e("ServiceHandler",
								"Couldn't get any data from the url");
						try {
							progressDialog.dismiss();
							floatingText.setVisibility(View.VISIBLE);
							openNextScreen();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					call.cancel();
					Log.e("ServiceHandler",
							"Couldn't get any data from the url");
					timeoutStatus = "true";
					try {
						progressDialog.dismiss();
						floatingText.setVisibility(View.VISIBLE);
						openNextScreen();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


		}


	}

	// Passes this activity as the cancel listener, so cancelling the dialog runs onCancel, which
	// dismisses it.
	private void showProgress() {
		progressDialog = ProgressHud.showProgressHud(this, R.string.loading, true, false,
				this);

	}

	// The task's onPreExecute shows the progress dialog. The fetch then dismisses it from its
	// callbacks.
	public void startDataLoad() {
		try {
			new DataLoadTask().execute();
		} catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}
	}

	// Decides what follows a fetch, based on currentMenuId, responseBody, timeoutStatus and the
	// parsed lists. A null body or a failed call is also reported to analytics as low
	// connectivity. The menu finishes only when it opens the disaster or contacts screen.
	public void openNextScreen() {
		try {
			String menutitle;
			menutitle = getMenuTitle(currentMenuId);
			pageTitle = menutitle;
			districtErrorMessage = appContext
					.getString(R.string.network_data_district);
			noAlertMessage = appContext.getString(R.string.no_disaster_alert);
			networkErrorMessage = appContext
					.getString(R.string.network_error);
			Log.d("Timout true", "" + timeoutStatus);
			if (responseBody == null || timeoutStatus == "true") {
				logLowConnectivity();
			}
			if (currentMenuId == 4) {
				try {
					if (responseBody != null && responseBody.length() >= 25) {
						DataWriter.saveDisasterData("");
						DataWriter.saveDisasterData(responseBody);
						Intent intent = new Intent(MainMenuScreen.this,
								DisasterAlertScreen.class);
						startActivity(intent);
						this.finish();
					} else {
						// A failed call shows the network error. A short or empty body shows the
						// no-alerts message instead.
						if (timeoutStatus == "true") {
							ScreenDialogs.showNetworkError(appContext);
						} else {
							ScreenDialogs.showMessageDialog(appContext,
									noAlertMessage);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (currentMenuId == 6) {

				try {
					// Any non-empty contact list is saved and shown. Otherwise a body received
					// without failure means the district has no contacts, and anything else is a
					// network error.
					if (contactList != null && contactList.size() >= 1) {
						DataWriter.saveContactsInfo(contactList);
						Intent intent = new Intent(MainMenuScreen.this,
								ContactsScreen.class);
						startActivity(intent);
						this.finish();
					} else {
						if (responseBody != null && timeoutStatus != "true") {
							ScreenDialogs.showMessageDialog(appContext,
									districtErrorMessage);
						} else {
							ScreenDialogs.showNetworkError(appContext);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (currentMenuId == 21) {

				// For a language switch, needs at least one coast record. The state names are
				// picked in English forms when moving from a regional profile to English, and in
				// regional forms otherwise. A stateId missing from both chains, such as Goa's
				// 2922, leaves stateNameDisplay at its previous value.
				if (responseArray != null && responseArray.length() >= 1) {
					if (!profileLanguage.matches("^English*")
							&& !profileLanguage.matches("^english*")) {

						// fillCoastLists must run before findCoastNameById, and loadDistrictMap
						// must have run before DataLoadTask, so that both lookups below find the
						// new-language names.
						fillCoastLists();
						if (stateId == 1) {
							stateNameDisplay = appContext
									.getString(R.string.AndhraPradeshEng);
						} else if (stateId == 2) {
							stateNameDisplay = appContext
									.getString(R.string.TamilNaduEng);
						} else if (stateId == 3) {
							stateNameDisplay = appContext
									.getString(R.string.KeralaEng);
						} else if (stateId == 394) {
							stateNameDisplay = appContext
									.getString(R.string.WestBangalEng);
						} else if (stateId == 612) {
							stateNameDisplay = appContext
									.getString(R.string.OdishaEng);
						} else if (stateId == 1183) {
							stateNameDisplay = appContext
									.getString(R.string.MaharastraEng);
						} else if (stateId == 1467) {
							stateNameDisplay = appContext
									.getString(R.string.KarnatakaEng);
						} else if (stateId == 1636) {
							stateNameDisplay = appContext
									.getString(R.string.GujaratEng);
						}
						districtNameDisplay = findDistrictNameById(districtId);
						coastNameDisplay = findCoastNameById(coastId);

						System.out.println("Costal name tamil is : "
								+ coastNameDisplay);

					} else {
						fillCoastLists();
						if (stateId == 1) {
							stateNameDisplay = appContext
									.getString(R.string.AndhraPradesh);
						} else if (stateId == 2) {
							stateNameDisplay = appContext
									.getString(R.string.TamilNadu);
						} else if (stateId == 3) {
							stateNameDisplay = appContext
									.getString(R.string.Kerala);
						} else if (stateId == 394) {
							stateNameDisplay = appContext
									.getString(R.string.WestBangal);
						} else if (stateId == 612) {
							stateNameDisplay = appContext
									.getString(R.string.Odisha);
						} else if (stateId == 1183) {
							stateNameDisplay = appContext
									.getString(R.string.Maharashtra);
						} else if (stateId == 1467) {
							stateNameDisplay = appContext
									.getString(R.string.Karnataka);
						} else if (stateId == 1636) {
							stateNameDisplay = appContext
									.getString(R.string.Gujarat);
						}
						districtNameDisplay = findDistrictNameById(districtId);
						coastNameDisplay = findCoastNameById(coastId);
						System.out
								.println("Costal name english is : "
										+ coastNameDisplay);
					}
					// Saves the new profile, clears cached data and restarts the activity in the
					// new language.
					proceedAfterConfirm();
				} else {
					if (responseBody != null && timeoutStatus != "true") {
						ScreenDialogs.showMessageDialog(appContext,
								networkErrorMessage);
					} else {
						ScreenDialogs.showNetworkError(appContext);
					}
				}
				// Returning here ends the method right after the language-switch branch.
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setInstance(MainMenuScreen inst) {
		instance = inst;
	}

	@Override
	public void onItemClick(CardItem entry) {
		int id = entry.actionType;
		if (id == 0) {
			// Sets currentMenuId to 1, then loads the Odisha marker from the database so that the
			// PFZ screen sees teluguSelection.
			currentMenuId = id + 1;
			loadOdishaId();
			Intent intent = new Intent(this, PFZDataDisplayScreen.class);
			startActivity(intent);
			finish();
		}

		if (id == 1) {
			Intent intent = new Intent(this, OsfSubMenuScreen.class);
			startActivity(intent);
			finish();
		}

		if (id == 2) {
			Intent intent = new Intent(this, GpsSubMenuScreen.class);
			startActivity(intent);
			finish();
		}
		if (id == 3) {
			// Online, disaster alerts are fetched fresh. Offline, the cached disaster file is
			// shown if it exists, and a no-alerts toast appears otherwise.
			currentMenuId = id + 1;
			if (networkChecker.isConnected()) {
				startDataLoad();

			} else {
				String[] responseStringArray = FileLines.readLinesFromFile("DisasterData.txt", "/data/data/com.dalderia.ffma/files/DisasterServerData");
				if(responseStringArray != null) {
					Intent intent = new Intent(this,DisasterAlertScreen.class);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(getApplicationContext(),R.string.no_disaster_alert,Toast.LENGTH_SHORT).show();
				}

			}

		}

		if (id == 4) {
			Intent intent = new Intent(this, IBLAlertMenuScreen.class);
			startActivity(intent);
		}
		if (id == 5) {
			Intent intent = new Intent(this, SeaSafetyMenuScreen.class);
			startActivity(intent);
		}

		String ghostData = "";
		if (id == 6) {
			currentMenuId = 6;
			try {
				// The empty catch keeps the previous contactsFileDate if reading the file date
				// throws.
				contactsFileDate = getFileDate("/data/data/com.dalderia.ffma/files/ContactsInfoData",
						"contactsInfoData.txt", null);

			} catch (Exception e) {

			}
			// A cache from today opens directly. An older cache is refreshed when online and shown
			// as it is when offline. For example, a file changed two days ago triggers a fetch
			// when connected. Without a cache, a fetch starts only when the network check
			// succeeds.
			if (contactsFileDate != "") {
				if (!contactsFileDate.equals(dateFormat.format(new Date()))) {
					if (networkChecker.isConnected()) {
						startDataLoad();

					} else {

						Intent intent = new Intent(this,
								ContactsScreen.class);
						startActivity(intent);
						finish();

					}

				} else {
					Intent intent = new Intent(this, ContactsScreen.class);
					startActivity(intent);
					finish();
				}

			} else {
				boolean nwConnected = ScreenDialogs
						.isNetworkAvailable(appContext);
				if (nwConnected == true) {
					startDataLoad();
				}
			}
		}
		if (id == 7) {
			Intent intent = new Intent(this, OtherServicesSubMenuScreen.class);
			startActivity(intent);
			finish();
		}
		if (id == 8) {
			Intent intent = new Intent(this, SettingsSubMenuScreen.class);
			startActivity(intent);
			finish();
		}
		if (id == 9) {
			Intent intent = new Intent(this, AboutScreen.class);
			startActivity(intent);
			finish();
		}
		if (id == 10) {
			turtleMapSelected = onlyMapFlag = Boolean.TRUE;
			Intent intent = new Intent(this, OnlyMapScreen.class);
			startActivity(intent);
			finish();
		}
		if (id == 11) {
			// Only the text of the last stored report is kept. Upload happens only when that text
			// is non-empty and the device is connected. Otherwise the map opens directly.
			for (ReportText report : database.getReports()) {
				ghostData = report.getText();
			}

			if (!ghostData.isEmpty() && networkChecker.isConnected()) {

				submitGhostGearReport(ghostData);

			} else {
				Intent intent = new Intent(this, GhostGearMapScreen.class);
				startActivity(intent);
				finish();
			}

		}
	}

	// Uploads the stored report text, which must parse as a JSON object before the request is
	// sent. A successful HTTP reply clears stored reports and opens the map. A reply without "nid"
	// shows the network error toast and keeps the reports. An unsuccessful HTTP reply still clears
	// them. A failed call only dismisses the progress dialog and keeps them.
	private void submitGhostGearReport(String report) {
		showProgress();
		JsonObject payload = new JsonParser().parse(report).getAsJsonObject();
		ServiceLocator.getInstance().create(ApiService.class).uploadGhostGear(payload).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				progressDialog.dismiss();
				if (response.isSuccessful()) {
					String message = null;
					try {
						// JSONObject.getString throws JSONException when "nid" is missing, so
						// reaching the next line means the key was present and the message is set.
						if (new JSONObject(response.body().toString()).getString("nid") != null) {
							message = "Successfully uploaded";
						}
						database.clearReports();
						Intent intent = new Intent(MainMenuScreen.this, GhostGearMapScreen.class);
						startActivity(intent);
						finish();
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				} else {
					database.clearReports();
					Intent intent = new Intent(MainMenuScreen.this, GhostGearMapScreen.class);
					startActivity(intent);
					finish();
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				progressDialog.dismiss();
				call.cancel();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 310 is only logged when its result is not RESULT_OK.
		if (requestCode == 310) {
			if (resultCode != RESULT_OK){
				Log.e("App Updated", "onActivityResult: app download failed");
			}
		}
	}

	// Downloads the main-menu audio again when no URL is stored for menuKey (null, "null", "" or a
	// database error), when the stored URL differs from the server's, or when the cached file is
	// missing or at most one byte long. Otherwise it plays the cached file.
	public void checkServerUrl(String url){
		String url_menu = menuKey;
		Log.d("KHAN_URL: ", "Server URL" + url);
		String db_url = null;
		try {
			db_url = database.findByCategory(url_menu).getUrl();
		}catch (SQLiteException e){
			Log.d(logTag, "no url in db");
			db_url = "";
		}if(db_url == null || db_url == "null" || db_url == ""){
			new AudioHelper().new DownloadTask(appContext).execute(url,url_menu);
		}else{
			if (db_url.equals(url)) {
				if(!hasCachedFile(menuKey)){
					new AudioHelper().new DownloadTask(appContext).execute(
							url, url_menu);
				}else{
					try{
						new AudioHelper().playAudio(appContext,SavedPaths.mediaFilesDir+"/"+menuKey);
					}catch (Exception e){

						e.printStackTrace();
					}
				}

			} else {

				new AudioHelper().new DownloadTask(appContext).execute(
						url, url_menu);
			}
		}
	}

	// Online, it starts a thread that enqueues the audio-help request. Offline, it plays the
	// cached file if there is one, and shows a network toast otherwise.
	public void playAudioHelp() throws IOException {
		if (new AudioHelper().isOnline(this)) {
			try {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							fetchAudioHelp();
						} catch (Exception e) {
							Log.d(logTag, "application crashed.............");
							e.printStackTrace();
						}
					}
				}).start();
			} catch (Exception e) {
				Logger.debug(logTag, "application crashed...................");
				e.printStackTrace();
			}
		} else if (!hasCachedFile(menuKey)) {
			Toast.makeText(this, "Network Error !\nPlease check internet connection or try again", Toast.LENGTH_LONG).show();
		} else {
			AudioHelper.playAudio(appContext, SavedPaths.mediaFilesDir + "/" + menuKey);
		}
	}

	// Requests the audio entries for stateId. The URL kept is the one from the last record whose
	// category is "Mainmenu", or "" when there is none, and checkServerUrl receives it either way.
	public  void fetchAudioHelp(){
		Call<String> call = apiService.getAudioHelp("http://www.fisher-portal.example/portal/audio-help?state_id="+stateId);

		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				responseBody = response.body();

				Log.d("Response: ", "> " + responseBody);
				Log.d("state id: ", "> " + stateId);

				if (responseBody != null) {
					try {

						String audioFileUrl = "";
						JSONObject jsonObj = new JSONObject(responseBody);
						responseArray = jsonObj.getJSONArray("FFMAResponse");
						for (int i = 0; i < responseArray.length(); i++) {
							JSONObject c = responseArray.getJSONObject(i);
							JSONObject audioHelp = c
									.getJSONObject("Audio help");
							audioHelp.getString("State");
							String category = audioHelp
									.getString("Help category");
							if(category.equals("Mainmenu")){
								audioFileUrl = audioHelp
										.getString("Audio Advisory");
							}

						}

						checkServerUrl(audioFileUrl);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.e("ServiceHandler",
							"Couldn't get any data from the url");

				}
			}


			@Override
			public void onFailure(Call<String> call, Throwable t) {
				call.cancel();
				Log.e("ServiceHandler",
						"Couldn't get any data from the url");
			}
		});


	}

	// The dialog cannot be cancelled. Only its OK button closes it, through acceptDisclaimer,
	// which stores the "Disclaimer" preference so that UpdateTask stops showing it.
	public void showDisclaimer() {

		try {
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.disclaimer_dialog);
			Button dialogButton = (Button) dialog
					.findViewById(R.id.ok);
			// if button is clicked, close the custom dialog
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					acceptDisclaimer(v);
				}
			});


			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Builds coastIds (name to id) for the target languageName from the lists filled by the coast
	// response. Going to English uses the same names for both lists. A regional language takes the
	// regional names from coastLocalNames and the English ones from coastEnglishNames. Urdu, Goa
	// and any other unmatched language leave coastIds unchanged.
	void fillCoastLists() {
		System.out.println("**********Language is**********" + languageName);
		ArrayList<String> coastNameList = new ArrayList<String>();
		ArrayList<String> coastNameListEnglish = new ArrayList<String>();
		ArrayList<String> coastIdsList = new ArrayList<String>();

		if (languageName.matches("^English*")
				|| languageName.matches("^english*")) {
			System.out
					.println("**********Language is@@@@@@@@@@@@English");
			// Each array is one longer than its list, so toArray writes null just after the last
			// element and the loop adds that null too. For example, three names give arrays of
			// length 4, four iterations and a final null-to-null map entry.
			String[] localname = coastLocalNames
					.toArray(new String[coastLocalNames.size() + 1]);

			String[] coastIdArray = coastIdList
					.toArray(new String[coastIdList.size() + 1]);

			for (int i = 0; i < localname.length; i++) {
				coastNameList.add(localname[i]);
				coastNameListEnglish.add(localname[i]);
				coastIdsList.add(coastIdArray[i]);
			}
		} else {
			if (languageName.matches("^Tamil*")
					|| languageName.matches("^tamil*")) {
				System.out
						.println("**********Language is@@@@@@@@@@@@@@@Tamil");
				String[] localname = coastEnglishNames
						.toArray(new String[coastEnglishNames
								.size() + 1]);

				String[] coastIdArray = coastLocalNames
						.toArray(new String[coastLocalNames.size() + 1]);

				String[] coastIdNew = coastIdList
						.toArray(new String[coastIdList
								.size() + 1]);
				for (int i = 0; i < localname.length; i++) {
					coastNameList.add(coastIdArray[i]);
					coastNameListEnglish.add(localname[i]);
					coastIdsList.add(coastIdNew[i]);
				}
			} else {
				if (languageName.matches("^Telugu*")
						|| languageName.matches("^telugu*")) {
					System.out
							.println("**********Language is@@@@@@@@@Telugu");
					String[] localname = coastEnglishNames
							.toArray(new String[coastEnglishNames
									.size() + 1]);

					String[] coastIdArray = coastLocalNames
							.toArray(new String[coastLocalNames.size() + 1]);

					String[] coastIdNew = coastIdList
							.toArray(new String[coastIdList
									.size() + 1]);
					for (int i = 0; i < localname.length; i++) {
						coastNameList.add(coastIdArray[i]);
						coastNameListEnglish.add(localname[i]);
						coastIdsList.add(coastIdNew[i]);
					}
				} else {
					if (languageName.matches("^Malayalam*")
							|| languageName.matches("^malayalam*")) {
						System.out
								.println("**********Language is@@@@@@@@@Telugu");
						String[] localname = coastEnglishNames
								.toArray(new String[coastEnglishNames
										.size() + 1]);

						String[] coastIdArray = coastLocalNames
								.toArray(new String[coastLocalNames
										.size() + 1]);

						String[] coastIdNew = coastIdList
								.toArray(new String[coastIdList
										.size() + 1]);
						for (int i = 0; i < localname.length; i++) {
							coastNameList.add(coastIdArray[i]);
							coastNameListEnglish.add(localname[i]);
							coastIdsList.add(coastIdNew[i]);
						}
					} else {
						if (languageName.matches("^Bengali*")
								|| languageName.matches("^bengali*")
								|| languageName.matches("Bangla")) {
							System.out
									.println("**********Language is@@@@@@@@@Telugu");
							String[] localname = coastEnglishNames
									.toArray(new String[coastEnglishNames
											.size() + 1]);

							String[] coastIdArray = coastLocalNames
									.toArray(new String[coastLocalNames
											.size() + 1]);

							String[] coastIdNew = coastIdList
									.toArray(new String[coastIdList
											.size() + 1]);
							for (int i = 0; i < localname.length; i++) {
								coastNameList.add(coastIdArray[i]);
								coastNameListEnglish.add(localname[i]);
								coastIdsList.add(coastIdNew[i]);
							}
						} else {
							if (languageName.matches("^Oriya*")
									|| languageName.matches("^oriya*")
									|| languageName.matches("Odia")) {
								System.out
										.println("**********Language is@@@@@@@@@Telugu");
								String[] localname = coastEnglishNames
										.toArray(new String[coastEnglishNames
												.size() + 1]);

								String[] coastIdArray = coastLocalNames
										.toArray(new String[coastLocalNames
												.size() + 1]);

								String[] coastIdNew = coastIdList
										.toArray(new String[coastIdList
												.size() + 1]);
								for (int i = 0; i < localname.length; i++) {
									coastNameList.add(coastIdArray[i]);
									coastNameListEnglish.add(localname[i]);
									coastIdsList.add(coastIdNew[i]);
								}
							} else {
								if (languageName.matches("^Marathi*")
										|| languageName.matches("^marathi*")) {
									System.out
											.println("**********Language is@@@@@@@@@Telugu");
									String[] localname = coastEnglishNames
											.toArray(new String[coastEnglishNames
													.size() + 1]);

									String[] coastIdArray = coastLocalNames
											.toArray(new String[coastLocalNames
													.size() + 1]);

									String[] coastIdNew = coastIdList
											.toArray(new String[coastIdList
													.size() + 1]);
									for (int i = 0; i < localname.length; i++) {
										coastNameList.add(coastIdArray[i]);
										coastNameListEnglish.add(localname[i]);
										coastIdsList.add(coastIdNew[i]);
									}
								} else {
									if (languageName.matches("^Kannada*")
											|| languageName.matches("^kannada*")) {
										System.out
												.println("**********Language is@@@@@@@@@Telugu");
										String[] localname = coastEnglishNames
												.toArray(new String[coastEnglishNames
														.size() + 1]);

										String[] coastIdArray = coastLocalNames
												.toArray(new String[coastLocalNames
														.size() + 1]);

										String[] coastIdNew = coastIdList
												.toArray(new String[coastIdList
														.size() + 1]);
										for (int i = 0; i < localname.length; i++) {
											coastNameList.add(coastIdArray[i]);
											coastNameListEnglish.add(localname[i]);
											coastIdsList.add(coastIdNew[i]);
										}
									} else {
										if (languageName.matches("^Gujarati*")
												|| languageName.matches("^gujarati*")) {
											System.out
													.println("**********Language is@@@@@@@@@Telugu");
											String[] localname = coastEnglishNames
													.toArray(new String[coastEnglishNames
															.size() + 1]);

											String[] coastIdArray = coastLocalNames
													.toArray(new String[coastLocalNames
															.size() + 1]);

											String[] coastIdNew = coastIdList
													.toArray(new String[coastIdList
															.size() + 1]);
											for (int i = 0; i < localname.length; i++) {
												coastNameList.add(coastIdArray[i]);
												coastNameListEnglish.add(localname[i]);
												coastIdsList.add(coastIdNew[i]);
											}
										}
									}

								}
							}
						}
					}
				}
			}
		}

		System.out.println("Coast array Local size is : "
				+ coastNameList.size());
		System.out.println("Coast ID size is : "
				+ coastIdsList.size());
		System.out.println("Coast array Eng size is : "
				+ coastNameListEnglish.size());
		for (int i = 0; i < coastNameList.size(); i++) {
			System.out.println("Coast Local is : " + coastNameList.get(i));
			System.out.println("Coast ID is : " + coastIdsList.get(i));
			System.out.println("Coast English is : "
					+ coastNameListEnglish.get(i));
		}
		for (int i = 0; i < coastNameList.size(); i++) {

			// Keys are the names in the target language. When two coasts share a name, the later
			// id wins.
			coastIds.put(coastNameList.get(i), coastIdsList
					.get(i));
		}

	}


	// Builds districtIds (display name to id) in the target languageName so that
	// findDistrictNameById can name the profile's district after the switch. English loads the
	// _Eng arrays of eight states. A regional language loads its own state, with names from the
	// regional array keyed to the ids. Loops follow the English array's length, so each regional
	// array must be at least that long.
	void loadDistrictMap() {
		System.out.println("**********Language is**********" + languageName);
		ArrayList<String> districtNameList = new ArrayList<String>();
		ArrayList<String> districtNameListEnglish = new ArrayList<String>();
		ArrayList<String> districtIdList = new ArrayList<String>();

		Resources resources = appContext.getResources();

		if (languageName.matches("^English*")
				|| languageName.matches("^english*")) {
			String[] districtTN = resources
					.getStringArray(R.array.district_array_TN_Eng);
			String[] districtTNId = resources
					.getStringArray(R.array.district_id_TN);
			String[] districtAP = resources
					.getStringArray(R.array.district_array_AP_Eng);
			String[] districtAPId = resources
					.getStringArray(R.array.district_id_AP);
			String[] districtKL = resources
					.getStringArray(R.array.district_array_KL_Eng);
			String[] districtKLId = resources
					.getStringArray(R.array.district_id_KL);
			String[] districtBN = resources
					.getStringArray(R.array.district_array_BN_Eng);
			String[] districtBNId = resources
					.getStringArray(R.array.district_id_BN);
			String[] districtOD = resources
					.getStringArray(R.array.district_array_OD_Eng);
			String[] districtODId = resources
					.getStringArray(R.array.district_id_OD);
			String[] districtMR = resources
					.getStringArray(R.array.district_array_MR_Eng);
			String[] districtMRId = resources
					.getStringArray(R.array.district_id_MR);
			String[] districtKN = resources
					.getStringArray(R.array.district_array_KN_Eng);
			String[] districtKNId = resources
					.getStringArray(R.array.district_id_KN);
			String[] districtGU = resources
					.getStringArray(R.array.district_array_GU_Eng);
			String[] districtGUId = resources
					.getStringArray(R.array.district_id_GU);
			for (int i = 1; i < districtTN.length; i++) {
				districtNameList.add(districtTN[i]);
				districtNameListEnglish.add(districtTN[i]);
				districtIdList.add(districtTNId[i]);
			}
			for (int i = 1; i < districtAP.length; i++) {
				districtNameList.add(districtAP[i]);
				districtNameListEnglish.add(districtAP[i]);
				districtIdList.add(districtAPId[i]);
			}
			for (int i = 1; i < districtKL.length; i++) {
				districtNameList.add(districtKL[i]);
				districtNameListEnglish.add(districtKL[i]);
				districtIdList.add(districtKLId[i]);
			}
			for (int i = 1; i < districtBN.length; i++) {
				districtNameList.add(districtBN[i]);
				districtNameListEnglish.add(districtBN[i]);
				districtIdList.add(districtBNId[i]);
			}
			for (int i = 1; i < districtOD.length; i++) {
				districtNameList.add(districtOD[i]);
				districtNameListEnglish.add(districtOD[i]);
				districtIdList.add(districtODId[i]);
			}
			for (int i = 1; i < districtMR.length; i++) {
				districtNameList.add(districtMR[i]);
				districtNameListEnglish.add(districtMR[i]);
				districtIdList.add(districtMRId[i]);
			}
			for (int i = 1; i < districtKN.length; i++) {
				districtNameList.add(districtKN[i]);
				districtNameListEnglish.add(districtKN[i]);
				districtIdList.add(districtKNId[i]);
			}
			for (int i = 1; i < districtGU.length; i++) {
				districtNameList.add(districtGU[i]);
				districtNameListEnglish.add(districtGU[i]);
				districtIdList.add(districtGUId[i]);
			}

		} else {
			if (languageName.matches("^Tamil*")
					|| languageName.matches("^tamil*")) {
				String[] districtTNEng = resources
						.getStringArray(R.array.district_array_TN_Eng);
				String[] districtTN = resources
						.getStringArray(R.array.district_array_Tamil);
				String[] districtTNId = resources
						.getStringArray(R.array.district_id_TN);
				for (int i = 1; i < districtTNEng.length; i++) {
					districtNameList.add(districtTN[i]);
					districtNameListEnglish.add(districtTNEng[i]);
					districtIdList.add(districtTNId[i]);
				}
			} else {
				if (languageName.matches("^Telugu*")
						|| languageName.matches("^telugu*")) {
					String[] districtAPEng;
					String[] districtAP;
					String[] districtAPId;
					// Telugu chosen from Odisha uses the Odisha districts
					if (teluguSelection != null && teluguSelection.length() >= 10) {
						districtAPEng = resources.getStringArray(R.array.district_array_OD_Eng);
						districtAP = resources.getStringArray(R.array.district_array_Odiya_Telugu);
						districtAPId = resources.getStringArray(R.array.district_id_OD);
					} else {
						districtAPEng = resources.getStringArray(R.array.district_array_AP_Eng);
						districtAP = resources.getStringArray(R.array.district_array_Telugu);
						districtAPId = resources.getStringArray(R.array.district_id_AP);
					}

					for (int i = 1; i < districtAPEng.length; i++) {
						districtNameList.add(districtAP[i]);
						districtNameListEnglish.add(districtAPEng[i]);
						districtIdList.add(districtAPId[i]);
					}
				} else {
					if (languageName.matches("^Malayalam*")
							|| languageName.matches("^malayalam*")) {
						String[] districtKLEng = resources
								.getStringArray(R.array.district_array_KL_Eng);
						String[] districtKL = resources
								.getStringArray(R.array.district_array_Malayalam);
						String[] districtKLId = resources
								.getStringArray(R.array.district_id_KL);
						for (int i = 1; i < districtKLEng.length; i++) {
							districtNameList.add(districtKL[i]);
							districtNameListEnglish.add(districtKLEng[i]);
							districtIdList.add(districtKLId[i]);
						}
					} else {
						if (languageName.matches("^Bengali*")
								|| languageName.matches("^bengali*")
								|| languageName.matches("Bangla")) {
							String[] districtBNEng;
							String[] districtBN;
							String[] districtBNId;
							// Bengali chosen from Odisha uses the Odisha districts
							if (bengaliSelection != null && bengaliSelection.length() >= 10) {
								districtBNEng = resources.getStringArray(R.array.district_array_OD_Eng);
								districtBN = resources.getStringArray(R.array.district_array_Odiya_Bengali);
								districtBNId = resources.getStringArray(R.array.district_id_OD);
							} else {
								districtBNEng = resources.getStringArray(R.array.district_array_BN_Eng);
								districtBN = resources.getStringArray(R.array.district_array_Bengali);
								districtBNId = resources.getStringArray(R.array.district_id_BN);
							}
							for (int i = 1; i < districtBNEng.length; i++) {
								districtNameList.add(districtBN[i]);
								districtNameListEnglish.add(districtBNEng[i]);
								districtIdList.add(districtBNId[i]);
							}
						} else {
							if (languageName.matches("^Oriya*")
									|| languageName.matches("^oriya*")
									|| languageName.matches("Odia")) {
								String[] districtODEng = resources
										.getStringArray(R.array.district_array_OD_Eng);

								String[] districtOD = resources
										.getStringArray(R.array.district_array_Odiya);

								String[] districtODId = resources
										.getStringArray(R.array.district_id_OD);
								for (int i = 1; i < districtODEng.length; i++) {
									districtNameList.add(districtOD[i]);
									districtNameListEnglish.add(districtODEng[i]);
									districtIdList.add(districtODId[i]);
								}
							} else {

								if (languageName.matches("^Marathi*")
										|| languageName.matches("^marathi*")) {
									String[] districtMREng = resources
											.getStringArray(R.array.district_array_MR_Eng);

									String[] districtMR = resources
											.getStringArray(R.array.district_array_Marathi);

									String[] districtMRId = resources
											.getStringArray(R.array.district_id_MR);
									for (int i = 1; i < districtMREng.length; i++) {
										districtNameList.add(districtMR[i]);
										districtNameListEnglish.add(districtMREng[i]);
										districtIdList.add(districtMRId[i]);
									}

								} else {

									if (languageName.matches("^Kannada*")
											|| languageName.matches("^kannada*")) {
										String[] districtKNEng = resources
												.getStringArray(R.array.district_array_KN_Eng);

										String[] districtKN = resources
												.getStringArray(R.array.district_array_Kannada);

										String[] districtKNId = resources
												.getStringArray(R.array.district_id_KN);
										for (int i = 1; i < districtKNEng.length; i++) {
											districtNameList.add(districtKN[i]);
											districtNameListEnglish.add(districtKNEng[i]);
											districtIdList.add(districtKNId[i]);
										}
									} else {
										if (languageName.matches("^Gujarati*")
												|| languageName.matches("^gujarati*")) {

											String[] districtGUEng = resources
													.getStringArray(R.array.district_array_GU_Eng);

											String[] districtGU = resources
													.getStringArray(R.array.district_array_Gujarati);

											String[] districtGUId = resources
													.getStringArray(R.array.district_id_GU);
											for (int i = 1; i < districtGUEng.length; i++) {
												districtNameList.add(districtGU[i]);
												districtNameListEnglish.add(districtGUEng[i]);
												districtIdList.add(districtGUId[i]);
											}
										}
									}

								}

							}
						}
					}
				}
			}
		}

		for (int i = 0; i < districtNameList.size(); i++) {
			System.out.println("HashMapNew");
			System.out
					.println("District Array : " + districtNameList.get(i));
			// Keys are the display names in the target language. Because the map is static and
			// only recreated in initViews, earlier entries stay.
			districtIds.put(districtNameList.get(i), districtIdList
					.get(i));
		}

	}

	// Commits a language switch. It stores the Odisha language marker, saves the new profile,
	// clears cached feeds, preferences, media and PFZ files, sets the locale and restarts the
	// activity. If oldProfileInfo.txt exists, its lines are written over the profile that was just
	// saved.
	public void proceedAfterConfirm() {
		String Coast_Id;

		// store the Odisha language choice, if any
		System.out.println("telugu is : " + teluguSelection);
		System.out.println("bengali is : " + bengaliSelection);
		// The region row gets the Telugu marker, else the Bengali marker, else the string "null".
		// loadOdishaId reads it back later.
		if (teluguSelection != null && teluguSelection.length() >= 10) {
			Coast_Id = teluguSelection;
		} else {
			if (bengaliSelection != null && bengaliSelection.length() >= 10) {
				Coast_Id = bengaliSelection;
			} else {
				Coast_Id = "null";

			}
		}
		storeCoastId(Coast_Id);
		System.out.println("Language is : " + languageName);
		System.out.println("State Name : " + stateNameDisplay);
		System.out.println("District Name : " + districtNameDisplay);
		System.out.println("Coast Name : " + coastNameDisplay);
		// coastId must parse as an int. Otherwise this line throws, and openNextScreen's catch
		// skips the rest of the switch.
		System.out.println("coast Id : " + Integer.parseInt(coastId));
		System.out.println("Mobile number : " + mobileNumber);
		// When the coast lookup finds nothing, the kodiyakarai string resource is saved as the
		// coast name.
		if (coastNameDisplay == null) {
			coastNameDisplay = appContext
					.getString(R.string.kodiyakarai);
		}
		if (useLocalCoastNames) {
			System.out.println("coast name local: " + coastNameDisplay);
			DataWriter.saveProfileThreeLists(languageName,
					stateNameDisplay, districtNameDisplay,
					coastNameDisplay, mobileNumber, coastId, coastLocalNames, coastIdList, coastEnglishNames);
		} else {
			System.out.println("coast name : " + coastNameDisplay);
			DataWriter.saveProfileTwoLists(languageName, stateNameDisplay, districtNameDisplay, coastNameDisplay, mobileNumber, coastId, coastLocalNames, coastIdList);
		}
		// clear all the old news and advisory data

		Logger.debug(logTag,
				"new Profile File on confirm scr created. Reading file");
		ArrayList<String> newsDataList = new ArrayList<String>();
		HashMap<String, ArrayList<PfzDataBean>> pfzData = new HashMap<String, ArrayList<PfzDataBean>>();
		HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>> ofsData = new HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>>();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(MainMenuScreen.this);
		// Each removal is committed synchronously before the next edit.
		prefs.edit()
				.remove("district")
				.commit(); // clear the existing preference
		prefs.edit()
				.remove("district_id")
				.commit(); // clear the existing preference
		prefs.edit()
				.remove("date")
				.commit(); // clear the existing preference

		// The same empty list is reused to write empty content to every cached feed.
		DataWriter.saveNewsInfo(newsDataList);
		DataWriter.saveGovtInfo(newsDataList);
		DataWriter.saveContactsInfo(newsDataList);
		DataWriter.savePfzData(pfzData);
		DataWriter.savePfzTunaData(pfzData);
		DataWriter.savePfzDangerData(newsDataList);
		DataWriter.saveWeatherInfo(newsDataList);
		DataWriter.saveOfsData(ofsData);
		DataWriter.saveMarketInfo(newsDataList);
		DataWriter.saveHarbourLocations(newsDataList);
		DataWriter.saveServiceUpdate(newsDataList);
		DataWriter.savePfzNoDataDistrict(newsDataList);

		// Removes downloaded audio, so checkServerUrl downloads the help audio again for the new
		// language.
		clearCachedFiles();
		File pfzDataFile = new File("/data/data/com.dalderia.ffma/files/PFZData", "pfzMainData.txt");
		if (pfzDataFile.exists()) {
			pfzDataFile.delete();
		} else {
			Logger.debug(logTag, "File does not exists");
		}
		File locationFile = new File("/data/data/com.dalderia.ffma/files/PFZData",
				"currentLocationData.txt");
		if (locationFile.exists()) {
			locationFile.delete();
		} else {
			Logger.debug(logTag, "File does not exists");
		}

		File oldProfileFile = new File(
				"/data/data/com.dalderia.ffma/files/OldProfileData",
				"oldProfileInfo.txt");
		if (oldProfileFile.exists()) {
			Logger.debug(
					logTag,
					"Reading Old profile file as confirmation is complete and writing the same into new profile file");
			byte[] fileData = null;
			fileData = FileDb.readFile(
					"/data/data/com.dalderia.ffma/files/OldProfileData",
					"oldProfileInfo.txt");

			String[] tokens = new String(fileData).split("\\n");
			ArrayList<String> profileLineList = new ArrayList<String>();

			for (int i = 0; i < tokens.length; i++) {
				profileLineList.add(tokens[i]);
			}

			DataWriter.writeLinesToFile("/data/data/com.dalderia.ffma/files/ProfileData",
					"profileInfo.txt", profileLineList);
		}

		DataWriter.saveUserChoiceDefault();

		String langCode = "";

		Logger.info(logTag, "setting screen called");

		System.out.println("changing language to lang in file: " + languageName);

		// Maps the target language to its locale code. An unmatched name restarts the activity
		// without changing the locale.
		if (languageName.matches("^English*")
				|| languageName.matches("^english*")) {
			langCode = "en";

		} else if (languageName.matches("^Tamil*")
				|| languageName.matches("^tamil*")) {
			langCode = "ta";

		} else if (languageName.matches("^Telugu*")
				|| languageName.matches("^telugu*")) {
			langCode = "te";

		} else if (languageName.matches("^Malayalam*")
				|| languageName.matches("^malayalam*")) {
			langCode = "ml";

		} else if (languageName.matches("^Bengali*")
				|| languageName.matches("^bengali*")
				|| languageName.matches("Bangla")) {
			langCode = "bn";

		} else if (languageName.matches("^Oriya*")
				|| languageName.matches("^oriya*")
				|| languageName.matches("Odia")) {
			langCode = "or";

		} else if (languageName.matches("^Marathi*")
				|| languageName.matches("^marathi*")) {
			langCode = "mr";

		} else if (languageName.matches("^Kannada*")
				|| languageName.matches("^kannada*")) {
			langCode = "kn";

		} else if (languageName.matches("^Gujarati*")
				|| languageName.matches("^gujarati*")) {
			langCode = "gu";

		} else {
			restartActivity();
			return;
		}
		setAppLanguage(langCode);
		restartActivity();

	}

	// Reuses this activity's intent. Finishing and starting it makes a new instance run onCreate
	// under the locale just set.
	public void restartActivity() {
		try {
			System.out.println("refresh activity method");
			Intent intent = getIntent();
			System.out.println("finishing activity");
			finish();
			System.out.println("activity finished");
			startActivity(intent);
			System.out.println("starting activity");
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...");
			e.printStackTrace();
		}
	}

	// Runs from BuoyTask's callback. Its background step only enqueues the request for update
	// details. The response handler either shows the update dialog or starts PromotionTask, and it
	// shows the disclaimer while that preference is empty.
	private class UpdateTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			Call<String> call = apiService.getContent("http://www.fisher-portal.example/portal/app-update-details");

			call.enqueue(new Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					responseBody = response.body();
					Log.d("Response: ", "> " + responseBody);

					if (responseBody != null) {
						try {

							JSONObject jsonObj = new JSONObject(responseBody);
							promotionArray = jsonObj.getJSONArray("FFMAResponse");

							for (int i = 0; i < promotionArray.length(); i++) {
								JSONObject c = promotionArray.getJSONObject(i);

								JSONObject d = c.getJSONObject("APP update");
								appVersion = d.getString("Version No");
								appDownloadUrl = d.getString("APP download URL");
								appSize = d.getString("APP size");
								updateMessage1 = d.getString("Message 1");
								updateMessage2 = d.getString("Message 2");
								updateMessage3 = d.getString("Message 3");

							}

						} catch (JSONException e) {
							e.printStackTrace();
							// On a parse error this return skips both the version check and the
							// disclaimer.
							return;
						}
						try {

							// For example, server "5.7" against "5.6" shows the update dialog. An
							// equal version, or a null one, starts PromotionTask instead. When the
							// dialog is shown, PromotionTask does not run, so no date is saved and
							// the chain repeats on later onStart calls that day.
							if (!currentVersion.equalsIgnoreCase(appVersion)
									&& appVersion != null) {
								// this number never gets the update prompt
								if (!mobileNumber.equals("9000000000")) {
									showUpdateDialog();
								}
							} else {
								new PromotionTask().execute();
							}
							// The disclaimer is created after any update dialog, so the dialog
							// field then refers to the disclaimer.
							if (sharedpreferences.getString("Disclaimer", "").isEmpty()) {
								showDisclaimer();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Log.e("ServiceHandler",
								"Couldn't get any data from the url");

					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					call.cancel();
					Log.e("ServiceHandler",
							"Couldn't get any data from the url");
				}
			});

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

	}

	// Appends a "Main Menu" line (timestamp, analytics profile and time spent) to the analytics
	// log for mobileNumber, then sends the same data as a Firebase event and user properties.
	// timeSpent must parse as a float, or the method throws at that step.
	public void logMainMenuAnalytics() {
		String data, timeSpent, currentTimeStamp;

		Logger.debug(logTag, "value of counter of oncreate is............... "
				+ visitCounter);

		// The counter is only reset here when it is at least 2. This method never increments it.
		if (visitCounter < 2) {
			Logger.debug(logTag, "data to be set is....... ***** " + profileLanguage
					+ "**" + stateName + "**" + districtName + "**" + coastName + "**" + mobileNumber);
		} else {
			visitCounter = 0;
		}
		timeSpent = TimeSpentTracker.computeTimeSpent(resumeTime,
				timeSpentList);
		currentTimeStamp = DateUtil.getCurrentTimestamp();
		Logger.debug(logTag, "Analytics District " + analyticsDistrict);
		Logger.debug(logTag, "data to be set is analytics....... ***** " + analyticsLanguage
				+ "**" + analyticsState + "**" + analyticsDistrict + "**" + analyticsCoast + "**" + analyticsPhone);

		data = currentTimeStamp + " --- New Entry ----- " + "Main Menu" + " *** "
				+ analyticsLanguage + " *** " + analyticsState + " *** " + analyticsDistrict + " *** " + analyticsCoast + " *** " + analyticsPhone
				+ " *** " + timeSpent + "\n";

		DataWriter.saveAnalyticsLog(mobileNumber, data);

		Float timeSpentFloat = Float.parseFloat(timeSpent);
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", "Main Menu");
		bundle.putString("UserPhone", analyticsPhone);
		bundle.putString("UserState", analyticsState);
		bundle.putString("UserDistrict", analyticsDistrict);
		bundle.putString("UserCoast", analyticsCoast);
		bundle.putString("UserLang", analyticsLanguage);
		bundle.putString("UserVersion", "5.6");
		bundle.putFloat("TimeSpent", timeSpentFloat);
		mFirebaseAnalytics.logEvent("CustomReport", bundle);
		mFirebaseAnalytics.setUserProperty("UserPhone", analyticsPhone);
		mFirebaseAnalytics.setUserProperty("UserState", analyticsState);
		mFirebaseAnalytics.setUserProperty("UserDistrict", analyticsDistrict);
		mFirebaseAnalytics.setUserProperty("UserCoast", analyticsCoast);
		mFirebaseAnalytics.setUserProperty("UserLang", analyticsLanguage);
		mFirebaseAnalytics.setUserProperty("UserVersion", "5.6");

	}

	// Sends the same Firebase event and properties as logMainMenuAnalytics with screen name "AUDIO
	// HELP", but writes no local log line.
	public void logAudioHelpAnalytics() {
		String  timeSpent;

		Logger.debug(logTag, "value of counter of oncreate is............... "
				+ visitCounter);

		timeSpent = TimeSpentTracker.computeTimeSpent(resumeTime,
				timeSpentList);
		DateUtil.getCurrentTimestamp();
		Float timeSpentFloat = Float.parseFloat(timeSpent);
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", "AUDIO HELP");
		bundle.putString("UserPhone", analyticsPhone);
		bundle.putString("UserState", analyticsState);
		bundle.putString("UserDistrict", analyticsDistrict);
		bundle.putString("UserCoast", analyticsCoast);
		bundle.putString("UserLang", analyticsLanguage);
		bundle.putString("UserVersion", "5.6");
		bundle.putFloat("TimeSpent", timeSpentFloat);
		mFirebaseAnalytics.logEvent("CustomReport", bundle);
		mFirebaseAnalytics.setUserProperty("UserPhone", analyticsPhone);
		mFirebaseAnalytics.setUserProperty("UserState", analyticsState);
		mFirebaseAnalytics.setUserProperty("UserDistrict", analyticsDistrict);
		mFirebaseAnalytics.setUserProperty("UserCoast", analyticsCoast);
		mFirebaseAnalytics.setUserProperty("UserLang", analyticsLanguage);
		mFirebaseAnalytics.setUserProperty("UserVersion", "5.6");
	}

	// Analytics are logged first. The menu goes straight to the home screen only when none of the
	// four services is running. Otherwise ScreenDialogs' dialog number 1 is shown.
	@Override
	public void onBackPressed() {

		try {
			logMainMenuAnalytics();
			if (!IblService.serviceRunning && !TurtleService.serviceRunning && !BouyService.isRunning && !BorderService.running)
				goHome();
			else
				ScreenDialogs.showTwoButtonDialog(appContext, 1);
		} catch (Exception e) {

			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}

	}

	// Starts the launcher's home screen as a new task and finishes this activity.
	public void goHome() {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			this.finish();
		} catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}

	}

	// Runs the daily work only while todayDate differs from lastUpdateDate. For example, on a
	// first run lastUpdateDate is "", so it always runs. The Glide cache clearing needs no
	// network, while BuoyTask, and through it UpdateTask and PromotionTask, runs only when the
	// network check passes.
	@Override
	public void onStart() {

		super.onStart();
		Logger.debug(logTag, "MainMenuScr::onStart");

		todayDate = dateFormat.format(calendar.getTime());

		Logger.info(logTag, "Current Date is : " + todayDate);


		if (!todayDate.equalsIgnoreCase(lastUpdateDate)) {
			syncInBackground();
		}

		boolean nwConnected = ScreenDialogs.isNetworkAvailable(appContext);
		if (nwConnected && !todayDate.equalsIgnoreCase(lastUpdateDate)) {
			new BuoyTask().execute();
			Logger.info(logTag, "update Date ins : " + lastUpdateDate);
		}


	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.debug(logTag, "MainMenuScr::onRestart");

	}

	// fillDistrictNames runs first so that an empty or "null" analytics district can be replaced
	// by the name for districtId. The analytics file must have at least five lines: language,
	// state, district, coast and phone. "Kanchipuram" is then reported as "Chengalpattu".
	void loadAnalyticsProfile() {
		fillDistrictNames();

		File file = new File("/data/data/com.dalderia.ffma/files/ProfileData", "analyticsProfileInfo.txt");

		if (file.exists()) {
			Logger.debug(logTag, "File Exist. Reading file");
			byte[] fileData = null;
			fileData = FileDb.readFile("/data/data/com.dalderia.ffma/files/ProfileData",
					"analyticsProfileInfo.txt");

			String[] tokens = new String(fileData).split("\\n");

			analyticsLanguage = tokens[0];
			analyticsState = tokens[1];
			analyticsDistrict = tokens[2];
			analyticsCoast = tokens[3];
			analyticsPhone = tokens[4];
			if(analyticsDistrict.equalsIgnoreCase("") || analyticsDistrict.equalsIgnoreCase("null")){
				analyticsDistrict = districtNamesById.get(districtId);
				Log.d("District2", analyticsDistrict);
			}
			if(analyticsDistrict.equalsIgnoreCase("Kanchipuram")) {
				analyticsDistrict = "Chengalpattu";
			}
			Log.d("District1", analyticsDistrict);

		} else {
			Logger.debug(logTag, "File does not exists");
		}
	}

	// Connects the client when it exists and is not yet connected. onConnected then requests
	// location updates.
	void disconnectApiClient() {
		if (mGoogleApiClient != null && !mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
		}
	}

	// Re-reads the saved alert choice on every resume. The alert service and location client are
	// started when the saved choice or ScreenDialogs.iblToggle is on, and stopped otherwise.
	@Override
	public void onResume() {
		super.onResume();
		try {
			resumeTime = Calendar.getInstance().getTime();
			Logger.debug(logTag, "resume time is............. " + resumeTime);
			alertEnabled = isAlertEnabled();
			if (ScreenDialogs.iblToggle == true || alertEnabled == true) {
				startServices();
			} else {
				stopServices();
			}

			Logger.debug(logTag, "MainMenuScr::onResume");


		} catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}
	}

	// Loads the coast points, builds the location client if needed, connects it only when Play
	// services are usable, and starts IblService unless its flag says it is already running.
	void startServices() {
		CoastPoints.load();
		if (mGoogleApiClient == null) {
			buildApiClient();
		}
		if (checkPlayServices()) {
			disconnectApiClient();
		}
		if (IblService.serviceRunning) {
			Logger.debug(logTag, "service already running...........");
		} else {
			Logger.debug(logTag, "Service to be started");
			startService(new Intent(this, IblService.class));


		}
	}

	/**
	 * Builds the client whose location updates reach onLocationChanged, which keeps getLatLng()
	 * for IblService. disconnectApiClient connects it; stopServices and the exit dialog remove the
	 * updates again.
	 */
	void buildApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnected(Bundle bundle) {
						// Updates are requested only with fine-location permission. Without it,
						// getLatLng stays null.
						if (ContextCompat.checkSelfPermission(MainMenuScreen.this,
								Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
							// Priority 100 is LocationRequest.PRIORITY_HIGH_ACCURACY. Updates
							// arrive about every 1,000 ms, and no faster than every 500 ms.
							LocationRequest locationRequest = LocationRequest.create();
							locationRequest.setInterval(1000L);
							locationRequest.setPriority(100);
							locationRequest.setFastestInterval(500L);
							LocationServices.FusedLocationApi.requestLocationUpdates(
									mGoogleApiClient, locationRequest, MainMenuScreen.this);
						}
					}

					@Override
					public void onConnectionSuspended(int cause) {
						Logger.debug(logTag, "location client suspended");
					}
				})
				.addApi(LocationServices.API).build();
	}

	// Stops IblService, clears its running flag and releases its sound pool. Location updates are
	// removed and the client is dropped only when it is connected. A built but unconnected client
	// stays and is reused by startServices.
	void stopServices() {

		if (IblService.serviceRunning) {
			stopService(new Intent(this, IblService.class));
			IblService.serviceRunning = false;
			if (IblService.soundPool != null) {
				IblService.soundPool.stop(IblService.streamId);
				IblService.soundPool.release();
				IblService.soundPool = null;
			}

		}
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				LocationServices.FusedLocationApi
						.removeLocationUpdates(mGoogleApiClient, this);
				mGoogleApiClient.disconnect();
				mGoogleApiClient = null;
			}
		}
	}

	// Adds the seconds since the last resume to timeSpentList. For example, a resume at 10:00:00
	// and a pause at 10:02:30 add 150. Any audio player is dismissed before super.onPause runs.
	@Override
	public void onPause() {

		try {
			pauseTime = Calendar.getInstance().getTime();
			Logger.debug(logTag, "pause time is............. " + pauseTime);
			int timeSpent = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
			Logger.debug(logTag, "time spent is........ " + timeSpent);
			timeSpentList.add(timeSpent);

			Logger.debug(logTag, "MainMenuScr::onPause");
			AudioHelper mp = new AudioHelper();
			mp.dismissPlayer(appContext);
		} catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}
		super.onPause();


	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(logTag, "MainMenuScr::onStop");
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

	// Returns true only when userchoice.txt has at least three lines and the third is "enabled". A
	// missing file, a short file or any other value gives false.
	boolean isAlertEnabled() {
		String[] file;
		file = FileLines.readLinesFromFile("userchoice.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
		if (file != null) {
			if (file.length > 2) {
				String choiceStr = file[2];
				if (choiceStr.equals("enabled"))
					return true;
				else if (choiceStr.equals("disabled"))
					return false;
			}
		}
		return false;
	}

	// Rewrites the third line of userchoice.txt. The file must have at least three lines. When it
	// is missing, null is passed to DataWriter.saveUserChoice.
	public static void saveAlertChoice(boolean value) {
		String[] file;
		file = FileLines.readLinesFromFile("userchoice.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
		if (file != null) {
			if (value == true)
				file[2] = "enabled";
			else
				file[2] = "disabled";
		}
		DataWriter.saveUserChoice(file);
	}

	// Keeps the latest fix in the static fields that getLatLng serves. A null location leaves them
	// unchanged.
	@Override
	public void onLocationChanged(Location location) {
		try {
			if (location != null) {
				Logger.debug(logTag, "my location Menu" + location);
				currentLatitude = location.getLatitude();
				currentLongitude = location.getLongitude();
				currentLatLng = new LatLng(currentLatitude, currentLongitude);
				Logger.debug(logTag, "LOCA" + currentLatLng);
			} else {
				Logger.debug(logTag, "no location.........");
			}
		} catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}
	}

	// apply() stores the preference asynchronously. The dialog held by the field is then
	// dismissed, and any exception is ignored.
	private void acceptDisclaimer(View v) {
		try {
			SharedPreferences.Editor prefedit = sharedpreferences.edit();
			prefedit.putString("Disclaimer", "ok");
			prefedit.apply();
			// close dialog
			dialog.dismiss();
		}catch (Exception e){

		}
	}


	public void checkPermissions() {
		if (hasPermissions()) {
			Log.d("permission", "success");
		} else {
			requestPermissions();
		}
	}

	// Shows Play services' own error dialog with request code 1001.
	void showPlayServicesError(int status) {
		Dialog d = GoogleApiAvailability.getInstance().getErrorDialog(this, status, 1001);
		d.show();

	}

	// Returns true only when Play services report SUCCESS. A resolvable problem shows its error
	// dialog and returns false. An unsupported device finishes this activity.
	private boolean checkPlayServices() {
		GoogleApiAvailability googleChecker = GoogleApiAvailability.getInstance();
		int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		Dialog errorDialog = googleChecker.getErrorDialog(this, status, 1001);
		if (errorDialog != null && errorDialog.isShowing()) errorDialog.dismiss();

		if (status != com.google.android.gms.common.ConnectionResult.SUCCESS) {
			if (googleChecker.isUserResolvableError(status)) {
				Logger.debug(logTag, "This Device Supports Google Play.");
				showPlayServicesError(status);
				return false;
			} else {
				Logger.debug(logTag, "This device is not supported");
				finish();
				return false;
			}
		} else {
			Logger.debug(logTag, "status is true............");
			return true;
		}
	}


	// Hides the language button, then picks the target language. An English profile gets its
	// state's language. Odisha opens the language chooser, and Goa matches no branch. Offline,
	// nothing loads and the button stays hidden until the grid is scrolled up. loadDistrictMap
	// must run before DataLoadTask so that openNextScreen can name the district in the new
	// language.
	private void setupLanguage() {
		try {

			fab.hide();
			floatingText.setVisibility(View.GONE);

			// a regional profile switches to English, an English one to the state's language
			if (!profileLanguage.matches("^English*")
					&& !profileLanguage.matches("^english*")) {

				languageName = "English";
				useLocalCoastNames = false;
				boolean nwConnected = ScreenDialogs.isNetworkAvailable(appContext);
				if (nwConnected) {

					currentMenuId = 21;
					loadDistrictMap();
					new DataLoadTask().execute();
				}

			} else {
				if (stateName.matches("^Tamil Nadu*")) {
					languageName = "Tamil";
					useLocalCoastNames = true;
					boolean nwConnected = ScreenDialogs.isNetworkAvailable(appContext);
					if (nwConnected) {

						currentMenuId = 21;
						loadDistrictMap();
						new DataLoadTask().execute();
					}
				}
				if (stateName.matches("^Andhra Pradesh*")) {
					languageName = "Telugu";
					useLocalCoastNames = true;
					boolean nwConnected = ScreenDialogs.isNetworkAvailable(appContext);
					if (nwConnected) {

						currentMenuId = 21;
						loadDistrictMap();
						new DataLoadTask().execute();
					}

				}
				if (stateName.matches("^Kerala*")) {
					languageName = "Malayalam";
					useLocalCoastNames = true;
					boolean nwConnected = ScreenDialogs.isNetworkAvailable(appContext);
					if (nwConnected) {

						currentMenuId = 21;
						loadDistrictMap();
						new DataLoadTask().execute();
					}

				}

				if (stateName.matches("^West Bengal*")) {
					languageName = "Bengali";
					useLocalCoastNames = true;
					boolean nwConnected = ScreenDialogs.isNetworkAvailable(appContext);
					if (nwConnected) {

						currentMenuId = 21;
						loadDistrictMap();
						new DataLoadTask().execute();
					}

				}
				if (stateName.matches("^Maharashtra*")) {
					languageName = "Marathi";
					useLocalCoastNames = true;
					boolean nwConnected = ScreenDialogs.isNetworkAvailable(appContext);
					if (nwConnected) {

						currentMenuId = 21;
						loadDistrictMap();
						new DataLoadTask().execute();
					}

				}
				if (stateName.matches("^Karnataka*")) {
					languageName = "Kannada";
					useLocalCoastNames = true;
					boolean nwConnected = ScreenDialogs.isNetworkAvailable(appContext);
					if (nwConnected) {

						currentMenuId = 21;
						loadDistrictMap();
						new DataLoadTask().execute();
					}

				}
				if (stateName.matches("^Gujarat*")) {
					languageName = "Gujarati";
					useLocalCoastNames = true;
					boolean nwConnected = ScreenDialogs.isNetworkAvailable(appContext);
					if (nwConnected) {

						currentMenuId = 21;
						loadDistrictMap();
						new DataLoadTask().execute();
					}

				}
				if (stateName.matches("^Odisha*")) {
					teluguSelection = null;
					bengaliSelection = null;
					showLanguageChooser();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 104 matches requestPermissions. The four results follow its order: fine location, contacts,
	// phone state and call phone. The toast reports granted only when all four are granted.
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 104 && grantResults.length > 0) {
			boolean locationPermission = grantResults[0]
					== PackageManager.PERMISSION_GRANTED;
			boolean locationPermission1 = grantResults[1]
					== PackageManager.PERMISSION_GRANTED;
			boolean locationPermission2 = grantResults[2]
					== PackageManager.PERMISSION_GRANTED;
			boolean locationPermission3 = grantResults[3]
					== PackageManager.PERMISSION_GRANTED;

			if (locationPermission && locationPermission1 && locationPermission2
					&& locationPermission3) {
				Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
			}
		}
	}

	// Returns false at the first of the four permissions that is not granted.
	public boolean hasPermissions() {
		int res = 0;

		String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_CONTACTS,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CALL_PHONE};

		for (String perms : permissions) {
			res = ContextCompat.checkSelfPermission(getApplicationContext(), perms);

			if (res != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		return true;
	}

	private void requestPermissions() {

		ActivityCompat.requestPermissions(
				this,
				new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE},
				104
		);

	}

	// Glide's disk cache must be cleared off the main thread, so this runs on a new thread.
	void syncInBackground() {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Glide.get(MainMenuScreen.this).clearDiskCache();
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Runs when the progress dialog is cancelled.
	@Override
	public void onCancel(DialogInterface dialog) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// Runs when no update is offered. It reads the promotion for stateId and keeps the last
	// record's title, content and uid. When both title and content are present, saveVersionDate
	// stores the uid with the date, which stops onStart from running the daily chain again until
	// that date is no longer today.
	private class PromotionTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			Call<String> call = apiService.getContent("http://www.fisher-portal.example/portal/promotion-content?state_id=" + stateId);

			call.enqueue(new Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					responseBody = response.body();

					Log.d("Response: ", "> " + responseBody);

					if (responseBody != null) {
						try {

							JSONObject jsonObj = new JSONObject(responseBody);
							promotionArray = jsonObj.getJSONArray("FFMAResponse");

							for (int i = 0; i < promotionArray.length(); i++) {
								JSONObject c = promotionArray.getJSONObject(i);
								JSONObject d = c.getJSONObject("Promotion");
								promotionTitle = d.getString("Promotion Title");

								promotionContent = d.getString("Promotion content");
								promotionUid = d.getString("Uid");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}
						try {

							if (promotionTitle != null && promotionContent != null) {
								saveVersionDate(promotionUid);
								promotionUid.equalsIgnoreCase(lastPromotionUid);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Log.e("ServiceHandler",
								"Couldn't get any data from the url");

					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					call.cancel();
					Log.e("ServiceHandler",
							"Couldn't get any data from the url");
				}
			});

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

	}

	// The dialog cannot be cancelled. Its only button closes it and opens the app's store page.
	// updateDialog keeps this dialog so that the button closes it even after the dialog field is
	// given another dialog.
	public void showUpdateDialog() {
		try {
			// custom dialog
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.update_dialog);
			final Dialog updateDialog = dialog;

			// set the custom dialog components - text and button
			TextView text = (TextView) dialog.findViewById(R.id.ffma_ver);
			TextView description1 = (TextView) dialog.findViewById(R.id.description1);
			TextView description2 = (TextView) dialog.findViewById(R.id.description2);
			TextView description3 = (TextView) dialog.findViewById(R.id.description3);

			text.setText("FFMA " + appVersion);
			description1.setText("*  " + updateMessage1);
			description2.setText("*  " + updateMessage2);
			description3.setText("*  " + updateMessage3);
			Button updateButton = (Button) dialog.findViewById(R.id.update_button);
			// if button is clicked, close the dialog and open the store page
			updateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						updateDialog.dismiss();
						Intent updateIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.dalderia.ffma"));
						startActivity(updateIntent);
					} catch (Exception e) {

					}
				}
			});


			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Formats now and now plus six hours as dd/MM/yyyy. For example, at 17:59 both give the same
	// day, so expired advisories are cleared and the database is closed. From 18:00 the later time
	// falls on the next day, and only a log line is written.
	public void loadUpdateAlertDate() {
		String next_date;
		Date now = new Date();

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		currentDate = sdf.format(now.getTime());
		next_date = sdf.format(now.getTime() + sixHoursMillis);
		Logger.debug(logTag, "Notify next curr date" + currentDate);
		Logger.debug(logTag, "Notify next next date" + next_date);
		if (currentDate.equals(next_date)) {
			database.clearExpired();
			database.close();
		} else {

			final HashMap<String, String> entry;
			entry = new HashMap<String, String>();
			try {
				Logger.debug(logTag, "Pfz Update time" + next_date);

			} catch (Exception e) {
			}
		}
	}

	// Each onCreate cancels and sets the MyJobServiceAppAlert broadcast again. The alarm therefore
	// moves forward every time the menu is created and fires only after the full delay passes with
	// no new creation. On recent Android versions AlarmManager.set may deliver it late.
	public void scheduleAlarm() {
		try {
			AlarmToNotifyApp = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(this, MyJobServiceAppAlert.class);
			AlarmIntentToNotifyApp = PendingIntent.getBroadcast(getApplicationContext(), 280192, intent,
					PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			if (AlarmToNotifyApp != null) {
				AlarmToNotifyApp.cancel(AlarmIntentToNotifyApp);
			}
			// trigger eight days from now
			long triggerTime = System.currentTimeMillis() + 691200000L;
			Log.d("Trigger", "" + triggerTime);
			AlarmToNotifyApp.set(AlarmManager.RTC_WAKEUP, triggerTime, AlarmIntentToNotifyApp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Needs at least two lines: the last promotion uid, then the date the daily chain last
	// finished. It always returns "".
	String loadCurrentUpdateAlert(){
		String[] updateAlertContent= FileLines.readLinesFromFile("UpdateAlertData.txt", "/data/data/com.dalderia.ffma/files/UpdateAlertServerData");
		if (updateAlertContent != null ) {
			lastPromotionUid = updateAlertContent[0];
			lastUpdateDate = updateAlertContent[1];
		}
		return "";
	}

	// The date comes from the calendar set in initViews, so it is the day this activity was
	// created.
	public void saveVersionDate(String version){
		try {
			String date = dateFormat.format(calendar.getTime());
			Logger.info(logTag, "Version upodated date: " + date);
			DataWriter.saveUpdateAlert(version, date);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// Replaces all stored news with one record built from the current responseBody. BuoyTask calls
	// it with the buoy response, then closes the database.
	public void saveNews() {
		try {
			database.clearNews();
			database.addNews(new AdvisoryRecord(responseBody));
			Log.d("database news Count", "" + database.countNews());
			database.close();

		}catch (Exception e){
			e.printStackTrace();
		}
	}


	// Deletes each entry directly inside the media directory. File.delete does not remove a
	// subdirectory that still has contents.
	public void clearCachedFiles(){
		File fileDir= new File(SavedPaths.mediaFilesDir);
		if(fileDir.isDirectory()) {
			String[] children = fileDir.list();
			for (int i = 0; i < children.length; i++) {
				new File(fileDir, children[i]).delete();
			}
		}
	}

	// A missing file has length 0, so only a file of at least two bytes counts as cached.
	boolean hasCachedFile(String fileName){
		File fileToPlay = new File(SavedPaths.mediaFilesDir, fileName);
		if(fileToPlay.length() > 1){
			System.out.println("file already exists");
			return true;
		}else{
			return false;
		}
	}

	// Keeps exactly one region row holding the given value.
	public void storeCoastId(String id) {
		try {
			database.clearRegions();
			database.addRegion(new StringHolder(id));
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Gets the location first. A zero latitude or longitude shows a no-location toast. With a fix,
	// saved SOS contacts lead to the danger-message picker, and without them the add-contact
	// screen opens. When no location can be obtained, ScreenDialogs' dialog number 2 is shown.
	public void startSos() {
		try {

			locationHelper = new LocationTracker(appContext);

			if (locationHelper.canGetLocation()) {
				Log.d(logTag, "Got the Location");

				sosLatitude = locationHelper.getLatitude();
				sosLongitude = locationHelper.getLongitude();

				if (sosLatitude == 0 || sosLongitude == 0) {

					Toast.makeText(appContext,
							appContext.getString(R.string.FFMA_map),
							Toast.LENGTH_SHORT)
							.show();
				} else {

					if (FileLines.readLinesFromFile("sosContact.txt", SavedPaths.sosInfoDir) != null) {
						showSosMessages();
					} else {
						Intent intent = new Intent().setClass(this,SosAddContactScreen.class);
						startActivity(intent);
						finish();
					}

				}
			} else {
				Log.d(logTag, "can't get location");

				ScreenDialogs.showTwoButtonDialog(appContext, 2);
			}
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed......");
			e.printStackTrace();
		}
	}

	// Reads sosContact.txt, drops blank lines and treats the rest as name and number pairs. For
	// example, [A, 111, B, 222] gives two iterations, and a last name without a number is skipped.
	// Each pair is recorded through sendSosSmsNew. Then one message with the danger text, the
	// formatted location and a map link goes to all numbers through sendSms.
	public void sendSosMessages() {
		try {

			final String[] sosContact;
			sosContact = FileLines.readLinesFromFile("sosContact.txt", SavedPaths.sosInfoDir);
			sosContacts = new ArrayList<String>();
			smsNumbers = new StringBuilder();
			smsNames = new StringBuilder();
			if (sosContact == null) {
				Logger.debug(logTag, "File does not exists");
				ScreenDialogs.showSosDialog(appContext);
			} else {
				for (int i = 0; i < sosContact.length; i++
				) {
					if (sosContact[i].length() > 0) {
						sosContacts.add(sosContact[i]);
					}
				}
				// contacts are stored as name, number pairs
				for (int i = 1; i < sosContacts.size(); i += 2) {
					try {
						latitudeText = formatCoordinate(sosLatitude);
						longitudeText = formatCoordinate(sosLongitude);
						String name = sosContacts.get(i - 1);
						String number = sosContacts.get(i);
						smsNumber = number;
						sosMapUrl = "http://maps.google.com/?q="
								+ sosLatitude + "," + sosLongitude;
						sosLocationText = appContext.getString(R.string.lat) + ": "
								+ latitudeText + "\n"
								+ appContext.getString(R.string.longitude) + ": "
								+ longitudeText;
						Logger.debug(logTag, sosLocationText + "\n" + appContext.getString(R.string.SOS_SMS) + sosMapUrl);
						smsNames.append(smsNumber);
						smsNames.append(";");
						sendSosSmsNew(name, smsNumber, sosMapUrl);
						smsNumbers.append(smsNumber);
						smsNumbers.append(",");
					} catch (Exception e) {
						Logger.debug(logTag, "application crashed......");
						e.printStackTrace();
					}
				}
				sendSms(smsNames, sosDangerMessage +"\n"+ sosLocationText +"\n"+ appContext.getString(R.string.SOS_SMS)+" "+sosMapUrl);
				logMainMenuAnalytics();
			}
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed......");
			e.printStackTrace();
		}
	}


	// Picking an item stores its text as sosDangerMessage and then sends the SOS messages.
	public void showSosMessages() {
		try {

			final CharSequence[] items = appContext.getResources().getStringArray(
					R.array.danger_Message);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					this);
			builder.setTitle(getString(R.string.sos_msg));
			builder.setItems(items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int item) {

							sosDangerMessage = items[item].toString();
							sendSosMessages();

						}
					});
			AlertDialog alert = builder.create();

			alert.show();
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed......");
			e.printStackTrace();
		}
	}




	// onPreExecute shows the progress dialog on the main thread. doInBackground only enqueues the
	// request, so onPostExecute runs before any answer arrives, and the fetch callbacks dismiss
	// the dialog.
	private class DataLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showProgress();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				fetchServiceData();

			} catch (Exception e) {
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

	// Runs from onStart. It fetches buoy data, stores it as news, and then starts UpdateTask.
	private class BuoyTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {


			Call<String> call = apiService.getBuoyData("http://www.fisher-portal.example/portal/wave-raider-buoy");

			call.enqueue(new Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					responseBody = response.body();

					if (responseBody != null) {
						saveNews();
						try {
							new UpdateTask().execute();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					call.cancel();
					Log.e("ServiceHandler",
							"Couldn't get any data from the url");
				}
			});


			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

	}

	// The items of odiya_lang_Array must be in the order Oriya, Telugu, Bengali, because each
	// index sets its own language, code and markers. Oriya sets both markers to "null", which
	// fails the length test of at least 10. Offline, the dialog closes and nothing loads.
	protected void showLanguageChooser() {

		final String[] items = getResources().getStringArray(R.array.odiya_lang_Array);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setTitle("Choose Language");
		builder.setSingleChoiceItems(items, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							languageName = "Oriya";
							languageCode = "or";
							useLocalCoastNames = true;
							teluguSelection = "null";
							bengaliSelection = "null";

							dialog.dismiss();
							boolean nwConnected = ScreenDialogs
									.isNetworkAvailable(appContext);
							if (nwConnected) {
								currentMenuId = 21;
								try {
									loadDistrictMap();
								} catch (Exception e) {
									e.printStackTrace();
								}
								oriyaSelected = true;
								new DataLoadTask().execute();
							}
						} else if (item == 1) {
							languageName = "Telugu";
							teluguSelection = "OdishaSelected";
							languageCode = "te";
							useLocalCoastNames = true;

							dialog.dismiss();
							boolean nwConnected = ScreenDialogs
									.isNetworkAvailable(appContext);
							if (nwConnected) {
								currentMenuId = 21;
								try {
									loadDistrictMap();
								} catch (Exception e) {
									e.printStackTrace();
								}
								oriyaSelected = true;
								new DataLoadTask().execute();
							}
						} else if (item == 2) {
							languageName = "Bengali";
							bengaliSelection = "OdishaSelected";
							languageCode = "bn";
							useLocalCoastNames = true;

							dialog.dismiss();
							boolean nwConnected = ScreenDialogs
									.isNetworkAvailable(appContext);
							if (nwConnected) {
								currentMenuId = 21;
								try {
									loadDistrictMap();
								} catch (Exception e) {
									e.printStackTrace();
								}
								oriyaSelected = true;
								new DataLoadTask().execute();
							}
							dialog.dismiss();
						}

					}
				});
		AlertDialog alert = builder.create();

		alert.show();
	}

	// The file argument is ignored and replaced. With an empty dir, fileString is used as the
	// path. The method returns the last-change date as yyyy-MM-dd, or "" when the file is missing
	// or at most one byte long.
	public String getFileDate(String dir, String fileString, File file) {
		String fileDate;
		if (dir != null && dir.length() > 0) {
			file = new File(dir, fileString);
		} else {
			file = new File(fileString);
		}
		if (file.exists() && file.length() > 1) {
			Logger.debug(logTag,"Length of file : " + file.length());

			Date lastModDate = new Date(file.lastModified());
			fileDate = dateFormat.format(lastModDate);
			Logger.debug(logTag,"file creation date : " + fileDate);
		} else {
			Logger.info(logTag, "no file");
			fileDate = "";
		}
		return fileDate;
	}



	// Sends the analytics profile under the screen name "Low Connectivity", with no time-spent
	// value.
	public void logLowConnectivity() {
		String screenname;
		screenname = "Low Connectivity";
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", screenname);
		bundle.putString("UserPhone", analyticsPhone);
		bundle.putString("UserState", analyticsState);
		bundle.putString("UserDistrict", analyticsDistrict);
		bundle.putString("UserCoast", analyticsCoast);
		bundle.putString("UserLang", analyticsLanguage);
		bundle.putString("UserVersion", "5.6");
		mFirebaseAnalytics.logEvent("CustomReport", bundle);
		mFirebaseAnalytics.setUserProperty("UserPhone", analyticsPhone);
		mFirebaseAnalytics.setUserProperty("UserState", analyticsState);
		mFirebaseAnalytics.setUserProperty("UserDistrict", analyticsDistrict);
		mFirebaseAnalytics.setUserProperty("UserCoast", analyticsCoast);
		mFirebaseAnalytics.setUserProperty("UserLang", analyticsLanguage);
		mFirebaseAnalytics.setUserProperty("UserVersion", "5.6");
	}

}
