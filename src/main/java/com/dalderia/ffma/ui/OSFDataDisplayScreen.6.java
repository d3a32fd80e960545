package com.dalderia.ffma.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.support.Logger;
import com.dalderia.ffma.R;
import java.util.ArrayList;
import java.util.HashMap;
import util.NetworkUtils;

/**
 * One activity acts as the selection listener for all five spinners: state, district, landing
 * centre, date and time. onItemSelected tells them apart by view id. Most widget references and
 * selection values are static, so they are shared by every instance of this activity.
 */
public class OSFDataDisplayScreen extends AppCompatActivity implements AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {
    private ImageView expandIconThird, expandIconFourth;
    /**
     * This flag is read when tables are rebuilt. If it is true, the second section's two tables
     * are collapsed. Otherwise, if audioHelpEnabled is true, the wave and wind tables are
     * collapsed instead.
     */
    public static boolean isSecondSectionShown = false;
    private static TableLayout secondSectionTable;
    private static TableLayout secondSectionDetail;

    private static TableLayout waveTable;
    private static TableLayout windTable;

    private ImageView expandIconFirst, expandIconSecond;
    public static boolean audioHelpEnabled = false;
    private static Spinner districtSpinner;
    private TextView noDataText, headerLabel, districtLabel;
    private boolean dataLoaded;
    private ArrayList<String> sstItems, waterItems;
    private SpannableString spannableLat;
    /**
     * These static strings start as "" rather than null, so equals calls on them, such as
     * savedDistrict at the district placeholder, do not need a null check.
     */
    private static String sectorName = "";
    private static String regionName = "";
    private static String savedDistrict = "";
    private static String coastFilter = "";
    private String language;

    /**
     * This field holds the activity itself. getString and the adapters use it only from callbacks,
     * which run after the activity has its base context.
     */
    private Context context = this;

    private TextView labelThird;
    private TextView labelFourth;

    private static Spinner districtSpinner2;

    private boolean hasDistrictData;

    private static Spinner spinner;
    private static Spinner timeSpinner;


    private ArrayList<String> availableDates;

    private ImageButton nextButton;

    private  String currentDate;
    private  String nextDate;
    /**
     * This is set for each sector in onItemSelected. Within one language the value depends on the
     * state, and for AP and BN also on the phone-number length. The Gujarati branch is the
     * exception, where it also depends on the target state.
     */
    private static int selectedSpinnerPosition;

    private ImageButton actionButton;

    private static HashMap<String, String> districtIdByName;
    private static ArrayList<String> districtNames;
    private static ArrayList<String> districtIds;
    private static String districtId;
    private static String selectedDate;

    /**
     * These fields are null until their spinner first fires. The date and time branches call
     * equals on them.
     */
    private String selectedSector, selectedDistrict, selectedLandingCenter;
    private static String selectedTime;
    private static String dateTime;
    private ArrayList<String> englishCenters;
    private ArrayList<String> distanceValues;
    private static boolean allSlotsAvailable = false;
    private static boolean districtMissing = false;
    private static String networkDataMessage;

    private boolean hasStateData;
    private boolean hasSpeciesData;

    protected static final String TAG = OSFDataDisplayScreen.class.getSimpleName();


    // Fills the dependent spinners as state, district, landing centre, date and time are picked,
    // and loads the forecast tables once all of them are chosen.
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        try {
            Logger.debug(TAG, "onItemSelected");
            // Both names are read again on every selection event. regionName preselects the
            // district, and savedDistrict, which holds the coast name from MainMenuScreen,
            // preselects the landing centre.
            regionName = MainMenuScreen.getDistrictName();
            savedDistrict = MainMenuScreen.getCoastName();
            // The language display name chooses the branch. English lists only single-state
            // sectors. Every other language lists its own state plus combined sectors such as
            // TN_AP.
            String str = MainMenuScreen.getLanguageDisplayName();
            MainMenuScreen.getLanguageDisplayName();

            String[] districtArray = null;
            Spinner spin = (Spinner) parent;
            if (spin.getId() == R.id.spinner_state) {
                Logger.debug(TAG, "onItemSelected:spinner1");
                parent.getItemAtPosition(pos);
                sectorName = selectedSector = parent.getItemAtPosition(pos).toString();
                String selectString = context.getString(R.string.select_sector);
                // The TN_PC label is swapped for the TN_ID string before any comparison, so the
                // later tests and the placeholder check see the swapped value. selectedSector
                // keeps the label exactly as picked, and the date and time branches compare that
                // raw label.
                if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_PC))) {
                    sectorName = context.getString(R.string.TN_ID);
                }
                // Picking the sector placeholder resets everything downstream. The lists and date
                // are cleared, the tables hidden, and the district, landing-centre and date
                // spinners disabled.
                if (!sectorName.equals(selectString)) {
                    // String.matches tests the whole string, so "^English*" fits "Englis" followed
                    // by any number of "h", such as "English" or "Englishh", but not a name with
                    // more text after it. Every language test in this method follows the same
                    // whole-string rule.
                    if (str.matches("^English*") || str.matches("^english*")) {
                        if (sectorName.equalsIgnoreCase(context.getString(R.string.AP))) {
                            // The state's own district array is used only when no phone number is
                            // set or it has fewer than 10 characters. A number of 10 or more
                            // characters switches to the combined Odiya array, and
                            // selectedSpinnerPosition becomes 612.
                            if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                selectedSpinnerPosition = 1;
                                districtArray = getResources().getStringArray(R.array.district_array_AP);

                                Logger.debug(TAG, "selected tamil" + districtArray);

                            }
                            else{
                                selectedSpinnerPosition = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                            }

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN))) {
                            Logger.debug(TAG, "selected tamil" + sectorName);
                            selectedSpinnerPosition = 2;
                            districtArray = getResources().getStringArray(R.array.district_array_TN);

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL))) {
                            selectedSpinnerPosition = 3;
                            districtArray = getResources().getStringArray(R.array.district_array_KL);

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN))) {
                            // Same phone-number rule as AP. A short or missing number gives the
                            // Bengal array with 394, and a number of 10 or more characters gives
                            // the combined Odiya_Bengali array with 612.
                            if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                selectedSpinnerPosition = 394;
                                districtArray = getResources().getStringArray(R.array.district_array_BN);
                            } else{
                                selectedSpinnerPosition = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                            }

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD))) {
                            selectedSpinnerPosition = 612;
                            districtArray = getResources().getStringArray(R.array.district_array_OD);

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR))) {
                            selectedSpinnerPosition = 1183;
                            districtArray = getResources().getStringArray(R.array.district_array_MR);

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN))) {
                            selectedSpinnerPosition = 1467;
                            districtArray = getResources().getStringArray(R.array.district_array_KN);

                        } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR))) {
                            selectedSpinnerPosition = 1636;
                            districtArray = getResources().getStringArray(R.array.district_array_GU);

                        }else if (sectorName.equalsIgnoreCase(context.getString(R.string.GO))) {

                            selectedSpinnerPosition = 2922;
                            districtArray = getResources().getStringArray(R.array.district_array_Goa);
                        }

                        // The English branch enables the district spinner here; the other
                        // languages do it at the end of their branch. The placeholder branch
                        // instead leaves it disabled.
                        districtSpinner.setEnabled(true);
                    } else {

                        // Within Telugu, every sector goes to the combined Odiya_Telugu array when
                        // the phone number has 10 or more characters, whatever state was picked.
                        if (str.matches("^Telugu*") || str.matches("^telugu*")) {

                            if (sectorName.equalsIgnoreCase(context.getString(R.string.AP))) {
                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_AP);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_TN))) {
                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_TN_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_KL))) {
                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_KL_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_BN))) {
                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_BN_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_OD))) {
                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_OD_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_MR))) {

                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_MR_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_KN))) {

                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_KN_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.AP_GR))) {

                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 1;
                                    districtArray = getResources().getStringArray(R.array.district_array_GU_Telugu);

                                    Logger.debug(TAG, "selected tamil" + districtArray);

                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Telugu);
                                }

                            }


                        } else if (str.matches("^Tamil*") || str.matches("^tamil*")
                        ) {
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.TN))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                selectedSpinnerPosition = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_TN);

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_AP))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                selectedSpinnerPosition = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_AP_Tamil);

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_KL))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                selectedSpinnerPosition = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_KL_Tamil);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_BN))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                selectedSpinnerPosition = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_BN_Tamil);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_OD))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                selectedSpinnerPosition = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_OD_Tamil);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_MR))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                selectedSpinnerPosition = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_MR_Tamil);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_KN))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                selectedSpinnerPosition = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_KN_Tamil);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.TN_GR))) {
                                Logger.debug(TAG, "selected tamil" + sectorName);
                                selectedSpinnerPosition = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_GU_Tamil);
                            }
                        } else if (str.matches("^Malayalam*") || str.matches("^malayalam*")
                        ) {
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.KL))) {
                                selectedSpinnerPosition = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_KL);

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_AP))) {

                                selectedSpinnerPosition = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_AP_Malayalam);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_TN))) {

                                selectedSpinnerPosition = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_TN_Malayalam);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_BN))) {

                                selectedSpinnerPosition = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_BN_Malayalam);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_OD))) {

                                selectedSpinnerPosition = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_OD_Malayalam);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_MR))) {

                                selectedSpinnerPosition = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_MR_Malayalam);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_KN))) {

                                selectedSpinnerPosition = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_KN_Malayalam);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KL_GR))) {

                                selectedSpinnerPosition = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_GU_Malayalam);
                            }


                        } else if (str.matches("^Bengali*") || str.matches("^bengali*") || str.matches("Bangla")) {
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.BN))) {

                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_BN);
                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_TN))) {
                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_TN_Bengali);
                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_AP))) {
                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_AP_Bengali);
                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_KL))) {
                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_KL_Bengali);
                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_OD))) {
                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_OD_Bengali);
                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_MR))) {
                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_MR_Bengali);
                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_KN))) {
                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_KN_Bengali);
                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.BN_GR))) {
                                if (MainMenuScreen.phoneNumber == null || MainMenuScreen.phoneNumber.length() < 10) {
                                    selectedSpinnerPosition = 394;
                                    districtArray = getResources().getStringArray(R.array.district_array_GU_Bengali);
                                }
                                else{
                                    selectedSpinnerPosition = 612;
                                    districtArray = getResources().getStringArray(R.array.district_array_Odiya_Bengali);
                                }

                            }
                        } else if (str.matches("^Oriya*") || str.matches("^oriya*") || str.matches("Odia")) {
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.OD))) {
                                selectedSpinnerPosition = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_OD);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_TN))) {
                                selectedSpinnerPosition = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_TN_Odiya);

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_AP))) {
                                selectedSpinnerPosition = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_AP_Odiya);

                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_KL))) {
                                selectedSpinnerPosition = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_KL_Odiya);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_BN))) {
                                selectedSpinnerPosition = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_BN_Odiya);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_MR))) {
                                selectedSpinnerPosition = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_MR_Odiya);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_KN))) {
                                selectedSpinnerPosition = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_KN_Odiya);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.OD_GR))) {
                                selectedSpinnerPosition = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_GU_Odiya);
                            }
                        } else if (str.matches("^Marathi*") || str.matches("^marathi*")
                        ) {
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.MR))) {
                                selectedSpinnerPosition = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_MR);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_TN))) {
                                selectedSpinnerPosition = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_TN_Marathi);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_AP))) {
                                selectedSpinnerPosition = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_AP_Marathi);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_KL))) {
                                selectedSpinnerPosition = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_KL_Marathi);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_BN))) {
                                selectedSpinnerPosition = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_BN_Marathi);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_OD))) {
                                selectedSpinnerPosition = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_OD_Marathi);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_KN))) {
                                selectedSpinnerPosition = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_KN_Marathi);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.MR_GR))) {
                                selectedSpinnerPosition = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_GU_Marathi);
                            }
                        } else if (str.matches("^Kannada*") || str.matches("^kannada*")
                        ) {
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.KN))) {
                                selectedSpinnerPosition = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_KN);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_TN))) {
                                selectedSpinnerPosition = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_TN_Kannada);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_AP))) {
                                selectedSpinnerPosition = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_AP_Kannada);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_KL))) {
                                selectedSpinnerPosition = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_KL_Kannada);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_BN))) {
                                selectedSpinnerPosition = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_BN_Kannada);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_OD))) {
                                selectedSpinnerPosition = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_OD_Kannada);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_MR))) {
                                selectedSpinnerPosition = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_MR_Kannada);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.KN_GR))) {
                                selectedSpinnerPosition = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_GU_Kannada);
                            }
                        } else if (str.matches("^Gujarati*") || str.matches("^gujarati*")
                        ) {
                            // Unlike the other languages, this branch sets a different
                            // selectedSpinnerPosition for each target state. Each value matches
                            // the English branch for the same state, for example GR_TN gives 2
                            // like TN and GR_BN gives 394 like BN. The other languages keep one
                            // value for every sector they list.
                            if (sectorName.equalsIgnoreCase(context.getString(R.string.GR))) {
                                selectedSpinnerPosition = 1636;
                                districtArray = getResources().getStringArray(R.array.district_array_GU);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_TN))) {
                                selectedSpinnerPosition = 2;
                                districtArray = getResources().getStringArray(R.array.district_array_TN_Gujarati);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_AP))) {
                                selectedSpinnerPosition = 1;
                                districtArray = getResources().getStringArray(R.array.district_array_AP_Gujarati);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_KL))) {
                                selectedSpinnerPosition = 3;
                                districtArray = getResources().getStringArray(R.array.district_array_KL_Gujarati);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_BN))) {
                                selectedSpinnerPosition = 394;
                                districtArray = getResources().getStringArray(R.array.district_array_BN_Gujarati);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_OD))) {
                                selectedSpinnerPosition = 612;
                                districtArray = getResources().getStringArray(R.array.district_array_OD_Gujarati);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_MR))) {
                                selectedSpinnerPosition = 1183;
                                districtArray = getResources().getStringArray(R.array.district_array_MR_Gujarati);
                            } else if (sectorName.equalsIgnoreCase(context.getString(R.string.GR_KN))) {
                                selectedSpinnerPosition = 1467;
                                districtArray = getResources().getStringArray(R.array.district_array_KN_Gujarati);
                            }
                        }

                        districtSpinner.setEnabled(true);
                    }

                } else {
                    // The empty array keeps the shared district adapter below valid but empty.
                    // getPosition on it therefore returns -1 for any regionName.
                    districtArray = new String[0];
                    sstItems = new ArrayList<>();
                    waterItems = new ArrayList<>();
                    availableDates = new ArrayList<>();
                    selectedDate = null;
                    noDataText.setVisibility(View.GONE);
                    hideAllViews(selectedLandingCenter);
                    if (str.matches("^English*") || str.matches("^english*")
                    ) {
                        // The English and non-English paths differ only in the list they bind:
                        // sstItems here, waterItems below. Both lists were just replaced with
                        // empty ones.
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, sstItems);
                        adapter.setDropDownViewResource(R.layout.custom_spinner);
                        System.out.println("coast " + savedDistrict);
                        // The position is looked up before the adapter is attached.
                        // ArrayAdapter.getPosition returns -1 when savedDistrict is not in the
                        // list.
                        int p = adapter.getPosition(savedDistrict);
                        districtSpinner2.setAdapter(adapter);

                        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, availableDates);
                        adapter1.setDropDownViewResource(R.layout.custom_spinner);

                        spinner.setAdapter(adapter1);

                        districtSpinner2.setSelection(p);
                        // This same handler serves every spinner, so rebinding an adapter or
                        // setting a selection here can lead to another onItemSelected call for
                        // that spinner.
                        districtSpinner2.setOnItemSelectedListener(this);

                        districtSpinner2.setEnabled(false);
                        districtSpinner.setEnabled(false);
                        spinner.setEnabled(false);

                    } else {
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, waterItems);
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

                // This shared step binds whatever districtArray the branch above chose and
                // preselects regionName. It runs after every state change, including the
                // placeholder.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, districtArray);
                adapter.setDropDownViewResource(R.layout.custom_spinner);
                int p = adapter.getPosition(regionName);

                districtSpinner.setAdapter(adapter);
                districtSpinner.setSelection(p);
                districtSpinner.setOnItemSelectedListener(this);
            } else if (spin.getId() == R.id.spinner_district) {

                Logger.debug(TAG, "onItemSelected:spinner2");
                // A district change resets the date spinner to its first item before anything
                // else, so a date from the previous district is not kept.
                spinner.setSelection(0);
                int p = 0;
                parent.getItemAtPosition(pos);
                selectedDistrict = parent.getItemAtPosition(pos).toString();
                Logger.debug(TAG, "District :" + districtLabel);
                String selectStrnig = context.getString(R.string.select1);
                // The district placeholder here is R.string.select1. Picking it clears the
                // landing-centre and date lists, resets the selected date, and disables both
                // spinners.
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

                    // With a saved coast name, the previous landing centre is looked up in the
                    // new, empty list. Otherwise the district spinner's own position is reused.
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

                    // districtIdByName returns null for a name it does not hold, and that null is
                    // passed on unchanged. allSlotsAvailable and districtMissing are static, and
                    // this branch reads them right after this call.
                    districtId = districtIdByName.get(selectedDistrict);
                    System.out.println("District Id " + districtId);
                    loadDistrictData(districtId);

                    System.out.println("district available"+allSlotsAvailable);
                    // When allSlotsAvailable is false, the data is requested from the network. The
                    // request is made only when a network is available; with no network nothing is
                    // requested, and the landing-centre spinner keeps its current adapter.
                    if (!allSlotsAvailable) {
                        Logger.debug(TAG, "District position = " + pos + " District name= " + selectedDistrict);
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            requestPfzInfo();
                        }
                        districtSpinner2.setOnItemSelectedListener(this);
                    } else {
                        englishCenters = new ArrayList<>();
                        distanceValues = new ArrayList<>();
                        // On this path the lists are set to null rather than emptied. Any later
                        // reader of sstItems, waterItems, englishCenters, distanceValues or
                        // availableDates must handle null until a district is loaded again.
                        if (districtMissing) {
                            sstItems = null;
                            waterItems = null;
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

                            // English binds the list into englishCenters, other languages into
                            // distanceValues. Both come from loadStringList for the same
                            // districtId, and savedDistrict preselects the entry in either case.
                            if (str.matches("^English*") || str.matches("^english*")
                            ) {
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

                            districtSpinner2.setAdapter(adapter1);
                            districtSpinner2.setSelection(p);
                            districtSpinner2.setOnItemSelectedListener(this);
                        }
                    }
                }
            } else if (spin.getId() == R.id.spinnerLandingCenterPfz) {
                Logger.debug(TAG, "onItemSelected:spinner3");
                // A landing-centre change rebinds the date spinner from availableDates. It selects
                // the first entry and enables the spinner, so a date must be picked again for this
                // centre.
                spinner.setSelection(0);
                int position = pos;

                selectedLandingCenter = parent.getItemAtPosition(position).toString();
                Logger.debug(TAG, "landing center position =" + position + "Landing center name= " + selectedLandingCenter);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, availableDates);
                adapter.setDropDownViewResource(R.layout.custom_spinner);
                spinner.setAdapter(adapter);
                spinner.setSelection(0);
                spinner.setEnabled(true);
                spinner.setOnItemSelectedListener(this);

            } else if (spin.getId() == R.id.spinner_date) {
                Logger.debug(TAG, "onItemSelected:spinner4");
                selectedDate = parent.getItemAtPosition(pos).toString();
                Logger.debug(TAG, "Date :" + selectedDate);
                // The date and time are joined with one space. For date "D" and time "T" this
                // gives "D T". Until a time has been picked, Java string concatenation writes null
                // as "null", giving "D null".
                dateTime = selectedDate + " " + selectedTime;
                String selectStrnig = context.getString(R.string.select_date);
                // Forecast tables are built only when a landing centre, sector and district are
                // all chosen. These equals calls run on selectedLandingCenter, selectedSector and
                // selectedDistrict, so those fields must already be set when the date spinner
                // fires.
                if (dateTime.equals(selectStrnig) || selectedLandingCenter.equals("") ||
                selectedSector.equals(context.getString(R.string.select_sector)) ||
                selectedDistrict.equals(context.getString(R.string.select_district))) {
                    hideAllViews(selectedLandingCenter);
                    noDataText.setVisibility(View.GONE);
                } else {
                    applyLabelSpans();
                    System.out.println("Data to be sent " + districtId + selectedLandingCenter);
                    setWaveForecastTable(districtId, selectedLandingCenter, dateTime);
                    setWindDataTable(districtId, selectedLandingCenter, dateTime);
                    setWaterCurrentDataTable(districtId, selectedLandingCenter, dateTime);
                    setSstDataTable(districtId, selectedLandingCenter, dateTime);

                    // Only one pair is collapsed on each rebuild. The second-section pair takes
                    // precedence over the wave and wind pair, and their expand icons are reset to
                    // plus to match.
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
                    // The four flags are read after the four table builders have run. Only when
                    // all four are false is the "no data" text shown. The action and next buttons
                    // are then hidden, and the method returns.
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
                // This branch repeats the date branch, so a change of time rebuilds the same four
                // tables from the same joined date and time string.
                Logger.debug(TAG, "onItemSelected:spinner5");
                selectedTime = parent.getItemAtPosition(pos).toString();
                dateTime = selectedDate + " " + selectedTime;
                Logger.debug(TAG, "Date :" + dateTime);
                String selectStrnig = context.getString(R.string.select_date);
                if (dateTime.equals(selectStrnig) || selectedLandingCenter.equals("") ||
                selectedSector.equals(context.getString(R.string.select_sector)) ||
                selectedDistrict.equals(context.getString(R.string.select_district))) {
                    hideAllViews(selectedLandingCenter);
                    noDataText.setVisibility(View.GONE);
                } else {
                    applyLabelSpans();
                    System.out.println("Data to be sent " + districtId + selectedLandingCenter);
                    setWaveForecastTable(districtId, selectedLandingCenter, dateTime);
                    setWindDataTable(districtId, selectedLandingCenter, dateTime);
                    setWaterCurrentDataTable(districtId, selectedLandingCenter, dateTime);
                    setSstDataTable(districtId, selectedLandingCenter, dateTime);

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
            Logger.debug(TAG, "application crashed.................");
            e.printStackTrace();
        }

    }





}
