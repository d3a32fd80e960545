package com.dalderia.ffma.ui;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.TreeMap;

import com.dalderia.ffma.R;

import app.support.ProgressHud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.coastal.OsfDataBean;
import app.coastal.CoastBean;

/**
 * Screen that parses the forecast response into per-district, per-center, per-date and per-time
 * data and shows it for the selected district. It listens for spinner selections and dialog
 * cancellation.
 */
public class OSFDataDisplayScreen extends AppCompatActivity
        implements
        AdapterView.OnItemSelectedListener,
        DialogInterface.OnCancelListener {
    /**
     * Regional-language landing center names, one per 05:30 row, in the order rows arrive until
     * the deduplication at the end of parsing.
     */
    private ArrayList<String> distanceValues;
    private String language;
    /**
     * Set to true only when the server returns an empty array for the district. It is cleared
     * again after a non-empty parse.
     */
    private static boolean districtMissing;
    /**
     * Not reset by parsing. Dates from every call are kept here.
     */
    private ArrayList<String> availableDates;
    private String currentDate;
    /**
     * Keyed by district id, then center, then date (dd/MM/yyyy), then time (HH:mm). The field is
     * static, so it is shared by every instance of this screen. Date keys are ordered as strings,
     * so they sort by day of month before month.
     */
    private static HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>> forecastData;
    private static Spinner spinner;
    /**
     * English landing center names, one per 05:30 row, with the same ordering and deduplication as
     * distanceValues.
     */
    private ArrayList<String> englishCenters;
    private static String coastFilter = "";
    private static String sectorName = "";
    private static boolean allSlotsAvailable;
    private static String districtId;
    private static HashMap<String, String> districtIdByName;
    private TextView labelFifth;
    private ImageButton nextButton;
    private ImageButton actionButton;
    private ProgressHud progressDialog;
    private Context context = OSFDataDisplayScreen.this;
    /**
     * Holds "no" or "yes". Parsing only ever moves it from "no" to "yes".
     */
    private String centerAddedFlag;
    private String cachedUrl;
    private JSONArray ffmaResponses;

    /**
     * Rebuilds the name lists from cachedUrl and stores this district's forecast in forecastData
     * under districtId. It then dismisses the progress dialog and opens the data view.
     * forecastData, availableDates, language, centerAddedFlag and districtId must be set
     * beforehand.
     */
    public void parseOsfResponse() {
        distanceValues = new ArrayList<String>();
        englishCenters = new ArrayList<String>();
        HashSet<String> centersSet = new HashSet<String>();
        HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>> map = new HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>();
        // When cachedUrl is null, the method returns without dismissing the progress dialog or
        // opening the view.
        if (cachedUrl != null) {
            try {
                // cachedUrl holds the response text, and the whole of it is parsed as one JSON
                // object.
                JSONObject rootObject = new JSONObject(cachedUrl.toString());
                ffmaResponses = rootObject.getJSONArray("FFMAResponse");
                // An empty "FFMAResponse" array marks the district as missing. It stores an empty
                // map so the district still has an entry, and it adds no dates or names.
                if (ffmaResponses.length() < 1) {
                    districtMissing = true;
                    forecastData.put(
                            districtId,
                            new HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>());
                } else {
                    TreeMap<String, ArrayList<OsfDataBean>> tmStrOsfData = null;
                    CoastBean beanCoastDetails = null;
                    TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> tmStrTmStrOsfData = null;
                    // a parse error stops the loop but keeps what was collected so far
                    try {
                        for (int count = 0; count < ffmaResponses.length(); count++) {
                            JSONObject osfObject = ffmaResponses.getJSONObject(count)
                                    .getJSONObject("OSFDetails");
                            String applicableDate = osfObject
                                    .getString("ApplicableDate value");
                            // Dates are de-duplicated by a substring check on the list's printed
                            // form, not by equality. availableDates is never cleared here, so
                            // dates accumulate across calls.
                            if (!availableDates.toString().contains(applicableDate)) {
                                availableDates.add(applicableDate);
                            }
                            String time = osfObject.getString("Time");
                            Log.d("osf Time", time + "");
                            // A 05:30 row starts a new group: a fresh CoastBean, a fresh time map
                            // and a fresh date map. The 11:30, 17:30 and 23:30 rows that follow
                            // are put into this time map. The array must therefore list a 05:30
                            // row before the other slots of each center and date. A group only
                            // reaches map when its 23:30 row arrives, and the next 05:30 row
                            // discards an unfinished group.
                            if (time.equalsIgnoreCase("05:30")) {
                                tmStrOsfData = new TreeMap<String, ArrayList<OsfDataBean>>();
                                tmStrTmStrOsfData = new TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>();
                                beanCoastDetails = new CoastBean();
                                beanCoastDetails.setCoastId(osfObject
                                        .getString("CoastId value"));
                                beanCoastDetails.setLandingCenterName( osfObject
                                        .getString("Landing Center Name"));
                                Log.d("server Date", applicableDate + "");
                                Log.d("curr Date", currentDate+ "");
                                // Both branches add the same name. The condition only decides
                                // whether centerAddedFlag becomes "yes": any row that is not a
                                // today row seen while the flag is still "no" sets it. Nothing in
                                // this method sets it back to "no". centerAddedFlag must not be
                                // null here.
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

                                // With a registrationId of at least 10 characters, the regional
                                // name comes from the Telugu column for Telugu and from the
                                // Bengali column for every other language, whatever the sector.
                                if (MainMenuScreen.registrationId != null && MainMenuScreen.registrationId.length() >= 10) {
                                    // String.matches must match the whole string, so "^Telugu*"
                                    // accepts "Telugu" (the * repeats only the final u) but not a
                                    // longer value that merely starts with Telugu. The same holds
                                    // for every language test below, and "Bangla" and "Odia" must
                                    // match exactly.
                                    if (language.matches("^Telugu*") || language.matches("^telugu*")) {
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
                                                .setRegionalName(osfObject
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
                                                .setRegionalName(osfObject
                                                        .getString("Landing_center_Bengali"));
                                    }
                                } else if (language.matches("^Telugu*") || language.matches("^telugu*")) {
                                    // When the sector matches the language's own state, the name
                                    // comes from "Landing center regional". Otherwise it comes
                                    // from the language-specific column. Each language branch
                                    // below follows this same pattern.
                                    if (sectorName.equalsIgnoreCase(context.getString(R.string.AP))) {
                                        beanCoastDetails
                                                .setRegionalName(osfObject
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
                                                .setRegionalName(osfObject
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

                                } else if (language.matches("^Tamil*") || language.matches("^tamil*")) {
                                    Log.d("inside tamil: ", "Language");
                                    Log.d("state ", sectorName + "");
                                    if (sectorName.equalsIgnoreCase(context.getString(R.string.TN))) {
                                        Log.d("inside tamil : ", "Tamilnadu");
                                        beanCoastDetails
                                                .setRegionalName(osfObject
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
                                                .setRegionalName(osfObject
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

                                } else if (language.matches("^Malayalam*") || language.matches("^malayalam*")) {
                                    if (sectorName.equalsIgnoreCase(context.getString(R.string.KL))) {
                                        beanCoastDetails
                                                .setRegionalName(osfObject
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
                                                .setRegionalName(osfObject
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

                                } else if (language.matches("^Bengali*") || language.matches("^bengali*") || language.matches("Bangla")) {
                                    if (sectorName.equalsIgnoreCase(context
                                            .getString(R.string.BN))) {
                                        beanCoastDetails
                                                .setRegionalName(osfObject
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
                                                .setRegionalName(osfObject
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
                                } else if (language.matches("^Oriya*") || language.matches("^oriya*") || language.matches("Odia")) {
                                    if (sectorName.equalsIgnoreCase(context
                                            .getString(R.string.OD))) {
                                        beanCoastDetails
                                                .setRegionalName(osfObject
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
                                                .setRegionalName(osfObject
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
                                } else if (language.matches("^Marathi*") || language.matches("^marathi*") ) {
                                    if (sectorName.equalsIgnoreCase(context
                                            .getString(R.string.MR))) {
                                        beanCoastDetails
                                                .setRegionalName(osfObject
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
                                                .setRegionalName(osfObject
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
                                } else if (language.matches("^Kannada*") || language.matches("^kannada*")) {
                                    if (sectorName.equalsIgnoreCase(context
                                            .getString(R.string.KN))) {
                                        beanCoastDetails
                                                .setRegionalName(osfObject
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
                                                .setRegionalName(osfObject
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
                                } else if (language.matches("^Gujarati*") || language.matches("^gujarati*")) {
                                    // Unlike the other languages, Gujarati has no branch for other
                                    // sectors. Outside GR, no regional name is set and nothing is
                                    // added to distanceValues.
                                    if (sectorName.equalsIgnoreCase(context
                                            .getString(R.string.GR))) {
                                        beanCoastDetails
                                                .setRegionalName(osfObject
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
                                    // English and unlisted languages only set the regional name.
                                    // They add nothing to distanceValues.
                                    beanCoastDetails
                                            .setRegionalName(osfObject
                                                    .getString("Landing center regional"));
                                }
                            } else {
                                // Rows other than 05:30 reuse the CoastBean and maps from the
                                // latest 05:30 row.
                                Log.d("overide time:", time + "");
                            }
                            // This reads the same "Time" value again, so the slot checks below see
                            // the row's own time.
                            time = osfObject.getString("Time");
                            if (time.equalsIgnoreCase("05:30")) {
                                ArrayList<OsfDataBean> listOsfData = new ArrayList<OsfDataBean>();
                                OsfDataBean beanOsfData = new OsfDataBean();
                                // Each slot bean takes seven measures for three distance bands
                                // (0-20, 20-50, 50-100), so 21 fields in all. Keys must match the
                                // server exactly, including the space before the bracket in the
                                // water current speed keys. A missing key throws JSONException and
                                // ends the loop.
                                beanOsfData
                                        .setWaveHeight0To20(osfObject
                                                .getString("Wave Height(0-20)"));
                                beanOsfData
                                        .setWaveHeight20To50(osfObject
                                                .getString("Wave Height(20-50)"));
                                beanOsfData
                                        .setWaveHeight50To100(osfObject
                                                .getString("Wave Height(50-100)"));
                                beanOsfData
                                        .setWaveDirection0To20(osfObject
                                                .getString("Wave Direction(0-20)"));
                                beanOsfData
                                        .setWaveDirection20To50(osfObject
                                                .getString("Wave Direction(20-50)"));
                                beanOsfData
                                        .setWaveDirection50To100(osfObject
                                                .getString("Wave Direction(50-100)"));
                                beanOsfData
                                        .setWindSpeed0To20(osfObject
                                                .getString("Wind Speed(0-20)"));
                                beanOsfData
                                        .setWindSpeed20To50(osfObject
                                                .getString("Wind Speed(20-50)"));
                                beanOsfData
                                        .setWindSpeed50To100(osfObject
                                                .getString("Wind Speed(50-100)"));
                                beanOsfData
                                        .setWindDirection0To20(osfObject
                                                .getString("Wind Direction(0-20)"));
                                beanOsfData
                                        .setWindDirection20To50(osfObject
                                                .getString("Wind Direction(20-50)"));
                                beanOsfData
                                        .setWindDirection50To100(osfObject
                                                .getString("Wind Direction(50-100)"));
                                beanOsfData
                                        .setCurrentSpeed0To20(osfObject
                                                .getString("Water current speed (0-20)"));
                                beanOsfData
                                        .setCurrentSpeed20To50(osfObject
                                                .getString("Water current speed (20-50)"));
                                beanOsfData
                                        .setCurrentSpeed50To100(osfObject
                                                .getString("Water current speed (50-100)"));
                                beanOsfData
                                        .setCurrentDirection0To20(osfObject
                                                .getString("Water Current Direction(0-20)"));
                                beanOsfData
                                        .setCurrentDirection20To50(osfObject
                                                .getString("Water Current Direction(20-50)"));
                                beanOsfData
                                        .setCurrentDirection50To100(osfObject
                                                .getString("Water Current Direction(50-100)"));
                                beanOsfData
                                        .setSst0To20(osfObject
                                                .getString("SST(0-20)"));
                                beanOsfData
                                        .setSst20To50(osfObject
                                                .getString("SST(20-50)"));
                                beanOsfData
                                        .setSst50To100(osfObject
                                                .getString("SST(50-100)"));
                                listOsfData.add(beanOsfData);
                                // Time keys are zero-padded 24-hour strings, so the TreeMap keeps
                                // them in order: 00:00, 05:30, 11:30, 17:30, 23:30. Each slot
                                // holds a list of one bean.
                                tmStrOsfData.put(time, listOsfData);
                                Log.d("Osf data 5.30", listOsfData + "");
                                Log.d("Osf time data 5.30", tmStrOsfData + "");

                            }
                            if (time.equalsIgnoreCase("11:30")) {
                                ArrayList<OsfDataBean> listOsfData = new ArrayList<OsfDataBean>();
                                OsfDataBean beanOsfData = new OsfDataBean();
                                beanOsfData
                                        .setWaveHeight0To20(osfObject
                                                .getString("Wave Height(0-20)"));
                                beanOsfData
                                        .setWaveHeight20To50(osfObject
                                                .getString("Wave Height(20-50)"));
                                beanOsfData
                                        .setWaveHeight50To100(osfObject
                                                .getString("Wave Height(50-100)"));
                                beanOsfData
                                        .setWaveDirection0To20(osfObject
                                                .getString("Wave Direction(0-20)"));
                                beanOsfData
                                        .setWaveDirection20To50(osfObject
                                                .getString("Wave Direction(20-50)"));
                                beanOsfData
                                        .setWaveDirection50To100(osfObject
                                                .getString("Wave Direction(50-100)"));
                                beanOsfData
                                        .setWindSpeed0To20(osfObject
                                                .getString("Wind Speed(0-20)"));
                                beanOsfData
                                        .setWindSpeed20To50(osfObject
                                                .getString("Wind Speed(20-50)"));
                                beanOsfData
                                        .setWindSpeed50To100(osfObject
                                                .getString("Wind Speed(50-100)"));
                                beanOsfData
                                        .setWindDirection0To20(osfObject
                                                .getString("Wind Direction(0-20)"));
                                beanOsfData
                                        .setWindDirection20To50(osfObject
                                                .getString("Wind Direction(20-50)"));
                                beanOsfData
                                        .setWindDirection50To100(osfObject
                                                .getString("Wind Direction(50-100)"));
                                beanOsfData
                                        .setCurrentSpeed0To20(osfObject
                                                .getString("Water current speed (0-20)"));
                                beanOsfData
                                        .setCurrentSpeed20To50(osfObject
                                                .getString("Water current speed (20-50)"));
                                beanOsfData
                                        .setCurrentSpeed50To100(osfObject
                                                .getString("Water current speed (50-100)"));
                                beanOsfData
                                        .setCurrentDirection0To20(osfObject
                                                .getString("Water Current Direction(0-20)"));
                                beanOsfData
                                        .setCurrentDirection20To50(osfObject
                                                .getString("Water Current Direction(20-50)"));
                                beanOsfData
                                        .setCurrentDirection50To100(osfObject
                                                .getString("Water Current Direction(50-100)"));
                                beanOsfData
                                        .setSst0To20(osfObject
                                                .getString("SST(0-20)"));
                                beanOsfData
                                        .setSst20To50(osfObject
                                                .getString("SST(20-50)"));
                                beanOsfData
                                        .setSst50To100(osfObject
                                                .getString("SST(50-100)"));
                                listOsfData.add(beanOsfData);
                                tmStrOsfData.put(time, listOsfData);
                                Log.d("Osf data 11.30", listOsfData + "");

                                Log.d("Osf time data 11.30", tmStrOsfData + "");

                            }
                            time = osfObject.getString("Time");
                            if (time.equalsIgnoreCase("17:30")) {
                                ArrayList<OsfDataBean> listOsfData = new ArrayList<OsfDataBean>();
                                OsfDataBean beanOsfData = new OsfDataBean();
                                beanOsfData
                                        .setWaveHeight0To20(osfObject
                                                .getString("Wave Height(0-20)"));
                                beanOsfData
                                        .setWaveHeight20To50(osfObject
                                                .getString("Wave Height(20-50)"));
                                beanOsfData
                                        .setWaveHeight50To100(osfObject
                                                .getString("Wave Height(50-100)"));
                                beanOsfData
                                        .setWaveDirection0To20(osfObject
                                                .getString("Wave Direction(0-20)"));
                                beanOsfData
                                        .setWaveDirection20To50(osfObject
                                                .getString("Wave Direction(20-50)"));
                                beanOsfData
                                        .setWaveDirection50To100(osfObject
                                                .getString("Wave Direction(50-100)"));
                                beanOsfData
                                        .setWindSpeed0To20(osfObject
                                                .getString("Wind Speed(0-20)"));
                                beanOsfData
                                        .setWindSpeed20To50(osfObject
                                                .getString("Wind Speed(20-50)"));
                                beanOsfData
                                        .setWindSpeed50To100(osfObject
                                                .getString("Wind Speed(50-100)"));
                                beanOsfData
                                        .setWindDirection0To20(osfObject
                                                .getString("Wind Direction(0-20)"));
                                beanOsfData
                                        .setWindDirection20To50(osfObject
                                                .getString("Wind Direction(20-50)"));
                                beanOsfData
                                        .setWindDirection50To100(osfObject
                                                .getString("Wind Direction(50-100)"));
                                beanOsfData
                                        .setCurrentSpeed0To20(osfObject
                                                .getString("Water current speed (0-20)"));
                                beanOsfData
                                        .setCurrentSpeed20To50(osfObject
                                                .getString("Water current speed (20-50)"));
                                beanOsfData
                                        .setCurrentSpeed50To100(osfObject
                                                .getString("Water current speed (50-100)"));
                                beanOsfData
                                        .setCurrentDirection0To20(osfObject
                                                .getString("Water Current Direction(0-20)"));
                                beanOsfData
                                        .setCurrentDirection20To50(osfObject
                                                .getString("Water Current Direction(20-50)"));
                                beanOsfData
                                        .setCurrentDirection50To100(osfObject
                                                .getString("Water Current Direction(50-100)"));
                                beanOsfData
                                        .setSst0To20(osfObject
                                                .getString("SST(0-20)"));
                                beanOsfData
                                        .setSst20To50(osfObject
                                                .getString("SST(20-50)"));
                                beanOsfData
                                        .setSst50To100(osfObject
                                                .getString("SST(50-100)"));
                                listOsfData.add(beanOsfData);
                                tmStrOsfData.put(time, listOsfData);
                                Log.d("Osf data 17.30", listOsfData + "");
                                Log.d("Osf time data 17.30", tmStrOsfData + "");
                            }
                            time = osfObject.getString("Time");
                            if (time.equalsIgnoreCase("23:30")) {
                                ArrayList<OsfDataBean> listOsfData = new ArrayList<OsfDataBean>();
                                OsfDataBean beanOsfData = new OsfDataBean();
                                beanOsfData
                                        .setWaveHeight0To20(osfObject
                                                .getString("Wave Height(0-20)"));
                                beanOsfData
                                        .setWaveHeight20To50(osfObject
                                                .getString("Wave Height(20-50)"));
                                beanOsfData
                                        .setWaveHeight50To100(osfObject
                                                .getString("Wave Height(50-100)"));
                                beanOsfData
                                        .setWaveDirection0To20(osfObject
                                                .getString("Wave Direction(0-20)"));
                                beanOsfData
                                        .setWaveDirection20To50(osfObject
                                                .getString("Wave Direction(20-50)"));
                                beanOsfData
                                        .setWaveDirection50To100(osfObject
                                                .getString("Wave Direction(50-100)"));
                                beanOsfData
                                        .setWindSpeed0To20(osfObject
                                                .getString("Wind Speed(0-20)"));
                                beanOsfData
                                        .setWindSpeed20To50(osfObject
                                                .getString("Wind Speed(20-50)"));
                                beanOsfData
                                        .setWindSpeed50To100(osfObject
                                                .getString("Wind Speed(50-100)"));
                                beanOsfData
                                        .setWindDirection0To20(osfObject
                                                .getString("Wind Direction(0-20)"));
                                beanOsfData
                                        .setWindDirection20To50(osfObject
                                                .getString("Wind Direction(20-50)"));
                                beanOsfData
                                        .setWindDirection50To100(osfObject
                                                .getString("Wind Direction(50-100)"));
                                beanOsfData
                                        .setCurrentSpeed0To20(osfObject
                                                .getString("Water current speed (0-20)"));
                                beanOsfData
                                        .setCurrentSpeed20To50(osfObject
                                                .getString("Water current speed (20-50)"));
                                beanOsfData
                                        .setCurrentSpeed50To100(osfObject
                                                .getString("Water current speed (50-100)"));
                                beanOsfData
                                        .setCurrentDirection0To20(osfObject
                                                .getString("Water Current Direction(0-20)"));
                                beanOsfData
                                        .setCurrentDirection20To50(osfObject
                                                .getString("Water Current Direction(20-50)"));
                                beanOsfData
                                        .setCurrentDirection50To100(osfObject
                                                .getString("Water Current Direction(50-100)"));
                                beanOsfData
                                        .setSst0To20(osfObject
                                                .getString("SST(0-20)"));
                                beanOsfData
                                        .setSst20To50(osfObject
                                                .getString("SST(20-50)"));
                                beanOsfData
                                        .setSst50To100(osfObject
                                                .getString("SST(50-100)"));
                                listOsfData.add(beanOsfData);
                                tmStrOsfData.put(time, listOsfData);
                                Log.d("Osf data 23.30", listOsfData + "");
                                Log.d("Osf time data 23.30", tmStrOsfData + "");
                            }
                            // The 23:30 row closes the group: the time map is stored under its
                            // date, and the center is then added to or merged into map.
                            if (time.equalsIgnoreCase("23:30")) {
                                tmStrTmStrOsfData
                                        .put(applicableDate, tmStrOsfData);
                                // Server dates must use this exact dd/MM/yyyy pattern, both for
                                // the string comparison with today and for the parse below.
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "dd/MM/yyyy", Locale.ENGLISH);
                                // Today is taken from the device clock and time zone in the same
                                // dd/MM/yyyy form. Only today's 23:30 row is carried into the next
                                // day.
                                String currentDate1 = sdf.format(new Date().getTime());
                                // today's last slot also becomes the 00:00 slot of the next day
                                if (time.equalsIgnoreCase("23:30") && currentDate1.equalsIgnoreCase(applicableDate)) {
                                    // Centers are matched by the printed form of the CoastBean,
                                    // not by the object. Each group builds a new CoastBean, so the
                                    // same center from an earlier date would otherwise not be
                                    // found.
                                    if (map.toString().contains(beanCoastDetails.toString())) {
                                        // The new bean is swapped for the key already stored in
                                        // map whose toString matches. The get and put that follow
                                        // then address that entry rather than adding a second key
                                        // for the same center.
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
                                            // Adding one day through Calendar also rolls over the
                                            // end of a month and the end of a year.
                                            cal.add(Calendar.DAY_OF_MONTH, 1);
                                            System.out.println("osfTimeMap" + tmptmStrOsfData);
                                            // The carry is done here only when the next day is
                                            // already in the center's map. Otherwise this branch
                                            // adds no 00:00 slot.
                                            if(tmptmStrOsfData.containsKey(sdf
                                                    .format(cal.getTime()))) {
                                                TreeMap<String, ArrayList<OsfDataBean>> retriveOsfTimmap = tmptmStrOsfData.get(sdf
                                                        .format(cal.getTime()));
                                                // Both days share the same list instance: today's
                                                // 23:30 list and tomorrow's 00:00 list.
                                                retriveOsfTimmap.put("00:00", tmStrOsfData.get(time));
                                                tmptmStrOsfData.put(sdf
                                                        .format(cal.getTime()), retriveOsfTimmap);
                                                map.put(beanCoastDetails, tmptmStrOsfData);
                                            }

                                        }catch (Exception e){
                                            // A date that does not parse, or any other failure
                                            // here, skips only the carry. The rest of the group is
                                            // still merged below.
                                            Log.d("Exception occured", e + "");
                                        }


                                    } else {
                                        // This center is first seen on today's 23:30 row. It gets
                                        // a fresh date map holding only tomorrow's 00:00 slot. The
                                        // merge step below finds this entry straight away and adds
                                        // today's date to the same map.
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
                                // Merge step for a finished day. If this center already has a date
                                // map, the new day is added to that map under the center's
                                // existing key instead of replacing it. Example: a new center's
                                // group for today first seeds {tomorrow: {00:00}}, then this
                                // branch adds {today: {05:30, 11:30, 17:30, 23:30}}, so the center
                                // ends up holding both dates.
                                if (map.toString().contains(beanCoastDetails.toString())) {
                                    for (CoastBean key : map.keySet()) {
                                        if (key.toString().equalsIgnoreCase(beanCoastDetails.toString())) {
                                            beanCoastDetails = key;
                                        }
                                        Log.d("final lanCenter", beanCoastDetails + "");
                                    }
                                    TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> tmptmStrOsfData = map.get(beanCoastDetails);
                                    System.out.println("osfDateMap" + tmptmStrOsfData);
                                    // If the date is already present, it holds a 00:00 slot
                                    // carried over from the previous day. That slot is copied into
                                    // the new time map first, because the put below replaces the
                                    // date's whole time map. So when tomorrow's four rows close,
                                    // tomorrow holds five slots, with 00:00 sorted first.
                                    if (tmptmStrOsfData.toString().contains(applicableDate)) {
                                        TreeMap<String, ArrayList<OsfDataBean>> retriveOsfTimmap = tmptmStrOsfData.get(applicableDate);
                                        if (retriveOsfTimmap.containsKey("00:00")) {
                                            tmStrOsfData.put("00:00", retriveOsfTimmap.get("00:00"));
                                        }
                                    }
                                    // This overwrites any earlier time map for the same date, so a
                                    // repeated date group for a center keeps only its latest rows
                                    // plus the carried 00:00 slot.
                                    tmptmStrOsfData.put(applicableDate, tmStrOsfData);
                                    map.put(beanCoastDetails, tmptmStrOsfData);
                                    Log.d("put lanCenter", beanCoastDetails + "");
                                } else {
                                    map.put(beanCoastDetails, tmStrTmStrOsfData);
                                    Log.d("else lanCenter", map + "");
                                }
                                // The district's previous entry is removed on every closed group.
                                // The new map is put back only after the loop, so until then
                                // forecastData has no entry for this district.
                                if (forecastData != null && forecastData.size() >= 1) {
                                    forecastData.remove(districtId);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught here. Groups closed before the bad row stay
                        // in map and are still stored below.
                        e.printStackTrace();
                    }
                    // Each center is added once per 05:30 row, that is once per date. The set
                    // removes the repeats, but the resulting order follows HashSet iteration
                    // rather than server order. Only the list for the active language is
                    // deduplicated, and the other list keeps its repeats.
                    if (language.matches("^English*")  || language.matches("^english*")) {
                        centersSet.addAll(englishCenters);
                        englishCenters.clear();
                        englishCenters.addAll(centersSet);
                    } else {
                        centersSet.addAll(distanceValues);
                        distanceValues.clear();
                        distanceValues.addAll(centersSet);
                    }
                    Log.d("Hashset Eng", "");
                    // From here on a non-empty response replaces the district's entry, including
                    // one that an earlier empty response had set to an empty map.
                    districtMissing = false;
                    forecastData.put(districtId, map);
                }
                Log.d("server datelist", availableDates + "");
                Log.d("Osf Map", forecastData + "");
            } catch (JSONException e) {
                // A malformed root or a missing "FFMAResponse" leaves forecastData unchanged. The
                // dialog is still dismissed and the view still opened before returning, so the
                // screen does not stay on the progress dialog.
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
            // The same closing steps as on a parse failure. An exception from the view code is
            // only printed.
            try {
                progressDialog.dismiss();
                populateDistricts();
                openDataView();
            }catch (Exception m){
                m.printStackTrace();
            }

        }
    }
}
