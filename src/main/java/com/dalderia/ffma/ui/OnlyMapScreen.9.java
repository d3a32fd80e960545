package com.dalderia.ffma.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Vibrator;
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

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import f4.e_2;
import f4.f_2;

import g4.c_2;

import i4.i_2;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import app.support.Logger;
import app.support.NetworkChecker;
import app.support.ProgressHud;
import app.support.SavedPaths;

import app.data.AdvisoryRepository;
import app.data.DataWriter;

import network.ApiService;
import network.ServiceLocator;

import app.coastal.AlarmPlayer;
import app.coastal.FileLines;
import app.coastal.ScreenDialogs;

import tasks.LocationFetchTask;

/**
 * Map screen that shows the distance, speed and time from the current position to a picked point
 * or a saved route. It also lets the user mark fishing nets and danger points. Most state is
 * static, so it outlives any one instance of this screen, and the public static fields can be read
 * and set by other classes.
 */
public class OnlyMapScreen extends FragmentActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        e_2,
        c_2.e_2, LocationListener, g4.d_2, c_2.d_2, AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

    private static boolean dangerConfirmed;
    private static boolean dangerEnabled;
    private static ArrayList<LatLng> pathE;
    public static String statusMessage;
    private static ArrayList<LatLng> pathF;
    private static ArrayList<LatLng> markedPoints;
    public static boolean alertPending;
    public static boolean routeLoaded;
    private static ArrayList<Integer> selectedIndices;
    private static Location lastLocation;
    public static boolean drawingRoute;
    private static String currentLocationText;
    private static TextView distanceView;
    private static TextView speedView;
    public static DecimalFormat distanceFormat;
    private static TextView angleView;
    private static TextView timeView;
    private static TextView latitudeView;
    private static TextView longitudeView;
    private static EditText latitudeInput;
    private static EditText longitudeInput;
    private static EditText courseField;
    public static GoogleApiClient apiClient;
    private static EditText lngDegInput;
    public static ImageView fishingNetsIcon;
    private static LocationFetchTask backgroundTask;
    private static double currentLatitude;
    private static double currentLongitude;
    private static OnlyMapScreen instance;
    private static Date lastUpdate;
    private static ArrayList<Integer> drawableIds;
    private static ArrayList<String> coordinateStrings;
    private static ArrayList<LatLng> currentNetPoints;
    private static String errorMessage;
    private static LocationRequest locationRequest;
    private static ArrayList<String> harbourEntries;
    public static LatLng currentPosition;
    public static LatLng selectedLocation;
    protected static final String logTag = OnlyMapScreen.class.getSimpleName();
    /**
     * Zero means "not set yet". The marker handler sets it once to half of the first whole-number
     * distance it computes, and leaves it alone after that.
     */
    public static int alertDistance = 0;
    public static boolean fishingNetsActive = false;
    public static boolean homeSet = false;
    private static String distanceText = "";
    private static String distanceUnit = "";
    private static String distanceUnitLabel = "";
    private static String statusText = "";
    private static boolean routeDrawn = false;
    /**
     * Zero is the value of Toast.LENGTH_SHORT, so toasts from showToast are short.
     */
    private static int toastDuration = 0;
    private static String trackFileName = "";
    /**
     * Pads to two integer digits and rounds to three decimals, so 9.5 becomes "09.500".
     */
    private static DecimalFormat coordFormat = new DecimalFormat("00.000");
    private static String latLabel = "";
    private static String cachedNotes = "";
    private static String courseLabelText = "";
    private static String distanceLabelText = "";
    public static boolean isHarbourRequested = false;
    private ProgressHud progressDialog;
    private c_2 googleMap;
    ImageView helpIcon;
    private FloatingActionsMenu actionsMenu;
    private i_2 firstMarker;
    private i_2 currentMarker;
    private TextView routeLabel;
    private TextView anchorLabel;
    private ImageView feedbackIcon;
    Context appContext;
    private ImageView dangerButton;
    private ImageView tfzIcon;
    private FirebaseAnalytics analytics;
    private boolean gpsStarted;
    private LinearLayout coordinateLayout;
    private LinearLayout distanceLayout;
    public NetworkChecker networkChecker;
    public AlarmPlayer alarmPlayer;
    public AdvisoryRepository dataSource;
    ApiService apiService;
    private ArrayList<LatLng> routePoints = null;
    public ArrayList<LatLng> tracedPoints;
    boolean isLoading;
    private String fileName;

    /**
     * Reads the saved track file line by line into points. A line is "lat,lng", optionally
     * followed by "$" and more text. If the file is missing or empty, the result is an empty list,
     * never null.
     */
    ArrayList<LatLng> readTrackPoints() {
        ArrayList<LatLng> points = new ArrayList<>();
        try {
            new ArrayList<>();
            String[] lines = FileLines.readLines(trackFileName, SavedPaths.trackDir);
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
        if (!GpsSubMenuScreen.alarmDisabled) {
            alarmPlayer.play();
            if (GpsSubMenuScreen.vibrationEnabled) {
                ((Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
            }
            ScreenDialogs.showAlertDialog(appContext, 21);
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
            String[] lines = FileLines.readLines("harbourLocations.txt", "/data/data/com.dalderia.ffma/files/HarbourLocationsData");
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
    public boolean h(i_2 marker) {
        showMarkerDialog(marker);
        return false;
    }

    /**
     * Looks up the views and resets the static state each time it runs, so values left over from
     * an earlier instance of this screen are cleared here.
     */
    void initViews() {
        analytics = FirebaseAnalytics.getInstance(this);
        networkChecker = new NetworkChecker(getApplicationContext());
        f_2.c(this);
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

        drawableIds = new ArrayList<Integer>();
        coordinateStrings = new ArrayList<String>();
        routePoints = new ArrayList<LatLng>();
        selectedIndices = new ArrayList<Integer>();
        currentNetPoints = new ArrayList<LatLng>();
        distanceUnit = readDistanceUnit();

        // Always prints three decimals, so 5.2 shows as "5.200".
        distanceFormat = new DecimalFormat("##.000");
        // appContext must already be assigned before this call, because AlarmPlayer gets whatever
        // it holds at this point.
        alarmPlayer = new AlarmPlayer(appContext);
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

        actionsMenu.q();

        if (partId == 2 || partId == 1 || partId == 1467) {
            feedbackIcon.setVisibility(View.VISIBLE);

        } else {
            feedbackIcon.setVisibility(View.GONE);

        }

        // Creating an instance for ApiService interface
        apiService = ServiceLocator.getInstance().create(ApiService.class);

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
    void showNetDangerDialog(String netId, Double latitude, Double longitude) {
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
                        DataWriter.saveDangerPoint(Double.toString(latitude.doubleValue()),
                                Double.toString(longitude.doubleValue()), netId);
                        DataWriter.sendDangerPoint(Double.toString(latitude.doubleValue()),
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
    public boolean i() {
        Logger.debug(logTag, "on gps button click");
        return false;
    }

    void showPlayServicesErrorDialog(int errorCode) {
        h3.h_2.o(errorCode, this, 1001).show();
    }

    /**
     * The map is stored before startLocationServices runs. The click, info-window and marker
     * handlers are registered after it in the same try, so if it throws, none of them are set.
     */
    @Override
    public void k(c_2 map) {
        this.googleMap = map;
        map.h().a(false);

        try {
            startLocationServices();
            final OnlyMapScreen screen = this;

            googleMap.m(latLng -> screen.handleMapClick(latLng));
            googleMap.j(new c_2.a_2() {
                @Override
                public View a(i_2 marker) {
                    return null;
                }

                @Override
                public View b(i_2 marker) {
                    View v = null;
                    try {
                        v = OnlyMapScreen.this.getLayoutInflater().inflate(R.layout.custom_infowindow, null);
                        TextView latText = (TextView) v.findViewById(R.id.item_latitude);
                        TextView lngText = (TextView) v.findViewById(R.id.item_longitude);
                        String latitudeText = OnlyMapScreen.this.formatLatitude(marker.a().d);
                        String longitudeText = OnlyMapScreen.this.formatLongitude(marker.a().e);
                        latText.setText(OnlyMapScreen.this.getString(R.string.lat) + "   : " + latitudeText);
                        lngText.setText(OnlyMapScreen.this.getString(R.string.longitude) + " : " + longitudeText);
                    } catch (Exception e) {
                        System.out.print(e.getMessage());
                    }
                    return v;
                }
            });
            googleMap.l(new c_2.b_2() {

                @Override
                public void a(i_2 marker) {
                    // Records the marker position as the selected location. Distance, speed and
                    // time are only computed once a current position is known.
                    try {
                        marker.d();
                        double lat = marker.a().d;
                        double lng = marker.a().e;
                        currentLatitude = lat;
                        currentLongitude = lng;
                        selectedLocation = new LatLng(currentLatitude, currentLongitude);
                        // With no current position yet, only the selected location changes and
                        // nothing is drawn.
                        if (currentPosition != null) {
                            String curDistance;
                            if (drawingRoute) {
                                // sum of the distances from the current position to every route point
                                StringBuilder temporyDis = new StringBuilder();
                                if (routePoints != null) {
                                    for (int i = 0; i < routePoints.size(); i++) {
                                        LatLng point = routePoints.get(i);
                                        double distance;
                                        if (i == 0) {
                                            distance = calculateDistance(currentPosition, point);
                                        } else {
                                            temporyDis.append(",");
                                            distance = calculateDistance(currentPosition, point);
                                        }
                                        temporyDis.append(distance);
                                    }
                                }
                                // The distances are joined and then summed. Two route points at
                                // 2.0 and 3.0 give "2.0,3.0" and a total of 5.0. With no route
                                // points the joined string is empty, and parsing it throws, so the
                                // catch below skips the display update.
                                String[] distanceArray = temporyDis.toString().split(",");
                                double totalDistance = 0.0;
                                for (int i = 0; i < distanceArray.length; i++) {
                                    totalDistance += Double.parseDouble(distanceArray[i]);
                                    Logger.debug(logTag, "Distance in on total " + totalDistance);
                                }
                                curDistance = Double.toString(totalDistance);
                            } else {
                                homeSet = true;
                                curDistance = Double.toString(calculateDistance(currentPosition, selectedLocation));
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
                            String speed = calculateSpeed(lastLocation);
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
                                drawTrackSegment(currentPosition, selectedLocation, distance);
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
                lastLocation = f_2.b.a(apiClient);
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
                            lastLocation = f_2.b.a(apiClient);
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
        drawLine(currentPosition, selectedLocation);
        drawTrackSegment(currentPosition, selectedLocation, 1);
        trackVisitedPoints(currentPosition);
        if (distanceValue > 0.5) {
            ScreenDialogs.showTrackerDialog(appContext, msg, currentPosition, selectedLocation);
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
            MainMenuScreen.mapScreenOpen = Boolean.FALSE;
            cleanUp();
            if (ScreenDialogs.trackerRunning) {
                AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.MyAlertDialogStyle);
                builder.setTitle(appContext.getString(R.string.Tracker_title));
                // Not cancelable, so the user has to pick OK or Cancel.
                builder.setMessage(appContext.getString(R.string.Tracker_stop_msg)).setCancelable(false)
                        .setPositiveButton(appContext.getString(R.string.OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OnlyMapScreen.this.stopTracker();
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
                stopRouteDrawing();
            } else {
                // Only the exit path cancels the background task and resets the loading and route
                // flags.
                AsyncTask task = OnlyMapScreen.backgroundTask;
                if (task != null && !task.isCancelled()) {
                    Log.d(logTag, "running async task is not canceleed");
                    // Passing true lets the AsyncTask interrupt its running thread.
                    OnlyMapScreen.backgroundTask.cancel(true);
                }
                isLoading = false;
                routeDrawn = false;
                // If danger-zone data is still waiting in the file, the user is told before
                // leaving.
                String[] lines = FileLines.readLines("dangerZoneData.txt", SavedPaths.dangerZoneDir);
                if (lines != null && lines.length >= 1) {
                    Logger.debug(logTag, "File Exist. Reading file");
                    Toast.makeText(this, R.string.data_pending, Toast.LENGTH_SHORT).show();
                } else {
                    Logger.debug(logTag, "File does not Exists");
                }
                exitScreen();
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
}
