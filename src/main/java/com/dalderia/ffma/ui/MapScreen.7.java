package com.dalderia.ffma.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import app.coastal.DateUtil;
import app.coastal.OrientationSensor;
import app.coastal.ScreenDialogs;
import app.coastal.TimeSpentTracker;
import app.data.DataWriter;
import app.support.Logger;
import app.support.ProgressHud;
import app.task.FetchTask;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.BorderService;
import com.dalderia.ffma.IblService;
import com.dalderia.ffma.R;
import com.dalderia.ffma.TurtleService;

import g4.c_2;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Map screen activity that also serves as the callback target for the location client, the map,
 * the spinners and dialog cancellation. Most state is static, so it outlives this instance and
 * carries into the next one unless reset, as isReady is in onCreate.
 */
public class MapScreen extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener,
        c_2.e_2, LocationListener, g4.d_2,
        AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

    // Log tag
    protected static final String logTag = MapScreen.class.getSimpleName();

    /**
     * Static, so onCreate sets it back to false on every creation rather than trusting a value
     * left by an earlier instance.
     */
    private static boolean isReady = false;

    private static LatLng currentLatLng2;
    public static DecimalFormat decimalFormat;
    public static String fishName;
    public static String screenshotPath;
    public static int markerCount = 0;
    public static boolean fishSelected;
    public static boolean catchSelected;
    public static String catchWeight;
    public static boolean boatSelected;
    public static String boatType;
    public static boolean dangerVisible;
    public static String netType;
    public static boolean conditionSelected;
    public static boolean windSelected = false;
    public static String windDirection;
    public static boolean colorSelected;
    public static String dangerZoneText;
    public static boolean smellSelected;
    public static String dangerLabelText;
    public static StringBuilder logBuilder;

    public static ImageView fishingNetsIcon;
    private static Location lastLocation;
    public static LocationManager locationManager;
    public static GoogleApiClient apiClient;
    public static boolean asyncCancelled = false;
    static String dangerType = "";
    Context context;
    private static FetchTask fetchTask;
    private static double currentLat;
    private static double currentLng;
    private static LatLng currentLatLng;
    private static LocationRequest locationRequest;
    private static TextView speedView;
    private static EditText inputField;
    private static Date startTime;
    private static String bestProvider;
    private static String keyText = "";
    private static ArrayList<Double> extraCoordinates;
    private static ArrayList<LatLng> extraLatLngs;
    private static ArrayList<Integer> sessionTimes;
    private static ArrayList<String> savedList4;
    private static LatLng lastLatLng;
    private static LatLng homeLatLng;
    private static TextView longitudeView;
    private FirebaseAnalytics analytics;
    private Spinner choiceSpinner;
    private c_2 googleMap;
    private ImageView bannerIcon;
    private Spinner fishSpinner;
    private Spinner catchSpinner;
    private Spinner boatSpinner;
    private Spinner filterSpinner;

    private String mapTitle;
    private JSONObject resultJson;
    private ProgressHud loadingDialog;
    private String coordinateText;
    private OrientationSensor gpsHelper;
    private boolean routeLoaded;
    private String lastAddress2 = null;
    private static String lastAddress = "";

    /**
     * Click handler for the nets button. The first call shows the save-nets dialog at once, then
     * installs a listener on fishingNetsIcon so later taps on that icon go through the tracking
     * check instead. Each call replaces the previous listener.
     */
    public void markFishingNets(View view) {
        try {
            requestLocationPermission();
            // A result of 0 is PackageManager.PERMISSION_GRANTED. Both fine and coarse must be
            // granted here, unlike onCreate, which continues when either one is.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                    == 0
                    && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
                    == 0
            ) {
                // When the permissions are missing, lastLocation keeps whatever static value an
                // earlier step stored, for example the fix read in onCreate.
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            }
            // With no known fix, no dialog is shown and the user gets no message.
            if (lastLocation == null) {
            } else {
                double val1 = lastLocation.getLatitude();
                double val2 = lastLocation.getLongitude();
                // The same formatted strings are shown in the message and passed to the dialog.
                // The raw doubles go with them, so the dialog gets both forms of the position.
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
            // Only taps made after this method has run once reach this listener.
            fishingNetsIcon.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            // While tracking is active, a tap offers to stop instead of saving a
                            // new net position.
                            boolean isTracking = isTracking();
                            try {
                                if (!isTracking) {
                                    // This reads a fresh fix on every tap rather than reusing the
                                    // one from the first call.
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
                                // A failure here is logged and swallowed, so the tap does nothing
                                // visible.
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
     * finish() removes this screen from the back stack, so Back from the moon phase screen does
     * not return here.
     */
    public void moonPhase(View view) {
        Intent intent = new Intent(this, MoonPhaseScreen.class);
        startActivity(intent);
        finish();
    }


    /**
     * With a saved route, Back only asks whether to stop tracking and never leaves the screen.
     * Otherwise it cancels any pending fetch, records time spent, and moves to
     * PFZDataDisplayScreen.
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
                                // Stopping tracking is the only action of OK. The user stays on
                                // this screen and must press Back again to leave.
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

                // A task that is already cancelled is left alone, so asyncCancelled is only raised
                // for a task that was still live.
                if (fetchTask != null && !fetchTask.isCancelled()) {
                    // The static flag is set before cancel(true) interrupts the task.
                    asyncCancelled = true;
                    Log.d(logTag, "running async task is not canceleed");
                    fetchTask.cancel(true);
                }
                // The result is used both as log text and, below, as a float, so it must be a
                // plain number string.
                String timeSpent = TimeSpentTracker.computeTimeSpent(startTime, sessionTimes);

                String logAppend = DateUtil.getCurrentTimestamp()
                        + " --- New Entry -----   PFZ Map *** "
                        + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState
                        + " *** " + MainMenuScreen.analyticsDistrict + " *** "
                        + MainMenuScreen.analyticsCoast + " *** " + MainMenuScreen.analyticsPhone
                        + " *** " + timeSpent + "\n";
                // The text log is written before parsing. It is saved even if the float conversion
                // below fails.
                DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, logAppend);
                // A non-numeric value throws NumberFormatException here. The outer catch then
                // skips the analytics event and the navigation, leaving the user on this screen.
                Float timeSpentFloat = Float.parseFloat(timeSpent);
                Bundle bundle = new Bundle();
                bundle.putString("ScreenName", "PFZ Map");
                bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
                bundle.putString("UserState", MainMenuScreen.analyticsState);
                bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
                bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
                bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
                // The version string appears twice, here and in the user property below; both must
                // change together.
                bundle.putString("UserVersion", "5.6");
                bundle.putFloat("TimeSpent", timeSpentFloat);
                // Send the event
                analytics.logEvent("CustomReport", bundle);
                // User properties persist on the analytics instance across later events, unlike
                // the per-event bundle.
                analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
                analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
                analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
                analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
                analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
                analytics.setUserProperty("UserVersion", "5.6");

                // Set before startActivity so it is already true when the next screen starts.
                SplashScreen.skipMainMenu = true;
                Intent intent = new Intent(this, PFZDataDisplayScreen.class);
                startActivity(intent);
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // The activity is the cancel listener for the loading dialog, so cancelling it with Back
        // or an outside tap only dismisses the HUD.
        loadingDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views. The slide animation applies to
        // this screen's entry.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_screen);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        try {

            // The services get this activity as a static reference before any view or location
            // setup. An exception further down leaves them pointing at a half-built screen.
            setInstance(this);
            IblService.setActivity(this);
            TurtleService.setActivity(this);
            BorderService.setActivity(this);
            initViews();
            isReady = false;
            loadProfile();
            loadLandingData();
            loadDangerZones();
            setupCompass();
            // Formats to exactly three decimals with no forced integer digit. For example, 12.3456
            // becomes "12.346" and 0.5 becomes ".500".
            decimalFormat = new DecimalFormat("#.000");

            locationManager =
                    (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

            Criteria criteria = new Criteria();
            // An empty Criteria with enabledOnly false can return a provider that is switched off,
            // so the last known location below may be null.
            bestProvider = locationManager.getBestProvider(criteria, false);

            // Returns early only when both permissions are denied. The last fix and the service
            // prompts are then skipped, while the views and data loaded above remain.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                    != 0
                    && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION")
                    != 0
            ) {
                return;
            }
            // This fills the static lastLocation that markFishingNets falls back on when it cannot
            // query the fused client.
            lastLocation = locationManager.getLastKnownLocation(bestProvider);
            int coastalState = MainMenuScreen.checkCoastalState();
            // The turtle-service prompt applies to all three codes. The border-service prompt
            // applies only to 394 and 612. Each prompt is shown only if its service is not already
            // running.
            if (coastalState == 1 || coastalState == 394 || coastalState == 612) {
                if (!isLocationServiceRunning()) {
                    showTurtleServiceDialog();
                }
                if ((coastalState == 394 || coastalState == 612) && !isBorderServiceRunning()) {
                    showBorderServiceDialog();
                }
            }
        } catch (Exception ex) {
            // Any exception stops the rest of setup. Views already initialised stay as they are.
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
     * Teardown runs in order inside one try. An exception in an early step, for example gpsHelper
     * still being null, skips the location cleanup after it.
     */
    public void onDestroy() {
        try {
            super.onDestroy();
            // Cleared here so the flag does not outlive this screen.
            GpsSubMenuScreen.notifyPending = false;
            gpsHelper.stop();
            sendAnalyticsReport();
            requestLocationPermission();
            // removeLocationUpdates requires a connected client, so both removing updates and
            // disconnecting are gated on isConnected.
            if (apiClient != null) {

                if (apiClient.isConnected()) {

                    LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                    apiClient.disconnect();
                }
                // This call is made only with a map present and both location permissions granted.
                if (googleMap != null &&
                        ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
                        && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0
                        ) {
                    googleMap.k(false);

                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // This local value equals the class field it shadows.
            String logTag = MapScreen.class.getSimpleName();
            Logger.debug(logTag, "onItemSelected");
            Spinner spinner = (Spinner) parent;
            // Position 0 is the blank entry. It clears the flag but leaves the last chosen string
            // in place, so readers must test the flag before using the string. Positions without a
            // case change nothing.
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
                        // falls through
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
                        // falls through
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
                        // falls through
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
                        // falls through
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
                        // falls through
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
                        screenshotPath = "Calm";
                        break;
                    case 2:
                        conditionSelected = true;
                        screenshotPath = "Moderate";
                        // falls through
                    case 3:
                        conditionSelected = true;
                        screenshotPath = "Rough";
                        break;
                    case 4:
                        conditionSelected = true;
                        screenshotPath = "Turbid";
                        // falls through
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
                        dangerZoneText = "Green";
                        break;
                    case 2:
                        colorSelected = true;
                        dangerZoneText = "Blue";
                        // falls through
                    case 3:
                        colorSelected = true;
                        dangerZoneText = "Brownish Yellow";
                        break;
                    case 4:
                        colorSelected = true;
                        dangerZoneText = "Red";
                        // falls through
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
                // Any spinner without a matching id is treated as the harbour list. The displayed
                // item text itself becomes the title and the selected harbour.
                mapTitle = parent.getItemAtPosition(position).toString();
                setSelectedHarbour(mapTitle);

            }
        } catch (Exception ex) {
            // Selection errors are only logged, so a failed pick leaves the earlier state
            // unchanged.
            Logger.debug(logTag, "application crashed.................");
            ex.printStackTrace();
        }

    }

}
