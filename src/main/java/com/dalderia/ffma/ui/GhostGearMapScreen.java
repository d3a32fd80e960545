/*
 * Lets the user pick a map position and passes its coordinates on to GhostGearDetailsScreen.
 * onCreate inflates the layout, and initViews starts the asynchronous map load, asks the fused
 * location client for the last known location and wires the back and next buttons. The location
 * result and each map tap both write the shared latitude and longitude strings and the two text
 * views, and both replace currentMarker, so whichever comes last wins. onResume and onPause record
 * how long each visible stretch lasted, and onDestroy totals them and reports them through
 * DataWriter.saveAnalyticsLog and Firebase Analytics.
 */
package com.dalderia.ffma.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.coastal.DateUtil;
import app.coastal.LocaleHelper;
import app.coastal.TimeSpentTracker;
import app.data.DataWriter;
import app.support.Logger;

/**
 * 
 * This class renders the Ghost Gear Map Screen, Main views and buttons are defined herein.
 * 
 */
public class GhostGearMapScreen extends FragmentActivity implements OnMapReadyCallback
{
	protected static final String TAG = GhostGearMapScreen.class.getSimpleName();
	private Button nextButton;
	private Context context;
	/**
	 * Seconds of each resumed-to-paused stretch, appended in onPause; it is static, so it is
	 * shared across instances and is reset each time initViews runs.
	 */
	private static  ArrayList<Integer> sessionDurations;
	/**
	 * Set at each onResume and read in onPause and saveSessionTime; static like sessionDurations.
	 */
	private static Date resumeTime, pauseTime;
	private FirebaseAnalytics analytics;
	private FusedLocationProviderClient locationClient;
	/**
	 * Chosen coordinates as decimal strings, both empty until a location result or a tap arrives.
	 */
	private String longitude="", latitude="";
	private GoogleMap map;
	private TextView latText, longText;
	private AppCompatImageView backButton;
	/**
	 * Each new placement removes this marker first, so the screen keeps one chosen marker at a
	 * time.
	 */
	private Marker currentMarker;

	// Draws the given drawable resource into a bitmap used as a marker icon.
	private BitmapDescriptor createMarkerIcon(Context context, int resourceId) {
		Drawable vectorDrawable = null;
		Bitmap bmp = null;

		try {
			vectorDrawable = context.getDrawable(resourceId);
			// Bounds and bitmap both use the intrinsic width and height, so the drawable fills the
			// bitmap exactly.
			vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
			bmp = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bmp);
			vectorDrawable.draw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return BitmapDescriptorFactory.fromBitmap(bmp);
	}


	/**
	 * Only fine location is checked; it gates both creating the location client and turning on the
	 * map's my-location layer.
	 */
	private boolean checkLocationPermission() {
		Log.d(TAG, "checkPermission()");

		return (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
	}


	/**
	 * Opens MainMenuScreen and finishes this activity, which leads to onDestroy and its session
	 * report.
	 */
	private void onBackClicked(View view) {
		Intent backIntent = new Intent(this, MainMenuScreen.class);
		startActivity(backIntent);
		finish();
	}

	private void onNextClicked(View view) {
		// latitude and longitude are always assigned together, so both empty means neither a
		// location result nor a tap has arrived yet.
		if (latitude.isEmpty() && longitude.isEmpty()) {
			Toast.makeText(getApplicationContext(), "Location not available", Toast.LENGTH_SHORT).show();
		} else {
			Intent nextIntent = new Intent(this, GhostGearDetailsScreen.class);
			// Coordinates travel as strings under the keys latitude and longitude; this activity
			// is not finished here, so it stays on the back stack.
			nextIntent.putExtra("latitude", latitude);
			nextIntent.putExtra("longitude", longitude);
			startActivity(nextIntent);
		}
	}


	// Replaces the marker with one at the tapped point and shows its coordinates.
	private void placeMarker(LatLng point) {
		if (currentMarker != null) {
			currentMarker.hideInfoWindow();
			currentMarker.remove();
		}

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title("Selected Position");
		markerOptions.position(point);
		// createMarkerIcon builds a fresh bitmap on every tap.
		markerOptions.icon(createMarkerIcon(context, R.drawable.ic_location));

		currentMarker = map.addMarker(markerOptions);

		// moveCamera re-centres without changing zoom, unlike the location callback, which also
		// zooms to level 6.
		map.moveCamera(CameraUpdateFactory.newLatLng(point));

		// Example: a tap at 12.5, 74.85 stores "12.5" and "74.85", as Double.toString renders
		// them.
		latitude = Double.toString(point.latitude);
		longitude = Double.toString(point.longitude);

		latText.setText(latitude);
		longText.setText(longitude);
	}

	public void initViews()
	{
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

		// map stays null until onMapReady runs. The location callback checks map before drawing
		// its marker and keeps the coordinates either way.
		if (mapFragment != null) mapFragment.getMapAsync(this);

		// Runs before context is assigned; the success listener reads context only when it runs on
		// the main thread, which is after initViews has returned.
		requestLocationUpdates();

		analytics = FirebaseAnalytics.getInstance(this);
		context = getApplicationContext();
		latText = findViewById(R.id.latValue);
		longText = findViewById(R.id.longValue);
		nextButton = findViewById(R.id.nextButton);

		// Because the list is static, durations kept by an earlier instance of this screen are
		// dropped here.
		sessionDurations = new ArrayList<>();

		GhostGearMapScreen fragment = this;
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(fragment::onBackClicked);
		nextButton.setOnClickListener(fragment::onNextClicked);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// LocaleHelper wraps the base context before the activity uses it, so resources load
		// through the wrapped context.
		super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}


	protected void requestLocationUpdates() {
		// Without the permission locationClient is left as it was, null on a first creation, and
		// the method returns below without asking for a location.
		if (checkLocationPermission()) locationClient = LocationServices.getFusedLocationProviderClient(this);

		LocationRequest request = new LocationRequest();
		request.setInterval(1000);
		request.setFastestInterval(2000);
		request.setPriority(100);

		// The client only exists once location permission is granted.
		if (locationClient == null) return;

		// Asks once for the last known location; the listener is tied to this activity, so it runs
		// on the main thread and is dropped when the activity stops.
		locationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
			@Override
			public void onSuccess(Location location) {
				// A null location skips everything, leaving the marker and the fields as they
				// were.
				if (location != null) {
					try {
						Log.d("LocClient", "" + location.getLongitude());

						if (currentMarker != null) {
							currentMarker.remove();
						}

						LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

						MarkerOptions markerOptions = new MarkerOptions();
						markerOptions.position(latLng);
						markerOptions.title("Current Position");
						markerOptions.icon(createMarkerIcon(context, R.drawable.ic_person_live));

						if (map != null) {
							currentMarker = map.addMarker(markerOptions);

							map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
							// Zoom is set only here; placeMarker keeps whatever zoom the user has.
							map.animateCamera(CameraUpdateFactory.zoomTo(6));
						}

						// Coordinates are stored even when the map is not ready yet, so Next can
						// proceed before the map draws.
						latitude = Double.toString(latLng.latitude);
						longitude = Double.toString(latLng.longitude);

						latText.setText(latitude);
						longText.setText(longitude);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

    /**
     *
     * This method computes the time spent by the user on this screen, logs it and reports it to analytics.
     */
    public void saveSessionTime(){

        // The string from computeTimeSpent must parse as a float below; if parseFloat throws,
        // onDestroy's catch ends the report there.
        String currentSessionTotalTimeSpent = TimeSpentTracker.computeTimeSpent(resumeTime, sessionDurations);
        // Log line: timestamp, a fixed marker, the screen name, then language, state, district,
        // coast, phone and time, separated by " *** " and ending in a newline.
        String key =  DateUtil.getCurrentTimestamp()+" --- New Entry -----   "+ "Ghost Gear" + " *** "+MainMenuScreen.analyticsLanguage+" *** "+ MainMenuScreen.analyticsState+" *** "+MainMenuScreen.analyticsDistrict+" *** "+ MainMenuScreen.analyticsCoast+" *** "+ MainMenuScreen.analyticsPhone+" *** " + currentSessionTotalTimeSpent+ "\n";
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone,key);

        Float flotCurrentSessionTotalTimeSpent= Float.parseFloat(currentSessionTotalTimeSpent);
        Bundle bundle = new Bundle();

        bundle.putString("ScreenName", "Ghost Gear");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);

        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");

        bundle.putFloat("TimeSpent",flotCurrentSessionTotalTimeSpent);
        // The same fields go out as one CustomReport event and again as user properties, which
        // later events then carry too.
        analytics.logEvent("CustomReport", bundle);
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");

    }

	@Override
	public void onMapReady(GoogleMap mapHandle) {
		// From here on the location callback can draw its marker; a result that arrived earlier
		// left only the text fields set.
		map = mapHandle;

		if (checkLocationPermission()) {
			map.setMyLocationEnabled(true);
		}

		// Each map tap goes to placeMarker, which replaces the current marker.
		map.setOnMapClickListener(this::placeMarker);
	}


	@Override
	public void onBackPressed() {
		try{
			// finish() leads to onDestroy, which saves the session time.
			Intent backIntent = new Intent(this,OsfSubMenuScreen.class);
			startActivity(backIntent);
			finish();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views and the map fragment.
        setContentView(R.layout.ghost_gear_map_screen);

        try
		{
             // Any exception in setup is printed and swallowed, leaving the later steps of
             // initViews undone.
             initViews();
        }
		catch (Exception e)
		{
            e.printStackTrace();
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from the report is caught and logged, so destruction goes on.
		try{
			saveSessionTime();
			Logger.debug(TAG, "WeatherForecast::onDestroy");
		}
		catch (Exception e) 
		{
			Logger.debug(TAG,"application crashed...................");
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try
		{
			pauseTime = Calendar.getInstance().getTime();
			Logger.debug(TAG,"pause time is............. "+pauseTime);
			// Example: resumeTime at 1000 ms and pauseTime at 91500 ms give 90 seconds; integer
			// division drops the leftover 500 ms.
			int secondsSpent = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
			sessionDurations.add(secondsSpent);
			super.onPause();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {

		try{
			// Restarts the clock on every resume, so each pause measures only the latest visible
			// stretch.
			resumeTime = Calendar.getInstance().getTime();
			super.onResume();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


}
