/*
 * Shows the GPS submenu as a list, then opens another screen or runs a network request for the
 * tapped row, depending on what saved files and the connection show. The list has one more row
 * when the device reports a magnetic-field sensor, so every row after the first moves down by one
 * position. onCreate calls initFields before setupMenu because the menu reads hasCompass,
 * preferences and appContext, which initFields sets. Retrofit callbacks dismiss the progress HUD
 * opened by showLoading and then navigate. Static fields carry state between steps: loadSavedZones
 * fills latitudes, longitudes, dangerTypes and dataType, which submitDangerZone and
 * handleSubmitResponse then read.
 */
package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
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

import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.LocaleHelper;
import app.coastal.MenuAdapter;
import app.coastal.MenuItem2;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.data.AdvisoryRepository;
import app.data.DataWriter;
import app.data.StringHolder;
import app.support.Logger;
import app.support.NetworkChecker;
import app.support.ProgressHud;
import app.support.SavedPaths;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import com.google.android.gms.location.LocationListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiService;
import api.ServiceLocator;

/**
 * Also acts as a location listener, storing each fix in the static latitude and longitude fields.
 * It also acts as the cancel listener of its own progress HUD, so cancelling the HUD dismisses it.
 */
public class GpsSubMenuScreen extends AppCompatActivity implements LocationListener, DialogInterface.OnCancelListener {

    protected static final String TAG = GpsSubMenuScreen.class.getSimpleName();
    /**
     * Rebuilt on every setupMenu call: eight rows with a compass and seven without. The click
     * handler compares row positions against the order of this array.
     */
    public static MenuItem2[] menuEntries;

    /**
     * Set to this activity in initFields. It is static so the static getLanguageName can reach it,
     * and it is also the context passed to every ScreenDialogs call.
     */
    private static Context appContext;
    public static String stateName;
    /**
     * Copied from MainMenuScreen in initFields. It is sent as the phone-number field of the
     * danger-zone upload and as the query parameter of the danger-zone download.
     */
    public static String mobileNumber = "";
    public static String districtId;
    public static String teluguData = null;
    /**
     * Set to 10 on the first run and to position + 1 when the harbour row is tapped, which gives 3
     * with a compass and 2 without. getTitleForId maps both 2 and 3 to the harbour title.
     */
    public static int screenId = 0;

    public static boolean locationReady;
    public static int stateCode = 0;
    /**
     * Holds the last-modified date of the cached harbour file in yyyy-MM-dd form, or an empty
     * string when getFileDate finds no usable file.
     */
    private static String harbourDate = "";
    public static String secondaryState = null;
    public static String screenTitle = "";
    public static String districtMessage = "";
    /**
     * Uses Locale.ENGLISH so the date pattern is formatted the same way whatever the device's
     * language setting is.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static boolean previouslyStarted = false;
    public static boolean trackingActive;
    public static boolean fromDangerZone;
    public static boolean offlineMode = false;
    /**
     * coastId is only logged here. The four fields after it are rebuilt from a saved file by
     * loadSavedZones and then spliced into the JSON body built by submitDangerZone.
     */
    public static String coastId = "";
    public static String latitudes = "";
    public static String longitudes = "";
    public static String dangerTypes = "";
    public static String dataType = "";

    /**
     * The "00.000" pattern pads minutes to two integer digits with three decimals, so 5.5 becomes
     * "05.500". degreeFormat pads whole degrees to two digits.
     */
    private static DecimalFormat latFormat = new DecimalFormat("00.000");
    private static DecimalFormat degreeFormat = new DecimalFormat("00");

    /**
     * onResume records resumeTime and onPause records pauseTime. The difference in whole seconds
     * is appended to timeSpentSeconds, giving one entry per visit.
     */
    private static Date resumeTime;
    private static Date pauseTime;
    public NetworkChecker networkChecker;
    private static ArrayList<Integer> timeSpentSeconds;
    private static double latitude;
    private static double longitude;
    public static SharedPreferences preferences;

    public static boolean notifyPending;
    public static boolean compassMode;
    /**
     * Flat list with four strings per harbour, in order: English name, localized name, latitude,
     * longitude. Two harbours therefore give eight entries.
     */
    private static ArrayList<String> harbourList;

    public static boolean harbourSelected;
    public static boolean harbourLoaded;

    private ProgressHud progressDialog;
    ApiService apiService;

    public static boolean dialogShown;
    private String latitudeDms;
    private String longitudeDms;
    private JSONObject nidResponse = null;
    /**
     * The raw body of the last harbour request, or null. showHarbourScreen treats null as low
     * connectivity.
     */
    private String harbourResponse = null;

    private ListView listView;
    private JSONArray harbourDetailsArray = null;
    private JSONObject responseJson = null;
    /**
     * Set to "true" by a failed harbour request and to "false" by any response. showHarbourScreen
     * reads it to choose between the network-error dialog and the district message.
     */
    String timedOut;

    private SensorManager sensorManager;
    /**
     * Starts false and is set true only by initFields when a magnetic-field sensor is found. It
     * selects both the menu layout and the position mapping used on click.
     */
    public boolean hasCompass;
    public FirebaseAnalytics analytics;
    /**
     * Holds payloads saved locally. Only the value of the last item is used, as the location data
     * to upload from the first menu row.
     */
    public AdvisoryRepository localStore;
    public static boolean menuShown;

    public GpsSubMenuScreen() {
        new Bundle();
    }

    /**
     * Keeps the HUD in progressDialog so the network callbacks and onCancel can dismiss it later.
     * Passing this activity as the listener makes a user cancel route through onCancel.
     */
    private void showLoading() {
        progressDialog = ProgressHud.showProgressHud(GpsSubMenuScreen.this, R.string.loading, true, false, this);
    }


    @Override
    public void onBackPressed() {

        try {

            startActivity(new Intent(this, MainMenuScreen.class));
            finish();

        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Called when the user cancels the HUD shown by showLoading, so progressDialog is already
        // set at this point.
        progressDialog.dismiss();
    }



    /**
     * onPreExecute runs on the UI thread and shows the HUD. doInBackground only enqueues the
     * Retrofit request, so the task finishes at once and the HUD is dismissed later by the request
     * callback in fetchHarbourList.
     */
    private class HarbourFetchTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                fetchHarbourList();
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
            showLoading();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_gps_submenu);
            // show the custom title view only
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.abs_layout);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            final AppCompatTextView mTitleTextView = (AppCompatTextView) findViewById(R.id.tvTitle);
            mTitleTextView.setText(R.string.gps);
            // Applies the slide-in animation to the transition that opened this screen.
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            // Must run before setupMenu, which depends on hasCompass, preferences and appContext.
            initFields();
            setupMenu();
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }

    }

    /**
     * Builds the upload body as a JSON string from the static fields set by loadSavedZones, with
     * each field wrapped in the "und" structure the server form expects. On success the body is
     * handed to handleSubmitResponse. A non-2xx reply passes a fixed form_errors object with no
     * "nid", so handleSubmitResponse takes its failure branch and shows the network-error toast.
     */
    private void submitDangerZone() {
        showLoading();

        String data = " { \"type\":\"danger_zone_data\",\"field_district_danger\":{\"und\":[{ \"value\":\"" + districtId +
                "\"}]},\"field_landing_id_danger\":{\"und\":[{ \"value\":\"" + coastId + "\"}]},\"field_lat_log_danger\":" +
                "{\"und\":[{ \"geom\":{ \"lat\":\"" + latitudes + "\",\"lon\":\"" + longitudes + "\"}}]},\"field_danger_type\":{\"und\":\"" + dangerTypes + "\"}," +
                "\"field_data_type\":{\"und\":\"" + dataType + "\"},\"field_ciperkey_danger\":{\"und\":[{\"value\":\"YOUR_CIPHER_KEY\"}]}," +
                "\"field_phone_no_danger\":{\"und\":[{ \"value\":\"" + mobileNumber + "\"}]}}";

        // A malformed body makes Gson throw a runtime exception here. The only caller is
        // loadSavedZones, whose catch logs it.
        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
        Call<JsonObject> locationCall = ServiceLocator.getInstance().create(ApiService.class).post(jsonObject);
        locationCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On transport failure the HUD is dismissed with no message to the user, and the
                // screen stays as it is.
                progressDialog.dismiss();
                call.cancel();

            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    handleSubmitResponse(response.body().toString());
                } else {
                    handleSubmitResponse("{\"form_errors\":{\"field_danger_type][und\":\"<em class=\\\"placeholder\\\">Danger Type</em>: this field cannot hold more than 1 values.\"}}");
                }
            }

        });
    }

    /**
     * Posts the payload cached in localStore. When the reply carries an "nid", the cache is
     * cleared so the next tap on the first row goes straight to the map instead of uploading
     * again. getString throws JSONException when "nid" is absent, and the catch turns that into a
     * network-error toast.
     */
    private void submitLocationData(String data) {
        showLoading();

        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
        Call<JsonObject> locationCall = ServiceLocator.getInstance().create(ApiService.class).post(jsonObject);
        locationCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                call.cancel();

            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The HUD is dismissed before the body is inspected, so every response path hides
                // it.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        nidResponse = new JSONObject(response.body().toString());
                        String nid = nidResponse.getString("nid");

                        if (nid != null) {
                            localStore.clearCache();
                            Intent myIntent = new Intent(GpsSubMenuScreen.this, OnlyMapScreen.class);
                            startActivity(myIntent);
                            finish();

                        } else {
                            appContext.getString(R.string.network_error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(GpsSubMenuScreen.this.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(GpsSubMenuScreen.this.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();

                }

            }

        });
    }

    public static String getLanguageName() {
        // Turns the saved language code into an English display name; for example, "te" gives
        // "Telugu" because the display locale is Locale.US.
        String language = LocaleHelper.getLanguage(appContext);
        Locale locale = new Locale(language);
        String languageName = locale.getDisplayName(Locale.US);
        System.out.println("language screen get >= 24: " + languageName);
        return languageName;
    }

    /**
     * Called after fetchDangerZones has written the downloaded records. "DangerZone" opens the
     * list when dangerZone.txt has at least one line. "TFG" needs more than one line in
     * myPfzData.txt, so a file with a single line still shows the dialog. Any other type does
     * nothing.
     */
    private void openSavedDataScreen(String type) {

        if (type.equals("DangerZone")) {
            String[] dangerZoneCoords = FileLines.readLinesFromFile("dangerZone.txt", SavedPaths.dangerZoneDir);
            if (dangerZoneCoords != null && dangerZoneCoords.length >= 1) {
                Intent intent = new Intent(GpsSubMenuScreen.this, MyDangerZoneMenu.class);
                startActivity(intent);

                finish();
            } else {
                ScreenDialogs.showOneButtonDialog(appContext, 52);
            }
        } else if (type.equals("TFG")) {
            String[] dataLines = FileLines.readLinesFromFile("myPfzData.txt", SavedPaths.savedLocationsDir);
            if (dataLines != null && dataLines.length > 1) {
                Intent intent = new Intent(GpsSubMenuScreen.this, ViewMyPFZScreen.class);
                startActivity(intent);

                finish();
            } else {
                ScreenDialogs.showOneButtonDialog(appContext, 22);
            }
        }

    }


    /**
     * nid stays null when the body is not JSON or has no "nid" key, and that case shows the
     * network-error toast. On success the local file that was just uploaded is deleted, so the
     * menu's existence check no longer finds it. The HUD is dismissed at the end of both branches.
     */
    private void handleSubmitResponse(String response) {
        String nid = null;

        try {
            responseJson = new JSONObject(response);
            nid = responseJson.getString("nid");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (nid != null) {
            File file;
            String path;
            String name;
            // dataType was set by loadSavedZones just before the upload, which ties this response
            // to the file that was sent.
            if (dataType.equalsIgnoreCase("Danger Zone")) {
                path = SavedPaths.dangerZoneDir;
                name = "dangerZoneData.txt";
                Toast.makeText(getApplicationContext(), R.string.danger_zone, Toast.LENGTH_SHORT).show();
            } else {
                path = SavedPaths.savedTraditionalDir;
                name = "myTfgData.txt";
            }
            // A null or empty directory falls back to a bare relative name, resolved against the
            // process working directory. The same fallback appears wherever a saved file is
            // located in this class.
            if (path != null && path.length() > 0) {
                file = new File(path, name);
            } else {
                file = new File(name);
            }
            if (file.exists()) {
                file.delete();
            }
            // For traditional-fishing-ground uploads only, the user is then taken to the saved PFZ
            // view, with the same more-than-one-line rule as openSavedDataScreen.
            if (!dataType.equalsIgnoreCase("Danger Zone")) {
                String[] dataLines = FileLines.readLinesFromFile("myPfzData.txt", SavedPaths.savedLocationsDir);
                if (dataLines != null && dataLines.length > 1) {
                    Intent intent = new Intent(GpsSubMenuScreen.this, ViewMyPFZScreen.class);
                    startActivity(intent);

                    finish();
                } else {
                    ScreenDialogs.showOneButtonDialog(appContext, 22);
                }
            }
            // The flag is cleared before the dialog opens, so the post-upload dialog appears at
            // most once until MainMenuScreen sets it again.
            if (MainMenuScreen.showPostUploadDialog) {
                MainMenuScreen.showPostUploadDialog = false;
                ScreenDialogs.showTwoButtonDialog(appContext, 5);
            }


        } else {
            Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();

        }
        progressDialog.dismiss();
    }


    /**
     * True only when the saved-routes path is an existing directory with at least one entry. The
     * isDirectory check runs first, so list() is not called on a missing path.
     */
    boolean hasTrackerData() {

        final File directory = new File(SavedPaths.savedRoutesDir);
        return directory.isDirectory() && directory.list().length > 0;

    }

    /**
     * Downloads the records posted under the given phone number and keeps only those matching
     * type: traditional fishing grounds for "TFG", danger zones for "DangerZone". No HUD is shown
     * for this request. A failure is only logged and the screen stays as it is. Navigation happens
     * through openSavedDataScreen once all records have been processed.
     */
    public void fetchDangerZones(final String type, String mobileNumber) {
        apiService.getData("https://www.portal.example/portal/danger-tradational-data?phone_no="+mobileNumber).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                call.cancel();
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
              String   dangerZonesTfgJsonStr = response.body();
                Log.d("Response DangerZone: ", "> " + dangerZonesTfgJsonStr);
                // Retrofit returns a null body for non-2xx replies, so both an empty body and an
                // HTTP error end in this log-only branch.
                if (dangerZonesTfgJsonStr != null) {
                    JSONArray dangerZones;
                    try {
                        JSONObject jsonObj = new JSONObject(dangerZonesTfgJsonStr);

                        dangerZones = jsonObj.getJSONArray("FFMAResponse");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        for (int i = 0; i < dangerZones.length(); i++) {
                            String fieldType, latStr, longStr, dangerType, postDate;
                            try {
                                JSONObject dangerZoneRecord = dangerZones.getJSONObject(i);
                                Log.d("DangerZoneData ", dangerZoneRecord.toString());
                                JSONObject zoneData = dangerZoneRecord.getJSONObject("dangerzonedata");
                                fieldType = zoneData.getString("Datatype");
                                latStr = zoneData.getString("Lat");
                                longStr = zoneData.getString("Long");
                                dangerType = zoneData.getString("DangerType");
                                postDate = zoneData.getString("Postdate");
                            } catch (JSONException e) {
                                // a malformed entry is skipped; the other entries are still imported
                                e.printStackTrace();
                                // A record missing any of the five keys is skipped, and the loop
                                // goes on with the next one.
                                continue;
                            }

                            // The case labels must match the server's Datatype strings exactly,
                            // including their spelling. Records with any other value are ignored.
                            switch (fieldType) {

                                case "Tradtional Fishing ground":
                                    if (type.equals("TFG")) {
                                        // Converts the decimal coordinates to degree-minute text
                                        // before saving, unlike danger zones, which are stored as
                                        // the raw strings. A non-numeric value throws here. The
                                        // outer catch then stops the loop, and openSavedDataScreen
                                        // is not reached.
                                        String latitudeDmsTFG = formatLatitude(Double.valueOf(latStr));
                                        String longitudeDmsTFG = formatLongitude(Double.valueOf(longStr));
                                        try {
                                            DataWriter.saveMyPfzEntry(latitudeDmsTFG, longitudeDmsTFG, postDate, dangerType);
                                            DataWriter.saveMyTfgEntry(latitudeDmsTFG, longitudeDmsTFG, dangerType);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                case "Danger Zone":
                                    if (type.equals("DangerZone")) {
                                        try {
                                            DataWriter.saveDangerZone(latStr, longStr, dangerType);
                                            DataWriter.saveDangerZoneFile(latStr, longStr, dangerType);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                            }

                        }

                        // Runs once after the loop, so the navigation decision sees every record
                        // written in this pass.
                        openSavedDataScreen(type);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");

                }
            }
        });
    }

    /**
     * Takes whole degrees from the text before the decimal point of Double.toString, then turns
     * the remaining fraction into minutes. For example, 12.5 gives degrees "12", fraction 0.5,
     * minutes 30.0, and the result "12° 30.000 N". The "N" suffix is fixed. The result is also
     * kept in latitudeDms.
     */
    public String formatLatitude(double latitudeData) {
        String gpsLatitude = Double.toString(latitudeData);
        String[] split = gpsLatitude.split("\\.");
        String degreesString = split[0]; // degrees;

        String format = degreeFormat.format(Double.parseDouble(degreesString));
        int degrees= Integer.parseInt(degreesString);
        double doubleMinutes= latitudeData-degrees;

        double minutes= doubleMinutes*60;
        String format2 = latFormat.format(minutes);
        latitudeDms= format+"\u00B0"+" "+format2+" "+"N";
        return latitudeDms;
    }

    /**
     * Same conversion as formatLatitude, but with a fixed "E" suffix. For example, 80.25 gives
     * degrees 80, fraction 0.25, minutes 15.0, and "80° 15.000 E". The result is also kept in
     * longitudeDms.
     */
    public String formatLongitude(double longitudeData) {

        String gpsLongitude = Double.toString(longitudeData);
        String[] split = gpsLongitude.split("\\.");
        String degreesString = split[0];// degrees;

        String format = degreeFormat.format(Double.parseDouble(degreesString));
        int degrees= Integer.parseInt(degreesString);
        double doubleMinutes= longitudeData-degrees;

        double minutes= doubleMinutes*60;
        String format2 = latFormat.format(minutes);
        longitudeDms= format+"\u00B0"+" "+format2+" "+"E";
       return longitudeDms;
    }


    public void setupMenu() {
        try {
            // The flag is cleared right after the network check, so the check runs only on the
            // first pass through this screen while the process lives.
            if (SplashScreen.firstLaunch) {
                ScreenDialogs.isNetworkAvailable(appContext);
                SplashScreen.firstLaunch = false;
            }

            // previouslyStarted was read from preferences in initFields. commit writes the flag
            // synchronously, so later launches skip this block.
            if (!previouslyStarted) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.putBoolean(getString(R.string.pref_previously_started), Boolean.TRUE);
                Logger.info(TAG, "Previous Started");
                edit.commit();

                screenId = 10;
            }
            // The compass row sits at index 1, so every later row is one position higher than in
            // the other array. The two branches of onItemClick must stay in step with these
            // arrays.
            if (hasCompass) {
                Logger.info(TAG, "email");
                menuEntries = new MenuItem2[]{
                        new MenuItem2(R.mipmap.gps_icon, R.string.gps_title, R.string.blank),

                        new MenuItem2(R.mipmap.compass_icon, R.string.compass_title, R.string.blank),

                        new MenuItem2(R.mipmap.port_main_icon, R.string.harbour_screen, R.string.blank),

                        new MenuItem2(R.mipmap.upload_danger_zone, R.string.danger_zone_title, R.string.blank),

                        new MenuItem2(R.mipmap.mytracks, R.string.Tracker_title, R.string.blank),

                        new MenuItem2(R.mipmap.fishing_nets_menu_icon, R.string.fishing_nets_title, R.string.blank),

                        new MenuItem2(R.mipmap.traditional_fishing_icon, R.string.myPFZ_title, R.string.blank),


                        new MenuItem2(R.mipmap.menu_danger_zone, R.string.danger, R.string.blank)
                };
            } else {
                menuEntries = new MenuItem2[]{
                        new MenuItem2(R.mipmap.gps_icon, R.string.gps_title, R.string.blank),

                        new MenuItem2(R.mipmap.port_main_icon, R.string.harbour_screen, R.string.blank),

                        new MenuItem2(R.mipmap.upload_danger_zone, R.string.danger_zone_title, R.string.blank),

                        new MenuItem2(R.mipmap.mytracks, R.string.Tracker_title, R.string.blank),

                        new MenuItem2(R.mipmap.fishing_nets_menu_icon, R.string.fishing_nets_title, R.string.blank),

                        new MenuItem2(R.mipmap.traditional_fishing_icon, R.string.myPFZ_title, R.string.blank),

                        new MenuItem2(R.mipmap.menu_danger_zone, R.string.danger, R.string.blank)
                };
            }
            MenuAdapter adapter = new MenuAdapter(this, R.layout.listview_mainmenu, menuEntries);
            listView = (ListView) findViewById(R.id.gps_list_view);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @SuppressLint("SimpleDateFormat")
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        if (hasCompass) {
                            // Only the last stored value is kept. When it is non-empty and the
                            // device is connected, the map opens after a successful upload;
                            // otherwise the map opens at once.
                            if (position == 0) {
                                harbourSelected = false;
                                harbourLoaded = false;
                                String data = "";

                                for (StringHolder localData : localStore.getItems()) {
                                    data = localData.getValue();
                                }
                                if (!data.equals("") && networkChecker.isConnected()) {
                                    submitLocationData(data);
                                } else {
                                    compassMode = false;

                                    Intent myIntent = new Intent(GpsSubMenuScreen.this, OnlyMapScreen.class);
                                    startActivity(myIntent);

                                    finish();
                                }
                            }
                            // Sets compassMode so other screens can tell the compass was chosen,
                            // then opens the compass screen.
                            if (position == 1) {
                                compassMode = true;
                                Intent intent = new Intent(GpsSubMenuScreen.this, CompassActivityScreen.class);
                                startActivity(intent);

                                finish();
                            }

                            // Uses the cached harbour file when getFileDate finds one longer than
                            // one byte, and opens the harbour screen directly. Without a cache,
                            // harbours are fetched only when a network is available, and
                            // showHarbourScreen navigates later.
                            if (position == 2) {

                                screenId = position + 1;
                                GpsSubMenuScreen.harbourDate = getFileDate("/data/data/com.dalderia.ffma/files/HarbourLocationsData", "harbourLocations.txt", null);
                                Log.d("harbaoutDAta", "" + FileLines.readLinesFromFile("harbourLocations.txt", "/data/data/com.dalderia.ffma/files/HarbourLocationsData"));
                                // The isHarbourRequested flags are reset before the harbour screen
                                // opens, for both map screens.
                                if (GpsSubMenuScreen.harbourDate != "") {
                                    OnlyMapScreen.isHarbourRequested = false;
                                    MapScreen.isHarbourRequested = false;
                                    Intent intent = new Intent(GpsSubMenuScreen.this, HarbourLocationScreen.class);
                                    startActivity(intent);

                                    finish();
                                } else {
                                    if (ScreenDialogs.isNetworkAvailable(appContext)) {
                                        fetchHarbourLocations();
                                    }
                                }
                            }
                            // When saved danger-zone points exist locally, they are uploaded. Any
                            // type other than "TFG" makes loadSavedZones treat the file as
                            // danger-zone data.
                            if (position == 3) {
                                String dangerPath = SavedPaths.dangerZoneDir;
                                File dangerFile;
                                if (dangerPath != null && dangerPath.length() > 0) {
                                    dangerFile = new File(dangerPath, "dangerZoneData.txt");
                                } else {
                                    dangerFile = new File("dangerZoneData.txt");
                                }
                                if (dangerFile.exists()) {
                                    fromDangerZone = true;
                                    loadSavedZones("Danger");

                                } else {
                                    ScreenDialogs.showOneButtonDialog(appContext, 9);
                                }

                            }
                            // The tracker opens only when hasTrackerData finds at least one saved
                            // route.
                            if (position == 4) {
                                if (hasTrackerData()) {
                                    Intent intent = new Intent(GpsSubMenuScreen.this, MyTracker.class);
                                    startActivity(intent);

                                    finish();
                                } else {
                                    ScreenDialogs.showOneButtonDialog(appContext, 34);
                                }

                            }
                            // Saved nets need at least one line; otherwise a one-button dialog
                            // explains that none exist.
                            if (position == 5) {
                                String[] nets_details = FileLines.readLinesFromFile("myNetsData.txt", SavedPaths.savedNetsDir);
                                if (nets_details == null || nets_details.length < 1) {
                                    ScreenDialogs.showOneButtonDialog(appContext, 51);
                                } else {

                                    Intent intent = new Intent(GpsSubMenuScreen.this, MyFishingNets.class);
                                    startActivity(intent);

                                    finish();
                                }
                            }

                            // A local TFG file is uploaded only when connected. Otherwise the
                            // saved PFZ view opens when it has more than one line, and as a last
                            // resort the data is downloaded when a network is available.
                            if (position == 6) {
                                String mypfzPath = SavedPaths.savedTraditionalDir;
                                File mypfzFile;
                                if (mypfzPath != null && mypfzPath.length() > 0) {
                                    mypfzFile = new File(mypfzPath, "myTfgData.txt");
                                } else {
                                    mypfzFile = new File("myTfgData.txt");
                                }
                                if (mypfzFile.exists() && (networkChecker.isConnected())) {
                                    fromDangerZone = true;
                                    loadSavedZones("TFG");
                                } else {
                                    String[] dataLines = FileLines.readLinesFromFile("myPfzData.txt", SavedPaths.savedLocationsDir);
                                    if (dataLines != null && dataLines.length > 1) {
                                        Intent intent = new Intent(GpsSubMenuScreen.this, ViewMyPFZScreen.class);
                                        startActivity(intent);

                                        finish();
                                    } else if (ScreenDialogs.isNetworkAvailable(appContext)) {
                                        fetchDangerZones("TFG", mobileNumber);
                                    }
                                }

                            }
                            // With no saved danger-zone lines, the data is downloaded first and
                            // openSavedDataScreen opens the list afterwards; otherwise the list
                            // opens directly.
                            if (position == 7) {
                                String[] dangerZoneCoords = FileLines.readLinesFromFile("dangerZone.txt", SavedPaths.dangerZoneDir);
                                if (dangerZoneCoords == null || dangerZoneCoords.length < 1) {
                                    if (ScreenDialogs.isNetworkAvailable(appContext)) {
                                        fetchDangerZones("DangerZone", mobileNumber);
                                    }
                                } else {
                                    Intent intent = new Intent(GpsSubMenuScreen.this, MyDangerZoneMenu.class);
                                    startActivity(intent);

                                    finish();
                                }

                            }

                        } else {
                            // Same actions as the compass branch, without the compass row, so each
                            // case here is one position lower than its match above.
                            if (position == 0) {
                                harbourSelected = false;
                                harbourLoaded = false;
                                String data = "";

                                for (StringHolder localData : localStore.getItems()) {
                                    data = localData.getValue();
                                }
                                if (!data.equals("") && networkChecker.isConnected()) {
                                    submitLocationData(data);
                                } else {
                                    Intent myIntent = new Intent(GpsSubMenuScreen.this, OnlyMapScreen.class);
                                    startActivity(myIntent);
                                    finish();
                                }
                            }
                            if (position == 1) {

                                // screenId becomes 2 here, the value getTitleForId maps to the
                                // harbour title in this layout.
                                screenId = position + 1;
                                GpsSubMenuScreen.harbourDate = getFileDate("/data/data/com.dalderia.ffma/files/HarbourLocationsData", "harbourLocations.txt", null);
                                Log.d("harbaoutDAta", "" + FileLines.readLinesFromFile("harbourLocations.txt", "/data/data/com.dalderia.ffma/files/HarbourLocationsData"));
                                if (GpsSubMenuScreen.harbourDate != "") {
                                    OnlyMapScreen.isHarbourRequested = false;
                                    MapScreen.isHarbourRequested = false;
                                    Intent intent = new Intent(GpsSubMenuScreen.this, HarbourLocationScreen.class);
                                    startActivity(intent);

                                    finish();
                                } else {
                                    if (ScreenDialogs.isNetworkAvailable(appContext)) {
                                        fetchHarbourLocations();
                                    }
                                }
                            }
                            if (position == 2) {
                                String dangerPath = SavedPaths.dangerZoneDir;
                                File dangerFile;
                                if (dangerPath != null && dangerPath.length() > 0) {
                                    dangerFile = new File(dangerPath, "dangerZoneData.txt");
                                } else {
                                    dangerFile = new File("dangerZoneData.txt");
                                }
                                if (dangerFile.exists()) {
                                    fromDangerZone = true;
                                    loadSavedZones("Danger");

                                } else {
                                    ScreenDialogs.showOneButtonDialog(appContext, 9);
                                }

                            }
                            if (position == 3) {
                                if (hasTrackerData()) {
                                    Intent intent = new Intent(GpsSubMenuScreen.this, MyTracker.class);
                                    startActivity(intent);

                                    finish();
                                } else {
                                    ScreenDialogs.showOneButtonDialog(appContext, 34);
                                }

                            }
                            if (position == 4) {
                                String[] nets_details = FileLines.readLinesFromFile("myNetsData.txt", SavedPaths.savedNetsDir);
                                if (nets_details == null || nets_details.length < 1) {
                                    ScreenDialogs.showOneButtonDialog(appContext, 51);
                                } else {

                                    Intent intent = new Intent(GpsSubMenuScreen.this, MyFishingNets.class);
                                    startActivity(intent);

                                    finish();
                                }
                            }

                            if (position == 5) {
                                String mypfzPath = SavedPaths.savedTraditionalDir;
                                File mypfzFile;
                                if (mypfzPath != null && mypfzPath.length() > 0) {
                                    mypfzFile = new File(mypfzPath, "myTfgData.txt");
                                } else {
                                    mypfzFile = new File("myTfgData.txt");
                                }
                                if (mypfzFile.exists() && (networkChecker.isConnected())) {
                                    fromDangerZone = true;
                                    loadSavedZones("TFG");
                                } else {
                                    String[] dataLines = FileLines.readLinesFromFile("myPfzData.txt", SavedPaths.savedLocationsDir);
                                    if (dataLines != null && dataLines.length > 1) {
                                        Intent intent = new Intent(GpsSubMenuScreen.this, ViewMyPFZScreen.class);
                                        startActivity(intent);

                                        finish();
                                    } else if (ScreenDialogs.isNetworkAvailable(appContext)) {

                                        fetchDangerZones("TFG", mobileNumber);
                                    }
                                }

                            }
                            if (position == 6) {
                                String[] dangerZoneCoords = FileLines.readLinesFromFile("dangerZone.txt", SavedPaths.dangerZoneDir);
                                if (dangerZoneCoords == null || dangerZoneCoords.length < 1) {
                                    if (ScreenDialogs.isNetworkAvailable(appContext)) {
                                        fetchDangerZones("DangerZone", mobileNumber);
                                    }
                                } else {
                                    Intent intent = new Intent(GpsSubMenuScreen.this, MyDangerZoneMenu.class);
                                    startActivity(intent);

                                    finish();
                                }

                            }
                        }


                    } catch (Exception e) {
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

    public void initFields() {
       listView= (ListView) findViewById(R.id.gps_list_view);
        // Must be set before AdvisoryRepository is built and before any dialog is shown, since
        // both use appContext.
        appContext = this;
        analytics = FirebaseAnalytics.getInstance(this);
        networkChecker = new NetworkChecker(getApplicationContext());
        timeSpentSeconds = new ArrayList<>();
        harbourList = new ArrayList<>();
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        localStore = new AdvisoryRepository(appContext);
        previouslyStarted = preferences.getBoolean(getString(R.string.pref_previously_started), Boolean.FALSE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Scans every sensor and stops at the first magnetic-field sensor. That sensor is what
        // enables the compass row and the shifted click mapping.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (int i = 0; i < sensors.size(); i++) {
            if (sensors.get(i).getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                hasCompass = true;
                Log.d("SENSOR Yes", "sensor available2");
                break;
            }
        }
        // The returned name is only printed by getLanguageName; nothing here keeps it.
        getLanguageName();
        // The state, district and phone come from MainMenuScreen. stateCode selects the
        // harbour-name language in fetchHarbourList.
        stateCode = MainMenuScreen.getStateId();
        districtId = MainMenuScreen.getDistrictId();
        mobileNumber = MainMenuScreen.getMobileNumber();
        apiService = ServiceLocator.getInstance().create(ApiService.class);
    }
    /**
     * Takes a View so that a layout can bind it as a click handler. It returns to the main menu
     * the same way onBackPressed does.
     */
    public void backScreen(View view){
        try{
            Intent intent= new Intent(GpsSubMenuScreen.this,MainMenuScreen.class);
            startActivity(intent);

            finish();
        }catch(Exception e){
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Reads the saved TFG or danger-zone file, with each line in the form "lat,long$type". It
     * joins each column with ", " and uploads the result when a network is available. For example,
     * lines "12.1,80.2$Rock" and "12.3,80.4$Net" give latitudes "12.1, 12.3", longitudes "80.2,
     * 80.4" and dangerTypes "Rock, Net". The static strings are reset first so values from an
     * earlier call do not build up.
     */
    public void loadSavedZones(String type) {
        try {
            String name;
            String path;
            if(type.equalsIgnoreCase("TFG")){
                dataType = "Tradtional Fishing ground";
                name = "myTfgData.txt";
                path = SavedPaths.savedTraditionalDir;
            }else{
                dataType = "Danger Zone";
                name = "dangerZoneData.txt";
                path = SavedPaths.dangerZoneDir;
            }

            File file;
             // These fields are static and shared with submitDangerZone, so they must be cleared
             // before the loops below append to them.
             dangerTypes = "";
              latitudes = "";
              longitudes = "";
            List<String> dangerZoneLat = new ArrayList<String>();
            List<String> dangerZoneLong = new ArrayList<String>();
            List<String> dangerZoneType = new ArrayList<String>();


            if (path != null && path.length() > 0) {
                file = new File(path, name);
            } else {
                file = new File(name);
            }

            if (file.exists()) {
                Logger.debug(TAG, "File Exist. Reading file");
                byte[] data = FileDb.readFile(path, name);
                String linesData = new String(data);
                String[] lines = linesData.split("\\n");

                Logger.debug(TAG, "mobile number before web .............. " + mobileNumber + "coast id  is ....... " + coastId);
                // each line: "lat,long$type"
                for (int i = 0; i < lines.length; i++) {
                    // Lines of one character or less are skipped, which drops blank lines such as
                    // the empty piece after a trailing newline. A line missing "$" or "," throws,
                    // and the outer catch abandons the upload.
                    if (lines[i].length() > 1) {
                        String data1 = lines[i];
                        String[] splitDangerData = data1.split("\\$");
                        String dangerZoneCoords = splitDangerData[0];
                        String dangerType = splitDangerData[1];
                        String[] lats_long = dangerZoneCoords.split(",");
                        dangerZoneLat.add(lats_long[0]);
                        dangerZoneLong.add(lats_long[1]);

                        dangerZoneType.add(dangerType);
                    }
                }

                for (int d = 0; d < dangerZoneLat.size(); d++) {
                    latitudes = latitudes + dangerZoneLat.get(d);
                    Log.d("LatFor",""+latitudes);
                    // A separator is added after every item except the last, so there is no
                    // trailing ", ".
                    if (d < dangerZoneLat.size() - 1) {

                        latitudes += ", ";
                    }
                }

                for (int i = 0; i < dangerZoneLong.size(); i++) {
                    longitudes = longitudes + dangerZoneLong.get(i);
                    Log.d("LangFor",""+longitudes);
                    if (i < dangerZoneLong.size() - 1) {

                        longitudes += ", ";
                    }
                }

                for (int k = 0; k < dangerZoneType.size(); k++) {
                    dangerTypes = dangerTypes + dangerZoneType.get(k);
                    Log.d("typeFor",""+dangerTypes);
                    if (k < dangerZoneLong.size() - 1) {

                        dangerTypes += ", ";
                    }
                }

                // Without a network the joined strings are still kept in the static fields, but
                // nothing is sent and no HUD is shown.
                if(ScreenDialogs.isNetworkAvailable(appContext)) {
                    submitDangerZone();

                }
            } else {
                Logger.debug(TAG, "File does not exist");

            }
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }
    }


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
    public void onLocationChanged(Location location) {
        try {
            // The fix is stored only in the static fields. A null location leaves the last known
            // values as they are.
            if (null != location) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                new LatLng(latitude, longitude);

            } else {
                Logger.debug(TAG, "no location.........");
            }
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the SOS menu, whose item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_sos, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button uses the same route as the back key, back to the main menu.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.img_sos) {
            // SOS handling goes to SosManager, which receives this activity in both arguments.
            SosManager sosManager = new SosManager(GpsSubMenuScreen.this, GpsSubMenuScreen.this);
            sosManager.onSosButtonTap();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns the harbour title for ids 2 and 3, the values setupMenu stores when the harbour row
     * is tapped without or with a compass. Any other id gives an empty string.
     */
    String getTitleForId(int itemId) {
        String title = "";

        Logger.debug(TAG, "id is...... " + itemId);
        switch(itemId){
            case(2):
            case(3):
                title = appContext.getString(R.string.harbour_screen);
                break;
        }
        Logger.debug(TAG, "title returned..... " + title);
        return title;
    }


    @Override
    public void onPause() {

        try {
            pauseTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "pause time is............. " + pauseTime);

            // Integer division truncates to whole seconds; for example, 90,500 ms between resume
            // and pause records 90.
            int seconds = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);

            Logger.debug(TAG, "time spent is........ " + seconds);

            timeSpentSeconds.add(seconds);
            Logger.debug(TAG, "MainMenuScr::onPause");
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug(TAG, "MainMenuScr::onRestart");
    }

    @Override
    public void onResume() {

        try {
            // Sets the start time that the next onPause subtracts.
            resumeTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "resume time is............. " + resumeTime);
            Logger.debug(TAG, "MainMenuScr::onResume");
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.debug(TAG, "MainMenuScr::onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "MainMenuScr::onStop");
    }

    /**
     * The File argument is replaced before use, so callers can pass null. The result is the
     * last-modified date in yyyy-MM-dd form when the file exists and is longer than one byte, and
     * an empty string otherwise; a file of 0 or 1 byte counts as missing.
     */
    public String getFileDate(String path, String name, File myPfzFile) {
        if (path != null && path.length() > 0) {
            myPfzFile = new File(path, name);
        } else {
            myPfzFile = new File(name);
        }

        String fileCreationDate = "";
        if (myPfzFile.exists() && myPfzFile.length() > 1) {

            Logger.debug(TAG, "Length of file : " + myPfzFile.length());
            Date myPfzCreationDate = new Date(myPfzFile.lastModified());
            fileCreationDate = dateFormat.format(myPfzCreationDate);
            Logger.debug(TAG, "file creation date : " + fileCreationDate);
        } else {
            Logger.info(TAG, "no file");
        }
        return fileCreationDate;
    }

    /**
     * Logs a "CustomReport" event with the user details held in MainMenuScreen's static fields,
     * and sets the same values as analytics user properties so later events carry them.
     */
    public void sendLowConnectivityReport() {
        Bundle databundle = new Bundle();
        databundle.putString("ScreenName","Low Connectivity");
        databundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        databundle.putString("UserState", MainMenuScreen.analyticsState);
        databundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        databundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        databundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        databundle.putString("UserVersion", "5.6");
        analytics.logEvent("CustomReport", databundle);
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

    public void fetchHarbourLocations() {
        try {
            // onPreExecute shows the HUD before the request is enqueued, and the request callback
            // dismisses it.
            new HarbourFetchTask().execute();
            Logger.debug(TAG, " makeRequest :Send message to worker thread ");
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }

    }


    /**
     * Downloads every harbour and adds four strings per harbour to a new list. Only after the
     * whole array parses is that list put in harbourList. Every outcome ends in showHarbourScreen,
     * with timedOut and harbourResponse telling it which outcome occurred. When parsing fails
     * partway through, harbourList keeps its earlier value.
     */
    public void fetchHarbourList() {
        String url = "http://www.portal.example/portal/harbour-location-lat";
        apiService.getText(url).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                call.cancel();
                // Marks the attempt as failed, so showHarbourScreen sends the low-connectivity
                // report and shows the network-error dialog when no harbours are held.
                timedOut = "true";
                Log.e("ServiceHandler", "Couldn't get any data from the url");
                progressDialog.dismiss();
                showHarbourScreen();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                timedOut = "false";
                harbourResponse = response.body();
                Log.d("Response: ", "> " + harbourResponse);
                Log.d("dist id: ", "> " + districtId);
                Log.d("state: ", "> " + stateName);
                // Built locally so that a JSONException partway through never leaves harbourList
                // half-filled.
                ArrayList<String> harbours = new ArrayList<>();
                if (harbourResponse != null) {
                    try {
                        JSONObject json = new JSONObject(harbourResponse);
                        harbourDetailsArray = json.getJSONArray("FFMAResponse");

                        for (int i = 0; i < harbourDetailsArray.length(); i++) {
                            JSONObject harbourObj = harbourDetailsArray.getJSONObject(i);
                            // A missing key in any harbour throws JSONException, which abandons
                            // the whole parse, not just that entry.
                            JSONObject harbour = harbourObj.getJSONObject("HarbourDetails");
                            String nameEng = harbour.getString("HarbourName");
                            String name = "";
                            // pick the harbour name in the state's language
                            switch (stateCode) {
                                case 612:

                                    if (teluguData != null && teluguData.length() >= 10) {
                                        name = harbour.getString("Harbour Name (Telugul)");
                                    } else if (secondaryState != null && secondaryState.length() >= 10) {
                                        name = harbour.getString("Harbour Name (Bengali)");
                                        Log.e("State  bengali", "data " + name);
                                        if (name.equalsIgnoreCase("")) {
                                            name = harbour.getString("HarbourName");

                                        }
                                    } else {
                                        name = harbour.getString("Harbour Name (Odiya)");
                                    }
                                    break;
                                 case 1:
                                    name=harbour.getString("Harbour Name (Telugul)");
                                    break;

                                case 1183:
                                    name = harbour.getString("Harbour Name (Marathi)");
                                    Log.e("State  marathi", "data " + name);
                                    if (name.equalsIgnoreCase("")) {
                                        name = harbour.getString("HarbourName");

                                    }
                                    break;

                                case 3:
                                    name = harbour.getString("Harbour Name (malaya)");
                                    break;

                                case 1467:
                                    name = harbour.getString("Harbour Name (Kannada)");
                                    break;

                                case 394:
                                    name = harbour.getString("Harbour Name (Bengali)");
                                    Log.e("State  bengali", "data " + name);
                                    if (name.equalsIgnoreCase("")) {
                                        name = harbour.getString("HarbourName");

                                    }

                                    break;

                                case 1636:
                                    name = harbour.getString("Harbour Name (Gujarti)");
                                    Log.e("State  gujarat", "data " + name);
                                    if (name.equalsIgnoreCase("")) {
                                        name = harbour.getString("HarbourName");

                                    }
                                    break;

                                case 2:
                                   name = harbour.getString("Harbour Name (tamil)");
                                    break;
                                default:
                                    Log.e("State  null", "state " + stateName);
                            }
                            String latitude = harbour.getString("Latitude");
                            String longitude = harbour.getString("longitude");

                            // Keeps the four-strings-per-harbour order that
                            // DataWriter.saveHarbourLocations receives through showHarbourScreen.
                            harbours.add(nameEng);
                            harbours.add(name);
                            harbours.add(latitude);
                            harbours.add(longitude);

                        }
                        harbourList = harbours;
                        Log.d("harbour List",""+harbourList);
                        progressDialog.dismiss();
                        showHarbourScreen();
                        // Returns here so the shared fallback below does not run a second time
                        // after a successful parse.
                        return;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");

                }
                // Reached for a null body or a parse failure. showHarbourScreen then works with
                // whatever harbourList already held.
                progressDialog.dismiss();
                showHarbourScreen();
            }
        });
    }



    /**
     * Sets the shared page title from screenId, reports low connectivity when the request failed
     * or returned nothing, and then either saves the harbours and opens the harbour screen, or
     * shows a dialog. When the list is empty, a failed request shows the network error. A
     * completed request with no harbours shows the district message.
     */
    public void showHarbourScreen() {
        try {

            MainMenuScreen.pageTitle = screenTitle = getTitleForId(screenId);


              districtMessage = appContext.getString(R.string.network_data_district);
            appContext.getString(R.string.network_error);
            Log.d("Timout true",""+timedOut);
            if(harbourResponse == null || timedOut == "true"){
                sendLowConnectivityReport();
            }
            try {
                // One entry is enough to proceed, although a complete harbour takes four entries.
                if (harbourList != null && harbourList.size() >= 1) {
                    OnlyMapScreen.isHarbourRequested = false;
                    MapScreen.isHarbourRequested = false;
                    // Writes the list to the harbour cache, which lets the harbour row later open
                    // the harbour screen without a download.
                    DataWriter.saveHarbourLocations(harbourList);
                    Intent intent = new Intent(GpsSubMenuScreen.this, HarbourLocationScreen.class);
                    startActivity(intent);
                    finish();
                } else {
                    if(timedOut == "true") {
                        ScreenDialogs.showNetworkError(appContext);
                    } else {
                        ScreenDialogs.showMessageDialog(appContext, districtMessage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
