/*
 * Runs the main map screen of a fishing app. onCreate fills static lists and tables from profile
 * and zone files. onMapReady and setupLocationServices then connect a GoogleApiClient, and
 * onConnected draws the home, landing-center, tuna, danger, net-route and restricted-area layers
 * on the cleared map. Each fused location update goes to onLocationChanged, which refreshes the
 * coordinate, distance, speed and time views, extends a tracked route or net outline, and raises
 * the arrival alert once a displayed distance drops below 0.5. Most state is held in static fields
 * that ScreenDialogs, LocationFetchTask and the services also read, so setInstance must run before
 * anything uses getInstance() or context. Dialogs collect danger reports, manual marks, SOS
 * messages and catch feedback, and these go to DataWriter, FileDb, the local repository or an
 * ApiService post.
 */
package com.dalderia.ffma.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.maps.android.PolyUtil;
import com.dalderia.ffma.BorderService;
import com.dalderia.ffma.IblService;
import com.dalderia.ffma.LocationForegroundService;
import com.dalderia.ffma.LocationForegroundServiceBorder;
import com.dalderia.ffma.R;
import com.dalderia.ffma.TurtleService;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiService;
import api.ServiceLocator;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import tasks.LocationFetchTask;

import app.coastal.AlarmPlayer;
import app.coastal.CoastChecker;
import app.coastal.DateUtil;
import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.ListAdapter;
import app.coastal.ListItem;
import app.coastal.LocationTracker;
import app.coastal.MapHelper;
import app.coastal.NetAreaPoints;
import app.coastal.OrientationSensor;
import app.coastal.ScreenDialogs;
import app.coastal.ScreenshotUtils;
import app.coastal.TimeSpentTracker;
import app.data.AdvisoryRepository;
import app.data.DataWriter;
import app.data.StringHolder;

import app.support.Logger;
import app.support.NetworkChecker;
import app.support.ProgressHud;
import app.support.SavedPaths;

/**
 * The activity is its own listener for the Play services connection, fused and framework location
 * updates, the my-location button, map readiness, every spinner it creates and the loading
 * dialog's cancel. One instance therefore routes all of these events into the methods below, and
 * replacing any listener elsewhere takes that event away from this class.
 */
public class MapScreen extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener,
        GoogleMap.OnMyLocationButtonClickListener, LocationListener, OnMapReadyCallback,
        AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

    /**
     * The LocationFetchTask started by setupLocationServices. Both back paths and
     * stopLocationTracking set asyncCancelled, cancel the task and remove it from
     * locationManager's updates before leaving the screen.
     */
    private static LocationFetchTask fetchTask;
    /**
     * Set by the wind spinner in onItemSelected; it is the last of the eight choices that
     * validateAndSubmitFeedback requires before sending.
     */
    public static boolean windSelected;
    /**
     * Created in onCreate with pattern "#.000" and US symbols. calculateDistance, formatSpeed and
     * estimateTravelTime all format with it, so none of them may run before onCreate has set it.
     */
    public static DecimalFormat decimalFormat;
    /**
     * The latest activity passed to setInstance. initViews copies it into context, and dialogs
     * elsewhere reach the screen through getInstance().
     */
    private static MapScreen instance;
    /**
     * Uptime in milliseconds of the latest SOS tap; sendSOS compares two of these to detect a
     * double tap.
     */
    public static long lastTapTime;
    /**
     * Latitude written by onConnected and prepareSos. A value of 0 counts as "no position" in
     * feedback, SOS and checkLandOrSea, so a real zero latitude is treated the same way.
     */
    private static double currentLat;
    /**
     * One-shot timer that closes the SOS double-tap window one second after the first tap;
     * stopTimer cancels it and sets it back to null.
     */
    public static Timer trackingTimer;
    private static double currentLng;
    /**
     * The task run by trackingTimer; initResetTimerTask creates a new one on each first tap
     * because a cancelled Timer cannot be reused.
     */
    public static TimerTask timeoutTask;
    /**
     * Outline of the first restricted area, filled by parseGeoCoordinates and drawn as a polygon
     * by addRestrictedZones.
     */
    private static ArrayList<LatLng> geoCoordinates;
    public static LocationTracker tracker;
    private static LocationRequest locationRequest;
    private static ArrayList<LatLng> geo1Coordinates;
    public static LocationManager locationManager;
    public static GoogleApiClient apiClient;
    private static ArrayList<LatLng> geo2Coordinates;
    private static Date startTime;
    private static ArrayList<LatLng> geo3Coordinates;
    private static Date pauseTime;
    private static ArrayList<LatLng> geo4Coordinates;
    /**
     * Seconds spent in each resume-to-pause visit; TimeSpentTracker.computeTimeSpent uses them
     * with startTime to work out the analytics time.
     */
    private static ArrayList<Integer> sessionTimes;
    /**
     * All five restricted outlines appended one after another in file order. onMapClick passes
     * this single list to PolyUtil.containsLocation as one polygon.
     */
    private static ArrayList<LatLng> geofencePoints;  // Array to store geofence point
    private static String sosMapUrl;
    private static EditText latDegInput;
    private static EditText latMinDecInput;
    private static EditText lngDegInput;
    private static EditText lngMinuteInput;
    private static EditText lngMinDecInput;
    private static EditText lngSecondInput2;
    /**
     * True once the user has a destination. Later destination taps then skip the coast check, and
     * onLocationChanged measures and draws the route to defaultLatLng.
     */
    private static boolean hasTarget;
    /**
     * Makes the away-from-coast confirmation in the marker listener appear at most once for each
     * set of static values.
     */
    private static boolean alertShown;
    private static ArrayList<Double> latitudeList;
    private static ArrayList<Double> longitudeList;
    /**
     * Landing-center positions; refreshMapMarkers rebuilds this list so that index i matches
     * dangerZoneNames at index i.
     */
    private static ArrayList<LatLng> extraLatLngs;
    /**
     * Rebuilt in setupLocationServices from the pairs in distances. refreshMapMarkers reads
     * dangerCategories at the same index for each point.
     */
    private static ArrayList<LatLng> dangerZonePoints;
    private static ArrayList<String> selectedItems;
    private static ArrayList<LatLng> trackPoints;
    public static ArrayList<String> reportItems;
    private static ArrayList<String> dangerCategories;  // Array to store danger category for each danger location
    /**
     * Comma-joined SOS numbers built by sendSosMessages. sendSosAnalytics cuts the trailing comma
     * off.
     */
    public static StringBuilder logBuilder;
    /**
     * Pending "lat,lng" strings for the tracked route. onLocationChanged appends to it, and
     * processLocation and stopLocationTracking pass it to DataWriter.saveDefaultEntries and then
     * empty it.
     */
    private static ArrayList<String> dangerZoneLabels;
    /**
     * Landing-center rows keyed by column 0, each value shaped "name1,name2$lat,lon" by
     * loadLandingData; refreshMapMarkers turns them into markers.
     */
    private static Hashtable<String, String> dangerTable;
    /**
     * Same row shape as dangerTable but for rows typed TUNA; refreshMapMarkers draws them only
     * while isReady is true.
     */
    private static Hashtable<String, String> extraInfo;
    /**
     * Latest known position. onConnected, onLocationChanged, returnHome, addMarker and
     * addFishingNetPoint all overwrite it, so its value depends on which ran last.
     */
    private static LatLng currentLatLng;
    private static LatLng lastLatLng;
    private static LatLng startLatLng;
    private static LatLng endLatLng;
    private static LatLng selectedLatLng;
    private static LatLng harbourLatLng;
    private static LatLng dangerLatLng;
    /**
     * Static so the stop-nets dialog and markFishingNets can swap its image and listener without a
     * reference to the activity.
     */
    public static ImageView fishingNetsIcon;
    private static ArrayList<String> savedList4;
    /**
     * Passed with every recorded net point to DataWriter.updateNetsEntry.
     */
    public static String lastSnippet;
    private static ArrayList<String> dangerLabels;
    /**
     * Species name from the fish spinner, sent as the species field of the feedback payload.
     */
    public static String fishName;
    private static ArrayList<String> dangerTypes;
    /**
     * Catch-size range from the catch spinner, such as "10-50kgs", sent as the total-catch value.
     */
    public static String catchWeight;
    private static ArrayList<String> dangerNames;
    /**
     * Boat type from the boat spinner, sent as the type-of-fishing field.
     */
    public static String boatType;
    /**
     * Maps each profile zone name to its label by index; loadProfile fills it.
     */
    private static Hashtable<String, String> typeTable;
    /**
     * Net type from the net spinner, sent as the type-of-net field.
     */
    public static String netType;
    /**
     * The single destination line that drawRouteSegment and onLocationChanged replace on each
     * update, so only one segment to the target stays on the map.
     */
    private static Polyline currentPolyline;
    /**
     * Holds the sea-condition choice from the condition spinner, such as "Calm"; the feedback
     * payload sends it in the sea-conditions field.
     */
    public static String screenshotPath;
    /**
     * Last location read from the fused provider or, in onCreate, from the framework's last known
     * location. Many handlers reuse it when a fresh read is not permitted.
     */
    private static Location lastLocation;
    /**
     * Water colour chosen in the colour spinner, sent as the water-colour field.
     */
    public static String dangerZoneText;
    /**
     * Smell choice from the smell spinner; the payload sends it in its sky-conditions field.
     */
    public static String dangerLabelText;
    static EditText latMinInput;
    public static String dangerTypeText;
    /**
     * Shows the distance to the current destination followed by distanceUnit2.
     */
    private static TextView distanceView;
    public static boolean fishSelected;
    /**
     * Shows the compass heading as a whole number, written by the orientation listener.
     */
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
    public static long previousTapTime = 0L;
    private static String sosLocationText = "";
    private static String sosDangerType = "";
    private static String keyText = "";
    private static String sosLongitudeText = "";
    private static String lastAddress = "";
    /**
     * When true, refreshMapMarkers also draws the tuna points. handleMarkerClick and speciesPFZ
     * set it, and onCreate clears it. The method isReady() does not read this field; it returns
     * isSearchEnabled.
     */
    private static boolean isReady = false;
    static String lastLatLngFormatted = "";
    /**
     * Minutes with two integer digits and three decimals, e.g. 7.5 gives "07.500", using the
     * default locale's symbols.
     */
    private static DecimalFormat minuteFormat = new DecimalFormat("00.000");
    /**
     * Whole degrees padded to two digits, e.g. 5 gives "05".
     */
    private static DecimalFormat degreeFormat = new DecimalFormat("00");
    /**
     * Set just before fetchTask is cancelled and cleared just before a new LocationFetchTask
     * starts.
     */
    public static boolean asyncCancelled = false;
    /**
     * Start point passed to drawRouteWithNets as stopLocation when a saved route is redrawn.
     */
    public static LatLng firstPoint = null;
    /**
     * Destination of a tracked route. onLocationChanged measures the displayed distance to it, and
     * drawRouteWithNets centres on it.
     */
    public static LatLng anchorPoint = null;
    /**
     * Holds the last recorded point of the tracked route as its only element. Movement is measured
     * from get(0), and the list is replaced once the boat has moved past the threshold.
     */
    public static ArrayList<LatLng> routePoints = new ArrayList<>();
    /**
     * Marks that the harbour screen was asked for; the stop path of stopLocationTracking clears
     * it.
     */
    public static boolean isHarbourRequested = false;
    /**
     * Title and snippet of the destination being tracked. A tap on the same marker shows the
     * already-running toast, and a different one asks to change the tracker.
     */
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
    /**
     * True while net marking is on. onConnected and onLocationChanged then draw and extend
     * fishingNetPoints, and the stop-nets dialog turns it off. isTracking() returns it.
     */
    public static boolean isRouteMode = false;
    public static boolean isRouteReady = false;
    public static int markerCount = 0;
    /**
     * Half of the first whole-number distance to a destination. drawRouteSegment turns the line
     * yellow once the remaining distance is at or below it.
     */
    public static int nearRadius = 0;
    /**
     * Latches true once the remaining distance reaches mapMode; drawRouteSegment then draws green
     * while within mapMode.
     */
    public static boolean isLocationTracking = false;
    /**
     * True until addRestrictedZones finishes. While it is false, taps inside geofencePoints place
     * no marker. onStart and the stop path set it back to true.
     */
    public static boolean isGeofenceEnabled = true;

    /**
     * Points dropped every five minutes by startVisitedTracking; stopLocationTracking saves them
     * as "lat,lng" strings.
     */
    List<LatLng> visitedPoints;
    private Marker sarMarker;
    /**
     * Runs the five-minute visited-point loop; onDestroy and stopLocationTracking remove its
     * callbacks.
     */
    Handler handler;
    private Marker rockMarker;
    private Marker coralMarker;
    private Marker sunkenShipMarker;
    private Marker otherMarker;
    /**
     * Set from getInstance() in initViews, so after setInstance it is this activity. The casts to
     * Activity in the dialog builders rely on that.
     */
    Context context;
    private View dialogView;
    private String mapTitle;
    private String markerName;
    private ImageView bannerIcon;
    private ImageView dangerButton;
    private FirebaseAnalytics analytics;
    /**
     * Set by every exit path that already logged analytics, so onDestroy does not log a second
     * report.
     */
    private boolean reportSent = false;
    /**
     * True while the danger layer is shown. isNavigating() returns it, and the location and
     * connection handlers then redraw the layer.
     */
    private boolean isMapReady;
    private String sosSSToken;
    /**
     * Returned by isReady(); drawDangerZones uses it to know whether the danger layer is shown.
     */
    private boolean isSearchEnabled;
    private OrientationSensor gpsHelper;
    /**
     * Heading of the last compass animation, used as the start angle of the next one.
     */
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
    /**
     * Null until onMapReady stores the map; every drawing method assumes it has been set.
     */
    private GoogleMap googleMap;
    private Spinner catchSpinner2;
    /**
     * Progress dialog shown by showLoading. The feedback callbacks, the harbour callbacks and
     * onCancel dismiss it.
     */
    private ProgressHud loadingDialog;
    public AlarmPlayer locationService;
    ApiService apiService;
    /**
     * Reports whether a network connection exists; feedback is posted when connected and stored
     * locally otherwise.
     */
    public NetworkChecker preferences;
    /**
     * Set to the text "true" or "false" by the harbour request callbacks; openHarbourScreen shows
     * the network error only for "true".
     */
    String requestFailed;
    /**
     * Local store for feedback payloads written while offline, through saveToFile.
     */
    public AdvisoryRepository dataWriter;
    private FloatingActionsMenu fabMenu;
    public boolean firstTap = true;
    boolean gpsEnabled = false;
    private JSONArray responseArray = null;
    private String jsonData = null;
    /**
     * Every point of the tracked route in order. drawRouteWithNets redraws the whole line from it
     * after the map is cleared.
     */
    private ArrayList<LatLng> drawnRoute = new ArrayList<>();
    /**
     * "Sea" until checkLandOrSea finds a locality at the current position. Only that method
     * assigns it, and only to "Land", so it does not return to "Sea" within the process.
     */
    private String seaLabel = "Sea";
    /**
     * True while the My PFZ layer is shown; isDangerPending() returns it, so connection and
     * location handlers redraw that layer.
     */
    private boolean isFishingMode;
    /**
     * Returned by isLocated(); the TFZ toggle reads it to decide between hiding and showing.
     */
    private boolean isRouteActive;
    /**
     * Vertices of the net outline in recording order; drawFishingNets and onConnected draw them.
     */
    private ArrayList<LatLng> fishingNetPoints;
    /**
     * onLocationChanged measures net movement from get(0) and resets the list to the newest point
     * whenever a point is recorded.
     */
    public ArrayList<LatLng> routeLatLngs;
    /**
     * Four decimal places for marker titles, e.g. 12.345678 becomes "12.3457".
     */
    DecimalFormat coordFormat;
    private JSONObject resultJson;
    /**
     * The feedback dialog. The submit paths close it, and the Close button dismisses it.
     */
    private Dialog dialog;
    /**
     * Request code passed to the Play services error dialog.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 1001;
    /**
     * Shared name list: loadProfile and loadDangerZones append to it, refreshMapMarkers clears it
     * and refills it in step with extraLatLngs, and handleMarkerClick matches marker titles
     * against it.
     */
    private static ArrayList<String> dangerZoneNames;
    private static ArrayList<String> dangerZoneTypes;
    /**
     * Tuna positions drawn by refreshMapMarkers; index i pairs with savedList4 at index i.
     */
    private static ArrayList<LatLng> tunaPoints;
    private static EditText dangerNameInput;
    /**
     * Home position taken from the first connection, and in returnHome from the saved file.
     */
    private static LatLng homeLatLng;
    private static ArrayList<String> savedEntries;
    public static String windDirection;
    static String dangerType = "";
    private Spinner netSpinner;
    private Spinner conditionSpinner;
    private Spinner colorSpinner;
    private Spinner smellSpinner;
    private Spinner windSpinner;
    private boolean isOrbialPermit = false;
    /**
     * Flat latitude, longitude, latitude, ... list filled by loadDangerZones;
     * setupLocationServices reads it two values at a time.
     */
    private static ArrayList<Double> extraCoordinates;
    /**
     * Flat coordinate list read in pairs by setupLocationServices to build dangerZonePoints.
     */
    private static ArrayList<Double> distances;
    private static ArrayList<String> extraLabels;
    private static LatLng targetLatLng;
    private TextView latText1;
    private TextView longLString;
    private TextView nameType;
    private ImageView symbolValue;
    private ImageView dangerV;
    private TextView textType;
    public static boolean dangerVisible = false;
    /**
     * Four strings per harbour in this order: name, localized name, latitude, longitude.
     * fetchHarbourData fills it and openHarbourScreen saves it.
     */
    private static ArrayList<String> harbourList;
    /**
     * defaultLatLng is the chosen destination. handleMarkerClick sets it, and onLocationChanged
     * guides toward it while hasTarget is true.
     */
    private static LatLng lastStoredLatLng, defaultLatLng;
    public static String openClose;
    static EditText otherDangerInput;
    public static boolean dangerReported;
    public static boolean routeTempSaved;
    /**
     * Green threshold for drawRouteSegment, set once to nearRadius / 2 the first time the line
     * turns yellow.
     */
    public static int mapMode = 0;
    private String coordinateText, lngDisplay;
    private ImageView dangerImage;
    /**
     * Raw body of the harbour response, parsed in fetchHarbourData.
     */
    private String lastAddress2 = null;
    private static boolean isLocationPressed;
    /**
     * Non-empty lines of sosContact.txt, read in name and number pairs.
     */
    public static ArrayList<String> sosContacts;
    private static ArrayList<String> locationList;
    private static ArrayList<String> allDangerData;
    public static String currSelectedSMS;
    private static TextView statusView;
    private static TextView labelView;
    private static TextView detailView;
    public static String message="";
    public static String snippetText="";
    private static String sosLatitudeText = "";
    private boolean mapReady;
    private String currentAddress = null;
    private boolean isMatchedEntry;
    private static boolean locationTracking;
    /**
     * Previous net point; each new blue net segment runs from it to the new point.
     */
    private static LatLng currentLatLng2;
    private static ArrayList<String> storedNames;
    static EditText coordinateInput;
    private static int counter = 0;
    /**
     * The single marker placed by a map tap; the next tap removes it first.
     */
    private Marker selectedMarker;
    private Spinner optionSpinner;
    private String pendingText = null;
    private static String bestProvider;
    private boolean routeLoaded;
    private static ArrayList<Double> distanceValues;
    private static LatLng selectedLocation;
    private static ArrayList<String> entryList;
    private static ArrayList<String> otherEntryList;
    public static String statusText;
    public static String detailText;
    public static boolean statusFlag;
    public static boolean updateFlag;
    static String currentText = "";
    public static boolean featureEnabled = false;
    public static int locationLength = 0;
    private String coordinates;
    private ImageView bottomFixedImage;
    private String tfzString = null;
    private boolean removeMarker;
    private String responseData = null;
    private boolean pending_result;
    /**
     * The two points speciesPFZ passes to refreshMapMarkers; a null end point skips the distance
     * block there.
     */
    private static LatLng pfzStartLatLng, pfzEndLatLng;
    public static boolean mFishSelected, mConditionSelected, mColorSelected, mZoneSelected;
    private static ArrayList<String> dangerCategory;
    public static ArrayList<String> sosDetails;
    private static String view_details = "";
    private static Hashtable<String, String> stateUrl;
    private Spinner statusSpin;
    static EditText textInput;
    /**
     * Handles the destination-reached dialog (ScreenDialogs id 21).
     */
    public MapHelper mapHelper;

    /**
     * Only instance fields start here. The static lists and tables are created later in initViews,
     * which onCreate must run before loadProfile, loadLandingData and loadDangerZones fill them.
     */
    public MapScreen() {
        new Bundle();
        isFishingMode = false;
        isRouteActive = false;
        fishingNetPoints = new ArrayList<>();
        routeLatLngs = new ArrayList<>();
        coordFormat = new DecimalFormat("##.####");
        resultJson = null;
        dialog = null;
    }

    /**
     * Starts TurtleService. When isLocationServiceRunning reports that LocationForegroundService
     * is not running in the foreground, that service is first started with action
     * "startLocationService". The turtle service starts either way.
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
     * When isBorderServiceRunning is false, LocationForegroundService is first sent a start with
     * action "startLocationService". BorderService then starts in both branches.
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
     * Opens the SOS double-tap window. A new Timer runs timeoutTask once after 1000 ms, so a
     * second tap must arrive within about a second.
     */
    private void startResetTimer() {
        Log.d(logTag,"Starting Timer");
         trackingTimer = new Timer();
        initResetTimerTask();
        trackingTimer.schedule(timeoutTask,1000);


    }

    /**
     * A fresh TimerTask is built for each timer because Timer refuses a task that has already been
     * scheduled. It runs on the Timer's own thread, not the UI thread.
     */
    private void initResetTimerTask() {
        timeoutTask = new TimerTask() {
            @Override
            public void run() {

                // firstTap is false only while the screen waits for a second tap. If it is still
                // false when the task fires, the window has passed, and the tap state returns to
                // first-tap and the timer is stopped.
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

    /**
     * Records a breadcrumb trail toward a destination. Five minutes after the call and every five
     * minutes after that, the last fused location is compared with the last stored point, and a
     * visited marker is added once it is more than 2 distance units away.
     */
    private void startVisitedTracking(LatLng startPoint) {
        visitedPoints = new ArrayList<>();

        // A one-element array gives the Runnable a value it can change, since a captured local
        // must be effectively final.
        LatLng[] lastStoredLatLng = new LatLng[]{startPoint};
        // Removing every callback of the old handler stops a trail started by an earlier
        // destination before a new one begins.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        Runnable trackingRunnable = new Runnable() {
            @Override
            public void run() {

                // Fetch current location
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                // A missing location skips this round, but the Runnable still reposts itself
                // below.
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

                    // The threshold is in calculateDistance's unit, so 2 means 2 km or 2 nautical
                    // miles depending on the profile.
                    if (distance > 2) {
                        lastStoredLatLng[0] = currentLatLng;
                        visitedPoints.add(currentLatLng);
                        googleMap.addMarker(
                                new MarkerOptions()
                                        .position(currentLatLng)
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.visited_marker))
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

    /**
     * Scans the app's running services and returns true only when LocationForegroundService is
     * listed and running in the foreground; a background instance counts as not running.
     */
    private boolean isLocationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationForegroundService.class.getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Asks whether to switch the tracker to the newly tapped target. Yes runs processLocation,
     * which finishes the current route only while ScreenDialogs.routeSaved is true, and No just
     * closes the dialog. Errors while building the dialog are logged.
     */
    private void showTrackerChangedDialog() {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
            alert.setTitle(context.getString(R.string.Tracker_title));
            alert.setMessage(context.getString(R.string.Tracker_changed))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            processLocation();

                        }
                    })
                    .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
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
     * Reads the raw resource geo as UTF-8 text in 1024-character chunks into a StringWriter, then
     * passes the whole text to parseGeoCoordinates. An IOException propagates to
     * addRestrictedZones, which catches it.
     */
    private void readGeoResource() throws IOException {
        InputStream inputStream = getResources().openRawResource(R.raw.geo);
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
            // The finally closes the resource stream even when a read fails.
            inputStream.close();
        }

        String geoJson = writer.toString();

        parseGeoCoordinates(geoJson);
    }

    /**
     * Same reading steps as readGeoResource, for the geo1 resource feeding parseGeo1Coordinates.
     */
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

    /**
     * Same reading steps as readGeoResource, for the geo2 resource feeding parseGeo2Coordinates.
     */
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

    /**
     * Same reading steps as readGeoResource, for the geo3 resource feeding parseGeo3Coordinates.
     */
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

    /**
     * Same reading steps as readGeoResource, for the geo4 resource feeding parseGeo4Coordinates.
     */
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
     * Posts catch feedback to the server. It shows the loading dialog, builds the payload text
     * from the eight spinner values, the current position, seaLabel and the profile ids from
     * MainMenuScreen, parses it with Gson and enqueues it through ApiService.
     */
    private void submitFeedback()
    {
        showLoading();

        // Create a json payload for sending feedback

        String json_PFZ_Payload = " { \"type\":\"incois_pfz_feedback\",\"field_select_species_type\":{\"und\":\""+fishName+"\"},\"field_select_type_of_fishing\":{\"und\":\""+boatType+"\"},\"field_select_type_of_net\":{\"und\":\""+netType+"\"},\"field_sea_condtions\":{\"und\":\""+screenshotPath+"\"},\"field_water_color\":{\"und\":\""+dangerZoneText+"\"},\"field_sky_condtions\":{\"und\":\""+dangerLabelText+"\"},\"field_wind_directions_incois\":{\"und\":\""+windDirection+"\"},\"field_select_total_catch\":{\"und\":[{\"value\":\""+catchWeight+"\"}]},\"field_latitude\":{\"und\":[{ \"value\":\""+currentLat+"\"}]},\"field_longtitude\":{\"und\":[{ \"value\":\""+currentLng+"\"}]},\"field_data_type_filter\":{\"und\":[{ \"value\":\""+seaLabel+"\"}]},\"field_landing_id_danger\":{\"und\":[{ \"value\":\""+MainMenuScreen.getCoastId()+"\"}]},\"field_dist_id_pfzfeed\":{\"und\":[{ \"value\":\""+MainMenuScreen.getDistrictId()+"\"}]},\"field_state_id\":{\"und\":[{ \"value\":\""+MainMenuScreen.getStateId()+"\"}]},\"field_phoneno\":{\"und\":[{ \"value\":\""+MainMenuScreen.getMobileNumber()+"\"}]}}";


        // Parsing the text into a Gson JsonObject gives Retrofit a JSON tree to serialize as the
        // request body.
        JsonObject json_String = new JsonParser().parse(json_PFZ_Payload).getAsJsonObject();

        ApiService apiService    = ServiceLocator.getInstance().create(ApiService.class);


        Call<JsonObject> call = apiService.post(json_String);

        // enqueue runs the request off the main thread, and Retrofit delivers these callbacks on
        // the Android main thread, so views and toasts can be touched directly in them.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // The loading dialog is closed before the result is checked, so it goes away on
                // both success and error responses.
                loadingDialog.dismiss();
                if (response.isSuccessful()) {

                    String msg = null;

                    try {
                        resultJson = new JSONObject(response.body().toString());

                        if (resultJson.getString("nid") != null) {

                            msg = context.getString(R.string.feedback_submit_msg);

                            // On success the feedback dialog closes as well; on an error response
                            // it stays open so the user can submit again.
                            dialog.dismiss();

                        } else {

                            msg = context.getString(R.string.network_error);
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call closes only the loading dialog, leaving the filled form on screen.
                loadingDialog.dismiss();
                call.cancel();

            }
        });

    }

    /**
     * Confirms ending net marking. Stop reads the last fused location, adds it as the closing
     * vertex, redraws the outline and saves the point. Net mode then ends whether or not a
     * location was available.
     */
    private void showStopNetsDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        alert.setTitle(context.getString(R.string.fishing_nets_title));
        alert.setMessage(context.getString(R.string.myFishing_nets_stop))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.stop), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Without a location none of the closing steps run, but isRouteMode is
                        // still cleared below.
                        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

                        if (lastLocation != null) {
                            double lat = lastLocation.getLatitude();
                            double lng = lastLocation.getLongitude();
                            LatLng latLng = new LatLng(lat, lng);

                            // Save to fishingNetPoints
                            fishingNetPoints.add(latLng);
                            // drawFishingNets clears the whole map first, so only the net polygon,
                            // its vertex markers and the boat remain afterwards.
                            drawFishingNets(latLng, fishingNetPoints);

                            // Update DB
                            try {
                                int userType = MainMenuScreen.getStateId();
                                // Only state ids 2, 1 and 1467 fetch harbour data, behind the
                                // loading dialog.
                                if (userType == 2 || userType == 1  || userType == 1467) {
                                    startFetch();
                                }
                                // startFetch only queues the harbour task, so the closing point is
                                // saved at once without waiting for that request.
                                DataWriter.updateNetsEntry(Double.toString(lat),
                                        Double.toString(lng),   lastSnippet);
                            } catch (Exception e) {
                                Logger.debug(logTag, "application crashed..................");
                            }
                        }

                        // Clearing isRouteMode stops onLocationChanged from adding more net points
                        // and makes the next icon press start a new outline.
                        isRouteMode = false;
                        fishingNetsIcon.setImageResource(R.mipmap.fishing_nets_icon);
                    }
                })
                .setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Expects a JSON object whose coordinates member is an array of [longitude, latitude] pairs,
     * in GeoJSON order, and builds LatLng(latitude, longitude) from each. Every point goes both
     * into geoCoordinates for its own polygon and into geofencePoints, which addRestrictedZones
     * must have created before the read.
     */
    private void parseGeoCoordinates(String geoJson) {
        geoCoordinates = new ArrayList<>();

        // Parse the entire JSON and get the coordinates
        JsonArray coordinatesNode = new JsonParser().parse(geoJson).getAsJsonObject().getAsJsonObject().getAsJsonArray("coordinates");


        // Iterate through each coordinate pair

        for (int i = 0; i < coordinatesNode.size(); i++) {
            // The cast requires every entry to be an array. String.valueOf on an element gives its
            // JSON text, so a string entry keeps its quotes, e.g. "\"86.9\"", until the replace
            // below strips them, while a plain number passes through unchanged.
            JsonArray coordNode = (JsonArray) coordinatesNode.get(i);


            // Get longitude (first element)
            String longitudeStr = String.valueOf(coordNode.get(0));
            // Get latitude (second element)
            String latitudeStr = String.valueOf(coordNode.get(1));


            // Clean up the strings (remove quotes if present)
            longitudeStr = longitudeStr.replace("\"", "");
            latitudeStr = latitudeStr.replace("\"", "");

            // Parse to double
            double longitude = Double.parseDouble(longitudeStr);
            // parseDouble throws NumberFormatException on any non-numeric entry, which ends the
            // whole addRestrictedZones run.
            double latitude = Double.parseDouble(latitudeStr);

            LatLng latLng = new LatLng(latitude, longitude);

            geoCoordinates.add(latLng);
            geofencePoints.add(latLng);


        }

    }

    /**
     * Same parsing as parseGeoCoordinates, filling geo1Coordinates and appending to
     * geofencePoints.
     */
    private void parseGeo1Coordinates(String geoJson) {
        geo1Coordinates = new ArrayList<>();

        // Parse the entire JSON and get the coordinates
        JsonArray coordinatesNode = new JsonParser().parse(geoJson).getAsJsonObject().getAsJsonObject().getAsJsonArray("coordinates");


        // Iterate through each coordinate pair

        for (int i = 0; i < coordinatesNode.size(); i++) {
            JsonArray coordNode = (JsonArray) coordinatesNode.get(i);


            // Get longitude (first element)
            String longitudeStr = String.valueOf(coordNode.get(0));
            // Get latitude (second element)
            String latitudeStr = String.valueOf(coordNode.get(1));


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

    private void rotateCompassImage(float degrees) {
        // Both angles are negated so the image turns opposite to the device heading. Going from
        // heading 10 to 30 animates the image from -10 to -30 degrees about its centre.
        // currentRotation then keeps 30 as the start of the next animation.
        Animation rotateAnimation = new RotateAnimation(-currentRotation, -degrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        // Update the current rotation
        currentRotation = degrees;

        // Set animation duration
        rotateAnimation.setDuration(210);
        rotateAnimation.setRepeatCount(0);
        // setFillAfter keeps the image at the final angle; without it the view would snap back to
        // its unrotated state after every animation.
        rotateAnimation.setFillAfter(true);

        // Start the animation
        bannerIcon.startAnimation(rotateAnimation);
    }

    /**
     * Same parsing as parseGeoCoordinates, filling geo2Coordinates and appending to
     * geofencePoints.
     */
    private void parseGeo2Coordinates(String geoJson) {
        geo2Coordinates = new ArrayList<>();

        // Parse the entire JSON and get the coordinates
        JsonArray coordinatesNode = new JsonParser().parse(geoJson).getAsJsonObject().getAsJsonObject().getAsJsonArray("coordinates");


        // Iterate through each coordinate pair

        for (int i = 0; i < coordinatesNode.size(); i++) {
            JsonArray coordNode = (JsonArray) coordinatesNode.get(i);


            // Get longitude (first element)
            String longitudeStr = String.valueOf(coordNode.get(0));
            // Get latitude (second element)
            String latitudeStr = String.valueOf(coordNode.get(1));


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
     * Same parsing as parseGeoCoordinates, filling geo3Coordinates and appending to
     * geofencePoints.
     */
    private void parseGeo3Coordinates(String geoJson) {
        geo3Coordinates = new ArrayList<>();

        // Parse the entire JSON and get the coordinates
        JsonArray coordinatesNode = new JsonParser().parse(geoJson).getAsJsonObject().getAsJsonObject().getAsJsonArray("coordinates");


        // Iterate through each coordinate pair

        for (int i = 0; i < coordinatesNode.size(); i++) {
            JsonArray coordNode = (JsonArray) coordinatesNode.get(i);


            // Get longitude (first element)
            String longitudeStr = String.valueOf(coordNode.get(0));
            // Get latitude (second element)
            String latitudeStr = String.valueOf(coordNode.get(1));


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
     * Draws any drawable, including vector drawables, at its intrinsic size onto an ARGB_8888
     * bitmap so it can be used as a marker icon, since BitmapDescriptorFactory.fromResource
     * accepts only bitmap resources. A drawable without an intrinsic size reports -1, and
     * createBitmap rejects that.
     */
    private BitmapDescriptor loadMarkerIcon(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Same parsing as parseGeoCoordinates, filling geo4Coordinates and appending to
     * geofencePoints.
     */
    private void parseGeo4Coordinates(String geoJson) {
        geo4Coordinates = new ArrayList<>();

        // Parse the entire JSON and get the coordinates
        JsonArray coordinatesNode = new JsonParser().parse(geoJson).getAsJsonObject().getAsJsonObject().getAsJsonArray("coordinates");


        // Iterate through each coordinate pair

        for (int i = 0; i < coordinatesNode.size(); i++) {
            JsonArray coordNode = (JsonArray) coordinatesNode.get(i);


            // Get longitude (first element)
            String longitudeStr = String.valueOf(coordNode.get(0));
            // Get latitude (second element)
            String latitudeStr = String.valueOf(coordNode.get(1));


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



    /**
     * Haversine great-circle distance on a sphere of radius 6371 km. The profile unit decides the
     * result: "Kms" returns kilometres, "Nms" multiplies by 0.539957 for nautical miles, and any
     * other value, including the empty string from a missing profile, returns 0.0. Example: points
     * one degree of latitude apart give c = 0.017453 rad, so 6371 × c = 111.195 km, or 60.041 nm.
     */
    public static double calculateDistance(LatLng latLng1, LatLng latLng2) {
        double lat1 = latLng1.latitude;
        double lon1 = latLng1.longitude;

        double lat2 = latLng2.latitude;
        double lon2 = latLng2.longitude;

        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);

        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        // a is the squared half-chord length between the two points; the cosines of both latitudes
        // scale the longitude term, so a longitude gap shrinks toward the poles.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2);
        // atan2 of the two square roots gives the central angle in radians and stays accurate for
        // very close points as well as far ones.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double radius = 6371;
        double distance = 0.0;

        if (distanceUnit.equalsIgnoreCase("Kms")) {
            Logger.debug(logTag, "Distance is in Kms");
            distance = radius * c;
        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
            Logger.debug(logTag, "Distance is in nautical miles");
            distance = radius * c * 0.539957;
        } else {
            // An unknown unit skips the rounding below, so callers see 0.0 as the distance.
            return 0.0;
        }

        // Rounding goes through text: "#.000" keeps three decimals and drops a leading zero, e.g.
        // 0.25 becomes ".250". The US symbols keep a dot separator, which Double.valueOf needs to
        // read the text back.
        String distanceString = decimalFormat.format(distance);

        return Double.valueOf(distanceString);
    }

    public static void setInstance(MapScreen instance2) {
        instance = instance2;
    }

    /**
     * Reads profileInfo.txt split on newlines. From index 6 onward, lines go to dangerLabels until
     * a line that is literally a backslash followed by n, since the split has already removed real
     * line breaks. The lines after that separator go to dangerZoneNames, and typeTable pairs name
     * j with label j, so the file must hold at least as many names as labels.
     */
    public static void loadProfile() {
        File file = new File("/data/data/com.dalderia.ffma/files/ProfileData", "profileInfo.txt");
        if (file.exists()) {
            Logger.debug(logTag, "File Exist. Reading file");
            byte[] b = FileDb.readFile("/data/data/com.dalderia.ffma/files/ProfileData", "profileInfo.txt");
            String[] regex = new String(b).split("\\n");
            int i = 6;
            while (i < regex.length) {
                Logger.debug(logTag, "Data In File " + regex[i]);
                if (regex[i].equals("\\n")) {
                    break;
                } else {
                    dangerLabels.add(regex[i]);
                }
                i++;
            }
            // Skips the separator line itself before the names are read.
            i++;
            while (i < regex.length) {
                dangerZoneNames.add(regex[i]);
                i++;
            }

            for (int j = 0; j < dangerLabels.size(); j++) {
                typeTable.put(dangerZoneNames.get(j), dangerLabels.get(j));
            }
        }
    }

    /**
     * Works only while googleMap is null. It asks the map fragment for the map asynchronously,
     * with onMapReady receiving it, and moves the built-in my-location button to the bottom-left
     * with 40 dp margins. If no button view is found, or its layout params are not RelativeLayout
     * params, the map's own layout is kept.
     */
    private void setupMapFragment() {
        try {
            if (googleMap == null) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                mapFragment.getMapAsync(this);

                // Get the view containing the Map container and its parent.
                View container = mapFragment.getView();
                // The button is found by a fixed child view id inside the fragment's view, which
                // is why a null result is allowed for.
                View myLocationButton = container.findViewById(0x2);

                // If the Map Button is found.
                if (myLocationButton != null
                        && myLocationButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myLocationButton
                            .getLayoutParams();
                    // Align the bottom of the button with the bottom of the map container.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    // Align the left of the button with the left of the parent
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    // Cancel the alignment on the right and at the top.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    // addRule with 0 as the subject removes that rule, so the button is no longer
                    // anchored to the right or top edge.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

                    int dp = 40;
                    // Converts 40 dp to pixels for this screen density, e.g. 120 px at density 3,
                    // and the same value is used on all four margins.
                    int padding = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, dp,
                            getResources().getDisplayMetrics());

                    // Add margins so that the button moves away from the edge of the
                    // page
                    layoutParams.setMargins(padding, padding, padding, padding);

                    // Apply new settings.
                    myLocationButton.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();

        }
    }

    /**
     * Finishes the tracked route while ScreenDialogs.routeSaved is set. It appends the last fused
     * location to the pending labels and drawnRoute, saves the labels, redraws the route, restores
     * danger and TFZ layers that were shown, and then empties the labels and clears routeSaved. If
     * neither location permission is granted it returns at once and routeSaved stays set.
     */
    private void processLocation() {
        try {
            if (ScreenDialogs.routeSaved) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                if (lastLocation != null) {
                    String location = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
                    dangerZoneLabels.add(location);
                    LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    drawnRoute.add(latLng);
                }
                try {
                    DataWriter.saveDefaultEntries(dangerZoneLabels);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                LatLng currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                // drawRouteWithNets clears the map, which is why the danger and TFZ layers are
                // drawn again right after it.
                drawRouteWithNets(currentLatLng, firstPoint, anchorPoint, drawnRoute);

                if (isNavigating()) {
                    drawDangerZones();
                }

                if (isDangerPending()) {
                    loadTfzData();
                }

                // Emptying the labels after they are saved keeps the next route from saving these
                // points a second time.
                dangerZoneLabels.clear();
                ScreenDialogs.routeSaved = false;
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for status 0. Any other status returns false after showing the error
     * dialog or, when availability.isUserResolvableError(status) is false, finishing the activity.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        // This error dialog is built before the status is tested and only dismissed if it happens
        // to be showing. The dialog the user sees comes from showDialogById, which builds a new
        // one.
        Dialog errorDialog = availability.getErrorDialog(this, status, PLAY_SERVICES_RESOLUTION_REQUEST);

        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        // 0 means Google Play services are available
        if (status != 0) {
            // A resolvable problem, such as an update or enable prompt, gets Play services' own
            // dialog; an unsupported device closes the screen instead.
            if (availability.isUserResolvableError(status)) {
                Logger.debug(logTag, "This Device Supports Google Play.");
                showDialogById(status);
            } else {
                Logger.debug(logTag, "This device is not supported");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Non-cancelable Yes or No prompt: Yes starts the border service chain through
     * startBorderService, and No only closes the dialog.
     */
    private void showBorderAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(context.getString(R.string.border_alert_dialog))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startBorderService();
                    }

                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Opens the SMS app with the numbers and body filled in through ACTION_SENDTO on an smsto URI;
     * the user still sends the message there. The success toast appears as soon as the app opens,
     * and when no app can handle the intent only an error is logged.
     */
    private void sendSms(String number, String message) {
        try {
            // number may hold several numbers joined by semicolons, as sendSosMessages builds
            // them, all going into one message.
            String uri = String.format("smsto: %s", number);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(uri));
            intent.putExtra("sms_body", message);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                Toast.makeText(context,
                        context.getString(R.string.SOS_sent_msg), Toast.LENGTH_SHORT).show();
            } else {
                Log.e(logTag, "Can't resolve app for ACTION_SENDTO Intent.");
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    /**
     * Inflates the full-screen feedback form, finds its eight spinners and wires them through
     * setupSpinners, and shows it as non-cancelable. Only Close or a successful submit dismisses
     * it, and the dialog is stored in the dialog field so the submit paths can close it later.
     */
    private void showFeedbackDialog() {
        try {
            dialog = new Dialog(context, R.style.myFullscreenAlertDialogStyle);

            // The cast needs context to be an Activity; initViews sets it to this screen.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            dialogView = inflater.inflate(R.layout.activity_feedback_dialog, null);
            fishSpinner = (Spinner) dialogView.findViewById(R.id.spinner_fish);
            catchSpinner = (Spinner) dialogView.findViewById(R.id.spinner_catch);
            boatSpinner = (Spinner) dialogView.findViewById(R.id.spinner_boat);
            netSpinner = (Spinner) dialogView.findViewById(R.id.spinner_net);
            conditionSpinner = (Spinner) dialogView.findViewById(R.id.spinner_condition);
            colorSpinner = (Spinner) dialogView.findViewById(R.id.spinner_color);
            smellSpinner = (Spinner) dialogView.findViewById(R.id.spinner_smell);
            windSpinner = (Spinner) dialogView.findViewById(R.id.spinner_wind);
            ImageView close = (ImageView) dialogView.findViewById(R.id.close);
            Button submit = (Button) dialogView.findViewById(R.id.submit);

            // setupSpinners uses every spinner field, so it must run after all eight lookups
            // above.
            setupSpinners();

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        validateAndSubmitFeedback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });


            dialog.setContentView(dialogView);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the selections in a fixed order, and the first missing one picks the message shown.
     * checkLandOrSea runs before the network check, so both paths use the same coordinates.
     */
    private void validateAndSubmitFeedback() {
        try {
            String message = "";
            if (fishSelected) {
                if (catchSelected) {
                    if (boatSelected) {
                        // dangerVisible is the flag set by the net spinner, which is why its
                        // missing case shows validate_net.
                        if (dangerVisible) {
                            if (conditionSelected) {
                                if (colorSelected) {
                                    if (smellSelected) {
                                        if (windSelected) {
                                            checkLandOrSea();
                                            // Online, the payload is posted now. Offline, the same
                                            // success toast appears and the text is stored locally
                                            // through saveToFile.
                                            if (preferences.isConnected()) {
                                                submitFeedback();
                                            } else {
                                                Toast.makeText(context, getResources().getString(R.string.feedback_submit_msg), toastDuration).show();
                                                // Same payload text that submitFeedback builds, kept
                                                // as plain text for the offline store.
                                                String json = " { \"type\":\"incois_pfz_feedback\",\"field_select_species_type\":{\"und\":\"" + fishName + "\"},\"field_select_type_of_fishing\":{\"und\":\"" + boatType
                                                        + "\"},\"field_select_type_of_net\":{\"und\":\"" + netType + "\"},\"field_sea_condtions\":{\"und\":\"" + screenshotPath + "\"},\"field_water_color\":{\"und\":\"" + dangerZoneText
                                                        + "\"},\"field_sky_condtions\":{\"und\":\"" + dangerLabelText + "\"},\"field_wind_directions_incois\":{\"und\":\"" + windDirection + "\"},\"field_select_total_catch\":{\"und\":[{\"value"
                                                        + "\":\"" + catchWeight + "\"}]},\"field_latitude\":{\"und\":[{ \"value\":\"" + currentLat + "\"}]},\"field_longtitude\":{\"und\":[{ \"value\":\""
                                                        + currentLng + "\"}]},\"field_data_type_filter\":{\"und\":[{ \"value\":\"" + seaLabel + "\"}]},\"field_landing_id_danger\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getCoastId() + "\"}]},\"field_dist_id_pfzfeed\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getDistrictId() + "\"}]},\"field_state_id\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getStateId()
                                                        + "\"}]},\"field_phoneno\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getMobileNumber() + "\"}]}}";
                                                // A zero coordinate means no position, and such a
                                                // record is not stored even though the success toast
                                                // has already been shown.
                                                if (currentLat != 0.0 && currentLng != 0.0) {
                                                    saveToFile(json);
                                                }
                                                // The form closes offline whether or not a record
                                                // was stored.
                                                dialog.dismiss();
                                            }
                                            return;
                                        } else {
                                            message = context.getString(R.string.validate_wind);
                                        }
                                    } else {
                                        message = context.getString(R.string.validate_smell);
                                    }
                                } else {
                                    message = context.getString(R.string.validate_color);
                                }
                            } else {
                                message = context.getString(R.string.validate_condition);
                            }
                        } else {
                            message = context.getString(R.string.validate_net);
                        }
                    } else {
                        message = context.getString(R.string.validate_boat);
                    }
                } else {
                    message = context.getString(R.string.validate_catch);
                }
            } else {
                message = context.getString(R.string.validate_fish);
            }
            showToast(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each spinner gets a string-array adapter and starts at position 0, the blank entry.
     * onItemSelected maps positions to values, so the order of each string array must match the
     * case numbers for that spinner's id there.
     */
    private void setupSpinners() {
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(MapScreen.this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.fish_type_array));
            adapter.setDropDownViewResource(R.layout.custom_spinner);
            fishSpinner.setAdapter(adapter);
            fishSpinner.setSelection(0);
            fishSpinner.setOnItemSelectedListener(this);

            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(MapScreen.this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.fish_boat_type_array));
            adapter2.setDropDownViewResource(R.layout.custom_spinner);
            boatSpinner.setAdapter(adapter2);
            boatSpinner.setSelection(0);
            boatSpinner.setOnItemSelectedListener(this);

            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(MapScreen.this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.fish_net_type_array));
            adapter3.setDropDownViewResource(R.layout.custom_spinner);
            netSpinner.setAdapter(adapter3);
            netSpinner.setSelection(0);
            netSpinner.setOnItemSelectedListener(this);

            ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.total_catch_array));
            adapter4.setDropDownViewResource(R.layout.custom_spinner);
            catchSpinner.setAdapter(adapter4);
            catchSpinner.setSelection(0);
            catchSpinner.setOnItemSelectedListener(this);

            ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(MapScreen.this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.sea_condition_type));
            adapter5.setDropDownViewResource(R.layout.custom_spinner);
            conditionSpinner.setAdapter(adapter5);
            conditionSpinner.setSelection(0);
            conditionSpinner.setOnItemSelectedListener(this);


            ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(MapScreen.this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.water_color_type));
            adapter6.setDropDownViewResource(R.layout.custom_spinner);
            colorSpinner.setAdapter(adapter6);
            colorSpinner.setSelection(0);
            colorSpinner.setOnItemSelectedListener(this);


            ArrayAdapter<String> adapter7 = new ArrayAdapter<String>(MapScreen.this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.sea_smell_type));
            adapter7.setDropDownViewResource(R.layout.custom_spinner);
            smellSpinner.setAdapter(adapter7);
            smellSpinner.setSelection(0);
            smellSpinner.setOnItemSelectedListener(this);

            ArrayAdapter<String> adapter8 = new ArrayAdapter<String>(MapScreen.this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.wind_direction_type));
            adapter8.setDropDownViewResource(R.layout.custom_spinner);
            windSpinner.setAdapter(adapter8);
            windSpinner.setSelection(0);
            windSpinner.setOnItemSelectedListener(this);

        } catch (Resources.NotFoundException e) {
            // Only a missing resource is caught here; any other exception goes up to
            // showFeedbackDialog's catch.
            e.printStackTrace();
        }
    }

    private void setupCompass() {
        bannerIcon = (ImageView) findViewById(R.id.compass_image_1);
        gpsHelper = new OrientationSensor(this);
        OrientationSensor.OrientationListener listener = createAngleListener();
        // The listener only receives headings after onResume starts the sensor; onPause and
        // onDestroy stop it.
        gpsHelper.setOrientationListener(listener);
    }

    /**
     * Ends tracking when the user leaves the screen. With routeSaved set, it saves the final
     * location and the pending labels, saves the visited points in a second call, and stops the
     * visited-point loop. It then cancels fetchTask, logs analytics and replaces this screen with
     * PFZDataDisplayScreen.
     */
    private void stopLocationTracking() {
        try {
            if (ScreenDialogs.routeSaved) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                if (lastLocation != null) {
                    String location = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
                    dangerZoneLabels.add(location);
                    LatLng currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    drawnRoute.add(currentLatLng);
                }
                DataWriter.saveDefaultEntries(dangerZoneLabels);
                dangerZoneLabels.clear();

                ScreenDialogs.routeSaved = false;

                ArrayList<String> dangerZones = new ArrayList<>();
                // Relies on startVisitedTracking having run, since that call creates both
                // visitedPoints and handler.
                for (int i = 0; i < visitedPoints.size(); i++) {
                    dangerZones.add(visitedPoints.get(i).latitude + "," + visitedPoints.get(i).longitude);
                }
                DataWriter.saveDefaultEntries(dangerZones);

                handler.removeCallbacksAndMessages(null);
            }

            if ((fetchTask != null) && (!fetchTask.isCancelled())) {
                asyncCancelled = true;
                Log.d(logTag, "running async task is not canceleed");
                fetchTask.cancel(true);
                // removeUpdates takes a framework LocationListener, so fetchTask is also
                // registered with locationManager and must be removed along with cancelling it.
                locationManager.removeUpdates(fetchTask);
            }
            sendAnalyticsReport();
            // Marks analytics as sent so onDestroy does not log the visit a second time.
            reportSent = true;
            SplashScreen.skipMainMenu = true;
            MapScreen.isHarbourRequested = false;
            // Restores the default state so the next visit to this screen starts with the
            // tap-inside test switched off until restricted areas load.
            MapScreen.isGeofenceEnabled = true;
            startActivity(new Intent(this, PFZDataDisplayScreen.class));
            finish();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    public static MapScreen getInstance() {
        return instance;
    }

    /**
     * Draws five restricted areas as filled polygons without outlines, then five ground-overlay
     * label images, picking Odia or English artwork by the profile language name. Any failure,
     * such as a missing resource or bad JSON, is caught here, and isGeofenceEnabled then stays
     * true, so map taps skip the inside test.
     */
    private void addRestrictedZones() {
        try {
            String language = MainMenuScreen.getLanguageDisplayName();
            // String.matches must match the whole string, so "^Oriya*" accepts "Oriy" followed by
            // any number of "a", such as "Oriya", but not "Oriya (Odia)". Only the exact "Odia"
            // passes the third test.
            boolean isOriyaOrOdia = language.matches("^Oriya*") || language.matches("^oriya*") || language.matches("Odia");

            // Recreated before the five reads because each parser appends to it; without this,
            // every connection would add the same outlines again.
            geofencePoints = new ArrayList<>();
            NetAreaPoints.reset();
            NetAreaPoints.loadAllPoints();
            readGeoResource();
            readGeo1Resource();
            readGeo2Resource();
            readGeo3Resource();
            readGeo4Resource();

            // The first two areas use polygon_color and the other three polygon_color_dark.
            // Non-clickable polygons leave taps to onMapClick.
            googleMap.addPolygon(new PolygonOptions().clickable(false).addAll(geoCoordinates)
                    .fillColor(context.getResources().getColor(R.color.polygon_color))
                    .strokeWidth(0f));

            googleMap.addPolygon(new PolygonOptions().clickable(false).addAll(geo1Coordinates)
                    .fillColor(context.getResources().getColor(R.color.polygon_color))
                    .strokeWidth(0f));

            googleMap.addPolygon(new PolygonOptions().clickable(false).addAll(geo2Coordinates)
                    .fillColor(context.getResources().getColor(R.color.polygon_color_dark))
                    .strokeWidth(0f));

            googleMap.addPolygon(new PolygonOptions().clickable(false).addAll(geo3Coordinates)
                    .fillColor(context.getResources().getColor(R.color.polygon_color_dark))
                    .strokeWidth(0f));

            googleMap.addPolygon(new PolygonOptions().clickable(false).addAll(geo4Coordinates)
                    .fillColor(context.getResources().getColor(R.color.polygon_color_dark))
                    .strokeWidth(0f));

            // Each label image is centred on one of these fixed points.
            LatLng gahirmatha = new LatLng(20.5582, 86.9484);
            LatLng gahirmatha1 = new LatLng(20.6611, 86.8291);
            LatLng traditionFishingZone = new LatLng(19.9611, 86.4112);
            LatLng no_fishingZone = new LatLng(19.3591, 85.1186);
            LatLng fishingBan = new LatLng(20.8126, 87.0777);

            GroundOverlayOptions gahirmatha1000, gahirmatha3000, Traditionalfishin, Nofishin, badFishing;

            if (isOriyaOrOdia) {

                // position(center, width, height) takes metres, so this label covers 18 km by 10
                // km of sea and scales with zoom.
                gahirmatha1000 = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.gahirmatha_odiya))
                        .position(gahirmatha, 18000, 10000);
                gahirmatha3000 = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.gahirmatha_odiya))
                        .position(gahirmatha1, 18000, 10000);
                Traditionalfishin = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.no_fishing_zone_odiya))
                        .position(traditionFishingZone, 8600, 6500);
                Nofishin = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.no_fishing_zone_odiya))
                        .position(no_fishingZone, 18000, 6500);
                badFishing = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.no_fishing_zone_odiya))
                        .position(fishingBan, 18000, 6500);

            } else {
                gahirmatha1000 = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.gahirmatha_eng))
                        .position(gahirmatha, 18000, 10000);
                gahirmatha3000 = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.gahirmatha_eng))
                        .position(gahirmatha1, 18000, 10000);
                Traditionalfishin = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.no_fishing_zone_eng))
                        .position(traditionFishingZone, 8600, 6500);
                Nofishin = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.no_fishing_zone_eng))
                        .position(no_fishingZone, 18000, 6500);
                badFishing = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.no_fishing_zone_eng))
                        .position(fishingBan, 18000, 6500);
            }

            googleMap.addGroundOverlay(gahirmatha1000);
            googleMap.addGroundOverlay(gahirmatha3000);
            googleMap.addGroundOverlay(Traditionalfishin);
            googleMap.addGroundOverlay(Nofishin);
            googleMap.addGroundOverlay(badFishing);

            // Clearing the flag turns on the inside test in onMapClick now that geofencePoints is
            // complete.
            isGeofenceEnabled = false;


        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private OrientationSensor.OrientationListener createAngleListener() {
        return new OrientationSensor.OrientationListener() {
            @Override
            public void onOrientationChanged(float heading) {
                try {
                    rotateCompassImage(heading);
                    // DecimalFormat rounds half-even to a whole number, e.g. heading 123.6 shows
                    // "124".
                    DecimalFormat df = new DecimalFormat("##");
                    angleText.setText("" + df.format(heading));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Shares a marker as plain text through the system chooser: its snippet, passed as heading,
     * then latitude and longitude in the formatted strings that showMarkerDialog displays.
     */
    private void shareLocation(String lat, String lon, String heading) {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        String attributeDownloadText = heading + "\n" + getResources().getString(R.string.compasslat) + lat + " , " +
                getResources().getString(R.string.compasslong) + lon + "\nhttps://share.example/app";
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, attributeDownloadText);
        startActivity(Intent.createChooser(shareIntent, "Share Via.."));
    }

    // Converts decimal degrees into a degrees, minutes and seconds string
    private String toDegreesMinutes(double no) {
        String arr[];
        String formattedString = Double.toString(no);
        arr = formattedString.split("\\.");
        // Minutes come from the absolute fractional part and seconds from what remains of the
        // minutes. Example: 12.5083 gives "12", 0.5083 × 60 = 30.498, so 30 minutes and (0.498 ×
        // 60) = 29.88, which is cut to 29, giving "12° 30'29''". For -12.5 the sign stays on
        // "-12", giving "-12° 30'0''".
        double min = Math.abs(no - Double.parseDouble(arr[0])) * 60;
        int wholeMinutes = (int) min;
        String seconds = String.valueOf((int) ((min - wholeMinutes) * 60));
        String minutes = String.valueOf(wholeMinutes);
        String response = arr[0] + "°" + " " + minutes + "'" + seconds + "''";
        Logger.info(logTag, "value returned..... " + response);
        return response;
    }

    private void shareScreenshot(String path) {

        // path is the content URI text returned by MediaStore.Images.Media.insertImage in
        // shareMap, attached below as EXTRA_STREAM.
        Uri uri = Uri.parse(path);

        String sharingText = context.getString(R.string.share_message);
        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, sharingText + "\nhttps://share.example/app");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Share ScreenShot Via.."));


    }

    // Marks the current position as land when the geocoder finds a locality there
    private void checkLandOrSea() {
        // Zero coordinates mean no position yet, so the geocoder is skipped and seaLabel keeps its
        // current value.
        if (currentLat != 0.0 && currentLng != 0.0) {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            try {
                // Asks for at most one address; only that address's locality decides the label.
                List<Address> addresses = geocoder.getFromLocation(currentLat, currentLng, 1);
                Log.d("My Address full", "" + addresses);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    Logger.info(logTag, "Address12" + address.getLocality());
                    // A locality means land. No result or a null locality leaves seaLabel as it
                    // was, "Sea" or an earlier "Land".
                    if (address.getLocality() != null) {
                        seaLabel = "Land";
                    }
                } else {
                    Log.d("My Address", "No Address returned!");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                Logger.info(logTag, "Illegal arguments passed address service");
                e.printStackTrace();
            }
        } else {
            Logger.error(logTag, "No location found");
        }
    }


    public static LatLng getCurrentLatLng() {
        return currentLatLng;
    }

    /**
     * Builds an info dialog for danger and My PFZ markers showing the snippet as heading,
     * formatted latitude and longitude, the title as type and a matching icon, with Share and Back
     * buttons. Markers that match none of the cases below return before the dialog is shown.
     */
    private void showMarkerDialog(final Marker mark) {

        try {

            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            dialogView = ((Activity) context).getLayoutInflater()
                    .inflate(R.layout.marker_layout, null);


            headingText = (TextView) dialogView.findViewById(R.id.heading);
            latText1 = (TextView) dialogView.findViewById(R.id.lat_value);
            longLString = (TextView) dialogView.findViewById(R.id.lon_value);
            nameType = (TextView) dialogView.findViewById(R.id.type_value);
            textType = (TextView) dialogView.findViewById(R.id.type);
            symbolValue = (ImageView) dialogView.findViewById(R.id.symbol_value);
            dangerV = (ImageView) dialogView.findViewById(R.id.danger);

            final String latVal = formatLatitude(mark.getPosition().latitude);
            final String lonVal = formatLongitude(mark.getPosition().longitude);
            headingText.setText(mark.getSnippet());
            // Kept in a field so the Share click uses this marker's snippet as the heading line.
            markerName = mark.getSnippet();
            latText1.setText(latVal);
            longLString.setText(lonVal);
            nameType.setText(mark.getTitle());

            alertDialogBuilder.setView(dialogView);
            alertDialogBuilder.setCancelable(false);

            alertDialogBuilder
                    .setPositiveButton(R.string.share,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    shareLocation(latVal, lonVal, markerName);
                                    dialog.cancel();
                                }
                            })

                    .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

            // The checks run in order and the first match wins. The first four compare mark.getTitle()
            // and the last two compare mark.getSnippet().
            if (mark.getTitle().equals(getString(R.string.rock))) {
                symbolValue.setImageResource(R.mipmap.rock_marker);
            } else if (mark.getTitle().equals(getString(R.string.sea))) {
                symbolValue.setImageResource(R.mipmap.sunken_ship_marker);
            } else if (mark.getTitle().equals(getString(R.string.corel))) {
                symbolValue.setImageResource(R.mipmap.coral_marker);
            } else if (mark.getTitle().equals(getString(R.string.others))) {
                symbolValue.setImageResource(R.mipmap.others_marker);
            } else if (mark.getSnippet().equals(getString(R.string.turtle_title))) {
                symbolValue.setImageResource(R.drawable.turtle_small_icon);
                dangerV.setImageResource(R.drawable.turtle_small_icon);
                textType.setText("Name :");
            } else if (mark.getSnippet().equals(getString(R.string.myPFZ_title))) {
                symbolValue.setImageResource(R.mipmap.my_pfz_marker);
                dangerV.setImageResource(R.mipmap.tfz_active);
                textType.setText("Name :");
            } else return;

            // Reached only when one of the icon cases matched.
            alertDialogBuilder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable prompt: Yes starts the location and turtle services through
     * startTurtleService, and No closes it.
     */
    private void showTurtleAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(context.getString(R.string.turtle_alert_dialog))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startTurtleService();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog turtle = alertDialog.create();
        turtle.setCancelable(false);
        turtle.show();
    }


    /**
     * This activity is passed as the cancel listener, so cancelling the progress dialog reaches
     * onCancel, which dismisses loadingDialog.
     */
    private void showLoading() {
        loadingDialog = ProgressHud.showProgressHud(this,
                R.string.loading, true, false, this);
    }

    /**
     * Shows the user's saved My PFZ points. It reads myPfzData.txt, takes non-empty lines in
     * groups of four whose first three are name, latitude and longitude, and adds one marker per
     * distinct name. It then marks the layer as shown and turns tfzIcon into an on/off toggle. A
     * file with one line or fewer shows the no-zone toast.
     */
    private void loadTfzData() {

        // Keyed by name, so a later record with the same name replaces the earlier position.
        final HashMap<String, LatLng> markers = new HashMap<String, LatLng>();

        ArrayList<String> savedList6 = new ArrayList<String>();


        try {


            String[] fileContent = FileLines
                    .readLinesFromFile("myPfzData.txt", SavedPaths.savedLocationsDir);

            if (fileContent != null) {


                if (fileContent.length > 1) {
                    for (int i = 0; i < fileContent.length; i++) {
                        // Empty lines are dropped before grouping, so blank separator lines in the
                        // file do not shift the four-line records.
                        if (fileContent[i].length() > 0) {
                            savedList6.add(fileContent[i]);
                        }
                    }

                    // Records are four lines apart: name, latitude and longitude come first
                    for (int i = 0; i < savedList6.size(); i = i + 4) {

                        if (savedList6.get(i).length() > 0) {
                            System.out.println("data array " + savedList6.get(i) + "--"
                                    + savedList6.get(i + 1) + "--" + savedList6.get(i + 2));
                            String name = savedList6.get(i);
                            String lat = savedList6.get(i + 1).replace("°", "");
                            String lon = savedList6.get(i + 2).replace("°", "");
                            String[] latsplit = lat.split(" ");
                            String[] lonsplit = lon.split(" ");

                            // "12° 30.6" loses its degree sign to become "12 30.6", splits on the
                            // space, and gives 12 + 30.6 / 60 = 12.51 decimal degrees.
                            markers.put(name, new LatLng(Double.parseDouble(latsplit[0]) + Double.parseDouble(latsplit[1]) / 60, Double.parseDouble(lonsplit[0]) + Double.parseDouble(lonsplit[1]) / 60));


                        }

                    }

                    if (markers.keySet().size() >= 1) {
                        for (String name1 : markers.keySet()) {

                            googleMap.addMarker(new MarkerOptions()
                                    .position(markers.get(name1))
                                    .title(name1)
                                    .snippet(context.getString(R.string.myPFZ_title))
                                    .icon(loadMarkerIcon(this, R.drawable.ic_traditional_fish)));
                        }
                    }

                    tfzIcon.setImageResource(R.mipmap.tfz_active);
                    // Both flags true make isLocated and isDangerPending report the layer as
                    // shown, so connection and location handlers redraw it.
                    setTracking(true);
                    setFishingMode(true);

                    tfzIcon.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {

                            boolean markersShown;
                            // Hiding works by asking for the map again. onMapReady then runs
                            // setupLocationServices, which clears the map and reconnects, and
                            // onConnected redraws everything except this layer because both flags
                            // turn false below.
                            if (isLocated()) {
                                System.out.println("Inside If loop");
                                ((SupportMapFragment) getSupportFragmentManager()
                                        .findFragmentById(R.id.map)).getMapAsync(MapScreen.this);
                                tfzIcon.setImageResource(R.mipmap.tfz_inactive);
                                markersShown = false;
                            } else {
                                System.out.println("Inside else loop");
                                markersShown = true;


                                // Showing again reuses the positions read when this listener was
                                // installed, not a fresh read of the file.
                                if (markers != null) {
                                    if (markers.keySet().size() >= 1) {
                                        for (String name1 : markers.keySet()) {


                                            googleMap.addMarker(new MarkerOptions()
                                                    .position(markers.get(name1))
                                                    .title(name1)
                                                    .snippet(context.getString(R.string.myPFZ_title))
                                                    .icon(loadMarkerIcon(getApplicationContext(), R.drawable.ic_traditional_fish)));

                                        }
                                    }
                                }
                                tfzIcon.setImageResource(R.mipmap.tfz_active);
                            }
                            setTracking(markersShown);
                            setFishingMode(markersShown);

                        }
                    });


                } else {
                    Toast
                            .makeText(context,
                                    context.getString(R.string.myPFZ_no_zone),
                                    toastDuration).show();
                    Logger.debug(logTag, "TFZ File does not exist");
                    System.out.println("No Data");
                }
            } else {
                Toast
                        .makeText(context,
                                context.getString(R.string.myPFZ_no_zone),
                                toastDuration).show();
                Logger.debug(logTag, "TFZ File does not exist");
                System.out.println("No Data");
            }
        } catch (final Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }

    }

    /**
     * Turns the stored unit code into its display label; any other code leaves distanceUnit2 as it
     * was, empty at first.
     */
    void updateDistanceUnit() {
        if (distanceUnit.equalsIgnoreCase("Kms")) {
            distanceUnit2 = context.getString(R.string.kilo_meters);
        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
            distanceUnit2 = context.getString(R.string.nautical_miles);
        }
    }

    /**
     * Must run first in onCreate. It takes context from getInstance(), so setInstance has to come
     * before it, and it creates the static collections that loadProfile, loadLandingData and
     * loadDangerZones fill next. Because those collections are static, each new instance of the
     * screen replaces the previous one's data.
     */
    void initViews() {


        analytics = FirebaseAnalytics.getInstance(this);

        // The cast-free assignment works because getInstance() returns this MapScreen once
        // onCreate has called setInstance.
        context = getInstance();

        dataWriter = new AdvisoryRepository(this);

        preferences = new NetworkChecker(getApplicationContext());

        distanceView = (TextView) findViewById(R.id.textViewDistance);
        speedView = (TextView) findViewById(R.id.textViewSpeed);
        angleText = (TextView) findViewById(R.id.text_angle);
        timeView = (TextView) findViewById(R.id.textViewTime);

        latText = (TextView) findViewById(R.id.text_lat);
        longitudeView = (TextView) findViewById(R.id.text_lon);

        tfzIcon = (ImageView) findViewById(R.id.TFZIcon);

        latLngLayout = (LinearLayout) findViewById(R.id.latlng_layout);
        distanceLayout = (LinearLayout) findViewById(R.id.distanceLinear);

        extraCoordinates = new ArrayList<Double>();
        extraLatLngs = new ArrayList<LatLng>();

        dangerZonePoints = new ArrayList<LatLng>();
        dangerLabels = new ArrayList<String>();
        dangerZoneNames = new ArrayList<String>();
        dangerZoneTypes = new ArrayList<String>();
        distances = new ArrayList<Double>();
        dangerCategories = new ArrayList<String>();
        typeTable = new Hashtable<String, String>();
        savedList4 = new ArrayList<String>();
        tunaPoints = new ArrayList<LatLng>();

        dangerZoneLabels = new ArrayList<String>();
        extraLabels = new ArrayList<String>();

        // Zero coordinates mark "no position" until onConnected stores real ones.
        currentLat = 0;
        currentLng = 0;
        hasTarget = false;
        alertShown = false;

        // The profile gives "Kms", "Nms" or an empty string; the empty case makes
        // calculateDistance return 0.
        distanceUnit = readProfileChoice();
        updateDistanceUnit();

        sessionTimes = new ArrayList<Integer>();

        locationService = new AlarmPlayer(context);
        mapHelper = new MapHelper(context);

        dangerTable = new Hashtable<String, String>();
        extraInfo = new Hashtable<String, String>();

        dangerButton = (ImageView) findViewById(R.id.DZoneIcon);
        fishingNetsIcon = (ImageView) findViewById(R.id.FishingNetsIcon);
        feedbackIcon = (ImageView) findViewById(R.id.feedbackIcon);

        MainMenuScreen.getLanguageDisplayName();
        int stateId = MainMenuScreen.getStateId();
        final ImageView moonPhaseIcon = (ImageView) findViewById(R.id.moonPhaseIcon);
        fabMenu = (FloatingActionsMenu) findViewById(R.id.fabMenu);
        // The floating menu opens already expanded.
        fabMenu.expand();

        // The feedback icon is offered only for these states
        if (stateId == 2 || stateId == 1 || stateId == 1467) {
            feedbackIcon.setVisibility(View.VISIBLE);
        } else {
            feedbackIcon.setVisibility(View.GONE);
        }


        apiService = ServiceLocator.getInstance().create(ApiService.class);

    }

	/**
	 * The background step only queues the Retrofit call, so doInBackground returns almost at once.
	 * The loading dialog shown in onPreExecute is closed by fetchHarbourData's callbacks, not by
	 * onPostExecute.
	 */
	private class HarbourLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				fetchHarbourData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Saves the current position as a My PFZ point. Once LocationFetchTask.latitude is nonzero, it
	 * requests permission if needed, reads the last fused location and opens
	 * ScreenDialogs.showSavePfzDialog with the formatted and raw coordinates. Without permission,
	 * lastLocation keeps whatever value it held before.
	 */
	public void CurrentPosition(View v) {

		try {

			// A latitude of 0.0 in LocationFetchTask means no fix yet, so a toast is shown instead of the
			// save dialog.
			if (LocationFetchTask.latitude != 0.0) {

				Logger.debug(logTag, "action bar DANGER selected");

				// Permission requests are asynchronous, so the grant check right below still sees
				// the state from before this call.
				requestLocationPermission();

				if (ContextCompat.checkSelfPermission(this,
						android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(this,
								android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					lastLocation = LocationServices.FusedLocationApi
							.getLastLocation(apiClient);
				}

				if (lastLocation != null) {
					double latitude = lastLocation.getLatitude();
					double longitude = lastLocation.getLongitude();

					String latitudeStr = formatLatitude(latitude);

					String longitudeStr = formatLongitude(longitude);

					String messageText = context
							.getString(R.string.lat)
							+ " : "
							+ latitudeStr
							+ "\n"
							+ context
									.getString(R.string.longitude)
							+ ": "
							+ longitudeStr
							+ "\n\n"
							+ context
									.getString(R.string.myPFZ_message);

					ScreenDialogs.showSavePfzDialog(context, messageText, latitudeStr, longitudeStr, latitude, longitude);
				}

			} else {
				Toast.makeText(
						context,
						context
								.getString(R.string.FFMA_map),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}
	}

	/**
	 * Cancelling the Timer drops the pending reset task, and setting the field to null makes later
	 * calls do nothing. The timer's own task also calls this, which Timer allows.
	 */
	public void stopTimer() {
		Log.d(logTag, "Stoping Timer");

		if (trackingTimer != null) {
			trackingTimer.cancel();
			trackingTimer = null;
		}
	}

	/**
	 * Reports whether the danger layer is shown, which is tracked in isSearchEnabled.
	 */
	public boolean isReady() {
		return isSearchEnabled;
	}

	/**
	 * True while net marking is on.
	 */
	public boolean isTracking() {
		return isRouteMode;
	}

	/**
	 * True while the My PFZ layer is shown.
	 */
	public boolean isLocated() {
		return isRouteActive;
	}

	/**
	 * True while the danger layer should be redrawn after each map clear.
	 */
	public boolean isNavigating() {
		return isMapReady;
	}

	/**
	 * Uses the Double.toString form of the value: the part before the dot becomes two-digit
	 * degrees, and the rest times 60 becomes minutes with three decimals, followed by " N".
	 * Example: 12.5083 gives "12° 30.498 N". The result is also kept in coordinateText.
	 */
	public String formatLatitude(double degrees) {

		String degreeString = Double.toString(degrees);

		String degree[] = degreeString.split("\\.");

		String degreeStr = degreeFormat.format(Double
				.parseDouble(degree[0].toString()));

		double minute = (degrees - Integer
				.parseInt(degree[0].toString())) * 60;

		String minuteStr = minuteFormat.format(minute);

		coordinateText = degreeStr + "\u00B0 " + minuteStr + " N";

		return coordinateText;
	}

	/**
	 * True while the My PFZ layer should be redrawn after each map clear.
	 */
	public boolean isDangerPending() {

		return isFishingMode;
	}

	/**
	 * Runs when GoogleApiClient connects. It starts fused updates into onLocationChanged, stores
	 * the last location as home, saves it once, redraws the base markers and installs the marker
	 * click handler. Next it redraws the net outline in net mode, or otherwise the saved route,
	 * restores danger and TFZ layers that were on, and finally adds the restricted areas.
	 */
	@Override
	public void onConnected(Bundle bundle) {
		try {
			requestLocationPermission();

			if (ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(this,
							android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				LocationServices.FusedLocationApi.requestLocationUpdates(
						apiClient, locationRequest, this);
				lastLocation = LocationServices.FusedLocationApi
						.getLastLocation(apiClient);
			}

			if (lastLocation != null) {
				currentLat = lastLocation.getLatitude();
				currentLng = lastLocation.getLongitude();

				// Storing the latitude here lets the "LocationFetchTask.latitude != 0" checks in
				// the buttons and in onLocationChanged pass once a position exists.
				LocationFetchTask.latitude = currentLat;

				if (currentLat != 0.0 && currentLng != 0.0) {

					// saveCurrentLocation writes only when the file is missing, so home stays at
					// the first position ever saved.
					saveCurrentLocation();

					homeLatLng = currentLatLng = new LatLng(currentLat,
							currentLng);

					// Clearing first keeps repeated connections from stacking copies of every
					// marker.
					googleMap.clear();
					refreshMapMarkers(homeLatLng, defaultLatLng);

					googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

						@Override
						public boolean onMarkerClick(final Marker marker) {
							Log.d("MArker", "clicked");

							// Danger and My PFZ markers only open the info dialog; any other
							// marker is a possible destination.
							if (marker.getTitle().equals(
									getString(
											R.string.rock))
									|| marker.getTitle().equals(
											getString(
													R.string.sea))
									|| marker.getTitle().equals(
											getString(
													R.string.corel))
									|| marker.getTitle().equals(
											getString(
													R.string.others))
									|| marker
											.getSnippet()
											.equals(getString(
													R.string.myPFZ_title))) {
								showMarkerDialog(marker);
							} else {
								// The first destination tap checks whether the boat is near the
								// coast. When CoastChecker reports it is not, a confirmation must
								// be accepted before handleMarkerClick runs.
								if (hasTarget == false) {
									CoastChecker checker = new CoastChecker(currentLatLng, context);
									if (alertShown == false) {
										if (!checker.isCoastal()) {
											AlertDialog.Builder builder = new AlertDialog.Builder(
													context,
													R.style.MyAlertDialogStyle);
											builder.setCancelable(false);
											builder.setTitle(context
													.getString(R.string.app_name));
											builder.setMessage(context
													.getString(R.string.away_from_caost));

											builder.setPositiveButton(
													(context
															.getString(R.string.yes)),
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															try {
																Logger.info(logTag, "ok button pressed");
																dialog.cancel();
																hasTarget = true;
																handleMarkerClick(marker);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													});

											builder.setNegativeButton(
													(context
															.getString(R.string.no)),
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															Logger.info(logTag, "cancel button pressed");
															dialog.cancel();
															hasTarget = false;
														}
													});

											// Once the dialog has been shown, later taps go
											// through the else branch below, where hasTarget, set
											// by Yes and cleared by No, decides.
											alertShown = true;

											builder.show();
											// Returning false lets the map also run its default
											// handling, centring on the marker and opening its
											// info window.
											return false;
										}
										// Near the coast no dialog is needed, so the tap becomes a
										// target at once.
										hasTarget = true;
									} else {
										if (!hasTarget) {
											return false;
										}
										Logger.debug(logTag, "Route should be visible");
									}

								} else {
									Logger.debug(logTag, "Route already visible");
								}
								handleMarkerClick(marker);
							}

							return false;
						}
					});
				} else {
					Logger.debug(logTag, "null location");
				}
			}

			if (isRouteMode) {

				System.out.println("Tracking is on");

				System.out.println("netsList size " + fishingNetPoints.size());

				for (int i = 0; i < fishingNetPoints.size(); i++) {
					googleMap.addMarker((new MarkerOptions())
							.position(fishingNetPoints.get(i))
							.title("Lat : " + coordFormat.format(fishingNetPoints.get(i).latitude) + "\u00B0 , Lon : "
									+ coordFormat.format(fishingNetPoints.get(i).longitude) + "\u00B0")
							.snippet("")
							.icon(BitmapDescriptorFactory
									.fromResource(R.mipmap.fishing_net_dot)));
				}

				// Stops one short so each pass pairs point i with point i + 1; with fewer than two
				// points no line is drawn.
				for (int i = 0; i < fishingNetPoints.size() - 1; i++) {
					googleMap.addPolyline((new PolylineOptions())
							.add(fishingNetPoints.get(i),
									fishingNetPoints.get(i + 1)).width(3)
							.color(Color.BLUE));
				}

			} else {
				// Outside net mode, a route in progress is redrawn from drawnRoute between
				// firstPoint and anchorPoint.
				if (ScreenDialogs.routeSaved) {
					Logger.debug(logTag, "route already drawn");
					drawRouteWithNets(currentLatLng, firstPoint, anchorPoint,
							drawnRoute);
				}
			}

			if (isNavigating()) {
				drawDangerZones();
			}

			if (isDangerPending()) {
				loadTfzData();
			}
			// Runs last on every connection; addRestrictedZones rereads the five resources and
			// rebuilds geofencePoints each time.
			addRestrictedZones();

		} catch (Exception e) {
			Logger.debug(logTag, "application crashed........");
			e.printStackTrace();
		}
	}

	public void startFetch() {
		try {
			// The task's onPreExecute shows the loading dialog; the request callbacks close it.
			new HarbourLoadTask().execute();
			Logger.debug(logTag, " makeRequest :Send message to worker thread ");
		} catch (Exception e) {
			Logger.info(logTag, "exception occured");
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as formatLatitude with " E" appended. Example: 80.2707 gives "80° 16.242 E",
	 * since 0.2707 × 60 = 16.242. The result is also kept in lngDisplay.
	 */
	public String formatLongitude(double degrees) {

		String degreeString = Double.toString(degrees);

		String degree[] = degreeString.split("\\.");

		String degreeStr = degreeFormat.format(Double
				.parseDouble(degree[0].toString()));

		double minute = (degrees - Integer
				.parseInt(degree[0].toString())) * 60;

		String minuteStr = minuteFormat.format(minute);

		lngDisplay = degreeStr + "\u00B0 " + minuteStr + " E";

		return lngDisplay;
	}

	/**
	 * Requests the harbour list and flattens each HarbourDetails entry into four strings in
	 * harbourList. Success, a parse error, an empty body and a network failure all end by closing
	 * the loading dialog and calling openHarbourScreen.
	 */
	public void fetchHarbourData() {

		final String url = "http://www.fisherportal.example/portal/harbour-location-lat";

		apiService.get(url).enqueue(new Callback<String>() {

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// Marked as not failed whenever any response arrives, even one without a body.
				requestFailed = "false";

				lastAddress2 = response.body();

				Log.d("Response: ", "> " + lastAddress2);

				// The localized name key depends on MainMenuScreen.stateId. Ids 394, 1183 and 1636
				// fall back to HarbourName when their localized value is empty, and an id not
				// listed leaves nameObj empty for every harbour.
				int languageSelection = MainMenuScreen.stateId;
				String nameObj = "";
				ArrayList<String> stringArray = new ArrayList<String>();

				if (lastAddress2 != null) {
					try {
						JSONObject jsonObj = new JSONObject(lastAddress2);

						// A missing key makes getJSONArray or getString throw JSONException, which
						// leaves harbourList as it was, and openHarbourScreen then decides from
						// that older value.
						responseArray = jsonObj.getJSONArray("FFMAResponse");

						for (int i = 0; i < responseArray.length(); i++) {
							JSONObject jsonObject = responseArray
									.getJSONObject(i);

							JSONObject mainObj = jsonObject
									.getJSONObject("HarbourDetails");
							String name = mainObj.getString("HarbourName");

							// harbour name in the language of the selected state
							if (languageSelection == 2) {
								nameObj = mainObj.getString("Harbour Name (tamil)");
							} else if (languageSelection == 1) {
								nameObj = mainObj.getString("Harbour Name (Telugul)");
							} else if (languageSelection == 3) {
								nameObj = mainObj.getString("Harbour Name (malaya)");
							} else if (languageSelection == 394) {
								nameObj = mainObj.getString("Harbour Name (Bengali)");
								Log.e("State  bengali", "data " + nameObj);
								if (nameObj.equalsIgnoreCase("")) {
									nameObj = mainObj.getString("HarbourName");
								}

							} else if (languageSelection == 612) {
								nameObj = mainObj.getString("Harbour Name (Odiya)");
							} else if (languageSelection == 1183) {
								nameObj = mainObj.getString("Harbour Name (Marathi)");
								Log.e("State  marathi", "data " + nameObj);
								if (nameObj.equalsIgnoreCase("")) {
									nameObj = mainObj.getString("HarbourName");
								}
							} else if (languageSelection == 1467) {
								nameObj = mainObj.getString("Harbour Name (Kannada)");
							}else if (languageSelection == 1636) {
								nameObj = mainObj.getString("Harbour Name (Gujarti)");
								Log.e("State  gujarat", "data "+nameObj);
								if (nameObj.equalsIgnoreCase("")) {
									nameObj = mainObj.getString("HarbourName");
								}
							}
							String lat = mainObj.getString("Latitude");
							String longt = mainObj.getString("longitude");

							// Order matters: readers take the name, localized name, latitude and
							// longitude at offsets 0 to 3 of each group of four.
							stringArray.add(name);
							stringArray.add(nameObj);
							stringArray.add(lat);
							stringArray.add(longt);
						}

						// On success the method returns here, so the shared close and open below
						// run only for the failure paths.
						harbourList = stringArray;
						loadingDialog.dismiss();
						openHarbourScreen();
						return;
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Log.e("ServiceHandler",
							"Couldn't get any data from the url");
				}
				loadingDialog.dismiss();
				openHarbourScreen();
			}

			@Override
			public void onFailure(Call<String> call, Throwable throwable) {
				// On failure requestFailed becomes "true", so openHarbourScreen can show the
				// network error when no list exists.
				call.cancel();
				requestFailed = "true";
				Log.e("ServiceHandler",
						"Couldn't get any data from the url");
				loadingDialog.dismiss();
				openHarbourScreen();
			}
		});
	}

	/**
	 * Called from onMapReady, and from onResume once the map exists. It checks Play services,
	 * builds extraLatLngs and dangerZonePoints from coordinate pairs loaded at create time,
	 * replaces any earlier GoogleApiClient, clears the map and connects; onConnected does the
	 * drawing. With GPS on it also starts a new LocationFetchTask, otherwise dialog 2 of
	 * ScreenDialogs is shown.
	 */
	public void setupLocationServices() {
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// A false result has already shown the Play services dialog or finished the activity.
		if (!checkPlayServices()) {
			return;
		}
		extraLatLngs = new ArrayList<>();

		setupMapFragment();

		// setMyLocationEnabled throws SecurityException when neither location permission is
		// granted, so the method stops here in that case.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		googleMap.setMyLocationEnabled(true);
		googleMap.setOnMyLocationButtonClickListener(this);

		// coordinates are stored as latitude, longitude pairs
		if (extraCoordinates != null) {
			// The list must hold an even count: [lat0, lon0, lat1, lon1] gives two LatLng values,
			// and i moves two places each pass.
			for (int i = 0; i < extraCoordinates.size();) {
				double lat = extraCoordinates.get(i).doubleValue();
				i++;
				double lon = extraCoordinates.get(i).doubleValue();
				i++;
				lastLatLng = new LatLng(lat, lon);
				extraLatLngs.add(lastLatLng);
			}
		} else {
			Logger.debug(logTag, "extra array is nullll");
		}

		dangerZonePoints = new ArrayList<>();

		// Read in pairs like extraCoordinates, with index i as latitude and i + 1 as longitude.
		for (int i = 0; i < distances.size();) {
			lastStoredLatLng = new LatLng(distances.get(i).doubleValue(),
					distances.get(i + 1));
			dangerZonePoints.add(lastStoredLatLng);
			i++;
			i++;
		}

		int K = dangerCategories.size();
		for (int k = 0; k < K; k++) {
			Logger.debug(logTag, "danget types stores are.............. "
					+ dangerCategories.get(k));
		}

		for (int j = 0; j < extraLatLngs.size();) {
			Logger.debug(logTag, "data of extra arraylist is " + extraLatLngs.get(j).latitude
					+ "===="
					+ extraLatLngs.get(j).longitude);
			j++;
		}

		// Stopping updates and disconnecting the old client first keeps two clients from both
		// delivering locations to this activity.
		if (apiClient != null) {
			if (apiClient.isConnected()) {
				LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
			}
			apiClient.disconnect();
		}
		apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

		// Updates are requested about every second and accepted as often as every 500 ms; priority
		// 100 is LocationRequest.PRIORITY_HIGH_ACCURACY.
		locationRequest = LocationRequest.create();
		locationRequest.setInterval(1000L);
		locationRequest.setPriority(100);
		locationRequest.setFastestInterval(500L);

		googleMap.clear();
		// onConnected starts the updates and draws the markers on the cleared map.
		apiClient.connect();

		if (gpsEnabled) {
			Logger.debug(logTag, "GPS Enabled");

			// Cleared before a new LocationFetchTask starts so the new task does not see a stale cancel
			// flag.
			asyncCancelled = false;
			fetchTask = new LocationFetchTask(context);
			fetchTask.execute();
		} else {
			// Without GPS, a dialog is shown instead of starting LocationFetchTask.
			ScreenDialogs.showTwoButtonDialog(context, 2);
		}
	}

	/**
	 * With a non-empty harbourList, it saves the list and replaces this screen with
	 * HarbourLocationScreen. With a null or empty list, the network error appears only when the
	 * request failed, and otherwise nothing visible happens.
	 */
	public void openHarbourScreen() {
		try {

			Log.d("Timout true", "" + requestFailed);

			String tempResult = lastAddress2;

			try {
				if (harbourList == null || harbourList.size() < 1) {
					if (requestFailed == "true") {
						ScreenDialogs
								.showNetworkError(context);
					}

				} else {
					DataWriter.saveHarbourLocations(harbourList);
					Intent intent = new Intent(MapScreen.this,
							HarbourLocationScreen.class);
					startActivity(intent);
					MapScreen.this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveToFile(String snippet) {
		try {
			dataWriter.open();
			dataWriter.insert(new StringHolder(snippet));
			dataWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Jumps the centre to latLng, then animates the zoom to level 6. The jump comes first so the
	 * zoom animates around the new centre.
	 */
	void moveCamera(LatLng latLng) {
		CameraUpdate cameraUpdate = CameraUpdateFactory
				.newLatLng(latLng);
		CameraUpdate cameraZoom = CameraUpdateFactory
				.zoomTo(6);

		googleMap.moveCamera(cameraUpdate);
		googleMap.animateCamera(cameraZoom);
	}

	/**
	 * Writes the position only once: while currentLocationData.txt exists, later positions are not
	 * saved. returnHome reads this file as home, so home remains the first saved point.
	 */
	void saveCurrentLocation() {

		File file = new File("/data/data/com.dalderia.ffma/files/PFZData",
				"currentLocationData.txt");

		if (file.exists()) {
			Logger.debug(logTag, "File already exists...... no need to save coordinates");
		} else {
			DataWriter.saveCurrentLocation(currentLat,
					currentLng);
		}

	}

	/**
	 * Returns distance divided by the speed text, or "0.0" when the speed is zero, so a
	 * stopped boat never divides by zero. When location is null, the speed from the previous call
	 * is reused because speedText is static.
	 */
	String estimateTravelTime(String distance, Location location) {
		String defaultTime = "0.0";

		if (location != null) {
			if (location.hasSpeed()) {
				// getSpeed is in metres per second, and × 3.6 gives km/h. Example: 5 m/s is 18
				// km/h, formatted "18.000".
				speedText = decimalFormat.format(location.getSpeed() * 3.6F);
			} else {
				speedText = "0.0";
			}
		}

		// Only the unit choice changes values here; in kilometres both speed and distance are used
		// as passed in.
		if (distanceUnit.equalsIgnoreCase("Kms")) {
			Logger.debug(logTag, "Distance is in Kms");
		} else if (distanceUnit.equalsIgnoreCase("Nms")) {
			Logger.debug(logTag, "Distance is in nautical miles");
			// 0.539957 converts kilometres to nautical miles
			speedText = decimalFormat.format(location.getSpeed() * 3.6F * 0.539957);
			distance = String.valueOf(Double.valueOf(distance).doubleValue() * 0.539957);
		}

		// With distance in kilometres and speed in km/h the result is in hours. Example: distance
		// "9.000" and speed "18.000" give 0.5, formatted ".500".
		return Double.valueOf(speedText) != 0
				? decimalFormat.format(Double.valueOf(distance).doubleValue() / Double.valueOf(speedText).doubleValue())
				: defaultTime;
	}

	/**
	 * Picks a danger type for a point entered by hand. Rows 0 to 2 set fixed English names and row
	 * 3 shows the text field for a custom name. OK sends a non-empty type to showReportDialog, an
	 * empty type shows a hint dialog, and Cancel returns to showManualMarkDialog.
	 */
	public void showDangerDialog(final double latitude,
			final double longitude) {
		try {
			
			// Cleared on each opening so an earlier choice does not carry over when nothing is
			// picked this time.
			dangerType = "";

			ListItem items[] = new ListItem[4];

			items[0] = new ListItem(R.mipmap.rock, R.string.rock);
			items[1] = new ListItem(R.mipmap.coral, R.string.corel);
			items[2] = new ListItem(R.mipmap.sunken_ship, R.string.sea);
			items[3] = new ListItem(R.mipmap.others, R.string.others);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			LayoutInflater inflater = ((Activity) context)
					.getLayoutInflater();

			dialogView = inflater.inflate(R.layout.text_field, null);

			builder.setView(dialogView);
			builder.setCancelable(false);
			otherDangerInput = (EditText) dialogView.findViewById(R.id.editText1);

			ListAdapter adapter = new ListAdapter(context,
					R.layout.listview_popup, items);
			// Checked item -1 starts the list with nothing selected, so OK before any pick finds
			// dangerType empty.
			builder.setTitle(R.string.Danger)
					.setSingleChoiceItems(adapter, -1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case 0:
											dangerType = "Rock";
											otherDangerInput.setVisibility(View.GONE);
											break;
										case 1:
											dangerType = "Coral";
											otherDangerInput.setVisibility(View.GONE);
											break;
										case 2:
											dangerType = "Sunken Ships";
											otherDangerInput.setVisibility(View.GONE);
											break;
										case 3:
											// The localized "Others" string only marks that the
											// text field is in use; OK replaces it with what was
											// typed.
											dangerType = context.getString(R.string.others);
											otherDangerInput.setVisibility(View.VISIBLE);
											otherDangerInput.requestFocus();
											break;
									}
								}
							})
					.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// An empty text field after choosing Others gives an empty type, which
							// leads to the hint dialog.
							if (dangerType.equalsIgnoreCase(context.getString(R.string.others))) {
								dangerType = otherDangerInput.getText().toString();
							}

							if (dangerType.length() > 0) {
								showReportDialog(dangerType, latitude, longitude);
							} else {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										context, R.style.MyAlertDialogStyle);
								builder.setTitle(R.string.danger_type);
								builder.setMessage(R.string.danger_specify);
								builder.setNegativeButton((R.string.OK),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.cancel();
											}
										});
								builder.show();
							}
						}
					}).setNegativeButton(R.string.Cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									// Cancel goes back one step to the mark-type choice instead of
									// closing the whole flow.
									showManualMarkDialog();
								}
							});

			builder.show();
		} catch (Exception e) {
			Logger.debug(logTag, "Exception occured..................");
			e.printStackTrace();
		}
	}


	
	/**
	 * On API 23 and later, asks only when neither fine nor coarse location is granted. The two
	 * requests share code 200, and callers check the grant state again right after calling this.
	 */
	public void requestLocationPermission() 
	{
		if (Build.VERSION.SDK_INT >= 23)
		{
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) 
			{
				if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED) 
				{
					// The request is skipped only when the rationale flag is true for both
					// permissions, which is the state after a plain denial.
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION) || 
							!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) 
					{
						ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},200);
						ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},200);
					}
				}
			}		
		} 
		else 
		{
			Log.v("TAG","Permission is granted");

		}
	}	
	
	/**
	 * Appends one SOS record to sosMessage.txt: contact name, the recipient line, the SOS label
	 * with the map link, and a "dd-MM-yyyy HH:mm:ss" timestamp in the default locale. The restart
	 * branch applies only when context is a SOSHistoryScreen, and from this screen context is the
	 * map activity.
	 */
	public void saveSosMessage(String collimsg,String currSelectedSMS, String shareMsg) 
	{
		try 
		{
			SimpleDateFormat cal= new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			Date date =new Date();	
			String path=SavedPaths.sosInfoDir;
			System.out.println(cal.format(date));
			String savedMessage= collimsg+"\n"+ context.getString(R.string.SOS_To)+currSelectedSMS+"\n"+
					context.getString(R.string.SOS_SMS)+"\n"+shareMsg+"\n"+ cal.format(date);

			FileDb.appendToFile(path,"sosMessage.txt",savedMessage);
			if (context instanceof SOSHistoryScreen)
			{
				((SOSHistoryScreen) context).restartScreen();
	         
			}
		} 
		catch (Exception e) 
		{
			 Logger.debug(logTag, "application crashed......");
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the save-My-PFZ dialog for a point entered by hand, with formatted and raw
	 * coordinates, as CurrentPosition does for the current location.
	 */
	public void shareLocation(final double lat, final double lon) 
	{
		try 
		{
			String formattedLat=formatLatitude(lat);
			String formattedLong=formatLongitude(lon);
			String shareMessage = context.getString(R.string.lat) +
					" : " + formattedLat + "\n" +
					context.getString(R.string.longitude) +
					": " + formattedLong + "\n\n" +
					context.getString(R.string.myPFZ_message);
			ScreenDialogs.showSavePfzDialog(context,shareMessage,formattedLat,formattedLong,lat,lon);
		} 
		catch (Exception e) 
		{
			Logger.debug(logTag, "Exception occured..................");
			e.printStackTrace();
		}	
	}
	
	
	/*** 
	 * Lets the user pick a danger message, then sends the SOS messages
	 */
	public  void showDangerMessageDialog() 
	{

		try
		{

			CharSequence[] dangerMessages = context.getResources().getStringArray(R.array.danger_Message);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.sos_msg));
			builder.setItems(dangerMessages, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int item) 
				{
					// The chosen text becomes the first line of the SMS that sendSosMessages
					// builds.
					sosDangerType=dangerMessages[item].toString();
					sendSosMessages();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
		catch (Exception e) 
		{
			 Logger.debug(logTag, "application crashed......");
				e.printStackTrace();
		}
	}	
				
	 
	
	/**
	 * Converts a "degrees minutes" value into decimal degrees
	 */
	
	double parseCoordinate(String value) {
		
		Log.d("LATLON", ""+value);
		
		String[] parts = value.split(" ");
		
		// Needs a space between degrees and minutes. Example: "12 30.5" gives 12 + 30.5 / 60 =
		// 12.5083; text without a space makes parts[1] throw.
		return Double.parseDouble(parts[0]) + (Double.parseDouble(parts[1])/ (60));
	}
	
	/**
	 * Logs a CustomReport event with the profile fields and the screen time, and sets the same
	 * fields as user properties. computeTimeSpent must return numeric text, since Float.parseFloat
	 * throws otherwise.
	 */
	public  void sendAnalyticsReport() {
		Float timeSpentFloat = Float.parseFloat(TimeSpentTracker.computeTimeSpent(startTime,sessionTimes));
		Bundle params = new Bundle();
		params.putString("ScreenName","PFZ Map");
		params.putString("UserPhone",MainMenuScreen.analyticsPhone);
		params.putString("UserState",MainMenuScreen.analyticsState);
		params.putString("UserDistrict",MainMenuScreen.analyticsDistrict);
		params.putString("UserCoast",MainMenuScreen.analyticsCoast);
		params.putString("UserLang",MainMenuScreen.analyticsLanguage);
		params.putString("UserVersion","5.6");
		params.putFloat("TimeSpent",timeSpentFloat);
		analytics.logEvent("CustomReport", params);
		analytics.setUserProperty("UserPhone",MainMenuScreen.analyticsPhone);
		analytics.setUserProperty("UserState",MainMenuScreen.analyticsState);
		analytics.setUserProperty("UserDistrict",MainMenuScreen.analyticsDistrict);
		analytics.setUserProperty("UserCoast",MainMenuScreen.analyticsCoast);
		analytics.setUserProperty("UserLang",MainMenuScreen.analyticsLanguage);
		analytics.setUserProperty("UserVersion","5.6");

	}
	
	/**
	 * Reads sosContact.txt, keeps non-empty lines as alternating name and number, records each
	 * contact in the SOS history, and sends a single SMS to all numbers. When the file is missing,
	 * ScreenDialogs.showSosDialog is shown instead.
	 */
	public  void sendSosMessages()
	{
		// no points at the number of each pair: 1, 3, 5 and so on. Example: [A, 111, B, 222]
		// handles (A, 111) and (B, 222), stops at 5, and builds recipients "111;222;". A final
		// name without a number is skipped by the size test.
		int no=1;
		
		try 
		{
		
			String[] msgArrObj=FileLines.readLinesFromFile("sosContact.txt",SavedPaths.sosInfoDir);
			sosContacts=new ArrayList<String>();
			logBuilder = new StringBuilder();
			StringBuilder smsRecipients = new StringBuilder();
			
			if(msgArrObj==null)
			{
				Logger.debug(logTag, "File does not exists");
				ScreenDialogs.showSosDialog(context);
				return;
			}
			
			
			for(int i=0;i<msgArrObj.length; i++)
			{
				
				if( msgArrObj[i].length()>0)
				{
					sosContacts.add(msgArrObj[i]);
				}			

						
			}
					
			// contacts are stored as name / number pairs
			while (no< sosContacts.size())
			{
				try 
				{
				
					// Uses the position stored by prepareSos, which runs before this.
					sosLatitudeText=toDegreesMinutes(currentLat);
					sosLongitudeText=toDegreesMinutes(currentLng);	
					String name=sosContacts.get(no-1);
					lastAddress=sosContacts.get(no);
					// The same map link goes into both the history record and the SMS body.
					sosMapUrl="http://maps.google.com/?q="+currentLat+","+currentLng;
					sosLocationText = context.getString(R.string.lat) +": "+sosLatitudeText+
									"\n"+context.getString(R.string.longitude)+": "+sosLongitudeText;
						
					Logger.debug(logTag, sosLocationText +"\n"+context.getString(R.string.SOS_SMS) +sosMapUrl);
					saveSosMessage(name, lastAddress,sosMapUrl); //store current sos message details
					logBuilder.append(lastAddress+","); //log all contacts
					smsRecipients.append(lastAddress+";"); //numbers joined with ";" for one smsto URI
			
				} 
				catch (Exception e) 
				{
					Logger.debug(logTag, "application crashed......");
					e.printStackTrace();
				}
				no=no+2;
			}
			// This runs once, after the loop, so every number read goes in one intent together
			// with the location text built in the last pass.
			sendSms(smsRecipients.toString(),	sosDangerType+"\n"+sosLocationText+ "\n"+ context.getString(R.string.SOS_SMS) +" "+sosMapUrl);
				
			// Runs after the SMS intent, reading the numbers collected in logBuilder.
			sendSosAnalytics();
		
		} 
		catch (Exception e)
		{
			Logger.debug(logTag, "application crashed......");
			e.printStackTrace();
		}
	}
	
 
	/**
	 * On-screen back button, doing the same as onBackPressed. During a saved route it asks before
	 * stopLocationTracking. Otherwise it cancels fetchTask, writes the time-spent log line and
	 * event, and returns to PFZDataDisplayScreen.
	 */
	public void backScreen(View view) {

		try
		{
			/** If user is tracking route, show warning alert on back press **/	
			if(ScreenDialogs.routeSaved)
			{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.MyAlertDialogStyle);

		            alertDialogBuilder.setTitle(context.getString(R.string.Tracker_title));
		            alertDialogBuilder
		                    .setMessage(context.getString(R.string.Tracker_stop_msg))
		                    .setCancelable(false)
		                    .setPositiveButton(context.getString(R.string.OK),new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,int id) 
		                        {
		                        	// Stop tracker
		                        	stopLocationTracking();
		                            
		                        }
		                      })
		                    .setNegativeButton(context.getString(R.string.Cancel),new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog,int id) {
		                                dialog.cancel();
		                        }
		                    });

		            AlertDialog alertDialog = alertDialogBuilder.create();
		            alertDialog.show();
			}
			else
			{	
		
				//Cancel async task and go back to the PFZ data screen
				if(fetchTask != null && (!fetchTask.isCancelled()))
				{		
					asyncCancelled=true;
					Log.d(logTag,"running async task is not canceleed");
					fetchTask.cancel(true);
					locationManager.removeUpdates(fetchTask);
				}
		
			// The same string goes into the log line and is parsed as a float below, so it must be
			// numeric.
			String result = TimeSpentTracker.computeTimeSpent(startTime,sessionTimes); // get time spent on this screen
			String analyticsString = DateUtil.getCurrentTimestamp() + " --- New Entry -----"
					+"   "+"PFZ Map" +" *** "+ MainMenuScreen.analyticsLanguage+
					" *** "+MainMenuScreen.analyticsState +" *** "+MainMenuScreen.analyticsDistrict+" *** "
					+MainMenuScreen.analyticsCoast+" *** "+MainMenuScreen.analyticsPhone+" *** "+result+"\n";
			DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone,analyticsString);
		Float resultFloat = Float.parseFloat(result);
		Bundle params = new Bundle();
		params.putString("ScreenName", "PFZ Map");
		params.putString("UserPhone",MainMenuScreen.analyticsPhone);
		params.putString("UserState",MainMenuScreen.analyticsState);
		params.putString("UserDistrict",MainMenuScreen.analyticsDistrict);
		params.putString("UserCoast",MainMenuScreen.analyticsCoast);
		params.putString("UserLang",MainMenuScreen.analyticsLanguage);
		params.putString("UserVersion","5.6");
		params.putFloat("TimeSpent",resultFloat);
		analytics.logEvent("CustomReport", params);
		analytics.setUserProperty("UserPhone",MainMenuScreen.analyticsPhone);
		analytics.setUserProperty("UserState",MainMenuScreen.analyticsState);
		analytics.setUserProperty("UserDistrict",MainMenuScreen.analyticsDistrict);
		analytics.setUserProperty("UserCoast",MainMenuScreen.analyticsCoast);
		analytics.setUserProperty("UserLang",MainMenuScreen.analyticsLanguage);
		analytics.setUserProperty("UserVersion","5.6");
		// Marks the visit as reported so onDestroy does not log it again.
		reportSent = true;
			

					Intent backIntent=new Intent(this,PFZDataDisplayScreen.class);
					SplashScreen.skipMainMenu = true;
					startActivity(backIntent);
					finish();

		}
		}
		catch (Exception e) 
		{
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
			
		}
		
	}
	
	
	/**
	 *  Shows manual mark options [ Danger / My PFZ ]
	 */
	public void showManualMarkDialog() {
		
		try 
		{
		
		// Two-step flow: a spinner picks Danger or My PFZ, and onItemSelected stores the choice in
		// mapTitle. A form then takes degrees, minutes and decimal minutes for each axis. Save
		// with both values nonzero goes to showDangerDialog or shareLocation, a zero value shows a
		// toast, and Cancel on the form returns to the first step.
		List<String> markOptions = new ArrayList<String>();
		markOptions.add(getString(R.string.danger));
		markOptions.add(getString(R.string.myPFZ_title)); 
		AlertDialog.Builder selectDialogue = new AlertDialog.Builder(context);
		selectDialogue.setCancelable(false);
		selectDialogue.setTitle(context.getString(R.string.app_name));
		selectDialogue.setMessage(context.getString(R.string.selectoption));	
		ArrayAdapter<String> langAdapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, markOptions);
		langAdapter.setDropDownViewResource(R.layout.custom_spinner);
		Spinner optionSpinner = new Spinner(context);
		optionSpinner.setPadding(30, 10, 10, 0);			
		optionSpinner.setAdapter(langAdapter);			
		// The spinner's id matches none of the feedback spinners, so onItemSelected's last branch
		// records its choice in mapTitle.
		optionSpinner.setOnItemSelectedListener(this);			
		selectDialogue.setView(optionSpinner);	
		
		selectDialogue.setPositiveButton(context.getString(R.string.Save),
		new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				try
				{
					dialog.cancel();
					AlertDialog.Builder latLngBuilder = new AlertDialog.Builder(MapScreen.getInstance());
					LayoutInflater inflater = MapScreen.getInstance().getLayoutInflater();
					// The title and icon follow the option read back through getMapTitle.
					final String selectedOption =getMapTitle();
						
					
					if (selectedOption.equalsIgnoreCase(getString(R.string.danger)))
					{
						latLngBuilder.setIcon(R.mipmap.danger_zone_new);
						CharSequence dangerCS=context.getString(R.string.manual_mark)+" ("+selectedOption+")";						
						latLngBuilder.setTitle(dangerCS);
													
					}
					else if(selectedOption.equalsIgnoreCase(getString(R.string.myPFZ_title)))
					{							
						latLngBuilder.setIcon(R.mipmap.lat_long);
						CharSequence myPointCS = context.getString(R.string.manual_mark)+" ("+selectedOption+")";						
						latLngBuilder.setTitle(myPointCS);
											
					}
					
					dialogView = inflater.inflate(R.layout.dailogue_route, null);					
					latDegInput = (EditText) dialogView.findViewById(R.id.latTextdeg);
					latMinInput = (EditText) dialogView.findViewById(R.id.latTextmin);
					latMinDecInput = (EditText) dialogView.findViewById(R.id.latTextminDec);
					lngDegInput = (EditText) dialogView.findViewById(R.id.longTextdeg);
					lngMinuteInput = (EditText) dialogView.findViewById(R.id.longTextmin);
					lngMinDecInput = (EditText) dialogView.findViewById(R.id.longTextminDec);
					latLngBuilder.setView(dialogView).setCancelable(false).setPositiveButton(R.string.Save,
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog,int id) 
						{				
							double lat=parseLatitude();
							double lon=parseLongitude();
							// parseLatitude and parseLongitude return 0 for empty fields, minutes
							// over 60 or bad input, so all of those end in the toast; an exact
							// zero coordinate does too.
							if (lat!= 0 && lon!=0)
							{
								
								try
								{
								  Logger.info(logTag,"save button pressed");							 
									// The option is read again at save time, so it matches what
									// the spinner showed when Save was pressed.
									String selectedOption =getMapTitle();							
									
									if(selectedOption.equalsIgnoreCase(getString(R.string.danger)) )
									{
										showDangerDialog(lat,lon);
										
									}							
									else if(selectedOption.equalsIgnoreCase(getString(R.string.myPFZ_title)) )
									{ 	
										shareLocation(lat,lon);
										
									}	
									dialog.cancel();	
								}
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}	
							else
							{						
									Toast.makeText(context, context.getString(R.string.correct_value),
											toastDuration ).show();
							}
							
						  
						}
					})
					.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int id)
						{
							dialog.cancel();
							showManualMarkDialog();
						}
					});
					latLngBuilder.show();
				}
				catch (Exception e) 
				{	
					Logger.debug(logTag, "application crashed..................");
					e.printStackTrace();
				}
						  
			}
		});
		
		selectDialogue.setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Logger.info(logTag,"cancel button pressed");				
				dialog.cancel();							
			}
		});	
		selectDialogue.show();
						
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Adds marker on Google map
	 * @param lat
	 * @param lon
	 */
	
	public void addMarker(double lat, double lon) {

		
		// Marking a point also moves currentLatLng to it, which later distance calculations use
		// until the next location update.
		currentLatLng=new LatLng(lat,lon);					
	
		googleMap.addMarker(new MarkerOptions().position(currentLatLng).title(context.getString(R.string.myPFZ_title))
				.snippet("").icon(loadMarkerIcon(this, R.drawable.ic_traditional_fish)));
			
		
	}
	/**
	 * Writes one SOS line to the analytics log: timestamp, language, the contact numbers and the
	 * map link. The substring drops the trailing comma left after the last number; with no
	 * numbers, logBuilder is empty, substring(0, -1) throws, and the catch logs it.
	 */
	public  void sendSosAnalytics()
	{
		
		try
		{
			String timestamp = DateUtil.getCurrentTimestamp();
			new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date());
			String contactList=logBuilder.toString().substring(0,logBuilder.length()-1);
			String shareMessage=sosMapUrl;
			String analyticsString=timestamp+ " --- New Entry -----"
					+"   "+"SOS"+" *** "+ MainMenuScreen.analyticsLanguage+" *** "+contactList+" *** "+
					shareMessage+" *** \n";
			     System.out.println("Data to send in analytics is : "+analyticsString);
			DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone,analyticsString);
			
		} 
		catch (Exception e)
		{
			Logger.debug(logTag, "application crashed......");
			e.printStackTrace();
		}
	}
	
	/***
	 * Add Danger zone event
	 * @param view
	 */
	
	
	public void dangerZone(View view) 
	{				
	
		// Reports a danger at the current position. It uses the same type picker as
		// showDangerDialog, but OK is handled by DangerTypeListener with the position and the
		// clicked view. Until LocationFetchTask.latitude is nonzero only the toast appears.
		try 
		{
			// A zero LocationFetchTask.latitude is treated as "no data fetched yet", and a toast is
			// shown instead of the dialog.
			if(LocationFetchTask.latitude!=0)
			{							
					
				requestLocationPermission();
				
				if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) 
				{
					if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED) 
					{
					
						lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
					}
				}
				
		
				// With no location at all, no dialog appears.
				if (lastLocation != null) 
				{			
					double lat = lastLocation.getLatitude();
					double lon = lastLocation.getLongitude();
					// Cleared on each opening so an earlier choice does not carry over.
					dangerType="";
					ListItem[] catagorylistitem=new ListItem[]{
							new ListItem(R.mipmap.rock,R.string.rock),
							new ListItem(R.mipmap.coral,R.string.corel),
							new ListItem(R.mipmap.sunken_ship,R.string.sea),
							new ListItem(R.mipmap.others,R.string.others)
							};
					
					AlertDialog.Builder dangerBuilder = new AlertDialog.Builder(context);
					
					dialogView = (((Activity) context).getLayoutInflater().inflate(R.layout.text_field, null));
					dangerBuilder.setView(dialogView);
					otherDangerInput=(EditText)dialogView.findViewById(R.id.editText1);
					ListAdapter adapter = new ListAdapter(context,R.layout.listview_popup,catagorylistitem);						
					// Checked item -1 starts with no row selected.
					dangerBuilder.setTitle(R.string.Danger)
					.setSingleChoiceItems(adapter,-1,new DialogInterface.OnClickListener()
					{									
						public void onClick(DialogInterface dialog,int id) 
						{
							System.out.println("value selected is "+id);
							switch(id)
							{
								case 0:
									dangerType="Rock";
									otherDangerInput.setVisibility(View.GONE);
									break;
								case 1:
									dangerType="Coral";
									otherDangerInput.setVisibility(View.GONE);
									break;
								case 2:
									dangerType="Sunken Ships";
									otherDangerInput.setVisibility(View.GONE);
									break;
								case 3:
									dangerType=context.getString(R.string.others);
									otherDangerInput.setVisibility(View.VISIBLE);
									otherDangerInput.requestFocus();
									break;
							}					
						}
					})
					.setPositiveButton(R.string.OK, new DangerTypeListener(this,lat, lon,view))
					.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id) 
						{
							dialog.cancel();		                    	
						}
					});					
					dangerBuilder.show();	

				}			
			}
			else
			{
					Toast.makeText(context, context.getString(R.string.FFMA_map), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Draws a route segment between two points, coloured by its place in the route
	 * @param currentLatLng
	 * @param nextLatLng
	 * @param routeListIndex
	 */
	
	public  void drawRouteSegment(LatLng currentLatLng,LatLng nextLatLng ,int routeListIndex)
	{
				
		// Colour rule with d as the whole remaining distance. Before the latch, d at or below
		// nearRadius draws yellow and sets mapMode to nearRadius / 2 once, and d at or below
		// mapMode latches isLocationTracking. After the latch, d within mapMode draws green, and
		// anything else draws blue. Example: first distance 20 gives nearRadius 10. d = 12 is
		// blue, d = 8 is yellow and sets mapMode 5, d = 5 is yellow and latches, and d = 4 is
		// green.
		if(hasTarget)
		{
									
			// Only one destination segment is kept; the previous one is removed before the new one
			// is added.
			if(currentPolyline!=null)//remove last polyline
			{
				currentPolyline.remove();			
			}
			
			
			if(nearRadius >=routeListIndex && isLocationTracking==false)
			{									
					if(mapMode == 0)
					{
						// Set only while still zero, so the green threshold comes from the first
						// time the line turned yellow.
						mapMode =nearRadius/2;
					}
					if(mapMode >= routeListIndex)
					{
						isLocationTracking = true;
					}
			
				currentPolyline =googleMap.addPolyline(new PolylineOptions().add(currentLatLng,nextLatLng).width(10.0F).color(Color.YELLOW));
				
			}
			else if(mapMode >= routeListIndex && isLocationTracking ==true)
			{
				currentPolyline =googleMap.addPolyline(new PolylineOptions().add(currentLatLng,nextLatLng).width(10.0F).color(Color.GREEN));
				
			}
			else
			{
				currentPolyline =googleMap.addPolyline(new PolylineOptions().add(currentLatLng,nextLatLng).width(10.0F).color(Color.BLUE));
			
			}
		}
		else
		{
			currentPolyline.remove();
		}
	}

    /**
     * Redraws the base layer after a clear: the boat at currentLoc, one fish marker per
     * landing-center row, tuna markers when isReady, and the danger-category markers. With a
     * stopLoc it also shows distance, speed and time to it, draws a geodesic line, and may raise
     * the arrival alert. The camera ends on stopLoc if given, otherwise on the first tuna point,
     * otherwise on the first landing center or currentLoc.
     */
    public void refreshMapMarkers(LatLng currentLoc, LatLng stopLoc) {
        try {
            googleMap.addMarker(new MarkerOptions()
                    .position(currentLoc)
                    .title(context.getString(R.string.home))
                    .snippet("")
                    .icon(loadMarkerIcon(MapScreen.this, R.drawable.ic_boat_icon)));

            // Clearing both lists keeps them in step: index i in extraLatLngs and in
            // dangerZoneNames is the same landing center.
            extraLatLngs.clear();
            dangerZoneNames.clear();


            try {
                emailText = MainMenuScreen.getLanguageDisplayName();
            } catch (Exception e) {
                Logger.debug(logTag, "Exception occured " + e);
            }
            System.out.println("language : " + emailText);
            String lat = "";
            String lon = "";
            for (String keys : dangerTable.keySet()) {

                System.out.println("key obtained is.... " + keys);
                String data = dangerTable.get(keys);
                // Values come from loadLandingData shaped "name1,name2$lat,lon", where lat and lon
                // are "deg min" texts for parseCoordinate.
                String[] nameAndCat = data.split("\\$");
                String[] names = nameAndCat[0].split(",");

                String[] nameList = nameAndCat[1].split(",");

                lat = nameList[0];
                lon = nameList[1];
                Log.d("Lat", "" + nameList[0]);

                extraLatLngs.add(new LatLng(parseCoordinate(nameList[0]), parseCoordinate(nameList[1])));
                // "^English*" must match the whole name, so "English" matches but "English
                // (India)" does not, and such names take the second name.
                if (emailText.matches("^English*") || emailText.matches("^english*"))
                    dangerZoneNames.add(names[0]);
                else
                    dangerZoneNames.add(names[1]);
                System.out.println("Name of landing center..." + dangerZoneNames.get(0));


            }
            for (int i = 0; i < extraLatLngs.size(); i++) {


                googleMap.addMarker(new MarkerOptions()
                        .position(extraLatLngs.get(i))
                        .title(dangerZoneNames.get(i))
                        .snippet("Lat : " + lat + "\t Long : " + lon)
                        .icon(loadMarkerIcon(MapScreen.this, R.drawable.ic_pfz_fish)));
            }
            // Move the camera to the first marker point
            if (extraLatLngs.size() > 0) {
                // The first landing center, in the table's key order, gets the camera; without
                // landing centers, the boat does.
                LatLng dangerZoneLocation = extraLatLngs.get(0);
                moveCamera(dangerZoneLocation);
            } else {
                moveCamera(currentLoc);
            }

            if (isReady) {
                for (String keys : extraInfo.keySet()) {
                    System.out.println("key obtained is.... " + keys);
                    String data = extraInfo.get(keys);
                    String[] nameAndCat = data.split("\\$");
                    String[] names = nameAndCat[0].split(",");

                    String[] nameList = nameAndCat[1].split(",");
                    // tunaPoints and savedList4 grow together, so index i of one pairs with index
                    // i of the other.
                    tunaPoints.add(new LatLng(parseCoordinate(nameList[0]), parseCoordinate(nameList[1])));
                    if (emailText.matches("^English*") || emailText.matches("^english*"))
                        savedList4.add(names[0]);
                    else
                        savedList4.add(names[1]);

                }

                if (tunaPoints.size() > 0) {

                    for (int i = 0; i < tunaPoints.size(); i++) {
                        String tunaLocation = tunaPoints.get(i).toString();
                        googleMap.addMarker(new MarkerOptions()
                                .position(tunaPoints.get(i))
                                .title(savedList4.get(i))
                                .snippet(context.getString(R.string.tuna_fish))
                                .icon(loadMarkerIcon(MapScreen.this, R.drawable.ic_tuna_fish)));
                    }

                    LatLng tunaZoneLocation = tunaPoints.get(0);
                    moveCamera(tunaZoneLocation);
                } else {
                    Toast.makeText(context, context.getString(R.string.no_tuna), Toast.LENGTH_SHORT).show();

                }
            }


            // Adding the markers for danger zones
            Logger.debug(logTag, "size of danzer zone array... " + dangerZonePoints.size() + "  size of danger type array " + dangerCategories.size());
            // dangerCategories needs at least as many entries as dangerZonePoints, since the same
            // index reads both.
            for (int i = 0; i < dangerZonePoints.size(); i++) {
                System.out.println("danger zone.. " + dangerZonePoints.get(i));
                int resourceId = 0; // Default resource for unknown danger type

                String dangerType = dangerCategories.get(i); // Get the category for each marker

                if (dangerType.equalsIgnoreCase("Rock")) {
                    resourceId = R.mipmap.rock_marker; // Assign the resource ID for "Rock" category
                } else if (dangerType.equalsIgnoreCase("Coral")) {
                    resourceId = R.mipmap.coral_marker; // Assign the resource ID for "Coral" category
                } else if (dangerType.equalsIgnoreCase("Sunken Ships")) {
                    resourceId = R.mipmap.sunken_ship_marker; // Assign the resource ID for "Sunken Ships" category
                } else if (dangerType.length() > 1) {
                    resourceId = R.mipmap.others_marker; // Assign the resource ID for "Others" category
                } else {
                    Logger.debug(logTag, "no danger zone"); // Log a debug message if the category is unknown
                }


                googleMap.addMarker(new MarkerOptions()
                        .position(dangerZonePoints.get(i))
                        .title(dangerType)
                        .snippet("")
                        .icon(BitmapDescriptorFactory.fromResource(resourceId))
                );
            }

            if (stopLoc != null) {
                distanceText = Double.toString(calculateDistance(currentLoc, stopLoc));
                Logger.debug(logTag, "Distance is " + distanceText);

                //setting the layout visibility
                distanceLayout.setVisibility(View.VISIBLE);
                distanceView.setText(distanceText + " " + distanceUnit2);
                // Coming within 0.5 of the stop, in the profile unit, raises the alarm, vibration
                // and arrival dialog.
                if (Double.parseDouble(distanceText) < .5)
                    triggerSosAlert();
                // Calculating the speed after every location update
                speedText = formatSpeed(lastLocation);
                Logger.debug(logTag, "Speed is " + speedText);
                speedView.setText(speedText + " " + distanceUnit2 + "/h");

                // Calculating the estimated time after every location update
                distanceText2 = estimateTravelTime(distanceText, lastLocation);
                Logger.debug(logTag, "estimated time in onlocationchanged " + distanceText2);
                timeView.setText(distanceText2 + " " + context.getString(R.string.time_unit));

                // Draw a line from the current location to the stop
                googleMap.addPolyline(new PolylineOptions().
                        add(currentLoc, stopLoc).
                        width(10).
                        color(Color.BLUE).
                        geodesic(true));
                // Move the camera to the stop position
                moveCamera(stopLoc);
            }
            // During a saved route the danger layer is drawn again too.
            if (ScreenDialogs.routeSaved)
                drawDangerZones();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed........");

            e.printStackTrace();
        }
    }

    /**
     * Opens the feedback form; exceptions are caught here without logging.
     */
    public void feedBack(View view) {
        try {
            showFeedbackDialog();
        } catch (Exception e) {

        }
    }

    /**
     * The method to handle marker click events.
     */
    void handleMarkerClick(Marker marker) {
        // The checks run in a fixed order: the home title first, then the tuna string in
        // marker.getSnippet(), then the landing-center names. A landing center whose name equals the home
        // string is handled as home, which only logs.
        try {
            System.out.println("Marker snippet " + marker.getSnippet());
            System.out.println("Marker snippet 1 " + context.getString(R.string.tuna_fish));
            System.out.println("Marker snippet 2 " + marker.getSnippet().equalsIgnoreCase(context.getString(R.string.tuna_fish)));
            System.out.println("Marker snippet 3 " + marker.getSnippet().equals(context.getString(R.string.tuna_fish)));
            System.out.println("Marker snippet 5 " + marker.getTitle());
            System.out.println("Marker snippet 6 " + context.getString(R.string.home));
            System.out.println("Marker snippet 7 " + marker.getTitle().equalsIgnoreCase(context.getString(R.string.home)));
            // The home marker only logs its position; it cannot become a destination.
            if (marker.getTitle().equalsIgnoreCase(context.getString(R.string.home))) {
                Logger.debug(logTag, "marker.getPosition()-->" + marker.getPosition());
            } else if (marker.getSnippet().equalsIgnoreCase(context.getString(R.string.tuna_fish))) {
                Logger.debug(logTag, "marker.getPosition()-->" + marker.getPosition());
                // A tuna marker becomes the destination. It is saved with flag "true", and isReady
                // turns on so the redraw keeps the tuna markers.
                defaultLatLng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
                isReady = true;
                DataWriter.savePfzMainData(defaultLatLng.latitude, defaultLatLng.longitude, "true");
                googleMap.clear();
                refreshMapMarkers(currentLatLng, defaultLatLng);
                //Calling the distance method to calculate distance and display it in distance view
                Double distance = calculateDistance(currentLatLng, defaultLatLng);
                String distanceString = Double.toString(distance);
                Logger.debug(logTag, "Distance is " + distanceString);

                // The cast truncates, e.g. 31.7 gives 31.
                int distanceInInt = (int) Double.parseDouble(distanceString);

                // nearRadius is set only from the first destination. Example: 31 gives 15, and
                // later targets reuse that value.
                if (nearRadius == 0)
                    nearRadius = distanceInInt / 2;
                drawRouteSegment(currentLatLng, defaultLatLng, distanceInInt);
                // Starts a new visited-point trail from the current position, replacing any
                // earlier trail.
                startVisitedTracking(currentLatLng);
                String alertMessage = "";

                alertMessage = context.getString(R.string.distance_map) + distanceString + "\n\n" + context.getString(R.string.Tracker_dialogue_msg);

                // Outside a saved route and farther than 0.5, the start-tracking dialog opens.
                // Otherwise the tap counts as a change of target.
                if (!ScreenDialogs.routeSaved && distance > 0.5) {
                    currentMarkerTitle = marker.getTitle();
                    currentSnippet = marker.getSnippet();
                    Logger.debug(logTag, "Current Location " + currentMarkerTitle);
                    ScreenDialogs.showTrackDialog(context, alertMessage, currentLatLng, defaultLatLng);
                } else {
                    changedMarkerTitle = marker.getTitle();
                    changedSnippet = marker.getSnippet();
                    Logger.debug(logTag, "Changed Location " + changedMarkerTitle);
                    // The same title and snippet mean the running target was tapped again, so only
                    // a toast appears.
                    if (changedMarkerTitle.equalsIgnoreCase(currentMarkerTitle)) {
                        if (changedSnippet.equalsIgnoreCase(currentSnippet)) {
                            Toast toast = Toast.makeText(context, context.getString(R.string.myTracker_running), Toast.LENGTH_LONG);
                            // Display toast
                            toast.show();
                            return;
                        } else {
                            currentSnippet = changedSnippet;
                            showTrackerChangedDialog();
                        }
                    } else {
                        currentSnippet = changedSnippet;
                        currentMarkerTitle = changedMarkerTitle;
                        showTrackerChangedDialog();
                    }
                }

            }
            else {
                // Landing centers are matched by title against dangerZoneNames; matching is
                // case-insensitive.
                for (int i = 0; i < extraLatLngs.size(); i++) {
                    if (marker.getTitle().equalsIgnoreCase(dangerZoneNames.get(i))) {
                        Logger.debug(logTag, "marker.getPosition()-->" + marker.getPosition());
                        defaultLatLng = extraLatLngs.get(i);
                        // Saved with flag "false", as opposed to "true" for a tuna destination.
                        DataWriter.savePfzMainData(defaultLatLng.latitude, defaultLatLng.longitude, "false");
                        googleMap.clear();
                        refreshMapMarkers(currentLatLng, defaultLatLng);
                        //Calling the distance method to calculate distance and display it in distance view
                        Double distance = calculateDistance(currentLatLng, defaultLatLng);
                        String distanceString = Double.toString(distance);
                        Logger.debug(logTag, "Distance is " + distanceString);
                        int distanceInInt = (int) Double.parseDouble(distanceString);

                        if (nearRadius == 0)
                            nearRadius = distanceInInt / 2;

                        drawRouteSegment(currentLatLng, defaultLatLng, distanceInInt);
                        startVisitedTracking(currentLatLng);
                        String alertMessage = "";

                        alertMessage = context.getString(R.string.distance_map) + distanceString + "\n\n" + context.getString(R.string.Tracker_dialogue_msg);

                        if (!ScreenDialogs.routeSaved && distance > 0.5) {
                            currentMarkerTitle = marker.getTitle();
                            currentSnippet = marker.getSnippet();
                            Logger.debug(logTag, "Current Location " + currentMarkerTitle);
                            ScreenDialogs.showTrackDialog(context, alertMessage, currentLatLng, defaultLatLng);
                        } else {
                            changedMarkerTitle = marker.getTitle();
                            changedSnippet = marker.getSnippet();
                            Logger.debug(logTag, "Changed Location " + changedMarkerTitle);
                            if (changedMarkerTitle.equalsIgnoreCase(currentMarkerTitle)) {
                                if (changedSnippet.equalsIgnoreCase(currentSnippet)) {
                                    Toast toast = Toast.makeText(context, context.getString(R.string.myTracker_running), Toast.LENGTH_LONG);
                                    // Display toast
                                    toast.show();
                                    continue;

                                } else {
                                    currentSnippet = changedSnippet;
                                    showTrackerChangedDialog();
                                }
                            } else {
                                currentSnippet = changedSnippet;
                                currentMarkerTitle = changedMarkerTitle;
                                showTrackerChangedDialog();
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");

            e.printStackTrace();
        }

    }

    // Splits the selected rows (six columns each) into the landing-center and tuna tables
    void loadLandingData() {
        new ArrayList<String>();
        ArrayList<String> dataset = PFZDataDisplayScreen.getSelectedRows();
        System.out.println("Map Screen " + dataset);
        for (int i = 0; i < dataset.size(); ) {
            // Row columns: 0 key, 1 and 2 names, 3 type, 4 and 5 coordinates. Example: [K, A, B,
            // NA, "12 30", "80 15"] stores K mapped to "A,B$12 30,80 15" in dangerTable.
            String dataForMap = dataset.get(i + 1) + "," + dataset.get(i + 2) + "$" + dataset.get(i + 4) + "," + dataset.get(i + 5);
            // Only types NA and TUNA are kept; any other row is dropped. The list size must be a
            // multiple of six.
            if (dataset.get(i + 3).equalsIgnoreCase("NA"))
                dangerTable.put(dataset.get(i), dataForMap);
            if (dataset.get(i + 3).equalsIgnoreCase("TUNA"))
                extraInfo.put(dataset.get(i), dataForMap);
            // Moves to the next six-column row.
            i = i + 6;
        }
        System.out.println("Map Screen " + extraInfo);
    }

    /**
     * Uses the cached harbourLocations.txt when it has at least 30 lines and opens
     * HarbourLocationScreen directly. A shorter or missing file starts a network fetch when
     * online, and offline nothing happens.
     */
    public void getHarbourLocation(View view) {
        try {
            isHarbourRequested = true;

            String salinityTemperatureInputFile = "harbourLocations.txt";
            String path = "/data/data/com.dalderia.ffma/files/HarbourLocationsData";
            String[] harbourdata = FileLines.readLinesFromFile(salinityTemperatureInputFile, path);
            if (harbourdata == null || harbourdata.length < 30) {
                if (ScreenDialogs.isNetworkAvailable(context)) {
                    startFetch();
                }
            } else {
                startActivity(new Intent(this,
                        HarbourLocationScreen.class));
                finish();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Clears the map, centres on center at zoom 7, fills the net outline as a cyan polygon with
     * black edges, marks each vertex with its coordinates, and puts the boat at center. Layers
     * removed by the clear are not drawn again here.
     */
    public void drawFishingNets(LatLng center, ArrayList<LatLng> pointsOfNet) {
        try {
            googleMap.clear();
            CameraUpdate center1 =
                    CameraUpdateFactory.newLatLng(center);
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(7);
            googleMap.moveCamera(center1);
            googleMap.animateCamera(zoom);
            ArrayList<LatLng> pointsOfRows = pointsOfNet;
            PolygonOptions routeOptions = new PolygonOptions();

            // Add the points to routeOptions
            routeOptions.addAll(pointsOfRows);

            routeOptions.strokeWidth(3);

            routeOptions.strokeColor(Color.BLACK);
            routeOptions.fillColor(Color.CYAN);
            googleMap.addPolygon(routeOptions);
            String nets = (context.getString(R.string.fishing_nets_title));
            // Marks are placed at the polygon's own point list, which holds the same points in the
            // same order as pointsOfNet.
            for (int i = 0; i < routeOptions.getPoints().size(); i++) {
                LatLng markerLatLng = routeOptions.getPoints().get(i);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(new LatLng(markerLatLng.latitude, markerLatLng.longitude))
                        .title("Lat : " + coordFormat.format(markerLatLng.latitude) + "\u00b0 , " + "Lon : " + coordFormat.format(markerLatLng.longitude) + "\u00b0")
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot));
                googleMap.addMarker(markerOptions);
            }
            MarkerOptions markerOptions1 = new MarkerOptions()
                    .position(center)
                    .title(context.getString(R.string.current))
                    .snippet("")
                    .icon(loadMarkerIcon(MapScreen.this, R.drawable.ic_boat_icon));
            googleMap.addMarker(markerOptions1);

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");

            e.printStackTrace();
        }

    }

    public void setSearchEnabled(boolean isEnabled) {
        isSearchEnabled = isEnabled;
    }

    /**
     * Returning false keeps the default behaviour of centring the camera on the user.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        Logger.debug(logTag, "on gps button click");
        return false;
    }

    /**
     * Adds a net point chosen in a dialog. The marker goes on the map, and the point becomes both
     * the distance anchor in routeLatLngs for the next automatic point and, through
     * currentLatLng2, the start of the next blue segment.
     */
    public void addFishingNetPoint(double latitude, double longitude) {
        // Add a marker at the specified latitude and longitude
        currentLatLng = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(currentLatLng)
                .title(context.getString(R.string.fishing_nets_title))
                .snippet("")
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_nets_button));
        googleMap.addMarker(markerOptions);

        // Add the point to the list of fishing net points
        fishingNetPoints.add(currentLatLng);
        // The same LatLng object goes into both the per-session list and routeLatLngs.
        routeLatLngs.add(currentLatLng);
        currentLatLng2 = currentLatLng;

    }

    /**
     * Stores the option chosen in a spinner; getMapTitle returns it.
     */
    public void setSelectedHarbour(String selectedHarbour) {
        mapTitle = selectedHarbour;
    }

    /**
     * Redraws a tracked route from scratch. It clears the map, centres on the destination at zoom
     * 5, draws black segments through netLocations, and adds start, boat and destination markers.
     * It also draws a geodesic line from start to destination and refreshes distance, speed and
     * time to the destination.
     */
    public void drawRouteWithNets(LatLng userLocation, LatLng stopLocation, LatLng harbourStopLocation, ArrayList<LatLng> netLocations) {
        try {

            googleMap.clear();
            CameraUpdate center =
                    CameraUpdateFactory.newLatLng(harbourStopLocation);
            CameraUpdate zoom = CameraUpdateFactory.zoomTo(5);
            googleMap.moveCamera(center);
            googleMap.animateCamera(zoom);
            String ip = context.getString(R.string.destination);

            if (netLocations.size() > 1) {

                for (int i = 0; i < netLocations.size() - 1; i++) {
                    // The first route point gets no dot. The loop stops one short to pair i with i
                    // + 1, so the last point's dot is added after it.
                    if (i != 0) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(netLocations.get(i).latitude, netLocations.get(i).longitude));
                        markerOptions.title("Lat : " + coordFormat.format(netLocations.get(i).latitude) + "\u00b0 , " + "" + "Lon : " + coordFormat.format(netLocations.get(i).longitude) + "\u00b0");
                        markerOptions.snippet("");
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot));
                        googleMap.addMarker(markerOptions);
                    }
                    PolylineOptions polygonOptions = new PolylineOptions().
                            add(netLocations.get(i), netLocations.get(i + 1)).width(3).color(Color.BLACK);
                    googleMap.addPolyline(polygonOptions);
                }

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(new LatLng(netLocations.get(netLocations.size() - 1).latitude, netLocations.get(netLocations.size() - 1).longitude));
                markerOptions.title("Lat : " + coordFormat.format(netLocations.get(netLocations.size() - 1).latitude) + "\u00b0 , " + "" + "Lon : " + coordFormat.format(netLocations.get(netLocations.size() - 1).longitude) + "\u00b0");
                markerOptions.snippet("");
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot));
                googleMap.addMarker(markerOptions);

            }

            // This is a reference comparison: only the very same LatLng object counts as equal,
            // and then one boat marker titled start replaces the start and current markers.
            if (stopLocation != userLocation) {
                MarkerOptions markerOptions2 = new MarkerOptions()
                        .position(stopLocation)
                        .title(context.getString(R.string.start))
                        .snippet("")
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start_marker));
                googleMap.addMarker(markerOptions2);

                MarkerOptions markerOptions1 = new MarkerOptions()
                        .position(userLocation)
                        .title(context.getString(R.string.current))
                        .snippet("")
                        .icon(loadMarkerIcon(MapScreen.this, R.drawable.ic_boat_icon));
                googleMap.addMarker(markerOptions1);
            } else {
                MarkerOptions markerOptions1 = new MarkerOptions()
                        .position(userLocation)
                        .title(context.getString(R.string.start))
                        .snippet("")
                        .icon(loadMarkerIcon(MapScreen.this, R.drawable.ic_boat_icon));
                googleMap.addMarker(markerOptions1);
            }

            //Calling the distance method to calculate distance and display it in distance view
            distanceText = Double.toString(calculateDistance(userLocation, harbourStopLocation));
            Logger.debug(logTag, "Distance is " + distanceText);
            distanceView.setText(distanceText + " " + distanceUnit2);
            distanceLayout.setVisibility(View.VISIBLE);

            // Within 0.5 of the destination, the arrival alert is raised again on each redraw.
            if (Double.parseDouble(distanceText) < .5)
                triggerSosAlert();
            // Calculating the speed after every location update
            speedText = formatSpeed(lastLocation);
            Logger.debug(logTag, "Speed is " + speedText);
            speedView.setText(speedText + " " + distanceUnit2 + "/h");


            // Calculating the estimated time after every location update
            distanceText2 = estimateTravelTime(distanceText, lastLocation);
            Logger.debug(logTag, "estimated time in onlocationchanged " + distanceText2);
            timeView.setText(distanceText2 + " " + context.getString(R.string.time_unit));

            MarkerOptions markerOptions3 = new MarkerOptions()
                    .position(harbourStopLocation)
                    .title(ip)
                    .snippet("")
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.destination_marker));
            // The line drawn next calls width twice; the later call wins, so it is 10 px wide.
            googleMap.addMarker(markerOptions3);


            // Draw a line from the start to the destination
            googleMap.addPolyline(new PolylineOptions().
                    add(stopLocation, harbourStopLocation).
                    width(3).
                    width(10).
                    color(Color.BLUE).
                    geodesic(true));

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");

            e.printStackTrace();
        }
    }

    public void setTracking(boolean isTracking) {
        isRouteActive = isTracking;
    }


    /**
     * Stores the map, runs setupLocationServices, and installs handlers for map taps, info windows
     * and info-window clicks. setupMapFragment asks for the map, and the TFZ and danger toggles
     * ask again to rebuild it, replacing these handlers each time.
     */
    @Override
    public void onMapReady(GoogleMap googleMap1) {
        googleMap = googleMap1;
        // Turns off the map's toolbar that would otherwise appear when a marker is tapped.
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        try {
            setupLocationServices();


            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Each tap first removes the previous tap marker, so at most one is on the
                    // map.
                    if (selectedMarker != null) {
                        selectedMarker.remove();
                        selectedMarker.hideInfoWindow();
                    }
                    // The geofence test runs only when isGeofenceEnabled is false. A true result
                    // from PolyUtil.containsLocation returns without placing a marker.
                    if (!isGeofenceEnabled) {
                        // geodesic false treats the polygon edges as straight lines on the
                        // Mercator map. geofencePoints holds all five outlines joined as one list.
                        boolean inside = PolyUtil.containsLocation(latLng, geofencePoints, false);
                        if (inside) {
                            // The point is inside the area
                            Log.d("INSIDE", "clicked");
                            return;
                        } else {
                            // The point is outside the area
                            selectedMarker = googleMap.addMarker(new MarkerOptions()
                                    .title("Selected Position")
                                    .position(latLng)
                                    .icon(loadMarkerIcon(context, R.drawable.ic_location))
                            );
                        }
                    } else {
                        selectedMarker = googleMap.addMarker(new MarkerOptions()
                                .title("Selected Position")
                                .position(latLng)
                                .icon(loadMarkerIcon(context, R.drawable.ic_location))
                        );
                    }

                    // Reached only when a marker was placed; its info window shows the formatted
                    // coordinates.
                    selectedMarker.showInfoWindow();
                }
            });
            // Custom info window showing the marker's latitude and longitude
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Returning null keeps the default info-window frame, and the map then calls
                    // getInfoContents for the body.
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    // If inflation fails, null is returned and the default contents are used.
                    View infoWindow = null;
                    try {
                        infoWindow = getLayoutInflater().inflate(R.layout.custom_infowindow, null);
                        TextView itemLat = (TextView) infoWindow.findViewById(R.id.item_latitude);
                        TextView itemLong = (TextView) infoWindow.findViewById(R.id.item_longitude);
                        String latText = formatLatitude(marker.getPosition().latitude);
                        String longText = formatLongitude(marker.getPosition().longitude);

                        itemLat.setText(getString(R.string.lat) + "   : " + latText);
                        itemLong.setText(getString(R.string.longitude) + " : " + longText);
                    } catch (Exception e) {
                        System.out.print(e.getMessage());
                    }
                    return infoWindow;
                }
            });


            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    try {
                        // Once any tap marker exists, clicking any marker's info window removes
                        // that clicked marker.
                        if (selectedMarker != null) {
                            marker.remove();
                            marker.hideInfoWindow();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });

        } catch (Exception e) {
            Logger.debug(logTag, "Exception occured");
        }
    }

    /**
     * Turns the danger-layer redraw flag on or off; isNavigating() reads it.
     */
    public void setLocationReady(boolean isReady) {
        isMapReady = isReady;
    }

    /**
     * Turns the My PFZ redraw flag on or off; isDangerPending() reads it.
     */
    public void setFishingMode(boolean isFishingMode) {
        this.isFishingMode = isFishingMode;
    }

    @SuppressLint("InflateParams")
    public void manualMark(View view) {
        showManualMarkDialog();
    }


    /**
     * The first press opens the save-nets dialog for the current position, then rewires
     * fishingNetsIcon. After that, a press opens the same dialog when not marking, or the stop
     * dialog while isRouteMode is true.
     */
    public void markFishingNets(View view) {
        try {
            requestLocationPermission();
            // Zero is PackageManager.PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                    == 0
                    && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
                    == 0
            ) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            }
            // With no position the first press shows nothing, but the icon is still rewired below.
            if (lastLocation == null) {
            } else {
                double val1 = lastLocation.getLatitude();
                double val2 = lastLocation.getLongitude();
                String lat1 = formatLatitude(val1);
                String long1 = formatLongitude(val2);

                StringBuilder message = new StringBuilder();
                message.append(context.getString(R.string.lat));
                message.append(" : ");
                message.append(lat1);
                message.append("\n");
                message.append(context.getString(R.string.longitude));
                message.append(": ");
                message.append(long1);
                message.append("\n\n");
                message.append(context.getString(R.string.myFishing_nets));

                String messageString = message.toString();
                ScreenDialogs screenDialogs = new ScreenDialogs();
                screenDialogs.showSaveNetsDialog(context, messageString, lat1, long1,
                        val1, val2);

            }
            fishingNetsIcon.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            boolean isTracking = isTracking();
                            try {
                                // In the new listener the fused location is read without a
                                // permission check; a missing location again shows nothing.
                                if (!isTracking) {
                                    lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                                    if (lastLocation == null) {
                                    } else {
                                        double val1 = lastLocation.getLatitude();
                                        double val2 = lastLocation.getLongitude();
                                        String lat1 = formatLatitude(val1);
                                        String long1 = formatLongitude(val2);

                                        StringBuilder message = new StringBuilder();
                                        message.append(context.getString(R.string.lat));
                                        message.append(" : ");
                                        message.append(lat1);
                                        message.append("\n");
                                        message.append(context.getString(R.string.longitude));
                                        message.append(": ");
                                        message.append(long1);
                                        message.append("\n\n");
                                        message.append(context.getString(R.string.myFishing_nets));

                                        String messageString = message.toString();
                                        ScreenDialogs screenDialogs = new ScreenDialogs();
                                        screenDialogs.showSaveNetsDialog(context, messageString, lat1,
                                                long1, val1, val2);

                                    }
                                } else {
                                    showStopNetsDialog();
                                }
                            } catch (Exception ex) {
                                Logger.debug(logTag, "application crashed...................");
                                ex.printStackTrace();
                            }
                        }
                    }
            );
        } catch (Exception ex) {
            Logger.debug(logTag, "application crashed...................");
            ex.printStackTrace();
        }
    }

    /**
     * Replaces this screen with the moon phase screen.
     */
    public void moonPhase(View view) {
        Intent intent = new Intent(this, MoonPhaseScreen.class);
        startActivity(intent);
        finish();
    }


    /**
     * During a saved route, asks before stopLocationTracking ends it. Otherwise it cancels
     * fetchTask, writes the time-spent log line and analytics event, and returns to
     * PFZDataDisplayScreen without calling super, so the default back handling never runs.
     */
    public void onBackPressed() {
        try {
            if (ScreenDialogs.routeSaved) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
                builder.setTitle(context.getString(R.string.Tracker_title));
                builder.setMessage(context.getString(R.string.Tracker_stop_msg))
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                stopLocationTracking();
                            }
                        })
                        .setNegativeButton(context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

            } else {

                if (fetchTask != null && !fetchTask.isCancelled()) {
                    asyncCancelled = true;
                    Log.d(logTag, "running async task is not canceleed");
                    fetchTask.cancel(true);
                    locationManager.removeUpdates(fetchTask);
                }
                // Must be numeric text, since Float.parseFloat reads it below.
                String timeSpent = TimeSpentTracker.computeTimeSpent(startTime, sessionTimes);

                String logAppend = DateUtil.getCurrentTimestamp()
                        + " --- New Entry -----   PFZ Map *** "
                        + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState
                        + " *** " + MainMenuScreen.analyticsDistrict + " *** "
                        + MainMenuScreen.analyticsCoast + " *** " + MainMenuScreen.analyticsPhone
                        + " *** " + timeSpent + "\n";
                DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, logAppend);
                Float timeSpentFloat = Float.parseFloat(timeSpent);
                Bundle bundle = new Bundle();
                bundle.putString("ScreenName", "PFZ Map");
                bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
                bundle.putString("UserState", MainMenuScreen.analyticsState);
                bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
                bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
                bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
                bundle.putString("UserVersion", "5.6");
                bundle.putFloat("TimeSpent", timeSpentFloat);
                // Send the event
                analytics.logEvent("CustomReport", bundle);
                analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
                analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
                analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
                analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
                analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
                analytics.setUserProperty("UserVersion", "5.6");
                // Marks the visit as reported so onDestroy skips its own report.
                reportSent = true;

                SplashScreen.skipMainMenu = true;
                Intent intent = new Intent(this, PFZDataDisplayScreen.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Called when the progress dialog is cancelled, since showLoading registers this activity as
     * its cancel listener.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        loadingDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: setInstance comes before initViews, which reads getInstance into
        // context; initViews comes before the loaders that fill its lists; and decimalFormat is
        // set before any distance work. Drawing starts later: onStart asks for the map, and
        // onMapReady and onConnected draw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_screen);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        try {

            setInstance(this);
            // The three services get this activity as their reference before any of them is
            // started from the prompts below.
            IblService.setActivity(this);
            TurtleService.setActivity(this);
            BorderService.setActivity(this);
            initViews();
            // Each creation starts without tuna markers until a tuna target or speciesPFZ turns
            // them on.
            isReady = false;
            // loadProfile runs before loadDangerZones, so names from the profile file come first
            // in dangerZoneNames.
            loadProfile();
            loadLandingData();
            loadDangerZones();
            setupCompass();
            // US symbols keep a dot separator, which the Double.valueOf calls on formatted text
            // need.
            decimalFormat = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));

            locationManager =
                    (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

            Criteria criteria = new Criteria();
            // With enabledOnly false the chosen provider may be switched off, so the location read
            // from it may be old or null.
            bestProvider = locationManager.getBestProvider(criteria, false);

            // Without either permission the method stops before reading a location and before the
            // service prompts.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                    != 0
                    && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
                    != 0
            ) {
                return;
            }
            lastLocation = locationManager.getLastKnownLocation(bestProvider);
            int coastalState = MainMenuScreen.getStateId();
            // Ids 1, 394 and 612 get the turtle prompt unless the location service is already
            // running in the foreground; 394 and 612 also get the border prompt.
            if (coastalState == 1 || coastalState == 394 || coastalState == 612) {
                if (!isLocationServiceRunning()) {
                    showTurtleAlert();
                }
                if ((coastalState == 394 || coastalState == 612) && !isBorderServiceRunning()) {
                    showBorderAlert();
                }
            }
        } catch (Exception ex) {
            Logger.debug(logTag, "application crashed......");
            ex.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.map_screen, menu);
        return true;
    }

    /**
     * Stops the compass and the visited-point loop, sends the analytics report if no exit path
     * sent it, and disconnects the location client. The my-location layer is turned off only while
     * permission is still granted, since that call requires it.
     */
    public void onDestroy() {
        try {
            super.onDestroy();
            // Resetting this lets triggerSosAlert show its dialog again on a later visit.
            GpsSubMenuScreen.notifyPending = false;
            gpsHelper.stop();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // Skipped when a back or stop path already reported this visit.
            if (!reportSent) {
                sendAnalyticsReport();
            }
            requestLocationPermission();
            if (apiClient != null) {

                // Updates are removed before disconnecting because removal needs a connected
                // client.
                if (apiClient.isConnected()) {

                    LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                    apiClient.disconnect();
                }
                if (googleMap != null &&
                        ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
                        && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0
                        ) {
                    googleMap.setMyLocationEnabled(false);

                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One handler serves every spinner, told apart by view id. Each feedback spinner turns a
     * position into an English value for the payload and sets its flag, while position 0 clears
     * the flag and keeps the old value. Any other spinner, such as the manual-mark option spinner,
     * stores its chosen text in mapTitle. Positions beyond the listed cases leave flag and value
     * unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            String logTag = MapScreen.class.getSimpleName();
            Logger.debug(logTag, "onItemSelected");
            Spinner spinner = (Spinner) parent;
            // Spinner ids decide the branch, so a new spinner with one of these ids would change
            // the matching feedback value.
            if (spinner.getId() == R.id.spinner_fish) {

                Logger.debug(logTag, "Gender Selected");
                //noinspection SwitchStatementWithoutDefaultBranch
                switch (position) {
                    case 0:// Blank
                        fishSelected = false;
                        break;
                    case 1:
                        fishSelected = true;
                        fishName = "Lesser sardine";
                        break;
                    case 2:
                        fishSelected = true;
                        fishName = "Indian oil Sardine";
                        break;
                    case 3:
                        fishSelected = true;
                        fishName = "Indian mackeral";
                        break;
                    case 4:
                        fishSelected = true;
                        fishName = "Indian anchovy";
                        break;
                    case 5:
                        fishSelected = true;
                        fishName = "Commerson's anchovy";
                        break;
                    case 6:
                        fishSelected = true;
                        fishName = "Anchovy";
                        break;
                    case 7:
                        fishSelected = true;
                        fishName = "Little Tuna";
                        break;
                    case 8:
                        fishSelected = true;
                        fishName = "Yellowfin Tuna";
                        break;
                    case 9:
                        fishSelected = true;
                        fishName = "Striped bonito";
                        break;
                    case 10:
                        fishSelected = true;
                        fishName = "Barracudas";
                        break;
                    case 11:
                        fishSelected = true;
                        fishName = "Queen fish";
                        break;
                    case 12:
                        fishSelected = true;
                        fishName = "Seer fish (Spotted mackerel)";
                        break;
                    case 13:
                        fishSelected = true;
                        fishName = "Ribbon fish";
                        break;
                    case 14:
                        fishSelected = true;
                        fishName = "Ribbon fish/Cutlass/Hairtail";
                        break;
                    case 15:
                        fishSelected = true;
                        fishName = "Carangids";
                        break;
                    case 16:
                        fishSelected = true;
                        fishName = "Indian threadfish";
                        break;
                    case 17:
                        fishSelected = true;
                        fishName = "Yellowtail scad";
                        break;
                    case 18:
                        fishSelected = true;
                        fishName = "Sail fish";
                        break;
                    case 19:
                        fishSelected = true;
                        fishName = "Black marlin";
                        break;
                    case 20:
                        fishSelected = true;
                        fishName = "Croakers";
                        break;
                    case 21:
                        fishSelected = true;
                        fishName = "Pig-face breams";
                        break;
                    case 22:
                        fishSelected = true;
                        fishName = "Silverbellies";
                        break;
                    case 23:
                        fishSelected = true;
                        fishName = "Trigger fish";
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_boat) {

                //noinspection SwitchStatementWithoutDefaultBranch
                switch (position) {
                    case 0:// Blank

                        boatSelected = false;
                        Logger.debug(logTag, "Nothing selected");
                        break;
                    case 1:

                        boatSelected = true;
                        boatType = "Catamaran";
                        Logger.debug(logTag, "Male");
                        break;
                    case 2:

                        boatSelected = true;
                        boatType = "Vallam";
                        Logger.debug(logTag, "Female");
                        break;
                    case 3:

                        boatSelected = true;
                        boatType = "Trawlers";
                        Logger.debug(logTag, "Female");
                        break;
                    case 4:

                        boatSelected = true;
                        boatType = "Gillnetter";
                        Logger.debug(logTag, "Female");
                        break;
                    case 5:

                        boatSelected = true;
                        boatType = "FRB boat";
                        Logger.debug(logTag, "Female");
                        break;
                    case 6:

                        boatSelected = true;
                        boatType = "Kalla Dhoni";
                        Logger.debug(logTag, "Female");
                        break;
                    case 7:

                        boatSelected = true;
                        boatType = "Masula boat";
                        Logger.debug(logTag, "Female");
                        break;
                    case 8:

                        boatSelected = true;
                        boatType = "Masted plank built";
                        Logger.debug(logTag, "Female");
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_net) {

                //noinspection SwitchStatementWithoutDefaultBranch
                switch (position) {
                    case 0:// Blank

                        // The net spinner sets dangerVisible, the flag validateAndSubmitFeedback
                        // checks for the net step.
                        dangerVisible = false;
                        Logger.debug(logTag, "Nothing selected");
                        break;
                    case 1:

                        dangerVisible = true;
                        netType = "Shore Seine";
                        Logger.debug(logTag, "Male");
                        break;
                    case 2:

                        dangerVisible = true;
                        netType = "Ring seine";
                        Logger.debug(logTag, "Female");
                        break;
                    case 3:

                        dangerVisible = true;
                        netType = "Gill net";
                        Logger.debug(logTag, "Male");
                        break;
                    case 4:

                        dangerVisible = true;
                        netType = "Trawl Nets";
                        Logger.debug(logTag, "Female");
                        break;
                    case 5:

                        dangerVisible = true;
                        netType = "hook and lines";
                        Logger.debug(logTag, "Male");
                        break;
                    case 6:

                        dangerVisible = true;
                        netType = "bottom set gillnets";
                        break;
                    case 7:

                        dangerVisible = true;
                        netType = "Gillnetter";
                        break;
                    case 8:

                        dangerVisible = true;
                        netType = "Boat seine";
                        break;
                    case 9:

                        dangerVisible = true;
                        netType = "purse seine";
                        break;
                    case 10:

                        dangerVisible = true;
                        netType = "Bag Nets";
                        break;
                    case 11:

                        dangerVisible = true;
                        netType = "pole and lines and troll lines";
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_catch) {

                //noinspection SwitchStatementWithoutDefaultBranch
                switch (position) {
                    case 0:// Blank

                        catchSelected = false;
                        Logger.debug(logTag, "Nothing selected");

                        break;
                    case 1:

                        catchSelected = true;
                        catchWeight = "0-5kgs";
                        Logger.debug(logTag, "Male");
                        break;
                    case 2:

                        catchSelected = true;
                        catchWeight = "5-10kgs";
                        Logger.debug(logTag, "Female");
                        break;
                    case 3:

                        catchSelected = true;
                        catchWeight = "10-50kgs";
                        Logger.debug(logTag, "Male");
                        break;
                    case 4:

                        catchSelected = true;
                        catchWeight = "50-100kgs";
                        Logger.debug(logTag, "Female");
                        break;
                    case 5:

                        catchSelected = true;
                        catchWeight = "100-500kgs";
                        Logger.debug(logTag, "Male");
                        break;
                    case 6:

                        catchSelected = true;
                        catchWeight = "500-1000kgs";
                        Logger.debug(logTag, "Female");
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_condition) {

                //noinspection SwitchStatementWithoutDefaultBranch
                switch (position) {
                    case 0:// Blank
                        conditionSelected = false;
                        Logger.debug(logTag, "Nothing selected");
                        break;
                    case 1:
                        conditionSelected = true;
                        // The condition choice is stored in screenshotPath, which the payload
                        // sends as the sea-conditions value.
                        screenshotPath = "Calm";
                        break;
                    case 2:
                        conditionSelected = true;
                        screenshotPath = "Moderate";
                        break;
                    case 3:
                        conditionSelected = true;
                        screenshotPath = "Rough";
                        break;
                    case 4:
                        conditionSelected = true;
                        screenshotPath = "Turbid";
                        break;
                    case 5:
                        conditionSelected = true;
                        screenshotPath = "Other";
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_color) {

                //noinspection SwitchStatementWithoutDefaultBranch
                switch (position) {
                    case 0:// Blank

                        colorSelected = false;
                        Logger.debug(logTag, "Nothing selected");
                        break;
                    case 1:
                        colorSelected = true;
                        // The colour choice is stored in dangerZoneText, sent as the water-colour
                        // value.
                        dangerZoneText = "Green";
                        break;
                    case 2:
                        colorSelected = true;
                        dangerZoneText = "Blue";
                        break;
                    case 3:
                        colorSelected = true;
                        dangerZoneText = "Brownish Yellow";
                        break;
                    case 4:
                        colorSelected = true;
                        dangerZoneText = "Red";
                        break;
                    case 5:
                        colorSelected = true;
                        dangerZoneText = "Other";
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_smell) {

                //noinspection SwitchStatementWithoutDefaultBranch
                switch (position) {
                    case 0:// Blank

                        smellSelected = false;
                        Logger.debug(logTag, "Nothing selected");
                        break;
                    case 1:
                        smellSelected = true;
                        // The smell choice is stored in dangerLabelText, sent in the payload's
                        // sky-conditions field.
                        dangerLabelText = "Fishy";
                        break;
                    case 2:
                        smellSelected = true;
                        dangerLabelText = "Seaweed";
                        break;
                    case 3:
                        smellSelected = true;
                        dangerLabelText = "Seawage";
                        break;
                    case 4:
                        smellSelected = true;
                        dangerLabelText = "Bad";
                        break;
                    case 5:
                        smellSelected = true;
                        dangerLabelText = "Other";
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_wind) {

                //noinspection SwitchStatementWithoutDefaultBranch
                switch (position) {
                    case 0:// Blank

                        windSelected = false;

                        break;
                    case 1:
                        windSelected = true;
                        windDirection = "East";

                        break;
                    case 2:
                        windSelected = true;
                        windDirection = "West";

                        break;
                    case 3:
                        windSelected = true;
                        windDirection = "South";

                        break;
                    case 4:
                        windSelected = true;
                        windDirection = "North";

                        break;
                    case 5:
                        windSelected = true;
                        windDirection = "South East";

                        break;
                    case 6:
                        windSelected = true;
                        windDirection = "North East";

                        break;
                    case 7:
                        windSelected = true;
                        windDirection = "South West";

                        break;
                    case 8:

                        windSelected = true;
                        windDirection = "North West";

                        break;
                }
            } else {
                // Non-feedback spinners store the chosen text as mapTitle, which the manual-mark
                // dialog reads through getMapTitle.
                mapTitle = parent.getItemAtPosition(position).toString();
                setSelectedHarbour(mapTitle);

            }
        } catch (Exception ex) {
            Logger.debug(logTag, "application crashed.................");
            ex.printStackTrace();
        }

    }



    @Override
    public void onLocationChanged(Location location) {
        try {
            // Until LocationFetchTask.latitude is non-zero, every fix is ignored apart from the
            // waiting log.
            if (LocationFetchTask.latitude != 0.0) {
                // Handles each fused location. It shows the formatted coordinates, re-adds danger
                // and TFZ layers when they are on, then runs three separate blocks: route tracking
                // while ScreenDialogs.routeSaved is set, net marking while isRouteMode is on, and
                // target guidance while hasTarget is true. All distances use the profile unit, so
                // each movement threshold exists once in km and once in nm.
                Logger.debug(logTag, "user location changed");
                String lat = formatLatitude(location.getLatitude());
                String lng = formatLongitude(location.getLongitude());
                // Updated before the blocks below so they all measure from this location.
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                latLngLayout.setVisibility(View.VISIBLE);
                latText.setText("" + lat);
                longitudeView.setText("" + lng);
                if (isNavigating()) {
                    drawDangerZones();
                }
                if (isDangerPending()) {
                    loadTfzData();
                }

                if (ScreenDialogs.routeSaved) {
                    double distance;
                    // The first location after tracking starts only seeds routePoints; from the
                    // second on, movement is measured from routePoints.get(0).
                    if (routePoints.isEmpty()) {
                        routePoints.add(currentLatLng);

                    } else {
                        // drawnRoute receives the seed point only once, so the saved route begins
                        // at the first tracked location.
                        if (drawnRoute.isEmpty()) {
                            drawnRoute.add(routePoints.get(0));
                        }
                        distance = calculateDistance(currentLatLng, routePoints.get(0));
                        // The displayed distance is to anchorPoint, the destination. Recording a
                        // point depends instead on movement since the last recorded point.
                        distanceText = Double.toString(calculateDistance(currentLatLng, anchorPoint));
                        Logger.debug(logTag, "Distance in on location changed " + distanceText);
                        distanceLayout.setVisibility(View.VISIBLE);
                        distanceView.setText(distanceText + " " + distanceUnit2);
                        if (Double.parseDouble(distanceText) < 0.5) {
                            triggerSosAlert();
                        }
                        speedText = formatSpeed(location);
                        Logger.debug(logTag, "Speed in onlocationchanged " + speedText);
                        speedView.setText(speedText + " " + distanceUnit2 + "/h");
                        distanceText2 = estimateTravelTime(distanceText, location);
                        timeView.setText(distanceText2 + " " + context.getString(R.string.time_unit));
                        // a new route point is recorded only after moving about 40 m
                        if (distanceUnit.equalsIgnoreCase("Kms")) {
                            if (distance > 0.04) {
                                googleMap.addMarker(new MarkerOptions().position(currentLatLng).title("Lat : " + coordFormat.format(currentLatLng.latitude) + "" + "°" + " , Lon : " + coordFormat.format(currentLatLng.longitude) + "°").snippet("").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_live_icon)));
                                googleMap.addPolyline(new PolylineOptions().add(routePoints.get(0), currentLatLng).width(3).color(Color.BLACK));
                                // routePoints is reset to the new point so the next threshold is
                                // measured from here.
                                routePoints.clear();
                                routePoints.add(currentLatLng);

                                // This stores full-precision "lat,lng" text, unlike the
                                // coordFormat values used in the marker label.
                                String lati = location.getLatitude() + "," + location.getLongitude();
                                dangerZoneLabels.add(lati);
                                drawnRoute.add(currentLatLng);
                            }
                        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
                            // 0.0216 nautical miles is about 40 m (0.0216 × 1852 m), the same step
                            // as 0.04 km.
                            if (distance > 0.0216) {
                                googleMap.addMarker(new MarkerOptions().position(currentLatLng).title("Lat : " + coordFormat.format(currentLatLng.latitude) + "" + "°" + " , Lon : " + coordFormat.format(currentLatLng.longitude) + "°").snippet("").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_live_icon)));
                                googleMap.addPolyline(new PolylineOptions().add(routePoints.get(0), currentLatLng).width(3).color(Color.BLACK));
                                routePoints.clear();
                                routePoints.add(currentLatLng);
                                String lati = location.getLatitude() + "," + location.getLongitude();
                                dangerZoneLabels.add(lati);
                                drawnRoute.add(currentLatLng);
                            }
                        }
                    }
                }
                // Rebuilt from the same location; the blocks above have not changed it.
                currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (isRouteMode) {
                    double distance;
                    // The first fix in net mode only seeds routeLatLngs. It is not added to
                    // fishingNetPoints or saved, and no distance is shown until the next fix.
                    if (routeLatLngs.isEmpty()) {
                        routeLatLngs.add(currentLatLng);
                    } else {
                        // Movement is measured from the last recorded net point, while the
                        // displayed distance is to anchorPoint.
                        distance = calculateDistance(currentLatLng, routeLatLngs.get(0));
                        distanceText = Double.toString(calculateDistance(currentLatLng, anchorPoint));
                        Logger.debug(logTag, "Distance in on location changed " + distanceText);
                        distanceLayout.setVisibility(View.VISIBLE);
                        distanceView.setText(distanceText + " " + distanceUnit2);
                        if (Double.parseDouble(distanceText) < 0.5) {
                            triggerSosAlert();
                        }
                        speedText = formatSpeed(location);
                        Logger.debug(logTag, "Speed in onlocationchanged " + speedText);
                        speedView.setText(speedText + " " + distanceUnit2 + "/h");
                        // a new net point is recorded only after moving about 40 m
                        if (distanceUnit.equalsIgnoreCase("Kms")) {
                            if (distance > 0.04) {
                                fishingNetPoints.add(currentLatLng);
                                // routeLatLngs is reset to the new point, so the next 40 m step is
                                // measured from here.
                                routeLatLngs.clear();
                                routeLatLngs.add(currentLatLng);
                                googleMap.addMarker(new MarkerOptions().position(currentLatLng).title("Lat : " + coordFormat.format(currentLatLng.latitude) + "" + "°" + " , Lon : " + coordFormat.format(currentLatLng.longitude) + "°").snippet("").icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
                                // The blue segment runs from currentLatLng2, the previous net
                                // point set by addFishingNetPoint or an earlier pass.
                                googleMap.addPolyline(new PolylineOptions().add(currentLatLng2, currentLatLng).width(3).color(Color.BLUE));
                                currentLatLng2 = currentLatLng;
                                String latitude = Double.toString(location.getLatitude());
                                String longitude = Double.toString(location.getLongitude());
                                // Each recorded net point is saved at once with lastSnippet as its
                                // label.
                                DataWriter.updateNetsEntry(latitude, longitude, lastSnippet);

                            }
                        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
                            if (distance > 0.0216) {
                                fishingNetPoints.add(currentLatLng);
                                routeLatLngs.clear();
                                routeLatLngs.add(currentLatLng);
                                googleMap.addMarker(new MarkerOptions().position(currentLatLng).title("Lat : " + coordFormat.format(currentLatLng.latitude) + "" + "°" + " , Lon : " + coordFormat.format(currentLatLng.longitude) + "°").snippet("").icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
                                googleMap.addPolyline(new PolylineOptions().add(currentLatLng2, currentLatLng).width(3).color(Color.BLUE));
                                currentLatLng2 = currentLatLng;
                                String latitude = Double.toString(location.getLatitude());
                                String longitude = Double.toString(location.getLongitude());
                                DataWriter.updateNetsEntry(latitude, longitude, lastSnippet);

                            }
                        }
                    }
                }

                if (hasTarget) {
                    // Guidance needs a destination position; without one this block does nothing.
                    if (defaultLatLng != null) {
                        distanceText = Double.toString(calculateDistance(currentLatLng, defaultLatLng));
                        Logger.debug(logTag, "Distance in on location changed " + distanceText);
                        // The cast truncates toward zero. nearRadius is set only once, to half
                        // the first whole distance: 13.8 gives 13 and then 6. A first distance
                        // under 2 gives 0, which leaves nearRadius at 0, so it is computed
                        // again on the next fix.
                        int distance1 = (int) Double.parseDouble(distanceText);
                        if (nearRadius == 0) {
                            nearRadius = distance1 / 2;
                        }
                        distanceLayout.setVisibility(View.VISIBLE);
                        distanceView.setText(distanceText + " " + distanceUnit2);
                        String speedText = formatSpeed(location);
                        Logger.debug(logTag, "Speed in onlocationchanged " + speedText);
                        speedView.setText(speedText + " " + distanceUnit2 + "/h");
                        distanceText2 = estimateTravelTime(distanceText, location);
                        Logger.debug(logTag, "estimated time in onlocationchanged " + distanceText2);
                        timeView.setText(distanceText2 + " " + context.getString(R.string.time_unit));
                        // Each update within 0.5 of the target raises the arrival alert again,
                        // unless GpsSubMenuScreen.notifyPending suppresses it.
                        if (Double.parseDouble(distanceText) < 0.5) {
                            triggerSosAlert();
                        }
                        // currentPolyline is only used when it has been set. Otherwise the case is just
                        // logged, and the new segment is still drawn.
                        if (currentPolyline != null) {
                            currentPolyline.remove();
                        } else {
                            Logger.debug(logTag, "line is null");
                        }
                        // The truncated whole distance goes to drawRouteSegment, which picks the
                        // line colour from it.
                        drawRouteSegment(currentLatLng, defaultLatLng, distance1);
                    }
                } else {
                    // Without a target, only the speed view is refreshed.
                    String speedText = formatSpeed(location);
                    Logger.debug(logTag, "Speed in onlocationchanged " + speedText);
                    speedView.setText(speedText + " " + distanceUnit2 + "/h");
                    Logger.debug(logTag, "User is far away from coast");
                }


            } else {
                // Updates that come before the first stored position are dropped.
                Logger.debug(logTag, "waiting for location...............");
            }

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Clearing a selection changes nothing; the flags keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {


    }

    @Override
    protected void onPause() {
        try {
            // This pairs with startTime, which is set in onResume; the lifecycle runs onResume
            // before onPause. super.onPause() sits inside the same try, after this code.
            pauseTime = Calendar.getInstance().getTime();
            Logger.debug(logTag, "pause time is............. " + pauseTime);
            //Get total time spend by the user
            int sessionDuration = (int) ((pauseTime.getTime() - startTime.getTime()) / 1000);
            // Seconds in this visit. Example: a pause 150,000 ms after the resume gives 150, which
            // is appended to sessionTimes.
            sessionTimes.add(sessionDuration);
            super.onPause();
            // The compass sensor started in onResume stops while the screen is paused.
            gpsHelper.stop();
        } catch (Exception e) {
            Logger.debug(logTag,"application crashed...................");
            e.printStackTrace();
        }

    }

    /**
     * Required by the framework LocationListener interface; nothing here depends on provider
     * changes.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Required by the framework LocationListener interface; left empty.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * After a restart the map usually exists, so setupMapFragment does nothing unless googleMap is
     * still null.
     */
    @Override
    public void onRestart() {
        try {
            super.onRestart();

            setupMapFragment();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            // Marks the start of this visit; onPause subtracts it to get the seconds spent.
            startTime = Calendar.getInstance().getTime();
            Logger.debug(logTag, "resume time is...... " + startTime);
            super.onResume();


            // The alarm player is prepared on each resume so triggerSosAlert can play it.
            locationService.prepare();

            gpsHelper.start();
            // Once the map exists, each resume rebuilds the location client, which clears the map
            // and redraws it on the new connection.
            if (googleMap != null) {
                setupLocationServices();
            }
        } catch (Exception e) {
            Logger.debug(logTag,"application crashed........");
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // Restored to true until addRestrictedZones runs again on the next connection.
            isGeofenceEnabled = true;
            setupMapFragment();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by the framework LocationListener interface; left empty.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Only passes through to the framework.
     */
    @Override
    public void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to load markers from pre loaded list danger zones
    public void drawDangerZones() {

        // Groups danger positions by category from two files in SavedPaths.dangerZoneDir:
        // dangerZone.txt, the predefined list, and dangerZoneData.txt, the user's reports. Each
        // line has the form "lat,lng$category"; for example, "12.5,80.2$Rock" adds (12.5, 80.2)
        // under Rock. Rock, Coral and Sunken Ships get their own title and icon, and any other
        // category is drawn as Others.
        HashMap<String, ArrayList<LatLng>> mapDangerZones = new HashMap<String, ArrayList<LatLng>>();
        final ArrayList[] markerPoints = {new ArrayList<LatLng>()};
        //Read predeifned danger zone data files

        try {
            String filePath = SavedPaths.dangerZoneDir;
            String[] predefinedLines = FileLines.readLinesFromFile("dangerZone.txt", filePath);
            markerPoints[0] = new ArrayList<LatLng>();
            String[] savedLines = FileLines.readLinesFromFile("dangerZoneData.txt", filePath);
            // The toast appears only when both files are missing. A toastDuration of 0 is the
            // value of Toast.LENGTH_SHORT.
            if (predefinedLines == null && savedLines == null) {
                Toast.makeText(context, context.getString(R.string.no_danger_zone), toastDuration).show();
                Logger.debug(logTag, "My Danger Zone File does not exist");
            } else {

                if (predefinedLines != null) {
                    for (int i = 0; i < predefinedLines.length; i++) {
                        if (predefinedLines[i].length() > 0) {
                            System.out.println("data array " + predefinedLines[i]);
                            String[] values = predefinedLines[i].split("\\$");
                            String key = values[1];
                            String[] markersList = values[0].split(",");
                            double lat = Double.parseDouble(markersList[0]);
                            double lng = Double.parseDouble(markersList[1]);
                            // Points from both files merge into one list per category, predefined
                            // points first.
                            if (!mapDangerZones.containsKey(key)) {
                                ArrayList<LatLng> latLngArrayList1 = new ArrayList<LatLng>();
                                latLngArrayList1.add(new LatLng(lat, lng));
                                mapDangerZones.put(key, latLngArrayList1);
                            } else {
                                ArrayList<LatLng> latLngArrayList1 = mapDangerZones.get(key);
                                latLngArrayList1.add(new LatLng(lat, lng));
                                mapDangerZones.put(key, latLngArrayList1);
                            }
                        }
                    }
                }

                if (savedLines != null) {
                    for (int i = 0; i < savedLines.length; i++) {
                        if (savedLines[i].length() > 0) {
                            System.out.println("data array " + savedLines[i]);
                            String[] values = savedLines[i].split("\\$");
                            // A line without "$" makes values[1] throw, which ends the whole
                            // redraw in the catch below.
                            String key = values[1];
                            String[] markersList = values[0].split(",");
                            double lat = Double.parseDouble(markersList[0]);
                            double lng = Double.parseDouble(markersList[1]);

                            ArrayList<LatLng> latLngArrayList1;
                            if (!mapDangerZones.containsKey(key)) {
                                latLngArrayList1 = new ArrayList<LatLng>();
                                latLngArrayList1.add(new LatLng(lat, lng));
                            } else {
                                latLngArrayList1 = mapDangerZones.get(key);
                                latLngArrayList1.add(new LatLng(lat, lng));
                            }
                            //add list of latlng to existing map
                            mapDangerZones.put(key, latLngArrayList1);
                        }
                    }
                }
                // The layer is marked as shown only when at least one line was read.
                if (mapDangerZones.size() >= 1) {

                    System.out.println("danger zone map " + mapDangerZones.toString());
                    Map<String, ArrayList<LatLng>> map = mapDangerZones;
                    Set cset = map.keySet();
                    Iterator it = cset.iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();

                        if (key.equalsIgnoreCase("Rock")) {
                            ArrayList<LatLng> latLngArrayList = map.get(key);
                            for (int i = 0; i < latLngArrayList.size(); i++) {
                                googleMap.addMarker(new MarkerOptions().position(latLngArrayList.get(i)).title(context.getString(R.string.rock)).snippet(context.getString(R.string.danger_det)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.rock_marker)));
                            }
                        } else if (key.equalsIgnoreCase("Coral")) {
                            ArrayList<LatLng> latLngArrayList = map.get(key);
                            for (int i = 0; i < latLngArrayList.size(); i++) {
                                googleMap.addMarker(new MarkerOptions().position(latLngArrayList.get(i)).title(context.getString(R.string.corel)).snippet(context.getString(R.string.danger_det)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.coral_marker)));
                            }
                        } else if (key.equalsIgnoreCase("Sunken Ships")) {
                            ArrayList<LatLng> latLngArrayList = map.get(key);
                            for (int i = 0; i < latLngArrayList.size(); i++) {
                                googleMap.addMarker(new MarkerOptions().position(latLngArrayList.get(i)).title(context.getString(R.string.sea)).snippet(context.getString(R.string.danger_det)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.sunken_ship_marker)));
                            }
                        } else {
                            ArrayList<LatLng> latLngArrayList = map.get(key);
                            for (int i = 0; i < latLngArrayList.size(); i++) {
                                googleMap.addMarker(new MarkerOptions().position(latLngArrayList.get(i)).title(context.getString(R.string.others)).snippet(context.getString(R.string.danger_det)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.others_marker)));
                            }
                        }

                    }
                    dangerButton.setImageResource(R.mipmap.danger_active);
                    // Both flags true make isReady and isNavigating report the layer as shown, so
                    // later map clears redraw it.
                    setSearchEnabled(true);
                    setLocationReady(true);
                    // toggles the danger zone markers on and off
                    dangerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isReady()) {
                                System.out.println("Inside If loop");
                                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(MapScreen.this);
                                // Hiding asks for the map again. onMapReady then rebuilds
                                // everything, and with both flags false onConnected skips this
                                // layer.
                                dangerButton.setImageResource(R.mipmap.danger_passive);
                                setSearchEnabled(false);
                                setLocationReady(false);
                            } else {
                                System.out.println("Inside else loop");
                                // Showing again reuses the positions read when this listener was
                                // installed, not a fresh read of the files.
                                Map<String, ArrayList<LatLng>> map = mapDangerZones;
                                Set cset = map.keySet();
                                final Iterator it = cset.iterator();
                                while (it.hasNext()) {
                                    String key = (String) it.next();

                                    if (key.equalsIgnoreCase("Rock")) {
                                        ArrayList<LatLng> latLngArrayList = map.get(key);
                                        for (int i = 0; i < latLngArrayList.size(); i++) {
                                            // Only the last marker of each category stays in these
                                            // fields; the map keeps all of them.
                                            rockMarker = googleMap.addMarker(new MarkerOptions().position(latLngArrayList.get(i)).title(context.getString(R.string.rock)).snippet(context.getString(R.string.danger_det)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.rock_marker)));
                                        }
                                    } else if (key.equalsIgnoreCase("Coral")) {
                                        ArrayList<LatLng> latLngArrayList = map.get(key);
                                        for (int i = 0; i < latLngArrayList.size(); i++) {
                                            coralMarker = googleMap.addMarker(new MarkerOptions().position(latLngArrayList.get(i)).title(context.getString(R.string.corel)).snippet(context.getString(R.string.danger_det)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.coral_marker)));
                                        }
                                    } else if (key.equalsIgnoreCase("Sunken Ships")) {
                                        ArrayList<LatLng> latLngArrayList = map.get(key);
                                        for (int i = 0; i < latLngArrayList.size(); i++) {
                                            sunkenShipMarker = googleMap.addMarker(new MarkerOptions().position(latLngArrayList.get(i)).title(context.getString(R.string.sea)).snippet(context.getString(R.string.danger_det)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.sunken_ship_marker)));
                                        }
                                    } else {
                                        ArrayList<LatLng> latLngArrayList = map.get(key);
                                        for (int i = 0; i < latLngArrayList.size(); i++) {
                                            otherMarker = googleMap.addMarker(new MarkerOptions().position(latLngArrayList.get(i)).title(context.getString(R.string.others)).snippet(context.getString(R.string.danger_det)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.others_marker)));
                                        }
                                    }

                                }
                                dangerButton.setImageResource(R.mipmap.danger_active);
                                setSearchEnabled(true);
                                setLocationReady(true);
                            }

                        }
                    });

                }
            }

        } catch (Exception e) {
            Logger.debug(logTag,"application crashed...................");
            e.printStackTrace();
        }
    }

		
		public void returnHome(View v) {
			try {

				// Outside a saved route, this guides back to the home point saved by
				// saveCurrentLocation: it marks home and offers the tracking dialog when farther
				// than 0.5. During a saved route it asks to stop instead, and Stop runs
				// processLocation.
				if (!ScreenDialogs.routeSaved) {

					try {

						// A latitude of 0 from LocationFetchTask means no fix yet, so only the toast is
						// shown.
						if (LocationFetchTask.latitude != 0) {

							File fil = new File("/data/data/com.dalderia.ffma/files/PFZData",	"currentLocationData.txt");
							// Without the saved home file, nothing happens.
							if (fil.exists()) {
								System.out.println("length of current location file is......... "+ fil.length());

								// contents of the saved home location file
								byte[] lineReader = FileDb.readFile(
										"/data/data/com.dalderia.ffma/files/PFZData",
										"currentLocationData.txt");

								String tempLocations = new String(lineReader);

								String[] latLongLoc = tempLocations.split("\\n");

								for (int i = 0; i < latLongLoc.length; i++) {
									Logger.debug(logTag,
											"Data In File" + latLongLoc[i]);
								}

								// The first two lines must be plain decimal latitude and
								// longitude, or parseDouble throws into the catch below.
								double homeLat = Double
										.parseDouble(latLongLoc[0]);
								double homeLon = Double
										.parseDouble(latLongLoc[1]);

								// These locals hide the static currentLat and currentLng, so the
								// fields keep their values.
								double currentLat, currentLng;

								homeLatLng = new LatLng(homeLat, homeLon);
								// Uses the location last stored in lastLocation, not a fresh read.
								currentLat = lastLocation.getLatitude();
								currentLng = lastLocation.getLongitude();

								currentLatLng = new LatLng(currentLat, currentLng);

								// hasTarget true also makes later destination taps skip the coast
								// check.
								hasTarget = true;
								// Clearing removes every other layer; only the home marker is
								// drawn here.
								googleMap.clear();
								
								googleMap.addMarker(new MarkerOptions().position(homeLatLng).title(
												"Home").snippet("Home").icon(loadMarkerIcon(this,R.drawable.ic_home)));
								
								Double potential_distance = calculateDistance(
										currentLatLng, homeLatLng);
								String disBetwCoordinates = Double
										.toString(potential_distance);
								String dist = context
										.getString(R.string.distance_map)
										+ disBetwCoordinates
										+ "\n\n"
										+ context
												.getString(R.string.Tracker_dialogue_msg);

								// Within 0.5 of home, no dialog is offered.
								if (potential_distance > 0.5) {
									ScreenDialogs.showTrackDialog(
											context,
											dist,
											currentLatLng,
											homeLatLng);

								}
							}
						}

						else {
							Toast appear = Toast.makeText(
									context,
									context.getString(R.string.FFMA_map),
									Toast.LENGTH_SHORT);
							appear.show();
						}

					} catch (Exception r) {
						r.printStackTrace();
					}

					
					
				} else {

					AlertDialog.Builder builder1 = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
					builder1.setTitle(context.getString(R.string.Tracker_title));
					builder1.setMessage(
							context.getString(R.string.Tracker_new))
							.setCancelable(false)
							.setPositiveButton(context.getString(R.string.stop),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// processLocation saves and ends the current route before a new target
							// is chosen.
							processLocation();
						}
					})
					.setNegativeButton(context.getString(R.string.Cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();// do nothing upon cancel
																// tap

						}
					});
					AlertDialog alert11 = builder1.create();
					alert11.show();

				}
			} catch (Exception r) {
				r.printStackTrace();
			}
		}

		
		void triggerSosAlert() {
			// Arrival alert, called each time a displayed distance drops below 0.5. It plays the
			// alarm, may vibrate for 500 ms, shows dialog 21 from ScreenDialogs and, for ids 2, 1
			// and 1467, the feedback form. While GpsSubMenuScreen.notifyPending is set, it only
			// logs.
			if (!GpsSubMenuScreen.notifyPending) {
				// alarm player starts
				locationService.play();
				// Vibration is added only when it is enabled in the settings; the alarm and dialog
				// do not depend on it.
				if (SettingScreen.vibrationEnabled) {
					((Vibrator) context
							.getSystemService(VIBRATOR_SERVICE))
							.vibrate(500L);
				}
				// show dialog to notify user
				ScreenDialogs.showOneButtonDialog(context, 21);
				// The state id decides whether the feedback form follows the arrival dialog.
				int stateId = MainMenuScreen.getStateId();
				if ((stateId == 2)
						|| (stateId == 1)
						|| (stateId == 1467)) {
					showFeedbackDialog();
				}
			} else {

				Logger.debug(logTag,
						"no need to show dialog");
			}
		}
		
		public boolean sendSOS(View v) {
			
			
			try {

				
			
				// Double-tap handler for the SOS button. The first tap already runs prepareSos,
				// records its time and starts the one-second reset timer; a second tap within 1000
				// ms runs prepareSos again, and any second tap resets the tap state and stops the
				// timer. Example: taps at 5000 and 5600 ms differ by 600, so the SOS flow runs
				// twice. A tap 1200 ms later normally finds that the timer has already reset, so
				// it counts as a new first tap.
				if (firstTap) {
					
					prepareSos();//This method will be called if it is the first
	                // tap.
					Log.d(logTag, "Its First Tap");
					
		            // uptimeMillis is monotonic and unaffected by changes to the wall clock, so
		            // the difference below is always a real elapsed time.
		            lastTapTime = SystemClock.uptimeMillis();//Gets the current lastTapTime
						
		            firstTap = false;//Makes firsttap value as false for the second tap
					
					// The timer clears firstTap's pending state if no second tap comes within a
					// second.
					startResetTimer();
				} else {
	
					Log.d(logTag, "Its Second tap Tap");
					
					previousTapTime = lastTapTime;//It makes previoustap as same
	                // as of the
	                // first Tap.			
		            lastTapTime = SystemClock.uptimeMillis();//Calculates the time for the second tap.
	
					long differenceTime;//Calculates the difference time
					// between second tap and first tap
	                if (lastTapTime > previousTapTime) 
	                {
						differenceTime = lastTapTime - previousTapTime;//Finds the difference between two taps.
	                    // 1000 ms or less counts as a double tap.
	                    if (differenceTime <= 1000L) 
	                    {
						// the second tap came within 1000 milliseconds
	
	                        prepareSos();
							
							firstTap = true;
							
	                        lastTapTime = 0;
	                        previousTapTime = 0;
	
					} else {
	
						// logic if user clicks the two taps after 1000
	                        // milliseconds.
	                        firstTap = true;
	                        
	                        lastTapTime = 0;
	                        previousTapTime = 0;
					}
					
					} else {
	
						// for continuous tapping.
	                    firstTap = true;
	                    
	                    lastTapTime = 0;
	                    previousTapTime = 0;
					}
					// Every second tap ends the window, so the pending reset task is cancelled.
					stopTimer();
				}

				// The return value is not used by a click handler; it is always false.
				return false;
			} catch (Exception r) {

				Logger.debug(logTag,
						"application crashed......");
				r.printStackTrace();
			}
			return false;
	
		}
		
		@SuppressLint("InflateParams")
		public void shareMap(View v) {
			try {
				
				// The snapshot is taken asynchronously. The callback saves it as
				// screenshotmapScreen.jpg in the screenshot folder, inserts it into the media
				// store to get a content URI, and opens the share chooser with it.
				GoogleMap.SnapshotReadyCallback callback= new GoogleMap.SnapshotReadyCallback() {
					Bitmap bitmap;

					@Override
					public void onSnapshotReady(Bitmap snapshot) {
						bitmap = snapshot;

						try {
							File mediaStorageDir=ScreenshotUtils.getScreenshotDir(context);

							File imageFile=ScreenshotUtils.saveBitmap(bitmap,"screenshotmapScreen.jpg",mediaStorageDir);

							// insertImage copies the file into the shared image store and returns
							// its content URI text, which other apps can read.
							String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), 
									imageFile.getPath(), imageFile.getName(),
									null);
							
							shareScreenshot(path);
							
							} catch (Exception e) {
							e.printStackTrace();
						}

					}
				};
				
				
				
				googleMap.snapshot(callback);
				
			} catch (Exception z) {

				z.printStackTrace();
			}
		}

		/**
		 * Confirms saving a reported danger. OK stores it twice, through DataWriter.saveDangerZone
		 * and saveDangerZoneFile, with the coordinates as plain decimal text and the type name;
		 * Cancel discards it.
		 */
		void showReportDialog(final String reportType, final Double reportedLat, final Double reportedLon) {
			try {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

				final String latReport = reportedLat.toString();
				final String lonReport = reportedLon.toString();
				
				builder.setTitle(context.getString(R.string.danger_type));

				builder.setMessage(context.getString(R.string.network_danger));
				
				builder.setPositiveButton(context.getString(R.string.OK),
				new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();

							// Send the Danger Report to the Server
							try {
								
								// Both stores receive the same values; drawDangerZones later reads
								// the danger files from SavedPaths.dangerZoneDir.
								DataWriter.saveDangerZone(Double.toString(reportedLat),
										Double.toString(reportedLon), reportType);

								DataWriter.saveDangerZoneFile(Double.toString(reportedLat),
										Double.toString(reportedLon), reportType);
								
								

							} catch (Exception r) {
								r.printStackTrace();
							}
							
							
						}
					});
			
			builder.setNegativeButton(context.getString(R.string.Cancel),
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
															}
														});
			AlertDialog alert = builder.show();
				
			} catch (Exception r) {

				Logger.debug(logTag,
						"application crashed...................");
				r.printStackTrace();
			}
			
		}
		

			
		
		
		public void speciesPFZ(View v) {

			try {

				

				// Before the first stored position only the toast appears.
				if (LocationFetchTask.latitude != 0) {
					// isReady makes refreshMapMarkers add the tuna markers after the clear.
					isReady = true;
					googleMap.clear();
					refreshMapMarkers(pfzStartLatLng, pfzEndLatLng);
				} else {

					Toast appear = Toast.makeText(context,
							context.getString(R.string.FFMA_map),
							Toast.LENGTH_SHORT);
					appear.show();
				}

			} catch (Exception l) {

				Logger.debug(logTag,
						"application crashed...................");
				l.printStackTrace();
			}

		}
		
		 protected void prepareSos() 
		    {
			 try {
				 // Gets a position from LocationTracker. With a nonzero position and a saved
				 // contacts file, it opens the danger-message picker, which leads to
				 // sendSosMessages; without contacts it opens SosAddContactScreen. If
				 // LocationTracker cannot get a location, dialog 2 of ScreenDialogs is shown.
				 tracker = new LocationTracker(context);	
					
					if (tracker.canGetLocation()) {
						Log.d(logTag, "Got the Location");
			    		// These static fields supply the coordinates that sendSosMessages formats
			    		// and sends.
			    		currentLat = tracker.getLatitude();
			    		currentLng = tracker.getLongitude();

						//If the system is not able to get the latitude and longitude, a message is shown.
			        if (currentLat != 0 && currentLng != 0) 
			        {
			        	
			        	Log.d("LAtitue", "" + currentLat);
			    		Log.d("Longitute", "" + currentLng);
			    		
			    		String[] details = FileLines.readLinesFromFile(
								 "sosContact.txt", SavedPaths.sosInfoDir);
						 // With no saved SOS contacts, the user is sent to add one and this screen
						 // is closed; markerCount is set after finish().
						 if (details != null) 
			        {
			                showDangerMessageDialog();
			            } else {
			           
			                startActivity(
			                        new Intent().setClass(this, SosAddContactScreen.class));
			                finish();
			                markerCount = 1;
			            }
					
			        }
			        else {
									Toast alertDialog = Toast.makeText(context,
										context.getString(R.string.FFMA_map), Toast.LENGTH_SHORT);
									alertDialog.show();
								}
				} else {
						Log.d(logTag, "can't get location");

						ScreenDialogs.showTwoButtonDialog(context, 2);
					}

				
			} catch (Exception z) {

				Logger.debug(logTag,
						"application crashed......");
				z.printStackTrace();
			}

		    }
		

		String formatSpeed(Location location) {
			// Speed text in the profile unit: m/s × 3.6 gives km/h, and a further × 0.539957 gives
			// nautical miles per hour. Example: 5 m/s gives "18.000" km/h or "9.719" nm/h. A null
			// location gives "" in both units, and an unknown unit gives "0.0".
			String speed = location != null
					? (location.hasSpeed() ? decimalFormat.format(location.getSpeed() * 3.6F) : "0.0")
					: "";
			if (distanceUnit.equalsIgnoreCase("Kms")) {
				Logger.debug(logTag, "Distance is in Kms");
				return speed;
			}
			if (distanceUnit.equalsIgnoreCase("Nms")) {
				Logger.debug(logTag, "Distance is in nautical miles");
				// In nautical miles a location without speed still formats getSpeed(), which
				// returns 0 in that case.
				if (location == null) {
					return speed;
				}
				// convert to nautical miles
				return decimalFormat.format(location.getSpeed() * 3.6F * 0.539957);
			}
			return "0.0";
		}

				/**
				 * Builds and shows Play services' own dialog for the given status code.
				 */
				void showDialogById(int id) {
		GoogleApiAvailability.getInstance().getErrorDialog(this, id, PLAY_SERVICES_RESOLUTION_REQUEST).show();
		}

		// Each danger record takes five lines; latitude, longitude and name start at line 2.
		void loadDangerZones() {
			if (new File("/data/data/com.dalderia.ffma/files/PFZData", "pfzDangerData.txt").exists()) {
				byte[] content = FileDb.readFile("/data/data/com.dalderia.ffma/files/PFZData", "pfzDangerData.txt");
				String[] lines = new String(content).split("\\n");
				// i moves five lines at a time. A final partial record makes lines[i + 1] or
				// lines[i + 2] throw, which onCreate's catch logs after the earlier records were
				// kept.
				for (int i = 2; i < lines.length; i += 5) {
					// Latitude and longitude go into extraCoordinates in pairs, so zone k has its
					// coordinates at 2k and 2k+1 and its name at k in dangerZoneNames.
					extraCoordinates.add(Double.valueOf(Double.parseDouble(lines[i])));
					extraCoordinates.add(Double.valueOf(Double.parseDouble(lines[i + 1])));
					dangerZoneNames.add(lines[i + 2]);
				}
			} else {
				Logger.debug(logTag, "File does not exists");
			}
		}

		/**
		 * Draws the danger layer again on demand and rewires the danger toggle.
		 */
		public void viewDangerZone(View v) {
			drawDangerZones();
		}

		/**
		 * Draws the My PFZ layer on demand and rewires the TFZ toggle.
		 */
		public void viewTFZone(View v) {
			loadTfzData();
		}
				
		
			String readProfileChoice() {
			String[] st;
			// Index 6, the seventh line of userchoice.txt, holds the unit code. A shorter or
			// missing file gives "", which makes calculateDistance return 0 and formatSpeed return
			// "0.0".
			if ((st = FileLines.readLinesFromFile("userchoice.txt",
			"/data/data/com.dalderia.ffma/files/ProfileData")) != null && st.length > 6) {

				return st[6];
			} else {
				return "";
			}
		}
			
		
		/**
		 * Connection suspension triggers no action here.
		 */
		@Override
		public void onConnectionSuspended(int index) {

		}

				/**
				 * Converts the three manual-entry fields to decimal degrees: degrees + minutes /
				 * 60 + ("0." + third field) / 60, where the third field holds the decimal digits
				 * of the minutes. Example: 12, 30 and 5 give 12 + 0.5 + 0.5 / 60 = 12.5083. An
				 * empty field, minutes over 60 or bad input give 0.
				 */
				double parseLatitude() {

						double Lat=0;
						try {
							String degree = latDegInput.getText()
							.toString();
							String minute = latMinInput.getText().toString();//getting value stored in input field
							
							String seconds = latMinDecInput.getText()
							.toString();//getting value stored in input field				
					
							if (degree.length() > 0
							&& minute.length() > 0
							&& seconds.length() > 0) {

								// Convert to dms to decimal degrees
								if (Double.parseDouble(minute) > 60) {
									
								} else {
									double calculateDefLat = 0;
									calculateDefLat = Double.parseDouble("0" + "."
									+ seconds);

									double degreelat = Double.parseDouble(degree);
									double minutes = Double.parseDouble(minute) / 60;
									double secfinal = calculateDefLat / 60;
									Lat = degreelat + minutes + secfinal;// conversion to decimal best value

									
								}
							} 
						} catch (Exception y) {

							Logger.debug(logTag,
									"application crashed...................");
							y.printStackTrace();
						}
					
					return Lat;
				}

				/**
				 * Same conversion as parseLatitude, using the longitude fields. For example, 80,
				 * 15 and 25 give 80 + 0.25 + 0.25 / 60 = 80.2542.
				 */
				double parseLongitude() {

							double Long=0;
					try {
						String degree = lngDegInput.getText()
						.toString();
						String minute = lngMinuteInput.getText().toString();//getting value stored in input field
						
						String seconds = lngMinDecInput.getText()
						.toString();//getting value stored in input field	
										
						
						if (degree.length() > 0
								&& minute.length() > 0
								&& seconds.length() > 0) {

							// Convert to dms to decimal degrees
							if (Double.parseDouble(minute) > 60) {
									
								// Minutes above 60 are rejected as 0, which the Save handler
								// reports as an invalid value.
								Long = 0;
							} else {
								double calculateDefLat = 0;
								calculateDefLat = Double.parseDouble("0" + "."
										+ seconds);

								double degreelat = Double.parseDouble(degree);
								double minutes = Double.parseDouble(minute) / 60;
								double secfinal = calculateDefLat / 60;
								Long = degreelat + minutes + secfinal;// conversion to decimal best value

							}
						} else {
							Long = 0;
						}
					} catch (Exception v) {

						Logger.debug(logTag,
								"application crashed...................");
						v.printStackTrace();
					}
    
					return Long;
				}

		/**
		 * A failed connection gets no handling here, so no locations arrive and onConnected does
		 * not draw.
		 */
		@Override
		public void onConnectionFailed(ConnectionResult bls) {

			}
		

	
			 /**
			  * Returns the last text chosen in a non-feedback spinner; the manual-mark dialog uses
			  * it to choose between Danger and My PFZ.
			  */
			 public String getMapTitle()
		    {
		        return mapTitle;
		    }
		 
		 /**
		  * Shows a toast for the given text with toastDuration.
		  */
		 void showToast(String text) {
		        Toast.makeText(this, text, toastDuration).show();
		    }
		 
}
