package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderia.ffma.R;

import com.google.gson.Gson;

import com.google.firebase.analytics.FirebaseAnalytics;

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

import app.data.DataWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;

import app.coastal.CoastBean;
import app.coastal.DateUtil;
import app.coastal.ScreenDialogs;
import app.coastal.ScreenshotUtils;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;
import app.coastal.WeatherDay;

/**
 * Receives selections from all three spinners through one onItemSelected, which branches on the
 * spinner's view id, and receives cancellation of the loading indicator through onCancel.
 */
@SuppressLint("SimpleDateFormat")
public class WeatherDataDisplayScreen extends AppCompatActivity implements OnItemSelectedListener,DialogInterface.OnCancelListener 
{

	/**
	 * weatherIcon shows the day picked in the main panel, while the five day icons are filled once
	 * per showForecast call.
	 */
	private ImageView weatherIcon, dayOneIcon, dayTwoIcon, dayThreeIcon, dayFourIcon, dayFiveIcon;
	private TextView fishingCenterText, dayTempText, maxAndMinTempText, weatherDescriptionText,noDataText;
	/**
	 * Static, so the reference is shared by every instance of this screen; initViews rebinds it
	 * each time it runs.
	 */
	private static TextView humidityText;
	/**
	 * Static spinners rebound in initViews; each uses this activity as its listener, and
	 * onItemSelected tells them apart by view id.
	 */
	private static Spinner stateSpinner,districtSpinner,landingCenterSpinner;
	/**
	 * landingCenterId is the coast id of the chosen landing center and is the key into
	 * forecastsByCenter, both when a fresh forecast is stored and when the saved map is searched;
	 * landingCenterName is the spinner text shown above the forecast.
	 */
	private String landingCenterId, landingCenterName = "";
	/**
	 * Copied from a CoastBean's note and remark, which parseCoastResponse fills from the Latitude
	 * and Longitude keys; fetchWeather sends no request while either is null or latitude is empty.
	 */
	private String latitude, longitude;
	/**
	 * Selection state kept across instances. selectedDistrictId keys coastsByDistrict, the saved
	 * coast preferences and the coast request; selectedState holds the state spinner text, with
	 * TN_ID in place of TN_PC; lastDistrictLabel is only logged.
	 */
	private static String selectedState = "", selectedDistrict = "",selectedDistrictId,selectedCoast="",lastDistrictLabel="";
    private TextView stateTitleText;
	private RelativeLayout weatherLayout;
	private LinearLayout dayOneLayout, dayTwoLayout, dayThreeLayout, dayFourLayout, dayFiveLayout;
	private TextView dateOneText, dateTwoText, dateThreeText, dateFourText, dateFiveText, dayOneText, dayTwoText, dayThreeText, dayFourText, dayFiveText, tempOneText, tempTwoText, tempThreeText, tempFourText, tempFiveText;
	private TextView latestUpdateText;
    /**
     * coastIds gathers coast ids not contained in coastFilter each time a district's coasts are
     * listed; districtNames backs the empty adapter used when the district prompt is chosen.
     */
    private static ArrayList<String> districtNames,coastIds;
    /**
     * Coast names without repeats, rebuilt by populateLandingCenters and loadDistrictFile; the
     * saved-map path shows them in the landing-center spinner, and they are set to null when a
     * district has no coasts.
     */
    private static ArrayList<String> englishCoastNames,regionalCoastNames;
    private Context context;
	protected static final String TAG = WeatherDataDisplayScreen.class.getSimpleName();
	/**
	 * resumeTime is reset on every onResume, and onPause appends the whole seconds since then to
	 * sessionDurations; sendUsageReport hands both to TimeSpentTracker.
	 */
	private static Date pauseTime, resumeTime;
	private static ArrayList<Integer> sessionDurations;
	private FirebaseAnalytics analytics;
	/**
	 * Set only after a back path has reported usage, so onDestroy does not report the same visit
	 * twice.
	 */
	private boolean reportSent = false;
	private Bundle analytics_bundle = new Bundle();
	/**
	 * District id to its coasts. Filled by parseCoastResponse or replaced wholesale by the map
	 * read in loadDistrictFile, and written back to storage by showDistrictCoasts, so it keeps
	 * every district seen so far.
	 */
	private static HashMap<String, ArrayList<CoastBean>> coastsByDistrict;
	/**
	 * Landing-center id to its daily forecasts; showForecast reads entries 0 to 4, so a list with
	 * fewer than five days cannot be shown.
	 */
	private HashMap<String, ArrayList<WeatherDay>> forecastsByCenter;
	/**
	 * Display name of a district to its id, built by populateDistricts; when one name appears in
	 * two arrays the id of the later one wins, because put overwrites.
	 */
	private static HashMap<String, String> districtIdMap;
	/**
	 * noDistrictData is true when the chosen district has no coasts, from an empty response or an
	 * empty or missing saved entry; districtAvailable is true only when loadDistrictFile found the
	 * district in the saved map.
	 */
	private static boolean noDistrictData,districtAvailable;
	/**
	 * True once a forecast for landingCenterId is in forecastsByCenter, from a download or from
	 * the saved map.
	 */
	private static boolean hasForecastData;

	/**
	 * coastFilter is checked with contains before a coast id goes into coastIds;
	 * networkDataMessage holds the dialog text used when a response left nothing to save.
	 */
	private static String coastFilter="",networkDataMessage;

	/**
	 * Created in each task's onPreExecute and dismissed in onPostExecute or onCancel; a second
	 * task replaces the reference held here.
	 */
	private ProgressHud loadingDialog;
	private String selectedDistrictName = "";
	/**
	 * Raw body of the latest request, written by either task on its worker thread and read by the
	 * parse method it calls next; showDistrictCoasts and showForecastCenters also test it for
	 * null.
	 */
	private String responseBody = null;
	/**
	 * Each task creates a new AppConfig for its request and stores it here.
	 */
	public AppConfig httpClient = null;
	/**
	 * JSON array of the latest parsed response; WeatherTask clears it before its request and reads
	 * its length in onPostExecute to decide whether to show the forecast.
	 */
	private JSONArray responseArray = null;
	/**
	 * Coast names in server order, repeats included, built by parseCoastResponse for the current
	 * language; populateLandingCenters puts one of them in the landing-center spinner and saves
	 * it.
	 */
	private ArrayList<String> regionalCoasts,englishCoasts;

	// Zero when the forecast is shown from the saved file, one after a fresh download.
	private int forecastSource = 0;

	/**
	 * Maps a weather icon code to a bundled drawable, with the d and n forms of a code sharing one
	 * drawable. An unknown code returns early and leaves the image view showing whatever it had,
	 * and a null code throws NullPointerException.
	 */
	@SuppressLint("InlinedApi")
	private void setWeatherIcon(ImageView mWeatherIcon, String icon)
	{
		int ID;
		if (icon.equals("10d") || icon.equals("10n"))
			ID = R.mipmap.moderaterain;
		else if (icon.equals("02d") || icon.equals("02n") || icon.equals("03n") || icon.equals("03d"))
			ID = R.mipmap.partlycloudyy;
		else if (icon.equals("04n") || icon.equals("04d"))
			ID = R.mipmap.cloudy;
		else if (icon.equals("09d") || icon.equals("09n"))
			ID = R.mipmap.heavyrain;
		else if (icon.equals("01d") || icon.equals("01n"))
			ID = R.mipmap.sunny;
		else if (icon.equals("11d") || icon.equals("11n"))
			ID = R.mipmap.thunder;
		else if (icon.equals("13d") || icon.equals("13n"))
			ID = R.mipmap.snowy;
		else if (icon.equals("50d") || icon.equals("50n"))
			ID = R.mipmap.mist;
		else
			return;
		Drawable WeatherIcon = getResources().getDrawable(ID);
		mWeatherIcon.setImageDrawable(WeatherIcon);
	}

	/**
	 * Sends a saved screenshot through an ACTION_SEND chooser to any app that accepts an image,
	 * with the localized share message and a fixed string on the next line as text. The Uri is a
	 * plain file Uri; on Android 7 and later such a Uri in an intent throws
	 * FileUriExposedException under the default VM policy, which is why shareButton replaces the
	 * policy before calling this.
	 */
	private void shareScreenshot(File screenshotFile) {
		Uri photoUri = Uri.fromFile(screenshotFile);
		String shareText = context.getString(R.string.share_message);

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText + "\n" + "https://share.example/app");
		shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
		startActivity(Intent.createChooser(shareIntent, "Share ScreenShot Via.."));
	}


	/**
	 * Shows the progress indicator with this activity as cancel listener, so cancelling it reaches
	 * onCancel; the reference is kept for the tasks' onPostExecute to dismiss.
	 */
	private void showLoadingDialog() {
		loadingDialog = ProgressHud.showProgressHud(WeatherDataDisplayScreen.this, R.string.loading, true, false, WeatherDataDisplayScreen.this);
	}

	/**
	 * Turns a Unix time in seconds, given as text, into a 12-hour clock time. The value is
	 * multiplied by 1000 for Date and formatted in the default time zone as MM dd, yyyy hh:mma;
	 * the first 12 characters cover month, day, comma, year and spaces, so characters 12 to 18 are
	 * hh:mm plus the two-letter marker, for example 07:30PM. The end index assumes a two-character
	 * marker such as AM or PM, and non-numeric text throws NumberFormatException.
	 */
	private String formatTimestamp(String timestamp) {
		long epoch = (Long.valueOf(timestamp)) * 1000;

		Date date = new Date(epoch);
		SimpleDateFormat sdf = new SimpleDateFormat("MM dd, yyyy hh:mma");
		String formattedDate = sdf.format(date);

		return formattedDate.substring(12, 19);
	}

	/**
	 * Turns a Date.getDay value, where 0 is Sunday, into a short English day name; 1 to 6 give Mon
	 * to Sat, and any other value, 0 included, gives Sun.
	 */
	private String dayName(int n) {
		String nDay = "Sun";
		if (n == 1)
			nDay = "Mon";
		else if (n == 2)
			nDay = "Tue";
		else if (n == 3)
			nDay = "Wed";
		else if (n == 4)
			nDay = "Thu";
		else if (n == 5)
			nDay = "Fri";
		else if (n == 6)
			nDay = "Sat";
		return nDay;
	}

    /**
     * Runs on the LandingCenterTask worker thread. Parses responseBody as an object whose
     * FFMAResponse array holds one Coast object per landing center, builds a CoastBean for each
     * and stores the list in coastsByDistrict under selectedDistrictId, while englishCoasts and
     * regionalCoasts collect names for the spinner. A null body only logs, leaving noDistrictData
     * and coastsByDistrict as they were.
     */
    public void parseCoastResponse() {
        try {
            Log.d("Response: ", "> " + responseBody);

			// Both name lists start empty on every call, so names from a previously fetched
			// district never carry over.
			regionalCoasts = new ArrayList<>();
			englishCoasts=new ArrayList<>();
            ArrayList<CoastBean> coastList = new ArrayList<>();
            // Read once per call; the regional name chosen for each coast below depends on it.
            String language = MainMenuScreen.getLanguageDisplayName();

            if (responseBody != null) {
                try {
                    JSONObject jsonObj = new JSONObject(responseBody);

                    // Getting JSON Array node
                    responseArray = jsonObj.getJSONArray("FFMAResponse");
                    // An empty array marks the district as having no coasts and stores an empty
                    // list under its id, so once saved, loadDistrictFile later finds the key and
                    // reports noDistrictData from the empty list instead of downloading again.
                    if(responseArray.length()>= 1 )
                    {
						for (int i = 0; i < responseArray.length(); i++) {
							JSONObject c = responseArray.getJSONObject(i);

							// Every element must carry a Coast object with all the keys read
							// below; a missing key throws JSONException, which ends parsing at
							// that element, so coastsByDistrict is not updated while the name
							// lists keep what was added before it.
							JSONObject println = c.getJSONObject("Coast");
							CoastBean coastBean = new CoastBean();
							coastBean.setCoastId(println.getString("CoastId"));
							coastBean.setCoastNameEnglish(println.getString("CoastNameEng"));
							coastBean.setCoastNameRegional(println.getString("CoastName"));

							// The regional names go into bean fields whose names do not match
							// them: Regional_Bengali into districtName, Regional_Gujarati into
							// districtCode, Regional_Kannada into stateCode, Regional_Malayalam
							// into stateName, Regional_Marathi into villageName, Regional_Odiya
							// into villageCode, Regional_tamil into areaCode and Regional_Telugu
							// into areaName. onItemSelected and loadDistrictFile read them back
							// through the same getters, so all three places must change together.
							coastBean.setDistrictName(println.getString("Regional_Bengali"));
							coastBean.setDistrictCode(println.getString("Regional_Gujarati"));
							coastBean.setStateCode(println.getString("Regional_Kannada"));
							coastBean.setStateName(println.getString("Regional_Malayalam"));
							coastBean.setVillageName(println.getString("Regional_Marathi"));
							coastBean.setVillageCode(println.getString("Regional_Odiya"));
							coastBean.setAreaCode(println.getString("Regional_tamil"));
							coastBean.setAreaName(println.getString("Regional_Telugu"));
							// Latitude and Longitude travel as strings in note and remark, which
							// onItemSelected copies into latitude and longitude for the forecast
							// request.
							coastBean.setNote(println.getString("Latitude"));
							coastBean.setRemark(println.getString("Longitude"));




							// Every English name is appended, repeats included, whatever the
							// language.
							englishCoasts.add(println.getString("CoastNameEng"));


							// String.matches must match the whole text, so ^Telugu* accepts Telug
							// followed by any number of u, such as Telugu, but not a longer name
							// such as Telugu (India). The Bengali and Odia tests also accept
							// exactly Bangla or Odia. When no test passes, as for English,
							// regionalCoasts stays empty.
							if(language.matches("^Telugu*") || language.matches("^telugu*"))
							{
								// An empty regional name falls back to the CoastName value, so
								// each coast adds exactly one regional entry in every listed
								// language.
								if (!println.getString("Regional_Telugu").isEmpty())
								{
									regionalCoasts.add(println.getString("Regional_Telugu"));
								}
								else
									regionalCoasts.add(println.getString("CoastName"));

							}
							else if(language.matches("^Tamil*") || language.matches("^tamil*"))
							{
								if (!println.getString("Regional_tamil").isEmpty())
									regionalCoasts.add(println.getString("Regional_tamil"));
								else
									regionalCoasts.add(println.getString("CoastName"));
							}
							else if(language.matches("^Malayalam*") || language.matches("^malayalam*"))
							{
								if (!println.getString("Regional_Malayalam").isEmpty())
									regionalCoasts.add(println.getString("Regional_Malayalam"));
								else
									regionalCoasts.add(println.getString("CoastName"));


							}
							else if(language.matches("^Bengali*") || language.matches("^bengali*") || language.matches("Bangla"))
							{
								if (!println.getString("Regional_Bengali").isEmpty())
									regionalCoasts.add(println.getString("Regional_Bengali"));
								else
									regionalCoasts.add(println.getString("CoastName"));


							}
							else if(language.matches("^Oriya*") || language.matches("^oriya*") || language.matches("Odia"))
							{
								if (!println.getString("Regional_Odiya").isEmpty())
									regionalCoasts.add(println.getString("Regional_Odiya"));
								else
									regionalCoasts.add(println.getString("CoastName"));

							}
							else if(language.matches("^Marathi*") || language.matches("^marathi*"))
							{
								if (!println.getString("Regional_Marathi").isEmpty())
									regionalCoasts.add(println.getString("Regional_Marathi"));
								else
									regionalCoasts.add(println.getString("CoastName"));

							}
							else if(language.matches("^Kannada*") || language.matches("^kannada*"))
							{
								if (!println.getString("Regional_Kannada").isEmpty())
									regionalCoasts.add(println.getString("Regional_Kannada"));
								else
									regionalCoasts.add(println.getString("CoastName"));
							}
							else if(language.matches("^Gujarati*") || language.matches("^gujarati*"))
							{
								if (!println.getString("Regional_Gujarati").isEmpty())
									regionalCoasts.add(println.getString("Regional_Gujarati"));
								else
									regionalCoasts.add(println.getString("CoastName"));

							}
							// The bean is kept in every language, including ones that added no
							// regional name.
							coastList.add(coastBean);

						}
                        // Reached only after every element parsed; the list replaces any earlier
                        // entry for this district id.
                        noDistrictData=false;
                        coastsByDistrict.put(selectedDistrictId, coastList);
                    }
                    else
                    {
                        noDistrictData=true;
                        coastsByDistrict.put(selectedDistrictId, new ArrayList<CoastBean>());
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed; onPostExecute still runs
                    // populateLandingCenters with whatever state is left.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // responseBody is null when the request gave nothing back.
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Stores the list as a JSON array string in the default shared preferences under the district
	 * id, replacing any list saved under that id; apply writes in the background and returns at
	 * once.
	 */
	public void saveCoastList(ArrayList<String> coasts,String district)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson jsonHelper = new Gson();
		String jsonCoastList = jsonHelper.toJson(coasts);
		editor.putString(district, jsonCoastList);
		editor.apply();
	}

	/**
	 * Logs one visit of this screen. TimeSpentTracker turns resumeTime and the collected session
	 * lengths into a number string, which goes with the language, state, district, coast and phone
	 * held by MainMenuScreen into a log entry appended through DataWriter, then into a
	 * CustomReport analytics event, and the same values are set as user properties.
	 */
	public void sendUsageReport()
	{
		String timeSpent = TimeSpentTracker.computeTimeSpent(resumeTime,sessionDurations);
		String currentTimeStamp = DateUtil.getCurrentTimestamp();
		// Fields are separated by *** and the entry ends with a newline, so each visit takes one
		// line of the log.
		String analyticsData = currentTimeStamp + " --- New Entry -----   Weather Forecast *** "+MainMenuScreen.analyticsLanguage+" *** "+MainMenuScreen.analyticsState+" *** "+MainMenuScreen.analyticsDistrict+" *** "+MainMenuScreen.analyticsCoast+" *** "+MainMenuScreen.analyticsPhone+" *** "+timeSpent+ "\n";
		DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone,analyticsData);

		// Float.parseFloat throws when timeSpent is not a number; the exception reaches the
		// caller's try block after the log entry has been written but before any analytics event
		// is sent.
		Float timeSpentFloat = Float.parseFloat(timeSpent);
		analytics_bundle = new Bundle();
		analytics_bundle.putString("ScreenName","Weather Forecast");
		analytics_bundle.putString("UserPhone",MainMenuScreen.analyticsPhone);
		analytics_bundle.putString("UserState",MainMenuScreen.analyticsState);
		analytics_bundle.putString("UserDistrict",MainMenuScreen.analyticsDistrict);
		analytics_bundle.putString("UserCoast",MainMenuScreen.analyticsCoast);
		analytics_bundle.putString("UserLang",MainMenuScreen.analyticsLanguage);
		// The version string is written here and again as a user property below; both must change
		// together.
		analytics_bundle.putString("UserVersion","5.6");
		analytics_bundle.putFloat("TimeSpent",timeSpentFloat);
		analytics.logEvent("CustomReport",analytics_bundle);

		analytics.setUserProperty("UserPhone",MainMenuScreen.analyticsPhone);
		analytics.setUserProperty("UserState",MainMenuScreen.analyticsState);
		analytics.setUserProperty("UserDistrict",MainMenuScreen.analyticsDistrict);
		analytics.setUserProperty("UserCoast",MainMenuScreen.analyticsCoast);
		analytics.setUserProperty("UserLang",MainMenuScreen.analyticsLanguage);
		analytics.setUserProperty("UserVersion","5.6");

	}

	/**
	 * Small helper used for the tile temperatures and the day and date labels.
	 */
	void setLabelText(TextView labelTextView, String text) {
		labelTextView.setText(text);
	}


	/**
	 * Swaps a weather description for its localized form. The text is compared case-insensitively
	 * with each *_wet string resource in turn, and on the first match the paired resource replaces
	 * it; with no match the text is shown as received. For example, text equal to the
	 * clear_sky_wet resource is shown as the clear_sky resource, and clear2_sky_wet maps to
	 * clear_sky as well. A null description throws inside the try, which catches it, and the view
	 * keeps its old text.
	 */
	void setLocalizedDescription(TextView descriptionTextView, String description) {
		try {
			if (description
					.equalsIgnoreCase(getResources().getString(R.string.clear_sky_wet))) {
				description = getResources().getString(R.string.clear_sky);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.few_clouds_wet))) {
				description = getResources().getString(R.string.few_clouds);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.scattered_clouds_wet))) {
				description = getResources().getString(R.string.scattered_clouds);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.broken_clouds_wet))) {
				description = getResources().getString(R.string.broken_clouds);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.shower_rain_wet))) {
				description = getResources().getString(R.string.shower_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.rain_weather_wet))) {
				description = getResources().getString(R.string.rain_weather);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.thunderstorm_weather_wet))) {
				description = getResources().getString(R.string.thunderstorm_weather);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.snow_wet))) {
				description = getResources().getString(R.string.snow);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.mist_wet))) {
				description = getResources().getString(R.string.mist);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.thunder_with_light_rain_wet))) {
				description = getResources().getString(R.string.thunder_with_light_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.thunderstorm_with_rain_wet))) {
				description = getResources().getString(R.string.thunderstorm_with_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.thunderstorm_with_heavy_rain_wet))) {
				description = getResources().getString(R.string.thunderstorm_with_heavy_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.light_thunderstorm_wet))) {
				description = getResources().getString(R.string.light_thunderstorm);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.heavy_thunderstorm_wet))) {
				description = getResources().getString(R.string.heavy_thunderstorm);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.ragged_thunderstorm_wet))) {
				description = getResources().getString(R.string.ragged_thunderstorm);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.thunderstorm_with_light_drizzle_wet))) {
				description = getResources().getString(R.string.thunderstorm_with_light_drizzle);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.thunderstorm_with_drizzle_wet))) {
				description = getResources().getString(R.string.thunderstorm_with_drizzle);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.thunderstorm_with_heavy_drizzle_wet))) {
				description = getResources().getString(R.string.thunderstorm_with_heavy_drizzle);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.light_intensity_drizzle_wet))) {
				description = getResources().getString(R.string.light_intensity_drizzle);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.drizzle_wet))) {
				description = getResources().getString(R.string.drizzle);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.heavy_intensity_drizzle_wet))) {
				description = getResources().getString(R.string.heavy_intensity_drizzle);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.light_intensity_drizzle_rain_wet))) {
				description = getResources().getString(R.string.light_intensity_drizzle_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.drizzle_rain_wet))) {
				description = getResources().getString(R.string.drizzle_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.heavy_intensity_drizzle_rain_wet))) {
				description = getResources().getString(R.string.heavy_intensity_drizzle_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.shower_rain_and_drizzle_wet))) {
				description = getResources().getString(R.string.shower_rain_and_drizzle);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.heavy_shower_rain_and_drizzle_wet))) {
				description = getResources().getString(R.string.heavy_shower_rain_and_drizzle);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.shower_drizzle_wet))) {
				description = getResources().getString(R.string.shower_drizzle);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.moderate_rain_wet))) {
				description = getResources().getString(R.string.moderate_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.heavy_intensity_rain_wet))) {
				description = getResources().getString(R.string.heavy_intensity_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.very_heavy_rain_wet))) {
				description = getResources().getString(R.string.very_heavy_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.extreme_rain_wet))) {
				description = getResources().getString(R.string.extreme_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.freezing_rain_wet))) {
				description = getResources().getString(R.string.freezing_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.light_intensity_shower_rain_wet))) {
				description = getResources().getString(R.string.light_intensity_shower_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.heavy_intensity_shower_rain_wet))) {
				description = getResources().getString(R.string.heavy_intensity_shower_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.ragged_shower_rain_wet))) {
				description = getResources().getString(R.string.ragged_shower_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.smoke_wet))) {
				description = getResources().getString(R.string.smoke);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.haze_wet))) {
				description = getResources().getString(R.string.haze);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.sand_dust_whirls_wet))) {
				description = getResources().getString(R.string.sand_dust_whirls);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.fog_wet))) {
				description = getResources().getString(R.string.fog);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.sand_wet))) {
				description = getResources().getString(R.string.sand);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.dust_wet))) {
				description = getResources().getString(R.string.dust);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.volcanic_ash_wet))) {
				description = getResources().getString(R.string.volcanic_ash);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.squalls_wet))) {
				description = getResources().getString(R.string.squalls);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.tornado_wet))) {
				description = getResources().getString(R.string.tornado);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.overcast_clouds_wet))) {
				description = getResources().getString(R.string.overcast_clouds);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.light_rain_wet))) {
				description = getResources().getString(R.string.light_rain);
			} else if (description.equalsIgnoreCase(getResources().getString(
					R.string.clear2_sky_wet))) {
				description = getResources().getString(R.string.clear_sky);
			}

			// Set after the chain, so the view receives either the replacement or the unchanged
			// text.
			descriptionTextView.setText(description);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the state spinner from sector_array in English or sector_array_regional otherwise, and
	 * preselects the state last saved by MainMenuScreen. After the adapter, selection and listener
	 * are set, the spinner reports its initial item to onItemSelected once it lays out, which
	 * fills the district spinner and continues down the chain.
	 */
	void setupStateSpinner()
	{
			String language = MainMenuScreen.getLanguageDisplayName();

			ArrayAdapter<String> stateSpinnerArrayAdapter = null;
			int pos;

			// The saved state, district, coast and district id are copied from MainMenuScreen
			// before the spinner is filled.
			selectedState = MainMenuScreen.getStateName();
			selectedDistrict=MainMenuScreen.getDistrictName();
			selectedCoast= MainMenuScreen.getCoastName();
			selectedDistrictId = MainMenuScreen.getDistrictId();



			// The same whole-string regular-expression tests decide the language throughout this
			// class; only text matching ^English* or ^english* uses the English arrays.
			if(language.matches("^English*") || language.matches("^english*"))
			{
				Logger.debug(TAG,"English selected");
				stateTitleText.setVisibility(View.GONE);

				getApplicationContext();
				stateSpinnerArrayAdapter = new ArrayAdapter<>(
						context, R.layout.multiline_spinner_dropdown_item,
						context.getResources().getStringArray(R.array.sector_array));
				stateSpinnerArrayAdapter.setDropDownViewResource(R.layout.custom_spinner);
				pos = stateSpinnerArrayAdapter.getPosition(selectedState);
				// A saved state that is not listed gives -1; that case and a saved state found at
				// index 1 both switch to the index of the TN_PC entry.
				if(pos==-1 || pos==1)
				{
					pos = stateSpinnerArrayAdapter.getPosition(this.context.getString(R.string.TN_PC));
				}



			}
			else
			{
				Logger.debug(TAG,"Regional selected");
				stateTitleText.setVisibility(View.GONE);

				getApplicationContext();
				stateSpinnerArrayAdapter = new ArrayAdapter<>(
						context, R.layout.multiline_spinner_dropdown_item,
						context.getResources().getStringArray(R.array.sector_array_regional));
				stateSpinnerArrayAdapter.setDropDownViewResource(R.layout.custom_spinner);

				pos = stateSpinnerArrayAdapter.getPosition(selectedState);
				// Same fallback as in the English branch, looked up in the regional array.
				if(pos==-1 || pos==1)
				{
					pos = stateSpinnerArrayAdapter.getPosition(this.context.getString(R.string.TN_PC));
				}
			}


			stateSpinner.setAdapter(stateSpinnerArrayAdapter);
			stateSpinner.setSelection(pos);
			// The listener is attached last, so the spinner's first report already sees the
			// adapter and selection set above.
			stateSpinner.setOnItemSelectedListener(this);


	}

	/**
	 * Runs on the UI thread from LandingCenterTask.onPostExecute, after parseCoastResponse. It
	 * rebuilds coastIds and the repeat-free name lists from the downloaded district, then fills
	 * the landing-center spinner from englishCoasts or regionalCoasts in server order, saves that
	 * list under the district id and preselects the coast last saved by MainMenuScreen. Any
	 * exception is only logged and leaves the spinner as it was.
	 */
	public void populateLandingCenters()
	{
		try {
			 englishCoastNames = new ArrayList<String>();
			 regionalCoastNames = new ArrayList<String>();
			 ArrayList<String> landingCenterNames= new ArrayList<>();
			selectedCoast=MainMenuScreen.getCoastName();

			// noDistrictData is as parseCoastResponse left it; when the district had no coasts the
			// spinner is cleared and disabled instead.
			if(!noDistrictData) {
				ArrayAdapter<String> landingCenterNameAdapter = null;
				String language = MainMenuScreen.getLanguageDisplayName();

				int position = 0;

				if (coastsByDistrict != null && coastsByDistrict.size() >= 1) {
					// coastsByDistrict.get returns null when parsing stopped before storing this
					// district; the loop then throws and the outer catch logs it.
					for (CoastBean coastBean : coastsByDistrict.get(selectedDistrictId)) {
						if (!coastFilter.toString().contains(coastBean.getCoastId())) {
							coastIds.add(coastBean.getCoastId());
						}
						// A name already in the list is skipped. The regional list uses the same
						// test.
						if (!englishCoastNames.contains(coastBean.getCoastNameEnglish())) {
							englishCoastNames.add(coastBean.getCoastNameEnglish());
						}
						Log.d("checkEngCoastService", "" + englishCoastNames);
						if (!regionalCoastNames.contains(coastBean.getCoastNameRegional())) {
							regionalCoastNames.add(coastBean.getCoastNameRegional());
						}
						Log.d("checkRegCoastService", "" + regionalCoastNames);

					}
				}

				// The spinner uses the lists from parseCoastResponse, not the repeat-free lists
				// built above, so a name that occurs twice in the response is listed twice.
				if (language.matches("^English*") || language.matches("^english*")) {
					landingCenterNameAdapter = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, englishCoasts);
					landingCenterNameAdapter.setDropDownViewResource(R.layout.custom_spinner);

					// getPosition gives -1 when the saved coast name is not in the list.
					position = landingCenterNameAdapter.getPosition(selectedCoast);
					Log.d("EngCoastService", "" + englishCoasts);
					saveCoastList(englishCoasts, selectedDistrictId);
					landingCenterSpinner.setEnabled(true);
					landingCenterSpinner.setAdapter(landingCenterNameAdapter);
				} else {
					landingCenterNameAdapter = new ArrayAdapter<>(context, R.layout.multiline_spinner_dropdown_item, regionalCoasts);
					landingCenterNameAdapter.setDropDownViewResource(R.layout.custom_spinner);

					position = landingCenterNameAdapter.getPosition(selectedCoast);
					landingCenterSpinner.setEnabled(true);
					landingCenterSpinner.setAdapter(landingCenterNameAdapter);
					Log.d("RegCoastService", "" + regionalCoasts);
					saveCoastList(regionalCoasts, selectedDistrictId);

				}

				landingCenterSpinner.setSelection(position);
				// Once the spinner reports its selection, onItemSelected resolves the coast and
				// starts the forecast.
				landingCenterSpinner.setOnItemSelectedListener(this);

			}

			else
			{
				// Nulling the lists and the adapter empties and disables the landing-center
				// spinner, so no forecast can be requested for this district.
				Logger.debug(TAG,"Data not available for district ");

					englishCoastNames = null;
					regionalCoastNames = null;
					englishCoasts=null;
					regionalCoasts=null;
					landingCenterSpinner.setAdapter(null);
					landingCenterSpinner.setEnabled(false);
				}

		}
		catch (Exception e)
		{
			Logger.debug(TAG,"Exception occured "+e);
		}
	}

	/**
	 * Runs after populateLandingCenters. A non-empty coastsByDistrict is written through
	 * DataWriter; since loadDistrictFile replaces the map with the saved one before a download,
	 * the written map holds the saved districts plus the one just fetched, and a response parsed
	 * to its end always leaves the map non-empty because even an empty list is stored. Only an
	 * empty map shows a dialog: the no-data message when a body arrived, depending also on
	 * AppConfig.flag, and the network error otherwise.
	 */
	public void showDistrictCoasts() {
		try {
			String offline = AppConfig.flag;

			networkDataMessage = context.getString(R.string.network_data_district);
			// Saving data to file
			if (coastsByDistrict != null && coastsByDistrict.size() >= 1) {
				DataWriter.saveCenterData(coastsByDistrict);
			} else if (responseBody != null && offline != "true") {
				ScreenDialogs.showMessageDialog(context, networkDataMessage);
			} else {
				ScreenDialogs.showNetworkError(context);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Saves forecastsByCenter through DataWriter for offline use, called from WeatherTask only
	 * when the response held at least one day. The map is the one from initViews or from the last
	 * loadForecastFromFile, so earlier saved centers stay in it beside the new entry; the dialogs
	 * follow the same rules as showDistrictCoasts.
	 */
	public void showForecastCenters() {
		try {
			String offline = AppConfig.flag;

			networkDataMessage = context.getString(R.string.network_data_district);
			// Saving data to file
			if (forecastsByCenter != null && forecastsByCenter.size() >= 1) {
				DataWriter.saveWeatherData(forecastsByCenter);
			} else if (responseBody != null && offline != "true") {
				ScreenDialogs.showMessageDialog(context, networkDataMessage);
			} else {
				ScreenDialogs.showNetworkError(context);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Builds districtIdMap from paired string arrays of district names and ids. The current
	 * language chooses the name arrays: its own state's names come first, then every other state's
	 * names in that language, each paired with that state's id array. Index 0 of every array is
	 * skipped, so it never enters the map, and each id array must be at least as long as its name
	 * array or the loop throws ArrayIndexOutOfBoundsException. A language that no test matches
	 * adds nothing.
	 */
	public void populateDistricts()
	{
		String[] districtArray =null,districtIds = null;
		ArrayList<String> districtList = new ArrayList<>();
		ArrayList<String> districtId = new ArrayList<>();
		String language = MainMenuScreen.getLanguageDisplayName();
		System.out.println("language : " +language);


		// Only the English set includes the Goa arrays; in the other languages no Goa names enter
		// the map.
		if(language.matches("^English*") || language.matches("^english*"))
		{
			districtArray = context.getResources().getStringArray(R.array.district_array_AP);
			districtIds=context.getResources().getStringArray(R.array.district_id_AP);
			String[] temp_dis = getResources().getStringArray(R.array.district_array_TN);
			String[] temp_dis_id = getResources().getStringArray(R.array.district_id_TN);
			String[] temp_dis1 = getResources().getStringArray(R.array.district_array_KL);
			String[] temp_dis_id1 = getResources().getStringArray(R.array.district_id_KL);
			String[] temp_dis2 = getResources().getStringArray(R.array.district_array_BN);
			String[] temp_dis_id2 = getResources().getStringArray(R.array.district_id_BN);
			String[] temp_dis3 = getResources().getStringArray(R.array.district_array_OD);
			String[] temp_dis_id3 = getResources().getStringArray(R.array.district_id_OD);
			String[] temp_dis4 = getResources().getStringArray(R.array.district_array_MR);
			String[] temp_dis_id4 = getResources().getStringArray(R.array.district_id_MR);
			String[] temp_dis5 = getResources().getStringArray(R.array.district_array_KN);
			String[] temp_dis_id5 = getResources().getStringArray(R.array.district_id_KN);
			String[] temp_dis6 = getResources().getStringArray(R.array.district_array_GU);
			String[] temp_dis_id6 = getResources().getStringArray(R.array.district_id_GU);
			String[] temp_dis7 = getResources().getStringArray(R.array.district_array_Goa);
			String[] temp_dis_id7 = getResources().getStringArray(R.array.district_id_Goa);


			// Starting at 1 keeps each array's first entry out of both lists, and the two lists
			// grow in step, so index i of one pairs with index i of the other.
			for (int i = 1; i < districtArray.length; i++) {

				districtList.add(districtArray[i]);
				districtId.add(districtIds[i]);
			}

			for (int i = 1; i < temp_dis.length; i++) {
				districtList.add(temp_dis[i]);
				districtId.add(temp_dis_id[i]);
			}

			for (int i = 1; i < temp_dis1.length; i++) {

				districtList.add(temp_dis1[i]);
				districtId.add(temp_dis_id1[i]);

			}
			for (int i = 1; i < temp_dis2.length; i++) {
				districtList.add(temp_dis2[i]);
				districtId.add(temp_dis_id2[i]);
			}

			for (int i = 1; i < temp_dis3.length; i++) {
				districtList.add(temp_dis3[i]);
				districtId.add(temp_dis_id3[i]);
			}

			for (int i = 1; i < temp_dis4.length; i++) {

				districtList.add(temp_dis4[i]);
				districtId.add(temp_dis_id4[i]);

			}
			for (int i = 1; i < temp_dis5.length; i++) {
				districtList.add(temp_dis5[i]);
				districtId.add(temp_dis_id5[i]);
			}

			for (int i = 1; i < temp_dis6.length; i++) {
				districtList.add(temp_dis6[i]);
				districtId.add(temp_dis_id6[i]);
			}
			for (int i = 1; i < temp_dis7.length; i++) {
				districtList.add(temp_dis7[i]);
				districtId.add(temp_dis_id7[i]);
			}

		}
		else
		{
			// Every regional block below follows the English pattern: the language's own state
			// first, then the other states' names in that language, each with the matching id
			// array.
			if(language.matches("^Tamil*") || language.matches("^tamil*"))
			{
				districtArray = context.getResources().getStringArray(R.array.district_array_TN);
				districtIds=context.getResources().getStringArray(R.array.district_id_TN);
				String[] temp_dis = getResources().getStringArray(R.array.district_array_AP_Tamil);
				String[] temp_dis_id = getResources().getStringArray(R.array.district_id_AP);
				String[] temp_dis1 = getResources().getStringArray(R.array.district_array_KL_Tamil);
				String[] temp_dis_id1 = getResources().getStringArray(R.array.district_id_KL);
				String[] temp_dis2 = getResources().getStringArray(R.array.district_array_BN_Tamil);
				String[] temp_dis_id2 = getResources().getStringArray(R.array.district_id_BN);
				String[] temp_dis3 = getResources().getStringArray(R.array.district_array_OD_Tamil);
				String[] temp_dis_id3 = getResources().getStringArray(R.array.district_id_OD);
				String[] temp_dis4 = getResources().getStringArray(R.array.district_array_MR_Tamil);
				String[] temp_dis_id4 = getResources().getStringArray(R.array.district_id_MR);
				String[] temp_dis5 = getResources().getStringArray(R.array.district_array_KN_Tamil);
				String[] temp_dis_id5 = getResources().getStringArray(R.array.district_id_KN);
				String[] temp_dis6 = getResources().getStringArray(R.array.district_array_GU_Tamil);
				String[] temp_dis_id6 = getResources().getStringArray(R.array.district_id_GU);

				for (int i = 1; i < districtArray.length; i++) {
					districtList.add(districtArray[i]);
					districtId.add(districtIds[i]);
				}

				for (int i = 1; i < temp_dis.length; i++) {
					districtList.add(temp_dis[i]);
					districtId.add(temp_dis_id[i]);
				}


				for (int i = 1; i < temp_dis1.length; i++) {
					districtList.add(temp_dis1[i]);
					districtId.add(temp_dis_id1[i]);

				}
				for (int i = 1; i < temp_dis2.length; i++) {
					districtList.add(temp_dis2[i]);
					districtId.add(temp_dis_id2[i]);
				}

				for (int i = 1; i < temp_dis3.length; i++) {
					districtList.add(temp_dis3[i]);
					districtId.add(temp_dis_id3[i]);
				}

				for (int i = 1; i < temp_dis4.length; i++) {
					districtList.add(temp_dis4[i]);
					districtId.add(temp_dis_id4[i]);

				}
				for (int i = 1; i < temp_dis5.length; i++) {
					districtList.add(temp_dis5[i]);
					districtId.add(temp_dis_id5[i]);
				}

				for (int i = 1; i < temp_dis6.length; i++) {
					districtList.add(temp_dis6[i]);
					districtId.add(temp_dis_id6[i]);
				}


			}
			else if(language.matches("^Telugu*") || language.matches("^telugu*"))
			{
				// When MainMenuScreen.teluguSelection is non-null and at least ten characters
				// long, the first block is district_array_Odiya_Telugu with district_id_OD instead
				// of the AP arrays; the other blocks are the same either way.
				String language_district=MainMenuScreen.teluguSelection;
				if(language_district!=null && language_district.length()>=10 )
				{
					System.out.println("Inside District ODisha : "+language_district);

					districtArray = context.getResources().getStringArray(R.array.district_array_Odiya_Telugu);
					districtIds=context.getResources().getStringArray(R.array.district_id_OD);
				}
				else
				{
					System.out.println("Inside District Telugu : "+language_district);

					districtArray = context.getResources().getStringArray(R.array.district_array_AP);
					districtIds=context.getResources().getStringArray(R.array.district_id_AP);
				}



				String[] temp_dis = getResources().getStringArray(R.array.district_array_TN_Telugu);
				String[] temp_dis_id = getResources().getStringArray(R.array.district_id_TN);
				String[] temp_dis1 = getResources().getStringArray(R.array.district_array_KL_Telugu);
				String[] temp_dis_id1 = getResources().getStringArray(R.array.district_id_KL);
				String[] temp_dis2 = getResources().getStringArray(R.array.district_array_BN_Telugu);
				String[] temp_dis_id2 = getResources().getStringArray(R.array.district_id_BN);
				String[] temp_dis3 = getResources().getStringArray(R.array.district_array_OD_Telugu);
				String[] temp_dis_id3 = getResources().getStringArray(R.array.district_id_OD);
				String[] temp_dis4 = getResources().getStringArray(R.array.district_array_KN_Telugu);
				String[] temp_dis_id4 = getResources().getStringArray(R.array.district_id_KN);
				String[] temp_dis5 = getResources().getStringArray(R.array.district_array_MR_Telugu);
				String[] temp_dis_id5 = getResources().getStringArray(R.array.district_id_MR);
				String[] temp_dis6 = getResources().getStringArray(R.array.district_array_GU_Telugu);
				String[] temp_dis_id6 = getResources().getStringArray(R.array.district_id_GU);
				for (int i = 1; i < districtArray.length; i++) {

					districtList.add(districtArray[i]);
					districtId.add(districtIds[i]);
				}

				for (int i = 1; i < temp_dis.length; i++) {
					districtList.add(temp_dis[i]);
					districtId.add(temp_dis_id[i]);
				}

				for (int i = 1; i < temp_dis1.length; i++) {

					districtList.add(temp_dis1[i]);
					districtId.add(temp_dis_id1[i]);

				}
				for (int i = 1; i < temp_dis2.length; i++) {
					districtList.add(temp_dis2[i]);
					districtId.add(temp_dis_id2[i]);
				}

				for (int i = 1; i < temp_dis3.length; i++) {
					districtList.add(temp_dis3[i]);
					districtId.add(temp_dis_id3[i]);
				}

				for (int i = 1; i < temp_dis4.length; i++) {

					districtList.add(temp_dis4[i]);
					districtId.add(temp_dis_id4[i]);

				}
				for (int i = 1; i < temp_dis5.length; i++) {
					districtList.add(temp_dis5[i]);
					districtId.add(temp_dis_id5[i]);
				}

				for (int i = 1; i < temp_dis6.length; i++) {
					districtList.add(temp_dis6[i]);
					districtId.add(temp_dis_id6[i]);
				}

			}
			else if(language.matches("^Malayalam*") || language.matches("^malayalam*"))
			{
				districtArray = context.getResources().getStringArray(R.array.district_array_KL);
				districtIds=context.getResources().getStringArray(R.array.district_id_KL);
				String[] temp_dis = getResources().getStringArray(R.array.district_array_TN_Malayalam);
				String[] temp_dis_id = getResources().getStringArray(R.array.district_id_TN);
				String[] temp_dis1 = getResources().getStringArray(R.array.district_array_AP_Malayalam);
				String[] temp_dis_id1 = getResources().getStringArray(R.array.district_id_AP);
				String[] temp_dis2 = getResources().getStringArray(R.array.district_array_BN_Malayalam);
				String[] temp_dis_id2 = getResources().getStringArray(R.array.district_id_BN);
				String[] temp_dis3 = getResources().getStringArray(R.array.district_array_OD_Malayalam);
				String[] temp_dis_id3 = getResources().getStringArray(R.array.district_id_OD);
				String[] temp_dis4 = getResources().getStringArray(R.array.district_array_KN_Malayalam);
				String[] temp_dis_id4 = getResources().getStringArray(R.array.district_id_KN);
				String[] temp_dis5 = getResources().getStringArray(R.array.district_array_MR_Malayalam);
				String[] temp_dis_id5 = getResources().getStringArray(R.array.district_id_MR);
				String[] temp_dis6 = getResources().getStringArray(R.array.district_array_GU_Malayalam);
				String[] temp_dis_id6 = getResources().getStringArray(R.array.district_id_GU);


				for (int i = 1; i < districtArray.length; i++) {

					districtList.add(districtArray[i]);
					districtId.add(districtIds[i]);
				}

				for (int i = 1; i < temp_dis.length; i++) {
					districtList.add(temp_dis[i]);
					districtId.add(temp_dis_id[i]);
				}


				for (int i = 1; i < temp_dis1.length; i++) {
					districtList.add(temp_dis1[i]);
					districtId.add(temp_dis_id1[i]);

				}

				for (int i = 1; i < temp_dis2.length; i++) {
					districtList.add(temp_dis2[i]);
					districtId.add(temp_dis_id2[i]);
				}

				for (int i = 1; i < temp_dis3.length; i++) {
					districtList.add(temp_dis3[i]);
					districtId.add(temp_dis_id3[i]);
				}

				for (int i = 1; i < temp_dis4.length; i++) {

					districtList.add(temp_dis4[i]);
					districtId.add(temp_dis_id4[i]);

				}
				for (int i = 1; i < temp_dis5.length; i++) {
					districtList.add(temp_dis5[i]);
					districtId.add(temp_dis_id5[i]);
				}

				for (int i = 1; i < temp_dis6.length; i++) {
					districtList.add(temp_dis6[i]);
					districtId.add(temp_dis_id6[i]);
				}

			}
			else if(language.matches("^Bengali*") || language.matches("^bengali*") || language.matches("Bangla"))
			{
				// When MainMenuScreen.bengaliSelection is non-null and at least ten characters
				// long, the first block is district_array_Odiya_Bengali with district_id_OD
				// instead of the BN arrays; the other blocks are the same either way.
				String language_district=MainMenuScreen.bengaliSelection;
				if(language_district!=null && language_district.length()>=10 )
				{
					System.out.println("Inside District ODisha : "+language_district);

					districtArray = context.getResources().getStringArray(R.array.district_array_Odiya_Bengali);
					districtIds=context.getResources().getStringArray(R.array.district_id_OD);
				}
				else
				{
					districtArray = context.getResources().getStringArray(R.array.district_array_BN);
					districtIds=context.getResources().getStringArray(R.array.district_id_BN);
				}


				String[] temp_dis = getResources().getStringArray(R.array.district_array_TN_Bengali);
				String[] temp_dis_id = getResources().getStringArray(R.array.district_id_TN);
				String[] temp_dis1 = getResources().getStringArray(R.array.district_array_AP_Bengali);
				String[] temp_dis_id1 = getResources().getStringArray(R.array.district_id_AP);
				String[] temp_dis2 = getResources().getStringArray(R.array.district_array_KL_Bengali);
				String[] temp_dis_id2 = getResources().getStringArray(R.array.district_id_KL);
				String[] temp_dis3 = getResources().getStringArray(R.array.district_array_OD_Bengali);
				String[] temp_dis_id3 = getResources().getStringArray(R.array.district_id_OD);
				String[] temp_dis4 = getResources().getStringArray(R.array.district_array_KN_Bengali);
				String[] temp_dis_id4 = getResources().getStringArray(R.array.district_id_KN);
				String[] temp_dis5 = getResources().getStringArray(R.array.district_array_MR_Bengali);
				String[] temp_dis_id5 = getResources().getStringArray(R.array.district_id_MR);
				String[] temp_dis6 = getResources().getStringArray(R.array.district_array_GU_Bengali);
				String[] temp_dis_id6 = getResources().getStringArray(R.array.district_id_GU);

				for (int i = 1; i < districtArray.length; i++) {
					districtList.add(districtArray[i]);
					districtId.add(districtIds[i]);
				}

				for (int i = 1; i < temp_dis.length; i++) {
					districtList.add(temp_dis[i]);
					districtId.add(temp_dis_id[i]);
				}

				for (int i = 1; i < temp_dis1.length; i++) {

					districtList.add(temp_dis1[i]);
					districtId.add(temp_dis_id1[i]);

				}
				for (int i = 1; i < temp_dis2.length; i++) {
					districtList.add(temp_dis2[i]);
					districtId.add(temp_dis_id2[i]);
				}

				for (int i = 1; i < temp_dis3.length; i++) {
					districtList.add(temp_dis3[i]);
					districtId.add(temp_dis_id3[i]);
				}

				for (int i = 1; i < temp_dis4.length; i++) {

					districtList.add(temp_dis4[i]);
					districtId.add(temp_dis_id4[i]);

				}
				for (int i = 1; i < temp_dis5.length; i++) {
					districtList.add(temp_dis5[i]);
					districtId.add(temp_dis_id5[i]);
				}

				for (int i = 1; i < temp_dis6.length; i++) {
					districtList.add(temp_dis6[i]);
					districtId.add(temp_dis_id6[i]);
				}

			}
			else if(language.matches("^Oriya*") || language.matches("^oriya*") || language.matches("Odia"))
			{
				districtArray = context.getResources().getStringArray(R.array.district_array_OD);
				districtIds=context.getResources().getStringArray(R.array.district_id_OD);
				String[] temp_dis = getResources().getStringArray(R.array.district_array_TN_Odiya);
				String[] temp_dis_id = getResources().getStringArray(R.array.district_id_TN);
				String[] temp_dis1 = getResources().getStringArray(R.array.district_array_AP_Odiya);
				String[] temp_dis_id1 = getResources().getStringArray(R.array.district_id_AP);
				String[] temp_dis2 = getResources().getStringArray(R.array.district_array_KL_Odiya);
				String[] temp_dis_id2 = getResources().getStringArray(R.array.district_id_KL);
				String[] temp_dis3 = getResources().getStringArray(R.array.district_array_BN_Odiya);
				String[] temp_dis_id3 = getResources().getStringArray(R.array.district_id_BN);
				String[] temp_dis4 = getResources().getStringArray(R.array.district_array_KN_Odiya);
				String[] temp_dis_id4 = getResources().getStringArray(R.array.district_id_KN);
				String[] temp_dis5 = getResources().getStringArray(R.array.district_array_MR_Odiya);
				String[] temp_dis_id5 = getResources().getStringArray(R.array.district_id_MR);
				String[] temp_dis6 = getResources().getStringArray(R.array.district_array_GU_Odiya);
				String[] temp_dis_id6 = getResources().getStringArray(R.array.district_id_GU);

				for (int i = 1; i < districtArray.length; i++) {
					districtList.add(districtArray[i]);
					districtId.add(districtIds[i]);
				}

				for (int i = 1; i < temp_dis.length; i++) {
					districtList.add(temp_dis[i]);
					districtId.add(temp_dis_id[i]);
				}

				for (int i = 1; i < temp_dis1.length; i++) {

					districtList.add(temp_dis1[i]);
					districtId.add(temp_dis_id1[i]);

				}
				for (int i = 1; i < temp_dis2.length; i++) {
					districtList.add(temp_dis2[i]);
					districtId.add(temp_dis_id2[i]);
				}

				for (int i = 1; i < temp_dis3.length; i++) {
					districtList.add(temp_dis3[i]);
					districtId.add(temp_dis_id3[i]);
				}

				for (int i = 1; i < temp_dis4.length; i++) {

					districtList.add(temp_dis4[i]);
					districtId.add(temp_dis_id4[i]);

				}
				for (int i = 1; i < temp_dis5.length; i++) {
					districtList.add(temp_dis5[i]);
					districtId.add(temp_dis_id5[i]);
				}

				for (int i = 1; i < temp_dis6.length; i++) {
					districtList.add(temp_dis6[i]);
					districtId.add(temp_dis_id6[i]);
				}

			}
			else if(language.matches("^Marathi*") || language.matches("^marathi*"))
			{
				districtArray = context.getResources().getStringArray(R.array.district_array_MR);
				districtIds=context.getResources().getStringArray(R.array.district_id_MR);
				String[] temp_dis = getResources().getStringArray(R.array.district_array_TN_Marathi);
				String[] temp_dis_id = getResources().getStringArray(R.array.district_id_TN);
				String[] temp_dis1 = getResources().getStringArray(R.array.district_array_AP_Marathi);
				String[] temp_dis_id1 = getResources().getStringArray(R.array.district_id_AP);
				String[] temp_dis2 = getResources().getStringArray(R.array.district_array_KL_Marathi);
				String[] temp_dis_id2 = getResources().getStringArray(R.array.district_id_KL);
				String[] temp_dis3 = getResources().getStringArray(R.array.district_array_BN_Marathi);
				String[] temp_dis_id3 = getResources().getStringArray(R.array.district_id_BN);
				String[] temp_dis4 = getResources().getStringArray(R.array.district_array_KN_Marathi);
				String[] temp_dis_id4 = getResources().getStringArray(R.array.district_id_KN);
				String[] temp_dis5 = getResources().getStringArray(R.array.district_array_OD_Marathi);
				String[] temp_dis_id5 = getResources().getStringArray(R.array.district_id_OD);
				String[] temp_dis6 = getResources().getStringArray(R.array.district_array_GU_Marathi);
				String[] temp_dis_id6 = getResources().getStringArray(R.array.district_id_GU);

				for (int i = 1; i < districtArray.length; i++) {
					districtList.add(districtArray[i]);
					districtId.add(districtIds[i]);
				}

				for (int i = 1; i < temp_dis.length; i++) {
					districtList.add(temp_dis[i]);
					districtId.add(temp_dis_id[i]);
				}

				for (int i = 1; i < temp_dis1.length; i++) {

					districtList.add(temp_dis1[i]);
					districtId.add(temp_dis_id1[i]);

				}
				for (int i = 1; i < temp_dis2.length; i++) {
					districtList.add(temp_dis2[i]);
					districtId.add(temp_dis_id2[i]);
				}

				for (int i = 1; i < temp_dis3.length; i++) {
					districtList.add(temp_dis3[i]);
					districtId.add(temp_dis_id3[i]);
				}

				for (int i = 1; i < temp_dis4.length; i++) {

					districtList.add(temp_dis4[i]);
					districtId.add(temp_dis_id4[i]);

				}

				for (int i = 1; i < temp_dis5.length; i++) {
					districtList.add(temp_dis5[i]);
					districtId.add(temp_dis_id5[i]);
				}

				for (int i = 1; i < temp_dis6.length; i++) {
					districtList.add(temp_dis6[i]);
					districtId.add(temp_dis_id6[i]);
				}

			}
			else if(language.matches("^Kannada*") || language.matches("^kannada*"))
			{
				districtArray = context.getResources().getStringArray(R.array.district_array_KN);
				districtIds=context.getResources().getStringArray(R.array.district_id_KN);
				String[] temp_dis = getResources().getStringArray(R.array.district_array_TN_Kannada);
				String[] temp_dis_id = getResources().getStringArray(R.array.district_id_TN);
				String[] temp_dis1 = getResources().getStringArray(R.array.district_array_AP_Kannada);
				String[] temp_dis_id1 = getResources().getStringArray(R.array.district_id_AP);
				String[] temp_dis2 = getResources().getStringArray(R.array.district_array_KL_Kannada);
				String[] temp_dis_id2 = getResources().getStringArray(R.array.district_id_KL);
				String[] temp_dis3 = getResources().getStringArray(R.array.district_array_BN_Kannada);
				String[] temp_dis_id3 = getResources().getStringArray(R.array.district_id_BN);
				String[] temp_dis4 = getResources().getStringArray(R.array.district_array_OD_Kannada);
				String[] temp_dis_id4 = getResources().getStringArray(R.array.district_id_OD);
				String[] temp_dis5 = getResources().getStringArray(R.array.district_array_MR_Kannada);
				String[] temp_dis_id5 = getResources().getStringArray(R.array.district_id_MR);
				String[] temp_dis6 = getResources().getStringArray(R.array.district_array_GU_Kannada);
				String[] temp_dis_id6 = getResources().getStringArray(R.array.district_id_GU);

				for (int i = 1; i < districtArray.length; i++) {
					districtList.add(districtArray[i]);
					districtId.add(districtIds[i]);
				}

				for (int i = 1; i < temp_dis.length; i++) {
					districtList.add(temp_dis[i]);
					districtId.add(temp_dis_id[i]);
				}

				for (int i = 1; i < temp_dis1.length; i++) {

					districtList.add(temp_dis1[i]);
					districtId.add(temp_dis_id1[i]);

				}
				for (int i = 1; i < temp_dis2.length; i++) {
					districtList.add(temp_dis2[i]);
					districtId.add(temp_dis_id2[i]);
				}

				for (int i = 1; i < temp_dis3.length; i++) {
					districtList.add(temp_dis3[i]);
					districtId.add(temp_dis_id3[i]);
				}

				for (int i = 1; i < temp_dis4.length; i++) {

					districtList.add(temp_dis4[i]);
					districtId.add(temp_dis_id4[i]);

				}
				for (int i = 1; i < temp_dis5.length; i++) {
					districtList.add(temp_dis5[i]);
					districtId.add(temp_dis_id5[i]);
				}

				for (int i = 1; i < temp_dis6.length; i++) {
					districtList.add(temp_dis6[i]);
					districtId.add(temp_dis_id6[i]);
				}

			}
			else if(language.matches("^Gujarati*") || language.matches("^gujarati*"))
			{
				districtArray = context.getResources().getStringArray(R.array.district_array_GU);
				districtIds=context.getResources().getStringArray(R.array.district_id_GU);
				String[] temp_dis = getResources().getStringArray(R.array.district_array_TN_Gujarati);
				String[] temp_dis_id = getResources().getStringArray(R.array.district_id_TN);
				String[] temp_dis1 = getResources().getStringArray(R.array.district_array_AP_Gujarati);
				String[] temp_dis_id1 = getResources().getStringArray(R.array.district_id_AP);
				String[] temp_dis2 = getResources().getStringArray(R.array.district_array_KL_Gujarati);
				String[] temp_dis_id2 = getResources().getStringArray(R.array.district_id_KL);
				String[] temp_dis3 = getResources().getStringArray(R.array.district_array_BN_Gujarati);
				String[] temp_dis_id3 = getResources().getStringArray(R.array.district_id_BN);
				String[] temp_dis4 = getResources().getStringArray(R.array.district_array_OD_Gujarati);
				String[] temp_dis_id4 = getResources().getStringArray(R.array.district_id_OD);
				String[] temp_dis5 = getResources().getStringArray(R.array.district_array_MR_Gujarati);
				String[] temp_dis_id5 = getResources().getStringArray(R.array.district_id_MR);
				String[] temp_dis6 = getResources().getStringArray(R.array.district_array_KN_Gujarati);
				String[] temp_dis_id6 = getResources().getStringArray(R.array.district_id_KN);

				for (int i = 1; i < districtArray.length; i++) {
					districtList.add(districtArray[i]);
					districtId.add(districtIds[i]);
				}

				for (int i = 1; i < temp_dis.length; i++) {
					districtList.add(temp_dis[i]);
					districtId.add(temp_dis_id[i]);
				}

				for (int i = 1; i < temp_dis1.length; i++) {

					districtList.add(temp_dis1[i]);
					districtId.add(temp_dis_id1[i]);

				}
				for (int i = 1; i < temp_dis2.length; i++) {
					districtList.add(temp_dis2[i]);
					districtId.add(temp_dis_id2[i]);
				}

				for (int i = 1; i < temp_dis3.length; i++) {
					districtList.add(temp_dis3[i]);
					districtId.add(temp_dis_id3[i]);
				}

				for (int i = 1; i < temp_dis4.length; i++) {

					districtList.add(temp_dis4[i]);
					districtId.add(temp_dis_id4[i]);

				}
				for (int i = 1; i < temp_dis5.length; i++) {
					districtList.add(temp_dis5[i]);
					districtId.add(temp_dis_id5[i]);
				}

				for (int i = 1; i < temp_dis6.length; i++) {
					districtList.add(temp_dis6[i]);
					districtId.add(temp_dis_id6[i]);
				}



			}
		}


		// Pairs by index across the two lists; a name listed twice keeps the id of its later
		// occurrence.
		for (int i = 0; i < districtList.size(); i++) {

			districtIdMap.put(districtList.get(i), districtId.get(i));

		}

	}

	/**
	 * Fills the forecast panel from forecastsByCenter for landingCenterId. Each of the five day
	 * tiles gets a click listener that shows that day's temperature, range, description, humidity
	 * and icon in the main panel and highlights only that tile; the panel then opens on day one
	 * with tile one highlighted. The list must hold at least five days: a missing or shorter list
	 * throws, which both callers' try blocks catch, leaving the panel hidden.
	 */
	public void showForecast()
    {
		// Final so the listeners below capture this list; a later call installs new listeners over
		// the same tiles.
		final ArrayList<WeatherDay> forecasts = forecastsByCenter.get(landingCenterId);

		dayOneLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Values are shown as stored, followed by a space and degrees Celsius, which
				// matches the metric units WeatherTask requests.
				dayTempText.setText(forecasts.get(0).getDayTemp() + " \u00B0C");
				maxAndMinTempText.setText(forecasts.get(0).getMaxTemp() + " \u00B0C | "
						+ forecasts.get(0).getMinTemp() + " \u00B0C");
				setLocalizedDescription(weatherDescriptionText, forecasts.get(0).getDescription());
				humidityText.setText(getResources().getString(R.string.humidity_title)
						+ ": " + forecasts.get(0).getHumidity() + "%");
				setWeatherIcon(weatherIcon, forecasts.get(0).getIcon());
				// Each listener sets its own tile to the focus color and the other four to
				// transparent, so exactly one tile is highlighted.
				dayOneLayout.setBackgroundColor(getResources().getColor(R.color.focus));
				dayTwoLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayThreeLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayFourLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayFiveLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			}
		});

		dayTwoLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dayTempText.setText(forecasts.get(1).getDayTemp() + " \u00B0C");
				maxAndMinTempText.setText(forecasts.get(1).getMaxTemp() + " \u00B0C | "
						+ forecasts.get(1).getMinTemp() + " \u00B0C");
				setLocalizedDescription(weatherDescriptionText,forecasts.get(1).getDescription());
				humidityText.setText(getResources().getString(R.string.humidity_title)
						+ ": " + forecasts.get(1).getHumidity() + "%");
				setWeatherIcon(weatherIcon, forecasts.get(1).getIcon());
				dayTwoLayout.setBackgroundColor(getResources().getColor(R.color.focus));
				dayOneLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayThreeLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayFourLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayFiveLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			}
		});

		dayThreeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dayTempText.setText(forecasts.get(2).getDayTemp() + " \u00B0C");
				maxAndMinTempText.setText(forecasts.get(2).getMaxTemp() + " \u00B0C | "
						+ forecasts.get(2).getMinTemp() + " \u00B0C");
				setLocalizedDescription(weatherDescriptionText, forecasts.get(2).getDescription());

				humidityText.setText(getResources().getString(R.string.humidity_title)
						+ ": " + forecasts.get(2).getHumidity() + "%");
				setWeatherIcon(weatherIcon, forecasts.get(2).getIcon());
				dayThreeLayout.setBackgroundColor(getResources().getColor(R.color.focus));
				dayOneLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayTwoLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayFourLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayFiveLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			}
		});

		dayFourLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dayTempText.setText(forecasts.get(3).getDayTemp() + " \u00B0C");
				maxAndMinTempText.setText(forecasts.get(3).getMaxTemp() + " \u00B0C | "
						+ forecasts.get(3).getMinTemp() + " \u00B0C");
				setLocalizedDescription(weatherDescriptionText, forecasts.get(3).getDescription());
				humidityText.setText(getResources().getString(R.string.humidity_title)
						+ ": " + forecasts.get(3).getHumidity() + "%");
				setWeatherIcon(weatherIcon, forecasts.get(3).getIcon());
				dayFourLayout.setBackgroundColor(getResources().getColor(R.color.focus));
				dayOneLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayThreeLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayTwoLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayFiveLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			}
		});

		dayFiveLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dayTempText.setText(forecasts.get(4).getDayTemp() + " \u00B0C");
				maxAndMinTempText.setText(forecasts.get(4).getMaxTemp() + " \u00B0C | "
						+ forecasts.get(4).getMinTemp() + " \u00B0C");
				setLocalizedDescription(weatherDescriptionText, forecasts.get(4).getDescription());
				humidityText.setText(getResources().getString(R.string.humidity_title)
						+ ": " + forecasts.get(4).getHumidity() + "%");
				setWeatherIcon(weatherIcon, forecasts.get(4).getIcon());
				dayFiveLayout.setBackgroundColor(getResources().getColor(R.color.focus));
				dayTwoLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayThreeLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayFourLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				dayOneLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			}
		});

		// The main panel opens on entry 0, the first day of the response.
		dayTempText.setText(forecasts.get(0).getDayTemp() + " \u00B0C");
		maxAndMinTempText.setText(forecasts.get(0).getMaxTemp() + " \u00B0C | "
				+ forecasts.get(0).getMinTemp() + " \u00B0C");
		setLocalizedDescription(weatherDescriptionText, forecasts.get(0).getDescription());
		humidityText.setText(getResources().getString(R.string.humidity_title)
				+ ": " + forecasts.get(0).getHumidity() + "%");
		setWeatherIcon(weatherIcon, forecasts.get(0).getIcon());

		fishingCenterText.setText(landingCenterName);

		// display last updated time from file
		if (forecastSource == 0){
			// A saved forecast shows the time stamped on day one when it was downloaded; a fresh
			// one shows the current time in dd/MM/yyyy, HH:mm, the same format
			// parseForecastResponse stamps.
			latestUpdateText.setText(getResources().getString(R.string.last_updated)
					+ " " + forecasts.get(0).getLastUpdated());
		}else{
			String dateString = new SimpleDateFormat("dd/MM/yyyy, HH:mm").format(Calendar.getInstance().getTime());
			latestUpdateText.setText(getResources().getString(R.string.last_updated)
					+ " " + dateString);
		}

		// Tile labels come from forecast entries 0 to 4 in order, while the tiles' day and date
		// texts come from the device clock in showNextFiveDates, not from each entry's dt.
		setLabelText(tempOneText, forecasts.get(0).getDayTemp() + " \u00B0C");
		setLabelText(tempTwoText, forecasts.get(1).getDayTemp() + " \u00B0C");
		setLabelText(tempThreeText, forecasts.get(2).getDayTemp() + " \u00B0C");
		setLabelText(tempFourText, forecasts.get(3).getDayTemp() + " \u00B0C");
		setLabelText(tempFiveText, forecasts.get(4).getDayTemp() + " \u00B0C");

		setWeatherIcon(dayOneIcon, forecasts.get(0).getIcon());
		setWeatherIcon(dayTwoIcon, forecasts.get(1).getIcon());
		setWeatherIcon(dayThreeIcon, forecasts.get(2).getIcon());
		setWeatherIcon(dayFourIcon, forecasts.get(3).getIcon());
		setWeatherIcon(dayFiveIcon, forecasts.get(4).getIcon());

		// Matches the panel opening on day one.
		dayOneLayout.setBackgroundColor(getResources().getColor(R.color.focus));
		dayTwoLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		dayThreeLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		dayFourLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		dayFiveLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		showNextFiveDates();
		// Made visible last, so a throw anywhere above leaves the panel hidden as onItemSelected
		// left it.
		weatherLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds every view from the layout set in onCreate, gives the shared static collections fresh
	 * instances for this screen, then builds districtIdMap. It must run before setupStateSpinner,
	 * which uses stateSpinner and stateTitleText, and before any selection, since onItemSelected
	 * reads context and the maps created here.
	 */
	public void initViews() 
	{
		analytics = FirebaseAnalytics.getInstance(this);
		// context is this activity and serves the adapters, string lookups and dialogs throughout
		// the class.
		context = this;
		districtNames = new ArrayList<String>();
		coastIds = new ArrayList<String>();
		// Starting empty means the first district choice either reads the saved map or downloads
		// into this empty one.
		coastsByDistrict = new HashMap<String, ArrayList<CoastBean>>();

		stateSpinner = (Spinner) findViewById(R.id.spinner_state);
        districtSpinner = (Spinner) findViewById(R.id.spinner_district);
		landingCenterSpinner = (Spinner) findViewById(R.id.spinnerLandingCenterPfz);
		sessionDurations = new ArrayList<Integer>();
		// forecastsByCenter starts empty; loadForecastFromFile may later replace it with the saved
		// map.
		forecastsByCenter = new HashMap<>();
		districtIdMap=new HashMap<>();


		weatherLayout = (RelativeLayout) findViewById(R.id.weather);
		fishingCenterText = (TextView) findViewById(R.id.fishingCenter);
		maxAndMinTempText = (TextView) findViewById(R.id.maxAndMinTemp);
		dayTempText = (TextView) findViewById(R.id.dayTemp);
		weatherDescriptionText = (TextView) findViewById(R.id.weatherDescription);
		humidityText = (TextView) findViewById(R.id.humidity);

		weatherIcon = (ImageView) findViewById(R.id.weatherIcon);
		dayOneIcon = (ImageView) findViewById(R.id.image_day_one);
		dayTwoIcon = (ImageView) findViewById(R.id.image_day_two);
		dayThreeIcon = (ImageView) findViewById(R.id.image_day_three);
		dayFourIcon = (ImageView) findViewById(R.id.image_day_four);
		dayFiveIcon = (ImageView) findViewById(R.id.image_day_five);

		dayOneLayout = (LinearLayout) findViewById(R.id.day_one_layout);
		dayTwoLayout = (LinearLayout) findViewById(R.id.day_two_layout);
		dayThreeLayout = (LinearLayout) findViewById(R.id.day_three_layout);
		dayFourLayout = (LinearLayout) findViewById(R.id.day_four_layout);
		dayFiveLayout = (LinearLayout) findViewById(R.id.day_five_layout);

		dateOneText = (TextView) findViewById(R.id.date_one);
		dateTwoText = (TextView) findViewById(R.id.date_two);
		dateThreeText = (TextView) findViewById(R.id.date_three);
		dateFourText = (TextView) findViewById(R.id.date_four);
		dateFiveText = (TextView) findViewById(R.id.date_five);

		dayOneText = (TextView) findViewById(R.id.day_one);
		dayTwoText = (TextView) findViewById(R.id.day_two);
		dayThreeText = (TextView) findViewById(R.id.day_three);
		dayFourText = (TextView) findViewById(R.id.day_four);
		dayFiveText = (TextView) findViewById(R.id.day_five);

		tempOneText = (TextView) findViewById(R.id.temp_one);
		tempTwoText = (TextView) findViewById(R.id.temp_two);
		tempThreeText = (TextView) findViewById(R.id.temp_three);
		tempFourText = (TextView) findViewById(R.id.temp_four);
		tempFiveText = (TextView) findViewById(R.id.temp_five);
		latestUpdateText=(TextView) findViewById(R.id.latestUpdate);
		stateTitleText= (TextView) findViewById(R.id.state_Title);
		noDataText=(TextView)findViewById(R.id.noData);
		// Needs context, set above, for its resource lookups, and districtIdMap, created above, to
		// fill.
		populateDistricts();
	}

	/**
	 * Both exits set skipMainMenu before opening WeatherMapScreen, then finish this activity so
	 * back does not return to it. The usage report is sent before leaving, so onDestroy does not
	 * send it again.
	 */
	public void backScreen(View view) 
	{
		try {
			SplashScreen.skipMainMenu = true;
			sendUsageReport();
			// reportSent is set only after sendUsageReport returns, so if reporting throws, the
			// navigation below is skipped as well and onDestroy tries to report again.
			reportSent = true;
			Intent intent = new Intent(this, WeatherMapScreen.class);
			startActivity(intent);
			this.finish();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed.....");
			e.printStackTrace();
		}

	}

	/**
	 * Does not call the superclass method: back always opens WeatherMapScreen and finishes, the
	 * same steps as backScreen. The action-bar home button also ends here, through
	 * onOptionsItemSelected.
	 */
	@Override
	public void onBackPressed() {
		try {
			SplashScreen.skipMainMenu = true;
			sendUsageReport();
			reportSent = true;
			Intent intent = new Intent(this, WeatherMapScreen.class);
			startActivity(intent);
			this.finish();
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed.....");
			e.printStackTrace();
		}

	}

	/**
	 * Dismisses the indicator when the user cancels it; the running task is not stopped, and its
	 * onPostExecute still calls dismiss and shows its results.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		loadingDialog.dismiss();

	}

	/**
	 * Sets the layout and a custom action-bar title before initViews, since every findViewById
	 * there depends on the layout. initViews and setupStateSpinner share one try, so a failure in
	 * the first skips the second and leaves the spinners empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_forecast);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		AppCompatTextView appCompatTextView = (AppCompatTextView) findViewById(R.id.tvTitle);
		appCompatTextView.setText(R.string.weather_title);
		// Slide-in transition for arriving at this screen.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

		try 
		{
			initViews();
			setupStateSpinner();
		}
		catch (Exception e) 
		{
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

	/**
	 * Inflates the menu holding the SOS item handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sos, menu);
		return true;
	}

	/**
	 * Reports usage when the activity is destroyed, unless backScreen or onBackPressed already
	 * reported it before finishing.
	 */
	@Override
	public void onDestroy() {
		try {
			if (!reportSent) {
				sendUsageReport();
			}
			Logger.debug(TAG, "WeatherForecast::onDestroy");
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
		super.onDestroy();

	}

	/**
	 * One listener for all three spinners, chosen by view id: a state fills the district spinner,
	 * a district loads or downloads its landing centers, and a landing center resolves its
	 * coordinates and shows or downloads its forecast. Each selection first hides the forecast and
	 * the no-data text and re-reads the saved district and coast from MainMenuScreen for
	 * preselection. Every exception is caught and logged, leaving the later spinners as they were.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Logger.debug(TAG, "onItemSelected");
			weatherLayout.setVisibility(View.GONE);
			noDataText.setVisibility(View.GONE);
			selectedDistrict= MainMenuScreen.getDistrictName();
			selectedCoast=MainMenuScreen.getCoastName();

			String language = MainMenuScreen.getLanguageDisplayName();
			MainMenuScreen.getLanguageDisplayName();



			String[] districtArray = null;

			final Spinner spinner = (Spinner) parent;
			// State spinner: the selected text picks a district name array by language and state
			// label, then the district spinner is rebuilt and preselects the saved district.
			if (spinner.getId() == R.id.spinner_state) {

				Logger.debug(TAG, "onItemSelected:spinner1");
				parent.getItemAtPosition(position);
				selectedState = parent.getItemAtPosition(position).toString();

				// Selecting the TN_PC entry is treated as TN_ID from here on.
				if (selectedState.equalsIgnoreCase(context.getString(R.string.TN_PC)))
					selectedState=context.getString(R.string.TN_ID);

				String select = context.getString(R.string.select_sector);
				Logger.debug(TAG, "state select:"+selectedState);
				// Anything but the select_sector prompt enables the district spinner with that
				// state's names; the prompt empties and disables both lower spinners.
				if (!(selectedState.equals(select)))
				{
					Logger.debug(TAG, "onIteminside state");
					// In English the state labels AP, TN, KL, BN, OD, MR, KN, GR and GO choose the
					// English arrays; AP and BN switch to the Odiya arrays when teluguSelection or
					// bengaliSelection is at least ten characters long, as in populateDistricts.
					if(language.matches("^English*") || language.matches("^english*"))
					{


					 if (selectedState
								.equalsIgnoreCase(context.getString(R.string.AP))) {
						 String language_district=MainMenuScreen.teluguSelection;
						 if(language_district!=null && language_district.length()>=10 )

						 {
							 districtArray = getResources()
							 .getStringArray(R.array.district_array_Odiya_Telugu);
						 }
						 else
						 {
							 districtArray = getResources()
									 .getStringArray(R.array.district_array_AP);
							 Logger.debug(TAG, "selected tamil" +districtArray);
						 }

					} else if (selectedState
							.equalsIgnoreCase(context.getString(R.string.TN))) {
						 Logger.debug(TAG, "selected tamil" +selectedState);
						districtArray = getResources()
								.getStringArray(R.array.district_array_TN);
					} else if (selectedState
							.equalsIgnoreCase(context.getString(R.string.KL))) {
						districtArray = getResources()
								.getStringArray(R.array.district_array_KL);
					} else if (selectedState
							.equalsIgnoreCase(context.getString(R.string.BN))) {
						 String language_district=MainMenuScreen.bengaliSelection;
						 if(language_district!=null && language_district.length()>=10 )

						 {
							 districtArray = getResources()
							 .getStringArray(R.array.district_array_Odiya_Bengali);
						 }
						 else
						 {
							 districtArray = getResources()
									 .getStringArray(R.array.district_array_BN);
						 }

					} else if (selectedState
							.equalsIgnoreCase(context.getString(R.string.OD))) {
						districtArray = getResources()
								.getStringArray(R.array.district_array_OD);
					} else if (selectedState
							.equalsIgnoreCase(context.getString(R.string.MR))) {
						districtArray = getResources()
								.getStringArray(R.array.district_array_MR);
					} else if (selectedState
							.equalsIgnoreCase(context.getString(R.string.KN))) {
						districtArray = getResources()
								.getStringArray(R.array.district_array_KN);
					} else if (selectedState
							.equalsIgnoreCase(context.getString(R.string.GR))) {
						districtArray = getResources()
								.getStringArray(R.array.district_array_GU);
					}
					else if (selectedState
							.equalsIgnoreCase(context.getString(R.string.GO))) {
						districtArray = getResources()
								.getStringArray(R.array.district_array_Goa);
					}

						districtSpinner.setEnabled(true);



					} else if(language.matches("^Telugu*") || language.matches("^telugu*"))
					{

						// In Telugu the labels are AP and AP_ prefixed forms mapping to the Telugu
						// name arrays, and every label switches to district_array_Odiya_Telugu
						// when teluguSelection is non-null and at least ten characters long.
						if (selectedState
								.equalsIgnoreCase(context.getString(R.string.AP))) {
							 String language_district=MainMenuScreen.teluguSelection;
							 if(language_district!=null && language_district.length()>=10 )

							 {
								 districtArray = getResources()
								 .getStringArray(R.array.district_array_Odiya_Telugu);
							 }
							 else
							 {
								 districtArray = getResources()
										 .getStringArray(R.array.district_array_AP);
								 Logger.debug(TAG, "selected tamil" +districtArray);
							 }
						} else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.AP_TN))) {
							 String language_district=MainMenuScreen.teluguSelection;
							 if(language_district!=null && language_district.length()>=10 )

							 {
								 districtArray = getResources()
								 .getStringArray(R.array.district_array_Odiya_Telugu);
							 }
							 else
							 {
								 districtArray = getResources()
										 .getStringArray(R.array.district_array_TN_Telugu);
								 Logger.debug(TAG, "selected tamil" +districtArray);
							 }
						} else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.AP_KL))) {
							 String language_district=MainMenuScreen.teluguSelection;
							 if(language_district!=null && language_district.length()>=10 )

							 {
								 districtArray = getResources()
								 .getStringArray(R.array.district_array_Odiya_Telugu);
							 }
							 else
							 {
								 districtArray = getResources()
										 .getStringArray(R.array.district_array_KL_Telugu);
								 Logger.debug(TAG, "selected tamil" +districtArray);
							 }
						} else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.AP_BN))) {
							 String language_district=MainMenuScreen.teluguSelection;
							 if(language_district!=null && language_district.length()>=10 )

							 {
								 districtArray = getResources()
								 .getStringArray(R.array.district_array_Odiya_Telugu);
							 }
							 else
							 {
								 districtArray = getResources()
										 .getStringArray(R.array.district_array_BN_Telugu);
								 Logger.debug(TAG, "selected tamil" +districtArray);
							 }
						} else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.AP_OD))) {
							 String language_district=MainMenuScreen.teluguSelection;
							 if(language_district!=null && language_district.length()>=10 )

							 {
								 districtArray = getResources()
								 .getStringArray(R.array.district_array_Odiya_Telugu);
							 }
							 else
							 {
								 districtArray = getResources()
										 .getStringArray(R.array.district_array_OD_Telugu);
								 Logger.debug(TAG, "selected tamil" +districtArray);
							 }
						} else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.AP_MR))) {
							 String language_district=MainMenuScreen.teluguSelection;
							 if(language_district!=null && language_district.length()>=10 )

							 {
								 districtArray = getResources()
								 .getStringArray(R.array.district_array_Odiya_Telugu);
							 }
							 else
							 {
								 districtArray = getResources()
										 .getStringArray(R.array.district_array_MR_Telugu);
								 Logger.debug(TAG, "selected tamil" +districtArray);
							 }
						} else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.AP_KN))) {
							 String language_district=MainMenuScreen.teluguSelection;
							 if(language_district!=null && language_district.length()>=10 )

							 {
								 districtArray = getResources()
								 .getStringArray(R.array.district_array_Odiya_Telugu);
							 }
							 else
							 {
								 districtArray = getResources()
										 .getStringArray(R.array.district_array_KN_Telugu);
								 Logger.debug(TAG, "selected tamil" +districtArray);
							 }
						} else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.AP_GR))) {
							 String language_district=MainMenuScreen.teluguSelection;
							 if(language_district!=null && language_district.length()>=10 )

							 {
								 districtArray = getResources()
								 .getStringArray(R.array.district_array_Odiya_Telugu);
							 }
							 else
							 {
								 districtArray = getResources()
										 .getStringArray(R.array.district_array_GU_Telugu);
								 Logger.debug(TAG, "selected tamil" +districtArray);
							 }
						}





					}
					else if(language.matches("^Tamil*") || language.matches("^tamil*"))
					{
						// In Tamil the labels are TN and TN_ prefixed forms, each mapping to the
						// matching Tamil name array.
						if (selectedState
								.equalsIgnoreCase(context.getString(R.string.TN))) {
							Logger.debug(TAG, "selected tamil" +selectedState);
							districtArray = getResources()
									.getStringArray(R.array.district_array_TN);
						}

						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.TN_AP))) {
							Logger.debug(TAG, "selected tamil" +selectedState);
							districtArray = getResources()
									.getStringArray(R.array.district_array_AP_Tamil);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.TN_KL))) {
							Logger.debug(TAG, "selected tamil" +selectedState);
							districtArray = getResources()
									.getStringArray(R.array.district_array_KL_Tamil);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.TN_BN))) {
							Logger.debug(TAG, "selected tamil" +selectedState);
							districtArray = getResources()
									.getStringArray(R.array.district_array_BN_Tamil);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.TN_OD))) {
							Logger.debug(TAG, "selected tamil" +selectedState);
							districtArray = getResources()
									.getStringArray(R.array.district_array_OD_Tamil);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.TN_MR))) {
							Logger.debug(TAG, "selected tamil" +selectedState);
							districtArray = getResources()
									.getStringArray(R.array.district_array_MR_Tamil);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.TN_KN))) {
							Logger.debug(TAG, "selected tamil" +selectedState);
							districtArray = getResources()
									.getStringArray(R.array.district_array_KN_Tamil);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.TN_GR))) {
							Logger.debug(TAG, "selected tamil" +selectedState);
							districtArray = getResources()
									.getStringArray(R.array.district_array_GU_Tamil);
						}	}
					else if(language.matches("^Malayalam*") || language.matches("^malayalam*"))
					{

						// In Malayalam the labels are KL and KL_ prefixed forms, each mapping to
						// the matching Malayalam name array.
						if ( selectedState
								.equalsIgnoreCase(context.getString(R.string.KL))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_KL);
						}

						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KL_AP))) {
							String language_district=MainMenuScreen.teluguSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_AP_Malayalam);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_AP_Malayalam);
							}

						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KL_TN))) {
							String language_district=MainMenuScreen.teluguSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_TN_Malayalam);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_TN_Malayalam);
							}

						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KL_BN))) {
							String language_district=MainMenuScreen.teluguSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_BN_Malayalam);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_BN_Malayalam);
							}

						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KL_OD))) {
							String language_district=MainMenuScreen.teluguSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_OD_Malayalam);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_OD_Malayalam);
							}

						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KL_MR))) {
							String language_district=MainMenuScreen.teluguSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_MR_Malayalam);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_MR_Malayalam);
							}

						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KL_KN))) {
							String language_district=MainMenuScreen.teluguSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_KN_Malayalam);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_KN_Malayalam);
							}

						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KL_GR))) {
							String language_district=MainMenuScreen.teluguSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_GU_Malayalam);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_GU_Malayalam);
							}

						}
					}
					else if(language.matches("^Bengali*") || language.matches("^bengali*") || language.matches("Bangla"))
					{
						// In Bengali every label switches to district_array_Odiya_Bengali when
						// bengaliSelection is non-null and at least ten characters long; otherwise
						// BN and the BN_ prefixed forms map to the Bengali name arrays.
						if (selectedState
								.equalsIgnoreCase(context.getString(R.string.BN))) {
							String language_district=MainMenuScreen.bengaliSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_Odiya_Bengali);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_BN);
							}

						}

						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.BN_TN))) {
							String language_district=MainMenuScreen.bengaliSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_Odiya_Bengali);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_TN_Bengali);
							}

						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.BN_AP))) {
							String language_district=MainMenuScreen.bengaliSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_Odiya_Bengali);
							}
							else
							{
								districtArray =context.getResources()
										.getStringArray(R.array.district_array_AP_Bengali);
							}

						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.BN_KL))) {
							String language_district=MainMenuScreen.bengaliSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_Odiya_Bengali);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_KL_Bengali);
							}

						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.BN_OD))) {
							String language_district=MainMenuScreen.bengaliSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_Odiya_Bengali);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_OD_Bengali);
							}
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.BN_MR))) {
							String language_district=MainMenuScreen.bengaliSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_Odiya_Bengali);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_MR_Bengali);
							}
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.BN_KN))) {
							String language_district=MainMenuScreen.bengaliSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_Odiya_Bengali);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_KN_Bengali);
							}
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.BN_GR))) {
							String language_district=MainMenuScreen.bengaliSelection;
							if(language_district!=null && language_district.length()>=10 )

							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_Odiya_Bengali);
							}
							else
							{
								districtArray = getResources()
										.getStringArray(R.array.district_array_GU_Bengali);
							}
						}
					}
					else if(language.matches("^Oriya*") || language.matches("^oriya*") || language.matches("Odia"))
					{
						// In Oriya the labels are OD and OD_ prefixed forms, each mapping to the
						// matching Odiya name array.
						if (selectedState
								.equalsIgnoreCase(context.getString(R.string.OD))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_OD);
						}

						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.OD_TN))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_TN_Odiya);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.OD_AP))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_AP_Odiya);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.OD_KL))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_KL_Odiya);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.OD_BN))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_BN_Odiya);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.OD_MR))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_MR_Odiya);
						} else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.OD_KN))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_KN_Odiya);
						} else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.OD_GR))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_GU_Odiya);
						}
					}
					else if(language.matches("^Marathi*") || language.matches("^marathi*"))
					{
						// In Marathi the labels are MR and MR_ prefixed forms, each mapping to the
						// matching Marathi name array.
						if (selectedState
								.equalsIgnoreCase(context.getString(R.string.MR))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_MR);
						}

						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.MR_TN))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_TN_Marathi);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.MR_AP))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_AP_Marathi);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.MR_KL))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_KL_Marathi);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.MR_BN))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_BN_Marathi);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.MR_OD))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_OD_Marathi);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.MR_KN))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_KN_Marathi);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.MR_GR))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_GU_Marathi);
						}
					}
					else if(language.matches("^Kannada*") || language.matches("^kannada*"))
					{
						// In Kannada the labels are KN and KN_ prefixed forms, each mapping to the
						// matching Kannada name array.
						if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KN))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_KN);
						}

						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KN_TN))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_TN_Kannada);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KN_AP))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_AP_Kannada);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KN_KL))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_KL_Kannada);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KN_BN))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_BN_Kannada);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KN_OD))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_OD_Kannada);
						}

						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KN_MR))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_MR_Kannada);
						} else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.KN_GR))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_GU_Kannada);
						}
					}
					else if(language.matches("^Gujarati*") || language.matches("^gujarati*"))
					{
						// In Gujarati the labels are GR and GR_ prefixed forms, each mapping to
						// the matching Gujarati name array.
						if (selectedState
								.equalsIgnoreCase(context.getString(R.string.GR))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_GU);
						}

						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.GR_TN))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_TN_Gujarati);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.GR_AP))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_AP_Gujarati);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.GR_KL))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_KL_Gujarati);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.GR_BN))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_BN_Gujarati);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.GR_OD))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_OD_Gujarati);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.GR_MR))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_MR_Gujarati);
						}
						else if (selectedState
								.equalsIgnoreCase(context.getString(R.string.GR_KN))) {
							districtArray = getResources()
									.getStringArray(R.array.district_array_KN_Gujarati);
						}
					}

					districtSpinner.setEnabled(true);

				} else {
					// The prompt leaves an empty district list and an empty landing-center
					// adapter, then disables both spinners so nothing below can be chosen.
					districtArray=new String[0];

					englishCoastNames = new ArrayList<String>();
					regionalCoastNames = new ArrayList<String>();

					ArrayAdapter<String> landingCenterNameAdapter = null;

					int coastPosition = 0;

					if(language.matches("^English*") || language.matches("^english*"))
					{

						landingCenterNameAdapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, englishCoastNames);
						landingCenterNameAdapter.setDropDownViewResource(R.layout.custom_spinner);

						System.out.println("coast " +selectedCoast);
						coastPosition = landingCenterNameAdapter.getPosition(selectedCoast);
						landingCenterSpinner.setAdapter(landingCenterNameAdapter);
					}
					else
					{
						landingCenterNameAdapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, regionalCoastNames);
						landingCenterNameAdapter.setDropDownViewResource(R.layout.custom_spinner);

						coastPosition = landingCenterNameAdapter.getPosition(selectedCoast);
						landingCenterSpinner.setAdapter(landingCenterNameAdapter);

					}
					landingCenterSpinner.setSelection(coastPosition);
					landingCenterSpinner.setOnItemSelectedListener(this);

					landingCenterSpinner.setEnabled(false);
					districtSpinner.setEnabled(false);



				}

				// ArrayAdapter wraps the array as a list, so a null districtArray, left by a label
				// that no branch matched, throws here and the catch leaves the district spinner
				// unchanged. Otherwise getPosition gives the saved district's index, or -1 when it
				// is not listed, and the spinner's report of its selection runs the district
				// branch.
				ArrayAdapter<String> districtArrayAdapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item,districtArray);
				districtArrayAdapter.setDropDownViewResource(R.layout.custom_spinner);

				final int positionDistrict = districtArrayAdapter.getPosition(selectedDistrict);
				districtSpinner.setAdapter(districtArrayAdapter);
				districtSpinner.setSelection(positionDistrict);
				districtSpinner.setOnItemSelectedListener(this);
			}
			else if(spinner.getId() == R.id.spinner_district) {
				Logger.debug(TAG, "onItemSelected:spinner2");
				parent.getItemAtPosition(position);
				selectedDistrictName = parent.getItemAtPosition(position).toString();
				Logger.debug(TAG, "District :"+lastDistrictLabel);
				String select = this.context.getString(R.string.select1);
				if (!selectedDistrictName.equals(select)) {

                    landingCenterSpinner.setEnabled(true);
					selectedDistrictId = districtIdMap.get(selectedDistrictName);
					System.out.println("District Id "+selectedDistrictId);
					loadDistrictFile(selectedDistrictId);
					System.out.println("district available" +districtAvailable);


					// Not saved yet: the coasts are downloaded only when a network is available;
					// without one nothing changes and the landing-center spinner keeps its
					// previous adapter.
					if (!districtAvailable) {
						Logger.debug(TAG, "District position = " + position + " District name= " + selectedDistrictName);

						if (ScreenDialogs.isNetworkAvailable(this.context))
							fetchLandingCenters();

                        landingCenterSpinner.setOnItemSelectedListener(this);

					} else {


						// The download lists are reset to empty; the spinner on this path uses the
						// repeat-free names loadDistrictFile just built from the saved map.
						englishCoasts = new ArrayList<>();
						regionalCoasts = new ArrayList<>();
						if (!noDistrictData) {

							if (language.matches("^English*") || language.matches("^english*")) {
								Log.d("English coast", "" + englishCoastNames);
								ArrayAdapter<String> landingCenterNameAdapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, englishCoastNames);
								landingCenterNameAdapter.setDropDownViewResource(R.layout.custom_spinner);

								// Preselects the saved coast, with getPosition giving -1 when it
								// is not among the names.
								final int position1 = landingCenterNameAdapter.getPosition(selectedCoast);
								landingCenterSpinner.setAdapter(landingCenterNameAdapter);
								landingCenterSpinner.setSelection(position1);

							}
							else
							{
								Log.d("Regional coast", "" + regionalCoastNames);
								ArrayAdapter<String> landingCenterNameAdapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, regionalCoastNames);
								landingCenterNameAdapter.setDropDownViewResource(R.layout.custom_spinner);

								final int position1 = landingCenterNameAdapter.getPosition(selectedCoast);
								landingCenterSpinner.setAdapter(landingCenterNameAdapter);
								landingCenterSpinner.setSelection(position1);

							}

							// The spinner's report of its selection then runs the landing-center
							// branch, which starts the forecast.
							landingCenterSpinner.setOnItemSelectedListener(this);
						}
						else
						{
							// A saved but empty district clears the names and disables the
							// landing-center spinner, and no download is attempted.
							englishCoastNames = null;
							regionalCoastNames = null;
							regionalCoasts=null;
							englishCoasts=null;
							landingCenterSpinner.setAdapter(null);
							landingCenterSpinner.setEnabled(false);
						}

					}




				} else {
					// The district prompt resets the coast-id and district-name lists and gives
					// the landing-center spinner an empty, disabled adapter.
					districtNames = new ArrayList<String>();
					coastIds = new ArrayList<String>();
					ArrayAdapter<String> landingCenterNameAdapter = new ArrayAdapter<>(
							this, R.layout.multiline_spinner_dropdown_item,
							districtNames);
					landingCenterNameAdapter.setDropDownViewResource(R.layout.custom_spinner);


					landingCenterSpinner.setEnabled(false);
					landingCenterSpinner.setAdapter(landingCenterNameAdapter);
					selectedCoast.equals("");
					landingCenterSpinner.setSelection(position);


					landingCenterSpinner.setOnItemSelectedListener(this);
				}
			} else if (spinner.getId() == R.id.spinnerLandingCenterPfz)
			{
				Logger.debug(TAG, "onItemSelected:spinner3");
				landingCenterName = parent.getItemAtPosition(position).toString();
				Logger.debug(TAG, "landing center position =" + position + "Landing center name= " + landingCenterName);

				// A district with no entry makes coastList null, and the loop below throws into
				// the catch.
				ArrayList<CoastBean> coastList = coastsByDistrict.get(selectedDistrictId);
				// English compares the English name; each other language compares the field
				// parseCoastResponse filled with its regional name, or the CoastName value that
				// stands in when that field was empty, for example areaCode in Tamil and areaName
				// in Telugu.
				if(language.matches("^English*") || language.matches("^english*"))
				{
					for (CoastBean coastBean : coastList) {
						if (coastBean.getCoastNameEnglish().equals(landingCenterName)) {
							latitude = coastBean.getNote();
							longitude = coastBean.getRemark();
							landingCenterId = coastBean.getCoastId();
							break;
						}
					}
				}
				else if(language.matches("^Telugu*") || language.matches("^telugu*"))
				{
					for (CoastBean coastBean : coastList) {
						if (coastBean.getAreaName().equals(landingCenterName)  || coastBean.getCoastNameRegional().equals(landingCenterName)) {
							latitude = coastBean.getNote();
							longitude = coastBean.getRemark();
							landingCenterId = coastBean.getCoastId();
							break;
						}
					}
				}
				else if(language.matches("^Tamil*") || language.matches("^tamil*"))
				{
					for (CoastBean coastBean : coastList) {
						if (coastBean.getAreaCode().equals(landingCenterName)  || coastBean.getCoastNameRegional().equals(landingCenterName)) {
							latitude = coastBean.getNote();
							longitude = coastBean.getRemark();
							landingCenterId = coastBean.getCoastId();
							break;
						}
					}
				}
				else if(language.matches("^Malayalam*") || language.matches("^malayalam*"))
				{
					for (CoastBean coastBean : coastList) {
						if (coastBean.getStateName().equals(landingCenterName)  || coastBean.getCoastNameRegional().equals(landingCenterName)) {
							latitude = coastBean.getNote();
							longitude = coastBean.getRemark();
							landingCenterId = coastBean.getCoastId();
							break;
						}
					}
				}
				else if(language.matches("^Bengali*") || language.matches("^bengali*") || language.matches("Bangla"))
				{
					for (CoastBean coastBean : coastList) {
						if (coastBean.getDistrictName().equals(landingCenterName)  || coastBean.getCoastNameRegional().equals(landingCenterName)) {
							latitude = coastBean.getNote();
							longitude = coastBean.getRemark();
							landingCenterId = coastBean.getCoastId();
							break;
						}
					}
				}
				else if(language.matches("^Oriya*") || language.matches("^oriya*") || language.matches("Odia"))
				{
					for (CoastBean coastBean : coastList) {
						if (coastBean.getVillageCode().equals(landingCenterName)  || coastBean.getCoastNameRegional().equals(landingCenterName)) {
							latitude = coastBean.getNote();
							longitude = coastBean.getRemark();
							landingCenterId = coastBean.getCoastId();
							break;
						}
					}
				}
				else if(language.matches("^Marathi*") || language.matches("^marathi*"))
				{
					for (CoastBean coastBean : coastList) {
						if (coastBean.getVillageName().equals(landingCenterName)  || coastBean.getCoastNameRegional().equals(landingCenterName)) {
							latitude = coastBean.getNote();
							longitude = coastBean.getRemark();
							landingCenterId = coastBean.getCoastId();
							break;
						}
					}
				}
				else if(language.matches("^Kannada*") || language.matches("^kannada*"))
				{
					for (CoastBean coastBean : coastList) {
						if (coastBean.getStateCode().equals(landingCenterName)  || coastBean.getCoastNameRegional().equals(landingCenterName)) {
							latitude = coastBean.getNote();
							longitude = coastBean.getRemark();
							landingCenterId = coastBean.getCoastId();
							break;
						}
					}
				}
				else if(language.matches("^Gujarati*") || language.matches("^gujarati*"))
				{
					for (CoastBean coastBean : coastList) {
						if (coastBean.getDistrictCode().equals(landingCenterName)  || coastBean.getCoastNameRegional().equals(landingCenterName)) {
							latitude = coastBean.getNote();
							longitude = coastBean.getRemark();
							landingCenterId = coastBean.getCoastId();
							break;
						}
					}
				}



				// Online, the forecast is always downloaded afresh; offline, the saved forecast
				// map is read and shown with forecastSource 0 so its own download time is
				// displayed, or the no-data text appears when the center is not saved.
				if (ScreenDialogs.isNetworkAvailable(context)) {
					fetchWeather();
				} else {
					if (loadForecastFromFile()) {
						forecastSource = 0;
						showForecast();
					}
					else {
						noDataText.setVisibility(View.VISIBLE);
					}
				}
	           }
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed.................");
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * SOS builds a new SosManager on each tap; the action-bar home button takes the same path as
	 * back.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		int id = item.getItemId();
		switch (id) 
		{
		case R.id.img_sos:
			SosManager sosManager = new SosManager(this, this);
			sosManager.onSosButtonTap();
			return true;
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Adds the whole seconds since the last onResume to sessionDurations; integer division
	 * truncates, so a stay of 95.7 seconds counts as 95.
	 */
	@Override
	public void onPause() {
		try {
			pauseTime = Calendar.getInstance().getTime();
			Logger.debug(TAG, "pause time is............. "+pauseTime);
			int currentFrameSessionDuration = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
			sessionDurations.add(currentFrameSessionDuration);
			super.onPause();
			Logger.debug(TAG, "WeatherForecast::onPause");
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}

	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.debug(TAG, "WeatherForecast::onRestart");
	}

	/**
	 * Starts a new foreground stretch; onPause measures from this time, and sendUsageReport reads
	 * it as well.
	 */
	@Override
	public void onResume() {
		try {
			resumeTime = Calendar.getInstance().getTime();
			Logger.debug(TAG, "resume time is............. "+resumeTime);
			super.onResume();
			Logger.debug(TAG, "WeatherForecast::onResume");
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...........");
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
	 * Reads the forecast map saved by showForecastCenters from the WeatherData directory in the
	 * app's files. A missing file, or one of one byte or less, returns false. Otherwise the
	 * deserialized map replaces forecastsByCenter whether or not it holds this center, and the
	 * result is whether landingCenterId is a key; a read failure is logged and returns false.
	 */
	public boolean loadForecastFromFile() {
		hasForecastData = false;
		String WeatherDataDirectory = "/data/data/com.dalderia.ffma/files/WeatherData";
		String weatherDataFile = "WeatherData.txt";
		File getFile = new File(WeatherDataDirectory, weatherDataFile);
		System.out.println("File exists");
        // A length above one byte is required before reading is attempted.
        if (getFile.exists() && getFile.length() > 1) {
            String filePath = WeatherDataDirectory + "/" + weatherDataFile;
            try (FileInputStream inputStream = new FileInputStream(filePath);
                 ObjectInputStream inputObject = new ObjectInputStream(inputStream)) {
                forecastsByCenter = (HashMap<String, ArrayList<WeatherDay>>) inputObject.readObject();
                if (forecastsByCenter.containsKey(landingCenterId)) {
                    hasForecastData = true;
                } else {
                    hasForecastData = false;
                    Logger.debug(TAG, " LandingCenter does" +
                            " not exist " + weatherDataFile);
                }

            } catch (Exception e) {
                Logger.error(TAG, " Exception " + weatherDataFile, e);
            }
        } else {
            hasForecastData = false;
            Logger.debug(TAG, " File does not exist " + weatherDataFile);
        }
		return hasForecastData;
	}

	/**
	 * Shares the forecast panel as an image: the panel is drawn into a bitmap, saved under one
	 * fixed name in the screenshot directory and passed to shareScreenshot; a null bitmap only
	 * logs.
	 */
	public void shareButton(View v) {
		try {

			Bitmap bitmap = ScreenshotUtils.captureView(weatherLayout);

			// A VM policy built with no detections replaces the current one for the whole process,
			// which lifts the file URI exposure check so shareScreenshot can pass a file Uri.
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());

			if (bitmap != null) {
				String filename = "screenshotpfzScreen.jpg";
				File screenshotFile = ScreenshotUtils.saveBitmap(bitmap, filename, ScreenshotUtils.getScreenshotDir(this));
				shareScreenshot(screenshotFile);
			} else {
				Log.d("Bimap is null", "error");
			}
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

    /**
     * Reads the coast map saved by showDistrictCoasts from the CenterData directory and replaces
     * coastsByDistrict with it. When the map holds the given district id, it rebuilds coastIds,
     * englishCoastNames and regionalCoastNames from that district's coasts, sets districtAvailable
     * and sets noDistrictData from whether the saved list is empty. A missing file, a district not
     * in the map or a read failure leaves districtAvailable false, and onItemSelected then tries a
     * download.
     */
    public void loadDistrictFile(String district) {
        String fileName = "centerData.txt";
	    Logger.debug(TAG, "getAvailableDistrict");
	    // The name lists always start empty, so they never hold names of an earlier district even
	    // when this call finds nothing.
	    districtAvailable  = false;
         englishCoastNames = new ArrayList<String>();
        regionalCoastNames= new ArrayList<String>();


        String directory = "/data/data/com.dalderia.ffma/files/CenterData";
        File file = new File(directory, fileName);
        System.out.println("File exists");
        if (file.exists() && file.length() > 1) {

            String filePath = directory + "/" + fileName;


            try (FileInputStream fin = new FileInputStream(filePath);
                 ObjectInputStream ois = new ObjectInputStream(fin)) {
                String language = MainMenuScreen.getLanguageDisplayName();
                coastsByDistrict = (HashMap<String, ArrayList<CoastBean>>) ois.readObject();
                Set<String> set = coastsByDistrict.keySet();
                System.out.println( " District Id set: " +set);

                if (set.contains(district)) {
                    // The outer loop does not use value, so the pass over the district's coasts
                    // repeats once per saved district; the contains checks keep the name lists
                    // free of repeats however many passes run.
                    for (String value : set) {

                        for (CoastBean coastBean : coastsByDistrict.get(district)) {

                            if (!coastFilter.toString().contains(coastBean.getCoastId())) {
                                coastIds.add(coastBean.getCoastId());
                            }
                            // Same duplicate test as in populateLandingCenters.
                            if (!englishCoastNames.contains(coastBean.getCoastNameEnglish())) {
                                englishCoastNames.add(coastBean.getCoastNameEnglish());
                            }

                                // The regional name comes from the same field parseCoastResponse
                                // filled for this language, falling back to CoastName when it is
                                // empty; English matches none of these tests, so its regional list
                                // stays empty.
                                if(language.matches("^Gujarati*") || language.matches("^gujarati*"))
                                {
                                    if (!coastBean.getDistrictCode().isEmpty()) {
                                        if (!regionalCoastNames.contains(coastBean.getDistrictCode()))
                                            regionalCoastNames.add(coastBean.getDistrictCode());
                                    } else {
                                        if (!regionalCoastNames.contains(coastBean.getCoastNameRegional()))

                                            regionalCoastNames.add(coastBean.getCoastNameRegional());
                                    }
                                }
                                else if(language.matches("^Kannada*") || language.matches("^kannada*"))
                                {
                                    if (!coastBean.getStateCode().isEmpty()) {
                                        if (!regionalCoastNames.contains(coastBean.getStateCode()))
                                            regionalCoastNames.add(coastBean.getStateCode());
                                    } else {
                                        if (!regionalCoastNames.contains(coastBean.getCoastNameRegional()))

                                            regionalCoastNames.add(coastBean.getCoastNameRegional());
                                    }
                                }
                                else if(language.matches("^Marathi*") || language.matches("^marathi*"))
                                {
                                    if (!coastBean.getVillageName().isEmpty()) {
                                        if (!regionalCoastNames.contains(coastBean.getVillageName()))
                                            regionalCoastNames.add(coastBean.getVillageName());
                                    } else {
                                        if (!regionalCoastNames.contains(coastBean.getCoastNameRegional()))

                                            regionalCoastNames.add(coastBean.getCoastNameRegional());
                                    }
                                }
                                else if(language.matches("^Oriya*") || language.matches("^oriya*") || language.matches("Odia"))
                                {
                                    if (!coastBean.getVillageCode().isEmpty()) {
                                        if (!regionalCoastNames.contains(coastBean.getVillageCode()))
                                            regionalCoastNames.add(coastBean.getVillageCode());
                                    } else {
                                        if (!regionalCoastNames.contains(coastBean.getCoastNameRegional()))

                                            regionalCoastNames.add(coastBean.getCoastNameRegional());
                                    }
                                }
                                else if(language.matches("^Bengali*") || language.matches("^bengali*") || language.matches("Bangla"))
                                {
                                    if (!coastBean.getDistrictName().isEmpty()) {
                                        if (!regionalCoastNames.contains(coastBean.getDistrictName()))
                                            regionalCoastNames.add(coastBean.getDistrictName());
                                    } else {
                                        if (!regionalCoastNames.contains(coastBean.getCoastNameRegional()))

                                            regionalCoastNames.add(coastBean.getCoastNameRegional());
                                    }
                                }
                                else if(language.matches("^Malayalam*") || language.matches("^malayalam*"))
                                {
                                    if (!coastBean.getStateName().isEmpty()) {
                                        if (!regionalCoastNames.contains(coastBean.getStateName()))
                                            regionalCoastNames.add(coastBean.getStateName());
                                    } else {
                                        if (!regionalCoastNames.contains(coastBean.getCoastNameRegional()))

                                            regionalCoastNames.add(coastBean.getCoastNameRegional());
                                    }
                                }
                                else if(language.matches("^Tamil*") || language.matches("^tamil*"))
                                {
                                    if (!coastBean.getAreaCode().isEmpty()) {
                                        if (!regionalCoastNames.contains(coastBean.getAreaCode()))
                                            regionalCoastNames.add(coastBean.getAreaCode());
                                    } else {
                                        if (!regionalCoastNames.contains(coastBean.getCoastNameRegional()))

                                            regionalCoastNames.add(coastBean.getCoastNameRegional());
                                    }
                                }
                                else if(language.matches("^Telugu*") || language.matches("^telugu*"))
                                {
                                    if (!coastBean.getAreaName().isEmpty()) {
                                        if (!regionalCoastNames.contains(coastBean.getAreaName()))
                                            regionalCoastNames.add(coastBean.getAreaName());
                                    } else {
                                        if (!regionalCoastNames.contains(coastBean.getCoastNameRegional()))

                                            regionalCoastNames.add(coastBean.getCoastNameRegional());
                                    }
                                }

                            }
                        }



                     districtAvailable = true;
                     // get cannot return null here because the key was found above.
                     noDistrictData = coastsByDistrict.get(district).isEmpty();
                } else {
                    districtAvailable = false;
                    // On a hit noDistrictData follows the stored list, as parseCoastResponse sets
                    // it; on a miss it is set here.
                    noDistrictData=true;
                    Logger.debug(TAG, " District does" +
                            " not exist " + fileName);
                }

            } catch (Exception e) {
                // districtAvailable keeps the false set at the start; coastsByDistrict keeps its
                // earlier map if the read failed before the assignment.
                Logger.error(TAG, " Exception " + fileName, e);
            }
        } else {
            districtAvailable = false;
            Logger.debug(TAG, " File does not exist " + fileName);
        }


    }

	/**
	 * Labels the five tiles with today and the next four days from the device clock. Calendar.add
	 * on DAY_OF_YEAR carries into the next month and year, getMonth is zero-based and so gets one
	 * added, and getDay gives 0 for Sunday to dayName. The date text has no zero padding: the
	 * fifth day of the first month reads 5/1.
	 */
	void showNextFiveDates() {
		Calendar c = Calendar.getInstance();
		Date todayOne = c.getTime();
		int dateOne = todayOne.getDate();
		int monthOne = todayOne.getMonth() + 1;
		int dayOne = todayOne.getDay();

		setLabelText(dayOneText, dayName(dayOne));
		setLabelText(dateOneText, String.valueOf(dateOne) + "/" + String.valueOf(monthOne));


		c.add(Calendar.DAY_OF_YEAR, 1);
		Date todayTwo = c.getTime();
		int dateTwo = todayTwo.getDate();
		int monthTwo = todayTwo.getMonth() + 1;
		int dayTwo = todayTwo.getDay();

		setLabelText(dayTwoText, dayName(dayTwo));
		setLabelText(dateTwoText, String.valueOf(dateTwo) + "/" + String.valueOf(monthTwo));

		c.add(Calendar.DAY_OF_YEAR, 1);
		Date todayThree = c.getTime();
		int dateThree = todayThree.getDate();
		int monthThree = todayThree.getMonth() + 1;
		int dayThree = todayThree.getDay();

		setLabelText(dayThreeText, dayName(dayThree));
		setLabelText(dateThreeText, String.valueOf(dateThree) + "/" + String.valueOf(monthThree));

		c.add(Calendar.DAY_OF_YEAR, 1);
		Date todayFour = c.getTime();
		int dateFour = todayFour.getDate();
		int monthFour = todayFour.getMonth() + 1;
		int dayFour = todayFour.getDay();

		setLabelText(dayFourText, dayName(dayFour));
		setLabelText(dateFourText, String.valueOf(dateFour) + "/" + String.valueOf(monthFour));

		c.add(Calendar.DAY_OF_YEAR, 1);
		Date todayFive = c.getTime();
		int dateFive = todayFive.getDate();
		int monthFive = todayFive.getMonth() + 1;
		int dayFive = todayFive.getDay();

		setLabelText(dayFiveText, dayName(dayFive));
		setLabelText(dateFiveText, String.valueOf(dateFive) + "/" + String.valueOf(monthFive));

	}

	/**
	 * Starts LandingCenterTask from the UI thread, which AsyncTask.execute requires; the call
	 * returns at once and the results arrive in its onPostExecute.
	 */
	public void fetchLandingCenters() {
		try {
			new LandingCenterTask().execute();
			Logger.debug(TAG, " makeLandingCenterInfoRequest :Send message to worker thread ");
		} catch (Exception e) {
			Logger.info(TAG, "exception occured");
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the WeatherTask worker thread. Parses responseBody's list array into one WeatherDay
	 * per element and stores the list in forecastsByCenter under landingCenterId. An empty array
	 * stores an empty list and a failed parse stores nothing; both show the no-data text, posted
	 * with runOnUiThread because views may only be changed on the UI thread. A null body only
	 * logs.
	 */
	public void parseForecastResponse() {
		Log.d("Response: ", "> " + responseBody);

		ArrayList<WeatherDay> dayForecasts = new ArrayList<>();

		if (responseBody != null) {
			try {
				JSONObject jsonObj = new JSONObject(responseBody);

				// Getting JSON Array node
				responseArray = jsonObj.getJSONArray("list");
				if (responseArray.length() >= 1) {
					for (int i = 0; i < responseArray.length(); i++) {
						WeatherDay weatherDay = new WeatherDay();

						JSONObject c = responseArray.getJSONObject(i);
						// dt is kept as received and also turned into a clock time by
						// formatTimestamp, which throws for non-numeric text and sends the parse
						// to the catch.
						String dt = c.getString("dt");
						weatherDay.setDt(dt);
						String time = formatTimestamp(dt);
						weatherDay.setTime(time);

						weatherDay.setHumidity(c.getString("humidity"));

						// temp must be an object with day, min and max; each is kept as the text
						// the JSON holds.
						weatherDay.setDayTemp(c.getJSONObject("temp").getString("day"));
						weatherDay.setMinTemp(c.getJSONObject("temp").getString("min"));
						weatherDay.setMaxTemp(c.getJSONObject("temp").getString("max"));


						JSONArray w = c.getJSONArray("weather");
						// Each entry of weather overwrites the icon and description, so the last
						// one wins.
						for (int j = 0; j < w.length(); j++) {
							JSONObject weatherObject = w.getJSONObject(j);

							weatherDay.setIcon(weatherObject.getString("icon"));
							weatherDay.setDescription(weatherObject.getString("description"));
						}

						// Every day of this response gets the same download time, which
						// showForecast later shows for a saved forecast.
						String currentDateandTime = new SimpleDateFormat("dd/MM/yyyy, HH:mm").format(Calendar.getInstance().getTime());
						weatherDay.setLastUpdated(currentDateandTime);

						dayForecasts.add(weatherDay);


					}
					// Replaces any earlier list for this center; the return skips the no-data
					// posting below.
					forecastsByCenter.put(landingCenterId, dayForecasts);
					hasForecastData = true;
					return;
				}
				else
				{
					// The empty list is stored so the center has an entry, but hasForecastData
					// stays false.
					forecastsByCenter.put(landingCenterId, new ArrayList<WeatherDay>());
					hasForecastData = false;
					runOnUiThread(() -> noDataText.setVisibility(View.VISIBLE));
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			runOnUiThread(() -> noDataText.setVisibility(View.VISIBLE));
		} else {
			Log.e("ServiceHandler", "Couldn't get any data from the url");
		}


	}

	/**
	 * Starts WeatherTask only when latitude and longitude are set and latitude is not empty;
	 * otherwise no request is made and the forecast panel stays hidden.
	 */
	public void fetchWeather() {
		try {
			Log.d("lat",""+latitude);

			if(latitude!=null && longitude!=null && !latitude.isEmpty()) {

				new WeatherTask().execute();

			}
			Logger.debug(TAG, " makeWeatherInfoRequest :Send message to worker thread ");
		} catch (Exception e) {
			Logger.info(TAG, "exception occured");
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the coast list of selectedDistrictId. onPreExecute shows the progress indicator on
	 * the UI thread, doInBackground requests and parses off it, and onPostExecute dismisses the
	 * indicator, fills the landing-center spinner and saves the coast map, in that order.
	 */
	private class LandingCenterTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showLoadingDialog();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try
			{
				httpClient = new AppConfig();
				// selectedDistrictId is read when the worker runs and sent as the district query
				// value.
				responseBody = httpClient.request("https://weather-portal.example/portal/open-weather-service?district=" + selectedDistrictId, 1);
				Log.d("Incois osf data", ""+responseBody);
				// Parsing happens on the worker thread, so coastsByDistrict and the name lists are
				// written off the UI thread and read in onPostExecute.
				parseCoastResponse();
			}
			catch (Exception e)
			{
				// A failed request is only printed; onPostExecute still runs with responseBody as
				// it was left.
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			loadingDialog.dismiss();
			// The spinner is filled before the map is saved; both read the coastsByDistrict that
			// parseCoastResponse updated.
			populateLandingCenters();
			showDistrictCoasts();

				}

	}


	/**
	 * Downloads five daily forecasts for the chosen coordinates, the five that showForecast reads,
	 * in metric units to match the Celsius labels. onPreExecute shows the progress indicator,
	 * doInBackground requests and parses, and onPostExecute shows and saves the result.
	 */
	private class WeatherTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showLoadingDialog();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try
			{
				httpClient = new AppConfig();

				String url ="https://api.openweathermap.org/data/2.5/forecast/daily?lat=" + latitude + "&lon=" + longitude + "&cnt=5&units=metric&mode=json&APPID=YOUR_OPENWEATHERMAP_APP_ID";
				// The app id is left out of the log.
				Log.d("URL",""+url.substring(0, url.indexOf("&APPID=")));
				// A failed request must not leave the previous response's list for onPostExecute.
				responseArray = null;
				responseBody = httpClient.request(url, 1);
				Log.d("Openweather  data", ""+responseBody);
				// Parsing fills forecastsByCenter for landingCenterId before onPostExecute reads
				// it.
				parseForecastResponse();

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			try {


				super.onPostExecute(result);
				loadingDialog.dismiss();

				// Set before showForecast so the panel shows the current time as last updated
				// instead of a stored one.
				forecastSource = 1;

				// A null responseArray, left when the request or parse failed before the list was
				// read, throws here and the catch shows nothing; an empty list was already handled
				// by parseForecastResponse posting the no-data text.
				if (responseArray.length() >= 1) {

					showForecast();

					// Saves the received forecasts for use in offline mode.
					showForecastCenters();
						}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	


}
