package com.dalderia.ffma.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import api.ApiService;
import api.ServiceLocator;

import app.coastal.AlarmPlayer;
import app.coastal.LocationTracker;
import app.coastal.OrientationSensor;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.dalderia.ffma.R;

import app.data.AdvisoryRepository;


import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;





import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.NetworkChecker;
import app.support.ProgressHud;
import app.support.SavedPaths;

import tasks.LocationFetchTask;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.SupportMapFragment;
import java.io.File;
import java.util.Locale;
import app.data.DataWriter;
import app.coastal.FileLines;
import app.coastal.NetAreaPoints;
import app.coastal.ScreenDialogs;
import app.support.Logger;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import com.dalderia.ffma.BorderService;
import com.dalderia.ffma.BouyService;
import com.dalderia.ffma.LocationForegroundService;
import com.dalderia.ffma.LocationForegroundServiceBorder;
import com.dalderia.ffma.LocationForegroundServiceBuoy;
import app.data.AdvisoryRecord;
import java.util.HashMap;
import android.database.sqlite.SQLiteException;
import app.coastal.AudioHelper;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import app.coastal.ListAdapter;
import app.coastal.ListItem;
import app.coastal.CoastChecker;
import app.coastal.MapHelper;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import java.text.SimpleDateFormat;
import java.util.TreeMap;
import app.coastal.FileDb;
import android.text.Editable;
import android.text.TextWatcher;
import app.coastal.DateUtil;
import app.coastal.LocaleHelper;
import app.coastal.TimeSpentTracker;
import android.annotation.SuppressLint;
import java.util.Set;
import android.os.Vibrator;
import android.location.Criteria;
import android.media.SoundPool;
import android.view.Menu;
import com.dalderia.ffma.IblService;
import com.dalderia.ffma.TurtleService;
import java.util.Iterator;
import android.os.SystemClock;
import android.provider.MediaStore;
import java.util.Calendar;
import app.coastal.ScreenshotUtils;
import app.data.StringHolder;

/**
 * Most of this screen's state is static, so it outlives any single instance and is shared by all
 * of them. A recreated activity sees the values left by the previous one unless they are reset.
 */
public class OnlyMapScreen extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener,
        GoogleMap.OnMyLocationButtonClickListener,
        LocationListener, OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, AdapterView.OnItemSelectedListener,
        DialogInterface.OnCancelListener {

    public static LatLng geoPointOne;
    public static LatLng endPoint;
    private static boolean dangerConfirmed;
    private static boolean dangerEnabled;
    private static ArrayList<LatLng> pathF;
    public static String fishSpecies;
    private static ArrayList<LatLng> cachedRoutePoints;
    public static String totalCatch;
    private static ArrayList<LatLng> savedRoutePoints;
    public static String fishingType;
    private static ArrayList<LatLng> pathH;
    public static String netType;
    private static ArrayList<LatLng> pathI;
    public static String seaCondition;
    private static ArrayList<LatLng> pathJ;
    public static String waterColor;
    private static ArrayList<LatLng> markedPoints;
    public static String skyCondition;
    private static ArrayList<LatLng> allPoints;
    public static String windDirection;
    public static boolean netSelected;
    public static boolean catchSelected;
    public static boolean fishSelected;
    public static boolean smellSelected;
    private static ArrayList<Integer> selectedIndices;
    public static boolean colorSelected;
    private static Polyline dataStore;
    public static boolean conditionSelected;
    private static Location lastLocation;
    public static boolean boatSelected;
    public static boolean drawingRoute;
    public static LocationManager locationManager;
    private static String bestProvider;
    static EditText otherDangerInput;
    private static TextView distanceView;
    private static TextView speedView;
    public static DecimalFormat distanceFormat;
    private static TextView angleView;
    public static long startTime;
    private static TextView timeView;
    private static TextView latitudeView;
    public static Timer refreshTimer;
    private static TextView longitudeView;
    public static TimerTask refreshTask;
    private static EditText latDegInput;
    public static LocationTracker gpsSession;
    private static EditText latMinInput;
    public static ArrayList<String> recordedNames;
    private static EditText latMinDecInput;
    public static StringBuilder logBuilder;
    private static EditText lngDecimalInput;
    public static GoogleApiClient apiClient;
    private static EditText lngDegInput;
    public static ImageView compassImage;
    private static EditText distanceInput;
    private static double currentLatitude;
    private static double currentLongitude;
    public static String statusMessage;
    private static OnlyMapScreen instance;
    private static Date resumeTime;
    private static Date pauseTime;
    /**
     * Gets one entry per pause: the whole seconds between the last resume and that pause.
     */
    private static ArrayList<Integer> sessionDurations;
    private static ArrayList<String> harbourEntries;
    private static ArrayList<LatLng> harbourPoints;
    private static String currentLocationText;
    private static LocationRequest locationRequest;
    private static ArrayList<String> coordinateStrings;
    public static LatLng currentLocation;
    public static LatLng currentPosition;
    protected static final String logTag = OnlyMapScreen.class.getSimpleName();
    public static ArrayList<LatLng> trackPoints = new ArrayList<>();
    public static LatLng lastPoint = null;
    public static LatLng currentPoint = null;
    public static long elapsedTime = 0L;
    public static int nextStep = 0;
    public static int alertDistance = 0;
    public static int midCount = 0;
    public static boolean gpsReady = false;
    public static boolean fishingNetsActive = false;
    public static boolean homeSet = false;
    private static String distanceText = "";
    private static String speedText = "";
    private static String distanceUnit = "";
    private static String distanceUnitLabel = "";
    private static String statusText = "";
    private static boolean routeDrawn = false;
    private static int pointCount = 0;
    private static int lineCount = 0;
    private static int markerCount = 0;
    private static int zoneCount = 0;
    static String dataType = "";
    /**
     * Always three decimals and at least two integer digits, e.g. 5.5 becomes "05.500".
     */
    private static DecimalFormat minuteFormat = new DecimalFormat("00.000");
    /**
     * Pads to two digits, e.g. 7 becomes "07".
     */
    private static DecimalFormat degreeFormat = new DecimalFormat("00");
    private static String lastSelectedName = "";
    private static String cachedName = "";
    private static String cachedAddress = "";
    private static String cachedNotes = "";
    private static String courseLabelText = "";
    private static String distanceLabelText = "";
    private static String latLabel = "";
    public static boolean isHarbourRequested = false;
    public static boolean harbourShown = false;

    String selectedItem;
    private MediaPlayer mediaPlayer;
    private SeekBar playbackSeekBar;
    private ProgressHud progressDialog;
    private TextView currentTimeView;
    private TextView durationView;
    private int mediaDuration;
    static String dangerType;
    private GoogleMap googleMap;
    ImageButton activeButton;
    ImageView statusIcon;
    private Marker firstMarker;
    private FloatingActionsMenu actionsMenu;
    private Marker secondMarker;
    List<LatLng> mapPoints;
    private Marker thirdMarker;
    Handler handler;
    private Marker fourthMarker;
    ImageButton playGeneralButton;
    ImageButton playAnchorButton;
    private TextView gotoLabel;
    ImageButton playDangerZoneButton;
    ImageButton playFishnetButton;
    private TextView anchorLabel;
    ImageButton audioButton;
    private TextView dangerZoneLabel;
    ImageButton playTraditionalButton;
    private ImageView arrowImageOne;
    private ImageView arrowImageTwo;
    private ImageView arrowImageThree;
    Context appContext;
    private View dialogView;
    private String fileName;
    private String formattedLatitude;
    private String dmsText;
    private ImageView dangerButton;
    private ImageView markerIcon;
    private ImageView locationIcon;
    private FirebaseAnalytics analytics;
    private boolean dangerShown;
    private boolean gpsStarted;
    private LinearLayout distanceLayout;
    private LinearLayout coordinateLayout;
    private OrientationSensor connectionHelper;
    private float zoomLevel;
    private Marker selectedMarker;
    private Spinner coastSpinner;
    private Spinner waterSpinner;
    private Spinner catchSpinner;
    private Spinner netSpinner;
    private Marker currentMarker;
    private Spinner fishingSpinner;
    public NetworkChecker apiService;
    private Spinner languageSpinner;
    public AlarmPlayer gpsHelper;
    private Spinner skySpinner;
    private Spinner windSpinner;
    public AdvisoryRepository dataSource;
    ApiService apiInterface;
    private ArrayList<LatLng> routePoints = null;
    public boolean isMapLoaded;
    public ArrayList<LatLng> allNets;
    public MapHelper mapHelper;
    boolean gpsEnabled;
    private JSONObject feedbackResponse;
    private JSONArray feedbackArray;
    boolean isLoading;
    boolean isPaused;
    boolean distanceFlag;
    DecimalFormat coordFormat;
    private ArrayList<LatLng> drawnRoute;
    private String areaName;
    private JSONArray harbourArray;
    private String harbourJson;
    private ArrayList<LatLng> netPoints;
    private final Handler playbackHandler;
    public static String startText;
    private static String elapsedText = "";
    private static int toastDuration = 0;
    private Dialog feedbackDialog;
    private boolean reportSent = false;

    private static LocationFetchTask backgroundTask;

    private TextView titleText;

    public static boolean windSelected;

    private static int countC = 0;

    public static ImageView fishingNetsIcon;

    public static boolean gpsEnabled2 = true;

    public static String deviceId;
    public static long firstTapTime;
    private Marker boundaryLayer;

    private TextView typeValueView;
    private TextView traditionalLabel;

    private Marker mapFragmentHelper;
    private Marker lastMarker;
    private TextView fishnetLabel;

    public static LatLng geoPointTwo;
    public static LatLng geoPointThree;
    private static boolean pendingRefresh;
    private static ArrayList<LatLng>    geoPoints;
    private static String cachedNets = "";
    private static boolean isRunning = false;
    private	static String	fileData = "";
    String gpsCategory;
    private TextView headerView;
    private	Marker	mapMarker;
	private static boolean stateFlag;
	private static ArrayList<LatLng> pathE;
	public static String locationFetch;
	public static ImageView boat_summary;
	private static Date endDate;
	public static boolean isFishingNetStarted = false;
	private static String str_km_mile = "";
	private static String dangerVal = "";
	private static String smsMessage = "";
	private Marker myPositionMarker;
    private Marker mLocationMarker;
	private TextView posText;
	private boolean gpsStatus;
    private JSONArray harDetails;
    private Marker destinationMarker;
    private static ArrayList<LatLng> currentNetPoints,trackPath;
    private static int savedCount =0;
    private TextView titleView;
    private static ArrayList<LatLng> storedPath;
    private static EditText lngMinDecInput;
    private static ArrayList<Integer> lastRouteNets;
    public static StringBuilder contactNumbers;
    private static int countB = 0;
    private static EditText lngMinInput;
    private TextView statusLabel;

	public static ImageView mapIcon;

	public static String currentLabel;

	private JSONArray resultArray;

	public ArrayList<LatLng> selectedPoints;

	private Marker coralMarker, overlayA;
    public static boolean alertPending;
    public static boolean routeLoaded;
    private static String errorMessage;
    private static String trackFileName = "";
    ImageView helpIcon;
    private TextView routeLabel;
    private ImageView feedbackIcon;
    private ImageView tfzIcon;
    public ArrayList<LatLng> tracedPoints;
    private static double lastValue;
    private static int counter = 0;
    private static String timeText="";
    private Marker locationMarker;
    private Marker targetMarker;
    private boolean initialized;

    private static ArrayList<LatLng> trackEndPoints;

    private static ArrayList<LatLng> storedRoutePoints;

    private static TextView headingLabel;

    private static String infoText;

    private static int pfzIndex = 0;

    private static int harbourIndex = 0;

    private static int netIndex = 0;

    private static TextView latitudeLabel;
    private static TextView longitudeLabel;
    private static Date lastSavedDate;
    private static ArrayList<String> savedEntries;
    private static ArrayList<LatLng> savedRoute;
    private static String lastMessage = "";
    private static String pendingMessage = "";
    // "true" when the harbour request failed, "false" once a response arrived
    String timedOut;
    private TextView titleLabel;
    ImageButton riskFragButton;
    private Marker vesselMarker;
    private String currentStatus;
    private String responseJson;

    /**
     * playbackHandler is created with the no-argument Handler, which binds it to the looper of the
     * thread that constructs the activity. The seek-bar updates are posted to that thread.
     */
    public OnlyMapScreen() {
        new Bundle();
        isMapLoaded = true;
        allNets = new ArrayList<>();
        gpsEnabled = false;
        feedbackResponse = null;
        feedbackArray = null;
        isLoading = false;
        isPaused = false;
        distanceFlag = false;
        // Formats to at most four decimals with HALF_EVEN rounding, e.g. 13.08268 becomes
        // "13.0827".
        coordFormat = new DecimalFormat("##.####");
        drawnRoute = new ArrayList<>();
        areaName = "Sea";
        harbourArray = null;
        harbourJson = null;
        netPoints = new ArrayList<>();
        feedbackDialog = null;
        playbackHandler = new Handler();
    }

    /**
     * Replaces pathH with a new list built from the GeoJSON "coordinates" array. Each element must
     * be an array of at least two entries, or the cast and get(1) fail.
     */
    private void loadGeoJsonPathA(String geoJson) {

        // Initialize ArrayList to store path coordinates
        pathH = new ArrayList<>();


        // Parse the GeoJSON string into its root object
        JsonObject rootObject = new JsonParser().parse(geoJson).getAsJsonObject();

        // Retrieve the 'coordinates' array from the root object
        JsonArray featuresArray = rootObject.getAsJsonObject().getAsJsonArray("coordinates");

        // Iterate through each coordinate pair (longitude, latitude)
        for (int i = 0; i < featuresArray.size(); i++) {

            JsonArray coordinatesArray = (JsonArray) featuresArray.get(i);

            String longitudeString = String.valueOf(coordinatesArray.get(0));
            String latitudeString = String.valueOf(coordinatesArray.get(1));
            // GeoJSON stores each pair as [longitude, latitude], but LatLng takes latitude first,
            // so index 1 goes first here. Surrounding quotes are stripped so both numeric and
            // quoted values parse, e.g. [80.27, "13.08"] becomes LatLng(13.08, 80.27). A
            // non-numeric value makes parseDouble throw NumberFormatException, which this method
            // does not catch.
            LatLng latLng = new LatLng(Double.parseDouble(String.valueOf(latitudeString.replace("\"", ""))), Double.parseDouble(String.valueOf(longitudeString.replace("\"", ""))));
            pathH.add(latLng);
            // allPoints is appended to and never cleared here, so it gathers the points of every
            // path loaded. It must already be non-null before the first call.
            allPoints.add(latLng);

        }
    }

    private void submitFeedback() {

        showLoadingDialog();



        // Every text field passes through jsonEscape, so quotes or backslashes in user choices
        // cannot break the JSON. The two coordinates are doubles and are concatenated directly,
        // e.g. 13.08 stays 13.08. Key names are sent exactly as written, so any change to their
        // spelling changes the payload the server receives.
        String jsonString = " { \"type\":\"incois_pfz_feedback\",\"field_select_species_type\":{\"und\":\""+jsonEscape(fishSpecies)+"\"},\"field_select_type_of_fishing\":{\"und\":\""+jsonEscape(fishingType)+"\"},\"field_select_type_of_net\":{\"und\":\""+jsonEscape(netType)+"\"},\"field_sea_condtions\":{\"und\":\""+jsonEscape(seaCondition)+"\"},\"field_water_color\":{\"und\":\""+jsonEscape(waterColor)+"\"},\"field_sky_condtions\":{\"und\":\""+jsonEscape(skyCondition)+"\"},\"field_wind_directions_incois\":{\"und\":\""+jsonEscape(windDirection)+"\"},\"field_select_total_catch\":{\"und\":[{\"value\":\"" + jsonEscape(totalCatch) + "\"}]},\"field_latitude\":{\"und\":[{ \"value\":\"" + currentLatitude + "\"}]},\"field_longtitude\":{\"und\":[{ \"value\":\"" + currentLongitude + "\"}]},\"field_data_type_filter\":{\"und\":[{ \"value\":\"" + jsonEscape(areaName) + "\"}]},\"field_landing_id_danger\":{\"und\":[{ \"value\":\"" + jsonEscape(MainMenuScreen.getCoastId()) + "\"}]},\"field_dist_id_pfzfeed\":{\"und\":[{ \"value\":\"" + jsonEscape(MainMenuScreen.getDistrictId()) + "\"}]},\"field_state_id\":{\"und\":[{ \"value\":\"" + jsonEscape(MainMenuScreen.getStateId()) + "\"}]},\"field_phoneno\":{\"und\":[{ \"value\":\"" + jsonEscape(MainMenuScreen.getMobileNumber()) + "\"}]}}";

        // The built string is parsed back into an object before sending, so an unbalanced quote or
        // brace in the template fails here, before any request is made.
        JsonObject jsonObject = new JsonParser().parse(jsonString).getAsJsonObject();
        Call<JsonObject>call=ServiceLocator.getInstance().create(ApiService.class).postJson(jsonObject);

        call.enqueue(new Callback<JsonObject>()
        {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The HUD is dismissed before branching so that it closes on success, error
                // response and parse failure alike.
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    JsonObject configHelper = response.body();
                    try {
                        feedbackResponse = new JSONObject(configHelper.toString()); // Convert JsonObject to JSONObject

                        // org.json's getString throws JSONException when "nid" is absent, and that
                        // is handled by the catch below.
                        if (feedbackResponse.getString("nid") != null) {
                            // The feedback dialog is closed only after a response containing nid.
                            // Every other outcome leaves it open with the user's entries in place.
                            feedbackDialog.dismiss();
                            Toast.makeText(appContext, appContext.getString(R.string.feedback_submit_msg), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(appContext, appContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure only clears the HUD and cancels the call. No message is
                // shown and the dialog stays open.
                progressDialog.dismiss();

                call.cancel();
            }
        });
    }

    // Escapes a value so it can be placed inside a JSON string literal.
    private static String jsonEscape(Object value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        // quote() returns the value wrapped in double quotes, and substring drops those two outer
        // quotes, leaving only the escaped body. For example, a"b becomes "a\"b" and then a\"b. A
        // null value is turned into the text null by String.valueOf before quoting.
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Same parsing as loadGeoJsonPathA, but the points go into pathI and are also appended to
     * allPoints.
     */
    private void loadGeoJsonPathB(String geoJson) {

        // Initialize ArrayList to store path coordinates

        pathI = new ArrayList<>();

        // Parse the GeoJSON string into its root object
        JsonObject rootObject = new JsonParser().parse(geoJson).getAsJsonObject();

        // Retrieve the 'coordinates' array from the root object
        JsonArray featuresArray = rootObject.getAsJsonObject().getAsJsonArray("coordinates");

        // Iterate through each coordinate pair (longitude, latitude)
        for (int i = 0; i < featuresArray.size(); i++) {

            JsonArray coordinatesArray = (JsonArray) featuresArray.get(i);

            String longitudeString = String.valueOf(coordinatesArray.get(0));
            String latitudeString = String.valueOf(coordinatesArray.get(1));
            LatLng latLng = new LatLng(Double.parseDouble(String.valueOf(latitudeString.replace("\"", ""))), Double.parseDouble(String.valueOf(longitudeString.replace("\"", ""))));
            pathI.add(latLng);
            allPoints.add(latLng);

        }
    }

    /**
     * Same parsing as loadGeoJsonPathA, but the points go into pathJ and are also appended to
     * allPoints.
     */
    private void loadGeoJsonPathC(String geoJson) {

        // Initialize ArrayList to store path coordinates

        pathJ = new ArrayList<>();

        // Parse the GeoJSON string into its root object
        JsonObject rootObject = new JsonParser().parse(geoJson).getAsJsonObject();

        // Retrieve the 'coordinates' array from the root object
        JsonArray featuresArray = rootObject.getAsJsonObject().getAsJsonArray("coordinates");

        // Iterate through each coordinate pair (longitude, latitude)
        for (int i = 0; i < featuresArray.size(); i++) {

            JsonArray coordinatesArray = (JsonArray) featuresArray.get(i);

            String longitudeString = String.valueOf(coordinatesArray.get(0));
            String latitudeString = String.valueOf(coordinatesArray.get(1));
            LatLng latLng = new LatLng(Double.parseDouble(String.valueOf(latitudeString.replace("\"", ""))), Double.parseDouble(String.valueOf(longitudeString.replace("\"", ""))));
            pathJ.add(latLng);
            allPoints.add(latLng);

        }
    }

    /**
     * Same parsing as loadGeoJsonPathA, but the points go into markedPoints and are also appended
     * to allPoints.
     */
    private void loadGeoJsonPathD(String geoJson) {

        markedPoints = new ArrayList<>();



        // Parse the GeoJSON string into its root object
        JsonObject rootObject = new JsonParser().parse(geoJson).getAsJsonObject();

        // Retrieve the 'coordinates' array from the root object
        JsonArray featuresArray = rootObject.getAsJsonObject().getAsJsonArray("coordinates");

        // Iterate through each coordinate pair (longitude, latitude)
        for (int i = 0; i < featuresArray.size(); i++) {

            JsonArray coordinatesArray = (JsonArray) featuresArray.get(i);

            String longitudeString = String.valueOf(coordinatesArray.get(0));
            String latitudeString = String.valueOf(coordinatesArray.get(1));
            LatLng latLng = new LatLng(Double.parseDouble(String.valueOf(latitudeString.replace("\"", ""))), Double.parseDouble(String.valueOf(longitudeString.replace("\"", ""))));
            markedPoints.add(latLng);
            allPoints.add(latLng);

        }
    }

    private void showGpsHelpDialog() {

        Dialog popupDialog = new Dialog(this);
        popupDialog.setContentView(R.layout.dialog_media_player_list);
        // Not cancelable, so the back key and outside taps do nothing. The close button is the
        // only way out, and closing through it triggers the dismiss listener below.
        popupDialog.setCancelable(false);



        ImageButton close = (ImageButton) popupDialog.findViewById(R.id.ib_dialog_player_close);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                popupDialog.dismiss();

            }
        });

        playGeneralButton = popupDialog.findViewById(R.id.ib_gpshelp_general);
        playGeneralButton.setImageResource(R.drawable.ic_play_24);
        // The tag mirrors the icon because togglePlayback reads the tag, not the image, to decide
        // between play and stop. Set both together whenever the icon changes.
        playGeneralButton.setTag(R.drawable.ic_play_24);
        playGeneralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any earlier clip is released before a new one is requested, so two clips never
                // play over each other.
                if (mediaPlayer != null) {

                    mediaPlayer.release();
                }
                activeButton = playGeneralButton;
                try {
                    loadWithNetworkCheck("GPS", activeButton);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        playAnchorButton = popupDialog.findViewById(R.id.ib_gpshelp_anchor);
        playAnchorButton.setImageResource(R.drawable.ic_play_24);
        playAnchorButton.setTag(R.drawable.ic_play_24);
        playAnchorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                activeButton = playAnchorButton;
                try {
                    loadWithNetworkCheck("GPS Anchor", activeButton);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });



        playDangerZoneButton = popupDialog.findViewById(R.id.ib_gpshelp_dangerZone);
        playDangerZoneButton.setImageResource(R.drawable.ic_play_24);
        playDangerZoneButton.setTag(R.drawable.ic_play_24);
        playDangerZoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {

                    mediaPlayer.release();
                }
                activeButton = playDangerZoneButton;

                try {
                    loadWithNetworkCheck("GPS Danger Zone", activeButton);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        playFishnetButton = popupDialog.findViewById(R.id.ib_gpshelp_fishnet);
        playFishnetButton.setImageResource(R.drawable.ic_play_24);
        playFishnetButton.setTag(R.drawable.ic_play_24);
        playFishnetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();

                }
                activeButton = playFishnetButton;

                try {
                    loadWithNetworkCheck("GPS Fishnet", activeButton);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        audioButton = popupDialog.findViewById(R.id.ib_gpshelp_goto);
        audioButton.setImageResource(R.drawable.ic_play_24);
        audioButton.setTag(R.drawable.ic_play_24);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                activeButton = audioButton;

                try {
                    loadWithNetworkCheck("GPS Goto", activeButton);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        playTraditionalButton = popupDialog.findViewById(R.id.ib_gpshelp_traditional);
        playTraditionalButton.setImageResource(R.drawable.ic_play_24);
        playTraditionalButton.setTag(R.drawable.ic_play_24);
        playTraditionalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {

                    mediaPlayer.release();
                }
                activeButton = playTraditionalButton;

                try {
                    loadWithNetworkCheck("GPS Traditional", activeButton);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        currentTimeView = popupDialog.findViewById(R.id.tv_dialog_player_current);
        durationView = popupDialog.findViewById(R.id.tv_dialog_player_last);
        playbackSeekBar = popupDialog.findViewById(R.id.seekbar_dialog_player);
        // Consumes all touches so the seek bar only shows progress
        playbackSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;

            }
        });

        // Closing the dialog releases the player so audio does not keep playing after the dialog
        // is gone.
        popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
            }
        });

        popupDialog.show();
    }

    /**
     * Starts or stops a clip based on the button's tag. If the tag shows ic_pause_24 the clip is
     * stopped; any other tag starts placeName. Every exception, including a missing file or a tag
     * that is not an Integer, is printed and swallowed.
     */
    private void togglePlayback(String placeName, ImageButton playPauseButton) {
        try {
            // The tag must be an Integer set with setTag. Any other type throws
            // ClassCastException, which lands in the catch below.
            boolean currentlyPlaying = ((Integer) playPauseButton.getTag()).equals(R.drawable.ic_pause_24);
            if (currentlyPlaying)
            {
                playPauseButton.setImageResource(R.drawable.ic_play_24);
                playPauseButton.setTag(R.drawable.ic_play_24);
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                // Cancels the pending seek-bar updates so that none of them runs against the
                // player released just above.
                playbackHandler.removeCallbacksAndMessages(null);

                // Null marks that no player exists. The other handlers check for this before
                // releasing.
                mediaPlayer = null;



            } else
            {
                // All six help buttons go back to the play icon, so only the button started below
                // shows pause.
                playGeneralButton.setImageResource(R.drawable.ic_play_24);
                playAnchorButton.setImageResource(R.drawable.ic_play_24);
                playDangerZoneButton.setImageResource(R.drawable.ic_play_24);
                playFishnetButton.setImageResource(R.drawable.ic_play_24);
                audioButton.setImageResource(R.drawable.ic_play_24);
                playTraditionalButton.setImageResource(R.drawable.ic_play_24);


                // The clip is looked up by name under SavedPaths.mediaFilesDir. For example, "GPS
                // Anchor" resolves to <mediaFilesDir>/GPS Anchor.
                String filePath = SavedPaths.mediaFilesDir + "/" + placeName;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(filePath);
                // prepare() is synchronous and throws if the file is missing or unreadable. In
                // that case the button keeps its play icon and tag.
                mediaPlayer.prepare();
                mediaPlayer.start();

                playPauseButton.setImageResource(R.drawable.ic_pause_24);
                playPauseButton.setTag(R.drawable.ic_pause_24);

                // The duration is cached for the progress calculation in updateSeekBar.
                mediaDuration = mediaPlayer.getDuration();
                updateSeekBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the play position as a percentage. For example, 15000 ms into a 60000 ms clip gives
     * 25. If mediaDuration is 0, float division gives NaN or Infinity, which the int cast turns
     * into 0 or Integer.MAX_VALUE, and the SeekBar clamps that to its range.
     */
    private void updateSeekBar() {
        try {
            int progress = (int) (((float) mediaPlayer.getCurrentPosition() / mediaDuration) * 100);
            playbackSeekBar.setProgress(progress);

            // A new update is scheduled only while the clip is playing, so the one-second loop
            // ends by itself when playback finishes or is stopped.
            if (mediaPlayer.isPlaying()) {
                Runnable updateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Calling updateSeekBar here posts the next runnable, which is what keeps
                        // the loop going.
                        updateSeekBar();
                        try {
                            long duration = mediaPlayer.getDuration();
                            long currentPosition = mediaPlayer.getCurrentPosition();

                            currentTimeView.setText(formatElapsedTime(currentPosition));
                            durationView.setText(formatElapsedTime(duration));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                playbackHandler.postDelayed(updateRunnable, 1000); // Update every second
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value last passed to setInstance, or null if none was.
     */
    public static OnlyMapScreen getInstance() {
        return instance;
    }


    /**
     * Leaves the screen. It saves any pending route points, stops the background location task and
     * resets the tracking flags. It warns when danger zone data is still pending, then opens the
     * next screen.
     */
    private void flushPendingData() {
        try {
            String tempStarText;
            if (ScreenDialogs.routeSaved) {
                // Either fine or coarse permission is enough to continue. With neither, the method
                // returns before the task is cancelled, the flags are reset and the next screen is
                // opened.
                int hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                int hasFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (hasLocationPermission != PackageManager.PERMISSION_GRANTED && hasFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                    // location permissions have not been granted
                    return;
                } else {
                    lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                    if (lastLocation != null) {
                        tempStarText = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
                        coordinateStrings.add(tempStarText);
                        drawnRoute.add(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                    }
                    // The latest fix, if any, is saved first; every entry of mapPoints is then
                    // saved in a second call.
                    DataWriter.saveDefaultEntries(coordinateStrings);
                    // Cleared only after the save, so the same coordinates are not written again
                    // on a later call.
                    coordinateStrings.clear();
                    // Reset so the pending save is not repeated on the next call.
                    ScreenDialogs.routeSaved = false;
                    ArrayList<String> coordinates = new ArrayList<String>();
                    for (int i = 0; i < mapPoints.size(); i++) {
                        coordinates.add(mapPoints.get(i).latitude + "," + mapPoints.get(i).longitude);
                    }
                    DataWriter.saveDefaultEntries(coordinates);
                    // Drops every pending post on this handler, so nothing scheduled earlier runs
                    // after leaving the screen.
                    handler.removeCallbacksAndMessages(null);
                }
            }

            AsyncTask locationT = backgroundTask;
            if (locationT != null) {
                if (!locationT.isCancelled()) {
                    Log.d(logTag, "running async task is not canceleed");
                    // Passing true lets the task's thread be interrupted if it is already running.
                    locationT.cancel(true);
                    locationManager.removeUpdates(backgroundTask);
                }
            }
            isLoading = false;
            // clear route drawn flag
            routeDrawn = false;
            isHarbourRequested = false;
            gpsEnabled2 = true;
            // check if file exists, show Toast, else dont show toast
            String folderPath1 = SavedPaths.dangerZoneDir;
            File dir1;
            // With no folder set, the file name resolves against the process working directory.
            if (folderPath1 != null && folderPath1.length() > 0) {
                dir1 = new File(folderPath1, "dangerZoneData.txt");
            } else {
                dir1 = new File("dangerZoneData.txt");
            }

            String[] lines1 = FileLines.readLinesFromFile("dangerZoneData.txt", folderPath1);
            // The toast needs both an existing file and at least one line in it.
            if (dir1.exists()) {
                if (lines1.length >= 1) {
                    Logger.debug(logTag, "File Exist. Reading file");
                    Toast.makeText(OnlyMapScreen.this, R.string.data_pending, Toast.LENGTH_SHORT).show();

                }
            } else {
                Logger.debug(logTag, "File does not Exists");
            }
            // An exception anywhere above is caught below and skips this call, so the screen stays
            // open.
            openNextScreen();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Runs only while ScreenDialogs.routeSaved is set. It saves the latest fix, updates the track
     * display and the optional danger zone and distance checks. It then clears the flag, so the
     * next point waits for the flag to be set again.
     */
    private void recordLocation() {
        try {
            if (ScreenDialogs.routeSaved) {
                int hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                int hasFineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (hasLocationPermission != PackageManager.PERMISSION_GRANTED && hasFineLocationPermission != PackageManager.PERMISSION_GRANTED) {
                    // location permissions have not been granted
                    return;
                }
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

                if (lastLocation != null) {
                    String tempStarText = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
                    coordinateStrings.add(tempStarText);
                    drawnRoute.add(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                }
                // A failed write is caught here, so the track display below is still updated.
                try {
                    DataWriter.saveDefaultEntries(coordinateStrings);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lastLocation != null) {
                    showTrackDetails(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), lastPoint, currentPoint, drawnRoute);
                }
                if (isNetRouteActive()) {
                    loadDangerZones();
                }
                if (isDistanceAlertActive()) {
                    loadMyPfzData();
                }
                // Cleared after the save so each batch is written once.
                coordinateStrings.clear();
                ScreenDialogs.routeSaved = false;
            }

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed..................");
            e.printStackTrace();
        }
    }

    /**
     * Builds the full-screen feedback form. The context must be an Activity, since it is cast to
     * one to get the inflater.
     */
    private void showFeedbackDialog() {
        try {
            // define a dialog
            feedbackDialog = new Dialog(appContext, R.style.myFullscreenAlertDialogStyle);
            Activity activity = (Activity) appContext;
            // inflate the dialog view
            LayoutInflater inflater = activity.getLayoutInflater();
            dialogView = inflater.inflate(R.layout.activity_feedback_dialog, null);
            // init spinner
            languageSpinner = (Spinner) dialogView.findViewById(R.id.spinner_fish);
            fishingSpinner = (Spinner) dialogView.findViewById(R.id.spinner_catch);
            netSpinner = (Spinner) dialogView.findViewById(R.id.spinner_boat);
            coastSpinner = (Spinner) dialogView.findViewById(R.id.spinner_net);
            waterSpinner = (Spinner) dialogView.findViewById(R.id.spinner_condition);
            skySpinner = (Spinner) dialogView.findViewById(R.id.spinner_color);
            windSpinner = (Spinner) dialogView.findViewById(R.id.spinner_smell);
            catchSpinner = (Spinner) dialogView.findViewById(R.id.spinner_wind);
            // setup spinner
            setupSpinners();
            ImageView closeButton = (ImageView) dialogView.findViewById(R.id.close);
            Button send = (Button) dialogView.findViewById(R.id.submit);
            // set on click listener
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        validateAndSubmitFeedback();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // set on click listener
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedbackDialog.dismiss();
                }
            });
            // set dialog view and set cancelable
            feedbackDialog.setContentView(dialogView);
            // Back presses and outside touches do not close the dialog; the close button dismisses
            // it.
            feedbackDialog.setCancelable(false);
            feedbackDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OrientationSensor.OrientationListener createCompassListener() {
        return new OrientationSensor.OrientationListener() {
            @Override
            public void onOrientationChanged(float orientation) {
                // Each event is guarded on its own, so one failed update does not stop later ones.
                try {
                    rotateCompass(orientation);
                    // "##" prints no fraction digits and rounds half-even, so 45.6 shows "46" and
                    // 44.5 shows "44".
                    DecimalFormat decimalFormat = new DecimalFormat("##");
                    angleView.setText(decimalFormat.format(orientation) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Splits decimal degrees into degrees, minutes and seconds; minutes and seconds are truncated,
     * not rounded. For 10.25 the integer text is "10" and the fraction 0.25 gives 15.0 minutes and
     * 0 seconds, so the result is "10° 15'0''".
     */
    private String formatCoordinate(double value) {
        String stringValue = Double.toString(value);
        String[] parts = stringValue.split("\\.");
        double beforeDoublePoint = Double.parseDouble(parts[0]);
        double afterDoublePoint = Math.abs(value - beforeDoublePoint);
        double minutes = afterDoublePoint * 60;
        int min = (int) minutes;
        double seconds = (minutes - min) * 60;
        int sec = (int) seconds;
        // This string holds the seconds and "minute" holds the minutes; they are joined in that
        // order below.
        String degree = Integer.toString(sec);
        String minute = Integer.toString(min);
        String valueStringToReturn = parts[0] + "° " + minute + "'" + degree + "''";
        Logger.info(logTag, "value returned..... " + valueStringToReturn);
        return valueStringToReturn;
    }


    /**
     * The first argument becomes the recipient in the smsto URI and the second becomes the message
     * body.
     */
    private void sendSms(String latitude, String longitude) {
        try {
            String phoneNumber = String.format("smsto: %s", latitude);
            Log.d("Number", "" + phoneNumber);
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse(phoneNumber));
            smsIntent.putExtra("sms_body", longitude);
            // Starting only when some app resolves the intent avoids an ActivityNotFoundException
            // on devices without an SMS app.
            if (smsIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(smsIntent);
                Toast.makeText(appContext, appContext.getString(R.string.SOS_sent_msg), Toast.LENGTH_SHORT).show();
            } else {
                Log.e(logTag, "Can't resolve app for ACTION_SENDTO Intent.");
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    private void lookupAddress() {
        // must not be equal to 0
        if (currentLatitude == 0 || currentLongitude == 0) {
            Logger.error(logTag, "No location found");
        } else {
            Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
            List<Address> addresses;
            try {
                // Asks for at most one result. This call does blocking I/O and throws
                // IllegalArgumentException for a latitude outside -90..90 or a longitude outside
                // -180..180.
                addresses = gcd.getFromLocation(currentLatitude, currentLongitude, 1);
                Log.d("My Address full", "" + addresses);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    Logger.info(logTag, "Address12" + address.getLocality());
                    // areaName changes only when a locality is present; otherwise it keeps its
                    // earlier value.
                    if (address.getLocality() != null) {
                        areaName = "Land";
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
        }
    }

    public static LatLng getLastLocation() {
        return currentPosition;
    }

    public static void setInstance(OnlyMapScreen instance) {
        OnlyMapScreen.instance = instance;
    }

    /**
     * Every spinner starts at its first entry and reports selections to this activity. The field
     * names do not follow the arrays they show, so go by the array ids here.
     */
    private void setupSpinners() {
        try {
            // fish type spinner
            ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, appContext.getResources().getStringArray(R.array.fish_type_array));
            adapter5.setDropDownViewResource(R.layout.custom_spinner);
            languageSpinner.setAdapter(adapter5);
            languageSpinner.setSelection(0);
            languageSpinner.setOnItemSelectedListener(this);

            // boat type spinner
            ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, appContext.getResources().getStringArray(R.array.fish_boat_type_array));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            netSpinner.setAdapter(languageAdapter);
            netSpinner.setSelection(0);
            netSpinner.setOnItemSelectedListener(this);

            // net type spinner
            languageAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, appContext.getResources().getStringArray(R.array.fish_net_type_array));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            coastSpinner.setAdapter(languageAdapter);
            coastSpinner.setSelection(0);
            coastSpinner.setOnItemSelectedListener(this);

            // total catch spinner
            languageAdapter = new ArrayAdapter<String>(appContext, R.layout.multiline_spinner_dropdown_item, appContext.getResources().getStringArray(R.array.total_catch_array));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            fishingSpinner.setAdapter(languageAdapter);
            fishingSpinner.setSelection(0);
            fishingSpinner.setOnItemSelectedListener(this);

            // get array adapter for condition spinner
            languageAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, appContext.getResources().getStringArray(R.array.sea_condition_type));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            waterSpinner.setAdapter(languageAdapter);
            waterSpinner.setSelection(0);
            waterSpinner.setOnItemSelectedListener(this);

            // water colour spinner
            languageAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, appContext.getResources().getStringArray(R.array.water_color_type));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            skySpinner.setAdapter(languageAdapter);
            skySpinner.setSelection(0);
            skySpinner.setOnItemSelectedListener(this);

            languageAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, appContext.getResources().getStringArray(R.array.sea_smell_type));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            windSpinner.setAdapter(languageAdapter);
            windSpinner.setSelection(0);
            windSpinner.setOnItemSelectedListener(this);

            // wind direction spinner
            languageAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, appContext.getResources().getStringArray(R.array.wind_direction_type));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            catchSpinner.setAdapter(languageAdapter);
            catchSpinner.setSelection(0);
            catchSpinner.setOnItemSelectedListener(this);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setupMapFragment() {
        try {
            // The fragment is asked for the map only while no map has been stored.
            if (googleMap == null) {
                SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map));
                mapFragment.getMapAsync(this);
                // Get the map's view with id 2
                View locationButton = ((View) mapFragment.getView().findViewById(2));
                // and place it at the bottom left
                if(locationButton != null) {
                    // The rules below apply only to a RelativeLayout parent; under any other
                    // layout the button stays where it is.
                    if(locationButton.getLayoutParams() instanceof RelativeLayout.LayoutParams)  {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
                        // position on left bottom
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        // A value of 0 removes the opposing rules so they do not conflict with
                        // bottom and left.
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                        // convert 40dp to pixels
                        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                        layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx);
                        locationButton.setLayoutParams(layoutParams);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * The listener rotates the compass image and writes to angleView, which must be set before the
     * first sensor event.
     */
    private void setupCompass() {
        compassImage = (ImageView) findViewById(R.id.compass_image_1);
        connectionHelper = new OrientationSensor(this);
        OrientationSensor.OrientationListener compassListener = createCompassListener();
        connectionHelper.setOrientationListener(compassListener);
    }

    private void showDangerZones() {
        try {
            String selectedLanguage = getLanguageName();
            boolean isOdiya = false;
            // String.matches needs the whole name to match. It accepts "Oriy" followed by any
            // number of "a" (upper or lower first letter), or exactly "Odia". A longer name, such
            // as "Oriya (India)", falls to the English images.
            if (selectedLanguage.matches("^Oriya*") || selectedLanguage.matches("^oriya*") || selectedLanguage.matches("Odia")) { // Match Oriya, oriya, Odia
                isOdiya = true;
            }
            // A new list on every call drops points gathered by an earlier call.
            allPoints = new ArrayList<LatLng>();
            NetAreaPoints.loadAllPoints();
            NetAreaPoints.loadPrimaryPoints();
            loadGeoCoordinates();
            loadGeoOne();
            loadGeoTwo();
            loadGeoThree();
            loadGeoFour();
            // draw the zone polygons
            PolygonOptions routeOptions = new PolygonOptions().clickable(false).addAll(cachedRoutePoints).fillColor(appContext.getResources().getColor(R.color.polygon_color)).strokeWidth(0.0f);
            googleMap.addPolygon(routeOptions);
            PolygonOptions route1 = new PolygonOptions().clickable(false).addAll(pathH).fillColor(appContext.getResources().getColor(R.color.polygon_color)).strokeWidth(0.0f);
            googleMap.addPolygon(route1);
            PolygonOptions route2 = new PolygonOptions().clickable(false).addAll(pathI).fillColor(appContext.getResources().getColor(R.color.polygon_color_dark)).strokeWidth(0.0f);
            googleMap.addPolygon(route2);
            PolygonOptions route3 = new PolygonOptions().clickable(false).addAll(pathJ).fillColor(appContext.getResources().getColor(R.color.polygon_color_dark)).strokeWidth(0.0f);
            googleMap.addPolygon(route3);

            PolygonOptions route4 = new PolygonOptions().clickable(false).addAll(markedPoints).fillColor(appContext.getResources().getColor(R.color.polygon_color_dark)).strokeWidth(0.0f);
            googleMap.addPolygon(route4);

            LatLng markerPosition1 = new LatLng(20.5582, 86.9484);
            LatLng markerPosition2 = new LatLng(20.6611, 86.8291);
            LatLng markerPosition3 = new LatLng(19.9611, 86.4112);
            LatLng markerPosition4 = new LatLng(19.3591, 85.1186);
            LatLng markerPosition5 = new LatLng(20.8126, 87.0777);

            GroundOverlayOptions gahirmatha, gahirmatha1;
            GroundOverlayOptions fishingZone, fishingZone1, fishingZoneR;

            if (isOdiya) {
                gahirmatha = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.gahirmatha_odiya)).position(markerPosition1, 18000, 10000);
                gahirmatha1 = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.gahirmatha_odiya)).position(markerPosition2, 18000, 10000);
                fishingZone = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.no_fishing_zone_odiya)).position(markerPosition3, 8600, 6500);
                fishingZone1 = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.no_fishing_zone_odiya)).position(markerPosition4, 18000, 6500);
                fishingZoneR = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.no_fishing_zone_odiya));
            } else {
                gahirmatha = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.gahirmatha_eng)).position(markerPosition1, 18000, 10000);
                gahirmatha1 = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.gahirmatha_eng)).position(markerPosition2, 18000, 10000);
                fishingZone = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.no_fishing_zone_eng)).position(markerPosition3, 8600, 6500);
                fishingZone1 = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.no_fishing_zone_eng)).position(markerPosition4, 18000, 6500);
                fishingZoneR = new GroundOverlayOptions().image(BitmapDescriptorFactory.fromResource(R.drawable.no_fishing_zone_eng));

            }
            // The last overlay is positioned after the branch, so both languages share one anchor
            // and size.
            GroundOverlayOptions fishingZoneR2 = fishingZoneR.position(markerPosition5, 18000, 6500);

            googleMap.addGroundOverlay(gahirmatha);
            googleMap.addGroundOverlay(gahirmatha1);
            googleMap.addGroundOverlay(fishingZone);
            googleMap.addGroundOverlay(fishingZone1);
            googleMap.addGroundOverlay(fishingZoneR2);
            // move the camera over the zones
            if (MainMenuScreen.onlyMapFlag) {
                CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(19.9217, 86.5175));
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(8);
                googleMap.moveCamera(center);
                googleMap.animateCamera(zoom);
            }
            // Reached only when every overlay above was added without an exception; otherwise
            // gpsEnabled2 keeps its previous value.
            gpsEnabled2 = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void shareLocation(String latitudes, String longitudes, String message) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        // The text is the message, a newline, then the latitude and longitude with their labels,
        // separated by " , ".
        share.putExtra(Intent.EXTRA_TEXT, message + "\n" + getResources().getString(R.string.compasslat) + latitudes + " , " + getResources().getString(R.string.compasslong) + longitudes + "\nhttps://share-link.example/app");
        startActivity(Intent.createChooser(share, "Share Via.."));
    }

    // formats milliseconds as HH:mm:ss
    private String formatElapsedTime(long elapsedTime) {
        final StringBuffer timeBuffer = new StringBuffer();
        int hours = (int) (elapsedTime / ((1000 * 60) * 60));
        int minutes = (int) (((elapsedTime / (1000 * 60) % 60)));
        int seconds = (int) (((elapsedTime / 1000) % 60));
        timeBuffer.append(String.format("%02d", hours)).append(":").append(String.format("%02d", minutes)).append(":").append(String.format("%02d", seconds));
        return timeBuffer.toString();
    }

    /**
     * The path is parsed as given and sent as an image stream along with the share message.
     */
    private void shareScreenshot(String screenShotPath) {
        Uri uri = Uri.parse(screenShotPath);
        String msg = appContext.getString(R.string.share_message);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, msg + "\n" + "https://share-link.example/app");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share ScreenShot Via.."));
    }


    /**
     * Builds the one-shot task startTimer schedules. If isMapLoaded is still false when it fires,
     * it forces it true, zeroes firstTapTime and elapsedTime, then calls stopRefreshTimer. It runs
     * on the Timer's own thread, not the UI thread.
     */
    private void initTimeoutTask() {
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                if(!isMapLoaded){
                    Log.d(logTag, "Time Over Reseting Value");
                    isMapLoaded = true;
                    firstTapTime = 0;
                    elapsedTime = 0;
                    stopRefreshTimer();
                }else{
                    Log.d(logTag, "It's not first Tap");
                }
            }
        };
    }

    // Every five minutes, marks the current position when it is more than 2 away from the last mark
    private void trackVisitedPoints(LatLng currentLatLng) {
        // Replaced on every call, so points gathered by an earlier call are dropped from this
        // field.
        mapPoints = new ArrayList<>();
        // Held in a one-element array so the Runnable can move the reference point; a captured
        // local must be effectively final.
        final LatLng[] latLng = {currentLatLng};

        // A no-argument Handler binds to the calling thread's Looper, so this must be called from
        // a thread that has one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returns when neither fine nor coarse location permission is granted, and that
                // return also skips the repost below, so marking stops for good once permission is
                // missing.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                if (lastLocation != null) {
                    double latitude1 = lastLocation.getLatitude();
                    double longitude1 = lastLocation.getLongitude();

                    LatLng currentLatLng = new LatLng(latitude1,longitude1);
                    Double distance = null;
                    try {
                        distance = calculateDistance(latLng[0], currentLatLng);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The reference point moves only when a mark is placed, so slow drift adds up
                    // until it passes 2 from the last mark, not from the previous check.
                    if(distance > 2){
                        latLng[0] = currentLatLng;
                        mapPoints.add(currentLatLng);
                        MarkerOptions marker = new MarkerOptions().position(currentLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.visited_marker));
                        googleMap.addMarker(marker);


                    }

                }

                // Reposts itself, so checks run every 300000 ms (5 minutes), the first one 5
                // minutes after the call.
                handler.postDelayed(this, 300000);
            }
        }, 300000);

    }


    private void showMarkerDialog(final Marker marker) {
        try {
        AlertDialog.Builder builder = new AlertDialog.Builder(getInstance());
            LayoutInflater inflater = getInstance().getLayoutInflater();
            dialogView = inflater.inflate(R.layout.marker_layout, null);
            anchorLabel = (TextView)dialogView.findViewById(R.id.heading);
            dangerZoneLabel = (TextView)dialogView.findViewById(R.id.lat_value);
            fishnetLabel = (TextView)dialogView.findViewById(R.id.lon_value);
            typeValueView = (TextView)dialogView.findViewById(R.id.type_value);
            traditionalLabel = (TextView)dialogView.findViewById(R.id.type);
            arrowImageOne = (ImageView) dialogView.findViewById(R.id.symbol_value);
            arrowImageTwo = (ImageView) dialogView.findViewById(R.id.danger);

            // Kept in locals so the Share click handler can capture them.
            String latText = formatLatitude(marker.getPosition().latitude);
            String lonText = formatLongitude(marker.getPosition().longitude);

            anchorLabel.setText(marker.getSnippet());
            dangerZoneLabel.setText(latText);
            fishnetLabel.setText(lonText);
            typeValueView.setText(marker.getTitle());


            builder.setView(dialogView);


        // Not cancelable, so the dialog closes only through Share or Back.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                shareLocation(latText, lonText, marker.getSnippet());
                dialog.cancel();
            }
        })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                });

            // Tests run in order and the first match wins: getTitle() against the rock, sea, corel and
            // others strings, then getSnippet() against the buoy, turtle and myPFZ titles.
            if(marker.getTitle().equals(getString(R.string.rock))){
                arrowImageOne.setImageResource(R.mipmap.rock_marker);
            }else if(marker.getTitle().equals(getString(R.string.sea))){
                arrowImageOne.setImageResource(R.mipmap.sunken_ship_marker);
            }else if(marker.getTitle().equals(getString(R.string.corel))){
                arrowImageOne.setImageResource(R.mipmap.coral_marker);
            }
            else if(marker.getTitle().equals(getString(R.string.others))){
                arrowImageOne.setImageResource(R.mipmap.others_marker);
            }
            else if(marker.getSnippet().equals("Wave Raider Buoy")){
                arrowImageOne.setImageResource(R.drawable.ic_wave_bouy);
                arrowImageTwo.setImageResource(R.drawable.ic_wave_bouy);
                traditionalLabel.setText("Location :");

            }
            else if(marker.getSnippet().equals(getString(R.string.turtle_title))){
                arrowImageOne.setImageResource(R.drawable.turtle_small_icon);
                arrowImageTwo.setImageResource(R.drawable.turtle_small_icon);
                traditionalLabel.setText("Name :");

            }
            else if(marker.getSnippet().equals(getString(R.string.myPFZ_title))) {


                arrowImageOne.setImageResource(R.drawable.ic_traditional_fish);
                arrowImageTwo.setImageResource(R.drawable.ic_traditional_fish);
                traditionalLabel.setText("Name :");

            }
            else {
                // Other markers get no dialog
                return;
            }

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * True only when LocationForegroundService is running in the foreground; a started instance
     * that is not foreground counts as not running.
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
            return false;
        }
        return false;
    }

    private void showLoadingDialog() {

        // Passes this activity as the cancel listener, so cancelling the progress HUD reaches
        // onCancel here.
        progressDialog = ProgressHud.showProgressHud(this, R.string.loading, true, false, this);

    }



    /**
     * Same test as isLocationServiceRunning, for LocationForegroundServiceBorder.
     */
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
            return false;
        }
        return false;
    }



    private void loadMyPfzData() {

        HashMap<String, LatLng> data = new HashMap<>();
        try {
            String[] lines = FileLines
                    .readLinesFromFile("myPfzData.txt", SavedPaths.savedLocationsDir);
            ArrayList<String> lineList = new ArrayList<String>();
           if(lines!=null){
               // A file with a single line is treated like a missing one and only shows the
               // no-zone toast.
               if(lines.length >1){
                   for (int i = 0; i < lines.length; i++) {
                       if(lines[i].length() >0){
                           lineList.add(lines[i]);
                       }
                   }

                   // Entries take four lines each; the first three hold name, latitude and longitude
                   for (int i = 0; i < lineList.size(); i = i + 4) {
                       if(lineList.get(i).length() > 0) {
                           System.out.println(
                                   "data array " + lineList.get(i) + "--" + lineList.get(i + 1) + "--" +
                                           lineList.get(i + 2));
                           String city = lineList.get(i);
                           String latValue = lineList.get(i + 1);
                           String lonValue = lineList.get(i + 2);
                           latValue = latValue.replace("°", "");
                           lonValue = lonValue.replace("°", "");
                           // Each coordinate is degrees then minutes after the degree sign is
                           // removed; "12° 30" becomes 12 + 30/60 = 12.5.
                           String[] latArray = latValue.split(" ");
                           String[] lonArray = lonValue.split(" ");

                           double lat1 = Double.parseDouble(latArray[0]);
                           double lat2 = Double.parseDouble(latArray[1]);

                           lat2 = lat2 / 60;
                           double lat = lat1 + lat2;

                           double lon1 = Double.parseDouble(lonArray[0]);
                           double lon2 = Double.parseDouble(lonArray[1]);
                           lon2 = lon2 / 60;
                           double lon = lon1 + lon2;

                           // Keyed by name, so a repeated name keeps only the last coordinates
                           // read.
                           data.put(city, new LatLng(lat, lon));

                       }

                   }

                   if(data.keySet().size() >=1){
                       for(String key : data.keySet()){
                           MarkerOptions markerOption = new MarkerOptions().position(data.get(key)).title(key).snippet(appContext.getString(R.string.myPFZ_title)).icon(createMarkerIcon(this,R.drawable.ic_traditional_fish));
                           googleMap.addMarker(markerOption);
                       }

                   }

                   tfzIcon.setImageResource(R.mipmap.tfz_active);

                   setMapReady(true);
                   setShowPfz(true);

                   tfzIcon.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {

                           // Turning off calls getMapAsync on the map fragment and clears both flags;
                           // turning on re-adds markers from the map built at load time, so later
                           // file changes are not picked up.
                           if(isHomeRouteActive()){
                               boolean isMarkerReady = false;
                               boolean showPfz = false;
                               System.out.println("Inside If loop");
                                isLoading = false;
                                ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(OnlyMapScreen.this);
                               tfzIcon.setImageResource(R.mipmap.tfz_inactive);
                               setMapReady(isMarkerReady);
                               setShowPfz(showPfz);
                           }else{
                               boolean isMarkerReady = true;
                               boolean showPfz = true;
                               System.out.println("Inside else loop");
                               if(data != null){
                                   if(data.keySet().size() >=1){
                                       for(String key : data.keySet()){
                                           MarkerOptions markerOption = new MarkerOptions().position(data.get(key)).title(key).snippet(appContext.getString(R.string.myPFZ_title)).icon(createMarkerIcon(getApplicationContext(),R.drawable.ic_traditional_fish));
                                           googleMap.addMarker(markerOption);
                                       }

                                   }
                               }
                               tfzIcon.setImageResource(R.mipmap.tfz_active);
                               setMapReady(isMarkerReady);
                               setShowPfz(showPfz);
                           }
                       }
                   });

               }else{
                   Toast.makeText(appContext, appContext.getString(R.string.myPFZ_no_zone), toastDuration).show();
                   Logger.debug(logTag, "TFZ File does not exist");
                   System.out.println("No Data");
               }
           }else{
               Toast.makeText(appContext, appContext.getString(R.string.myPFZ_no_zone), toastDuration).show();
               Logger.debug(logTag, "TFZ File does not exist");
               System.out.println("No Data");
           }
       }catch(Exception e){
            Logger.debug(logTag, "application crashed...................");
           e.printStackTrace();
        }
    }


    /**
     * Same test as isLocationServiceRunning, for LocationForegroundServiceBuoy.
     */
    private boolean isBuoyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationForegroundServiceBuoy.class.getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }

                }
            }
            return false;
        }
        return false;
    }



    private void loadWaveRiderBuoys() {

        List<AdvisoryRecord> items = dataSource.getAdvisories();
        // The loop overwrites fileName, so only the last record's data is parsed; with no records
        // fileName keeps its earlier value.
        for(AdvisoryRecord item : items){
           fileName = item.getResponse();
        }

        if (fileName != null) {
            try {

                JSONObject obj = new JSONObject(fileName);
                // Reset on each load so repeated calls do not add the same points twice.
                NetAreaPoints.secondaryPoints = new ArrayList<LatLng>();
                harbourArray = obj.getJSONArray("FFMAPortal");
                for (int x = 0; x < harbourArray.length(); x++) {
                    JSONObject jsonObject = harbourArray.getJSONObject(x);
                    JSONObject polygonArray = jsonObject.getJSONObject("wave_rider");
                    String name = polygonArray.getString("name");
                    // The key "latitude " includes a trailing space and must match the stored JSON
                    // exactly.
                    double lat = Double.parseDouble(polygonArray.getString("latitude "));
                    double lon = Double.parseDouble(polygonArray.getString("longitude"));
                    LatLng loc = new LatLng(lat, lon);
                    NetAreaPoints.secondaryPoints.add(new LatLng(lat, lon));
                    MarkerOptions options = new MarkerOptions().position(loc)
                            .icon(createMarkerIcon(this, R.drawable.ic_wave_bouy)).title(name)
                            .snippet("Wave Raider Buoy");
                    if (googleMap != null) {
                        boundaryLayer = googleMap.addMarker(options);
                    }

                    CircleOptions circleOptions = new CircleOptions()
                            .center(boundaryLayer.getPosition()).strokeWidth(3).strokeColor(Color.rgb(150, 10, 20))
                            .fillColor(Color.argb(28, 220, 52, 44)).radius(2000);
                    googleMap.addCircle(circleOptions);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Log.e(logTag, "Geofence marker is null");
        }

    }

    /**
     * Rotates from the last heading to the new one, both negated; going from 30 to 90 animates -30
     * to -90 over 210 ms, and setFillAfter keeps the image at -90.
     */
    private void rotateCompass(float degrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(-zoomLevel, -degrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // zoomLevel holds the last heading here, which the next call starts from.
        zoomLevel = degrees;
        rotateAnimation.setDuration(210);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        compassImage.startAnimation(rotateAnimation);


    }



    /**
     * The foreground service is started only when not already foreground, while BorderService is
     * started every time; starting a running service delivers a new start command to it.
     */
    private void startBorderService() {
        Intent intent ;
        if (!isBorderServiceRunning()) {
            intent = new Intent(getApplicationContext(),
                    LocationForegroundServiceBorder.class);
            intent.setAction("startLocationService");
            startService(intent);
            intent = new Intent(getApplicationContext(), BorderService.class);
            startService(intent);
        }else{
            intent = new Intent(getApplicationContext(), BorderService.class);
            startService(intent);
        }
    }


    /**
     * Makes a new Timer and task on every call; the task fires once, about 1000 ms later.
     */
    private void startTimer() {
        Log.d(logTag, "Starting Timer");
        refreshTimer = new Timer();
        initTimeoutTask();
        refreshTimer.schedule(refreshTask, 1000);
    }


    /**
     * Bounds must be set before draw, or the drawable renders nothing; the bitmap takes the
     * drawable's intrinsic size.
     */
    private BitmapDescriptor createMarkerIcon(Context context, int resId) {
        Drawable drawable = context.getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Same pattern as startBorderService: the foreground buoy service only when not already
     * foreground, BouyService every time.
     */
    private void startBuoyService() {
        Intent intent ;
        if (!isBuoyServiceRunning()) {
            intent = new Intent(getApplicationContext(), LocationForegroundServiceBuoy.class);
            intent.setAction("startLocationService");
            startService(intent);
            intent = new Intent(getApplicationContext(), BouyService.class);
            startService(intent);
        }else{

            intent = new Intent(getApplicationContext(), BouyService.class);
            startService(intent);
        }

    }

    /**
     * Not cancelable, so the user must choose Yes or No; only Yes starts the border services.
     */
    private void showBorderAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(appContext.getString(R.string.border_alert_dialog)).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                startBorderService();
            }
        })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showBuoyAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(appContext.getString(R.string.buoy_alert_dialog)).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                startBuoyService();
            }
        })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only declining the buoy prompt sets this flag; Yes leaves it unchanged.
                        MainMenuScreen.defaultFlag = Boolean.TRUE;
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * With a previous selection and dataStore present, homeSet is cleared and the home marker is
     * placed again at currentPosition before showDangerZones. In route mode each tap is appended
     * to routePoints, so routePoints must be non-null before drawingRoute is set. Outside route
     * mode mapFragmentHelper ends up holding the last marker made.
     */
    private void handleMapClick(LatLng position) {
        try {

            if (mapFragmentHelper != null) {
                if (dataStore != null) {
                    homeSet = false;
                    googleMap.clear();

                    MarkerOptions options = new MarkerOptions().position(currentPosition)
                            .title(appContext.getString(R.string.home)).snippet("")
                            .icon(
                                    createMarkerIcon(getApplicationContext(), R.drawable.ic_boat_icon));
                    googleMap.addMarker(options);
                }
                mapFragmentHelper.remove();
                mapFragmentHelper.hideInfoWindow();

                showDangerZones();

            }



            if (!gpsEnabled2 && !drawingRoute) {
                if (PolyUtil.containsLocation(position, allPoints, false) == true) {
                    Log.d("INSIDE", "clicked");
                } else {
                    MarkerOptions options = new MarkerOptions().title("Selected Position").position(position)
                            .icon(
                                    createMarkerIcon(appContext,
                                            R.drawable.ic_location));
                    mapFragmentHelper = googleMap.addMarker(options);
                    mapFragmentHelper.showInfoWindow();
                    Log.d("INSIDE", "clicked1");
                }
            }


            if (drawingRoute) {
                MarkerOptions options = new MarkerOptions().position(position).icon(
                        createMarkerIcon(appContext, R.drawable.ic_location_route));
                routePoints.add(position);
                Marker marker = googleMap.addMarker(options);
                marker.showInfoWindow();
            } else if (gpsEnabled2) {
                MarkerOptions options = new MarkerOptions().title("Selected Position").position(position)
                        .icon(
                                createMarkerIcon(appContext,
                                        R.drawable.ic_location));
                mapFragmentHelper = googleMap.addMarker(options);
                mapFragmentHelper.showInfoWindow();
                Log.d("INSIDE", "clicked2");
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private void showStopTrackerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.MyAlertDialogStyle);
        builder.setTitle(appContext.getString(R.string.Tracker_title));
        builder.setMessage(appContext.getString(R.string.myTracker_running))
                .setCancelable(false)
                .setPositiveButton(appContext.getString(R.string.stop), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Stop discards the recorded route without saving it.
                        routePoints.clear();
                        drawingRoute = false;
                        googleMap.clear();
                    }
                })
                .setNegativeButton(appContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNeutralButton(R.string.Save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The first dialog is closed before the name prompt opens, so only one
                        // dialog is on screen at a time.
                        dialog.cancel();
                        AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
                        alert.setCancelable(false);
                        alert.setTitle(appContext.getString(R.string.Tracker_title));
                        alert.setMessage(appContext.getString(R.string.Tracker_route_name));

                        final EditText input = new EditText(appContext);
                        alert.setView(input);

                        alert.setPositiveButton(appContext.getString(R.string.Save), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Each route point is stored as a "latitude,longitude" string, and
                                // the typed name is passed on as entered.
                                String tempInput = input.getEditableText().toString();
                                ArrayList<String> temp = new ArrayList<>();
                                for (int i = 0; i < routePoints.size(); i++)
                                    temp.add(routePoints.get(i).latitude + "," + routePoints.get(i).longitude);
                                try {
                                    DataWriter.saveEntriesNamed(temp, tempInput);
                                    // The route is cleared and drawing stops only after the save
                                    // succeeds. If it fails, the points are kept and tracking
                                    // continues.
                                    routePoints.clear();
                                    drawingRoute = false;
                                    googleMap.clear();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        alert.setNegativeButton(appContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                        alert.create().show();
                    }

                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    private void showNewTrackerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.MyAlertDialogStyle);
        builder.setTitle(appContext.getString(R.string.Tracker_title));
        builder.setMessage(appContext.getString(R.string.Tracker_new))
                .setCancelable(false)
                .setPositiveButton(appContext.getString(R.string.stop), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The positive button starts a new track by calling recordLocation.
                        recordLocation();

                    }
                })
                .setNegativeButton(appContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showStopFishingNetsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.MyAlertDialogStyle);
        builder.setTitle(appContext.getString(R.string.fishing_nets_title));
        builder.setMessage(appContext.getString(R.string.myFishing_nets_stop))
                .setCancelable(false)
                .setPositiveButton(appContext.getString(R.string.stop), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // If both fine and coarse location are denied, this returns early and
                        // leaves fishingNetsActive and the icon unchanged, so the nets still count
                        // as active.
                        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                "android.permission.ACCESS_FINE_LOCATION") != 0
                                && ContextCompat.checkSelfPermission(getApplicationContext(),
                                "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                            return;
                        }
                        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                        if (lastLocation != null) {
                            double latitude = lastLocation.getLatitude();
                            double longitude = lastLocation.getLongitude();
                            netPoints.add(new LatLng(latitude, longitude));
                            drawNetPoints(new LatLng(latitude, longitude), netPoints);
                            try {
                                int stateId = MainMenuScreen.getStateId();
                                // startBackgroundTask runs only for state ids 2, 1 and 1467. The
                                // device position upload below runs for every state.
                                if (stateId == 2 || stateId == 1 || stateId == 1467) {
                                    startBackgroundTask();
                                }
                                DataWriter.updateNetsEntry(Double.toString(latitude), Double.toString(longitude), deviceId);
                            } catch (Exception e) {
                                Logger.debug(logTag, "application crashed..................");
                            }
                        }
                        // This reset also runs when no last location is available, in which case
                        // no net point is added.
                        fishingNetsActive = false;
                        fishingNetsIcon.setImageResource(R.mipmap.fishing_nets_icon);
                    }
                })
                .setNegativeButton(appContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each loader reads its whole raw resource as UTF-8 in 1024-char chunks. The stream is closed
     * in finally even if a read fails, and the IOException still propagates.
     */
    private void loadGeoCoordinates() throws IOException {

        InputStream in_s;
        in_s = getResources().openRawResource(R.raw.geo);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(in_s, "UTF-8"));
            int n;
            while (( n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            in_s.close();
        }
        // Parsing happens only after the stream is closed, on the fully buffered text.
        parseGeoCoordinates(writer.toString());
    }

    // Check google play service availability
    private boolean checkPlayServices() {
        // A result of 0 counts as available. Any other result either shows an error dialog, when
        // isUserRecoverableError(result) holds, or finishes the activity; both cases return false.
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result, this, 1001);
        // A dialog that is already showing for this result is dismissed before the result is acted
        // on.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (result != 0) {
            if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
                Logger.debug(logTag, "This Device Supports Google Play.");
                showPlayServicesErrorDialog(result);

            }
            else {
                Logger.debug(logTag, "This device is not supported");
                finish();
            }
            return false;
        }
        return true;
    }

    private void loadGeoOne() throws IOException {

        InputStream in_s;
        in_s = getResources().openRawResource(R.raw.geo1);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(in_s, "UTF-8"));
            int n;
            while (( n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            in_s.close();
        }
        loadGeoJsonPathA(writer.toString());
    }

    private void validateAndSubmitFeedback() {


        String inputNotification = "";
        try {
            // The checks run in a fixed order and only the first missing selection is reported,
            // one toast per attempt. Nothing is submitted or written until all eight flags are
            // set.
            if (fishSelected) {
                if (catchSelected) {
                    if (boatSelected) {
                        if (netSelected) {
                            if (conditionSelected) {
                                if (colorSelected) {
                                    if (smellSelected) {
                                        if (windSelected) {


                                            lookupAddress();

                                            // When online the feedback goes through
                                            // submitFeedback. When offline the entry is serialised
                                            // to a JSON string and written through writeToFile,
                                            // and the dialog is dismissed on this path only.
                                            if (apiService.isConnected()) {


                                                submitFeedback();

                                            } else {
                                                String message = getResources().getString(R.string.feedback_submit_msg);
                                                Toast toast = Toast.makeText(appContext, message, toastDuration);
                                                toast.show();


                                                String str = " { \"type\":\"incois_pfz_feedback\"," +
                                                        "\"field_select_species_type\":{\"und\":\"" + fishSpecies + "\"}," +
                                                        "\"field_select_type_of_fishing\":{\"und\":\"" + fishingType + "\"}," +
                                                        "\"field_select_type_of_net\":{\"und\":\"" + netType + "\"}," +
                                                        "\"field_sea_condtions\":{\"und\":\"" + seaCondition + "\"}," +
                                                        "\"field_water_color\":{\"und\":\"" + waterColor + "\"}," +
                                                        "\"field_sky_condtions\":{\"und\":\"" + skyCondition + "\"}," +
                                                        "\"field_wind_directions_incois\":{\"und\":\"" + windDirection + "\"}," +

                                                        "\"field_select_total_catch\":{\"und\":[{\"value\":\"" + totalCatch + "\"}]}," +
                                                        "\"field_latitude\":{\"und\":[{ \"value\":\"" + currentLatitude + "\"}]}," +
                                                        "\"field_longtitude\":{\"und\":[{ \"value\":\"" + currentLongitude + "\"}]}," +
                                                        "\"field_data_type_filter\":{\"und\":[{ \"value\":\"" + areaName + "\"}]}," +
                                                        "\"field_landing_id_danger\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getCoastId() + "\"}]}," +
                                                        "\"field_dist_id_pfzfeed\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getDistrictId() + "\"}]}," +
                                                        "\"field_state_id\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getStateId() + "\"}]}," +
                                                        "\"field_phoneno\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getMobileNumber() + "\"}]}" +

                                                        "}";

                                                // A fix with latitude or longitude exactly 0 is
                                                // treated as having no position, and no offline
                                                // entry is written for it.
                                                if(currentLatitude != 0 && currentLongitude !=0)
                                                    writeToFile(str);

                                                feedbackDialog.dismiss();

                                            }
                                        } else {
                                            inputNotification = appContext.getString(R.string.validate_wind);
                                            showToast(inputNotification);
                                        }
                                    } else {
                                        inputNotification = appContext.getString(R.string.validate_smell);
                                        showToast(inputNotification);
                                    }
                                } else {
                                    inputNotification = appContext.getString(R.string.validate_color);
                                    showToast(inputNotification);
                                }
                            } else {
                                inputNotification = appContext.getString(R.string.validate_condition);
                                showToast(inputNotification);
                            }
                        } else {
                            inputNotification = appContext
                                    .getString(R.string.validate_net);
                            showToast(inputNotification);
                        }
                    } else {
                        inputNotification = appContext
                                .getString(R.string.validate_boat);
                        showToast(inputNotification);
                    }
                } else {
                    inputNotification = appContext
                            .getString(R.string.validate_catch);
                    showToast(inputNotification);
                }
            } else {
                inputNotification = appContext
                        .getString(R.string.validate_fish);
                showToast(inputNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadGeoTwo() throws IOException {

        InputStream in_s;
        in_s = getResources().openRawResource(R.raw.geo2);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(in_s, "UTF-8"));
            int n;
            while (( n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            in_s.close();
        }
        loadGeoJsonPathB(writer.toString());
    }

    // Great-circle (haversine) distance in the configured unit, 0.0 for an unknown unit
    public static double calculateDistance(LatLng StartP, LatLng EndP) {

        System.out.println(StartP + " " + EndP);

        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians((lat2 - lat1));
        double dLon = Math.toRadians((lon2 - lon1));

        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1)
                * Math.cos(lat2);
        // c is the central angle in radians between the two points, and a is the haversine of that
        // angle.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double R = 6371; // Radius of earth in KMs
        double distance = 0.0;

        if (distanceUnit.equalsIgnoreCase("Kms")) {
            Logger.debug(logTag, "Distance is in Kms");
            distance = R * c;
            // The value is rounded by formatting it with distanceFormat and parsing the text back,
            // so the precision is whatever pattern distanceFormat holds.
            return Double.valueOf((distanceFormat.format(distance)));
        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
            Logger.debug(logTag, "Distance is in nautical miles");
            // The kilometre result is scaled by 0.539957 to get nautical miles. For example, two
            // points 1 degree of latitude apart on the same meridian give c ≈ 0.017453 and R*c ≈
            // 111.19 km, which is about 60.04 Nm.
            distance = (R * c) * 0.539957;
            return Double.valueOf((distanceFormat.format(distance)));
        }
        return 0.0;
    }

    private void loadGeoThree() throws IOException {

        InputStream in_s;
        in_s = getResources().openRawResource(R.raw.geo3);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(in_s, "UTF-8"));
            int n;
            while (( n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            in_s.close();
        }
        loadGeoJsonPathC(writer.toString());
    }

    // Coordinates in the GeoJSON are [longitude, latitude] pairs
    private void parseGeoCoordinates(String urlData) {
        // cachedRoutePoints is replaced on every call and holds only this file's points, while
        // allPoints is never reset here and keeps growing across every parse. allPoints must
        // already be non-null before this runs.
        cachedRoutePoints = new ArrayList<LatLng>();

        JsonArray  geo_coordinates_p = null;

        JsonParser readerJson_geo;



        readerJson_geo = new JsonParser();


        JsonArray  geo_coordinates = readerJson_geo.parse(urlData).getAsJsonObject().getAsJsonObject().getAsJsonArray("coordinates");

        for (int index = 0; index < 	geo_coordinates.size(); index++) {
            geo_coordinates_p = (JsonArray) geo_coordinates.get(index);
            String lng = String.valueOf(geo_coordinates_p.get(0));
            String lat = String.valueOf(geo_coordinates_p.get(1));
            // Quotes are stripped so that coordinates stored as JSON strings parse the same way as
            // plain numbers.
            lat = lat.replace("\"", "");
            lng = lng.replace("\"", "");
            // LatLng takes latitude first, so the pair read as index 1 then index 0 is swapped
            // back here. Double.parseDouble throws NumberFormatException for any non-numeric
            // coordinate, and that propagates to the loader.
            LatLng pointsLatLng = new LatLng(Double.parseDouble(String.valueOf(lat)), Double.parseDouble(String.valueOf(lng)));
            cachedRoutePoints.add(pointsLatLng);
            allPoints.add(pointsLatLng);
        }
    }

    private void loadGeoFour() throws IOException {

        InputStream in_s;
        in_s = getResources().openRawResource(R.raw.geo4);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(in_s, "UTF-8"));
            int n;
            while (( n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            in_s.close();
        }
        loadGeoJsonPathD(writer.toString());
    }

    public void checkAndDownload(String audioAdvisory, String category){
        String localeAdvisoryURL = "";
        try {
            // An SQLiteException here only logs and leaves localeAdvisoryURL at its initial value,
            // so the download branch below is taken.
            localeAdvisoryURL = dataSource.findByCategory(category).getUrl();
        }
        catch (SQLiteException e) {
            Log.d(logTag, "no url in db");
        }


        // Only the cached file is played, and only when the stored URL equals the requested one
        // and the file for this category exists. A missing stored URL, a changed URL or a missing
        // file all start a new download through AudioHelper.DownloadTask instead.
        if (localeAdvisoryURL == null || localeAdvisoryURL == "null" || localeAdvisoryURL == "" ){
            AudioHelper audioHelper = new AudioHelper();
            audioHelper.new DownloadTask (appContext).execute(audioAdvisory, category);


        } else if (localeAdvisoryURL.equals(audioAdvisory)){
            boolean result  = fileExists(category);
            if (!result) {
                AudioHelper audioHelper = new AudioHelper();
                audioHelper.new DownloadTask (appContext).execute(audioAdvisory, category);
            }else{
                try {
                    new AudioHelper();
                    AudioHelper.playAudio(appContext, SavedPaths.mediaFilesDir +"/" + category);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }else{
            AudioHelper audioHelper = new AudioHelper();
            audioHelper.new DownloadTask (appContext).execute(audioAdvisory, category);

        }
    }

    public void playAudioHelp(String category, ImageButton mImageButton){
        // A category not listed here leaves gpsCategory at its previous value, so the last matched
        // help category is reused.
        switch (category){
            case "GPS Traditional":
                gpsCategory = "GPS DangerTradtional manual";
                break;
            case "GPS Anchor":
                gpsCategory =  "GPS Anchor";
                break;
            case "GPS Fishnet":
                gpsCategory =  "GPS Fishnet";
                break;
            case "GPS Goto":
                gpsCategory =  "GPS Goto";
                break;
            case "GPS":
                gpsCategory =  "GPS";
                break;
            case "GPS Danger Zone":
                gpsCategory =  "GPS -Dangerzone";
                break;

        }

        // The help list is requested per state, and the response is handled asynchronously in the
        // callbacks below.
        Call<String> jsonArrReq = apiInterface.getData("https://www.fisher-portal.example/portal/audio-help?state_id="+MainMenuScreen.stateId);
        jsonArrReq.enqueue(new Callback<String>() {

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // On failure the call is cancelled and only logged, so no audio is played or
                // downloaded.
                call.cancel();
                Log.e("ServiceHandler",
                        "Couldn't get any data from the url");

            }

            @Override
            public void onResponse(Call<String> call,
                          Response<String> response1) {
                // fileName holds the raw response body here. A null body is only logged.
                fileName = response1.body();
                Log.d("Response: ", "> " + fileName);
                Log.d("state id: ", "> " + MainMenuScreen.stateId);

                if (fileName != null) {
                    try {
                        JSONObject json = new JSONObject(fileName);
                        String audiourl = "";

                        feedbackArray = json.getJSONArray("FFMAResponse");

                        // The loop does not stop at the first match, so the last entry whose help
                        // category equals gpsCategory supplies the URL. If nothing matches,
                        // audiourl keeps its initial value and that value is still passed to
                        // checkAndDownload.
                        for (int i = 0; i < feedbackArray.length(); i++) {
                            JSONObject objects = feedbackArray.getJSONObject(i);
                            JSONObject location = objects.getJSONObject("Audio help");
                            String stateid = location.getString("State");
                            String  locatioB = location.getString("Help category");
                            if (locatioB.equals(gpsCategory)){
                                audiourl = location.getString("Audio Advisory");
                            }
                        }

                        checkAndDownload(audiourl, category);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("ServiceHandler",
                            "Couldn't get any data from the url");
                }


            }
        });

    }

    public void showPfzMarker(double latitude, double longitude){
        // currentPosition is static, so other code that reads it sees this latest PFZ position.
        currentPosition = new LatLng(latitude, longitude);
        // The marker gets the PFZ title, an empty snippet and the traditional-fish icon.
        googleMap.addMarker(new MarkerOptions()
                .position(currentPosition)
                .title(appContext.getString(R.string.myPFZ_title))
                .snippet("")
                .icon(createMarkerIcon(OnlyMapScreen.this, R.drawable.ic_traditional_fish)));
    }
	
	public void CurrentPosition(View view) {
		try {
			// An exact 0.0 latitude counts as no fix yet, and the user only gets a toast.
			if(LocationFetchTask.latitude!=0.0){
			Logger.debug(logTag, "action bar DANGER selected");
			requestLocationPermission();
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				// Without both permissions granted, lastLocation keeps whatever value it already
				// held, which may come from an earlier fix.
				lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
			}

			// With no location at all, nothing is shown.
			if (lastLocation != null) {
		        double currentLatitude = lastLocation.getLatitude();
                double currentLongitude = lastLocation.getLongitude();

                String cLatitude = formatLatitude(currentLatitude);
                String cLongitude = formatLongitude(currentLongitude);

				String fMessage = appContext.getString(R.string.lat) + " : " + cLatitude + "\n" + appContext.getString(R.string.longitude) + ": " + cLongitude + "\n\n" + appContext.getString(R.string.myPFZ_message);

				ScreenDialogs.showSavePfzDialog(
						appContext,
						fMessage,
						cLatitude,
						cLongitude,
						currentLatitude,
						currentLongitude
				);
			}
			}else{
				Toast.makeText(appContext, appContext.getString(R.string.FFMA_map), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed..................");
			e.printStackTrace();
		}
	}

	// Yellow while the count first reaches the interval, green once the midpoint has reached it, blue otherwise
	public void drawTrackSegment(LatLng oldLoc, LatLng newLoc,
			int timeIntervel){
		if (OnlyMapScreen.pointCount >= timeIntervel
				&& !OnlyMapScreen.gpsReady) {
			// midCount is only set here while it is 0, so it keeps half of the first pointCount
			// that reached the interval. With an interval of 10, a first count of 10 gives
			// midCount 5, and segments stay yellow from then on. A first count of 20 gives 10,
			// which sets gpsReady, and later segments turn green.
			if (OnlyMapScreen.midCount == 0) {
				OnlyMapScreen.midCount = OnlyMapScreen.pointCount / 2;
			}
			if (OnlyMapScreen.midCount >= timeIntervel) {
				OnlyMapScreen.gpsReady = true;
			}
			// dataStore holds only the newest segment; earlier segments stay on the map without a
			// handle.
			OnlyMapScreen.dataStore = googleMap
					.addPolyline(new PolylineOptions().add(
							oldLoc, newLoc).width(10).color(
							Color.YELLOW));
		} else if (OnlyMapScreen.midCount >= timeIntervel
				&& OnlyMapScreen.gpsReady ) {
			OnlyMapScreen.dataStore = googleMap
					.addPolyline(new PolylineOptions().add(
							oldLoc, newLoc).width(10).color(
							Color.GREEN));

		} else {
			OnlyMapScreen.dataStore = googleMap
					.addPolyline(new PolylineOptions().add(
							oldLoc, newLoc).width(10).color(
							Color.BLUE));
		}
	}
	public void drawSavedTrack() {
		// Does nothing while routePoints is null, which is its starting value.
		if(routePoints!=null) {
			Log.d("INS Points", routePoints.toString());
			PolylineOptions rectOptions = new PolylineOptions();
			rectOptions.width(8);
			rectOptions.color(Color.BLUE);
			for (int z = 0; z < routePoints.size(); z++) {
				LatLng point = routePoints.get(z);
				rectOptions.add(point);
			}
			// Overwrites dataStore, so the handle of a previously drawn segment is lost.
			OnlyMapScreen.dataStore = googleMap.addPolyline(rectOptions);
		}
	}
	public void showCurrentRoute(LatLng latLng, LatLng latLng1) {
		String harbour = "";
		// Any exception is logged and dropped, possibly after clear() has run, which leaves the
		// map partly drawn.
		try {
			// clear() removes every marker and line, so buoys, danger zones and both markers are
			// redrawn after it on each call.
			googleMap.clear();
			CameraUpdate center = CameraUpdateFactory.newLatLng(latLng1);
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(7);
			googleMap.moveCamera(center);
			googleMap.animateCamera(zoom);
			loadWaveRiderBuoys();
			int tempMarkImgId = R.mipmap.fishing_nets_button;
			// The flags are checked in this order, so isLoading wins over the harbour and tracking
			// flags when several are set.
			if (isLoading) {
				harbour = this.appContext.getString(R.string.home);
				tempMarkImgId = R.drawable.ic_home;
			} else if (GpsSubMenuScreen.harbourSelected ) {
				harbour = this.appContext
						.getString(R.string.destination);
				tempMarkImgId = R.drawable.ic_traditional_fish;
			} else if (GpsSubMenuScreen.trackingActive) {
				harbour = OnlyMapScreen.currentLocationText;
				tempMarkImgId = R.drawable.ic_harbour;
			}
			else if (GpsSubMenuScreen.harbourLoaded) {
				harbour = this.appContext
						.getString(R.string.destination);
					tempMarkImgId = R.mipmap.fishing_nets_button;
			} else {
				harbour = this.appContext
						.getString(R.string.destination);
					tempMarkImgId = R.mipmap.destination_marker;
			}
			if (ScreenDialogs.routeSaved) {

				loadDangerZones();
			}
			// The start marker always uses the boat icon, whichever target icon was chosen above.
			googleMap.addMarker(new MarkerOptions()
					.position(latLng)
					.title(
							this.appContext
									.getString(R.string.start))
					.snippet("")
					.icon(
							createMarkerIcon(this,
									R.drawable.ic_boat_icon)));
			distanceText = Double.toString(calculateDistance(latLng, latLng1));
			Logger.debug(logTag, "Distance is " + distanceText);
			distanceView.setText(distanceText + " " + distanceUnitLabel);
			distanceLayout.setVisibility(View.VISIBLE);

			// The distance goes through a string and back. Below 0.5, in whatever unit
			// calculateDistance returns, the user is prompted about GPS.
			if (Double.parseDouble(distanceText) < 0.5) {

				raiseGpsAlert();

			}
			speedText = formatDistance(lastLocation);
			Logger.debug(logTag, "Speed is " + speedText);
			speedView.setText(speedText + " " + distanceUnitLabel + "/h");
			// The time estimate is derived from the distance string and the last known location,
			// and it is shown even when that location is stale.
			statusText = computeTimeToTarget(distanceText, lastLocation);
			Logger.debug(logTag,
					"estimated time in onlocationchanged " + statusText);
			timeView.setText(statusText + " " + this.appContext.getString(R.string.time_unit));

			googleMap
					.addMarker(new MarkerOptions()
							.position(latLng1)
							.title(harbour)
							.snippet("")
							.icon(
									createMarkerIcon(this,
											tempMarkImgId)));
			googleMap.addPolyline(new PolylineOptions().add(latLng,
					latLng1).width(10).color(Color.BLUE));

		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}

	}

	 public void showNetRoute(LatLng latLng, LatLng latLng1,
	 ArrayList<LatLng> shortLatLng) {
	 try {

	 googleMap.clear();
	 CameraUpdate center = CameraUpdateFactory.newLatLng(latLng1);
	 CameraUpdate zoom = CameraUpdateFactory.zoomTo(7);
	 googleMap.moveCamera(center);
	 googleMap.animateCamera(zoom);
	 loadWaveRiderBuoys();
			// harbourLoaded is checked first. With neither flag set, the map is only cleared,
			// recentred and given the buoys.
			if (GpsSubMenuScreen.harbourLoaded) {
				PolygonOptions rectOptions = new PolygonOptions();
				rectOptions.addAll(shortLatLng);
				rectOptions.strokeWidth(3);
				rectOptions
						.strokeColor(Color.BLACK);
				rectOptions.fillColor(Color.CYAN);
				// In this branch the points form a filled cyan shape with a dot marker at each
				// vertex, while the harbourSelected branch draws markers only.
				googleMap.addPolygon(rectOptions);

				for (int i = 0; i < rectOptions.getPoints().size(); i++) {
					LatLng addressPoint = rectOptions.getPoints().get(i);

					MarkerOptions markerBuilder = new MarkerOptions()
							.position(new LatLng(addressPoint.latitude, addressPoint.longitude))
							.title("Lat : "+coordFormat.format(addressPoint.latitude)+"\u00B0 , Lon : "+coordFormat.format(addressPoint.longitude)+"\u00B0")
							.icon(
									createMarkerIcon(this,
									R.mipmap.fishing_net_dot));
					OnlyMapScreen.this.googleMap.addMarker(markerBuilder);
				}

			googleMap.addMarker(new MarkerOptions()
						.position(latLng)
						.title(
								OnlyMapScreen.this.appContext
										.getString(R.string.current))
						.snippet("")
						.icon(
								createMarkerIcon(this,
										R.drawable.ic_boat_icon)));

			distanceText = Double.toString(calculateDistance(latLng, latLng1));
			Logger.debug(logTag, "Distance is " + distanceText);
				distanceView.setText(distanceText + " " + distanceUnitLabel);
			distanceLayout.setVisibility(View.VISIBLE);
			if (Double.parseDouble(distanceText) < 0.5) {
				raiseGpsAlert();
			}
			speedText = formatDistance(lastLocation);
			Logger.debug(logTag, "Speed is " + speedText);
				speedView.setText(speedText + " " + distanceUnitLabel + "/h");
			statusText = computeTimeToTarget(distanceText, lastLocation);
			Logger.debug(logTag,
					"estimated time in onlocationchanged " + statusText);
				timeView.setText(statusText + " " + this.appContext.getString(R.string.time_unit));

			googleMap
					.addPolyline(new PolylineOptions().add(latLng,
							latLng1).width(10).color(Color.BLUE));
			} else if (GpsSubMenuScreen.harbourSelected) {
				for (int i = 0; i < shortLatLng.size(); i++) {
					LatLng addressPoint = shortLatLng.get(i);

					MarkerOptions markerBuilder = new MarkerOptions()
							.position(new LatLng(addressPoint.latitude, addressPoint.longitude))
							.title("Lat : "+coordFormat.format(addressPoint.latitude)+"\u00B0 , Lon : "+coordFormat.format(addressPoint.longitude)+"\u00B0")
							.icon(
									createMarkerIcon(this,
											R.drawable.ic_traditional_fish));
					googleMap.addMarker(markerBuilder);
				}

				googleMap.addMarker(new MarkerOptions()
						.position(latLng)
						.title(
								OnlyMapScreen.this.appContext
										.getString(R.string.current))
						.snippet("")
						.icon(
								createMarkerIcon(this,
										R.drawable.ic_boat_icon)));
				distanceText = Double.toString(calculateDistance(latLng, latLng1));
				Logger.debug(logTag, "Distance is " + distanceText);
				distanceView.setText(distanceText + " " + distanceUnitLabel);
				distanceLayout.setVisibility(View.VISIBLE);
				if (Double.parseDouble(distanceText) < 0.5) {
					raiseGpsAlert();
				}
				speedText = formatDistance(lastLocation);
				Logger.debug(logTag, "Speed is " + speedText);
				speedView.setText(speedText + " " + distanceUnitLabel + "/h");
				statusText = computeTimeToTarget(distanceText, lastLocation);
				Logger.debug(logTag,
						"estimated time in onlocationchanged " + statusText);
				timeView.setText(statusText + " " + this.appContext.getString(R.string.time_unit));

				googleMap
						.addPolyline(new PolylineOptions().add(latLng,
								latLng1).width(10).color(Color.BLUE));
			}

	 } catch (Exception e) {
	 Logger.debug(logTag, "application crashed...................");
	 e.printStackTrace();
	 }
	 }

	public void addFishingNet(double latitude, double longitude) {
		// currentPosition is overwritten with the net's position, so isWithinRange and the
		// distance sums in showTrackDetails use this net until the position is set again.
		currentPosition = new LatLng(latitude, longitude);

		googleMap.addMarker(new MarkerOptions()
				.position(currentPosition)
				.title(appContext.getString(R.string.fishing_nets_title))
				.snippet("")
				.icon(
						BitmapDescriptorFactory.fromResource(R.mipmap.fishing_nets_button)));

			netPoints.add(currentPosition);

		allNets.add(currentPosition);
		// endPoint always ends up at the most recently added net.
		OnlyMapScreen.endPoint = currentPosition;
	}

	public void loadWithNetworkCheck(final String fName, final ImageButton ib) throws IOException {
		AudioHelper loc = new AudioHelper();
		if (loc.isOnline(this)) {
			try {
				// Online playback runs off the UI thread, and failures there are only logged.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							playAudioHelp(fName, ib);
						} catch (Exception e2) {
							Log.d(logTag,
									"application crashed.............");
							e2.printStackTrace();
						}
					}
				});

				thread.start();

			} catch (Exception e1) {
				Logger.debug(logTag, "application crashed...................");
				e1.printStackTrace();
			}

		} else {
			// Offline, a stored file is played if present; otherwise only a toast is shown.
			if (!fileExists(fName)) {
				String error = "Network Error !" + "\n"
						+ "Please check internet connection or try again";
				Toast.makeText(this, error, Toast.LENGTH_LONG).show();
			} else {
				togglePlayback(fName, ib);
			}
		}
	}

	public void drawNetPoints(LatLng latLng, ArrayList<LatLng> shortLatLng) {

		try {
			googleMap.clear();
			// This view centres on the current position rather than on a target and does not load
			// the buoys.
			CameraUpdate center = CameraUpdateFactory.newLatLng(latLng);
			CameraUpdate zoom = CameraUpdateFactory.zoomTo(7);
			googleMap.moveCamera(center);
			googleMap.animateCamera(zoom);

			PolygonOptions rectOptions = new PolygonOptions();
			rectOptions.addAll(shortLatLng);
			rectOptions.strokeWidth(3);
			rectOptions.strokeColor(Color.BLACK);
			rectOptions.fillColor(Color.CYAN);
			googleMap.addPolygon(rectOptions);

			for (int i = 0; i < rectOptions.getPoints().size(); i++) {
				LatLng addressPoint = rectOptions.getPoints().get(i);

				MarkerOptions markerBuilder = new MarkerOptions()
						.position(new LatLng(addressPoint.latitude, addressPoint.longitude))
						.title("Latitude : "+coordFormat.format(addressPoint.latitude)+"\u00B0 , Longitude : "+coordFormat.format(addressPoint.longitude)+"\u00B0")
						.icon(
								BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot));
				OnlyMapScreen.this.googleMap.addMarker(markerBuilder);
			}

			googleMap.addMarker(new MarkerOptions()
					.position(latLng)
					.title(
							OnlyMapScreen.this.appContext
									.getString(R.string.current))
					.snippet("")
					.icon(
							createMarkerIcon(this,
									R.drawable.ic_boat_icon)));
		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}

	}

	boolean isWithinRange() {
		// Checks currentPosition, which may be the last added net rather than the boat.
		return new CoastChecker(currentPosition, appContext).isCoastal();
	}

	public void showTrackDetails(LatLng latLng, LatLng startPosition,
	 LatLng latLng1, ArrayList<LatLng> shortLatLng) {
	 try {
	 int tempMarkImgId = R.mipmap.destination_marker;

	 googleMap.clear();
	 CameraUpdate center = CameraUpdateFactory.newLatLng(latLng1);
	 CameraUpdate zoom = CameraUpdateFactory.zoomTo(6);
	 googleMap.moveCamera(center);
	 googleMap.animateCamera(zoom);
	 loadWaveRiderBuoys();
			String harbour = "";

			harbour = OnlyMapScreen.this.appContext
					.getString(R.string.destination);
			tempMarkImgId = R.mipmap.destination_marker;

		 // With more than two points the track is drawn as segments between neighbours, with dot
		 // markers on every point except the first. Two points or fewer fall back to a single line
		 // from startPosition to latLng1, drawn further down.
		 if (shortLatLng.size() > 2) {
			 Logger.debug(logTag, "view saved tracks 2 inside1"+shortLatLng.size());
			 for (int i = 0; i < (shortLatLng.size() - 1); i++) {
				 if (i != 0) {
					 LatLng addressPoint = shortLatLng.get(i);
					 googleMap.addMarker(new MarkerOptions()
									 .position(
											 new LatLng(shortLatLng.get(i).latitude,
													 shortLatLng.get(i).longitude))
									 .title("Lat : "+coordFormat.format(addressPoint.latitude)+"\u00B0 , Lon : "+coordFormat.format(addressPoint.longitude)+"\u00B0").snippet("")
									 .icon(
											 BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
				 }
				 googleMap
						 .addPolyline(new PolylineOptions()
								 .add(
										 shortLatLng.get(i),
										 shortLatLng.get(i + 1))
								 .width(3).color(Color.BLACK));
			 }
			 LatLng addressPoint = shortLatLng.get(shortLatLng.size()-1);
			 googleMap.addMarker(new MarkerOptions()
							 .position(
									 new LatLng(shortLatLng.get(shortLatLng.size()-1).latitude,
											 shortLatLng.get(shortLatLng.size()-1).longitude))
							 .title("Lat : "+coordFormat.format(addressPoint.latitude)+"\u00B0 , Lon : "+coordFormat.format(addressPoint.longitude)+"\u00B0").snippet("")
							 .icon(
									 BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
		 }

		 // This compares references, so start and current get separate markers unless both
		 // arguments are the same LatLng object, even when their coordinates match.
		 if (startPosition != latLng) {
		 googleMap.addMarker(new MarkerOptions()
				 .position(startPosition)
				 .title(this.appContext.getString(R.string.start))
				 .snippet("")
				 .icon(
						 BitmapDescriptorFactory
								 .fromResource(R.mipmap.start_marker)));
		 googleMap.addMarker(new MarkerOptions()
		 .position(latLng)
		 .title(
		 this.appContext
		 .getString(R.string.current))
		 .snippet("")
		 .icon(
		 createMarkerIcon(this,
		 R.drawable.ic_boat_icon)));
		 } else {
		 googleMap.addMarker(new MarkerOptions()
		 .position(latLng)
		 .title(
		 this.appContext
		 .getString(R.string.start))
		 .snippet("")
		 .icon(
		 createMarkerIcon(this,
		 R.drawable.ic_boat_icon)));
		 }
			 double distTot=0.0;
			 StringBuilder dist = new StringBuilder();

			 if (shortLatLng.size() > 2) {
				 // Sums the distances from the current position to each track point
				 for (int j = 0; j < shortLatLng.size(); j++) {
					 LatLng addressPoint = shortLatLng.get(j);
					 if(j==0){
						 dist.append(0.0);
					 }else{dist.append(",");
						 dist.append(calculateDistance(OnlyMapScreen.currentPosition, addressPoint));}
				 }

				 // Index 0 contributes 0.0, so with three points lying 2.0 and 3.5 from the
				 // current position the total is 5.5. This is not the length along the track.
				 String[] distances = dist.toString().split(",");

				 for (int k=0; k<distances.length; k++)
				 {
					 distTot += Double.parseDouble(distances[k]);
					 Logger.debug(logTag, "Distance in"+distTot);

				 }
				 Logger.debug(logTag, "view saved tracks 2 inside");
				 distanceText = Double.toString(distTot);
			 }else{
				 distanceText = Double.toString(calculateDistance(currentPosition, latLng1));
			 }

	 Logger.debug(logTag, "Distance is " + distanceText);
	 distanceView.setText(distanceText + " " + distanceUnitLabel);
	 distanceLayout.setVisibility(View.VISIBLE);
	 if (Double.parseDouble(distanceText) < 0.5) {
	 raiseGpsAlert();
	 }
	 speedText = formatDistance(lastLocation);
	 Logger.debug(logTag, "Speed is " + speedText);
	 speedView.setText(speedText + " " + distanceUnitLabel + "/h");
	 statusText = computeTimeToTarget(distanceText, lastLocation);
	 Logger.debug(logTag,
	 "estimated time in onlocationchanged " + statusText);
	 timeView.setText(statusText + " " + this.appContext.getString(R.string.time_unit));
			 // offlineMode is cleared only when the method gets this far without an exception.
			 GpsSubMenuScreen.offlineMode = false;
	 if (shortLatLng.size() <= 2) {
		 googleMap
				 .addMarker(new MarkerOptions()
						 .position(latLng1)
						 .title(harbour)
						 .snippet("")
						 .icon(
								 BitmapDescriptorFactory
										 .fromResource(tempMarkImgId)));

		 googleMap
				 .addPolyline(new PolylineOptions().add(startPosition,
						 latLng1).width(8).color(Color.BLUE));
		}
	 } catch (Exception e) {
	 Logger.debug(logTag, "application crashed...................");
	 e.printStackTrace();
	 }
	 }

	public void showDangerDialog(final double latitude, final double longitude) {
		try {
			AlertDialog.Builder dangerBuilder;
			// Reset so that pressing OK without picking a type leads to the prompt instead of
			// reusing the previous type.
			dangerType = "";
			ListItem[] mItems = { new ListItem(R.mipmap.rock, R.string.rock),
					new ListItem(R.mipmap.coral, R.string.corel),
					new ListItem(R.mipmap.sunken_ship, R.string.sea),
					new ListItem(R.mipmap.others, R.string.others), };

			dangerBuilder = new AlertDialog.Builder(appContext);
			// appContext must be an Activity here; otherwise the cast fails and the exception is
			// only logged.
			LayoutInflater inflater = ((Activity) appContext)
					.getLayoutInflater();

			dialogView = inflater.inflate(R.layout.text_field, null);
			dangerBuilder.setView(dialogView);
			// Back and outside touches do not close the dialog, so only OK or Cancel can.
			dangerBuilder.setCancelable(false);

			otherDangerInput = (EditText) dialogView.findViewById(R.id.editText1);

			ListAdapter adapter = new ListAdapter(appContext,
					R.layout.listview_popup, mItems);
			dangerBuilder
					.setTitle(R.string.Danger)
					.setSingleChoiceItems(adapter, -1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int item) {
									// Built-in types are stored as fixed English words, while
									// Others stores the localized string until the OK handler
									// replaces it with the typed text.
									switch (item) {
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
										dangerType = OnlyMapScreen.this.appContext
												.getString(R.string.others);
										otherDangerInput
												.setVisibility(View.VISIBLE);
										otherDangerInput.requestFocus();
										break;

									default:
										break;
									}
								}
							})

					.setPositiveButton(R.string.OK,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// For Others the typed text replaces the type, so an empty
									// field ends in the prompt below.
									if (OnlyMapScreen.dangerType
											.equalsIgnoreCase(OnlyMapScreen.this.appContext
													.getString(R.string.others))) {
										OnlyMapScreen.dangerType = otherDangerInput
												.getText().toString();

									}
									if (OnlyMapScreen.dangerType.length() > 0) {
										showDangerDialog(dangerType, latitude,
												longitude);

									} else {
										// The danger dialog has already closed by now, so the user
										// has to reopen it to try again.
										AlertDialog.Builder alertDialog = new AlertDialog.Builder(
												appContext,
												R.style.MyAlertDialogStyle);
										alertDialog
												.setTitle(R.string.danger_type);
										alertDialog
												.setMessage(R.string.danger_specify);
										alertDialog.setNegativeButton(
												R.string.OK,
												new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int i) {
												dialog.cancel();

											}
										});
										alertDialog.show();

									}

								}
							})
					.setNegativeButton(R.string.Cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									// Cancel returns to the mark dialog rather than to the map.
									showMarkDialog();
								}
							});
			dangerBuilder.show();
		} catch (Exception e) {
			Logger.debug(logTag, "Exception occured..................");
			e.printStackTrace();
		}
	}



    public void sendSosMessage(String msg, String number,String smsMsg) {
        try{
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date dt = new Date();
            String filePath = SavedPaths.sosInfoDir;
            System.out.println(format.format(dt));
            // Each entry appends the message, the recipient number, the SMS text and a dd-MM-yyyy
            // HH:mm:ss timestamp as separate lines. One Date is used for both the printout and the
            // file, so both show the same time.
            FileDb.appendToFile(filePath,"sosMessage.txt",msg+"\n"+appContext.getString(R.string.SOS_To)+number+"\n"+
                    appContext.getString(R.string.SOS_SMS)+"\n"+smsMsg+"\n"+format.format(dt));

            // When this is called from the SOS history screen, that screen is restarted so the new
            // entry appears. Any failure is only logged, and the caller gets no signal.
            if(appContext instanceof SOSHistoryScreen) {
                SOSHistoryScreen sosHistoryPage = (SOSHistoryScreen)appContext;
                sosHistoryPage.restartScreen();
            }

            }catch(Exception e){
                Logger.debug(logTag,"application crashed......");
                e.printStackTrace();
            }
    }

    /**
     * Called when the Google API client connects. It requests location updates with this activity
     * as the listener, reads the last known fix and redraws the map for the current mode. Any
     * exception is logged and ends the method.
     */
    @Override
    public void onConnected(Bundle bundle) {

        try {
            System.out.println("sdk version: "+Build.VERSION.SDK_INT);
            String messageForUser ="";
            // Below API 23, location permission is granted at install time, so this path asks for
            // updates directly. From API 23 on, the permission is checked at run time first.
            if (Build.VERSION.SDK_INT < 23) {
                if (apiClient.isConnected()) {
                    System.out.println("Google api connedted: ");
                    // This activity implements LocationListener, so later fixes arrive in its own
                    // callback.
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest,  this);
                    // getLastLocation() returns null when no fix is cached. lastLocation is
                    // static, so if the client is not connected, the value from an earlier call is
                    // used below.
                    lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                } else {
                    System.out.println("Google api not connedted: ");
                }

                System.out.println("location value: "+lastLocation);
                if (lastLocation != null) {
                    System.out.println("location not null");
                    currentLatitude  = lastLocation.getLatitude();
                    currentLongitude  = lastLocation.getLongitude();

                    updateUnitLabel();
                   LocationFetchTask.latitude  = currentLatitude;


                        // A zero latitude or longitude is treated as no fix. A real position on
                        // the equator or the prime meridian is therefore skipped as well.
                        if (currentLatitude == 0 || currentLongitude == 0) {
                            Logger.debug(logTag, "null location");

                        } else {
//                      saves the coordinates to the location file
                            File file = new File("/data/data/com.dalderia.ffma/files/PFZData", "currentLocationData.txt");
                            // The file is written only when it is absent. The first saved fix
                            // stays, and later fixes never overwrite it.
                            if (file.exists()) {
                                Logger.debug(logTag, "File already exists...... no need to save coordinates");
                            } else
                                DataWriter.saveCurrentLocation(currentLatitude, currentLongitude);
                        // Add a marker for current location and move the camera
                            currentPosition = new LatLng(currentLatitude, currentLongitude);
                            // Clearing first removes every marker and line from earlier runs
                            // before the boat marker and the mode's drawing are added, so repeated
                            // connections do not stack drawings.
                            googleMap.clear();

                            CameraUpdate center =
                                    CameraUpdateFactory.newLatLng(currentPosition);
                            CameraUpdate zoom = CameraUpdateFactory.zoomTo(7);

                            // The camera is centred first, and zoom level 7 is then animated
                            // around that centre.
                            googleMap.moveCamera(center);
                            googleMap.animateCamera(zoom);
                            loadWaveRiderBuoys();

                         // The buoy alert shows only when distanceLabelText is at least six
                         // characters long. This check runs after loadWaveRiderBuoys().
                         if(distanceLabelText!=null && distanceLabelText.length()>=6){
                            showNearBuoyAlert();}

                            googleMap.addMarker(new MarkerOptions()
                                    .position(currentPosition)
                                    .title(appContext.getString(R.string.home))
                                    .snippet("")
                                    .icon(createMarkerIcon(this,R.drawable.ic_boat_icon)));

                                // harbourSelected overrides every other mode. The PFZ points
                                // chosen by selectedIndices are shown, with the route to the
                                // nearest one.
                                if(!GpsSubMenuScreen.harbourSelected) {

                                    // In offline mode the saved track is read from file instead of
                                    // live data.
                                    if (GpsSubMenuScreen.offlineMode) {

                                        trackPath = new ArrayList<LatLng>();
                                        trackPoints = new ArrayList<LatLng>();

                                        trackPath = readLineSegments();
                                        trackPoints = readTrackPoints();
                                        Logger.debug(logTag, "view saved tracks 3");

                                        // The first recorded point becomes the start (lastPoint)
                                        // and the last one becomes the newest position. A null or
                                        // empty path leaves both as they were.
                                        if(trackPath!=null && trackPath.size()>=1) {
                                            int pathLastIndex = trackPath.size() ;
                                            lastPoint = trackPath.get(0);
                                            currentLocation = trackPath.get(pathLastIndex - 1);

                                        }
                                        // currentLocation is static, so a value left from an
                                        // earlier call also passes this check.
                                        if(currentLocation!=null)
                                        showTrackDetails(currentPosition, lastPoint, currentLocation, trackPoints);
                                    } else {
                                        // Tracking shows the route from the boat to the harbour
                                        // last viewed.
                                        if (GpsSubMenuScreen.trackingActive) {
                                            Logger.debug(logTag, "view habour locations tracks");
                                            ArrayList<String> locationList = new ArrayList<String>();
                                            String[] coordArray = FileLines.readLinesFromFile("harbourLocationViewed.txt", "/data/data/com.dalderia.ffma/files/HarbourLocationsData");
                                           // Lines of one character or less are dropped before
                                           // indexing. The remaining lines must be the English
                                           // name, the Tamil name, the latitude and the longitude,
                                           // in that order.
                                           if (coordArray != null && coordArray.length > 1) {
                                                for (int i = 0; i < coordArray.length; i++) {
                                                    if (coordArray[i].length() > 1)
                                                        locationList.add(coordArray[i]);
                                                }
                                                String forLoc = getLanguageName();
                                                // matches() tests the whole string, so only the bare
                                                // language names, with either initial case, pick a
                                                // name. Any other language leaves
                                                // currentLocationText as it was.
                                                if (forLoc.matches("^English*") || forLoc.matches("^english*")) {
                                                    currentLocationText = locationList.get(0);
                                                } else if (forLoc.matches("^Tamil*") || forLoc.matches("^tamil*")) {
                                                    currentLocationText = locationList.get(1);
                                                }
                                                currentLocation = new LatLng(Double.parseDouble(locationList.get(2)), Double.parseDouble(locationList.get(3)));
                                            }
                                            if(currentLocation!=null)
                                            showCurrentRoute(currentPosition,currentLocation);
                                        } else if (routeDrawn) {
                                            Logger.debug(logTag, "route already drawn");
                                            showTrackDetails(currentPosition, lastPoint, currentPoint, drawnRoute);
                                        } else if (!isLoading) {
                                            // The order sets priority: net route, then distance
                                            // alert, then loaded harbour data, then fishing nets.
                                            // Only the first true one is drawn in this path.
                                            if (isNetRouteActive()) {
                                                loadDangerZones();
                                            } else if (isDistanceAlertActive()) {
                                                loadMyPfzData();
                                            } else if (GpsSubMenuScreen.harbourLoaded) {

                                                // Keys are distances, so firstKey() is the nearest
                                                // point. Two points at the same distance share one
                                                // key and the later one is kept. The list must not
                                                // be empty: firstKey() on an empty map throws, and
                                                // the catch at the end of onConnected then skips
                                                // everything after it, including showDangerZones().
                                                TreeMap<Double, LatLng> distanceMap = new TreeMap<Double, LatLng>();
                                                currentNetPoints = loadNetCoordinates(netIndex);
                                                for (LatLng position : currentNetPoints) {
                                                    // After the loop currentLocation holds the last
                                                    // point of the list, not the nearest one. The
                                                    // nearest is read back from distanceMap below.
                                                    currentLocation = position;
                                                    distanceMap.put(calculateDistance(currentPosition, position), currentLocation);
                                                }
                                                Logger.debug(logTag, "Distance from the nearest fishing net position in on location changed " + distanceMap.firstKey());
                                                messageForUser = appContext.getString(R.string.distance_map) + distanceMap.firstKey() + "\n\n" + appContext.getString(R.string.Tracker_dialogue_msg);

                                                showNetRoute(currentPosition, distanceMap.get(distanceMap.firstKey()), currentNetPoints);
                                                // The dialog opens only when the nearest point is
                                                // more than 0.5 away in calculateDistance's unit.
                                                // When it is closer than that, only the route is
                                                // drawn.
                                                if (distanceMap.firstKey() > 0.5) {
                                                    ScreenDialogs.showTrackWithPointsDialog(appContext, messageForUser, currentPosition, distanceMap.get(distanceMap.firstKey()), currentNetPoints);
                                                }
                                            } else if (fishingNetsActive) {
                                                System.out.println("Tracking is on");
                                                System.out.println("netsList size " + netPoints.size());
                                                // One dot marker is added per net point, titled with
                                                // its latitude and longitude.
                                                for (int j = 0; j < netPoints.size(); j++) {
                                                    googleMap.addMarker(new MarkerOptions()
                                                            .position(netPoints.get(j))
                                                            .title("Lat : " + coordFormat.format(netPoints.get(j).latitude) +
                                                                    "° , Lon : " + coordFormat.format(netPoints.get(j).longitude) + "°")
                                                            .snippet("")
                                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
                                                }
                                                // n points give n-1 segments, so a list with fewer
                                                // than two points draws no line. 0xFF0000ff is
                                                // opaque blue in ARGB.
                                                for (int k = 0; k < netPoints.size() - 1; k++) {
                                                    googleMap.addPolyline(new PolylineOptions().add(netPoints.get(k), netPoints.get(k + 1))
                                                            .width(3)
                                                            .color(0xFF0000ff));
                                                }

                                            }
                                        } else {
                                            // When no other mode applies, the route goes to the
                                            // home location read from file.
                                            Logger.debug(logTag, "viewing route to home");
                                            currentLocation = readHomeLocation();
                                            if(currentLocation!=null)
                                            showCurrentRoute(currentPosition,currentLocation);
                                        }

                                    }
                                }else{

                                    // Keys are distances, so firstKey() is the nearest point, and
                                    // equal distances keep the later point. An empty list makes
                                    // firstKey() throw into the outer catch.
                                    TreeMap<Double, LatLng> distanceMap = new TreeMap<Double, LatLng>();
                                    currentNetPoints = loadPfzCoordinates(selectedIndices);
                                    for (LatLng position : currentNetPoints) {
                                        currentLocation = position;
                                        distanceMap.put(calculateDistance(currentPosition, position), currentLocation);
                                    }
                                    Logger.debug(logTag, "Distance from the nearest fishing net position in on location changed " + distanceMap.firstKey());
                                    messageForUser = appContext.getString(R.string.distance_map) + distanceMap.firstKey() + "\n\n" + appContext.getString(R.string.Tracker_dialogue_msg);

                                    showNetRoute(currentPosition, distanceMap.get(distanceMap.firstKey()), currentNetPoints);
                                    if (distanceMap.firstKey() > 0.5) {
                                        ScreenDialogs.showTrackWithPointsDialog(appContext, messageForUser, currentPosition, distanceMap.get(distanceMap.firstKey()), currentNetPoints);
                                    }

                                }
                        }
                    }
            } else {
                System.out.println("sdk > 21");
                // Without fine location nothing is drawn in this call. When a rationale should be
                // shown, this only logs and requests nothing. Otherwise fine and coarse location
                // are requested together with code 99, and the permission result carries that code
                // back.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    System.out.println("permission not granted");
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        System.out.println("showing explanation");
                    } else {
                        System.out.println("requesting permissions");
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                99);
                    }
                } else {
                    if (apiClient.isConnected()) {
                        System.out.println("Google api connedted: ");
                        LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest,  this);
                        // getLastLocation() returns null when no fix is cached. lastLocation is
                        // static, so if the client is not connected, the value from an earlier
                        // call is used below.
                        lastLocation  = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                    } else {
                        System.out.println("Google api not connedted: ");
                    }

                    if (lastLocation != null) {
                        System.out.println("location not null");
                        currentLatitude = lastLocation.getLatitude();
                        currentLongitude = lastLocation.getLongitude();

                        updateUnitLabel();
                        LocationFetchTask.latitude = currentLatitude;


                            if (currentLatitude == 0 || currentLongitude == 0) {
                                Logger.debug(logTag, "null location");

                            } else {
//                          saves the coordinates to the location file
                                File file = new File("/data/data/com.dalderia.ffma/files/PFZData", "currentLocationData.txt");
                                if (file.exists()) {
                                    Logger.debug(logTag, "File already exists...... no need to save coordinates");
                                } else
                                    DataWriter.saveCurrentLocation(currentLatitude, currentLongitude);
                                // Add a marker for current location and move the camera
                                currentPosition = new LatLng(currentLatitude, currentLongitude);
                                googleMap.clear();

                                CameraUpdate center =
                                        CameraUpdateFactory.newLatLng(currentPosition);
                                CameraUpdate zoom = CameraUpdateFactory.zoomTo(7);

                                googleMap.moveCamera(center);
                                googleMap.animateCamera(zoom);
                                loadWaveRiderBuoys();
                                if(distanceLabelText!=null && distanceLabelText.length()>=6){
                                    showNearBuoyAlert();}

                                googleMap.addMarker(new MarkerOptions()
                                        .position(currentPosition)
                                        .title(appContext.getString(R.string.home))
                                        .snippet("")
                                        .icon(createMarkerIcon(this,R.drawable.ic_boat_icon)));

                                if(!GpsSubMenuScreen.harbourSelected) {
                                    if (GpsSubMenuScreen.offlineMode) {

                                        trackPath = new ArrayList<LatLng>();
                                        trackPoints = new ArrayList<LatLng>();
                                        trackPath = readLineSegments();
                                        trackPoints = readTrackPoints();
                                        Logger.debug(logTag, "view saved tracks 2");
                                        if(trackPath!=null && trackPath.size()>=1) {
                                            int pathLastIndex = trackPath.size();
                                            lastPoint = trackPath.get(0);
                                            currentLocation = trackPath.get(pathLastIndex - 1);
                                        }
                                        if(currentLocation!=null)
                                        showTrackDetails(currentPosition, lastPoint, currentLocation, trackPoints);
                                    } else {
                                        if (GpsSubMenuScreen.trackingActive) {
                                            Logger.debug(logTag, "view habour locations tracks");
                                            ArrayList<String> locationList = new ArrayList<String>();
                                            String[] coordArray = FileLines.readLinesFromFile("harbourLocationViewed.txt", "/data/data/com.dalderia.ffma/files/HarbourLocationsData");
                                            String forLoc = getLanguageName();
                                            if (coordArray != null && coordArray.length > 1) {
                                                for (int i = 0; i < coordArray.length; i++) {
                                                    if (coordArray[i].length() > 1)
                                                        locationList.add(coordArray[i]);
                                                }
                                                if (forLoc.matches("^English*") || forLoc.matches("^english*")) {
                                                    currentLocationText = locationList.get(0);
                                                } else if (forLoc.matches("^Tamil*") || forLoc.matches("^tamil*")) {
                                                    currentLocationText = locationList.get(1);
                                                }
                                                currentLocation = new LatLng(Double.parseDouble(locationList.get(2)), Double.parseDouble(locationList.get(3)));
                                            }
                                            if(currentLocation!=null)
                                            showCurrentRoute(currentPosition,currentLocation);

                                        } else if (routeDrawn) {
                                            Logger.debug(logTag, "route already drawn");
                                            showTrackDetails(currentPosition, lastPoint, currentPoint, drawnRoute);
                                        } else if (!isLoading) {

                                            if (GpsSubMenuScreen.harbourLoaded) {

                                                // Keys are distances, so firstKey() is the nearest
                                                // point, and equal distances keep the later point.
                                                // An empty list makes firstKey() throw into the
                                                // outer catch.
                                                TreeMap<Double, LatLng> distanceMap = new TreeMap<Double, LatLng>();
                                                currentNetPoints = loadNetCoordinates(netIndex);
                                                for (LatLng position : currentNetPoints) {
                                                    currentLocation = position;
                                                    distanceMap.put(calculateDistance(currentPosition, position), currentLocation);
                                                }
                                                Logger.debug(logTag, "Distance from the nearest fishing net position in on location changed " + distanceMap.firstKey());
                                                messageForUser = appContext.getString(R.string.distance_map) + distanceMap.firstKey() + "\n\n" + appContext.getString(R.string.Tracker_dialogue_msg);

                                                showNetRoute(currentPosition, distanceMap.get(distanceMap.firstKey()), currentNetPoints);
                                                if (distanceMap.firstKey() > 0.5) {
                                                    ScreenDialogs.showTrackWithPointsDialog(appContext, messageForUser, currentPosition, distanceMap.get(distanceMap.firstKey()), currentNetPoints);
                                                }
                                            } else if (fishingNetsActive) {
                                                System.out.println("Tracking is on");
                                                System.out.println("netsList size " + netPoints.size());
                                                for (int j = 0; j < netPoints.size(); j++) {
                                                    googleMap.addMarker(new MarkerOptions()
                                                            .position(netPoints.get(j))
                                                            .title("Lat : " + coordFormat.format(netPoints.get(j).latitude) +
                                                                    "° , Lon : " + coordFormat.format(netPoints.get(j).longitude) + "°")
                                                            .snippet("")
                                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
                                                }
                                                // n points give n-1 segments, so a list with fewer
                                                // than two points draws no line. 0xFF0000ff is
                                                // opaque blue in ARGB.
                                                for (int k = 0; k < netPoints.size() - 1; k++) {
                                                    googleMap.addPolyline(new PolylineOptions().add(netPoints.get(k), netPoints.get(k + 1))
                                                            .width(3)
                                                            .color(0xFF0000ff));
                                                }

                                            }
                                        } else {
                                            Logger.debug(logTag, "viewing route to home");
                                            currentLocation = readHomeLocation();
                                            if(currentLocation!=null)
                                            showCurrentRoute(currentPosition,currentLocation);
                                        }

                                    }
                                }else{

                                    // Keys are distances, so firstKey() is the nearest point, and
                                    // equal distances keep the later point. An empty list makes
                                    // firstKey() throw into the outer catch.
                                    TreeMap<Double, LatLng> distanceMap = new TreeMap<Double, LatLng>();
                                    currentNetPoints = loadPfzCoordinates(selectedIndices);
                                    for (LatLng position : currentNetPoints) {
                                        currentLocation = position;
                                        distanceMap.put(calculateDistance(currentPosition, position), currentLocation);
                                    }
                                    Logger.debug(logTag, "Distance from the nearest fishing net position in on location changed " + distanceMap.firstKey());
                                    messageForUser = appContext.getString(R.string.distance_map) + distanceMap.firstKey() + "\n\n" + appContext.getString(R.string.Tracker_dialogue_msg);

                                    showNetRoute(currentPosition, distanceMap.get(distanceMap.firstKey()), currentNetPoints);
                                    if (distanceMap.firstKey() > 0.5) {
                                        ScreenDialogs.showTrackWithPointsDialog(appContext, messageForUser, currentPosition, distanceMap.get(distanceMap.firstKey()), currentNetPoints);
                                    }

                                }

                                // In this path the net-route and distance-alert layers are loaded
                                // after every fix, whatever branch drew the map above. In the path
                                // below API 23 they take part in the choice instead.
                                if (isNetRouteActive()) {
                                    loadDangerZones();
                                }
                                if (isDistanceAlertActive()) { loadMyPfzData(); }

                            }
                        }

                    }

                }
            // This runs after both SDK paths, including when permission is missing or no fix was
            // available.
            showDangerZones();
        }catch (Exception e){
            Logger.debug(logTag,"application crashed...................");
            e.printStackTrace();
        }
    }


    /**
     * Shows the position, formatted as degrees and minutes, with the save-PFZ message. Both the
     * formatted strings and the raw values are passed on. Failures are only logged.
     */
    public void showMyPfzDialog(double lat, double lng) {
        try{
            String latString = formatLatitude(lat);
            String lngString = formatLongitude(lng);

            String displayText = appContext.getString(R.string.lat)+" : "+latString+"\n"+
                    appContext.getString(R.string.longitude)+ ": "+lngString+"\n\n"+
                    appContext.getString(R.string.myPFZ_message);

            ScreenDialogs.showSavePfzDialog(appContext, displayText, latString, lngString, lat, lng);

        }catch (Exception e){
            Logger.debug(logTag, "Exception occured..................");
            e.printStackTrace();
        }
    }

    public String formatLatitude(double latitude) {
        // Degrees come from the text before the decimal point and minutes from the remainder times
        // 60, so 13.5 gives "13° 30.000 N" and 8.25 gives "08° 15.000 N". The letter N is appended
        // for every input.
        String[] latParts=Double.toString(latitude).split("\\.");
        String latDegrees = degreeFormat.format(Double.parseDouble(latParts[0]));
        double latMins = latitude - (Integer.parseInt(latParts[0]));
        formattedLatitude =
                latDegrees+"° "+ minuteFormat.format(latMins * 60)+" N";

        return formattedLatitude;
    }



    /**
     * Lists the danger messages, and picking one sends the SOS. Failures while building the dialog
     * are only logged.
     */
    public void showSosDialog() {
        try{
            CharSequence[] messages = appContext.getResources().getStringArray(R.array.danger_Message);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(R.string.sos_msg));
            dialogBuilder.setItems(messages,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // `which` indexes the danger_Message array. The chosen text is stored in
                    // cachedName before sendSosMessages() is called.
                    cachedName =messages[which].toString();
                    sendSosMessages();
                    }
            });

            AlertDialog dialog = dialogBuilder.create();
            dialog.show();

        }catch (Exception e){
            Logger.debug(logTag,"application crashed......");
            e.printStackTrace();
        }
    }

    /**
     * Turns decimal degrees into degrees and decimal minutes. The whole-degree part is cut from
     * the text of the double, not by rounding. Example: 80.25 gives "80", 0.25 * 60 = 15, so the
     * result is "80° 15.000 E". The suffix is always " E", and the result is also kept in dmsText.
     */
    public String formatLongitude(double coordValue) {
        String integerPart = Double.toString(coordValue);
        integerPart = integerPart.split("\\.")[0];
        String degrees = degreeFormat.format(Double.parseDouble(integerPart));
        double decimalPart = coordValue - Integer.parseInt(integerPart);
        dmsText = degrees + "\u00b0 " + minuteFormat.format(decimalPart * 60) + " E";
        return dmsText;
    }

    public void showNearBuoyAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alert.setTitle("Alert !");
        // distanceLabelText must be filled in before this is called. Pressing Ok clears it, so the
        // next alert starts from an empty value.
        alert.setMessage("You are near to wave raider buoy at " + distanceLabelText + ". please away from this location");

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                distanceLabelText = "";
                dialog.cancel();
            }
        });
        alert.show();
    }

   
    public void reportStandaloneMapEntry() {
        String timeUsed = TimeSpentTracker.computeTimeSpent(resumeTime, sessionDurations);
        String logEntry = DateUtil.getCurrentTimestamp() + " --- New Entry -----   Standalone Map *** " + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** " +
                MainMenuScreen.analyticsCoast + " *** " +
                MainMenuScreen.analyticsPhone + " *** " + timeUsed + "\n";

        // The file log is written before timeUsed is parsed. If timeUsed is not a valid float, the
        // file entry is still kept, but the exception leaves this method before any analytics
        // event is sent.
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, logEntry);

        Float timeUsedFloat = Float.parseFloat(timeUsed);

        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "Standalone Map");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", timeUsedFloat);
        analytics.logEvent("CustomReport", bundle);
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

   
    public void startLocationServices() {
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // If Play services are not available, nothing below runs: there is no map setup, no API
        // client and no location request.
        if (checkPlayServices()) {

            setupMapFragment();

            requestLocationPermission();

            // The my-location layer is turned on only when both fine and coarse permission are
            // already granted. A grant that arrives later from requestLocationPermission does not
            // turn it on here.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                googleMap.setMyLocationEnabled(true);
            }

            // googleMap is used right after setupMapFragment, so it must be non-null by this
            // point.
            googleMap.setOnMyLocationButtonClickListener(this);

            if (apiClient != null) {
                if (apiClient.isConnected()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                }
                apiClient.disconnect();
            }
            apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

            // Location request intervals and priority
            locationRequest = LocationRequest.create();
            locationRequest.setInterval(1000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setFastestInterval(500);

            googleMap.clear();
            // onConnected starts the location updates once the client is connected.
            apiClient.connect();
            // Only the GPS provider decides this branch. When GPS is off, a dialog is shown and no
            // background fetch is started, even if the network provider is on.
            if (gpsEnabled) {
                Logger.debug(logTag, "GPS Enabled");

                // Load task to fetch location information
                backgroundTask = new LocationFetchTask(appContext);
                backgroundTask.execute();
                System.out.println("location: " + lastLocation);
            } else {
                ScreenDialogs.showTwoButtonDialog(appContext, 2);
            }
        }
    }

    public void reportAudioHelpEntry() {
        String timeUsed = TimeSpentTracker.computeTimeSpent(resumeTime, sessionDurations);
        String logEntry = DateUtil.getCurrentTimestamp() + " --- New Entry -----   AUDIO HELP *** " + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** " +
                MainMenuScreen.analyticsCoast + " *** " +
                MainMenuScreen.analyticsPhone + " *** " + timeUsed + "\n";

        // Same order as the standalone map report: the file entry is saved before the float parse
        // that can throw.
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, logEntry);

        Float timeUsedFloat = Float.parseFloat(timeUsed);

        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "AUDIO HELP");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", timeUsedFloat);
        analytics.logEvent("CustomReport", bundle);
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

    public void sendSosMessages() {
        try {
            // Blank lines are dropped first, so the name/number pairing below counts only
            // non-empty lines.
            String[] savedSosRecipients = FileLines.readLinesFromFile("sosContact.txt", SavedPaths.sosInfoDir);

            recordedNames = new ArrayList<String>();

            contactNumbers = new StringBuilder();
            StringBuilder smsRecipients = new StringBuilder();

            if (savedSosRecipients == null) {
                Logger.debug(logTag, "File does not exists");
                ScreenDialogs.showSosDialog(appContext);
            } else {
                // Every line is read with length(), so a null element in the array throws. That
                // exception is caught by the outer handler, and no message is sent.
                for (int i = 0; i < savedSosRecipients.length; i++) {
                    if (savedSosRecipients[i].length() > 0) {
                        recordedNames.add(savedSosRecipients[i]);
                    }
                }

                // Names and numbers alternate in the contact list
                for (int index = 1; index < recordedNames.size(); index = index + 2) {
                    // Each recipient has its own try, so one failed send does not stop the others.
                    // A number is added to contactNumbers only after its send call returns.
                    try {
                        cachedAddress = formatCoordinate(currentLatitude);
                        cachedNotes = formatCoordinate(currentLongitude);

                        String recipient_name = recordedNames.get(index - 1);
                        courseLabelText = recordedNames.get(index);

                        latLabel = "http://maps.google.com/?q=" + currentLatitude + "," + currentLongitude;
                        lastSelectedName = appContext.getString(R.string.lat) + ": " + cachedAddress + "\n" + appContext.getString(R.string.longitude) + ": " + cachedNotes;

                        // Send the message
                        Logger.debug(logTag, lastSelectedName + "\n" + appContext.getString(R.string.SOS_SMS) + latLabel);
                        sendSosMessage(recipient_name, courseLabelText, latLabel);
                        // Numbers are joined with ";" for the single smsto URI below.
                        smsRecipients.append(courseLabelText);
                        smsRecipients.append(";");
                        contactNumbers.append(courseLabelText);
                        contactNumbers.append(",");
                    } catch (Exception e) {
                        Logger.debug(logTag, "application crashed......");
                        e.printStackTrace();
                    }
                }

                // Send sos message to Emergency contacts, all of them in one intent
                sendSms(smsRecipients.toString(), cachedName + "\n" + lastSelectedName + "\n" + appContext.getString(R.string.SOS_SMS) + " " + latLabel);

                reportSosEntry();
            }

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    public void reportSosEntry() {
        try {
            String entryDate = DateUtil.getCurrentTimestamp();

            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date dateObj = new Date();

            String formattedDate = dateFormatter.format(dateObj);

            String phoneNumbers = contactNumbers.toString();
            // This drops the trailing comma that each appended number leaves. When no number was
            // appended, substring(0, -1) throws; the catch below swallows it and no SOS log line
            // is written.
            phoneNumbers = phoneNumbers.substring(0, contactNumbers.length() - 1);

            String logEntry = entryDate + " --- New Entry -----   SOS *** " + MainMenuScreen.analyticsLanguage + " *** " + phoneNumbers + " *** " + latLabel + " *** \n";
            System.out.println("Data to send in analytics is : " + logEntry);

            DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, logEntry);
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    protected void fetchSosLocation() {
        try {
            gpsSession = new LocationTracker(appContext);

            if (gpsSession.canGetLocation()) {
                Log.d(logTag, "Got the Location");
                currentLatitude = gpsSession.getLatitude();
                currentLongitude = gpsSession.getLongitude();

                // A value of exactly 0 in either coordinate counts as no fix, and no SOS is
                // offered.
                if (currentLatitude != 0 && currentLongitude != 0) {

                    // Check sos contact file exist
                    String[] savedSosRecipients = FileLines.readLinesFromFile("sosContact.txt", SavedPaths.sosInfoDir);
                    if (savedSosRecipients != null) {
                        showSosDialog();
                    } else {
                        // Without a saved contact file, the user is sent to add contacts and this
                        // screen is closed. nextStep is static, so setting it after finish() still
                        // takes effect.
                        Intent intent = new Intent().setClass(OnlyMapScreen.this, SosAddContactScreen.class);
                        startActivity(intent);
                        this.finish();
                        nextStep = 2;
                    }
                } else {
                    Toast.makeText(appContext, appContext.getString(R.string.FFMA_map), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d(logTag, "can't get location");
                ScreenDialogs.showTwoButtonDialog(appContext, 2);
            }

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    /**
     * Returns the speed in km/h (m/s times 3.6) formatted with distanceFormat. A null location gives "".
     * When the unit is neither Kms nor Nms (including the initial ""), the result is "0.0" even
     * with a valid speed.
     */
    String formatDistance(Location loc) {
        String distance = "";

        if (loc != null) {
            if (loc.hasSpeed()) {
                distance = distanceFormat.format(loc.getSpeed() * 3.6f);
            } else {
                distance = "0.0";
            }
        } else {
            distance = "";
        }

        if (distanceUnit.equalsIgnoreCase("Kms")) {
            Logger.debug(logTag, "Distance is in Kms");
        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
            Logger.debug(logTag, "Distance is in nautical miles");
            // Converts the Kms figure to nautical miles. Example: a speed of 5 gives 18 in Kms,
            // and 18 * 0.539957 ≈ 9.7 in Nms. This branch reads loc directly, so loc must be
            // non-null when the unit is Nms.
            distance = "" + distanceFormat.format((loc.getSpeed() * 3.6f) * 0.539957);

        } else {
            distance = "0.0";
        }

        return distance;
    }

   
    public void setGpsStarted(boolean toggleCheck) {
        gpsStarted = toggleCheck;
    }

    String readProfileField() {

        // Fetch profile information
        String[] profileMarkers = FileLines.readLinesFromFile("userchoice.txt", "/data/data/com.dalderia.ffma/files/ProfileData");

        // The field is the seventh line (index 6). A file with fewer than seven lines gives "".
        if (profileMarkers != null && profileMarkers.length > 6) {
            return profileMarkers[6];
        }

        return "";
    }

   
    public void setSelectedTime(String time) {
        selectedItem = time;
    }

    LatLng readHomeLocation() {
        LatLng place = null;
        double locLat = 0, locLong = 0;

        try {
            String[] markerLines = FileLines.readLinesFromFile("currentLocationData.txt", "/data/data/com.dalderia.ffma/files/PFZData");

            if (markerLines != null && markerLines.length > 1) {
                Logger.debug(logTag, "Home location File Exist. Reading file");

                locLat = Double.parseDouble(markerLines[0]);
                locLong = Double.parseDouble(markerLines[1]);

                place = new LatLng(locLat, locLong);
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }

        return place;

    }

    /**
     * Moves focus once a field reaches exactly two characters. There are two chains: latDegInput
     * → latMinInput → latMinDecInput, and lngDegInput → lngMinInput → lngMinDecInput. A third
     * character does not move focus again.
     */
    void addCoordinateAutoAdvance() {
        latDegInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (latDegInput.getText().toString().length() == 2)     //size as per your requirement
                {
                    latMinInput.requestFocus();
                }
            }
        });

        latMinInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (latMinInput.getText().toString().length() == 2)     //size as per your requirement
                {
                    latMinDecInput.requestFocus();
                }
            }
        });

        lngDegInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (lngDegInput.getText().toString().length() == 2)     //size as per your requirement
                {
                    lngMinInput.requestFocus();
                }
            }
        });

        lngMinInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (lngMinInput.getText().toString().length() == 2)     //size as per your requirement
                {
                    lngMinDecInput.requestFocus();
                }
            }
        });
    }

    public String getLanguageName() {

        // The display name comes out in US English, for example "ta" gives "Tamil".
        Locale locale = new Locale(LocaleHelper.getLanguage(appContext));

        String code = locale.getDisplayName(Locale.US);

        System.out.println("language screen get >= 24: " + code);

        return code;
    }

   
    public void setMapReady(boolean isReady) {
        dangerShown = isReady;
    }

    /**
     * Reads degrees, minutes and fractional minutes from three fields. Example: "13", "05", "5"
     * gives 13 + 5/60 + 0.5/60 ≈ 13.0917. The result is 0 when any field is empty, the minutes are
     * above 60, or parsing fails, so 0 also means "no input".
     */
    double readLatitudeInput() {
        double loc1 = 0, loc2 = 0, loc3 = 0, latitude = 0;

        try {
            String val1 = latDegInput.getText().toString();
            String val2 = latMinInput.getText().toString();
            String val3 = latMinDecInput.getText().toString();

            if (val1.length() > 0 && val2.length() > 0 && val3.length() > 0) {
                if (Double.parseDouble(val2) > 60) {
                    latitude = 0;
                    return latitude;
                } else {
                    loc1 = Double.parseDouble(val1);
                    loc2 = Double.parseDouble(val2);

                    // The third field is the digits after the decimal point of the minutes, so "5"
                    // becomes 0.5 minutes, not 5.
                    loc3 = Double.parseDouble("0." + val3);
                    latitude = loc1 + (loc2 / 60) + (loc3 / 60);
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }

        return latitude;
    }

    /**
     * Same layout as readLatitudeInput, using lngDegInput, lngMinInput and lngMinDecInput as
     * degrees, minutes and fractional minutes. It returns 0 in the same cases.
     */
    double readLongitudeInput() {
        double loc1 = 0, loc2 = 0, loc3 = 0, longitude = 0;

        try {
            String val1 = lngDegInput.getText().toString();
            String val2 = lngMinInput.getText().toString();
            String val3 = lngMinDecInput.getText().toString();

            if (val1.length() > 0 && val2.length() > 0 && val3.length() > 0) {
                if (Double.parseDouble(val2) > 60) {
                    longitude = 0;
                    return longitude;
                } else {
                    loc1 = Double.parseDouble(val1);
                    loc2 = Double.parseDouble(val2);
                    loc3 = Double.parseDouble("0." + val3);
                    longitude = loc1 + (loc2 / 60) + (loc3 / 60);
                }
            } else {
                longitude = 0;
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }

        return longitude;
    }

   
    public void setShowSos(boolean doShow) {
        isPaused = doShow;
    }

    /**
     * The file named by trackFileName is read from the saved routes folder. Only lines with a "$" are
     * used. Records are split on "$", and the first two fields of each comma-separated record are
     * taken as latitude and longitude.
     */
    ArrayList<LatLng> readLineSegments() {
        ArrayList<LatLng> segmentPoints = new ArrayList<LatLng>();

        try {
            ArrayList<String> breadcrumbs = new ArrayList<String>();
            String[] markerLines = FileLines.readLinesFromFile(trackFileName, SavedPaths.savedRoutesDir);

            if (markerLines != null && markerLines.length >= 1) {
                Logger.debug(logTag, "Reading file");

                // First segregate each record
                for (int i = 0; i < markerLines.length; i++) {
                    // A line needs at least two "$"-separated records. Otherwise records[1]
                    // throws, which ends the whole scan; points added before that line are still
                    // returned.
                    if (markerLines[i].length() > 1 && markerLines[i].contains("$")) {
                        String[] records = markerLines[i].split("\\$");

                        for (int j = 0; j < records.length; j++) {
                            if (records[j].length() > 1) {
                                breadcrumbs.add(records[j]);
                            }
                        }

                        // Get only latitude and longitude for current point
                        String[] currentPoints = records[0].split(",");
                        String[] nextPoints = records[1].split(",");

                        double loc1 = Double.parseDouble(currentPoints[0]);
                        double loc2 = Double.parseDouble(currentPoints[1]);
                        double loc3 = Double.parseDouble(nextPoints[0]);
                        double loc4 = Double.parseDouble(nextPoints[1]);

                        // Two points are added for every line, so the result always has even
                        // length. Entries 2k and 2k+1 are the start and end of one segment.
                        segmentPoints.add(new LatLng(loc1, loc2));
                        segmentPoints.add(new LatLng(loc3, loc4));

                        breadcrumbs.clear();
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }

        return segmentPoints;
    }

   
    public void setShowPfz(boolean showPfz) {
        distanceFlag = showPfz;
    }

   
    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped with the saved locale at attach time, so every resource this
        // activity loads uses the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    ArrayList<LatLng> loadNetCoordinates(int selection) {
        ArrayList<LatLng> currentNets = new ArrayList<LatLng>();

        try {
            String[] markerLines = FileLines.readLinesFromFile("myNetsData.txt", SavedPaths.savedNetsDir);
            ArrayList<String> savedNetList = new ArrayList<String>();

            if (markerLines != null) {
                // First segregate each net record
                for (int i = 0; i < markerLines.length; i++) {
                    if (markerLines[i].length() > 0) {
                        // Only the second comma field of each non-empty line is kept. selection
                        // indexes into these kept lines, so blank lines do not count. An
                        // out-of-range selection is caught below and gives an empty list.
                        savedNetList.add(markerLines[i].split(",")[1]);
                    }
                }

                String selectCoordinates = savedNetList.get(selection);
                System.out.println("Nets value " + selectCoordinates);

                // Points are separated by "#", and each point is "lat$lon". Example:
                // "12.5$80.1#12.6$80.2" gives two points. Without a "#", the field holds a single
                // point.
                if (selectCoordinates.contains("#")) {
                    String[] records = selectCoordinates.split("#");
                    for (int j = 0; j < records.length; j++) {
                        String[] temp = records[j].split("\\$");

                        double loc1 = Double.parseDouble(temp[0]);
                        double loc2 = Double.parseDouble(temp[1]);

                        currentNets.add(new LatLng(loc1, loc2));
                    }
                } else {
                    String[] rules = selectCoordinates.split("\\$");

                    double loc1 = Double.parseDouble(rules[0]);
                    double loc2 = Double.parseDouble(rules[1]);

                    currentNets.add(new LatLng(loc1, loc2));
                }

            } else {
                Logger.debug(logTag, "Nets File does not exist");
            }

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
        return currentNets;
    }

   
    public String getSelectedTime() {
        return selectedItem;
    }

    ArrayList<LatLng> loadPfzCoordinates(ArrayList<Integer> selectedData) {
        ArrayList<LatLng> pfzPoints = new ArrayList<LatLng>();

        try {
            String[] markerLines = FileLines.readLinesFromFile("myPfzData.txt", SavedPaths.savedLocationsDir);
            ArrayList<String> pfzList = new ArrayList<String>();

            if (markerLines != null) {
                // First segregate each pfz record
                for (int i = 0; i < markerLines.length; i++) {
                    if (markerLines[i].length() > 0) {
                        pfzList.add(markerLines[i]);
                    }
                }

                // Each pfz record spans four lines; latitude and longitude follow the first
                for (int i = 0; i < selectedData.size(); i++) {
                    int index = selectedData.get(i);

                    String coordLatitude = pfzList.get(index * 4 + 1);
                    String coordLongitude = pfzList.get(index * 4 + 2);

                    // Latitude and longitude are joined with "," and split on it again, so neither
                    // value may contain a comma.
                    String totalCoords = coordLatitude + "," + coordLongitude;
                    String[] currentCoords = totalCoords.split(",");

                    currentCoords[0] = currentCoords[0].replace("\u00b0", "");
                    currentCoords[1] = currentCoords[1].replace("\u00b0", "");

                    // After the degree sign is removed, each value must be "degrees minutes"
                    // separated by one space. Example: "13° 30.0" becomes 13 + 30.0/60 = 13.5.
                    String[] latParts = currentCoords[0].split(" ");
                    String[] lngParts = currentCoords[1].split(" ");

                    double latDegrees = Double.parseDouble(latParts[0]);
                    double latMinutes = Double.parseDouble(latParts[1]) / 60;
                    double lngDegrees = Double.parseDouble(lngParts[0]);
                    double lngMinutes = Double.parseDouble(lngParts[1]) / 60;

                    // Any bad record throws and ends the loop. Points from earlier selections are
                    // still returned.
                    pfzPoints.add(new LatLng(latDegrees + latMinutes, lngDegrees + lngMinutes));
                }
            } else {
                Logger.debug(logTag, "My PFZ File does not exist");
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }

        return pfzPoints;
    }


	@SuppressLint("InflateParams")
	/**
	 * calls when danger zone is added by user
	 * 
	 */
	public void dangerZone(View v) {
		try {

			// A latitude of 0 blocks the dialog and shows the FFMA_map toast. Any other value
			// lets it proceed.
			if (LocationFetchTask.latitude != 0) {
				{
					Logger.debug(logTag, "action bar DANGER selected");

					requestLocationPermission();
					// lastLocation is static and is only overwritten when both permissions are
					// granted. Without them, a position from an earlier call is reused. If there
					// never was one, the method ends with no dialog and no message.
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
							ContextCompat.checkSelfPermission(this,
							Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
						lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
					}
					if (lastLocation != null) {
						double latitude = lastLocation.getLatitude();
						double longitude = lastLocation.getLongitude();

						// Reset so a choice from an earlier dialog does not carry over. If OK is
						// pressed with no row picked, the submit listener receives the empty
						// string.
						dangerType = "";

						ListItem[] items = new ListItem[]{
								new ListItem(R.mipmap.rock, R.string.rock),
								new ListItem(R.mipmap.coral, R.string.corel),
								new ListItem(R.mipmap.sunken_ship, R.string.sea),
								new ListItem(R.mipmap.others, R.string.others)};

						AlertDialog.Builder builder = new AlertDialog.Builder(
								appContext);
						dialogView = ((Activity) appContext).getLayoutInflater()
								.inflate(R.layout.text_field, null);
						builder.setView(dialogView);
						// Not cancelable, so the dialog closes only through its buttons.
						builder.setCancelable(false);

						// The field is kept in a static so code outside this method can read the
						// typed text. It is hidden for the three fixed types and shown only for
						// "others".
						otherDangerInput = dialogView.findViewById(R.id.editText1);

						ListAdapter adapter = new ListAdapter(
								appContext,
								R.layout.listview_popup, items);
						builder.setTitle(R.string.Danger)
								.setSingleChoiceItems(adapter, -1,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The indexes follow the order of the items array.
												// The first three cases store the fixed English keys
												// that loadDangerZones matches. Case 3 stores the
												// localized "others" text, so such entries later
												// fall to the loader's final branch and get the
												// others marker.
												switch (which) {

													case 0:
														dangerType = "Rock";
														otherDangerInput
																.setVisibility(View.GONE);
														break;
													case 1:
														dangerType = "Coral";
														otherDangerInput
																.setVisibility(View.GONE);
														break;
													case 2:
														dangerType = "Sunken Ships";
														otherDangerInput
																.setVisibility(View.GONE);
														break;
													case 3:
														dangerType = appContext.getString(R.string.others);
														otherDangerInput
																.setVisibility(View.VISIBLE);
														otherDangerInput
																.requestFocus();
														break;

												}
											}
										})
								.setPositiveButton(R.string.OK,
										new DangerSubmitListener(this, latitude,
												longitude, v))

								.setNegativeButton(R.string.Cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						builder.show();
					}
				}

			} else {
				Toast.makeText(appContext,appContext.getString(R.string.FFMA_map),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	public void drawRoute(View v) {
		try {
			// A new target is only offered when no route is saved, no nets are active and no route
			// is being drawn. Otherwise the checks run in order: fishing nets first, then route
			// drawing, then the saved-route case.
			if (!ScreenDialogs.routeSaved && !fishingNetsActive
					&& !drawingRoute) {

				// These flags are cleared before the dialog appears, even if the user then cancels
				// it.
				isLoading = false;
				GpsSubMenuScreen.harbourSelected = false;
				GpsSubMenuScreen.harbourLoaded = false;
				homeSet = false;

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getInstance());
				LayoutInflater inflater = getInstance().getLayoutInflater();

				builder.setIcon(R.mipmap.route);
				builder.setTitle(appContext.getString(R.string.route));
				dialogView = inflater.inflate(R.layout.dailogue_route, null);
				latDegInput = dialogView.findViewById(R.id.latTextdeg);
				latMinInput = dialogView.findViewById(R.id.latTextmin);
				latMinDecInput = dialogView.findViewById(R.id.latTextminDec);
				lngDegInput = dialogView.findViewById(R.id.longTextdeg);
				lngMinInput = dialogView.findViewById(R.id.longTextmin);
				lngMinDecInput = dialogView.findViewById(R.id.longTextminDec);
				addCoordinateAutoAdvance();

				builder.setView(dialogView)
						.setCancelable(false)
						.setPositiveButton(R.string.draw,	new DialogInterface.OnClickListener()
						{
							@Override public void onClick(DialogInterface dialog, int which)
							{
								if (LocationFetchTask.latitude != 0)
								{
									requestLocationPermission();
									if (ContextCompat.checkSelfPermission(OnlyMapScreen.this,
											Manifest.permission.ACCESS_FINE_LOCATION) ==
											PackageManager.PERMISSION_GRANTED &&
											ContextCompat.checkSelfPermission(OnlyMapScreen.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
											PackageManager.PERMISSION_GRANTED)
									{
										lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
									}

									if (lastLocation != null) {
										double latitude = lastLocation.getLatitude();
										double longitude = lastLocation.getLongitude();

										// currentPosition holds the device fix. currentLocation
										// and geoPointOne both hold the typed target, and the
										// distance is measured between the two.
										currentPosition = new LatLng(latitude,
												longitude);

										double latit;
										double longit;
										latit = readLatitudeInput();
										longit = readLongitudeInput();

										// A zero in either coordinate counts as invalid input. Any
										// target on the equator or the prime meridian is refused
										// with the correct_value toast, and the dialog stays
										// dismissed.
										if (latit != 0 && longit != 0) {
											try {
												currentLocation = new LatLng(
														latit, longit);
												routeDrawn = true;

												geoPointOne = new LatLng(
														latit, longit);
												Double dis = calculateDistance(
														currentPosition,
														currentLocation);
												String distance = Double
														.toString(dis);
												Logger.debug(logTag,
														"Distance is "
																+ distance);

												dialog.cancel();
												// With dangerEnabled the range check is skipped.
												// Otherwise a position out of range needs a Yes
												// before the distance is shown. Yes also sets
												// dangerConfirmed to true, and No sets it to false
												// and shows nothing.
												if (dangerEnabled) {
													showDistanceDialog(
															distance, dis);
												} else {
													if (!isWithinRange()) {
														AlertDialog.Builder builder = new AlertDialog.Builder(
																appContext, R.style.MyAlertDialogStyle);
														builder.setCancelable(false);
														builder.setTitle(appContext.getString(R.string.app_name));
														builder.setMessage(appContext.getString(R.string.away_from_caost));
														builder.setPositiveButton(
																appContext.getString(R.string.yes),
																new  DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int whichButton) {
																		try {
																			Logger.info(
																					logTag,
																					"ok button pressed");

																			showDistanceDialog(
																					distance,
																					dis);
																			dangerConfirmed = true;
																			dialog.cancel();
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																});
														builder.setNegativeButton(
																appContext.getString(R.string.no),
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		Logger.info(
																				logTag,
																				"cancel button pressed");
																		dangerConfirmed = false;
																		dialog.cancel();

																	}

																});
														builder.show();
													} else {
														showDistanceDialog(
																distance, dis);
													}

												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											Toast.makeText(
													appContext,
													appContext.getString(R.string.correct_value),
													toastDuration)
													.show();
											return;
										}

									} else {
										showToast(appContext.getString(R.string.FFMA_map));
									}
								}

								else
								{
									showToast(appContext.getString(R.string.FFMA_map));
								}
							}
						})
						.setNegativeButton(R.string.Cancel,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								})

				.setNeutralButton(R.string.manual_mark,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
										// The current position is added only when the list is
										// empty, so pressing Manual Mark again does not duplicate
										// the start point. Once drawingRoute is set, later calls
										// to drawRoute go to the stop dialog instead.
										if (routePoints.isEmpty()) {
											drawingRoute = true;
											routePoints.add(currentPosition);
										}

									}
								});

				builder.show();

			}

		else if (fishingNetsActive) {

				showStopFishingNetsDialog();

			}

			else if (drawingRoute) {

				showStopTrackerDialog();
			}

			else {

				showNewTrackerDialog();
			}

		} catch (Exception e) {
			Logger.debug(logTag, "application crashed..................");
			e.printStackTrace();
		}

	}


	// updates the km / nm label shown in dialogs
	void updateUnitLabel() {
		// If distanceUnit is neither "Kms" nor "Nms", including the initial empty value, the
		// previous label is kept.
		if (distanceUnit.equalsIgnoreCase("Kms"))
			distanceUnitLabel = appContext.getString(R.string.kilo_meters);
		else if (distanceUnit.equalsIgnoreCase("Nms"))
			distanceUnitLabel = appContext.getString(R.string.nautical_miles);
	}

	public void loadDangerZones() {

		HashMap<String, ArrayList<LatLng>> hmap = new HashMap<String, ArrayList<LatLng>>();
		ArrayList<LatLng> rockData = new ArrayList<LatLng>();

		try {
			String[] dataArray1 = FileLines.readLinesFromFile(
					"dangerZone.txt",
					SavedPaths.dangerZoneDir);
			String[] dataArray2 = FileLines.readLinesFromFile(
					"dangerZoneData.txt",
					SavedPaths.dangerZoneDir);

			// Only when both files are absent is the no-danger-zone toast shown. One missing file
			// is enough to go on with the other.
			if (dataArray1 == null && dataArray2 == null) {

				Toast.makeText(appContext, appContext.getString(R.string.no_danger_zone),
						toastDuration).show();
				Logger.debug(logTag, "My Danger Zone File does not exist");

			} else {
				if (dataArray1 != null) {

					for (int i = 0; i < dataArray1.length; i++) {
						if (dataArray1[i].length() > 0) {
							System.out.println("data array " + dataArray1[i]);
							String[] dataArray1SplitValue = dataArray1[i]
									.split("\\$");
							String dangerType = dataArray1SplitValue[1];
							String[] dataArray1Value = dataArray1SplitValue[0]
									.split(",");
							double lat = Double
									.parseDouble(dataArray1Value[0]);
							double lon = Double
									.parseDouble(dataArray1Value[1]);

							// Points are grouped by type across both files, so entries of the same
							// type from dangerZone.txt and dangerZoneData.txt end up in one list.
							if (!hmap.containsKey(dangerType)) {
								ArrayList<LatLng> rockCorel = new ArrayList<LatLng>();
								rockCorel.add(new LatLng(lat, lon));
								hmap.put(dangerType, rockCorel);
							} else {
								ArrayList<LatLng> rockCorel = hmap
										.get(dangerType);
								rockCorel.add(new LatLng(lat, lon));
								hmap.put(dangerType, rockCorel);
								continue;
							}
						}

					}

				}

				if (dataArray2 != null) {

					for (int i = 0; i < dataArray2.length; i++) {
						if (dataArray2[i].length() > 0) {
							System.out.println("data array " + dataArray2[i]);
							String[] dataArray2SplitValue = dataArray2[i]
									.split("\\$");
							String dangerType = dataArray2SplitValue[1];
							String[] dataArray2Value = dataArray2SplitValue[0]
									.split(",");
							double lat = Double
									.parseDouble(dataArray2Value[0]);
							double lon = Double
									.parseDouble(dataArray2Value[1]);

							if (!hmap.containsKey(dangerType)) {
								ArrayList<LatLng> rockCorel = new ArrayList<LatLng>();
								rockCorel.add(new LatLng(lat, lon));
								hmap.put(dangerType, rockCorel);
							} else {
								ArrayList<LatLng> rockCorel = hmap
										.get(dangerType);
								rockCorel.add(new LatLng(lat, lon));
								hmap.put(dangerType, rockCorel);
								continue;
							}
						}

					}

				}

				if (hmap.size() >= 1) {

					System.out.println("danger zone map " + hmap.toString());

					Set<String> set = hmap.keySet();
					for (String zoneKey : set) {
						// Keys are compared ignoring case. Anything that is not Rock, Coral or
						// Sunken Ships, including the localized "others" text, gets the others
						// marker.
						if (zoneKey.equalsIgnoreCase("Rock")) {
							ArrayList<LatLng> rockCorelValue = hmap
									.get(zoneKey);
							for (int i = 0; i < rockCorelValue.size(); i++)
							{
								googleMap.addMarker(new MarkerOptions()
										.position(
												rockCorelValue.get(i))
												.title(appContext.getString(R.string.rock))
												.snippet(appContext.getString(R.string.danger_det))
												.icon(BitmapDescriptorFactory.fromResource(R.mipmap.rock_marker)));
							}
						} else if (zoneKey.equalsIgnoreCase("Coral")) {
							ArrayList<LatLng> rockCorelValue = hmap
									.get(zoneKey);
							for (int i = 0; i < rockCorelValue.size(); i++)
								googleMap.addMarker(new MarkerOptions()
										.position(
												rockCorelValue.get(i))
										.title(appContext.getString(R.string.corel))
										.snippet(appContext.getString(R.string.danger_det))
										.icon(BitmapDescriptorFactory.fromResource(R.mipmap.coral_marker)));

						} else if (zoneKey
								.equalsIgnoreCase("Sunken Ships")) {
							ArrayList<LatLng> rockCorelValue = hmap
									.get(zoneKey);

							for (int i = 0; i < rockCorelValue.size(); i++)
								googleMap.addMarker(new MarkerOptions()
										.position(
												rockCorelValue.get(i))
										.title(appContext.getString(R.string.sea))
										.snippet(appContext.getString(R.string.danger_det))
										.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sunken_ship_marker)));

						} else {
							ArrayList<LatLng> rockCorelValue = hmap
									.get(zoneKey);

							for (int i = 0; i < rockCorelValue.size(); i++)
								googleMap.addMarker(new MarkerOptions()
										.position(
												rockCorelValue.get(i))
										.title(appContext.getString(R.string.others))
										.snippet(appContext.getString(R.string.danger_det))
										.icon(BitmapDescriptorFactory.fromResource(R.mipmap.others_marker)));

						}

					}
					// The click listener holds this hmap and its keys. Re-showing zones later
					// redraws these loaded points and does not read the files again.
					final Set<String> mapKeys = set;
					dangerButton
							.setImageResource(R.mipmap.danger_active);
					// The toggle listener is only installed when at least one zone was loaded.
					// With no zones, the button keeps whatever image and listener it had before.
					setGpsStarted(true);
					setShowSos(true);
					dangerButton
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

									// The button toggles between two states. One state calls q1 on
									// the map fragment, shows the passive image and clears both
									// flags. The other redraws every stored marker and sets both
									// flags again.
									if (isGpsStarted()) {
										System.out.println("Inside If loop");
										isLoading = false;

										((SupportMapFragment)getSupportFragmentManager()
												.findFragmentById(R.id.map)).getMapAsync(
												OnlyMapScreen.this);

										dangerButton
												.setImageResource(R.mipmap.danger_passive);

										setGpsStarted(false);
										setShowSos(false);

									} else {
										System.out.println("Inside else loop");

										for (String zoneKey : mapKeys) {
											if (zoneKey
													.equalsIgnoreCase("Rock")) {

												ArrayList<LatLng> rockCorelValue = hmap
														.get(zoneKey);

												// Each of these fields keeps only the last marker
												// added for its type. Earlier markers of the same
												// type are not referenced afterwards.
												for (int i = 0; i < rockCorelValue
														.size(); i++)
													overlayA = googleMap.addMarker(new MarkerOptions()
															.position(rockCorelValue.get(i))
															.title(appContext.getString(R.string.rock))
															.snippet(appContext.getString(R.string.danger_det))
															.icon(BitmapDescriptorFactory.fromResource(R.mipmap.rock_marker)));

											} else if (zoneKey
													.equalsIgnoreCase("Coral")) {

												ArrayList<LatLng> rockCorelValue = hmap
														.get(zoneKey);

												for (int i = 0; i < rockCorelValue
														.size(); i++)
													coralMarker = googleMap.addMarker(new MarkerOptions()
																	.position(rockCorelValue.get(i))
																	.title(appContext.getString(R.string.corel))
																	.snippet(appContext.getString(R.string.danger_det))
																	.icon(BitmapDescriptorFactory.fromResource(R.mipmap.coral_marker)));

											} else if (zoneKey
													.equalsIgnoreCase("Sunken Ships")) {

												ArrayList<LatLng> rockCorelValue = hmap
														.get(zoneKey);

												for (int i = 0; i < rockCorelValue
														.size(); i++)
													firstMarker = googleMap.addMarker(new MarkerOptions()
														.position(rockCorelValue.get(i))
														.title(appContext.getString(R.string.sea))
														.snippet(appContext.getString(R.string.danger_det))
														.icon(BitmapDescriptorFactory.fromResource(R.mipmap.sunken_ship_marker)));

											} else {

												ArrayList<LatLng> rockCorelValue = hmap
														.get(zoneKey);

												for (int i = 0; i < rockCorelValue
														.size(); i++)
													currentMarker = googleMap.addMarker(new MarkerOptions()
														.position(rockCorelValue.get(i))
														.title(appContext.getString(R.string.others))
														.snippet(appContext.getString(R.string.danger_det))
														.icon(BitmapDescriptorFactory.fromResource(R.mipmap.others_marker)));
											}
										}

										dangerButton
												.setImageResource(R.mipmap.danger_active);
										setGpsStarted(true);
										setShowSos(true);

									}

								}
							});
				}
			}

		} catch (Exception e) {
			Logger.debug(logTag, "application crashed...................");
			e.printStackTrace();
		}

	}

	/**
	 * Exceptions from the feedback dialog are dropped without logging.
	 */
	public void feedBack(View v) {
		try {
			showFeedbackDialog();
		} catch (Exception e) {
		}
	}

    /**
     * Reads the saved track file line by line into points. A line is "lat,lng", optionally
     * followed by "$" and more text. If the file is missing or empty, the result is an empty list,
     * never null.
     */
    ArrayList<LatLng> readTrackPoints() {
        ArrayList<LatLng> points = new ArrayList<>();
        try {
            new ArrayList<>();
            String[] lines = FileLines.readLinesFromFile(trackFileName, SavedPaths.savedRoutesDir);
            if (lines != null && lines.length >= 1) {
                Logger.debug(logTag, "Reading file");
                for (int i = 0; i < lines.length; i++) {
                    // Lines of zero or one character are skipped, such as a blank line at the end
                    // of the file.
                    if (lines[i].length() > 1) {
                        LatLng point;
                        // a line is "lat,lng" optionally followed by "$..."
                        if (lines[i].contains("$")) {
                            // split takes a regex, and a bare "$" would match end of input, so it
                            // is escaped. "12.5,80.2$x" gives the point (12.5, 80.2).
                            String[] parts = lines[i].split("\\$")[0].split(",");
                            point = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
                        } else {
                            String[] parts = lines[i].split(",");
                            point = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
                        }
                        points.add(point);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
        return points;
    }

    /**
     * When the alarm is not disabled, plays the alarm, vibrates for 1000 ms if vibration is
     * enabled, then shows alert dialog 21. When the alarm is disabled, it only logs.
     */
    void raiseGpsAlert() {
        if (!GpsSubMenuScreen.notifyPending) {
            gpsHelper.play();
            if (SettingScreen.vibrationEnabled) {
                ((Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
            }
            ScreenDialogs.showTwoButtonDialog(appContext, 21);
        } else {
            Logger.debug(logTag, "no need to show dialog");
        }
    }

    /**
     * The flag is set before the file is checked, so it stays true even when nothing is opened. If
     * the cached harbour list is large enough, that screen opens and this one finishes. Otherwise
     * the background task runs, but only when the network is available. With no network, or on any
     * exception, nothing visible happens.
     */
    public void getHarbourLocation(View view) {
        try {
            isHarbourRequested = true;
            String[] lines = FileLines.readLinesFromFile("harbourLocations.txt", "/data/data/com.dalderia.ffma/files/HarbourLocationsData");
            // A file with fewer than 30 lines is handled the same as a missing file.
            if (lines != null && lines.length >= 30) {
                startActivity(new Intent(this, HarbourLocationScreen.class));
                finish();
            } else if (ScreenDialogs.isNetworkAvailable(appContext)) {
                startBackgroundTask();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        showMarkerDialog(marker);
        return false;
    }

    /**
     * Looks up the views and resets the static state each time it runs, so values left over from
     * an earlier instance of this screen are cleared here.
     */
    void initViews() {
        analytics = FirebaseAnalytics.getInstance(this);
        apiService = new NetworkChecker(getApplicationContext());
        distanceView = (TextView) findViewById(R.id.textViewDistance);
        speedView = (TextView) findViewById(R.id.textViewSpeed);
        angleView = (TextView) findViewById(R.id.text_angle);
        latitudeView = (TextView) findViewById(R.id.text_lat);
        longitudeView = (TextView) findViewById(R.id.text_lon);
        coordinateLayout = (LinearLayout) findViewById(R.id.latlng_layout);
        distanceLayout = (LinearLayout) findViewById(R.id.distanceLinear);
        timeView = (TextView) findViewById(R.id.textViewTime);
        // Zero coordinates and empty lists mean that no target or route has been picked yet.
        currentLatitude = 0.0;
        currentLongitude = 0.0;
        currentLocationText = "";
        dangerConfirmed = false;
        dangerEnabled = false;

        sessionDurations = new ArrayList<Integer>();
        coordinateStrings = new ArrayList<String>();
        routePoints = new ArrayList<LatLng>();
        selectedIndices = new ArrayList<Integer>();
        currentNetPoints = new ArrayList<LatLng>();
        distanceUnit = readProfileField();

        // Always prints three decimals, so 5.2 shows as "5.200".
        distanceFormat = new DecimalFormat("##.000", DecimalFormatSymbols.getInstance(Locale.US));
        // appContext must already be assigned before this call, because AlarmPlayer gets whatever
        // it holds at this point.
        gpsHelper = new AlarmPlayer(appContext);
        mapHelper = new MapHelper(appContext);
        ImageView phoneIcon = (ImageView) findViewById(R.id.SOSIcon);
        dangerButton = (ImageView) findViewById(R.id.DZoneIcon);
        tfzIcon = (ImageView) findViewById(R.id.TFZIcon);
        fishingNetsIcon = (ImageView) findViewById(R.id.FishingNetsIcon);

        dataSource = new AdvisoryRepository(this);
        harbourEntries = new ArrayList<String>();

        feedbackIcon = (ImageView) findViewById(R.id.feedbackIcon);
        ImageView moonPhaseIcon = (ImageView) findViewById(R.id.moonPhaseIcon);
        int partId = MainMenuScreen.getStateId();
        actionsMenu = (FloatingActionsMenu) findViewById(R.id.fabMenu);

        actionsMenu.expand();

        if (partId == 2 || partId == 1 || partId == 1467) {
            feedbackIcon.setVisibility(View.VISIBLE);

        } else {
            feedbackIcon.setVisibility(View.GONE);

        }

        // Creating an instance for ApiService interface
        apiInterface = ServiceLocator.getInstance().create(ApiService.class);

        helpIcon = (ImageView) findViewById(R.id.ib_gps_map_help);

        // State 3 gets the help icon but not the feedback icon.
        if (partId == 1 || partId == 2 || partId == 3 || partId == 1467) {
            helpIcon.setVisibility(View.VISIBLE);
        } else {
            helpIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before recording a danger point at the given position for the given
     * net. Any failure while building the dialog is logged and no dialog appears.
     */
    void showDangerDialog(String netId, Double latitude, Double longitude) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.MyAlertDialogStyle);
            // A null latitude or longitude throws here, before the dialog is built, so the outer
            // catch is reached and nothing is shown.
            latitude.toString();
            longitude.toString();
            builder.setTitle(appContext.getString(R.string.danger_type));
            builder.setMessage(appContext.getString(R.string.network_danger));
            builder.setPositiveButton(appContext.getString(R.string.OK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    try {
                        // The point is saved before it is sent. Both calls share one try, so if
                        // the save throws, the send is skipped.
                        DataWriter.saveDangerZone(Double.toString(latitude.doubleValue()),
                                Double.toString(longitude.doubleValue()), netId);
                        DataWriter.saveDangerZoneFile(Double.toString(latitude.doubleValue()),
                                Double.toString(longitude.doubleValue()), netId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(appContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * The help dialog is shown first. If it throws, the audio-help report is skipped.
     */
    public void helpAUDIO(View view) {

        try {
            showGpsHelpDialog();
            reportAudioHelpEntry();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        Logger.debug(logTag, "on gps button click");
        return false;
    }

    void showPlayServicesErrorDialog(int errorCode) {
        GooglePlayServicesUtil.getErrorDialog(errorCode, this, 1001).show();
    }

    /**
     * The map is stored before startLocationServices runs. The click, info-window and marker
     * handlers are registered after it in the same try, so if it throws, none of them are set.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        map.getUiSettings().setMapToolbarEnabled(false);

        try {
            startLocationServices();

            googleMap.setOnMapClickListener(latLng -> handleMapClick(latLng));
            googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    View v = null;
                    try {
                        v = OnlyMapScreen.this.getLayoutInflater().inflate(R.layout.custom_infowindow, null);
                        TextView latText = (TextView) v.findViewById(R.id.item_latitude);
                        TextView lngText = (TextView) v.findViewById(R.id.item_longitude);
                        String latitudeText = OnlyMapScreen.this.formatLatitude(marker.getPosition().latitude);
                        String longitudeText = OnlyMapScreen.this.formatLongitude(marker.getPosition().longitude);
                        latText.setText(OnlyMapScreen.this.getString(R.string.lat) + "   : " + latitudeText);
                        lngText.setText(OnlyMapScreen.this.getString(R.string.longitude) + " : " + longitudeText);
                    } catch (Exception e) {
                        System.out.print(e.getMessage());
                    }
                    return v;
                }
            });
            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                @Override
                public void onInfoWindowClick(Marker marker) {
                    // Records the marker position as the selected location. Distance, speed and
                    // time are only computed once a current position is known.
                    try {
                        marker.hideInfoWindow();
                        double lat = marker.getPosition().latitude;
                        double lng = marker.getPosition().longitude;
                        currentLatitude = lat;
                        currentLongitude = lng;
                        currentLocation = new LatLng(currentLatitude, currentLongitude);
                        // With no current position yet, only the selected location changes and
                        // nothing is drawn.
                        if (currentPosition != null) {
                            String curDistance;
                            if (drawingRoute) {
                                // sum of the distances from the current position to every route point
                                StringBuilder joinedDistances = new StringBuilder();
                                if (routePoints != null) {
                                    for (int i = 0; i < routePoints.size(); i++) {
                                        LatLng point = routePoints.get(i);
                                        double distance;
                                        if (i == 0) {
                                            distance = calculateDistance(currentPosition, point);
                                        } else {
                                            joinedDistances.append(",");
                                            distance = calculateDistance(currentPosition, point);
                                        }
                                        joinedDistances.append(distance);
                                    }
                                }
                                // The distances are joined and then summed. Two route points at
                                // 2.0 and 3.0 give "2.0,3.0" and a total of 5.0. With no route
                                // points the joined string is empty, and parsing it throws, so the
                                // catch below skips the display update.
                                String[] distanceArray = joinedDistances.toString().split(",");
                                double totalDistance = 0.0;
                                for (int i = 0; i < distanceArray.length; i++) {
                                    totalDistance += Double.parseDouble(distanceArray[i]);
                                    Logger.debug(logTag, "Distance in on total " + totalDistance);
                                }
                                curDistance = Double.toString(totalDistance);
                            } else {
                                homeSet = true;
                                curDistance = Double.toString(calculateDistance(currentPosition, currentLocation));
                            }
                            distanceText = curDistance;
                            dangerConfirmed = true;
                            Logger.debug(logTag, "Distance in on location changed " + distanceText);
                            // Casting truncates the distance, so 7.9 becomes 7.
                            int distance = (int) Double.parseDouble(distanceText);
                            // Integer division: 7 gives 3. A distance below 2 gives 0, so the
                            // value is computed again on the next marker event.
                            if (alertDistance == 0) {
                                alertDistance = distance / 2;
                            }

                            distanceLayout.setVisibility(View.VISIBLE);
                            distanceView.setText(distanceText + " " + distanceUnitLabel);
                            String speed = formatDistance(lastLocation);
                            Logger.debug(logTag, "Speed in onlocationchanged " + speed);
                            speedView.setText(speed + " " + distanceUnitLabel + "/h");
                            statusText = computeTimeToTarget(distanceText, lastLocation);
                            Logger.debug(logTag, "estimated time in onlocationchanged " + statusText);
                            timeView.setText(statusText + " " + appContext.getString(R.string.time_unit));
                            // Route mode redraws the saved track. Single-target mode draws a
                            // segment to the target and offers to save the point.
                            if (drawingRoute) {
                                drawSavedTrack();
                            } else {
                                drawTrackSegment(currentPosition, currentLocation, distance);
                                trackVisitedPoints(currentPosition);
                                String latText = formatLatitude(currentLatitude);
                                String lngText = formatLongitude(currentLongitude);
                                String msg = appContext.getString(R.string.lat) + " : " + latText + "\n" + appContext.getString(R.string.longitude) + ": " + lngText + "\n\n" + appContext.getString(R.string.myPFZ_message);
                                ScreenDialogs.showSavePfzDialog(appContext, msg, latText, lngText, currentLatitude, currentLongitude);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            googleMap.setOnMarkerClickListener(this);
        } catch (Exception ex) {
            Logger.debug(logTag, "Exception occured");
        }
    }

    void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, toastDuration);
        toast.show();
    }

    @SuppressLint("InflateParams")
    public void manualMark(View view) {
        showMarkDialog();
    }

    /**
     * Fetches the last known location and offers to save it as a fishing-net point. It then
     * installs a click listener on the fishing-nets icon. Exceptions are logged and the screen
     * stays open.
     */
    public void markFishingNets(View view) {
        try {
            Logger.debug(logTag, "action bar DANGER selected");
            requestLocationPermission();
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1. The sum is 0 only when both
            // permissions are granted; one denial gives -1.
            int permissionCheck = 0;
            permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            permissionCheck += ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // lastLocation is static. If the permissions are not both granted it keeps its
                // earlier value, and the dialog below uses that older location.
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            }
            if (lastLocation != null) {
                double lat = lastLocation.getLatitude();
                double lng = lastLocation.getLongitude();
                String latitude = formatLatitude(lat);
                String longitude = formatLongitude(lng);
                String msg = appContext.getString(R.string.lat) + " : " + latitude + "\n" + appContext.getString(R.string.longitude) + ": " + longitude + "\n\n" + appContext.getString(R.string.myFishing_nets);
                ScreenDialogs sd = new ScreenDialogs();
                sd.showSaveNetsDialog(appContext, msg, latitude, longitude, lat, lng);
            }
            // setOnClickListener replaces any earlier listener, so calling this again does not
            // stack handlers.
            fishingNetsIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean isAuto = isManualMode();
                    try {
                        // Reached when fishing nets are not active. When they are active, the
                        // click offers to stop them instead.
                        if (!isAuto) {
                            // only give up when neither location permission is granted
                            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                            if (lastLocation != null) {
                                double latitude = lastLocation.getLatitude();
                                double longitude = lastLocation.getLongitude();
                                String latText = formatLatitude(latitude);
                                String lngText = formatLongitude(longitude);
                                String msg = appContext.getString(R.string.lat) + " : " + latText + "\n" + appContext.getString(R.string.longitude) + ": " + lngText + "\n\n" + appContext.getString(R.string.myFishing_nets);
                                ScreenDialogs sd = new ScreenDialogs();
                                sd.showSaveNetsDialog(appContext, msg, latText, lngText, latitude, longitude);
                            }

                        } else {
                            showStopFishingNetsDialog();
                        }

                    } catch (Exception e) {
                        Logger.debug(logTag, "application crashed...................");
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception ex) {
            Logger.debug(logTag, "application crashed...................");
            ex.printStackTrace();
        }

    }

    public void moonPhase(View view) {
        startActivity(new Intent(this, MoonPhaseScreen.class));
        finish();
    }

    public boolean isGpsStarted() {
        return gpsStarted;
    }

    /**
     * The line, the segment and the visited-point record are always drawn. The tracker dialog only
     * appears for distances above 0.5 in the current unit. A null distanceValue throws on unboxing
     * after the drawing is done.
     */
    void showDistanceDialog(String distance, Double distanceValue) {
        String msg = appContext.getString(R.string.distance_map) + distance + " " + distanceUnitLabel + "\n\n"
                + appContext.getString(R.string.Tracker_dialogue_msg);
        showCurrentRoute(currentPosition, currentLocation);
        drawTrackSegment(currentPosition, currentLocation, 1);
        trackVisitedPoints(currentPosition);
        if (distanceValue > 0.5) {
            ScreenDialogs.showTrackDialog(appContext, msg, currentPosition, currentLocation);
        }
    }

    public boolean isManualMode() {
        return fishingNetsActive;
    }

    /**
     * Back is handled in a fixed priority: running tracker, then active fishing nets, then route
     * drawing, then leaving the screen. Only the last branch actually exits.
     */
    @Override
    public void onBackPressed() {
        try {
            // These run before any branch, so they happen even if the user then cancels stopping
            // the tracker.
            MainMenuScreen.onlyMapFlag = Boolean.FALSE;
            gpsHelper.stop();
            if (ScreenDialogs.routeSaved) {
                AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.MyAlertDialogStyle);
                builder.setTitle(appContext.getString(R.string.Tracker_title));
                // Not cancelable, so the user has to pick OK or Cancel.
                builder.setMessage(appContext.getString(R.string.Tracker_stop_msg)).setCancelable(false)
                        .setPositiveButton(appContext.getString(R.string.OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OnlyMapScreen.this.flushPendingData();
                            }
                        }).setNegativeButton(appContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            } else if (fishingNetsActive) {
                showStopFishingNetsDialog();
            } else if (drawingRoute) {
                showStopTrackerDialog();
            } else {
                // Only the exit path cancels the background task and resets the loading and route
                // flags.
                AsyncTask task = OnlyMapScreen.backgroundTask;
                if (task != null && !task.isCancelled()) {
                    Log.d(logTag, "running async task is not canceleed");
                    // Passing true lets the AsyncTask interrupt its running thread.
                    OnlyMapScreen.backgroundTask.cancel(true);
                    locationManager.removeUpdates(OnlyMapScreen.backgroundTask);
                }
                isLoading = false;
                routeDrawn = false;
                // If danger-zone data is still waiting in the file, the user is told before
                // leaving.
                String[] lines = FileLines.readLinesFromFile("dangerZoneData.txt", SavedPaths.dangerZoneDir);
                if (lines != null && lines.length >= 1) {
                    Logger.debug(logTag, "File Exist. Reading file");
                    Toast.makeText(this, R.string.data_pending, Toast.LENGTH_SHORT).show();
                } else {
                    Logger.debug(logTag, "File does not Exists");
                }
                openNextScreen();
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        progressDialog.dismiss();
    }

    /** Created on initial activity load. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the slide-in animation for the transition into this screen; it takes effect only
        // when called during creation.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        try {
            // The instance must be registered before the alert services receive this activity and
            // before appContext is read from it.
            setInstance(this);
            appContext = getInstance();
            IblService.setActivity(this);
            TurtleService.setActivity(this);
            BorderService.setActivity(this);
            BouyService.setActivity(this);
            // The layout must be inflated before initViews() looks up its views.
            setContentView(R.layout.activity_map);
            initViews();
            setupCompass();
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            // Passing false lets a provider be chosen even when it is currently disabled, so
            // bestProvider may name a provider that returns no fix.
            bestProvider = locationManager.getBestProvider(criteria, false);
            // checkSelfPermission returns 0 when granted. Setup stops here only when both fine and
            // coarse are denied. In that case apiClient stays unset, the map is not set up,
            // running alert services are not stopped and the mode logic is skipped.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0
                    && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return;
            }
            lastLocation = locationManager.getLastKnownLocation(bestProvider);
            apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API).build();
            // Replaces the provider-based fix from just above. lastLocation holds the fused value
            // whenever this line runs.
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            setupMapFragment();
            // Stop alert services (and their sounds) that are still running
            if (TurtleService.serviceRunning) {
                stopService(new Intent(getApplicationContext(), TurtleService.class));
                TurtleService.serviceRunning = false;
                SoundPool pool = TurtleService.soundPool;
                if (pool != null) {
                    pool.stop(TurtleService.soundStreamId);
                    pool.release();
                    TurtleService.soundPool = null;
                }
            }
            if (BorderService.running) {
                stopService(new Intent(getApplicationContext(), BorderService.class));
                BorderService.running = false;
                SoundPool pool = BorderService.soundPool;
                if (pool != null) {
                    pool.stop(BorderService.streamId);
                    pool.release();
                    BorderService.soundPool = null;
                }
            }
            if (BouyService.isRunning) {
                stopService(new Intent(getApplicationContext(), BouyService.class));
                BouyService.isRunning = false;
                SoundPool pool = BouyService.soundPool;
                if (pool != null) {
                    pool.stop(BouyService.alarmStreamId);
                    pool.release();
                    BouyService.soundPool = null;
                }
            }
            // Modes 1, 394 and 612 take the else branch. Only 394 and 612 also start the alert
            // service. Mode 2 starts tracking only when the menu dialog is not showing and the
            // track service is not already running, so it is never started twice.
            int mode = MainMenuScreen.getStateId();
            if (mode != 1 && mode != 394 && mode != 612) {
                if (mode == 2 && !MainMenuScreen.defaultFlag && !isBuoyServiceRunning()) {
                    showBuoyAlertDialog();
                }
            } else {
                isLocationServiceRunning();
                if ((mode == 394 || mode == 612) && !isBorderServiceRunning()) {
                    showBorderAlertDialog();
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed.................");
            e.printStackTrace();
        }
    }

    /** Inflates the map screen's options menu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map_screen, menu);
        return true;
    }
    @Override
    public void onDestroy() {
        try {
            // Teardown order: report the exit unless openNextScreen already did, reset shared
            // screen flags, release resources, then detach location updates.
            if (!reportSent) {
                reportStandaloneMapEntry();
            }
            // These static flags are cleared so the other screens rebuild their data on next entry
            // instead of reusing state from this session.
            GpsSubMenuScreen.notifyPending = false;
            connectionHelper.stop();
            ViewMyPFZScreen.listReady = false;
            MyTracker.dataChanged = false;
            MyFishingNets.loaded = false;
            gpsHelper.stop();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if(apiClient != null){
                // Fused updates are left in place while the location service is running. They are
                // removed and the client disconnected only when that service is not running and
                // the client is connected.
                if(!isLocationServiceRunning() && apiClient.isConnected()){
                    LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                    apiClient.disconnect();
                }
                // Unlike the early return in onCreate, this requires both fine and coarse
                // permission to be granted before the my-location layer is turned off.
                if (googleMap != null && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
                        && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                    googleMap.setMyLocationEnabled(false);
                }
            }
            Logger.debug(logTag, "MapScreen::onDestroy");
        } catch (Exception e) {
            // Failures during teardown are logged and swallowed, so destruction never propagates
            // an exception.
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
        // super.onDestroy() runs after the try, even if an earlier step threw.
        super.onDestroy();
    }

    /**
     * Handles every spinner on the screen, dispatching on the view id. In each list, position 0 is
     * the "nothing chosen" entry: it clears the flag only. The numbered cases must stay in the
     * same order as the spinner's entries; a position beyond the last case falls to default and
     * changes nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        try {

            Logger.debug(logTag, "onItemSelected");
            // The cast assumes this listener is only registered on Spinner views; anything else
            // throws and is caught below.
            Spinner spinner = (Spinner) parent;
            if (spinner.getId() == R.id.spinner_fish) {
                Logger.debug(logTag, "Gender Selected");
                // Positions 1 to 23 map to species names; 0 marks no species chosen.
                switch (position) {
                    case 0:
                        fishSelected = false;
                        Logger.debug(logTag, "Nothing selected");
                        break;
                    case 1:
                        fishSelected = true;
                        fishSpecies = "Lesser sardine";
                        Logger.debug(logTag, "Male");
                        break;

                    case 2:
                        fishSelected = true;
                        fishSpecies = "Indian oil Sardine";
                        Logger.debug(logTag, "Female");
                        break;
                    case 3:
                        fishSelected = true;
                        fishSpecies = "Indian mackeral";
                        Logger.debug(logTag, "Male");
                        break;
                    case 4:
                        fishSelected = true;
                        fishSpecies = "Indian anchovy";
                        break;
                    case 5:
                        fishSelected = true;
                        fishSpecies = "Commerson's anchovy";
                        Logger.debug(logTag, "Male");
                        break;
                    case 6:
                        fishSelected = true;
                        fishSpecies = "Anchovy";
                        Logger.debug(logTag, "Female");
                        break;
                    case 7:
                        fishSelected = true;
                        fishSpecies = "Little Tuna";
                        Logger.debug(logTag, "Male");
                        break;
                    case 8:
                        fishSelected = true;
                        fishSpecies = "Yellowfin Tuna";
                        break;
                    case 9:
                        fishSelected = true;
                        fishSpecies = "Striped bonito";
                        Logger.debug(logTag, "Male");
                        break;
                    case 10:
                        fishSelected = true;
                        fishSpecies = "Barracudas";
                        Logger.debug(logTag, "Female");
                        break;
                    case 11:
                        fishSelected = true;
                        fishSpecies = "Queen fish";
                        Logger.debug(logTag, "Male");
                        break;
                    case 12:
                        fishSelected = true;
                        fishSpecies = "Seer fish (Spotted mackerel)";
                        break;
                    case 13:
                        fishSelected = true;
                        fishSpecies = "Ribbon fish";
                        Logger.debug(logTag, "Male");
                        break;
                    case 14:
                        fishSelected = true;
                        fishSpecies = "Ribbon fish/Cutlass/Hairtail";
                        Logger.debug(logTag, "Female");
                        break;
                    case 15:
                        fishSelected = true;
                        fishSpecies = "Carangids";
                        Logger.debug(logTag, "Male");
                        break;
                    case 16:
                        fishSelected = true;
                        fishSpecies = "Indian threadfish";
                        break;
                    case 17:
                        fishSelected = true;
                        fishSpecies = "Yellowtail scad";
                        Logger.debug(logTag, "Male");
                        break;
                    case 18:
                        fishSelected = true;
                        fishSpecies = "Sail fish";
                        Logger.debug(logTag, "Female");
                        break;
                    case 19:
                        fishSelected = true;
                        fishSpecies = "Black marlin";
                        Logger.debug(logTag, "Male");
                        break;
                    case 20:
                        fishSelected = true;
                        fishSpecies = "Croakers";
                        break;
                    case 21:
                        fishSelected = true;
                        fishSpecies = "Pig-face breams";
                        break;
                    case 22:
                        fishSelected = true;
                        fishSpecies = "Silverbellies";
                        break;
                    case 23:
                        fishSelected = true;
                        fishSpecies = "Trigger fish";
                        break;
                    default:
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_boat) {
                // Positions 1 to 8 map to craft types stored in fishingType.
                switch (position) {
                    case 0:
                        boatSelected = false;
                        Logger.debug(logTag, "Nothing selected");
                        break;
                    case 1:
                        boatSelected = true;
                        fishingType = "Catamaran";
                        Logger.debug(logTag, "Male");
                        break;
                    case 2:
                        boatSelected = true;
                        fishingType = "Vallam";
                        Logger.debug(logTag, "Female");
                        break;
                    case 3:
                        boatSelected = true;
                        fishingType = "Trawlers";
                        Logger.debug(logTag, "Female");
                        break;
                    case 4:
                        boatSelected = true;
                        fishingType = "Gillnetter";
                        Logger.debug(logTag, "Female");
                        break;
                    case 5:
                        boatSelected = true;
                        fishingType = "FRB boat";
                        Logger.debug(logTag, "Female");
                        break;
                    case 6:
                        boatSelected = true;
                        fishingType = "Kalla Dhoni";
                        Logger.debug(logTag, "Female");
                        break;
                    case 7:
                        boatSelected = true;
                        fishingType = "Masula boat";
                        Logger.debug(logTag, "Female");
                        break;
                    case 8:
                        boatSelected = true;
                        fishingType = "Masted plank built";
                        Logger.debug(logTag, "Female");
                        break;
                    default:
                        break;
                }

            } else if (spinner.getId() == R.id.spinner_net) {
                // Positions 1 to 11 map to gear types stored in netType.
                switch (position) {
                    case 0:
                        netSelected = false;
                        Logger.debug(logTag, "Nothing selected");
                        break;
                    case 1:
                        netSelected = true;
                        netType = "Shore Seine";
                        Logger.debug(logTag, "Male");
                        break;
                    case 2:
                        netSelected = true;
                        netType = "Ring seine";
                        Logger.debug(logTag, "Female");
                        break;
                    case 3:
                        netSelected = true;
                        netType = "Gill net";
                        Logger.debug(logTag, "Male");
                        break;
                    case 4:
                        netSelected = true;
                        netType = "Trawl Nets";
                        Logger.debug(logTag, "Female");
                        break;
                    case 5:
                        netSelected = true;
                        netType = "hook and lines";
                        Logger.debug(logTag, "Male");
                        break;
                    case 6:
                        netSelected = true;
                        netType = "bottom set gillnets";
                        break;
                    case 7:
                        netSelected = true;
                        netType = "Gillnetter";
                        break;
                    case 8:
                        netSelected = true;
                        netType = "Boat seine";
                        break;
                    case 9:
                        netSelected = true;
                        netType = "purse seine";
                        break;
                    case 10:
                        netSelected = true;
                        netType = "Bag Nets";
                        break;
                    case 11:
                        netSelected = true;
                        netType = "pole and lines and troll lines";
                        break;
                    default:
                        break;
                }

            } else if (spinner.getId() == R.id.spinner_catch) {
                // Catch ranges are stored as labels, e.g. position 3 gives "10-50kgs"; no numeric
                // value is kept.
                switch (position) {
                    case 0:
                        catchSelected = false;
                        break;
                    case 1:
                        catchSelected = true;
                        totalCatch = "0-5kgs";
                        break;
                    case 2:
                        catchSelected = true;
                        totalCatch = "5-10kgs";
                        break;
                    case 3:
                        catchSelected = true;
                        totalCatch = "10-50kgs";
                        break;
                    case 4:
                        catchSelected = true;
                        totalCatch = "50-100kgs";
                        break;
                    case 5:
                        catchSelected = true;
                        totalCatch = "100-500kgs";
                        break;
                    case 6:
                        catchSelected = true;
                        totalCatch = "500-1000kgs";
                        break;
                    case 7:
                        catchSelected = true;
                        totalCatch = "Above-1000kgs";
                        break;
                    default:
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_condition) {
                // Positions 1 to 5 give the sea condition label.
                switch (position) {
                    case 0:
                        conditionSelected = false;
                        break;
                    case 1:
                        conditionSelected = true;
                        seaCondition = "Calm";
                        break;
                    case 2:
                        conditionSelected = true;
                        seaCondition = "Moderate";
                        break;
                    case 3:
                        conditionSelected = true;
                        seaCondition = "Rough";
                        break;
                    case 4:
                        conditionSelected = true;
                        seaCondition = "Turbid";
                        break;
                    case 5:
                        conditionSelected = true;
                        seaCondition = "Other";
                        break;
                    default:
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_color) {
                // Positions 1 to 5 give the water colour label.
                switch (position) {
                    case 0:
                        colorSelected = false;
                        break;
                    case 1:
                        colorSelected = true;
                        waterColor = "Green";
                        break;
                    case 2:
                        colorSelected = true;
                        waterColor = "Blue";
                        break;
                    case 3:
                        colorSelected = true;
                        waterColor = "Brownish Yellow";
                        break;
                    case 4:
                        colorSelected = true;
                        waterColor = "Red";
                        break;
                    case 5:
                        colorSelected = true;
                        waterColor = "Other";
                        break;
                    default:
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_smell) {
                // The smell spinner writes its label into skyCondition and sets smellSelected;
                // readers of the smell choice must use those two fields.
                switch (position) {
                    case 0:
                        smellSelected = false;
                        break;
                    case 1:
                        smellSelected = true;
                        skyCondition = "Fishy";
                        break;
                    case 2:
                        smellSelected = true;
                        skyCondition = "Seaweed";
                        break;
                    case 3:
                        smellSelected = true;
                        skyCondition = "Seawage";
                        break;
                    case 4:
                        smellSelected = true;
                        skyCondition = "Bad";
                        break;
                    case 5:
                        smellSelected = true;
                        skyCondition = "Other";
                        break;
                    default:
                        break;
                }
            } else if (spinner.getId() == R.id.spinner_wind) {
                // Positions 1 to 8 give compass directions; the four cardinal points come first,
                // then the diagonals.
                switch (position) {
                    case 0:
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
                    default:
                        break;
                }
            } else {
                // any other spinner: pass on the selected item's text
                selectedItem = parent.getItemAtPosition(position).toString();
                // The item text is forwarded as is; a spinner not listed above whose entries are
                // not time values still ends up here.
                setSelectedTime(selectedItem);
            }

        } catch (Exception e) {
            // A bad cast or a null item is logged and the selection is ignored, leaving earlier
            // choices unchanged.
            Logger.debug(logTag, "application crashed.................");
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is ignored without touching the map.
        if (location != null) {
            // Any exception while handling a fix is logged and the fix is dropped. Later fixes are
            // still processed.
            try{
                Logger.debug(logTag, "my location changed" + location);
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                String latitudeX = formatLatitude(latitude);
                String longitudeY = formatLongitude(longitude);

                // latitudeView receives the latitude text and longitudeView the longitude text. The
                // readout becomes visible on the first fix.
                coordinateLayout.setVisibility(View.VISIBLE);
                latitudeView.setText(""+latitudeX);
                longitudeView.setText(""+longitudeY);
                currentPosition = new LatLng(latitude,longitude);
                // Overlays are loaded before the mode-specific drawing. Branches that clear the
                // map load them again afterwards.
                if(isNetRouteActive()){
                    loadDangerZones();
                }
                if(isDistanceAlertActive()){
                    loadMyPfzData();
                }
                if(ScreenDialogs.routeSaved){
                    // With a saved route, the first fix only seeds the anchor point. Nothing is
                    // drawn until the boat moves past the threshold.
                    if(trackPoints.isEmpty()){
                        trackPoints.add(currentPosition);
                    }
                    else{
                        // Seeding drawnRoute with the anchor makes the stored route begin at the
                        // starting position.
                        if(drawnRoute.isEmpty()){
                            drawnRoute.add(trackPoints.get(0));
                        }

                        // The spacing test measures from the last recorded point, held alone in
                        // trackPoints. The readout below measures to currentPoint instead.
                        double distance = calculateDistance(currentPosition,trackPoints.get(0));

                        distanceText=Double.toString(calculateDistance(currentPosition,currentPoint));
                        Logger.debug(logTag,"Distance in on location changed "+distanceText);
                        distanceLayout.setVisibility(View.VISIBLE);
                        distanceView.setText(distanceText+" "+distanceUnitLabel);
                        // Double.toString followed by parseDouble returns the same value, so the
                        // 0.5 test uses the unrounded distance.
                        if (Double.parseDouble(distanceText)<0.5) raiseGpsAlert();
                        speedText=formatDistance(location);
                        Logger.debug(logTag,"Speed in onlocationchanged "+speedText);
                        speedView.setText(speedText+" "+distanceUnitLabel+"/h");
                        statusText=computeTimeToTarget(distanceText, location);
                        Logger.debug(logTag,"estimated time in onlocationchanged "+statusText);
                        timeView.setText(statusText+" "+appContext.getString(R.string.time_unit));
                        // A new track point is recorded once the boat has moved far enough
                        if (distanceUnit.equalsIgnoreCase("Kms")) {
                            // Both thresholds come to about 40 m, assuming calculateDistance
                            // reports in the chosen unit: 0.04 km, and 0.0216 × 1852 m ≈ 40 m. A
                            // unit other than Kms or Nms never records a point.
                            if (distance > 0.04) {
                              googleMap.addMarker(new MarkerOptions()
                                        .position(currentPosition)
                                        .title("Lat : "+coordFormat.format(currentPosition.latitude)+"° , "+"Lon : "+coordFormat.format(currentPosition.longitude)+"°")
                                        .snippet("")
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
                                googleMap.addPolyline(new PolylineOptions()
                                        .add(trackPoints.get(0), currentPosition)
                                        .width(3)
                                        .color(Color.BLACK));
                                // Replacing the anchor keeps trackPoints at exactly one element,
                                // so each segment starts at the previous recorded point.
                                trackPoints.clear();
                                trackPoints.add(currentPosition);

                                // Stored as "lat,lng" using Double.toString, so the full precision
                                // is kept, unlike the rounded marker title.
                                String coords = latitude+","+longitude;
                                coordinateStrings.add(coords);
                                drawnRoute.add(currentPosition);
                            }
                        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
                            if (distance > 0.0216) {
                              googleMap.addMarker(new MarkerOptions()
                                        .position(currentPosition)
                                        .title("Lat : "+coordFormat.format(currentPosition.latitude)+"° , "+"Lon : "+coordFormat.format(currentPosition.longitude)+"°")
                                        .snippet("")
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
                                googleMap.addPolyline(new PolylineOptions()
                                        .add(trackPoints.get(0), currentPosition)
                                        .width(3)
                                        .color(Color.BLACK));

                                trackPoints.clear();
                                trackPoints.add(currentPosition);

                                String coords = latitude+","+longitude;
                                coordinateStrings.add(coords);
                                drawnRoute.add(currentPosition);
                            }
                        }
                    }
                }//tracking fishing nets
                // This can run on the same fix as the saved-route block. If both run, this one
                // overwrites distanceText and the distance and speed readouts.
                if (fishingNetsActive) {
                    System.out.println("tracking is on");
                    if (allNets.isEmpty()) {
                        // The first fix only seeds the anchor. allNets holds only the latest
                        // recorded net point after that.
                        allNets.add(currentPosition);//position is stored when loop is first executed
                    } else {
                        System.out.println("inside else loop");
                        double distance = calculateDistance(currentPosition, allNets.get(0));

                        distanceText = Double.toString(calculateDistance(currentPosition, currentPoint));
                        Logger.debug(logTag, "Distance in on location changed " + distanceText);
                        distanceLayout.setVisibility(View.VISIBLE);
                        distanceView.setText(distanceText + " " + distanceUnitLabel);
                        if (Double.parseDouble(distanceText) < 0.5) raiseGpsAlert();
                        speedText = formatDistance(location);
                        Logger.debug(logTag, "Speed in onlocationchanged " + speedText);
                        speedView.setText(speedText + " " + distanceUnitLabel + "/h");
                        if (distanceUnit.equalsIgnoreCase("Kms")) {
                            if (distance > 0.04) {
                                netPoints.add(currentPosition);
                                allNets.clear();
                                allNets.add(currentPosition);
                                googleMap.addMarker(new MarkerOptions()
                                        .position(currentPosition)
                                        .title("Lat : "+coordFormat.format(currentPosition.latitude)+"° , "+"Lon : "+coordFormat.format(currentPosition.longitude)+"°")
                                        .snippet("")
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
                                // The segment is drawn from endPoint before endPoint is moved.
                                // Reassigning it first would draw a zero-length line.
                                googleMap.addPolyline(new PolylineOptions()
                                        .add(endPoint, currentPosition)
                                        .width(10)
                                        .color(Color.BLUE));

                                // endPoint becomes the start of the next net segment.
                                endPoint = currentPosition;

                                // Every recorded net point is passed to DataWriter with deviceId
                                // as soon as it is drawn. Points below the spacing threshold are
                                // not sent.
                                DataWriter.updateNetsEntry(Double.toString(latitude), Double.toString(longitude),deviceId);
                            }
                        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
                            if (distance > 0.0216) {
                                netPoints.add(currentPosition);
                                allNets.clear();
                                allNets.add(currentPosition);
                                googleMap.addMarker(new MarkerOptions()
                                        .position(currentPosition)
                                        .title("Lat : "+coordFormat.format(currentPosition.latitude)+"° , "+"Lon : "+coordFormat.format(currentPosition.longitude)+"°")
                                        .snippet("")
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
                                googleMap.addPolyline(new PolylineOptions()
                                        .add(endPoint, currentPosition)
                                        .width(10)
                                        .color(Color.BLUE));

                                endPoint = currentPosition;
                                DataWriter.updateNetsEntry(Double.toString(latitude), Double.toString(longitude),deviceId);

                            }
                        }
                    }
                }
                // Modes are tried in a fixed order: harbourSelected, harbourLoaded, offlineMode,
                // then homeSet and drawingRoute. The first flag that is set wins. While loading or
                // tracking, the last else branch runs instead.
                if(!isLoading && !GpsSubMenuScreen.trackingActive) {
                    if (GpsSubMenuScreen.harbourSelected) {
                        dangerConfirmed = true;

                        TreeMap<Double, LatLng> treeMap = new TreeMap<>();

                        if(dangerConfirmed) {
                            Logger.debug(logTag, "SPEED AND DISTANCE");
                            // Returning before googleMap.clear() keeps the previous drawing on
                            // screen until the PFZ list is ready.
                            if(!ViewMyPFZScreen.listReady)return;
                            googleMap.clear();
                            currentNetPoints = loadPfzCoordinates(selectedIndices);
                            Iterator it = currentNetPoints.iterator();
                            while(it.hasNext()) {
                                // The TreeMap is keyed by distance, so firstKey() is the nearest
                                // point and get(firstKey()) is its position. Two points at exactly
                                // the same distance share a key, and the later one replaces the
                                // earlier. currentLocation is left holding the last point
                                // iterated, not the nearest.
                                LatLng pos = currentLocation = (LatLng)it.next();
                                double distancee = calculateDistance(currentPosition, pos);
                                treeMap.put(distancee, pos);
                            }
                            // An empty point list makes firstKey() throw NoSuchElementException.
                            // The outer catch logs it, and the map stays cleared for that fix.
                            Logger.debug(logTag, "Distance from the nearest fishing net position" + " in on location changed " + treeMap.firstKey());
                            distanceLayout.setVisibility(View.VISIBLE);
                            distanceView.setText(treeMap.firstKey() + " " + distanceUnitLabel);
                            if (Double.parseDouble(Double.toString(treeMap.firstKey())) < 0.5)
                                raiseGpsAlert();
                            speedText = formatDistance(location);
                            Logger.debug(logTag, "Speed in onlocationchanged " + speedText);
                            speedView.setText(speedText + " " + distanceUnitLabel + "/h");
                            statusText = computeTimeToTarget(Double.toString(treeMap.firstKey()), location);
                            Logger.debug(logTag, "estimated time in onlocationchanged " + statusText);
                            timeView.setText(statusText + " " + appContext.getString(R.string.time_unit));
                            // Removes the previously stored line, if any, before the nearest-point
                            // line is drawn.
                            if (dataStore != null) {
                                dataStore.remove();
                            } else {
                                Logger.debug(logTag, "line is null");
                            }
                            // Markers for every point, the boat, and a line to the nearest point
                            try{
                                // One marker per PFZ point, then the boat, then a line to the
                                // nearest point.
                                int harbourIndex = 0;
                                while(harbourIndex < currentNetPoints.size()) {
                                    LatLng location2 = currentNetPoints.get(harbourIndex);
                                    MarkerOptions markerOptions = (new MarkerOptions())
                                            .position(new LatLng(location2.latitude, location2.longitude))
                                            .title("Lat : "+coordFormat.format(location2.latitude)+"° , "+"Lon : "+coordFormat.format(location2.longitude)+"°")
                                            .icon(createMarkerIcon(this, R.drawable.ic_traditional_fish));
                                    googleMap.addMarker(markerOptions);
                                    ++harbourIndex;
                                }
                                googleMap.addMarker(new MarkerOptions()
                                        .position(currentPosition)
                                        .title(appContext.getString(R.string.current))
                                        .snippet("")
                                        .icon(createMarkerIcon(this, R.drawable.ic_boat_icon)));

                                googleMap.addPolyline(new PolylineOptions()
                                        .add(currentPosition, treeMap.get(treeMap.firstKey()))
                                        .width(10)
                                        .color(Color.BLUE));

                                // The overlays loaded at the top of the method were wiped by
                                // googleMap.clear(), so they are loaded again after the new
                                // markers.
                                if(isNetRouteActive()){
                                    loadDangerZones();
                                }
                                if(isDistanceAlertActive()){
                                    loadMyPfzData();
                                }
                            }catch(Exception ex){
                                Logger.debug(logTag,"application crashed...................");
                                ex.printStackTrace();
                            }

                        }else{
                            Logger.debug(logTag, "User far way from coast");
                        }
                    }else if(GpsSubMenuScreen.harbourLoaded){
                        dangerConfirmed = true;

                        TreeMap<Double, LatLng> treeMap = new TreeMap<>();


                        if(dangerConfirmed) {
                            Logger.debug(logTag, "SPEED AND DISTANCE");
                            // Returns before clearing the map, so the old drawing stays until the
                            // net list has loaded.
                            if(!MyFishingNets.loaded)return;
                            googleMap.clear();
                            currentNetPoints = loadNetCoordinates(netIndex);
                            Iterator it = currentNetPoints.iterator();
                            while(it.hasNext()) {
                                // Same nearest-point lookup as the PFZ branch: equal distances
                                // collapse to one key, and currentLocation ends as the last point
                                // in the list.
                                LatLng pos = currentLocation = (LatLng)it.next();
                                double distancee = calculateDistance(currentPosition, pos);
                                treeMap.put(distancee, pos);
                            }
                            Logger.debug(logTag, "Distance from the nearest fishing net position" + " in on location changed " + treeMap.firstKey());
                            distanceLayout.setVisibility(View.VISIBLE);
                            distanceView.setText(treeMap.firstKey() + " " + distanceUnitLabel);
                            if (Double.parseDouble(Double.toString(treeMap.firstKey())) < 0.5)
                                raiseGpsAlert();
                            speedText = formatDistance(location);
                            Logger.debug(logTag, "Speed in onlocationchanged " + speedText);
                            speedView.setText(speedText + " " + distanceUnitLabel + "/h");
                            statusText = computeTimeToTarget(Double.toString(treeMap.firstKey()), location);
                            Logger.debug(logTag, "estimated time in onlocationchanged " + statusText);
                            timeView.setText(statusText + " " + appContext.getString(R.string.time_unit));
                            if (dataStore != null) {
                                dataStore.remove();
                            } else {
                                Logger.debug(logTag, "line is null");
                            }
                            // Net outline, markers for its points, the boat, and a line to the nearest point
                            try{
                                // The outline and the point markers both use the same list, read
                                // back through options.getPoints().
                                PolygonOptions options = new PolygonOptions();
                                options.addAll(currentNetPoints);
                                options.strokeWidth(3);
                                options.strokeColor(Color.BLACK);
                                options.fillColor(Color.CYAN);
                                googleMap.addPolygon(options);
                                int harbourIndex = 0;
                                while(harbourIndex < options.getPoints().size()) {
                                    LatLng location2 = options.getPoints().get(harbourIndex);
                                    MarkerOptions markerOptions = (new MarkerOptions())
                                            .position(new LatLng(location2.latitude, location2.longitude))
                                            .title("Lat : "+coordFormat.format(location2.latitude)+"° , "+"Lon : "+coordFormat.format(location2.longitude)+"°")
                                            .icon(createMarkerIcon(this, R.mipmap.fishing_net_dot));
                                    googleMap.addMarker(markerOptions);

                                    ++harbourIndex;
                                }
                                googleMap.addMarker(new MarkerOptions()
                                        .position(currentPosition)
                                        .title(appContext.getString(R.string.current))
                                        .snippet("")
                                        .icon(createMarkerIcon(this, R.drawable.ic_boat_icon)));

                                googleMap.addPolyline(new PolylineOptions()
                                        .add(currentPosition, treeMap.get(treeMap.firstKey()))
                                        .width(10)
                                        .color(Color.BLUE));

                                // Reloaded after drawing because the clear above removed the
                                // overlays added at the start of the method.
                                if(isNetRouteActive()){
                                    loadDangerZones();
                                }
                                if(isDistanceAlertActive()){
                                    loadMyPfzData();
                                }

                            }catch(Exception ex){
                                Logger.debug(logTag,"application crashed...................");
                                ex.printStackTrace();
                            }

                        }else{
                            Logger.debug(logTag, "User far way from coast");
                        }
                    }
                    else if(GpsSubMenuScreen.offlineMode){
                        dangerConfirmed = true;
                        googleMap.clear();
                        Logger.debug(logTag,"SPEED AND DISTANCE");
                        pathE = new ArrayList<>();
                        pathF = new ArrayList<>();
                        pathE = readLineSegments();
                        pathF = readTrackPoints();
                        // The distances are joined into a comma-separated string and summed after
                        // splitting.
                        StringBuilder distances = new StringBuilder();
                        int i;
                        Logger.debug(logTag,"view saved tracks 1");
                        if (pathE != null && pathE.size() >= 1) {
                            int j = pathE.size();

                            // The first point of pathE becomes the start marker and the last
                            // becomes the destination. If pathE is null or empty, both keep the
                            // values from earlier fixes.
                            lastPoint = pathE.get(0);
                            currentLocation = pathE.get(j - 1);
                        }
                        if(pathF != null && pathF.size() >= 1){
                            for(i=0;i<pathF.size();i++){
                                LatLng feedlatlon = pathF.get(i);
                                if(i==0){
                                    distances.append(0.0);
                                }
                                else{
                                    // The first track point adds 0.0, and every other point adds
                                    // its straight-line distance from the boat. With three points
                                    // at 1.2 and 2.5 from the boat, the string is "0.0,1.2,2.5"
                                    // and the total is 3.7.
                                    distances.append(",").append(
                                        calculateDistance(currentPosition,feedlatlon));
                                }
                            }
                            String[] distArray = distances.toString().split(",");
                            double totalDistance = 0.0;
                            for(int k=0;k<distArray.length;k++){
                                double dist = Double.parseDouble(distArray[k]);
                                totalDistance +=dist;
                                Logger.debug(logTag,"Distance in"+totalDistance);
                            }
                            distanceText=Double.toString(totalDistance);
                        }else{
                            // With no track points, the readout is the straight-line distance to
                            // the destination.
                            distanceText=Double.toString(calculateDistance(currentPosition,currentLocation));
                        }

                        Logger.debug(logTag,"Distance in on location changed "+distanceText);
                        distanceLayout.setVisibility(View.VISIBLE);
                        distanceView.setText(distanceText+" "+distanceUnitLabel);
                        if (Double.parseDouble(distanceText)<0.5) raiseGpsAlert();
                        speedText=formatDistance(location);
                        speedView.setText(speedText+" "+distanceUnitLabel+"/h");
                        statusText=computeTimeToTarget(distanceText,location);
                        timeView.setText(statusText+" "+appContext.getString(R.string.time_unit));
                        String destination = appContext.getString(R.string.destination);

                        i =0;
                        // For four points this draws segments 0-1, 1-2 and 2-3 and dots at points
                        // 1 and 2. The last point gets its own dot below. Point 0 gets no dot
                        // here; the start marker at lastPoint stands in for it.
                        if(pathF.size()>1){
                            while(i<pathF.size()-1){
                                if(i!=0) {
                                    googleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(pathF.get(i).latitude,
                                                    pathF.get(i).longitude))
                                            .title("Lat : " + coordFormat.format(pathF.get(i).latitude) + "° , " + "Lon : " + coordFormat.format(pathF.get(i).longitude)+ "°")
                                            .snippet("")
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
                                }
                                googleMap.addPolyline(new PolylineOptions()
                                        .add(pathF.get(i),pathF.get(i+1))
                                        .width(3)
                                        .color(Color.BLACK));
                                i=i+1;
                            }
                       // Marker for the last track point
                            googleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(pathF.get(pathF.size()-1).latitude,
                                            pathF.get(pathF.size()-1).longitude))
                                    .title("Lat : "+coordFormat.format(pathF.get(pathF.size()-1).latitude)+"° , "+
                                            "Lon : "+coordFormat.format(pathF.get(pathF.size()-1).longitude)+"°")
                                    .snippet("")
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
                        }
                        //Add the start marker
                        if(lastPoint != currentPosition){
                            googleMap.addMarker(new MarkerOptions()
                                    .position(lastPoint)
                                    .title(appContext.getString(R.string.start))
                                    .snippet("")
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start_marker)));
                            googleMap.addMarker(new MarkerOptions()
                                    .position(currentPosition)
                                    .title(appContext.getString(R.string.current))
                                    .snippet("")
                                    .icon(createMarkerIcon(this, R.drawable.ic_boat_icon)));
                        }else{
                            googleMap.addMarker(new MarkerOptions()
                                    .position(currentLocation)
                                    .title(appContext.getString(R.string.start))
                                    .snippet("")
                                    .icon(createMarkerIcon(this, R.drawable.ic_boat_icon)));
                        }
                            // The destination marker is always added, even when the start marker
                            // above was placed at the same spot.
                            googleMap.addMarker(new MarkerOptions()
                                    .position(currentLocation)
                                    .title(destination)
                                    .snippet("")
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.destination_marker)));
                        // Reloaded last for the same reason: the clear at the start of this branch
                        // removed them.
                        if(isNetRouteActive()){
                            loadDangerZones();
                        }
                        if(isDistanceAlertActive()){
                            loadMyPfzData();
                        }
                    }else{
                        if(homeSet){
                        // Returns before clearing, so the map keeps its last drawing until both
                        // ends are known.
                        if(currentLocation==null || currentPosition==null) return;
                        googleMap.clear();
                        // In this mode the boat marker is titled as home, and currentLocation gets
                        // the plain location icon.
                        googleMap.addMarker(new MarkerOptions()
                                .position(currentPosition)
                                .title(appContext.getString(R.string.home))
                                .snippet("")
                                .icon(createMarkerIcon(this, R.drawable.ic_boat_icon)));

                        googleMap.addMarker(new MarkerOptions()
                                .position(currentLocation)
                                .title("")
                                .snippet("")
                                .icon(createMarkerIcon(this, R.drawable.ic_location)));

                        distanceText=Double.toString(calculateDistance(currentPosition,currentLocation));
                        Logger.debug(logTag,"Distance in on location changed "+distanceText);
                        distanceLayout.setVisibility(View.VISIBLE);
                        distanceView.setText(distanceText+" "+distanceUnitLabel);
                        // Truncated to whole units. alertDistance is set only while it is 0, to
                        // half the first truncated distance. For example, 7.8 becomes 7, which
                        // gives 3. Below 2 it stays 0 and is computed again on the next fix.
                        int distance = (int)Double.parseDouble(distanceText);
                        if(alertDistance == 0)alertDistance = distance/2;

                        // Speed and time here come from lastLocation rather than from the fix just
                        // received.
                        String speed=formatDistance(lastLocation);
                        Logger.debug(logTag,"Speed in onlocationchanged "+speed);
                        speedView.setText(speed+" "+distanceUnitLabel+"/h");
                        statusText=computeTimeToTarget(distanceText,lastLocation);
                        Logger.debug(logTag,"estimated time in onlocationchanged "+statusText);
                        timeView.setText(statusText+" "+appContext.getString(R.string.time_unit));
                        drawTrackSegment(currentPosition,currentLocation,distance);

                        if (Double.parseDouble(distanceText)<0.5) raiseGpsAlert();
                        }else if(drawingRoute){
                            if(currentLocation==null || currentPosition==null) return;
                            googleMap.clear();
                            StringBuilder distances = new StringBuilder();
                            googleMap.addMarker(new MarkerOptions()
                                    .position(currentPosition)
                                    .title(appContext.getString(R.string.home))
                                    .snippet("")
                                    .icon(createMarkerIcon(this, R.drawable.ic_boat_icon)));
                            // The first route point adds 0.0 and gets no marker. Each later point
                            // gets a marker and adds its distance from the boat.
                            if(routePoints != null){
                                for(int i=0; i < routePoints.size(); i++){
                                    LatLng latLng = routePoints.get(i);
                                    if(i == 0){
                                        distances.append(0.0);
                                    }else{
                                        MarkerOptions route = new MarkerOptions();
                                        route.position(latLng);
                                        route.icon(createMarkerIcon(appContext, R.drawable.ic_location_route));
                                        googleMap.addMarker(route);
                                        distances.append(",").append(calculateDistance(currentPosition,
                                                latLng));
                                    }
                                }
                            }

                            // If routePoints is null the builder stays empty, so "".split(",")
                            // yields one empty string and parseDouble throws. The outer catch logs
                            // that fix.
                            String[] distArray = distances.toString().split(",");
                            double totalDistance = 0.0;
                            for(int i = 0; i < distArray.length; i++){
                                double dist = Double.parseDouble(distArray[i]);
                                totalDistance += dist;
                                Logger.debug(logTag,"Distance in on total "+totalDistance);
                            }
                            distanceText=Double.toString(totalDistance);
                            Logger.debug(logTag,"Distance in on location changed "+distanceText);
                            distanceLayout.setVisibility(View.VISIBLE);
                            distanceView.setText(distanceText+" "+distanceUnitLabel);
                            int distance = (int)Double.parseDouble(distanceText);
                            // Same rule as home mode: set only while 0, to half the whole-unit
                            // distance.
                            if(alertDistance == 0)alertDistance = distance/2;
                            String speed=formatDistance(lastLocation);
                            Logger.debug(logTag,"Speed in onlocationchanged "+speed);
                            speedView.setText(speed+" "+distanceUnitLabel+"/h");
                            statusText=computeTimeToTarget(distanceText,lastLocation);
                            Logger.debug(logTag,"estimated time in onlocationchanged "+statusText);
                            timeView.setText(statusText+" "+appContext.getString(R.string.time_unit));
                            drawSavedTrack();
                            if (Double.parseDouble(distanceText)<0.5) raiseGpsAlert();

                        }else{
                            // With no mode active, only the speed readout changes. The return
                            // skips showDangerZones.
                            speedText=formatDistance(location);
                            Logger.debug(logTag,"Speed in onlocationchanged "+speedText);
                            speedView.setText(speedText+" "+distanceUnitLabel+"/h");
                            return;
                        }
                        // Reached only from the home and route branches.
                        showDangerZones();
                    }
                }
                else {
                    // Runs while loading or tracking. The map is not cleared; only the stored line
                    // is removed before the new segment is drawn.
                    dangerConfirmed = true;
                    Logger.debug(logTag, "SPEED AND DISTANCE");

                    // The assignment sets distanceText as a side effect, and the int cast
                    // truncates it for the alert threshold.
                    int distanceZ = (int) Double.parseDouble((distanceText = Double.toString(calculateDistance(currentPosition, currentLocation))));
                    if (alertDistance == 0) alertDistance = distanceZ / 2;
                    Logger.debug(logTag, "Distance in on location changed " + distanceText);
                    distanceLayout.setVisibility(View.VISIBLE);
                    distanceView.setText(distanceText + " " + distanceUnitLabel);
                    if (Double.parseDouble(distanceText) < 0.5) raiseGpsAlert();
                    //To find speed from the location
                    speedText = formatDistance(location);

                    Logger.debug(logTag, "Speed in onlocationchanged" + speedText);
                    speedView.setText(speedText + " " + distanceUnitLabel + "/h");
                    statusText = computeTimeToTarget(distanceText, location);
                    Logger.debug(logTag, "estimated time in onlocationchanged " + statusText);
                    timeView.setText(statusText + " " + appContext.getString(R.string.time_unit));

                    if (dataStore != null) {
                        dataStore.remove();
                    } else {
                        Logger.debug(logTag, "line is null");
                    }
                    drawTrackSegment(currentPosition,currentLocation,distanceZ);
                }
            }catch (Exception ex){
                Logger.debug(logTag,"application crashed...................");
                ex.printStackTrace();
            }

        }
    }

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
        connectionHelper.stop();
        pauseTime = Calendar.getInstance().getTime();
        Logger.debug(logTag, "pause time is............. " + pauseTime);
        // Needs the resumeTime from onResume. If it is null the exception is caught, and
        // super.onPause is then skipped. Example: resumed at 10:00:00.000 and paused at
        // 10:02:05.900 gives 125900 ms, stored as 125.
        long elapsedMillis = (pauseTime.getTime() - resumeTime.getTime());
        int sessionSeconds = (int) (elapsedMillis / 1000);
        sessionDurations.add(sessionSeconds);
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
                            FusedLocationProviderApi fusedApi = LocationServices.FusedLocationApi;
                            fusedApi.requestLocationUpdates(apiClient, locationRequest, this);
                            lastLocation = fusedApi.getLastLocation(apiClient);
                        }
                        System.out.println("location value: " + lastLocation);
                        if (lastLocation != null) {
                            System.out.println("location not null");
                            currentLatitude = lastLocation.getLatitude();
                            currentLongitude = lastLocation.getLongitude();
                            updateUnitLabel();
                            LocationFetchTask.latitude = currentLatitude;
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
                                googleMap.clear();
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(currentPosition);
                                // A zoom of 7 shows a wide area around the boat.
                                CameraUpdate zoomUpdate = CameraUpdateFactory.zoomTo(7.0F);
                                googleMap.moveCamera(cameraUpdate);
                                googleMap.animateCamera(zoomUpdate);
                                loadWaveRiderBuoys();
                                // The nearby-buoy alert shows only when the label text is at least
                                // six characters long.
                                if (distanceLabelText != null && distanceLabelText.length() >= 6) {
                                    showNearBuoyAlert();
                                }
                                googleMap.addMarker(new MarkerOptions()
                                        .position(currentPosition)
                                        .title(this.appContext.getString(R.string.home))
                                        .snippet("")
                                        .icon(createMarkerIcon(this, R.drawable.ic_boat_icon)));

                                // Mode order: a PFZ selection (harbourSelected), then a saved
                                // track (offlineMode), then a harbour location (trackingActive),
                                // then the home, net or stored-route cases.
                                if (!GpsSubMenuScreen.harbourSelected) {
                                    if (GpsSubMenuScreen.offlineMode) {
                                        trackEndPoints = new ArrayList<LatLng>();
                                        trackPoints = new ArrayList<LatLng>();
                                        trackEndPoints = readLineSegments();
                                        trackPoints = readTrackPoints();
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
                                        String harbourName, lang;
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
                                                harbourName = dataList.get(0);
                                                currentLocationText = harbourName;
                                            } else if (lang.matches("^Tamil*") || lang.matches("^tamil*")) {
                                                harbourName = dataList.get(1);
                                                currentLocationText = harbourName;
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
                                                            googleMap.addMarker(new MarkerOptions()
                                                                    .position(netPoints.get(i))
                                                                    .title("Lat : " + coordFormat.format(netPoints.get(i).latitude) + "°" + " , " + "Lon : " + coordFormat.format(netPoints.get(i).longitude) + "°")
                                                                    .snippet("")
                                                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.fishing_net_dot)));
                                                        }

                                                        // Join consecutive net positions with a line.
                                                        for (int i = 0; i < netPoints.size() - 1; i++) {
                                                            // With n positions this draws n-1 segments, so one
                                                            // position or none draws no line.
                                                            googleMap.addPolyline(new PolylineOptions()
                                                                    .add(netPoints.get(i), netPoints.get(i + 1))
                                                                    .width(3.0F)
                                                                    .color(Color.BLUE));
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
        resumeTime = Calendar.getInstance().getTime();
        Logger.debug(logTag, "resume time is............. " + resumeTime);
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
                if (LocationFetchTask.latitude != 0) {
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
                        final double savedLat = Double.parseDouble(dataArray[0]);
                        final double savedLng = Double.parseDouble(dataArray[1]);
                        currentLocation = new LatLng(savedLat, savedLng);
                        double distance;
                        requestLocationPermission();
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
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
            if (isMapLoaded) {
                fetchSosLocation();
                Log.d(OnlyMapScreen.logTag, "Its First Tap");
                // uptimeMillis is monotonic, so a wall-clock change cannot break the one-second
                // window.
                firstTapTime = SystemClock.uptimeMillis();
                isMapLoaded = false;
                startTimer();
            } else {
                Log.d(OnlyMapScreen.logTag, "Its Second tap Tap");
                elapsedTime = firstTapTime;
                firstTapTime = SystemClock.uptimeMillis();
                // A zero or negative gap counts as no valid second tap and only resets.
                if (firstTapTime > elapsedTime) {
                    if (firstTapTime - elapsedTime <= 1000) {
                        fetchSosLocation();
                        isMapLoaded = true;
                        firstTapTime = 0;
                        elapsedTime = 0;
                    } else {
                        isMapLoaded = true;
                        firstTapTime = 0;
                        elapsedTime = 0;
                    }
                } else {
                    isMapLoaded = true;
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
            GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
                Bitmap bitmap;

                @Override
                public void onSnapshotReady(Bitmap snapshot) {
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
            googleMap.snapshot(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String computeTimeToTarget(String distance, Location loc) {
        String duration = "0.0";
        if (loc != null) {
            if (loc.hasSpeed()) {
                // The speed is getSpeed() times 3.6, so 5 m/s shows as 18 km/h.
                speedText = distanceFormat.format(loc.getSpeed() * 3.6);
            } else {
                speedText = "0.0";
            }
        }
        // For "Kms", distance and speed are used as they are. For "Nms", both are scaled by the
        // same km-to-nautical-mile factor, so the ratio stays the same. Example: 10 and speed 18
        // give 0.556 either way, since 5.39957 / 9.719 is also 0.556. Any other unit leaves both
        // as they are.
        if (distanceUnit.equalsIgnoreCase("Kms")) {
            Logger.debug(logTag, "Distance is in Kms");
        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
            Logger.debug(logTag, "Distance is in nautical miles");
            double nauticalRate = 0.539957;
            speedText = distanceFormat.format((loc.getSpeed() * 3.6) * (nauticalRate));
            double km = Double.valueOf(distance);
            distance = String.valueOf(km * nauticalRate);
        }
        // A speed of zero counts as stationary and returns "0.0". This avoids a division
        // by zero.
        if (Double.valueOf(speedText) != 0) {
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

    /**
     * Returns true only when the file under SavedPaths.mediaFilesDir holds more than one byte. A
     * missing file has length 0 and gives false.
     */
    boolean fileExists(String fname) {
        File file = new File(SavedPaths.mediaFilesDir, fname);
        boolean fl;
        if (file.length() > 1) {
            fl = true;
            System.out.println("file already exists");
        } else {
            fl = false;

        }
        return fl;
    }


    public void loadHarbourData() {
        Call<String> call = apiInterface.fetchData("https://www.harbour-portal.example/portal/harbour-location-lat");
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // This callback receives a Throwable rather than a response. It marks the request
                // as failed so showHarbourList can show the network error when no entries are
                // stored.
                call.cancel();
                timedOut = "true";
                Log.e("ServiceHandler", "Couldn't get any data from the url");
                progressDialog.dismiss();
                showHarbourList();
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Set before parsing, so a reply that is null or fails to parse counts as "false"
                // and showHarbourList shows no network error for it.
                timedOut = "false";
                responseJson = response.body();
                Log.d("Response: ", "> " + responseJson);
                // The state id selects which localized harbour-name field is read for every item.
                int id = MainMenuScreen.stateId;
                // Declared outside the loop, so for a state id not matched below this stays "" and
                // every harbour gets an empty local-language name.
                String spacecraft = "";
                ArrayList<String> locationArray = new ArrayList<String>();
                if (responseJson != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(responseJson);
                        // Getting JSON Array node
                        harbourArray = jsonObj.getJSONArray("FFMAResponse");
                        // Storing each json item in variable
                        for (int i = 0; i < harbourArray.length(); i++) {
                            JSONObject c = harbourArray.getJSONObject(i).getJSONObject("HarbourDetails");
                            String harbourName = c.getString("HarbourName");
                            String latitude = "";
                            String longitude = "";
                            if (id == 2) {
                                spacecraft = c.getString("Harbour Name (tamil)");
                            } else if (id == 1) {
                                spacecraft = c.getString("Harbour Name (Telugul)");
                            } else if (id == 3) {
                                spacecraft = c.getString("Harbour Name (malaya)");
                            } else if (id == 394) {//Bengal
                                spacecraft = c.getString("Harbour Name (Bengali)");
                                // Only the Bengali, Marathi and Gujarati branches fall back to the
                                // English name when the local name is empty; the other languages
                                // keep the empty string.
                                if (spacecraft.equalsIgnoreCase(""))
                                    spacecraft = c.getString("HarbourName");
                            } else if (id == 612) {
                                spacecraft = c.getString("Harbour Name (Odiya)");
                            } else if (id == 1467) {
                                spacecraft = c.getString("Harbour Name (Kannada)");
                            } else if (id == 1183) {
                                spacecraft = c.getString("Harbour Name (Marathi)");
                                if (spacecraft.equalsIgnoreCase(""))
                                    spacecraft = c.getString("HarbourName");
                            } else if (id == 1636) {
                                spacecraft = c.getString("Harbour Name (Gujarti)");
                                Log.e("State  gujarat", "data " + spacecraft);
                                if (spacecraft.equalsIgnoreCase(""))
                                    spacecraft = c.getString("HarbourName");
                            }
                            latitude = c.getString("Latitude");
                            longitude = c.getString("longitude");

                            // Each harbour adds exactly four entries in a fixed order: English
                            // name, local-language name, latitude, longitude. Readers must step by
                            // four, so with 3 harbours the list holds 12 entries and harbour k's
                            // latitude sits at index 4k+2.
                            locationArray.add(harbourName);
                            locationArray.add(spacecraft);
                            locationArray.add(latitude);
                            locationArray.add(longitude);
                        }
                        // The list is stored only after every item parses. A JSONException
                        // part-way leaves harbourEntries as it was, and control falls through to
                        // the dismiss and showHarbourList below.
                        harbourEntries = locationArray;
                        progressDialog.dismiss();
                        showHarbourList();
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
                progressDialog.dismiss();
                showHarbourList();
            }
        });

    }

    public void requestLocationPermission() {

        // Below API level 23 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) || !ActivityCompat
                        .shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
                }
            }

        } else {
            Log.v("logTag", "Permission is granted");
        }
    }

    /**
     * The view argument is ignored.
     */
    public void viewDangerZone(View vw) {
        loadDangerZones();
    }

    /**
     * The view argument is ignored.
     */
    public void viewTFZone(View vv) {
        loadMyPfzData();
    }

    void openNextScreen() {
        Toast.makeText(this, R.string.data_pending, toastDuration).show();
        reportStandaloneMapEntry();
        reportSent = true;
        // Set before the next activity starts and this one finishes.
        SplashScreen.skipMainMenu = true;
        Intent goTonextActivity;
        // The first flag that is set decides the target, so the order of these checks matters.
        // Each flag is cleared once used so a later visit does not reuse it.
        if (GpsSubMenuScreen.harbourSelected) {
            goTonextActivity = new Intent(this, ViewMyPFZScreen.class);
            GpsSubMenuScreen.harbourSelected = false;
        } else if (GpsSubMenuScreen.offlineMode) {
            goTonextActivity = new Intent(this, MyTracker.class);
            GpsSubMenuScreen.offlineMode = false;
        } else if (GpsSubMenuScreen.trackingActive) {
            goTonextActivity = new Intent(this, HarbourLocationScreen.class);
            GpsSubMenuScreen.trackingActive = false;
        } else if (GpsSubMenuScreen.harbourLoaded) {
            goTonextActivity = new Intent(this, MyFishingNets.class);
            GpsSubMenuScreen.harbourLoaded = false;
        } else {
            // Used only when no GpsSubMenuScreen flag is set; it is cleared after use so the next
            // exit goes to GpsSubMenuScreen.
            if (MainMenuScreen.turtleMapSelected) {
                goTonextActivity = new Intent(this, MainMenuScreen.class);
                MainMenuScreen.turtleMapSelected = false;
            } else {
                goTonextActivity = new Intent(this, GpsSubMenuScreen.class);
            }
        }
        startActivity(goTonextActivity);
        finish();
    }

    public void showHarbourList() {
        try {
            Log.d("Timout true", "" + timedOut);
            // With no entries, an error appears only when the request failed; a reply without
            // harbours leaves the screen silently. With entries, they are saved and this screen is
            // replaced by HarbourLocationScreen.
            if (harbourEntries == null || harbourEntries.size() < 1) {
                if (timedOut == "true") {
                    ScreenDialogs.showNetworkError(appContext);
                }
            } else {
                DataWriter.saveHarbourLocations(harbourEntries);
                startActivity(new Intent(this, HarbourLocationScreen.class));
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Stores cc as a single StringHolder entry. Any exception is printed and not rethrown, so
     * callers cannot tell whether the write happened.
     */
    public void writeToFile(String cc) {
        try {
            dataSource.open();
            dataSource.insert(new StringHolder(cc));
            dataSource.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    /**
     * Two-step flow: a spinner picks either a danger zone or a personal PFZ mark, then Save opens
     * a dialog for degrees, minutes and decimal minutes of latitude and longitude.
     */
    public void showMarkDialog() {
        try {
            List<String> timeList = new ArrayList<String>();
            timeList.add(getString(R.string.danger));
            timeList.add(getString(R.string.myPFZ_title));

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appContext);
            // Not cancellable, so the user must pick Save or Cancel.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setTitle(appContext.getString(R.string.app_name));
            dialogBuilder.setMessage(appContext.getString(R.string.selectoption));

            ArrayAdapter<String> spinner_adapter = new ArrayAdapter<String>(appContext, R.layout.multiline_spinner_dropdown_item, timeList);
            spinner_adapter.setDropDownViewResource(R.layout.custom_spinner);

            final Spinner spinner = new Spinner(appContext);
            spinner.setPadding(30, 10, 10, 0);
            spinner.setAdapter(spinner_adapter);
            spinner.setOnItemSelectedListener(this);

            dialogBuilder.setView(spinner);

            dialogBuilder.setPositiveButton(appContext.getString(R.string.Save), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int whichButton) {
                    try {
                        dialog.cancel();
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getInstance());
                        LayoutInflater inflater = getInstance().getLayoutInflater();

                        final String cmpTime = getSelectedTime();
                        // The icon and title follow the chosen option; any other value leaves the
                        // builder without a title or icon.
                        if (cmpTime.equalsIgnoreCase(getString(R.string.danger))) {

                            alertDialogBuilder.setIcon(R.mipmap.danger_zone_new);
                            String title = appContext.getString(R.string.manual_mark) + " (" + cmpTime + ")";
                            alertDialogBuilder.setTitle(title);
                        } else if (cmpTime.equalsIgnoreCase(getString(R.string.myPFZ_title))) {
                            alertDialogBuilder.setIcon(R.mipmap.lat_long);
                            String title = appContext.getString(R.string.manual_mark) + " (" + cmpTime + ")";
                            alertDialogBuilder.setTitle(title);
                        }
                        dialogView = inflater.inflate(R.layout.dailogue_route, null);
                        // These static fields are rebound to the new dialog's views every time it
                        // opens, so they always point at the latest inflated layout.
                        latDegInput = (EditText) dialogView.findViewById(R.id.latTextdeg);
                        latMinInput = (EditText) dialogView.findViewById(R.id.latTextmin);
                        latMinDecInput = (EditText) dialogView.findViewById(R.id.latTextminDec);
                        lngDegInput = (EditText) dialogView.findViewById(R.id.longTextdeg);
                        lngMinInput = (EditText) dialogView.findViewById(R.id.longTextmin);
                        lngMinDecInput = (EditText) dialogView.findViewById(R.id.longTextminDec);
                        // Hides the distance display while coordinates are being entered. Nothing
                        // in this method makes it visible again.
                        distanceLayout.setVisibility(View.INVISIBLE);

                        alertDialogBuilder.setView(dialogView).setCancelable(false)
                                .setPositiveButton(R.string.Save, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        double finalLatitude = readLatitudeInput();
                                        double finalLongitude = readLongitudeInput();
                                        // A coordinate of exactly 0 on either axis is rejected as
                                        // invalid input, so points on the equator or prime
                                        // meridian cannot be marked here.
                                        if ((finalLatitude == 0) || (finalLongitude == 0))
                                            Toast.makeText(appContext, appContext.getString(R.string.correct_value), toastDuration).show();
                                        else {
                                            try {
                                                Logger.info(logTag, "save button pressed");
                                                // The option is read again at save time and compared
                                                // by its localized label text. If it matches neither
                                                // label, no further dialog opens.
                                                String selectedOption = getSelectedTime();
                                                if (selectedOption.equalsIgnoreCase(getString(R.string.danger))) {
                                                    showDangerDialog(finalLatitude, finalLongitude);
                                                } else if (selectedOption.equalsIgnoreCase(getString(R.string.myPFZ_title))) {
                                                    showMyPfzDialog(finalLatitude, finalLongitude);
                                                }
                                                dialog.cancel();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Cancelling coordinate entry goes back to the option
                                        // picker instead of closing the flow.
                                        showMarkDialog();
                                    }
                                });
                        alertDialogBuilder.show();
                    } catch (Exception ex) {
                        Logger.debug(logTag, "application crashed..................");
                        ex.printStackTrace();
                    }

                }

            });

            dialogBuilder.setNegativeButton(appContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Logger.info(logTag, "cancel button pressed");
                    dialog.cancel();
                }
            });

            dialogBuilder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
