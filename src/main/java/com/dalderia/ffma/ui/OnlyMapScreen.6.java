package com.dalderia.ffma.ui;
import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

import locating.LocationCallbacks;
import locating.LocationUpdates;

import mapping.CameraChange;
import mapping.CameraMoves;
import mapping.MapCallbacks;
import mapping.MapHandle;

import mapmodel.IconFactory;
import mapmodel.LineOptions;
import mapmodel.MarkerBuilder;
import mapmodel.MarkerHandle;
import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

import app.support.Logger;
import app.support.SavedPaths;
import app.data.DataWriter;
import tasks.LocationFetchTask;

import org.json.JSONArray;
import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.ScreenDialogs;

/**
 * Map screen that centres on the boat's position when the location client connects. Depending on
 * mode flags from GpsSubMenuScreen, it draws saved tracks, a harbour route, PFZ or net points, or
 * the route home. Most fields are static, so their values outlive a single instance, and the
 * public ones can be read and changed from other classes.
 */
public class OnlyMapScreen extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationCallbacks,MapHandle.MapEventListener,LocationListener,MapCallbacks,
        MapHandle.OnMapClickListener,AdapterView.OnItemSelectedListener,DialogInterface.OnCancelListener {

    protected static final String logTag=OnlyMapScreen.class.getSimpleName();

    private static String cachedAddress = "";
    private static String cachedNotes ="";
    private static String distanceLabelText="";
    private MapHandle googleMap;
    private MarkerHandle firstMarker;
    private MarkerHandle currentMarker;
    private MarkerHandle destinationMarker;
    public static LatLng lastPoint =null,currentPoint=null,currentPosition,currentLocation;

    private String formattedLatitude;
    private ArrayList<LatLng> drawnRoute;
    public static boolean fishingNetsActive=false,netSelected,fishSelected;
    private ArrayList<LatLng> netPoints;

    public static boolean gpsReady=false;
    public static String skyCondition, windDirection;
    private static String distanceUnit="",distanceUnitLabel="",statusText="";
    private boolean dangerShown;
    public static GoogleApiClient apiClient;
    private static LocationRequest locationRequest;
    private static Location lastLocation;
    private static double currentLatitude;
    private static double currentLongitude;
    private static String currentLocationText;
    private static boolean routeDrawn=false;
    private static ArrayList<Integer> selectedIndices;
    private static ArrayList<LatLng> currentNetPoints,trackPath;
    private static ArrayList<LatLng> cachedRoutePoints;
    boolean isLoading;
    private static int savedCount =0,netListIndex =0;

    DecimalFormat coordFormat;
    /**
     * "00.000" pads minutes to two integer digits and three decimals, so 5.25 becomes "05.250".
     * "00" pads degrees, so 8 becomes "08".
     */
    private static DecimalFormat coordFormat2 = new DecimalFormat("00.000");
    private static DecimalFormat degreeFormat = new DecimalFormat("00");
    private JSONArray harbourArray;
    public static ImageView fishingNetsIcon;
    private String fileName;
    private static Date lastUpdate;
    private static TextView timeView;
    private static TextView distanceView;
    private TextView titleView;
    private static OnlyMapScreen instance;
    private float zoomLevel;
    Context appContext;
    private static ArrayList<LatLng> trackPoints;
    private static ArrayList<LatLng> storedPath;
    private static String bestProvider;
    private static TextView coordLabel;
    static EditText addressField;
    private static EditText commentInput;
    private static String cachedName="";
    private static EditText latDecimalInput,lngDegInput,latitudeInput,longitudeInput;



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
                    LocationUpdates.fusedLocationApi.requestLocationUpdates(apiClient, locationRequest,  this);
                    // getLastLocation() returns null when no fix is cached. lastLocation is
                    // static, so if the client is not connected, the value from an earlier call is
                    // used below.
                    lastLocation = LocationUpdates.fusedLocationApi.getLastLocation(apiClient);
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

                            CameraChange center =
                                    CameraMoves.newLatLng(currentPosition);
                            CameraChange zoom = CameraMoves.zoomTo(7);

                            // The camera is centred first, and zoom level 7 is then animated
                            // around that centre.
                            googleMap.moveCamera(center);
                            googleMap.animateCamera(zoom);
                            loadWaveRiderBuoys();

                         // The buoy alert shows only when distanceLabelText is at least six
                         // characters long. This check runs after loadWaveRiderBuoys().
                         if(distanceLabelText!=null && distanceLabelText.length()>=6){
                            showNearBuoyAlert();}

                            googleMap.addMarker(new MarkerBuilder()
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
                                        trackPoints = loadTrackPoints();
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
                                                currentNetPoints = loadNetCoordinates(netListIndex);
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
                                                    googleMap.addMarker(new MarkerBuilder()
                                                            .position(netPoints.get(j))
                                                            .title("Lat : " + coordFormat.format(netPoints.get(j).latitude) +
                                                                    "° , Lon : " + coordFormat.format(netPoints.get(j).longitude) + "°")
                                                            .snippet("")
                                                            .icon(IconFactory.fromResource(R.mipmap.fishing_net_dot)));
                                                }
                                                // n points give n-1 segments, so a list with fewer
                                                // than two points draws no line. 0xFF0000ff is
                                                // opaque blue in ARGB.
                                                for (int k = 0; k < netPoints.size() - 1; k++) {
                                                    googleMap.addPolyline(new LineOptions().points(netPoints.get(k), netPoints.get(k + 1))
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
                        LocationUpdates.fusedLocationApi.requestLocationUpdates(apiClient, locationRequest,  this);
                        // getLastLocation() returns null when no fix is cached. lastLocation is
                        // static, so if the client is not connected, the value from an earlier
                        // call is used below.
                        lastLocation  = LocationUpdates.fusedLocationApi.getLastLocation(apiClient);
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

                                CameraChange center =
                                        CameraMoves.newLatLng(currentPosition);
                                CameraChange zoom = CameraMoves.zoomTo(7);

                                googleMap.moveCamera(center);
                                googleMap.animateCamera(zoom);
                                loadWaveRiderBuoys();
                                if(distanceLabelText!=null && distanceLabelText.length()>=6){
                                    showNearBuoyAlert();}

                                googleMap.addMarker(new MarkerBuilder()
                                        .position(currentPosition)
                                        .title(appContext.getString(R.string.home))
                                        .snippet("")
                                        .icon(createMarkerIcon(this,R.drawable.ic_boat_icon)));

                                if(!GpsSubMenuScreen.harbourSelected) {
                                    if (GpsSubMenuScreen.offlineMode) {

                                        trackPath = new ArrayList<LatLng>();
                                        trackPoints = new ArrayList<LatLng>();
                                        trackPath = readLineSegments();
                                        trackPoints = loadTrackPoints();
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
                                                currentNetPoints = loadNetCoordinates(netListIndex);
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
                                                    googleMap.addMarker(new MarkerBuilder()
                                                            .position(netPoints.get(j))
                                                            .title("Lat : " + coordFormat.format(netPoints.get(j).latitude) +
                                                                    "° , Lon : " + coordFormat.format(netPoints.get(j).longitude) + "°")
                                                            .snippet("")
                                                            .icon(IconFactory.fromResource(R.mipmap.fishing_net_dot)));
                                                }
                                                // n points give n-1 segments, so a list with fewer
                                                // than two points draws no line. 0xFF0000ff is
                                                // opaque blue in ARGB.
                                                for (int k = 0; k < netPoints.size() - 1; k++) {
                                                    googleMap.addPolyline(new LineOptions().points(netPoints.get(k), netPoints.get(k + 1))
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
                latDegrees+"° "+ coordFormat2.format(latMins * 60)+" N";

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

}
