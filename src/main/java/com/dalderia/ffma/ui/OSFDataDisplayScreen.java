/*
 * Shows the ocean state forecast for one landing centre as four collapsible tables (wave, wind,
 * water current and sea surface temperature), each giving values for three distance bands. Five
 * spinners share onItemSelected as their listener and form a chain: sector, then district, then
 * landing centre, then date and time. Choosing a district reloads the static forecastData map from
 * the serialized ofsData.txt. When today's four time slots are not all present and the network is
 * up, it starts FetchTask, whose callbacks parse the JSON into forecastData and then call
 * populateDistricts and openDataView. Once a date and slot are chosen, the four set…Table methods
 * walk forecastData by district id, coast name, date and slot key, and fill or hide their
 * sections. Most views and selection state are static and rebound by initViews, and lifecycle
 * hooks time each visit for the analytics log and Firebase Analytics reports.
 */
package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.coastal.AudioHelper;
import app.coastal.CoastBean;
import app.coastal.DateUtil;
import app.coastal.FileLines;
import app.coastal.OsfDataBean;
import app.coastal.ScreenDialogs;
import app.coastal.ScreenshotUtils;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;
import app.data.DataWriter;
import app.data.AdvisoryRepository;
import app.support.Logger;
import app.support.ProgressHud;
import app.support.SavedPaths;
import config.AppConfig;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalderia.ffma.R;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiService;
import api.ServiceLocator;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ocean state forecast screen: four collapsible tables (wave, wind, water current, SST) filled
 * from the forecast the portal sends, or the cached copy, for a chosen coast, date and time slot.
 * It receives spinner selections and dialog cancellation through the two listener interfaces.
 */
public class OSFDataDisplayScreen extends AppCompatActivity implements AdapterView.OnItemSelectedListener
,DialogInterface.OnCancelListener
{
    /**
     * Section frames that wrap the wave, wind, water current and SST tables. The table methods and
     * hideAllViews switch them together with the tables inside. They are static, so they point at
     * the views of whichever instance last ran initViews, which rebinds every one of them on each
     * onCreate.
     */
    private static FrameLayout firstFrame;
    private static FrameLayout secondFrame;
    private static FrameLayout waterCurrentPanel;
    private static FrameLayout districtPanel;
    /**
     * Only read in this class. After a forecast loads, true collapses the water current and SST
     * tables, and logEntryAnalytics then reports the screen under the wave and wind name. When it
     * is false, audioHelpEnabled decides whether the wave and wind tables collapse instead.
     */
    public static boolean isSecondSectionShown;
    /**
     * Gates the audio help item in onCreateOptionsMenu. When isSecondSectionShown is false, it
     * also collapses the wave and wind tables after each forecast load in onItemSelected.
     */
    public static boolean audioHelpEnabled;
    /**
     * Set by getAvailableDistricts. It is true only when the cached forecast for the chosen
     * district has at least one coast whose entry for today holds all four slot keys. While false,
     * a district selection asks the network for fresh data whenever a connection is available.
     */
    private static boolean allSlotsAvailable;
    /**
     * Forecast nested as district id, then coast, then date text in dd/MM/yyyy, then slot key
     * ("05:30", "11:30", "17:30", "23:30" or "00:00"), then that slot's records. initViews starts
     * it empty and getAvailableDistricts replaces it whole from the serialized file.
     * parseOsfResponse swaps in one district's entry at a time, and the four table methods only
     * read it.
     */
    private static HashMap<String, HashMap<CoastBean,TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>>>forecastData;
    /**
     * Moment of the latest onResume. onPause subtracts it from the pause time, and the three
     * reporting methods pass it to TimeSpentTracker along with durationParts.
     */
    private static Date entryDate;
    /**
     * Moment of the latest onPause. It is kept only for the duration calculation and the log line
     * that follows it.
     */
    private static Date pauseTime;
    /**
     * Whole seconds of each resume-to-pause stretch, one entry appended per onPause. initViews
     * creates a fresh list on every onCreate, so the list covers only this instance's visits, and
     * it must exist before the first onPause runs.
     */
    private static ArrayList<Integer> durationParts;
    /**
     * Slot label chosen on the time spinner, such as "06:00 PM". It is joined after selectedDate
     * into dateTime, so while no slot has been chosen the text "null" takes its place and matches
     * no stored slot key.
     */
    private static String selectedTime;
    private static Spinner  districtSpinner;
    private static Spinner timeSpinner;
    private static Spinner sectorSpinner;
    private static Spinner districtSpinner2;
    private static Spinner spinner;
    /**
     * Numeric code set in onItemSelected from the chosen sector and display language, and sent as
     * the state parameter of the audio help request. It keeps its default of 0 until the first
     * sector selection assigns it.
     */
    private static int regionCode;
    /**
     * Maps a district name in the display language to its district id. loadDistricts fills it once
     * per initViews, and the district branch of onItemSelected reads it when the district spinner
     * changes.
     */
    private static HashMap<String, String> districtIdByName;
    /**
     * District id used as the key into forecastData, as the key of the saved centre list and in
     * both forecast requests. setupSpinners seeds it from MainMenuScreen and each district choice
     * replaces it from districtIdByName. fetchManual and FetchTask can each switch it between two
     * fixed ids just before their request.
     */
    private static String districtId;
    /**
     * Date text chosen on the date spinner, in the same dd/MM/yyyy form as the forecast date keys.
     * Choosing the sector or district prompt resets it to null.
     */
    private static String selectedDate;
    /**
     * Chosen date and slot label joined by one space, for example "dd/MM/yyyy 12:00 PM". The table
     * methods split it at the first space, so the date part must not contain a space of its own.
     */
    private static String dateTime;
    /**
     * Language display name captured in setupSpinners. parseOsfResponse reads it to decide which
     * regional name column each landing centre takes.
     */
    private static String selectedLanguage;
    /**
     * Emptied and bound to the landing centre spinner when the district prompt is chosen, which
     * leaves that spinner with no items.
     */
    private static ArrayList<String> districtNames;
    /**
     * Coast ids gathered by getAvailableDistricts and populateDistricts. Neither clears it, so it
     * keeps the ids of every district loaded during this instance, including repeats.
     */
    private static ArrayList<String> districtIds;
    /**
     * True when the stored unit choice equals "Cms", ignoring case. convertData reads it to decide
     * which unit to switch to.
     */
    private static boolean isCmsUnits;
    /**
     * True when the chosen district has no forecast. getAvailableDistricts sets it when the cached
     * file lacks the id, and parseOsfResponse sets it when the response array is empty.
     * populateDistricts and the district branch of onItemSelected then clear the lists, disable
     * the spinners and show the district message.
     */
    private static boolean districtMissing;
    /**
     * Text for the no-district dialog, looked up from resources just before each dialog is shown.
     */
    private static String networkDataMessage;
    /**
     * English coast name to coast id here, and regional coast name to coast id in cachedLabels.
     * Both are Hashtables, which reject null keys and values, so a null name or id in the data
     * throws NullPointerException on put.
     */
    private static Hashtable<String, String> cachedValues;
    private static Hashtable<String, String> cachedLabels;
    /**
     * Tables inside the four section frames: wave, wind, water current (secondSectionTable) and
     * SST (secondSectionDetail). The expand handlers and the table methods switch each between
     * VISIBLE and GONE.
     */
    private static TableLayout waveTable;
    private static TableLayout windTable;
    private static TableLayout secondSectionTable;
    private static TableLayout secondSectionDetail;
    /**
     * Log tag, the simple class name.
     */
    protected static final String TAG = OSFDataDisplayScreen.class.getSimpleName();
    /**
     * Chosen sector value. A TN_PC choice is rewritten to TN_ID, and parseOsfResponse compares
     * this value with each state's resource string to pick the name column for landing centres.
     */
    private static String sectorName = "";
    /**
     * District name from MainMenuScreen. After a sector change it preselects the matching entry of
     * the district spinner.
     */
    private static String regionName = "";
    /**
     * Tested with contains before a coast id is collected. While it stays empty, contains is true
     * only for an empty id, so only empty ids are left out.
     */
    private static String coastFilter = "";
    /**
     * Coast name from MainMenuScreen. It preselects the matching landing centre in whichever list
     * is bound.
     */
    private static String savedDistrict = "";
    /**
     * Title that showMessageDialog puts on its dialog. openDataView sets it, so a dialog shown
     * before the first openDataView call has an empty title.
     */
    public static String dialogTitle = "";

    /**
     * Header views in this group get red-tipped spans from applyLabelSpans. The numbered label
     * fields further down are unit and direction captions that any successful table lookup makes
     * visible.
     */
    private TextView hintTextView;
    private TextView heightLabel;
    private TextView speedLabel;
    private TextView distanceLabel1;
    private TextView distanceLabel2;
    private TextView distanceLabel3;
    private TextView surfaceTempLabel;
    private TextView currentSpeedLabel;
    private TextView sectorLabel;
    private TextView districtLabel;
    /**
     * Value cells filled from the forecast records. Suffixes 1, 2 and 3 hold the 0-20, 20-50 and
     * 50-100 bands, and wave, wind and water current each also have a direction cell per band.
     */
    private TextView waveData1;
    private TextView waveData2;
    private TextView waveData3;
    private TextView waveDir1;
    private TextView waveDir2;
    private TextView waveDir3;
    private TextView windData1;
    private TextView windData2;
    private TextView windData3;
    /**
     * Shown in place of the tables when a lookup finds no records. onItemSelected sets its text to
     * the no-data string when all four tables come up empty.
     */
    private TextView noDataText;
    private TextView windDir1;
    private TextView windDir2;
    private TextView currentData1;
    private TextView currentData2;
    private TextView currentData3;
    private TextView currentDir1;
    private TextView currentDir2;
    private TextView currentDir3;
    private TextView windDir3;
    private TextView distanceHint;
    private TextView sstTemp1;
    private TextView sstTemp2;
    private TextView sstTemp3;
    private TextView labelSecond;
    private TextView labelThird;
    private TextView labelFourth;
    private TextView labelFifth;
    private TextView labelSixth;
    private TextView labelSeventh;
    /**
     * Unit caption. Like the other captions, any table that loads data makes it visible and
     * hideAllViews hides it again.
     */
    private TextView heightUnit;

    /**
     * Outcome flags of the four table methods: hasStateData for wave, hasDistrictData for wind,
     * dataLoaded for water current and hasSpeciesData for SST. Each method sets its own flag false
     * on entry and true only when it fills its table.
     */
    private boolean hasDistrictData;
    private boolean hasStateData;
    private boolean dataLoaded;
    private boolean hasSpeciesData;
    /**
     * Plus or minus icons for the four sections, where minus means the table is open. Each header
     * handler installs the click listener on its own icon.
     */
    private ImageView expandIconFirst;
    private ImageView expandIconSecond;
    private ImageView expandIconThird;
    private ImageView expandIconFourth;
    /**
     * Coast names found in the data, English in centerNames and regional in alternateNames. Both
     * are recreated on each cache read and set to null when the district is missing.
     */
    private ArrayList<String> centerNames;
    private ArrayList<String> alternateNames;
    /**
     * English centre names bound to the landing centre spinner for English display.
     * parseOsfResponse fills it, populateDistricts saves it under the district id, and the cached
     * path in onItemSelected reloads it with loadStringList.
     */
    private ArrayList<String> englishCenters;
    /**
     * Every date text met in the cache or in responses, in the order first seen, bound to the date
     * spinner. It is replaced only when the sector or district prompt is chosen, so dates from
     * districts loaded earlier stay in it.
     */
    private ArrayList<String> availableDates;
    /**
     * Root layout that shareButton captures as the screenshot.
     */
    private RelativeLayout contentLayout;
    /**
     * Two image buttons that each filled table shows and the no-data paths hide.
     */
    private ImageButton actionButton;
    private ImageButton nextButton;
    /**
     * Current hour on a 24-hour clock, 0 to 23. buildDateList computes it and setupSpinners reads
     * it to preselect a slot.
     */
    private int currentHour;
    /**
     * Retrofit service created in initViews. Every request here passes a full URL and receives the
     * body as a String.
     */
    ApiService apiService;
    /**
     * Loading indicator that FetchTask shows before a forecast request. Each completion path of
     * the fetch dismisses it, so it must exist before those callbacks run.
     */
    public ProgressHud progressDialog;
    /**
     * Header texts with a red tail, rebuilt by applyLabelSpans before each forecast load.
     */
    private SpannableString waveSpan;
    private SpannableString windSpan;
    private SpannableString currentSpan;
    private SpannableString sstSpan;
    private SpannableString distanceSpan;
    /**
     * Regional centre names, the non-English counterpart of englishCenters. parseOsfResponse fills
     * it, or the cached path reloads it from preferences.
     */
    private ArrayList<String> distanceValues;
    private ArrayList<String> timeValues;
    /**
     * Firebase Analytics instance obtained in initViews and used by all three reporting methods.
     */
    private FirebaseAnalytics analytics;
    /**
     * Local store that playOrDownloadAudio queries for the saved audio help URL.
     */
    private AdvisoryRepository dataLoader;
    /**
     * Today and tomorrow as dd/MM/yyyy, computed in getAvailableDistricts. parseOsfResponse
     * compares response dates with currentDate, and the district branch calls
     * getAvailableDistricts before any request, so the value is set in time.
     */
    private String currentDate;
    private String nextDate;
    /**
     * Unit choice read by getTypeOfUser. "Cms", ignoring case, turns on the knots conversion in
     * the water current table.
     */
    private String unitSystem = "";
    /**
     * The activity itself, used as the Context throughout, including inside the network callbacks.
     */
    private Context context = this;
    /**
     * Display values of the current sector, district and landing centre choices. They start empty,
     * and the date and time branches check them before loading any table.
     */
    private String selectedSector;
    private String selectedDistrict;
    private String selectedLandingCenter;
    /**
     * Length of one day in milliseconds. getAvailableDistricts adds it to the current time to get
     * tomorrow's date.
     */
    private int dayOffsetMillis;
    /**
     * Body of the latest response, from either the audio help request or a forecast request.
     * parseOsfResponse parses it, and openDataView checks it for null.
     */
    private String cachedUrl;
    /**
     * The array under "FFMAResponse" from the latest parsed response.
     */
    private JSONArray ffmaResponses;
    private String audioFileName;
    /**
     * Either "no" or "yes". parseOsfResponse switches it to "yes" at the first 05:30 record dated
     * other than today, and nothing here switches it back. Both branches that test it add the same
     * name, so it never changes what the lists contain.
     */
    private String centerAddedFlag;

    /**
     * Sets per-instance defaults before onCreate. Views and the static collections are assigned
     * later, in initViews.
     */
    public OSFDataDisplayScreen() {
        new Bundle();
        selectedSector = "";
        selectedDistrict = "";
        selectedLandingCenter = "";
        // 24 × 60 × 60 × 1000 = 86,400,000, well inside int range. Adding it to Date.getTime()
        // widens it to long, so the sum cannot overflow.
        dayOffsetMillis = 24 * 60 * 60 * 1000;
        cachedUrl = null;
        ffmaResponses = null;
        centerAddedFlag = "no";
        // The audio help is the water current advisory, kept in the media folder under this name.
        audioFileName = "Water Current";
    }

    /**
     * onItemSelected passes the district id first, the landing centre name second and the joined
     * date and slot text third. The first value keys forecastData and the second is compared with
     * each coast's English or regional name. The slot label is turned into its stored time key,
     * and then the method walks coast, date and slot maps and fills the SST cells from the
     * matching records.
     */
    private void setSstDataTable(String language, String districtId, String districtText) {
        Logger.debug(TAG, "setSSTDataTable");
        // Cleared before anything else, so a failure or a coast that never matches leaves it false
        // for the no-data check in onItemSelected.
        hasSpeciesData = false;
        // Split at the first space, so "dd/MM/yyyy 06:00 PM" gives "dd/MM/yyyy" and "06:00 PM".
        // This runs before the try, so text without a space throws StringIndexOutOfBoundsException
        // up to the catch in onItemSelected.
        String datetimeSST=districtText.substring(0,districtText.indexOf(" ")).trim();
        String timeSST=districtText.substring(districtText.indexOf(" ")).trim();
        // Map the displayed slot time to the time key used in the forecast data
        if (timeSST.trim().equalsIgnoreCase("06:00 AM")) {
            // For example, a choice of 06:00 AM reads the records stored under "05:30". A label
            // outside these five passes through unchanged and matches no stored key.
            timeSST="05:30";
        } else if (timeSST.trim().equalsIgnoreCase("12:00 PM")) {
            timeSST="11:30";
        } else if (timeSST.trim().equalsIgnoreCase("06:00 PM")) {
            timeSST="17:30";
        } else if (timeSST.trim().equalsIgnoreCase("11:59 PM")) {
            timeSST="23:30";
        }   else if (timeSST.trim().equalsIgnoreCase("00:00 AM")) {
            // buildDateList offers only the first four labels. "00:00" is the key that
            // parseOsfResponse adds by copying the previous day's 23:30 records.
            timeSST="00:00";
        }



        // Empty placeholder; the lookup in the try assigns the district's real map.
        HashMap<CoastBean, TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>>district;
        district = new HashMap<CoastBean, TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>>();
        try {
            // The display language decides whether the landing centre text is compared with
            // English or regional coast names.
            String language1 = MainMenuScreen.getLanguageDisplayName();
            // With no forecast at all the method only logs, so the flag stays false and the SST
            // views keep their previous state.
            if (forecastData == null || forecastData.size() < 1) {
                Logger.debug(TAG, "No OSf data available");
            } else {
                // A district missing from forecastData gives null here, and the keySet call then
                // throws. The catch at the end logs it and the flag stays false.
                district=forecastData.get(language);
                Set<CoastBean>filteredDistrict = district.keySet();
                // String.matches needs the whole string to fit. "^English*" accepts "English",
                // where the * repeats only the final h, but not a name with more text after it;
                // such a name takes the regional branch.
                if
                (language1.matches("^English*")||language1.matches("^english*"))
                {
                  for(CoastBean filteredBean:filteredDistrict)
                    {
                        // Every coast whose English name equals the landing centre text, ignoring
                        // case, is processed. If several coasts match, the last one processed
                        // decides what the cells show.
                        if(filteredBean.getCoastNameEnglish().equalsIgnoreCase(districtId))
                    {
                        TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>districtData=district.get(filteredBean);
                        Set<String>dateSet=districtData.keySet();

                        for(String allDate:dateSet)
                        {
                            // Tests the date against the whole key set printed as "[d1, d2, ...]".
                            // When the date is absent, each pass takes the else branch and hides
                            // the SST section. When it is present, only the pass whose key equals
                            // the date does any work.
                            if(dateSet.toString().contains(datetimeSST))
                            {
                                if(datetimeSST.equalsIgnoreCase(allDate))
                                {
                                    TreeMap<String,ArrayList<OsfDataBean>>dateData=districtData.get(allDate);
                                    Set<String>timeSet=dateData.keySet();
                                    for(String allTime:timeSet)
                                    {
                                        // Slot keys are compared ignoring case. A date with no key
                                        // for this slot leaves the views untouched and the flag
                                        // false.
                                        if(timeSST.equalsIgnoreCase(allTime))
                                        {
                                            ArrayList<OsfDataBean>allItem=dateData.get(allTime);
                                            if(allItem.size()>=1)
                                            {
                                                // Each record overwrites the same three cells, so
                                                // with several records for one slot the last one is
                                                // shown.
                                                for (OsfDataBean item : allItem) {
                                                    String sst0to20=item.getSst0to20();
                                                    sstTemp1.setText(sst0to20);
                                                    String sst20to50 = item.getSst20to50();
                                                    sstTemp2.setText(sst20to50);
                                                    String sst50to100 = item.getSst50to100();
                                                    sstTemp3.setText(sst50to100);
                                                }
                                                // Success opens the SST table and frame, switches
                                                // its icon to minus, and shows the shared captions
                                                // and both buttons, even when other tables found
                                                // nothing.
                                                secondSectionDetail.setVisibility(View.VISIBLE);
                                                expandIconFourth.setImageResource(R.mipmap.minus);


                                                districtPanel.setVisibility(View.VISIBLE);
                                                labelThird.setVisibility(View.VISIBLE);
                                                labelFourth.setVisibility(View.VISIBLE);
                                                labelFifth.setVisibility(View.VISIBLE);
                                                labelSecond.setVisibility(View.VISIBLE);
                                                labelSixth.setVisibility(View.VISIBLE);
                                                labelSeventh.setVisibility(View.VISIBLE);
                                                heightUnit.setVisibility(View.VISIBLE);
                                                noDataText.setVisibility(View.GONE);
                                                actionButton.setVisibility(View.VISIBLE);
                                                nextButton.setVisibility(View.VISIBLE);
                                                hasSpeciesData = true;


                                            }
                                            else
                                            {
                                                // The slot exists but holds no records: hide the SST
                                                // section and both buttons and show the no-data
                                                // text.
                                                Logger.debug(TAG,"No OSf data available");
                                                hasSpeciesData = false;
                                                districtPanel.setVisibility(View.GONE);
                                                secondSectionDetail.setVisibility(View.GONE);
                                                noDataText.setVisibility(View.VISIBLE);
                                                actionButton.setVisibility(View.GONE);
                                                nextButton.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                            else
                            {

                                // Reached on each date key when the chosen date is not among this
                                // coast's dates at all.
                                Logger.debug(TAG,"No OSf data available");
                                hasSpeciesData = false;
                                districtPanel.setVisibility(View.GONE);
                                secondSectionDetail.setVisibility(View.GONE);
                                noDataText.setVisibility(View.VISIBLE);
                                actionButton.setVisibility(View.GONE);
                                nextButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                }
                else
                {
                    // Same walk as the English branch, but the landing centre text is compared
                    // with the regional coast name.
                    for (CoastBean filteredBean : filteredDistrict) {
                        if (filteredBean.getCoastNameRegional().equalsIgnoreCase(districtId)) {
                            TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> districtData = district.get(filteredBean);
                            Set<String> dateSet = districtData.keySet();

                            for (String allDate : dateSet) {
                                // Same printed-set date test as above; an absent date hides the
                                // SST section once per date key.
                                if (dateSet.toString().contains(datetimeSST)) {
                                    if (datetimeSST.equalsIgnoreCase(allDate)) {
                                        TreeMap<String, ArrayList<OsfDataBean>> dateData = districtData.get(allDate);
                                        Set<String> timeSet = dateData.keySet();
                                        for (String allTime : timeSet) {
                                            if (timeSST.equalsIgnoreCase(allTime)) {
                                                ArrayList<OsfDataBean> allItem = dateData.get(allTime);
                                                // A non-empty slot list fills the cells from the
                                                // last record and opens the section with its
                                                // captions.
                                                if (allItem.size() >= 1) {
                                                    for (OsfDataBean item : allItem) {
                                                        String sst0to20 = item.getSst0to20();
                                                        sstTemp1.setText(sst0to20);
                                                        String sst20to50 = item.getSst20to50();
                                                        sstTemp2.setText(sst20to50);
                                                        String sst50to100 = item.getSst50to100();
                                                        sstTemp3.setText(sst50to100);
                                                    }
                                                    secondSectionDetail.setVisibility(View.VISIBLE);
                                                    expandIconFourth.setImageResource(R.mipmap.minus);


                                                    districtPanel.setVisibility(View.VISIBLE);
                                                    labelThird.setVisibility(View.VISIBLE);
                                                    labelFourth.setVisibility(View.VISIBLE);
                                                    labelFifth.setVisibility(View.VISIBLE);
                                                    labelSecond.setVisibility(View.VISIBLE);
                                                    labelSixth.setVisibility(View.VISIBLE);
                                                    labelSeventh.setVisibility(View.VISIBLE);
                                                    heightUnit.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    actionButton.setVisibility(View.VISIBLE);
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    hasSpeciesData = true;


                                                } else {
                                                    // Empty slot list: hide the SST section and buttons
                                                    // and show the no-data text.
                                                    Logger.debug(TAG, "No OSf data available");
                                                    hasSpeciesData = false;
                                                    districtPanel.setVisibility(View.GONE);
                                                    secondSectionDetail.setVisibility(View.GONE);
                                                    noDataText.setVisibility(View.VISIBLE);
                                                    actionButton.setVisibility(View.GONE);
                                                    nextButton.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                } else {

                                    // Date not found among this coast's dates: same hiding as the
                                    // empty-slot case.
                                    Logger.debug(TAG, "No OSf data available");
                                    hasSpeciesData = false;
                                    districtPanel.setVisibility(View.GONE);
                                    secondSectionDetail.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    nextButton.setVisibility(View.GONE);
                                }
                            }
                        }

                    }


                }

            }
        } catch (Exception testException) {
            // Any failure inside, such as a missing district key or an unbound view, is only
            // logged. Views changed before the failure keep their new state.
            Logger.debug(TAG, "Exception Occured"+testException);
        }
    }

    /**
     * Water current counterpart of setSstDataTable, taking the same three values in the same
     * order. It fills speed and direction for the three bands, converting speeds when the unit
     * choice asks for it, and records the outcome in dataLoaded.
     */
    private void setWaterCurrentDataTable(String language, String districtId, String districtName){
        Logger.debug(TAG, "setWaterCurrentDataTable");
        // Cleared first, so an early failure or a coast that never matches leaves it false.
        dataLoaded = false;
        // Split at the first space into date and slot label. Like the SST method, this runs
        // outside the try, so text without a space throws to the caller.
        String datetimeWater=districtName.substring(0,districtName.indexOf(" ")).trim();
        String timeSSTWater=districtName.substring(districtName.indexOf(" ")).trim();
        // Map the displayed slot time to the time key used in the forecast data
        if (timeSSTWater.trim().equalsIgnoreCase("06:00 AM")) {
            // 06:00 AM reads key "05:30", 12:00 PM reads "11:30", and so on. Unlisted labels pass
            // through unchanged and match nothing.
            timeSSTWater="05:30";
        } else if (timeSSTWater.trim().equalsIgnoreCase("12:00 PM")) {
            timeSSTWater="11:30";
        } else if (timeSSTWater.trim().equalsIgnoreCase("06:00 PM")) {
            timeSSTWater="17:30";
        } else if (timeSSTWater.trim().equalsIgnoreCase("11:59 PM")) {
            timeSSTWater="23:30";
        }  else if (timeSSTWater.trim().equalsIgnoreCase("00:00 AM")) {
            timeSSTWater="00:00";
        }


        HashMap<CoastBean, TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>>district;
        district = new HashMap<CoastBean, TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>>();
        try {
            String language1 = MainMenuScreen.getLanguageDisplayName();
            // Without forecast data only a log line is written and the water current views are
            // left alone.
            if (forecastData == null || forecastData.size() < 1) {
                Logger.debug(TAG, "No OSf data available");
            } else {
                // Null for a district id that is not in the map; keySet then throws and the catch
                // logs it.
                district=forecastData.get(language);
                Set<CoastBean>filteredDistrict = district.keySet();
                if
                (language1.matches("^English*")||language1.matches("^english*"))
                {
                    // English display: coasts are matched on their English name.
                    for(CoastBean filteredBean:filteredDistrict)
                    {
                        if(filteredBean.getCoastNameEnglish().equalsIgnoreCase(districtId))
                        {
                            TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>districtData=district.get(filteredBean);
                            Set<String>dateSet=districtData.keySet();

                            for(String allDate:dateSet)
                            {
                                // Date test against the printed key set, as in the SST method. An
                                // absent date hides the water current section once per date key.
                                if(dateSet.toString().contains(datetimeWater))
                                {
                                    if(datetimeWater.equalsIgnoreCase(allDate))
                                    {
                                        TreeMap<String,ArrayList<OsfDataBean>>dateData=districtData.get(allDate);
                                        Set<String>timeSet=dateData.keySet();
                                        for(String allTime:timeSet)
                                        {
                                            // Slot key compared ignoring case with the mapped
                                            // time.
                                            if(timeSSTWater.equalsIgnoreCase(allTime))
                                            {
                                                ArrayList<OsfDataBean>allItem=dateData.get(allTime);
                                                if(allItem.size()>=1)
                                                {
                                                    for (OsfDataBean item : allItem) {
                                                        // Speeds are converted only when the unit choice is
                                                        // "Cms". Otherwise the strings from the data are
                                                        // shown exactly as received.
                                                        if(unitSystem.equalsIgnoreCase("Cms"))
                                                        {
                                                            String waterspeed1 = item.getWaterCurrentSpeed0to20();
                                                            String waterspeed2 = item.getWaterCurrentSpeed20to50();
                                                            String waterspeed3 = item.getWaterCurrentSpeed50to100();
                                                            Logger.debug(TAG, "waterspeed1" + waterspeed1);
                                                            Logger.debug(TAG, "waterspeed2" + waterspeed2);
                                                            Logger.debug(TAG, "waterspeed3" + waterspeed3);
                                                            // Integer.parseInt accepts only whole numbers, so a
                                                            // speed such as "12.5" or an empty string throws
                                                            // NumberFormatException. The outer catch logs it,
                                                            // and any cells set before the failure keep their
                                                            // values.
                                                            int waterint1 = Integer.parseInt(waterspeed1);
                                                            int waterint2 = Integer.parseInt(waterspeed2);
                                                            int waterint3 = Integer.parseInt(waterspeed3);
                                                            // cm/s to knots
                                                            double waterdouble1 = waterint1 * 0.019438444924406;
                                                            // Worked example: 50 × 0.019438444924406 = 0.9719…,
                                                            // which %.1f rounds to "1.0"; 100 gives 1.9438… and
                                                            // "1.9".
                                                            double waterdouble2 = waterint2 * 0.019438444924406;
                                                            double waterdouble3 = waterint3 * 0.019438444924406;
                                                            // String.format uses the device's default locale, so
                                                            // where that locale writes a decimal comma the cell
                                                            // reads "1,0".
                                                            String roundedValue1 = String.format("%.1f", waterdouble1);
                                                            String roundedValue2 = String.format("%.1f", waterdouble2);
                                                            String roundedValue3 = String.format("%.1f", waterdouble3);
                                                            Logger.debug(TAG, "waterdouble1" + roundedValue1);
                                                            Logger.debug(TAG, "waterdouble2" + roundedValue2);
                                                            Logger.debug(TAG, "waterdouble3" + roundedValue3);
                                                            currentData1.setText(roundedValue1);
                                                            currentData2.setText(roundedValue2);
                                                            currentData3.setText(roundedValue3);
                                                            // Directions are shown as received in both unit
                                                            // modes.
                                                            currentDir1.setText(item.getWaterCurrentDirection0to20());
                                                            currentDir2.setText(item.getWaterCurrentDirection20to50());
                                                            currentDir3.setText(item.getWaterCurrentDirection50to100());
                                                        }
                                                        else
                                                        {
                                                            currentData1.setText(item.getWaterCurrentSpeed0to20());
                                                            currentData2.setText(item.getWaterCurrentSpeed20to50());
                                                            currentData3.setText(item.getWaterCurrentSpeed50to100());
                                                            currentDir1.setText(item.getWaterCurrentDirection0to20());
                                                            currentDir2.setText(item.getWaterCurrentDirection20to50());
                                                            currentDir3.setText(item.getWaterCurrentDirection50to100());
                                                        }
                                                    }
                                                    // Success opens the water current table and frame,
                                                    // switches its icon to minus, and shows the captions
                                                    // and both buttons.
                                                    secondSectionTable.setVisibility(View.VISIBLE);
                                                    expandIconThird.setImageResource(R.mipmap.minus);


                                                    waterCurrentPanel.setVisibility(View.VISIBLE);
                                                    labelThird.setVisibility(View.VISIBLE);
                                                    labelFourth.setVisibility(View.VISIBLE);
                                                    labelFifth.setVisibility(View.VISIBLE);
                                                    labelSecond.setVisibility(View.VISIBLE);
                                                    labelSixth.setVisibility(View.VISIBLE);
                                                    labelSeventh.setVisibility(View.VISIBLE);
                                                    heightUnit.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    actionButton.setVisibility(View.VISIBLE);
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    dataLoaded = true;


                                                }
                                                else
                                                {
                                                    // Empty slot list: hide the water current section
                                                    // and buttons and show the no-data text.
                                                    Logger.debug(TAG,"No OSf data available");
                                                    dataLoaded = false;
                                                    waterCurrentPanel.setVisibility(View.GONE);
                                                    secondSectionTable.setVisibility(View.GONE);
                                                    noDataText.setVisibility(View.VISIBLE);
                                                    actionButton.setVisibility(View.GONE);
                                                    nextButton.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                                else
                                {

                                    // Date not found for this coast: hide the water current
                                    // section on each date key.
                                    Logger.debug(TAG,"No OSf data available");
                                    dataLoaded = false;
                                    waterCurrentPanel.setVisibility(View.GONE);
                                    secondSectionTable.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    nextButton.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                }
                else
                {
                    // Regional branch: the landing centre text is matched against the regional
                    // coast name, and the rest mirrors the English branch.
                    for(CoastBean filteredBean:filteredDistrict)
                    {
                        if(filteredBean.getCoastNameRegional().equalsIgnoreCase(districtId))
                        {
                            TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>districtData=district.get(filteredBean);
                            Set<String>dateSet=districtData.keySet();

                            for(String allDate:dateSet)
                            {
                                if(dateSet.toString().contains(datetimeWater))
                                {
                                    if(datetimeWater.equalsIgnoreCase(allDate))
                                    {
                                        TreeMap<String,ArrayList<OsfDataBean>>dateData=districtData.get(allDate);
                                        Set<String>timeSet=dateData.keySet();
                                        for(String allTime:timeSet)
                                        {
                                            if(timeSSTWater.equalsIgnoreCase(allTime))
                                            {
                                                ArrayList<OsfDataBean>allItem=dateData.get(allTime);
                                                if(allItem.size()>=1)
                                                {
                                                    for (OsfDataBean item : allItem) {
                                                        // Same unit rule as the English branch: convert only
                                                        // for "Cms".
                                                        if(unitSystem.equalsIgnoreCase("Cms"))
                                                        {
                                                            String waterspeed1 = item.getWaterCurrentSpeed0to20();
                                                            String waterspeed2 = item.getWaterCurrentSpeed20to50();
                                                            String waterspeed3 = item.getWaterCurrentSpeed50to100();
                                                            Logger.debug(TAG, "waterspeed1" + waterspeed1);
                                                            Logger.debug(TAG, "waterspeed2" + waterspeed2);
                                                            Logger.debug(TAG, "waterspeed3" + waterspeed3);
                                                            int waterint1 = Integer.parseInt(waterspeed1);
                                                            int waterint2 = Integer.parseInt(waterspeed2);
                                                            int waterint3 = Integer.parseInt(waterspeed3);
                                                            // cm/s to knots
                                                            double waterdouble1 = waterint1 * 0.019438444924406;
                                                            double waterdouble2 = waterint2 * 0.019438444924406;
                                                            double waterdouble3 = waterint3 * 0.019438444924406;
                                                            String roundedValue1 = String.format("%.1f", waterdouble1);
                                                            String roundedValue2 = String.format("%.1f", waterdouble2);
                                                            String roundedValue3 = String.format("%.1f", waterdouble3);
                                                            Logger.debug(TAG, "waterdouble1" + roundedValue1);
                                                            Logger.debug(TAG, "waterdouble2" + roundedValue2);
                                                            Logger.debug(TAG, "waterdouble3" + roundedValue3);
                                                            currentData1.setText(roundedValue1);
                                                            currentData2.setText(roundedValue2);
                                                            currentData3.setText(roundedValue3);
                                                            currentDir1.setText(item.getWaterCurrentDirection0to20());
                                                            currentDir2.setText(item.getWaterCurrentDirection20to50());
                                                            currentDir3.setText(item.getWaterCurrentDirection50to100());
                                                        }
                                                        else
                                                        {
                                                            currentData1.setText(item.getWaterCurrentSpeed0to20());
                                                            currentData2.setText(item.getWaterCurrentSpeed20to50());
                                                            currentData3.setText(item.getWaterCurrentSpeed50to100());
                                                            currentDir1.setText(item.getWaterCurrentDirection0to20());
                                                            currentDir2.setText(item.getWaterCurrentDirection20to50());
                                                            currentDir3.setText(item.getWaterCurrentDirection50to100());
                                                        }
                                                    }
                                                    // Success opens the water current section with its
                                                    // captions and buttons.
                                                    secondSectionTable.setVisibility(View.VISIBLE);
                                                    expandIconThird.setImageResource(R.mipmap.minus);



                                                    waterCurrentPanel.setVisibility(View.VISIBLE);
                                                    labelThird.setVisibility(View.VISIBLE);
                                                    labelFourth.setVisibility(View.VISIBLE);
                                                    labelFifth.setVisibility(View.VISIBLE);
                                                    labelSecond.setVisibility(View.VISIBLE);
                                                    labelSixth.setVisibility(View.VISIBLE);
                                                    labelSeventh.setVisibility(View.VISIBLE);
                                                    heightUnit.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    actionButton.setVisibility(View.VISIBLE);
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    dataLoaded = true;


                                                }
                                                else
                                                {
                                                    // Empty slot list hides the section and shows the
                                                    // no-data text.
                                                    Logger.debug(TAG,"No OSf data available");
                                                    dataLoaded = false;
                                                    waterCurrentPanel.setVisibility(View.GONE);
                                                    secondSectionTable.setVisibility(View.GONE);
                                                    noDataText.setVisibility(View.VISIBLE);
                                                    actionButton.setVisibility(View.GONE);
                                                    nextButton.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                                else
                                {

                                    // Date missing for this coast: hide the section.
                                    Logger.debug(TAG,"No OSf data available");
                                    dataLoaded = false;
                                    waterCurrentPanel.setVisibility(View.GONE);
                                    secondSectionTable.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    nextButton.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                }

            }
        } catch (Exception testException) {
            // Any exception is only logged; dataLoaded keeps whatever value it had reached.
            Logger.debug(TAG, "Exception Occured"+testException);
        }
    }

    /**
     * Wave counterpart of the other table methods: district keys forecastData, state is the
     * landing centre text and day is the joined date and slot. It fills the three wave height and
     * direction cells and records the result in hasStateData.
     */
    private void setWaveForecastTable(String district, String state, String day)
    {
        Logger.debug(TAG, "setWaveForecastTable");
        // Reset before the lookup so that a failure or a non-matching coast leaves the flag false.
        hasStateData = false;

        // Split at the first space, outside the try; text without a space throws up to the catch
        // in onItemSelected.
        String formatedDate = day.substring(0, day.indexOf(" ")).trim();
        String timeOfDay = day.substring(day.indexOf(" ")).trim();

        // Slot label to stored time key; for example, "12:00 PM" becomes "11:30".
        if (timeOfDay.equalsIgnoreCase("06:00 AM"))
        {
            timeOfDay = "05:30";
        }
        else if (timeOfDay.equalsIgnoreCase("12:00 PM"))
        {
            timeOfDay = "11:30";
        }
        else if (timeOfDay.equalsIgnoreCase("06:00 PM"))
        {
            timeOfDay = "17:30";
        }
        else if (timeOfDay.equalsIgnoreCase("11:59 PM"))
        {
            timeOfDay = "23:30";
        }
        else if (timeOfDay.equalsIgnoreCase("00:00 AM"))
        {
            timeOfDay = "00:00";
        }
        HashMap<CoastBean, TreeMap<String, ArrayList<OsfDataBean>>> timeWiseMap = new HashMap<CoastBean, TreeMap<String, ArrayList<OsfDataBean>>>();
        try
        {
            // The display language selects between the English and the regional name comparison.
            String displayName = MainMenuScreen.getLanguageDisplayName();
            // Nothing beyond a log line happens when forecastData is null or empty.
            if (forecastData != null && forecastData.size() >= 1)
            {
                // Null for an unknown district id, which makes keySet throw; the catch logs it and
                // the flag stays false.
                HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>> coastWiseMap = forecastData.get(district);
                Set<CoastBean> coastWiseKeys = coastWiseMap.keySet();

                if (displayName.matches("^English*") || displayName.matches("^english*"))
                {
                    for (Iterator<CoastBean> beanIterator = coastWiseKeys.iterator(); beanIterator.hasNext(); )
                    {

                        CoastBean coastBean = beanIterator.next();

                        String coastEnglish = coastBean.getCoastNameEnglish();

                        // With an English display language the state argument is compared with the
                        // English coast name. In every other language it is compared with the
                        // regional coast name instead.
                        if (coastEnglish.equalsIgnoreCase(state))
                        {
                            TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> timeWiseMapEntry = coastWiseMap.get(coastBean);
                            Set<String> formattedDates = timeWiseMapEntry.keySet();
                            // The loop variable is the date key. dateContent is the whole key set
                            // printed as text and is the same on every pass.
                            for (String monthKey : formattedDates)
                            {
                                String dateContent = formattedDates.toString().trim();
                                // Substring test on the printed set. When the chosen date is
                                // absent, each date key takes the else branch and hides the wave
                                // section.
                                if (dateContent.contains(formatedDate))
                                {
                                    // Only the exact date key goes on; the other keys skip to the
                                    // next pass.
                                    if (formatedDate.equalsIgnoreCase(monthKey))
                                    {
                                        TreeMap<String, ArrayList<OsfDataBean>> dateWiseMapEntry = timeWiseMapEntry.get(monthKey);
                                        Set<String> timeList = dateWiseMapEntry.keySet();

                                        for (String time : timeList)
                                        {
                                            // Only the slot key equal to the mapped time is used.
                                            if (timeOfDay.equalsIgnoreCase(time))
                                            {

                                                ArrayList<OsfDataBean> wfBeanList = dateWiseMapEntry.get(time);

                                                // An empty list for the slot hides the section
                                                // instead of filling it.
                                                if (wfBeanList.size() >= 1)

                                                {
                                                    // Several records overwrite the same cells, so the
                                                    // last one is shown.
                                                    for (OsfDataBean bean : wfBeanList)
                                                    {
                                                        waveData1.setText(bean.getWaveHeight0to20());
                                                        waveData2.setText(bean.getWaveHeight20to50());
                                                        waveData3.setText(bean.getWaveHeight50to100());
                                                        waveDir1.setText(bean.getWaveDirection0to20());
                                                        waveDir2.setText(bean.getWaveDirection20to50());
                                                        waveDir3.setText(bean.getWaveDirection50to100());
                                                    }
                                                    // Success opens the wave table and frame, switches
                                                    // its icon to minus, and shows the shared captions
                                                    // and both buttons.
                                                    waveTable.setVisibility(View.VISIBLE);
                                                    expandIconFirst.setImageResource(R.mipmap.minus);
                                                    firstFrame.setVisibility(View.VISIBLE);
                                                    labelThird.setVisibility(View.VISIBLE);
                                                    labelFourth.setVisibility(View.VISIBLE);
                                                    labelSixth.setVisibility(View.VISIBLE);
                                                    labelSecond.setVisibility(View.VISIBLE);
                                                    labelFifth.setVisibility(View.VISIBLE);
                                                    labelSeventh.setVisibility(View.VISIBLE);
                                                    heightUnit.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    actionButton.setVisibility(View.VISIBLE);
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    hasStateData = true;
                                                }
                                                else
                                                {
                                                    // Empty slot: the wave section is hidden and the
                                                    // no-data text shown.
                                                    Logger.debug(TAG, "No OSf data available");
                                                    hasStateData = false;
                                                    firstFrame.setVisibility(View.GONE);
                                                    waveTable.setVisibility(View.GONE);
                                                    noDataText.setVisibility(View.VISIBLE);
                                                    actionButton.setVisibility(View.GONE);
                                                    nextButton.setVisibility(View.GONE);
                                                }


                                            }
                                            else
                                            {
                                                // continue is the last statement of the loop body,
                                                // so non-matching keys are simply passed over.
                                                continue;
                                            }
                                        }


                                    }
                                    else
                                    {
                                        continue;
                                    }
                                }
                                else
                                {
                                    // Date not found among this coast's dates: hide the wave
                                    // section.
                                    Logger.debug(TAG, "No OSf data available");
                                    hasStateData = false;
                                    firstFrame.setVisibility(View.GONE);
                                    waveTable.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    nextButton.setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            // Coasts with a different English name are passed over.
                            continue;
                        }
                    }

                }
                else
                {
                    // Regional branch: the same walk, comparing with the regional coast name.
                    for (Iterator<CoastBean> beanIterator = coastWiseKeys.iterator(); beanIterator.hasNext(); )
                    {

                        CoastBean coastBean = beanIterator.next();

                        // Compared with the landing centre text, ignoring case.
                        if (coastBean.getCoastNameRegional().equalsIgnoreCase(state))
                        {
                            TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> timeWiseMapEntry = coastWiseMap.get(coastBean);
                            Set<String> formattedDates = timeWiseMapEntry.keySet();
                            for (String monthKey : formattedDates)
                            {
                                String dateContent = formattedDates.toString().trim();
                                // Same printed-set date test; a missing date hides the wave
                                // section.
                                if (dateContent.contains(formatedDate))
                                {
                                    if (formatedDate.equalsIgnoreCase(monthKey))
                                    {
                                        TreeMap<String, ArrayList<OsfDataBean>> dateWiseMapEntry = timeWiseMapEntry.get(monthKey);
                                        Set<String> timeList = dateWiseMapEntry.keySet();

                                        for (String time : timeList)
                                        {
                                            if (timeOfDay.equalsIgnoreCase(time))
                                            {

                                                ArrayList<OsfDataBean> wfBeanList = dateWiseMapEntry.get(time);

                                                // A non-empty slot list fills the cells from the
                                                // last record and opens the section.
                                                if (wfBeanList.size() >= 1)

                                                {
                                                    for (OsfDataBean bean : wfBeanList)
                                                    {
                                                        waveData1.setText(bean.getWaveHeight0to20());
                                                        waveData2.setText(bean.getWaveHeight20to50());
                                                        waveData3.setText(bean.getWaveHeight50to100());
                                                        waveDir1.setText(bean.getWaveDirection0to20());
                                                        waveDir2.setText(bean.getWaveDirection20to50());
                                                        waveDir3.setText(bean.getWaveDirection50to100());
                                                    }
                                                    // Frame, table and icon are set in a different order
                                                    // than in the English branch but end in the same
                                                    // state.
                                                    firstFrame.setVisibility(View.VISIBLE);
                                                    waveTable.setVisibility(View.VISIBLE);
                                                    expandIconFirst.setImageResource(R.mipmap.minus);
                                                    labelThird.setVisibility(View.VISIBLE);
                                                    labelFourth.setVisibility(View.VISIBLE);
                                                    labelSixth.setVisibility(View.VISIBLE);
                                                    labelSecond.setVisibility(View.VISIBLE);
                                                    labelFifth.setVisibility(View.VISIBLE);
                                                    labelSeventh.setVisibility(View.VISIBLE);
                                                    heightUnit.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    actionButton.setVisibility(View.VISIBLE);
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    hasStateData = true;
                                                }
                                                else
                                                {
                                                    // Empty slot: hide the wave section and show the
                                                    // no-data text.
                                                    Logger.debug(TAG, "No OSf data available");
                                                    hasStateData = false;
                                                    firstFrame.setVisibility(View.GONE);
                                                    waveTable.setVisibility(View.GONE);
                                                    noDataText.setVisibility(View.VISIBLE);
                                                    actionButton.setVisibility(View.GONE);
                                                    nextButton.setVisibility(View.GONE);
                                                }


                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }


                                    }
                                    else
                                    {
                                        continue;
                                    }
                                }
                                else
                                {
                                    // Date missing for this coast: hide the wave section.
                                    Logger.debug(TAG, "No OSf data available");
                                    hasStateData = false;
                                    firstFrame.setVisibility(View.GONE);
                                    waveTable.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    nextButton.setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            continue;
                        }
                    }

                }
            }
            else
            {
                // No forecast data at all: log only.
                Logger.debug(TAG, "No OSf data available");
            }
        }
        catch (Exception e)
        {
            // Any exception is only logged; hasStateData keeps the value it had reached.
            Logger.debug(TAG, "Exception Occured" + e);
        }
    }

    /**
     * Uses the same lookup rules as setWaveForecastTable. It fills the wind speed and direction views,
     * toggles the wind section and records the outcome in hasDistrictData.
     */
    private void setWindDataTable(String district, String state, String day)
    {
        Logger.debug(TAG, "setWindDataTable");
        // Reset first so that failures and non-matching coasts leave it false.
        hasDistrictData = false;
        // Split at the first space, outside the try, as in the other table methods.
        String formatedDate = day.substring(0, day.indexOf(" ")).trim();
        String timeOfDay = day.substring(day.indexOf(" ")).trim();

        if (timeOfDay.equalsIgnoreCase("06:00 AM"))
        {
            // 06:00 AM maps to "05:30"; the four spinner labels map to the four stored keys.
            timeOfDay = "05:30";
        }
        else if (timeOfDay.equalsIgnoreCase("12:00 PM"))
        {
            timeOfDay = "11:30";
        }
        else if (timeOfDay.equalsIgnoreCase("06:00 PM"))
        {
            timeOfDay = "17:30";
        }
        else if (timeOfDay.equalsIgnoreCase("11:59 PM"))
        {
            timeOfDay = "23:30";
        }
        else if (timeOfDay.equalsIgnoreCase("00:00 AM"))
        {
            timeOfDay = "00:00";
        }
        HashMap<CoastBean, TreeMap<String, ArrayList<OsfDataBean>>> timeWiseMap = new HashMap<CoastBean, TreeMap<String, ArrayList<OsfDataBean>>>();
        try
        {

            // The display language decides which coast name is compared.
            String languageDisplayName = MainMenuScreen.getLanguageDisplayName();


            // Empty or missing data only produces a log line.
            if (forecastData != null && forecastData.size() >= 1)
            {
                // Null for an unknown district, which makes keySet throw; the catch logs it.
                HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>> coastDataMap = forecastData.get(district);
                Set<CoastBean> coastal_Centres = coastDataMap.keySet();

                if (languageDisplayName.matches("^English*") || languageDisplayName.matches("^english*"))
                {
                    for (Iterator<CoastBean> beanIterator = coastal_Centres.iterator(); beanIterator.hasNext(); )
                    {

                        CoastBean coastBean = beanIterator.next();
                        String coastEnglish = coastBean.getCoastNameEnglish();

                        // As in the wave table, English display compares state with the English
                        // coast name and other languages compare it with the regional name.
                        if (coastEnglish.equalsIgnoreCase(state))
                        {
                            TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> timeWiseMapEntry = coastDataMap.get(coastBean);
                            Set<String> formattedDates = timeWiseMapEntry.keySet();
                            for (String monthKey : formattedDates)
                            {
                                String dateContent = formattedDates.toString().trim();

                                // Printed-set date test; a missing date hides the wind section
                                // once per date key.
                                if (dateContent.contains(formatedDate))
                                {
                                    if (formatedDate.equalsIgnoreCase(monthKey))
                                    {
                                        TreeMap<String, ArrayList<OsfDataBean>> dateWiseMapEntry = timeWiseMapEntry.get(monthKey);
                                        Set<String> timeList = dateWiseMapEntry.keySet();

                                        for (String time : timeList)
                                        {
                                            if (timeOfDay.equalsIgnoreCase(time))
                                            {

                                                ArrayList<OsfDataBean> wfBeanList = dateWiseMapEntry.get(time);

                                                // An empty slot list hides the wind section.
                                                if (wfBeanList.size() >= 1)

                                                {
                                                    // Several records overwrite the same cells; the last
                                                    // one is shown.
                                                    for (OsfDataBean bean : wfBeanList)
                                                    {
                                                        windData1.setText(bean.getWindSpeed0to20());
                                                        windData2.setText(bean.getWindSpeed20to50());
                                                        windData3.setText(bean.getWindSpeed50to100());
                                                        windDir1.setText(bean.getWindDirection0to20());
                                                        windDir2.setText(bean.getWindDirection20to50());
                                                        windDir3.setText(bean.getWindDirection50to100());
                                                    }
                                                    // Success opens the wind table and frame, switches
                                                    // its icon to minus, and shows the shared captions
                                                    // and both buttons.
                                                    windTable.setVisibility(View.VISIBLE);
                                                    expandIconSecond.setImageResource(R.mipmap.minus);
                                                    secondFrame.setVisibility(View.VISIBLE);
                                                    labelThird.setVisibility(View.VISIBLE);
                                                    labelFourth.setVisibility(View.VISIBLE);
                                                    labelSixth.setVisibility(View.VISIBLE);
                                                    labelSecond.setVisibility(View.VISIBLE);
                                                    labelFifth.setVisibility(View.VISIBLE);
                                                    labelSeventh.setVisibility(View.VISIBLE);
                                                    heightUnit.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    actionButton.setVisibility(View.VISIBLE);
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    hasDistrictData = true;
                                                }
                                                else
                                                {
                                                    // Empty slot: hide the wind section and show the
                                                    // no-data text.
                                                    Logger.debug(TAG, "No OSf data available");
                                                    hasDistrictData = false;
                                                    secondFrame.setVisibility(View.GONE);
                                                    windTable.setVisibility(View.GONE);
                                                    noDataText.setVisibility(View.VISIBLE);
                                                    actionButton.setVisibility(View.GONE);
                                                    nextButton.setVisibility(View.GONE);
                                                }


                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }


                                    }
                                    else
                                    {
                                        continue;
                                    }
                                }
                                else
                                {
                                    // Date not found: hide the wind section.
                                    Logger.debug(TAG, "No OSf data available");
                                    hasDistrictData = false;
                                    secondFrame.setVisibility(View.GONE);
                                    windTable.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    nextButton.setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            continue;
                        }
                    }

                }
                else
                {
                    // Regional branch: same walk using the regional coast name.
                    for (Iterator<CoastBean> beanIterator = coastal_Centres.iterator(); beanIterator.hasNext(); )
                    {

                        CoastBean coastBean = beanIterator.next();

                        // Regional name compared ignoring case.
                        if (coastBean.getCoastNameRegional().equalsIgnoreCase(state))
                        {
                            TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> timeWiseMapEntry = coastDataMap.get(coastBean);
                            Set<String> formattedDates = timeWiseMapEntry.keySet();
                            for (String monthKey : formattedDates)
                            {

                                String dateContent = formattedDates.toString().trim();

                                // Same printed-set date test as the English branch.
                                if (dateContent.contains(formatedDate))
                                {
                                    if (formatedDate.equalsIgnoreCase(monthKey))
                                    {
                                        TreeMap<String, ArrayList<OsfDataBean>> dateWiseMapEntry = timeWiseMapEntry.get(monthKey);
                                        Set<String> timeList = dateWiseMapEntry.keySet();

                                        for (String time : timeList)
                                        {
                                            if (timeOfDay.equalsIgnoreCase(time))
                                            {

                                                ArrayList<OsfDataBean> wfBeanList = dateWiseMapEntry.get(time);

                                                if (wfBeanList.size() >= 1)

                                                {
                                                    for (OsfDataBean bean : wfBeanList)
                                                    {
                                                        windData1.setText(bean.getWindSpeed0to20());
                                                        windData2.setText(bean.getWindSpeed20to50());
                                                        windData3.setText(bean.getWindSpeed50to100());
                                                        windDir1.setText(bean.getWindDirection0to20());
                                                        windDir2.setText(bean.getWindDirection20to50());
                                                        windDir3.setText(bean.getWindDirection50to100());
                                                    }
                                                    // Success opens the wind section with its captions
                                                    // and buttons.
                                                    windTable.setVisibility(View.VISIBLE);
                                                    expandIconSecond.setImageResource(R.mipmap.minus);
                                                    secondFrame.setVisibility(View.VISIBLE);
                                                    labelThird.setVisibility(View.VISIBLE);
                                                    labelFourth.setVisibility(View.VISIBLE);
                                                    labelSixth.setVisibility(View.VISIBLE);
                                                    labelSecond.setVisibility(View.VISIBLE);
                                                    labelFifth.setVisibility(View.VISIBLE);
                                                    labelSeventh.setVisibility(View.VISIBLE);
                                                    heightUnit.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    actionButton.setVisibility(View.VISIBLE);
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    hasDistrictData = true;
                                                }
                                                else
                                                {
                                                    // Empty slot list hides the wind section.
                                                    Logger.debug(TAG, "No OSf data available");
                                                    hasDistrictData = false;
                                                    secondFrame.setVisibility(View.GONE);
                                                    windTable.setVisibility(View.GONE);
                                                    noDataText.setVisibility(View.VISIBLE);
                                                    actionButton.setVisibility(View.GONE);
                                                    nextButton.setVisibility(View.GONE);
                                                }


                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }


                                    }
                                    else
                                    {
                                        continue;
                                    }
                                }
                                else
                                {
                                    // Date missing for this coast: hide the wind section.
                                    Logger.debug(TAG, "No OSf data available");
                                    hasDistrictData = false;
                                    secondFrame.setVisibility(View.GONE);
                                    windTable.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    nextButton.setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            continue;
                        }
                    }

                }
            }
            else
            {
                Logger.debug(TAG, "No OSf data available");
            }
        }
        catch (Exception e)
        {
            // Exceptions are only logged.
            Logger.debug(TAG, "Exception Occured" + e);
        }
    }

    /**
     * Opens the system share chooser for the screenshot. path is either a content URI string from
     * MediaStore or, when that insert returned null, a file URI, as shareButton decides.
     */
    private void shareScreenshot(String path)
    {
        Uri uri = Uri.parse(path);
        String sharemessage = context.getString(R.string.share_message) ;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        // The text is the localized share message, a newline and a fixed share link.
        intent.putExtra(Intent.EXTRA_TEXT, sharemessage + "" + "\n" + "https://share-link.example/app");
        // The screenshot travels as a URI in EXTRA_STREAM, and the receiving app reads it through
        // that URI.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // createChooser shows the app picker with this title, even when a default app exists.
        startActivity(Intent.createChooser(intent, "Share ScreenShot Via.."));
    }


    /**
     * Shows the loading indicator with this activity as its cancel listener, so cancelling it
     * calls onCancel, which dismisses it. The HUD is kept in progressDialog so the fetch callbacks
     * can dismiss it too.
     */
    private void showLoadingDialog()
    {
        progressDialog = ProgressHud.showProgressHud(this, R.string.loading, true, false, this);
    }

    /**
     * Starts the audio help clip. When online, a background thread calls fetchAudioHelp, which
     * asks the server for the current URL and then plays or downloads the clip. When offline, it
     * plays the stored file if fileExists finds it, otherwise it shows a network error toast.
     */
    public void fetchForecast()
    {

        AudioHelper audioHelper = new AudioHelper();
        // AudioHelper.isOnline decides which of the two paths runs.
        boolean networkOnline = audioHelper.isOnline(this);
        if (networkOnline)
        {
            Log.d("DOE_NETWORK: ", "yes");

            try
            {
                // fetchAudioHelp only enqueues an asynchronous call, so this thread ends almost at
                // once and the work continues in the Retrofit callback.
                Thread thread = new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            fetchAudioHelp();
                        }
                        catch (Exception e)
                        {
                            Log.d(TAG, "application crashed.............");
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
            catch (Exception e)
            {
                Logger.debug(TAG, "application crashed...................");
                e.printStackTrace();
            }
        }
        else
        {
            Log.d("DOE_NETWORK: ", "no");

            // fileExists counts the file as present only when it is longer than one byte.
            boolean b = fileExists(audioFileName);
            if (!b)
            {
                Toast.makeText(this, "Network Error !\nPlease check internet connection or try again", Toast.LENGTH_LONG).show();
            }
            else
            {
                // Path is the media folder plus the fixed audio file name, the same path the
                // download writes to.
                AudioHelper.playAudio(context, SavedPaths.mediaFilesDir + "/" + audioFileName);
            }
        }
    }

    /**
     * Saves a string list as JSON under the given key in the default shared preferences, and
     * loadStringList reads it back. populateDistricts uses the district id as the key, so each
     * district keeps its own centre list.
     */
    public void saveStringList(ArrayList<String> list, String key)
    {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor mEdit1 = prefs.edit();
        Gson jsonHelper = new Gson();
        // Gson writes a list holding A and B as ["A","B"]; a null list becomes the text null.
        String json = jsonHelper.toJson(list);

        mEdit1.putString(key, json);

        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // an immediate loadStringList already sees the new value.
        mEdit1.apply();
    }

    /**
     * Writes one OSF usage line to the analytics log and sends the same details to Firebase.
     * onDestroy calls it.
     */
    public void reportOsfUsage()
    {
        // Time spent is derived from the static entryDate and durationParts, so it reflects
        // whatever this screen last stored in them.
        String timeSpent = TimeSpentTracker.computeTimeSpent(entryDate, durationParts);
        // The timestamp leads the log line, the fields are separated by " *** ", and the line ends
        // with a newline.
        String timeStamp = DateUtil.getCurrentTimestamp();
        String toBeLogged = timeStamp + " --- New Entry -----   OSF *** " + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** " + MainMenuScreen.analyticsCoast
                + " *** " + MainMenuScreen.analyticsPhone + " *** " + timeSpent + "\n";
        /** Track OSF usage*/
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, toBeLogged);
        /** Report OSF usage to Firebase*/
        Float tSpent = Float.parseFloat(timeSpent);
        // The parse just above needs numeric text from TimeSpentTracker. Anything else throws
        // NumberFormatException before this bundle is built, and onDestroy's catch absorbs it.
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "OSF");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", tSpent);
        // All three reports log the event name "CustomReport"; the ScreenName value tells them
        // apart.
        analytics.logEvent("CustomReport", bundle);
        // User properties attach the same profile values to later events as well.
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

    /**
     * Audio help counterpart of reportOsfUsage, with screen name "AUDIO HELP". The help menu item
     * calls it right after fetchForecast.
     */
    public void reportAudioHelpUsage()
    {
        String timeSpent = TimeSpentTracker.computeTimeSpent(entryDate, durationParts);
        String timeStamp = DateUtil.getCurrentTimestamp();
        String toBeLogged = timeStamp + " --- New Entry -----   AUDIO HELP *** " + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** " + MainMenuScreen.analyticsCoast + " *** "
                + MainMenuScreen.analyticsPhone + " *** " + timeSpent + "\n";
        /** Track AudioHelp usage*/
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, toBeLogged);
        /** Report AudioHelp usage to Firebase*/
        Float tSpent = Float.parseFloat(timeSpent);
        // Same fields as the OSF report. A non-numeric time spent would already have thrown above,
        // and the menu handler's catch absorbs it.
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "AUDIO HELP");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", tSpent);
        // Same event name as the other reports; ScreenName separates them.
        analytics.logEvent("CustomReport", bundle);
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

    /**
     * Logs the visit when the user leaves through back navigation. The screen name follows
     * whichever pair of sections isSecondSectionShown selects.
     */
    public void logEntryAnalytics() {

        String timeSpent = TimeSpentTracker.computeTimeSpent(entryDate, durationParts);

        String record =
                DateUtil.getCurrentTimestamp()
                        + " --- New Entry -----   OSF *** "
                        + MainMenuScreen.analyticsLanguage + " *** "
                        + MainMenuScreen.analyticsState + " *** "
                        + MainMenuScreen.analyticsDistrict + " *** "
                        + MainMenuScreen.analyticsCoast + " *** "
                        + MainMenuScreen.analyticsPhone + " *** "
                        + timeSpent + "\n";

        // Same analytics log line format as reportOsfUsage.
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, record);

        // The parse needs numeric text; a failure throws to the caller's catch before anything is
        // sent.
        Float spentValue = Float.parseFloat(timeSpent);

        Bundle bundle = new Bundle();
        // true reports the wave and wind view, false the current and temperature view.
        bundle.putString("ScreenName",
                isSecondSectionShown ? "Wave Height and Wind Speed" : "Sea current and Surface Temperature");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", spentValue.floatValue());

        analytics.logEvent("CustomReport", bundle);

        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

    /**
     * Seeds the selection state from MainMenuScreen and binds the sector and time spinners. Both
     * spinners report to onItemSelected, so the rest of the spinner chain starts from here.
     */
    void setupSpinners() {

        String displayLanguage = MainMenuScreen.getLanguageDisplayName();
        // Kept for parseOsfResponse, which reads it when choosing name columns.
        selectedLanguage = MainMenuScreen.getLanguageDisplayName();

        // Saved state, district and coast names drive the preselections, and districtId seeds the
        // forecast key.
        sectorName = MainMenuScreen.getStateName();
        regionName = MainMenuScreen.getDistrictName();
        savedDistrict = MainMenuScreen.getCoastName();
        districtId = MainMenuScreen.getDistrictId();

        System.out.println("language "+displayLanguage+" state "+sectorName+"district "+sectorLabel);

        if(displayLanguage.matches("^English*") || displayLanguage.matches("^english*"))
        {

            districtLabel.setVisibility(View.GONE);

            // English display lists sectors from sector_array; the regional branch uses
            // sector_array_regional.
            ArrayAdapter sectorAdapter=new ArrayAdapter(context,R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.sector_array));
            sectorAdapter.setDropDownViewResource(R.layout.custom_spinner);
            // getPosition returns -1 when the saved state is not in the list.
            int sectorPos=sectorAdapter.getPosition(sectorName);
            Log.d("POS",""+sectorPos);
            // Unknown or unsupported state falls back to the default sector
            if(sectorPos==-1||sectorPos==1){
                sectorPos=sectorAdapter.getPosition(context.getString(R.string.TN_PC));
            }
            Log.d("POS1",""+sectorPos);
            // Adapter first, then selection, then listener. Once laid out, the spinner reports its
            // selection to the listener, which fills the district spinner.
            sectorSpinner.setAdapter(sectorAdapter);
            sectorSpinner.setSelection(sectorPos);
            sectorSpinner.setOnItemSelectedListener(this);
            // buildDateList runs while this adapter is built and sets currentHour, which the slot
            // preselection below reads, so this line must come first.
            ArrayAdapter timeAdapter=new ArrayAdapter(context, R.layout.multiline_spinner_dropdown_item,buildDateList());
            timeAdapter.setDropDownViewResource(R.layout.custom_spinner);
            timeSpinner.setAdapter(timeAdapter);
            Log.d("Time",""+currentHour);

            // Preselect the time slot matching the current hour
            if(currentHour>=6){
                // Hours map to slots as follows: 0–5 gives 0, 6–11 gives 1, 12–17 gives 2, and
                // 18–23 gives 3. For example, 14:00 selects slot 2. The time list from
                // buildDateList therefore needs at least four entries.
                if((currentHour>=6)&&(currentHour<12)){
                    timeSpinner.setSelection(1);
                }
                else if((currentHour>=12)&&(currentHour<18)){
                    timeSpinner.setSelection(2);
                }
                else if((currentHour>=18)&&(currentHour<=23)){
                    timeSpinner.setSelection(3);
                }
            }
            else{
                // Before 06:00 the first slot, 06:00 AM, is preselected.
                timeSpinner.setSelection(0);
            }
        } else
        {
            // The district label is hidden in both branches.
            districtLabel.setVisibility(View.GONE);

            // Regional sector names, with the same fallback rule as the English branch.
            ArrayAdapter sectorAdapter=new ArrayAdapter(context,R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.sector_array_regional));
            sectorAdapter.setDropDownViewResource(R.layout.custom_spinner);
            int sectorPos=sectorAdapter.getPosition(sectorName);
            if(sectorPos==-1||sectorPos==1){
                sectorPos=sectorAdapter.getPosition(context.getString(R.string.TN_PC));
            }
            sectorSpinner.setAdapter(sectorAdapter);
            sectorSpinner.setSelection(sectorPos);
            sectorSpinner.setOnItemSelectedListener(this);
            // The time list and the current hour come from buildDateList here too.
            ArrayAdapter timeAdapter=new ArrayAdapter(context, R.layout.multiline_spinner_dropdown_item,buildDateList());
            timeAdapter.setDropDownViewResource(R.layout.custom_spinner);
            timeSpinner.setAdapter(timeAdapter);
            Log.d("Time",""+currentHour);
            timeSpinner.setAdapter(timeAdapter);
            // Same hour-to-slot mapping as the English branch.
            if(currentHour>=6){
                if((currentHour>=6)&&(currentHour<12)){
                    timeSpinner.setSelection(1);
                }
                else if((currentHour>=12)&&(currentHour<18)){
                    timeSpinner.setSelection(2);
                }
                else if((currentHour>=18)&&(currentHour<=23)){
                    timeSpinner.setSelection(3);
                }
            }
            else{
                timeSpinner.setSelection(0);
            }

        }
        // Set after the preselection. The spinner still reports the chosen slot once laid out, and
        // that report sets selectedTime.
        timeSpinner.setOnItemSelectedListener(this);
    }


    /**
     * Builds the five header texts from resources, colours a fixed number of trailing characters
     * red, and puts them on the header views. onItemSelected calls it before each table load.
     */
    void applyLabelSpans() {

        // The same distance span goes on all three distance headers and the distance hint.
        distanceSpan =
                new SpannableString(getString(R.string.distance));

        waveSpan =
                new SpannableString(getString(R.string.wave_height));

        windSpan =
                new SpannableString(getString(R.string.wind_speed));

        currentSpan =
                new SpannableString(getString(R.string.water_current_speed));

        sstSpan =
                new SpannableString(getString(R.string.surface_temp));

        // Colour the trailing unit/marker characters of each header red
        distanceSpan.setSpan(
                new ForegroundColorSpan(Color.RED),
                distanceSpan.length() - 1,
                distanceSpan.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Counts are taken from the end: 1 for distance, 2 for wave height, 3 for wind speed, 4
        // for water current and 5 for temperature. For a wave text of length 14 the span covers 12
        // to 14. A string shorter than its count gives a negative start, and setSpan throws.
        waveSpan.setSpan(
                new ForegroundColorSpan(Color.RED),
                waveSpan.length() - 2,
                waveSpan.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        windSpan.setSpan(
                new ForegroundColorSpan(Color.RED),
                windSpan.length() - 3,
                windSpan.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        currentSpan.setSpan(
                new ForegroundColorSpan(Color.RED),
                currentSpan.length() - 4,
                currentSpan.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        sstSpan.setSpan(
                new ForegroundColorSpan(Color.RED),
                sstSpan.length() - 5,
                sstSpan.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Distance header on all three tables plus the hint view.
        distanceLabel1.setText(distanceSpan);
        distanceLabel2.setText(distanceSpan);
        distanceLabel3.setText(distanceSpan);
        distanceHint.setText(distanceSpan);

        heightLabel.setText(waveSpan);
        speedLabel.setText(windSpan);

        currentSpeedLabel.setText(currentSpan);
        surfaceTempLabel.setText(sstSpan);
    }


    /**
     * Shows a modal alert with dialogTitle, the message and one OK button that cancels the dialog.
     * The dialog is built on the activity's own context field.
     */
    public void showMessageDialog(Context dialogContext, String message) {
        // Create the Alert dialog

        AlertDialog.Builder alert = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);
        // Setting Dialog Title
        alert.setTitle(dialogTitle);
        // Setting Dialog Message
        alert.setMessage(message);

        // Setting OK Button
        alert.setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                    Logger.info(TAG,"ok button pressed");
                    // cancel closes the dialog; any exception from it is printed.
                    dialog.cancel();
                }catch(Exception e){e.printStackTrace();}

            }
        });
        alert.show();

    }

    /**
     * Runs after a forecast request ends, successful or not. When district data is present it
     * gathers coast ids and names, binds the landing centre spinner to the English or regional
     * list, saves that list under the district id, and binds the date spinner. When the district
     * is missing it nulls the lists, hides every section and shows the district message.
     */
    public void populateDistricts() {
        try {
            centerNames = new ArrayList<>();
            alternateNames = new ArrayList<>();
            ArrayAdapter spinnerAdapter;
            HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>> forecastDataCopy = new HashMap<>();


            // Refresh the saved coast so that the landing centre preselection uses the latest
            // value.
            savedDistrict = MainMenuScreen.getCoastName();
            System.out.println(districtMissing);
            // districtMissing comes from getAvailableDistricts or parseOsfResponse, whichever ran
            // last.
            if (!districtMissing) {


                int districtPos;
                String displayLanguage = MainMenuScreen.getLanguageDisplayName();
                if(  forecastData != null  && forecastData.size()>=1) {
                    // The entry for the current districtId; parseOsfResponse always stores one for
                    // a parsed response, possibly empty.
                    HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>> landCenterData = forecastData.get(districtId);
                    System.out.println(landCenterData);
                    Set<CoastBean> s = landCenterData.keySet();
                    Log.d("landCenter set","" + s);

                    for (CoastBean coast : s) {
                        // coastFilter is empty, so every non-empty id is appended; districtIds is
                        // not cleared here.
                        if (!coastFilter.contains(coast.getCoastId()))
                            districtIds.add(coast.getCoastId());

                        // Duplicate check on the printed list: a name found inside an already
                        // listed name, such as a short name within a longer one, is not added.
                        if(!centerNames.toString().contains(coast.getCoastNameEnglish()))
                        centerNames.add(coast.getCoastNameEnglish());
                        Log.d("checkEngCoastService",""+centerNames);

                        if(!alternateNames.toString().contains(coast.getCoastNameRegional()))
                        alternateNames.add(coast.getCoastNameRegional());
                        Log.d("checkRegCoastService",""+alternateNames);
                        // Later coasts with the same name replace the id stored earlier.
                        cachedValues.put(coast.getCoastNameEnglish(), coast.getCoastId());
                        cachedLabels.put(coast.getCoastNameRegional(), coast.getCoastId());
                    }
                }
                // English display binds englishCenters and other languages bind distanceValues.
                // Both come from parseOsfResponse or from the saved list.
                if (  displayLanguage.matches("^English*")|| displayLanguage.matches("^english*") ) {
                    spinnerAdapter = new ArrayAdapter(context,R.layout.multiline_spinner_dropdown_item, englishCenters);
                    spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner);
                    // -1 when the saved coast is not in the list.
                    districtPos = spinnerAdapter.getPosition(savedDistrict);
                    Log.d("EngCoastService",""+englishCenters);
                    // Saved under the district id so that the cached path in onItemSelected can
                    // rebuild this spinner without a request.
                    saveStringList(englishCenters, districtId);
                    districtSpinner2.setEnabled(true);
                    districtSpinner2.setAdapter(spinnerAdapter);
                } else {
                    spinnerAdapter = new ArrayAdapter(context,R.layout.multiline_spinner_dropdown_item, distanceValues);
                    spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner);
                    districtPos = spinnerAdapter.getPosition(savedDistrict);
                    districtSpinner2.setEnabled(true);
                    districtSpinner2.setAdapter(spinnerAdapter);
                    Log.d("RegCoastService",""+distanceValues);
                    saveStringList(distanceValues, districtId);
                }

                // The date spinner gets its listener only when a landing centre is chosen, so this
                // binding alone loads no table.
                spinnerAdapter = new ArrayAdapter(context,R.layout.multiline_spinner_dropdown_item, availableDates);
                spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner);
                spinner.setAdapter(spinnerAdapter);
                spinner.setSelection(0);

                // Preselects the saved coast. The listener set next handles that selection once
                // the spinner lays out.
                districtSpinner2.setSelection(districtPos);
                districtSpinner2.setOnItemSelectedListener(this);


            } else {
                // District missing: the lists become null, and later readers must handle null
                // until a district loads again.
                Logger.debug(TAG, "Data not available for district ");
                centerNames = null;
                alternateNames = null;
                englishCenters = null;
                distanceValues = null;
                firstFrame.setVisibility(View.GONE);
                secondFrame.setVisibility(View.GONE);
                waterCurrentPanel.setVisibility(View.GONE);
                districtPanel.setVisibility(View.GONE);
                windTable.setVisibility(View.GONE);
                waveTable.setVisibility(View.GONE);
                secondSectionTable.setVisibility(View.GONE);
                secondSectionDetail.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                // A null adapter empties the spinner, and disabling it blocks further choices.
                districtSpinner2.setAdapter(null);
                districtSpinner2.setEnabled(false);

                // The dialog title is dialogTitle, which openDataView sets right after this method
                // returns in every caller.
                networkDataMessage = context.getString(R.string.network_data_district);
                showMessageDialog(context, networkDataMessage);
            }
        } catch (Exception e) {

            // Any failure, such as a missing map entry, is only logged and leaves the spinners as
            // they were.
            Logger.debug(TAG, "Exception occured " + e);
        }
    }


    /**
     * Finishes a forecast load: sets the dialog title and district message, then either reports
     * the lack of data or passes forecastData to DataWriter.
     */
    public void openDataView() {

        try {
            String testingFlag = AppConfig.flag;
            dialogTitle = context.getString(R.string.FFMA_osf);
            networkDataMessage = context.getString(R.string.network_data_district);

            // Empty or null forecast: a received body with the flag not set to "true" shows the
            // district message, and no body shows the network error.
            if (forecastData == null || forecastData.size() < 1) {

                if (cachedUrl != null && testingFlag != "true") {
                    ScreenDialogs.showMessageDialog(context, networkDataMessage);
                } else {
                    ScreenDialogs.showNetworkError(context);
                }
            } else {
                // Non-empty forecast data, including entries kept from earlier districts, goes
                // whole to DataWriter.saveOfsData.
                DataWriter.saveOfsData(forecastData);
            }
        } catch (Exception e) {
            // Failures are only printed.
            e.printStackTrace();
        }

    }

    /**
     * Fills the district name to district id map. The home state's districts come first,
     * then the other states, with names taken from the arrays for the chosen language.
     * The first entry of every array is skipped.
     */
    public void loadDistricts() {
        // Reused for each state's name and id arrays in turn.
        String[] distNames ;
        String[] distIds;
        ArrayList<String> utilDistrictArray = new ArrayList<String>();
        ArrayList<String> utilDistrictIdArray = new ArrayList<String>();
        String languageDisplayName = MainMenuScreen.getLanguageDisplayName();
        System.out.println("language : "+languageDisplayName);
        // English display: AP, TN, KL, BN, OD, MR, KN, GU and then Goa, all from the English
        // arrays. Only this branch includes Goa.
        if (languageDisplayName.matches("^English*") || languageDisplayName.matches("^english*")) {
            distNames = getResources().getStringArray(R.array.district_array_AP);
            distIds = getResources().getStringArray(R.array.district_id_AP);
            // Index 0 of every array is skipped. Names and ids share an index, so each id array
            // needs at least as many entries as its name array, or ArrayIndexOutOfBoundsException
            // escapes to onCreate's catch.
            for (int j = 1; j < distNames.length; j++) {
                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }

            distNames = getResources().getStringArray(R.array.district_array_TN);
            distIds = getResources().getStringArray(R.array.district_id_TN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL);
            distIds = getResources().getStringArray(R.array.district_id_KL);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN);
            distIds = getResources().getStringArray(R.array.district_id_BN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_OD);
            distIds = getResources().getStringArray(R.array.district_id_OD);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR);
            distIds = getResources().getStringArray(R.array.district_id_MR);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN);
            distIds = getResources().getStringArray(R.array.district_id_KN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU);
            distIds = getResources().getStringArray(R.array.district_id_GU);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_Goa);
            distIds = getResources().getStringArray(R.array.district_id_Goa);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }else if (languageDisplayName.matches("^Tamil*") || languageDisplayName.matches("^tamil*")) {
            // Tamil display: TN first from the plain array, then AP, KL, BN, OD, KN, MR and GU
            // from the Tamil arrays; there is no Goa block.
            distNames = getResources().getStringArray(R.array.district_array_TN);
            distIds = getResources().getStringArray(R.array.district_id_TN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_AP_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_AP);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_KL);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_BN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_OD_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_OD);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_KN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_MR);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU_Tamil);
            distIds = getResources().getStringArray(R.array.district_id_GU);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }else if(languageDisplayName.matches("^Telugu*") || (languageDisplayName.matches("^telugu*"))){
            // A teluguSelection of at least 10 characters switches the first block to the Odisha
            // names in Telugu, paired with the OD ids. The AP districts are then not loaded at
            // all. A null or shorter value keeps the AP block.
            String District_info=MainMenuScreen.teluguSelection;
            if (District_info!=null && District_info.length()>=10 ){
                System.out.println("Inside District ODisha : "+MainMenuScreen.teluguSelection);
                distNames = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                distIds = getResources().getStringArray(R.array.district_id_OD);
            }else {
                System.out.println("Inside District Telugu : "+MainMenuScreen.teluguSelection);
                distNames = getResources().getStringArray(R.array.district_array_AP);
                distIds = getResources().getStringArray(R.array.district_id_AP);}
            // This loop adds whichever first block the teluguSelection check chose; both choices go
            // through the same skip of index 0.
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_TN_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_TN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_KL);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_BN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            // When teluguSelection had 10 or more characters, the OD ids were already added above
            // under the Odiya_Telugu names. They are added again here under the OD_Telugu names,
            // so both sets of names map to OD ids.
            distNames = getResources().getStringArray(R.array.district_array_OD_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_OD);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_KN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_MR);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU_Telugu);
            distIds = getResources().getStringArray(R.array.district_id_GU);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }else if(languageDisplayName.matches("^Malayalam*") || (languageDisplayName.matches("^malayalam*"))){
            // Malayalam display: KL first from the plain array, then TN, AP, BN, OD, KN, MR and GU
            // from the Malayalam arrays.
            distNames = getResources().getStringArray(R.array.district_array_KL);
            distIds = getResources().getStringArray(R.array.district_id_KL);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_TN_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_TN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_AP_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_AP);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_BN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_OD_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_OD);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_KN);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_MR);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU_Malayalam);
            distIds = getResources().getStringArray(R.array.district_id_GU);
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }
         else if(languageDisplayName.matches("^Bengali*") || (languageDisplayName.matches("^bengali*"))|| (languageDisplayName.matches("Bangla"))){
            // Same 10-character rule as the Telugu branch, read from bengaliSelection. "Bangla"
            // must match the whole display name exactly.
            String District_info=MainMenuScreen.bengaliSelection;
            if (District_info!=null && District_info.length()>=10 ){
                System.out.println("Inside District ODisha : "+MainMenuScreen.bengaliSelection);
                distNames = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_OD);
            }else {
                // Short or missing selection: the BN arrays lead.
                distNames = getResources().getStringArray(R.array.district_array_BN);
                distIds = getResources().getStringArray(R.array.district_id_BN);}

            // This loop adds whichever first block the bengaliSelection check chose, either the Odisha
            // names in Bengali or the BN names.
            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                // After the first block come TN, AP, KL, OD, KN, MR and GU from the Bengali
                // arrays.
                distNames = getResources().getStringArray(R.array.district_array_TN_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_TN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                distNames = getResources().getStringArray(R.array.district_array_AP_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_AP);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                distNames = getResources().getStringArray(R.array.district_array_KL_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_KL);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                // When bengaliSelection had 10 or more characters, the OD ids were already added above
                // under the Odiya_Bengali names. These entries map the OD_Bengali names to the
                // same ids.
                distNames = getResources().getStringArray(R.array.district_array_OD_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_OD);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                distNames = getResources().getStringArray(R.array.district_array_KN_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_KN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                distNames = getResources().getStringArray(R.array.district_array_MR_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_MR);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
                distNames = getResources().getStringArray(R.array.district_array_GU_Bengali);
                distIds = getResources().getStringArray(R.array.district_id_GU);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }else if(languageDisplayName.matches("^Oriya*") || (languageDisplayName.matches("^oriya*"))|| (languageDisplayName.matches("Odia"))){
            // Oriya or Odia display: OD first from the plain array, then TN, AP, KL, BN, KN, MR
            // and GU from the Odiya arrays. "Odia" must match the whole name exactly.
            distNames = getResources().getStringArray(R.array.district_array_OD);
            distIds = getResources().getStringArray(R.array.district_id_OD);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_TN_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_TN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_AP_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_AP);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_KL);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_BN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_KN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_MR);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU_Odiya);
            distIds = getResources().getStringArray(R.array.district_id_GU);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }else if(languageDisplayName.matches("^Marathi*") || (languageDisplayName.matches("^marathi*"))){
            // In the Marathi branch the MR districts lead, then TN, AP, KL, BN, OD, KN and GU from
            // the Marathi arrays.
            distNames = getResources().getStringArray(R.array.district_array_MR);
            distIds = getResources().getStringArray(R.array.district_id_MR);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_TN_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_TN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_AP_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_AP);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_KL);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_BN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_OD_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_OD);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_KN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU_Marathi);
            distIds = getResources().getStringArray(R.array.district_id_GU);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }else if(languageDisplayName.matches("^Kannada*") || (languageDisplayName.matches("^kannada*"))){
            // Kannada display: KN first from the plain array, then TN, AP, KL, BN, OD, MR and GU
            // from the Kannada arrays.
            distNames = getResources().getStringArray(R.array.district_array_KN);
            distIds = getResources().getStringArray(R.array.district_id_KN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_TN_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_TN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_AP_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_AP);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_KL);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_BN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_OD_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_OD);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_MR);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_GU_Kannada);
            distIds = getResources().getStringArray(R.array.district_id_GU);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }
        else if(languageDisplayName.matches("^Gujarati*") || (languageDisplayName.matches("^gujarati*"))){
            // In the Gujarati branch the GU districts lead. TN, AP, KL, BN, OD, MR and KN follow,
            // in that order.
            distNames = getResources().getStringArray(R.array.district_array_GU);
            distIds = getResources().getStringArray(R.array.district_id_GU);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_TN_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_TN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_AP_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_AP);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KL_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_KL);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_BN_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_BN);


            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_OD_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_OD);


            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_MR_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_MR);


            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
            distNames = getResources().getStringArray(R.array.district_array_KN_Gujarati);
            distIds = getResources().getStringArray(R.array.district_id_KN);

            for (int j = 1; j < distNames.length; j++) {

                utilDistrictArray.add(distNames[j]);
                utilDistrictIdArray.add(distIds[j]);
            }
        }

        // Names and ids pair by position. A repeated name overwrites the earlier one, so the last
        // id wins. A language that matches no branch leaves the map empty, and later lookups
        // return null.
        for(int k=0;k<utilDistrictArray.size();k++)

            districtIdByName.put(utilDistrictArray.get(k), utilDistrictIdArray.get(k));
    }

	/**
	 * Second setup step after initViews. It only binds the spinners, which need the views and
	 * district map that initViews prepared.
	 */
	public void initialize() {
		setupSpinners();

	}

	/**
	 * Binds every view, resets the static collections, loads the district map, reads the unit
	 * choice and creates the network and storage helpers. It runs in onCreate before initialize
	 * and must finish before any spinner callback.
	 */
	public void initViews() {
		// Created here so onPause always has a list to append to.
		durationParts = new ArrayList<Integer>();
		analytics = FirebaseAnalytics.getInstance(this);
		actionButton = (ImageButton) findViewById(R.id.button);
		nextButton = (ImageButton) findViewById(R.id.convertSpeed);
		heightLabel = (TextView) findViewById(R.id.height_tilte);
		distanceLabel1 = (TextView) findViewById(R.id.distnceTitle);
		distanceLabel2 = (TextView) findViewById(R.id.distnceTitle2);
		distanceLabel3 = (TextView) findViewById(R.id.distnceTitle3);
		distanceHint = (TextView) findViewById(R.id.distnceTitle4);
		speedLabel = (TextView) findViewById(R.id.speed_tilte);
		currentSpeedLabel = (TextView) findViewById(R.id.speed_tilte2);
		surfaceTempLabel = (TextView) findViewById(R.id.temperature_tilte);
		waveData1 = (TextView) findViewById(R.id.data_1);
		waveData2 = (TextView) findViewById(R.id.data_2);
		waveData3 = (TextView) findViewById(R.id.data_3);
		waveDir1 = (TextView) findViewById(R.id.dir_1);
		waveDir2 = (TextView) findViewById(R.id.dir_2);
		waveDir3 = (TextView) findViewById(R.id.dir_3);
		windData1 = (TextView) findViewById(R.id.data_1_wind);
		windData2 = (TextView) findViewById(R.id.data_2_wind);
		windData3 = (TextView) findViewById(R.id.data_3_wind);
		windDir1 = (TextView) findViewById(R.id.dir_1_wind);
		windDir2 = (TextView) findViewById(R.id.dir_2_wind);
		windDir3 = (TextView) findViewById(R.id.dir_3_wind);
		currentData1 = (TextView) findViewById(R.id.data_1_water_current);
		currentData2 = (TextView) findViewById(R.id.data_2_water_current);
		currentData3 = (TextView) findViewById(R.id.data_3_water_current);
		currentDir1 = (TextView) findViewById(R.id.dir_1_water_current);
		currentDir2 = (TextView) findViewById(R.id.dir_2_water_current);
		currentDir3 = (TextView) findViewById(R.id.dir_3_water_current);
		sstTemp1 = (TextView) findViewById(R.id.temp_1_sst);
		sstTemp2 = (TextView) findViewById(R.id.temp_2_sst);
		sstTemp3 = (TextView) findViewById(R.id.temp_3_sst);
		FrameLayout stateFrame = (FrameLayout) findViewById(R.id.frame_state);
		sectorSpinner = (Spinner) findViewById(R.id.spinner_state);
		districtSpinner = (Spinner) findViewById(R.id.spinner_district);
		districtSpinner2 = (Spinner) findViewById(R.id.spinnerLandingCenterPfz);
		spinner = (Spinner) findViewById(R.id.spinner_date);
		timeSpinner = (Spinner) findViewById(R.id.spinner_time);
		sectorLabel = (TextView) findViewById(R.id.state_Title);
		districtLabel = (TextView) findViewById(R.id.district);
		// Created before loadDistricts runs further down, so that call has a map to write into.
		districtIdByName = new HashMap<String, String>();
		noDataText = (TextView) findViewById(R.id.noData);
		labelSecond = (TextView) findViewById(R.id.DistanceUnit);
		heightUnit = (TextView) findViewById(R.id.HightUnit);
		labelThird = (TextView) findViewById(R.id.SpeedUnit);
		labelFourth = (TextView) findViewById(R.id.SpeedWindUnit);
		labelFifth = (TextView) findViewById(R.id.TempUnit);
		labelSixth = (TextView) findViewById(R.id.directionWave);
		labelSeventh = (TextView) findViewById(R.id.directionWater);
		expandIconFirst = (ImageView) findViewById(R.id.wave_table);
		expandIconSecond = (ImageView) findViewById(R.id.wind_table);
		expandIconThird = (ImageView) findViewById(R.id.water_current_table);
		expandIconFourth = (ImageView) findViewById(R.id.sst_table);
		districtNames = new ArrayList<String>();
		districtIds = new ArrayList<String>();
		availableDates = new ArrayList<String>();
		waveTable = (TableLayout) findViewById(R.id.tableLayout1);
		windTable = (TableLayout) findViewById(R.id.tableLayout2);
		secondSectionTable = (TableLayout) findViewById(R.id.tableLayout3);
		secondSectionDetail = (TableLayout) findViewById(R.id.tableLayout4);
		// All tables and frames start hidden until a lookup fills them.
		waveTable.setVisibility(View.GONE);
		windTable.setVisibility(View.GONE);
		secondSectionTable.setVisibility(View.GONE);
		secondSectionDetail.setVisibility(View.GONE);
		// Starts empty for every new instance; getAvailableDistricts later replaces it from the
		// file.
		forecastData = new HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>>();
		cachedValues = new Hashtable<String, String>();
		cachedLabels = new Hashtable<String, String>();
		firstFrame = (FrameLayout) findViewById(R.id.frame_wave_table);
		secondFrame = (FrameLayout) findViewById(R.id.frame_wind_table);
		waterCurrentPanel = (FrameLayout) findViewById(R.id.frame_water_current_table);
		districtPanel = (FrameLayout) findViewById(R.id.frame_sst_table);
		firstFrame.setVisibility(View.GONE);
		secondFrame.setVisibility(View.GONE);
		waterCurrentPanel.setVisibility(View.GONE);
		districtPanel.setVisibility(View.GONE);
		distanceValues = new ArrayList<String>();
		englishCenters = new ArrayList<String>();
		contentLayout = (RelativeLayout) findViewById(R.id.osfScreen);
		// Needs the language from MainMenuScreen and the district map created above.
		loadDistricts();
		// Reads the stored unit choice. If the profile file has fewer than eight lines this
		// throws, and onCreate's catch then skips initialize.
		unitSystem = getTypeOfUser();
		// Only "Cms", in any letter case, changes the current speed caption and sets isCmsUnits.
		if (unitSystem.equalsIgnoreCase("Cms")) {
			labelThird.setText(getString(R.string.water_current_unit1));
			isCmsUnits = true;
		} else {
			isCmsUnits = false;
		}
		// ServiceLocator supplies the Retrofit instance; every request here goes through this one
		// service.
		apiService = ServiceLocator.getInstance().create(ApiService.class);
		// Local store used only for the audio help URL lookup.
		dataLoader = new AdvisoryRepository(this);
	}

	/**
	 * Back button handler from the layout, doing the same as onBackPressed: it logs the visit,
	 * sets SplashScreen.skipMainMenu, opens the OSF submenu and finishes.
	 */
	public void backScreen(View view) {
		try {
			logEntryAnalytics();
			// Set before the submenu starts, so the flag is in place when that screen reads it.
			SplashScreen.skipMainMenu = true;
			startActivity(new Intent(OSFDataDisplayScreen.this,
					OsfSubMenuScreen.class));
			finish();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

	/**
	 * Switches the water current unit between the two modes, shows a toast, and restarts this
	 * screen with its own intent so that initViews reads the choice afresh.
	 */
	public void convertData(View view) {
		try {
			Toast message;
			// isCmsUnits reflects the choice read when this instance was created.
			if (isCmsUnits) {
				SettingScreen.waterCurrentInCms = true;
				SettingScreen.saveWaterCurrentUnit(false);
				message = Toast.makeText(this, R.string.convertedtoCms, Toast.LENGTH_SHORT);
			} else {
				SettingScreen.waterCurrentInCms = false;
				SettingScreen.saveWaterCurrentUnit(true);
				message = Toast.makeText(this, R.string.convertedtoNms,Toast.LENGTH_SHORT);
			}
			message.show();
			Intent intent = getIntent();
			System.out.println("refershing activity........... "+intent);
			// finish followed by startActivity with the same intent recreates the screen; the new
			// initViews resets the static forecast map.
			finish();
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layout click handler for the SST header. A visible table collapses; a hidden one opens
	 * together with the other three tables, with all four icons showing minus.
	 */
	public void displaySSTTable(View view) {
		if (secondSectionDetail.getVisibility() == View.VISIBLE) {
			secondSectionDetail.setVisibility(View.GONE);
			expandIconFourth.setImageResource(R.mipmap.plus);
		} else {
			waveTable.setVisibility(View.VISIBLE);
			expandIconFirst.setImageResource(R.mipmap.minus);
			windTable.setVisibility(View.VISIBLE);
			expandIconSecond.setImageResource(R.mipmap.minus);
			secondSectionTable.setVisibility(View.VISIBLE);
			expandIconThird.setImageResource(R.mipmap.minus);
			secondSectionDetail.setVisibility(View.VISIBLE);
			secondSectionDetail.requestFocus();
			expandIconFourth.setImageResource(R.mipmap.minus);
		}
		// The icon gets its listener only here, so taps on the icon do nothing until the header
		// has been clicked once. Each call replaces the listener with an identical one.
		expandIconFourth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Icon tap: reopening shows all four tables, while collapsing hides only the SST
				// table.
				if (secondSectionDetail.getVisibility() == View.GONE) {
					expandIconFourth.setImageResource(R.mipmap.minus);
					secondSectionDetail.setVisibility(View.VISIBLE);
					waveTable.setVisibility(View.VISIBLE);
					expandIconFirst.setImageResource(R.mipmap.minus);
					windTable.setVisibility(View.VISIBLE);
					expandIconSecond.setImageResource(R.mipmap.minus);
					secondSectionTable.setVisibility(View.VISIBLE);
					expandIconThird.setImageResource(R.mipmap.minus);
				} else {
					expandIconFourth.setImageResource(R.mipmap.plus);
					secondSectionDetail.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Water current header: collapse when visible, otherwise open all four tables and focus this
	 * one.
	 */
	public void displayWaterCurrentTable(View view) {
		if (secondSectionTable.getVisibility() == View.VISIBLE) {
			secondSectionTable.setVisibility(View.GONE);
			expandIconThird.setImageResource(R.mipmap.plus);
		} else {
			waveTable.setVisibility(View.VISIBLE);
			windTable.setVisibility(View.VISIBLE);
			expandIconFirst.setImageResource(R.mipmap.minus);
			expandIconSecond.setImageResource(R.mipmap.minus);
			secondSectionTable.setVisibility(View.VISIBLE);
			secondSectionTable.requestFocus();
			secondSectionDetail.setVisibility(View.VISIBLE);
			expandIconFourth.setImageResource(R.mipmap.minus);
			expandIconThird.setImageResource(R.mipmap.minus);
		}
		// This icon's listener is installed on the first header click and replaced on each later
		// one.
		expandIconThird.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (secondSectionTable.getVisibility() == View.GONE) {
					expandIconThird.setImageResource(R.mipmap.minus);
					secondSectionTable.setVisibility(View.VISIBLE);
					waveTable.setVisibility(View.VISIBLE);
					windTable.setVisibility(View.VISIBLE);
					expandIconFirst.setImageResource(R.mipmap.minus);
					expandIconSecond.setImageResource(R.mipmap.minus);
					secondSectionDetail.setVisibility(View.VISIBLE);
					expandIconFourth.setImageResource(R.mipmap.minus);
				} else {
					expandIconThird.setImageResource(R.mipmap.plus);
					secondSectionTable.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Wave header: same toggle rule, focusing the wave table when it opens.
	 */
	public void displayWaveForecastTable(View view) {
		if (waveTable.getVisibility() == View.VISIBLE) {
			waveTable.setVisibility(View.GONE);
			expandIconFirst.setImageResource(R.mipmap.plus);
		} else {
			waveTable.setVisibility(View.VISIBLE);
			waveTable.requestFocus();
			windTable.setVisibility(View.VISIBLE);
			expandIconSecond.setImageResource(R.mipmap.minus);
			secondSectionTable.setVisibility(View.VISIBLE);
			expandIconThird.setImageResource(R.mipmap.minus);
			secondSectionDetail.setVisibility(View.VISIBLE);
			expandIconFourth.setImageResource(R.mipmap.minus);
			expandIconFirst.setImageResource(R.mipmap.minus);
		}
		// Wave icon listener, installed by the header handler; reopening opens all four tables.
		expandIconFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (waveTable.getVisibility() == View.GONE) {
					waveTable.setVisibility(View.VISIBLE);
					expandIconFirst.setImageResource(R.mipmap.minus);
					windTable.setVisibility(View.VISIBLE);
					expandIconSecond.setImageResource(R.mipmap.minus);
					secondSectionTable.setVisibility(View.VISIBLE);
					expandIconThird.setImageResource(R.mipmap.minus);
					secondSectionDetail.setVisibility(View.VISIBLE);
					expandIconFourth.setImageResource(R.mipmap.minus);
				} else {
					expandIconFirst.setImageResource(R.mipmap.plus);
					waveTable.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Wind header: same toggle rule, focusing the wind table when it opens.
	 */
	public void displayWindTable(View view) {
		if (windTable.getVisibility() == View.VISIBLE) {
			windTable.setVisibility(View.GONE);
			expandIconSecond.setImageResource(R.mipmap.plus);
		} else {
			waveTable.setVisibility(View.VISIBLE);
			expandIconFirst.setImageResource(R.mipmap.minus);
			windTable.setVisibility(View.VISIBLE);
			windTable.requestFocus();
			secondSectionTable.setVisibility(View.VISIBLE);
			expandIconThird.setImageResource(R.mipmap.minus);
			secondSectionDetail.setVisibility(View.VISIBLE);
			expandIconFourth.setImageResource(R.mipmap.minus);
			expandIconSecond.setImageResource(R.mipmap.minus);
		}
		// Wind icon listener, installed by the header handler.
		expandIconSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (windTable.getVisibility() == View.GONE) {
					expandIconSecond.setImageResource(R.mipmap.minus);
					windTable.setVisibility(View.VISIBLE);
					waveTable.setVisibility(View.VISIBLE);
					expandIconFirst.setImageResource(R.mipmap.minus);
					secondSectionTable.setVisibility(View.VISIBLE);
					expandIconThird.setImageResource(R.mipmap.minus);
					secondSectionDetail.setVisibility(View.VISIBLE);
					expandIconFourth.setImageResource(R.mipmap.minus);
				} else {
					expandIconSecond.setImageResource(R.mipmap.plus);
					windTable.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Opens the animated map screen and finishes this one.
	 */
	public void mapScreen(View view) {
		try {
			Intent mapScreen = new Intent(OSFDataDisplayScreen.this,
					ActivityGifAnimation.class);
			startActivity(mapScreen);
			finish();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

	/**
	 * Overrides back without calling super. It logs the visit, sets skipMainMenu and opens the OSF
	 * submenu before finishing.
	 */
	@Override
	public void onBackPressed() {
		try {
			logEntryAnalytics();
			SplashScreen.skipMainMenu = true;
			startActivity(new Intent(OSFDataDisplayScreen.this,
					OsfSubMenuScreen.class));
			finish();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

	/**
	 * Cancel callback registered in showLoadingDialog; it dismisses the HUD stored there.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		progressDialog.dismiss();
	}

	/**
	 * Sets the layout and the custom action bar title, then runs initViews and initialize. A
	 * failure in either is logged, and the steps after it do not run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ofs_data);

		// Expects the theme to supply an action bar; getSupportActionBar returns null otherwise.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		AppCompatTextView titleTextView = (AppCompatTextView) findViewById(R.id.tvTitle);
		titleTextView.setText(R.string.ofs_data_title);
		// Slide-in transition for entering this screen.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		try {
			initViews();
			initialize();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

	/**
	 * Inflates the SOS and help menu. The audio help item is shown only when audioHelpEnabled is
	 * true and MainMenuScreen.stateId is 1, 2, 3 or 1467; otherwise it keeps the visibility set in
	 * the menu resource.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_sos_help, menu);
		int stateENG = MainMenuScreen.stateId;
		if ((stateENG == 1 && audioHelpEnabled)
				|| (stateENG == 2 && audioHelpEnabled)
				|| (stateENG == 3 && audioHelpEnabled)
				|| (stateENG == 1467 && audioHelpEnabled)) {
			menu.findItem(R.id.action_help_audio).setVisible(true);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		try {
			// Usage is reported before the framework teardown.
			reportOsfUsage();
			super.onDestroy();
			Logger.debug(TAG, "OFS_data::onDestroy");
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

    // Fills the dependent spinners as state, district, landing centre, date and time are picked,
    // and loads the forecast tables once all of them are chosen.
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        try {
            Logger.debug(TAG, "onItemSelected");
            // Re-read on every callback so that preselections follow the latest MainMenuScreen
            // values.
            regionName = MainMenuScreen.getDistrictName();
            savedDistrict = MainMenuScreen.getCoastName();
            String str = MainMenuScreen.getLanguageDisplayName();
            MainMenuScreen.getLanguageDisplayName();

            String[] districtArray = null;
            // All five spinners share this listener, and the view id picks the branch.
            Spinner spin = (Spinner) parent;
            if (spin.getId() == R.id.spinner_state) {
                Logger.debug(TAG, "onItemSelected:spinner1");
                parent.getItemAtPosition(pos);
                // selectedSector keeps the displayed value, while sectorName may be rewritten just
                // below.
                sectorName = selectedSector = parent.getItemAtPosition(pos).toString();
                String selectString = context.getString(R.string.select_sector);
                // TN_PC counts as the TN_ID entry in the comparisons that follow.
                if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_PC))) {
                    sectorName = context.getString(R.string.TN_ID);
                }
                // A real sector sets regionCode and the district array; the prompt entry goes to
                // the reset branch.
                if (!sectorName.equals(selectString)) {
                    // English display: one sector per state, each with its own code and English
                    // array.
                    if (str.matches("^English*") || str.matches("^english*")) {
                        if (sectorName.equalsIgnoreCase(context.getString(R.string.AP))) {
                            // The state's own district array is used only when Odisha was not chosen through
                            // Telugu (teluguSelection null or shorter than 10 characters). A value of 10 or more
                            // characters switches to the combined Odiya array, and
                            // regionCode becomes 612.
                            if (MainMenuScreen.teluguSelection == null || MainMenuScreen.teluguSelection.length() < 10) {
                                regionCode = 1;
                                districtArray = getResources().getStringArray(R.array.district_array_AP);

                                Logger.debug(TAG, "selected tamil" + districtArray);

                            }
                            else{
                                regionCode = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                            }

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN))) {
                            Logger.debug(TAG, "selected tamil" + sectorName);
                            regionCode = 2;
                            districtArray = getResources().getStringArray(R.array.district_array_TN);

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL))) {
                            regionCode = 3;
                            districtArray = getResources().getStringArray(R.array.district_array_KL);

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN))) {
                            // Same rule as AP on bengaliSelection. A short or missing value gives the
                            // Bengal array with 394, and a value of 10 or more characters gives
                            // the combined Odiya_Bengali array with 612.
                            if (MainMenuScreen.bengaliSelection == null || MainMenuScreen.bengaliSelection.length() < 10) {
                                regionCode = 394;
                                districtArray = getResources().getStringArray(R.array.district_array_BN);
                            } else{
                                regionCode = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                            }

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD))) {
                            regionCode = 612;
                            districtArray = getResources().getStringArray(R.array.district_array_OD);

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR))) {
                            regionCode = 1183;
                            districtArray = getResources().getStringArray(R.array.district_array_MR);

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN))) {
                            regionCode = 1467;
                            districtArray = getResources().getStringArray(R.array.district_array_KN);

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR))) {
                            regionCode = 1636;
                            districtArray = getResources().getStringArray(R.array.district_array_GU);

                        }else if (sectorName.equalsIgnoreCase(context.getString(R.string.GO))) {

                            regionCode = 2922;
                            districtArray = getResources().getStringArray(R.array.district_array_Goa);
                        }

                        // Choosing a district becomes possible once a sector is chosen.
                        districtSpinner.setEnabled(true);
                    } else {

                        // Within Telugu, every sector goes to the combined Odiya_Telugu array when
                        // teluguSelection has 10 or more characters, whatever state was picked.
                        if (str.matches("^Telugu*") || str.matches("^telugu*")) {

                            // Telugu display: while teluguSelection is short, every sector sets
                            // regionCode 1 with its Telugu array.
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.AP))) {
                                if (MainMenuScreen.teluguSelection == null || MainMenuScreen.teluguSelection.length() < 10) {
                                    regionCode = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_AP);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_TN))) {
                                if (MainMenuScreen.teluguSelection == null || MainMenuScreen.teluguSelection.length() < 10) {
                                    regionCode = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_TN_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_KL))) {
                                if (MainMenuScreen.teluguSelection == null || MainMenuScreen.teluguSelection.length() < 10) {
                                    regionCode = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_KL_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_BN))) {
                                if (MainMenuScreen.teluguSelection == null || MainMenuScreen.teluguSelection.length() < 10) {
                                    regionCode = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_BN_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_OD))) {
                                if (MainMenuScreen.teluguSelection == null || MainMenuScreen.teluguSelection.length() < 10) {
                                    regionCode = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_OD_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_MR))) {

                                if (MainMenuScreen.teluguSelection == null || MainMenuScreen.teluguSelection.length() < 10) {
                                    regionCode = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_MR_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_KN))) {

                                if (MainMenuScreen.teluguSelection == null || MainMenuScreen.teluguSelection.length() < 10) {
                                    regionCode = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_KN_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_GR))) {

                                if (MainMenuScreen.teluguSelection == null || MainMenuScreen.teluguSelection.length() < 10) {
                                    regionCode = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_GU_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            }


                        } else if (str.matches("^Tamil*") || str.matches("^tamil*")
                        ) {
                            // Tamil display: every listed sector sets regionCode 2; only the array
                            // changes.
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.TN))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                regionCode = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_TN);

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_AP))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                regionCode = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_AP_Tamil);

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_KL))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                regionCode = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_KL_Tamil);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_BN))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                regionCode = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_BN_Tamil);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_OD))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                regionCode = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_OD_Tamil);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_MR))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                regionCode = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_MR_Tamil);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_KN))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                regionCode = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_KN_Tamil);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_GR))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                regionCode = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_GU_Tamil);
                            }
                        } else if (str.matches("^Malayalam*") || str.matches("^malayalam*")
                        ) {
                            // Malayalam display: every listed sector sets regionCode 3.
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.KL))) {
                                regionCode = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_KL);

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_AP))) {

                                regionCode = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_AP_Malayalam);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_TN))) {

                                regionCode = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_TN_Malayalam);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_BN))) {

                                regionCode = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_BN_Malayalam);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_OD))) {

                                regionCode = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_OD_Malayalam);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_MR))) {

                                regionCode = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_MR_Malayalam);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_KN))) {

                                regionCode = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_KN_Malayalam);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_GR))) {

                                regionCode = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_GU_Malayalam);
                            }


                        } else if (str.matches("^Bengali*") || str.matches("^bengali*") || str.matches("Bangla")) {
                            // Bengali display: 394 with the sector's Bengali array, or 612 with
                            // the combined array once bengaliSelection reaches 10 characters.
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.BN))) {

                                if (MainMenuScreen.bengaliSelection == null || MainMenuScreen.bengaliSelection.length() < 10) {
                                    regionCode = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_BN);
                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_TN))) {
                                if (MainMenuScreen.bengaliSelection == null || MainMenuScreen.bengaliSelection.length() < 10) {
                                    regionCode = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_TN_Bengali);
                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_AP))) {
                                if (MainMenuScreen.bengaliSelection == null || MainMenuScreen.bengaliSelection.length() < 10) {
                                    regionCode = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_AP_Bengali);
                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_KL))) {
                                if (MainMenuScreen.bengaliSelection == null || MainMenuScreen.bengaliSelection.length() < 10) {
                                    regionCode = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_KL_Bengali);
                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_OD))) {
                                if (MainMenuScreen.bengaliSelection == null || MainMenuScreen.bengaliSelection.length() < 10) {
                                    regionCode = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_OD_Bengali);
                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_MR))) {
                                if (MainMenuScreen.bengaliSelection == null || MainMenuScreen.bengaliSelection.length() < 10) {
                                    regionCode = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_MR_Bengali);
                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_KN))) {
                                if (MainMenuScreen.bengaliSelection == null || MainMenuScreen.bengaliSelection.length() < 10) {
                                    regionCode = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_KN_Bengali);
                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_GR))) {
                                if (MainMenuScreen.bengaliSelection == null || MainMenuScreen.bengaliSelection.length() < 10) {
                                    regionCode = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_GU_Bengali);
                                }
                                else{
                                    regionCode = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            }
                        } else if (str.matches("^Oriya*") || str.matches("^oriya*") || str.matches("Odia")) {
                            // Oriya display: every listed sector sets regionCode 612.
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.OD))) {
                                regionCode = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_OD);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_TN))) {
                                regionCode = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_TN_Odiya);

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_AP))) {
                                regionCode = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_AP_Odiya);

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_KL))) {
                                regionCode = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_KL_Odiya);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_BN))) {
                                regionCode = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_BN_Odiya);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_MR))) {
                                regionCode = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_MR_Odiya);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_KN))) {
                                regionCode = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_KN_Odiya);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_GR))) {
                                regionCode = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_GU_Odiya);
                            }
                        } else if (str.matches("^Marathi*") || str.matches("^marathi*")
                        ) {
                            // Marathi display: every listed sector sets regionCode 1183.
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.MR))) {
                                regionCode = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_MR);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_TN))) {
                                regionCode = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_TN_Marathi);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_AP))) {
                                regionCode = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_AP_Marathi);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_KL))) {
                                regionCode = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_KL_Marathi);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_BN))) {
                                regionCode = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_BN_Marathi);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_OD))) {
                                regionCode = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_OD_Marathi);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_KN))) {
                                regionCode = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_KN_Marathi);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_GR))) {
                                regionCode = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_GU_Marathi);
                            }
                        } else if (str.matches("^Kannada*") || str.matches("^kannada*")
                        ) {
                            // Kannada display: every listed sector sets regionCode 1467.
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.KN))) {
                                regionCode = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_KN);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_TN))) {
                                regionCode = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_TN_Kannada);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_AP))) {
                                regionCode = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_AP_Kannada);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_KL))) {
                                regionCode = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_KL_Kannada);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_BN))) {
                                regionCode = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_BN_Kannada);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_OD))) {
                                regionCode = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_OD_Kannada);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_MR))) {
                                regionCode = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_MR_Kannada);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_GR))) {
                                regionCode = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_GU_Kannada);
                            }
                        } else if (str.matches("^Gujarati*") || str.matches("^gujarati*")
                        ) {
                            // Unlike the other languages, this branch sets a different
                            // regionCode for each target state. Each value matches
                            // the English branch for the same state, for example GR_TN gives 2
                            // like TN and GR_BN gives 394 like BN. The other languages keep one
                            // value for every sector they list.
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.GR))) {
                                regionCode = 1636;
                                districtArray = getResources().getStringArray(R.array.district_array_GU);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_TN))) {
                                regionCode = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_TN_Gujarati);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_AP))) {
                                regionCode = 1;
                                districtArray = getResources().getStringArray(R.array.district_array_AP_Gujarati);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_KL))) {
                                regionCode = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_KL_Gujarati);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_BN))) {
                                regionCode = 394;
                                districtArray = getResources().getStringArray(R.array.district_array_BN_Gujarati);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_OD))) {
                                regionCode = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_OD_Gujarati);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_MR))) {
                                regionCode = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_MR_Gujarati);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_KN))) {
                                regionCode = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_KN_Gujarati);
                            }
                        }

                        // A sector that matched no branch leaves districtArray null, and building
                        // the adapter below then throws NullPointerException. The outer catch logs
                        // it, and the district spinner keeps its old items.
                        districtSpinner.setEnabled(true);
                    }

                } else {
                    // Sector prompt: drop every list and the date, hide the tables, and rebind the
                    // dependent spinners to empty lists, disabled.
                    districtArray = new String[0];
                    centerNames = new ArrayList<>();
                    alternateNames = new ArrayList<>();
                    availableDates = new ArrayList<>();
                    selectedDate = null;
                    noDataText.setVisibility(View.GONE);
                    hideAllViews(selectedLandingCenter);
                    if (str.matches("^English*") || str.matches("^english*")
                    ) {
                        // The English and non-English paths differ only in the list they bind:
                        // centerNames here, alternateNames below. Both lists were just replaced with
                        // empty ones.
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, centerNames);
                        adapter.setDropDownViewResource(R.layout.custom_spinner);
                        System.out.println("coast " + savedDistrict);
                        // The saved coast's position in an empty list is -1.
                        int p = adapter.getPosition(savedDistrict);
                        districtSpinner2.setAdapter(adapter);

                        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, availableDates);
                        adapter1.setDropDownViewResource(R.layout.custom_spinner);

                        spinner.setAdapter(adapter1);

                        districtSpinner2.setSelection(p);
                        districtSpinner2.setOnItemSelectedListener(this);

                        districtSpinner2.setEnabled(false);
                        districtSpinner.setEnabled(false);
                        spinner.setEnabled(false);

                    } else {
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, alternateNames);
                        adapter.setDropDownViewResource(R.layout.custom_spinner);
                        int p = adapter.getPosition(savedDistrict);

                        districtSpinner2.setAdapter(adapter);
                        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, availableDates);
                        adapter1.setDropDownViewResource(R.layout.custom_spinner);

                        spinner.setAdapter(adapter1);
                        districtSpinner2.setSelection(p);
                        districtSpinner2.setOnItemSelectedListener(this);

                        districtSpinner2.setEnabled(false);
                        districtSpinner.setEnabled(false);
                        spinner.setEnabled(false);
                    }

                }

                // Binds the district list for the chosen sector, preselecting MainMenuScreen's
                // district; the position is -1 when that name is not in the array.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, districtArray);
                adapter.setDropDownViewResource(R.layout.custom_spinner);
                int p = adapter.getPosition(regionName);

                districtSpinner.setAdapter(adapter);
                // The new selection reaches the spinner_district branch once the spinner lays out.
                districtSpinner.setSelection(p);
                districtSpinner.setOnItemSelectedListener(this);
            } else if (spin.getId() == R.id.spinner_district) {

                Logger.debug(TAG, "onItemSelected:spinner2");
                // The date goes back to its first entry whenever the district changes.
                spinner.setSelection(0);
                int p = 0;
                parent.getItemAtPosition(pos);
                selectedDistrict = parent.getItemAtPosition(pos).toString();
                Logger.debug(TAG, "District :" + districtLabel);
                String selectStrnig = context.getString(R.string.select1);
                // District prompt: hide everything and disable the landing centre and date
                // spinners with empty lists.
                if (selectedDistrict.equals(selectStrnig)) {
                    hideAllViews(selectedLandingCenter);
                    noDataText.setVisibility(View.GONE);
                    districtNames = new ArrayList<>();
                    districtIds = new ArrayList<>();
                    availableDates = new ArrayList<>();
                    selectedDate = null;
                    ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, R.layout.multiline_spinner_dropdown_item, districtNames);
                    adapter1.setDropDownViewResource(R.layout.custom_spinner);
                    districtSpinner2.setEnabled(false);
                    districtSpinner2.setAdapter(adapter1);

                    // adapter1 wraps the just-emptied districtNames, so with a saved coast the
                    // position is -1; without one, the district position is reused.
                    if (!savedDistrict.equals("")) {
                        p = adapter1.getPosition(selectedLandingCenter);
                    } else {
                        p = pos;
                    }
                    districtSpinner2.setSelection(p);
                    districtSpinner2.setOnItemSelectedListener(this);


                    ArrayAdapter<String> adapter2 = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, availableDates);
                    adapter2.setDropDownViewResource(R.layout.custom_spinner);

                    spinner.setAdapter(adapter2);
                    spinner.setEnabled(false);

                } else {
                    districtSpinner2.setEnabled(true);

                    // Null when the name is not in the map built by loadDistricts.
                    districtId = districtIdByName.get(selectedDistrict);
                    System.out.println("District Id " + districtId);
                    // Reloads forecastData from the file and sets allSlotsAvailable and
                    // districtMissing for this id.
                    getAvailableDistricts(districtId);

                    System.out.println("district available"+allSlotsAvailable);
                    // Today's four slots are not all cached, so fresh data is requested when the
                    // network is up. Without a network nothing is rebound, and the spinners keep
                    // their earlier lists.
                    if (!allSlotsAvailable) {
                        Logger.debug(TAG, "District position = " + pos + " District name= " + selectedDistrict);
                        if (ScreenDialogs.isNetworkAvailable(context)) {
                            requestPfzInfo();
                        }
                        districtSpinner2.setOnItemSelectedListener(this);
                    } else {
                        englishCenters = new ArrayList<>();
                        distanceValues = new ArrayList<>();
                        // On this path the lists are set to null rather than emptied. Any later
                        // reader of centerNames, alternateNames, englishCenters, distanceValues or
                        // availableDates must handle null until a district is loaded again.
                        if (districtMissing) {
                            centerNames = null;
                            alternateNames = null;
                            distanceValues = null;
                            englishCenters = null;
                            availableDates = null;
                            selectedDate = null;
                            hideAllViews(selectedLandingCenter);
                            districtSpinner2.setAdapter(null);
                            districtSpinner2.setEnabled(false);
                            spinner.setAdapter(null);
                            spinner.setEnabled(false);
                            timeSpinner.setEnabled(false);

                            networkDataMessage = context.getString(R.string.network_data_district);
                            showMessageDialog(context, networkDataMessage);
                        }
                        else {
                            ArrayAdapter<String> adapter1;

                            if (str.matches("^English*") || str.matches("^english*")
                            ) {
                                // loadStringList returns null when nothing was saved under this
                                // id.
                                englishCenters = loadStringList(districtId);
                                Log.d("English coast", "" + englishCenters);
                                adapter1 = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, englishCenters);
                                adapter1.setDropDownViewResource(R.layout.custom_spinner);

                                p = adapter1.getPosition(savedDistrict);
                            } else {
                                distanceValues = loadStringList(districtId);
                                Log.d("Regional coast", "" + distanceValues);
                                adapter1 = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, distanceValues);
                                adapter1.setDropDownViewResource(R.layout.custom_spinner);
                                p = adapter1.getPosition(savedDistrict);
                            }

                            // Selecting the saved coast hands over to the landing centre branch.
                            districtSpinner2.setAdapter(adapter1);
                            districtSpinner2.setSelection(p);
                            districtSpinner2.setOnItemSelectedListener(this);
                        }
                    }
                }
            } else if (spin.getId() == R.id.spinnerLandingCenterPfz) {
                // Landing centre branch: remember the centre and bind the date spinner to
                // availableDates.
                Logger.debug(TAG, "onItemSelected:spinner3");
                spinner.setSelection(0);
                int position = pos;

                selectedLandingCenter = parent.getItemAtPosition(position).toString();
                Logger.debug(TAG, "landing center position =" + position + "Landing center name= " + selectedLandingCenter);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, availableDates);
                adapter.setDropDownViewResource(R.layout.custom_spinner);
                spinner.setAdapter(adapter);
                spinner.setSelection(0);
                spinner.setEnabled(true);
                // The date spinner gets its listener here, so dates load tables only after a
                // centre is chosen.
                spinner.setOnItemSelectedListener(this);

            } else if (spin.getId() == R.id.spinner_date) {
                // Date branch: combine the date with the current slot, and load the four tables
                // when sector, district and centre are all chosen.
                Logger.debug(TAG, "onItemSelected:spinner4");
                selectedDate = parent.getItemAtPosition(pos).toString();
                Logger.debug(TAG, "Date :" + selectedDate);
                // With no slot chosen yet, the text ends in "null", which matches no stored key.
                dateTime = selectedDate + " " + selectedTime;
                String selectStrnig = context.getString(R.string.select_date);
                // An empty centre, the sector prompt or the district prompt hides everything.
                if (dateTime.equals(selectStrnig) || selectedLandingCenter.equals("") ||
                selectedSector.equals(context.getString(R.string.select_sector)) ||
                selectedDistrict.equals(context.getString(R.string.select_district))) {
                    hideAllViews(selectedLandingCenter);
                    noDataText.setVisibility(View.GONE);
                } else {
                    // Headers first, then the four tables; each table method sets its own flag.
                    applyLabelSpans();
                    System.out.println("Data to be sent " + districtId + selectedLandingCenter);
                    setWaveForecastTable(districtId, selectedLandingCenter, dateTime);
                    setWindDataTable(districtId, selectedLandingCenter, dateTime);
                    setWaterCurrentDataTable(districtId, selectedLandingCenter, dateTime);
                    setSstDataTable(districtId, selectedLandingCenter, dateTime);

                    // The table methods open their tables on success, so this collapse must come
                    // after them. isSecondSectionShown takes priority over audioHelpEnabled.
                    if (isSecondSectionShown) {
                        secondSectionTable.setVisibility(View.GONE);
                        expandIconThird.setImageResource(R.mipmap.plus);
                        secondSectionDetail.setVisibility(View.GONE);
                        expandIconFourth.setImageResource(R.mipmap.plus);
                    }
                    else if (audioHelpEnabled) {
                        waveTable.setVisibility(View.GONE);
                        expandIconFirst.setImageResource(R.mipmap.plus);
                        windTable.setVisibility(View.GONE);
                        expandIconSecond.setImageResource(R.mipmap.plus);
                    }
                    // All four lookups failed: hide everything and show the no-data text.
                    if (!hasDistrictData && !hasStateData && !dataLoaded && !hasSpeciesData) {
                        hideAllViews(selectedLandingCenter);
                        noDataText.setText(getString(R.string.no_data));
                        noDataText.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                        return;
                    }

                }
            } else if (spin.getId() == R.id.spinner_time) {
                // Time branch: same as the date branch, but with the slot just chosen.
                Logger.debug(TAG, "onItemSelected:spinner5");
                selectedTime = parent.getItemAtPosition(pos).toString();
                // If no date has been chosen yet, dateTime starts with "null", and the
                // empty-centre check below then hides the tables.
                dateTime = selectedDate + " " + selectedTime;
                Logger.debug(TAG, "Date :" + dateTime);
                String selectStrnig = context.getString(R.string.select_date);
                if (dateTime.equals(selectStrnig) || selectedLandingCenter.equals("") ||
                selectedSector.equals(context.getString(R.string.select_sector)) ||
                selectedDistrict.equals(context.getString(R.string.select_district))) {
                    hideAllViews(selectedLandingCenter);
                    noDataText.setVisibility(View.GONE);
                } else {
                    // Same load order as the date branch.
                    applyLabelSpans();
                    System.out.println("Data to be sent " + districtId + selectedLandingCenter);
                    setWaveForecastTable(districtId, selectedLandingCenter, dateTime);
                    setWindDataTable(districtId, selectedLandingCenter, dateTime);
                    setWaterCurrentDataTable(districtId, selectedLandingCenter, dateTime);
                    setSstDataTable(districtId, selectedLandingCenter, dateTime);

                    // Collapse after the loads, as in the date branch.
                    if (isSecondSectionShown) {
                        secondSectionTable.setVisibility(View.GONE);
                        expandIconThird.setImageResource(R.mipmap.plus);
                        secondSectionDetail.setVisibility(View.GONE);
                        expandIconFourth.setImageResource(R.mipmap.plus);
                    }
                    else if (audioHelpEnabled) {
                        waveTable.setVisibility(View.GONE);
                        expandIconFirst.setImageResource(R.mipmap.plus);
                        windTable.setVisibility(View.GONE);
                        expandIconSecond.setImageResource(R.mipmap.plus);
                    }
                    // No table found data: show the no-data text.
                    if (!hasDistrictData && !hasStateData && !dataLoaded && !hasSpeciesData) {
                        hideAllViews(selectedLandingCenter);
                        noDataText.setText(getString(R.string.no_data));
                        noDataText.setVisibility(View.VISIBLE);
                        actionButton.setVisibility(View.GONE);
                        nextButton.setVisibility(View.GONE);
                        return;
                    }

                }
            }


        } catch (Exception e) {
            // Any exception in a branch is printed, and the spinners keep whatever state was
            // reached.
            Logger.debug(TAG, "application crashed.................");
            e.printStackTrace();
        }

    }

    /**
     * Home goes through onBackPressed, SOS hands this activity to SosManager, and the help item
     * starts the audio help and reports it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                OSFDataDisplayScreen.this.onBackPressed();
                return true;

            case R.id.img_sos:
                SosManager handler = new SosManager(this, this);
                handler.onSosButtonTap();
                return true;

            case R.id.action_help_audio:
                try {
                    // fetchForecast starts the audio help, and the report follows straight after,
                    // whether or not audio plays.
                    fetchForecast();
                    reportAudioHelpUsage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }


    }

    @Override
    public void onPause() {
        try {

            // time spent on the screen since the last resume, in seconds
            pauseTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "pause time is............. " + pauseTime);
            // entryDate is set in onResume, which always comes before onPause. Milliseconds are
            // divided down to whole seconds, so 90,500 ms is recorded as 90.
            long difference = (pauseTime.getTime() - entryDate.getTime()) / 1000;
            // The list grows by one entry per pause, and the reporting methods pass the whole list
            // to TimeSpentTracker.
            durationParts.add((int) difference);


            super.onPause();
            Logger.debug(TAG, "OFS_data::onPause");

            // stop audio
            new AudioHelper();
            // Stops any audio help still playing when the screen leaves the foreground.
            AudioHelper.dismissPlayer(context);
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug(TAG, "OFS_data::onRestart");
    }

    @Override
    public void onResume() {
        try {

            // Marks the start of a visible stretch for the next onPause.
            entryDate = Calendar.getInstance().getTime();
            Logger.debug(TAG, "resume time is............. " + entryDate);

            super.onResume();
            Logger.debug(TAG, "OFS_data::onResume");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "OFS_data::onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "OFS_data::onStop");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Checks for a file in the media folder by its size. File.length is 0 for a missing file, so a
     * missing, empty or one-byte file counts as absent, and anything of two bytes or more counts
     * as present.
     */
    boolean fileExists(String fName) {

        boolean exists = true;

        // fName is resolved inside SavedPaths.mediaFilesDir.
        File file = new File(SavedPaths.mediaFilesDir, fName);

        if (file.length() > 1) {
            System.out.println("file already exists");
        } else
            exists = false;

        return exists;
    }

    /**
     * Chooses between playing the stored audio help clip and downloading it again, by comparing
     * the URL the server just sent with the one saved in the local store.
     */
    public void playOrDownloadAudio(String urlFromServer) {

        String fileName = audioFileName;
        String urlFromDb;
        Log.d("AUDIO_URL: ", "Server URL" + urlFromServer);
        try {

            // Only SQLiteException is caught here; it sets the stored URL to empty, which leads to
            // a download.
            urlFromDb = dataLoader.findByCategory(fileName).getUrl();

        } catch (SQLiteException e) {
            Log.d(TAG, "no url in db");
            urlFromDb = "";
        }

        Log.d("AUDIO_URL: ", "Server URL" + urlFromServer);
        Log.d("AUDIO_URL: ", "Database URL" + urlFromDb);

        if (!(urlFromDb != null && urlFromDb != "null" && urlFromDb != "")) {
            // no url in db, download the file
            new AudioHelper().new DownloadTask(context).execute(urlFromServer, audioFileName);
        } else if (urlFromDb.equals(urlFromServer)) {
            // url from db == url from server, check file exists
            if (!fileExists(audioFileName)) {
                // download the file into the media folder
                new AudioHelper().new DownloadTask(context).execute(urlFromServer, audioFileName);
            } else {
                // file exists, play the file
                try {
                    new AudioHelper().playAudio(context, SavedPaths.mediaFilesDir + "/" + audioFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // url from db != url from server, download a new copy from server
            new AudioHelper().new DownloadTask(context).execute(urlFromServer, audioFileName);

        }
    }

    /**
     * Asks the audio help endpoint for the current region, with regionCode as the state id, and
     * picks the URL of the water current entry. The call is asynchronous, and the callback then
     * plays or downloads the clip.
     */
    public void fetchAudioHelp(){

        Call<String> call = apiService.request("http://api.fishery.example/portal/audio-help?state_id="+regionCode);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The body goes into cachedUrl, the same field the forecast requests use.
                cachedUrl = response.body();
                Log.d("Response: ", "> " + cachedUrl);
                Log.d("state id: ", "> " + regionCode);

                if (cachedUrl != null) {
                    try {
                        JSONObject jobj = new JSONObject(cachedUrl);
                        // Expects a top-level object whose "FFMAResponse" array holds objects each
                        // containing an "Audio help" object. Anything else throws JSONException,
                        // which is only printed.
                        ffmaResponses = jobj.getJSONArray("FFMAResponse");

                        // the last "Water current" entry gives the audio url
                        String urlFromServer = "";
                        for (int i = 0; i < ffmaResponses.length(); i++) {

                            JSONObject audioObject = ffmaResponses.getJSONObject(i).getJSONObject("Audio help");
                            // getString throws when "State" is missing, so every entry must carry
                            // that key.
                            audioObject.getString("State");
                            String hCatg = audioObject.getString("Help category");
                            if (hCatg.equals("Water current")) {
                                urlFromServer = audioObject.getString("Audio Advisory");
                            }
                            Log.d("Help URL: ", urlFromServer);
                        }
                        // Called even when no entry matched, in which case the server URL is
                        // empty.
                        playOrDownloadAudio(urlFromServer);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure nothing is played; the call is cancelled and the error logged.
                call.cancel();
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        });

    }

    /**
     * Reads back a list saved by saveStringList. Gson returns null for a null string, so a missing
     * key gives null rather than an empty list.
     */
    public ArrayList<String> loadStringList(String key) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String jsonString = prefs.getString(key, null);
        Gson gson = new Gson();
        // The TypeToken keeps the ArrayList<String> element type for Gson.
        return gson.fromJson(jsonString, new TypeToken<ArrayList<String>>() {
        }.getType());

    }

    /**
     * Captures the content layout, saves it as a JPEG in the screenshot folder, inserts it into
     * MediaStore and shares the resulting URI.
     */
    public void shareButton(View view) {

        try {
            Bitmap bitmap = ScreenshotUtils.captureView(contentLayout);

            // An empty VM policy turns off StrictMode's file URI exposure check, so the file URI
            // fallback below can be handed to other apps.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            if (bitmap != null) {
                File image = ScreenshotUtils.saveBitmap(bitmap, "screenshotosfScreen.jpg", ScreenshotUtils.getScreenshotDir(this));
                // insertImage returns a content URI string, or null if the insert fails, in which
                // case the saved file's URI is shared instead.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), image.getPath(), image.getName(), null);
                if (path == null) path = Uri.fromFile(image).toString();
                shareScreenshot(path);
            } else {
                // A null capture is only logged; nothing is shared.
                Log.d("Bimap is null", "error");
            }
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }

    }

    /**
     * Reads the serialized forecast file and collects the coasts, names and dates for the given
     * coast. Only centerNames and alternateNames are recreated here. districtIds,
     * availableDates, values and labels keep entries from earlier calls.
     */
    public void getAvailableDistricts(String coast) {

        Logger.debug(TAG, "getAvailableDistrict");
        // Both flags start false; the missing-file and exception paths leave them that way.
        allSlotsAvailable = false;
        districtMissing = false;
        centerNames = new ArrayList<String>();
        alternateNames = new ArrayList<String>();

        Date date = new Date();
        // Locale.ENGLISH keeps the digits and separators of the date text fixed.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // currentDate is also the date parseOsfResponse compares records against.
        currentDate = dateFormat.format(date.getTime());
        // Date.getTime() is in milliseconds, so dayOffsetMillis must be in milliseconds too, e.g.
        // 86,400,000 for one day ahead.
        nextDate = dateFormat.format(date.getTime() + dayOffsetMillis);

        // Fixed path inside the app's private files folder.
        File forecastFile = new File("/data/data/com.dalderia.ffma/files/OFSData", "ofsData.txt");
        System.out.println("File exists");
        // The file must exist and be longer than one byte.
        if ((forecastFile.exists()) && forecastFile.length() > 1) {

            String filepath = "/data/data/com.dalderia.ffma/files/OFSData" + "/" + "ofsData.txt";


            try (FileInputStream inStream = new FileInputStream(filepath);
                 ObjectInputStream objInputStream = new ObjectInputStream(inStream)) {
                // readObject replaces forecastData whole, dropping anything parsed in memory since
                // the last save. The cast is unchecked, so a file of another shape fails only when
                // its parts are used.
                forecastData = (HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>>)  objInputStream.readObject();

                Set<String> districtsKeys = forecastData.keySet();
                System.out.println(" District Id set: " + districtsKeys);

                // Tests the id against the printed key set rather than with containsKey.
                if (districtsKeys.toString().contains(coast)) {
                    for (String districtId : districtsKeys) {
                        // Each pass reads forecastData.get(coast), so the same coasts are walked
                        // once per district key in the file. The duplicate checks keep the name
                        // lists and availableDates from growing, but districtIds gains the ids
                        // again on each pass.
                        HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>> distId = forecastData.get(coast);
                        Set<CoastBean> coastKeys = distId.keySet();
                        System.out.println(" Lamding Center Set: " + coastKeys);
                        for (CoastBean marketBean : coastKeys) {
                            if (!coastFilter.contains(marketBean.getCoastId())) {

                                districtIds.add(marketBean.getCoastId());
                            }
                            if (!centerNames.toString().contains(marketBean.getCoastNameEnglish())) {
                                centerNames.add(marketBean.getCoastNameEnglish());
                            }
                            if (!alternateNames.toString().contains(marketBean.getCoastNameRegional())) {
                                alternateNames.add(marketBean.getCoastNameRegional());
                            }
                            cachedValues.put(marketBean.getCoastNameEnglish(), marketBean.getCoastId());
                            cachedLabels.put(marketBean.getCoastNameRegional(), marketBean.getCoastId());
                            TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> tmp = distId.get(marketBean);
                            Set<String> dates = tmp.keySet();
                            // Only coasts with data for today or tomorrow contribute dates, and
                            // each such coast then contributes all of its dates.
                            if (dates.toString().contains(currentDate) || dates.toString().contains(nextDate)) {
                                for (String date1 : dates) {
                                    if (!availableDates.toString().contains(date1)) {
                                        availableDates.add(date1);
                                    }

                                    if (currentDate.equalsIgnoreCase(date1)) {
                                        TreeMap<String, ArrayList<OsfDataBean>> times = tmp.get(date1);
                                        // Example: a map for today with "05:30", "11:30" and
                                        // "17:30" but no "23:30" leaves allSlotsAvailable false,
                                        // so the district selection asks the network.
                                        boolean all = times.containsKey("05:30") && times.containsKey("11:30") && times.containsKey("17:30") && times.containsKey("23:30");

                                        if (all) {
                                            // One complete coast is enough to set the flag for the
                                            // whole district.
                                            allSlotsAvailable = true;
                                        }
                                    }
                                }

                            }
                        }
                    }
                } else {
                    // The id is not in the file, so the district is marked missing.
                    // allSlotsAvailable is false as well, so the caller still tries the network
                    // when it can.
                    allSlotsAvailable = false;
                    districtMissing = true;
                    Logger.debug(TAG, " District does not exist " + "ofsData.txt");
                }


            } catch (Exception e) {
                // Read or cast failures are logged, and the flags keep the values set before the
                // failure.
                Logger.error(TAG, " Exception " + "ofsData.txt", e);
            }

        } else {
            allSlotsAvailable = false;
            // No cache file: the caller fetches from the network if it can.
            Logger.debug(TAG, " File does not exist " + "ofsData.txt");
        }

    }

    /**
     * Returns the four slot labels in a fixed order, the same for any date. As a side effect it
     * sets currentHour from the device clock.
     */
    @SuppressLint("SimpleDateFormat")
    public ArrayList<String> buildDateList() {
        ArrayList<String> timeParts = new ArrayList<>();
        ArrayList<String> eligTime2 = new ArrayList<>();
        ArrayList<String> eligTime = new ArrayList<>();
        Date today = new Date();
        SimpleDateFormat fmr = new SimpleDateFormat("dd/MM/yyyy hh a", Locale.ENGLISH);
        String fnl_time;

        try {
            fnl_time = fmr.format(today);
            System.out.println("curr date is.... " + fnl_time);
            // With Locale.ENGLISH the format gives "dd/MM/yyyy hh a": 10 date characters, a space,
            // the two-digit hour at 11–12, a space, and "AM"/"PM" from index 14. For hour "03" and
            // "PM", currentHour becomes 15.
            timeParts.add(fnl_time.substring(11, 13));
            timeParts.add(fnl_time.substring(14));
            // The hour text is parsed as an int, so "03" becomes 3.
            currentHour = Integer.parseInt(timeParts.get(0));
            System.out.println("time integer is...  " + currentHour);
            // convert to 24-hour clock
            if (currentHour != 12 && timeParts.get(1).equalsIgnoreCase("PM"))
                currentHour = currentHour + 12;
            if (currentHour == 12 && timeParts.get(1).equalsIgnoreCase("AM"))
                currentHour = 0;
            // i % 4 equals i for 0 to 3, so the labels come out as 06:00 AM, 12:00 PM, 06:00 PM
            // and 11:59 PM. That is the order setupSpinners assumes when it selects index 0 to 3.
            for (int i = 0; i < 4; ++i) {
                int mod = i % 4;
                switch (mod) {
                    case 0:
                        eligTime.add("06:00 AM");
                        break;
                    case 1:
                        eligTime.add("12:00 PM");
                        break;
                    case 2:
                        eligTime.add("06:00 PM");
                        break;
                    case 3:
                        eligTime.add("11:59 PM");
                        break;
                }

            }

            int hr = currentHour;

            // Copies into the returned list. If anything above throws, the result is empty or
            // partial and currentHour keeps its previous value.
            for (int k = 0; k < eligTime.size(); k++) {
                eligTime2.add(k, eligTime.get(k));
            }
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed.................");
            e.printStackTrace();
        }

        return eligTime2;
    }

    /**
     * Returns the eighth line of the saved profile file, which is the unit choice compared with
     * "Cms", or an empty string when FileLines returns null. A file with fewer than eight lines
     * throws ArrayIndexOutOfBoundsException to the caller.
     */
    String getTypeOfUser() {
        String[] contents = FileLines.readLinesFromFile("userchoice.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
        if (contents != null) return contents[7];

        return "";
    }

    /**
     * Hides all four sections, the shared captions and both buttons, and resets the icons to plus.
     * The no-data text is left for the caller to set.
     */
    void hideAllViews(String selectedItem) {
        firstFrame.setVisibility(View.GONE);
        secondFrame.setVisibility(View.GONE);
        waterCurrentPanel.setVisibility(View.GONE);
        districtPanel.setVisibility(View.GONE);
        windTable.setVisibility(View.GONE);
        waveTable.setVisibility(View.GONE);
        secondSectionTable.setVisibility(View.GONE);
        secondSectionDetail.setVisibility(View.GONE);
        labelSeventh.setVisibility(View.GONE);
        labelSecond.setVisibility(View.GONE);
        labelThird.setVisibility(View.GONE);
        heightUnit.setVisibility(View.GONE);
        labelFifth.setVisibility(View.GONE);
        labelFourth.setVisibility(View.GONE);
        labelSixth.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        expandIconFirst.setImageResource(R.mipmap.plus);
        expandIconSecond.setImageResource(R.mipmap.plus);
        expandIconThird.setImageResource(R.mipmap.plus);
        expandIconFourth.setImageResource(R.mipmap.plus);
    }

    /**
     * Starts FetchTask, whose onPreExecute shows the loading HUD. AsyncTask.execute must be called
     * from the main thread, which is where onItemSelected runs.
     */
    public void requestPfzInfo() {
        try {
            new FetchTask().execute();
            Logger.debug(TAG, " makePFZInfoRequest :Send message to worker thread ");
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }

    }

    /**
     * Parses the forecast response held in cachedUrl into one district's map plus the centre and
     * date lists, and stores that map in forecastData under districtId. It then dismisses the HUD
     * and calls populateDistricts and openDataView. An empty response array marks the district
     * missing instead. Records are grouped by coast and day; each day starts at its 05:30 record
     * and is stored at its 23:30 record.
     */
    public void parseOsfResponse() {
        // Centre lists are rebuilt for each response; availableDates is not cleared and keeps
        // dates from earlier loads.
        distanceValues = new ArrayList<String>();
        englishCenters = new ArrayList<String>();
        // Used at the end to drop repeated centre names. A HashSet keeps no order, so the spinner
        // order need not follow the response.
        HashSet<String> centersSet = new HashSet<String>();
        // Coast to date to slot map for this district, stored into forecastData at the end.
        HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>> map = new HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>();
        // A null body skips everything, including dismissing the HUD; both callers check for a
        // body before calling.
        if (cachedUrl != null) {
            try {
                JSONObject rootObject = new JSONObject(cachedUrl.toString());
                ffmaResponses = rootObject.getJSONArray("FFMAResponse");
                // An empty array stores an empty map for the district and sets districtMissing, so
                // populateDistricts shows the district message.
                if (ffmaResponses.length() < 1) {
                    districtMissing = true;
                    forecastData.put(
                            districtId,
                            new HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>());
                } else {
                    // Per-coast state carried across records: the current day's slot map, its
                    // coast, and a date map holding just that day. All three are created afresh at
                    // each 05:30 record.
                    TreeMap<String, ArrayList<OsfDataBean>> tmStrOsfData = null;
                    CoastBean beanCoastDetails = null;
                    TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> tmStrTmStrOsfData = null;
                    // a parse error stops the loop but keeps what was collected so far
                    try {
                        // Records must arrive per coast and day in slot order, starting with
                        // 05:30, because only that record creates the maps that later slots write
                        // into. A later slot that comes first finds tmStrOsfData null.
                        for (int count = 0; count < ffmaResponses.length(); count++) {
                            JSONObject osfObject = ffmaResponses.getJSONObject(count)
                                    .getJSONObject("OSFDetails");
                            String applicableDate = osfObject
                                    .getString("ApplicableDate value");
                            // Substring check on the printed list; new dates are appended in the
                            // order seen.
                            if (!availableDates.toString().contains(applicableDate)) {
                                availableDates.add(applicableDate);
                            }
                            String time = osfObject.getString("Time");
                            Log.d("osf Time", time + "");
                            // A 05:30 record opens a new coast and day: fresh maps and a CoastBean
                            // holding the id and English name.
                            if (time.equalsIgnoreCase("05:30")) {
                                tmStrOsfData = new TreeMap<String, ArrayList<OsfDataBean>>();
                                tmStrTmStrOsfData = new TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>();
                                beanCoastDetails = new CoastBean();
                                beanCoastDetails.setCoastId(osfObject
                                        .getString("CoastId value"));
                                beanCoastDetails.setCoastNameEnglish( osfObject
                                        .getString("Landing Center Name"));
                                Log.d("server Date", applicableDate + "");
                                Log.d("curr Date", currentDate+ "");
                                // Both branches add the English name and differ only in setting
                                // centerAddedFlag.
                                if (applicableDate
                                        .equalsIgnoreCase(currentDate)
                                        && centerAddedFlag
                                        .equalsIgnoreCase("no")){
                                    englishCenters.add(osfObject.getString("Landing Center Name"));
                                    Log.d("inside curr Date", applicableDate + "");
                                }else {
                                    englishCenters.add(osfObject
                                            .getString("Landing Center Name"));
                                    centerAddedFlag = "yes";
                                }

                                // With Odisha chosen through Telugu or Bengali (a selection of at least 10 characters), the regional
                                // name comes from the Telugu column for Telugu and from the
                                // Bengali column for every other language, whatever the sector.
                                if ((MainMenuScreen.teluguSelection != null && MainMenuScreen.teluguSelection.length() >= 10) || (MainMenuScreen.bengaliSelection != null && MainMenuScreen.bengaliSelection.length() >= 10)) {
                                    if (selectedLanguage.matches("^Telugu*") || selectedLanguage.matches("^telugu*")) {
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_Telugu"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_Telugu"));
                                            centerAddedFlag = "yes";
                                        }
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing_center_Telugu"));
                                    } else {
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_Bengali"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_Bengali"));
                                            centerAddedFlag = "yes";
                                        }
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing_center_Bengali"));
                                    }
                                } else if (selectedLanguage.matches("^Telugu*") || selectedLanguage.matches("^telugu*")) {
                                    if (sectorName.equalsIgnoreCase(context.getString(R.string.AP))) {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing center regional"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                            centerAddedFlag = "yes";
                                        }
                                    } else {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing_center_Telugu"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_Telugu"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_Telugu"));
                                            centerAddedFlag = "yes";
                                        }
                                    }

                                } else if (selectedLanguage.matches("^Tamil*") || selectedLanguage.matches("^tamil*")) {
                                    Log.d("inside tamil: ", "Language");
                                    Log.d("state ", sectorName + "");
                                    if (sectorName.equalsIgnoreCase(context.getString(R.string.TN))) {
                                        Log.d("inside tamil : ", "Tamilnadu");
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing center regional"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                            centerAddedFlag = "yes";
                                        }
                                    } else {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing center tamil"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center tamil"));
                                        }else{
                                            Log.d("Else AP", "else");
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center tamil"));
                                            centerAddedFlag = "yes";
                                        }
                                    }

                                } else if (selectedLanguage.matches("^Malayalam*") || selectedLanguage.matches("^malayalam*")) {
                                    // Malayalam: the KL sector uses the regional column, others
                                    // the Malayalam column.
                                    if (sectorName.equalsIgnoreCase(context.getString(R.string.KL))) {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing center regional"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                            centerAddedFlag = "yes";
                                        }
                                    } else {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing_center_malayalam"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_malayalam"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_malayalam"));
                                            centerAddedFlag = "yes";
                                        }
                                    }

                                } else if (selectedLanguage.matches("^Bengali*") || selectedLanguage.matches("^bengali*") || selectedLanguage.matches("Bangla")) {
                                    // Bengali: the BN sector uses the regional column, others the
                                    // Bengali column.
                                    if (sectorName.equalsIgnoreCase(context
                                            .getString(R.string.BN))) {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing center regional"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                            centerAddedFlag = "yes";
                                        }
                                    } else {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing_center_Bengali"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_Bengali"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_Bengali"));
                                            centerAddedFlag = "yes";
                                        }
                                    }
                                } else if (selectedLanguage.matches("^Oriya*") || selectedLanguage.matches("^oriya*") || selectedLanguage.matches("Odia")) {
                                    // Oriya or Odia: the OD sector uses the regional column,
                                    // others the Odiya column.
                                    if (sectorName.equalsIgnoreCase(context
                                            .getString(R.string.OD))) {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing center regional"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                            centerAddedFlag = "yes";
                                        }
                                    } else {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing_center_odiya"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_odiya"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_odiya"));
                                            centerAddedFlag = "yes";
                                        }
                                    }
                                } else if (selectedLanguage.matches("^Marathi*") || selectedLanguage.matches("^marathi*") ) {
                                    // Marathi: the MR sector uses the regional column, others the
                                    // Marathi column.
                                    if (sectorName.equalsIgnoreCase(context
                                            .getString(R.string.MR))) {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing center regional"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                            centerAddedFlag = "yes";
                                        }
                                    } else {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing_center_marathi"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_marathi"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_marathi"));
                                            centerAddedFlag = "yes";
                                        }
                                    }
                                } else if (selectedLanguage.matches("^Kannada*") || selectedLanguage.matches("^kannada*")) {
                                    // Kannada: the KN sector uses the regional column, others the
                                    // Kannada column.
                                    if (sectorName.equalsIgnoreCase(context
                                            .getString(R.string.KN))) {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing center regional"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                            centerAddedFlag = "yes";
                                        }
                                    } else {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing_center_kannada"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_kannada"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing_center_kannada"));
                                            centerAddedFlag = "yes";
                                        }
                                    }
                                } else if (selectedLanguage.matches("^Gujarati*") || selectedLanguage.matches("^gujarati*")) {
                                    // Gujarati: only GR is handled; any other sector leaves the
                                    // regional name unset and adds nothing to distanceValues.
                                    if (sectorName.equalsIgnoreCase(context
                                            .getString(R.string.GR))) {
                                        beanCoastDetails
                                                .setCoastNameRegional(osfObject
                                                        .getString("Landing center regional"));
                                        if (applicableDate.equalsIgnoreCase(currentDate) && centerAddedFlag.equalsIgnoreCase("no")){
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                        }else{
                                            distanceValues
                                                    .add(osfObject
                                                            .getString("Landing center regional"));
                                            centerAddedFlag = "yes";
                                        }
                                    }
                                } else {
                                    // Any other language, English included, stores the regional
                                    // column on the bean without adding to distanceValues.
                                    beanCoastDetails
                                            .setCoastNameRegional(osfObject
                                                    .getString("Landing center regional"));
                                }
                            } else {
                                // Records for other slots reuse the coast and maps opened by the
                                // last 05:30 record.
                                Log.d("overide time:", time + "");
                            }
                            // Reread of the same time value; it selects which slot block below
                            // runs.
                            time = osfObject.getString("Time");
                            // Each slot block copies the same 21 fields: wave height and
                            // direction, wind speed and direction, water current speed and
                            // direction, and SST, each for the 0-20, 20-50 and 50-100 bands. A
                            // missing key throws JSONException.
                            if (time.equalsIgnoreCase("05:30")) {
                                ArrayList<OsfDataBean> listOsfData = new ArrayList<OsfDataBean>();
                                OsfDataBean beanOsfData = new OsfDataBean();
                                beanOsfData
                                        .setWaveHeight0to20(osfObject
                                                .getString("Wave Height(0-20)"));
                                beanOsfData
                                        .setWaveHeight20to50(osfObject
                                                .getString("Wave Height(20-50)"));
                                beanOsfData
                                        .setWaveHeight50to100(osfObject
                                                .getString("Wave Height(50-100)"));
                                beanOsfData
                                        .setWaveDirection0to20(osfObject
                                                .getString("Wave Direction(0-20)"));
                                beanOsfData
                                        .setWaveDirection20to50(osfObject
                                                .getString("Wave Direction(20-50)"));
                                beanOsfData
                                        .setWaveDirection50to100(osfObject
                                                .getString("Wave Direction(50-100)"));
                                beanOsfData
                                        .setWindSpeed0to20(osfObject
                                                .getString("Wind Speed(0-20)"));
                                beanOsfData
                                        .setWindSpeed20to50(osfObject
                                                .getString("Wind Speed(20-50)"));
                                beanOsfData
                                        .setWindSpeed50to100(osfObject
                                                .getString("Wind Speed(50-100)"));
                                beanOsfData
                                        .setWindDirection0to20(osfObject
                                                .getString("Wind Direction(0-20)"));
                                beanOsfData
                                        .setWindDirection20to50(osfObject
                                                .getString("Wind Direction(20-50)"));
                                beanOsfData
                                        .setWindDirection50to100(osfObject
                                                .getString("Wind Direction(50-100)"));
                                beanOsfData
                                        .setWaterCurrentSpeed0to20(osfObject
                                                .getString("Water current speed (0-20)"));
                                beanOsfData
                                        .setWaterCurrentSpeed20to50(osfObject
                                                .getString("Water current speed (20-50)"));
                                beanOsfData
                                        .setWaterCurrentSpeed50to100(osfObject
                                                .getString("Water current speed (50-100)"));
                                beanOsfData
                                        .setWaterCurrentDirection0to20(osfObject
                                                .getString("Water Current Direction(0-20)"));
                                beanOsfData
                                        .setWaterCurrentDirection20to50(osfObject
                                                .getString("Water Current Direction(20-50)"));
                                beanOsfData
                                        .setWaterCurrentDirection50to100(osfObject
                                                .getString("Water Current Direction(50-100)"));
                                beanOsfData
                                        .setSst0to20(osfObject
                                                .getString("SST(0-20)"));
                                beanOsfData
                                        .setSst20to50(osfObject
                                                .getString("SST(20-50)"));
                                beanOsfData
                                        .setSst50to100(osfObject
                                                .getString("SST(50-100)"));
                                listOsfData.add(beanOsfData);
                                // One record per slot: a repeated slot for the same coast and day
                                // replaces the earlier list.
                                tmStrOsfData.put(time, listOsfData);
                                Log.d("Osf data 5.30", listOsfData + "");
                                Log.d("Osf time data 5.30", tmStrOsfData + "");

                            }
                            // 11:30 record: the same fields go into a one-item list under "11:30".
                            if (time.equalsIgnoreCase("11:30")) {
                                ArrayList<OsfDataBean> listOsfData = new ArrayList<OsfDataBean>();
                                OsfDataBean beanOsfData = new OsfDataBean();
                                beanOsfData
                                        .setWaveHeight0to20(osfObject
                                                .getString("Wave Height(0-20)"));
                                beanOsfData
                                        .setWaveHeight20to50(osfObject
                                                .getString("Wave Height(20-50)"));
                                beanOsfData
                                        .setWaveHeight50to100(osfObject
                                                .getString("Wave Height(50-100)"));
                                beanOsfData
                                        .setWaveDirection0to20(osfObject
                                                .getString("Wave Direction(0-20)"));
                                beanOsfData
                                        .setWaveDirection20to50(osfObject
                                                .getString("Wave Direction(20-50)"));
                                beanOsfData
                                        .setWaveDirection50to100(osfObject
                                                .getString("Wave Direction(50-100)"));
                                beanOsfData
                                        .setWindSpeed0to20(osfObject
                                                .getString("Wind Speed(0-20)"));
                                beanOsfData
                                        .setWindSpeed20to50(osfObject
                                                .getString("Wind Speed(20-50)"));
                                beanOsfData
                                        .setWindSpeed50to100(osfObject
                                                .getString("Wind Speed(50-100)"));
                                beanOsfData
                                        .setWindDirection0to20(osfObject
                                                .getString("Wind Direction(0-20)"));
                                beanOsfData
                                        .setWindDirection20to50(osfObject
                                                .getString("Wind Direction(20-50)"));
                                beanOsfData
                                        .setWindDirection50to100(osfObject
                                                .getString("Wind Direction(50-100)"));
                                beanOsfData
                                        .setWaterCurrentSpeed0to20(osfObject
                                                .getString("Water current speed (0-20)"));
                                beanOsfData
                                        .setWaterCurrentSpeed20to50(osfObject
                                                .getString("Water current speed (20-50)"));
                                beanOsfData
                                        .setWaterCurrentSpeed50to100(osfObject
                                                .getString("Water current speed (50-100)"));
                                beanOsfData
                                        .setWaterCurrentDirection0to20(osfObject
                                                .getString("Water Current Direction(0-20)"));
                                beanOsfData
                                        .setWaterCurrentDirection20to50(osfObject
                                                .getString("Water Current Direction(20-50)"));
                                beanOsfData
                                        .setWaterCurrentDirection50to100(osfObject
                                                .getString("Water Current Direction(50-100)"));
                                beanOsfData
                                        .setSst0to20(osfObject
                                                .getString("SST(0-20)"));
                                beanOsfData
                                        .setSst20to50(osfObject
                                                .getString("SST(20-50)"));
                                beanOsfData
                                        .setSst50to100(osfObject
                                                .getString("SST(50-100)"));
                                listOsfData.add(beanOsfData);
                                tmStrOsfData.put(time, listOsfData);
                                Log.d("Osf data 11.30", listOsfData + "");

                                Log.d("Osf time data 11.30", tmStrOsfData + "");

                            }
                            time = osfObject.getString("Time");
                            // 17:30 record, built the same way.
                            if (time.equalsIgnoreCase("17:30")) {
                                ArrayList<OsfDataBean> listOsfData = new ArrayList<OsfDataBean>();
                                OsfDataBean beanOsfData = new OsfDataBean();
                                beanOsfData
                                        .setWaveHeight0to20(osfObject
                                                .getString("Wave Height(0-20)"));
                                beanOsfData
                                        .setWaveHeight20to50(osfObject
                                                .getString("Wave Height(20-50)"));
                                beanOsfData
                                        .setWaveHeight50to100(osfObject
                                                .getString("Wave Height(50-100)"));
                                beanOsfData
                                        .setWaveDirection0to20(osfObject
                                                .getString("Wave Direction(0-20)"));
                                beanOsfData
                                        .setWaveDirection20to50(osfObject
                                                .getString("Wave Direction(20-50)"));
                                beanOsfData
                                        .setWaveDirection50to100(osfObject
                                                .getString("Wave Direction(50-100)"));
                                beanOsfData
                                        .setWindSpeed0to20(osfObject
                                                .getString("Wind Speed(0-20)"));
                                beanOsfData
                                        .setWindSpeed20to50(osfObject
                                                .getString("Wind Speed(20-50)"));
                                beanOsfData
                                        .setWindSpeed50to100(osfObject
                                                .getString("Wind Speed(50-100)"));
                                beanOsfData
                                        .setWindDirection0to20(osfObject
                                                .getString("Wind Direction(0-20)"));
                                beanOsfData
                                        .setWindDirection20to50(osfObject
                                                .getString("Wind Direction(20-50)"));
                                beanOsfData
                                        .setWindDirection50to100(osfObject
                                                .getString("Wind Direction(50-100)"));
                                beanOsfData
                                        .setWaterCurrentSpeed0to20(osfObject
                                                .getString("Water current speed (0-20)"));
                                beanOsfData
                                        .setWaterCurrentSpeed20to50(osfObject
                                                .getString("Water current speed (20-50)"));
                                beanOsfData
                                        .setWaterCurrentSpeed50to100(osfObject
                                                .getString("Water current speed (50-100)"));
                                beanOsfData
                                        .setWaterCurrentDirection0to20(osfObject
                                                .getString("Water Current Direction(0-20)"));
                                beanOsfData
                                        .setWaterCurrentDirection20to50(osfObject
                                                .getString("Water Current Direction(20-50)"));
                                beanOsfData
                                        .setWaterCurrentDirection50to100(osfObject
                                                .getString("Water Current Direction(50-100)"));
                                beanOsfData
                                        .setSst0to20(osfObject
                                                .getString("SST(0-20)"));
                                beanOsfData
                                        .setSst20to50(osfObject
                                                .getString("SST(20-50)"));
                                beanOsfData
                                        .setSst50to100(osfObject
                                                .getString("SST(50-100)"));
                                listOsfData.add(beanOsfData);
                                tmStrOsfData.put(time, listOsfData);
                                Log.d("Osf data 17.30", listOsfData + "");
                                Log.d("Osf time data 17.30", tmStrOsfData + "");
                            }
                            time = osfObject.getString("Time");
                            // 23:30 record, the last slot of the day.
                            if (time.equalsIgnoreCase("23:30")) {
                                ArrayList<OsfDataBean> listOsfData = new ArrayList<OsfDataBean>();
                                OsfDataBean beanOsfData = new OsfDataBean();
                                beanOsfData
                                        .setWaveHeight0to20(osfObject
                                                .getString("Wave Height(0-20)"));
                                beanOsfData
                                        .setWaveHeight20to50(osfObject
                                                .getString("Wave Height(20-50)"));
                                beanOsfData
                                        .setWaveHeight50to100(osfObject
                                                .getString("Wave Height(50-100)"));
                                beanOsfData
                                        .setWaveDirection0to20(osfObject
                                                .getString("Wave Direction(0-20)"));
                                beanOsfData
                                        .setWaveDirection20to50(osfObject
                                                .getString("Wave Direction(20-50)"));
                                beanOsfData
                                        .setWaveDirection50to100(osfObject
                                                .getString("Wave Direction(50-100)"));
                                beanOsfData
                                        .setWindSpeed0to20(osfObject
                                                .getString("Wind Speed(0-20)"));
                                beanOsfData
                                        .setWindSpeed20to50(osfObject
                                                .getString("Wind Speed(20-50)"));
                                beanOsfData
                                        .setWindSpeed50to100(osfObject
                                                .getString("Wind Speed(50-100)"));
                                beanOsfData
                                        .setWindDirection0to20(osfObject
                                                .getString("Wind Direction(0-20)"));
                                beanOsfData
                                        .setWindDirection20to50(osfObject
                                                .getString("Wind Direction(20-50)"));
                                beanOsfData
                                        .setWindDirection50to100(osfObject
                                                .getString("Wind Direction(50-100)"));
                                beanOsfData
                                        .setWaterCurrentSpeed0to20(osfObject
                                                .getString("Water current speed (0-20)"));
                                beanOsfData
                                        .setWaterCurrentSpeed20to50(osfObject
                                                .getString("Water current speed (20-50)"));
                                beanOsfData
                                        .setWaterCurrentSpeed50to100(osfObject
                                                .getString("Water current speed (50-100)"));
                                beanOsfData
                                        .setWaterCurrentDirection0to20(osfObject
                                                .getString("Water Current Direction(0-20)"));
                                beanOsfData
                                        .setWaterCurrentDirection20to50(osfObject
                                                .getString("Water Current Direction(20-50)"));
                                beanOsfData
                                        .setWaterCurrentDirection50to100(osfObject
                                                .getString("Water Current Direction(50-100)"));
                                beanOsfData
                                        .setSst0to20(osfObject
                                                .getString("SST(0-20)"));
                                beanOsfData
                                        .setSst20to50(osfObject
                                                .getString("SST(20-50)"));
                                beanOsfData
                                        .setSst50to100(osfObject
                                                .getString("SST(50-100)"));
                                listOsfData.add(beanOsfData);
                                tmStrOsfData.put(time, listOsfData);
                                Log.d("Osf data 23.30", listOsfData + "");
                                Log.d("Osf time data 23.30", tmStrOsfData + "");
                            }
                            // 23:30 closes the day: its slot map goes in under the date, and the
                            // coast's entry in map is merged with it.
                            if (time.equalsIgnoreCase("23:30")) {
                                tmStrTmStrOsfData
                                        .put(applicableDate, tmStrOsfData);
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "dd/MM/yyyy", Locale.ENGLISH);
                                // Today's date is computed afresh rather than taken from
                                // currentDate; both use dd/MM/yyyy with Locale.ENGLISH.
                                String currentDate1 = sdf.format(new Date().getTime());
                                // today's last slot also becomes the 00:00 slot of the next day
                                if (time.equalsIgnoreCase("23:30") && currentDate1.equalsIgnoreCase(applicableDate)) {
                                    // Coasts are matched through CoastBean's string form rather
                                    // than equals, and the loop substitutes the existing key so
                                    // the map keeps one key per coast.
                                    if (map.toString().contains(beanCoastDetails.toString())) {
                                        for (CoastBean key : map.keySet()) {
                                            if (key.toString().equalsIgnoreCase(beanCoastDetails.toString())) {
                                                beanCoastDetails = key;
                                            }
                                            Log.d("final lanCenter", beanCoastDetails + "");
                                        }
                                        TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> tmptmStrOsfData = map.get(beanCoastDetails);
                                        try {
                                            Date date = sdf.parse(applicableDate);
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(date);
                                            // Calendar rolls the month and year, so the last day
                                            // of a month carries into the first day of the next.
                                            cal.add(Calendar.DAY_OF_MONTH, 1);
                                            System.out.println("osfTimeMap" + tmptmStrOsfData);
                                            // The 00:00 copy is added only when the next day
                                            // already has an entry for this coast. Otherwise this
                                            // coast gets no 00:00 slot from today's data.
                                            if(tmptmStrOsfData.containsKey(sdf
                                                    .format(cal.getTime()))) {
                                                TreeMap<String, ArrayList<OsfDataBean>> retriveOsfTimmap = tmptmStrOsfData.get(sdf
                                                        .format(cal.getTime()));
                                                retriveOsfTimmap.put("00:00", tmStrOsfData.get(time));
                                                tmptmStrOsfData.put(sdf
                                                        .format(cal.getTime()), retriveOsfTimmap);
                                                map.put(beanCoastDetails, tmptmStrOsfData);
                                            }

                                        }catch (Exception e){
                                            Log.d("Exception occured", e + "");
                                        }


                                    } else {
                                        // New coast: create its next-day entry holding only
                                        // "00:00", filled with today's 23:30 records.
                                        TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> tmptmStrOsfData = new TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>();
                                        ArrayList<OsfDataBean> tmpArrOsfData = tmStrOsfData.get(time);
                                        try {
                                            Date date = sdf.parse(applicableDate);
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(date);
                                            cal.add(Calendar.DAY_OF_MONTH, 1);
                                            TreeMap<String, ArrayList<OsfDataBean>> finalTm2 = new TreeMap<String, java.util.ArrayList<OsfDataBean>>();
                                            finalTm2.put("00:00", tmpArrOsfData);

                                            tmptmStrOsfData.put(sdf
                                                    .format(cal.getTime()), finalTm2);
                                            map.put(beanCoastDetails, tmptmStrOsfData);
                                        } catch (Exception e) {
                                            Log.d("Exception occured", e + "");
                                        }

                                    }
                                }
                                // Merging the finished day: for a known coast, any "00:00" already
                                // stored for this date is carried into the new slot map. That
                                // date's entry is then replaced.
                                if (map.toString().contains(beanCoastDetails.toString())) {
                                    for (CoastBean key : map.keySet()) {
                                        if (key.toString().equalsIgnoreCase(beanCoastDetails.toString())) {
                                            beanCoastDetails = key;
                                        }
                                        Log.d("final lanCenter", beanCoastDetails + "");
                                    }
                                    TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> tmptmStrOsfData = map.get(beanCoastDetails);
                                    System.out.println("osfDateMap" + tmptmStrOsfData);
                                    if (tmptmStrOsfData.toString().contains(applicableDate)) {
                                        TreeMap<String, ArrayList<OsfDataBean>> retriveOsfTimmap = tmptmStrOsfData.get(applicableDate);
                                        if (retriveOsfTimmap.containsKey("00:00")) {
                                            tmStrOsfData.put("00:00", retriveOsfTimmap.get("00:00"));
                                        }
                                    }
                                    tmptmStrOsfData.put(applicableDate, tmStrOsfData);
                                    map.put(beanCoastDetails, tmptmStrOsfData);
                                    Log.d("put lanCenter", beanCoastDetails + "");
                                } else {
                                    // Unknown coast: its date map holds just this day.
                                    map.put(beanCoastDetails, tmStrTmStrOsfData);
                                    Log.d("else lanCenter", map + "");
                                }
                                // The district's old entry is dropped from forecastData, and the
                                // new map goes in after the loop.
                                if (forecastData != null && forecastData.size() >= 1) {
                                    forecastData.remove(districtId);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // English display removes repeats from englishCenters and other languages from
                    // distanceValues; the other list keeps its repeats.
                    if (selectedLanguage.matches("^English*")  || selectedLanguage.matches("^english*")) {
                        centersSet.addAll(englishCenters);
                        englishCenters.clear();
                        englishCenters.addAll(centersSet);
                    } else {
                        centersSet.addAll(distanceValues);
                        distanceValues.clear();
                        distanceValues.addAll(centersSet);
                    }
                    Log.d("Hashset Eng", "");
                    // Non-empty response: the district is found, and the new map replaces any
                    // earlier entry for this id.
                    districtMissing = false;
                    forecastData.put(districtId, map);
                }
                Log.d("server datelist", availableDates + "");
                Log.d("Osf Map", forecastData + "");
            } catch (JSONException e) {
                // Malformed top-level JSON: finish the same way as on success, then return. The
                // district's entry in forecastData is left as it was.
                e.printStackTrace();
                try {
                    progressDialog.dismiss();
                    populateDistricts();
                    openDataView();
                }catch (Exception m){
                    m.printStackTrace();
                }
                return;
            }
            try {
                // Success tail: dismiss the HUD, rebuild the landing centre and date spinners,
                // then save or report the data.
                progressDialog.dismiss();
                populateDistricts();
                openDataView();
            }catch (Exception m){
                m.printStackTrace();
            }

        }
    }

    /**
     * Second source for the forecast, tried when FetchTask receives a body of 50 characters or
     * fewer. It parses any non-null body and otherwise finishes as on failure.
     */
    public void fetchManual() {
        // The manual service knows this district under another id
        if ("3041".equals(districtId)) {
            // The shared districtId field itself changes, so the stored forecast entry and the
            // saved centre list for this load use the new id.
            districtId = "3159";
        }
        Call<String> apiCall = apiService.request("http://www.fishery-advisory.example/portal/osf-service-manual?dist_id=" + districtId);
        // Asynchronous call; the callback either parses or runs the failure tail.
        apiCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> apiCall1, Response<String> response) {
                cachedUrl = response.body();
                Log.d("Manual Response: ", "> " + cachedUrl);
                if (null != cachedUrl) {
                    parseOsfResponse();

                } else {


                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                    // No body: dismiss the HUD and refresh the spinners and data view with
                    // whatever forecastData already holds.
                    try {
                        progressDialog.dismiss();
                        populateDistricts();
                        openDataView();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<String> apiCall, Throwable t) {

                // Network failure: same tail as an empty body.
                apiCall.cancel();
                Log.e("ServiceHandler", "Couldn't get any data from the url");

                try {
                    progressDialog.dismiss();
                    populateDistricts();
                    openDataView();
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows the loading HUD, then enqueues the forecast request. doInBackground returns as soon as
     * the call is queued, and the response callback parses the body or falls back to fetchManual.
     */
    private class FetchTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {
            try {


                // Turns the id that fetchManual uses back into the one this service takes,
                // rewriting the shared field.
                if (districtId.equalsIgnoreCase("3159")) {
                    districtId = "3041";
                }

                Call<String> apiCall = apiService.request
                        ("http://www.fishery-advisory.example/osf/osf-service-manual?district_id=" + districtId);
                // enqueue returns at once, so the task finishes before the response arrives.
                apiCall.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> apiCall, Response<String> response) {
                        try {
                            cachedUrl = response.body();
                            // A short response carries no forecast; fall back to the manual service
                            if (cachedUrl != null && cachedUrl.length() > 50) {
                                parseOsfResponse();
                            } else {
                                fetchManual();
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> apiCall, Throwable t) {

                        // Request failure: dismiss the HUD and refresh the views with the existing
                        // data.
                        apiCall.cancel();
                        Log.e("ServiceHandler", "Couldn't get any data from the url");

                        try {
                            progressDialog.dismiss();
                            populateDistricts();
                            openDataView();
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }


                });
            } catch (Exception e) {

                e.printStackTrace();
                // Setup failure before the request was queued: same tail, run from doInBackground.
                try {
                    progressDialog.dismiss();
                    populateDistricts();
                    openDataView();
                } catch (Exception e1) {

                    e1.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Nothing follows the background step here; the callbacks finish the load.
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the HUD exists before any callback
            // dismisses it.
            super.onPreExecute();

            showLoadingDialog();

        }
    }
}
