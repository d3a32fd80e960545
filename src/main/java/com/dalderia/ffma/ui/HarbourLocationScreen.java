package com.dalderia.ffma.ui;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationServices;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.coastal.DateUtil;
import app.coastal.FileLines;
import app.coastal.IndexedLabel;
import coastal.IndexedLabelAdapter;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;
import app.data.DataWriter;
import app.support.Logger;
import tasks.LocationFetchTask;

public class HarbourLocationScreen extends AppCompatActivity implements AdapterView.OnItemClickListener, GoogleApiClient.ConnectionCallbacks,
														   GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener, 
														   LocationListener {

	static protected final String 				logTag = HarbourLocationScreen.class.getSimpleName();
	/**
	 * All state here is static and shared by every instance of the screen. initViews recreates the
	 * lists on each onCreate, but lastLocation, currentLatLng and language keep the values from an
	 * earlier instance until they are overwritten.
	 */
	private static Context 						context;
	private static ListView 					locationsListView;
	private static LatLng 						currentLatLng;
	private static ArrayList<String> 			harbourData;
	private static ArrayList<String> 			harbourNames;
	private static String 						language = "";
	private static int 							selectedIndex;
	private static String 						selectedHarbour = "";
	private static LocationFetchTask 				locationTask;
	private static LocationRequest 				locationRequest;
	private static Location 					lastLocation;
	public static LocationManager 				locationManager;
	public static GoogleApiClient 				apiClient;
	public static DecimalFormat 				distanceFormat;
	public static NumberFormat 					numberFormat;
	private static String 						distanceUnit="";
	public static boolean 						gpsEnabled = false;
	public static boolean						stopRequested = false;
	public static Activity						activeActivity = null;
	private FirebaseAnalytics					analytics;
	private static Date							resumeTime;
	private static Date							pauseTime;
	private static ArrayList<Integer>			timeSpentList;
	
    /* The recognised computed harbour-distance values are used as keys
       and the corresponding harbour names are used as values.*/
	private static Hashtable<Double,String>		harbourByDistance;
	
	/* Distance values sorted in ascending order */
	private static ArrayList<Double>			sortedDistances;

	/**
	 * The Bundle created here is not stored anywhere.
	 */
	public HarbourLocationScreen() {
		new Bundle();
	}
	
	/*
	 * Called once the API client is connected; requests location updates and loads the harbour list
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		// Any exception, including a bad line in the harbour file, is caught here, so the list
		// then simply stays unpopulated.
		try {				
			// requestPermissions returns before the user answers. On a first grant the check below
			// still fails, and updates start only on a later connection.
			requestLocationPermission();
			
			if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) 
					&& (ContextCompat.checkSelfPermission(this,  android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
			
				LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
				lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);			
			}
			
			// lastLocation is static, so a fix from an earlier instance is used when no new one
			// was read. With no fix at all, currentLatLng stays null and every distance comes out
			// as "0.0".
			if (lastLocation != null) {				
				locationTask.latitude = lastLocation.getLatitude();
				Logger.debug(logTag,"Location Fetched");		 
				currentLatLng = new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude());
			}
			
			// Runs whether or not a location was found.
			loadHarbourList();
			
		} catch (Exception e) { Logger.info(HarbourLocationScreen.logTag,"exception occured");e.printStackTrace(); } 
	}

	/**
	 * Method to check if the device is supported for Google Play
	 * @return boolean value
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		// Any dialog this returns for the same result code is dismissed, so showPlayServicesError
		// can then show a fresh one.
		Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1001);
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		// A result of 0 means Play services is available. A resolvable error shows a dialog; any
		// other error closes the screen.
		if (resultCode != 0) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				Logger.debug(logTag, "This Device Supports Google Play.");
				showPlayServicesError(resultCode);
			} else {
				Logger.debug(logTag, "This device is not supported");
				finish();
			}
			return false;
		}
		return true;
	}

	/**
	 * Method to compute distance between two geo-spatial locations (Latitude and Longitude Pair)
	 */
	public static String distanceBetween(LatLng from, LatLng to) {
		double myLatitude = from.latitude;
		double destinationLatitude = to.latitude;

		double myLongitude = from.longitude;
		double destinationLongitude = to.longitude;

		double dLat = Math.toRadians((destinationLatitude - myLatitude));
		double dLong = Math.toRadians((destinationLongitude - myLongitude));

		double radLat1 = Math.toRadians(myLatitude);
		double radLat2 = Math.toRadians(destinationLatitude);
		Logger.info(logTag,"Math latlong"+dLat+dLong);
		Logger.info(logTag,"Radius latlong"+radLat1+radLat2);
		// a is the squared half-chord between the points. c is the central angle in radians.
		double a = sin(dLat / 2) * sin(dLat / 2) + sin(dLong / 2) * sin(dLong / 2) * cos(radLat1) * cos(radLat2);
		double c = 2 * atan2(sqrt(a), sqrt(1 - a));		
		double distance=0;
		if (distanceUnit.equalsIgnoreCase("Kms")) {
			distance = ((6371) * c);
			Logger.info(logTag, "distance Unit latlong"+distanceUnit);
			Logger.info(logTag, "distance Unit final"+distanceFormat.format(distance));
			return distanceFormat.format(distance);
		}
			
		else if (distanceUnit.equalsIgnoreCase("Nms")) {
				
			distance= ((6371 * c) * 0.539957);
			Logger.info(logTag, "distance Unit latlong"+distanceUnit);
			Logger.info(logTag, "distance Unit final"+distanceFormat.format(distance));
			return distanceFormat.format(distance);
		}
		return "0.0";
	}

	/**
	 * Method to fetch display list of Harbour Locations sorted on their distance from user 
	 */
	public void loadHarbourList() {

		String[] locationLines = null;
		int i = 0;
		locationLines = FileLines.readLinesFromFile("harbourLocations.txt", "/data/data/com.dalderia.ffma/files/HarbourLocationsData");
		harbourData.clear();
		if (locationLines != null) {
			for (i = 0; i < locationLines.length; i++) {
				harbourData.add(locationLines[i]);
			}
		} else {
			Logger.debug(logTag,"File does not exists");
		}		
		buildHarbourList();
		Logger.info(logTag, "Harbour list size is.... "+harbourNames.size());
		IndexedLabel items[] = new IndexedLabel[harbourNames.size()];
		for (i = 0; i < harbourNames.size(); i++) {
			items[i] = new IndexedLabel(R.drawable.ic_harbour, harbourNames.get(i));
		}
		IndexedLabelAdapter adapter = new IndexedLabelAdapter(this, R.layout.view_location_entry, items);
		locationsListView.setAdapter(adapter);
		locationsListView.setOnItemClickListener(this);
	}

	/**
	 * method to initialize various views and components in the screen
	 */
	public void initViews() {
		analytics = FirebaseAnalytics.getInstance(this);
		HarbourLocationScreen.context = this;
		activeActivity = this;
		
		harbourNames = new ArrayList<String>();		
		harbourData = new ArrayList<String>();
		sortedDistances = new ArrayList<Double>();
		harbourByDistance = new Hashtable<Double,String>();
		
		locationsListView = (ListView) this.findViewById(R.id.locations_list_view);
		// Locale.ENGLISH keeps '.' as the decimal separator, which Double.parseDouble in
		// buildHarbourList needs. With pattern "##.000", 0.5 formats as ".500" and 1234.5 as
		// "1234.500". Both parse back.
		numberFormat = DecimalFormat.getNumberInstance(Locale.ENGLISH);
		distanceFormat = (DecimalFormat) numberFormat;
		distanceFormat.applyPattern("##.000");

		distanceUnit = readUserChoice();
		
		selectedIndex = 0;
		selectedHarbour = "";
		
		// locationTask is created here, and startLocationUpdates runs it from onResume,
		// replacing it once it has already run.
		locationTask = new LocationFetchTask(context);
		timeSpentList = new ArrayList<Integer>();
	}

	public void requestLocationPermission() {

		// Runtime permissions apply only from API 23 onward.
		if(Build.VERSION.SDK_INT >= 23) {

			
			// A request is made only when neither location permission is held. If either is
			// granted, nothing is asked.
			if ((ContextCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this,  android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

				if (!ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.ACCESS_FINE_LOCATION)
						|| !ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
					ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
				}
			}
		} else {
			// permission is automatically granted on sdk<23 upon installation
			Log.v("TAG", "Permission is granted");
		}
	}

	/**
	 * Method to delete the given harbour entry and refresh the screen
	 */
	void removeHarbour(String selectedHarbour) {

		ArrayList<String> tempList = new ArrayList<String>();
		
		for (int i = 0; i < harbourData.size(); i++) {

			
			if (harbourData.get(i).equalsIgnoreCase(selectedHarbour))
				i = i + 5;

			if(i<harbourData.size())
				tempList.add(harbourData.get(i));
			
		}
		
		// The list is saved without the matching line and the lines skipped after it. Restarting
		// then rebuilds the screen from the saved file.
		DataWriter.saveHarbourLocations(tempList);

		restartScreen();
	}	
	
	/**
	 * Method to compute distance between user location and harbour and return it after formatting   
	 * @param latitudeIndex index of the harbour latitude in the harbour data
	 * @param longitudeIndex index of the harbour longitude in the harbour data
	 * @return the distance in String format   
	 */
	String computeDistance(int latitudeIndex, int longitudeIndex) {
		double destinationLatitude = Double.parseDouble(harbourData.get(latitudeIndex));
		double destinationLongitude = Double.parseDouble(harbourData.get(longitudeIndex));
		String distance = "0.0";
		Logger.info(logTag, " distance latitude"+destinationLatitude);
		Logger.info(logTag, " distance longtiue"+destinationLongitude);
		LatLng destination = new LatLng(destinationLatitude, destinationLongitude);

		if (currentLatLng != null) {
			Logger.info(logTag, " destination"+destination);
			distance = distanceBetween(currentLatLng, destination);
			Logger.info(logTag, " destination final"+distance);
		}

		return distance;
	}

	/**
	 * on click of back arrow on title bar
	 * @param view
	 */
	public void backScreen(View view) {
		// end any currently started async task
		try {
			
			if (!locationTask.isCancelled()) {
				// The flag is raised before cancel(true) interrupts the task.
				stopRequested = true;
				Logger.debug(logTag,"running async task is not canceleed");
				locationTask.cancel(true);
				((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationTask);
			}
			reportTimeSpent();
			// OnlyMapScreen takes precedence over MapScreen. If neither requested the harbour
			// list, control returns to GpsSubMenuScreen.
			if(OnlyMapScreen.isHarbourRequested)
			{
				Intent intent = new Intent(this, OnlyMapScreen.class);
				startActivity(intent);
			}else if(MapScreen.isHarbourRequested)
			{
				Intent intent = new Intent(this, MapScreen.class);
				startActivity(intent);
			}else
			{
				Intent intent = new Intent(this, GpsSubMenuScreen.class);
				startActivity(intent);
			}
			finish();
		} catch (Exception e) {
			Logger.debug(logTag,"application crashed...................");
			e.printStackTrace();
		}
	}

	/**
	 * <p>Read the preferred distance unit choice from file </br>
	 * @return the Kilometres/Nautical Miles
	 */
	String readUserChoice() {
		String[] localArray = FileLines.readLinesFromFile("userchoice.txt","/data/data/com.dalderia.ffma/files/ProfileData");
		// The unit is the seventh line of the file. A shorter or missing file gives "", which
		// makes every distance "0.0".
		if ((localArray != null) && (localArray.length > 6))	{
			return localArray[6];			
		}
		return "";
	}	
	
	/**
	 * Method to sort the distance of all harbours from user location
	 */
	void sortHarbourByDistance() {
		
		sortedDistances.clear();
		harbourNames.clear();
		
		// Add all harbour distances into a dynamic array.
		Set<Map.Entry<Double,String>> rankings = harbourByDistance.entrySet();
		for(Map.Entry<Double,String> entry : rankings) {
			// Double.toString followed by parseDouble round-trips exactly, so each value still
			// finds its entry in harbourByDistance.
			sortedDistances.add(Double.parseDouble(entry.getKey().toString()));
		}
		
		Collections.sort(sortedDistances);
		for(int i=0; i<sortedDistances.size(); i++) {
			// Names are appended to harbourNames, which is emptied above.
			harbourNames.add(harbourByDistance.get(sortedDistances.get(i)));
		}
	}
	
	/**
	 * Updates are not used. Distances come only from the location read in onConnected.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}
	
	/**
	 * Method to refresh harbour screen
	 */
	public void restartScreen() {
		try {
			// The intent is read before finish(), and finish() takes effect only after this method
			// returns. The new instance reruns onCreate, which resets the lists.
			Intent intObj = getIntent();
			finish();
			startActivity(intObj);
		} catch (Exception e) {
			Logger.debug(logTag,"application crashed...................");
			e.printStackTrace();
		} 
	}

	public void reportTimeSpent() {
		String timeSpent = TimeSpentTracker.computeTimeSpent(resumeTime, timeSpentList);
		String timeValue = DateUtil.getCurrentTimestamp();
		String log = timeValue + " --- New Entry -----   Harbour Locations *** " + MainMenuScreen.analyticsLanguage + " *** " +
				MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** " + MainMenuScreen.analyticsCoast + " *** " +
				MainMenuScreen.analyticsPhone + " *** " + timeSpent + "\n";

		DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, log);

		// A timeSpent that is not numeric throws NumberFormatException. The callers catch it, but
		// the event is then not logged.
		Float timeSpentFloat = Float.parseFloat(timeSpent);

		Bundle params = new Bundle();
		params.putString("ScreenName", "Harbour Locations");
		params.putString("UserPhone", MainMenuScreen.analyticsPhone);
		params.putString("UserState", MainMenuScreen.analyticsState);
		params.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
		params.putString("UserCoast", MainMenuScreen.analyticsCoast);
		params.putString("UserLang", MainMenuScreen.analyticsLanguage);
		params.putString("UserVersion", "5.6");
		params.putFloat("TimeSpent", timeSpentFloat);
		analytics.logEvent("CustomReport", params);

		analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
		analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
		analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
		analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
		analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
		analytics.setUserProperty("UserVersion", "5.6");
	}

	/**
	 * Method used to arrange the list of Harbour Distances in the ascending order 
	 */
	void buildHarbourList() {
		
		int i = 0;
		loadProfile();
		// Keys are the parsed distance strings. A key already taken is raised to the next larger
		// double, so harbours at the same formatted distance all stay, in file order.
		harbourByDistance.clear();
		
		// String.matches must match the whole string. "^English*" accepts "Englis", "English" or
		// "Englishh", but not "English (India)".
		if (language.matches("^English*") || language.matches("^english*")) {
			// Each harbour takes four lines: the English name at i, the other name at i+1,
			// latitude at i+2 and longitude at i+3. A line count that is not a multiple of four
			// runs past the end and throws.
			for (i = 0; i < harbourData.size(); i = i + 4) {
				String harbourName = harbourData.get(i);
				String listViewDistance = computeDistance((i + 2),(i + 3));
				double key = Double.parseDouble(listViewDistance);
				while (harbourByDistance.containsKey(key)) {
					key = Math.nextUp(key);
				}
				// The label is the name, then a newline, then the distance and unit. onItemClick
				// splits on that newline to recover the name.
				harbourByDistance.put(key,harbourName + "\n\t" + listViewDistance + " " + distanceUnit);
			}
		} else {
				
			for (i = 0; i < harbourData.size(); i = i + 4) {
				String harbourName = harbourData.get(i + 1);
				String listViewDistance = computeDistance((i + 2),(i + 3));
				Logger.info(logTag, "distance"+listViewDistance);
				double key = Double.parseDouble(listViewDistance);
				while (harbourByDistance.containsKey(key)) {
					key = Math.nextUp(key);
				}
				harbourByDistance.put(key,harbourName + "\n\t" + listViewDistance + " " + distanceUnit);
			}
		}		
		sortHarbourByDistance();
	}

	/**
	 * Method to start updates and display on user location
	 */
	public void startLocationUpdates() {		
		if (checkPlayServices()) {
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);	
			apiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();

			locationRequest = LocationRequest.create();
		    // Posting new location requests every 1 second, which in turn calls onLocationChanged method above
		    locationRequest.setInterval(1 * 1000);
		    // The 500 ms fastest interval lets updates arrive more often than once per second when
		    // other requests already produce them.
		    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			locationRequest.setFastestInterval(1 * 500);
			// onConnected reads the location and fills the list once the client is connected.
			apiClient.connect();
			if(gpsEnabled) {
				Logger.debug(logTag, "GPS Enabled");
				if (locationTask.getStatus() != AsyncTask.Status.PENDING) {
					stopRequested = true;
					locationTask.cancel(true);
					locationManager.removeUpdates(locationTask);
					locationTask = new LocationFetchTask(context);
				}
				stopRequested = false;		
				locationTask.execute();			
			} else {
				ScreenDialogs.showTwoButtonDialog(context, 2);
			}
		}
	}

	/**
	 * method to load the profile set by user
	 */
	void loadProfile()	{

		String[] array = FileLines.readLinesFromFile("profileInfo.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
		if (array != null) {
			// The profile needs at least four lines, or array[3] throws. If the file is missing,
			// language keeps its previous value.
			language = array[0];
			String alertLanguage = array[3];
		}
	}

	/**
	 * Method to show the Google Play services error dialog
	 */			
	void showPlayServicesError(int resultCode) {
		GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1001).show();
	}

	/**
	 * Method to record the harbour viewed overall by user in a file
	 * @param harbour name of the viewed harbour
	 */
	void showHarbourOnMap(String harbour) {
		
		String name;
		String latitude;
		String longitude;
		String type;
		if (language.matches("^English*") || language.matches("^english*") || language.matches("Bengali") || language.matches("Marathi") || language.matches("Bangla")) {
			
				// indexOf finds the first line equal to the name, case-sensitively. A missing name
				// gives -1, and get then throws. The record starts at the multiple of four at or
				// below it, as in onItemClick, whichever of its two names was tapped. The four lines
				// (English name, other name, latitude, longitude) go to saveHarbourViewed in order.
				int index = HarbourLocationScreen.harbourData.indexOf(harbour);
				index = index - index % 4;
				name = HarbourLocationScreen.harbourData.get(index);
				latitude = HarbourLocationScreen.harbourData.get(index+1);
				longitude = HarbourLocationScreen.harbourData.get(index+2);
				type= HarbourLocationScreen.harbourData.get(index+3);
				
		} else {		
			
				int index = HarbourLocationScreen.harbourData.indexOf(harbour);
				// For the other languages, the tapped label is the second name line, so the record
				// starts one line earlier. When both names are equal, indexOf finds the first.
				index = index - index % 4 + 1;
				name = HarbourLocationScreen.harbourData.get(index-1);
				latitude = HarbourLocationScreen.harbourData.get(index);
				longitude = HarbourLocationScreen.harbourData.get(index+1);
				type= HarbourLocationScreen.harbourData.get(index+2);
		}
		
		DataWriter.saveHarbourViewed(name, latitude, longitude,type);		
	}	

	@Override
	public void onBackPressed() {
		// end any currently started async task
		try {
			if (!locationTask.isCancelled()) {
				stopRequested = true;
				Logger.debug(logTag,"running async task is not canceleed");
				locationTask.cancel(true);
				((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationTask);
			}
			reportTimeSpent();
			Intent intent = new Intent(this, GpsSubMenuScreen.class);						
			startActivity(intent);
			finish();
		} catch (Exception e) {
			Logger.debug(logTag,"application crashed...................");
			e.printStackTrace();
		}	
	}	

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
			
			// Only id 1 is added in onCreateContextMenu, and it just logs.
			case 1:
				Logger.info(logTag, "View selected");
				break;
			case 3:
				Logger.info(logTag, "delete selected");
				removeHarbour(selectedHarbour);
				break;				
			}

		} catch (Exception e) {
			Logger.info(logTag,"exception occured");
			e.printStackTrace();
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_harbour_location_screens);
			// initViews must complete here, because onResume calls startLocationUpdates, which
			// uses locationTask and context.
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setCustomView(R.layout.abs_layout);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			((AppCompatTextView) findViewById(R.id.tvTitle)).setText(R.string.harbour_screen);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			initViews();
		} catch (Exception e) {
			Logger.info(logTag,"exception occured");
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu,
	 * android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// context is the static reference set in initViews.
		menu.add(0, 1, 0, context.getString(R.string.view_on_map));
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_sos, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		try {
			if (apiClient != null) {
				if (apiClient.isConnected()) {
					// Updates are removed while the client is still connected, before
					// disconnecting.
					LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
					apiClient.disconnect();
				}
			}
			super.onDestroy();
			Logger.debug(logTag, "HarbourScreen:onDestroy");
		} catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		try {
			selectedIndex = position;
			IndexedLabel cell = (IndexedLabel) parent.getItemAtPosition(position);
			// The text before the first newline is the harbour name, as built in buildHarbourList.
			selectedHarbour = cell.label.split("\n")[0];
			reportTimeSpent();
			// Four lines per harbour record. The tapped name is the record's first or second line,
			// as built in buildHarbourList, so the record starts at the multiple of four below it.
			int locationIndex = harbourData.indexOf(selectedHarbour);
			locationIndex = locationIndex - locationIndex % 4;
			GpsSubMenuScreen.trackingActive = true;
			showHarbourOnMap(selectedHarbour);
			Intent intent = new Intent(this, OnlyMapScreen.class);
			intent.putExtra("locationindex", locationIndex);
			startActivity(intent);	
			// activeActivity is this instance, set in initViews.
			HarbourLocationScreen.activeActivity.finish();			
			
		} catch (Exception e) {
			Logger.info(logTag,"exception occured");
			e.printStackTrace();
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Home goes through onBackPressed, which always returns to GpsSubMenuScreen.
			onBackPressed();
			return true;
		} else if (id == R.id.img_sos) {

			new SosManager(this, this).onSosButtonTap();
			return true;
		}
		return super.onOptionsItemSelected(item);

	}
		
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		try {
			pauseTime = Calendar.getInstance().getTime();
			Logger.debug(logTag,"pause time is............. " + pauseTime);
			// Whole seconds since onResume, e.g. 90 500 ms gives 90. A missing resumeTime throws
			// and is caught, so this span is lost.
			int timeSpent = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
			timeSpentList.add(timeSpent);
			if (apiClient != null) {
				if (apiClient.isConnected()) {
					LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
				}
				apiClient.disconnect();
			}
			super.onPause();
		} catch (Exception e) {
			Logger.debug(logTag,"application crashed...................");
			e.printStackTrace();
		}
	}		

	@Override
	public void onProviderDisabled(String provider)	{

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.debug(logTag, "HarbourScreen::onRestart");
	}
	
	@Override
	public void onResume() {
		try {
			resumeTime = Calendar.getInstance().getTime();
			Logger.debug(logTag,"resume time is............. "+resumeTime);
			super.onResume();
			// Called on every resume, after resumeTime is set.
			startLocationUpdates();
		} catch (Exception e) {
			Logger.debug(logTag,"application crashed...................");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(logTag, "HarbourScreen::onStart");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(logTag, "HarbourScreen::onStop");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onConnectionSuspended(int cause) {
		
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}
	


}
