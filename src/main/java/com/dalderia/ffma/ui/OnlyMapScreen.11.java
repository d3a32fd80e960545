package com.dalderia.ffma.ui;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

import app.data.DataWriter;

import geo.LocationCallbacks;

import app.support.Logger;

import mapmodel.IconFactory;
import mapmodel.LineOptions;
import mapmodel.MarkerBuilder;
import mapmodel.MarkerHandle;
import mapmodel.PolylineHandle;
import mapmodel.RouteOptions;

import maps.MapCallbacks;
import maps.MapHandle;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;

import tracking.TrackState;

/**
 * Full-screen map activity. Each location fix refreshes the coordinate readout, then redraws the
 * map in whichever mode is active. The mode flags live in TrackState, GpsSubMenuScreen,
 * ViewMyPFZScreen and MyFishingNets.
 */
public class OnlyMapScreen extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationCallbacks, MapHandle.OnMapClickListener, LocationListener,
        MapCallbacks, MapHandle.MapEventListener, AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener{
    /**
     * The start of the next fishing-net segment. It moves to each newly recorded net point.
     */
    public static LatLng endPoint;//tracking
    private static boolean dangerConfirmed;
    private static boolean dangerEnabled;
    private static ArrayList<LatLng> pathE;
    private static ArrayList<LatLng> pathF;
    private static ArrayList<Integer> selectedIndices;
    private static PolylineHandle dataStore;
    private static Location lastLocation;
    public static boolean drawingRoute;
    private static TextView distanceView;
    private static TextView speedView;
    private static TextView timeView;
    private static TextView coordLabel;
    private static TextView distanceLabel;
    private static EditText latitudeInput;
    private static EditText longitudeInput;
    private static EditText lngDegInput;
    public static ImageView fishingNetsIcon;
    public static String deviceId;
    private static OnlyMapScreen instance;
    private static Date lastUpdate;
    private static ArrayList<Integer> drawableIds;
    private static ArrayList<String> coordinateStrings;
    private static ArrayList<LatLng> currentNetPoints;
    private static String bestProvider;
    public static LatLng currentPosition;
    public static LatLng currentLocation;
    protected static final String logTag = OnlyMapScreen.class.getSimpleName();
    /**
     * Holds at most one point: the last recorded track position.
     */
    public static ArrayList<LatLng> trackPoints = new ArrayList<>();
    public static LatLng lastPoint = null;
    public static LatLng  currentPoint= null;
    /**
     * 0 means not yet computed. It is set only while 0.
     */
    public static int alertDistance=0;
    public static int midCount = 0;
    public static boolean gpsReady=false;
    public static boolean fishingNetsActive = false;
    public static boolean homeSet=false;
    private static String distanceText="";
    private static String speedText="";
    private static String distanceUnit="";
    private static String distanceUnitLabel="";
    private static String statusText="";
    private static boolean routeDrawn=false;
    private static int countD = 0;
    private static String timeText="";
    private static String cachedName = "";
    private static String cachedAddress = "";
    private static String cachedNotes = "";
    private MapHandle googleMap;
    private MarkerHandle locationMarker;
    private MarkerHandle targetMarker;
    private TextView titleView;
    Context appContext;
    private boolean initialized;
    private LinearLayout coordinateLayout;
    private LinearLayout distanceLayout;
    /**
     * Null means there are no route points. In that case the route total cannot be parsed.
     */
    private ArrayList<LatLng> routePoints = null;
    /**
     * Holds only the latest recorded net point and serves as the spacing anchor.
     */
    public ArrayList<LatLng> allNets;
    private JSONArray feedbackArray;
    boolean isLoading;
    DecimalFormat coordFormat;
    private ArrayList<LatLng> drawnRoute;
    private JSONArray harbourArray;
    private String fileName;
    private ArrayList<LatLng> netPoints;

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

                // coordLabel receives the latitude text and distanceLabel the longitude text. The
                // readout becomes visible on the first fix.
                coordinateLayout.setVisibility(View.VISIBLE);
                coordLabel.setText(""+latitudeX);
                distanceLabel.setText(""+longitudeY);
                currentPosition = new LatLng(latitude,longitude);
                // Overlays are loaded before the mode-specific drawing. Branches that clear the
                // map load them again afterwards.
                if(isNetRouteActive()){
                    loadDangerZones();
                }
                if(isDistanceAlertActive()){
                    loadMyPfzData();
                }
                if(TrackState.routeSaved){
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
                        if (Double.parseDouble(distanceText)<0.5) promptGpsEnable();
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
                              googleMap.addMarker(new MarkerBuilder()
                                        .position(currentPosition)
                                        .title("Lat : "+coordFormat.format(currentPosition.latitude)+"° , "+"Lon : "+coordFormat.format(currentPosition.longitude)+"°")
                                        .snippet("")
                                        .icon(IconFactory.fromResource(R.mipmap.fishing_net_dot)));
                                googleMap.addPolyline(new LineOptions()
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
                              googleMap.addMarker(new MarkerBuilder()
                                        .position(currentPosition)
                                        .title("Lat : "+coordFormat.format(currentPosition.latitude)+"° , "+"Lon : "+coordFormat.format(currentPosition.longitude)+"°")
                                        .snippet("")
                                        .icon(IconFactory.fromResource(R.mipmap.fishing_net_dot)));
                                googleMap.addPolyline(new LineOptions()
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
                        if (Double.parseDouble(distanceText) < 0.5) promptGpsEnable();
                        speedText = formatDistance(location);
                        Logger.debug(logTag, "Speed in onlocationchanged " + speedText);
                        speedView.setText(speedText + " " + distanceUnitLabel + "/h");
                        if (distanceUnit.equalsIgnoreCase("Kms")) {
                            if (distance > 0.04) {
                                netPoints.add(currentPosition);
                                allNets.clear();
                                allNets.add(currentPosition);
                                googleMap.addMarker(new MarkerBuilder()
                                        .position(currentPosition)
                                        .title("Lat : "+coordFormat.format(currentPosition.latitude)+"° , "+"Lon : "+coordFormat.format(currentPosition.longitude)+"°")
                                        .snippet("")
                                        .icon(IconFactory.fromResource(R.mipmap.fishing_net_dot)));
                                // The segment is drawn from endPoint before endPoint is moved.
                                // Reassigning it first would draw a zero-length line.
                                googleMap.addPolyline(new LineOptions()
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
                                googleMap.addMarker(new MarkerBuilder()
                                        .position(currentPosition)
                                        .title("Lat : "+coordFormat.format(currentPosition.latitude)+"° , "+"Lon : "+coordFormat.format(currentPosition.longitude)+"°")
                                        .snippet("")
                                        .icon(IconFactory.fromResource(R.mipmap.fishing_net_dot)));
                                googleMap.addPolyline(new LineOptions()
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
                                promptGpsEnable();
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
                                    MarkerBuilder markerOptions = (new MarkerBuilder())
                                            .position(new LatLng(location2.latitude, location2.longitude))
                                            .title("Lat : "+coordFormat.format(location2.latitude)+"° , "+"Lon : "+coordFormat.format(location2.longitude)+"°")
                                            .icon(createMarkerIcon(this, R.drawable.ic_traditional_fish));
                                    googleMap.addMarker(markerOptions);
                                    ++harbourIndex;
                                }
                                googleMap.addMarker(new MarkerBuilder()
                                        .position(currentPosition)
                                        .title(appContext.getString(R.string.current))
                                        .snippet("")
                                        .icon(createMarkerIcon(this, R.drawable.ic_boat_icon)));

                                googleMap.addPolyline(new LineOptions()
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
                            currentNetPoints = loadNetCoordinates(countD);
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
                                promptGpsEnable();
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
                                RouteOptions options = new RouteOptions();
                                options.points(currentNetPoints);
                                options.width(3);
                                options.color(Color.BLACK);
                                options.outlineColor(Color.CYAN);
                                googleMap.addRoute(options);
                                int harbourIndex = 0;
                                while(harbourIndex < options.getPoints().size()) {
                                    LatLng location2 =(LatLng) options.getPoints().get(harbourIndex);
                                    MarkerBuilder markerOptions = (new MarkerBuilder())
                                            .position(new LatLng(location2.latitude, location2.longitude))
                                            .title("Lat : "+coordFormat.format(location2.latitude)+"° , "+"Lon : "+coordFormat.format(location2.longitude)+"°")
                                            .icon(createMarkerIcon(this, R.mipmap.fishing_net_dot));
                                    googleMap.addMarker(markerOptions);

                                    ++harbourIndex;
                                }
                                googleMap.addMarker(new MarkerBuilder()
                                        .position(currentPosition)
                                        .title(appContext.getString(R.string.current))
                                        .snippet("")
                                        .icon(createMarkerIcon(this, R.drawable.ic_boat_icon)));

                                googleMap.addPolyline(new LineOptions()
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
                        pathF = loadTrackPoints();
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
                        if (Double.parseDouble(distanceText)<0.5) promptGpsEnable();
                        speedText=formatDistance(location);
                        speedView.setText(speedText+" "+distanceUnitLabel+"/h");
                        statusText=computeTimeToTarget(distanceText,location);
                        timeView.setText(statusText+" "+appContext.getString(R.string.time_unit));
                        refreshTrackView();
                        String destination = appContext.getString(R.string.destination);

                        i =0;
                        // For four points this draws segments 0-1, 1-2 and 2-3 and dots at points
                        // 1 and 2. The last point gets its own dot below. Point 0 gets no dot
                        // here; the start marker at lastPoint stands in for it.
                        if(pathF.size()>1){
                            while(i<pathF.size()-1){
                                if(i!=0) {
                                    googleMap.addMarker(new MarkerBuilder()
                                            .position(new LatLng(pathF.get(i).latitude,
                                                    pathF.get(i).longitude))
                                            .title("Lat : " + coordFormat.format(pathF.get(i).latitude) + "° , " + "Lon : " + coordFormat.format(pathF.get(i).longitude)+ "°")
                                            .snippet("")
                                            .icon(IconFactory.fromResource(R.mipmap.fishing_net_dot)));
                                }
                                googleMap.addPolyline(new LineOptions()
                                        .add(pathF.get(i),pathF.get(i+1))
                                        .width(3)
                                        .color(Color.BLACK));
                                i=i+1;
                            }
                       // Marker for the last track point
                            googleMap.addMarker(new MarkerBuilder()
                                    .position(new LatLng(pathF.get(pathF.size()-1).latitude,
                                            pathF.get(pathF.size()-1).longitude))
                                    .title("Lat : "+coordFormat.format(pathF.get(pathF.size()-1).latitude)+"° , "+
                                            "Lon : "+coordFormat.format(pathF.get(pathF.size()-1).longitude)+"°")
                                    .snippet("")
                                    .icon(IconFactory.fromResource(R.mipmap.fishing_net_dot)));
                        }
                        //Add the start marker
                        if(lastPoint != currentPosition){
                            googleMap.addMarker(new MarkerBuilder()
                                    .position(lastPoint)
                                    .title(appContext.getString(R.string.start))
                                    .snippet("")
                                    .icon(IconFactory.fromResource(R.mipmap.start_marker)));
                            googleMap.addMarker(new MarkerBuilder()
                                    .position(currentPosition)
                                    .title(appContext.getString(R.string.current))
                                    .snippet("")
                                    .icon(createMarkerIcon(this, R.drawable.ic_boat_icon)));
                        }else{
                            googleMap.addMarker(new MarkerBuilder()
                                    .position(currentLocation)
                                    .title(appContext.getString(R.string.start))
                                    .snippet("")
                                    .icon(createMarkerIcon(this, R.drawable.ic_boat_icon)));
                        }
                            // The destination marker is always added, even when the start marker
                            // above was placed at the same spot.
                            googleMap.addMarker(new MarkerBuilder()
                                    .position(currentLocation)
                                    .title(destination)
                                    .snippet("")
                                    .icon(IconFactory.fromResource(R.mipmap.destination_marker)));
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
                        googleMap.addMarker(new MarkerBuilder()
                                .position(currentPosition)
                                .title(appContext.getString(R.string.home))
                                .snippet("")
                                .icon(createMarkerIcon(this, R.drawable.ic_boat_icon)));

                        googleMap.addMarker(new MarkerBuilder()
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

                        if (Double.parseDouble(distanceText)<0.5) promptGpsEnable();
                        }else if(drawingRoute){
                            if(currentLocation==null || currentPosition==null) return;
                            googleMap.clear();
                            StringBuilder distances = new StringBuilder();
                            googleMap.addMarker(new MarkerBuilder()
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
                                        MarkerBuilder route = new MarkerBuilder();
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
                            if (Double.parseDouble(distanceText)<0.5) promptGpsEnable();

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
                    if (Double.parseDouble(distanceText) < 0.5) promptGpsEnable();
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


}
