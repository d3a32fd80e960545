/*
 * Shows the ocean-state submenu with four rows and sends each tap to a data screen, while timing
 * how long this screen stays visible and reporting that time to analytics. onCreate sets up the
 * action bar, then calls initState to build the shared objects before initMenuList wires up the
 * list, because the click handler reads calendar and networkChecker. onResume records a start time
 * and onPause appends the elapsed seconds to timeSpentList. sendAnalyticsReport turns those spans
 * into a score, appends a line to the log named by logFilePath and logs a Firebase event. Most of
 * the timing state lives in static fields, so it is shared across instances of this screen.
 */
package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TreeMap;

import app.coastal.CoastBean;
import app.coastal.DateUtil;
import app.coastal.MenuAdapter;
import app.coastal.MenuItem2;
import app.coastal.OsfDataBean;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;
import app.data.AdvisoryRepository;
import app.data.DataWriter;
import app.support.Logger;
import app.support.NetworkChecker;
import app.support.ProgressHud;

/**
 * Each way out shown here calls finish(), and reportSent decides whether the report goes out from
 * onBackPressed or from onDestroy.
 */
public class OsfSubMenuScreen extends AppCompatActivity implements DialogInterface.OnCancelListener {
    private ListView listView;
    public FirebaseAnalytics analytics;
    /**
     * Only onBackPressed sets this. Row taps and backScreen leave it false, so for them onDestroy
     * sends the report.
     */
    private boolean reportSent = false;
    private ProgressHud dialog;
    private Calendar calendar;
    protected static final String screenTag = OsfSubMenuScreen.class.getSimpleName();
    public static String logFilePath = "";
    private static int oncreateCounter;
    /**
     * Static, so a new instance sees the previous instance's times until its own onResume runs.
     */
    private static Date resumeTime, pauseTime;
    /**
     * Holds the seconds of each visible stretch, one entry per onPause. initState replaces it with
     * an empty list, so the totals start over for each created screen.
     */
    private static ArrayList<Integer> timeSpentList;
    private static String currentDate = "";
    /**
     * Date-only pattern with an English locale, so the logged date is written in year-month-day
     * digits whatever the device language is.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Rebuilt by initMenuList. The order of the rows is the position that the click handler tests.
     */
    public static MenuItem2[] menuItems;
    public static int selectedIndex;
    public NetworkChecker networkChecker;
    public static SharedPreferences preferences;
    /**
     * Fields of the local analytics log line. This class only reads them, in sendAnalyticsReport.
     */
    public static String analyticsRegion, analyticsScreen, analyticsDistrict, analyticsSite, analyticsSubSite;

    public OsfSubMenuScreen() {
        new Bundle();
    }

    /**
     * Builds the four rows, binds them to the list and installs the click handler. It must run
     * after initState, because the handler uses the calendar and networkChecker created there.
     */
    public void initMenuList() {
        try {
            // Each row pairs an icon with a title and the same blank subtitle. Positions 0 to 3
            // are wave/wind, sea temperature/current, weather and tide, in that order.
            menuItems = new MenuItem2[]{new MenuItem2(R.mipmap.wave_height, R.string.wavewind, R.string.blank), new MenuItem2(R.mipmap.sea_current, R.string.seatempcurrent, R.string.blank), new MenuItem2(R.mipmap.weather, R.string.weather_title, R.string.blank), new MenuItem2(R.mipmap.tidalforecast, R.string.tidal_title, R.string.blank)};
            MenuAdapter adapter = new MenuAdapter(this, R.layout.listview_mainmenu, menuItems);
            listView = (ListView) findViewById(R.id.osf_list_view);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SuppressLint("SimpleDateFormat")
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Formatted only for logging. The date does not affect which screen opens.
                    currentDate = dateFormat.format(calendar.getTime());
                    Logger.info(screenTag, "Current Date is : " + currentDate);
                    // A new empty map is made on every tap. It is passed to DataWriter.saveOfsData
                    // only for rows 0 and 1, and only while a network is connected.
                    HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>> uIdTOsfDataMap = new HashMap<>();
                    try {
                        Intent intent;
                        // The checks are separate ifs, but at most one can match because each
                        // tests a different value. A position outside 0 to 3 does nothing.
                        if (position == 0) {
                            if (networkChecker.isConnected()) {
                                DataWriter.saveOfsData(uIdTOsfDataMap);
                            }
                            // Rows 0 and 1 open the same display screen and differ only in these
                            // two static flags. The flags are set before startActivity so they are
                            // in place when that screen starts.
                            OSFDataDisplayScreen.isSecondSectionShown = true;    // for wave and wind data
                            OSFDataDisplayScreen.audioHelpEnabled = false;
                            intent = new Intent(OsfSubMenuScreen.this, OSFDataDisplayScreen.class);
                            startActivity(intent);
                            finish();
                        }
                        if (position == 1) {
                            if (networkChecker.isConnected()) {
                                DataWriter.saveOfsData(uIdTOsfDataMap);
                            }
                            OSFDataDisplayScreen.isSecondSectionShown = false;     // for temp and sea current
                            OSFDataDisplayScreen.audioHelpEnabled = true;
                            intent = new Intent(OsfSubMenuScreen.this, OSFDataDisplayScreen.class);
                            startActivity(intent);
                            finish();
                        }
                        if (position == 2) {
                            // selectedIndex is written only for the weather and tide rows, as
                            // position plus one. Weather stores 3 and tide stores 4. Rows 0 and 1
                            // leave the earlier value.
                            selectedIndex = position + 1;
                            intent = new Intent(OsfSubMenuScreen.this, WeatherMapScreen.class);
                            startActivity(intent);
                            finish();
                        }
                        if (position == 3) {
                            selectedIndex = position + 1;
                            intent = new Intent(OsfSubMenuScreen.this, TidalDataDisplayScreen.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        Logger.info(screenTag, "exception occured");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            Logger.info(screenTag, "exception occured");
            e.printStackTrace();
        }
    }

    /**
     * Builds a score from resumeTime and the collected spans, appends one line to the local log,
     * then logs a Firebase event with the same score as a float. Any exception is printed and ends
     * the method at that step.
     */
    public void sendAnalyticsReport() {
        try {
            Logger.debug(screenTag, "value of counter of oncreate is.................. " + oncreateCounter);
            if (oncreateCounter >= 2) {
                oncreateCounter = 0;
            }
            // On the onBackPressed path this runs before the exit's onPause, so the current
            // visible span is not yet in timeSpentList. On the onDestroy path, onPause has already
            // added it.
            String score = TimeSpentTracker.computeTimeSpent(resumeTime, timeSpentList);
            String analyticsData = DateUtil.getCurrentTimestamp();
            Logger.debug(screenTag, "Analytics District " + analyticsDistrict);
            Logger.debug(screenTag, "data to be set is analytics....... ***** " + analyticsScreen + "**" + analyticsRegion + "**" + analyticsDistrict + "**" + analyticsSite + "**" + analyticsSubSite);
            // The line holds the timestamp, a fixed OSF marker, then screen, region, district,
            // site, sub-site and score separated by " *** ". It ends in a newline, so each report
            // is one line.
            analyticsData = analyticsData + " --- New Entry ----- OSF *** " + analyticsScreen + " *** " + analyticsRegion + " *** " + analyticsDistrict + " *** " + analyticsSite + " *** " + analyticsSubSite + " *** " + score + "\n";
            DataWriter.saveAnalyticsLog(logFilePath, analyticsData);
            // Parsed after the log write, so a score that Float.parseFloat rejects still leaves
            // the file entry but stops the Firebase event.
            Float scoreFloat = Float.parseFloat(score);
            Bundle bundle = new Bundle();
            // The event fields come from MainMenuScreen's static user values, not from this
            // class's analytics fields.
            bundle.putString("ScreenName", "OSF");
            bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
            bundle.putString("UserState", MainMenuScreen.analyticsState);
            bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
            bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
            bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
            bundle.putString("UserVersion", "5.6");
            bundle.putFloat("TimeSpent", scoreFloat);
            analytics.logEvent("CustomReport", bundle);
            // Setting the same values as user properties makes Firebase attach them to later
            // events as well.
            analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
            analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
            analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
            analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
            analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
            analytics.setUserProperty("UserVersion", "5.6");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the main menu. reportSent stays false, so onDestroy sends the report instead of
     * this method.
     */
    public void backScreen(View view) {
        try {
            Intent intent = new Intent(OsfSubMenuScreen.this, MainMenuScreen.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Logger.debug(screenTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The report is sent here, so onDestroy, which follows finish(), skips it.
            sendAnalyticsReport();
            reportSent = true;
            Intent intent = new Intent(OsfSubMenuScreen.this, MainMenuScreen.class);
            startActivity(intent);
            finish();

        } catch (Exception e) {
            Logger.debug(screenTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Creates what the other methods depend on: analytics for the report, the network checker and
     * calendar read on each tap, and a fresh empty timeSpentList.
     */
    public void initState() {
        listView = (ListView) findViewById(R.id.osf_list_view);
        analytics = FirebaseAnalytics.getInstance(this);
        networkChecker = new NetworkChecker(getApplicationContext());
        // Captured once, so every tap logs the date from when the screen was created, not the date
        // of the tap.
        calendar = Calendar.getInstance();
        timeSpentList = new ArrayList<>();
        new ArrayList<>();
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        new AdvisoryRepository(this);
        preferences.getBoolean(getString(R.string.pref_previously_started), false);
        MainMenuScreen.getDistrictId();
        // The mobile number becomes logFilePath, which sendAnalyticsReport passes to
        // DataWriter.saveAnalyticsLog.
        logFilePath = MainMenuScreen.getMobileNumber();
    }

    @Override
    public void onPause() {
        try {
            pauseTime = Calendar.getInstance().getTime();
            Logger.debug(screenTag, "pause time is............. " + pauseTime);
            // Whole seconds since onResume, with the fraction dropped. For example, a 3700 ms gap
            // gives 3. If resumeTime is null, the exception is logged and no span is added.
            int runningTime = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
            Logger.debug(screenTag, "time spent is........ " + runningTime);
            timeSpentList.add(runningTime);
            Logger.debug(screenTag, "MainMenuScr::onPause");
        } catch (Exception e) {
            Logger.info(screenTag, "exception occured");
            e.printStackTrace();
        }
        // Called after the try, so the superclass step still runs when the timing code throws.
        // onResume and onDestroy use the same pattern.
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // Each resume starts the span that the next onPause measures.
            resumeTime = Calendar.getInstance().getTime();
            Logger.debug(screenTag, "resume time is............. " + resumeTime);
            Logger.debug(screenTag, "MainMenuScr::onResume");
        } catch (Exception e) {
            Logger.info(screenTag, "exception occured");
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug(screenTag, "MainMenuScr::onRestart");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(screenTag, "MainMenuScr::onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(screenTag, "MainMenuScr::onStop");
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Everything runs in one try. A failure during action bar setup skips initState and
            // initMenuList and leaves the list without rows or a click handler.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_osf_submenu);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.abs_layout);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            ((AppCompatTextView) findViewById(R.id.tvTitle)).setText(R.string.ofs_data_title);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            initState();
            initMenuList();
        } catch (Exception e) {
            Logger.info(screenTag, "exception occured");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the SOS action, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_sos, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            // Every destroy sends a report unless onBackPressed already did, including the
            // destroy that follows finish() from a menu row.
            if (!reportSent) {
                sendAnalyticsReport();
            }
            Logger.debug(screenTag, "MainMenuScr::onDestroy");
        } catch (Exception e) {
            Logger.info(screenTag, "exception occured");
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.img_sos:
                new SosManager(this, this).onSosButtonTap();
                return true;
            // The up button takes the same path as the back key, so it also sends the report and
            // sets reportSent.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
