package com.dalderia.ffma.ui;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import f4.e_2;

import g4.c_2;

import i4.i_2;
import i4.n_2;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import app.data.AdvisoryRepository;

import app.coastal.AlarmPlayer;
import app.coastal.FileLines;
import app.coastal.NetAreaPoints;
import app.coastal.OrientationSensor;

import app.support.Logger;
import app.support.NetworkChecker;
import app.support.ProgressHud;
import app.support.SavedPaths;

import app.api.ApiService;
import app.api.ServiceLocator;

import app.tasks.FetchTask;

/**
 * Map activity that receives map, location, sensor, list selection and dialog-cancel callbacks.
 * Most of its state is in static fields, which outlive any one instance, so initViews() clears or
 * rebuilds them for each new screen.
 */
public class MapScreen extends FragmentActivity implements com.google.android.gms.common.api.d_2.b_2,
        com.google.android.gms.common.api.d_2.c_2, e_2, c_2.e_2, LocationListener, g4.d_2,
        AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

    private FloatingActionsMenu fabMenu;
    private ImageView feedbackIcon;
    static String dangerType = "";
    public static String boatType;
    private static TextView distanceText;
    public static boolean boatSelected;
    public AlarmPlayer locationService;
    private static TextView speedText;
    public AdvisoryRepository dataWriter;
    private static TextView timeText;
    private static String distanceUnit = "";
    private static String distanceUnit2 = "";
    public NetworkChecker preferences;
    private static TextView angleText;
    private static TextView latText;
    private static TextView longitudeText;
    private static boolean isReady = false;
    private c_2 googleMap;
    private ProgressHud loadingDialog;
    private LinearLayout latlongLinear;
    private LinearLayout distanceLinear;
    private ImageView dangerButton;
    private ImageView tfzIcon;
    private boolean isOrbialPermit = false;
    private ImageView bannerIcon;

    public static com.google.android.gms.common.api.d_2 apiClient;

    private String markerName;
    private String seaLabel = "Sea";

    protected static final String logTag = MapScreen.class.getSimpleName();
    /**
     * Zero is the value of Toast.LENGTH_SHORT, so every toast shown with this field is short.
     */
    private static int toastDuration = 0;
    private static String sosDangerType = "";
    private static FetchTask fetchTask;

    private static ArrayList<LatLng> geoCoordinates;
    private static ArrayList<LatLng> geo1Coordinates;
    private static ArrayList<LatLng> geo2Coordinates;
    private static ArrayList<LatLng> geo3Coordinates;
    private static ArrayList<LatLng> geo4Coordinates;
    private static ArrayList<LatLng> geofencePoints;

    private static boolean hasTarget = false;
    private static boolean alertShown;
    private static ArrayList<Double> extraCoordinates;
    private static ArrayList<LatLng> extraLatLngs;
    private static ArrayList<LatLng> dangerZonePoints;
    private static ArrayList<String> dangerLabels;
    private static ArrayList<String> dangerZoneNames;
    private static ArrayList<String> dangerZoneTypes;
    private static ArrayList<LatLng> tunaPoints;
    public static String fishName;
    private static Hashtable<String, String> dangerTable;
    private static Hashtable<String, String> extraInfo;

    private static ArrayList<Double> distances;
    private static ArrayList<String> dangerCategories;
    private static Hashtable<String, String> typeTable;
    private static ArrayList<String> savedList4;
    private static ArrayList<String> dangerZoneLabels;
    private static ArrayList<String> extraLabels;
    private static ArrayList<Integer> sessionTimes;

    /**
     * A latitude or longitude of exactly 0 counts as "no fix yet"; checkLandOrSea() skips the
     * lookup while either one is 0.
     */
    private static double currentLat = 0;
    private static double currentLng = 0;
    private static Location lastLocation;
    public static DecimalFormat decimalFormat;
    private static LatLng currentLatLng;
    private static LatLng lastLatLng;
    private static LatLng targetLatLng;
    private static n_2 trackLine;

    Context context;
    private View dialogView;
    private TextView headingText;
    private TextView latText1;
    private TextView longLString;
    private TextView nameType;
    private ImageView symbolValue;
    private ImageView dangerV;
    private TextView textType;
    private String coordinateText;
    public static String screenshotPath;

    public static int markerCount = 0;
    public static boolean isRouteMode = false;
    public static boolean isGeofenceEnabled = true;
    public static boolean catchSelected = false;
    public static boolean smellSelected = false;
    public static boolean conditionSelected = false;
    public static boolean dangerVisible = false;
    public static String dangerLabelText;
    public static String netType;

    Handler handler;
    private FirebaseAnalytics analytics;
    public static ImageView fishingNetsIcon;

    ApiService apiService;


    /**
     * Reads the coordinate resources, then passes each list to the map with its colour, then
     * places the five image overlays. Any exception stops the remaining steps and leaves
     * isGeofenceEnabled unchanged.
     */
    private void addRestrictedZones() {
        try {
            String language = MainMenuScreen.getLanguageDisplayName();
            // matches() must match the whole display name, so a name with extra text around it
            // selects the English images.
            boolean isOriyaOrOdia = language.matches("^Oriya*") || language.matches("^oriya*") || language.matches("Odia");

            geofencePoints = new ArrayList<>();
            // Clears the shared point store before loading, so a repeat call starts from an empty
            // set.
            NetAreaPoints.reset();
            NetAreaPoints.loadAllPoints();
            // These reads fill the geo lists used below and must run first.
            readGeoResource();
            readGeo1Resource();
            readGeo2Resource();
            readGeo3Resource();
            readGeo4Resource();

            // The first two lists use polygon_color and the last three use polygon_color_dark.
            googleMap.d(new i4.m_2().m1(false).l1(geoCoordinates)
                    .n1(context.getResources().getColor(R.color.polygon_color))
                    .z1(0f));

            googleMap.d(new i4.m_2().m1(false).l1(geo1Coordinates)
                    .n1(context.getResources().getColor(R.color.polygon_color))
                    .z1(0f));

            googleMap.d(new i4.m_2().m1(false).l1(geo2Coordinates)
                    .n1(context.getResources().getColor(R.color.polygon_color_dark))
                    .z1(0f));

            googleMap.d(new i4.m_2().m1(false).l1(geo3Coordinates)
                    .n1(context.getResources().getColor(R.color.polygon_color_dark))
                    .z1(0f));

            googleMap.d(new i4.m_2().m1(false).l1(geo4Coordinates)
                    .n1(context.getResources().getColor(R.color.polygon_color_dark))
                    .z1(0f));

            LatLng gahirmatha = new LatLng(20.5582, 86.9484);
            LatLng gahirmatha1 = new LatLng(20.6611, 86.8291);
            LatLng traditionFishingZone = new LatLng(19.9611, 86.4112);
            LatLng no_fishingZone = new LatLng(19.3591, 85.1186);
            LatLng fishingBan = new LatLng(20.8126, 87.0777);

            i4.h_2 gahirmatha1000, gahirmatha3000, Traditionalfishin, Nofishin, badFishing;

            // Both branches use the same positions and sizes; only the drawable changes with the
            // language.
            if (isOriyaOrOdia) {

                gahirmatha1000 = new i4.h_2().u1(i4.b_2.b(R.drawable.gahirmatha_odiya))
                        .x1(gahirmatha, 18000, 10000);
                gahirmatha3000 = new i4.h_2().u1(i4.b_2.b(R.drawable.gahirmatha_odiya))
                        .x1(gahirmatha1, 18000, 10000);
                Traditionalfishin = new i4.h_2().u1(i4.b_2.b(R.drawable.no_fishing_zone_odiya))
                        .x1(traditionFishingZone, 8600, 6500);
                Nofishin = new i4.h_2().u1(i4.b_2.b(R.drawable.no_fishing_zone_odiya))
                        .x1(no_fishingZone, 18000, 6500);
                badFishing = new i4.h_2().u1(i4.b_2.b(R.drawable.no_fishing_zone_odiya))
                        .x1(fishingBan, 18000, 6500);

            } else {
                gahirmatha1000 = new i4.h_2().u1(i4.b_2.b(R.drawable.gahirmatha_eng))
                        .x1(gahirmatha, 18000, 10000);
                gahirmatha3000 = new i4.h_2().u1(i4.b_2.b(R.drawable.gahirmatha_eng))
                        .x1(gahirmatha1, 18000, 10000);
                Traditionalfishin = new i4.h_2().u1(i4.b_2.b(R.drawable.no_fishing_zone_eng))
                        .x1(traditionFishingZone, 8600, 6500);
                Nofishin = new i4.h_2().u1(i4.b_2.b(R.drawable.no_fishing_zone_eng))
                        .x1(no_fishingZone, 18000, 6500);
                badFishing = new i4.h_2().u1(i4.b_2.b(R.drawable.no_fishing_zone_eng))
                        .x1(fishingBan, 18000, 6500);
            }

            googleMap.b(gahirmatha1000);
            googleMap.b(gahirmatha3000);
            googleMap.b(Traditionalfishin);
            googleMap.b(Nofishin);
            googleMap.b(badFishing);

            // This is reached only when every step above succeeded.
            isGeofenceEnabled = false;


        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * The heading is shown with no fraction digits. DecimalFormat rounds half-even, so 44.5 shows
     * "44" and 45.5 shows "46".
     */
    private OrientationSensor.OrientationListener createAngleListener() {
        return new OrientationSensor.OrientationListener() {
            @Override
            public void onOrientationChanged(float heading) {
                // angleText is static and set in initViews(). Exceptions are caught so a callback
                // that arrives before then does not crash the screen.
                try {
                    rotateCompassImage(heading);
                    DecimalFormat df = new DecimalFormat("##");
                    angleText.setText("" + df.format(heading));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The shared text is the heading on one line, then the latitude and longitude labels with
     * their values, then the app link.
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
        // Seconds are truncated, not rounded. For example, 12.5 gives "12° 30'0''".
        String arr[];
        String formattedString = Double.toString(no);
        arr = formattedString.split("\\.");
        // arr[0] is the whole-degree part of the decimal text, so min holds only the fractional
        // degrees times 60.
        double min = (no - Double.parseDouble(arr[0])) * 60;
        int wholeMinutes = (int) min;
        String seconds = String.valueOf((int) ((min - wholeMinutes) * 60));
        String minutes = String.valueOf(wholeMinutes);
        String response = arr[0] + "°" + " " + minutes + "'" + seconds + "''";
        Logger.info(logTag, "value returned..... " + response);
        return response;
    }

    /**
     * The path string goes to Uri.parse() unchanged and is attached as EXTRA_STREAM next to the
     * share message.
     */
    private void shareScreenshot(String path) {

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
        // Returns at once while either coordinate is still 0.
        if (currentLat != 0.0 && currentLng != 0.0) {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            try {
                // Only the first result is checked. An empty or null list leaves seaLabel as it
                // was.
                List<Address> addresses = geocoder.getFromLocation(currentLat, currentLng, 1);
                Log.d("My Address full", "" + addresses);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    Logger.info(logTag, "Address12" + address.getLocality());
                    // This method only ever switches the label to "Land" and does not reset it to
                    // "Sea".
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
     * Fills marker_layout from the tapped marker and shows a dialog that only its two buttons can
     * close.
     */
    private void showMarkerDialog(final i_2 mark) {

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

            final String latVal = formatLatitude(mark.a().latitude);
            final String lonVal = formatLongitude(mark.a().longitude);
            headingText.setText(mark.b());
            // Kept in a field because the share button reads it when it is clicked.
            markerName = mark.b();
            latText1.setText(latVal);
            longLString.setText(lonVal);
            nameType.setText(mark.c());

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

            // The checks run in order and the first match wins. The first four compare mark.c()
            // and the last two compare mark.b().
            if (mark.c().equals(getString(R.string.rock))) {
                symbolValue.setImageResource(R.mipmap.rock_marker);
            } else if (mark.c().equals(getString(R.string.sea))) {
                symbolValue.setImageResource(R.mipmap.sunken_ship_marker);
            } else if (mark.c().equals(getString(R.string.corel))) {
                symbolValue.setImageResource(R.mipmap.coral_marker);
            } else if (mark.c().equals(getString(R.string.others))) {
                symbolValue.setImageResource(R.mipmap.others_marker);
            } else if (mark.b().equals(getString(R.string.turtle_title))) {
                symbolValue.setImageResource(R.drawable.turtle_small_icon);
                dangerV.setImageResource(R.drawable.turtle_small_icon);
                textType.setText("Name :");
            } else if (mark.b().equals(getString(R.string.myPFZ_title))) {
                symbolValue.setImageResource(R.mipmap.my_pfz_marker);
                dangerV.setImageResource(R.mipmap.tfz_active);
                textType.setText("Name :");
            } else return;

            alertDialogBuilder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancelable, so the user must pick Yes or No. Only Yes starts the turtle service.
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


    private void showLoading() {
        loadingDialog = ProgressHud.showProgressHud(this,
                R.string.loading, true, false, this);
    }

    /**
     * Reads myPFZData.txt from the saved-locations folder, adds one map marker per saved record,
     * and wires the TFZ icon to toggle them.
     */
    private void loadTfzData() {

        final HashMap<String, LatLng> markers = new HashMap<String, LatLng>();

        ArrayList<String> savedList6 = new ArrayList<String>();


        try {


            String[] fileContent = FileLines
                    .readLinesFromFile("myPfzData.txt", SavedPaths.savedLocationsDir);

            if (fileContent != null) {


                // A file with fewer than two lines is handled like a missing file and shows the
                // no-zone toast.
                if (fileContent.length > 1) {
                    for (int i = 0; i < fileContent.length; i++) {
                        // Empty lines are dropped first, so the four-line stride below counts
                        // non-empty lines only.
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
                            // Each coordinate is degrees, a space, then minutes. For example, "12°
                            // 30" becomes "12 30", which gives 12 + 30/60 = 12.5.
                            String lat = savedList6.get(i + 1).replace("°", "");
                            String lon = savedList6.get(i + 2).replace("°", "");
                            String[] latsplit = lat.split(" ");
                            String[] lonsplit = lon.split(" ");

                            // Keyed by name, so when two records share a name only the last
                            // position is kept.
                            markers.put(name, new LatLng(Double.parseDouble(latsplit[0]) + Double.parseDouble(latsplit[1]) / 60, Double.parseDouble(lonsplit[0]) + Double.parseDouble(lonsplit[1]) / 60));


                        }

                    }

                    if (markers.keySet().size() >= 1) {
                        for (String name1 : markers.keySet()) {

                            googleMap.c(new i4.j_2()
                                    .z1(markers.get(name1))
                                    .B1(name1)
                                    .A1(context.getString(R.string.myPFZ_title))
                                    .v1(loadMarkerIcon(this, R.drawable.ic_traditional_fish)));
                        }
                    }

                    // Markers are shown right after loading, so the icon starts active with
                    // tracking and fishing mode on.
                    tfzIcon.setImageResource(R.mipmap.tfz_active);
                    setTracking(true);
                    setFishingMode(true);

                    // The listener keeps this call's markers map, so file changes are not seen
                    // until loadTfzData() runs again.
                    tfzIcon.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {

                            boolean markersShown;
                            // When isLocated() is true, the icon goes inactive and tracking and
                            // fishing mode are turned off. Otherwise the markers from this load
                            // are added again and both are turned on.
                            if (isLocated()) {
                                System.out.println("Inside If loop");
                                ((SupportMapFragment) getSupportFragmentManager()
                                        .findFragmentById(R.id.map)).q1(MapScreen.this);
                                tfzIcon.setImageResource(R.mipmap.tfz_inactive);
                                markersShown = false;
                            } else {
                                System.out.println("Inside else loop");
                                markersShown = true;


                                if (markers != null) {
                                    if (markers.keySet().size() >= 1) {
                                        for (String name1 : markers.keySet()) {


                                            googleMap.c(new i4.j_2()
                                                    .z1(markers.get(name1))
                                                    .B1(name1)
                                                    .A1(context.getString(R.string.myPFZ_title))
                                                    .v1(loadMarkerIcon(getApplicationContext(), R.drawable.ic_traditional_fish)));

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
     * Only "Kms" and "Nms" are recognised, ignoring case. Any other value leaves distanceUnit2 as
     * it was.
     */
    void updateDistanceUnit() {
        if (distanceUnit.equalsIgnoreCase("Kms")) {
            distanceUnit2 = context.getString(R.string.kilo_meters);
        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
            distanceUnit2 = context.getString(R.string.nautical_miles);
        }
    }

    void initViews() {


        analytics = FirebaseAnalytics.getInstance(this);

        // Must run before updateDistanceUnit() and new AlarmPlayer(), which both use context.
        context = getInstance();

        dataWriter = new AdvisoryRepository(this);

        preferences = new NetworkChecker(getApplicationContext());

        distanceText = (TextView) findViewById(R.id.textViewDistance);
        speedText = (TextView) findViewById(R.id.textViewSpeed);
        angleText = (TextView) findViewById(R.id.text_angle);
        timeText = (TextView) findViewById(R.id.textViewTime);

        latText = (TextView) findViewById(R.id.text_lat);
        longitudeText = (TextView) findViewById(R.id.text_lon);

        tfzIcon = (ImageView) findViewById(R.id.TFZIcon);

        latlongLinear = (LinearLayout) findViewById(R.id.latlng_layout);
        distanceLinear = (LinearLayout) findViewById(R.id.distanceLinear);

        // These lists are static, so they are rebuilt here to drop entries left by an earlier
        // instance.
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

        // Clears the previous fix and target so a new screen does not start from stale values.
        currentLat = 0;
        currentLng = 0;
        hasTarget = false;
        alertShown = false;

        // The unit must be read before updateDistanceUnit() maps it to display text.
        distanceUnit = readProfileChoice();
        updateDistanceUnit();

        sessionTimes = new ArrayList<Integer>();

        locationService = new AlarmPlayer(context);

        dangerTable = new Hashtable<String, String>();
        extraInfo = new Hashtable<String, String>();

        dangerButton = (ImageView) findViewById(R.id.DZoneIcon);
        fishingNetsIcon = (ImageView) findViewById(R.id.FishingNetsIcon);
        feedbackIcon = (ImageView) findViewById(R.id.feedbackIcon);

        MainMenuScreen.getLanguageDisplayName();
        int stateId = MainMenuScreen.getStateId();
        final ImageView moonPhaseIcon = (ImageView) findViewById(R.id.moonPhaseIcon);
        fabMenu = (FloatingActionsMenu) findViewById(R.id.fabMenu);
        fabMenu.q();

        // The feedback icon is offered only for these states
        if (stateId == 2 || stateId == 1 || stateId == 1467) {
            feedbackIcon.setVisibility(View.VISIBLE);
        } else {
            feedbackIcon.setVisibility(View.GONE);
        }


        // The API client is created last, after all views and stores are ready.
        apiService = ServiceLocator.getClient().d(ApiService.class);

    }
}
