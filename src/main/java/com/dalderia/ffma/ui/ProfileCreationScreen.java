/*
 * Lets the user build a profile of phone number, state, district and coast through three chained
 * spinners, then saves it and opens the confirmation screen. On creation it fills a
 * district-name-to-id map from resource arrays and reads an earlier profile from a text file to
 * preselect the spinners. When reached from VerifyNumberScreen, it also downloads danger-zone and
 * traditional-ground points for the phone number and stores them. Choosing a state fills the
 * district spinner. Choosing a district fetches that district's coasts from the server, unless it
 * is the saved district, whose stored coasts are reused. Static fields such as districtId,
 * coastId, stateId and coastName carry the selections between the spinner callbacks, the
 * asynchronous response handlers and confirm.
 */
package com.dalderia.ffma.ui;

import android.app.Activity;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderia.ffma.R;

import app.coastal.FileLines;
import app.coastal.LocaleHelper;
import app.coastal.ScreenDialogs;
import app.data.AdvisoryRepository;
import app.data.DataWriter;
import app.support.Logger;
import app.support.ProgressHud;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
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
 * Serves as the one selection listener for all three spinners and as the cancel listener for the
 * loading HUD.
 */
public class ProfileCreationScreen extends AppCompatActivity 
	implements AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

	protected static final String TAG = ProfileCreationScreen.class
			.getSimpleName();
	private Spinner stateSpinner;
	private Spinner districtSpinner;
	private Spinner coastSpinner;
	private EditText phoneField;
	/**
	 * Text of the currently selected district; confirm compares it with defaultDistrict.
	 */
	private String district;
	/**
	 * Name of the last coast picked in the coast spinner; it is static, so it outlives a single
	 * instance, and it is what confirm saves.
	 */
	private static String coastName = "";
	public static SharedPreferences sharedPreferences;
	
	/**
	 * Maps district name to server id; loadDistrictMap fills it and nothing clears it, so a name
	 * listed under two states keeps the id that was put last.
	 */
	private static HashMap<String, String> districtIdMap = new HashMap<>();
	
	/**
	 * Language from the first line of the profile file; when it differs from the current language,
	 * the saved selections are dropped.
	 */
	private static String savedLanguage = "";
	/**
	 * Saved state, district and coast from the profile file, used to preselect the spinners; an
	 * empty string means no preselection.
	 */
	private String savedState = "";
	private String savedDistrict = "";
	private String savedCoast = "";
	
	/**
	 * Raw body of the latest coast response, plus the coast name and id last parsed from it,
	 * written by the Retrofit callback.
	 */
	private String responseBody = null,
		coastNameEng, coastIdValue;
	private JSONArray coastArray = null;
	private Context context;
	
	/**
	 * Coast names and ids kept as parallel lists: position i of the coast spinner maps to coastIds
	 * at i, so both must be filled together and in the same order.
	 */
	private ArrayList<String> coastNames;
	private ArrayList<String> coastIds;
	/**
	 * Coast lists read from the profile file; they are reused when the saved district is chosen
	 * again, instead of asking the server.
	 */
	private ArrayList<String> savedCoastNames;
	private ArrayList<String> savedCoastIds;
	
	ApiService apiService;
	
	private String state;
	/**
	 * Current selections shared by the spinner callbacks, the coast request and the public
	 * getters; defaultSelect and defaultDistrict hold R.string.select and R.string.select1, which
	 * mark that no state or district is chosen.
	 */
	private static String districtId, coastId, defaultSelect, defaultDistrict;
	private static int stateId;
	
	/**
	 * Set in initViews; the static getLanguageName reaches the app context through it, so it must
	 * be set before any language lookup.
	 */
	public static Activity currentActivity        = null;
	/**
	 * Resume and pause times that bracket each visible period; onPause appends the whole seconds
	 * between them to sessionSeconds.
	 */
	private static Date resumeTime, pauseTime;
	private static ArrayList<Integer> sessionSeconds;
	/**
	 * Loading HUD shown while the coast list is requested; the response callbacks or onCancel
	 * dismiss it.
	 */
	private ProgressHud progressDialog;
	
	/**
	 * Id of the last coast chosen in the coast spinner, or null until a coast has been chosen in
	 * this process.
	 */
	public static String getCoastId() {
		return coastId;
	}
	
	/**
	 * Set from districtIdMap when a district is chosen or a saved profile is loaded; it is null if
	 * the name is missing from the map.
	 */
	public static String getDistrictId() {
		return districtId;
	}
	
	/**
	 * Turns the stored language code into its English display name, so a code of ta gives Tamil;
	 * currentActivity must be set first, or this fails with a NullPointerException.
	 */
	public static String getLanguageName() {
		Locale locale = new Locale(LocaleHelper.getLanguage(currentActivity.getApplicationContext()));
		String language = locale.getDisplayName(Locale.US);
		System.out.println("language screen get >= 24: " + language);
		return language;
	}
	
	/**
	 * Set by the state branch of onItemSelected or restored by loadSavedProfile; it stays 0 until
	 * either one sets it.
	 */
	public static int getStateId() {
		return stateId;
	}
	
	/**
	 * Passes this activity as the HUD's cancel listener, so onCancel runs when the HUD is
	 * cancelled.
	 */
	private void showLoadingDialog() {
		progressDialog = ProgressHud.showProgressHud(this, R.string.loading, true, false, this);
	}
	
	/**
	 * degreeFormat pads whole degrees to two digits and minuteFormat gives minutes with three
	 * decimals; together they produce text like 08° 15.000.
	 */
	private static DecimalFormat minuteFormat = new DecimalFormat("00.000");
	private static DecimalFormat degreeFormat = new DecimalFormat("00");
	
	/**
	 * Last values produced by formatLatitude and formatLongitude.
	 */
	private String latitude, longitude;
	
	/**
	 * Converts decimal degrees to degrees and decimal minutes. For 12.5 the split gives 12, and
	 * the remainder 0.5 times 60 is 30, so the result is 12° 30.000 N. The result is also stored
	 * in the latitude field.
	 */
	public String formatLatitude(double rawLatitude) {
       	String degreeValue = Double.toString(rawLatitude);
       	String[] arrDegree = degreeValue.split("\\.");
       		
       	// Whole degrees come from the text before the decimal point, so nothing is rounded up:
       	// 12.99 still gives 12.
       	String integerValue = degreeFormat.format(Double.parseDouble(arrDegree[0]));
       	String decimalValue = arrDegree[0];
       	// The remainder is the fraction of a degree; multiplying by 60 turns it into minutes, so
       	// 0.25 becomes 15.
       	double minuteValue = rawLatitude - Integer.parseInt(decimalValue);
       	minuteValue *= 60;
       	
       	String result = integerValue + "° " + minuteFormat.format(minuteValue) + " N";
		return (latitude = result);
	}
	
	/**
	 * Same conversion as formatLatitude with an E suffix: 80.75 gives 80° 45.000 E, which is also
	 * stored in the longitude field.
	 */
	public String formatLongitude(double rawLongitude) {
       	String degreeValue = Double.toString(rawLongitude);
       	String[] arrDegree = degreeValue.split("\\.");
       		
       	String integerValue = degreeFormat.format(Double.parseDouble(arrDegree[0]));
       	String decimalValue = arrDegree[0];
       	double minuteValue = rawLongitude - Integer.parseInt(decimalValue);
       	minuteValue *= 60;
       	
       	String result = integerValue + "° " + minuteFormat.format(minuteValue) + " E";
		return (longitude = result);
	}
	
	/**
	 * Fills districtIdMap from paired resource arrays; each name array is matched index for index
	 * with its id array, and index 0 of every array is skipped.
	 */
	public void loadDistrictMap(){
		ArrayList<String> districtName = new ArrayList<>();
		ArrayList<String> districtId = new ArrayList<>();
		String language = getLanguageName();
		System.out.println("language : " + language);
		
		// String.matches needs the whole display name to match, so these patterns accept a bare
		// name such as English or Tamil. English loads every state's districts, each other
		// language loads only its own state's list, and an unmatched language adds nothing.
		if(language.matches("^English*") || language.matches("^english*")){
			String[] AP_districtName = getResources().getStringArray(R.array.district_array_AP);
			String[] AP_districtId = getResources().getStringArray(R.array.district_id_AP);
			
			String[] TN_districtName = getResources().getStringArray(R.array.district_array_TN);
			String[] TN_districtId = getResources().getStringArray(R.array.district_id_TN);
			
			String[] KL_districtName = getResources().getStringArray(R.array.district_array_KL);
			String[] KL_districtId = getResources().getStringArray(R.array.district_id_KL);
			
			String[] BN_districtName = getResources().getStringArray(R.array.district_array_BN);
			String[]  BN_districtId = getResources().getStringArray(R.array.district_id_BN);
			
			String[] OD_districtName = getResources().getStringArray(R.array.district_array_OD);
			String[]  OD_districtId = getResources().getStringArray(R.array.district_id_OD);
			
			String[] MR_districtName = getResources().getStringArray(R.array.district_array_MR);
			String[]  MR_districtId = getResources().getStringArray(R.array.district_id_MR);
			
			String[] KN_districtName = getResources().getStringArray(R.array.district_array_KN);
			String[]  KN_districtId = getResources().getStringArray(R.array.district_id_KN);
			
			String[] GU_districtName = getResources().getStringArray(R.array.district_array_GU);
			String[]  GU_districtId = getResources().getStringArray(R.array.district_id_GU);
			
			String[] GOA_districtName = getResources().getStringArray(R.array.district_array_Goa);
			String[]  GOA_districtId = getResources().getStringArray(R.array.district_id_Goa);
			
			// The loop bound comes from the name array, so each id array must be at least as long
			// as its name array.
			for (int i = 1; i < AP_districtName.length; i++){
				districtName.add(AP_districtName[i]);
				districtId.add(AP_districtId[i]);
			}				

			for(int i = 1; i < TN_districtName.length; i++){
				districtName.add(TN_districtName[i]);
				districtId.add(TN_districtId[i]);
			}
			
			for(int i = 1; i < KL_districtName.length; i++){
				districtName.add(KL_districtName[i]);
				districtId.add(KL_districtId[i]);
			}
			
			for(int i = 1; i < BN_districtName.length; i++){
				districtName.add(BN_districtName[i]);
				districtId.add(BN_districtId[i]);
			}
			
			for(int i = 1; i < OD_districtName.length; i++){
				districtName.add(OD_districtName[i]);
				districtId.add(OD_districtId[i]);
			}
			
			for(int i = 1; i < MR_districtName.length; i++){
				districtName.add(MR_districtName[i]);
				districtId.add(MR_districtId[i]);
			}
			
			for(int i = 1; i < KN_districtName.length; i++){
				districtName.add(KN_districtName[i]);
				districtId.add(KN_districtId[i]);
			}
			
			for(int i = 1; i < GU_districtName.length; i++){
				districtName.add(GU_districtName[i]);
				districtId.add(GU_districtId[i]);
			}
			
			for(int i = 1; i < GOA_districtName.length; i++){
				districtName.add(GOA_districtName[i]);
				districtId.add(GOA_districtId[i]);
			}
		}else{
			if(language.matches("^Tamil*") || language.matches("^tamil*")){
				String[] districtName_TN = getResources().getStringArray(R.array.district_array_TN);
				String[] districtId_TN = getResources().getStringArray(R.array.district_id_TN);
				
				for(int i = 1; i < districtName_TN.length; i++){
					districtName.add(districtName_TN[i]);
					districtId.add(districtId_TN[i]);
				}
				
			}else{
				if(language.matches("^Telugu*") || language.matches("^telugu*")){
					String[] districtName_AP = getResources().getStringArray(R.array.district_array_AP);
					String[] districtId_AP = getResources().getStringArray(R.array.district_id_AP);
					
					for(int i = 1; i < districtName_AP.length; i++){
						districtName.add(districtName_AP[i]);
						districtId.add(districtId_AP[i]);
					}
					
				}else{
					if(language.matches("^Malayalam*") || language.matches("^malayalam*")){
						String[] districtName_KL = getResources().getStringArray(R.array.district_array_KL);
						String[] districtId_KL = getResources().getStringArray(R.array.district_id_KL);
						
						for(int i = 1; i < districtName_KL.length; i++){
							districtName.add(districtName_KL[i]);
							districtId.add(districtId_KL[i]);
						}
						
					}else{
						if(language.matches("^Bengali*") || language.matches("^bengali*") ||
						   language.matches("Bangla")){
							String[] districtName_BN = getResources().getStringArray(R.array.district_array_BN);
							String[]  districtId_BN = getResources().getStringArray(R.array.district_id_BN);
							
							for(int i = 1; i < districtName_BN.length; i++){
								districtName.add(districtName_BN[i]);
								districtId.add(districtId_BN[i]);
							}
							
						}else{
							if(language.matches("^Oriya*") || language.matches("^oriya*") ||
							   language.matches("Odia")){
								String[] districtName_OD = getResources().getStringArray(R.array.district_array_OD);
								String[]  districtId_OD = getResources().getStringArray(R.array.district_id_OD);
								
								for(int i = 1; i < districtName_OD.length; i++){
									districtName.add(districtName_OD[i]);
									districtId.add(districtId_OD[i]);
								}
								
							}else{
								if(language.matches("^Marathi*") || language.matches("^marathi*")){
									String[] districtName_MR = getResources().getStringArray(R.array.district_array_MR);
									String[]  districtId_MR = getResources().getStringArray(R.array.district_id_MR);
									
									for(int i = 1; i < districtName_MR.length; i++){
										districtName.add(districtName_MR[i]);
										districtId.add(districtId_MR[i]);
									}
									
								}else{
									if(language.matches("^Kannada*") || language.matches("^kannada*")){
										String[] districtName_KN = getResources().getStringArray(R.array.district_array_KN);
										String[]  districtId_KN = getResources().getStringArray(R.array.district_id_KN);
										
										for(int i = 1; i < districtName_KN.length; i++){
											districtName.add(districtName_KN[i]);
											districtId.add(districtId_KN[i]);
										}
										
									}else{
										if(language.matches("^Gujarati*") || language.matches("^Gujarati*")){
											String[] districtName_GU = getResources().getStringArray(R.array.district_array_GU);
											String[]  districtId_GU = getResources().getStringArray(R.array.district_id_GU);
											
											for(int i = 1; i < districtName_GU.length; i++){
												districtName.add(districtName_GU[i]);
												districtId.add(districtId_GU[i]);
											}
											
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// The two lists are index-aligned, so entry i of districtName pairs with entry i of
		// districtId; existing keys are overwritten, not removed.
		for (int i =0; i< districtName.size(); i++){
			districtIdMap.put(districtName.get(i), districtId.get(i));
		}
	}
	
	/**
	 * Restores an earlier profile into the form. It picks the file by the calling screen, fills
	 * the saved selections and the phone field, then sets up the state spinner, whose callback
	 * works down to district and coast.
	 */
	public void loadSavedProfile () { 
		String data;
		Logger.info(TAG, "OptionMenuScr:DrawScreen");
		// Check network connection
		ScreenDialogs.isNetworkAvailable(ProfileCreationScreen.this.context);
		// The activity extra picks the source; if the extra is missing, str is null and the equals
		// call throws, which onCreate catches.
		String str = getIntent().getStringExtra("activity");
		String[] arry = null;
		String file = null, directory=null;
		
		// Coming from VerifyNumberScreen reads the current profile file; any other caller reads
		// the old profile copy.
		if(str.equals("VerifyNumberScreen")) {
			file = "profileInfo.txt";
			directory = "/data/data/com.dalderia.ffma/files/ProfileData";
		} else {
			file = "oldProfileInfo.txt";
			directory = "/data/data/com.dalderia.ffma/files/OldProfileData";
		}
		arry = FileLines.readLinesFromFile(file, directory);
		
		if (arry != null && arry.length > 1) {
			int lines = 6, i;
			
			// from line#6 to line#(n)
			for (i = lines; i < arry.length; i++) {
				data = arry[i];
				Logger.debug(TAG, "Data In File " +data);
				// The separator is the two-character text backslash n, not a line break.
				if (data.equals("\\n")) {
					break;
				}
				savedCoastNames.add(data);
			}
			
			// from line#n to end
			for(int j = i + 1; j < arry.length; j++) {
				// Ids start right after the separator, so names and ids stay index-aligned only if
				// the file holds as many of each.
				data = arry[j];
				savedCoastIds.add(data);
			}
			
			// Check saved language, otherwise use the default one
			savedLanguage = arry[0];
			// Saved state, district and coast are used only when the current language equals the
			// saved one, ignoring case; otherwise they are blanked, so nothing is preselected.
			if (getLanguageName().equalsIgnoreCase(savedLanguage)) {
				savedState    = arry[1];
				savedDistrict = arry[2];
				
				// Relies on loadDistrictMap having run in initViews; a district name not in the
				// map leaves districtId null.
				districtId = districtIdMap.get(savedDistrict);
				savedCoast    = arry[3];
				
				// Same state-to-id table as the state branch of onItemSelected, so both must
				// change together; a state matching none of them leaves stateId at its previous
				// value.
				if(savedState.equalsIgnoreCase(ProfileCreationScreen.this.context.getString(R.string.AP))){
					stateId = 1;
				} else if(savedState.equalsIgnoreCase(ProfileCreationScreen.this.context.getString(R.string.TN))){
					stateId = 2;
				} else if(savedState.equalsIgnoreCase(ProfileCreationScreen.this.context.getString(R.string.KL))) {
					stateId = 3;
				} else if(savedState.equalsIgnoreCase(ProfileCreationScreen.this.context.getString(R.string.BN))){
					stateId = 394;
				} else if(savedState.equalsIgnoreCase(ProfileCreationScreen.this.context.getString(R.string.OD))){
					stateId = 612;
				}else if(savedState.equalsIgnoreCase(ProfileCreationScreen.this.context.getString(R.string.MR))){
					stateId = 1183;
				}else if(savedState.equalsIgnoreCase(ProfileCreationScreen.this.context.getString(R.string.KN))){
					stateId = 1467;
				}else if(savedState.equalsIgnoreCase(ProfileCreationScreen.this.context.getString(R.string.GR))){
					stateId = 1636;
				}else if(savedState.equalsIgnoreCase(ProfileCreationScreen.this.context.getString(R.string.GO))){
					stateId = 2922;
				}
				
			} else {
				savedState    = "";
				savedDistrict = "";
				savedCoast    = "";
				
				coastNames.clear();
			}
			// The phone number is restored even when the language differs.
			phoneField.setText(arry[4]);
		} else {
			// Without a usable profile file, the registered id is used instead, or empty text.
			phoneField.setText(readRegisteredUserId());
		}
		// Must come after the saved values are set, because the state spinner's selection callback
		// reads savedDistrict and savedCoast to preselect the lower spinners.
		setupSectorSpinner();
		
		// load danger zones from web
		if (str.equals("VerifyNumberScreen")) {
			// The server lookup is keyed by the trimmed phone text.
			fetchDangerZoneData(phoneField.getText().toString().trim());
		}
	}
	
	// reads contents of userRegisteredId.txt File
	// This is used only for load saved profile
	String readRegisteredUserId() {
        // Returns the first line of userRegisteredId.txt, or an empty string when the reader
        // returns null.
        String path = "/data/data/com.dalderia.ffma/files/ProfileData";
        String file = "userRegisteredId.txt";
        String[] arry = FileLines.readLinesFromFile(file, path);
		return arry != null ? arry[0] : "";
	}
	
	// initializing screen elements
	public void initViews() {
		// Must run before loadSavedProfile and before any spinner callback: it sets context and
		// currentActivity, finds the views and creates the lists those methods use.
		Logger.info(TAG, "OptionMenuScr:InitScreen ROBIN");
		context     = this;
		// Set before loadDistrictMap, because that calls getLanguageName, which reads
		// currentActivity.
		currentActivity = this;
		phoneField = (EditText) findViewById(R.id.userId);

		// initializing Spinners
		stateSpinner    = (Spinner) findViewById(R.id.spinner_state);
		districtSpinner = (Spinner) findViewById(R.id.spinner_district);
		coastSpinner    = (Spinner) findViewById(R.id.spinner_coast);
		
		sessionSeconds = new ArrayList<>();
		coastNames        = new ArrayList<>();
		savedCoastNames   = new ArrayList<>();
		savedCoastIds     = new ArrayList<>();
		coastIds          = new ArrayList<>();
		new AdvisoryRepository(this);
		
		loadDistrictMap();
		// fetchDangerZoneData and LoadCoastsTask both use apiService, and both are reached only
		// after this line.
		apiService = ServiceLocator.getInstance().create(ApiService.class);
	}
	 
	/** go to previous screen */
	public void backScreen(View v) {
		// Sets skipMainMenu before leaving; the target screen depends on
		// MainMenuScreen.initialized, and finish drops this screen so back does not return to it.
		try {
			SplashScreen.skipMainMenu = true;
			if (MainMenuScreen.initialized) {
				startActivity(new Intent(this, FirebaseMobileVerification1.class));
			} else {
				startActivity(new Intent(this, LanguageSelectionScreen.class));
			}
			finish();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed.................");	e.printStackTrace();
		}
	}	

	// populate Coast Spinner
	public void populateCoastSpinner() {
		// The adapter holds the coastNames list object that is current at this call, so code that
		// later replaces the field must build a new adapter.
		coastSpinner.setEnabled(true);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this,
				R.layout.multiline_spinner_dropdown_item, coastNames);
		adapter1.setDropDownViewResource(R.layout.custom_spinner);
		coastSpinner.setAdapter(adapter1);
	}

	/**
	 * Shows the HUD, then only enqueues the coast request, so doInBackground returns at once. The
	 * Retrofit callbacks, delivered on the main thread on Android, fill the lists, dismiss the HUD
	 * and refresh the coast spinner.
	 */
	private class LoadCoastsTask extends AsyncTask <Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// districtId is read when the request is made, so a later district change does not
			// alter a request already sent.
			apiService.getCoastsByCenter("https://www.fisherfolk.example/portal/kerala-states?landingcenter=" + districtId)
					.enqueue(new Callback<String>() {
						@Override
						public void onResponse(Call<String> call, Response<String> response) {
							// Fresh lists replace the old ones before parsing, so coasts from the
							// previous district are never mixed in.
							coastNames = new ArrayList<>();
							coastIds = new ArrayList<>();
							responseBody = response.body();
							Log.d("Response: ", "> " + responseBody);
							if (responseBody != null) {
								JSONObject jsonObj;
								try {
									jsonObj = new JSONObject(responseBody);
									// Getting JSON Array node
									coastArray = jsonObj
											.getJSONArray("FFMAResponse");
									// Each array entry carries a Coast object; its name and id are
									// appended together to keep the parallel lists aligned.
									for (int i=0; i<coastArray.length();i++){
										JSONObject c = coastArray.getJSONObject(i);
										JSONObject p = c.getJSONObject("Coast");
										coastNameEng = p.getString("CoastNameEng");
										coastIdValue = p.getString("CoastId");
										
										Log.d("Coastname", coastNameEng);
										Log.d("Coastname", coastIdValue);

										coastNames.add(coastNameEng);
										coastIds.add(coastIdValue);
										
										Log.d("Coastlist", savedCoastNames+"");
									}

									progressDialog.dismiss();
									if(responseBody!=null)
										populateCoastSpinner();
									else {
										ScreenDialogs.showNetworkError(ProfileCreationScreen.this.context);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									progressDialog.dismiss();
									if(responseBody!=null)
										populateCoastSpinner();
									else {
										ScreenDialogs.showNetworkError(ProfileCreationScreen.this.context);
									}
								}
							} else {
								// A null body, as Retrofit gives for an HTTP error status,
								// dismisses the HUD and shows the network error.
								Log.e("ServiceHandler",
										"Couldn't get any data from the url");
								progressDialog.dismiss();
								if(responseBody!=null)
									populateCoastSpinner();
								else {
									ScreenDialogs.showNetworkError(ProfileCreationScreen.this.context);
								}
							}
						}

						@Override
						public void onFailure(Call<String> call, Throwable throwable) {
							call.cancel();
							Log.e("ServiceHandler",
									"Couldn't get any data from the url");
							progressDialog.dismiss();
							// Failed to retrieve coast! The previous district's coasts are
							// dropped so they cannot be saved with this district.
							coastNames = new ArrayList<>();
							coastIds = new ArrayList<>();
							populateCoastSpinner();
							ScreenDialogs.showNetworkError(ProfileCreationScreen.this.context);
						}
					});
			return null;
		}

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }
	
	// Confirm profile details
	public void confirm(View v) {
		// Saves the profile and moves on only when the phone text has more than one character, a
		// state and a district other than the prompts are chosen, and the coast list is non-empty.
		// Otherwise a toast names the first check that failed.
		Toast toast;
		Context context;
		try {
			Logger.debug(TAG, "length=" + phoneField.length());
			// A phone text of 9 has length 1, so the phone toast shows even when everything else
			// is chosen.
			if (phoneField.length() > 1 && !state.equals(defaultSelect)
					&& !district.equals(defaultDistrict) && coastNames.size()>0) {
				SplashScreen.languageIndex = 0;
				// coastName and coastId are the statics set by the coast branch of onItemSelected;
				// the full coast lists are saved along with the chosen coast.
				DataWriter.saveProfileTwoLists(getLanguageName(), state, district, coastName,
						phoneField.getText().toString(), coastId, coastNames, coastIds);
				startActivity(new Intent(this, ConfirmationScreen.class));
				finish();
			} else {
				if (phoneField.length() <= 1) {
					context = getApplicationContext();
					toast = Toast.makeText(context,
							context.getString(R.string.msg_validate_phonenum),
							Toast.LENGTH_LONG);
					toast.show();
				} else if (state.equals(defaultSelect)) {
					context = getApplicationContext();
					toast = Toast.makeText(context,
							context.getString(R.string.select_sector),
							Toast.LENGTH_LONG);
					toast.show();
				} else if (district.equals(defaultDistrict)) {
					context = getApplicationContext();
					toast = Toast.makeText(context,
							context.getString(R.string.select_district),
							Toast.LENGTH_LONG);
					toast.show();
				} else if (coastNames.size() > 0){
					// nothing to report
				} else {
					context = getApplicationContext();
					toast = Toast.makeText(context,
							context.getString(R.string.select_landing),
							Toast.LENGTH_LONG);
					toast.show();
				}
			}
		} catch (Exception e) {
			Logger.debug(TAG, "exception occured ...");e.printStackTrace();
		}
	}

	/**
	 * Same navigation as backScreen; it is also reached from the action bar's home button through
	 * onOptionsItemSelected.
	 */
	@Override
	public void onBackPressed() {
		try {
			SplashScreen.skipMainMenu = true;
			if (MainMenuScreen.initialized) {
				startActivity(new Intent(this, FirebaseMobileVerification1.class));
			} else {
				startActivity(new Intent(this, LanguageSelectionScreen.class));
			}
			finish();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed.................");	e.printStackTrace();
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		progressDialog.dismiss();
	}
	
	/**
	 * The layout must be set before initViews looks up views. initViews and then loadSavedProfile
	 * run in that order, and any exception from them is logged, so the screen still opens.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_profile);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		((AppCompatTextView) findViewById(R.id.tvTitle)).setText(R.string.profile_info);
		Logger.debug(TAG, "OptionMenuScr:onCreate");
		try {
			initViews();
			loadSavedProfile();
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	        sharedPreferences.getBoolean(getString(R.string.pref_previously_started), false);
			
		} catch (Exception e) {
			Logger.debug(TAG, "exception occured ...");
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "OptionMenuScr:onDestroy");
	}

	/**
	 * One handler serves all three spinners, told apart by view id; each level resets or fills the
	 * level below it.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long d) {
		try {
			Logger.debug(TAG, "onItemSelected");
			
			Context context = getApplicationContext();
			ProfileCreationScreen.getLanguageName();	
			
			String[] strArray = null;
			int index = 0;
			if (((Spinner) parent).getId() == R.id.spinner_state) {
				Logger.debug(TAG, "onItemSelected:spinner1");
				parent.getItemAtPosition(pos);
				state = parent.getItemAtPosition(pos).toString();
				// The prompt string is read from resources each time, so it follows the current
				// language.
				defaultSelect = context.getString(R.string.select);
				
				if(state.equalsIgnoreCase(context.getString(R.string.TN_PC))) {
					// TN_PC is stored as TN_ID
					state = context.getString(R.string.TN_ID);
				}
				
				// A real state sets stateId and the district names to show; the prompt instead
				// disables both lower spinners and gives them an empty list.
				if (!state.equals(defaultSelect)) {
					if (state.equalsIgnoreCase(context.getString(R.string.AP))) {
						stateId = 1;
						strArray = getResources().getStringArray(R.array.district_array_AP);
					} else if (state.equalsIgnoreCase(context.getString(R.string.TN))) {
						stateId = 2;
						strArray = getResources().getStringArray(R.array.district_array_TN);
					} else if (state.equalsIgnoreCase(context.getString(R.string.KL))) {
						stateId = 3;
						strArray = getResources().getStringArray(R.array.district_array_KL);
					}else if (state.equalsIgnoreCase(context.getString(R.string.BN))) {
						stateId = 394;
						strArray = getResources().getStringArray(R.array.district_array_BN);
					}else if (state.equalsIgnoreCase(context.getString(R.string.OD))) {
						stateId = 612;
						strArray = getResources().getStringArray(R.array.district_array_OD);
					}else if (state.equalsIgnoreCase(context.getString(R.string.MR))) {
						stateId = 1183;
						strArray = getResources().getStringArray(R.array.district_array_MR);
					}else if (state.equalsIgnoreCase(context.getString(R.string.KN))) {
						stateId = 1467;
						strArray = getResources().getStringArray(R.array.district_array_KN);
					}else if (state.equalsIgnoreCase(context.getString(R.string.GR))) {
						stateId = 1636;
						strArray = getResources().getStringArray(R.array.district_array_GU);
					}else if (state.equalsIgnoreCase(context.getString(R.string.GO))) {
						stateId = 2922;
						strArray = getResources().getStringArray(R.array.district_array_Goa);
					}
					
					districtSpinner.setEnabled(true);
				} else {
					strArray = new String[0];
					coastSpinner.setEnabled(false); // disabling landing center spinner
					districtSpinner.setEnabled(false);
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
						R.layout.multiline_spinner_dropdown_item, strArray);
				adapter.setDropDownViewResource(R.layout.custom_spinner);
				districtSpinner.setAdapter(adapter);
				// setting default district
				if (!savedDistrict.equals("")) {
					// adapter.getPosition gives -1 when the saved district is not in this state's
					// list.
					index = adapter.getPosition(savedDistrict);
				}
				districtSpinner.setSelection(index);
				// The listener is registered after the selection is set; the district branch below
				// handles this spinner's selection events.
				districtSpinner.setOnItemSelectedListener(this);
			} else if (((Spinner) parent).getId() == R.id.spinner_district) {
				Logger.debug(TAG, "onItemSelected:spinner2");
				parent.getItemAtPosition(pos);
				district = parent.getItemAtPosition(pos).toString();
				Logger.debug(TAG, "District :" + district);
				defaultDistrict = context.getString(R.string.select1);
				if (!district.equals(defaultDistrict)) {
					// A district other than the saved one needs its coasts from the server; the
					// saved one reuses the coast lists read from the profile file.
					if (!district.equals(savedDistrict)) {
						districtId = districtIdMap.get(district);
						Logger.debug(TAG, "District Id :" + districtId);
						Logger.debug(TAG, "District position = " + pos + " District name= " + district);
						// The previous district's coasts are dropped first, so offline, when no
						// request is made, they cannot be saved with this district.
						coastNames = new ArrayList<>();
						coastIds = new ArrayList<>();
						coastSpinner.setEnabled(false);
						// Offline, no request is made and the coast spinner stays disabled with
						// empty lists, so confirm refuses to save.
						if (ScreenDialogs.isNetworkAvailable(ProfileCreationScreen.this.context)) {
							new LoadCoastsTask().execute();
						}
						coastSpinner.setOnItemSelectedListener(this);
					} else {
						// The fields now point to the saved list objects themselves, not to
						// copies.
						coastNames = savedCoastNames;
						coastIds = savedCoastIds;
						
						coastSpinner.setEnabled(true);
						ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this,
								R.layout.multiline_spinner_dropdown_item, coastNames);
						adapter1.setDropDownViewResource(R.layout.custom_spinner);
						coastSpinner.setAdapter(adapter1);
						// setting default Coast Name
						if (!savedCoast.equals(""))
							index = adapter1.getPosition(savedCoast);
						// index stays 0 when no coast was saved, so the first coast is chosen.
						coastSpinner.setSelection(index);
						coastSpinner.setOnItemSelectedListener(this);
					}
				} else {
					// The prompt district clears and disables the coast spinner.
					coastNames = new ArrayList<>();
					coastIds = new ArrayList<>();
					
					ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this,
							R.layout.multiline_spinner_dropdown_item, coastNames);
					adapter1.setDropDownViewResource(R.layout.custom_spinner);
					coastSpinner.setEnabled(false);
					coastSpinner.setAdapter(adapter1);
					// setting default Coast Name
					if (!savedCoast.equals(""))
						index = adapter1.getPosition(savedCoast);
					coastSpinner.setSelection(index);
					coastSpinner.setOnItemSelectedListener(this);
				}
			} else if (((Spinner) parent).getId() == R.id.spinner_coast) {
				Logger.debug(TAG, "onItemSelected:spinner3");
				parent.getItemAtPosition(pos);
				coastName = parent.getItemAtPosition(pos).toString();
				// Relies on the two lists being aligned; a position past the end of coastIds
				// throws, and the handler below catches it.
				coastId = coastIds.get(pos);
				Logger.debug(TAG, "coast id................. in else... " +coastId);
				Logger.debug(TAG, "landing center position =" + pos + "Landing center name= " + coastName);
			}
			
		} catch (Exception e) {
			Logger.debug(TAG, "exception occured ...");
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Maps the action bar's home button to the same back navigation as the system back key.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		try {
			
			pauseTime = Calendar.getInstance().getTime();
			Logger.debug(TAG, "pause time is............. " + pauseTime);

			// Whole seconds the screen was visible since onResume, truncated: a gap of 64,700 ms
			// adds 64.
			int units = (int) ((pauseTime.getTime() - resumeTime.getTime())/1000);
			sessionSeconds.add(units);
			
			super.onPause();
			Logger.debug(TAG, "OptionMenuScr:onPause");
		} catch (Exception e) {
			Logger.debug(TAG, "exception occured ...");
			e.printStackTrace();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.debug(TAG, "OptionMenuScr:onRestart");
	}

	@Override
	public void onResume() {
		try {
			
			// Start of the visible period, read by onPause.
			resumeTime = Calendar.getInstance().getTime();
			Logger.debug(TAG, "resume time is............. " + resumeTime);
			super.onResume();
			Logger.debug(TAG, "OptionMenuScr:onResume");
		} catch (Exception e) {
			Logger.debug(TAG, "exception occured ...");
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(TAG, "OptionMenuScr:onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(TAG, "OptionMenuScr:onStop");
	}
	
	// Fetch Danger Zone data from the server
	public void fetchDangerZoneData (String phone) {
		// Downloads the danger-zone and traditional-ground points registered for the phone number
		// and writes them to local storage; nothing is shown on screen.
		apiService.getDangerZoneData("https://www.fisherfolk.example/portal/danger-tradational-data?phone_no=" + phone)
				.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {

						String jsonStr = response.body();
						Log.d("Response DangerZone: ", "> " + jsonStr);

						if (jsonStr != null) {
							JSONArray array;
							try {
								JSONObject jsonObj = new JSONObject(jsonStr);

								// Getting JSON Array node
								array = jsonObj
										.getJSONArray("FFMAResponse");
							} catch (Exception e) {
								// Without the FFMAResponse array, nothing is stored.
								e.printStackTrace();
								return;
							}

							try {
								for (int i = 0; i < array.length(); i++) {
									try {
										JSONObject c = array.getJSONObject(i);
										Log.d("DangerZoneData ",c.toString());

										JSONObject p = c.getJSONObject("dangerzonedata");
										String dataType   = p.getString("Datatype");
										String latitude   = p.getString("Lat");
										String longitude  = p.getString("Long");
										String dangerType = p.getString("DangerType");
										String postDate   = p.getString("Postdate");
									
										Log.d("DanagerZoneAPI RSLT: ", dataType+"\t"+latitude+"\t"+
												longitude+"\t"+dangerType+"\t"+postDate);

										// Datatype must equal these strings exactly, spelling
										// included; any other type is skipped.
										switch (dataType) {
											case "Tradtional Fishing ground":
												// Traditional-ground coordinates are turned into
												// degree-minute text before saving; these locals
												// shadow the fields that formatLatitude and
												// formatLongitude also set. A non-numeric Lat or
												// Long throws NumberFormatException, which is not a
												// JSONException, so the outer handler ends the loop.
												latitude = formatLatitude(Double.valueOf(latitude));
												longitude = formatLongitude(Double.valueOf(longitude));

												// A save failure is caught per entry, so later
												// entries are still processed.
												try {
													DataWriter.saveMyPfzEntry(latitude, longitude, postDate, dangerType);
													DataWriter.saveMyTfgEntry(latitude, longitude, dangerType);
												} catch (Exception e) {
													e.printStackTrace();
												}

												break;
											// Danger-zone coordinates are saved as received,
											// without conversion.
											case "Danger Zone":
												try {
													DataWriter.saveDangerZone(latitude, longitude, dangerType);
													DataWriter.saveDangerZoneFile(latitude, longitude, dangerType);
												} catch (Exception e) {
													e.printStackTrace();
												}
												break;
										}
									} catch (JSONException e) {
										// An entry missing a field is skipped, so the later entries are
										// still stored.
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Log.e("ServiceHandler",
								"Couldn't get any data from the url");
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable throwable) {
						call.cancel();
						Log.e("ServiceHandler",
								"Couldn't get any data from the url");
					}
				});
	}
	
	//setting up the sector spinner
	void setupSectorSpinner() {
		// Fills the state spinner and preselects the saved state; registering the listener here
		// starts the chain from state to district to coast.
		Logger.info(TAG, "mContext is..... "+ context);
		Logger.info(TAG, "mContext is..... "+ context.toString()+"****"+Integer.toString(R.array.sector_array));
		ArrayAdapter adapter = new ArrayAdapter(context, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.sector_array));
		adapter.setDropDownViewResource(R.layout.custom_spinner);
		int index = 0;
		
		if(!savedState.equals("")) {
			// A saved state missing from the array gives -1, so the position of TN_PC is used
			// instead.
			index = adapter.getPosition(savedState);
			// fall back to TN_PC when the saved state is missing or at position 1
			if(index == -1 || index == 1)
				index = adapter.getPosition(context.getString(R.string.TN_PC));
		}
		stateSpinner.setAdapter(adapter);
		stateSpinner.setSelection(index);
		stateSpinner.setOnItemSelectedListener(this);
	}
}
