package com.dalderia.ffma.ui;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeMap;

import app.support.Logger;
import config.AppConfig;
import network.ApiService;
import app.data.DataWriter;

import app.coastal.OsfDataBean;
import app.coastal.CoastBean;
import app.coastal.DateUtil;
import app.coastal.ScreenDialogs;
import app.coastal.TimeSpentTracker;

/**
 * Shows ocean-state forecast tables for the user's state and district. Most fields are static, so
 * their values are shared by every instance of this screen and kept between openings.
 */
public class OSFDataDisplayScreen extends AppCompatActivity implements AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {
    private Context context = this;

    // Layout Containers
    private static FrameLayout firstFrame;
    private static FrameLayout coastPanel;
    private static FrameLayout sectorPanel;
    private static FrameLayout districtPanel;

    // Static State
    public static boolean isSecondSectionShown = false;

    // Core Data Source
    private static HashMap<
            String,
            HashMap<
                    CoastBean,
                    TreeMap<
                            String,
                            TreeMap<String, ArrayList<OsfDataBean>>
                            >
                    >
            > forecastData;

    // Time Tracking
    private static Date entryDate;
    private static ArrayList<Integer> durationParts;

    // Selection Context
    private static String districtId;

    // UI Spinners
    private static Spinner sectorSpinner;
    private static Spinner districtSpinner2;
    private static Spinner spinner;
    private static Spinner timeSpinner;

    private static String networkDataMessage;
    private static ArrayList<String> districtIds;
    private static boolean districtMissing = false;
    private static Hashtable<String, String> cachedValues;
    private static Hashtable<String, String> cachedLabels;

    // Data Tables
    private static TableLayout waveTable;
    private static TableLayout windTable;
    private static TableLayout secondSectionTable;
    private static TableLayout secondSectionDetail;

    protected static final String TAG =
            OSFDataDisplayScreen.class.getSimpleName();

    // Mutable Domain State
    private static String sectorName = "";
    private static String regionName = "";
    private static String savedDistrict = "";
    private static String coastFilter = "";
    public static String dialogTitle = "";

    // Session Control
    private boolean hasStateData;
    private boolean dataLoaded;
    private boolean dataRequested;

    // UI Controls
    private ImageButton actionButton;
    private ImageButton nextButton;

    // Text Labels
    private TextView distanceLabel1;
    private TextView distanceLabel2;
    private TextView distanceLabel3;
    private TextView distanceHint;
    private TextView heightLabel;
    private TextView speedLabel;
    private TextView currentSpeedLabel;
    private TextView surfaceTempLabel;
    private TextView districtLabel;
    private TextView sectorLabel;
    private TextView speedValueLabel;
    private TextView rowLabelA;
    private TextView noDataText;

    // Icons
    private ImageView expandIconFirst;
    private ImageView expandIconThird;

    // Dynamic Datasets
    private ArrayList<String> distanceValues;
    private ArrayList<String> availableDates;
    private ArrayList<String> centerNames;
    private ArrayList<String> alternateNames;
    private ArrayList<String> englishCenters;

    // Time Context
    private int currentHour;

    // Formatted Text (Spans)
    private SpannableString distanceText;
    private SpannableString waveHeightText;
    private SpannableString windSpeedText;
    private SpannableString currentSpeedText;
    private SpannableString surfaceTempText;

    // Analytics
    private FirebaseAnalytics analytics;

    private String cachedUrl;
    private String language;

    ApiService apiService;
    /**
     * Writes one entry line to the local analytics log, then sends the same user details to
     * Firebase. Time spent is measured from the static entryDate and durationParts.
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

        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, record);

        // The text log line is already saved at this point. If timeSpent is not a plain number,
        // parseFloat throws and no analytics event or user properties are sent.
        Float spentValue = Float.parseFloat(timeSpent);

        Bundle bundle = new Bundle();
        // The screen name depends on the static isSecondSectionShown flag as it stands when this
        // runs, not on the screen first opened.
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

        // User properties are set after the event, so they apply to later events rather than to
        // this one.
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

    /**
     * Fills the sector and time spinners from the names saved on the main menu. Both language
     * branches differ only in the sector array they load.
     */
    void setupSpinners() {

        String displayLanguage = MainMenuScreen.getLanguageDisplayName();
        language = MainMenuScreen.getLanguageDisplayName();

        sectorName = MainMenuScreen.getStateName();
        regionName = MainMenuScreen.getDistrictName();
        savedDistrict = MainMenuScreen.getCoastName();
        districtId = MainMenuScreen.getDistrictId();

        System.out.println("language "+displayLanguage+" state "+sectorName+"district "+sectorLabel);

        // String.matches() must match the whole string, so only the exact names "English" or
        // "english" (or "Englis" with no trailing h) take this branch. Any longer name, such as
        // one with a region suffix, gets the regional sector list.
        if(displayLanguage.matches("^English*") || displayLanguage.matches("^english*"))
        {

            districtLabel.setVisibility(View.GONE);

            // getPosition compares exact strings, so sectorName must match an entry of
            // sector_array character for character.
            ArrayAdapter sectorAdapter=new ArrayAdapter(context,R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.sector_array));
            sectorAdapter.setDropDownViewResource(R.layout.custom_spinner);
            int sectorPos=sectorAdapter.getPosition(sectorName);
            Log.d("POS",""+sectorPos);
            // Unknown or unsupported state falls back to the default sector
            if(sectorPos==-1||sectorPos==1){
                sectorPos=sectorAdapter.getPosition(context.getString(R.string.TN_PC));
            }
            Log.d("POS1",""+sectorPos);
            sectorSpinner.setAdapter(sectorAdapter);
            sectorSpinner.setSelection(sectorPos);
            sectorSpinner.setOnItemSelectedListener(this);
            ArrayAdapter timeAdapter=new ArrayAdapter(context, R.layout.multiline_spinner_dropdown_item,buildTimeSlots());
            timeAdapter.setDropDownViewResource(R.layout.custom_spinner);
            timeSpinner.setAdapter(timeAdapter);
            Log.d("Time",""+currentHour);

            // Preselect the time slot matching the current hour
            if(currentHour>=6){
                // Hours map to slots as follows: 0–5 gives 0, 6–11 gives 1, 12–17 gives 2, and
                // 18–23 gives 3. For example, 14:00 selects slot 2. The time list from
                // buildTimeSlots therefore needs at least four entries.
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
        } else
        {
            districtLabel.setVisibility(View.GONE);

            ArrayAdapter sectorAdapter=new ArrayAdapter(context,R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.sector_array_regional));
            sectorAdapter.setDropDownViewResource(R.layout.custom_spinner);
            int sectorPos=sectorAdapter.getPosition(sectorName);
            // As in the English branch, a name not found (-1) or found at position 1 is replaced
            // by the TN_PC position.
            if(sectorPos==-1||sectorPos==1){
                sectorPos=sectorAdapter.getPosition(context.getString(R.string.TN_PC));
            }
            sectorSpinner.setAdapter(sectorAdapter);
            sectorSpinner.setSelection(sectorPos);
            sectorSpinner.setOnItemSelectedListener(this);
            ArrayAdapter timeAdapter=new ArrayAdapter(context, R.layout.multiline_spinner_dropdown_item,buildTimeSlots());
            timeAdapter.setDropDownViewResource(R.layout.custom_spinner);
            timeSpinner.setAdapter(timeAdapter);
            Log.d("Time",""+currentHour);
            timeSpinner.setAdapter(timeAdapter);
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
        // The listener is attached after the initial selection in both language branches, so one
        // handler serves sector and time changes.
        timeSpinner.setOnItemSelectedListener(this);
    }


    /**
     * Builds coloured header labels. It must run after the label views are bound, since it only
     * calls setText on them.
     */
    void applyLabelSpans() {

        distanceText =
                new SpannableString(getString(R.string.distance));

        waveHeightText =
                new SpannableString(getString(R.string.wave_height));

        windSpeedText =
                new SpannableString(getString(R.string.wind_speed));

        currentSpeedText =
                new SpannableString(getString(R.string.water_current_speed));

        surfaceTempText =
                new SpannableString(getString(R.string.surface_temp));

        // Colour the trailing unit/marker characters of each header red
        distanceText.setSpan(
                new ForegroundColorSpan(Color.RED),
                distanceText.length() - 1,
                distanceText.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each header gets a fixed red tail of 1 to 5 characters. Every localized string must be
        // at least that long, or setSpan throws for a negative start. For example, a 10-character
        // wind speed string gets red on indices 7 to 9.
        waveHeightText.setSpan(
                new ForegroundColorSpan(Color.RED),
                waveHeightText.length() - 2,
                waveHeightText.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        windSpeedText.setSpan(
                new ForegroundColorSpan(Color.RED),
                windSpeedText.length() - 3,
                windSpeedText.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        currentSpeedText.setSpan(
                new ForegroundColorSpan(Color.RED),
                currentSpeedText.length() - 4,
                currentSpeedText.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        surfaceTempText.setSpan(
                new ForegroundColorSpan(Color.RED),
                surfaceTempText.length() - 5,
                surfaceTempText.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // One SpannableString object is shared by all four distance labels.
        distanceLabel1.setText(distanceText);
        distanceLabel2.setText(distanceText);
        distanceLabel3.setText(distanceText);
        distanceHint.setText(distanceText);

        heightLabel.setText(waveHeightText);
        speedLabel.setText(windSpeedText);

        currentSpeedLabel.setText(currentSpeedText);
        surfaceTempLabel.setText(surfaceTempText);
    }


    /**
     * The dialog uses this activity's context and the static dialogTitle. That title is an empty
     * string until openDataView sets it.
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
                    dialog.cancel();
                }catch(Exception e){e.printStackTrace();}

            }
        });
        alert.show();

    }

    /**
     * Builds the coast list for districtId from forecastData and fills the coast and date
     * spinners. When districtMissing is set, it hides the data views and shows a message instead.
     * Any exception ends the method at the catch with only a debug log.
     */
    public void populateDistricts() {
        try {
            centerNames = new ArrayList<>();
            alternateNames = new ArrayList<>();
            ArrayAdapter spinnerAdapter;
            HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>> forecastDataCopy = new HashMap<>();


            savedDistrict = MainMenuScreen.getCoastName();
            System.out.println(districtMissing);
            if (!districtMissing) {


                int districtPos;
                String displayLanguage = MainMenuScreen.getLanguageDisplayName();
                if(  forecastData != null  && forecastData.size()>=1) {
                    // districtId must be a key of forecastData. If it is not, landCenterData is
                    // null and the loop below throws into the catch.
                    HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>> landCenterData = forecastData.get(districtId);
                    System.out.println(landCenterData);
                    Set<CoastBean> s = landCenterData.keySet();
                    Log.d("landCenter set","" + s);

                    for (CoastBean coast : s) {
                        if (!coastFilter.contains(coast.getDistrictId()))
                            districtIds.add(coast.getDistrictId());

                        if(!centerNames.toString().contains(coast.getEnglishName()))
                        centerNames.add(coast.getEnglishName());
                        Log.d("checkEngCoastService",""+centerNames);

                        if(!alternateNames.toString().contains(coast.getRegionalName()))
                        alternateNames.add(coast.getRegionalName());
                        Log.d("checkRegCoastService",""+alternateNames);
                        // These map each English or regional coast name to its district id. A
                        // later coast with the same name replaces the earlier id.
                        cachedValues.put(coast.getEnglishName(), coast.getDistrictId());
                        cachedLabels.put(coast.getRegionalName(), coast.getDistrictId());
                    }
                }
                if (  displayLanguage.matches("^English*")|| displayLanguage.matches("^english*") ) {
                    spinnerAdapter = new ArrayAdapter(context,R.layout.multiline_spinner_dropdown_item, englishCenters);
                    spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner);
                    // getPosition returns -1 when savedDistrict is not in the list. This position
                    // is applied only at 424, after the date spinner is filled.
                    districtPos = spinnerAdapter.getPosition(savedDistrict);
                    Log.d("EngCoastService",""+englishCenters);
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

                spinnerAdapter = new ArrayAdapter(context,R.layout.multiline_spinner_dropdown_item, availableDates);
                spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner);
                spinner.setAdapter(spinnerAdapter);
                // Dates always start at the first entry of availableDates.
                spinner.setSelection(0);

                districtSpinner2.setSelection(districtPos);
                districtSpinner2.setOnItemSelectedListener(this);


            } else {
                Logger.debug(TAG, "Data not available for district ");
                // The lists are nulled and every data panel is hidden, so only noDataText and the
                // dialog remain on screen.
                centerNames = null;
                alternateNames = null;
                englishCenters = null;
                distanceValues = null;
                firstFrame.setVisibility(View.GONE);
                coastPanel.setVisibility(View.GONE);
                sectorPanel.setVisibility(View.GONE);
                districtPanel.setVisibility(View.GONE);
                windTable.setVisibility(View.GONE);
                waveTable.setVisibility(View.GONE);
                secondSectionTable.setVisibility(View.GONE);
                secondSectionDetail.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                // With a null adapter and the spinner disabled, no coast can be picked until
                // populateDistricts runs again with data.
                districtSpinner2.setAdapter(null);
                districtSpinner2.setEnabled(false);

                networkDataMessage = context.getString(R.string.network_data_district);
                showMessageDialog(context, networkDataMessage);
            }
        } catch (Exception e) {

            Logger.debug(TAG, "Exception occured " + e);
        }
    }


    /**
     * This sets the dialog title and message used by later dialogs. With no forecast data, it
     * shows a network message when cachedUrl is set and testingFlag differs; otherwise it shows a
     * network error. When data exists, it saves that data through DataWriter.
     */
    public void openDataView() {

        try {
            String testingFlag = AppConfig.testingFlag;
            dialogTitle = context.getString(R.string.FFMA_osf);
            networkDataMessage = context.getString(R.string.network_data_district);

            if (forecastData == null || forecastData.size() < 1) {

                if (cachedUrl != null && testingFlag != "true") {
                    ScreenDialogs.showNetworkMessage(context, networkDataMessage);
                } else {
                    ScreenDialogs.showNetworkError(context);
                }
            } else {
                DataWriter.saveOfsData(forecastData);
            }
        } catch (Exception e) {
            // Failures here are only printed, so the screen stays open without a dialog.
            e.printStackTrace();
        }

    }

}
