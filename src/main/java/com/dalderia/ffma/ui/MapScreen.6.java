package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

import f4.e_2;

import g4.c_2;

import i4.i_2;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import app.coastal.FileLines;
import app.coastal.ScreenDialogs;
import app.support.Logger;
import app.data.DataWriter;
import tasks.FetchTask;

/**
 * Map screen that draws the boat, landing-center, tuna and danger-zone markers plus route lines,
 * and fills the distance, speed and time panels. Most of its state is static, so it is shared by
 * every instance and lasts after one is destroyed.
 */
public class MapScreen extends FragmentActivity implements com.google.android.gms.common.api.d_2.b_2, com.google.android.gms.common.api.d_2.c_2, e_2, c_2.e_2, LocationListener, g4.d_2, AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {
    private static FetchTask fetchTask;
    public static DecimalFormat decimalFormat;
    private static ArrayList<LatLng> geofencePoints;  // Array to store geofence point
    private static boolean alertShown;
    private static boolean locationTracking;
    private static ArrayList<Double> distances;
    private static ArrayList<LatLng> extraLatLngs;
    private static ArrayList<LatLng> dangerZonePoints;
    private static ArrayList<LatLng> tunaPoints;
    private static ArrayList<String> dangerCategories;  // Array to store danger category for each danger location
    private static ArrayList<String> dangerZoneTypes;
    /**
     * Filled by loadLandingData. The key is the row's first column and the value has the form
     * "name1,name2$lat,lon". Rows typed "NA" go here and rows typed "TUNA" go to extraInfo.
     */
    private static Hashtable<String, String> dangerTable;
    private static Hashtable<String, String> extraInfo;
    private static LatLng currentLatLng;
    private static LatLng lastLatLng;
    private static LatLng lastStoredLatLng;
    private static LatLng defaultLatLng;
    private static LatLng homeLatLng;
    private static LatLng pfzEndLatLng;
    private static LatLng currentLatLng2;
    public static String lastSnippet;
    private static ArrayList<String> storedNames;
    public static String fishName;
    private static ArrayList<String> dangerZoneNames;
    private static ArrayList<String> savedList4;
    private static Location lastLocation;
    public static String dangerZoneText;
    public static String dangerLabelText;
    static EditText coordinateInput;
    private static TextView distanceView;
    private static TextView speedView;
    private static TextView timeView;
    private static TextView statusView;
    protected static final String logTag = MapScreen.class.getSimpleName();
    private static String distanceText = "", speedText = "", distanceUnit2 = "", distanceText2 = "";
    private static boolean isReady = false;
    static String dangerType = "";
    /**
     * Pads whole numbers to two digits, so 7 becomes "07".
     */
    private static DecimalFormat degreeFormat = new DecimalFormat("00");
    public static ArrayList<LatLng> routePoints = new ArrayList<>();
    public static boolean isHarbourRequested = false;
    public static String currentMarkerTitle = "";
    public static String changedMarkerTitle = "";
    public static String currentSnippet = "";
    public static String changedSnippet = "";
    public static String emailText = "";
    private static String lastAddress = "";
    private static int counter = 0;
    public static int markerCount = 0;
    public static boolean hasTarget = false;
    public static int nearRadius = 0;
    public static boolean isRouteMode = false;
    public static boolean isGeofenceEnabled = true;

    private i_2 selectedMarker;
    Context context;
    private String coordinateText;
    private ImageView bannerIcon;
    private ImageView dangerButton;
    private boolean isMapReady;
    private String mapTitle;
    private boolean isRouteActive;
    private LinearLayout distanceLayout;
    private c_2 googleMap;
    private Spinner optionSpinner;
    private String pendingText = null;
    private boolean isSearchEnabled;
    private boolean isFishingMode;
    private ArrayList<LatLng> fishingNetPoints;
    public ArrayList<LatLng> allNetPoints;
    DecimalFormat coordFormat;

    /**
     * Redraws every marker group. The camera is moved up to three times and the last move wins:
     * stopLoc if it is given, else the first tuna point when isReady is set, else the first
     * landing center, else currentLoc. Any exception aborts every later step, such as the route
     * line and danger zones, and is only logged.
     */
    public void refreshMapMarkers(LatLng currentLoc, LatLng stopLoc) {
        try {
            googleMap.c(new i4.j_2()
                    .z1(currentLoc)
                    .B1(context.getString(R.string.home))
                    .A1("")
                    .v1(loadMarkerIcon(MapScreen.this, R.drawable.ic_boat_icon)));

            // Both lists are cleared and refilled together so index i stays paired.
            // handleMarkerClick depends on this when it looks up a name to find its position.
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
            // Hashtable iteration order is not fixed, so extraLatLngs.get(0), which the camera
            // uses, can be any landing center.
            for (String keys : dangerTable.keySet()) {

                System.out.println("key obtained is.... " + keys);
                String data = dangerTable.get(keys);
                // The value must be "name1,name2$lat,lon". A missing '$' or ',' throws here, which
                // ends the whole refresh. Names and coordinates must not contain ',' or '$'
                // themselves.
                String[] nameAndCat = data.split("\\$");
                String[] names = nameAndCat[0].split(",");

                String[] nameList = nameAndCat[1].split(",");

                lat = nameList[0];
                lon = nameList[1];
                Log.d("Lat", "" + nameList[0]);

                extraLatLngs.add(new LatLng(parseCoordinate(nameList[0]), parseCoordinate(nameList[1])));
                // matches() needs the whole string to fit. A display name such as "English"
                // selects the first name, but a longer name like one with a region suffix does
                // not. Every other language uses the second name.
                if (emailText.matches("^English*") || emailText.matches("^english*"))
                    dangerZoneNames.add(names[0]);
                else
                    dangerZoneNames.add(names[1]);
                System.out.println("Name of landing center..." + dangerZoneNames.get(0));


            }
            for (int i = 0; i < extraLatLngs.size(); i++) {


                googleMap.c(new i4.j_2()
                        .z1(extraLatLngs.get(i))
                        .B1(dangerZoneNames.get(i))
                        .A1("Lat : " + lat + "\t Long : " + lon)
                        .v1(loadMarkerIcon(MapScreen.this, R.drawable.ic_pfz_fish)));
            }
            // Move the camera to the first marker point
            if (extraLatLngs.size() > 0) {
                LatLng dangerZoneLocation = extraLatLngs.get(0);
                moveCamera(dangerZoneLocation);
            } else {
                moveCamera(currentLoc);
            }

            // isReady is set by a tuna-marker click in handleMarkerClick, so tuna points are drawn
            // only after one has been chosen. These lists are not cleared here, so each refresh
            // appends to them. They grow together, so index i stays paired.
            if (isReady) {
                for (String keys : extraInfo.keySet()) {
                    System.out.println("key obtained is.... " + keys);
                    String data = extraInfo.get(keys);
                    String[] nameAndCat = data.split("\\$");
                    String[] names = nameAndCat[0].split(",");

                    String[] nameList = nameAndCat[1].split(",");
                    tunaPoints.add(new LatLng(parseCoordinate(nameList[0]), parseCoordinate(nameList[1])));
                    if (emailText.matches("^English*") || emailText.matches("^english*"))
                        savedList4.add(names[0]);
                    else
                        savedList4.add(names[1]);

                }

                if (tunaPoints.size() > 0) {

                    for (int i = 0; i < tunaPoints.size(); i++) {
                        String tunaLocation = tunaPoints.get(i).toString();
                        googleMap.c(new i4.j_2()
                                .z1(tunaPoints.get(i))
                                .B1(savedList4.get(i))
                                .A1(context.getString(R.string.tuna_fish))
                                .v1(loadMarkerIcon(MapScreen.this, R.drawable.ic_tuna_fish)));
                    }

                    LatLng tunaZoneLocation = tunaPoints.get(0);
                    moveCamera(tunaZoneLocation);
                } else {
                    Toast.makeText(context, context.getString(R.string.no_tuna), Toast.LENGTH_SHORT).show();

                }
            }


            // Adding the markers for danger zones
            Logger.debug(logTag, "size of danzer zone array... " + dangerZonePoints.size() + "  size of danger type array " + dangerCategories.size());
            // dangerZonePoints and dangerCategories must be the same length and in the same order.
            // A shorter category list throws and skips the stop-location block.
            for (int i = 0; i < dangerZonePoints.size(); i++) {
                System.out.println("danger zone.. " + dangerZonePoints.get(i));
                int resourceId = 0; // Default resource for unknown danger type

                // This local shadows the static dangerType field, which is not changed here.
                String dangerType = dangerCategories.get(i); // Get the category for each marker

                // Categories are matched without regard to case. Any other category longer than
                // one character uses the "others" icon. An empty or one-character category leaves
                // resourceId at 0.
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


                googleMap.c(new i4.j_2()
                        .z1(dangerZonePoints.get(i))
                        .B1(dangerType)
                        .A1("")
                        .v1(i4.b_2.b(resourceId))
                );
            }

            if (stopLoc != null) {
                // The distance is kept as text and parsed back for the 0.5 check. That check runs
                // on every refresh, so triggerSosAlert fires again on each refresh while the stop
                // is that close.
                distanceText = Double.toString(calculateDistance(currentLoc, stopLoc));
                Logger.debug(logTag, "Distance is " + distanceText);

                //setting the layout visibility
                distanceLayout.setVisibility(View.VISIBLE);
                distanceView.setText(distanceText + " " + distanceUnit2);
                if (Double.parseDouble(distanceText) < .5)
                    triggerSosAlert();
                // Calculating the speed after every location update
                speedText = formatSpeed(lastLocation);
                Logger.debug(logTag, "Speed is " + speedText);
                speedView.setText(speedText + " " + distanceUnit2 + "/h");

                // Calculating the estimated time after every location update
                distanceText2 = calculateTravelTime(distanceText, lastLocation);
                Logger.debug(logTag, "estimated time in onlocationchanged " + distanceText2);
                timeView.setText(distanceText2 + " " + context.getString(R.string.time_unit));

                // Draw a line from the current location to the stop
                googleMap.e(new i4.o_2().
                        m1(currentLoc, stopLoc).
                        A1(10).
                        n1(Color.BLUE).
                        o1(true));
                // Move the camera to the stop position
                moveCamera(stopLoc);
            }
            // Danger zones are drawn only after a route has been saved through ScreenDialogs.
            if (ScreenDialogs.routeSaved)
                drawDangerZones();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed........");

            e.printStackTrace();
        }
    }

    public void feedBack(View view) {
        try {
            showFeedbackDialog();
        } catch (Exception e) {

        }
    }

    /**
     * The method to handle marker click events.
     */
    void handleMarkerClick(i_2 marker) {
        // The checks run in a fixed order: the home title first, then the tuna string in
        // marker.b(), then the landing-center names. A landing center whose name equals the home
        // string is handled as home, which only logs.
        try {
            System.out.println("Marker snippet " + marker.b());
            System.out.println("Marker snippet 1 " + context.getString(R.string.tuna_fish));
            System.out.println("Marker snippet 2 " + marker.b().equalsIgnoreCase(context.getString(R.string.tuna_fish)));
            System.out.println("Marker snippet 3 " + marker.b().equals(context.getString(R.string.tuna_fish)));
            System.out.println("Marker snippet 5 " + marker.c());
            System.out.println("Marker snippet 6 " + context.getString(R.string.home));
            System.out.println("Marker snippet 7 " + marker.c().equalsIgnoreCase(context.getString(R.string.home)));
            if (marker.c().equalsIgnoreCase(context.getString(R.string.home))) {
                Logger.debug(logTag, "marker.getPosition()-->" + marker.a());
            } else if (marker.b().equalsIgnoreCase(context.getString(R.string.tuna_fish))) {
                Logger.debug(logTag, "marker.getPosition()-->" + marker.a());
                defaultLatLng = new LatLng(marker.a().latitude, marker.a().longitude);
                // This must be set before refreshMapMarkers so that the refresh also draws the
                // tuna markers.
                isReady = true;
                DataWriter.savePfzMainData(defaultLatLng.latitude, defaultLatLng.longitude, "true");
                googleMap.g();
                refreshMapMarkers(currentLatLng, defaultLatLng);
                //Calling the distance method to calculate distance and display it in distance view
                Double distance = calculateDistance(currentLatLng, defaultLatLng);
                String distanceString = Double.toString(distance);
                Logger.debug(logTag, "Distance is " + distanceString);

                // The cast truncates the distance, so 13.7 becomes 13.
                int distanceInInt = (int) Double.parseDouble(distanceString);

                // nearRadius is set only while it is 0, so the first target fixes it for later
                // clicks. For example, a distance of 13 gives 6. A distance under 2 gives 0, so
                // the value is worked out again on the next click.
                if (nearRadius == 0)
                    nearRadius = distanceInInt / 2;
                drawRouteSegment(currentLatLng, defaultLatLng, distanceInInt);
                startVisitedTracking(currentLatLng);
                String alertMessage = "";

                alertMessage = context.getString(R.string.distance_map) + distanceString + "\n\n" + context.getString(R.string.Tracker_dialogue_msg);

                // A new tracking dialog is offered only when no route is saved and the target is
                // more than 0.5 away. Otherwise the click is compared with the stored title and
                // snippet. If both match, a "running" toast is shown. If either differs, the
                // stored values are updated and the change dialog is shown.
                if (!ScreenDialogs.routeSaved && distance > 0.5) {
                    currentMarkerTitle = marker.c();
                    currentSnippet = marker.b();
                    Logger.debug(logTag, "Current Location " + currentMarkerTitle);
                    ScreenDialogs.showTrackDialog(context, alertMessage, currentLatLng, defaultLatLng);
                } else {
                    changedMarkerTitle = marker.c();
                    changedSnippet = marker.b();
                    Logger.debug(logTag, "Changed Location " + changedMarkerTitle);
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
                // The loop uses continue rather than return, so every landing center whose name
                // matches is handled, not just the first. refreshMapMarkers runs inside the loop
                // and rebuilds extraLatLngs and dangerZoneNames while they are being scanned.
                for (int i = 0; i < extraLatLngs.size(); i++) {
                    if (marker.c().equalsIgnoreCase(dangerZoneNames.get(i))) {
                        Logger.debug(logTag, "marker.getPosition()-->" + marker.a());
                        defaultLatLng = extraLatLngs.get(i);
                        DataWriter.savePfzMainData(defaultLatLng.latitude, defaultLatLng.longitude, "false");
                        googleMap.g();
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
                            currentMarkerTitle = marker.c();
                            currentSnippet = marker.b();
                            Logger.debug(logTag, "Current Location " + currentMarkerTitle);
                            ScreenDialogs.showTrackDialog(context, alertMessage, currentLatLng, defaultLatLng);
                        } else {
                            changedMarkerTitle = marker.c();
                            changedSnippet = marker.b();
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
            // For example, the row K1, Alpha, Beta, NA, 12.5, 80.1 is stored as
            // "Alpha,Beta$12.5,80.1" under K1.
            String dataForMap = dataset.get(i + 1) + "," + dataset.get(i + 2) + "$" + dataset.get(i + 4) + "," + dataset.get(i + 5);
            if (dataset.get(i + 3).equalsIgnoreCase("NA"))
                dangerTable.put(dataset.get(i), dataForMap);
            if (dataset.get(i + 3).equalsIgnoreCase("TUNA"))
                extraInfo.put(dataset.get(i), dataForMap);
            i = i + 6;
        }
        System.out.println("Map Screen " + extraInfo);
    }

    public void getHarbourLocation(View view) {
        try {
            // The flag is set even when neither branch below acts, which happens with a short file
            // and no network.
            isHarbourRequested = true;

            String salinityTemperatureInputFile = "harbourLocations.txt";
            String path = "/data/data/com.dalderia.ffma/files/HarbourLocationsData";
            String[] harbourdata = FileLines.readLinesFromFile(salinityTemperatureInputFile, path);
            // A file that is missing or has fewer than 30 lines counts as not downloaded yet. A
            // fetch is started only when the network is available, and otherwise nothing happens.
            if (harbourdata == null || harbourdata.length < 30) {
                if (ScreenDialogs.isNetworkAvailable(context)) {
                    startFetch();
                }
            } else {
                startActivity(new Intent(this,
                        HarbourLocationScreen.class));
                // The map screen is finished, so going back from the harbour screen does not
                // return here.
                finish();
            }
        } catch (Exception e) {

        }
    }

    public void drawFishingNets(LatLng center, ArrayList<LatLng> pointsOfNet) {
        try {
            googleMap.g();
            g4.a_2 center1 =
                    g4.b_2.a(center);
            g4.a_2 zoom = g4.b_2.b(7);
            googleMap.i(center1);
            googleMap.f(zoom);
            ArrayList<LatLng> pointsOfRows = pointsOfNet;
            i4.m_2 routeOptions = new i4.m_2();

            // Add the points to routeOptions
            routeOptions.l1(pointsOfRows);

            routeOptions.z1(3);

            routeOptions.y1(Color.BLACK);
            routeOptions.n1(Color.CYAN);
            googleMap.d(routeOptions);
            String nets = (context.getString(R.string.fishing_nets_title));
            // Every point of the net outline gets a dot marker whose title shows its coordinates.
            // The boat marker at center is added last.
            for (int i = 0; i < routeOptions.p1().size(); i++) {
                LatLng markerLatLng = (LatLng) routeOptions.p1().get(i);
                i4.j_2 markerOptions = new i4.j_2()
                        .z1(new LatLng(markerLatLng.latitude, markerLatLng.longitude))
                        .B1("Lat : " + coordFormat.format(markerLatLng.latitude) + "\u00b0 , " + "Lon : " + coordFormat.format(markerLatLng.longitude) + "\u00b0")
                        .v1(i4.b_2.b(R.mipmap.fishing_net_dot));
                googleMap.c(markerOptions);
            }
            i4.j_2 markerOptions1 = new i4.j_2()
                    .z1(center)
                    .B1(context.getString(R.string.current))
                    .A1("")
                    .v1(loadMarkerIcon(MapScreen.this, R.drawable.ic_boat_icon));
            googleMap.c(markerOptions1);

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");

            e.printStackTrace();
        }

    }

    public void setSearchEnabled(boolean isEnabled) {
        isSearchEnabled = isEnabled;
    }

    @Override
    public boolean i() {
        Logger.debug(logTag, "on gps button click");
        return false;
    }

    public void addFishingNetPoint(double latitude, double longitude) {
        // Add a marker at the specified latitude and longitude
        currentLatLng = new LatLng(latitude, longitude);
        i4.j_2 markerOptions = new i4.j_2()
                .z1(currentLatLng)
                .B1(context.getString(R.string.fishing_nets_title))
                .A1("")
                .v1(i4.b_2.b(R.mipmap.fishing_nets_button));
        googleMap.c(markerOptions);

        // Add the point to the list of fishing net points
        fishingNetPoints.add(currentLatLng);
        // The same LatLng object goes into both the per-session list and allNetPoints.
        allNetPoints.add(currentLatLng);
        currentLatLng2 = currentLatLng;

    }

    public void setSelectedHarbour(String selectedHarbour) {
        mapTitle = selectedHarbour;
    }

    public void drawRouteWithNets(LatLng userLocation, LatLng stopLocation, LatLng harbourStopLocation, ArrayList<LatLng> netLocations) {
        try {

            googleMap.g();
            g4.a_2 center =
                    g4.b_2.a(harbourStopLocation);
            g4.a_2 zoom = g4.b_2.b(5);
            googleMap.i(center);
            googleMap.f(zoom);
            String ip = context.getString(R.string.destination);

            // A single net point draws nothing here. With 4 points the loop draws 3 segments (0-1,
            // 1-2, 2-3) and dots at points 1 and 2, and the dot for point 3 is added after the
            // loop. Point 0 never gets a dot.
            if (netLocations.size() > 1) {

                for (int i = 0; i < netLocations.size() - 1; i++) {
                    if (i != 0) {
                        i4.j_2 markerOptions = new i4.j_2();
                        markerOptions.z1(new LatLng(netLocations.get(i).latitude, netLocations.get(i).longitude));
                        markerOptions.B1("Lat : " + coordFormat.format(netLocations.get(i).latitude) + "\u00b0 , " + "" + "Lon : " + coordFormat.format(netLocations.get(i).longitude) + "\u00b0");
                        markerOptions.A1("");
                        markerOptions.v1(i4.b_2.b(R.mipmap.fishing_net_dot));
                        googleMap.c(markerOptions);
                    }
                    i4.o_2 polygonOptions = new i4.o_2().
                            m1(netLocations.get(i), netLocations.get(i + 1)).A1(3).n1(Color.BLACK);
                    googleMap.e(polygonOptions);
                }

                i4.j_2 markerOptions = new i4.j_2();
                markerOptions.z1(new LatLng(netLocations.get(netLocations.size() - 1).latitude, netLocations.get(netLocations.size() - 1).longitude));
                markerOptions.B1("Lat : " + coordFormat.format(netLocations.get(netLocations.size() - 1).latitude) + "\u00b0 , " + "" + "Lon : " + coordFormat.format(netLocations.get(netLocations.size() - 1).longitude) + "\u00b0");
                markerOptions.A1("");
                markerOptions.v1(i4.b_2.b(R.mipmap.fishing_net_dot));
                googleMap.c(markerOptions);

            }

            // != compares object identity, not coordinates. Two separate LatLng objects with equal
            // coordinates still take the first branch and get both a start marker and a boat
            // marker.
            if (stopLocation != userLocation) {
                i4.j_2 markerOptions2 = new i4.j_2()
                        .z1(stopLocation)
                        .B1(context.getString(R.string.start))
                        .A1("")
                        .v1(i4.b_2.b(R.mipmap.start_marker));
                googleMap.c(markerOptions2);

                i4.j_2 markerOptions1 = new i4.j_2()
                        .z1(userLocation)
                        .B1(context.getString(R.string.current))
                        .A1("")
                        .v1(loadMarkerIcon(MapScreen.this, R.drawable.ic_boat_icon));
                googleMap.c(markerOptions1);
            } else {
                i4.j_2 markerOptions1 = new i4.j_2()
                        .z1(userLocation)
                        .B1(context.getString(R.string.start))
                        .A1("")
                        .v1(loadMarkerIcon(MapScreen.this, R.drawable.ic_boat_icon));
                googleMap.c(markerOptions1);
            }

            //Calling the distance method to calculate distance and display it in distance view
            distanceText = Double.toString(calculateDistance(userLocation, harbourStopLocation));
            Logger.debug(logTag, "Distance is " + distanceText);
            distanceView.setText(distanceText + " " + distanceUnit2);
            distanceLayout.setVisibility(View.VISIBLE);

            // Within 0.5 of the harbour stop, triggerSosAlert runs on every redraw.
            if (Double.parseDouble(distanceText) < .5)
                triggerSosAlert();
            // Calculating the speed after every location update
            speedText = formatSpeed(lastLocation);
            Logger.debug(logTag, "Speed is " + speedText);
            speedView.setText(speedText + " " + distanceUnit2 + "/h");


            // Calculating the estimated time after every location update
            distanceText2 = calculateTravelTime(distanceText, lastLocation);
            Logger.debug(logTag, "estimated time in onlocationchanged " + distanceText2);
            timeView.setText(distanceText2 + " " + context.getString(R.string.time_unit));

            i4.j_2 markerOptions3 = new i4.j_2()
                    .z1(harbourStopLocation)
                    .B1(ip)
                    .A1("")
                    .v1(i4.b_2.b(R.mipmap.destination_marker));
            googleMap.c(markerOptions3);


            // Draw a line from the start to the destination
            googleMap.e(new i4.o_2().
                    m1(stopLocation, harbourStopLocation).
                    A1(3).
                    A1(10).
                    n1(Color.BLUE).
                    o1(true));

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");

            e.printStackTrace();
        }
    }

    public void setTracking(boolean isTracking) {
        isRouteActive = isTracking;
    }


    @Override
    public void k(c_2 googleMap1) {
        googleMap = googleMap1;
        googleMap.h().a(false);
        try {
            setupLocationServices();


            googleMap.m(new c_2.c_3() {
                @Override
                public void a(LatLng latLng) {
                    // The previous selectedMarker is dealt with before the geofence check, so this
                    // also happens for a click that places no new marker.
                    if (selectedMarker != null) {
                        selectedMarker.e();
                        selectedMarker.d();
                    }
                    // The geofence test runs only when isGeofenceEnabled is false. A true result
                    // from k7.b_2.b returns without placing a marker.
                    if (!isGeofenceEnabled) {
                        boolean inside = k7.b_2.b(latLng, geofencePoints, false);
                        if (inside) {
                            // The point is inside the area
                            Log.d("INSIDE", "clicked");
                            return;
                        } else {
                            // The point is outside the area
                            selectedMarker = googleMap.c(new i4.j_2()
                                    .B1("Selected Position")
                                    .z1(latLng)
                                    .v1(loadMarkerIcon(context, R.drawable.ic_location))
                            );
                        }
                    } else {
                        selectedMarker = googleMap.c(new i4.j_2()
                                .B1("Selected Position")
                                .z1(latLng)
                                .v1(loadMarkerIcon(context, R.drawable.ic_location))
                        );
                    }

                    selectedMarker.f();
                }
            });
            // Custom info window showing the marker's latitude and longitude
            googleMap.j(new c_2.a_2() {
                @Override
                public View a(i_2 marker) {
                    return null;
                }

                @Override
                public View b(i_2 marker) {
                    View infoWindow = null;
                    // If inflating or filling the view fails, the exception is printed and
                    // whatever was built is returned, which may be null.
                    try {
                        infoWindow = getLayoutInflater().inflate(R.layout.custom_infowindow, null);
                        TextView itemLat = (TextView) infoWindow.findViewById(R.id.item_latitude);
                        TextView itemLong = (TextView) infoWindow.findViewById(R.id.item_longitude);
                        String latText = formatLatitude(marker.a().latitude);
                        String longText = formatLongitude(marker.a().longitude);

                        itemLat.setText(getString(R.string.lat) + "   : " + latText);
                        itemLong.setText(getString(R.string.longitude) + " : " + longText);
                    } catch (Exception e) {
                        System.out.print(e.getMessage());
                    }
                    return infoWindow;
                }
            });


            googleMap.l(new c_2.b_2() {
                @Override
                public void a(i_2 marker) {
                    try {
                        if (selectedMarker != null) {
                            marker.e();
                            marker.d();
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

    public void setLocationReady(boolean isReady) {
        isMapReady = isReady;
    }

    public void setFishingMode(boolean isFishingMode) {
        this.isFishingMode = isFishingMode;
    }

    @SuppressLint("InflateParams")
    public void manualMark(View view) {
        showManualMarkDialog();
    }

}
