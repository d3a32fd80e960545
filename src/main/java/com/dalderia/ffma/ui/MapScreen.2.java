package com.dalderia.ffma.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

import f4.e_2;
import f4.f_2;

import g4.c_2;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import app.coastal.FileDb;
import app.coastal.OrientationSensor;
import app.coastal.ScreenDialogs;
import data.FileStore;
import app.support.Logger;
import app.support.NetworkChecker;
import task.FetchTask;

/**
 * Map activity that records the travelled route, draws it with nets and zones, collects catch
 * feedback, shows a compass and leaves for the PFZ data screen. Most state is static, so it is
 * shared by every instance and outlives a recreated activity.
 */
public class MapScreen extends FragmentActivity implements
        com.google.android.gms.common.api.d_2.b_2, com.google.android.gms.common.api.d_2.c_2, e_2, c_2.e_2,
        LocationListener, g4.d_2, AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {
    /**
     * Request code handed to the Play services error dialog, so its result comes back under 1001.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 1001;
    public static boolean windSelected = false;
    // google API objects
    public static com.google.android.gms.common.api.d_2 apiClient;
    public static boolean isGeofenceEnabled = true;
    protected static final String logTag = MapScreen.class.getSimpleName();

    private static Location lastLocation;
    private static ArrayList<String> dangerZoneLabels;
    private static ArrayList<LatLng> geoCoordinates;
    private static ArrayList<Double> extraCoordinates;
    private static double currentLat, currentLng;
    public static StringBuilder logBuilder;
    private static ArrayList<String> dangerZoneNames;
    private static ArrayList<String> dangerZoneTypes;
    private static Hashtable<String, String> typeTable;
    private static ArrayList<String> dangerLabels;
    public static boolean isHarbourRequested = false;
    private static ArrayList<LatLng> dangerZonePoints;
    private static ArrayList<LatLng> tunaPoints;
    private static EditText dangerNameInput;
    private static FetchTask fetchTask;
    private static MapScreen instance;
    public static DecimalFormat decimalFormat;
    private static LatLng currentLatLng;
    private static LatLng homeLatLng;
    private static String sosLongitudeText = "";
    private static String keyText = "";
    private static String sosLocationText = "";
    private static LatLng pfzEndLatLng;
    private static LatLng lastLatLng;
    /**
     * 0 is the value of Toast.LENGTH_SHORT, so every toast from this screen is short.
     */
    private static int toastDuration = 0;
    private static ArrayList<String> savedEntries;
    public static ImageView fishingNetsIcon;
    public static int markerCount = 0;
    /**
     * Stays empty until set, and calculateDistance returns 0.0 for any unit other than "Kms" or
     * "Nms".
     */
    private static String distanceUnit = "";
    public static String fishName;
    public static String boatType;
    public static String netType;
    public static String catchWeight;
    public static String seaCondition;
    public static String waterColor;
    public static String skyCondition;
    public static String windDirection;
    static String dangerType = "";
    public static boolean asyncCancelled = false;
    public static LatLng firstPoint = null;
    public static LatLng anchorPoint = null;
    List<LatLng> visitedPoints;
    public static boolean fishSelected;
    public static boolean catchSelected;
    public static boolean boatSelected;
    public static boolean netSelected;
    public static boolean conditionSelected;
    public static boolean colorSelected;
    public static boolean smellSelected;
    Handler handler;
    Context context;
    private Spinner fishSpinner;
    private Spinner catchSpinner;
    private Spinner boatSpinner;
    private Spinner netSpinner;
    private Spinner conditionSpinner;
    private Spinner colorSpinner;
    private Spinner smellSpinner;
    private Spinner windSpinner;
    public NetworkChecker networkChecker;
    private Dialog feedbackDialog;
    private c_2 googleMap;
    private ArrayList<LatLng> drawnRoute = new ArrayList<>();
    private boolean fishingMode;
    private View dialogView;
    private ImageView compassImage;
    private String seaLabel = "Sea";
    private OrientationSensor orientationSensor;

    /**
     * Great-circle distance by the haversine formula on a sphere of radius 6371 km. One degree of
     * latitude apart gives c = 0.0174533 rad, so 111.195 km or 60.04 nautical miles. decimalFormat
     * must be set before the first call.
     */
    public static double calculateDistance(LatLng latLng1, LatLng latLng2) {
        double lat1 = latLng1.d;
        double lon1 = latLng1.e;

        double lat2 = latLng2.d;
        double lon2 = latLng2.e;

        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);

        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double radius = 6371;
        double distance = 0.0;

        // The unit match ignores case, so "kms" and "KMS" also count as kilometres.
        if (distanceUnit.equalsIgnoreCase("Kms")) {
            Logger.debug(logTag, "Distance is in Kms");
            distance = radius * c;
        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
            Logger.debug(logTag, "Distance is in nautical miles");
            // 0.539957 nautical miles per kilometre, so 10 km becomes 5.39957 Nm before rounding.
            distance = radius * c * 0.539957;
        } else {
            return 0.0;
        }

        String distanceString = decimalFormat.format(distance);

        // Formatting and parsing the text back rounds the result to the precision decimalFormat
        // keeps.
        return Double.valueOf(distanceString);
    }

    public static void setInstance(MapScreen instance2) {
        instance = instance2;
    }

    public static void loadProfile() {
        File file = new File("/data/data/com.dalderia.ffma/files/ProfileData", "profileInfo.txt");
        if (file.exists()) {
            Logger.debug(logTag, "File Exist. Reading file");
            byte[] b = FileDb.readFile("/data/data/com.dalderia.ffma/files/ProfileData", "profileInfo.txt");
            String[] regex = new String(b).split("\\n");
            int i = 6;
            while (i < regex.length) {
                Logger.debug(logTag, "Data In File " + regex[i]);
                // Lines come from splitting on a real newline, so this matches only a line that
                // holds the two characters backslash and n.
                if (regex[i].equals("\\n")) {
                    break;
                } else {
                    dangerLabels.add(regex[i]);
                }
                i++;
            }
            // Steps past the separator line. If there was none, i is already past the end and no
            // names are read.
            i++;
            while (i < regex.length) {
                dangerZoneNames.add(regex[i]);
                i++;
            }

            // Names and labels are paired by position, so the file must list at least as many
            // names as labels or get(j) throws.
            for (int j = 0; j < dangerLabels.size(); j++) {
                typeTable.put(dangerZoneNames.get(j), dangerLabels.get(j));
            }
        }
    }

    private void setupMapFragment() {
        try {
            // The fragment is looked up and configured only while no map is held.
            if (googleMap == null) {
                SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
                mapFragment.q1(this);

                // Get the view containing the Map container and its parent.
                View container = mapFragment.M();
                // A null result, or a parent that is not a RelativeLayout, leaves the button where
                // it was.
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
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);

                    // 40 dp is turned into pixels for this screen's density, so 80 px at density
                    // 2.0. The cast drops any fraction.
                    int dp = 40;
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
     * Runs only after a route save. With neither location permission it returns with routeSaved
     * still true, so a later call tries again.
     */
    private void processLocation() {
        try {
            if (ScreenDialogs.routeSaved) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                lastLocation = f_2.b.a(apiClient);
                if (lastLocation != null) {
                    String location = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
                    dangerZoneLabels.add(location);
                    LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    drawnRoute.add(latLng);
                }
                // A failed save is only logged. Drawing still goes ahead with the in-memory route.
                try {
                    FileStore.saveDefaultEntries(dangerZoneLabels);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                LatLng currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                drawRouteWithNets(currentLatLng, firstPoint, anchorPoint, drawnRoute);

                // Zones are drawn after the route, so they appear above it.
                if (isNavigating()) {
                    drawDangerZones();
                }

                if (isDangerPending()) {
                    loadTfzData();
                }

                // Cleared only after saving, so the next save does not write these points again.
                // Resetting the flag makes this run once per save.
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
     * dialog or, when availability.m(status) is false, finishing the activity.
     */
    private boolean checkPlayServices() {
        h3.e_2 availability = h3.e_2.r();
        int status = h3.e_2.r().i(this);
        Dialog errorDialog = availability.o(this, status, PLAY_SERVICES_RESOLUTION_REQUEST);

        // Dismisses the dialog again if it is already on screen, so only showDialogById decides
        // whether one appears.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        // 0 means Google Play services are available
        if (status != 0) {
            if (availability.m(status)) {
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
        // Not cancelable, so the user has to choose Yes or No.
        alert.setCancelable(false);
        alert.show();
    }

    private void sendSms(String number, String message) {
        try {
            String uri = String.format("smsto: %s", number);
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(uri));
            intent.putExtra("sms_body", message);
            // Without a matching app, startActivity would throw ActivityNotFoundException. Here it
            // is only logged.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Log.e(logTag, "Can't resolve app for ACTION_SENDTO Intent.");
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    /**
     * The spinners must be looked up before setupSpinners runs, because it sets adapters on them.
     * The dialog is not cancelable, so only the close icon or a finished submit dismisses it.
     */
    private void showFeedbackDialog() {
        try {
            feedbackDialog = new Dialog(context, R.style.myFullscreenAlertDialogStyle);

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

            // All eight spinners share this activity as listener, so onItemSelected has to tell
            // them apart by its parent view.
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
                    feedbackDialog.dismiss();
                }
            });


            feedbackDialog.setContentView(dialogView);
            feedbackDialog.setCancelable(false);
            feedbackDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the selections in a fixed order, and the first missing one picks the message shown.
     * resolveAddress runs before the network check, so both paths use the same coordinates.
     */
    private void validateAndSubmitFeedback() {
        try {
            String message = "";
            if (fishSelected) {
                if (catchSelected) {
                    if (boatSelected) {
                        if (netSelected) {
                            if (conditionSelected) {
                                if (colorSelected) {
                                    if (smellSelected) {
                                        if (windSelected) {
                                            resolveAddress();
                                            // When online, submitFeedback handles sending and the
                                            // dialog is not dismissed here.
                                            if (networkChecker.isConnected()) {
                                                submitFeedback();
                                            } else {
                                                Toast.makeText(context, getResources().getString(R.string.feedback_submit_msg), toastDuration).show();
                                                String json = " { \"type\":\"incois_pfz_feedback\",\"field_select_species_type\":{\"und\":\"" + fishName + "\"},\"field_select_type_of_fishing\":{\"und\":\"" + boatType
                                                        + "\"},\"field_select_type_of_net\":{\"und\":\"" + netType + "\"},\"field_sea_condtions\":{\"und\":\"" + seaCondition + "\"},\"field_water_color\":{\"und\":\"" + waterColor
                                                        + "\"},\"field_sky_condtions\":{\"und\":\"" + skyCondition + "\"},\"field_wind_directions_incois\":{\"und\":\"" + windDirection + "\"},\"field_select_total_catch\":{\"und\":[{\"value"
                                                        + "\":\"" + catchWeight + "\"}]},\"field_latitude\":{\"und\":[{ \"value\":\"" + currentLat + "\"}]},\"field_longtitude\":{\"und\":[{ \"value\":\""
                                                        + currentLng + "\"}]},\"field_data_type_filter\":{\"und\":[{ \"value\":\"" + seaLabel + "\"}]},\"field_landing_id_danger\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getCoastId() + "\"}]},\"field_dist_id_pfzfeed\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getDistrictId() + "\"}]},\"field_state_id\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getStateId()
                                                        + "\"}]},\"field_phoneno\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getMobileNumber() + "\"}]}}";
                                                // A latitude or longitude of exactly 0.0 counts as
                                                // having no fix, so that feedback is not stored. The
                                                // dialog closes either way.
                                                if (currentLat != 0.0 && currentLng != 0.0) {
                                                    saveToFile(json);
                                                }
                                                feedbackDialog.dismiss();
                                            }
                                            // Returning here skips the validation toast below.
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
     * Each spinner starts at item 0 before its listener is attached. Only
     * Resources.NotFoundException is caught, so an earlier failure leaves the later spinners
     * without adapters.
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
            e.printStackTrace();
        }
    }

    private void setupCompass() {
        compassImage = (ImageView) findViewById(R.id.compass_image_1);
        orientationSensor = new OrientationSensor(this);
        // The listener is attached right after the sensor is created, so it is in place before any
        // readings are used.
        OrientationSensor.OrientationListener listener = createAngleListener();
        orientationSensor.setOrientationListener(listener);
    }

    /**
     * After a route save, appends the last fix, saves and clears the labels, then saves
     * visitedPoints separately as "lat,lng" lines. visitedPoints must be non-null on this path.
     */
    private void stopLocationTracking() {
        try {
            if (ScreenDialogs.routeSaved) {
                lastLocation = f_2.b.a(apiClient);
                if (lastLocation != null) {
                    String location = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
                    dangerZoneLabels.add(location);
                    LatLng currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    drawnRoute.add(currentLatLng);
                }
                FileStore.saveDefaultEntries(dangerZoneLabels);
                dangerZoneLabels.clear();

                ScreenDialogs.routeSaved = false;

                ArrayList<String> dangerZones = new ArrayList<>();
                for (int i = 0; i < visitedPoints.size(); i++) {
                    dangerZones.add(visitedPoints.get(i).d + "," + visitedPoints.get(i).e);
                }
                FileStore.saveDefaultEntries(dangerZones);

                // Drops every pending callback on the handler, so no queued route update runs
                // after leaving.
                handler.removeCallbacksAndMessages(null);
            }

            // The flag is set before cancel(true), so it is already true when the task sees the
            // cancellation.
            if ((fetchTask != null) && (!fetchTask.isCancelled())) {
                asyncCancelled = true;
                Log.d(logTag, "running async task is not canceleed");
                fetchTask.cancel(true);
            }
            sendAnalyticsReport();
            // These flags are reset before the next screen starts, so that screen reads the new
            // values.
            SplashScreen.skipMainMenu = true;
            MapScreen.isHarbourRequested = false;
            MapScreen.isGeofenceEnabled = true;
            startActivity(new Intent(this, PFZDataDisplayScreen.class));
            finish();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Returns null until setInstance has been called.
     */
    public static MapScreen getInstance() {
        return instance;
    }
}
