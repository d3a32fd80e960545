/*
 * Shows fish prices for one landing centre chosen from a spinner, and records how long the user
 * stays on the screen. onCreate sets up the views and fills the spinner from the coast name and id
 * lists held by OtherServicesSubMenuScreen. Each selection starts FetchMarketTask, which enqueues
 * an HTTP call and flattens the JSON reply into marketList. refreshView then groups the prices per
 * fish and builds the table, or shows a no-data panel or a network error. Lifecycle callbacks
 * collect visit spans in timeSpentList, and sendTimeSpentReport writes them once to a local log
 * and to Firebase Analytics when the screen is left.
 */
package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import app.coastal.DateUtil;
import app.coastal.LocaleHelper;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;
import app.data.DataWriter;
import app.support.Logger;
import app.support.ProgressHud;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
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
 * Acts as its own spinner listener and as the cancel listener for the loading dialog, so one
 * object owns both the request flow and its progress UI.
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams" }) public class MarketInfoScreen extends AppCompatActivity
		implements AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

	// The activity itself, used for string lookups and for the dialogs shown from the network
	// callbacks.
	private Context context = MarketInfoScreen.this;
	protected static final String TAG = MarketInfoScreen.class.getSimpleName();
	private TextView districtView, dateView, noDataText;
	private TableLayout marketTable;
	private ImageView noDataImage;
	private Spinner coastSpinner;
	// Static, so they are shared by every instance. coastNames and centerIds are parallel: the
	// coast at index i has its id at index i. fishNames holds each distinct fish in first-seen
	// order.
	private static ArrayList<String> fishNames, fishPrices, coastNames,
			centerIds, marketList;
	private ProgressHud progressDialog;
	// selectedCoast is the spinner text, centerId is the id sent as market_landing_id, and
	// marketName is the spinner entry that means no centre is chosen.
	private static String selectedCoast = "", marketName,
			centerId;
	ApiService apiService;
	// Set to "true" by the failure callback and "false" by the response callback; refreshView
	// reads it to tell a failed request from an empty reply.
	String loadFailed;

	// Response from URL
	private String responseBody = null;
	private JSONArray fishArray = null;
	public static String language;
	// Maps each fish name to alternating unit key and price value, e.g. [kgKey, 120, boxKey, 900];
	// parseFishPrices rebuilds it and populateTable reads it.
	private static Hashtable<String, ArrayList<String>> pricesByFish;
	private HorizontalScrollView tableScroll;
	// resumeTime marks the start of the current visible span; onPause adds the seconds since then
	// to timeSpentList.
	private static Date resumeTime, pauseTime;
	private static ArrayList<Integer> timeSpentList;
	private FirebaseAnalytics analytics;		// Firebase analytics
	private TextView sourceView;
	// Holds the Source field of the last item read by the response callback; fillTableHeaders
	// shows it under the table.
	private String source = null;
	// Makes sendTimeSpentReport run once per instance, since it is reached from back navigation
	// and again from onDestroy.
	private boolean timeSpentReported;
	
	@Override
	protected void attachBaseContext(Context base) {
		// Passes the base context through LocaleHelper.onAttach, so this screen's resources come
		// from the context that call returns.
		super.attachBaseContext(LocaleHelper.onAttach(base));
	}

	@Override protected void onCreate(Bundle savedInstanceState) { // This method is called
															// when the activity
															// is first started.
		super.onCreate(savedInstanceState);
		// The layout must be set before initScreen looks up views by id.
		setContentView(R.layout.activity_market_info);

		// Replaces the stock title with a custom view whose tvTitle is set below. It keeps the up
		// arrow, which onOptionsItemSelected handles as android.R.id.home.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
        AppCompatTextView title =  findViewById(R.id.tvTitle);
        title.setText(R.string.marketinfo_title);

		overridePendingTransition(R.anim.slide_left_in , R.anim.slide_left_out);
		// initScreen must run first, because drawScreen writes into the views and lists it
		// creates. Any exception is only logged, which leaves the activity open with whatever was
		// drawn.
		try {
			initScreen();
			drawScreen();
		}

		catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();

		}

	}

	// Resolves the views and creates fresh lists and the API client. Because the lists are static,
	// this also discards any data left by an earlier instance.
	public void initScreen() {
		this.analytics = FirebaseAnalytics.getInstance(this); // Get Firebase Analytics instance

		Logger.debug(TAG, "InitScreen");
		districtView = findViewById(R.id.district);

		coastSpinner = findViewById(R.id.spinner_coast);

		fishNames = new ArrayList<String>();
		fishPrices = new ArrayList<String>();
		coastNames = new ArrayList<String>();
		centerIds = new ArrayList<String>();
		marketList = new ArrayList<String>();

		pricesByFish = new Hashtable<String, ArrayList<String>>();
		dateView = findViewById(R.id.dateMain2);
		timeSpentList = new ArrayList<Integer>();
		marketTable = findViewById(R.id.marketTable);
		noDataText = findViewById(R.id.marketnot);
		noDataImage = findViewById(R.id.marketnotimage);
		sourceView = findViewById(R.id.source);
		tableScroll = findViewById(R.id.marketTableScroll);
		pricesByFish = new Hashtable<String, ArrayList<String>>();
		apiService = ServiceLocator.getInstance().create(ApiService.class);

	}

	public void drawScreen() {
		Logger.debug(TAG, "DrawScreen");
		// Stored in a static so that FetchMarketTask can choose between the English and the
		// regional JSON fields.
		language = getLanguageName();

		Calendar now = Calendar.getInstance();

		// The English locale keeps the digits and the am/pm marker the same whatever language the
		// app uses.
		SimpleDateFormat dFormat = new SimpleDateFormat(
				"dd-MM-yyyy h:mm a", Locale.ENGLISH);
		String date = dFormat.format(now.getTime());
		Log.d("Date", "" + date);
		Log.d("lang", "" + language);
		String district = MainMenuScreen.getDistrictName();
		districtView.setText(district);
		dateView.setText(date);
		marketName = context.getString(R.string.market_name);

		// Both lists come from the previous screen and replace the empty ones made in initScreen.
		// Their order must match for the index lookup in onItemSelected.
		coastNames = OtherServicesSubMenuScreen.getCoastNameList();
		centerIds = OtherServicesSubMenuScreen.getCoastIdList();

		ArrayAdapter<String> coastAdapter = new ArrayAdapter<String>(this,
				R.layout.multiline_spinner_dropdown_item, coastNames);

		coastAdapter
				.setDropDownViewResource(R.layout.custom_spinner);
		coastSpinner.setAdapter(coastAdapter);

		// The spinner reports its initial selection to the listener once it is laid out, so the
		// first entry starts a load, or shows the no-data view, without a tap.
		coastSpinner.setSelection(0);

		coastSpinner.setOnItemSelectedListener(this);
	}

	// Takes a View so a layout can bind it as a click handler. It follows the same exit path as
	// onBackPressed: report the time, open OtherServicesSubMenuScreen, then finish.
	public void backScreen(View target) {

		try {

			SplashScreen.skipMainMenu = true;

			// time spent
			sendTimeSpentReport();

			Intent intent = new Intent(this, OtherServicesSubMenuScreen.class);
			startActivity(intent);
			finish();

		}

		catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();

		}

	}

	// Turns the stored language code into its English display name, e.g. en gives English.
	// FetchMarketTask compares against this name, not against the code.
	public String getLanguageName() {
		String lang = LocaleHelper.getLanguage(context);
		Locale locale = new Locale(lang);
		lang = locale.getDisplayName(Locale.US);

		System.out.println("language screen get >= 24: " + lang);
		return lang;
	}

	// The placeholder entry equal to marketName shows the no-data panel. For any other coast, the
	// id at the same index in centerIds is used. A fetch starts only when a network is available,
	// so offline the current view is left unchanged.
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		try {

			Logger.debug(TAG, "onItemSelected");
			switch (((Spinner) parent).getId()) {
			case R.id.spinner_coast:
				Logger.debug(TAG, "onItemSelected:spinner coast");
				selectedCoast = parent.getItemAtPosition(position).toString();
				Logger.debug(TAG, "Coast selected : " + selectedCoast);
				if (!selectedCoast.equalsIgnoreCase(marketName)) {
					// indexOf returns the first match, so a coast name listed twice always
					// resolves to the first id.
					int indexCenter = coastNames.indexOf(selectedCoast);
					centerId = centerIds.get(indexCenter);
					Logger.debug(TAG,"center id in web call.... " + centerId);

					if (ScreenDialogs.isNetworkAvailable(context)) {
						new FetchMarketTask().execute();
					}

				} else
					showNoData();

				break;

			}

		}

		catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();

		}

	}

	@Override public void onNothingSelected(AdapterView<?> parent) {

	}

	// doInBackground only enqueues the Retrofit call and returns at once. onPostExecute therefore
	// runs before the reply arrives, and the callbacks, not onPostExecute, call refreshView.
	private class FetchMarketTask extends AsyncTask<Void, Void, Void> {
		@Override protected void onPreExecute() { // Shows the loading dialog while
												  // the market data is fetched
			super.onPreExecute();

			showLoading();
			// Emptied first so that refreshView sees no rows if the request fails or parsing stops
			// part way.
			marketList = new ArrayList<String>();
		}

		@Override protected Void doInBackground(Void... arg0) {
			final String MARKET_URL = "http://www.fishmarket.example/portal/fish-market-details-lan";
			// The centre id is appended as a query parameter; e.g. centerId 12 ends the path with
			// ?market_landing_id=12.
			String ipPATH = MARKET_URL + "?market_landing_id=" + centerId;

			Call<String> apiResponse = apiService.getData(ipPATH);


			// APIs
			apiResponse.enqueue(new Callback<String>() {
				// Marks the load as failed and leaves marketList empty, so refreshView takes its
				// network-error branch.
				@Override public void onFailure(Call<String> itemApiCall, Throwable throwable) {
					itemApiCall.cancel();
					loadFailed = "true";

					Log.e("ServiceHandler", "Couldn't get any data from the url");

					refreshView();
				}

				// Expects an object whose FFMAResponse array holds one FishMarketInfo object per
				// item. A null body, which Retrofit gives for an unsuccessful status, skips
				// parsing and reaches refreshView with marketList still empty.
				@Override public void onResponse(Call<String> itemApiCall, Response<String> jsonStr) {
					loadFailed = "false";
					responseBody = jsonStr.body();

					ArrayList<String> marketInfoList = new ArrayList<String>();
					Log.d("response", "" + responseBody);

					if (responseBody != null) {
						try {
							JSONObject jsonObj = new JSONObject(responseBody);

							// Getting JSON Array node
							fishArray = jsonObj.getJSONArray("FFMAResponse");

							for (int i = 0; i < fishArray.length(); i++) {
								JSONObject detailsJson = fishArray
										.getJSONObject(i);
								JSONObject fishJson = detailsJson
										.getJSONObject("FishMarketInfo");

								Log.d("lang", "" + language);
								String fishDetails = "";
								String fishName = "";
								String fishId = "";
								String fishUnit = "";
								String fishPrice = "";

								// matches needs the whole name to fit, so "English" passes,
								// because h* covers its last letter. Any other display name
								// selects the regional name field and the regional unit strings.
								if (language.matches("^English*")
										|| language.matches("^english*")) {
									// Storing each json item in variable

									fishDetails = fishJson
											.getString("Fish Details");

									fishName = fishJson.getString("Fish Name");

									fishId = fishJson.getString("Fish ID");

									fishUnit = fishJson
											.getString("Fish Market Unit");

									source = fishJson.getString("Source");

									// The unit text decides which price field is read. A unit that
									// matches none of the three strings falls through to Per Kodai
									// price.
									if (fishUnit
											.equalsIgnoreCase(context
													.getString(R.string.perKg))) {

										fishPrice = fishJson
												.getString("Per Kg price");

									} else if (fishUnit
											.equalsIgnoreCase(context
													.getString(R.string.perBox))) {

										fishPrice = fishJson
												.getString("Per Box price");

									} else if (fishUnit
											.equalsIgnoreCase(context
													.getString(R.string.perCount))) {

										fishPrice = fishJson
												.getString("Per count Price");

									} else {

										fishPrice = fishJson
												.getString("Per Kodai price");
									}
								}

								else {

									// Storing each json item in variable
									fishDetails = fishJson
											.getString("Fish Details");

									fishName = fishJson
											.getString("Fish Regional Name");

									fishId = fishJson.getString("Fish ID");

									fishUnit = fishJson
											.getString("Fish Market Unit");

									source = fishJson.getString("Source");

									// Same choice as in the English branch, but compared against
									// the regional strings perKg1, perBox1 and perCount1.
									if (fishUnit
											.equalsIgnoreCase(context
													.getString(R.string.perKg1))) {

										fishPrice = fishJson
												.getString("Per Kg price");

									} else if (fishUnit
											.equalsIgnoreCase(context
													.getString(R.string.perBox1))) {

										fishPrice = fishJson
												.getString("Per Box price");

									} else if (fishUnit
											.equalsIgnoreCase(context
													.getString(R.string.perCount1))) {

										fishPrice = fishJson
												.getString("Per count Price");

									} else {

										fishPrice = fishJson
												.getString("Per Kodai price");
									}
								}

								// Each item adds five entries in this fixed order, so item k
								// starts at index 5k.
								marketInfoList.add(fishDetails);
								marketInfoList.add(fishName);
								marketInfoList.add(fishId);
								marketInfoList.add(fishUnit);
								marketInfoList.add(fishPrice);
							}

							// marketList is replaced only after the whole array has been read, so
							// a JSONException leaves the empty list set in onPreExecute.
							marketList = marketInfoList;

							Log.d("Market List", "" + marketList);

							refreshView();

						} catch (JSONException e) {
							e.printStackTrace();
							refreshView();
						}

					} else {
						Log.e("ServiceHandler", "Couldn't get any data from the url");
						refreshView();
					}
				}
			});
			return null;
		}

		@Override protected void onPostExecute(Void result) {

			super.onPostExecute(result);


		}
	}

	// Removes the old data rows, then adds one inflated row per fish name. Each of the four price
	// cells starts as "-" and takes the value that follows a matching regional unit key; e.g.
	// pairs [kg1Key, 120, box1Key, 900] give 120, 900, -, -. The parameter hides the static field
	// of the same name.
	void populateTable(ArrayList<String> fishNames) {
		ArrayList<String> tempPriceList = new ArrayList<String>();
		String price1, price2, price3, price4;
		clearTableRows();

		for (int j = 0; j < fishNames.size(); j++)
			Logger.info(TAG, "fish names are.... " + fishNames.get(j));

		for (int i = 0; i < fishNames.size(); i++) { // LayoutInflater is used
														// to add each fish row
														// in the table in a
														// loop
			price1 = price2 = price3=price4="-";
			LayoutInflater inflater = getLayoutInflater();
			tempPriceList.clear();
			// Inflated with a null parent, so layout attributes on the row's root are dropped and
			// addView gives the row default params.
			TableRow row = (TableRow) inflater
					.inflate(R.layout.market_table_row_layout, null);
			TextView fishValue = row
					.findViewById(R.id.fishNameValue);
			TextView unitValue1 = row
					.findViewById(R.id.unitValueKg);
			TextView unitValue2 = row
					.findViewById(R.id.unitValueBox);
			TextView unitValue3 = row
					.findViewById(R.id.unitValueCount);
			TextView unitValue4 = row
					.findViewById(R.id.unitValueKodai);

			fishValue.setText(fishNames.get(i));

			Logger.info(TAG, "value obtained..... "
					+ String.valueOf(pricesByFish.get(fishNames.get(i))));
			tempPriceList = pricesByFish.get(fishNames.get(i));

			// Steps two at a time over unit/price pairs. The else branches rewrite a cell with the
			// price already found, so each cell keeps its last match or "-".
			for (int j = 0; j < tempPriceList.size(); j += 2) {
				if (tempPriceList.get(j).equalsIgnoreCase(
						context.getString(R.string.perKg1))) {
					price1 = tempPriceList.get(j + 1);
					unitValue1.setText(price1);
				}

				else
					unitValue1.setText(price1);

				if (tempPriceList.get(j).equalsIgnoreCase(
						context.getString(R.string.perBox1))) {
					price2 = tempPriceList.get(j + 1);
					unitValue2.setText(price2);
				} else
					unitValue2.setText(price2);

				if (tempPriceList.get(j).equalsIgnoreCase(
						context.getString(R.string.perCount1))) {
					price3 = tempPriceList.get(j + 1);
					unitValue3.setText(price3);
				}

				else
					unitValue3.setText(price3);
				
				if (tempPriceList.get(j).equalsIgnoreCase(
						context.getString(R.string.perKodai1))) {
					price4 = tempPriceList.get(j + 1);
					unitValue4.setText(price4);
				}
				
				else
					unitValue4.setText(price4);

			}

			marketTable.addView(row);

		}

		// Lets the columns widen to fill the table once all rows exist.
		marketTable.setStretchAllColumns(true);

	}

	// Labels the header row, found by id inside marketTable, with two-line text: the price label,
	// then the unit in brackets, using the English unit strings. It also reveals the source line.
	void fillTableHeaders() {
		TableRow row = marketTable
				.findViewById(R.id.headsRow);
		TextView fishHead = row.findViewById(R.id.fishName);
		TextView unitHead1 = row
				.findViewById(R.id.unitNameKg);
		TextView unitHead2 = row
				.findViewById(R.id.unitNameBox);
		TextView unitHead3 = row
				.findViewById(R.id.unitNameCount);
		
		TextView unitHead4 = row
				.findViewById(R.id.unitNameKodai);

		fishHead.setText(context.getString(R.string.name_of) + "\n"
				+ context.getString(R.string.fish_name));
		unitHead1.setText(context.getString(R.string.price_in) + "\n("
				+ context.getString(R.string.perKg) + ")");
		unitHead2.setText(context.getString(R.string.price_in) + "\n("
				+ context.getString(R.string.perBox) + ")");
		unitHead3.setText(context.getString(R.string.price_in) + "\n("
				+ context.getString(R.string.perCount) + ")");
		
		unitHead4.setText(context.getString(R.string.price_in) + "\n("
				+ context.getString(R.string.perKodai) + ")");
		
		sourceView.setVisibility(View.VISIBLE);
		sourceView.setText("Source : " + source);

	}

	// Keeps child 0, the header, and always removes child 1, since each removal shifts later rows
	// down; e.g. 4 children give three removals and leave only the header.
	void clearTableRows() {
		int rows = marketTable.getChildCount();
		Logger.info(TAG, "number of rows...." + rows);
		// skip header
		for (int i = 1; i < rows; i++) {
			View child = marketTable.getChildAt(1);
			marketTable.removeView(child);

		}
	}

	// INVISIBLE rather than GONE, so the hidden views keep their space in the layout; showTable
	// reverses it.
	void showNoData() {
		marketTable.setVisibility(View.INVISIBLE);
		tableScroll.setVisibility(View.INVISIBLE);
		noDataImage.setVisibility(View.VISIBLE);
		noDataText.setVisibility(View.VISIBLE);
	}

	void showTable() {
		noDataImage.setVisibility(View.INVISIBLE);
		noDataText.setVisibility(View.INVISIBLE);
		marketTable.setVisibility(View.VISIBLE);
		tableScroll.setVisibility(View.VISIBLE);
	}

	// Every request path ends here, so showLoading must already have created progressDialog. With
	// at least two entries it draws the table. With an empty result from a successful reply it
	// shows the no-price message. Otherwise it logs low connectivity and shows the network error
	// dialog.
	void refreshView() {
		progressDialog.dismiss();
		String timeout = context.getString(R.string.network_data);

		Log.d("Timout true","" + loadFailed);
		
		// if 'marketList' has no data, the request timed out or
		// threw an exception
		
		if (marketList != null && marketList.size() >= 2)
		{
			// A failure while parsing or building the table is only logged; the dialog is already
			// dismissed.
			try {

				parseFishPrices(marketList);

				fillTableHeaders();
				populateTable(fishNames);

				showTable();

			} catch (Exception ePrices) {

				ePrices.printStackTrace();
			}
		}

		else if (responseBody != null && loadFailed != "true") {
			
			showNoData();
			noDataImage.setBackgroundResource(R.mipmap.nomarketdata);
			noDataText.setText(R.string.fish_price_error);
			
		}

		else {

			// reporting low connectivity in Firebase
				
			reportLowConnectivity();

			ScreenDialogs.showNetworkError(context);
		}
	}
	
	
	// Logs a CustomReport event tagged Low Connectivity with the user fields that MainMenuScreen
	// holds in statics. It also sets the same fields as user properties, so later events carry
	// them.
	public void reportLowConnectivity(){		// Low Connectivity custom event report

		Bundle param = new Bundle();
		
		param.putString("ScreenName", "Low Connectivity");
		param.putString("UserPhone",MainMenuScreen.analyticsPhone);
		param.putString("UserState",MainMenuScreen.analyticsState);
		param.putString("UserDistrict",MainMenuScreen.analyticsDistrict);
		param.putString("UserCoast",MainMenuScreen.analyticsCoast);
		param.putString("UserLang",MainMenuScreen.analyticsLanguage);
		param.putString("UserVersion", "5.6");
		analytics.logEvent("CustomReport",param);
		
		// to store user properties
		
		analytics.setUserProperty("UserPhone",MainMenuScreen.analyticsPhone);
		analytics.setUserProperty("UserState",MainMenuScreen.analyticsState);
		analytics.setUserProperty("UserDistrict",MainMenuScreen.analyticsDistrict);
		analytics.setUserProperty("UserCoast",MainMenuScreen.analyticsCoast);
		analytics.setUserProperty("UserLang",MainMenuScreen.analyticsLanguage);
		analytics.setUserProperty("UserVersion","5.6");
		
		
			
		}
	

	// Adds the span just ended, in whole seconds; e.g. resume at 1000 ms and pause at 91500 ms
	// give 90500 / 1000 = 90. It relies on onResume having set resumeTime.
	@Override public void onPause() {

		try {

			pauseTime = Calendar.getInstance().getTime();

			Logger.debug(TAG, "pause time is............. " + pauseTime);
			long pauseMillis = pauseTime.getTime();
			long resumeMillis = resumeTime.getTime();
			int diffSec = (int) ((pauseMillis - resumeMillis) / 1000);
			timeSpentList.add(diffSec);

			super.onPause();
			Logger.debug(TAG, "MarketInfo::onPause");

		}

		catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();

		}

	}

	// Starts a new span; the next onPause measures from this time.
	@Override public void onResume() {

		try {

			resumeTime = Calendar.getInstance().getTime();

			Logger.debug(TAG, "resume time is............. " + resumeTime);
			super.onResume();
			Logger.debug(TAG, "MarketInfo::onResume");

		}

		catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();

		}

	}

	// TimeSpentTracker combines resumeTime and the recorded spans into one total. The method
	// writes a " *** "-separated line to the local log under the phone value, then sends the total
	// as the float TimeSpent.
	public void sendTimeSpentReport() {		// called when screen is closed
		if (timeSpentReported)
			return;
		timeSpentReported = true;

		String timeSpentSeconds = TimeSpentTracker.computeTimeSpent(
				resumeTime, timeSpentList);

		// Final tracker string
		
		String str = DateUtil.getCurrentTimestamp() + " --- New Entry "
				+ "-----   Market Information *** " + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState 
				+ " *** " + MainMenuScreen.analyticsDistrict
				+ " *** "  + MainMenuScreen.analyticsCoast
				+ " *** "  + MainMenuScreen.analyticsPhone
				+ " *** "  + timeSpentSeconds + "\n";

		
		DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, str);
		
		/*** Firebase Event Tracker *****/

		Float timeSpent = Float.parseFloat(timeSpentSeconds);

		Bundle param = new Bundle();

		param.putString("ScreenName", "Market Information");
		param.putString("UserPhone",MainMenuScreen.analyticsPhone);
		param.putString("UserState",MainMenuScreen.analyticsState);
		param.putString("UserDistrict",MainMenuScreen.analyticsDistrict);
		param.putString("UserCoast",MainMenuScreen.analyticsCoast);
		param.putString("UserLang",MainMenuScreen.analyticsLanguage);
		param.putString("UserVersion", "5.6");
		param.putFloat("TimeSpent", timeSpent);
		analytics.logEvent("CustomReport",param);
		
		// to store user properties
		
		analytics.setUserProperty("UserPhone",MainMenuScreen.analyticsPhone);
		analytics.setUserProperty("UserState",MainMenuScreen.analyticsState);
		analytics.setUserProperty("UserDistrict",MainMenuScreen.analyticsDistrict);
		analytics.setUserProperty("UserCoast",MainMenuScreen.analyticsCoast);
		analytics.setUserProperty("UserLang",MainMenuScreen.analyticsLanguage);
		analytics.setUserProperty("UserVersion","5.6");
	}
	
	// Expects a flat list in which each fish starts with the literal "fish", then its name, a
	// count n, then n unit/price pairs; e.g. [fish, Sardine, 2, K, 120, B, 900] gives Sardine →
	// [K, 120, B, 900]. The iterator finds the markers, while index, a separate position, reads
	// the count and the pairs.
	void parseFishPrices(ArrayList<String> marketList) {
		String fishName = null;
		int numberOfPrices = 0;
		int index = 0;
		int i = 0;
		String fishTypeKey = "fish";

		Iterator<String> iterator = marketList.iterator();
		fishNames.clear();
		pricesByFish.clear();

		// check for each occurrence of the 'fish' keyword
		// and add the fish names and its prices to the hashtables
		while (iterator.hasNext()) {
			if (iterator.next().equals(fishTypeKey)) {
				Logger.debug(TAG, "new fish found");
				// get the fish name
				if (iterator.hasNext()) {
					fishName = iterator.next();
					// Each fish needs its own list, because the previous one is now stored as a
					// value in pricesByFish. A fish listed again, with another unit, adds its
					// prices to its first list and keeps its one row.
					fishPrices = pricesByFish.containsKey(fishName) ? pricesByFish.get(fishName) : new ArrayList<String>(); // make sure with new
															// prices
					if (!fishNames.contains(fishName)) fishNames.add(fishName);

					// add the prices(Pairs -- Price type key and value) to
					// its fish key

					// The name is searched from the previous fish's last entry on, so an
					// earlier entry with the same text is not read.
					index = index + marketList.subList(index, marketList.size()).indexOf(fishName);
					index = index + 1;
					// A non-numeric count throws here, and refreshView catches and logs it.
					numberOfPrices = Integer.parseInt(marketList.get(index));

					Logger.debug(TAG, Integer.toString(numberOfPrices));
					// Reads n pairs; in the example the count is at index 2 and the pairs fill
					// indices 3 to 6.
					for (i = 0; i < numberOfPrices; i++) {

						index = index + 1;
						String priceTypeKey = marketList.get(index);
						fishPrices.add(priceTypeKey); // add fish price type

						index = index + 1;
						String priceTypeValue = marketList.get(index);
						fishPrices.add(priceTypeValue); // add fish price value

					}

					for (i = 0; i < fishPrices.size(); i++)
						Logger.info(TAG, "Prices are... " + fishPrices.get(i));

					Logger.info(TAG, "fish nameis... " + fishName);
					// For a repeated fish this stores back the same list it has just extended.
					pricesByFish.put(fishName, fishPrices);
				}

			}

		}
	}

	// menu

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sos, menu);
		return true;
	}

	// The up arrow takes the same path as back; the SOS item hands off to SosManager.
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {

		case android.R.id.home:
			onBackPressed();
			return true;

		case R.id.img_sos:
			new SosManager(this, this).onSosButtonTap();
			return true;
		}


		return super.onOptionsItemSelected(item);
	}


	// Does not call super. It reports the time, opens OtherServicesSubMenuScreen itself, and
	// finishes this activity.
	@Override public void onBackPressed() {
		try {
			SplashScreen.skipMainMenu = true;

			// time spent
			sendTimeSpentReport();

			Intent intent = new Intent(this, OtherServicesSubMenuScreen.class);
			startActivity(intent);
			finish();

		}

		catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();

		}

	}

	// Only the dialog closes; the enqueued request still runs and later calls refreshView.
	@Override public void onCancel(DialogInterface dialog) {

		progressDialog.dismiss();
	}

	// Sends the time report if no back path has already sent it; the flag stops a second one.
	@Override public void onDestroy() {

		try {
			sendTimeSpentReport();

			Logger.debug(TAG, "MarketInfo::onDestroy");

		}

		catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();

		}

		super.onDestroy();

	}

	@Override public void onRestart() {
		super.onRestart();
		Logger.debug(TAG, "MarketInfo::onRestart");
	}

	@Override public void onStart() {
		super.onStart();
		Logger.debug(TAG, "MarketInfo::onStart");
	}

	@Override public void onStop() {
		super.onStop();
		Logger.debug(TAG, "MarketInfo::onStop");
	}

	// Creates the dialog that refreshView and onCancel dismiss; it must exist before any callback
	// reaches refreshView.
	private void showLoading() {

		progressDialog = ProgressHud.showProgressHud(this,
				R.string.loading, true, false, this);
	}
}
