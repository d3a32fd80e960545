/*
 * Collects a user's profile (name, 10-character phone, gender, state, district, landing centre,
 * occupation, boat type, ownership and how the app was found), validates it and posts it as JSON
 * to a registration endpoint. onCreate binds views and fills the spinners, and onItemSelected then
 * records each choice and its validity flag in static fields. Choosing a state refills the
 * district spinner, and choosing a district starts CoastFetchTask, which fills the coast spinner.
 * confirm runs readInputs and then validateAndReport. On success submitUserDetails writes the
 * profile to a file and opens a profile creation screen picked by the current language. The static
 * methods work through appContext, so they need onCreate to have run first.
 */
package com.dalderia.ffma.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.LocaleHelper;
import app.coastal.ScreenDialogs;

import com.dalderia.ffma.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiService;
import api.ServiceLocator;

import app.support.Logger;
import app.support.ProgressHud;
import app.support.SavedPaths;

/**
 * Screen that collects the user's profile details and registers them.
 */
public class UserInformationScreen extends AppCompatActivity implements AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

	/** The app context. */
	private static Context appContext;
	
	/** The name field. */
	private EditText nameField;
	
	/** The phone field. */
	private EditText phoneField;
	
	/** The occupation other field. */
	private EditText occupationOtherField;
	/**
	 * Free-text boat type. readInputs copies it into boatType only when boatTypeValid and
	 * boatTypeValid_other are both set and the text matches letters and spaces.
	 */
	private EditText boatTypeOtherField;
	/**
	 * Free-text ownership. It is read under the same rule as the boat type text, with
	 * ownershipValid and ownershipValid_other, and goes into ownership.
	 */
	private EditText ownershipOtherField;

	/** The state spinner. */
	private Spinner stateSpinner;
	
	/** The district spinner. */
	private Spinner districtSpinner;
	
	/** The coast spinner. */
	private Spinner coastSpinner;
	
	/** The gender spinner. */
	private Spinner genderSpinner;
	/**
	 * Occupation choice. onItemSelected handles positions 0 to 9. Positions 4 to 8 also hide the
	 * boat type and ownership inputs, and 9 shows the free-text field.
	 */
	private Spinner occupationSpinner;
	/**
	 * Boat type choice. Position 0 is the prompt and positions 1 to 3 map to fixed labels.
	 */
	private Spinner boatTypeSpinner;
	/**
	 * Ownership choice. Position 0 is the prompt and positions 1 and 2 map to fixed labels.
	 */
	private Spinner ownershipSpinner;
	/**
	 * Records how the user found the app. Positions 1 to 6 set appSource and findAppValid, and
	 * position 0 clears findAppValid.
	 */
	private Spinner findAppSpinner;

	/** The name title text. */
	private TextView nameTitleTextView;
	/** The phone title text. */
	private TextView phoneTitleTextView;
	/** The occupation title text. */
	private TextView occupationTitleTextView;
	/**
	 * Labels for the remaining fields. setupTitles gives each one a title whose last character is
	 * coloured red.
	 */
	private TextView genderTitleTextView;
	private TextView stateTitleTextView;
	private TextView districtTitleTextView;
	/**
	 * These two labels are hidden for occupations at positions 4 to 8 and shown again for
	 * positions 1 to 3.
	 */
	private TextView boatTypeTitleTextView;
	private TextView ownershipTitleTextView;

	/**
	 * Containers of the boat type and ownership spinners. Their visibility is switched together
	 * with the matching title labels.
	 */
	private FrameLayout boatTypeFrame;
	private FrameLayout ownershipFrame;

	/** The name title. */
	private SpannableString nameTitle;
	/** The phone title. */
	private SpannableString phoneTitle;
	/** The occupation title. */
	private SpannableString occupationTitle;
	/**
	 * Gender title, with its last character coloured red in setupTitles.
	 */
	private SpannableString genderTitle;
	/** The state title. */
	private SpannableString stateTitle;
	/** The district title. */
	private SpannableString districtTitle;
	/**
	 * Titles for the boat type and ownership labels, built the same way as the other titles.
	 */
	private SpannableString boatTypeTitle;
	private SpannableString ownershipTitle;

	/** The default state option. */
	private static String defaultStateOption;
	/** The default district option. */
	private static String defaultDistrictOption;

	/** The default sector. */
	private String defaultSector = "";
	/** The default district. */
	private String defaultDistrict = "";

	/** The selected state. */
	private static String selectedState;
	/** The selected district. */
	private static String selectedDistrict;
	/** The selected coast. */
	private static String selectedCoast;
	/** The selected district id. */
	private static String selectedDistrictId;
	/** The coast array. */
	private JSONArray coastArray = null;
	/** The coast names. */
	private ArrayList<String> coastNames;
	/** The response body. */
	private String responseBody = null;

	/** Validation flags of the form fields. */
	public static boolean nameValid, phoneValid, genderValid, stateValid, districtValid, coastValid, occupationValid, boatTypeValid, ownershipValid,
			findAppValid, occupationValid_other, boatTypeValid_other, ownershipValid_other;

	/** The log tag. */
	protected static final String logTag = UserInformationScreen.class.getSimpleName();

	/** The user name. */
	private static String userName;
	
	/** The phone number. */
	private static String phoneNumber;
	
	/** The gender. */
	private static String gender;
	
	/** The occupation. */
	private static String occupation;
	/**
	 * Boat type label. It is set by the boat type spinner, forced to "No Data" for occupations 4
	 * to 8, or replaced by accepted free text.
	 */
	private static String boatType;
	/**
	 * Set true once readInputs accepts the other-occupation text. validateAndReport refuses the
	 * form when Others is chosen and this is still false.
	 */
	public static boolean occupationOtherText = false;
	/**
	 * Set true by readInputs when the other-boat-type text is accepted. validateAndReport checks
	 * it when both boat type flags are set.
	 */
	public static boolean boatTypeOtherText = false;
	/**
	 * Set true by readInputs when the other-ownership text is accepted. validateAndReport checks
	 * it when both ownership flags are set.
	 */
	public static boolean ownershipOtherText = false;
	/**
	 * Ownership label. It starts empty, is set by the ownership spinner, and is compared with "No
	 * Data" when occupations 1 to 3 are chosen.
	 */
	private static String ownership ="";
	/**
	 * Label chosen in the find-app spinner. It stays null until a position from 1 to 6 is picked.
	 */
	private static String appSource;
	/**
	 * Default shared preferences, assigned in onCreate.
	 */
	public static SharedPreferences prefs;

	/** The user information summary. */
	private static String userInfoSummary = "";
	/**
	 * First line of the stored registration id file, or empty. prefillPhone locks the phone field
	 * when this value is all digits.
	 */
	private static String registeredId = "";

	/** The loading dialog. */
	private ProgressHud loadingDialog;
	
	/** The register response. */
	private static JSONObject registerResponse = null;
	
	/** The registered nid. */
	private static String registeredNid = "";
	
	/** The district id map. */
	private static HashMap<String, String> districtIdMap = new HashMap<String, String>();
	
	/** The coast name. */
	private String coastName;
	/**
	 * Created in bindViews and used by CoastFetchTask. The static submitUserDetails creates its
	 * own instance instead.
	 */
	ApiService apiService;

	/**
	 * Submits if internet connection is available.
	 */
	public static void submitWhenOnline() {
		// Any exception from the network check or from building the request is printed and
		// swallowed, so the caller gets no error.
		try {

			// Uses appContext, so onCreate must have run first. When offline, nothing is submitted
			// and no message is shown.
			if (ScreenDialogs.isNetworkAvailable(appContext)) {
				submitUserDetails();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Reads user inputs from the user information UI.
	 */
	private void readInputs() {

		// Fills userName, phoneNumber and the free-text "other" values, and sets the flags that
		// validateAndReport reads.
		String encodedName, encodedString;
		// A name needs at least two characters. An empty or one-character name sets nameValid
		// false and leaves the earlier userName unchanged.
		if ((nameField.getText().toString().length() != 0) && !(nameField.getText().toString().length() <= 1)) {
			// The UTF-8 round trip yields the same text for well-formed input (see normalizeUtf8).
			encodedName = normalizeUtf8(nameField.getText().toString());
			userName = encodedName;
			
			// encodedString holds the same value as userName and is only logged.
			encodedString = userName;
			userName = encodedString;
			Logger.debug(logTag, "encode string" +encodedString);
			nameValid = true;
		} else {
			nameValid = false;
		}
		// Length is the only check made here. Exactly 10 characters sets phoneValid and stores the
		// text; 9 or 11 characters leaves phoneNumber as it was.
		if (!(phoneField.getText().toString().length() == 10)) {		
			phoneValid = false;
		} else {
			phoneNumber = phoneField.getText().toString();
			phoneValid = true;
		}
			 // Runs only when occupation position 9 (Others) set both flags. occupationOtherText
			 // is cleared first, so text accepted on an earlier tap does not pass if the field is
			 // now empty or invalid.
			 if(occupationValid && occupationValid_other) {
				 occupationOtherText = false;
				 Logger.debug(logTag, "occupationValue & occupationValue_other "+occupationValid+occupationValid_other);
				// Both conditions test for an empty field. Empty text leaves occupationOtherText
				// false, so validateAndReport asks for the other occupation.
				if ((occupationOtherField.getText().toString().length() == 0) || (occupationOtherField.getText().toString().length() <= 0)) {
				 } else {
					 Logger.debug(logTag, "Text have value");
					 // The whole text must be letters and spaces. "Net mender" is accepted, while
					 // "Net-mender" or "Seller2" fail and leave occupationOtherText false.
					 String pattern = "[a-zA-Z ]+";
					 if (occupationOtherField.getText().toString().matches(pattern)) {
						 occupation = occupationOtherField.getText().toString();
						 occupationValid = true;
						 occupationValid_other = true;
						 occupationOtherText = true;
						 Logger.debug(logTag, "Text have correct value");
						 Logger.debug(logTag, "occupationValue & occupationValue_other & otherOccupationText "+occupationValid+occupationValid_other+occupationOtherText);
				    }

				 }
			 }
		
			// Same check for the boat type text, but boatTypeOtherText is not cleared beforehand
			// here.
			if(boatTypeValid && boatTypeValid_other) {
				if ((boatTypeOtherField.getText().toString().length() == 0) || (boatTypeOtherField.getText().toString().length() <= 0)) {
				 } else {
				    String pattern = "[a-zA-Z ]+";
				    if (boatTypeOtherField.getText().toString().matches(pattern)) {
					   boatType = boatTypeOtherField.getText().toString();
					   boatTypeValid = true;
					   boatTypeValid_other = true;
					   boatTypeOtherText = true;
				    }
				}

			}
			
			// Same check for the ownership text. ownershipOtherText is likewise only ever set
			// here, never cleared.
			if(ownershipValid && ownershipValid_other) {
				if ((ownershipOtherField.getText().toString().length() == 0) || (ownershipOtherField.getText().toString().length() <= 0)) {
				 } else {
				    String pattern = "[a-zA-Z ]+";
				    if (ownershipOtherField.getText().toString().matches(pattern)) {
					   ownership = ownershipOtherField.getText().toString();
					   ownershipValid = true;
					   ownershipValid_other = true;
					   ownershipOtherText = true;
				    }

				 }

			}
	}

	/**
	 * Validates the values entered and shows the information if any values have not been entered.
	 */
	private void validateAndReport() {
		// Checks the flags in a fixed order and stops at the first failure. The order is name,
		// phone, gender, state, district with coast, occupation, other occupation, boat type,
		// other boat type, ownership, find-app, then other ownership.
		String msgString = null;
		
		Logger.debug(logTag, "Text have district value" + selectedDistrict);
		Logger.debug(logTag, "Text have state value" + selectedState);
		Logger.debug(logTag, "Text have correct value");
		
			// Example: a valid name with a 9-digit phone gives phoneValid false. Focus moves to
			// the phone field, the phone message is shown, and no later check is reached, so only
			// one problem is reported per tap.
			if (nameValid) {
				if (phoneValid) {
					if (genderValid) {
						if (stateValid) {
							// District and coast share one message, so a district chosen while no
							// coast was selected reports the district message.
							if (districtValid && coastValid) {
								if (occupationValid) {
									// occupationValid is already true here, so this reduces to
									// "Others chosen but its text not accepted".
									if (occupationValid && occupationValid_other && !occupationOtherText) {
										occupationOtherField.requestFocus();
										msgString = appContext.getString(R.string.msg_validate_other_occupation);
									} else if (boatTypeValid) {

										Logger.debug(logTag, "ener boat type");
										
										if (boatTypeValid && boatTypeValid_other && !boatTypeOtherText) {
											boatTypeOtherField.requestFocus();
											msgString = appContext.getString(R.string.msg_validate_other_purpose);
										} else {
											
											Logger.debug(logTag, "ener boat owenrship");
											if (ownershipValid) {
												Logger.debug(logTag, "ener boat owenrship insidevalue");
												// The find-app choice is checked before the
												// other-ownership text.
												if (findAppValid) {
													if (ownershipValid && ownershipValid_other && !ownershipOtherText) {
														ownershipOtherField.requestFocus();
														msgString = appContext.getString(R.string.msg_validate_other_purpose);
													} else {
														Logger.debug(logTag, "User Info all Value is Correct");
														// Every check passed, so this opens ScreenDialogs'
														// two-button dialog with code 38 and returns early
														// so that no toast is shown.
														ScreenDialogs.showTwoButtonDialog(appContext, 38);
														return;
													}
												} else {
													msgString = appContext.getString(R.string.msg_validate_user_type);
												}
											} else {

												msgString = appContext.getString(R.string.msg_validate_boat_owner);
											}
										}

									} else {
										msgString = appContext.getString(R.string.msg_validate_boat_type);
									}
									
								} else {

									msgString = appContext.getString(R.string.msg_validate_occupation);
								}
							} else {
								msgString = appContext.getString(R.string.msg_validate_district);

							}
						} else {
							msgString = appContext.getString(R.string.msg_validate_state);
						}
					} else {
						msgString = appContext.getString(R.string.msg_validate_gender);
					}
				} else {

					phoneField.requestFocus();
					msgString = appContext.getString(R.string.msg_validate_phonenumber);

				}
			} else {

				nameField.requestFocus();
				msgString = appContext.getString(R.string.msg_validate_name);
			}
			// Reached only when a check failed, so msgString always holds a message here.
			showToast(msgString);
	}

	/**
	 * Shows a toast message.
	 * 
	 * @param message the message to show
	 */
	void showToast(String message) {

		// Uses appContext rather than this, so it shows wherever the form activity was last bound.
		Toast.makeText(appContext, message, Toast.LENGTH_LONG).show();

	}

	/**
	 * Gets the language name.
	 *
	 * @return the language name
	 */
	static String getLanguageName() {
		// Turns the stored language code into its English display name. For example, "en" gives
		// "English" and "ml" gives "Malayalam"; saveProfileAndNavigate compares the result with
		// "English".
		String curLang = LocaleHelper.getLanguage(appContext);
		Locale loc1 = new Locale(curLang);
		String language2 = loc1.getDisplayName(Locale.US);
		// Printed to standard output, not through Logger.
		System.out.println("language screen get >= 24: " + language2);
		return language2;
	}

	/**
	 * Escapes a value for use inside a JSON string literal.
	 *
	 * @param value the value to escape
	 * @return the escaped value, or "null" for a null value
	 */
	private static String escapeJson(String value) {
		// A null value comes back as the text null. The JSON template wraps it in quotes, so the
		// server receives the string "null" rather than a JSON null.
		if (value == null) {
			return "null";
		}
		// quote adds escapes and the surrounding quotes; the substring drops the first and last
		// characters. Example: He said "hi" becomes He said \"hi\", ready to sit inside the
		// template's own quotes.
		String quoted = JSONObject.quote(value);
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * Submit user details.
	 */
	public static void submitUserDetails() {
		// The dialog is built on appContext, which must be an Activity. It cannot be cancelled, so
		// it stays until one of the callbacks dismisses it.
		final ProgressDialog progress = new ProgressDialog(appContext);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("Please wait...");
		progress.setCancelable(false);
		progress.setIndeterminate(false);
		progress.show();

		// The body is assembled by string concatenation. Every user value passes through
		// escapeJson, so quotes or backslashes in a name cannot break the JSON. Some fields carry
		// a bare string under "und" and others an array of value objects. The email, purpose and
		// antispam fields are fixed literal values.
		String jsonstring = " { \"type\":\"userdetails\"," + "\"title\":\"" + escapeJson(userName)
				+ "\",\"field_phoneno\":{\"und\":[{ \"value\":\"" + escapeJson(phoneNumber) + "\"}]},"
				+ "\"field_email_id\":{\"und\":[{ \"value\":\"info@mail.example\"}]},"
				+ "\"field_gender\":{\"und\":\"" + escapeJson(gender) + "\"},"
				+ "\"field_state_user\":{\"und\":\"" + escapeJson(selectedState) + "\"},"
				+ "\"field_district_user\":{\"und\":[{\"value\":\"" + escapeJson(selectedDistrict) + "\"}]}," +
				"\"field_landing_center_user\":{\"und\":[{\"value\":\"" + escapeJson(selectedCoast) + "\"}]},"
				+ "\"field_occupation\":{\"und\":[{\"value\":\"" + escapeJson(occupation) + "\"}]},"
				+ "\"field_ffma_source\":{\"und\":[{\"value\":\"" + escapeJson(appSource) + "\"}]},"
				+ "\"field_purpose\":{\"und\":[{\"value\":\"" + "purpose value" + "\"}]},"
				+"\"field_boat_type_\":{\"und\":\"" + escapeJson(boatType) + "\"},"
				+"\"field_boat_ownership_\":{\"und\":\"" + escapeJson(ownership) + "\"},"
				+ "\"field_antispam\":{\"und\":[{\"value\":\"ANTISPAM_TOKEN_PLACEHOLDER\"}]}}";

		// Parses the text into the Gson tree that Retrofit sends as the request body.
		JsonObject body = new JsonParser().parse(jsonstring).getAsJsonObject();
		// A static method cannot reach the instance apiService, so a fresh service is created
		// here.
		ApiService api = ServiceLocator.getInstance().create(ApiService.class);
		// The call runs asynchronously. On Android, Retrofit delivers both callbacks on the main
		// thread, so they can touch the dialog and show toasts.
		api.postUserInfo(body).enqueue(new Callback<JsonObject>() {
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				// Transport failures such as no connection or a timeout end up here. They close
				// the dialog and show the network error.
				progress.dismiss();
				Toast.makeText(appContext, R.string.network_error, Toast.LENGTH_LONG).show();
				call.cancel();
			}

				@Override
				public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
					// A non-2xx reply has a null body in Retrofit, so toString throws and the
					// catch reports it as a network error.
					try {
						// A reply without "nid" makes getString throw. The catch below then
						// closes the dialog and shows the network error.
						registerResponse = new JSONObject(response.body().toString());
						Log.d("Register Response: ", registerResponse.toString());
						registeredNid = registerResponse.getString("nid");

						// On success the dialog is closed before saveProfileAndNavigate finishes
						// the activity, and then the confirmation toast is shown.
						if (registeredNid != null) {
							progress.dismiss();
							saveProfileAndNavigate();
							Toast.makeText(appContext, R.string.create, Toast.LENGTH_LONG).show();
						} else {
							progress.dismiss();
							Toast.makeText(appContext, R.string.network_error, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// The success path dismisses the dialog before saveProfileAndNavigate,
						// which can still throw. The isShowing check keeps the catch from
						// dismissing it a second time, or reporting a network error for a
						// registration that went through.
						if (progress.isShowing()) {
							progress.dismiss();
							Toast.makeText(appContext, R.string.network_error, Toast.LENGTH_LONG).show();
						}
					}
				}
			});

		}

		/**
		 * Save profile and navigate.
		 */
		public static void saveProfileAndNavigate () {

			// Logs each collected value before it is saved.
			Logger.debug(logTag, "Name: " + userName);
			Logger.debug(logTag, "Phone: " + phoneNumber);
			Logger.debug(logTag, "Gender: " + gender);
			Logger.debug(logTag, "State: " + selectedState);
			Logger.debug(logTag, "District: " + selectedDistrict);
			Logger.debug(logTag, "Occupation: " + occupation);
			Logger.debug(logTag, "boatType: " + boatType);
			Logger.debug(logTag, "owenership: " + ownership);
			Logger.debug(logTag, "finder: " + appSource);

			// Set the User Data String and its Entire String
			userInfoSummary = userName + "\n" + phoneNumber + "\n" + gender + "\n"
					+ selectedState + "\n" + selectedDistrict + "\n"
					+ occupation + "\n"+boatType+"\n"+ownership +appSource;

			// The summary holds name, phone, gender, state, district, occupation and boat type,
			// one per line, followed by ownership and appSource. It is written to userProfile.txt
			// in the user info directory.
			Logger.debug(logTag, "User Information: " + userInfoSummary);

			// Writing User Info to File
			FileDb.writeToFileWithLog(SavedPaths.userInfoDir , "userProfile.txt", userInfoSummary);

			// The language name decides which profile creation screen opens next.
			String lang = getLanguageName();
			Intent intent;
			// matches needs the whole string to fit, and "h*" allows any number of trailing h.
			// "English" opens the English screen, while "Malayalam" or "Tamil" go to the regional
			// screen.
			if (lang.matches("^English*") || lang.matches("^english*")) {
				// Both branches pass "activity" = "RgnLangScr" and finish the form. The cast needs
				// appContext to be this Activity, as set in onCreate and bindViews.
				intent = new Intent().setClass(appContext, ProfileCreationScreen.class);
				intent.putExtra("activity", "RgnLangScr");
				appContext.startActivity(intent);
				((Activity) appContext).finish();

			} else {
				intent = new Intent().setClass(appContext, ProfileCreationRegionalScreen.class);
				intent.putExtra("activity", "RgnLangScr");
				appContext.startActivity(intent);
				((Activity) appContext).finish();
			}

		}

		/**
		 * Populates spinner values.
		 */
		private void setupSpinners () {

			// Only a missing resource is caught here. Other exceptions reach the catch in
			// initialize, which also skips setupTitles.
			try {

				Resources res = appContext.getResources();

				// bind gender
				ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item,
						res.getStringArray(R.array.gender_array));
				// The first layout draws the closed spinner and this one draws each dropdown row.
				genderAdapter.setDropDownViewResource(R.layout.custom_spinner);
				genderSpinner.setAdapter(genderAdapter);
				genderSpinner.setSelection(0);
				genderSpinner.setOnItemSelectedListener(this);
				// gender starts as the text of position 0. Android normally reports the initial
				// selection to the listener after layout, which keeps genderValid false until
				// position 1 or 2 is picked.
				gender = genderSpinner.getAdapter().getItem(0).toString();

				// bind state
				ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(appContext, R.layout.multiline_spinner_dropdown_item,
						appContext.getResources().getStringArray(R.array.sector_array));
				stateAdapter.setDropDownViewResource(R.layout.custom_spinner);

				// defaultSector is empty unless set elsewhere, so the state spinner starts at
				// position 0. A non-empty value selects the entry equal to that text.
				int index = 0;
				if (!defaultSector.equals("")) {
					index = stateAdapter.getPosition(defaultSector);
				}
				stateSpinner.setAdapter(stateAdapter);
				stateSpinner.setSelection(index);
				stateSpinner.setOnItemSelectedListener(this);

				// bind occupation
				ArrayAdapter<String> occupationAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item,
						res.getStringArray(R.array.occupation_array));
				occupationAdapter.setDropDownViewResource(R.layout.custom_spinner);
				occupationSpinner.setAdapter(occupationAdapter);
				// The same index is reused for the occupation, boat type, ownership and find-app
				// spinners, so all of them start at position 0 while defaultSector is empty.
				occupationSpinner.setSelection(index);
				occupationSpinner.setOnItemSelectedListener(this);
				// These start as the text at the initial position and are replaced by fixed labels
				// once onItemSelected sees a real choice.
				occupation = occupationSpinner.getAdapter().getItem(index).toString();

			// bind Boat Type
			ArrayAdapter<String> boatTypeAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item,
					res.getStringArray(R.array.boat_type_array));
			boatTypeAdapter.setDropDownViewResource(R.layout.custom_spinner);
			boatTypeSpinner.setAdapter(boatTypeAdapter);
			boatTypeSpinner.setSelection(index);
			boatTypeSpinner.setOnItemSelectedListener(this);
			boatType = boatTypeSpinner.getAdapter().getItem(index).toString();

			// bind Boat Ownership
			ArrayAdapter<String> ownershipAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item,
					res.getStringArray(R.array.boat_owner_array));
			ownershipAdapter.setDropDownViewResource(R.layout.custom_spinner);
			ownershipSpinner.setAdapter(ownershipAdapter);
			ownershipSpinner.setSelection(index);
			ownershipSpinner.setOnItemSelectedListener(this);
			ownership = ownershipSpinner.getAdapter().getItem(index).toString();
			
			// find out App Spinner
			ArrayAdapter<String> findAppAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, res.getStringArray(R.array.app_find_array));
			findAppAdapter.setDropDownViewResource(R.layout.custom_spinner);
			findAppSpinner.setAdapter(findAppAdapter);
			findAppSpinner.setSelection(index);
			findAppSpinner.setOnItemSelectedListener(this);

			} catch (Resources.NotFoundException e) {

				e.printStackTrace();
			}
		}

		/**
		 * Sets the validation titles for various UI controls.
		 */
		private void setupTitles () {

			// validation texts
			nameTitle = new SpannableString(getString(R.string.name_title));
			phoneTitle = new SpannableString(getString(R.string.phone_title));
			genderTitle = new SpannableString(getString(R.string.gender_title));
			stateTitle = new SpannableString(getString(R.string.state_title));
			districtTitle = new SpannableString(getString(R.string.district_title));
			occupationTitle = new SpannableString(getString(R.string.occupation_title));
			boatTypeTitle = new SpannableString(getString(R.string.boat_type_title));
			ownershipTitle = new SpannableString(getString(R.string.boat_owner_title));
			// Each span colours only the last character. For example, a 6-character title colours
			// index 5. An empty title string would make the span start at -1 and throw.
			nameTitle.setSpan(new ForegroundColorSpan(Color.RED), nameTitle.length() - 1, nameTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			phoneTitle.setSpan(new ForegroundColorSpan(Color.RED), phoneTitle.length() - 1, phoneTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			genderTitle.setSpan(new ForegroundColorSpan(Color.RED), genderTitle.length() - 1, genderTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stateTitle.setSpan(new ForegroundColorSpan(Color.RED), stateTitle.length() - 1, stateTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			districtTitle.setSpan(new ForegroundColorSpan(Color.RED), districtTitle.length() - 1, districtTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			occupationTitle.setSpan(new ForegroundColorSpan(Color.RED), occupationTitle.length() - 1, occupationTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			boatTypeTitle.setSpan(new ForegroundColorSpan(Color.RED), boatTypeTitle.length() - 1, boatTypeTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ownershipTitle.setSpan(new ForegroundColorSpan(Color.RED), ownershipTitle.length() - 1, ownershipTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Needs phoneField bound and appContext set, so bindViews must run before setupTitles.
			prefillPhone(registeredId);
			nameTitleTextView.setText(nameTitle);
			phoneTitleTextView.setText(phoneTitle);
			genderTitleTextView.setText(genderTitle);
			stateTitleTextView.setText(stateTitle);
			districtTitleTextView.setText(districtTitle);
			occupationTitleTextView.setText(occupationTitle);
			boatTypeTitleTextView.setText(boatTypeTitle);
			ownershipTitleTextView.setText(ownershipTitle);
		}

		/**
		 * Show loading dialog.
		 */
		private void showLoadingDialog () {
			// Passes this activity as the cancel listener. onCancel is empty, so cancelling only
			// closes the dialog.
			loadingDialog = ProgressHud.showProgressHud(this, R.string.loading, true, false, this);
		}

		/**
		 * Fetches the landing centres of the selected district.
		 */
		private class CoastFetchTask extends AsyncTask<Void, Void, Void> {
    /**
     * Runs on the UI thread and shows the loading dialog before the request is made.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        showLoadingDialog();
    }

    @Override
    protected Void doInBackground(Void... arg0) {

			// doInBackground only enqueues the Retrofit call and returns at once, so onPostExecute
			// runs before any reply arrives. The dialog is therefore dismissed inside the
			// callbacks. The request ends with selectedDistrictId appended as it is.
			apiService.getStates("http://portal.example/api/kerala-states?landingcenter=" + selectedDistrictId)
					.enqueue(new Callback<String>() {
						@Override
						public void onFailure(Call<String> call, Throwable t) {
							// On failure, a responseBody left by an earlier fetch rebuilds the
							// spinner from the current coastNames. Without one, the network error
							// dialog is shown.
							call.cancel();
							Log.e("ServiceHandler", "Couldn't get any data from the url");
							loadingDialog.dismiss();
							if (responseBody != null) {
								updateCoastSpinner();
							} else {
								ScreenDialogs.showNetworkError(appContext);
							}
						}

					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						// Each reply starts a new name list. Any names parsed before an error are
						// still shown.
						coastNames = new ArrayList<String>();
						 responseBody = response.body();
							Log.d("Response: ", "> " + responseBody);
							if (responseBody != null) {

								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(responseBody);
									// Expects {"FFMAResponse":[{"Coast":{"CoastNameEng":...}},
									// ...]}. Each entry contributes its English coast name, so a
									// reply with 3 entries gives 3 spinner items.
									coastArray = jsonObject.getJSONArray("FFMAResponse");
									for (int i = 0; i < coastArray.length(); i++) {
										jsonObject = coastArray.getJSONObject(i).getJSONObject("Coast");
										coastName = jsonObject.getString("CoastNameEng");
										coastNames.add(coastName);
									}
									loadingDialog.dismiss();
									if (responseBody != null) {
										updateCoastSpinner();
									} else {
										ScreenDialogs.showNetworkError(appContext);
									}

								} catch (JSONException e) {
									// A malformed entry stops the loop. Because responseBody is
									// non-null, the names collected before that entry are still
									// shown.
									e.printStackTrace();
									loadingDialog.dismiss();
									if (responseBody != null) {
										updateCoastSpinner();
									} else {
										ScreenDialogs.showNetworkError(appContext);
									}
								}

							} else {

								// A null body (for example, from an HTTP error reply) reaches this
								// branch, and so does a successful empty reply.
								Log.e("ServiceHandler", "Couldn't get any data from the url");
								loadingDialog.dismiss();
								if (responseBody != null) {
									updateCoastSpinner();
								} else {
									ScreenDialogs.showNetworkError(appContext);
								}

							}
						}
					});
        // Returns immediately, so the background thread does no waiting.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
    }

	}

    /**
     * Update coast spinner in the UI.
     */
	public void updateCoastSpinner() {

		// Replaces the adapter with the current coastNames. The new adapter's first entry becomes
		// selected, which reaches onItemSelected and sets coastValid and selectedCoast. An empty
		// list selects nothing and leaves coastValid unchanged.
		coastSpinner.setEnabled(true);
		ArrayAdapter<String> coastAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, coastNames);
		coastAdapter.setDropDownViewResource(R.layout.custom_spinner);
		coastSpinner.setAdapter(coastAdapter);
	}

	/**
	 * Initializes spinners and labels.
	 */
	public void initialize() {
		// The list must exist before any fetch, and setupSpinners runs before setupTitles. Any
		// exception is printed and the rest of the setup is skipped.
		try {

			// The returned name is not kept here.
			getLanguageName();
			coastNames = new ArrayList<String>();
			setupSpinners();
			setupTitles();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds views to variables.
	 */
	public void bindViews() {
		// Reads the stored id before the views exist, and setupTitles later hands it to
		// prefillPhone.
		registeredId = readRegisteredId();
		// appContext is set here as well as in onCreate, so the static helpers point at this
		// instance.
		appContext = this;
		nameField = (EditText) findViewById(R.id.editText_Name);
		phoneField = (EditText) findViewById(R.id.editText_phone);
		occupationOtherField = (EditText) findViewById(R.id.editText_Other_Occupation);
		boatTypeOtherField = (EditText) findViewById(R.id.editText_Other_boattype);
		ownershipOtherField = (EditText) findViewById(R.id.editText_Other_ownership);
		stateSpinner = (Spinner) findViewById(R.id.spinner_state);
		districtSpinner = (Spinner) findViewById(R.id.spinner_district);
		coastSpinner = (Spinner) findViewById(R.id.spinner_coast);
		genderSpinner = (Spinner) findViewById(R.id.spinner_sex);
		boatTypeSpinner = (Spinner) findViewById(R.id.boattype_spinner);
		ownershipSpinner = (Spinner) findViewById(R.id.ownership_spinner);
		findAppSpinner = (Spinner) findViewById(R.id.find_spinner);
		occupationSpinner = (Spinner) findViewById(R.id.occupation_spinner);
		nameTitleTextView = (TextView) findViewById(R.id.nameTitle);
		phoneTitleTextView = (TextView) findViewById(R.id.phoneTitle);
		genderTitleTextView = (TextView) findViewById(R.id.sexTitle);
		stateTitleTextView = (TextView) findViewById(R.id.state_Title);
		districtTitleTextView = (TextView) findViewById(R.id.district);
		occupationTitleTextView = (TextView) findViewById(R.id.occupation_Title);
		boatTypeTitleTextView = (TextView) findViewById(R.id.boat_Title);
		ownershipTitleTextView = (TextView) findViewById(R.id.ownership_Title);
		boatTypeFrame = (FrameLayout) findViewById(R.id.frame_boattype);
		ownershipFrame = (FrameLayout) findViewById(R.id.frame_ownership);
		// Used by CoastFetchTask for the landing-centre request.
		apiService = ServiceLocator.getInstance().create(ApiService.class);
	}

	/**
	 * Goes back to the previous screen.
	 *
	 * @param v the view if any
	 */
	public void backScreen(View v) {
		try {
			// Opens the language selection screen and finishes this one, the same as
			// onBackPressed.
			startActivity(new Intent().setClass(this, LanguageSelectionScreen.class));
			finish();
		} catch (Exception e) {

			Logger.debug(logTag, "exception occured.");
			e.printStackTrace();
		}

	}

	/**
	 * Validates the values entered by the user and submits them.
	 *
	 * @param v the view if any
	 */
	public void confirm(View v) {
		try {
			// readInputs must run first. It sets nameValid, phoneValid and the free-text flags
			// that validateAndReport reads.
			readInputs();
			validateAndReport();
		} catch (Exception e) {

			Logger.debug(logTag, "exception occured.");
			e.printStackTrace();
		}

	}

	/**
	 * Back goes to the language selection screen instead of the previous activity on the stack.
	 */
	@Override
	public void onBackPressed() {
		try {
			startActivity(new Intent().setClass(this, LanguageSelectionScreen.class));
			finish();
		} catch (Exception e) {

			Logger.debug(logTag, "exception occured.");
			e.printStackTrace();
		}
	}

	/**
	 * Nothing happens on cancel beyond the dialog closing.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	/**
	 * Order matters here: setContentView, then the action bar, then appContext, bindViews and
	 * initialize. Any exception is printed and leaves the screen partly set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_user_information_screen);

			// Replaces the default title with a custom view whose text view shows the form title.
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setCustomView(R.layout.abs_layout);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			((AppCompatTextView) findViewById(R.id.tvTitle)).setText(R.string.user_info_title);
			appContext = this;
			bindViews();
			initialize();
			// Read after the form is built, and available to other code through the public static
			// field.
			prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			prefs.getBoolean(getString(R.string.pref_previously_started), false);
		} catch (Exception e) {
			System.out.println("application crashed...................");
			e.printStackTrace();

		}
	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			Logger.debug(logTag, "onDestroy");

		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// One listener serves every spinner. Each block below matches one view id, and only the
		// matching block acts.
		try {
			Spinner spinneritem = (Spinner) parent;
			if (spinneritem.getId() == R.id.spinner_state) {

				Logger.debug(logTag, "onItemSelected:spinner1");
				parent.getItemAtPosition(pos);
				// The display label "Tamil Nadu/Puducherry" is replaced with R.string.TN1 so that
				// it matches the TN branch below.
				selectedState = parent.getItemAtPosition(pos).toString();
				if (selectedState.equalsIgnoreCase("Tamil Nadu/Puducherry")) {
					selectedState = appContext.getString(R.string.TN1);
				}
				defaultStateOption = appContext.getString(R.string.select);

				// stateValid is false only while the prompt entry from R.string.select is chosen.
				stateValid = !selectedState.equals(defaultStateOption);
				String[] districtArray = null;
				ArrayList<String> DistrictNames = new ArrayList<String>();
				ArrayList<String> DistrictId = new ArrayList<String>();

				if (!selectedState.equals(defaultStateOption)) {

					if (selectedState.equalsIgnoreCase(appContext.getString(R.string.AP1))) {
						String[] districtId = null;
						districtArray = getResources().getStringArray(R.array.district_array_AP_Eng);
						districtId = getResources().getStringArray(R.array.district_id_AP);
						// Starting at 1 leaves entry 0 of both arrays out of the name and id
						// lists, while the district adapter still shows the full array. Example:
						// names [P, A, B] and ids [x, 10, 11] map A to 10 and B to 11, and P gets
						// no id.
						for (int i = 1; i < districtArray.length; i++) {
							DistrictNames.add(districtArray[i]);
							DistrictId.add(districtId[i]);

						}

					} else if (selectedState.equalsIgnoreCase(appContext.getString(R.string.TN1))) {

						String[] districtId = null;
						districtArray = getResources().getStringArray(R.array.district_array_TN_Eng);
						districtId = getResources().getStringArray(R.array.district_id_TN);
						for (int i = 1; i < districtArray.length; i++) {
							DistrictNames.add(districtArray[i]);
							DistrictId.add(districtId[i]);
						}

					} else if (selectedState.equalsIgnoreCase(appContext.getString(R.string.KL1))) {

						String[] districtId = null;
						districtArray = getResources().getStringArray(R.array.district_array_KL_Eng);
						districtId = getResources().getStringArray(R.array.district_id_KL);
						for (int i = 1; i < districtArray.length; i++) {
							DistrictNames.add(districtArray[i]);
							DistrictId.add(districtId[i]);
						}

					} else if (selectedState.equalsIgnoreCase(appContext.getString(R.string.BN1))) {
						String[] districtId = null;
						districtArray = getResources().getStringArray(R.array.district_array_BN_Eng);
						districtId = getResources().getStringArray(R.array.district_id_BN);
						for (int i = 1; i < districtArray.length; i++) {
							DistrictNames.add(districtArray[i]);
							DistrictId.add(districtId[i]);
						}

					} else if (selectedState.equalsIgnoreCase(appContext.getString(R.string.OD1))) {

						String[] districtId = null;
						districtArray = getResources().getStringArray(R.array.district_array_OD_Eng);
						districtId = getResources().getStringArray(R.array.district_id_OD);
						for (int i = 1; i < districtArray.length; i++) {
							DistrictNames.add(districtArray[i]);
							DistrictId.add(districtId[i]);
						}

					} else if (selectedState.equalsIgnoreCase(appContext.getString(R.string.MR1))) {
						String[] districtId = null;
						districtArray = getResources().getStringArray(R.array.district_array_MR_Eng);
						districtId = getResources().getStringArray(R.array.district_id_MR);

						for (int i = 1; i < districtArray.length; i++) {
							DistrictNames.add(districtArray[i]);
							DistrictId.add(districtId[i]);
						}

					} else if (selectedState.equalsIgnoreCase(appContext.getString(R.string.KN1))) {
						String[] districtId = null;
						districtArray = getResources().getStringArray(R.array.district_array_KN_Eng);
						districtId = getResources().getStringArray(R.array.district_id_KN);
						for (int i = 1; i < districtArray.length; i++) {
							DistrictNames.add(districtArray[i]);
							DistrictId.add(districtId[i]);
						}

					} else if (selectedState.equalsIgnoreCase(appContext.getString(R.string.GR1))) {
						String[] districtId = null;
						districtArray = getResources().getStringArray(R.array.district_array_GU_Eng);
						districtId = getResources().getStringArray(R.array.district_id_GU);
						for (int i = 1; i < districtArray.length; i++) {
							DistrictNames.add(districtArray[i]);
							DistrictId.add(districtId[i]);
						}

					} else if (selectedState.equalsIgnoreCase(appContext.getString(R.string.GO1))) {
						String[] districtId = null;
						districtArray = getResources().getStringArray(R.array.district_array_Goa_Eng);
						districtId = getResources().getStringArray(R.array.district_id_Goa);
						for (int i = 1; i < districtArray.length; i++) {
							DistrictNames.add(districtArray[i]);
							DistrictId.add(districtId[i]);
						}

					}
					districtSpinner.setEnabled(true);

				} else {
					// The prompt state gives an empty, disabled district spinner.
					districtArray = new String[] {};

					districtSpinner.setEnabled(false);
				}

				ArrayAdapter<String> districtAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, districtArray);
				districtAdapter.setDropDownViewResource(R.layout.custom_spinner);
				districtSpinner.setAdapter(districtAdapter);
				// defaultDistrict is empty unless set elsewhere, so position 0 is selected.
				int districtIndex = !defaultDistrict.equals("") ? districtAdapter.getPosition(defaultDistrict) : 0;
				districtSpinner.setSelection(districtIndex);
				districtSpinner.setOnItemSelectedListener(this);
				for (int j = 0; j < DistrictNames.size(); j++) {
					// districtIdMap is static and keeps entries from every state chosen so far. A
					// district name shared by two states maps to the id of the state picked last.
					districtIdMap.put(DistrictNames.get(j), DistrictId.get(j));
				}

			}

			if (spinneritem.getId() == R.id.spinner_district) {

				Logger.debug(logTag, "onItemSelected:spinner2");
				parent.getItemAtPosition(pos);
				selectedDistrict = parent.getItemAtPosition(pos).toString();
				defaultDistrictOption = appContext.getString(R.string.select2);
				// A district without a map entry, such as the first array entry, yields a null id.
				selectedDistrictId = districtIdMap.get(selectedDistrict);
				Logger.debug(logTag, "select" + defaultDistrictOption);
				Logger.debug(logTag, "Dist ID" + selectedDistrictId);
				Logger.debug(logTag, "Dist name" + selectedDistrict);
				if (!selectedDistrict.equals(defaultDistrictOption)) {

					// Coasts are fetched only when online. Offline, districtValid is still set
					// true but the coast list is not refreshed.
					if (ScreenDialogs.isNetworkAvailable(appContext)) {
						new CoastFetchTask().execute();
					}
					districtValid = true;
					// The coast listener is attached only after a real district is chosen.
					coastSpinner.setOnItemSelectedListener(this);
				} else {
					if (selectedDistrict.equals(defaultDistrictOption)) {

						districtValid = false;
					}

				}

			}

			if (spinneritem.getId() == R.id.spinner_coast) {

				// The coast adapter has no prompt entry, so any selection, position 0 included,
				// counts as valid.
				coastValid = true;
				Logger.debug(logTag, "onItemSelected:spinner3");
				parent.getItemAtPosition(pos);
				selectedCoast = parent.getItemAtPosition(pos).toString();
				Logger.debug(logTag, "Coast name selected" + selectedCoast);

			}

			if (spinneritem.getId() == R.id.spinner_sex) {
				Logger.debug(logTag, "Gender Selected");
				// Positions 1 and 2 map to fixed labels. Position 0 only clears genderValid and
				// leaves the previous gender text.
				switch (pos) {

				case 0:

					genderValid = false;
					Logger.debug(logTag, "Nothing selected");
					break;

				case 1:
					genderValid = true;
					gender = "Male";
					Logger.debug(logTag, "Male");
					break;

				case 2:
					genderValid = true;
					gender = "Female";
					Logger.debug(logTag, "Female");
					break;

				}
			}

			if (spinneritem.getId() == R.id.occupation_spinner) {
				Logger.debug(logTag, "Ocupation Selected");
				// Positions 1 to 3 show the boat inputs, 4 to 8 hide them and fill them with "No
				// Data", and 9 asks for free text.
				switch (pos) {

				case 0:

					occupationValid = false;
					occupationValid_other = false;
					Logger.debug(logTag, "Nothing selected");
					occupationOtherField.setVisibility(View.GONE);

					break;

				case 1:
					occupationValid = true;
					occupationValid_other = false;
					occupation = "Fishing";
					occupationOtherField.setVisibility(View.GONE);
					// Clears values left by an earlier choice of 4 to 8. For example, Students
					// then Fishing turns "No Data" back into an unset boat type, and the spinner
					// returns to its prompt.
					if ("No Data".equals(boatType)) { boatTypeValid = false; boatTypeSpinner.setSelection(0); }
					if ("No Data".equals(ownership)) { ownershipValid = false; ownershipSpinner.setSelection(0); }
					Logger.debug(logTag, "Fishing");

					boatTypeFrame.setVisibility(View.VISIBLE);
					ownershipFrame.setVisibility(View.VISIBLE);

					boatTypeTitleTextView.setVisibility(View.VISIBLE);
					ownershipTitleTextView.setVisibility(View.VISIBLE);

					break;

				case 2:
					occupationValid = true;
					occupationValid_other = false;
					occupation = "Fishing Vending";
					occupationOtherField.setVisibility(View.GONE);
					if ("No Data".equals(boatType)) { boatTypeValid = false; boatTypeSpinner.setSelection(0); }
					if ("No Data".equals(ownership)) { ownershipValid = false; ownershipSpinner.setSelection(0); }
					Logger.debug(logTag, "Fishing Vending");

					boatTypeFrame.setVisibility(View.VISIBLE);
					ownershipFrame.setVisibility(View.VISIBLE);

					boatTypeTitleTextView.setVisibility(View.VISIBLE);
					ownershipTitleTextView.setVisibility(View.VISIBLE);

					break;

				case 3:
					occupationValid = true;
					occupationValid_other = false;
					occupation = "Fish allied activities";
					occupationOtherField.setVisibility(View.GONE);
					if ("No Data".equals(boatType)) { boatTypeValid = false; boatTypeSpinner.setSelection(0); }
					if ("No Data".equals(ownership)) { ownershipValid = false; ownershipSpinner.setSelection(0); }
					Logger.debug(logTag, "Fish allied activities");

					boatTypeFrame.setVisibility(View.VISIBLE);
					ownershipFrame.setVisibility(View.VISIBLE);

					boatTypeTitleTextView.setVisibility(View.VISIBLE);
					ownershipTitleTextView.setVisibility(View.VISIBLE);

					break;

				case 4:
					occupationValid = true;
					occupationValid_other = false;
					occupation = "Government Services";
					occupationOtherField.setVisibility(View.GONE);

					// Boat type and ownership are hidden for this occupation, so they are marked
					// valid with "No Data" to let validateAndReport pass.
					boatTypeValid = true;
					boatTypeValid_other = false;
					boatType = "No Data";

					ownershipValid = true;
					ownershipValid_other = false;
					ownership = "No Data";

					boatTypeFrame.setVisibility(View.GONE);
					ownershipFrame.setVisibility(View.GONE);

					boatTypeTitleTextView.setVisibility(View.GONE);
					ownershipTitleTextView.setVisibility(View.GONE);
					Logger.debug(logTag, "Government Services");

					break;

				case 5:
					occupationValid = true;
					occupationValid_other = false;
					occupation = "Academicians";
					occupationOtherField.setVisibility(View.GONE);

					boatTypeValid = true;
					boatTypeValid_other = false;
					boatType = "No Data";

					ownershipValid = true;
					ownershipValid_other = false;
					ownership = "No Data";

					boatTypeFrame.setVisibility(View.GONE);
					ownershipFrame.setVisibility(View.GONE);

					boatTypeTitleTextView.setVisibility(View.GONE);
					ownershipTitleTextView.setVisibility(View.GONE);
					Logger.debug(logTag, "Academicians");

					break;

				case 6:
					occupationValid = true;
					occupationValid_other = false;
					occupation = "Students";
					occupationOtherField.setVisibility(View.GONE);

					boatTypeValid = true;
					boatTypeValid_other = false;
					boatType = "No Data";

					ownershipValid = true;
					ownershipValid_other = false;
					ownership = "No Data";

					boatTypeFrame.setVisibility(View.GONE);
					ownershipFrame.setVisibility(View.GONE);

					boatTypeTitleTextView.setVisibility(View.GONE);
					ownershipTitleTextView.setVisibility(View.GONE);
					Logger.debug(logTag, "Students");

					break;

				case 7:
					occupationValid = true;
					occupationValid_other = false;
					occupation = "Researchers";
					occupationOtherField.setVisibility(View.GONE);

					boatTypeValid = true;
					boatTypeValid_other = false;
					boatType = "No Data";

					ownershipValid = true;
					ownershipValid_other = false;
					ownership = "No Data";

					boatTypeFrame.setVisibility(View.GONE);
					ownershipFrame.setVisibility(View.GONE);

					boatTypeTitleTextView.setVisibility(View.GONE);
					ownershipTitleTextView.setVisibility(View.GONE);
					Logger.debug(logTag, "Researchers");

					break;

				case 8:
					occupationValid = true;
					occupationValid_other = false;
					occupation = "NGO";
					occupationOtherField.setVisibility(View.GONE);

					boatTypeValid = true;
					boatTypeValid_other = false;
					boatType = "No Data";

					ownershipValid = true;
					ownershipValid_other = false;
					ownership = "No Data";

					boatTypeFrame.setVisibility(View.GONE);
					ownershipFrame.setVisibility(View.GONE);

					boatTypeTitleTextView.setVisibility(View.GONE);
					ownershipTitleTextView.setVisibility(View.GONE);
					Logger.debug(logTag, "NGO");

					break;

				case 9:
					occupationValid = true;
					occupationValid_other = true;
					// occupation stays empty until readInputs accepts the typed text. The boat
					// inputs keep their current visibility.
					occupation = "";
					occupationOtherField.setVisibility(View.VISIBLE);
					occupationOtherField.requestFocus();
					Logger.debug(logTag, "Others");
					break;

				}
			}

			if (spinneritem.getId() == R.id.boattype_spinner) {
				Logger.debug(logTag, "Boattype Selected");
				// Positions 1 to 3 map to fixed labels. Position 0 clears both boat type flags and
				// hides the free-text field.
				switch (pos) {

				case 0:

					boatTypeValid = false;
					boatTypeValid_other = false;
					Logger.debug(logTag, "Nothing selected");
					boatTypeOtherField.setVisibility(View.GONE);

					break;

				case 1:
					boatTypeValid = true;
					boatTypeValid_other = false;
					boatType = "Mechanized Boat";
					boatTypeOtherField.setVisibility(View.GONE);
					Logger.debug(logTag, "Boat type 1");

					break;

				case 2:
					boatTypeValid = true;
					boatTypeValid_other = false;
					boatType = "Motorised Boat";
					boatTypeOtherField.setVisibility(View.GONE);
					Logger.debug(logTag, "boat type 2");

					break;

				case 3:
					boatTypeValid = true;
					boatTypeValid_other = false;
					boatType = "Non-motorized boat";
					boatTypeOtherField.setVisibility(View.GONE);
					Logger.debug(logTag, "boat type 3");

					break;

				}
			}

			if (spinneritem.getId() == R.id.ownership_spinner) {
				Logger.debug(logTag, "ownership Selected");
				// Positions 1 and 2 map to fixed labels and clear ownershipValid_other.
				switch (pos) {

				case 0:

					ownershipValid = false;
					ownershipValid_other = false;
					Logger.debug(logTag, "Nothing selected");
					ownershipOtherField.setVisibility(View.GONE);

					break;

				case 1:
					ownershipValid = true;
					ownershipValid_other = false;
					ownership = "Fishing Labour";
					ownershipOtherField.setVisibility(View.GONE);
					Logger.debug(logTag, "Planning for Fishing and related activities");

					break;

				case 2:
					ownershipValid = true;
					ownershipValid_other = false;
					ownership = "Boat Owner";
					boatTypeOtherField.setVisibility(View.GONE);
					Logger.debug(logTag, "Monitoring the usage of app");

					break;

				}
			}
			
			if (spinneritem.getId() == R.id.find_spinner) {
				// Positions 1 to 6 set appSource. Position 0 clears findAppValid and leaves the
				// previous appSource.
				switch (pos) {
				case 0:
					findAppValid = false;
					Logger.debug(logTag, "find app0");
					break;

				case 1:
					findAppValid = true;
					appSource = "Project Staff";
					Logger.debug(logTag, "find app1");
					break;

				case 2:
					findAppValid = true;
					appSource = "Volunteers";
					Logger.debug(logTag, "find app2");
					break;

				case 3:
					findAppValid = true;
					appSource = "Government";
					Logger.debug(logTag, "find app3");
					break;

				case 4:
					findAppValid = true;
					appSource = "Friends";
					Logger.debug(logTag, "find app4");
					break;

				case 5:
					findAppValid = true;
					appSource = "Self";
					Logger.debug(logTag, "find app5");
					break;

				case 6:
					findAppValid = true;
					appSource = "Others";
					Logger.debug(logTag, "find app6");
					break;

				}
			}
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The action bar up arrow takes the same route as the back button.
		if (id == android.R.id.home) {
			onBackPressed();

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// The lifecycle overrides below only log after calling super. Their try blocks print any
		// exception.
		try {
			super.onPause();
			Logger.debug(logTag, "onPause");
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed..........");
			e.printStackTrace();
		}

	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.debug(logTag, "onRestart");

	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			Logger.debug(logTag, "onResume");
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed..........");
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(logTag, "onStart");

	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(logTag, "onStop");
	}

	/**
	 * Round-trips the text through UTF-8 bytes.
	 *
	 * @param multi the text
	 * @return the text decoded from its UTF-8 bytes
	 */
	public String normalizeUtf8(String multi) {
		// Java strings are UTF-16, so encoding to UTF-8 and decoding gives back equal text for
		// well-formed input. For example, "Ravi" or Malayalam script return unchanged.
		final byte[] utf8Bytes = multi.getBytes(StandardCharsets.UTF_8);
		return new String(utf8Bytes, StandardCharsets.UTF_8);
	}

	/**
	 * Returns the first line of the stored id file, or empty when the reader gives null or no
	 * lines.
	 */
	String readRegisteredId() {

		String[] strLines = FileLines.readLinesFromFile("userRegisteredId.txt", "/data/data/com.dalderia.ffma/files/ProfileData");

		if (strLines != null) {
			if (strLines.length > 0) {
				return strLines[0];
			}
		}

		return "";
	}

	void prefillPhone(String phoneNumber) {
		// Only an all-digit value counts. An empty id fails "[0-9]+", so the phone field stays
		// editable.
		if (phoneNumber.matches("[0-9]+")) {
			Logger.info(logTag, "Mobile number");
			// The prefilled, disabled text is what readInputs later reads into the static
			// phoneNumber. The parameter shadows that field but does not set it.
			phoneField.setText(phoneNumber);
			phoneField.setEnabled(false);
			phoneField.setTextColor(appContext.getResources().getColor(R.color.grey_text));
			phoneField.setBackgroundColor(appContext.getResources().getColor(R.color.grey_text_bg));
		} else {
			phoneField.setEnabled(true);
		}
	}
}
