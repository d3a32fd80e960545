/*
 * Runs a compass screen: an OrientationSensor listener turns the compass image and prints the
 * heading, and fused location updates from a GoogleApiClient refresh position, speed and, once a
 * destination is accepted in the route dialog, distance and destination bearing. Most state is
 * static and shared across methods: the bound views, unitSystem, distanceFormat and the session
 * timing list. onCreate must run first, because it binds views, reads the unit choice and builds
 * the sensor. onResume then starts the sensor, stamps the start time and rebuilds the location
 * client, whose onConnected starts updates that arrive in onLocationChanged. onPause,
 * reportSession and the back paths turn visible time into a log line and a Firebase Analytics
 * event.
 */
package com.dalderia.ffma.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.BorderService;
import com.dalderia.ffma.IblService;
import com.dalderia.ffma.R;
import com.dalderia.ffma.TurtleService;

import app.data.DataWriter;
import app.support.Logger;

import app.coastal.CoastChecker;
import app.coastal.DateUtil;
import app.coastal.FileLines;
import app.coastal.LocaleHelper;
import app.coastal.OrientationSensor;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;

import tasks.LocationFetchTask;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements both the Play services and the framework LocationListener, which share one
 * onLocationChanged; in this file updates are requested only from the fused provider, while
 * locationManager is used just for the last known fix and the GPS-enabled check.
 */
public class CompassActivityScreen extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener, GoogleMap.OnMyLocationButtonClickListener,
		LocationListener {

	/**
	 * Set in onCreate and returned by getInstance; drawRoute builds its dialog and inflater from
	 * it, so it must hold a live activity by then.
	 */
	private static CompassActivityScreen instance;
	/**
	 * Assigned in onCreate and read by startLocationUpdates, which therefore depends on onCreate
	 * having succeeded.
	 */
	public static LocationManager locationManager;
	private ImageView compassImage;
	/**
	 * Stamped on every onResume; onPause measures the visible period from it.
	 */
	private static Date startTime;
	private static Date pauseTime;
	/**
	 * Seconds of each visible period, one entry per onPause; recreated empty by initViews on every
	 * creation.
	 */
	private static ArrayList<Integer> sessionDurations;
	/**
	 * Chosen by getBestProvider with an empty Criteria and enabledOnly false, so the provider may
	 * be disabled.
	 */
	private static String bestProvider;
    /**
     * Overwritten by onCreate, onConnected, the route dialog's draw button and shareLocation;
     * updateDestination uses it as the origin for the destination bearing.
     */
    private static Location lastLocation;
    /**
     * Heading of the previous rotateArrow call, used as the start angle of the next animation so
     * the dial turns from where it stopped.
     */
    private float lastBearing;
    /**
     * Static views bound in initViews; a later activity instance rebinds them to its own layout.
     */
    private static TextView speedView;
    private static TextView bearingView;
    private static TextView destBearingView;
    private static TextView latView;
    private static TextView longView;
    private static TextView distanceView;
    /**
     * Last distance text, shown on every location fix; it stays "0.0" until a destination is
     * accepted.
     */
    private static String distanceText = "0.0";
    private static String speedText = "";
    /**
     * Rebound to the fields of a newly inflated route dialog on every drawRoute call; the readers
     * below use whichever dialog was built last.
     */
    private static EditText latDegInput;
    private static EditText latMinInput;
    private static EditText latMinDecInput;
    private static EditText longDegInput;
    private static EditText longMinInput;
    private static EditText longMinDecInput;
    /**
     * Either "Kms" or "Nms", compared case-insensitively; any other value, including the empty
     * string from a missing profile, makes distanceBetween and formatSpeed return zero text and
     * leaves unitLabel unchanged.
     */
    private static String unitSystem = "";
    private static String unitLabel = "";
    /**
     * Pattern "##.000" with US symbols, so the decimal separator is always a point and the text
     * can be parsed back by Double.valueOf. Values under 1 print with no leading zero, e.g. 0.5
     * gives ".500".
     */
    public static DecimalFormat distanceFormat;
    private static LocationFetchTask locationTask;
    /**
     * Zero until onConnected gets a last location; zero is treated as "no fix" there.
     */
    private static double currentLatitude;
    private static double currentLongitude;
    /**
     * Reset to false in initViews; the draw button shows the off-coast warning only while it is
     * false.
     */
    public static boolean warningShown;
    /**
     * Set true when a destination is accepted; from then on each onLocationChanged recomputes the
     * distance against destLatLng.
     */
    public static boolean distanceComputed;
    private FirebaseAnalytics analytics;
    /**
     * Set by backScreen and onBackPressed after they report, so onDestroy does not report the same
     * session again.
     */
    private boolean reportSent = false;
    /**
     * Rebuilt with apiClient on each startLocationUpdates and passed to requestLocationUpdates in
     * onConnected.
     */
    private static LocationRequest locationRequest;
    public static GoogleApiClient apiClient;

    private Context context;
    /**
     * Zero matches Toast.LENGTH_SHORT.
     */
    private static int toastDuration = 0;

    /**
     * Used for the minutes part of both latitude and longitude, e.g. 30.5 prints as "30.500".
     */
    private static DecimalFormat latFormat = new DecimalFormat("00.000");
    /**
     * Pads whole degrees to at least two digits, e.g. 7 prints as "07".
     */
    private static DecimalFormat degFormat = new DecimalFormat("00");
    private String latText;
    private String longText;

    /**
     * Built in initCompass, started in onResume and stopped in onDestroy.
     */
    private OrientationSensor orientationSensor;
    boolean gpsEnabled = false;

    /**
     * Position of the latest fix; the coast check and distance computation read it.
     */
    private LatLng currentLatLng;
    /**
     * Destination from the route dialog; null until a valid one is accepted, which is why
     * onLocationChanged guards on distanceComputed.
     */
    private LatLng destLatLng;

    private View dialogView;

    protected static final String TAG = CompassActivityScreen.class
			.getSimpleName();

	public CompassActivityScreen() {
		new Bundle();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Plays the slide-in transition as this screen opens.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

		// Any setup exception is logged and swallowed, leaving the activity open with whatever was
		// set up before the failure.
		try {
			// The instance is set first so that getInstance, and the context taken from it, are
			// valid for the steps below.
			setInstance(this);
			context=getInstance();

			IblService.setActivity(this);
			TurtleService.setActivity(this);
			BorderService.setActivity(this);
			setContentView(R.layout.compass_view);
			// Replaces the default title with a custom bar layout and an up arrow; the arrow
			// arrives as android.R.id.home in onOptionsItemSelected.
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setCustomView(R.layout.abs_layout);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			((AppCompatTextView) findViewById(R.id.tvTitle))
					.setText(R.string.title_activity_Compass);

			// initViews must come before the sensor starts in onResume, because the bearing
			// listener writes to bearingView.
			initViews();
			initCompass();

			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			bestProvider = locationManager.getBestProvider(criteria, false);

			// Without either location permission, onCreate stops here and lastLocation keeps its
			// earlier static value; getLastKnownLocation needs a granted permission.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			lastLocation = locationManager.getLastKnownLocation(bestProvider);
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed.................");
			e.printStackTrace();
		}
	}

	/**
	 * Inflates the SOS menu, whose item is handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_sos, menu);
		return true;
	}
	
	/**
	 * The sensor is only built and given its listener here; it produces readings once onResume
	 * starts it.
	 */
	private void initCompass() {
		compassImage = (ImageView) findViewById(R.id.imageViewCompass);
		orientationSensor = new OrientationSensor(CompassActivityScreen.this);
		OrientationSensor.OrientationListener bearingListener = createBearingListener();
		orientationSensor.setOrientationListener(bearingListener);
	}

	public static CompassActivityScreen getInstance() {
		return instance;
	}

	/**
	 * For each heading the listener turns the dial and shows the heading rounded to whole degrees,
	 * e.g. 123.6 shows "124". Exceptions are caught per reading, so one bad update does not break
	 * later callbacks.
	 */
	private OrientationSensor.OrientationListener createBearingListener() {
		OrientationSensor.OrientationListener bearingListener = new OrientationSensor.OrientationListener() {
			@Override
			public void onOrientationChanged(float bearing) {
				try {
					rotateArrow(bearing);
					Log.d("Adjust Arrow", bearing + "");
					DecimalFormat df = new DecimalFormat("##");

					double myBearing = bearing;
					Log.d("final point", df.format(myBearing) + "");
					bearingView.setText(df.format(myBearing));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		return bearingListener;
	}

	/**
	 * Angles are negated so the dial turns against the device heading, keeping its north mark
	 * pointing north; rotation is about the image centre. Example: heading 10 then 30 animates
	 * from -10 to -30 over 210 ms, and fillAfter keeps the final angle after the animation ends.
	 */
	private void rotateArrow(float current) {
		Animation animation = new RotateAnimation(-lastBearing, -current,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		lastBearing = current;
		animation.setDuration(210);
		animation.setRepeatCount(0);
		animation.setFillAfter(true);
		compassImage.startAnimation(animation);
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
			pauseTime = Calendar.getInstance().getTime();
			Logger.debug(TAG, "pause time is............. " + pauseTime);
			int timeSpent = (int) ((pauseTime.getTime() - startTime.getTime()) / 1000);
			sessionDurations.add(timeSpent);
		} catch (Exception e) {
			Logger.debug(TAG, "application crashed...................");
			e.printStackTrace();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		try {
			// Reports the session before anything is torn down, while analytics and the analytics fields
			// are still usable, unless a back path already reported it.
			if (!reportSent) {
				reportSession();
			}
			// Clears the GpsSubMenuScreen flag when this screen goes away.
			GpsSubMenuScreen.notifyPending = false;
			orientationSensor.stop();
			// Updates are removed and the client disconnected only when it is connected; a client
			// that is still connecting is left as is.
			if (apiClient != null) {
				if (apiClient.isConnected()) {
					LocationServices.FusedLocationApi.removeLocationUpdates(apiClient,
							this);
					apiClient.disconnect();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onConnectionSuspended(int arg0) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}
	
	// Haversine distance, returned in the unit chosen in the user's profile.
	public static double distanceBetween(LatLng from, LatLng to) {
		double startPositionLatitude = from.latitude;
		double endPositionLatitude = to.latitude;
		double startPositionLongitude = from.longitude;
		double endPositionLongitude = to.longitude;
		// Mean Earth radius in kilometres; the nautical-mile value is derived from the kilometre
		// result.
		double earthRadius = 6371;
		double diff_latitude = Math.toRadians(endPositionLatitude
				- startPositionLatitude);
		double diff_longitude = Math.toRadians(endPositionLongitude
				- startPositionLongitude);
		startPositionLatitude = Math.toRadians(startPositionLatitude);
		endPositionLatitude = Math.toRadians(endPositionLatitude);

		// Example from (0, 0) to (0, 1): the longitude difference is 0.017453 rad, so x =
		// sin²(0.0087266) = 7.6152e-5, y = 0.017453 rad, the distance is 111.195 km, and that
		// times 0.539957 is 60.040 NM.
		double x = Math.sin(diff_latitude / 2)
				* Math.sin(diff_latitude / 2)
				+ Math.sin(diff_longitude / 2)
				* Math.sin(diff_longitude / 2)
				* Math.cos(startPositionLatitude)
				* Math.cos(endPositionLatitude);
		double y = 2 * Math.atan2(Math.sqrt(x), Math.sqrt(1 - x));
		double distanceInKms = earthRadius * y;
		double distanceInNMs = distanceInKms * 0.539957;

		if (unitSystem.equalsIgnoreCase("Kms")) {
			Logger.debug(TAG,"Distance is in Kms");
			// Rounds to three decimals by formatting and parsing back, e.g. 111.19492 becomes
			// 111.195; the US symbols keep the text parseable.
			distanceInKms = Double.valueOf(distanceFormat.format(distanceInKms));
			return distanceInKms;

		} else if (unitSystem.equalsIgnoreCase("Nms")) {
			Logger.debug(TAG,"Distance is in nautical miles");
			distanceInNMs = Double.valueOf(distanceFormat.format(distanceInNMs));
			return distanceInNMs;
		}
		return 0.0;
	}

	/**
	 * Speed is getSpeed() (m/s) times 3.6, e.g. 2 m/s -> "7.200" for Kms and 7.2 × 0.539957 ->
	 * "3.888" for Nms. Any other unit gives "0.0".
	 */
	String formatSpeed(Location location) {
		String input = "";
		// A null location leaves input empty, so the Kms branch then returns an empty string.
		if (location != null) {
			if (location.hasSpeed()) {
				input = distanceFormat.format(location.getSpeed() * 3.6F);
			} else {
				input = "0.0";
			}
		}
		if (unitSystem.equalsIgnoreCase("Kms")) {
			Logger.debug(TAG, "Distance is in Kms");
			return input;
		} else if (unitSystem.equalsIgnoreCase("Nms")) {
			Logger.debug(TAG, "Distance is in nautical miles");
			// The Nms branch converts getSpeed directly rather than using input; for a fix without
			// speed, getSpeed is 0.0, which formats as ".000".
			input = distanceFormat.format((location.getSpeed() * 3.6F) * 0.539957);
			return input;
		}
		return "0.0";
	}

	// The seventh profile entry holds the user's distance unit.
	String readUserChoice() {
		String[] myData = FileLines.readLinesFromFile(
				"userchoice.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
		if (myData != null) {
			if (myData.length > 6)
				return myData[6];
		}
		return "";
	}

	/**
	 * Resets the shared static state on every creation: distance tracking and the warning flag are
	 * cleared, timing starts afresh, and the unit choice is read once, so a profile change takes
	 * effect only on the next onCreate.
	 */
	void initViews() {
		analytics = FirebaseAnalytics.getInstance(this);
		speedView = (TextView) findViewById(R.id.textViewSpeed);
		bearingView = (TextView) findViewById(R.id.bearing);
		destBearingView = (TextView) findViewById(R.id.destBearing);
		latView = (TextView) findViewById(R.id.compassLat);
		longView = (TextView) findViewById(R.id.compasslong);
		distanceView = (TextView) findViewById(R.id.textViewDistance);
		currentLatitude = 0.0;
		currentLongitude = 0.0;
		warningShown = false;
		distanceComputed = false;
		sessionDurations = new ArrayList<Integer>();
		unitSystem = readUserChoice();
		distanceFormat = new DecimalFormat("##" + "." + "000", DecimalFormatSymbols.getInstance(Locale.US));
	}

	/**
	 * The minute-decimal field is read as a fraction of a minute, e.g. "12", "30", "5" gives 12 +
	 * 30/60 + 0.5/60 = 12.508333. Any empty field, minutes above 60 or unparseable text returns
	 * 0.0, which the draw button treats as invalid; exactly 60 minutes is accepted.
	 */
	double readLatitudeInput() {
		double currentLatitude = 0.0;
		try {
			String latDegrees = latDegInput.getText().toString();
			String latMins = latMinInput.getText().toString();
			String latMinsDec = latMinDecInput.getText().toString();
			if (latDegrees.length() > 0 && latMins.length() > 0
					&& latMinsDec.length() > 0
					&& !(Double.parseDouble(latMins) > 60)) {
				double latitudeSecs = Double.parseDouble("0." + latMinsDec);
				currentLatitude = Double.parseDouble(latDegrees)
						+ Double.parseDouble(latMins) / 60
						+ (latitudeSecs / 60.0);
			}
		} catch (Exception e) {
			Logger.debug(TAG,"application crashed...................");
			e.printStackTrace();
		}
		return currentLatitude;
	}

	/**
	 * Same scheme for longitude, e.g. "80", "15", "25" gives 80 + 15/60 + 0.25/60 = 80.254167; 0.0
	 * again signals invalid input.
	 */
	double readLongitudeInput() {
		double currentLongitude = 0.0;
		try {
			String longDegrees = longDegInput.getText().toString();
			String longMins = longMinInput.getText().toString();
			String longMinsDec = longMinDecInput.getText().toString();
			if (longDegrees.length() > 0 && longMins.length() > 0
					&& longMinsDec.length() > 0
					&& !(Double.parseDouble(longMins) > 60)) {
				double longitudeSecs = Double.parseDouble("0." + longMinsDec);
				currentLongitude = Double.parseDouble(longDegrees)
						+ Double.parseDouble(longMins) / 60
						+ (longitudeSecs / 60.0);
			} else {
				currentLatitude = 0.0;
			}
		} catch (Exception e) {
			Logger.debug(TAG,"application crashed...................");
			e.printStackTrace();
		}
		return currentLongitude;
	}

	/**
	 * Called only from onConnected once a last location exists, so until then speed and distance
	 * print with an empty unit label.
	 */
	void updateUnitLabel() {
		if (unitSystem.equalsIgnoreCase("Kms")) {
			unitLabel = context.getString(R.string.kilo_meters);
		} else if (unitSystem.equalsIgnoreCase("Nms")) {
			unitLabel = context.getString(R.string.nautical_miles);
		}
	}

	/**
	 * Reads currentLatLng, which the draw button sets just before calling this.
	 */
	boolean isWithinCoast() {
		CoastChecker coastTester = new CoastChecker(currentLatLng,context);
		return coastTester.isCoastal();
	}

	/**
	 * Builds one log line of timestamp, screen name, the profile fields from MainMenuScreen and
	 * the time spent, joined by " *** ", saves it through DataWriter, then sends a "CustomReport"
	 * event and user properties. Float.parseFloat throws if the time text is not numeric; every
	 * caller catches that, and the analytics event is then skipped.
	 */
	public void reportSession() {
		String analyticsEntry = "";
		String timeSpent = TimeSpentTracker.computeTimeSpent(startTime,
				sessionDurations);
		analyticsEntry = analyticsEntry
				+ DateUtil.getCurrentTimestamp()
				+ " --- New Entry -----   Compass *** "
				+ MainMenuScreen.analyticsLanguage + " *** "
				+ MainMenuScreen.analyticsState + " *** "
				+ MainMenuScreen.analyticsDistrict + " *** "
				+ MainMenuScreen.analyticsCoast + " *** "
				+ MainMenuScreen.analyticsPhone + " *** " + timeSpent + "\n";
		DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone,
				analyticsEntry);
		Float compassTime = Float.parseFloat(timeSpent);
		Bundle bndle=new Bundle();
		bndle.putString("ScreenName","Compass");
		bndle.putString("UserPhone", MainMenuScreen.analyticsPhone);
		bndle.putString("UserState", MainMenuScreen.analyticsState);
		bndle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
		bndle.putString("UserCoast", MainMenuScreen.analyticsCoast);
		bndle.putString("UserLang", MainMenuScreen.analyticsLanguage);
		bndle.putString("UserVersion", "5.6");
		bndle.putFloat("TimeSpent", compassTime);
		analytics.logEvent("CustomReport", bndle);
		analytics.setUserProperty("UserPhone",
				MainMenuScreen.analyticsPhone);
		analytics.setUserProperty("UserState",
				MainMenuScreen.analyticsState);
		analytics.setUserProperty("UserDistrict",
				MainMenuScreen.analyticsDistrict);
		analytics.setUserProperty("UserCoast",
				MainMenuScreen.analyticsCoast);
		analytics.setUserProperty("UserLang",
				MainMenuScreen.analyticsLanguage);
		analytics.setUserProperty("UserVersion",
				"5.6");
	}

	// Moves focus to the next field once two digits are typed.
	void addCoordinateWatchers() {
		latDegInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable watchData) {
			}

			public void beforeTextChanged(CharSequence watchData, int arg1,
					int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence watchData, int start,
					int before, int count) {
				String degreeText = latDegInput.getText().toString();
				if (degreeText.length() == 2) {
					latMinInput.requestFocus();
				}
			}
		});

		latMinInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable watchData) {
			}

			public void beforeTextChanged(CharSequence watchData, int arg1,
					int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence watchData, int arg1,
					int arg2, int arg3) {
				String minuteText = latMinInput.getText().toString();
				if (minuteText.length() == 2) {
					latMinDecInput.requestFocus();
				}
			}
		});

		longDegInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable watchData) {
			}

			public void beforeTextChanged(CharSequence watchData, int arg1,
					int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence watchData, int arg1,
					int arg2, int arg3) {
				String degreeText = longDegInput.getText().toString();
				if (degreeText.length() == 2) {
					longMinInput.requestFocus();
				}
			}
		});

		longMinInput.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable watchData) {
			}

			public void beforeTextChanged(CharSequence watchData, int arg1,
					int arg2, int arg3) {
			}

			public void onTextChanged(CharSequence watchData, int arg1,
					int arg2, int arg3) {
				String minuteText = longMinInput.getText().toString();
				if (minuteText.length() == 2) {
					longMinDecInput.requestFocus();
				}
			}
		});
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		try {

			if (Build.VERSION.SDK_INT >= 23) {
				System.out.println("sdk > 21");

				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

					System.out.println("permission not granted");

					// When a rationale is due, only a message is printed and nothing is requested,
					// so no updates start on this connection.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.ACCESS_FINE_LOCATION)) {
						System.out.println("showing explanation");
					} else {
						System.out.println("requesting permissions");
						// Request code 99; this file has no permission result callback, so a later
						// grant takes effect on the next connection.
						ActivityCompat.requestPermissions(this,
                                new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.ACCESS_COARSE_LOCATION }, 99);
					}
				} else {

					FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
					// Updates are requested before reading the last location, so even with no last
					// fix, onLocationChanged will fill the views once fixes arrive.
					fusedLocationProviderApi.requestLocationUpdates(apiClient, locationRequest,this);
					lastLocation = fusedLocationProviderApi.getLastLocation(apiClient);

					if (lastLocation == null) {
						return;
					}
					currentLatitude = lastLocation.getLatitude();
					currentLongitude = lastLocation.getLongitude();
					updateUnitLabel();
					// Publishes the latitude as the fix flag that drawRoute and shareLocation test
					// against 0.0.
					LocationFetchTask.latitude = currentLatitude;
					// A zero coordinate counts as no fix, so nothing is saved and currentLatLng is
					// left unchanged.
					if (currentLatitude != 0.0 && currentLongitude != 0.0) {
						File coordinatesFile = new File(
								"/data/data/com.dalderia.ffma/files/PFZData",
								"currentLocationData.txt");
						// The location is written only when the file does not exist yet, so the
						// first saved fix is kept and later ones are not stored.
						if (coordinatesFile.exists()) {
							Logger.debug(TAG,"File already exists...... no need to save coordinates");
						} else {
							DataWriter.saveCurrentLocation(
									currentLatitude, currentLongitude);
						}
						currentLatLng = new LatLng(currentLatitude,
								currentLongitude);
					} else {
						Logger.debug(TAG,"null location");
					}
				}
			} else {
				FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
				fusedLocationProviderApi.requestLocationUpdates(apiClient, locationRequest,this);
				lastLocation = fusedLocationProviderApi.getLastLocation(apiClient);

				if (lastLocation == null) {
					return;
				}
				currentLatitude = lastLocation.getLatitude();
				currentLongitude = lastLocation.getLongitude();
				updateUnitLabel();
				LocationFetchTask.latitude = currentLatitude;
				if (currentLatitude != 0.0 && currentLongitude != 0.0) {
					File coordinatesFile = new File(
							"/data/data/com.dalderia.ffma/files/PFZData","currentLocationData.txt");
					if (coordinatesFile.exists()) {
						Logger.debug(TAG,
								"File already exists...... no need to save coordinates");
					} else {
						DataWriter.saveCurrentLocation(currentLatitude,
								currentLongitude);
					}
					currentLatLng = new LatLng(currentLatitude, currentLongitude);
				} else {
					Logger.debug(TAG,"null location");
				}
			}
		} catch (Exception e) {
			Logger.debug(TAG,"application crashed...................");
			e.printStackTrace();
		}

	}

	@Override
	public void onLocationChanged(Location location) {
		Logger.debug(TAG,"inside onLocationChanged");
		try {
			if (location != null) {
				Logger.debug(TAG,"my location changed");
				double myLatitude = location.getLatitude(); 
		        double myLongitude = location.getLongitude(); 
		        float myAccuracy = location.getAccuracy();
		        currentLatLng = new LatLng(myLatitude, myLongitude);
		        DecimalFormat df=new DecimalFormat("##.#######");
		        Logger.debug(TAG,"Lat"+myLatitude);
		        Logger.debug(TAG,"Lon"+myLongitude);
				String latString = formatLatitude(myLatitude);
				String lngString = formatLongitude(myLongitude);
				latView.setText("" + latString);
				longView.setText("" + lngString);
				speedText = formatSpeed(location);
				Logger.debug(TAG,"Speed in onlocationchanged " + speedText);
				speedView.setText(speedText + " " + unitLabel + "/h");
				speedView.setVisibility(View.VISIBLE);
				// The previous distance text is shown first, so the view is filled even before a
				// destination exists.
				distanceView.setText(distanceText + " " + unitLabel);
				if (distanceComputed){
				Logger.debug(TAG,"Distacne in onlocationchanged " + speedText);
				// Recomputed against the destination on every fix, so the distance follows the
				// boat's movement.
				distanceText = Double.toString(distanceBetween(currentLatLng,
						destLatLng));
				distanceView.setText(distanceText + " " + unitLabel);
				}
			}
			else{
				Logger.debug(TAG, "User far way from coast");
			}
		}
		catch (Exception e) {
			Logger.debug(TAG,"application crashed...................");
			e.printStackTrace();
		}

    }

	/**
	 * Runs on every onResume and builds a new client only when Play services are available;
	 * otherwise no updates are requested.
	 */
	public void startLocationUpdates() {
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (checkPlayServices() == true) {
			// Built only when Play services are available; when they are not, apiClient keeps its
			// previous value. The client of an earlier resume is released first.
			if (apiClient != null) {
				if (apiClient.isConnected()) {
					LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
				}
				apiClient.disconnect();
			}
			apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
			// 1000 ms interval, 500 ms fastest interval, and priority 100, which is
			// PRIORITY_HIGH_ACCURACY.
			locationRequest = LocationRequest.create();
			locationRequest.setInterval(1000);
			locationRequest.setPriority(100);
			locationRequest.setFastestInterval(500);
			// onConnected starts the location updates once the client is connected.
			apiClient.connect();
			// With GPS on, a LocationFetchTask is started with this context; with GPS off, the
			// ScreenDialogs dialog is shown instead, while the client still connects.
			if (gpsEnabled) {
				Logger.debug(TAG,"GPS Enabled");
				locationTask = new LocationFetchTask(context);
				locationTask.execute();
			} else {
				ScreenDialogs.showTwoButtonDialog(context,2);
			}
		}
	}

	public static void setInstance(CompassActivityScreen activityScreen) {
		instance = activityScreen;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Returns true only when the availability result is 0. A resolvable error shows Play services'
	 * own dialog; anything else closes this screen with finish. Either way it returns false, so no
	 * client is built.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability googleChecker = GoogleApiAvailability.getInstance();
		int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
		Dialog dialog = googleChecker.getErrorDialog(this, result, 1001);
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
		}
		// A result of 0 means Play services are available.
		if (result != 0) {
			if (googleChecker.isUserResolvableError(result)) {
				Logger.debug(TAG,"This Device Supports Google Play.");
				showPlayServicesError(result);
			} else {
				Logger.debug(TAG,"This device is not supported");
				finish();
			}
			return false;
		}
		return true;
	}

	void showPlayServicesError(int status) {
		// Request code 1001 matches the one used in checkPlayServices.
		Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, status, 1001);
		dialog.show();
	}

	/**
	 * Shown by the fix-dependent buttons when no fix or last location is available.
	 */
	void showMapMessage() {
		Toast.makeText(context,
                context.getString(R.string.FFMA_map), toastDuration).show();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Resource lookups in this activity go through the context that LocaleHelper.onAttach
		// returns.
		super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}

	public void backScreen(View view) {
		// Reports first and marks the session as reported so onDestroy skips it, then opens
		// GpsSubMenuScreen and finishes. If reporting throws, the remaining steps are skipped and
		// the screen stays open.
		try {
			reportSession();
			reportSent = true;
			SplashScreen.skipMainMenu = true;
			Intent gpsScreen = new Intent(this, GpsSubMenuScreen.class);
			startActivity(gpsScreen);
			finish();
		} catch (Exception e) {
			Logger.debug(TAG,"application crashed...................");
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Does not call super; the same steps as backScreen replace the default back handling.
		try {
			reportSession();
			reportSent = true;
			SplashScreen.skipMainMenu = true;
			Intent gpsScreen = new Intent(this, GpsSubMenuScreen.class);
			startActivity(gpsScreen);
			finish();

		} catch (Exception e) {
			Logger.debug(TAG,"application crashed...................");
			e.printStackTrace();
		}
	}

	@Override
	public boolean onMyLocationButtonClick() {
		Logger.debug(TAG, "on gps button click");
		// Returning false lets the map carry out its default my-location behaviour.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow behaves like back; the SOS item hands off to SosManager with this activity
		// as both arguments.
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (itemId == R.id.img_sos){
			SosManager sosManager = new SosManager(this, this);
			sosManager.onSosButtonTap();
			return true;
		}else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Whole degrees come from the text before the decimal point and the remainder times 60 gives
	 * minutes, e.g. 12.508333 becomes "12° 30.500 N". The hemisphere letter is always N, whatever
	 * the sign.
	 */
	public String formatLatitude(double latitude) {
		String[] parts = Double.toString(latitude).split("\\.");
		String deg = parts[0];
		String degText = degFormat.format(Double.parseDouble(deg));
		latitude = latitude - Integer.parseInt(deg);
		latitude = latitude * 60;
		latText = degText + "°" + " " + latFormat.format(latitude) + " N";
		return latText;
	}

	/**
	 * Same steps as formatLatitude, e.g. 80.254167 becomes "80° 15.250 E", always with E.
	 */
	public String formatLongitude(double longitude) {
		String[] parts = Double.toString(longitude).split("\\.");
		String deg = parts[0];
		String degText = degFormat.format(Double.parseDouble(deg));
		longitude = longitude - Integer.parseInt(deg);
		longitude = longitude * 60;
		longText = degText + "°" + " " + latFormat.format(longitude) + " E";
		return longText;
	}

	@SuppressLint("InflateParams")
	public void drawRoute(View view) {
		try {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					CompassActivityScreen.getInstance());
			LayoutInflater inflater = CompassActivityScreen.getInstance()
					.getLayoutInflater();
			dialogBuilder.setIcon(R.mipmap.route);
			dialogBuilder.setTitle(context.getString(R.string.route));
			dialogView = inflater.inflate(R.layout.dailogue_route,
					null);

			latDegInput = (EditText) dialogView
					.findViewById(R.id.latTextdeg);
			latMinInput = (EditText) dialogView
					.findViewById(R.id.latTextmin);
			latMinDecInput = (EditText) dialogView
					.findViewById(R.id.latTextminDec);
			longDegInput = (EditText) dialogView
					.findViewById(R.id.longTextdeg);
			longMinInput = (EditText) dialogView
					.findViewById(R.id.longTextmin);
			longMinDecInput = (EditText) dialogView
					.findViewById(R.id.longTextminDec);
			addCoordinateWatchers();

			dialogBuilder.setView(dialogView)
					.setCancelable(false)
					.setPositiveButton(R.string.draw,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int id) {
									// A nonzero published latitude is the sign that onConnected
									// got a fix; otherwise only the map message is shown.
									if (LocationFetchTask.latitude != 0.0) {
										// The permission request is asynchronous, so the check
										// below sees the state from before the user answers; when
										// it fails, lastLocation keeps its earlier value.
										requestLocationPermissions();
										if(ContextCompat.checkSelfPermission(CompassActivityScreen.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
												&& ContextCompat.checkSelfPermission(CompassActivityScreen.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
											lastLocation = LocationServices.FusedLocationApi
											.getLastLocation(apiClient);
										}
									if (lastLocation != null) {
										final double myLatitude = lastLocation
												.getLatitude();
										final double myLongitude = lastLocation
												.getLongitude();
											currentLatLng = new LatLng(
													myLatitude, myLongitude);
											// A result of 0.0 from either reader rejects the
											// input, so a typed 0 degrees, 0 minutes and 0
											// decimals also counts as invalid.
											double destLatitude = readLatitudeInput();
											double destLongitude = readLongitudeInput();
											if (destLatitude == 0.0
													|| destLongitude == 0.0) {
												Toast.makeText(
                                                        CompassActivityScreen.this.context,
                                                        CompassActivityScreen.this.context
                                                                .getString(R.string.correct_value),
                                                        toastDuration).show();
											} else {
												try {
													destLatLng = new LatLng(
															destLatitude,
															destLongitude);
													Double distance = distanceBetween(
															currentLatLng,
															destLatLng);
													// A failure in the bearing only hides the
													// destination bearing view; the distance is still
													// computed and shown.
													try{
														updateDestination(
															destLatitude,
															destLongitude);
													}
													catch(Exception e){
														destBearingView.setVisibility(View.GONE);
														e.printStackTrace();

													}
													String sb=Double.toString(distance);
													Logger.debug(TAG,"Distance is "+sb);
													// From here onLocationChanged keeps the distance
													// current on every fix.
													distanceComputed = true;
													distanceText = Double
															.toString(distanceBetween(
                                                                    currentLatLng,
                                                                    destLatLng));
													distanceView
															.setText(distanceText
																	+ " "
																	+ unitLabel);
													// The route dialog closes before the off-coast
													// check, so the warning appears on its own.
													dialog.cancel();

													// The warning appears only while warningShown is
													// false and CoastChecker reports the position as not
													// coastal; both of its buttons just close it.
													if (!CompassActivityScreen.warningShown) {
														if (!isWithinCoast()) {
															AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(
																	CompassActivityScreen.this.context, R.style.MyAlertDialogStyle);
															dlgBuilder
																	.setCancelable(false);
															dlgBuilder
																	.setTitle(CompassActivityScreen.this.context
																			.getString(R.string.app_name));
															dlgBuilder
																	.setMessage(CompassActivityScreen.this.context
																			.getString(R.string.away_from_caost));

															dlgBuilder
																	.setPositiveButton(
																			CompassActivityScreen.this.context
																					.getString(R.string.yes),
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																					try {
																						Logger.info(
																								CompassActivityScreen.TAG,
																								"ok button pressed");
																						dialog.cancel();
																					} catch (Exception e) {
																						e.printStackTrace();
																					}
																				}
																			});
															dlgBuilder
																	.setNegativeButton(
																			CompassActivityScreen.this.context
																					.getString(R.string.no),
																			new DialogInterface.OnClickListener() {
																				public void onClick(
																						DialogInterface dialog,
																						int which) {
																					Logger.info(
																							CompassActivityScreen.TAG,
																							"cancel button pressed");

																					dialog.cancel();
																				}
																			});
															dlgBuilder.show();
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
												}

											}

										} else {
											showMapMessage();
										}
									} else {
										showMapMessage();
									}
								}
							})
					.setNegativeButton(R.string.Cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
			AlertDialog dialog = dialogBuilder.show();

		} catch (Exception e) {
			Logger.debug(TAG,"application crashed..................");
			e.printStackTrace();
		}
	}

	/**
	 * Shows the bearing from lastLocation to the destination, from 0 to 360 as the compass heading
	 * is, rounded to whole degrees. lastLocation itself is left unchanged.
	 */
	private void updateDestination(double latitude, double longitude) {
		Location destination = new Location(lastLocation);
		destination.setLatitude(latitude);
		destination.setLongitude(longitude);
		DecimalFormat df = new DecimalFormat("##");
		// bearingTo returns -180 to 180 degrees, and adding 360 then taking the remainder maps
		// that onto 0 to 360, e.g. -90 becomes 270.
		destBearingView.setText(df.format((lastLocation
				.bearingTo(destination) + 360) % 360));
	}

	public void requestLocationPermissions() {
		// On API 23 and later it asks only when neither location permission is held, and returns
		// without asking when rationales are due for both. It asks for fine and then coarse, each
		// with request code 200; below API 23 nothing is asked.
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

				if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION)&&
						ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION)) {
					return;
				}
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 200);
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
			}
		} else {
			Log.v("TAG", "Permission is granted");
		}
	}	
	@Override
	protected void onResume() {
		try {
			super.onResume();
			orientationSensor.start();
			startTime = Calendar.getInstance().getTime();
			Logger.debug(TAG,"resume time is............. " + startTime);
			startLocationUpdates();
		} catch (Exception e) {
			Logger.debug(TAG,"application crashed...................");
			e.printStackTrace();
		}
	}

	public void shareLocation(View view) {
		// Uses the same fix and permission gating as the draw button, then reports the session and
		// opens a chooser with the formatted latitude and longitude as plain text. It does not set
		// reportSent, so onDestroy reports again later.
		try {
			if (LocationFetchTask.latitude != 0.0) {
				Logger.debug(TAG,"action bar DANGER selected");
				requestLocationPermissions();
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
				}
				if (lastLocation != null) {
					reportSession();
					double myLatitude = lastLocation.getLatitude();
					double myLongitude = lastLocation.getLongitude();
					String latString = formatLatitude(myLatitude);
					String lngString = formatLongitude(myLongitude);
					String shareText = context.getString(R.string.current)  + "\n"+
							context.getString(R.string.lat) + " : " + latString + "\n" +
							context.getString(R.string.longitude) + ": "+ lngString;
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_TEXT,
							shareText + "");
					startActivity(Intent.createChooser(share, "Share via"));
				}
			}
			else {
				Toast.makeText(context,
						context.getString(R.string.FFMA_map),
						Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
