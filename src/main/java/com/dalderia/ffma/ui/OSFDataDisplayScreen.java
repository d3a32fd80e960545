package com.dalderia.ffma.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.coastal.CoastBean;
import app.coastal.OsfDataBean;
import app.data.AdvisoryRepository;
import app.support.Logger;
import app.support.ProgressHud;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;

import api.ApiService;

/**
 * Screen that fills the sea surface temperature and water current tables from the cached forecast
 * for a chosen coast, date and time slot. It receives spinner selections and dialog cancellation
 * through the two listener interfaces.
 */
public class OSFDataDisplayScreen extends AppCompatActivity implements AdapterView.OnItemSelectedListener
,DialogInterface.OnCancelListener
{
    /**
     * These views and selection values are static, so one copy is shared by every instance of this
     * screen within the process and outlives any single instance.
     */
    private static FrameLayout firstFrame;
    private static FrameLayout secondFrame;
    private static FrameLayout waterCurrentPanel;
    private static FrameLayout districtPanel;
    public static boolean isSecondSectionShown;
    public static boolean audioHelpEnabled;
    private static boolean allSlotsAvailable;
    /**
     * Nesting is language key, then coast, then date string, then time string, then the list of
     * forecast records for that slot. The inner TreeMaps keep dates and times in string order.
     */
    private static HashMap<String, HashMap<CoastBean,TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>>>forecastData;
    private static Date entryDate;
    private static Date pauseTime;
    private static ArrayList<Integer> durationParts;
    private static String selectedTime;
    private static Spinner  districtSpinner;
    private static Spinner timeSpinner;
    private static Spinner sectorSpinner;
    private static Spinner districtSpinner2;
    private static Spinner spinner;
    private static int regionCode;
    private static HashMap<String, String> districtIdByName;
    private static String districtId;
    private static String selectedDate;
    private static String dateTime;
    private static String selectedLanguage;
    private static ArrayList<String> districtNames;
    private static ArrayList<String> districtIds;
    private static boolean isCmsUnits;
    private static boolean districtMissing;
    private static Hashtable<String, String> cachedValues;
    private static Hashtable<String, String> cachedLabels;
    private static TableLayout waveTable;
    private static TableLayout windTable;
    private static TableLayout secondSectionTable;
    private static TableLayout secondSectionDetail;
    protected static final String TAG = OSFDataDisplayScreen.class.getSimpleName();
    private static String sectorName = "";
    private static String regionName = "";
    private static String coastFilter = "";
    private static String savedDistrict = "";
    public static String dialogTitle = "";

    private TextView hintTextView;
    private TextView heightLabel;
    private TextView speedLabel;
    private TextView distanceLabel1;
    private TextView distanceLabel2;
    private TextView distanceLabel3;
    private TextView surfaceTempLabel;
    private TextView currentSpeedLabel;
    private TextView sectorLabel;
    private TextView waveData1;
    private TextView waveData2;
    private TextView waveData3;
    private TextView waveDir1;
    private TextView waveDir2;
    private TextView waveDir3;
    private TextView windData1;
    private TextView windData2;
    private TextView windData3;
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
    private TextView heightUnit;

    private boolean hasDistrictData;
    private boolean hasStateData;
    private boolean dataLoaded;
    private boolean hasSpeciesData;
    private ImageView expandIconFirst;
    private ImageView expandIconSecond;
    private ImageView expandIconThird;
    private ImageView expandIconFourth;
    private ArrayList<String> centerNames;
    private ArrayList<String> alternateNames;
    private ArrayList<String> availableDates;
    private RelativeLayout contentLayout;
    private ImageButton actionButton;
    private ImageButton nextButton;
    private int currentHour;
    ApiService apiService;
    public ProgressHud progressDialog;
    private SpannableString waveSpan;
    private SpannableString windSpan;
    private SpannableString currentSpan;
    private SpannableString sstSpan;
    private SpannableString distanceSpan;
    private ArrayList<String> distanceValues;
    private ArrayList<String> timeValues;
    private FirebaseAnalytics analytics;
    private AdvisoryRepository dataLoader;
    private String currentDate;
    private String nextDate;
    private String unitSystem = "";
    private Context context = this;
    private String selectedSector;
    private String selectedDistrict;
    private String selectedLandingCenter;
    private int dayOffsetMillis;
    private String cachedUrl;
    private JSONArray ffmaResponses;
    private String audioFileName;
    private String centerAddedFlag;
    private String selectedParameter;

    /**
     * Instance defaults only; the static state above is not reset here, so it carries over from
     * any earlier instance.
     */
    public OSFDataDisplayScreen() {
        new Bundle();
        selectedSector = "";
        selectedDistrict = "";
        selectedLandingCenter = "";
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, well inside int range.
        dayOffsetMillis = 24 * 60 * 60 * 1000;
        cachedUrl = null;
        ffmaResponses = null;
        audioFileName = null;
        // Kept as the string "no" rather than a boolean.
        centerAddedFlag = "no";
        // Water current is the initial parameter selection.
        selectedParameter = "Water Current";
    }

    /**
     * Fills the three depth-band SST cells for the coast named by districtId at the date and slot
     * given in districtText, then shows or hides the detail panel. hasSpeciesData reports whether
     * a slot with records was found.
     */
    private void setSstDataTable(String language, String districtId, String districtText) {
        Logger.debug(TAG, "setSSTDataTable");
        // Reset first; it ends true only if a matching slot with at least one record is found.
        hasSpeciesData = false;
        // districtText must hold a date, one space, then a slot label such as "06:00 AM". With no
        // space, indexOf returns -1 and substring throws before the try block, so the exception
        // reaches the caller rather than the catch below.
        String datetimeSST=districtText.substring(0,districtText.indexOf(" ")).trim();
        // Everything after the first space, trimmed, so "<date> 06:00 PM" gives "06:00 PM".
        String timeSST=districtText.substring(districtText.indexOf(" ")).trim();
        // Map the displayed slot time to the time key used in the forecast data
        if (timeSST.trim().equalsIgnoreCase("06:00 AM")) {
            timeSST="05:30";
        } else if (timeSST.trim().equalsIgnoreCase("12:00 PM")) {
            timeSST="11:30";
        } else if (timeSST.trim().equalsIgnoreCase("06:00 PM")) {
            timeSST="17:30";
        } else if (timeSST.trim().equalsIgnoreCase("11:59 PM")) {
            timeSST="23:30";
        }   else if (timeSST.trim().equalsIgnoreCase("00:00 AM")) {
            timeSST="00:00";
        }



        HashMap<CoastBean, TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>>district;
        // This empty map is replaced by the lookup below and only matters if that lookup is
        // skipped.
        district = new HashMap<CoastBean, TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>>();
        try {
            // Decides which coast name is compared with districtId: the English name or the
            // regional one.
            String language1 = MainMenuScreen.getLanguageDisplayName();
            if (forecastData == null && forecastData.size() <= 1) {
                Logger.debug(TAG, "No OSf data available");
            } else {
                // If forecastData has no entry for language, get returns null and keySet throws.
                // The catch below logs it and the screen stays as it was.
                district=forecastData.get(language);
                // If no coast matches districtId, no panel is shown or hidden, and only
                // hasSpeciesData is changed, by the reset at the top.
                Set<CoastBean>filteredDistrict = district.keySet();
                if
                (language1.matches("^English*")||language1.matches("^english*"))
                {
                  for(CoastBean filteredBean:filteredDistrict)
                    {
                        // Compared ignoring case. If several coasts share the name, each is
                        // processed in turn and the last one decides the final state.
                        if(filteredBean.getCoastNameEnglish().equalsIgnoreCase(districtId))
                    {
                        TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>districtData=district.get(filteredBean);
                        Set<String>dateSet=districtData.keySet();

                        for(String allDate:dateSet)
                        {
                            // The test is on the printed key set, not on allDate, so it gives the
                            // same answer on every pass. Either each date is checked for an exact
                            // match below, or the no-data state is applied once for every stored
                            // date.
                            if(dateSet.toString().contains(datetimeSST))
                            {
                                String allDateToCompare=allDate;
                                if(datetimeSST.equalsIgnoreCase(allDateToCompare))
                                {
                                    TreeMap<String,ArrayList<OsfDataBean>>dateData=districtData.get(allDate);
                                    Set<String>timeSet=dateData.keySet();
                                    for(String allTime:timeSet)
                                    {
                                        // A time that matches no stored key leaves the panels and
                                        // hasSpeciesData untouched.
                                        if(timeSST.equalsIgnoreCase(allTime))
                                        {
                                            ArrayList<OsfDataBean>allItem=dateData.get(allTime);
                                            // An empty record list for the slot shows the no-data
                                            // state.
                                            if(allItem.size()>=1)
                                            {
                                                // Each record overwrites the same three cells, so
                                                // when a slot holds several records only the last
                                                // one stays visible.
                                                for (OsfDataBean item : allItem) {
                                                    String sst0to20=item.getSst0to20();
                                                    sstTemp1.setText(sst0to20);
                                                    String sst20to50 = item.getSst20to50();
                                                    sstTemp2.setText(sst20to50);
                                                    String sst50to100 = item.getSst50to100();
                                                    sstTemp3.setText(sst50to100);
                                                }
                                                // Showing the detail also switches its expand icon
                                                // to minus, so the toggle matches an open section.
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

                                // Reached when the selected date is absent from the coast's dates.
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
                    // Same lookup as the English branch, matched on the regional coast name; the
                    // same rules apply.
                    for (CoastBean filteredBean : filteredDistrict) {
                        if (filteredBean.getCoastNameRegional().equalsIgnoreCase(districtId)) {
                            TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> districtData = district.get(filteredBean);
                            Set<String> dateSet = districtData.keySet();

                            for (String allDate : dateSet) {
                                if (dateSet.toString().contains(datetimeSST)) {
                                    String allDateToCompare = allDate;
                                    if (datetimeSST.equalsIgnoreCase(allDateToCompare)) {
                                        TreeMap<String, ArrayList<OsfDataBean>> dateData = districtData.get(allDate);
                                        Set<String> timeSet = dateData.keySet();
                                        for (String allTime : timeSet) {
                                            if (timeSST.equalsIgnoreCase(allTime)) {
                                                ArrayList<OsfDataBean> allItem = dateData.get(allTime);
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
            // Any failure inside the lookup, such as a missing map entry, is only logged. Views
            // changed before the failure keep their new state.
            Logger.debug(TAG, "Exception Occured"+testException);
        }
    }

    /**
     * Same lookup as setSstDataTable, filling the three depth-band water current speed and
     * direction cells and the water current panel. dataLoaded plays the role hasSpeciesData plays
     * there. districtName has the same precondition: a date, one space, then a slot label.
     */
    private void setWaterCurrentDataTable(String language, String districtId, String districtName){
        Logger.debug(TAG, "setWaterCurrentDataTable");
        dataLoaded = false;
        String datetimeWater=districtName.substring(0,districtName.indexOf(" ")).trim();
        String timeSSTWater=districtName.substring(districtName.indexOf(" ")).trim();
        // Map the displayed slot time to the time key used in the forecast data
        if (timeSSTWater.trim().equalsIgnoreCase("06:00 AM")) {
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
            if (forecastData == null && forecastData.size() <= 1) {
                Logger.debug(TAG, "No OSf data available");
            } else {
                // A missing language entry throws on keySet and ends in the catch below, as in
                // setSstDataTable.
                district=forecastData.get(language);
                Set<CoastBean>filteredDistrict = district.keySet();
                if
                (language1.matches("^English*")||language1.matches("^english*"))
                {
                    for(CoastBean filteredBean:filteredDistrict)
                    {
                        if(filteredBean.getCoastNameEnglish().equalsIgnoreCase(districtId))
                        {
                            TreeMap<String, TreeMap<String,ArrayList<OsfDataBean>>>districtData=district.get(filteredBean);
                            Set<String>dateSet=districtData.keySet();

                            for(String allDate:dateSet)
                            {
                                if(dateSet.toString().contains(datetimeWater))
                                {
                                    String allDateToCompare=allDate;
                                    if(datetimeWater.equalsIgnoreCase(allDateToCompare))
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
                                                        // Only the "Cms" unit setting converts speeds. Any
                                                        // other value, including the empty default, shows
                                                        // them exactly as received.
                                                        if(unitSystem.equalsIgnoreCase("Cms"))
                                                        {
                                                            String waterspeed1 = item.getWaterCurrentSpeed0to20();
                                                            String waterspeed2 = item.getWaterCurrentSpeed20to50();
                                                            String waterspeed3 = item.getWaterCurrentSpeed50to100();
                                                            Logger.debug(TAG, "waterspeed1" + waterspeed1);
                                                            Logger.debug(TAG, "waterspeed2" + waterspeed2);
                                                            Logger.debug(TAG, "waterspeed3" + waterspeed3);
                                                            // In this branch each speed must be a plain integer
                                                            // string. A value such as "12.5", an empty string or
                                                            // null throws before any cell of this record is set,
                                                            // and the catch below then ends the whole lookup.
                                                            int waterint1 = Integer.parseInt(waterspeed1);
                                                            int waterint2 = Integer.parseInt(waterspeed2);
                                                            int waterint3 = Integer.parseInt(waterspeed3);
                                                            // cm/s to knots
                                                            double waterdouble1 = waterint1 * 0.019438444924406;
                                                            double waterdouble2 = waterint2 * 0.019438444924406;
                                                            double waterdouble3 = waterint3 * 0.019438444924406;
                                                            // Worked numbers: 100 cm/s × 0.019438… = 1.94, shown
                                                            // as "1.9"; 257 cm/s gives 4.996, shown as "5.0".
                                                            // String.format uses the default locale, so the
                                                            // decimal separator may be a comma.
                                                            String roundedValue1 = String.format("%.1f", waterdouble1);
                                                            String roundedValue2 = String.format("%.1f", waterdouble2);
                                                            String roundedValue3 = String.format("%.1f", waterdouble3);
                                                            Logger.debug(TAG, "waterdouble1" + roundedValue1);
                                                            Logger.debug(TAG, "waterdouble2" + roundedValue2);
                                                            Logger.debug(TAG, "waterdouble3" + roundedValue3);
                                                            currentData1.setText(roundedValue1);
                                                            currentData2.setText(roundedValue2);
                                                            currentData3.setText(roundedValue3);
                                                            // Directions are shown as received under both unit
                                                            // settings.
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
                                                    // Shows the table and sets its expand icon to minus,
                                                    // so the toggle reflects an open section.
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
                                                    Logger.debug(TAG,"No OSf data available");
                                                    dataLoaded = false;
                                                    // Empty slot: hide the panel and table, show the
                                                    // no-data text, and hide both buttons.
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

                                    // The date test above is on the whole key set, so when the
                                    // selected date is missing this runs once for every stored
                                    // date.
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
                    // Regional-name counterpart of the loop above; the conversion and visibility
                    // rules are identical.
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
                                    String allDateToCompare=allDate;
                                    if(datetimeWater.equalsIgnoreCase(allDateToCompare))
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
            // Exceptions are logged and dropped. A parse failure part way through the records
            // leaves earlier values on screen and dataLoaded as it was at that point.
            Logger.debug(TAG, "Exception Occured"+testException);
        }
    }
}
