package com.dalderia.ffma.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

import f4.e_2;
import f4.f_2;

import g4.c_2;
import i4.n_2;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.data.DataWriter;
import org.json.JSONObject;
import app.coastal.FileLines;
import app.coastal.NetAreaPoints;
import app.coastal.OrientationSensor;
import app.coastal.ScreenDialogs;
import app.support.Logger;
import app.support.SavedPaths;
import tasks.LocationFetchTask;

/**
 * Map screen that draws the zone overlays, records the route from location fixes, and shows a
 * compass and a feedback form. Many fields are static, so their values are shared by every
 * instance and outlive a recreated activity within the same process.
 */
public class OnlyMapScreen extends FragmentActivity implements GoogleApiClient.b_2, GoogleApiClient.c_2, e_2, c_2.e_2, LocationListener, g4.d_2, c_2.d_2, AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {
    protected static final String logTag = OnlyMapScreen.class.getSimpleName();
    // google map object
    private c_2 googleMap;
    private ArrayList<LatLng> routePoints = null;
    public static LatLng lastPoint = null, currentPoint = null;
    List<LatLng> mapPoints;
    Handler handler;
    public static LatLng currentPosition;
    public ArrayList<LatLng> allNets;
    Context context;
    public static String startText;
    private static String elapsedText = "";

    private static TextView distanceView, angleView;

    /**
     * Returns the value last passed to setInstance, or null if none was.
     */
    public static OnlyMapScreen getInstance() {
        return instance;
    }

    private static OnlyMapScreen instance = null;

    private ArrayList<LatLng> drawnRoute;

    public static GoogleApiClient apiClient;

    /**
     * lookupAddress reads zero in either field as "no fix".
     */
    private static double currentLatitude;
    private static double currentLongitude;

    private static Date lastUpdate = null;
    private static Location lastLocation = null;

    private static boolean routeDrawn = false;
    private static int toastDuration = 0;
    private Dialog feedbackDialog;

    private static n_2 dataStore;
    private static ArrayList<LatLng> cachedRoutePoints;
    private static ArrayList<LatLng> pathH, pathI, pathJ, markedPoints, allPoints;

    // compass
    private OrientationSensor connectionHelper;
    private ImageView compassImage;

    private static LocationFetchTask backgroundTask;

    private Spinner skySpinner, fishingSpinner, netSpinner, languageSpinner, windSpinner, coastSpinner, waterSpinner, catchSpinner;
    private View dialogView;

    private TextView titleText;

    public static boolean windSelected, conditionSelected, smellSelected = false;

    // storing current coordinates in array
    private static ArrayList<String> coordinateStrings;

    private static EditText latitudeInput, longitudeInput, latDecimalInput;

    private static int countC = 0, countD = 0;
    private static String cachedName = "", cachedAddress = "";

    private static String distanceLabelText = "";
    private String areaName;
    private JSONObject feedbackResponse;

    public static ImageView fishingNetsIcon;

    private static ArrayList<Integer> selectedIndices;

    boolean isLoading;
    public static boolean isHarbourRequested = false;

    public static boolean gpsEnabled2 = true;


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
                    lastLocation = f_2.b.a(apiClient);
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
                lastLocation = f_2.b.a(apiClient);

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
                showTrackDetails(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), lastPoint, currentPoint, drawnRoute);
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
            feedbackDialog = new Dialog(context, R.style.myFullscreenAlertDialogStyle);
            Activity activity = (Activity) context;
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
        double afterDoublePoint = value - beforeDoublePoint;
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

    public static LatLng getSelectedPoint() {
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
            ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.fish_type_array));
            adapter5.setDropDownViewResource(R.layout.custom_spinner);
            languageSpinner.setAdapter(adapter5);
            languageSpinner.setSelection(0);
            languageSpinner.setOnItemSelectedListener(this);

            // boat type spinner
            ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.fish_boat_type_array));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            netSpinner.setAdapter(languageAdapter);
            netSpinner.setSelection(0);
            netSpinner.setOnItemSelectedListener(this);

            // net type spinner
            languageAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.fish_net_type_array));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            coastSpinner.setAdapter(languageAdapter);
            coastSpinner.setSelection(0);
            coastSpinner.setOnItemSelectedListener(this);

            // total catch spinner
            languageAdapter = new ArrayAdapter<String>(context, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.total_catch_array));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            fishingSpinner.setAdapter(languageAdapter);
            fishingSpinner.setSelection(0);
            fishingSpinner.setOnItemSelectedListener(this);

            // get array adapter for condition spinner
            languageAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.sea_condition_type));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            waterSpinner.setAdapter(languageAdapter);
            waterSpinner.setSelection(0);
            waterSpinner.setOnItemSelectedListener(this);

            // water colour spinner
            languageAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.water_color_type));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            skySpinner.setAdapter(languageAdapter);
            skySpinner.setSelection(0);
            skySpinner.setOnItemSelectedListener(this);

            languageAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.sea_smell_type));
            languageAdapter.setDropDownViewResource(R.layout.custom_spinner);
            windSpinner.setAdapter(languageAdapter);
            windSpinner.setSelection(0);
            windSpinner.setOnItemSelectedListener(this);

            // wind direction spinner
            languageAdapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, context.getResources().getStringArray(R.array.wind_direction_type));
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
            i4.m_2 routeOptions = new i4.m_2().m1(false).l1(cachedRoutePoints).n1(context.getResources().getColor(R.color.polygon_color)).z1(0.0f);
            googleMap.d(routeOptions);
            i4.m_2 route1 = new i4.m_2().m1(false).l1(pathH).n1(context.getResources().getColor(R.color.polygon_color)).z1(0.0f);
            googleMap.d(route1);
            i4.m_2 route2 = new i4.m_2().m1(false).l1(pathI).n1(context.getResources().getColor(R.color.polygon_color_dark)).z1(0.0f);
            googleMap.d(route2);
            i4.m_2 route3 = new i4.m_2().m1(false).l1(pathJ).n1(context.getResources().getColor(R.color.polygon_color_dark)).z1(0.0f);
            googleMap.d(route3);

            i4.m_2 route4 = new i4.m_2().m1(false).l1(markedPoints).n1(context.getResources().getColor(R.color.polygon_color_dark)).z1(0.0f);
            googleMap.d(route4);

            LatLng markerPosition1 = new LatLng(20.5582, 86.9484);
            LatLng markerPosition2 = new LatLng(20.6611, 86.8291);
            LatLng markerPosition3 = new LatLng(19.9611, 86.4112);
            LatLng markerPosition4 = new LatLng(19.3591, 85.1186);
            LatLng markerPosition5 = new LatLng(20.8126, 87.0777);

            i4.h_2 gahirmatha, gahirmatha1;
            i4.h_2 fishingZone, fishingZone1, fishingZoneR;

            if (isOdiya) {
                gahirmatha = new i4.h_2().u1(i4.b_2.b(R.drawable.gahirmatha_odiya)).x1(markerPosition1, 18000, 10000);
                gahirmatha1 = new i4.h_2().u1(i4.b_2.b(R.drawable.gahirmatha_odiya)).x1(markerPosition2, 18000, 10000);
                fishingZone = new i4.h_2().u1(i4.b_2.b(R.drawable.no_fishing_zone_odiya)).x1(markerPosition3, 8600, 6500);
                fishingZone1 = new i4.h_2().u1(i4.b_2.b(R.drawable.no_fishing_zone_odiya)).x1(markerPosition4, 18000, 6500);
                fishingZoneR = new i4.h_2().u1(i4.b_2.b(R.drawable.no_fishing_zone_odiya));
            } else {
                gahirmatha = new i4.h_2().u1(i4.b_2.b(R.drawable.gahirmatha_eng)).x1(markerPosition1, 18000, 10000);
                gahirmatha1 = new i4.h_2().u1(i4.b_2.b(R.drawable.gahirmatha_eng)).x1(markerPosition2, 18000, 10000);
                fishingZone = new i4.h_2().u1(i4.b_2.b(R.drawable.no_fishing_zone_eng)).x1(markerPosition3, 8600, 6500);
                fishingZone1 = new i4.h_2().u1(i4.b_2.b(R.drawable.no_fishing_zone_eng)).x1(markerPosition4, 18000, 6500);
                fishingZoneR = new i4.h_2().u1(i4.b_2.b(R.drawable.no_fishing_zone_eng));

            }
            // The last overlay is positioned after the branch, so both languages share one anchor
            // and size.
            i4.h_2 fishingZoneR2 = fishingZoneR.x1(markerPosition5, 18000, 6500);

            googleMap.b(gahirmatha);
            googleMap.b(gahirmatha1);
            googleMap.b(fishingZone);
            googleMap.b(fishingZone1);
            googleMap.b(fishingZoneR2);
            // move the camera over the zones
            if (MainMenuScreen.onlyMapFlag) {
                g4.a_2 center = g4.b_2.a(new LatLng(19.9217, 86.5175));
                g4.a_2 zoom = g4.b_2.b(8);
                googleMap.i(center);
                googleMap.f(zoom);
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
        String msg = context.getString(R.string.share_message);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, msg + "\n" + "https://share-link.example/app");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share ScreenShot Via.."));
    }


}
