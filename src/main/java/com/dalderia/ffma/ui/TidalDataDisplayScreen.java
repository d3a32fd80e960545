/*
 * Shows tide times, water levels and high/low categories for a chosen sector, harbour and date,
 * and also offers an audio help clip and a screenshot share. Choosing a sector maps it, per
 * display language, to a numeric stateId. When online, a Retrofit call fetches that id's tide
 * alerts, and parseTidalResponse turns them into HarbourInfo rows stored under
 * String.valueOf(stateId) in the static dataByState map. finishLoading then fills the harbour and
 * date spinners and hands the map to DataWriter, while offline loadCachedData reads a saved map
 * from a file instead. Picking a harbour or date runs updateTidalTable, and resume/pause times
 * feed the time-spent value that the analytics reports log.
 */
package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import app.support.Logger;
import app.support.ProgressHud;
import app.support.SavedPaths;

import app.data.AdvisoryRepository;
import app.data.DataWriter;

import api.ApiService;
import api.ServiceLocator;

import app.coastal.AudioHelper;
import app.coastal.DateUtil;
import app.coastal.HarbourInfo;
import app.coastal.ScreenDialogs;
import app.coastal.ScreenshotUtils;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that listens to all three spinners through one onItemSelected, telling them apart by
 * view id, and acts as the cancel listener of its own loading dialog. Many fields are static, so
 * they outlive a single instance. initViews replaces the collections on every onCreate, while
 * stateId, noData and the resume/pause times carry over until they are overwritten.
 */
@SuppressLint("SimpleDateFormat")
public class TidalDataDisplayScreen extends AppCompatActivity implements android.widget.AdapterView.OnItemSelectedListener, android.content.DialogInterface.OnCancelListener {

    /**
     * Set to the activity itself in initViews; the network callbacks and spinner adapters use it
     * for strings and layouts.
     */
    private Context context;
    protected static final String TAG = TidalDataDisplayScreen.class.getSimpleName();
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Whole seconds of each visible stretch, appended in onPause and read by
     * TimeSpentTracker.computeTimeSpent whenever a report is logged.
     */
    private static ArrayList<Integer> timeSpentList;
    /**
     * resumeTime is stamped in onResume and must be set before onPause subtracts it from
     * pauseTime.
     */
    private static Date resumeTime, pauseTime;


    private Spinner stateSpinner, harbourSpinner, dateSpinner;
    private TextView stateTitle, noDataText, harbourTitle, waterText, waterUnitText;
    private TableLayout tidalTable;
    private ImageButton shareButton;
    private SpannableString waterSpannable;
    /**
     * Text of the sector spinner's current item; the TN_PC entry is swapped for the TN_ID string
     * before the language matching.
     */
    private String selectedSector;
    /**
     * Created by showLoadingDialog when a network load starts, and dismissed by finishLoading or
     * onCancel.
     */
    private ProgressHud loadingDialog;
    private ScrollView scrollView;

    /**
     * dateList, harbourNameList and regionalHarbourList hold the online-path options.
     * parseTidalResponse rebuilds them for each response, and populateSpinners sets them to null
     * when there is no data.
     */
    private static ArrayList<String> dateList;
    private static ArrayList<String> harbourNameList;
    private static ArrayList<String> regionalHarbourList;


    /**
     * Tide rows per state, keyed by String.valueOf(stateId). parseTidalResponse fills it online,
     * loadCachedData replaces it wholesale with the deserialised file offline, and
     * updateTidalTable reads it.
     */
    private static HashMap<String,ArrayList<HarbourInfo>> dataByState;

    /**
     * Current harbour and date spinner texts. updateTidalTable compares each row against both,
     * using the English or the regional harbour name as the display language dictates.
     */
    private String selectedHarbour,selectedDate;
    /**
     * Set by loadCachedData to record whether the cached map held the requested key and was read
     * without error.
     */
    private static boolean districtAvailable = false;

    /**
     * True when the last parse produced no rows or failed. populateSpinners uses it to choose
     * between filling and disabling the harbour and date spinners.
     */
    private static boolean noData;
    /**
     * Numeric id chosen in onItemSelected from the sector and language. It forms the query
     * parameter of both network calls and the dataByState key. If no branch matches, the previous
     * value stays.
     */
    private static int stateId;

    /**
     * Localised text for the dialog that saveData shows when a response came back but no map was
     * stored.
     */
    private static String networkDistrictMessage;
    /**
     * Offline-path option lists, filled by loadCachedData from the cached rows for the chosen
     * state.
     */
    private ArrayList<String> englishCoastList;
    private ArrayList<String> regionalCoastList;
    private ArrayList<String> dateOptions;

    ApiService apiService;
    /**
     * Body of the most recent response from either the tide call or the audio help call, since
     * both callbacks write it. parseTidalResponse and saveData read it.
     */
    private String responseBody = null;
    private JSONArray responseArray = null;
    /**
     * Set to the literal "true" in the tide call's onFailure and to "false" in its onResponse.
     * saveData checks it to pick between the district message and the network-error dialog.
     */
    String errorFlag;

    /**
     * Used both as the category looked up in the advisory repository and as the audio file name
     * under SavedPaths.mediaFilesDir.
     */
    private String tidalFileName = "Tidal";

    public AdvisoryRepository dataLoader;

    /**
     * Set once logTidalReport runs, so onDestroy does not log a second tide report after back
     * navigation has already logged one.
     */
    private boolean tidalReportLogged = false;


    /**
     * Runs after each tide load attempt, whether it succeeded or failed. The order matters. The
     * dialog goes first. populateSpinners then fills or disables the spinners from the lists and
     * the noData flag that parseTidalResponse left. saveData runs last and persists the map or
     * shows an error dialog.
     */
    private void finishLoading() {
        loadingDialog.dismiss();
        populateSpinners();
        saveData();
    }

    /**
     * Invoked when the user cancels the loading dialog. It only hides the dialog, so a pending
     * tide call still completes and calls finishLoading later.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        loadingDialog.dismiss();
    }

    /**
     * Passes this activity as the dialog's cancel listener, so that onCancel runs when the user
     * cancels it.
     */
    private void showLoadingDialog() {

        loadingDialog = ProgressHud.showProgressHud(this,
                R.string.loading,
                true,
                false,
                this);
    }

    /**
     * Rebuilds the tide table for the current harbour and date from dataByState's list for
     * stateId. It first checks the list's printed form for both values as substrings, and shows
     * the no-data views if either is absent. Otherwise it adds one inflated row per HarbourInfo
     * whose harbour name and date both equal the selection. It then shows the table, title, share
     * button and unit text. It runs after every harbour or date selection, so each spinner change
     * redraws the matching rows.
     */
    public void updateTidalTable() {
        // Done before the lookup so rows from a previous selection never mix with new ones, even
        // on the no-data branch.
        clearRows(tidalTable);
        ArrayList<HarbourInfo> tableDataList =  dataByState.get(String.valueOf(stateId));
        System.out.println(dataByState);
        System.out.println("state id is "+String.valueOf(dataByState.get(String.valueOf(stateId))));
        System.out.println("state id is "+stateId);
        System.out.println("harbour selected "+selectedHarbour+"date  "+selectedDate);
        // Substring test on the whole list's string form, so a value that appears anywhere inside
        // a row's printed text passes. Exact matching happens per row below.
        if(tableDataList.toString().contains(selectedHarbour) && tableDataList.toString().contains(selectedDate) ) {

            System.out.println("within if");
            for (HarbourInfo tableRow : tableDataList) {
                TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.tidal_row, null);

                TextView time = row.findViewById(R.id.tablerow2_time);
                TextView water = row.findViewById(R.id.tablerow2_water);
                TextView category = row.findViewById(R.id.tablerow2_cat);


                // String.matches must cover the whole display name, so only the bare name
                // 'English' or 'english' (with optional extra trailing h's) counts as English.
                // Every other language matches rows by the regional harbour name.
                if (MainMenuScreen.getLanguageDisplayName().matches("^English*") || MainMenuScreen.getLanguageDisplayName().matches("^english*")) {
                    System.out.println("within if lang");
                    if (tableRow.getHarbourName().equals(selectedHarbour)&&tableRow.getDate().equals(selectedDate)) {
                        System.out.println("within equals");
                    } else {
                        // Rows for other harbours or other dates of the same state are skipped
                        // without being added.
                        continue;
                    }
                } else {
                    if (tableRow.getHarbourNameRegional().equals(selectedHarbour )&&tableRow.getDate().equals(selectedDate)) {
                        System.out.println("within equals reg");
                    } else {
                        continue;
                    }
                }
                // The columns mirror how parseTidalResponse stored the data: nameRegional holds
                // the time, remarks holds the water level, and code holds the localised high/low
                // label.
                time.setText(tableRow.getNameRegional());
                water.setText(tableRow.getRemarks());
                category.setText(tableRow.getCode());
                tidalTable.addView(row);
            }

            tidalTable.setVisibility(View.VISIBLE);
            waterSpannable = new SpannableString(getString(R.string.water_tidal));
            // Colours only the final character of the water heading red, whatever that character
            // is in the current locale.
            waterSpannable.setSpan(new ForegroundColorSpan(Color.RED), waterSpannable.length() - 1, waterSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            waterText.setText(waterSpannable);
            harbourTitle.setText(selectedHarbour);
            harbourTitle.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            waterUnitText.setVisibility(View.VISIBLE);
        } else {
            tidalTable.setVisibility(View.GONE);
            harbourTitle.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
            waterUnitText.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views and gives every list and map a fresh empty instance, which also clears
     * static data left by an earlier instance. It must run before setupSpinners, because the
     * spinner listener uses these fields at once.
     */
    public void initViews() {
        context = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        stateSpinner = findViewById(R.id.spinner_state);
        harbourSpinner = findViewById(R.id.spinnerHarborTidal);
        dateSpinner = findViewById(R.id.spinner_date);
        stateTitle = findViewById(R.id.state_Title);
        tidalTable = findViewById(R.id.tableLayoutData);
        noDataText = findViewById(R.id.no_tidal_data);
        harbourTitle = findViewById(R.id.harbor_title);
        waterText = findViewById(R.id.tablerow1_water);
        waterUnitText = findViewById(R.id.waterUnit);
        shareButton = findViewById(R.id.button);
        scrollView = findViewById(R.id.scrollView1);
        timeSpentList = new ArrayList<>();

        dataByState = new HashMap<>();
        dateList = new ArrayList<>();
        harbourNameList = new ArrayList<>();
        regionalHarbourList = new ArrayList<>();
        englishCoastList = new ArrayList<>();
        regionalCoastList = new ArrayList<>();
        dateOptions = new ArrayList<>();
        // Retrofit service from the shared locator; both the tide request and the audio help
        // request go through it.
        apiService = ServiceLocator.getInstance().create(ApiService.class);
        // Repository queried by category in downloadIfNeeded to find the URL recorded for the tide
        // audio clip.
        dataLoader = new AdvisoryRepository(this);

    }

    public void backScreen(View v) {
        try {

            SplashScreen.skipMainMenu = true;
            // Logging here sets tidalReportLogged, so the finish() below does not produce a
            // duplicate report in onDestroy.
            logTidalReport();
            // Goes to OsfSubMenuScreen and finishes this activity, so going back does not return
            // here.
            Intent i = new Intent(this, OsfSubMenuScreen.class);
            startActivity(i);
            finish();
        }catch (Exception e){
            Logger.debug(TAG,"application crashed.....");
            e.printStackTrace();
        }
    }

    /**
     * A file counts as present only when it holds more than one byte. File.length returns 0 for a
     * missing file, so a missing file and a one-byte file both yield false.
     */
    boolean fileExists(String fname){
        File file = new File(SavedPaths.mediaFilesDir, fname);
        if(file.length() > 1){
            System.out.println("file already exists");
            return true;
        }
        return false;
    }
    /**
     * Decides whether the tide audio help must be downloaded or can be played from disk. It
     * compares the server URL with the URL stored for the "Tidal" category. With no stored URL, or
     * a different one, it downloads again. With the same URL it plays the local file if fileExists
     * finds it, and downloads otherwise. For example, a stored URL equal to the new one plus a
     * 500-byte file means playback with no network transfer.
     */
    public void downloadIfNeeded(String URL) {
        String filename = tidalFileName;
        Log.d("DEBUG_URL: ", "Server URL"+ URL);

        String url = "";
        try {
            // An SQLiteException leaves url as the empty literal, which the first test below
            // matches, so the clip is downloaded.
            url = dataLoader.findByCategory(filename).getUrl();
        }catch (SQLiteException e){
            Log.d(TAG,"no url in db");
        }

        Log.d("DEBUG_URL: ", "Server URL"+ URL);
        Log.d("DEBUG_URL: ", "Database URL"+ url);

        // The string tests here are identity comparisons. The "" literal assigned above is the
        // same interned object, so a failed lookup reaches this branch.
        if(url==null||url=="null"||url=="") {
            AudioHelper ah = new AudioHelper();
            // DownloadTask is an inner class of AudioHelper, so it needs an enclosing instance. It
            // receives the URL and the target file name.
            AudioHelper.DownloadTask loadAdivisory = ah.new DownloadTask(this);
            loadAdivisory.execute(URL, filename);
        } else if(url.equals(URL)) {
            if (!fileExists(tidalFileName)) {
                AudioHelper ah = new AudioHelper();
                AudioHelper.DownloadTask loadAdivisory = ah.new DownloadTask(this);
                loadAdivisory.execute(URL, filename);
            } else {
                AudioHelper ah = new AudioHelper();
                ah.playAudio(context, SavedPaths.mediaFilesDir + "/" + tidalFileName);
            }
        } else {
            AudioHelper ah = new AudioHelper();
            AudioHelper.DownloadTask loadAdivisory = ah.new DownloadTask(this);
            loadAdivisory.execute(URL, filename);
        }
    }

    /**
     * Asks the server for the audio help entries of the current stateId and passes the tide
     * entry's URL to downloadIfNeeded. The call is enqueued, so this method returns at once and
     * the work happens in the callbacks.
     */
    public void fetchAudioHelpUrl() {

        apiService.getAudioHelp("http://fisheries-portal.example/portal/audio-help?state_id=" + stateId).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable error) {
                // A failure is only logged; no message reaches the user on this path.
                call.cancel();
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                // Overwrites the shared responseBody, which the tide loading path also uses.
                responseBody = response.body();
                Log.d("Response: ", "> " + responseBody);
                Log.d("state id: ", "> " + stateId);


                if (responseBody != null) {
                    try {

                        JSONObject jsonObj = new JSONObject(responseBody);
                        responseArray = jsonObj.getJSONArray("FFMAResponse");
                        // Stays empty if no entry has the "Tidal" help category, and
                        // downloadIfNeeded is then called with an empty URL.
                        String responseURL = "";

                        for (int i=0;i<responseArray.length();i++) {
                            JSONObject jsonObject = responseArray.getJSONObject(i);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("Audio help");
                            String audio_state = jsonObject1.getString("State");
                            String audio_help_category = jsonObject1.getString("Help category");
                            // If several entries are tide help, the last one in the array wins,
                            // because each match overwrites responseURL.
                            if(audio_help_category.equals("Tidal")) {
                                responseURL = jsonObject1.getString("Audio Advisory");
                            }
                            Log.d("Help URL: ", responseURL);
                        }

                        // Called inside the try, so a JSON error in any entry skips the download
                        // entirely.
                        downloadIfNeeded(responseURL);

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
     * Offline path that deserialises the saved HashMap of tide rows. If the map has districtKey,
     * it collects the unique English harbour names, regional harbour names and dates for the
     * spinners. It replaces dataByState with the file's map, so updateTidalTable later reads
     * cached rows. A missing file, a missing key, or any read, cast or parse error leaves
     * districtAvailable false. onItemSelected turns that into disabled spinners and the no-data
     * text.
     */
    public void loadCachedData(String districtKey) {
        // New lists on each call, so options from a previously chosen state do not remain.
        englishCoastList = new ArrayList<>();
        regionalCoastList = new ArrayList<>();
        dateOptions = new ArrayList<>();
        Logger.debug(TAG, "getAvailableDistrict");
        districtAvailable = false;
        String filePath;
        String fileName = "tidalData.txt";
        File myFile = new File("/data/data/com.dalderia.ffma/files/TidalData", fileName);
        System.out.println("File exists");
        // A file of one byte or less is treated as absent, the same rule that fileExists uses.
        if (myFile.exists() && myFile.length() > 1){
            filePath = "/data/data/com.dalderia.ffma/files/TidalData"+"/"+fileName;
            try (FileInputStream fileInputStream = new FileInputStream(filePath);
                 ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                // Unchecked cast: the file must hold a serialised HashMap<String,
                // ArrayList<HarbourInfo>>. Anything else throws into the catch below, which marks
                // the district unavailable.
                dataByState = (HashMap<String,ArrayList<HarbourInfo>>) objectInputStream.readObject();
                Set<String> districtSet = dataByState.keySet();
                System.out.println(" District Id set: "+districtSet);
                // Row dates must follow dd/MM/yyyy for the window check below to parse them.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Calendar c = Calendar.getInstance();
                c.setTime(Calendar.getInstance().getTime());
                // Only dates before four days from now are offered
                c.add(Calendar.DATE, 4);
                // Formatting to dd/MM/yyyy and parsing back drops the time of day. If today is day
                // D, endDate becomes midnight at the start of day D+4.
                String finaldate = simpleDateFormat.format(c.getTime());

                Date endDate =  simpleDateFormat.parse(finaldate);

                // Presence is tested by searching the key set's printed form for districtKey, so a
                // key that merely contains districtKey as text also counts.
                if (districtSet.toString().contains(districtKey)) {
                    districtAvailable = true;

                    ArrayList<HarbourInfo> tableDataList = dataByState.get(districtKey);

                    for (HarbourInfo tableRow : tableDataList) {
                        // Duplicates are skipped by a substring search on the list's printed form.
                        // The order in which names first appear in the rows sets the spinner
                        // order.
                        if(!(englishCoastList.toString().contains(tableRow.getHarbourName()))) {
                            englishCoastList.add(tableRow.getHarbourName());
                        }
                        if(!(regionalCoastList.toString().contains(tableRow.getHarbourNameRegional()))) {
                            regionalCoastList.add(tableRow.getHarbourNameRegional());
                        }

                        // Keeps a date only if it is not yet listed and falls strictly before
                        // endDate. With today as day D, rows for D through D+3 pass, D+4 and later
                        // are dropped, and past dates pass too. A date that does not parse as
                        // dd/MM/yyyy throws and ends the whole load in the catch.
                        if (!(dateOptions.toString().contains(tableRow.getDate()))&&(simpleDateFormat.parse(tableRow.getDate()).before(endDate))) {
                            dateOptions.add(tableRow.getDate());
                        }

                    }
                } else {
                    districtAvailable = false;
                    Logger.debug(TAG, " District does not exist " + fileName);
                }
            } catch (Exception e) {
                districtAvailable = false;
                Logger.error(TAG, " Exception " + fileName, e);
            }
        }else {
            districtAvailable = false;
            Logger.debug(TAG, " File does not exist " + fileName);
        }

    }

    /**
     * Starts the tide load for the current stateId. The task shows the loading dialog and enqueues
     * the request.
     */
    public void requestLandingInfo()
    {
        try{
            new TidalDataLoadTask().execute();
            Logger.debug(TAG, " makeLandingCenterInfoRequest :Send message to worker thread ");
        } catch (Exception e) {
            Logger.info(TAG,"exception occured");
            e.printStackTrace();
        }
    }

    /**
     * Turns the tide response in responseBody into HarbourInfo rows stored under the current
     * stateId, plus unique harbour-name and date lists for the spinners. An empty array stores an
     * empty list and sets noData. A null body or any JSON or date-parse error skips storing and
     * also sets noData. finishLoading runs once on every path: inside the try on success, or at
     * the end after a failure.
     */
    public void parseTidalResponse() {
        Log.d("Response: ", "> " + responseBody);
        ArrayList<HarbourInfo> tableContents = new ArrayList<>();
        // Fresh option lists for each response, since populateSpinners may have set them to null
        // after an earlier empty result.
        dateList = new ArrayList<>();
        harbourNameList = new ArrayList<>();
        regionalHarbourList = new ArrayList<>();
        if (responseBody != null) {
            try {

                JSONObject jsonObj = new JSONObject(responseBody);
                responseArray = jsonObj.getJSONArray("FFMAResponse");

                if(responseArray.length() >= 1) {

                    for (int i=0;i<responseArray.length();i++) {
                        HarbourInfo tableRow = new HarbourInfo();
                        JSONObject jsonObject = responseArray.getJSONObject(i);

                        JSONObject jsonObject1 = jsonObject.getJSONObject("Tidal alert");

                        // These key strings must equal the server's field names exactly, including
                        // the trailing space here and the double spaces in the regional name and
                        // id keys below.
                        String time = jsonObject1.getString("Time ");
                        // The time is kept in the nameRegional field and read back from there by
                        // updateTidalTable.
                        tableRow.setNameRegional(time);
                        String categ = jsonObject1.getString("Tide category");
                        // Any category other than LOW, in any letter case, is shown as high.
                        if (categ.equalsIgnoreCase("LOW")){
                            tableRow.setCode(context.getString(R.string.tidal_low));
                        }else {
                            tableRow.setCode(context.getString(R.string.tidal_high));
                        }

                        String water = jsonObject1.getString("Water level");
                        tableRow.setRemarks(water);
                        String date = jsonObject1.getString("Date");
                        tableRow.setDate(date);

                        String harbourName = jsonObject1.getString("Harbour Name");
                        tableRow.setHarbourName(harbourName);
                        String harbourNameRegional = jsonObject1.getString("Harbour  regional");
                        tableRow.setHarbourNameRegional(harbourNameRegional);

                        String placekeholder = jsonObject1.getString("Harbour  id");
                        tableRow.setPlaceholder(placekeholder);

                        // The cutoff is recomputed for each row but gives the same value within
                        // one run: midnight four days ahead.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Calendar c = Calendar.getInstance();
                        c.setTime(Calendar.getInstance().getTime());
                        c.add(Calendar.DATE, 4);
                        String finaldate = simpleDateFormat.format(c.getTime());

                        Date endDate =  simpleDateFormat.parse(finaldate);

                        if (!(harbourNameList.toString().contains(jsonObject1.getString("Harbour Name")))) {

                            harbourNameList.add(jsonObject1.getString("Harbour Name"));
                        }
                        if (!(regionalHarbourList.toString().contains(jsonObject1.getString("Harbour  regional")))) {

                            regionalHarbourList.add(jsonObject1.getString("Harbour  regional"));
                        }

                        // Uses the same date window as loadCachedData. A date enters the date
                        // spinner only if it is before the cutoff and not already listed.
                        if (!(dateList.toString().contains(jsonObject1.getString("Date")))&&(simpleDateFormat.parse(jsonObject1.getString("Date")).before(endDate))) {
                            dateList.add(jsonObject1.getString("Date"));
                        }

                        // Every row goes into the table data, even when its date falls outside the
                        // spinner window.
                        tableContents.add(tableRow);
                    }
                    noData=false;
                    // Replaces any earlier rows for this stateId, so repeated selections of one
                    // sector do not pile up rows.
                    dataByState.put(String.valueOf(stateId), tableContents);
                } else {
                    dataByState.put(String.valueOf(stateId),new ArrayList<HarbourInfo>());
                    noData = true;
                }
                // The return skips the fallback below, which only handles failures.
                finishLoading();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
        }
        // Reached after a null body or a caught exception. dataByState keeps whatever it held
        // before for this state.
        noData = true;
        finishLoading();
    }

    /**
     * Entry point of the audio help menu item. Offline, it plays the saved clip if fileExists
     * finds it, or shows a toast if not, and then returns. Online, it calls fetchAudioHelpUrl on a
     * new thread. That method only enqueues a Retrofit call, so the thread ends quickly and the
     * response is handled in the callback.
     */
    public void fetchAudioHelp() {
        AudioHelper ag = new AudioHelper();
        // AudioHelper's isOnline check decides between the network path and the cached clip.
        if (ag.isOnline(this)) {
            Log.d("DEBUG_NETWORK: ", "yes");
        } else {
            Log.d("DEBUG_NETWORK: ", "no");
            if(!fileExists(tidalFileName)){
                Toast.makeText(this, "Network Error !\nPlease check internet connection or try again", Toast.LENGTH_LONG).show();
            }else {
                // Plays the clip saved under the same file name that downloadIfNeeded uses.
                AudioHelper.playAudio(context, SavedPaths.mediaFilesDir + "/" + tidalFileName);
            }
            return;
        }

        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        fetchAudioHelpUrl();
                    }catch (Exception e){
                        Log.d(TAG,"application crashed.............");
                        e.printStackTrace();
                    }
                }
            }).start();
        }catch (Exception e){
            Logger.debug(TAG,"application crashed...................");
            e.printStackTrace();
        }

    }

    /**
     * Keeps the first child, the header row, and removes the rest by always removing index 1,
     * because each removal shifts later children down. With 4 children the loop runs for i = 1, 2
     * and 3 and leaves only the header. With 0 or 1 child it does nothing.
     */
    void clearRows(TableLayout table_layout) {
        int childCount = table_layout.getChildCount();
        Logger.info(TAG, "number of rows...."+childCount);
        // Remove all rows except the first 1.
        for(int i=1;i<childCount;i++)
        {
            table_layout.removeView(table_layout.getChildAt(1));
        }
    }

    /**
     * Writes a text line to the analytics log via DataWriter, then sends a CustomReport Firebase
     * event and user properties for the tide screen. elapsedTime comes from TimeSpentTracker using
     * resumeTime and the per-pause seconds list. It must parse as a float for the TimeSpent value.
     */
    public void logTidalReport()
    {
        String elapsedTime = TimeSpentTracker.computeTimeSpent(resumeTime, timeSpentList);
        // Fields are joined with ' *** ' in the order language, state, district, coast, phone and
        // time spent. The line ends with a newline, so each visit becomes one log line.
        String contents = DateUtil.getCurrentTimestamp() + " --- New Entry -----   Tidal Forecast *** "+
                MainMenuScreen.analyticsLanguage + " *** "+
                MainMenuScreen.analyticsState + " *** "+
                MainMenuScreen.analyticsDistrict + " *** "+
                MainMenuScreen.analyticsCoast + " *** "+
                MainMenuScreen.analyticsPhone + " *** "+ elapsedTime + "\n";
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, contents);
        Float tspent = Float.parseFloat(elapsedTime);
        Bundle bundle = new Bundle();
        // Set after the float parse above, so if that parse throws, the flag stays false and
        // onDestroy tries the report again.
        tidalReportLogged = true;
        bundle.putString("ScreenName", "Tidal Forecast");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", tspent);
        mFirebaseAnalytics.logEvent("CustomReport", bundle);
        mFirebaseAnalytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        mFirebaseAnalytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        mFirebaseAnalytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        mFirebaseAnalytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        mFirebaseAnalytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        mFirebaseAnalytics.setUserProperty("UserVersion", "5.6");
    }

    /**
     * Same report format as logTidalReport but tagged AUDIO HELP. It does not set
     * tidalReportLogged, so the tide report is still logged on exit.
     */
    public void logAudioHelpReport()
    {
        String elapsedTime = TimeSpentTracker.computeTimeSpent(resumeTime, timeSpentList);
        String contents = DateUtil.getCurrentTimestamp() + " --- New Entry -----   AUDIO HELP *** "+
                MainMenuScreen.analyticsLanguage + " *** "+
                MainMenuScreen.analyticsState + " *** "+
                MainMenuScreen.analyticsDistrict + " *** "+
                MainMenuScreen.analyticsCoast + " *** "+
                MainMenuScreen.analyticsPhone + " *** "+ elapsedTime + "\n";
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, contents);
        Float tspent = Float.parseFloat(elapsedTime);
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "AUDIO HELP");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", tspent);
        mFirebaseAnalytics.logEvent("CustomReport", bundle);
        mFirebaseAnalytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        mFirebaseAnalytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        mFirebaseAnalytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        mFirebaseAnalytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        mFirebaseAnalytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        mFirebaseAnalytics.setUserProperty("UserVersion", "5.6");
    }

    /**
     * Same steps as backScreen. It is reached from the system back key and, through
     * onOptionsItemSelected, from the action bar home button.
     */
    @Override
    public void onBackPressed() {
        try {
            SplashScreen.skipMainMenu = true;
            logTidalReport();

            Intent i = new Intent(this, OsfSubMenuScreen.class);
            startActivity(i);
            finish();
        }catch (Exception e){
            Logger.debug(TAG,"application crashed.....");
            e.printStackTrace();
        }
    }

    /**
     * Sets up the custom action bar title, then calls initViews and setupSpinners in that order.
     * The selection that setupSpinners makes leads to onItemSelected, which starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidal_data_display_screen);


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        AppCompatTextView toolbar = (AppCompatTextView) findViewById(R.id.tvTitle);

        toolbar.setText(R.string.tidal_title);

        // Applies the slide-in animation for this activity's entry.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        try{
            Logger.debug(TAG, "onCreate");

            initViews();
            setupSpinners();

        }catch (Exception e) {
            System.out.println("application crashed.................");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sos_help, menu);
        // Checks MainMenuScreen's stateId, not this screen's. For ids 1, 2, 3 and 1467 the audio
        // help item is made visible; otherwise its visibility stays as inflated.
        if (MainMenuScreen.stateId == 1 || MainMenuScreen.stateId == 2
                || MainMenuScreen.stateId == 3 || MainMenuScreen.stateId == 1467){
            menu.findItem(R.id.action_help_audio).setVisible(true);
        }
        return true;
    }

    /**
     * Logs the tide report only if back navigation has not already done so.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (!tidalReportLogged) {
                logTidalReport();
            }
            Logger.debug(TAG, "WeatherForecast::onDestroy");
        }catch (Exception e){
            Logger.debug(TAG,"application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Handles all three spinners. A sector change maps the sector text, per display language, to a
     * stateId, then loads tide data from the network or from the cached file. A harbour or date
     * change stores the new value and redraws the table. Result views are hidden first on every
     * selection, so nothing stale shows while new data loads. Any exception is caught and printed,
     * leaving those views hidden.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        try {
            Logger.debug(TAG, "onItemSelected");
            String language = MainMenuScreen.getLanguageDisplayName();

            tidalTable.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            harbourTitle.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            waterUnitText.setVisibility(View.GONE);

            stateSpinner.setEnabled(true);

            Spinner spinner = (Spinner) parent;

            if (spinner.getId() == R.id.spinner_state) {
                Logger.debug(TAG, "onItemSelected:spinner1");
                parent.getItemAtPosition(pos);
                selectedSector = parent.getItemAtPosition(pos).toString();

                String select = context.getString(R.string.select_sector);

                // The default TN_PC entry is turned into the TN_ID string before the comparisons
                // below.
                if(selectedSector.equalsIgnoreCase(context.getString(R.string.TN_PC))){
                    selectedSector = context.getString(R.string.TN_ID);

                }

                Logger.debug(TAG, "state select:" + selectedSector);
                // Selecting the placeholder prompt does nothing beyond hiding the result views.
                if (!selectedSector.equals(select)) {
                    Logger.debug(TAG, "onIteminside state");
                    if (language.matches("^English*") || language.matches("^english*")) {
                        if (selectedSector.equalsIgnoreCase(context.getString(R.string.AP))) {
                            String analyticsCoast = MainMenuScreen.teluguSelection;

                            // MainMenuScreen.teluguSelection decides the id: null or shorter than
                            // 10 characters gives 1, and anything else gives 612. For example, a
                            // 12-character value yields 612.
                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1;
                            } else {
                                stateId = 612;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.TN))) {
                            Logger.debug(TAG, "selected tamil" + selectedSector);
                            stateId = 2;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.KL))) {
                            stateId = 3;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.BN))) {
                            String analyticsCoast = MainMenuScreen.bengaliSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 394;
                            } else {
                                stateId = 612;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.OD))) {
                            stateId = 612;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.MR))) {
                            stateId = 1183;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.KN))) {
                            stateId = 1467;

                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.GR))) {
                            stateId = 1636;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.GO))) {
                            stateId = 2922;
                        }
                    } else if (language.matches("^Telugu*") || language.matches("^telugu*")) {

                        // For Telugu, every listed AP_ variant maps the same way as AP does in
                        // English, by the length of MainMenuScreen.teluguSelection.
                        if (selectedSector.equalsIgnoreCase(context.getString(R.string.AP))) {
                            String analyticsCoast = MainMenuScreen.teluguSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1;
                            } else {
                                stateId = 612;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.AP_TN))) {
                            String analyticsCoast = MainMenuScreen.teluguSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1;
                            } else {
                                stateId = 612;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.AP_KL))) {
                            String analyticsCoast = MainMenuScreen.teluguSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1;
                            } else {
                                stateId = 612;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.AP_BN))) {
                            String analyticsCoast = MainMenuScreen.teluguSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1;
                            } else {
                                stateId = 612;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.AP_OD))) {
                            String analyticsCoast = MainMenuScreen.teluguSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1;
                            } else {
                                stateId = 612;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.AP_MR))) {
                            String analyticsCoast = MainMenuScreen.teluguSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1;
                            } else {
                                stateId = 612;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.AP_KN))) {
                            String analyticsCoast = MainMenuScreen.teluguSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1;
                            } else {
                                stateId = 612;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.AP_GR))) {
                            String analyticsCoast = MainMenuScreen.teluguSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1;
                            } else {
                                stateId = 612;
                            }
                        }

                    } else if (language.matches("^Tamil*") || language.matches("^tamil*")) {
                        // For Tamil, every listed TN variant maps to 2.
                        if (selectedSector.equalsIgnoreCase(context.getString(R.string.TN))) {
                            Logger.debug(TAG, "selected tamil" + selectedSector);
                            stateId = 2;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.TN_AP))) {
                            Logger.debug(TAG, "selected tamil" + selectedSector);
                            stateId = 2;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.TN_KL))) {
                            Logger.debug(TAG, "selected tamil" + selectedSector);
                            stateId = 2;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.TN_BN))) {
                            Logger.debug(TAG, "selected tamil" + selectedSector);
                            stateId = 2;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.TN_OD))) {
                            Logger.debug(TAG, "selected tamil" + selectedSector);
                            stateId = 2;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.TN_MR))) {
                            Logger.debug(TAG, "selected tamil" + selectedSector);
                            stateId = 2;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.TN_KN))) {
                            Logger.debug(TAG, "selected tamil" + selectedSector);
                            stateId = 2;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.TN_GR))) {
                            Logger.debug(TAG, "selected tamil" + selectedSector);
                            stateId = 2;
                        }

                    } else if (language.matches("^Malayalam*") || language.matches("^malayalam*")) {
                        // For Malayalam, any KL variant maps to 3.
                        if (selectedSector.equalsIgnoreCase(context.getString(R.string.KL)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KL_AP)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KL_TN)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KL_BN)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KL_OD)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KL_MR)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KL_KN)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KL_GR))
                            ) {
                            stateId = 3;
                        }
                    } else if (language.matches("^Kannada*") || language.matches("^kannada*")) {
                        // For Kannada, any KN variant maps to 1467.
                        if (selectedSector.equalsIgnoreCase(context.getString(R.string.KN)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KN_TN)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KN_AP)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KN_KL)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KN_BN)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KN_OD)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KN_MR)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.KN_GR))
                            ) {
                            stateId = 1467;
                        }
                    } else if (language.matches("^Gujarati*") || language.matches("^gujarati*")) {
                        // For Gujarati, any GR variant maps to 1636.
                        if (selectedSector.equalsIgnoreCase(context.getString(R.string.GR)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.GR_TN)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.GR_AP)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.GR_KL)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.GR_BN)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.GR_OD)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.GR_MR)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.GR_KN))
                            ) {
                            stateId = 1636;
                        }
                    } else if (language.matches("^Marathi*") || language.matches("^marathi*")) {
                        // For Marathi, any MR variant maps to 1183.
                        if (selectedSector.equalsIgnoreCase(context.getString(R.string.MR)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.MR_TN)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.MR_AP)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.MR_KL)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.MR_BN)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.MR_OD)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.MR_KN)) ||
                                        selectedSector.equalsIgnoreCase(context.getString(R.string.MR_GR))
                            ) {
                            stateId = 1183;
                        }
                    } else if (language.matches("^Bengali*") || language.matches("^bengali*") || language.matches("Bangla")) {
                        // 'Bangla' has no anchor or star, so only that exact name matches it. Only
                        // the plain BN entry depends on bengaliSelection. The other BN_ entries
                        // assign the same id in both branches, so they map to fixed ids.
                        if (selectedSector.equalsIgnoreCase(context.getString(R.string.BN))) {

                            String analyticsCoast = MainMenuScreen.bengaliSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 394;
                            } else {
                                stateId = 612;
                            }

                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.BN_TN))) {
                            String analyticsCoast = MainMenuScreen.bengaliSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 2;
                            } else {
                                stateId = 2;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.BN_AP))) {
                            String analyticsCoast = MainMenuScreen.bengaliSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1;
                            } else {
                                stateId = 1;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.BN_KL))) {
                            String analyticsCoast = MainMenuScreen.bengaliSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 3;
                            } else {
                                stateId = 3;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.BN_OD))) {
                            String analyticsCoast = MainMenuScreen.bengaliSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 612;
                            } else {
                                stateId = 612;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.BN_MR))) {
                            String analyticsCoast = MainMenuScreen.bengaliSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1183;
                            } else {
                                stateId = 1183;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.BN_KN))) {
                            String analyticsCoast = MainMenuScreen.bengaliSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1467;
                            } else {
                                stateId = 1467;
                            }
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.BN_GR))) {
                            String analyticsCoast = MainMenuScreen.bengaliSelection;

                            if (analyticsCoast == null || analyticsCoast.length() < 10) {
                                stateId = 1636;
                            } else {
                                stateId = 1636;
                            }
                        }
                    } else if (language.matches("^Oriya*") || language.matches("^oriya*") || language.matches("Odia")) {

                        // Every OD variant maps to 612, and the name 'Odia' must match exactly.
                        if (selectedSector.equalsIgnoreCase(context.getString(R.string.OD))) {
                            stateId = 612;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.OD_TN))) {
                            stateId = 612;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.OD_AP))) {
                            stateId = 612;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.OD_KL))) {
                            stateId = 612;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.OD_BN))) {
                            stateId = 612;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.OD_MR))) {
                            stateId = 612;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.OD_KN))) {
                            stateId = 612;
                        } else if (selectedSector.equalsIgnoreCase(context.getString(R.string.OD_GR))) {
                            stateId = 612;
                        }

                    }

                    // Online, the task fetches fresh data and finishLoading fills the spinners.
                    // Offline, the cached file is used right away.
                    boolean netAvailable = ScreenDialogs.isNetworkAvailable(context);
                    if(netAvailable) {
                        requestLandingInfo();
                    }else {
                        // Offline: fall back to the cached tidal data
                        loadCachedData(String.valueOf(stateId));
                        Logger.debug(TAG, " State availability " + districtAvailable);
                        if (districtAvailable) {

                            // Non-English languages list regional harbour names, matching how
                            // updateTidalTable compares rows.
                            if(!(language.matches("^English*") || language.matches("^english*"))) {
                                if(!regionalCoastList.isEmpty()) {
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, regionalCoastList);
                                    adapter.setDropDownViewResource(R.layout.custom_spinner);
                                    harbourSpinner.setEnabled(true);
                                    harbourSpinner.setAdapter(adapter);

                                    Log.d("RegCoastService", "" + regionalCoastList);
                                    // Setting selection 0 with this activity as listener leads to
                                    // onItemSelected for the harbour, which redraws the table.
                                    harbourSpinner.setSelection(0);
                                    harbourSpinner.setOnItemSelectedListener(this);
                                } else {
                                    harbourSpinner.setAdapter(null);
                                    harbourSpinner.setEnabled(false);
                                    noDataText.setVisibility(View.VISIBLE);
                                }
                            }else {
                                if(!englishCoastList.isEmpty()) {
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, englishCoastList);
                                    adapter.setDropDownViewResource(R.layout.custom_spinner);
                                    Log.d("EngCoastService", "" + englishCoastList);
                                    harbourSpinner.setEnabled(true);
                                    harbourSpinner.setAdapter(adapter);
                                    harbourSpinner.setSelection(0);
                                    harbourSpinner.setOnItemSelectedListener(this);
                                } else {
                                    harbourSpinner.setAdapter(null);
                                    harbourSpinner.setEnabled(false);
                                    noDataText.setVisibility(View.VISIBLE);
                                }
                            }
                            // Dates are filled independently of harbours; an empty list disables
                            // only the date spinner.
                            if(!dateOptions.isEmpty()) {
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, dateOptions);
                                adapter.setDropDownViewResource(R.layout.custom_spinner);
                                Log.d("dates", "" + dateOptions);
                                dateSpinner.setEnabled(true);
                                dateSpinner.setAdapter(adapter);
                                dateSpinner.setSelection(0);
                                dateSpinner.setOnItemSelectedListener(this);
                            } else {
                                dateSpinner.setAdapter(null);
                                dateSpinner.setEnabled(false);
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With no cached data for this state, both dependent spinners are
                            // cleared and disabled.
                            harbourSpinner.setAdapter(null);
                            harbourSpinner.setEnabled(false);
                            dateSpinner.setEnabled(false);
                            dateSpinner.setAdapter(null);
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            if (spinner.getId() == R.id.spinnerHarborTidal) {

                Logger.debug(TAG, "onItemSelected:spinner2");
                parent.getItemAtPosition(pos);
                // Stores the harbour text, which updateTidalTable compares with the English or the
                // regional name according to the language.
                selectedHarbour = parent.getItemAtPosition(pos).toString();
                updateTidalTable();
            }
            if (spinner.getId() == R.id.spinner_date) {

                Logger.debug(TAG, "onItemSelected:spinner2");
                parent.getItemAtPosition(pos);
                // The date text is in dd/MM/yyyy, as stored in the rows, and updateTidalTable
                // compares it by equality.
                selectedDate = parent.getItemAtPosition(pos).toString();
                updateTidalTable();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Audio help fetches or plays the clip and logs an audio help report. Home goes through
     * onBackPressed, so the report and navigation match the back key. SOS hands control to
     * SosManager. Other items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.action_help_audio) {
            try {
                fetchAudioHelp();
                logAudioHelpReport();
            }catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (itemId == android.R.id.home) {
            onBackPressed();

            return true;
        } else if (itemId == R.id.img_sos) {
            SosManager sos = new SosManager(this, this);
            sos.onSosButtonTap();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the whole seconds since resumeTime to timeSpentList and dismisses the audio player. For
     * example, pausing 90.7 seconds after resuming adds 90, since the division by 1000 drops the
     * fraction.
     */
    @Override
    public void onPause() {
        try {
            pauseTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "pause time is............. " + pauseTime);
            int seconds = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
            timeSpentList.add(seconds);
            super.onPause();
            Logger.debug(TAG, "WeatherForecast::onPause");
            AudioHelper ah = new AudioHelper();
            AudioHelper.dismissPlayer(context);
        }catch (Exception e){
            Logger.debug(TAG,"application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug(TAG, "WeatherForecast::onRestart");
    }

    /**
     * Stamps resumeTime, which onPause and the report methods read. It is static, so a later
     * instance overwrites it.
     */
    @Override
    public void onResume() {
        try {
            resumeTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "resume time is............. " + resumeTime);
            super.onResume();
            Logger.debug(TAG, "WeatherForecast::onResume");
        }catch (Exception e){
            Logger.debug(TAG,"application crashed...........");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "WeatherForecast::onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "WeatherForecast::onStop");
    }

    /**
     * Fills the sector spinner from the English or the regional string array and selects the
     * sector stored by the main menu. If that sector is not in the array (position -1), or sits at
     * position 1, the position of the TN_PC entry is used instead. The listener receives the
     * initial selection callback, which starts loading.
     */
    public void setupSpinners() {
        ArrayAdapter<String> adapter;

        int selectedValue;
        int selectedSec;

        String language = MainMenuScreen.getLanguageDisplayName();

        selectedSector = MainMenuScreen.getStateName();

        if (language.matches("^English*") || language.matches("^english*")) {
            Logger.debug(TAG, "English selected");
            stateTitle.setVisibility(View.GONE);
            adapter = new ArrayAdapter<>(
                    context,
                    R.layout.multiline_spinner_dropdown_item,
                    context.getResources().getStringArray(R.array.sector_array));
            adapter.setDropDownViewResource(R.layout.custom_spinner);
            selectedSec = adapter.getPosition(selectedSector);
            // Fall back to the default sector when the stored one is missing
            if(selectedSec==-1||selectedSec==1 ) {
                selectedValue = adapter.getPosition(context.getString(R.string.TN_PC));
            } else{
                selectedValue = selectedSec;
            }
        } else {
            Logger.debug(TAG, "Regional selected");
            stateTitle.setVisibility(View.GONE);
            getApplicationContext();
            adapter = new ArrayAdapter<>(
                    context,
                    R.layout.multiline_spinner_dropdown_item,
                    context.getResources().getStringArray(R.array.sector_array_regional));
            adapter.setDropDownViewResource(R.layout.custom_spinner);
            selectedSec = adapter.getPosition(selectedSector);
            if(selectedSec==-1||selectedSec==1 ) {
                selectedValue = adapter.getPosition(context.getString(R.string.TN_PC));
            } else{
                selectedValue = selectedSec;
            }
        }

        stateSpinner.setAdapter(adapter);
        stateSpinner.setSelection(selectedValue);
        stateSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Called from finishLoading. With data, it fills the harbour spinner (English or regional
     * names) and the date spinner from the lists that parseTidalResponse built. Selecting item 0
     * of each then leads to onItemSelected and a table redraw. With noData, it nulls the lists,
     * clears and disables both spinners and shows the no-data text. Exceptions are only logged.
     */
    public void populateSpinners() {
        try {
            if (!noData) {
                String language = MainMenuScreen.getLanguageDisplayName();
                if (language.matches("^English*") || language.matches("^english*")) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, harbourNameList);
                    adapter.setDropDownViewResource(R.layout.custom_spinner);

                    Log.d("EngCoastService", "" + harbourNameList);
                    harbourSpinner.setEnabled(true);
                    harbourSpinner.setAdapter(adapter);
                } else {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, regionalHarbourList);
                    adapter.setDropDownViewResource(R.layout.custom_spinner);
                    harbourSpinner.setEnabled(true);
                    harbourSpinner.setAdapter(adapter);
                    Log.d("RegCoastService", "" + regionalHarbourList);

                }
                // Selection and listener are set for whichever adapter was installed above.
                harbourSpinner.setSelection(0);
                harbourSpinner.setOnItemSelectedListener(this);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, dateList);
                adapter.setDropDownViewResource(R.layout.custom_spinner);
                Log.d("dates", "" + dateList);
                dateSpinner.setEnabled(true);
                dateSpinner.setAdapter(adapter);
                dateSpinner.setSelection(0);
                dateSpinner.setOnItemSelectedListener(this);
            } else {
                Logger.debug(TAG, "Data not available for district ");
                // parseTidalResponse creates new lists before it uses them again.
                harbourNameList=null;
                regionalHarbourList=null;
                dateList = null;
                harbourSpinner.setAdapter(null);
                harbourSpinner.setEnabled(false);
                dateSpinner.setEnabled(false);
                dateSpinner.setAdapter(null);
                noDataText.setVisibility(View.VISIBLE);
            }
        }catch (Exception e) {
            Logger.debug(TAG, "Exception occured " + e);
        }
    }

    /**
     * Handler for the share button. It captures the scroll view as a bitmap, saves it as a JPEG in
     * the screenshot directory, registers it with MediaStore and shares the resulting URI. If
     * MediaStore insertion returns null, a file URI is used instead.
     */
    public void shareButton(View v) {
        try {

            Bitmap bitmap = ScreenshotUtils.captureView(scrollView);

            // Installs a VM policy with no detections, replacing any earlier one, so a file URI
            // can be passed to another app without a policy check.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            if (bitmap != null) {
                File screenshot = ScreenshotUtils.saveBitmap(bitmap, "screenshot" + "tidal" + "Screen" + ".jpg", ScreenshotUtils.getScreenshotDir(this));
                // insertImage copies the file into the shared image store and returns a content
                // URI string, or null if the insert fails.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), screenshot.getPath(), screenshot.getName(), null);
                if (path == null) {
                    path = Uri.fromFile(screenshot).toString();
                }

                shareImage(path);
            } else {
                Log.d("Bimap is null", "error");
            }
        }catch (Exception e){
            Logger.debug(TAG,"application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Builds an ACTION_SEND intent with the image URI as the stream and the localised share
     * message plus a link as text, then lets the user choose the app.
     */
    private void shareImage(String path) {
        Uri imagePath = Uri.parse(path);
        String share_mssg = context.getString(R.string.share_message);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, share_mssg + "\nhttps://share-link.example/app");
        intent.putExtra(Intent.EXTRA_STREAM, imagePath);
        startActivity(Intent.createChooser(intent, "Share ScreenShot Via.."));
    }

    /**
     * Final step of finishLoading. A non-empty dataByState is handed to DataWriter.saveTidalData;
     * a successful parse always leaves at least the current stateId's entry, even if it is empty.
     * With an empty map, a response that arrived without the failure flag shows the district data
     * message, and anything else shows the network error dialog.
     */
    public void saveData(){
        try {
            networkDistrictMessage = context.getString(R.string.network_data_district);
            if (dataByState != null && dataByState.size() >= 1) {
                DataWriter.saveTidalData(dataByState);
            } else if (responseBody != null && errorFlag != "true") {
                ScreenDialogs.showMessageDialog(context, networkDistrictMessage);
            } else {
                ScreenDialogs.showNetworkError(context);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Wraps the tide request. onPreExecute shows the loading dialog on the main thread.
     * doInBackground only enqueues the Retrofit call and returns, so onPostExecute runs before the
     * response and does nothing more. Retrofit delivers the callbacks on the main thread on
     * Android, where parseTidalResponse and finishLoading update the views.
     */
    private class TidalDataLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                apiService.getTidalAlerts("http://fisheries-portal.example/portal/tidal-alerts?state_id=" + stateId).enqueue(new retrofit2.Callback<String>() {
                    @Override
                    public void onFailure(retrofit2.Call<String> call, Throwable error) {
                        call.cancel();
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                        // Marks the failure, so saveData picks the network-error dialog when no
                        // data was stored.
                        errorFlag="true";
                        finishLoading();
                    }

                    @Override
                    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                        errorFlag="false";
                        // A non-success HTTP status gives a null body, which parseTidalResponse
                        // treats as no data.
                        responseBody = response.body();

                        Log.d("Incois osf data", ""+responseBody);
                        parseTidalResponse();
                    }
                });
            }catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
