package com.dalderia.ffma.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import c7.m_2;
import c7.o_2;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.BorderService;
import com.dalderia.ffma.LocationForegroundService;
import com.dalderia.ffma.LocationForegroundServiceBorder;
import com.dalderia.ffma.R;
import com.dalderia.ffma.TurtleService;

import app.data.DataWriter;
import database.NetsDatabase;

import f4.e_2;
import f4.f_2;

import g4.c_2;

import i4.i_2;
import i4.n_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import k8.l_2;

import network.ApiService;
import network.ServiceLocator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import task.FetchTask;

import app.coastal.AlarmPlayer;
import app.coastal.LocationTracker;
import app.coastal.OrientationSensor;

import app.support.Logger;
import app.support.NetworkChecker;
import app.support.ProgressHud;

/**
 * Map activity that is also its own listener for Play services connection events, Android location
 * updates, spinner selection and dialog cancellation. The static fields below belong to the class,
 * not to one screen: they are shared by every MapScreen in the process and keep their values when
 * the activity is recreated.
 */
public class MapScreen extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, e_2, c_2.e_2, LocationListener, g4.d_2,
        AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

    private static FetchTask fetchTask;
    public static boolean windSelected;
    public static DecimalFormat decimalFormat;
    private static MapScreen instance;
    public static long lastTapTime;
    private static double currentLat;
    public static Timer trackingTimer;
    private static double currentLng;
    public static TimerTask timeoutTask;
    private static ArrayList<LatLng> geoCoordinates;
    public static LocationTracker locationTracker;
    private static LocationRequest locationRequest;
    private static ArrayList<LatLng> geo1Coordinates;
    public static LocationManager locationManager;
    public static GoogleApiClient googleApiClient;
    private static ArrayList<LatLng> geo2Coordinates;
    private static Date startTime;
    private static ArrayList<LatLng> geo3Coordinates;
    private static Date pauseTime;
    private static ArrayList<LatLng> geo4Coordinates;
    private static ArrayList<Integer> sessionTimes;
    private static ArrayList<LatLng> geofencePoints;
    private static String sosMapUrl;
    private static EditText dangerNameInputA;
    private static EditText dangerNameInputB;
    private static EditText dangerNameInputC;
    private static EditText lngMinuteInput;
    private static EditText lngSecondInput;
    private static EditText lngSecondInput2;
    private static boolean isTrackingActive;
    private static boolean isAlertActive;
    private static ArrayList<Double> latitudeList;
    private static ArrayList<Double> longitudeList;
    private static ArrayList<LatLng> extraLatLngs;
    private static ArrayList<LatLng> dangerZonePoints;
    private static ArrayList<String> selectedItems;
    private static ArrayList<LatLng> trackPoints;
    public static ArrayList<String> reportItems;
    private static ArrayList<String> dangerCategories;
    public static StringBuilder logBuilder;
    private static ArrayList<String> dangerZoneLabels;
    private static Hashtable<String, String> dangerTable;
    private static Hashtable<String, String> extraInfo;
    private static LatLng currentLatLng;
    private static LatLng lastLatLng;
    private static LatLng startLatLng;
    private static LatLng endLatLng;
    private static LatLng selectedLatLng;
    private static LatLng harbourLatLng;
    private static LatLng dangerLatLng;
    public static ImageView fishingNetsIcon;
    private static ArrayList<String> savedList4;
    public static String lastSnippet;
    private static ArrayList<String> dangerLabels;
    public static String fishName;
    private static ArrayList<String> dangerTypes;
    public static String catchWeight;
    private static ArrayList<String> dangerNames;
    public static String boatType;
    private static Hashtable<String, String> typeTable;
    public static String netType;
    private static n_2 currentPolyline;
    public static String screenshotPath;
    private static Location lastLocation;
    public static String dangerZoneText;
    public static String dangerLabelText;
    static EditText inputField;
    public static String dangerTypeText;
    private static TextView distanceView;
    public static boolean fishSelected;
    private static TextView angleText;
    public static boolean catchSelected;
    private static TextView speedView;
    public static boolean boatSelected;
    private static TextView timeView;
    public static boolean conditionSelected;
    private static TextView latText;
    public static boolean colorSelected;
    private static TextView longitudeView;
    public static boolean smellSelected;
    protected static final String logTag = MapScreen.class.getSimpleName();
    /**
     * This is cleared to 0 together with lastTapTime when the tap window expires.
     */
    public static long previousTapTime = 0L;
    private static String sosLocationText = "";
    private static String sosDangerType = "";
    private static String keyText = "";
    private static String sosLongitudeText = "";
    private static String lastAddress = "";
    private static boolean isReady = false;
    static String lastLatLngFormatted = "";
    /**
     * Minutes are always padded to two digits with three decimals, for example 5.5 becomes
     * "05.500".
     */
    private static DecimalFormat minuteFormat = new DecimalFormat("00.000");
    /**
     * Degrees are padded to two digits with the fraction rounded away, for example 7 becomes "07"
     * and 7.6 becomes "08".
     */
    private static DecimalFormat degreeFormat = new DecimalFormat("00");
    public static boolean asyncCancelled = false;
    public static LatLng firstPoint = null;
    public static LatLng anchorPoint = null;
    public static ArrayList<LatLng> routePoints = new ArrayList<>();
    public static boolean isHarbourRequested = false;
    public static String currentMarkerTitle = "";
    public static String changedMarkerTitle = "";
    public static String currentSnippet = "";
    public static String changedSnippet = "";
    public static String emailText = "";
    private static String distanceText = "";
    private static String speedText = "";
    private static String distanceUnit = "";
    private static String distanceUnit2 = "";
    private static String distanceText2 = "";
    private static String timeText = "";
    private static int toastDuration = 0;
    public static int stateId = 0;
    public static boolean isRouteMode = false;
    public static boolean isRouteReady = false;
    public static int markerCount = 0;
    public static int nearRadius = 0;
    public static boolean isLocationTracking = false;
    public static boolean isGeofenceEnabled = true;

    List<LatLng> visitedPoints;
    private i_2 sarMarker;
    Handler handler;
    private i_2 rockMarker;
    private i_2 coralMarker;
    private i_2 sunkenShipMarker;
    private i_2 otherMarker;
    Context mapContext;
    private View rootView;
    private String mapTitle;
    private String markerName;
    private ImageView bannerIcon;
    private ImageView dangerButton;
    private FirebaseAnalytics firebaseAnalytics;
    private boolean isMapReady;
    private String sosSSToken;
    private boolean isSearchEnabled;
    private OrientationSensor gpsHelper;
    private float currentRotation;
    private ImageView tfzIcon;
    private ImageView sosButton;
    private LinearLayout latLngLayout;
    private LinearLayout distanceLayout;
    private TextView latValueText;
    private TextView lonValueText;
    private TextView typeValueText;
    private TextView headingText;
    private TextView typeText;
    private ImageView alarmButton;
    private ImageView feedbackIcon;
    private String resultUrl;
    private Spinner choiceSpinner;
    private Spinner filterSpinner;
    private Spinner fishSpinner;
    private Spinner fishSpinner2;
    private Spinner boatSpinner;
    private Spinner boatSpinner2;
    private Spinner catchSpinner;
    private c_2 googleMap;
    private Spinner catchSpinner2;
    private ProgressHud loadingDialog;
    public AlarmPlayer locationService;
    ApiService apiService;
    public NetworkChecker preferences;
    String requestFailed;
    public DataWriter dataWriter;
    private FloatingActionsMenu fabMenu;
    /**
     * true means no tap is pending. The reset timer sets it back to true.
     */
    public boolean firstTap = true;
    boolean gpsEnabled = false;
    private JSONArray responseArray = null;
    private String jsonData = null;
    private ArrayList<LatLng> drawnRoute = new ArrayList<>();
    private String seaLabel = "Sea";
    private boolean isRouteReadyFlag;
    private boolean isRouteActive;
    private ArrayList<LatLng> fishingNetPoints;
    public ArrayList<LatLng> routeLatLngs;
    DecimalFormat coordFormat;
    private JSONObject resultJson;
    private Dialog dialog;

    public MapScreen() {
        new Bundle();
        isRouteReadyFlag = false;
        isRouteActive = false;
        fishingNetPoints = new ArrayList<>();
        routeLatLngs = new ArrayList<>();
        // Keeps at most four decimals, for example 13.08271 becomes "13.0827" and 13.5 stays
        // "13.5".
        coordFormat = new DecimalFormat("##.####");
        resultJson = null;
        dialog = null;
    }

    /**
     * LocationForegroundService is started only when it is not already running in the foreground.
     * TurtleService is started in both branches. A repeated startService reaches an
     * already-running service as another start command, not a second instance.
     */
    private void startTurtleService() {
        Intent intent;
        if (!isLocationServiceRunning()) {
            Intent locationIntent = new Intent(getApplicationContext(), LocationForegroundService.class);
            locationIntent.setAction("startLocationService");
            startService(locationIntent);
            intent = new Intent(getApplicationContext(), TurtleService.class);
        } else {
            intent = new Intent(getApplicationContext(), TurtleService.class);
        }
        startService(intent);
    }

    /**
     * LocationForegroundService is started only when LocationForegroundServiceBorder is not
     * running in the foreground. BorderService is started either way.
     */
    private void startBorderService() {
        Intent intent;
        if (!isBorderServiceRunning()) {
            Intent locationIntent = new Intent(getApplicationContext(), LocationForegroundService.class);
            locationIntent.setAction("startLocationService");
            startService(locationIntent);
            intent = new Intent(getApplicationContext(), BorderService.class);
        } else {
            intent = new Intent(getApplicationContext(), BorderService.class);
        }
        startService(intent);
    }

    /**
     * This is a one-shot timer. 1000 ms after it starts, the tap state is cleared if a tap was
     * registered, which gives a one-second window for a follow-up tap.
     */
    private void startResetTimer() {
        Log.d(logTag,"Starting Timer");
         trackingTimer = new Timer();
        initResetTimerTask();
        trackingTimer.schedule(timeoutTask,1000);


    }

    private void initResetTimerTask() {
        // This runs on the Timer's own background thread, not the UI thread.
        timeoutTask = new TimerTask() {
            @Override
            public void run() {

                // When firstTap is false, a tap is pending. Resetting both timestamps to 0 and
                // firstTap to true makes the next tap count as a first tap again.
                if(!firstTap)
                {
                    Log.d(logTag,"Time Over Reseting Value");
                    firstTap = true;
                    lastTapTime = 0;
                    previousTapTime = 0;
                    stopTimer();
                }
                else
                {
                    Log.d(logTag,"It's not first Tap");
                }
            }
        };
    }

    private void startVisitedTracking(LatLng startPoint) {
        // Each call starts a fresh list, so points recorded by an earlier call are no longer
        // reachable through visitedPoints.
        visitedPoints = new ArrayList<>();

        // This is a one-element array so the anonymous Runnable can replace the reference point,
        // since captured locals must be effectively final.
        LatLng[] lastStoredLatLng = new LatLng[]{startPoint};
        // The Handler binds to the calling thread's Looper, so every tracking run and every marker
        // added by it happens on that thread.
        handler = new Handler();
        Runnable trackingRunnable = new Runnable() {
            @Override
            public void run() {

                // Fetch current location
                lastLocation = f_2.b.a(googleApiClient);
                if (lastLocation != null) {
                    double lat = lastLocation.getLatitude();
                    double lng = lastLocation.getLongitude();

                    LatLng currentLatLng = new LatLng(lat, lng);

                    // Distance from the last stored point
                    Double distance = null;
                    try {
                        distance = MapScreen.calculateDistance(lastStoredLatLng[0], currentLatLng);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A point is recorded only when it is more than 2 (in the units
                    // calculateDistance returns) from the last stored point. Smaller moves leave
                    // the reference unchanged, so slow drift builds up until it crosses the
                    // threshold.
                    if (distance > 2) {
                        lastStoredLatLng[0] = currentLatLng;
                        visitedPoints.add(currentLatLng);
                        googleMap.c(
                                new i4.j_2()
                                        .z1(currentLatLng)
                                        .v1(i4.b_2.b(R.mipmap.visited_marker))
                        );
                    }
                }
                // Schedule next run in 5 minutes
                handler.postDelayed(this, 5 * 60 * 1000);
            }
        };
        // First run after 5 minutes
        handler.postDelayed(trackingRunnable, 5 * 60 * 1000);
    }

    private boolean isLocationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // On Android 8.0 and later this returns only the app's own services, which are the
            // only ones matched here.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationForegroundService.class.getName().equals(service.service.getClassName())) {
                    // A service that is running but not in the foreground counts as not running.
                    if (service.foreground) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    private void showTrackerChangedDialog() {
        try {
            // setCancelable(false) means the dialog closes only through Yes or No. Yes runs
            // processLocation.
            AlertDialog.Builder alert = new AlertDialog.Builder(mapContext, R.style.MyAlertDialogStyle);
            alert.setTitle(mapContext.getString(R.string.Tracker_title));
            alert.setMessage(mapContext.getString(R.string.Tracker_changed))
                    .setCancelable(false)
                    .setPositiveButton(mapContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            processLocation();

                        }
                    })
                    .setNegativeButton(mapContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }


    //stop start option for the service for border
    private boolean isBorderServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationForegroundServiceBorder.class.getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the whole raw resource as UTF-8 text, in chunks of 1024 chars, and hands it to the
     * matching parser. IOException goes to the caller, and the stream is closed even when reading
     * fails.
     */
    private void readGeoResource() throws IOException {
        InputStream inputStream = getResources().openRawResource(R.raw.geo);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            // read returns -1 at the end of input. Only n chars are written because the last chunk
            // is usually shorter than the buffer.
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            inputStream.close();
        }

        String geoJson = writer.toString();

        parseGeoCoordinates(geoJson);
    }

    private void readGeo1Resource() throws IOException {
        InputStream inputStream = getResources().openRawResource(R.raw.geo1);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            inputStream.close();
        }

        String geoJson = writer.toString();

        parseGeo1Coordinates(geoJson);
    }

    private void readGeo2Resource() throws IOException {
        InputStream inputStream = getResources().openRawResource(R.raw.geo2);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            inputStream.close();
        }

        String geoJson = writer.toString();

        parseGeo2Coordinates(geoJson);
    }

    private void readGeo3Resource() throws IOException {
        InputStream inputStream = getResources().openRawResource(R.raw.geo3);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            inputStream.close();
        }

        String geoJson = writer.toString();

        parseGeo3Coordinates(geoJson);
    }

    private void readGeo4Resource() throws IOException {
        InputStream inputStream = getResources().openRawResource(R.raw.geo4);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            inputStream.close();
        }

        String geoJson = writer.toString();

        parseGeo4Coordinates(geoJson);
    }

    /**
     * Sends the feedback form as JSON and reports the outcome in a toast. Each field value is
     * wrapped under "und". Single-value fields are plain strings, while catch, position and ids
     * use a one-element array of {"value": ...}.
     */
    private void submitFeedback()
    {
        showLoading();

        // Create a json payload for sending feedback

        String json_PFZ_Payload = " { \"type\":\"incois_pfz_feedback\",\"field_select_species_type\":{\"und\":\""+fishName+"\"},\"field_select_type_of_fishing\":{\"und\":\""+boatType+"\"},\"field_select_type_of_net\":{\"und\":\""+netType+"\"},\"field_sea_condtions\":{\"und\":\""+screenshotPath+"\"},\"field_water_color\":{\"und\":\""+dangerZoneText+"\"},\"field_sky_condtions\":{\"und\":\""+dangerLabelText+"\"},\"field_wind_directions_incois\":{\"und\":\""+dangerTypeText+"\"},\"field_select_total_catch\":{\"und\":[{\"value\":\""+catchWeight+"\"}]},\"field_latitude\":{\"und\":[{ \"value\":\""+currentLat+"\"}]},\"field_longtitude\":{\"und\":[{ \"value\":\""+currentLng+"\"}]},\"field_data_type_filter\":{\"und\":[{ \"value\":\""+seaLabel+"\"}]},\"field_landing_id_danger\":{\"und\":[{ \"value\":\""+MainMenuScreen.getCoastId()+"\"}]},\"field_dist_id_pfzfeed\":{\"und\":[{ \"value\":\""+MainMenuScreen.getDistrictId()+"\"}]},\"field_state_id\":{\"und\":[{ \"value\":\""+MainMenuScreen.getStateId()+"\"}]},\"field_phoneno\":{\"und\":[{ \"value\":\""+MainMenuScreen.getMobileNumber()+"\"}]}}";


        m_2 json_String = new o_2().a(json_PFZ_Payload).g();

        ApiService apiService    = ServiceLocator.getInstance().create(ApiService.class);


        k8.b_2<m_2> call = apiService.post(json_String);

        call.R0(new k8.d_2<m_2>() {
            @Override
            public void b(k8.b_2<m_2> call, l_2<m_2> response) {

                // The loading indicator is dismissed first in both callbacks, so it never outlives
                // the request.
                loadingDialog.dismiss();
                if (response.c()) {

                    String msg = null;

                    try {
                        resultJson = new JSONObject(response.a().toString());

                        // getString throws JSONException when "nid" is absent. That exception is
                        // caught below, so no toast is shown and the dialog stays open.
                        if (resultJson.getString("nid") != null) {

                            msg = mapContext.getString(R.string.feedback_submit_msg);

                            // The form dialog is closed only after the server returns an "nid". On
                            // any other outcome it stays open.
                            dialog.dismiss();

                        } else {

                            msg = mapContext.getString(R.string.network_error);
                        }
                        Toast.makeText(mapContext, msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // Any response outside the success range shows the network error message.
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void a(k8.b_2<m_2> call, Throwable t) {
                loadingDialog.dismiss();
                call.cancel();

            }
        });

    }

    /**
     * Confirming records the current position as the end of the nets, draws it, and updates the
     * stored nets entry for lastSnippet.
     */
    private void showStopNetsDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(mapContext, R.style.MyAlertDialogStyle);
        alert.setTitle(mapContext.getString(R.string.fishing_nets_title));
        alert.setMessage(mapContext.getString(R.string.myFishing_nets_stop))
                .setCancelable(false)
                .setPositiveButton(mapContext.getString(R.string.stop), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        lastLocation = f_2.b.a(googleApiClient);

                        if (lastLocation != null) {
                            double lat = lastLocation.getLatitude();
                            double lng = lastLocation.getLongitude();
                            LatLng latLng = new LatLng(lat, lng);

                            // Save to fishingNetPoints
                            fishingNetPoints.add(latLng);
                            // fishingNetPoints keeps every point added by this screen, and the
                            // whole list is passed for drawing.
                            drawFishingNets(latLng, fishingNetPoints);

                            // Update DB
                            try {
                                int userType = MainMenuScreen.getStateId();
                                // Only state ids 2, 1 and 1467 fetch harbour data. Because it runs
                                // first inside the same try, an exception there skips the database
                                // update.
                                if (userType == 2 || userType == 1  || userType == 1467) {
                                    fetchHarbourData();
                                }
                                // Coordinates are stored as Double.toString text, for example
                                // 13.0827 becomes "13.0827".
                                NetsDatabase.updateNetsEntry(Double.toString(lat),
                                        Double.toString(lng),   lastSnippet);
                            } catch (Exception e) {
                                Logger.debug(logTag, "application crashed..................");
                            }
                        }

                        // Route mode ends and the icon is restored even when no location was
                        // available, so the nets mode always closes after confirmation.
                        isRouteMode = false;
                        fishingNetsIcon.setImageResource(R.mipmap.fishing_nets_icon);
                    }
                })
                .setNegativeButton(mapContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Each "coordinates" entry is a GeoJSON position, which puts longitude first and latitude
     * second, while LatLng takes latitude first. Swapping the two reads would mirror every point.
     * geofencePoints must already exist before this runs. The per-file list is replaced on each
     * call, but geofencePoints is only appended to, so parsing again adds the same points a second
     * time. A non-numeric value throws NumberFormatException and stops the loop, leaving both
     * lists partly filled.
     */
    private void parseGeoCoordinates(String geoJson) {
        geoCoordinates = new ArrayList<>();

        // Parse the entire JSON and get the coordinates
        c7.g_2 coordinatesNode = new o_2().a(geoJson).g().g().v("coordinates");


        // Iterate through each coordinate pair

        for (int i = 0; i < coordinatesNode.size(); i++) {
            c7.g_2 coordNode = (c7.g_2) coordinatesNode.u(i);


            // Get longitude (first element)
            String longitudeStr = String.valueOf(coordNode.u(0));
            // Get latitude (second element)
            String latitudeStr = String.valueOf(coordNode.u(1));


            // Clean up the strings (remove quotes if present)
            longitudeStr = longitudeStr.replace("\"", "");
            latitudeStr = latitudeStr.replace("\"", "");

            // Parse to double
            double longitude = Double.parseDouble(longitudeStr);
            double latitude = Double.parseDouble(latitudeStr);

            LatLng latLng = new LatLng(latitude, longitude);

            geoCoordinates.add(latLng);
            geofencePoints.add(latLng);


        }

    }

    /**
     * Same parsing as parseGeoCoordinates, for geo1. Positions are longitude first, and each point
     * also goes into the shared geofencePoints.
     */
    private void parseGeo1Coordinates(String geoJson) {
        geo1Coordinates = new ArrayList<>();

        // Parse the entire JSON and get the coordinates
        c7.g_2 coordinatesNode = new o_2().a(geoJson).g().g().v("coordinates");


        // Iterate through each coordinate pair

        for (int i = 0; i < coordinatesNode.size(); i++) {
            c7.g_2 coordNode = (c7.g_2) coordinatesNode.u(i);


            // Get longitude (first element)
            String longitudeStr = String.valueOf(coordNode.u(0));
            // Get latitude (second element)
            String latitudeStr = String.valueOf(coordNode.u(1));


            // Clean up the strings (remove quotes if present)
            longitudeStr = longitudeStr.replace("\"", "");
            latitudeStr = latitudeStr.replace("\"", "");

            // Parse to double
            double longitude = Double.parseDouble(longitudeStr);
            double latitude = Double.parseDouble(latitudeStr);

            LatLng latLng = new LatLng(latitude, longitude);

            geo1Coordinates.add(latLng);
            geofencePoints.add(latLng);

        }


    }

    /**
     * Both angles are negated so the icon turns opposite to the reading. For example, going from
     * 30 to 90 animates from -30° to -90° about the view's centre. The sweep is linear, so going
     * from 350 to 10 turns the long way, through 340°.
     */
    private void rotateCompassImage(float degrees) {
        Animation rotateAnimation = new RotateAnimation(-currentRotation, -degrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // Update the current rotation
        currentRotation = degrees;

        // Set animation duration
        rotateAnimation.setDuration(210);
        rotateAnimation.setRepeatCount(0);
        // Without fill-after, the view snaps back to its unrotated state when the 210 ms animation
        // ends.
        rotateAnimation.setFillAfter(true);

        // Start the animation
        bannerIcon.startAnimation(rotateAnimation);
    }

    /**
     * Same parsing as parseGeoCoordinates, for geo2.
     */
    private void parseGeo2Coordinates(String geoJson) {
        geo2Coordinates = new ArrayList<>();

        // Parse the entire JSON and get the coordinates
        c7.g_2 coordinatesNode = new o_2().a(geoJson).g().g().v("coordinates");


        // Iterate through each coordinate pair

        for (int i = 0; i < coordinatesNode.size(); i++) {
            c7.g_2 coordNode = (c7.g_2) coordinatesNode.u(i);


            // Get longitude (first element)
            String longitudeStr = String.valueOf(coordNode.u(0));
            // Get latitude (second element)
            String latitudeStr = String.valueOf(coordNode.u(1));


            // Clean up the strings (remove quotes if present)
            longitudeStr = longitudeStr.replace("\"", "");
            latitudeStr = latitudeStr.replace("\"", "");

            // Parse to double
            double longitude = Double.parseDouble(longitudeStr);
            double latitude = Double.parseDouble(latitudeStr);

            LatLng latLng = new LatLng(latitude, longitude);

            geo2Coordinates.add(latLng);
            geofencePoints.add(latLng);

        }


    }

    /**
     * Same parsing as parseGeoCoordinates, for geo3.
     */
    private void parseGeo3Coordinates(String geoJson) {
        geo3Coordinates = new ArrayList<>();

        // Parse the entire JSON and get the coordinates
        c7.g_2 coordinatesNode = new o_2().a(geoJson).g().g().v("coordinates");


        // Iterate through each coordinate pair

        for (int i = 0; i < coordinatesNode.size(); i++) {
            c7.g_2 coordNode = (c7.g_2) coordinatesNode.u(i);


            // Get longitude (first element)
            String longitudeStr = String.valueOf(coordNode.u(0));
            // Get latitude (second element)
            String latitudeStr = String.valueOf(coordNode.u(1));


            // Clean up the strings (remove quotes if present)
            longitudeStr = longitudeStr.replace("\"", "");
            latitudeStr = latitudeStr.replace("\"", "");

            // Parse to double
            double longitude = Double.parseDouble(longitudeStr);
            double latitude = Double.parseDouble(latitudeStr);

            LatLng latLng = new LatLng(latitude, longitude);

            geo3Coordinates.add(latLng);
            geofencePoints.add(latLng);

        }


    }

    /**
     * Draws the drawable into an ARGB_8888 bitmap at its intrinsic size, so drawables that are not
     * bitmap files, such as vectors, can serve as marker icons. A drawable with no intrinsic size
     * reports -1, and createBitmap rejects that.
     */
    private i4.a_2 loadMarkerIcon(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return i4.b_2.a(bitmap);
    }

    /**
     * Same parsing as parseGeoCoordinates, for geo4.
     */
    private void parseGeo4Coordinates(String geoJson) {
        geo4Coordinates = new ArrayList<>();

        // Parse the entire JSON and get the coordinates
        c7.g_2 coordinatesNode = new o_2().a(geoJson).g().g().v("coordinates");


        // Iterate through each coordinate pair

        for (int i = 0; i < coordinatesNode.size(); i++) {
            c7.g_2 coordNode = (c7.g_2) coordinatesNode.u(i);


            // Get longitude (first element)
            String longitudeStr = String.valueOf(coordNode.u(0));
            // Get latitude (second element)
            String latitudeStr = String.valueOf(coordNode.u(1));


            // Clean up the strings (remove quotes if present)
            longitudeStr = longitudeStr.replace("\"", "");
            latitudeStr = latitudeStr.replace("\"", "");

            // Parse to double
            double longitude = Double.parseDouble(longitudeStr);
            double latitude = Double.parseDouble(latitudeStr);

            LatLng latLng = new LatLng(latitude, longitude);

            geo4Coordinates.add(latLng);
            geofencePoints.add(latLng);

        }


    }


}
