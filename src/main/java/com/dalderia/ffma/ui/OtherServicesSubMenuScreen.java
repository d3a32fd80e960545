/*
 * Shows a five-entry list of other services and, on a tap, opens a cached screen, fetches fresh
 * data, opens the feedback form or shares the app. For the first three entries the click handler
 * stores the entry in selectedMenuIndex and compares the cached file's date with today using
 * getFileDate. It then either starts the next screen or calls fetchData, which runs DataLoadTask,
 * then requestData, then an enqueued Retrofit call. The callbacks parse the JSON into static lists
 * and call navigateToNextScreen, which reads selectedMenuIndex and responseBody again to choose
 * the screen or an error dialog. initViews must run before setupMenuList, because the click
 * handler and the callbacks use the calendar, network checker, context and lists it creates.
 */
package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import app.support.Logger;
import app.support.NetworkChecker;
import app.support.ProgressHud;

import app.data.AdvisoryRepository;
import app.data.DataWriter;

import api.ServiceLocator;
import api.ApiService;

import app.coastal.MenuAdapter;
import app.coastal.MenuItem2;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;

import config.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the other services: market information, news, government
 * schemes, feedback and sharing the app.
 */
public class OtherServicesSubMenuScreen extends AppCompatActivity implements DialogInterface.OnCancelListener {
    /**
     * Rebuilt by setupMenuList. The order of its entries fixes the click positions 0 to 4 that the
     * item click handler tests.
     */
    public static MenuItem2[] menuItems;

    //Logger
    protected static final String TAG = OtherServicesSubMenuScreen.class
            .getSimpleName();

    /**
     * Copied from MainMenuScreen in initViews. It decides whether the English or the regional JSON
     * fields are read in every response.
     */
    public static String language;
    /**
     * District sent with the market and news requests.
     */
    public static String districtId;

    // For Network type
    public NetworkChecker networkChecker;

    // Context
    private static Context appContext;

    // For Firebase Google Analytics
    public FirebaseAnalytics analytics;

    // Selected menu entry and the user's state
    public static int selectedMenuIndex = 0;
    /**
     * State sent with the government schemes request.
     */
    public static int stateId = 0;
    /**
     * Date of the cached file of the tapped service in year-month-day form, or empty when
     * getFileDate found no usable file.
     */
    private static String fileDate = "";
    /**
     * Title of the service being opened, set by navigateToNextScreen from getScreenTitle.
     */
    public static String screenTitle = "";
    /**
     * Message shown when the server answered but returned no usable entries.
     */
    public static String noDataMessage = "";

    //For calculation of app usage time
    private static Date resumeTime;
    private static Date pauseTime;
    /**
     * Receives one entry per pause: the seconds between the last resume and that pause.
     */
    private static ArrayList<Integer> timeSpentSeconds;
    private static Calendar calendar;
    /**
     * Shared by the click handler and getFileDate. Both strings then have the same zero-padded
     * layout and are equal exactly when they fall on the same calendar day.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.ENGLISH);
    /**
     * Today's date, recomputed on each tap from the calendar captured in initViews.
     */
    private static String currentDate = "";
    /**
     * Only logged by the market callback.
     */
    public static ArrayList<String> coastList;
    public static ArrayList<String> coastIdAll;
    public static ArrayList<String> coastNameEnglishList;
    /**
     * Kept parallel to coastNameList: index i in one matches index i in the other, and index 0
     * holds the placeholder id "0".
     */
    public static ArrayList<String> coastIdList;
    /**
     * Market coast names for display, starting with the localized placeholder entry. Other screens
     * read it through getCoastNameList.
     */
    public static ArrayList<String> coastNameList;
    /**
     * Coasts that have market data, without the placeholder. navigateToNextScreen uses it to tell
     * a real result from the placeholder alone.
     */
    private static ArrayList<String> availableCoastNames;
    /**
     * Replaced as a whole by each news response and saved through DataWriter before the news
     * screen opens.
     */
    private static ArrayList<String> newsList;
    /**
     * Holds titles and descriptions in alternating order, replaced as a whole by each schemes
     * response.
     */
    private static ArrayList<String> govtSchemeList;
    private ListView listView;
    private ProgressHud progressDialog;
    private JSONArray responseArray = null;
    /**
     * Raw body of the last response, or null when there was none. navigateToNextScreen reads it to
     * choose between a no-data message and a network error.
     */
    private String responseBody = null;

    ApiService apiService;

    /**
     * Returns the shared static list itself, so later clears and refills by the market callback
     * are visible to callers.
     */
    public static ArrayList<String> getCoastIdList() {
        return coastIdList;
    }

    public static ArrayList<String> getCoastNameList() {
        return coastNameList;
    }

    /**
     * To show progress dialog
     */
    private void showProgress() {
        // Passes this activity as the cancel listener, so a user cancel reaches onCancel, which
        // dismisses the hud.
        progressDialog = ProgressHud.showProgressHud(this, R.string.loading, true, false, this);
    }

    /**
     * Constructor for the class
     */
    public OtherServicesSubMenuScreen() {
        Bundle extras = new Bundle();
    }

    /**
     * Sets up the menu items of the other services list and their click handling.
     */
    public void setupMenuList() {
        // Any exception while building the list is logged and leaves the list empty.
        try {
            // The splash flag is cleared after the first network check, so later instances of this
            // screen skip that check.
            if(SplashScreen.firstLaunch){
                ScreenDialogs.isNetworkAvailable(appContext);
                SplashScreen.firstLaunch = false;
            }

            // Each entry has an icon, a title and a blank subtitle. Positions 0, 1 and 2 map to
            // selectedMenuIndex 1, 2 and 3 in the click handler.
            menuItems = new MenuItem2[]{
                    new MenuItem2(R.mipmap.market, R.string.marketinfo_title, R.string.blank),
                    new MenuItem2(R.mipmap.news, R.string.news_title, R.string.blank),
                    new MenuItem2(R.mipmap.gov_schemes, R.string.gov_title, R.string.blank),
                    new MenuItem2(R.mipmap.feedback_icon, R.string.feedback_screen_title, R.string.blank),
                    new MenuItem2(R.mipmap.share_icon, R.string.share, R.string.blank),
            };

            MenuAdapter adapter = new MenuAdapter(this, R.layout.listview_mainmenu, menuItems);

            listView = (ListView) findViewById(R.id.other_services_list_view);
            listView.setAdapter(adapter);

            // Each tap handles exactly one position and returns, so the checks below never fall
            // through to a later position.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                @SuppressLint("SimpleDateFormat")
                public void onItemClick(AdapterView<?> parentAdapter, View view,
                                        int position, long id) {
                    try {

                        //To get the current date
                        currentDate = dateFormat.format(calendar.getTime());
                        Logger.info(TAG, "Current Date is : " + currentDate);

                        // Market info: when online it always fetches fresh data. When offline it
                        // opens the cached screen if any cached file exists, whatever its date,
                        // and otherwise shows the no-data dialog.
                        if (position == 0) {
                            selectedMenuIndex = position + 1;

                            // A file of one byte or less counts as no cache, and getFileDate then
                            // returns an empty date.
                            fileDate = getFileDate(
                                    "/data/data/com.dalderia.ffma/files/MarketInfoData",
                                    "marketInfoData.txt", null);

                            if (fileDate != "") {
                                if (fileDate.equals(currentDate)) {
                                }
                            }

                            // Network connected
                            if (networkChecker.isConnected()) {

                                fetchData();

                            } else {
                                // Network Not connected
                                if (fileDate != "") {
                                    Intent i = new Intent(OtherServicesSubMenuScreen.this,
                                            MarketInfoScreen.class);
                                    startActivity(i);
                                    finish();
                                } else {
                                    showNoDataDialog();
                                }
                            }

                            return;

                        }
                        // News: a cache dated today opens directly. An older cache is refreshed
                        // when online and used as it is when offline. With no cache, a fetch
                        // starts only when ScreenDialogs reports a network, and otherwise this
                        // handler does nothing more.
                        if (position == 1) {
                            selectedMenuIndex = position + 1;

                            fileDate = getFileDate(
                                    "/data/data/com.dalderia.ffma/files/NewsInfoData",
                                    "newsInfoData.txt", null);

                            if (fileDate != "") {
                                if (fileDate.equals(currentDate)) {
                                    Intent i = new Intent(OtherServicesSubMenuScreen.this,
                                            NewsFlashScreen.class);
                                    startActivity(i);
                                    finish();
                                } else {

                                    // Network connected
                                    if (networkChecker.isConnected()) {

                                        fetchData();

                                    } else {
                                        // Network Not connected
                                        Intent i = new Intent(OtherServicesSubMenuScreen.this,
                                                NewsFlashScreen.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            } else {
                                if (ScreenDialogs.isNetworkAvailable(appContext)) {
                                    fetchData();
                                }
                            }

                            return;

                        }
                        // Government schemes follow the same cache rules as news, using their own
                        // cache file.
                        if (position == 2) {
                            selectedMenuIndex = position + 1;

                            fileDate = getFileDate(
                                    "/data/data/com.dalderia.ffma/files/GovtInfoData",
                                    "govtInfoData.txt", null);

                            if (fileDate != "") {
                                if (fileDate.equals(currentDate)) {
                                    Intent i = new Intent(OtherServicesSubMenuScreen.this,
                                            GovtSchemeScreen.class);
                                    startActivity(i);
                                    finish();
                                } else {

                                    // Network connected
                                    if (networkChecker.isConnected()) {

                                        fetchData();

                                    } else {
                                        // Network Not connected
                                        Intent i = new Intent(OtherServicesSubMenuScreen.this,
                                                GovtSchemeScreen.class);
                                        startActivity(i);
                                        finish();
                                    }

                                }
                            } else {
                                if (ScreenDialogs.isNetworkAvailable(appContext)) {
                                    fetchData();
                                }
                            }
                            return;


                        }
                        // The feedback form opens at once, with no cache or network check.
                        if (position == 3) {
                            Intent i = new Intent(OtherServicesSubMenuScreen.this,
                                    FeedBackFormScreen.class);
                            startActivity(i);
                            finish();
                            return;
                        }
                        if (position == 4) {
                            // Sends the app's share text as plain text through a chooser, so the
                            // user picks the target app. This screen stays open.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Fisher Friend Mobile Application " +
                                    "https://play.google.com/store/apps/details?id=com.dalderia.ffma");
                            startActivity(Intent.createChooser(shareIntent, "Share via"));
                        }

                    } catch (Exception e) {
                        // Any failure during a tap is logged, and the screen stays where it was.
                        Logger.info(TAG, "exception occured");
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }
    }

    /**
     * Must run before setupMenuList and before any tap, because the click handler and the request
     * callbacks use the calendar, network checker, API service and lists created here.
     */
    public void initViews() {
        listView = (ListView) findViewById(R.id.other_services_list_view);
        // Activity Context
        appContext = this;

        // Initialize Firebase Analytics
        analytics = FirebaseAnalytics.getInstance(this);

        // Network Checker
        networkChecker = new NetworkChecker(getApplicationContext());

        // To read app usage time
        timeSpentSeconds = new ArrayList<Integer>();

        // New empty lists are made on each creation, so results from an earlier instance are
        // dropped.
        govtSchemeList = new ArrayList<String>();
        newsList = new ArrayList<String>();
        availableCoastNames = new ArrayList<String>();
        coastIdList = new ArrayList<String>();
        coastNameList = new ArrayList<String>();
        coastList = new ArrayList<String>();
        coastIdAll = new ArrayList<String>();
        coastNameEnglishList = new ArrayList<String>();

        // Getting preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        AdvisoryRepository advisoryRepository=new AdvisoryRepository(this);
        // Captured once. The date compared on each tap comes from this instant, not from the
        // moment of the tap.
        calendar = Calendar.getInstance();
        // District, state and language come from the static getters of MainMenuScreen, so that
        // screen must have set them first.
        districtId = MainMenuScreen.getDistrictId();
        stateId = MainMenuScreen.getStateId();
        String phoneNo = MainMenuScreen.getMobileNumber();
        language = MainMenuScreen.getLanguageDisplayName();

        // Retrofit service whose calls take a full URL, built in requestData.
        apiService = ServiceLocator.getInstance().create(ApiService.class);

    }


    /**
     * Shows a dialog saying that no data is available.
     */
    public void showNoDataDialog() {
        // The OK button only closes the dialog, and the user stays on this list.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.no_data);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }


    /**
     * back button action for the top navigation bar
     */
    public void backScreen(View view) {
        // Explicitly opens the main menu and finishes this screen, so it is not kept on the back
        // stack.
        try {
            startActivity(new Intent(OtherServicesSubMenuScreen.this, MainMenuScreen.class));
            finish();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * back button action for the device
     */
    @Override
    public void onBackPressed() {
        // Same as backScreen: device back always returns to the main menu instead of to whatever
        // screen came before.
        try {
            startActivity(new Intent(OtherServicesSubMenuScreen.this, MainMenuScreen.class));
            finish();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }

    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the user cancels the progress hud. Only the hud is closed here.
        progressDialog.dismiss();
    }


    /**
     * Sets up the action bar, the title and the menu list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the custom action bar title is looked up, and initViews
        // must come before setupMenuList.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_other_services_submenu);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.abs_layout);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            ((AppCompatTextView) findViewById(R.id.tvTitle)).setText(R.string.other_services);

            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

            initViews();
            setupMenuList();

        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sos, menu);
        // Returning true lets the action bar show the SOS item from menu_sos.
        return true;
    }

    /**
     * Switches to non-active state
     */
    @Override
    public void onDestroy() {

        try {
            Logger.debug(TAG, "MainMenuScr::onDestroy");
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like device back. The SOS item hands the tap to a new SosManager
        // built on this activity.
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.img_sos:
                SosManager sosManager = new SosManager(this, this);
                sosManager.onSosButtonTap();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Switches to non-active state
     */
    @Override
    public void onPause() {

        try {

            //To check app usage time
            pauseTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "pause time is............. " + pauseTime);
            int timeSpent = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
            Logger.debug(TAG, "time spent is........ " + timeSpent);
            timeSpentSeconds.add(timeSpent);

            Logger.debug(TAG, "MainMenuScr::onPause");
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Restarts the activity
     */
    @Override
    public void onRestart() {

        super.onRestart();
        Logger.debug(TAG, "MainMenuScr::onRestart");

    }

    /**
     * Switches to active (foreground) state
     */
    @Override
    public void onResume() {


        try {
            //To check app usage time
            resumeTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "resume time is............. " + resumeTime);

            Logger.debug(TAG, "MainMenuScr::onResume");

        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Allows the activity to become visible
     */
    @Override
    public void onStart() {

        super.onStart();
        Logger.debug(TAG, "MainMenuScr::onStart");

    }

    /**
     * Allows the activity to go in background
     */
    @Override
    public void onStop() {

        super.onStop();
        Logger.debug(TAG, "MainMenuScr::onStop");
    }

    /**
     * This method gets the menu index for the menu option that the user had
     * selected and returns the title to be used for the next page
     *
     * @param id menu index
     * @return title
     */
    String getScreenTitle(int id) {

        // Maps selectedMenuIndex 1, 2 and 3 to the market, news and government titles, and 20 to
        // the network title. Any other id gives an empty title.
        String title = "";
        Logger.debug(TAG, "id is...... " + id);
        switch (id) {
            case 1:
                // Uses the static appContext, so initViews must have run first.
                title = appContext.getString(R.string.FFMA_market);
                break;

            case 2:
                title = appContext.getString(R.string.FFMA_news);
                break;

            case 3:
                title = appContext.getString(R.string.FFMA_govt);
                break;
            case 20:
                title = appContext.getString(R.string.network);
                break;

            default:
                break;
        }

        Logger.debug(TAG, "title returned..... " + title);
        return title;

    }

    /**
     * Returns the last-modified date of the file, or an empty string if the
     * file is missing or nearly empty.
     */
    public String getFileDate(String folderpath, String filename,
                              File folder) {
        File newFile;

        // With a null or empty folder path, the file name alone is used as the path. Otherwise the
        // name is resolved inside the folder.
        if ((folderpath == null)
                || (folderpath != null && folderpath.length() <= 0)) {
            newFile = new File(filename);
        } else {
            newFile = new File(folderpath, filename);
        }

        String filedate = "";

        // Needs more than one byte, so a file of 0 or 1 bytes is treated like a missing one and an
        // empty string is returned.
        if (newFile.exists() && newFile.length() > 1) {

            Logger.debug(TAG, "Length of file : " + newFile.length());
            Date filedatetime = new Date(newFile.lastModified());
            // The last-modified time is formatted with the shared pattern, so the click handler
            // can compare it with currentDate as plain strings.
            filedate = dateFormat.format(filedatetime);
            Logger.debug(TAG, "file creation date : " + filedate);

        } else {
            // File Not Exists
            Logger.info(TAG, "no file");
        }
        return filedate;
    }


    /**
     * Requests the data of the selected service off the UI thread.
     */
    private class DataLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * requestData only enqueues a Retrofit call, so this background step ends quickly. Parsing
         * and navigation happen later in the callbacks.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                requestData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the hud is visible before the request starts.
            // The callbacks dismiss it.
            showProgress();
        }

    }

    /**
     * Starts a new DataLoadTask on each call. Failures in starting it are logged and no request is
     * made.
     */
    public void fetchData() {

        try {
            new DataLoadTask().execute();

            Logger.debug(TAG, " makeRequest :Send message to worker thread ");
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }

    }

    /**
     * Requests the data of the selected service and navigates on success
     */

    public void requestData() {

        // The request is chosen by selectedMenuIndex as it was set at click time. Market info and
        // news are requested by district, government schemes by state.
        if (selectedMenuIndex == 1) {
            //get district data for Market Info
            Call<String> call = apiService.fetchMarketData("http://www.portal.example/ffmaportal/kerala-states?landingcenter=" + districtId);

            // On Android, Retrofit delivers these callbacks on the main thread, so they can
            // dismiss the hud, show dialogs and start activities directly.
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failed call closes the hud and shows a network error, and the screen stays
                    // open.
                    call.cancel();
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                    progressDialog.dismiss();
                    ScreenDialogs.showNetworkError(appContext);
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    responseBody = response.body();
                    Log.d("Response: ", "> " + responseBody);

                    // The localized placeholder is inserted at index 0 with id "0". For example,
                    // two coasts with data give lists of three names and three ids, while
                    // availableCoastNames has two entries.
                    String value = appContext.getString(R.string.market_name);

                    if (responseBody != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(responseBody);

                            JSONObject c;
                            // Getting FFMA Response Node
                            responseArray = jsonObj.getJSONArray("FFMAResponse");
                            // The lists are cleared before refilling, so repeated fetches do not
                            // pile up duplicates.
                            coastNameList.clear();
                            coastIdList.clear();
                            availableCoastNames.clear();
                            coastNameList.add(value);
                            coastIdList.add("0");
                            // looping through All Response
                            for (int i = 0; i < responseArray.length(); i++) {
                                c = responseArray.getJSONObject(i);

                                JSONObject coastdata = c.getJSONObject("Coast");

                                String coastname;
                                String coastId;
                                // String.matches needs the whole string to match, and "h*" means
                                // zero or more h characters. So "English" and "Englis" match, but
                                // "English (India)" does not and takes the regional fields.
                                if (language.matches("^English*") || language.matches("^english*")) {
                                    coastname = coastdata.getString("CoastNameEng");
                                    coastId = coastdata.getString("CoastId");

                                } else {
                                    coastname = coastdata.getString("CoastName");
                                    coastId = coastdata.getString("CoastId");

                                }

                                // Populating coast name spinner values
                                String data = coastdata.getString("Market data");


                                Log.d("Coastname", coastname);
                                Log.d("Coastname", coastId);
                                // Only coasts whose "Market data" value is exactly "available" are
                                // added. Every coast is still read, so a missing key throws and
                                // ends the whole parse.
                                if (data.equals("available")) {
                                    coastNameList.add(coastname);
                                    coastIdList.add(coastId);
                                    availableCoastNames.add(coastname);
                                }

                                Log.d("Coastlist", coastList + "");
                                Log.d("CoastlistEng", coastNameEnglishList + "");
                                Log.d("CoastId", coastIdAll + "");

                            }
                            // The hud is closed before navigating, because navigateToNextScreen
                            // may finish this activity.
                            progressDialog.dismiss();
                            //call next screen
                            navigateToNextScreen();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            ScreenDialogs.showNetworkError(appContext);
                        }
                    } else {
                        Log.e("ServiceHandler",
                                "Couldn't get any data from the url");
                        progressDialog.dismiss();
                        ScreenDialogs.showNetworkError(appContext);
                    }
                }
            });

        } else if(selectedMenuIndex == 2){
            //get district data for News Info
            Call<String> call = apiService.fetchNews("http://www.portal.example/ffmaportal/news-service?dist_id="+districtId
                   );

            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    call.cancel();
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                    progressDialog.dismiss();
                    ScreenDialogs.showNetworkError(appContext);
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    responseBody = response.body();
                    Log.d("Response: ", "> " + responseBody);
                    Log.d("dist id: ", "> " + districtId);

                    // A fresh list per response, assigned to newsList only after a full parse. A
                    // parse error therefore leaves the previous news untouched.
                    ArrayList<String> newsListData = new ArrayList<>();

                    String desc;

                    if (responseBody != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(responseBody);

                            JSONObject c;
                            // Getting FFMA Response Node
                            responseArray = jsonObj.getJSONArray("FFMAResponse");
                            // looping through All Response
                            for (int i = 0; i < responseArray.length(); i++) {
                                c = responseArray.getJSONObject(i);

                                JSONObject newsdata = c.getJSONObject("newsdata");


                                // English language desc
                                Log.d("lang",""+language);
                                if (language.matches("^English*") || language.matches("^english*")) {
                                    desc = newsdata.getString("Description");

                                } else {
                                    desc = newsdata.getString("Regional Description");
                                }

                                // Only CR LF pairs become spaces. A lone line feed stays in the
                                // text.
                                desc = desc.replaceAll("(\r\n)", " ");
                                newsListData.add(desc);

                            }
                            newsList = newsListData;
                            Log.d("GOvt List", newsList + "");

                            progressDialog.dismiss();

                            navigateToNextScreen();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            ScreenDialogs.showNetworkError(appContext);
                        }
                    } else {
                        Log.e("ServiceHandler",
                                "Couldn't get any data from the url");
                        progressDialog.dismiss();
                        ScreenDialogs.showNetworkError(appContext);
                    }
                }


            });
        } else if(selectedMenuIndex == 3) {
                //get state data for govt Info
                Call<String> call = apiService.fetchGovtSchemes("http://www.portal.example/ffmaportal/government-schmes-ser?state_id=" + stateId);

                call.enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        call.cancel();
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                        progressDialog.dismiss();
                        ScreenDialogs.showNetworkError(appContext);
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        responseBody = response.body();
                        Log.d("Response: ", "> " + responseBody + stateId);

                        // Each scheme adds two entries, its title and then its description. For
                        // example, two schemes give [t1, d1, t2, d2].
                        ArrayList<String> govtListData = new ArrayList<>();

                        String desc, title;

                        if (responseBody != null) {
                            try {
                                JSONObject jsonObj = new JSONObject(responseBody);

                                JSONObject c;
                                // Getting FFMA Response Node
                                responseArray = jsonObj.getJSONArray("FFMAResponse");
                                // looping through All Response
                                for (int i = 0; i < responseArray.length(); i++) {
                                    c = responseArray.getJSONObject(i);

                                    JSONObject govtdata = c.getJSONObject("GovtSchemes");

                                    // English language title
                                    if (language.matches("^English*") || language.matches("^english*")) {
                                        title = govtdata.getString("English Title");
                                        desc = govtdata.getString("English Description");
                                    } else {
                                        title = govtdata.getString("Regional Title");
                                        desc = govtdata.getString("Regional Description");
                                    }

                                    govtListData.add(title);
                                    govtListData.add(desc);

                                }
                                // Replaces the shared list only after every scheme has been
                                // parsed.
                                govtSchemeList = govtListData;
                                Log.d("GOvt List", govtSchemeList + "");
                                progressDialog.dismiss();
                                navigateToNextScreen();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                                ScreenDialogs.showNetworkError(appContext);
                            }
                        } else {
                            Log.e("ServiceHandler",
                                    "Couldn't get any data from the url");
                            progressDialog.dismiss();
                            ScreenDialogs.showNetworkError(appContext);
                        }
                    }


                });
            }
        }

    /**
     * Send an event to Firebase when data connectivity is encountered low
     */
    public void sendLowConnectivityEvent() {
        // Logs a CustomReport event and sets the same user fields as analytics user properties,
        // with the values taken from MainMenuScreen's static analytics fields.
        Bundle params = new Bundle();
        params.putString("ScreenName", "Low Connectivity");
        params.putString("UserPhone", MainMenuScreen.analyticsPhone);
        params.putString("UserState", MainMenuScreen.analyticsState);
        params.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        params.putString("UserCoast", MainMenuScreen.analyticsCoast);
        params.putString("UserLang", MainMenuScreen.analyticsLanguage);
        params.putString("UserVersion", "5.6");
        analytics.logEvent("CustomReport", params);
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

    /**
     * Navigate to Market Info , News and Govt Info Screen
     */
    public void navigateToNextScreen() {
        Log.d("NEWS_navigation: ", "Inside Navigation method");
        try {
            // The title is also stored in MainMenuScreen.pageTitle, where the next screen can read
            // it.
            screenTitle = getScreenTitle(selectedMenuIndex);
            MainMenuScreen.pageTitle = screenTitle;
            noDataMessage = appContext.getString(R.string.network_data_district);
            String error = appContext.getString(R.string.network_error);
            String timeoutFlag=AppConfig.flag;
            Log.d("Timout true",""+timeoutFlag);

            //Report low connectivity if the call returned no data
            if (responseBody == null || timeoutFlag =="true") {
                sendLowConnectivityEvent();
            }

            try {

                if(selectedMenuIndex == 1){
                    // Needs at least one available coast. The placeholder alone, with
                    // coastNameList of size 1 and availableCoastNames empty, does not open the
                    // market screen.
                    if (coastNameList != null && coastNameList.size() >= 1 && availableCoastNames != null && availableCoastNames.size() >= 1) {
                        startActivity(new Intent(this, MarketInfoScreen.class));
                        finish();
                    } else {
                        // A response that arrived without a timeout but had no entries gets the
                        // no-data message. Otherwise the user sees a network error.
                        if (responseBody != null &&timeoutFlag!="true") {
                            ScreenDialogs.showMessageDialog(appContext, noDataMessage);
                        } else {
                            ScreenDialogs.showNetworkError(appContext);
                        }
                    }
                } else if(selectedMenuIndex == 2){

                    if (newsList != null && newsList.size() >= 1) {
                        Log.d("News",""+newsList);
                        // The news is saved before the news screen opens, so the cache date for
                        // the next tap becomes today.
                        DataWriter.saveNewsInfo(newsList);
                        startActivity(new Intent(this, NewsFlashScreen.class));
                        finish();
                    } else {
                        if (responseBody != null&&timeoutFlag!="true") {
                            ScreenDialogs.showMessageDialog(appContext, noDataMessage);
                        } else {
                            ScreenDialogs.showNetworkError(appContext);
                        }
                    }
                }
                    else if(selectedMenuIndex == 3) {
                        if (govtSchemeList != null && govtSchemeList.size() >= 1) {
                            // Government schemes are saved the same way before their screen opens,
                            // which refreshes the cache date.
                            DataWriter.saveGovtInfo(govtSchemeList);
                            startActivity(new Intent(this, GovtSchemeScreen.class));
                            finish();
                        } else {
                            if (responseBody != null&&timeoutFlag!="true") {
                                ScreenDialogs.showMessageDialog(appContext, noDataMessage);
                            } else {
                                ScreenDialogs.showNetworkError(appContext);

                            }
                        }
                    }




                }
                 catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
