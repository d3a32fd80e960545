/*
 * Shows fishing-zone advisories for a chosen state, district, landing centre and date in two
 * tables, one for PFZ entries and one for tuna entries, and lets the user pick centres to plot on
 * MapScreen. onCreate runs initViews and then initData, whose initSpinners fills the state and
 * date spinners. Every spinner reports to onItemSelected: a state pick loads districts from cached
 * preferences or DistrictFetchTask, a district pick loads entries from the serialized cache files
 * or through PfzFetchTask and requestPfzData, and a coast or date pick calls showPfzData and
 * showTunaData. The steps share static fields such as districtId, selectedDate and selectedRows
 * (exposed by getSelectedRows) plus the instance maps districtListDataMap and tunaListDataMap.
 * Time on screen is summed from onResume and onPause and logged once when the user leaves.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.support.Logger;
import app.support.ProgressHud;
import app.support.SavedPaths;

import app.data.AdvisoryRepository;
import app.data.DataWriter;

import app.coastal.AudioHelper;
import app.coastal.DateUtil;
import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.PfzDataBean;
import app.coastal.ScreenDialogs;
import app.coastal.ScreenshotUtils;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiService;
import api.ServiceLocator;

import config.AppConfig;

import com.google.gson.reflect.TypeToken;

/**
 * One listener instance serves the state, district, coast and date spinners, and onItemSelected
 * tells them apart by view id. The activity is also the cancel listener handed to ProgressHud, so
 * cancelling the loading dialog lands in onCancel.
 */
@SuppressLint("SimpleDateFormat")
public class PFZDataDisplayScreen extends AppCompatActivity
		implements AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {
	/**
	 * Set to this activity in initViews. Retrofit callbacks and dialog builders use it to load
	 * strings and show UI, so it must be set before any fetch starts.
	 */
	private Context context;
	private TextView coastNameView, directionView, bearingView, distanceView, depthView, latView, longView,
			distanceTitleView, bearingTitleView, depthTitleView, stateTitleView, pfzTitleView, pfzInfoView, pfzTimeView,
			pfzNoteView;
	/**
	 * Replaced by showLoadingDialog each time a fetch task starts, and dismissed by that fetch's
	 * callback or by onCancel.
	 */
	private ProgressHud loadingdialog;
	private TextView coastNameTunaView, directionTunaView, bearingTunaView, distanceTunaView, depthTunaView, latTunaView,
			longTunaView, distanceTitleTunaView, bearingTitleTunaView, depthTitleTunaView, tunaTitleView, noDataView;
	/**
	 * Hold the PFZ, no-PFZ and tuna lists from the latest server parse; the per-district maps
	 * below are what the rest of the screen reads.
	 */
	private ArrayList<PfzDataBean> pfzList;
	private ArrayList<PfzDataBean> noPfzList;
	private ArrayList<PfzDataBean> tunaList;
	/**
	 * Maps a district id to its PFZ entries. requestPfzData puts the parsed list here,
	 * checkCachedPfzData swaps in the whole map read from pfzData.txt, and showPfzData,
	 * updateLandingCenters, gpsScreen and saveCachedData read it.
	 */
	private HashMap<String, ArrayList<PfzDataBean>> districtListDataMap;
	/**
	 * Maps a district id to its tuna entries, filled the same way from the server or from
	 * pfzTunaData.txt. An empty list under a district marks a district for which the server
	 * returned nothing.
	 */
	private HashMap<String, ArrayList<PfzDataBean>> tunaListDataMap;
	/**
	 * Maps a district id to its no-PFZ entries, each carrying a coast id, start and end dates and
	 * a reason. Only requestPfzData fills it, and saveCachedData hands it to
	 * DataWriter.savePfzNoDataCoast.
	 */
	private HashMap<String, ArrayList<PfzDataBean>> districtListDataMapNoPfz;
	/**
	 * Set by showPfzData and showTunaData for the current coast and date. When both stay false,
	 * onItemSelected hides the titles and shows the no-data text.
	 */
	public static boolean pfzFound, tunaFound;
	/**
	 * districtAvailable comes from checkCachedPfzData and decides between reading the cache and
	 * fetching. noDataForDistrict is set by loadCachedPfzData or requestPfzData and decides
	 * whether updateLandingCenters fills the coast spinner or disables it.
	 */
	private static boolean tunaMissing, districtAvailable, noDataForDistrict, pfzMissing;
	/**
	 * Built from a NOPFZD record: the reason, start date and end date joined by separators.
	 */
	public static String noPfzMessage;
	/**
	 * Text shown by gpsScreen and by the no-data alerts. It stays null until a failure path
	 * assigns the district-level network message.
	 */
	private static String networkErrorMessage;
	/**
	 * Parallel lists from DistrictFetchTask. Names go to the district spinner, and ids pair with
	 * names by index before the names are deduplicated.
	 */
	private static ArrayList<String> districtnames;
	private static ArrayList<String> districtIdList;
	protected static final String logTag = PFZDataDisplayScreen.class.getSimpleName();
	/**
	 * Shared dd/MM/yyyy formatter. Every date string here is compared as plain text against entry
	 * dates, so all formatters in this class use the same pattern and the English locale.
	 */
	private static SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
	/**
	 * Text of the current date spinner item; null until that spinner first reports a selection.
	 */
	private static String selectedDate;
	/**
	 * Id of the district whose entries are shown. It keys districtListDataMap and tunaListDataMap
	 * and is sent as Dist_id.
	 */
	private static String districtId;
	/**
	 * stateName, savedDistrictName and coastName seed the spinners from MainMenuScreen.
	 * seenCoastIds is never reassigned in this class, so the contains checks against it let every
	 * non-empty coast id be added to profileValues.
	 */
	private static String stateName = "", savedDistrictName = "", coastName = "", seenCoastIds = "";
	/**
	 * Maps district names to ids from the last DistrictFetchTask response. It is saved as the
	 * district_id preference when the chosen state is the profile state.
	 */
	private static HashMap<String, String> districtIds;
	private RelativeLayout main;
	private ImageButton actionButton;
	private Button gpsButton;
	/**
	 * Seconds per visible stretch: onPause appends one value per pause.
	 * TimeSpentTracker.computeTimeSpent turns this list and resumeTime into the logged period.
	 */
	private static ArrayList<Integer> timeSpentSeconds;
	private static Date resumeTime, pauseTime;
	private FirebaseAnalytics firebaseAnalytics;
	private String todaysDate, laterDate;
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms. Adding it to a timestamp gives tomorrow's dd/MM/yyyy
	 * string, the second date option.
	 */
	private static final int ONE_DAY_MILLIS = 86400000;
	/**
	 * Shared by all network callbacks, so each holds the body and array of whichever response
	 * arrived last. NoPfzReasonTask and saveCachedData read responseBody afterwards.
	 */
	private String responseBody = null;
	private JSONArray responseArray = null;
	/**
	 * Text of the last picked state, district and coast. state and district decide whether the GPS
	 * button is enabled; coast feeds showPfzData and the date branch.
	 */
	private String state = "";
	private String district = "";
	private String coast = "";
	/**
	 * Deduplicated landing-centre names for the coast spinner and the map dialog. They are set to
	 * null when a district has no data and rebuilt on the next district load.
	 */
	private ArrayList<String> coastNamesEnglish, coastNamesRegional;
	/**
	 * Options of the date spinner. initSpinners appends today and tomorrow, so after one call the
	 * spinner lists two entries.
	 */
	private ArrayList<String> dates = new ArrayList<>();

	/**
	 * coastIdsEnglish and coastIdsRegional map a displayed centre name to its coast id, which lets
	 * gpsScreen turn a checked name into rows. profileMap pairs the profile keys and values read
	 * by loadProfileInfo.
	 */
	private static Hashtable<String, String> profileMap, coastIdsEnglish, coastIdsRegional;
	/**
	 * Snapshot of the names offered in the map dialog; index positions from the dialog's click
	 * callback refer to this array.
	 */
	private static CharSequence[] landingCenterItems;
	/**
	 * Decimal degrees of the current PFZ entry from parseLatLong. pfzCoordinates and
	 * tunaCoordinates hold the degree-minute-second text shown in the tables.
	 */
	private static ArrayList<Double> latLongValues;
	private static ArrayList<String> pfzCoordinates;
	private static ArrayList<String> tunaCoordinates = new ArrayList<>();
	/**
	 * profileKeys and profileValues are read from the profile file and later also collect coast
	 * ids. saveList gets the text lines of pfzData.txt in initData.
	 */
	private static ArrayList<String> profileKeys, profileValues, landingCenterList, saveList;
	/**
	 * selectedIndices and selectedCoastIds stay index-aligned: the n-th checked name pairs with
	 * the n-th coast id. pfzRow and tunaRow are scratch rows emptied after each use. selectedRows
	 * is the flat result, six strings per centre, read through getSelectedRows.
	 */
	private static ArrayList<String> selectedIndices, selectedCoastIds, pfzRow, tunaRow, selectedRows = new ArrayList<String>();
	private static TableLayout tunaTable, pfzTable;
	private static Spinner stateSpinner, districtSpinner, coastSpinner, selectDate;
	/**
	 * Chosen in onItemSelected from the state spinner and the display language. It is sent as
	 * state_id by the district, audio-help and no-PFZ-reason requests, and compared with
	 * MainMenuScreen.stateId to decide whether cached district data belongs to the profile state.
	 */
	private static int stateId;
	/**
	 * Retrofit service from ServiceLocator. Every request here passes a full URL and gets the body
	 * back as a String.
	 */
	ApiService mApiService;
	private String languageName = null;
	public String noDataReason = "";
	/**
	 * Local store that downloadAudioHelp queries for the last audio-help URL of a category.
	 */
	public AdvisoryRepository localDatabase;

	/**
	 * Keys and values read from oldProfileInfo.txt by initSpinners.
	 */
	private ArrayList<String> list1, list2;
	/**
	 * Fields of the last PFZ and tuna entries written to the tables. They are static, so they
	 * outlive a single activity instance.
	 */
	private static String dir, angle, distanceFrom, distanceTo, depthFrom, depthTo, latitude, longitude, dircTuna,
			angleTuna;

	private static String distanceFromTuna, distanceToTuna, depthFromTuna, depthToTuna, latTuna, longTuna;
	/**
	 * Column titles whose trailing characters styleLabels colours red; the same spans go to the
	 * PFZ and tuna tables.
	 */
	private SpannableString distanceLabel, bearingLabel, depthLabel;
	/**
	 * Used both as the help category looked up in localDatabase and as the file name under
	 * SavedPaths.mediaFilesDir.
	 */
	private String cachedFile = "PFZ";
	/**
	 * Set after backScreen or onBackPressed logs usage, so onDestroy does not log the same visit
	 * twice.
	 */
	private boolean pfzUsageLogged = false;

	/**
	 * Looks through the district's PFZ entries for one whose date text equals selectedDate2 and
	 * whose coast name equals landingCenter, ignoring case. It compares the English name when the
	 * display language matches ^English* and the regional name otherwise. A match fills the PFZ
	 * table and shows the note views, and later matches overwrite earlier ones. Any exception,
	 * such as a missing district list or a malformed position, is swallowed and leaves pfzFound
	 * false.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	private void showPfzData(String districtId, String landingCenter, String selectedDate2) {
		// Reset first, so a failure anywhere below still reports not found.
		pfzFound = false;
		try {
			String languageName = MainMenuScreen.getLanguageDisplayName();

			// Because of the ||, any non-null map passes. A null map throws on size(), and the
			// catch turns that into not found.
			if (districtListDataMap != null || districtListDataMap.size() > 1) {

				// A district with no key yields null here; the size() call below then throws,
				// which ends as not found.
				ArrayList<PfzDataBean> districtListDataObj = districtListDataMap.get(districtId);
				System.out.println("pfz data for selected landing center " + districtListDataObj + " "
						+ districtListDataObj.size());

				if ((districtListDataObj).size() >= 1) {
					for (PfzDataBean pfzDataObj : districtListDataObj) {
						// Plain text comparison, so entry dates and the spinner items both need
						// the dd/MM/yyyy form.
						if (pfzDataObj.getDate().equalsIgnoreCase(selectedDate2)) {

							// String.matches tests the whole string, and English* means Englis
							// followed by any number of h. So English matches, but English (India)
							// does not and would take the regional branch.
							if ((languageName.matches("^English*")) || (languageName.matches("^english*"))) {
								if (pfzDataObj.getCoastNameEnglish().equalsIgnoreCase(landingCenter)) {

									System.out.println("Setting pfz data for table");

									dir = pfzDataObj.getDirection();
									angle = pfzDataObj.getAngle();
									distanceFrom = pfzDataObj.getDistanceFrom();
									distanceTo = pfzDataObj.getDistanceTo();
									depthFrom = pfzDataObj.getDepthFrom();
									depthTo = pfzDataObj.getDepthTo();
									latitude = pfzDataObj.getLatitude();
									longitude = pfzDataObj.getLongitude();
									// Splits on single spaces and needs at least two numeric
									// parts. Otherwise it throws and the entry is treated as not
									// found.
									latLongValues = parseLatLong(latitude, longitude);
									System.out.println("converted latlong " + latLongValues);
									// Needs three whitespace-separated parts. The first two
									// strings go straight to the latitude and longitude views.
									pfzCoordinates = formatLatLong(latitude, longitude);

									pfzTable.setVisibility(View.VISIBLE);
									DecimalFormat df = new DecimalFormat("##.####");
									// Shows the spinner's own text rather than the entry's name,
									// so the English and regional branches display the same way.
									coastNameView.setText(coastSpinner.getSelectedItem().toString());
									directionView.setText(dir);
									bearingView.setText(angle);
									distanceView.setText(distanceFrom + "-" + distanceTo);
									depthView.setText(depthFrom + "-" + depthTo);
									latView.setText(pfzCoordinates.get(0));
									longView.setText(pfzCoordinates.get(1));

									noDataView.setVisibility(View.GONE);
									actionButton.setVisibility(View.VISIBLE);
									pfzNoteView.setVisibility(View.VISIBLE);
									pfzInfoView.setVisibility(View.VISIBLE);
									pfzTimeView.setVisibility(View.VISIBLE);

									pfzFound = true;
								}
							} else {
								// Non-English languages compare the regional name, which
								// requestPfzData chose per language and state when the entry was
								// parsed.
								if (pfzDataObj.getCoastNameRegional().equalsIgnoreCase(landingCenter)) {

									System.out.println("Setting pfz data for table");

									dir = pfzDataObj.getDirection();
									angle = pfzDataObj.getAngle();
									distanceFrom = pfzDataObj.getDistanceFrom();
									distanceTo = pfzDataObj.getDistanceTo();
									depthFrom = pfzDataObj.getDepthFrom();
									depthTo = pfzDataObj.getDepthTo();
									latitude = pfzDataObj.getLatitude();
									longitude = pfzDataObj.getLongitude();
									latLongValues = parseLatLong(latitude, longitude);
									pfzCoordinates = formatLatLong(latitude, longitude);

									pfzTable.setVisibility(View.VISIBLE);
									DecimalFormat df = new DecimalFormat("##.####");
									coastNameView.setText(coastSpinner.getSelectedItem().toString());
									directionView.setText(dir);
									bearingView.setText(angle);
									distanceView.setText(distanceFrom + "-" + distanceTo);
									depthView.setText(depthFrom + "-" + depthTo);
									latView.setText(pfzCoordinates.get(0));
									longView.setText(pfzCoordinates.get(1));

									noDataView.setVisibility(View.GONE);
									actionButton.setVisibility(View.VISIBLE);
									pfzNoteView.setVisibility(View.VISIBLE);
									pfzInfoView.setVisibility(View.VISIBLE);
									pfzTimeView.setVisibility(View.VISIBLE);

									pfzFound = true;

								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		// Only the PFZ half is reset here. The caller also checks tunaFound before replacing both
		// tables with the no-data text.
		if (!pfzFound) {
			pfzTitleView.setVisibility(View.VISIBLE);
			pfzTitleView.setText(R.string.nopfz281);
			pfzTable.setVisibility(View.GONE);
		}

	}

	/**
	 * Appends one six-string row for the first entry whose coast id equals magicLocation: the id,
	 * English name, regional name, the marker NA, latitude and longitude. The row goes into
	 * selectedRows unless all six strings are already in it somewhere, so picking the same centre
	 * twice adds it once. If no entry matches, the empty row is ignored, because containsAll of an
	 * empty list is true. A null list throws to the caller.
	 */
	private void addPfzRow(String magicLocation,
			ArrayList<PfzDataBean> newDistrictListDataObj) {
		Iterator<PfzDataBean> iterator1 = newDistrictListDataObj.iterator();
		PfzDataBean pfzDataObj1;
		while (iterator1.hasNext()) {
			pfzDataObj1 = iterator1.next();
			// Cheap text prefilter over the whole list's string form; the exact coast-id
			// comparison below picks the row.
			if (newDistrictListDataObj.toString().contains(magicLocation)) {
				if ((pfzDataObj1.getCoastId()).equalsIgnoreCase(magicLocation)) {

					pfzRow.add(magicLocation);
					pfzRow.add(pfzDataObj1.getCoastNameEnglish());
					pfzRow.add(pfzDataObj1.getCoastNameRegional());
					pfzRow.add("NA");
					pfzRow.add(pfzDataObj1.getLatitude());
					pfzRow.add(pfzDataObj1.getLongitude());

					break;
				}
			}
		}

		// Tests element membership, not row membership: a row counts as present when each of its
		// strings appears anywhere in selectedRows.
		if (!selectedRows.containsAll(pfzRow)) {
			selectedRows.addAll(pfzRow);
		}

		// pfzRow is a shared scratch list and must be empty before the next call.
		pfzRow.clear();

	}

	/**
	 * Works like addPfzRow but reads the tuna list and writes TUNA in the fourth slot. That marker
	 * is what tells the two kinds of row apart in selectedRows.
	 */
	private void addTunaRow(String magicLocation,
			ArrayList<PfzDataBean> newDistrictListDataObj) {
		Iterator<PfzDataBean> iterator1 = newDistrictListDataObj.iterator();
		PfzDataBean pfzDataObj1;
		while (iterator1.hasNext()) {
			pfzDataObj1 = iterator1.next();
			if (newDistrictListDataObj.toString().contains(magicLocation)) {
				if ((pfzDataObj1.getCoastId()).equalsIgnoreCase(magicLocation)) {

					tunaRow.add(magicLocation);
					tunaRow.add(pfzDataObj1.getCoastNameEnglish());
					tunaRow.add(pfzDataObj1.getCoastNameRegional());
					tunaRow.add("TUNA");
					tunaRow.add(pfzDataObj1.getLatitude());
					tunaRow.add(pfzDataObj1.getLongitude());

					break;
				}
			}
		}

		if (!selectedRows.containsAll(tunaRow)) {
			selectedRows.addAll(tunaRow);
		}
		tunaRow.clear();

	}

	/**
	 * Tuna counterpart of showPfzData, with the same date and name matching. It fills the tuna
	 * table and sets tunaFound, showing the tuna heading on a match and the not-available heading
	 * otherwise.
	 */
	@SuppressWarnings("unchecked")
	private void showTunaData(String districtId, String landingCenter,
			String selectedDate2) {
		tunaFound = false;
		try {
			String languageName = MainMenuScreen.getLanguageDisplayName();

			// As in showPfzData, a non-null map passes, and a null map ends in the catch.
			if (tunaListDataMap != null || tunaListDataMap.size() > 1) {
				ArrayList<PfzDataBean> tunaListDataObj = tunaListDataMap
						.get(districtId);
				System.out.println("tuna data for selected landing center "
						+ tunaListDataObj + " " + tunaListDataObj.size());

				if ((tunaListDataObj).size() >= 1) {
					for (PfzDataBean pfzDataObj : tunaListDataObj) {
						if (pfzDataObj.getDate().equalsIgnoreCase(selectedDate2)) {
							if ((languageName.matches("^English*"))
									|| (languageName.matches("^english*"))) {

								if (pfzDataObj.getCoastNameEnglish()
										.equalsIgnoreCase(landingCenter)) {

									System.out.println("Setting tuna data for table");

									dircTuna = pfzDataObj.getDirection();
									angleTuna = pfzDataObj.getAngle();
									distanceFromTuna = pfzDataObj
											.getDistanceFrom();
									distanceToTuna = pfzDataObj.getDistanceTo();
									depthFromTuna = pfzDataObj.getDepthFrom();
									depthToTuna = pfzDataObj.getDepthTo();
									latTuna = pfzDataObj.getLatitude();
									longTuna = pfzDataObj.getLongitude();
									parseLatLong(latTuna, longTuna);
									tunaCoordinates = formatLatLong(latTuna,
											longTuna);

									// Unlike the PFZ title, the tuna title is switched on here,
									// because the caller hid both titles before calling.
									tunaTable.setVisibility(View.VISIBLE);
									tunaTitleView.setVisibility(View.VISIBLE);
									tunaTitleView.setText(R.string.tunafish);
									coastNameTunaView.setText(coastSpinner
											.getSelectedItem().toString());
									directionTunaView.setText(dircTuna);
									bearingTunaView.setText(angleTuna);

									distanceTunaView.setText(distanceFromTuna
											+ "-" + distanceToTuna);
									depthTunaView.setText(depthFromTuna + "-"
											+ depthToTuna);
									latTunaView.setText(tunaCoordinates.get(0));
									longTunaView.setText(tunaCoordinates.get(1));

									noDataView.setVisibility(View.GONE);
									actionButton.setVisibility(View.VISIBLE);
									pfzNoteView.setVisibility(View.VISIBLE);

									pfzInfoView.setVisibility(View.VISIBLE);
									pfzTimeView.setVisibility(View.VISIBLE);

									tunaFound = true;
								}
							} else {
								if (pfzDataObj.getCoastNameRegional()
										.equalsIgnoreCase(landingCenter)) {

									System.out.println("Setting tuna data for table");

									dircTuna = pfzDataObj.getDirection();
									angleTuna = pfzDataObj.getAngle();
									distanceFromTuna = pfzDataObj
											.getDistanceFrom();
									distanceToTuna = pfzDataObj.getDistanceTo();
									depthFromTuna = pfzDataObj.getDepthFrom();
									depthToTuna = pfzDataObj.getDepthTo();
									latTuna = pfzDataObj.getLatitude();
									longTuna = pfzDataObj.getLongitude();
									parseLatLong(latTuna, longTuna);
									tunaCoordinates = formatLatLong(latTuna,
											longTuna);

									tunaTable.setVisibility(View.VISIBLE);
									tunaTitleView.setVisibility(View.VISIBLE);
									tunaTitleView.setText(R.string.tunafish);
									coastNameTunaView.setText(coastSpinner
											.getSelectedItem().toString());
									directionTunaView.setText(dircTuna);
									bearingTunaView.setText(angleTuna);

									distanceTunaView.setText(distanceFromTuna
											+ "-" + distanceToTuna);
									depthTunaView.setText(depthFromTuna + "-"
											+ depthToTuna);
									latTunaView.setText(tunaCoordinates.get(0));
									longTunaView.setText(tunaCoordinates.get(1));

									noDataView.setVisibility(View.GONE);
									actionButton.setVisibility(View.VISIBLE);
									pfzNoteView.setVisibility(View.VISIBLE);
									pfzInfoView.setVisibility(View.VISIBLE);
									pfzTimeView.setVisibility(View.VISIBLE);

									tunaFound = true;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		// Sets the not-available tuna heading; the caller may still hide it when the PFZ table is
		// also empty.
		if ((!(tunaFound))) {

			tunaTitleView.setVisibility(View.VISIBLE);
			tunaTitleView.setText(R.string.tunafishNA);
			tunaTable.setVisibility(View.GONE);
		}

	}

	public static void loadProfileInfo() {
		File f = new File("/data/data/com.dalderia.ffma/files/ProfileData",
				"profileInfo.txt");
		if (f.exists()) {
			byte[] data1 = FileDb.readFile(
					"/data/data/com.dalderia.ffma/files/ProfileData",
					"profileInfo.txt");
			String profileData = new String(data1);
			// After splitting on newlines, no element can hold a real newline, so the separator is
			// matched as the two characters backslash and n.
			String[] responseBodyLines = profileData.split("\\n");
			int singleItem = 6;

			while (true) {
				if (singleItem < responseBodyLines.length
						&& !responseBodyLines[singleItem].equals("\\n")) {
					profileKeys.add(responseBodyLines[singleItem]);
					singleItem++;

				} else {
					break;
				}
			}
			
			// Incrementing before reading skips the separator line. If the first loop stopped at
			// the end of the file, this loop adds nothing.
			while(true) {
				singleItem++;
				if(singleItem < responseBodyLines.length) {
					profileValues.add(responseBodyLines[singleItem]);
				}
				else {
					break;
				}
			}

			for (int sd = 0; sd < profileKeys.size(); sd++) {
				profileMap.put(profileKeys.get(sd), profileValues.get(sd));
			}
		}

	}

	/**
	 * Reads a JSON object stored as a string preference and copies it into a map. A missing key
	 * falls back to an empty object, giving an empty map. A non-string value throws
	 * ClassCastException, which is caught and leaves the map with the pairs read so far.
	 */
	private HashMap<String, String> loadPreferenceMap(String key) {
		HashMap<String, String> outputMap = new HashMap<>();
		SharedPreferences pSharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		try {
			if (pSharedPref != null) {
				String jsonString = pSharedPref.getString(key,
						(new JSONObject()).toString());
				JSONObject jsonObject = new JSONObject(jsonString);
				Iterator<String> keysItr = jsonObject.keys();
				while (keysItr.hasNext()) {
					String k = keysItr.next();
					String v = (String) jsonObject.get(k);
					outputMap.put(k, v);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return outputMap;
	}

	/**
	 * Hands out the live static list, not a copy; initViews and the map dialog's uncheck path
	 * replace or clear it.
	 */
	public static ArrayList<String> getSelectedRows() {
		return selectedRows;
	}

	/**
	 * Turns degrees-and-minutes text into decimal degrees by adding minutes / 60. Example: 12 30
	 * and 80 15 give 12 + 30/60 = 12.5 and 80 + 15/60 = 80.25. It splits on a single space, so a
	 * double space yields an empty part and a NumberFormatException; parts after the second are
	 * ignored.
	 */
	public static ArrayList<Double> parseLatLong(String lat, String longi) {
		ArrayList<Double> list = new ArrayList<>();
		String[] parts = lat.split(" ");
		String[] lonParts = longi.split(" ");

		double degLat = Double.parseDouble(parts[0]);
		double degLat1 = Double.parseDouble(parts[1]);
		degLat1 = degLat1 / 60;
		double degLong = Double.parseDouble(lonParts[0]);
		double degLong1 = Double.parseDouble(lonParts[1]);
		degLong1 = degLong1 / 60;
		list.add(degLat + degLat1);
		list.add(degLong + degLong1);
		return list;
	}

	/**
	 * Formats each value from three whitespace-separated parts. The third part is read as a
	 * fraction by prefixing a dot. Seconds are that fraction × 60, truncated; minutes are the
	 * second part minus the fraction, truncated. Example: 12 30 5 gives fraction 0.5, seconds 30,
	 * and minutes 30 − 0.5 = 29.5 → 29, so the latitude reads 12° 29'30''. The longitude text has
	 * an extra space after the minutes mark.
	 */
	public static ArrayList<String> formatLatLong(String lat, String longi) {
		ArrayList<String> latlong = new ArrayList<String>();
		String[] newlat = lat.split("\\s+");
		String sec = "." + newlat[2];
		double second = Double.parseDouble(sec);
		second = second * 60;
		int seconds = (int) second;
		String sec1 = Integer.toString(seconds);

		double minute = Double.parseDouble(newlat[1]);
		double minute1 = Double.parseDouble(sec);
		minute = minute - minute1;
		int minutes = (int) minute;
		String min = Integer.toString(minutes);
		String latitude = newlat[0] + "\u00B0" + " " + min + "'" + sec1
				+ "''";
		latlong.add(latitude);
		Log.d(logTag, "Latitude1" + latitude);

		String[] newlong = longi.split("\\s+");
		String secLong = "." + newlong[2];
		double secondLong = Double.parseDouble(secLong);
		secondLong = secondLong * 60;
		int secondsLong = (int) secondLong;
		String sec1Long = Integer.toString(secondsLong);

		double minuteLong = Double.parseDouble(newlong[1]);
		double minute1Long = Double.parseDouble(secLong);
		minuteLong = minuteLong - minute1Long;
		int minutesLong = (int) minuteLong;
		String minLong = Integer.toString(minutesLong);
		String longitude = newlong[0] + "\u00B0" + " " + minLong + "' "
				+ sec1Long + "''";
		latlong.add(longitude);

		return latlong;
	}

	/**
	 * Stores one string under key with commit, which writes synchronously on the calling thread.
	 */
	private void savePreferenceString(String date, String key) {
		SharedPreferences mSharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (mSharedPref != null) {
			SharedPreferences.Editor mEditor = mSharedPref.edit();
			mEditor.putString(key, date);
			mEditor.commit();
		}
	}

	/**
	 * Writes the map as one JSON object string, the form loadPreferenceMap reads back.
	 */
	private void savePreferenceMap(HashMap<String, String> inputMap, String key) {
		SharedPreferences pSharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		if (pSharedPref != null) {
			JSONObject jsonObject = new JSONObject(inputMap);
			String jsonString = jsonObject.toString();
			SharedPreferences.Editor editor = pSharedPref.edit();
			editor.putString(key, jsonString);
			editor.commit();
		}
	}

	/**
	 * Sends the screenshot through a chooser, with the share message and an app link as the text.
	 * path is the content or file URI string produced in shareButton.
	 */
	private void shareImage(String path) {
		Uri uri = Uri.parse(path);
		String shareMessage = context.getString(R.string.share_message);

		Intent shareIntent = new Intent();
		// Set action to Intent
		shareIntent.setAction(Intent.ACTION_SEND);
		// Setting MIME type of Content
		shareIntent.setType("image/*");
		// Embedding Subject
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		// Embedding Text
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage+"\n"+"https://share.advisory-portal.example/app");
		// Embedding URI of our image
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(shareIntent, "Share ScreenShot Via.."));

	}

	/**
	 * Passes this activity as the cancel listener, so cancelling the dialog reaches onCancel.
	 */
	private void showLoadingDialog() {
		loadingdialog = ProgressHud.showProgressHud(this, R.string.loading, true, false, this);
	}

	/**
	 * Counts a file as cached only when it is longer than one byte. A missing file has length 0
	 * and reports false.
	 */
	boolean isFileCached(String filename) {
		File f = new File(SavedPaths.mediaFilesDir, filename);
		if (f.length() > 1) {
			System.out.println("file already exists");
			return true;
		}
		return false;
	}

	/**
	 * Decides between downloading and playing the audio help. With no stored URL for the category,
	 * it downloads. When the stored URL equals the server's, it plays the cached file, or
	 * downloads it if the file is missing or one byte long. When the URLs differ, it downloads
	 * again. A SQLiteException during the lookup leaves the stored URL empty, which also leads to
	 * a download.
	 */
	public void downloadAudioHelp(String url) {

		String fileName = cachedFile;
		String received = "";
		Log.d("DEV_URL: ", "Server URL" + url);
		try {
			received = localDatabase.findByCategory(fileName).getUrl();
		} catch (SQLiteException e) {
			Log.d(logTag, "no url in db");
		}
		Log.d("DEV_URL: ", "Server URL" + url);
		Log.d("DEV_URL: ", "Database URL" + received);

		if (received == null || received == "null" || received == "") {
			new AudioHelper().new DownloadTask(context).execute(url, fileName);
		} else {
			if (received.equals(url)) {
				if (!isFileCached(cachedFile)) {
					new AudioHelper().new DownloadTask(context).execute(url, cachedFile);
				} else {
					new AudioHelper();
					AudioHelper.playAudio(context,
							SavedPaths.mediaFilesDir + "/" + cachedFile);
				}
			} else {
				new AudioHelper().new DownloadTask(context).execute(url, cachedFile);
			}
		}

	}

	/**
	 * Asks the server for the state's audio help, keeps the URL of the entry whose category is PFZ
	 * (the last one if there are several) and hands it to downloadAudioHelp. If no entry has that
	 * category, the empty URL is still passed on. A missing key in any entry throws JSONException
	 * and skips the download.
	 */
	public void fetchAudioHelpUrl() {
		StringBuilder b = new StringBuilder();
		b.append("http://www.advisory-portal.example/portal/");
		b.append("audio-help?");
		b.append("state_id=");
		b.append(stateId);

		String makeServiceCall = b.toString();
		// enqueue returns at once and the callbacks below run when the request finishes, so
		// callers cannot rely on the URL being known on return.
		mApiService.getCall(makeServiceCall).enqueue(new Callback<String>() {

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				call.cancel();
				Log.e("ServiceHandler", "Couldn't get any data from the url");

			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				responseBody = response.body();
				Log.d("Response: ", "> " + responseBody);
				Log.d("state id: ", "> " + stateId);


				if (responseBody != null) {


					try {
						JSONObject jObject = new JSONObject(responseBody);
						responseArray = jObject.getJSONArray("FFMAResponse");

						String url = "";

						for (int i = 0; i < responseArray.length(); i++) {
							JSONObject jsonObject = responseArray.getJSONObject(i);
							JSONObject childJSONObject = jsonObject.getJSONObject("Audio help");

							String State = childJSONObject.getString("State");
							String HelpCategory = childJSONObject.getString("Help category");
							if(HelpCategory.equals("PFZ")) {
								url = childJSONObject.getString("Audio Advisory");
							}

							Log.d("Help URL: ",url);

						}

						downloadAudioHelp(url);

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
	 * Reads a list stored by savePreferenceList. With no stored string, Gson returns null, which
	 * onItemSelected treats as no cached district list.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<String> loadPreferenceList(String key) {
		SharedPreferences mSharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		Gson h = new Gson();
		return h.fromJson(mSharedPref.getString(key, null),
				new TypeToken<ArrayList<String>>() {
				}.getType());
	}

	/**
	 * Tells whether the cache files hold entries for districtCurrent dated today or tomorrow, and
	 * sets districtAvailable if either file does. As a side effect it replaces districtListDataMap
	 * and tunaListDataMap with the maps read from the files, which showPfzData later reads.
	 * loadCachedPfzData does not store the PFZ map, so this method has to run first. Unreadable or
	 * missing files are skipped silently.
	 */
	@SuppressWarnings("unchecked")
	public void checkCachedPfzData(String districtCurrent) {

		districtAvailable = false;
		boolean pfzAvailable = false;
		boolean tunaAvailable = false;
		Date d = new Date();
		SimpleDateFormat sdfm = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		// Recomputed from the current time, overwriting the values initData or initSpinners left.
		todaysDate = sdfm.format(d.getTime());
		laterDate = sdfm.format(d.getTime() + ONE_DAY_MILLIS);
		HashMap<String, ArrayList<PfzDataBean>> districtListData;
		File path = new File("/data/data/com.dalderia.ffma/files/PFZData", "pfzData.txt");
		System.out.println("File exists");
		// Files of one byte or less count as absent.
		if (path.exists() && path.length() > 1) {
			String obj_path = "/data/data/com.dalderia.ffma/files/PFZData" + "/" + "pfzData.txt";
			try {
				Object districtData;
				// The file holds a Java-serialized HashMap of district id to entry list.
				// try-with-resources closes both streams even when reading fails.
				try (FileInputStream fis = new FileInputStream(obj_path);
						ObjectInputStream ois = new ObjectInputStream(fis)) {
					districtData = ois.readObject();
				}
				districtListData = (HashMap<String, ArrayList<PfzDataBean>>) districtData;
				districtListDataMap = districtListData;
				Set<String> districtSet = districtListDataMap.keySet();
				// District presence is tested on the text of the key set, and the date test below
				// on the text of the list, so both are substring checks.
				if (districtSet.toString().contains(districtCurrent)) {
					Iterator<String> itr = districtSet.iterator();
					ArrayList<PfzDataBean> list;
					while (itr.hasNext()) {

						String element = itr.next();
						list = districtListDataMap.get(districtCurrent);
						if (list.toString().contains(todaysDate)
								|| (list.toString().contains(laterDate))) {
							pfzAvailable = true;

						}
					}
				}
			} catch (Exception e) {
			}
		}
		HashMap<String, ArrayList<PfzDataBean>> tunaListData;
		File tunaFile = new File("/data/data/com.dalderia.ffma/files/PFZData", "pfzTunaData.txt");

		if (tunaFile.exists() && tunaFile.length() > 1) {
			String tunaPath = "/data/data/com.dalderia.ffma/files/PFZData" + "/" + "pfzTunaData.txt";
			try {
				Object tunaData;
				try (FileInputStream tunaFileIn = new FileInputStream(tunaPath);
						ObjectInputStream tunaIn = new ObjectInputStream(tunaFileIn)) {
					tunaData = tunaIn.readObject();
				}
				tunaListData = (HashMap<String, ArrayList<PfzDataBean>>) tunaData;
				tunaListDataMap = tunaListData;
				Set<String> tunaSet = tunaListDataMap.keySet();
				if (tunaSet.toString().contains(districtCurrent)) {
					Iterator<String> itr = tunaSet.iterator();
					ArrayList<PfzDataBean> tunalist;
					while (itr.hasNext()) {
						String element = itr.next();
						tunalist = tunaListDataMap.get(districtCurrent);
						if (tunalist.toString().contains(todaysDate)
								|| (tunalist.toString().contains(laterDate)))
							tunaAvailable = true;
					}

				}

			} catch (Exception e) {
			}
		}
		// True when either file has a current entry for the district.
		districtAvailable = pfzAvailable || tunaAvailable;
	}

	/**
	 * Builds the coast name lists and name-to-id tables for districtCurrent from the cache files.
	 * Each entry also writes its name → id pair, so later entries with the same name overwrite
	 * earlier ids. pfzMissing or tunaMissing is set when the district key is present but maps to
	 * null, and noDataForDistrict needs both. The PFZ map read here stays local; only the tuna map
	 * is stored in its field.
	 */
	@SuppressWarnings("unchecked")
	public void loadCachedPfzData(String districtCurrent) {
		HashMap<String, ArrayList<PfzDataBean>> districtListData;
		pfzMissing = false;
		tunaMissing = false;
		File path = new File("/data/data/com.dalderia.ffma/files/PFZData", "pfzData.txt");
		System.out.println("File exists");
		// Fresh lists on each call, so the spinner built afterwards shows only this district's
		// centres.
		coastNamesEnglish = new ArrayList<String>();
		coastNamesRegional = new ArrayList<String>();

		if (path.exists() && path.length() > 1) {
			
			String obj_path = "/data/data/com.dalderia.ffma/files/PFZData" + "/" + "pfzData.txt";
			try {
				Object districtData;
				try (FileInputStream fis = new FileInputStream(obj_path);
						ObjectInputStream ois = new ObjectInputStream(fis)) {
					districtData = ois.readObject();
				}
				districtListData = (HashMap<String, ArrayList<PfzDataBean>>) districtData;
				Set<String> districtSet = districtListData.keySet();

				if ((districtSet.toString().contains(districtCurrent))) {
					Iterator<String> itr = districtSet.iterator();
					ArrayList<PfzDataBean> list = null;
					while (itr.hasNext()) {

						String element = itr.next();
						if (element.equalsIgnoreCase(districtCurrent)) {

							list = districtListData.get(districtCurrent);
							if (list != null) {
								for (PfzDataBean listItem : list) {
									if (!(seenCoastIds.contains(listItem
											.getCoastId()))) {
										profileValues.add(listItem.getCoastId());
									}
									// Substring test over the list's text: a name contained in an
									// already added name counts as present and is skipped.
									if (!(coastNamesEnglish.toString()
											.contains(listItem
													.getCoastNameEnglish()))) {
										coastNamesEnglish.add(listItem
												.getCoastNameEnglish());
									}

									if (!(coastNamesRegional.toString()
											.contains(listItem
													.getCoastNameRegional()))) {
										coastNamesRegional.add(listItem
												.getCoastNameRegional());
									}

									coastIdsEnglish.put(
											listItem.getCoastNameEnglish(),
											listItem.getCoastId());
									coastIdsRegional.put(
											listItem.getCoastNameRegional(),
											listItem.getCoastId());

								}
							} else {
								pfzMissing = true;
							}

						}
					}
				}

			} catch (Exception e) {
			}

		}
		File tunaFile = new File("/data/data/com.dalderia.ffma/files/PFZData", "pfzTunaData.txt");
		HashMap<String, ArrayList<PfzDataBean>> tunaListData;

		if (tunaFile.exists() && tunaFile.length() > 1) {
			String tunaPath = "/data/data/com.dalderia.ffma/files/PFZData" + "/" + "pfzTunaData.txt";
			try {
				Object tunaData;
				try (FileInputStream tunaFileIn = new FileInputStream(tunaPath);
						ObjectInputStream tunaIn = new ObjectInputStream(tunaFileIn)) {
					tunaData = tunaIn.readObject();
				}
				tunaListData = (HashMap<String, ArrayList<PfzDataBean>>) tunaData;
				tunaListDataMap = tunaListData;
				Set<String> tunaSet = tunaListDataMap.keySet();
				
				if ((tunaSet.toString().contains(districtCurrent))) {
					Iterator<String> itr = tunaSet.iterator();
					ArrayList<PfzDataBean> tunalist = null;
					while (itr.hasNext()) {
						String element = itr.next();
						if (element.equalsIgnoreCase(districtCurrent)) {
							tunalist = tunaListDataMap.get(districtCurrent);
							if (tunalist != null) {

								for (PfzDataBean tunaItem : tunalist) {
									if (!(seenCoastIds.contains(tunaItem
											.getCoastId()))) {
										profileValues.add(tunaItem.getCoastId());
									}
									if (!(coastNamesEnglish.toString()
											.contains(tunaItem
													.getCoastNameEnglish()))) {
										coastNamesEnglish.add(tunaItem
												.getCoastNameEnglish());
									}
									if (!(coastNamesRegional.toString()
											.contains(tunaItem
													.getCoastNameRegional()))) {
										coastNamesRegional.add(tunaItem
												.getCoastNameRegional());
									}

									coastIdsEnglish.put(
											tunaItem.getCoastNameEnglish(),
											tunaItem.getCoastId());
									coastIdsRegional.put(
											tunaItem.getCoastNameRegional(),
											tunaItem.getCoastId());
								}

							} else {
								tunaMissing = true;
							}
						}
					}

				}

			} catch (Exception e) {
			}

		}

		// When a file is missing both flags stay false, so the district is not marked as empty.
		noDataForDistrict = pfzMissing && tunaMissing;
	}

	/**
	 * Returns null when nothing is stored under key.
	 */
	public String getPreferenceString(String key) {
		SharedPreferences pSharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		return pSharedPref.getString(key, null);
	}

	/**
	 * Looks up the no-PFZ message for a coast in pfzNoDataCoast.txt. When
	 * MainMenuScreen.urlChecked is set it matches either date line against todaysDate, otherwise
	 * against laterDate, and returns the record's message line. In every other case it returns the
	 * no_data string. A record cut short at the end of the file throws from the array index.
	 */
	String getNoDataMessage(String coastNameCurrent) {
		String message = "";
		String[] data1 = FileLines.readLinesFromFile("pfzNoDataCoast.txt",
				"/data/data/com.dalderia.ffma/files/PFZData");

		if (data1 != null && data1.length > 1) {
			// each record holds four lines: coast, message and two dates
			for (int s = 0; s < data1.length; s++) {
				// A non-matching first line advances s by three plus the loop increment, which
				// lands on the next record's coast line.
				if (data1[s].equals(coastNameCurrent)) {

					if (MainMenuScreen.urlChecked) {
						if (data1[s + 2].equals(todaysDate)) {
							return data1[s + 1];
						} else if (data1[s + 3].equals(todaysDate)) {
							return data1[s + 1];
						}
					} else {
						if (data1[s + 2].equals(laterDate)) {
							return data1[s + 1];
						} else if (data1[s + 3].equals(laterDate)) {
							return data1[s + 1];
						}
					}
					// Coast found but neither date matched: stop searching and use the generic
					// text.
					message = context.getString(R.string.no_data);
					break;
				} else {
					message = context.getString(R.string.no_data);
					s = s + 3;
				}
			}

		} else {
			message = context.getString(R.string.no_data);
		}

		return message;
	}

	/**
	 * Replaces both tables with the message for centerName and hides the map button.
	 */
	void showNoData(String centerName) {
		noDataView.setVisibility(View.VISIBLE);
		actionButton.setVisibility(View.GONE);
		noDataView.setText(getNoDataMessage(centerName));
		pfzTable.setVisibility(View.GONE);
		tunaTable.setVisibility(View.GONE);
	}

	/**
	 * Loads the profile. If the PFZ cache exists, it takes todaysDate and laterDate from the
	 * file's modification time and copies the file's text lines into saveList. initSpinners runs
	 * last and sets both dates again from the current time.
	 */
	public void initData() {
		loadProfileInfo();
		File path = new File("/data/data/com.dalderia.ffma/files/PFZData", "pfzData.txt");
		if (path.exists() && path.length() > 1) {
			Date d = new Date(path.lastModified());
			todaysDate = date.format(d);
			laterDate = date.format(d.getTime() + ONE_DAY_MILLIS);
			date.format(d);
			byte[] data1 = FileDb.readFile(
					"/data/data/com.dalderia.ffma/files/PFZData", "pfzData.txt");
			String profileData = new String(data1);
			String[] listData = profileData.split("\\n");
			for (int k = 0; k < listData.length; k++) {

				saveList.add(listData[k]);
			}
		}
		initSpinners();
	}

	/**
	 * Looks up every view and creates the collections the other methods assume are non-null. Many
	 * of them are static, so each new instance of this screen resets shared state such as
	 * selectedRows, the coast id tables and the profile lists. Must run before initData.
	 */
	public void initViews() {
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		pfzFound = false;
		tunaFound = false;
		// Set early, because the spinner listeners and network callbacks set up later use context.
		context = this;
		latLongValues = new ArrayList<Double>();
		tunaCoordinates = new ArrayList<String>();
		pfzCoordinates = new ArrayList<String>();
		list1 = new ArrayList<String>();
		list2 = new ArrayList<String>();
		noDataView = ((TextView) findViewById(R.id.noData));
		distanceTitleView = ((TextView) findViewById(R.id.distance_value_title));
		bearingTitleView = ((TextView) findViewById(R.id.bearing_value_title));
		depthTitleView = ((TextView) findViewById(R.id.depth_value_title));
		TextView stateView = ((TextView) findViewById(R.id.state));
		TextView districtTitleView = ((TextView) findViewById(R.id.district));
		actionButton = (ImageButton) findViewById(R.id.button);
		timeSpentSeconds = new ArrayList<Integer>();
		coastNameView = (TextView) findViewById(R.id.coast_name);
		directionView = (TextView) findViewById(R.id.direction_value);
		bearingView = (TextView) findViewById(R.id.bearing_value);
		distanceView = (TextView) findViewById(R.id.distance_value);
		depthView = (TextView) findViewById(R.id.depth_value);
		latView = (TextView) findViewById(R.id.lat);
		longView = (TextView) findViewById(R.id.long_value);
		stateTitleView = (TextView) findViewById(R.id.state_Title);
		pfzInfoView = (TextView) findViewById(R.id.textView2);
		pfzTimeView = (TextView) findViewById(R.id.textView3);
		pfzNoteView = (TextView) findViewById(R.id.textView4);
		gpsButton = (Button) findViewById(R.id.button2);
		districtIds = new HashMap<String, String>();

		FrameLayout stateLayout = (FrameLayout) findViewById(R.id.frame_state);
		tunaTable = (TableLayout) findViewById(R.id.tableLayoutTuna);
		pfzTable = (TableLayout) findViewById(R.id.tableLayoutPFZ);
		ScrollView loc = (ScrollView) findViewById(R.id.scrollView1);
		pfzTitleView = (TextView) findViewById(R.id.pfzTitle);
		tunaTitleView = (TextView) findViewById(R.id.tunaTitle);

		distanceTitleTunaView = ((TextView) findViewById(R.id.distance_value_title_tuna));
		bearingTitleTunaView = ((TextView) findViewById(R.id.bearing_value_title_tuna));
		depthTitleTunaView = ((TextView) findViewById(R.id.depth_value_title_tuna));
		coastNameTunaView = (TextView) findViewById(R.id.coast_name_tuna);
		directionTunaView = (TextView) findViewById(R.id.direction_value_tuna);
		bearingTunaView = (TextView) findViewById(R.id.bearing_value_tuna);
		distanceTunaView = (TextView) findViewById(R.id.distance_value_tuna);
		depthTunaView = (TextView) findViewById(R.id.depth_value_tuna);
		latTunaView = (TextView) findViewById(R.id.lat_tuna);
		longTunaView = (TextView) findViewById(R.id.long_value_tuna);
		tunaTable.setVisibility(View.GONE);
		pfzTable.setVisibility(View.GONE);
		stateSpinner = (Spinner) findViewById(R.id.spinner_state);
		districtSpinner = (Spinner) findViewById(R.id.spinner_district);
		coastSpinner = (Spinner) findViewById(R.id.spinnerLandingCenterPfz);
		selectDate = (Spinner) findViewById(R.id.spinner_date);
		profileKeys = new ArrayList<String>();
		saveList = new ArrayList<String>();

		landingCenterList = new ArrayList<String>();
		profileValues = new ArrayList<String>();
		profileMap = new Hashtable<String, String>();
		coastIdsEnglish = new Hashtable<String, String>();
		coastIdsRegional = new Hashtable<String, String>();
		selectedIndices = new ArrayList<String>();
		selectedCoastIds = new ArrayList<String>();
		pfzRow = new ArrayList<String>();
		tunaRow = new ArrayList<String>();
		// Fresh result list for the map dialog; it replaces any rows left by a previous instance.
		selectedRows = new ArrayList<String>();
		localDatabase = new AdvisoryRepository(this);
		districtListDataMap = new HashMap<String, ArrayList<PfzDataBean>>();
		tunaListDataMap = new HashMap<String, ArrayList<PfzDataBean>>();
		districtListDataMapNoPfz = new HashMap<String, ArrayList<PfzDataBean>>();
		main = (RelativeLayout) findViewById(R.id.pfzScreen);
		// Created once per instance; the district, PFZ, no-PFZ-reason and audio-help requests all
		// go through it.
		mApiService = ServiceLocator.getInstance().create(ApiService.class);

	}

	/**
	 * Starts DistrictFetchTask, whose onPreExecute shows the loading dialog. AsyncTask.execute has
	 * to be called from the main thread.
	 */
	public void fetchDistricts() {
		try {
			new DistrictFetchTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Same pattern for PfzFetchTask, which calls requestPfzData off the main thread.
	 */
	public void fetchPfzDataAsync() {
		try {
			new PfzFetchTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests all zone records for districtId and splits them by Type. PFZ and TUNAPFZ records
	 * become entries with a regional name chosen by language and state. NOPFZ records become
	 * no-PFZ entries with a reason text, and NOPFZD sets noPfzMessage. The district's three map
	 * slots are replaced only after the whole array has parsed. On every outcome the dialog is
	 * dismissed, updateLandingCenters rebuilds the coast spinner and saveCachedData writes the
	 * maps.
	 */
	public void requestPfzData() {

		// Cleared up front, so a previous district's empty result does not carry over while the
		// request is in flight.
		noDataForDistrict = false;
		StringBuilder b = new StringBuilder();
		b.append("http://www.advisory-portal.example/portal/");
		b.append("incois-pfz-data?");
		b.append("Dist_id=");
		b.append(districtId);

		String makeServiceCall = b.toString();
		mApiService.fetchCall(makeServiceCall).enqueue(new Callback<String>() {

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				call.cancel();
				Log.e("ServiceHandler", "Couldn't get any data from the url");
				try {
					loadingdialog.dismiss();
					updateLandingCenters();
					saveCachedData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResponse(Call<String> call,
					Response<String> response) {

				responseBody = response.body();
				ArrayList<PfzDataBean> newPfzList = new ArrayList<>();
				ArrayList<PfzDataBean> newNoPfzList = new ArrayList<>();
				String landingCenter;
				ArrayList<PfzDataBean> newTunaList = new ArrayList<>();

				if (responseBody != null) {

					try {
						JSONObject jObject = new JSONObject(responseBody);
						responseArray = jObject.getJSONArray("FFMAResponse");
						// Declared outside the loop, so a record whose reason id is none of 281 to
						// 284 keeps the reason of the previous record.
						String reason = "";

						// An empty array marks the district as empty and stores empty lists, so
						// later lookups find a list instead of null.
						if(responseArray.length()<1) {
							noDataForDistrict = true;
							districtListDataMap.put(districtId, new ArrayList<>());
							tunaListDataMap.put(districtId, new ArrayList<>());
						}
						else {
							System.out.println("json " + responseArray);

						for (int i = 0; i < responseArray.length(); i++) {


							JSONObject jsonObject = responseArray.getJSONObject(i);
							JSONObject childJSONObject = jsonObject.getJSONObject("PFZDetails");



						// A missing key anywhere throws JSONException. That skips the map updates
						// below but not the UI refresh after the catch.
						String type = childJSONObject.getString("Type");
						
						PfzDataBean pfzDataObj = new PfzDataBean();

						if (type.equalsIgnoreCase("NOPFZD")) {

							String startDate = childJSONObject
									.getString("NoPFZStartDate");

							String endDate = childJSONObject
									.getString("NoPFZEndDate");
							String reasonid = childJSONObject
									.getString("Reasonid");
							// Each known reason id maps to the string resource of the same number;
							// any other id leaves reason unchanged.
							if (reasonid.equalsIgnoreCase("281")) {
								reason = getString(R.string.nopfz281);
							} else if (reasonid.equalsIgnoreCase("282")) {
								reason = getString(R.string.nopfz282);
							} else if (reasonid.equalsIgnoreCase("283")) {
								reason = getString(R.string.nopfz283);
							} else if (reasonid.equalsIgnoreCase("284")) {
								reason = getString(R.string.nopfz284);
							}
						// Format: reason, then " : ", start date, " - ", end date.
						noPfzMessage = reason + " : " + startDate + " - " + endDate;
						}

						if (type.equalsIgnoreCase("PFZ")) {

							pfzDataObj
									.setCoastNameEnglish(childJSONObject
											.getString("Landing_center_english"));
							// A selection string of 10 or more characters bypasses the
							// per-language table and picks only the Telugu or Bengali name; a
							// shorter or null selection uses the table below.
							String language = MainMenuScreen.teluguSelection;
							if (language == null || language.length() < 10) {
								// For each language, when stateName equals the string resource
								// paired with that language (AP for Telugu, TN for Tamil and so
								// on), the server's regional name is used; otherwise the
								// language-specific field is used. A language with no branch takes
								// the regional name.
								if (languageName.matches("^Telugu*")
										|| (languageName
												.matches("^telugu*"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.AP)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");
									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_Telugu");

									}

									pfzDataObj.setCoastNameRegional(landingCenter);
								} else if ((languageName.matches("^Tamil*"))
										|| (languageName.matches("^tamil*"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.TN)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");
									} else {
										landingCenter = childJSONObject
												.getString("Landing center tamil");
									}

									pfzDataObj.setCoastNameRegional(landingCenter);
								} else if ((languageName.matches("^Malayalam*"))
										|| (languageName
												.matches("^malayalam*"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.KL)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");
									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_malayalam");
									}

									pfzDataObj.setCoastNameRegional(landingCenter);
								} else if ((languageName.matches("^Bengali*"))
										|| (languageName
												.matches("^bengali*"))
										|| (languageName.matches("Bangla"))) {
									// Besides the Bengali pattern, the exact text Bangla also
									// selects this branch; the exact text Odia works the same way
									// for the Oriya branch below.
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.BN)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");

									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_Bengali");
									}

									pfzDataObj.setCoastNameRegional(landingCenter);
								} else if ((languageName.matches("^Oriya*"))
										|| (languageName.matches("^oriya*"))
										|| (languageName.matches("Odia"))) {

									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.OD)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");

									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_odiya");
									}
									pfzDataObj.setCoastNameRegional(landingCenter);

								} else if ((languageName.matches("^Marathi*"))
										|| (languageName.matches("^marathi*"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.MR)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");

									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_marathi");
									}
									pfzDataObj.setCoastNameRegional(landingCenter);
								} else if ((languageName.matches("^Kannada*"))
										|| (languageName.matches("^kannada*"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.KN)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");

									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_kannada");
									}
									pfzDataObj.setCoastNameRegional(landingCenter);
								} else if ((languageName.matches("^Gujarati*"))
										|| (languageName.matches("^gujarati*"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.GR)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");

									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_gujarati");
									}
									pfzDataObj.setCoastNameRegional(landingCenter);
								}

								else {
									landingCenter = childJSONObject
											.getString("Landing_center_regional");
									pfzDataObj.setCoastNameRegional(landingCenter);
								}
							} else {
								if ((languageName.matches("^Telugu*"))
										|| (languageName.matches("^telugu*"))) {
									landingCenter = childJSONObject
											.getString("Landing_center_Telugu");
								}

								else {
									landingCenter = childJSONObject
											.getString("Landing_center_Bengali");
								}
								pfzDataObj.setCoastNameRegional(landingCenter);
							}

							
							// Common fields are copied as text. Dates keep the server's form and
							// must equal the dd/MM/yyyy spinner text for showPfzData to find them.
							pfzDataObj.setCoastId(childJSONObject
									.getString("CoastId"));
							pfzDataObj.setDate(childJSONObject
									.getString("ApplicableDate"));
							pfzDataObj.setDirection(childJSONObject
									.getString("Direction"));
							pfzDataObj.setAngle(childJSONObject
									.getString("Angle"));
							pfzDataObj.setDistanceFrom(childJSONObject
									.getString("DistFrom"));
							pfzDataObj.setDistanceTo(childJSONObject
									.getString("DistTO"));
							pfzDataObj.setDepthFrom(childJSONObject
									.getString("DepthFrom"));
							pfzDataObj.setDepthTo(childJSONObject
									.getString("DepthTo"));
							pfzDataObj.setLatitude(childJSONObject
									.getString("Latitude"));
							pfzDataObj.setLongitude(childJSONObject
									.getString("Longitude"));

							newPfzList.add(pfzDataObj);
						
					}

						// Built the same way as a PFZ record but collected into the tuna list.
						if (type.equalsIgnoreCase("TUNAPFZ")) {
							pfzDataObj
									.setCoastNameEnglish(childJSONObject
											.getString("Landing_center_english"));

							String language = MainMenuScreen.teluguSelection;
							if (language == null || language.length() < 10) {
								if (languageName.matches("^Telugu*")
										|| (languageName
												.matches("^telugu*"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.AP)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");
									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_Telugu");

									}
									pfzDataObj.setCoastNameRegional(landingCenter);
								} else if ((languageName.matches("^Tamil*"))
										|| (languageName.matches("^tamil*"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.TN)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");
									} else {
										landingCenter = childJSONObject
												.getString("Landing center tamil");
									}
									pfzDataObj.setCoastNameRegional(landingCenter);
								} else if ((languageName.matches("^Malayalam*"))
										|| (languageName
												.matches("^malayalam*"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.KL)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");
									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_malayalam");
									}
									pfzDataObj.setCoastNameRegional(landingCenter);
								} else if ((languageName.matches("^Bengali*"))
										|| (languageName
												.matches("^bengali*"))
										|| (languageName.matches("Bangla"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.BN)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");

									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_Bengali");
									}
									pfzDataObj.setCoastNameRegional(landingCenter);
								} else if ((languageName.matches("^Oriya*"))
										|| (languageName.matches("^oriya*"))
										|| (languageName.matches("Odia"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.OD)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");

									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_odiya");
									}
									pfzDataObj.setCoastNameRegional(landingCenter);

								} else if ((languageName.matches("^Marathi*"))
										|| (languageName.matches("^marathi*"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.MR)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");

									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_marathi");
									}
									pfzDataObj.setCoastNameRegional(landingCenter);
								} else if ((languageName.matches("^Kannada*"))
										|| (languageName.matches("^kannada*"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.KN)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");

									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_kannada");
									}
									pfzDataObj.setCoastNameRegional(landingCenter);
								} else if ((languageName.matches("^Gujarati*"))
										|| (languageName.matches("^gujarati*"))) {
									if ((stateName
											.equalsIgnoreCase(context
													.getString(R.string.GR)))) {
										landingCenter = childJSONObject
												.getString("Landing_center_regional");

									} else {
										landingCenter = childJSONObject
												.getString("Landing_center_gujarati");
									}
									pfzDataObj.setCoastNameRegional(landingCenter);
								}

								else {
									landingCenter = childJSONObject
											.getString("Landing_center_regional");
									pfzDataObj.setCoastNameRegional(landingCenter);
								}
							} else {
								if ((languageName.matches("^Telugu*"))
										|| (languageName.matches("^telugu*"))) {
									landingCenter = childJSONObject
											.getString("Landing_center_Telugu");
								}

								else {
									landingCenter = childJSONObject
											.getString("Landing_center_Bengali");
								}
								pfzDataObj.setCoastNameRegional(landingCenter);
							}

							
							pfzDataObj.setCoastId(childJSONObject
									.getString("CoastId"));
							pfzDataObj.setDate(childJSONObject
									.getString("ApplicableDate"));
							pfzDataObj.setDirection(childJSONObject
									.getString("Direction"));
							pfzDataObj.setAngle(childJSONObject
									.getString("Angle"));
							pfzDataObj.setDistanceFrom(childJSONObject
									.getString("DistFrom"));
							pfzDataObj.setDistanceTo(childJSONObject
									.getString("DistTO"));
							pfzDataObj.setDepthFrom(childJSONObject
									.getString("DepthFrom"));
							pfzDataObj.setDepthTo(childJSONObject
									.getString("DepthTo"));
							pfzDataObj.setLatitude(childJSONObject
									.getString("Latitude"));
							pfzDataObj.setLongitude(childJSONObject
									.getString("Longitude"));

							newTunaList.add(pfzDataObj);

						}

						// No-PFZ records keep only the coast id, the date range and the reason.
						if (type.equalsIgnoreCase("NOPFZ")) {

							pfzDataObj.setCoastId(childJSONObject
									.getString("CoastId"));
							pfzDataObj
									.setStartDate(childJSONObject
											.getString("NoPFZStartDate"));
							pfzDataObj.setEndDate(childJSONObject
									.getString("NoPFZEndDate"));
							String reasonid = childJSONObject
									.getString("Reasonid");
							if (reasonid.equalsIgnoreCase("281")) {
								reason = getString(R.string.nopfz281);
							} else if (reasonid.equalsIgnoreCase("282")) {
								reason = getString(R.string.nopfz282);

							} else if (reasonid.equalsIgnoreCase("283")) {
								reason = getString(R.string.nopfz283);
							} else if (reasonid.equalsIgnoreCase("284")) {
								reason = getString(R.string.nopfz284);
							}
							pfzDataObj.setNoReason(reason);
							newNoPfzList.add(pfzDataObj);
						}
						// Reassigned on every record, so after the loop they point at the finished
						// lists.
						pfzList = newPfzList;
						noPfzList = newNoPfzList;
						tunaList = newTunaList;
				}
						// Reached only when a non-empty array parsed completely; the new lists
						// replace the district's previous entries.
						noDataForDistrict = false;
						districtListDataMap.put(districtId, newPfzList);
						tunaListDataMap.put(districtId, newTunaList);
						districtListDataMapNoPfz.put(districtId,
								newNoPfzList);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						
						// Runs even after a parse error, so the coast spinner reflects whatever
						// the maps now hold.
						loadingdialog.dismiss();
						updateLandingCenters();
						saveCachedData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A null body is treated like an empty array.
					noDataForDistrict = true;
					districtListDataMap.put(districtId, new ArrayList<>());
					tunaListDataMap.put(districtId, new ArrayList<>());
					try {
						loadingdialog.dismiss();
						updateLandingCenters();
						saveCachedData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * Sends a CustomReport event tagged Low Connectivity with the user's analytics fields, and
	 * sets the same values as user properties.
	 */
	public void logLowConnectivity() {
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", "Low Connectivity");
		bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
		bundle.putString("UserState", MainMenuScreen.analyticsState);
		bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
		bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
		bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
		bundle.putString("UserVersion", "5.6");
		firebaseAnalytics.logEvent("CustomReport", bundle);
		firebaseAnalytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
		firebaseAnalytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
		firebaseAnalytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
		firebaseAnalytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
		firebaseAnalytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
		firebaseAnalytics.setUserProperty("UserVersion", "5.6");
	}

	/**
	 * Online: fetches the audio-help URL on a new thread. fetchAudioHelpUrl only enqueues, so the
	 * download or playback starts from its callback. Offline: plays the cached file if it is
	 * longer than one byte, else shows a toast.
	 */
	public void checkNetworkAndFetch() {

		if (new AudioHelper().isOnline(this)) {

			Log.d("DEV_NETWORK: ", "yes");
			try {
				Thread audioHelpThread = new Thread(new Runnable() {
					public void run() {
						try {
							fetchAudioHelpUrl();
						} catch (Exception e) {
							Log.d(logTag, "application crashed.............");
							e.printStackTrace();
						}
					}
				});
				audioHelpThread.start();
			} catch (Exception e) {
				Logger.debug(logTag, "application crashed...................");
				e.printStackTrace();
			}

		} else {
			Log.d("DEV_NETWORK: ", "no");
			if (!isFileCached(cachedFile)) {
				Toast.makeText(this, "Network Error !\nPlease check internet connection or try again",
						Toast.LENGTH_LONG).show();
			} else {
				AudioHelper.playAudio(context,
						SavedPaths.mediaFilesDir + "/" + cachedFile);
			}

		}

	}

	/**
	 * Stores the list as Gson JSON using apply, which writes in the background, unlike the commit
	 * used by the other savers.
	 */
	public void savePreferenceList(ArrayList<String> inputList, String key) {
		SharedPreferences mSharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor mEditor = mSharedPref.edit();
		Gson h = new Gson();
		String input = h.toJson(inputList);
		mEditor.putString(key, input);
		mEditor.apply();
	}

	/**
	 * Back button handler. It warns when dangerZoneData.txt exists, sets
	 * SplashScreen.skipMainMenu, logs the visit and returns to MainMenuScreen. CLEAR_TOP with
	 * SINGLE_TOP closes the activities above an existing instance and reuses it. If logging
	 * throws, the catch also skips the navigation.
	 */
	public void backScreen(View v) {
		try {
			String dangerDir = SavedPaths.dangerZoneDir;
			File danger = (dangerDir != null && dangerDir.length() > 0)
					? new File(dangerDir, "dangerZoneData.txt")
					: new File("dangerZoneData.txt");
			if (danger.exists()) {
				Toast.makeText(this, R.string.data_pending, Toast.LENGTH_SHORT)
						.show();
			}
			SplashScreen.skipMainMenu = true;
			logPfzUsage();
			pfzUsageLogged = true;

			Intent in = new Intent(this, MainMenuScreen.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(in);
			finish();
		} catch (Exception e) {
			System.out
					.println("application crashed...................");
			e.printStackTrace();
		}
	}

	/**
	 * Appends a text usage line through DataWriter and sends a CustomReport event with TimeSpent.
	 * The period from TimeSpentTracker is parsed as a float, so a non-numeric period throws
	 * NumberFormatException to the caller.
	 */
	public void logPfzUsage() {
		String time_period = TimeSpentTracker.computeTimeSpent(resumeTime,
				timeSpentSeconds);
		String usageEntry = DateUtil.getCurrentTimestamp() + " " + "--- New Entry " + "----- " + "  PFZ *** "
				+ MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState
				+ " *** " + MainMenuScreen.analyticsDistrict + " *** "
				+ MainMenuScreen.analyticsCoast + " *** "
				+ MainMenuScreen.analyticsPhone + " *** "
				+ time_period +
				"\n";

		DataWriter.saveAnalyticsLog(
				MainMenuScreen.analyticsPhone, usageEntry);
		Float timeSpentFloat = Float.parseFloat(time_period);

		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", "PFZ");
		bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
		bundle.putString("UserState", MainMenuScreen.analyticsState);
		bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
		bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
		bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
		bundle.putString("UserVersion", "5.6");
		bundle.putFloat("TimeSpent", timeSpentFloat);
		firebaseAnalytics.logEvent("CustomReport", bundle);
		firebaseAnalytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
		firebaseAnalytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
		firebaseAnalytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
		firebaseAnalytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
		firebaseAnalytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
		firebaseAnalytics.setUserProperty("UserVersion", "5.6");
	}
	
	/**
	 * Same record as logPfzUsage under the AUDIO HELP label, sent each time audio help is chosen
	 * from the menu.
	 */
	public void logAudioHelpUsage() {
		String time_period = TimeSpentTracker.computeTimeSpent(resumeTime,
				timeSpentSeconds);
		String usageEntry = DateUtil.getCurrentTimestamp() + " " + "--- New Entry " + "----- " + "  AUDIO HELP *** "
				+ MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState
				+ " *** " + MainMenuScreen.analyticsDistrict + " *** "
				+ MainMenuScreen.analyticsCoast + " *** "
				+ MainMenuScreen.analyticsPhone + " *** "
				+ time_period +
				"\n";

		DataWriter.saveAnalyticsLog(
				MainMenuScreen.analyticsPhone, usageEntry);
		Float timeSpentFloat = Float.parseFloat(time_period);

		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", "AUDIO HELP");
		bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
		bundle.putString("UserState", MainMenuScreen.analyticsState);
		bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
		bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
		bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
		bundle.putString("UserVersion", "5.6");
		bundle.putFloat("TimeSpent", timeSpentFloat);
		firebaseAnalytics.logEvent("CustomReport", bundle);
		firebaseAnalytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
		firebaseAnalytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
		firebaseAnalytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
		firebaseAnalytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
		firebaseAnalytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
		firebaseAnalytics.setUserProperty("UserVersion", "5.6");
	}

	/**
	 * Fills the state and date spinners. It reads oldProfileInfo.txt into list1 and list2 using
	 * the layout loadProfileInfo uses, and takes the state, district, coast and district id from
	 * MainMenuScreen. It then selects the saved state in either the English or the regional state
	 * array. Setting the listener lets the spinner report its initial selection to onItemSelected,
	 * which starts loading districts.
	 */
	void initSpinners() {

		ArrayAdapter<String> selectDateAdapter;
		String[] oldData = FileLines.readLinesFromFile("oldProfileInfo.txt",
				"/data/data/com.dalderia.ffma/files/OldProfileData");
		if (oldData != null && oldData.length > 1) {

			int j;
			// Keys run from index 6 up to the literal backslash-n line; values start on the line
			// after it.
			for (j = 6; j < oldData.length && !oldData[j].equals("\\n"); j++) {
				list1.add(oldData[j]);
			}

			for (int k = j + 1; k < oldData.length; k++) {

				list2.add(oldData[k]);
			}
		}

		String language = MainMenuScreen.getLanguageDisplayName();
		languageName = MainMenuScreen.getLanguageDisplayName();

		stateName = MainMenuScreen.getStateName();
		savedDistrictName = MainMenuScreen.getDistrictName();
		coastName = MainMenuScreen.getCoastName();
		districtId = MainMenuScreen.getDistrictId();


		if ((language.matches("^English*")) || (language.matches("^english*"))) {
			stateTitleView.setVisibility(View.GONE);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.multiline_spinner_dropdown_item,
					context.getResources().getStringArray(R.array.sector_array));
			adapter.setDropDownViewResource(R.layout.custom_spinner);
			int spinnerPosition = adapter.getPosition(stateName);
			// A state missing from the array (-1) or at position 1 falls back to the TN_PC entry.
			if (spinnerPosition == -1 || spinnerPosition == 1) {
				spinnerPosition = adapter
						.getPosition(context.getString(R.string.TN_PC));
			}
			stateSpinner.setAdapter(adapter);
			stateSpinner.setSelection(spinnerPosition);
			stateSpinner.setOnItemSelectedListener(this);
			Date date = new Date();
			SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
			todaysDate = curFormater.format(date.getTime());
			laterDate = curFormater.format(date.getTime() + ONE_DAY_MILLIS);
			// Today first and tomorrow second; onItemSelected resets this spinner to index 0, the
			// current day.
			dates.add(todaysDate);
			dates.add(laterDate);
			selectDateAdapter = new ArrayAdapter<String>(context,
					R.layout.multiline_spinner_dropdown_item, dates);

		} else {
			stateTitleView.setVisibility(View.GONE);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					R.layout.multiline_spinner_dropdown_item,
					context.getResources().getStringArray(R.array.sector_array_regional));
			adapter.setDropDownViewResource(R.layout.custom_spinner);
			int spinnerPosition = adapter.getPosition(stateName);
			if (spinnerPosition == -1 || spinnerPosition == 1) {
				spinnerPosition = adapter
						.getPosition(context.getString(R.string.TN_PC));
			}
			stateSpinner.setAdapter(adapter);
			stateSpinner.setSelection(spinnerPosition);
			stateSpinner.setOnItemSelectedListener(this);

			Date date = new Date();
			SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
			todaysDate = curFormater.format(date.getTime());
			laterDate = curFormater.format(date.getTime() + ONE_DAY_MILLIS);
			dates.add(todaysDate);
			dates.add(laterDate);
			selectDateAdapter = new ArrayAdapter<String>(context,
					R.layout.multiline_spinner_dropdown_item, dates);

		}

		selectDateAdapter
				.setDropDownViewResource(R.layout.custom_spinner);
		int spinnerPosition6 = selectDateAdapter.getPosition(todaysDate);
		selectDate.setAdapter(selectDateAdapter);
		selectDate.setSelection(spinnerPosition6);
		selectDate.setOnItemSelectedListener(this);
		}

	/**
	 * Opens a multi-choice dialog of the district's landing centres when the PFZ list exists and
	 * either list's text contains selectedDate; otherwise it alerts with networkErrorMessage.
	 * Checked names and their coast ids are kept in the index-aligned lists. OK turns each id into
	 * PFZ and tuna rows and opens MapScreen when any row was built. The lists are fields, so
	 * earlier selections remain when the dialog opens again with all boxes unchecked.
	 */
	public void gpsScreen(View view) {

		final String language = MainMenuScreen.getLanguageDisplayName();
		final ArrayList<PfzDataBean> districtListDataObj = districtListDataMap.get(districtId);
		final ArrayList<PfzDataBean> tunaListDataObject = tunaListDataMap.get(districtId);

		// The PFZ list must exist even when only the tuna list has entries for the date.
		if (districtListDataObj != null
				&& ((districtListDataObj.toString().contains(selectedDate)) || (tunaListDataObject
						.toString().contains(selectedDate)))) {
			if ((language.matches("^English*")) || (language.matches("^english*"))) {
				landingCenterList = coastNamesEnglish;
			} else {
				landingCenterList = coastNamesRegional;
			}
			ArrayList<String> centerNames = landingCenterList;
			if (centerNames != null) {

				// The array fixes the order that the dialog's indexes refer to.
				landingCenterItems = centerNames.toArray(new CharSequence[centerNames.size()]);
				AlertDialog.Builder mapBuild = new AlertDialog.Builder(context);
				mapBuild.setCancelable(false);
				mapBuild.setTitle(R.string.select_landing)
						.setMultiChoiceItems(landingCenterItems, null,
						new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int indexSelected, boolean isChecked) {
								
								if (isChecked) {
									// Checked: adds the name and its coast id at the same
									// position, looking the id up in the English or regional table
									// that matches the display language.
									selectedIndices.add(landingCenterItems[indexSelected].toString());

									if ((language.matches("^English*"))
											|| (language.matches("^english*"))) {
										selectedCoastIds
												.add(coastIdsEnglish
														.get(landingCenterItems[indexSelected]
																.toString()));
									} else {
										selectedCoastIds
												.add(coastIdsRegional
														.get(landingCenterItems[indexSelected]
																.toString()));
									}
								} else if (selectedIndices
										.contains(landingCenterItems[indexSelected].toString())) {
									// the centre's name and coast id were added together
									selectedCoastIds.remove(selectedIndices
											.indexOf(landingCenterItems[indexSelected].toString()));
									selectedIndices.remove(landingCenterItems[indexSelected].toString());
									// Clearing selectedRows lets OK rebuild the rows from the ids
									// that remain.
									selectedRows.clear();
								}
							}
						}).setPositiveButton(R.string.OK,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// Each coast id may produce both a PFZ and a tuna row. A null
									// tuna list throws, and the catch skips the map screen.
									for (int j = 0; j < selectedCoastIds.size(); j++) {
										System.out.println("Coast Id :"
												+ selectedCoastIds.get(j));
										addPfzRow(selectedCoastIds.get(j),
												districtListDataObj);

										addTunaRow(selectedCoastIds.get(j),
												tunaListDataObject);
									}
									System.out.println("final list "
											+ selectedRows + "  "
											+ selectedRows.size());

									// No rows means none of the checked centres has an entry, so a
									// toast asks the user to select again.
									if (selectedRows.size() > 0) {
										Intent mapShow = new Intent(PFZDataDisplayScreen.this, MapScreen.class);
										startActivity(mapShow);
										finish();
									} else {
										Toast.makeText(
												context,
												context.getText(R.string.select_map),
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									System.out
											.println("application crashed...................");
									e.printStackTrace();
								}

							}
						})
						.setNegativeButton(R.string.Cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();

									}
								});
				mapBuild.show();
				return;
			}
		}
		showAlert(context, networkErrorMessage);
	}

	/**
	 * Colours the last one, two and three characters of the bearing, distance and depth titles
	 * red, and applies the labels to both tables. A title shorter than its suffix makes setSpan
	 * throw.
	 */
	void styleLabels() {
		String localeLanguage2 = context.getResources()
				.getConfiguration().locale.getDisplayName();
		String language1[] = localeLanguage2.split("[ ]+");
		localeLanguage2 = language1[0];
		System.out.println("language is..... " + localeLanguage2);

		bearingLabel = new SpannableString(this.getString(R.string.bearing));
		System.out.println(bearingLabel.length());
		distanceLabel = new SpannableString(
				this.getString(R.string.distance_pfz));
		System.out.println(distanceLabel.length());
		depthLabel = new SpannableString(this.getString(R.string.depth));
		System.out.println(depthLabel.length());

		bearingLabel.setSpan(new ForegroundColorSpan(Color.RED),
				bearingLabel.length() - 1, bearingLabel.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		distanceLabel.setSpan(new ForegroundColorSpan(Color.RED),
				distanceLabel.length() - 2, distanceLabel.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		depthLabel.setSpan(new ForegroundColorSpan(Color.RED),
				depthLabel.length() - 3, depthLabel.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		distanceTitleView.setText(distanceLabel);
		bearingTitleView.setText(bearingLabel);
		depthTitleView.setText(depthLabel);
		distanceTitleTunaView.setText(distanceLabel);
		bearingTitleTunaView.setText(bearingLabel);
		depthTitleTunaView.setText(depthLabel);

	}

	/**
	 * Shows a titled alert with one OK button, built on the activity's context field and the
	 * custom dialog style. Failures while building or showing are only printed.
	 */
	public void showAlert(Context context1, String message) {
		try {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.context, R.style.MyAlertDialogStyle);
			builder.setTitle(context.getString(R.string.FFMA_pfz));
			builder.setMessage(message);
			builder.setPositiveButton(context.getString(R.string.OK),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								dialog.cancel();

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			builder.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the coast spinner from the in-memory PFZ and tuna maps for districtId,
	 * deduplicating names with the same substring test as loadCachedPfzData, and selects the saved
	 * coast. When noDataForDistrict is set, or anything throws, the spinner is emptied and
	 * disabled and an alert shows the district network message.
	 */
	public void updateLandingCenters() {

		try {
			coastNamesEnglish = new ArrayList<>();
			coastNamesRegional = new ArrayList<>();
			coastName = MainMenuScreen.getCoastName();
			ArrayList<PfzDataBean> districtListDataObj = null;
			ArrayAdapter<String> coastAdapter;
			int spinnerPosition;

			System.out.println(noDataForDistrict);

			if (!noDataForDistrict) {
				String language = MainMenuScreen.getLanguageDisplayName();
				if (districtListDataMap != null && districtListDataMap.size() >= 1) {
					districtListDataObj = districtListDataMap.get(districtId);
					System.out.println(districtListDataObj);
					// A null list for districtId throws here and lands in the catch, which
					// disables the coast spinner.
					for (PfzDataBean pfz : districtListDataObj) {
						if (!(seenCoastIds.contains(pfz.getCoastId()))) {
							profileValues.add(pfz.getCoastId());
						}
						if (!(coastNamesEnglish.toString().contains(pfz.getCoastNameEnglish()))) {
							coastNamesEnglish.add(pfz.getCoastNameEnglish());
						}
						if (!(coastNamesRegional.toString().contains(pfz.getCoastNameRegional()))) {
							coastNamesRegional.add(pfz.getCoastNameRegional());
						}
						coastIdsEnglish.put(pfz.getCoastNameEnglish(),
								pfz.getCoastId());

						coastIdsRegional.put(pfz.getCoastNameRegional(),
								pfz.getCoastId());

					}
				}
				// Tuna names are merged after PFZ names, so a centre with only tuna entries still
				// appears.
				if (tunaListDataMap != null && tunaListDataMap.size() >= 1) {
					for (PfzDataBean tuna : tunaListDataMap.get(districtId)) {
						if (!(seenCoastIds.contains(tuna.getCoastId()))) {
							profileValues.add(tuna.getCoastId());
						}
						if (!(coastNamesEnglish.toString().contains(tuna.getCoastNameEnglish()))) {
							coastNamesEnglish.add(tuna.getCoastNameEnglish());
						}
						if (!(coastNamesRegional.toString().contains(tuna.getCoastNameRegional()))) {
							coastNamesRegional.add(tuna.getCoastNameRegional());
						}

						coastIdsEnglish.put(tuna.getCoastNameEnglish(),
								tuna.getCoastId());
						coastIdsRegional.put(tuna.getCoastNameRegional(),
								tuna.getCoastId());

					}
				}


				if ((language.matches("^English*")) || (language.matches("^english*"))) {
					coastAdapter = new ArrayAdapter<String>(context,
							R.layout.multiline_spinner_dropdown_item, coastNamesEnglish);
					coastAdapter
							.setDropDownViewResource(R.layout.custom_spinner);
					// getPosition returns -1 when the saved coast is not among this district's
					// names.
					spinnerPosition = coastAdapter.getPosition(coastName);
					coastSpinner.setEnabled(true);
				} else {
					coastAdapter = new ArrayAdapter<String>(context,
							R.layout.multiline_spinner_dropdown_item, coastNamesRegional);
					coastAdapter
							.setDropDownViewResource(R.layout.custom_spinner);
					spinnerPosition = coastAdapter.getPosition(coastName);
					coastSpinner.setEnabled(true);
				}

				coastSpinner.setAdapter(coastAdapter);
				coastSpinner.setSelection(spinnerPosition);
				// Re-registering this listener lets the new selection reach showPfzData through
				// onItemSelected.
				coastSpinner.setOnItemSelectedListener(this);

			}

			else {
				coastNamesEnglish = null;
				coastNamesRegional = null;
				pfzTable.setVisibility(View.GONE);
				tunaTable.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
				actionButton.setVisibility(View.GONE);
				coastSpinner.setAdapter(null);
				coastSpinner.setEnabled(false);

				networkErrorMessage = context
						.getString(R.string.network_data_district);
				// Only this branch disables the GPS button; onItemSelected re-enables it on the
				// next selection if a state and a district are set.
				gpsButton.setEnabled(false);
				showAlert(context, networkErrorMessage);
			}
		} catch (Exception e) {
			e.printStackTrace();
			coastSpinner.setAdapter(null);
			coastSpinner.setEnabled(false);
			networkErrorMessage = context
					.getString(R.string.network_data_district);
			showAlert(context, networkErrorMessage);
		}
	}

	/**
	 * Fills the district spinner from districtnames and selects the saved district. When the
	 * selected state is the profile state, it stores the names, the name-to-id map and today's
	 * date, which onItemSelected checks before fetching the list again.
	 */
	public void updateDistricts() {
		ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(
				context, R.layout.multiline_spinner_dropdown_item, districtnames);
		districtAdapter
				.setDropDownViewResource(R.layout.custom_spinner);
		int spinnerPosition1 = districtAdapter.getPosition(savedDistrictName);
		districtSpinner.setAdapter(districtAdapter);
		districtSpinner.setSelection(spinnerPosition1);
		districtSpinner.setOnItemSelectedListener(this);

		// Only the profile state's districts are cached.
		if (stateId == MainMenuScreen.stateId) {
			Date date = new Date();
			SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
			todaysDate = curFormater.format(date.getTime());
			savePreferenceList(districtnames, "district");
			savePreferenceMap(districtIds, "district_id");
			savePreferenceString(todaysDate, "date");
		}
	}

	/**
	 * Writes the three district maps through DataWriter. When both the PFZ and tuna maps are
	 * empty, nothing is written. Depending on responseBody and AppConfig.flag it then either only
	 * logs, or logs a low-connectivity event and shows the network dialog. A response that parsed
	 * or was empty stores the district's key, so the empty case follows a failed request or parse
	 * with no cache loaded.
	 */
	public void saveCachedData() {
		try {
			context.getString(R.string.FFMA_pfz);
			networkErrorMessage = context
					.getString(R.string.network_data_district);
			String flag = AppConfig.flag; 
			try {
				if ((districtListDataMap == null || districtListDataMap.size() < 1)
						&& (tunaListDataMap == null
						|| tunaListDataMap.size() < 1)) {
					if (responseBody != null && flag != "true") {
						Log.d("No pfz data", "" + responseBody);
					} else {
						logLowConnectivity();
						ScreenDialogs.showNetworkError(context);
					}
					return;
				}
				DataWriter.savePfzData(districtListDataMap);
				DataWriter.savePfzTunaData(tunaListDataMap);
				DataWriter.savePfzNoDataCoast(districtListDataMapNoPfz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as backScreen. super is not called; finish() ends the screen after MainMenuScreen
	 * is started.
	 */
	@Override
	public void onBackPressed() {
		try {
			String dangerDir = SavedPaths.dangerZoneDir;
			File danger = (dangerDir != null && dangerDir.length() > 0)
					? new File(dangerDir, "dangerZoneData.txt")
					: new File("dangerZoneData.txt");
			if (danger.exists()) {
				Toast.makeText(this, R.string.data_pending, Toast.LENGTH_SHORT)
						.show();

			}
			SplashScreen.skipMainMenu = true;
			logPfzUsage();
			pfzUsageLogged = true;
			
			Intent in = new Intent(this, MainMenuScreen.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(in);
			finish();
		} catch (Exception e) {
			System.out
					.println("application crashed...................");
			e.printStackTrace();
		}
	}

	/**
	 * Called when the loading dialog is cancelled; assumes a dialog has been shown.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		loadingdialog.dismiss();

	}

	/**
	 * initViews must run before initData, which fills the lists initViews creates. An exception in
	 * either is printed and leaves the screen partly set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pfz_data);

		// show the custom action bar view
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		AppCompatTextView title = (AppCompatTextView) findViewById(R.id.tvTitle);
		title.setText(R.string.pfz_title);
		try {
			initViews();
			initData();
		} catch (Exception e) {
			System.out
					.println("application crashed.................");
			e.printStackTrace();
		}

	}

	/**
	 * The audio help item is made visible only for the listed profile state ids.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sos_help, menu);
		if(MainMenuScreen.stateId == 1
                || MainMenuScreen.stateId == 2
                || MainMenuScreen.stateId == 3
                || MainMenuScreen.stateId == 1467){
            menu.findItem(R.id.action_help_audio).setVisible(true);
        }
		return true;
	}

	/**
	 * Logs usage on destruction unless a back path has already logged it.
	 */
	@Override
	public void onDestroy() {
		try {
			if (!pfzUsageLogged) {
				logPfzUsage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Dispatches on the spinner id, first hiding both tables, titles and notes. State: chooses
	 * stateId from the state and display language, then loads districts from preferences or the
	 * server. District: resolves its id, then shows cached entries or fetches them. Coast or date:
	 * shows the PFZ and tuna entries for the current coast and selectedDate, or the no-data text.
	 * Finally the GPS button is enabled when neither the state nor the district is a placeholder.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View selectedView, int position,
			long rowId) {

		try {
			savedDistrictName = MainMenuScreen.getDistrictName();
			coastName = MainMenuScreen.getCoastName();
			String language1 = MainMenuScreen.getLanguageDisplayName();

			pfzTable.setVisibility(View.GONE);
			tunaTable.setVisibility(View.GONE);
			pfzTitleView.setVisibility(View.GONE);
			tunaTitleView.setVisibility(View.GONE);
			pfzNoteView.setVisibility(View.GONE);
			pfzInfoView.setVisibility(View.GONE);
			pfzTimeView.setVisibility(View.GONE);
			Spinner spinner = (Spinner) parent;
			ArrayAdapter<String> coastAdapter;
			if (spinner.getId() == R.id.spinner_state) {
				
				// Back to the first date option, today, whenever the state changes.
				selectDate.setSelection(0);
				parent.getItemAtPosition(position);
				stateName = state = parent.getItemAtPosition(position).toString();
				String selectSector = context.getString(R.string.select_sector);
				// The TN_PC item is stored as the TN_ID text, so the comparisons below see that
				// value.
				if (stateName.equalsIgnoreCase(context
						.getString(R.string.TN_PC))) {
					stateName = context.getString(R.string.TN_ID);
				}

				// A real state: stateId is picked from the state text within the display
				// language's own set of state names.
				if (!(stateName.equals(selectSector))) {
					String language2;
					if ((language1.matches("^English*"))
							|| (language1.matches("^english*"))) {
						if (stateName.equalsIgnoreCase(context
								.getString(R.string.AP))) {
							language2 = MainMenuScreen.teluguSelection;
							// A null or short teluguSelection keeps the state's own id. Ten or
							// more characters switch to stateId 612 and the combined district
							// array, a pattern repeated in the Telugu and Bengali branches.
							if (language2 == null || language2.length() < 10) {
								stateId = 1;
								getResources()
										.getStringArray(R.array.district_array_AP);

							} else {
								stateId = 612;
								getResources()
										.getStringArray(R.array.district_array_Odiya_Telugu);
							}

						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.TN))) {
							stateId = 2;
							getResources().getStringArray(
									R.array.district_array_TN);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KL))) {
							stateId = 3;
							getResources().getStringArray(
									R.array.district_array_KL);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.BN))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 394;
								getResources().getStringArray(
										R.array.district_array_BN);
							} else {
								stateId = 612;
								getResources().getStringArray(
										R.array.district_array_Odiya_Bengali);
							}

						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.OD))) {
							stateId = 612;
							getResources().getStringArray(
									R.array.district_array_OD);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.MR))) {
							stateId = 1183;
							getResources().getStringArray(
									R.array.district_array_MR);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KN))) {
							stateId = 1467;
							getResources().getStringArray(
									R.array.district_array_KN);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.GR))) {
							stateId = 1636;
							getResources().getStringArray(
									R.array.district_array_GU);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.GO))) {
							stateId = 2922;
							getResources().getStringArray(
									R.array.district_array_Goa);
						}
					}

					else if ((language1.matches("^Telugu*"))
							|| (language1.matches("^telugu*"))) {
						if (stateName.equalsIgnoreCase(context
								.getString(R.string.AP))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 1;
								getResources()
										.getStringArray(R.array.district_array_AP);

							} else {
								stateId = 612;
								getResources()
										.getStringArray(R.array.district_array_Odiya_Telugu);
							}

						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.AP_TN))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 2;
								getResources()
										.getStringArray(
												R.array.district_array_TN_Telugu);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Telugu);
							}
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.AP_KL))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 3;
								getResources()
										.getStringArray(
												R.array.district_array_KL_Telugu);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Telugu);
							}
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.AP_BN))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 394;
								getResources()
										.getStringArray(
												R.array.district_array_BN_Telugu);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Telugu);
							}
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.AP_OD))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_OD_Telugu);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Telugu);
							}
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.AP_MR))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 1183;
								getResources()
										.getStringArray(
												R.array.district_array_MR_Telugu);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Telugu);
							}
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.AP_KN))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 1467;
								getResources()
										.getStringArray(
												R.array.district_array_KN_Telugu);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Telugu);
							}
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.AP_GR))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 1636;
								getResources()
										.getStringArray(
												R.array.district_array_GU_Telugu);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Telugu);
							}
						}
					} else if ((language1.matches("^Tamil*"))
							|| (language1.matches("^tamil*"))) {
						if (stateName.equalsIgnoreCase(context
								.getString(R.string.TN))) {
							stateId = 2;
							getResources()
									.getStringArray(R.array.district_array_TN);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.TN_AP))) {
							stateId = 1;
							getResources()
									.getStringArray(
											R.array.district_array_AP_Tamil);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.TN_KL))) {
							stateId = 3;
							getResources()
									.getStringArray(
											R.array.district_array_KL_Tamil);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.TN_BN))) {
							stateId = 394;
							getResources()
									.getStringArray(
											R.array.district_array_BN_Tamil);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.TN_OD))) {
							stateId = 612;
							getResources()
									.getStringArray(
											R.array.district_array_OD_Tamil);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.TN_MR))) {
							stateId = 1183;
							getResources()
									.getStringArray(
											R.array.district_array_MR_Tamil);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.TN_KN))) {
							stateId = 1467;
							getResources()
									.getStringArray(
											R.array.district_array_KN_Tamil);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.TN_GR))) {
							stateId = 1636;
							getResources()
									.getStringArray(
											R.array.district_array_GU_Tamil);
						}
					} else if ((language1.matches("^Malayalam*"))
							|| (language1.matches("^malayalam*"))) {
						if (stateName.equalsIgnoreCase(context
								.getString(R.string.KL))) {
							stateId = 3;
							getResources()
									.getStringArray(R.array.district_array_KL);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KL_AP))) {
							stateId = 1;
							getResources()
									.getStringArray(
											R.array.district_array_AP_Malayalam);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KL_TN))) {
							stateId = 2;
							getResources()
									.getStringArray(
											R.array.district_array_TN_Malayalam);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KL_BN))) {
							stateId = 394;
							getResources()
									.getStringArray(
											R.array.district_array_BN_Malayalam);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KL_OD))) {
							stateId = 612;
							getResources()
									.getStringArray(
											R.array.district_array_OD_Malayalam);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KL_MR))) {
							stateId = 1183;
							getResources()
									.getStringArray(
											R.array.district_array_MR_Malayalam);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KL_KN))) {
							stateId = 1467;
							getResources()
									.getStringArray(
											R.array.district_array_KN_Malayalam);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KL_GR))) {
							stateId = 1636;
							getResources()
									.getStringArray(
											R.array.district_array_GU_Malayalam);
						}
					} else if ((language1.matches("^Bengali*"))
							|| (language1.matches("^bengali*"))
							|| (language1.matches("Bangla"))) {
						if (stateName.equalsIgnoreCase(context
								.getString(R.string.BN))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 394;
								getResources()
										.getStringArray(R.array.district_array_BN);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Bengali);
							}

						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.BN_TN))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 2;
								getResources()
										.getStringArray(
												R.array.district_array_TN_Bengali);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Bengali);
							}
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.BN_AP))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 1;
								getResources()
										.getStringArray(
												R.array.district_array_AP_Bengali);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Bengali);
							}
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.BN_KL))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 3;
								getResources()
										.getStringArray(
												R.array.district_array_KL_Bengali);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Bengali);
							}
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.BN_OD))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_OD_Bengali);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Bengali);
							}
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.BN_MR))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 1183;
								getResources()
										.getStringArray(
												R.array.district_array_MR_Bengali);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Bengali);
							}
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.BN_KN))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 1467;
								getResources()
										.getStringArray(
												R.array.district_array_KN_Bengali);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Bengali);
							}
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.BN_GR))) {
							language2 = MainMenuScreen.teluguSelection;
							if (language2 == null || language2.length() < 10) {
								stateId = 1636;
								getResources()
										.getStringArray(
												R.array.district_array_GU_Bengali);
							} else {
								stateId = 612;
								getResources()
										.getStringArray(
												R.array.district_array_Odiya_Bengali);
							}
						}
					} else if ((language1.matches("^Oriya*"))
							|| (language1.matches("^oriya*")) || (language1.matches("Odia"))) {
						if (stateName.equalsIgnoreCase(context
								.getString(R.string.OD))) {
							stateId = 612;
							getResources()
									.getStringArray(R.array.district_array_OD);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.OD_TN))) {
							stateId = 2;
							getResources()
									.getStringArray(
											R.array.district_array_TN_Odiya);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.OD_AP))) {
							stateId = 1;
							getResources()
									.getStringArray(
											R.array.district_array_AP_Odiya);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.OD_KL))) {
							stateId = 3;
							getResources()
									.getStringArray(
											R.array.district_array_KL_Odiya);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.OD_BN))) {
							stateId = 394;
							getResources()
									.getStringArray(
											R.array.district_array_BN_Odiya);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.OD_MR))) {
							stateId = 1183;
							getResources()
									.getStringArray(
											R.array.district_array_MR_Odiya);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.OD_KN))) {
							stateId = 1467;
							getResources()
									.getStringArray(
											R.array.district_array_KN_Odiya);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.OD_GR))) {
							stateId = 1636;
							getResources()
									.getStringArray(
											R.array.district_array_GU_Odiya);
						}
					} else if ((language1.matches("^Marathi*"))
							|| (language1.matches("^marathi*"))) {
						if (stateName.equalsIgnoreCase(context
								.getString(R.string.MR))) {
							stateId = 1183;
							getResources()
									.getStringArray(R.array.district_array_MR);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.MR_TN))) {
							stateId = 2;
							getResources()
									.getStringArray(
											R.array.district_array_TN_Marathi);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.MR_AP))) {
							stateId = 1;
							getResources()
									.getStringArray(
											R.array.district_array_AP_Marathi);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.MR_KL))) {
							stateId = 3;
							getResources()
									.getStringArray(
											R.array.district_array_KL_Marathi);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.MR_BN))) {
							stateId = 394;
							getResources()
									.getStringArray(
											R.array.district_array_BN_Marathi);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.MR_OD))) {
							stateId = 612;
							getResources()
									.getStringArray(
											R.array.district_array_OD_Marathi);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.MR_GR))) {
							stateId = 1636;
							getResources()
									.getStringArray(
											R.array.district_array_GU_Marathi);
						}
					} else if ((language1.matches("^Kannada*"))
							|| (language1.matches("^kannada*"))) {
						if (stateName.equalsIgnoreCase(context
								.getString(R.string.KN))) {
							stateId = 1467;
							getResources()
									.getStringArray(R.array.district_array_KN);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KN_TN))) {
							stateId = 2;
							getResources()
									.getStringArray(
											R.array.district_array_TN_Kannada);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KN_AP))) {
							stateId = 1;
							getResources()
									.getStringArray(
											R.array.district_array_AP_Kannada);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KN_KL))) {
							stateId = 3;
							getResources()
									.getStringArray(
											R.array.district_array_KL_Kannada);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KN_BN))) {
							stateId = 394;
							getResources()
									.getStringArray(
											R.array.district_array_BN_Kannada);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KN_OD))) {
							stateId = 612;
							getResources()
									.getStringArray(
											R.array.district_array_OD_Kannada);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KN_MR))) {
							stateId = 1183;
							getResources()
									.getStringArray(
											R.array.district_array_MR_Kannada);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.KN_GR))) {
							stateId = 1636;
							getResources()
									.getStringArray(
											R.array.district_array_GU_Kannada);
						}
					} else if ((language1.matches("^Gujarati*"))
							|| (language1.matches("^gujarati*"))) {
						if (stateName.equalsIgnoreCase(context
								.getString(R.string.GR))) {
							stateId = 1636;
							getResources()
									.getStringArray(R.array.district_array_GU);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.GR_TN))) {
							stateId = 2;
							getResources()
									.getStringArray(
											R.array.district_array_TN_Gujarati);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.GR_AP))) {
							stateId = 1;
							getResources()
									.getStringArray(
											R.array.district_array_AP_Gujarati);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.GR_KL))) {
							stateId = 3;
							getResources()
									.getStringArray(
											R.array.district_array_KL_Gujarati);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.GR_BN))) {
							stateId = 394;
							getResources()
									.getStringArray(
											R.array.district_array_BN_Gujarati);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.GR_OD))) {
							stateId = 612;
							getResources()
									.getStringArray(
											R.array.district_array_OD_Gujarati);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.GR_MR))) {
							stateId = 1183;
							getResources()
									.getStringArray(
											R.array.district_array_MR_Gujarati);
						} else if (stateName.equalsIgnoreCase(context
								.getString(R.string.GR_KN))) {
							stateId = 1467;
							getResources()
									.getStringArray(
											R.array.district_array_KN_Gujarati);
						}
					}
					districtSpinner.setEnabled(true);
				} else {
					// Placeholder chosen: empties the coast spinner and disables both the coast
					// and district spinners.
					coastNamesEnglish = new ArrayList<String>();
					coastNamesRegional = new ArrayList<String>();
					pfzTable.setVisibility(View.GONE);
					tunaTable.setVisibility(View.GONE);
					noDataView.setVisibility(View.GONE);
					actionButton.setVisibility(View.VISIBLE);
					pfzNoteView.setVisibility(View.GONE);
					pfzInfoView.setVisibility(View.GONE);
					pfzTimeView.setVisibility(View.GONE);
					int spinnerPosition5;
					if ((language1.matches("^English*"))
							|| (language1.matches("^english*"))) {
						coastAdapter = new ArrayAdapter<String>(context,
								R.layout.multiline_spinner_dropdown_item, coastNamesEnglish);
						coastAdapter
								.setDropDownViewResource(R.layout.custom_spinner);
						System.out.println("coast " + coastName);
						spinnerPosition5 = coastAdapter.getPosition(coastName);
					} else {
						coastAdapter = new ArrayAdapter<String>(context,
								R.layout.multiline_spinner_dropdown_item, coastNamesRegional);
						coastAdapter
								.setDropDownViewResource(R.layout.custom_spinner);
						spinnerPosition5 = coastAdapter.getPosition(coastName);
					}
					coastSpinner.setAdapter(coastAdapter);
					coastSpinner.setSelection(spinnerPosition5);
					coastSpinner.setOnItemSelectedListener(this);
					coastSpinner.setEnabled(false);
					districtSpinner.setEnabled(false);
				}

				Date date1 = new Date();
				SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
				todaysDate = curFormater.format(date1.getTime());
				ArrayList<String> district_list = loadPreferenceList("district");


				String cached_date = getPreferenceString("date");
						

				// Cached districts are reused only when they were saved today, are present, and
				// belong to the profile state. Otherwise they are fetched, and only when the
				// network is available.
				if (cached_date == null || !cached_date.equals(todaysDate)
						|| district_list == null
						|| stateId != MainMenuScreen.stateId) {
					if(ScreenDialogs.isNetworkAvailable(context))
					fetchDistricts();
				} else {
					ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(
							context,
							R.layout.multiline_spinner_dropdown_item, district_list);
					districtAdapter
							.setDropDownViewResource(R.layout.custom_spinner);
					int spinnerPosition1 = districtAdapter
							.getPosition(savedDistrictName);
					districtSpinner.setAdapter(districtAdapter);
					districtSpinner.setSelection(spinnerPosition1);
					districtSpinner.setOnItemSelectedListener(this);
				}
			}

			else { 
				if (spinner.getId() == R.id.spinner_district) { 
					selectDate.setSelection(0);
					parent.getItemAtPosition(position);
					district = parent.getItemAtPosition(position).toString();
					String selectSector = context
							.getString(R.string.select1);
					Date date1 = new Date();
					SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
					todaysDate = curFormater.format(date1.getTime());
					String cached_date = getPreferenceString("date");
					// The placeholder item select1 hides everything and empties the coast spinner.
					if (!district.equals(selectSector)) {
						coastSpinner.setEnabled(true);
						HashMap<String, String> district_map = loadPreferenceMap("district_id");
						// The same freshness rule as in the state branch decides whether the id
						// comes from the saved district_id map or from the map the last fetch
						// filled.
						if (cached_date != null
								&& cached_date.equals(todaysDate)
								&& district_map != null
								&& stateId == MainMenuScreen.stateId) {
							districtId = district_map.get(district);
						} else {
							districtId = districtIds.get(district);
						}

						System.out.println("District Id " + districtId);
						// Also loads both cache maps into their fields, which the PFZ lookup
						// relies on.
						checkCachedPfzData(districtId);
						System.out.println("district available"
								+ districtAvailable);

						// No current cached entries: fetch if online; updateLandingCenters then
						// fills the coast spinner from the callback.
						if (!districtAvailable) {
							if(ScreenDialogs.isNetworkAvailable(context))
							fetchPfzDataAsync();
							coastSpinner.setOnItemSelectedListener(this);

						} else {
							// The cache holds entries for today or tomorrow, so the coast lists
							// are built from it without a request.
							loadCachedPfzData(districtId);
							if (noDataForDistrict) {
								coastNamesEnglish = null;
								coastNamesRegional = null;
								pfzTable.setVisibility(View.GONE);
								tunaTable.setVisibility(View.GONE);
								pfzNoteView.setVisibility(View.GONE);
								pfzInfoView.setVisibility(View.GONE);
								pfzTimeView.setVisibility(View.GONE);
								noDataView.setVisibility(View.VISIBLE);
								actionButton.setVisibility(View.GONE);
								coastSpinner.setAdapter(null);
							
								coastSpinner.setEnabled(false);

								networkErrorMessage = context
										.getString(R.string.network_data_district);
								ScreenDialogs.showMessageDialog(context,
										networkErrorMessage);
							} else {
								int spinnerPosition7 = 0;
								if ((language1.matches("^English*"))
										|| (language1.matches("^english*"))) {
									coastAdapter = new ArrayAdapter<String>(
											context,
											R.layout.multiline_spinner_dropdown_item,
											coastNamesEnglish);
									coastAdapter
											.setDropDownViewResource(R.layout.custom_spinner);
									spinnerPosition7 = coastAdapter
											.getPosition(coastName);
								} else {
									coastAdapter = new ArrayAdapter<String>(
											context,
											R.layout.multiline_spinner_dropdown_item,
											coastNamesRegional);
									coastAdapter
											.setDropDownViewResource(R.layout.custom_spinner);
									spinnerPosition7 = coastAdapter
											.getPosition(coastName);
								}
								coastSpinner.setAdapter(coastAdapter);
								coastSpinner.setSelection(spinnerPosition7);
								coastSpinner.setOnItemSelectedListener(this);
							}
						}
					} else {
						pfzTable.setVisibility(View.GONE);
						tunaTable.setVisibility(View.GONE);
						noDataView.setVisibility(View.GONE);
						actionButton.setVisibility(View.VISIBLE);
						pfzNoteView.setVisibility(View.GONE);
						pfzInfoView.setVisibility(View.GONE);
						pfzTimeView.setVisibility(View.GONE);
						profileKeys = new ArrayList<String>();
						profileValues = new ArrayList<String>();
						coastAdapter = new ArrayAdapter<String>(this,
								R.layout.multiline_spinner_dropdown_item, profileKeys);
						coastAdapter
								.setDropDownViewResource(R.layout.custom_spinner);
						coastSpinner.setEnabled(false);
						coastSpinner.setAdapter(coastAdapter);
						int spinnerPosition3;
						if (!coastName.equals("")) {
							spinnerPosition3 = coastAdapter
									.getPosition(coast);
						} else {
							spinnerPosition3 = position;
						}
						coastSpinner.setSelection(spinnerPosition3);
						coastSpinner.setOnItemSelectedListener(this);
					}
				}

				else if (spinner.getId() == R.id.spinnerLandingCenterPfz) {
					// Coast branch; resets the date to today before showing entries.
					selectDate.setSelection(0);
					coast = parent.getItemAtPosition(position).toString();
					styleLabels();
				
					System.out.println("Data to be sent" + districtId
							+ coast);
					// showPfzData and showTunaData each set their own flag, and both must run
					// before the combined check below.
					showPfzData(districtId, coast,
							selectedDate);
					showTunaData(districtId, coast,
							selectedDate);
					if (!pfzFound && !tunaFound) {
						pfzTitleView.setVisibility(View.GONE);
						tunaTitleView.setVisibility(View.GONE);
						pfzNoteView.setVisibility(View.GONE);
						pfzInfoView.setVisibility(View.GONE);
						pfzTimeView.setVisibility(View.GONE);
					
						showNoData(coast);

					}
					
				}

				else if (spinner.getId() == R.id.spinner_date) {
					// Date branch.
					selectedDate = parent.getItemAtPosition(position).toString();
					String selectDateText = context
							.getString(R.string.select_date);
					// Nothing is shown until a coast has been picked.
					if (selectedDate.equals(selectDateText)
							|| (coast).equals("")) {
						pfzTable.setVisibility(View.GONE);
						tunaTable.setVisibility(View.GONE);
						noDataView.setVisibility(View.GONE);
						actionButton.setVisibility(View.VISIBLE);
						pfzTitleView.setVisibility(View.GONE);
						tunaTitleView.setVisibility(View.GONE);
						pfzNoteView.setVisibility(View.GONE);
						pfzInfoView.setVisibility(View.GONE);
						pfzTimeView.setVisibility(View.GONE);
					
					} else {
						styleLabels();
						System.out.println("Data to be sent " + districtId
								+ coast);
						showPfzData(districtId, coast,
								selectedDate);
						showTunaData(districtId, coast,
								selectedDate);
						if (!pfzFound && !tunaFound) {
							pfzTitleView.setVisibility(View.GONE);
							tunaTitleView.setVisibility(View.GONE);
							pfzNoteView.setVisibility(View.GONE);
							pfzInfoView.setVisibility(View.GONE);
							pfzTimeView.setVisibility(View.GONE);
						
							showNoData(coast);

						}

					}
				}
				
			}
			// Reads the last state and district texts, so a placeholder in either disables the map
			// button.
			if (!state.equalsIgnoreCase(getString(R.string.select_sector))
					&& !district
							.equalsIgnoreCase(getString(R.string.select_district))) {
				gpsButton.setEnabled(true);
			} else {
				gpsButton.setEnabled(false);
			}
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Home behaves like back, SOS goes to SosManager, and audio help fetches or plays the help and
	 * logs the use.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.img_sos:
				new SosManager(this, this).onSosButtonTap();
				return true;
			case R.id.action_help_audio:
				try{
					checkNetworkAndFetch();
					logAudioHelpUsage();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Adds the whole seconds since onResume (2,500 ms gives 2) and calls
	 * AudioHelper.dismissPlayer.
	 */
	@Override
	public void onPause() {
		try {
			pauseTime = Calendar.getInstance().getTime();

			int timeSpent = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);

			timeSpentSeconds.add(timeSpent);
			super.onPause();
			new AudioHelper();
			AudioHelper.dismissPlayer(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	/**
	 * Marks the start of the stretch that onPause measures.
	 */
	@Override
	public void onResume() {
		try {
			resumeTime = Calendar.getInstance().getTime();
			System.out
					.println("resume time is............. " + resumeTime);
			super.onResume();
		} catch (Exception e) {
			System.out.println("application crashed...................");
			e.printStackTrace();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Captures the main layout, saves it as screenshotpfzScreen.jpg in the screenshot directory,
	 * inserts it into MediaStore and shares the returned URI. Replacing the VM policy with an
	 * empty one removes StrictMode's VM checks, including the one that would reject sharing a file
	 * URI.
	 */
	public void shareButton(View view) {
		try {
			Bitmap bitmap = ScreenshotUtils.captureView(main);
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());

			if (bitmap != null) {
				File file = ScreenshotUtils.saveBitmap(bitmap,
						"screenshotpfzScreen.jpg",
						ScreenshotUtils.getScreenshotDir(this));
				// insertImage may return null, in which case the file's own URI is shared.
				String path1 = MediaStore.Images.Media.insertImage(
						getContentResolver(), file.getPath(), file.getName(),
						null);
				if (path1 == null) {
					path1 = Uri.fromFile(file).toString();
				}

				shareImage(path1);

			} else {
				Log.d("Bimap is null", "error");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the district list for stateId. onPreExecute shows the loading dialog on the main
	 * thread, and doInBackground only enqueues the request. A response fills districtnames,
	 * districtIdList and districtIds and shows the spinner. If no names result, whether from an
	 * empty reply, a null body or a parse error, NoPfzReasonTask runs and reports why.
	 */
	private class DistrictFetchTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			StringBuilder b = new StringBuilder();
			b.append("http://www.advisory-portal.example/portal/");
			b.append("pfz-availability?");
			b.append("state_id=");
			b.append(stateId);

			String makeServiceCall = b.toString();
			mApiService.fetchCall(makeServiceCall).enqueue(new Callback<String>() {

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					// On failure, a list kept from an earlier fetch is reused; without one, the
					// reason lookup runs.
					call.cancel();
					Log.e("ServiceHandler", "Couldn't get any data from the url");
					try {
						if (districtnames != null && districtnames.size() >= 1) {
							loadingdialog.dismiss();
							updateDistricts();
						} else {
							new NoPfzReasonTask().execute();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onResponse(Call<String> call,
						Response<String> response) {
					responseBody = response.body();
					// New lists per response, so names from another state do not mix in.
					districtnames = new ArrayList<>();
					districtIdList = new ArrayList<>();
					final Set<String> uniqueNames = new HashSet<String>();
					String language = null;

					try {
						language = MainMenuScreen.getLanguageDisplayName();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (responseBody != null) {

						try {
							JSONObject jObject = new JSONObject(responseBody);
							responseArray = jObject.getJSONArray("FFMAResponse");
							// Declared outside the loop, so for a display language no branch
							// covers, the previous record's name, or null, is added.
							String districtNameCurrent = null;

							for (int i = 0; i < responseArray.length(); i++) {

								JSONObject jsonObject = responseArray.getJSONObject(i);
								JSONObject childJSONObject = jsonObject.getJSONObject("PFZDetails");

								String districtIdCurrent = childJSONObject.getString("Dist ID");

								// English uses Dist name. Other languages use the regional name
								// when stateName equals their paired state resource, and a
								// language-specific field otherwise.
								if ((language.matches("^English*") || (language.matches("^english*")))) {
									districtNameCurrent = childJSONObject.getString("Dist name");
								} else if ((language.matches("^Telugu*") || (language.matches("^telugu*")))) {
									if ((stateName.equalsIgnoreCase(context.getString(R.string.AP)))) {
										districtNameCurrent = childJSONObject.getString("Dist name regional");
									} else {
										districtNameCurrent = childJSONObject.getString("Dist name Telugu");
									}

								} else if ((language.matches("^Tamil*") || (language.matches("^tamil*")))) {
									if ((stateName.equalsIgnoreCase(context.getString(R.string.TN)))) {
										districtNameCurrent = childJSONObject.getString("Dist name regional");
									} else {
										districtNameCurrent = childJSONObject.getString("Dist name tamil");
									}
								} else if ((language.matches("^Malayalam*") || (language.matches("^malayalam*")))) {
									if ((stateName.equalsIgnoreCase(context.getString(R.string.KL)))) {
										districtNameCurrent = childJSONObject.getString("Dist name regional");
									} else {
										districtNameCurrent = childJSONObject.getString("Dist name malayalam");
									}
								} else if ((language.matches("^Bengali*") || (language.matches("^bengali*")) || (language.matches("Bangla")))) {
									if ((stateName.equalsIgnoreCase(context.getString(R.string.BN)))) {
										districtNameCurrent = childJSONObject.getString("Dist name regional");
									} else {
										districtNameCurrent = childJSONObject.getString("Dist name Bengali");
									}

								} else if ((language.matches("^Oriya*") || (language.matches("^oriya*")) || (language.matches("Odia")))) {
									if ((stateName.equalsIgnoreCase(context.getString(R.string.OD)))) {
										districtNameCurrent = childJSONObject.getString("Dist name regional");
									} else {
										districtNameCurrent = childJSONObject.getString("Dist name odiya");
									}
								} else if ((language.matches("^Marathi*") || (language.matches("^marathi*")))) {
									if ((stateName.equalsIgnoreCase(context.getString(R.string.MR)))) {
										districtNameCurrent = childJSONObject.getString("Dist name regional");
									} else {
										districtNameCurrent = childJSONObject.getString("Dist name marathi");
									}
								} else if ((language.matches("^Kannada*") || (language.matches("^kannada*")))) {
									if ((stateName.equalsIgnoreCase(context.getString(R.string.KN)))) {
										districtNameCurrent = childJSONObject.getString("Dist name regional");
									} else {
										districtNameCurrent = childJSONObject.getString("Dist name Kannada");
									}
								} else if ((language.matches("^Gujarati*") || (language.matches("^gujarati*")))) {
									if ((stateName.equalsIgnoreCase(context.getString(R.string.GR)))) {
										districtNameCurrent = childJSONObject.getString("Dist name regional");
									} else {
										districtNameCurrent = childJSONObject.getString("Dist name gujarati");
									}
								}
								districtnames.add(districtNameCurrent);
								districtIdList.add(districtIdCurrent);

							}

							// Pairs names and ids by index before deduplication reorders the
							// names; for repeated names the later id wins.
							for (int i = 0; i < districtnames.size(); i++) {
								districtIds.put(districtnames.get(i),
										districtIdList.get(i));
							}

							// Removes repeated names through a HashSet, whose iteration order is
							// unspecified, so the spinner order need not follow the response.
							uniqueNames.addAll(districtnames);
							districtnames.clear();
							districtnames.addAll(uniqueNames);
						} catch (JSONException e) {

							e.printStackTrace();
						}
						try {
							// The loading dialog stays up when NoPfzReasonTask runs; that task's
							// callback dismisses it.
							if (districtnames != null && districtnames.size() >= 1) {
								loadingdialog.dismiss();
								updateDistricts();
							} else {
								new NoPfzReasonTask().execute();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							if (districtnames != null && districtnames.size() >= 1) {
								loadingdialog.dismiss();
								updateDistricts();
							} else {
								new NoPfzReasonTask().execute();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

	}

	/**
	 * Calls requestPfzData from the background thread. requestPfzData only enqueues, so
	 * onPostExecute runs before the data arrives and the request's callback handles the result.
	 */
	private class PfzFetchTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {

			try {
				requestPfzData();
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
			showLoadingDialog();
		}

	}

	/**
	 * Fetches the reason no zones are available for stateId and shows it, or the generic district
	 * message, in an alert. It shows no loading dialog of its own; it dismisses the one left by
	 * DistrictFetchTask.
	 */
	private class NoPfzReasonTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Profile state, captured when the task is created, to tell whether the selected state is
		 * the user's own.
		 */
		int stateIdCurrent = MainMenuScreen.getStateId();
		
		@Override
		protected Void doInBackground(Void... params) {

			StringBuilder b = new StringBuilder();
			b.append("http://www.advisory-portal.example/portal/");
			b.append("no-pfz-why-incois?");
			b.append("state_id=");
			b.append(stateId);

			String makeServiceCall = b.toString();
			mApiService.fetchCall(makeServiceCall).enqueue(new Callback<String>() {

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					// responseBody still holds the body of the previous request here, so the check
					// below uses that earlier reply.
					call.cancel();
					Log.e("ServiceHandler", "Couldn't get any data from the url");
					try {
						loadingdialog.dismiss();
						Log.d("Next", "True1");

						if (responseBody == null || responseBody.length() < 30
								|| noDataReason.equalsIgnoreCase("")) {
							networkErrorMessage = context
									.getString(R.string.network_data_district);
							showAlert(context, networkErrorMessage);
						} else {
							showAlert(context, noDataReason);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onResponse(Call<String> call,
						Response<String> response) {
					responseBody = response.body();
					String language = null;
					try {
						language = MainMenuScreen.getLanguageDisplayName();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (responseBody != null) {

						try {
							JSONObject jObject = new JSONObject(responseBody);
							responseArray = jObject.getJSONArray("FFMAResponse");

							for (int i = 0; i < responseArray.length(); i++) {

								JSONObject jsonObject = responseArray
										.getJSONObject(i);
								JSONObject childJSONObject = jsonObject
										.getJSONObject("NoPFZWhy");

								// English uses Reason. Other languages use the regional reason
								// only for the profile state; otherwise the reason is empty and
								// the generic message is shown. The last record wins.
								if ((language.matches("^English*"))
										|| (language.matches("^english*"))) {
									noDataReason = childJSONObject
											.getString("Reason");
								} else {
									if (stateIdCurrent != stateId) {
										noDataReason = "";
									} else {
										noDataReason = childJSONObject
												.getString("NoPFZ reason regional");
									}

								}

							}

						} catch (JSONException e) {

							e.printStackTrace();
						}
						try {
							loadingdialog.dismiss();
							Log.d("Next", "True1");

							// A body under 30 characters or an empty reason counts as no reason.
							if (responseBody == null || responseBody.length() < 30
									|| noDataReason.equalsIgnoreCase("")) {
								networkErrorMessage = context
										.getString(R.string.network_data_district);
								showAlert(context, networkErrorMessage);
							} else {
								showAlert(context, noDataReason);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						try {
							loadingdialog.dismiss();
							Log.d("Next", "True1");

							if (responseBody == null || responseBody.length() < 30
									|| noDataReason.equalsIgnoreCase("")) {
								networkErrorMessage = context
										.getString(R.string.network_data_district);
								showAlert(context, networkErrorMessage);
							} else {
								showAlert(context, noDataReason);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
