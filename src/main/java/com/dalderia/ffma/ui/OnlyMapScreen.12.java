package com.dalderia.ffma.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

import f4.e_2;
import f4.f_2;

import g4.c_2;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TreeMap;

import app.data.DataWriter;
import app.support.Logger;
import app.coastal.AlarmPlayer;
import app.coastal.AudioHelper;
import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.OrientationSensor;
import app.coastal.ScreenDialogs;
import app.coastal.ScreenshotUtils;
import tracking.LocationStore;

import org.json.JSONArray;

/**
 * Map screen that shows the current position, routes, saved tracks and net or PFZ points. Most of
 * its state is static, so it outlives one instance of the activity and is shared by every instance
 * in the process.
 */
public class OnlyMapScreen extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, e_2, c_2.e_2, LocationListener, g4.d_2, c_2.d_2,
        AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

    /**
     * Set to true when a route home is shown from returnHome.
     */
    private static boolean dangerConfirmed;

    private static ArrayList<LatLng> trackEndPoints;

    private static ArrayList<LatLng> trackPoints;

    private static ArrayList<LatLng> cachedRoutePoints;

    private static ArrayList<LatLng> storedRoutePoints;

    private static ArrayList<Integer> selectedIndices;

    private static Location lastLocation;

    private static String currentLocationText;

    static EditText addressField;

    private static TextView coordLabel;

    public static DecimalFormat distanceFormat;

    /**
     * Uptime, in ms, of the first SOS tap. It is 0 when no tap is pending.
     */
    public static long firstTapTime;

    private static TextView distanceLabel;

    private static TextView timeView;

    /**
     * A cancelled Timer cannot schedule tasks again, so it is nulled after cancel and must be
     * created anew.
     */
    public static Timer refreshTimer;

    private static TextView headingLabel;

    private static EditText latDecimalInput;

    private static EditText lngDecimalInput;

    private static EditText latDegreeInput;

    private static EditText lngDegreeInput;

    public static GoogleApiClient apiClient;

    public static ImageView fishingNetsIcon;

    private static EditText commentInput;

    private static double currentLatitude, currentLongitude;

    private static OnlyMapScreen instance;

    /**
     * startDate is set in onResume and lastUpdate in onPause. Their difference gives the time
     * spent in the foreground.
     */
    private static Date startDate, lastUpdate;

    /**
     * Gets one entry per pause: the whole seconds between the last resume and that pause.
     */
    private static ArrayList<Integer> drawableIds2;

    private static ArrayList<LatLng> currentNetPoints;

    private static String infoText;

    private static LocationRequest locationRequest;

    public static LatLng currentPosition, currentLocation;

    protected static final String logTag = OnlyMapScreen.class.getSimpleName();

    public static LatLng lastPoint = null;

    public static LatLng currentPoint = null;

    /**
     * During a second tap this briefly holds the first tap's time, so the gap can be measured.
     */
    public static long elapsedTime = 0L;

    public static boolean gpsReady = false;

    public static boolean fishingNetsActive = false;

    private static String speedText = "";

    private static String distanceUnit = "";

    private static String distanceUnitLabel = "";

    private static String statusText = "";

    /**
     * When true, the permission result redraws the stored track instead of planning a new route.
     */
    private static boolean routeDrawn = false;

    private static int pfzIndex = 0;

    private static int harbourIndex = 0;

    private static int netIndex = 0;

    static String dangerType = "";

    private static String trackFileName = "";

    private static String cachedName = "";

    private static String cachedAddress = "";

    private static String cachedNotes = "";

    private static String courseLabelText = "";

    private static String lastSelectedName = "";

    private static String distanceLabelText = "";

    public static boolean gpsEnabled2 = true;

    private c_2 googleMap;

    private TextView anchorLabel;

    private TextView routeLabel;

    Context appContext;

    private boolean dangerShown;

    private LinearLayout distanceLayout;

    private OrientationSensor connectionHelper;

    private float zoomLevel;

    public AlarmPlayer gpsHelper;

    public boolean isFirstTap;

    /**
     * Set by returnHome. It makes the permission result draw the route to the saved home point.
     */
    boolean isLoading;

    boolean isPaused;

    boolean distanceFlag;

    DecimalFormat coordFormat;

    private ArrayList<LatLng> drawnRoute;

    private JSONArray harbourArray;

    private String fileName;

    private ArrayList<LatLng> netPoints;

    public boolean isHomeRouteActive() {
        return dangerShown;
    }

    public boolean isNetRouteActive() {
        return isPaused;
    }

    public boolean isDistanceAlertActive() {
        return distanceFlag;
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onPause() {
        try {
        lastUpdate = Calendar.getInstance().getTime();
        Logger.debug(logTag, "pause time is............. " + lastUpdate);
        // Needs the startDate from onResume. If it is null the exception is caught, and
        // super.onPause is then skipped. Example: resumed at 10:00:00.000 and paused at
        // 10:02:05.900 gives 125900 ms, stored as 125.
        long pt = (lastUpdate.getTime() - startDate.getTime());
        int pauseTime = (int) (pt / 1000);
        drawableIds2.add(pauseTime);
        super.onPause();
        AudioHelper audio = new AudioHelper();
        audio.dismissPlayer(appContext);
        }
        catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 99 is handled. Only the first grant result is checked.
            case 99: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("permissions granted");
                    try {
                        requestLocationPermission();
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            f4.a_2 fusedApi = f_2.b;
                            fusedApi.c(apiClient, locationRequest, this);
                            lastLocation = fusedApi.a(apiClient);
                        }
                        System.out.println("location value: " + lastLocation);
                        if (lastLocation != null) {
                            System.out.println("location not null");
                            currentLatitude = lastLocation.getLatitude();
                            currentLongitude = lastLocation.getLongitude();
                            updateUnitLabel();
                            LocationStore.lastLatitude = currentLatitude;
                            // A fix with either coordinate exactly 0.0 counts as no fix, and
                            // nothing is drawn.
                            if (currentLatitude != 0.0 && currentLongitude != 0.0) {
                                File dataFile = new File("/data/data/com.dalderia.ffma/files/PFZData", "currentLocationData.txt");
                                // Only the first fix is saved. Later fixes never overwrite it, so
                                // this file keeps the home point that returnHome routes back to.
                                if (dataFile.exists()) {
                                    Logger.debug(logTag, "File already exists...... no need to save coordinates");
                                } else {
                                    DataWriter.saveCurrentLocation(currentLatitude, currentLongitude);
                                }
                                currentPosition = new LatLng(currentLatitude, currentLongitude);
                                googleMap.g();
                                g4.a_2 cameraUpdate = g4.b_2.a(currentPosition);
                                // A zoom of 7 shows a wide area around the boat.
                                g4.a_2 zoomUpdate = g4.b_2.b(7.0F);
                                googleMap.i(cameraUpdate);
                                googleMap.f(zoomUpdate);
                                loadWaveRiderBuoys();
                                // The nearby-buoy alert shows only when the label text is at least
                                // six characters long.
                                if (distanceLabelText != null && distanceLabelText.length() >= 6) {
                                    showNearBuoyAlert();
                                }
                                googleMap.c(new i4.j_2()
                                        .z1(currentPosition)
                                        .B1(this.appContext.getString(R.string.home))
                                        .A1("")
                                        .v1(createMarkerIcon(this, R.drawable.ic_boat_icon)));

                                // Mode order: a PFZ selection (harbourSelected), then a saved
                                // track (offlineMode), then a harbour location (trackingActive),
                                // then the home, net or stored-route cases.
                                if (!GpsSubMenuScreen.harbourSelected) {
                                    if (GpsSubMenuScreen.offlineMode) {
                                        trackEndPoints = new ArrayList<LatLng>();
                                        trackPoints = new ArrayList<LatLng>();
                                        trackEndPoints = readLineSegments();
                                        trackPoints = loadTrackPoints();
                                        Logger.debug(logTag, "view saved tracks 4");
                                        // The first segment point becomes the track start and the
                                        // last becomes its end. With no segments, the ends from an
                                        // earlier call are reused if present.
                                        if (trackEndPoints != null && trackEndPoints.size() >= 1) {
                                            int len = trackEndPoints.size();
                                            lastPoint = trackEndPoints.get(0);
                                            currentLocation = trackEndPoints.get(len - 1);
                                            if (currentLocation != null) {
                                                showTrackDetails(currentPosition, lastPoint, currentLocation, trackPoints);
                                            }
                                        } else {
                                            if (currentLocation != null) {
                                                showTrackDetails(currentPosition, lastPoint, currentLocation, trackPoints);
                                            }
                                        }
                                    } else if (GpsSubMenuScreen.trackingActive) {
                                        String str2, lang;
                                        Logger.debug(logTag, "view habour locations tracks");
                                        ArrayList<String> dataList = new ArrayList<>();
                                        final String FILE_NAME = "harbourLocationViewed.txt";
                                        final String data_file_path = "/data/data/com.dalderia.ffma/files/HarbourLocationsData";
                                        String[] arr2 = FileLines.readLinesFromFile(FILE_NAME, data_file_path);
                                        boolean isFile = true;
                                        // The file needs at least two lines, or it is ignored.
                                        // Lines of length 0 or 1 are then dropped. The rest are
                                        // read as English name, Tamil name, latitude, longitude.
                                        if (arr2 == null || arr2.length <= 1) {
                                            isFile = false;
                                        }
                                        if (isFile) {
                                            for (int i = 0; i < arr2.length; i++) {
                                                if (arr2[i].length() > 1) {
                                                    dataList.add(arr2[i]);
                                                }
                                            }
                                            lang = getLanguageName();
                                            // matches() has to cover the whole string, so
                                            // "English" matches but "English (India)" does not.
                                            // For any other language currentLocationText stays as
                                            // it was.
                                            if (lang.matches("^English*") || lang.matches("^english*")) {
                                                str2 = dataList.get(0);
                                                currentLocationText = str2;
                                            } else if (lang.matches("^Tamil*") || lang.matches("^tamil*")) {
                                                str2 = dataList.get(1);
                                                currentLocationText = str2;
                                            }
                                            currentLocation = new LatLng(Double.parseDouble(dataList.get(2)), Double.parseDouble(dataList.get(3)));

                                        }
                                        // Nothing is drawn when no harbour position could be read
                                        // and none was set before.
                                        if (currentLocation == null) {
                                            return;
                                        }
                                        showCurrentRoute(currentPosition, currentLocation);

                                    } else {

                                        if (routeDrawn) {
                                            Logger.debug(logTag, "route already drawn");
                                            showTrackDetails(currentPosition, lastPoint, currentPoint, drawnRoute);
                                        } else {
                                            if (isLoading) {
                                                Logger.debug(logTag, "viewing route to home");
                                                currentLocation = readHomeLocation();
                                                if (currentLocation == null) {
                                                    return;
                                                }
                                                showCurrentRoute(currentPosition, currentLocation);
                                            } else {
                                                if (!GpsSubMenuScreen.harbourLoaded) {
                                                    if (fishingNetsActive) {
                                                        System.out.println("Tracking is on");
                                                        System.out.println("netsList size " + netPoints.size());
                                                        // Draws one marker per net position, labelled with
                                                        // its coordinates in coordFormat.
                                                        for (int i = 0; i < netPoints.size(); i++) {
                                                            googleMap.c(new i4.j_2()
                                                                    .z1(netPoints.get(i))
                                                                    .B1("Lat : " + coordFormat.format(netPoints.get(i).latitude) + "°" + " , " + "Lon : " + coordFormat.format(netPoints.get(i).longitude) + "°")
                                                                    .A1("")
                                                                    .v1(i4.b_2.b(R.mipmap.fishing_net_dot)));
                                                        }

                                                        // Join consecutive net positions with a line.
                                                        for (int i = 0; i < netPoints.size() - 1; i++) {
                                                            // With n positions this draws n-1 segments, so one
                                                            // position or none draws no line.
                                                            googleMap.e(new i4.o_2()
                                                                    .m1(netPoints.get(i), netPoints.get(i + 1))
                                                                    .A1(3.0F)
                                                                    .n1(Color.BLUE));
                                                        }
                                                    }

                                                } else {
                                                    // The map is keyed by distance. Two points at the
                                                    // same distance keep only the later one, and
                                                    // firstKey gives the nearest point. An empty list
                                                    // makes firstKey throw, and the outer catch handles
                                                    // it.
                                                    TreeMap<Double, LatLng> sortedMap = new TreeMap<>();
                                                    currentNetPoints = loadNetCoordinates(netIndex);
                                                    for (LatLng netPosition : currentNetPoints) {
                                                        // After this loop currentLocation holds the last
                                                        // point in the list, not the nearest one.
                                                        currentLocation = netPosition;
                                                        double minDistance = calculateDistance(currentPosition, currentLocation);
                                                        sortedMap.put(minDistance, currentLocation);
                                                    }
                                                    Logger.debug(logTag, "Distance from the nearest fishing net position in on location changed " + sortedMap.firstKey());
                                                    String message = this.appContext.getString(R.string.distance_map) + sortedMap.firstKey() + "\n\n" + this.appContext.getString(R.string.Tracker_dialogue_msg);
                                                    showNetRoute(currentPosition, sortedMap.get(sortedMap.firstKey()), currentNetPoints);
                                                    // The dialog appears only when the nearest point is
                                                    // more than 0.5 away, in calculateDistance's units.
                                                    // The route is drawn either way.
                                                    if (sortedMap.firstKey() > 0.5) {
                                                        ScreenDialogs.showTrackWithPointsDialog(this.appContext, message, currentPosition, sortedMap.get(sortedMap.firstKey()), currentNetPoints);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Same nearest-point search as the net case, but over the PFZ
                                    // points picked by selectedIndices.
                                    TreeMap<Double, LatLng> sortedMap = new TreeMap<>();
                                    currentNetPoints = loadPfzCoordinates(selectedIndices);
                                    for (LatLng netPosition : currentNetPoints) {
                                        currentLocation = netPosition;
                                        double minDistance = calculateDistance(currentPosition, currentLocation);
                                        sortedMap.put(minDistance, currentLocation);
                                    }
                                    Logger.debug(logTag, "Distance from the nearest fishing net position in on location changed " + sortedMap.firstKey());
                                    String message = this.appContext.getString(R.string.distance_map) + sortedMap.firstKey() + "\n\n" + this.appContext.getString(R.string.Tracker_dialogue_msg);
                                    showNetRoute(currentPosition, sortedMap.get(sortedMap.firstKey()), currentNetPoints);
                                    if (sortedMap.firstKey() > 0.5) {
                                        ScreenDialogs.showTrackWithPointsDialog(this.appContext, message, currentPosition, sortedMap.get(sortedMap.firstKey()), currentNetPoints);
                                    }
                                }
                            } else {
                                Logger.debug(logTag, "null location");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "Location permissions denied. App may not function properly.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

   @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug(logTag, "MapScreen::onRestart");
        setupMapFragment();
    }

    @Override
    protected void onResume() {
         try {
        // getIntent returns the same launch intent on every resume, so these mode flags are
        // applied again each time the screen comes back.
        Intent intent = getIntent();
        if (intent != null) {
            Logger.debug(logTag, "not null intent");
            if (intent.getExtras() != null) {
                Logger.debug(logTag, "not null extras");
                // The checks run in a fixed order and each one clears the other flags when its key
                // is present. If several keys are present, the later one wins: netIndex over
                // locationindex over filename over index.
                if (intent.getExtras().containsKey("index")) {
                    selectedIndices = intent.getExtras().getIntegerArrayList("index");
                    Logger.debug(logTag, "index value received is... " + pfzIndex);
                    Logger.debug(logTag, "index value received ... " + selectedIndices);
                    GpsSubMenuScreen.offlineMode = false;
                    GpsSubMenuScreen.harbourSelected = true;
                    GpsSubMenuScreen.trackingActive = false;
                    GpsSubMenuScreen.harbourLoaded = false;
                    routeDrawn = false;
                    isLoading = false;
                } else {
                    Logger.debug(logTag, "no index value received ");
                    GpsSubMenuScreen.harbourSelected = false;
                }
                // An empty or missing filename turns offline mode off, even if an earlier branch
                // set other flags.
                trackFileName = intent.getExtras().getString("filename");
                if (trackFileName != null && trackFileName.length() >= 1) {
                    GpsSubMenuScreen.offlineMode = true;
                    GpsSubMenuScreen.harbourSelected = false;
                    GpsSubMenuScreen.trackingActive = false;
                    GpsSubMenuScreen.harbourLoaded = false;
                    routeDrawn = false;
                    isLoading = false;
                } else {
                    GpsSubMenuScreen.offlineMode = false;
                }
                if (intent.getExtras().containsKey("locationindex")) {
                    harbourIndex = intent.getExtras().getInt("locationindex");
                    Logger.debug(logTag, "index value received is... " + harbourIndex);
                    GpsSubMenuScreen.offlineMode = false;
                    GpsSubMenuScreen.harbourSelected = false;
                    GpsSubMenuScreen.trackingActive = true;
                    GpsSubMenuScreen.harbourLoaded = false;
                    routeDrawn = false;
                    isLoading = false;
                } else {
                    Logger.debug(logTag, "no  harbour index value received is... ");
                    GpsSubMenuScreen.trackingActive = false;
                }
                if (intent.getExtras().containsKey("netIndex")) {
                    netIndex = intent.getExtras().getInt("netIndex");
                    Logger.debug(logTag, "index value received is... " + netIndex);
                    GpsSubMenuScreen.offlineMode = false;
                    GpsSubMenuScreen.harbourSelected = false;
                    GpsSubMenuScreen.trackingActive = false;
                    GpsSubMenuScreen.harbourLoaded = true;
                    routeDrawn = false;
                    isLoading = false;
                } else {
                    Logger.debug(logTag, "no index value received ");
                    GpsSubMenuScreen.harbourLoaded = false;
                }
            }
        }
        // Recorded before super.onResume so that onPause always has a start time to measure from.
        startDate = Calendar.getInstance().getTime();
        Logger.debug(logTag, "resume time is............. " + startDate);
        super.onResume();
        gpsHelper.prepare();
        distanceLayout.setVisibility(View.GONE);
        connectionHelper.start();
        // Location services start only after the map exists. Otherwise the map-ready path has to
        // start them.
        if (googleMap != null) {
            startLocationServices();
        }
       }

        catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setupMapFragment();
        gpsEnabled2 = true;
        Logger.debug(logTag, "MapScreen::onStart");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(logTag, "MapScreen::onStop");
    }

    private class HarbourDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before loadHarbourData runs on a worker thread. Exceptions in
            // the load are swallowed, so onPostExecute always runs.
            showLoadingDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                loadHarbourData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    //on click of return home button here
    public void returnHome(View view) {
        try {
            // While a route is saved or nets are tracked, the button shows a dialog instead of
            // planning a new route home.
            if (ScreenDialogs.routeSaved || fishingNetsActive) {
                if (fishingNetsActive) {
                    showStopFishingNetsDialog();
                } else {
                    showNewTrackerDialog();
                }
            } else {
                // isLoading sends the next permission result into the "route to home" branch.
                // Clearing the PFZ and net flags keeps those modes from taking over.
                isLoading = true;
                routeDrawn = false;
                GpsSubMenuScreen.harbourSelected = false;
                GpsSubMenuScreen.harbourLoaded = false;
                // A latitude of 0 is treated as "no fix yet".
                if (LocationStore.lastLatitude != 0) {
                    Logger.debug(logTag, "action bar RETURN selected");
                    File dataFile = new File("/data/data/com.dalderia.ffma/files/PFZData", "currentLocationData.txt");
                    if (dataFile.exists()) {
                        Logger.debug(logTag, "File Exist. Reading file");
                        byte[] bytes = FileDb.readFile("/data/data/com.dalderia.ffma/files/PFZData", "currentLocationData.txt");
                        String text = new String(bytes);
                        String[] dataArray = text.split("\\n");
                        for (int j = 0; j < dataArray.length; j++) {
                            Logger.debug(logTag, "Data In File" + dataArray[j]);
                        }
                        final double dataArray1 = Double.parseDouble(dataArray[0]);
                        final double dataArray2 = Double.parseDouble(dataArray[1]);
                        currentLocation = new LatLng(dataArray1, dataArray2);
                        double distance;
                        requestLocationPermission();
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            lastLocation = f_2.b.a(apiClient);
                        }
                        if (lastLocation != null) {
                            double latitude = lastLocation.getLatitude();
                            double longitude = lastLocation.getLongitude();
                            Logger.debug(logTag, "current coordinate are............. " + latitude + "    " + longitude);
                            currentPosition = new LatLng(latitude, longitude);
                            distance = calculateDistance(currentPosition, currentLocation);
                            String distanceValue = Double.toString(distance);
                            Logger.debug(logTag, "Distance is " + distanceValue);
                            String dialogMessage = this.appContext.getString(R.string.distance_map) + distanceValue + "\n\n" + this.appContext.getString(R.string.Tracker_dialogue_msg);
                            dangerConfirmed = true;
                            showCurrentRoute(currentPosition, currentLocation);
                            // The route is drawn first. The distance dialog follows only beyond
                            // 0.5.
                            if (!ScreenDialogs.routeSaved && distance > 0.5) {
                                ScreenDialogs.showTrackDialog(this.appContext, dialogMessage, currentPosition, currentLocation);
                            }
                        } else {
                            showToast(this.appContext.getString(R.string.FFMA_map));
                        }
                    } else {
                        Logger.debug(logTag, "File does not exist. ");
                    }
                } else {
                    Toast.makeText(this.appContext, this.appContext.getString(R.string.FFMA_map), Toast.LENGTH_SHORT).show();

                }

            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    public void stopRefreshTimer() {
        Log.d(OnlyMapScreen.logTag, "Stoping Timer");
        // Safe to call with no timer running. It is called after every second tap.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    // A second tap within one second of the first sends the SOS again.
    public boolean sendSOS(View view) {
        try {
            // The first tap sends at once and starts the timer. A second tap always resets to the
            // first-tap state and stops the timer. Example: taps at uptime 5000 and 5800 give a
            // gap of 800 ≤ 1000, so the SOS is sent again. A gap of 1200 only resets.
            if (isFirstTap) {
                fetchSosLocation();
                Log.d(OnlyMapScreen.logTag, "Its First Tap");
                // uptimeMillis is monotonic, so a wall-clock change cannot break the one-second
                // window.
                firstTapTime = SystemClock.uptimeMillis();
                isFirstTap = false;
                startTimer();
            } else {
                Log.d(OnlyMapScreen.logTag, "Its Second tap Tap");
                elapsedTime = firstTapTime;
                firstTapTime = SystemClock.uptimeMillis();
                // A zero or negative gap counts as no valid second tap and only resets.
                if (firstTapTime > elapsedTime) {
                    if (firstTapTime - elapsedTime <= 1000) {
                        fetchSosLocation();
                        isFirstTap = true;
                        firstTapTime = 0;
                        elapsedTime = 0;
                    } else {
                        isFirstTap = true;
                        firstTapTime = 0;
                        elapsedTime = 0;
                    }
                } else {
                    isFirstTap = true;
                    firstTapTime = 0;
                    elapsedTime = 0;
                }
                stopRefreshTimer();
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
        // Always returns false.
        return false;
    }

    @SuppressLint("InflateParams")
    public void shareMap(View view) {
        try {
            c_2.f_2 callback = new c_2.f_2() {
                Bitmap bitmap;

                @Override
                public void a(Bitmap snapshot) {
                    bitmap = snapshot;
                    try {
                        File file = ScreenshotUtils.getScreenshotDir(appContext);
                        // A fixed name, so each share overwrites the previous screenshot file
                        // before it is copied into MediaStore.
                        String fileName = "screenshotpfzScreen.jpg";
                        File fileScreenShot = ScreenshotUtils.saveBitmap(bitmap, fileName, file);
                        String bitmapPath = MediaStore.Images.Media.insertImage(appContext.getContentResolver(), fileScreenShot.getPath(), fileScreenShot.getName(), null);
                        shareScreenshot(bitmapPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The snapshot arrives later in the callback, so the share happens asynchronously,
            // after this method returns.
            googleMap.p(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String computeTimeToTarget(String distance, Location loc) {
        String duration = "0.0";
        if (loc != null) {
            if (loc.hasSpeed()) {
                // The speed is getSpeed() times 3, so 5 m/s shows as 15.
                speedText = distanceFormat.format(loc.getSpeed() * 3);
            } else {
                speedText = "0.0";
            }
        }
        // For "Kms", distance and speed are used as they are. For "Nms", both are scaled by the
        // same km-to-nautical-mile factor, so the ratio stays the same. Example: 10 and speed 15
        // give 0.667 either way, since 5.39957 / 8.099 is also 0.667. Any other unit leaves both
        // as they are.
        if (distanceUnit.equalsIgnoreCase("Kms")) {
            Logger.debug(logTag, "Distance is in Kms");
        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
            Logger.debug(logTag, "Distance is in nautical miles");
            double nauticalRate = 0.539957;
            speedText = distanceFormat.format((loc.getSpeed() * 3) * (nauticalRate));
            double km = Double.valueOf(distance);
            distance = String.valueOf(km * nauticalRate);
        }
        // Only the exact text "0.0" counts as stationary and returns "0.0". This avoids a division
        // by zero.
        if (!speedText.equalsIgnoreCase("0.0")) {
            duration = distanceFormat.format((Double.valueOf(distance)) / (Double.valueOf(speedText)));
        }
        return duration;
    }

    public void startBackgroundTask() {
        try {
            // Starts the harbour data load on a worker thread.
            new HarbourDataTask().execute(new Void[0]);
            Logger.debug(logTag, " makeRequest :Send message to worker thread ");
        } catch (Exception e) {
            Logger.info(logTag, "exception occured");
            e.printStackTrace();
        }
    }

}
