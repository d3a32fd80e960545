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
import com.dalderia.ffma.R;

import app.data.AdvisoryRepository;

import http.ApiCall;
import http.ApiResponse;
import http.Callback;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import json.ConfigHelper;
import json.JsonArrayNode;
import json.JsonPayloadBuilder;

import locationapi.LocationCallbacks;

import mapapi.MapCallbacks;
import mapapi.MapHandle;

import mapobjects.MarkerHandle;
import mapobjects.PolylineHandle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.NetworkChecker;
import app.support.ProgressHud;
import app.support.SavedPaths;

import tasks.LocationFetchTask;

/**
 * Most of this screen's state is static, so it outlives any single instance and is shared by all
 * of them. A recreated activity sees the values left by the previous one unless they are reset.
 */
public class OnlyMapScreen extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationCallbacks,
        MapHandle.MapEventListener,
        LocationListener, MapCallbacks,
        MapHandle.MapClickListener, AdapterView.OnItemSelectedListener,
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
    private static PolylineHandle dataStore;
    public static boolean conditionSelected;
    private static Location lastLocation;
    public static boolean boatSelected;
    public static boolean drawingRoute;
    public static LocationManager locationManager;
    private static String bestProvider;
    static EditText addressField;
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
    private static EditText latitudeInput;
    public static LocationTracker gpsSession;
    private static EditText longitudeInput;
    public static ArrayList<String> recordedNames;
    private static EditText latDecimalInput;
    public static StringBuilder logBuilder;
    private static EditText lngDecimalInput;
    public static GoogleApiClient apiClient;
    private static EditText lngDegInput;
    public static ImageView compassImage;
    private static EditText distanceInput;
    private static LocationFetchTask locationFetchTask;
    private static double currentLatitude;
    private static double currentLongitude;
    public static String statusMessage;
    private static OnlyMapScreen instance;
    private static Date startDate;
    private static Date lastUpdate;
    private static ArrayList<Integer> drawableIds;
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
    private static String lastStatus = "";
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
    public static boolean defaultGpsEnabled = true;
    public static boolean harbourShown = false;

    String selectedItem;
    private MediaPlayer mediaPlayer;
    private SeekBar playbackSeekBar;
    private ProgressHud progressDialog;
    private TextView currentTimeView;
    private TextView durationView;
    private int mediaDuration;
    String dangerType;
    private MapHandle googleMap;
    ImageButton activeButton;
    ImageView statusIcon;
    private MarkerHandle firstMarker;
    private FloatingActionsMenu actionsMenu;
    private MarkerHandle secondMarker;
    List<LatLng> mapPoints;
    private MarkerHandle thirdMarker;
    Handler handler;
    private MarkerHandle fourthMarker;
    ImageButton playGeneralButton;
    private TextView distanceLabel;
    ImageButton playAnchorButton;
    private TextView gotoLabel;
    ImageButton playDangerZoneButton;
    private TextView coordLabel;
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
    private MarkerHandle selectedMarker;
    private Spinner coastSpinner;
    private Spinner waterSpinner;
    private Spinner catchSpinner;
    private Spinner netSpinner;
    private MarkerHandle currentMarker;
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
    private Dialog dialog;
    private final Handler playbackHandler;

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
        dialog = null;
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
        ConfigHelper rootObject = new JsonPayloadBuilder().parse(geoJson).getAsObject();

        // Retrieve the 'coordinates' array from the root object
        JsonArrayNode featuresArray = rootObject.getAsObject().getArray("coordinates");

        // Iterate through each coordinate pair (longitude, latitude)
        for (int i = 0; i < featuresArray.size(); i++) {

            JsonArrayNode coordinatesArray = (JsonArrayNode) featuresArray.get(i);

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
        ConfigHelper jsonObject = new JsonPayloadBuilder().parse(jsonString).getAsObject();
        ApiCall<ConfigHelper>call=ServiceLocator.getInstance().create(ApiService.class).postJson(jsonObject);

        call.enqueue(new Callback<ConfigHelper>()
        {

            @Override
            public void onResponse(ApiCall<ConfigHelper> call, ApiResponse<ConfigHelper> response) {
                // The HUD is dismissed before branching so that it closes on success, error
                // response and parse failure alike.
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    ConfigHelper configHelper = response.body();
                    try {
                        feedbackResponse = new JSONObject(configHelper.toString()); // Convert JsonObject to JSONObject

                        // org.json's getString throws JSONException when "nid" is absent, and that
                        // is handled by the catch below.
                        if (feedbackResponse.getString("nid") != null) {
                            // The feedback dialog is closed only after a response containing nid.
                            // Every other outcome leaves it open with the user's entries in place.
                            dialog.dismiss();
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
            public void onFailure(ApiCall<ConfigHelper> call, Throwable t) {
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
        ConfigHelper rootObject = new JsonPayloadBuilder().parse(geoJson).getAsObject();

        // Retrieve the 'coordinates' array from the root object
        JsonArrayNode featuresArray = rootObject.getAsObject().getArray("coordinates");

        // Iterate through each coordinate pair (longitude, latitude)
        for (int i = 0; i < featuresArray.size(); i++) {

            JsonArrayNode coordinatesArray = (JsonArrayNode) featuresArray.get(i);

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
        ConfigHelper rootObject = new JsonPayloadBuilder().parse(geoJson).getAsObject();

        // Retrieve the 'coordinates' array from the root object
        JsonArrayNode featuresArray = rootObject.getAsObject().getArray("coordinates");

        // Iterate through each coordinate pair (longitude, latitude)
        for (int i = 0; i < featuresArray.size(); i++) {

            JsonArrayNode coordinatesArray = (JsonArrayNode) featuresArray.get(i);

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
        ConfigHelper rootObject = new JsonPayloadBuilder().parse(geoJson).getAsObject();

        // Retrieve the 'coordinates' array from the root object
        JsonArrayNode featuresArray = rootObject.getAsObject().getArray("coordinates");

        // Iterate through each coordinate pair (longitude, latitude)
        for (int i = 0; i < featuresArray.size(); i++) {

            JsonArrayNode coordinatesArray = (JsonArrayNode) featuresArray.get(i);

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
}
