/*
 * Builds a profile form where the app language picks one coastal state, whose districts fill a
 * district spinner, and the chosen district's coasts are fetched over the network into a second
 * spinner. onCreate runs initScreen, which sets the shared context, views, empty lists and the
 * district name-to-id map, then loadSavedProfile, which restores language, district, coasts and
 * user id from a saved profile file and may start a download of danger zone and fishing ground
 * points. Selecting a district starts CoastFetchTask, whose Retrofit callback refills the coast
 * name and id lists and redraws the coast spinner. Selecting a coast records the landing center
 * name, id and position in static fields that other screens read through the static getters.
 * confirm checks the form and passes the lists to DataWriter before moving on; because most state
 * is static, it outlives one instance of the screen.
 */
package com.dalderia.ffma.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderia.ffma.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.support.Logger;
import app.support.ProgressHud;

import app.data.AdvisoryRepository;
import app.data.DataWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.coastal.FileLines;
import app.coastal.LocaleHelper;
import app.coastal.ScreenDialogs;

import api.ApiService;
import api.ServiceLocator;

/**
 * The activity is its own listener for both spinners and for cancelling the loading dialog, so
 * onItemSelected tells the two spinners apart by view id.
 */
public class ProfileCreationRegionalScreen extends AppCompatActivity implements AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

    /**
     * English display name of the app language, such as "Tamil", refreshed by loadSavedProfile and
     * public so other classes can read it.
     */
    public static String currentLanguage = "";
    /**
     * Id of the chosen landing center, taken from coastIds at the same index as the coast name
     * picked in the spinner.
     */
    static private String landingCenterId;
    /**
     * coastNames and coastIds are parallel lists, so index i in one matches index i in the other;
     * the saved pair is read from the profile file, and coastNamesEnglish comes from that file or
     * from each coast response.
     */
    private static ArrayList<String> coastNames, savedCoastNames, savedCoastIds, coastIds, coastNamesEnglish;
    /**
     * Id of the selected district, looked up in districtIds by its display name and sent as the
     * query value by CoastFetchTask.
     */
    private static String districtId;
    /**
     * Set by the language branch in loadSavedProfile; when no branch matches it keeps its earlier
     * value, which is 0 at first.
     */
    private static int stateId;
    /**
     * Text of the district spinner's "nothing chosen" entry, reloaded from R.string.select1 on
     * each district selection and compared against in confirm.
     */
    private static String selectDistrictHint;
    /**
     * Set to this activity in initScreen; getLanguageName depends on it, so it must be set before
     * any language lookup.
     */
    private static Context appContext;
    /**
     * Only the "nothing chosen" branch of onItemSelected assigns this adapter; the other paths
     * build local adapters.
     */
    private static ArrayAdapter<String> coastAdapter;
    private static String landingCenterName = "";
    /**
     * Maps each district display name to its id; it is filled by loadDistricts and read when a
     * district is restored or selected.
     */
    private static HashMap<String, String> districtIds;
    /**
     * Full district array of the current state, first entry included, shown as-is in the district
     * spinner.
     */
    private static String[] districtNames;
    private static Date resumeTime, pauseTime;
    /**
     * Seconds spent on screen in each resume-to-pause span, one entry appended per onPause.
     */
    private static ArrayList<Integer> sessionDurations;
    protected static final String TAG = ProfileCreationRegionalScreen.class.getSimpleName();
    private static int coastPosition;
    public static SharedPreferences preferences;
    /**
     * "00" pads whole degrees to two digits (5 becomes "05"), and "00.000" gives two-digit minutes
     * with three decimals (4.962 becomes "04.962").
     */
    private static DecimalFormat minuteFormat = new DecimalFormat("00.000"),
            degreeFormat = new DecimalFormat("00");
    ApiService apiService;
    private TextView stateLabel;
    private String stateName, selectedDistrict, savedCoast = "";
    private String savedDistrict = "";
    private Spinner districtSpinner, coastSpinner;
    private EditText userIdField;
    private String savedLanguage = "";
    private JSONArray responseArray = null;
    /**
     * Last coast response body, kept across requests so that a later failure can tell whether a
     * response was received before.
     */
    private String responseBody = null;
    /**
     * Scratch fields that hold the current entry while the coast response is parsed.
     */
    private String coastNameEnglish, coastName, coastId;
    /**
     * Hold the last value produced by formatLatitude and formatLongitude.
     */
    private String latitude, longitude;

    /**
     * Shown while coasts load, and closed by the coast callback or by onCancel.
     */
    private ProgressHud loadingDialog;

    /**
     * Passes this activity as the cancel listener, so cancelling the dialog lands in onCancel.
     */
    private void showLoadingDialog() {
        loadingDialog = ProgressHud.showProgressHud(this, R.string.loading, true, false, this);
    }

    /**
     * Static so other screens can read the last coast selection without a reference to this
     * activity; it is null until a coast is chosen in this process.
     */
    public static String getLandingCenterId() {
        return landingCenterId;
    }

    /**
     * Index of the last coast chosen, which also indexes coastNames and coastIds.
     */
    public static int getCoastPosition() {
        return coastPosition;
    }

    public static String getDistrictId() {
        return districtId;
    }

    /**
     * Reset in initScreen, then filled from the profile file or replaced on each coast response.
     */
    public static ArrayList<String> getCoastNamesEnglish() {
        return coastNamesEnglish;
    }

    public static String getLanguageName() {
        // Turns the language code from LocaleHelper into its English display name, so "ta" gives
        // "Tamil"; the branches elsewhere compare against these names.
        String language = new Locale(LocaleHelper.getLanguage(appContext)).getDisplayName(Locale.US);
        System.out.println("language screen get >= 24: " + language);
        return language;
    }

    public static int getStateId() {
        return stateId;
    }

    /**
     * Returns the first line of the registered id file, or "" when readLinesFromFile gives null;
     * loadSavedProfile uses it when no profile is saved.
     */
    String loadRegisteredUserId() {
        String[] phoneNum;
        phoneNum = FileLines.readLinesFromFile("userRegisteredId.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
        if (phoneNum != null) {
            return phoneNum[0];
        } else {
            return "";
        }
    }

    /**
     * Builds a fresh adapter over the current coastNames list on each call and re-enables the
     * spinner that onItemSelected disabled while the fetch ran.
     */
    public void populateCoastSpinner() {
        coastSpinner.setEnabled(true);
        ArrayAdapter<String> coastAdapter;

        coastAdapter = (new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, coastNames));
        coastAdapter.setDropDownViewResource(R.layout.custom_spinner);
        coastSpinner.setAdapter(coastAdapter);
    }

    // convert decimal degrees into degree minute's format
    public String formatLatitude(double formatDecimal) {
        // The decimal text is split at the point: for 13.0827 the part "13" gives the degrees,
        // then 13.0827 − 13 = 0.0827, times 60 gives 4.962 minutes, so the result is "13° 04.962
        // N", which is also stored in the latitude field.
        String formatDecimalLatitudePrt[] = Double.toString(formatDecimal).split("\\.");
        String formatDegreeLatt = degreeFormat.format(Double.parseDouble(formatDecimalLatitudePrt[0]));
        double formatDecimalMinutesLatt = Integer.parseInt(formatDecimalLatitudePrt[0]);
        String formatDecimalMinutesLat = Double.toString(formatDecimal - formatDecimalMinutesLatt);
        formatDecimalMinutesLatt = Double.parseDouble(formatDecimalMinutesLat);
        formatDecimalMinutesLatt = formatDecimalMinutesLatt * 60;
        String formatDegreeMinutesLatt = minuteFormat.format(formatDecimalMinutesLatt);
        return latitude = formatDegreeLatt + "\u00B0" + " " + formatDegreeMinutesLatt + " N";
    }

    /**
     * Same steps as formatLatitude with an "E" suffix: 80.27 gives degrees "80" and 0.27 × 60 =
     * 16.2 minutes, so the result is "80° 16.200 E", also stored in the longitude field.
     */
    public String formatLongitude(double formatDecimal) {
        String formatDecimalLongitudePrt[] = Double.toString(formatDecimal).split("\\.");
        String formatDegreeLongg = degreeFormat.format(Double.parseDouble(formatDecimalLongitudePrt[0]));
        double foratDecimalMinutesLongg = Integer.parseInt(formatDecimalLongitudePrt[0]);
        String formatDecimalMinutesLong = Double.toString(formatDecimal - foratDecimalMinutesLongg);
        foratDecimalMinutesLongg = Double.parseDouble(formatDecimalMinutesLong);
        foratDecimalMinutesLongg = foratDecimalMinutesLongg * 60;
        String fomrtDegreeMunutesLongg = minuteFormat.format(foratDecimalMinutesLongg);
        return longitude = formatDegreeLongg + "\u00B0" + " " + fomrtDegreeMunutesLongg + " E";
    }

    /**
     * Builds districtIds for the current language by pairing each state's district name array with
     * its id array entry by entry.
     */
    public void loadDistricts() {
        String[] districtName, districtId;
        ArrayList dNames = new ArrayList();
        ArrayList dIds = new ArrayList();
        String language = getLanguageName();
        System.out.println("language : " + language);
        // String.matches must match the whole name, so "^English*" accepts "English"; the English
        // branch merges all nine states' arrays so any district name resolves to an id.
        if (language.matches("^English*") || language.matches("^english*")) {
            districtName = getResources().getStringArray(R.array.district_array_AP);
            districtId = getResources().getStringArray(R.array.district_id_AP);
            String[] districtName1 = getResources().getStringArray(R.array.district_array_TN);
            String[] districtId1 = getResources().getStringArray(R.array.district_id_TN);
            String[] districtName2 = getResources().getStringArray(R.array.district_array_KL);
            String[] districtId2 = getResources().getStringArray(R.array.district_id_KL);
            String[] districtName3 = getResources().getStringArray(R.array.district_array_BN);
            String[] districtId3 = getResources().getStringArray(R.array.district_id_BN);
            String[] districtName4 = getResources().getStringArray(R.array.district_array_OD);
            String[] districtId4 = getResources().getStringArray(R.array.district_id_OD);
            String[] districtName5 = getResources().getStringArray(R.array.district_array_MR);
            String[] districtId5 = getResources().getStringArray(R.array.district_id_MR);
            String[] districtName6 = getResources().getStringArray(R.array.district_array_KN);
            String[] districtId6 = getResources().getStringArray(R.array.district_id_KN);
            String[] districtName7 = getResources().getStringArray(R.array.district_array_GU);
            String[] districtId7 = getResources().getStringArray(R.array.district_id_GU);
            String[] districtName8 = getResources().getStringArray(R.array.district_array_Goa);
            String[] districtId8 = getResources().getStringArray(R.array.district_id_Goa);

            // Each loop starts at 1, so the first entry of every array stays out of the map and
            // only real district names get ids.
            for (int i = 1; i < districtName.length; i++) {
                dNames.add(districtName[i]);
                dIds.add(districtId[i]);
            }
            for (int i = 1; i < districtName1.length; i++) {
                dNames.add(districtName1[i]);
                dIds.add(districtId1[i]);
            }
            for (int i = 1; i < districtName2.length; i++) {
                dNames.add(districtName2[i]);
                dIds.add(districtId2[i]);
            }
            for (int i = 1; i < districtName3.length; i++) {
                dNames.add(districtName3[i]);
                dIds.add(districtId3[i]);
            }
            for (int i = 1; i < districtName4.length; i++) {
                dNames.add(districtName4[i]);
                dIds.add(districtId4[i]);
            }
            for (int i = 1; i < districtName5.length; i++) {
                dNames.add(districtName5[i]);
                dIds.add(districtId5[i]);
            }
            for (int i = 1; i < districtName6.length; i++) {
                dNames.add(districtName6[i]);
                dIds.add(districtId6[i]);
            }
            for (int i = 1; i < districtName7.length; i++) {
                dNames.add(districtName7[i]);
                dIds.add(districtId7[i]);
            }
            for (int i = 1; i < districtName8.length; i++) {
                dNames.add(districtName8[i]);
                dIds.add(districtId8[i]);
            }
        } else if (language.matches("^Tamil*") || language.matches("^tamil*")) {
            districtName = getResources().getStringArray(R.array.district_array_TN);
            districtId = getResources().getStringArray(R.array.district_id_TN);
            for (int i = 1; i < districtName.length; i++) {
                dNames.add(districtName[i]);
                dIds.add(districtId[i]);
            }
        } else if (language.matches("^Telugu*") || language.matches("^telugu*")) {
            districtName = getResources().getStringArray(R.array.district_array_AP);
            districtId = getResources().getStringArray(R.array.district_id_AP);
            for (int i = 1; i < districtName.length; i++) {
                dNames.add(districtName[i]);
                dIds.add(districtId[i]);
            }
        } else if (language.matches("^Malayalam*") || language.matches("^malayalam*")) {
            districtName = getResources().getStringArray(R.array.district_array_KL);
            districtId = getResources().getStringArray(R.array.district_id_KL);
            for (int i = 1; i < districtName.length; i++) {
                dNames.add(districtName[i]);
                dIds.add(districtId[i]);
            }
        } else if (language.matches("^Bengali*") || language.matches("^bengali*") || language.matches("Bangla")) {

            districtName = getResources().getStringArray(R.array.district_array_BN);
            districtId = getResources().getStringArray(R.array.district_id_BN);
            for (int i = 1; i < districtName.length; i++) {
                dNames.add(districtName[i]);
                dIds.add(districtId[i]);

            }
        } else if (language.matches("^Oriya*") || language.matches("^oriya*") || language.matches("Odia")) {

            districtName = getResources().getStringArray(R.array.district_array_OD);
            districtId = getResources().getStringArray(R.array.district_id_OD);
            for (int i = 1; i < districtName.length; i++) {
                dNames.add(districtName[i]);
                dIds.add(districtId[i]);
            }
        } else if (language.matches("^Marathi*") || language.matches("^marathi*")) {

            districtName = getResources().getStringArray(R.array.district_array_MR);
            districtId = getResources().getStringArray(R.array.district_id_MR);
            for (int i = 1; i < districtName.length; i++) {
                dNames.add(districtName[i]);
                dIds.add(districtId[i]);
            }
        } else if (language.matches("^Kannada*") || language.matches("^kannada*")) {

            districtName = getResources().getStringArray(R.array.district_array_KN);
            districtId = getResources().getStringArray(R.array.district_id_KN);
            for (int i = 1; i < districtName.length; i++) {
                dNames.add(districtName[i]);
                dIds.add(districtId[i]);
            }
        } else if (language.matches("^Gujarati*") || language.matches("^gujarati*")) {

            districtName = getResources().getStringArray(R.array.district_array_GU);
            districtId = getResources().getStringArray(R.array.district_id_GU);
            for (int i = 1; i < districtName.length; i++) {
                dNames.add(districtName[i]);
                dIds.add(districtId[i]);

            }
        }
        // Names and ids are paired by position, so each name array must list districts in the same
        // order as its id array; a name that repeats keeps the id added last, and when no branch
        // matches the map is left as it was.
        for (int i = 0; i < dNames.size(); i++) {
            districtIds.put((String) dNames.get(i), (String) dIds.get(i));
        }
    }

    /**
     * Sets the state for the current language, then restores the saved profile if the language
     * still matches, fills the district spinner and, after number verification, starts the danger
     * zone download.
     */
    public void loadSavedProfile() {
        Logger.debug(TAG, "DrawScreen");
        ScreenDialogs.isNetworkAvailable(appContext);

        currentLanguage = getLanguageName();
        Log.d("Language", "" + currentLanguage);
        // Each branch sets the state name, the label text, a numeric state id and the district
        // array; if none matches, these keep their earlier values.
        if (currentLanguage.matches("^Tamil*") || currentLanguage.matches("^tamil*")) {
            Logger.debug(TAG, "Tamil selected");
            stateName = appContext.getString(R.string.TN);
            stateLabel.setText(appContext.getString(R.string.TN_PC));
            stateId = 2;
            districtNames = getResources().getStringArray(R.array.district_array_TN);
        } else if (currentLanguage.matches("^Malayalam*") || currentLanguage.matches("^malayalam*")) {
            Logger.debug(TAG, "Urdu selected");
            stateName = appContext.getString(R.string.KL);
            stateLabel.setText(appContext.getString(R.string.KL));
            stateId = 3;
            districtNames = getResources().getStringArray(R.array.district_array_KL);
        } else if (currentLanguage.matches("^Telugu*") || currentLanguage.matches("^telugu*")) {
            Logger.debug(TAG, "Telugu selected");
            stateName = appContext.getString(R.string.AP);
            stateLabel.setText(R.string.AP);
            stateId = 1;
            districtNames = getResources().getStringArray(R.array.district_array_AP);
        } else if (currentLanguage.matches("^Oriya*") || currentLanguage.matches("^oriya*") || currentLanguage.matches("Odia")) {
            Logger.debug(TAG, "Oriya selected");
            stateName = appContext.getString(R.string.OD);
            stateLabel.setText(R.string.OD);
            stateId = 612;
            districtNames = getResources().getStringArray(R.array.district_array_OD);
        } else if (currentLanguage.matches("^Marathi*") || currentLanguage.matches("^marathi*")) {
            Logger.debug(TAG, "Oriya selected");
            stateName = appContext.getString(R.string.MR);
            stateLabel.setText(R.string.MR);
            stateId = 1183;
            districtNames = getResources().getStringArray(R.array.district_array_MR);
        } else if (currentLanguage.matches("^Kannada*") || currentLanguage.matches("^kannada*")) {
            Logger.debug(TAG, "Kannada selected");
            stateName = appContext.getString(R.string.KN);
            stateLabel.setText(R.string.KN);
            stateId = 1467;
            districtNames = getResources().getStringArray(R.array.district_array_KN);
        } else if (currentLanguage.matches("^Gujarati*") || currentLanguage.matches("^gujarati*")) {
            Logger.debug(TAG, "Gujarati selected");
            stateName = appContext.getString(R.string.GR);
            stateLabel.setText(R.string.GR);
            stateId = 1636;
            districtNames = getResources().getStringArray(R.array.district_array_GU);
        } else if (currentLanguage.matches("^Bengali*") || currentLanguage.matches("^bengali*") || currentLanguage.matches("Bangla")) {
            Logger.debug(TAG, "Bengali selected");
            stateName = appContext.getString(R.string.BN);
            stateLabel.setText(R.string.BN);
            stateId = 394;
            districtNames = getResources().getStringArray(R.array.district_array_BN);
        }
        // The caller must pass the "activity" extra: coming from VerifyNumberScreen reads the
        // current profile file, while any other caller reads the old profile file.
        String activity = getIntent().getStringExtra("activity");
        String[] profileInfo;
        if (activity.equals("VerifyNumberScreen")) {
            profileInfo = FileLines.readLinesFromFile("profileInfo.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
        } else {
            profileInfo = FileLines.readLinesFromFile("oldProfileInfo.txt", "/data/data/com.dalderia.ffma/files/OldProfileData");
        }
        // A profile with fewer than two lines counts as absent, and the user id then comes from
        // the registered id file.
        if (profileInfo != null && profileInfo.length > 1) {
            // From line 6: coast names up to a "\n" line, then as many coast ids,
            // then one skipped line, then the English coast names
            int i;
            int coastCount = 0;
            for (i = 6; i < profileInfo.length; i++) {
                Logger.debug(TAG, "Data In File " + profileInfo[i]);
                if (profileInfo[i].equals("\\n")) {
                    break;
                }
                savedCoastNames.add(profileInfo[i]);
                coastCount++;
            }
            int j;
            for (j = i + 1; j <= i + coastCount; j++) {
                savedCoastIds.add(profileInfo[j]);
            }
            for (int k = j + 1; k < profileInfo.length; k++) {
                coastNamesEnglish.add(profileInfo[k]);
            }

            savedLanguage = profileInfo[0];
            if (currentLanguage.equalsIgnoreCase(savedLanguage)) {
                savedDistrict = profileInfo[2];
                // districtIds must already be filled by loadDistricts, otherwise this lookup gives
                // null.
                districtId = districtIds.get(savedDistrict);
                savedCoast = profileInfo[3];

            } else {
                savedDistrict = "";
                savedCoast = "";
                // A profile saved in another language gives up its district and coast, though the
                // saved coast lists read above are kept.
                coastNames.clear();
            }
            userIdField.setText(profileInfo[4]);

        } else {
            userIdField.setText(loadRegisteredUserId());
        }
        // Position 0 is the array's first entry and is used when no saved district exists.
        int pos = 0;
        ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(appContext, R.layout.multiline_spinner_dropdown_item,
                districtNames);

        districtAdapter.setDropDownViewResource(R.layout.custom_spinner);
        districtSpinner.setAdapter(districtAdapter);
        if (!savedDistrict.equals("")) {
            pos = districtAdapter.getPosition(savedDistrict);
        }
        districtSpinner.setSelection(pos);
        districtSpinner.setOnItemSelectedListener(this);
        // Only the screen reached from number verification downloads danger zone data, using the
        // trimmed user id as the phone number.
        if (activity.equals("VerifyNumberScreen")) {
            fetchDangerZoneData(userIdField.getText().toString().trim());
        }
    }

    /**
     * Must run before loadSavedProfile: it supplies the views, lists, district map and service
     * that loadSavedProfile uses.
     */
    public void initScreen() {
        Logger.debug(TAG, " ALEX Option_menu_screen_TamilTelugu::InitScreen");
        // Set first because loadDistricts calls getLanguageName, which reads appContext.
        appContext = this;

        userIdField = (EditText) findViewById(R.id.userIdRegional);
        stateLabel = (TextView) findViewById(R.id.spinner_state);
        districtSpinner = (Spinner) findViewById(R.id.spinner_district);
        coastSpinner = (Spinner) findViewById(R.id.spinner_coast);
        // New lists on each creation replace any that earlier instances left in these static
        // fields.
        coastNamesEnglish = new ArrayList<String>();
        sessionDurations = new ArrayList<Integer>();
        coastNames = new ArrayList<String>();
        savedCoastNames = new ArrayList<String>();
        savedCoastIds = new ArrayList<String>();
        coastIds = new ArrayList<String>();
        districtIds = new HashMap<String, String>();
        new HashMap<String, String>();
        new AdvisoryRepository(this);
        loadDistricts();

        // The service must exist before loadSavedProfile may call fetchDangerZoneData and before
        // any CoastFetchTask runs.
        apiService = ServiceLocator.getInstance().create(ApiService.class);

    }

    /**
     * Same routing as onBackPressed: it sets SplashScreen.skipMainMenu, opens the next screen
     * depending on MainMenuScreen.initialized, and finishes this one so it is not returned to.
     */
    public void backScreen(View v) {
        try {
            SplashScreen.skipMainMenu = true;
            if (MainMenuScreen.initialized)
                startActivity(new Intent(this, FirebaseMobileVerification1.class));
            else
                startActivity(new Intent(this, LanguageSelectionScreen.class));
            finish();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed.................");
            e.printStackTrace();
        }
    }

    /**
     * Saves only when the user id has more than one character, a real district is chosen and at
     * least one coast was loaded; the whole coast lists are saved along with the chosen landing
     * center.
     */
    public void confirm(View v) {
        try {
            Logger.debug(ProfileCreationRegionalScreen.TAG, "length=" + userIdField.length());
            if (userIdField.length() > 1 && !selectedDistrict.equals(selectDistrictHint) && coastNames.size() > 0) {
                DataWriter.saveProfileTwoLists(getLanguageName(), stateName, selectedDistrict, landingCenterName, userIdField.getText().toString(), landingCenterId, coastNames, coastIds);

                startActivity(new Intent(this, ConfirmationScreen.class));
                finish();
            } else {
                // Shows the message for the first failing check, in the same order as the
                // condition above.
                Toast toast;
                if (userIdField.length() <= 1) {
                    toast = Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.msg_validate_phonenum), Toast.LENGTH_LONG);
                } else if (selectedDistrict.equals(selectDistrictHint)) {
                    toast = Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.select_district), Toast.LENGTH_LONG);
                } else if (coastNames.size() <= 0) {
                    toast = Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.select_landing), Toast.LENGTH_LONG);
                } else
                    return;
                toast.show();

            }

        } catch (Exception e) {
            Logger.debug(ProfileCreationRegionalScreen.TAG, "application crashed............");
            e.printStackTrace();
        }
    }

    /**
     * Also reached from the action bar's home button through onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        try {
            SplashScreen.skipMainMenu = true;
            if (MainMenuScreen.initialized)
                startActivity(new Intent(this, FirebaseMobileVerification1.class));
            else
                startActivity(new Intent(this, LanguageSelectionScreen.class));
            finish();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed.................");
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Closes the loading dialog when the user cancels it, even if the coast request is still
        // running.
        loadingDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title view lives in the custom action bar layout, so the layout and action bar are
        // set before it is looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_menu_screen__tamil_telugu);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        AppCompatTextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.profile_info);
        try {
            // Setup and restore share one try block, so a failure in either is logged and the
            // screen stays open partly filled.
            initScreen();
            loadSavedProfile();
            preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            preferences.getBoolean(getString(R.string.pref_previously_started), false);
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "Option_menu_screen_TamilTelugu:onDestroy");
        super.onDestroy();
    }

    /**
     * District selections reload or restore the coast list; coast selections record the landing
     * center in the static fields.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View arg1, int selindex, long arg3) {
        try {
            Logger.debug(TAG, "onItemSelected");
            Spinner sp1 = (Spinner) parent;
            if (sp1.getId() == R.id.spinner_district) {
                Logger.debug(TAG, "onItemSelected : district spinner");
                parent.getItemAtPosition(selindex);
                selectedDistrict = parent.getItemAtPosition(selindex).toString();
                Logger.debug(TAG, "District :" + selectedDistrict);
                // Reloaded on each selection so the comparison uses the text of the current
                // language.
                selectDistrictHint = appContext.getString(R.string.select1);
                if (!selectedDistrict.equals(selectDistrictHint)) {
                    // A district other than the saved one clears the coast lists and disables the
                    // coast spinner until CoastFetchTask refills them; without network nothing is
                    // fetched, so confirm rejects with the select_landing message.
                    if (!selectedDistrict.equals(savedDistrict)) {
                        districtId = districtIds.get(selectedDistrict);
                        Logger.debug(TAG, "District Id :" + districtId);
                        Logger.debug(TAG, "District position = " + selindex + " District name= " + selectedDistrict);

                        coastNames = new ArrayList<String>();
                        coastIds = new ArrayList<String>();
                        coastSpinner.setEnabled(false);
                        if (ScreenDialogs.isNetworkAvailable(appContext)) {
                            new CoastFetchTask().execute();

                        }
                        // Returning here means the coast listener line below runs only on the
                        // other two paths.
                        return;
                    } else {
                        coastSpinner.setEnabled(true);
                        // The saved lists are reused by reference, so later changes to coastNames
                        // also change savedCoastNames.
                        coastNames = savedCoastNames;
                        coastIds = savedCoastIds;
                        ArrayAdapter<String> coastAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, coastNames);
                        coastAdapter.setDropDownViewResource(R.layout.custom_spinner);
                        coastSpinner.setAdapter(coastAdapter);
                        int pos = 0;
                        // Selects the saved coast when there is one, otherwise the first coast.
                        if (!savedCoast.equals(""))
                            pos = coastAdapter.getPosition(savedCoast);
                        coastSpinner.setSelection(pos);
                    }

                } else {
                    // The "nothing chosen" entry leaves an empty, disabled coast spinner.
                    coastSpinner.setEnabled(false);
                    coastNames = new ArrayList<>();
                    coastIds = new ArrayList<>();
                    coastAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, coastNames);
                    coastAdapter.setDropDownViewResource(R.layout.custom_spinner);
                    coastSpinner.setAdapter(coastAdapter);
                    int pos = 0;
                    if (!savedCoast.equals(""))
                        pos = coastAdapter.getPosition(savedCoast);
                    coastSpinner.setSelection(pos);

                }
                coastSpinner.setOnItemSelectedListener(this);
            } else if (sp1.getId() == R.id.spinner_coast) {
                Logger.debug(TAG, "onItemSelected:spinner3");
                parent.getItemAtPosition(selindex);
                for (int c = 0; c < coastIds.size(); c++) {
                    Logger.debug(TAG, "caost id values are.............. " + coastIds.get(c));
                }
                landingCenterName = parent.getItemAtPosition(selindex).toString();
                // Relies on coastIds being in the same order as the names in the coast adapter, so
                // the selected index picks the matching id.
                landingCenterId = coastIds.get(selindex);
                Logger.debug(TAG, "landing center position =" + selindex + "Landing center name= " + landingCenterName);
                coastPosition = selindex;
            }
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed.......");
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the time on screen: if resumeTime is 10:00:00 and the pause comes at 10:02:30, the
     * milliseconds differ by 150000 and 150 is appended.
     */
    @Override
    public void onPause() {
        try {
            pauseTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "pause time is............. " + pauseTime);
            int diff = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
            sessionDurations.add(diff);
            Logger.debug(TAG, "Option_menu_screen_TamilTelugu:onPause");
            super.onPause();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed.........");
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        Logger.debug(TAG, "Option_menu_screen_TamilTelugu:onRestart");
        super.onRestart();
    }

    @Override
    public void onResume() {
        try {
            // Start of the span that onPause measures.
            resumeTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "resume time is............. " + resumeTime);
            Logger.debug(TAG, "Option_menu_screen_TamilTelugu:onResume");
            super.onResume();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed........");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "Option_menu_screen_TamilTelugu:onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "Option_menu_screen_TamilTelugu:onStop");
    }

    /**
     * Requests danger zone and traditional fishing ground points for the given phone number and
     * stores each one through DataWriter.
     */
    public void fetchDangerZoneData(String number) {
        Call<String> call = apiService.getDangerData("https://www.fisheries-portal.example/portal/danger-tradational-data?phone_no=" + number);
        // Retrofit runs the request off the main thread and delivers these callbacks on the
        // Android main thread.
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                call.cancel();
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            @Override
            public void onResponse(Call<String> impl, Response<String> response) {

                // Retrofit gives a null body for an unsuccessful status, which takes the error log
                // branch below.
                String jsonStr = response.body();

                Log.d("Response DangerZone: ", "> " + jsonStr);

                if (jsonStr != null) {
                    try {
                        // The response is an object whose "FFMAResponse" array holds entries, each
                        // with a "dangerzonedata" object of type, coordinates, danger type and
                        // post date.
                        JSONObject jsonObject = new JSONObject(jsonStr);

                        // Getting JSON Array node
                        JSONArray users = jsonObject.getJSONArray("FFMAResponse");
                        for (int i = 0; i < users.length(); i++) {
                            try {

                                JSONObject responseData4 = users.getJSONObject(i);
                                Log.d("DangerZoneData ", String.valueOf(responseData4));
                                JSONObject responseData5 = responseData4.getJSONObject("dangerzonedata");
                                String dataType = responseData5.getString("Datatype");
                                String latitude = responseData5.getString("Lat");
                                String longitude = responseData5.getString("Long");
                                String dangerType = responseData5.getString("DangerType");
                                String postDate = responseData5.getString("Postdate");


                                Log.d("DanagerZoneAPI RSLT: ", dataType + "\t" + latitude + "\t" + longitude + "\t" + dangerType + "\t" + postDate);
                                // The type string picks the storage; any other type is read and
                                // then ignored.
                                switch (dataType) {
                                    case "Danger Zone":
                                        try {
                                            // Danger zone points are stored with the coordinate
                                            // strings exactly as received.
                                            DataWriter.saveDangerZone(latitude, longitude, dangerType);
                                            DataWriter.saveDangerZoneFile(latitude, longitude, dangerType);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        break;
                                    case "Tradtional Fishing ground":
                                        // Fishing ground points are turned into degree-minute text
                                        // first; these calls also overwrite the activity's
                                        // latitude and longitude fields.
                                        String formatLat = formatLatitude(Double.valueOf(latitude));
                                        String formatLong = formatLongitude(Double.valueOf(longitude));
                                        try {
                                            DataWriter.saveMyPfzEntry(formatLat, formatLong, postDate, dangerType);
                                            DataWriter.saveMyTfgEntry(formatLat, formatLong, dangerType);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        break;
                                }
                            } catch (JSONException e) {
                                // An entry missing a field is skipped, so the later entries are
                                // still stored.
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
     * Fetches the coast list for the current districtId and fills the coast spinner; the loading
     * dialog is shown before the request and closed in its callback.
     */
    private class CoastFetchTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the request is queued, so the dialog is up while
            // coasts load.
            showLoadingDialog();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // districtId is read when the task runs; enqueue returns at once, so this method and
            // onPostExecute finish before any response arrives.
            Call<String> call = apiService.getCoasts("https://www.fisheries-portal.example/portal/kerala-states?landingcenter=" + districtId);
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failure after an earlier successful response redraws the spinner from the
                    // current lists; a first failure shows the network error instead.
                    call.cancel();
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                    loadingDialog.dismiss();
                    if (responseBody != null) {
                        populateCoastSpinner();
                    } else {
                        ScreenDialogs.showNetworkError(appContext);
                    }
                }

                @Override
                public void onResponse(Call<String> impl, Response<String> response) {

                    // Each response replaces the coast name, id and English name lists with new ones.
                    coastNamesEnglish = new ArrayList<String>();
                    coastNames = new ArrayList<String>();
                    coastIds = new ArrayList<String>();
                    // The body is kept in a field so that a later failed request can tell whether
                    // a list was loaded before. If one was, onFailure redraws the spinner from the
                    // current lists, which onItemSelected has emptied for the new district,
                    // instead of showing the network error.
                    responseBody = response.body();
                    Log.d("Response: ", "> " + responseBody);

                    if (responseBody != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(responseBody);

                            // Getting JSON Array node
                            responseArray = jsonObj.getJSONArray("FFMAResponse");

                            // Each entry's "Coast" object supplies the English name, display name
                            // and id, added together so the three lists stay aligned by index.
                            for (int i = 0; i < responseArray.length(); i++) {

                                JSONObject responseData1 = responseArray.getJSONObject(i);
                                JSONObject responseData2 = responseData1.getJSONObject("Coast");
                                coastNameEnglish = responseData2.getString("CoastNameEng");
                                coastName = responseData2.getString("CoastName");
                                coastId = responseData2.getString("CoastId");
                                Log.d("Coastname", coastName);
                                coastNamesEnglish.add(coastNameEnglish);
                                coastNames.add(coastName);
                                coastIds.add(coastId);
                            }
                            // The dialog is closed only after parsing, so the spinner is redrawn
                            // with the full list.
                            loadingDialog.dismiss();
                            if (responseBody != null) {
                                populateCoastSpinner();
                            } else {
                                ScreenDialogs.showNetworkError(appContext);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            if (responseBody != null) {
                                populateCoastSpinner();
                            } else {
                                ScreenDialogs.showNetworkError(appContext);
                            }
                        }

                    } else {
                        Log.e("ServiceHandler", "Couldn't get any data from the url");
                        loadingDialog.dismiss();
                        if (responseBody != null) {
                            populateCoastSpinner();
                        } else {
                            ScreenDialogs.showNetworkError(appContext);
                        }
                    }
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }
}
