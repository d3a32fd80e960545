package com.dalderia.ffma.ui;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

import f4.e_2;

import g4.c_2;

import i4.i_2;
import i4.n_2;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.data.DataWriter;

import app.coastal.AlarmPlayer;
import app.coastal.FileLines;
import app.coastal.OrientationSensor;
import app.coastal.ScreenDialogs;

import tasks.FetchTask;

import app.support.Logger;
import app.support.SavedPaths;

public class MapScreen extends FragmentActivity implements com.google.android.gms.common.api.d_2.b_2,
        com.google.android.gms.common.api.d_2.c_2, e_2, c_2.e_2, LocationListener, g4.d_2,
        AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {
    private static FetchTask fetchTask;
    public static DecimalFormat latLngFormat;
    private static Date startDate;
    private static Date pauseDate;
    private static ArrayList<Integer> sessionTimes;
    private static boolean hasTarget;
    private static ArrayList<Double> distanceValues;
    private static ArrayList<String> dangerZoneLabels;
    private static LatLng currentLocation;
    private static LatLng defaultLatLng;
    private static LatLng selectedLocation;
    private static LatLng currentLatLng2;
    public static ImageView fishingNetsIcon;
    public static String lastSnippet;
    private static ArrayList<String> entryList;
    private static ArrayList<String> otherEntryList;
    private static n_2 rangeLine;
    public static String statusText;
    public static String detailText;
    private static TextView distanceView;
    private static TextView speedView;
    private static TextView timeView;
    private static TextView latView;
    public static boolean statusFlag;
    private static TextView lngView;
    public static boolean updateFlag;
    protected static final String tag = MapScreen.class.getSimpleName();
    private static String distanceText = "";
    private static String speedText = "";
    private static String distanceUnit = "";
    private static String distanceUnit2 = "";
    private static String distanceText2 = "";
    static String currentText = "";
    public static boolean featureEnabled = false;
    public static LatLng markedPoint = null;
    public static LatLng anchorPoint = null;
    public static ArrayList<LatLng> routePoints = new ArrayList<>();
    private static int toast_duration = 0;
    public static int locationLength = 0;
    public static boolean isRouteMode = false;
    public static int rangeDistance = 0;
    public static boolean isGeofenceEnabled = true;
    Handler handler;
    private i_2 rockMarker;
    private i_2 coralMarker;
    private i_2 sunkenShipMarker;
    private i_2 otherMarker;
    Context mContext;
    private String coordinates;
    private ImageView bottomFixedImage;
    private ImageView dangerButton;
    private OrientationSensor gpsHelper;
    private LinearLayout pointerLatLayout;
    private LinearLayout distanceMeasureLayout;
    private c_2 googleMap;
    public AlarmPlayer locationService;
    private String tfzString = null;
    private ArrayList<LatLng> drawnRoute = new ArrayList<>();
    private boolean removeMarker;
    private ArrayList<LatLng> fishingNetPoints;
    public ArrayList<LatLng> allNetPoints;
    DecimalFormat decimalFormat;

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Until FetchTask.locationReading is non-zero, every fix is ignored apart from the
            // waiting log.
            if (FetchTask.locationReading != 0.0) {
                Logger.debug(tag, "user location changed");
                String lat = formatLatitude(location.getLatitude());
                String lng = formatLongitude(location.getLongitude());
                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                pointerLatLayout.setVisibility(View.VISIBLE);
                latView.setText("" + lat);
                lngView.setText("" + lng);
                if (isNavigating()) {
                    drawDangerZones();
                }
                if (isDangerPending()) {
                    loadTfzData();
                }

                if (ScreenDialogs.routeSaved) {
                    double distance;
                    // The first fix after a route is saved only seeds routePoints. Distance, speed
                    // and time appear from the second fix on.
                    if (routePoints.isEmpty()) {
                        routePoints.add(currentLocation);

                    } else {
                        // drawnRoute gets the route's start point once, before any recorded point,
                        // so it holds the whole path in order.
                        if (drawnRoute.isEmpty()) {
                            drawnRoute.add(routePoints.get(0));
                        }
                        // The recording distance is measured from the last recorded route point in
                        // routePoints, not from the previous fix, so slow movement adds up until
                        // it passes the threshold. After the first fix, routePoints always holds
                        // exactly one point.
                        distance = calculateDistance(currentLocation, routePoints.get(0));
                        // The displayed distance and the 0.5 check use anchorPoint, which is a
                        // different point from the one used for the recording threshold. The value
                        // goes through Double.toString and then back through parseDouble for the
                        // comparison.
                        distanceText = Double.toString(calculateDistance(currentLocation, anchorPoint));
                        Logger.debug(tag, "Distance in on location changed " + distanceText);
                        distanceMeasureLayout.setVisibility(View.VISIBLE);
                        distanceView.setText(distanceText + " " + distanceUnit2);
                        // This runs on every fix while the distance is below 0.5, in whatever unit
                        // calculateDistance returns, so the alert repeats on each fix rather than
                        // firing once per approach.
                        if (Double.parseDouble(distanceText) < 0.5) {
                            triggerSosAlert();
                        }
                        speedText = formatSpeed(location);
                        Logger.debug(tag, "Speed in onlocationchanged " + speedText);
                        speedView.setText(speedText + " " + distanceUnit2 + "/h");
                        distanceText2 = calculateTravelTime(distanceText, location);
                        timeView.setText(distanceText2 + " " + mContext.getString(R.string.time_unit));
                        // a new route point is recorded only after moving about 40 m
                        if (distanceUnit.equalsIgnoreCase("Kms")) {
                            if (distance > 0.04) {
                                googleMap.c(new i4.j_2().z1(currentLocation).B1("Lat : " + decimalFormat.format(currentLocation.latitude) + "" + "°" + " , Lon : " + decimalFormat.format(currentLocation.longitude) + "°").A1("").v1(i4.b_2.b(R.drawable.ic_live_icon)));
                                googleMap.e(new i4.o_2().m1(routePoints.get(0), currentLocation).A1(3).n1(Color.BLACK));
                                routePoints.clear();
                                routePoints.add(currentLocation);

                                // This stores full-precision "lat,lng" text, unlike the
                                // decimalFormat values used in the marker label.
                                String lati = location.getLatitude() + "," + location.getLongitude();
                                dangerZoneLabels.add(lati);
                                drawnRoute.add(currentLocation);
                            }
                        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
                            // 0.0216 nautical miles × 1852 m ≈ 40.0 m, so both unit branches
                            // record points at the same spacing as the 0.04 km threshold. Any
                            // distanceUnit other than "Kms" or "Nms", including the empty default,
                            // records no points, while distance and speed still update.
                            if (distance > 0.0216) {
                                googleMap.c(new i4.j_2().z1(currentLocation).B1("Lat : " + decimalFormat.format(currentLocation.latitude) + "" + "°" + " , Lon : " + decimalFormat.format(currentLocation.longitude) + "°").A1("").v1(i4.b_2.b(R.drawable.ic_live_icon)));
                                googleMap.e(new i4.o_2().m1(routePoints.get(0), currentLocation).A1(3).n1(Color.BLACK));
                                routePoints.clear();
                                routePoints.add(currentLocation);
                                String lati = location.getLatitude() + "," + location.getLongitude();
                                dangerZoneLabels.add(lati);
                                drawnRoute.add(currentLocation);
                            }
                        }
                    }
                }
                currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                if (isRouteMode) {
                    double distance;
                    // The first fix in net mode only seeds allNetPoints. It is not added to
                    // fishingNetPoints or saved, and no distance is shown until the next fix.
                    if (allNetPoints.isEmpty()) {
                        allNetPoints.add(currentLocation);
                    } else {
                        distance = calculateDistance(currentLocation, allNetPoints.get(0));
                        distanceText = Double.toString(calculateDistance(currentLocation, anchorPoint));
                        Logger.debug(tag, "Distance in on location changed " + distanceText);
                        distanceMeasureLayout.setVisibility(View.VISIBLE);
                        distanceView.setText(distanceText + " " + distanceUnit2);
                        if (Double.parseDouble(distanceText) < 0.5) {
                            triggerSosAlert();
                        }
                        // Unlike route mode and target mode, net mode does not update the
                        // travel-time view.
                        speedText = formatSpeed(location);
                        Logger.debug(tag, "Speed in onlocationchanged " + speedText);
                        speedView.setText(speedText + " " + distanceUnit2 + "/h");
                        // a new net point is recorded only after moving about 40 m
                        if (distanceUnit.equalsIgnoreCase("Kms")) {
                            if (distance > 0.04) {
                                fishingNetPoints.add(currentLocation);
                                allNetPoints.clear();
                                allNetPoints.add(currentLocation);
                                googleMap.c(new i4.j_2().z1(currentLocation).B1("Lat : " + decimalFormat.format(currentLocation.latitude) + "" + "°" + " , Lon : " + decimalFormat.format(currentLocation.longitude) + "°").A1("").v1(i4.b_2.b(R.mipmap.fishing_net_dot)));
                                // Each net segment starts at currentLatLng2, and each recorded
                                // point then replaces it, so the blue line chains from point to
                                // point. This relies on currentLatLng2 already holding a start
                                // point when the first net point is recorded. Route mode instead
                                // starts each segment from routePoints.get(0).
                                googleMap.e(new i4.o_2().m1(currentLatLng2, currentLocation).A1(3).n1(Color.BLUE));
                                currentLatLng2 = currentLocation;
                                String latitude = Double.toString(location.getLatitude());
                                String longitude = Double.toString(location.getLongitude());
                                String date = lastSnippet;
                                // Each recorded net point is written out immediately, tagged with
                                // the current value of lastSnippet.
                                DataWriter.updateNetsEntry(latitude, longitude, date);

                            }
                        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
                            if (distance > 0.0216) {
                                fishingNetPoints.add(currentLocation);
                                allNetPoints.clear();
                                allNetPoints.add(currentLocation);
                                googleMap.c(new i4.j_2().z1(currentLocation).B1("Lat : " + decimalFormat.format(currentLocation.latitude) + "" + "°" + " , Lon : " + decimalFormat.format(currentLocation.longitude) + "°").A1("").v1(i4.b_2.b(R.mipmap.fishing_net_dot)));
                                googleMap.e(new i4.o_2().m1(currentLatLng2, currentLocation).A1(3).n1(Color.BLUE));
                                currentLatLng2 = currentLocation;
                                String latitude = Double.toString(location.getLatitude());
                                String longitude = Double.toString(location.getLongitude());
                                String date = lastSnippet;
                                DataWriter.updateNetsEntry(latitude, longitude, date);

                            }
                        }
                    }
                }

                if (hasTarget) {
                    if (defaultLatLng != null) {
                        distanceText = Double.toString(calculateDistance(currentLocation, defaultLatLng));
                        Logger.debug(tag, "Distance in on location changed " + distanceText);
                        // The cast truncates toward zero. rangeDistance is set only once, to half
                        // the first whole distance: 13.8 gives 13 and then 6. A first distance
                        // under 2 gives 0, which leaves rangeDistance at 0, so it is computed
                        // again on the next fix.
                        int distance1 = (int) Double.parseDouble(distanceText);
                        if (rangeDistance == 0) {
                            rangeDistance = distance1 / 2;
                        }
                        distanceMeasureLayout.setVisibility(View.VISIBLE);
                        distanceView.setText(distanceText + " " + distanceUnit2);
                        // This local variable shadows the static speedText field, so the field
                        // keeps its last route or net value in this branch.
                        String speedText = formatSpeed(location);
                        Logger.debug(tag, "Speed in onlocationchanged " + speedText);
                        speedView.setText(speedText + " " + distanceUnit2 + "/h");
                        distanceText2 = calculateTravelTime(distanceText, location);
                        Logger.debug(tag, "estimated time in onlocationchanged " + distanceText2);
                        timeView.setText(distanceText2 + " " + mContext.getString(R.string.time_unit));
                        if (Double.parseDouble(distanceText) < 0.5) {
                            triggerSosAlert();
                        }
                        // rangeLine is only used when it has been set. Otherwise the case is just
                        // logged, and the new segment is still drawn.
                        if (rangeLine != null) {
                            rangeLine.a();
                        } else {
                            Logger.debug(tag, "line is null");
                        }
                        drawRouteSegment(currentLocation, defaultLatLng, distance1);
                    }
                } else {
                    // Without a target, only the speed is updated.
                    String speedText = formatSpeed(location);
                    Logger.debug(tag, "Speed in onlocationchanged " + speedText);
                    speedView.setText(speedText + " " + distanceUnit2 + "/h");
                    Logger.debug(tag, "User is far away from coast");
                }


            } else {
                Logger.debug(tag, "waiting for location...............");
            }

        } catch (Exception e) {
            Logger.debug(tag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {


    }

    @Override
    protected void onPause() {
        try {
            // This pairs with startDate, which is set in onResume; the lifecycle runs onResume
            // before onPause. super.onPause() sits inside the same try, after this code.
            pauseDate = Calendar.getInstance().getTime();
            Logger.debug(tag, "pause time is............. " + pauseDate);
            //Get total time spend by the user
            int sessionDuration = (int) ((pauseDate.getTime() - startDate.getTime()) / 1000);
            sessionTimes.add(sessionDuration);
            super.onPause();
        } catch (Exception e) {
            Logger.debug(tag,"application crashed...................");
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
    public void onRestart() {
        try {
            super.onRestart();

            // onStart always follows onRestart, so after a restart setupMapFragment runs twice.
            setupMapFragment();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            startDate = Calendar.getInstance().getTime();
            Logger.debug(tag, "resume time is...... " + startDate);
            super.onResume();


            locationService.prepare();

            gpsHelper.start();
            // setupLocationServices runs here only once googleMap has been assigned; a resume
            // before that skips it.
            if (googleMap != null) {
                setupLocationServices();
            }
        } catch (Exception e) {
            Logger.debug(tag,"application crashed........");
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // This is reset on every start, whatever it was set to while the screen was stopped.
            isGeofenceEnabled = true;
            setupMapFragment();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to load markers from pre loaded list danger zones
    public void drawDangerZones() {

        // The map is rebuilt from both files on every call. onLocationChanged calls this method on
        // each fix while navigating, so every marker is drawn again and the click listener is
        // replaced each time. The map is a local captured by the listener, so each listener shows
        // the zones as they were read when it was installed.
        HashMap<String, ArrayList<LatLng>> mapDangerZones = new HashMap<String, ArrayList<LatLng>>();
        final ArrayList[] markerPoints = {new ArrayList<LatLng>()};
        //Read predeifned danger zone data files

        try {
            String filePath = SavedPaths.dangerZoneDir;
            String[] predefinedLines = FileLines.readLinesFromFile("dangerZone.txt", filePath);
            markerPoints[0] = new ArrayList<LatLng>();
            String[] savedLines = FileLines.readLinesFromFile("dangerZoneData.txt", filePath);
            // The toast appears only when both files are missing. A toast_duration of 0 is the
            // value of Toast.LENGTH_SHORT.
            if (predefinedLines == null && savedLines == null) {
                Toast.makeText(mContext, mContext.getString(R.string.no_danger_zone), toast_duration).show();
                Logger.debug(tag, "My Danger Zone File does not exist");
            } else {

                if (predefinedLines != null) {
                    for (int i = 0; i < predefinedLines.length; i++) {
                        if (predefinedLines[i].length() > 0) {
                            System.out.println("data array " + predefinedLines[i]);
                            // Lines have the form "lat,lng$key". The '$' is escaped because split
                            // takes a regular expression. A non-empty line without a '$' or a
                            // comma throws, and the outer catch then abandons the whole draw,
                            // including any lines not yet read. Only empty lines are skipped.
                            String[] values = predefinedLines[i].split("\\$");
                            String key = values[1];
                            String[] markersList = values[0].split(",");
                            double lat = Double.parseDouble(markersList[0]);
                            double lng = Double.parseDouble(markersList[1]);
                            if (!mapDangerZones.containsKey(key)) {
                                ArrayList<LatLng> latLngArrayList1 = new ArrayList<LatLng>();
                                latLngArrayList1.add(new LatLng(lat, lng));
                                mapDangerZones.put(key, latLngArrayList1);
                            } else {
                                ArrayList<LatLng> latLngArrayList1 = mapDangerZones.get(key);
                                latLngArrayList1.add(new LatLng(lat, lng));
                                mapDangerZones.put(key, latLngArrayList1);
                            }
                        }
                    }
                }

                // Saved entries go into the same map after the predefined ones, so a key found in
                // both files gets points from both, and repeated points are kept.
                if (savedLines != null) {
                    for (int i = 0; i < savedLines.length; i++) {
                        if (savedLines[i].length() > 0) {
                            System.out.println("data array " + savedLines[i]);
                            String[] values = savedLines[i].split("\\$");
                            String key = values[1];
                            String[] markersList = values[0].split(",");
                            double lat = Double.parseDouble(markersList[0]);
                            double lng = Double.parseDouble(markersList[1]);

                            ArrayList<LatLng> latLngArrayList1;
                            if (!mapDangerZones.containsKey(key)) {
                                latLngArrayList1 = new ArrayList<LatLng>();
                                latLngArrayList1.add(new LatLng(lat, lng));
                            } else {
                                latLngArrayList1 = mapDangerZones.get(key);
                                latLngArrayList1.add(new LatLng(lat, lng));
                            }
                            //add list of latlng to existing map
                            mapDangerZones.put(key, latLngArrayList1);
                        }
                    }
                }
                if (mapDangerZones.size() >= 1) {

                    System.out.println("danger zone map " + mapDangerZones.toString());
                    Map<String, ArrayList<LatLng>> map = mapDangerZones;
                    Set cset = map.keySet();
                    Iterator it = cset.iterator();
                    while (it.hasNext()) {
                        String key = (String) it.next();

                        // Keys match "Rock", "Coral" and "Sunken Ships" without regard to case,
                        // and any other key falls into the others marker. HashMap iteration order
                        // is unspecified, so the categories are drawn in no fixed order.
                        if (key.equalsIgnoreCase("Rock")) {
                            ArrayList<LatLng> latLngArrayList = map.get(key);
                            for (int i = 0; i < latLngArrayList.size(); i++) {
                                googleMap.c(new i4.j_2().z1(latLngArrayList.get(i)).B1(mContext.getString(R.string.rock)).A1(mContext.getString(R.string.danger_det)).v1(i4.b_2.b(R.mipmap.rock_marker)));
                            }
                        } else if (key.equalsIgnoreCase("Coral")) {
                            ArrayList<LatLng> latLngArrayList = map.get(key);
                            for (int i = 0; i < latLngArrayList.size(); i++) {
                                googleMap.c(new i4.j_2().z1(latLngArrayList.get(i)).B1(mContext.getString(R.string.corel)).A1(mContext.getString(R.string.danger_det)).v1(i4.b_2.b(R.mipmap.coral_marker)));
                            }
                        } else if (key.equalsIgnoreCase("Sunken Ships")) {
                            ArrayList<LatLng> latLngArrayList = map.get(key);
                            for (int i = 0; i < latLngArrayList.size(); i++) {
                                googleMap.c(new i4.j_2().z1(latLngArrayList.get(i)).B1(mContext.getString(R.string.sea)).A1(mContext.getString(R.string.danger_det)).v1(i4.b_2.b(R.mipmap.sunken_ship_marker)));
                            }
                        } else {
                            ArrayList<LatLng> latLngArrayList = map.get(key);
                            for (int i = 0; i < latLngArrayList.size(); i++) {
                                googleMap.c(new i4.j_2().z1(latLngArrayList.get(i)).B1(mContext.getString(R.string.others)).A1(mContext.getString(R.string.danger_det)).v1(i4.b_2.b(R.mipmap.others_marker)));
                            }
                        }

                    }
                    dangerButton.setImageResource(R.mipmap.danger_active);
                    setSearchEnabled(true);
                    setMapReady(true);
                    // toggles the danger zone markers on and off
                    dangerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When isReady() is true, a click switches to the passive state;
                            // otherwise it draws the zones again and returns to the active state.
                            if (isReady()) {
                                System.out.println("Inside If loop");
                                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).q1(MapScreen.this);
                                dangerButton.setImageResource(R.mipmap.danger_passive);
                                setSearchEnabled(false);
                                setMapReady(false);
                            } else {
                                System.out.println("Inside else loop");
                                // This uses the map captured when this listener was created, not a
                                // fresh read of the files.
                                Map<String, ArrayList<LatLng>> map = mapDangerZones;
                                Set cset = map.keySet();
                                final Iterator it = cset.iterator();
                                while (it.hasNext()) {
                                    String key = (String) it.next();

                                    if (key.equalsIgnoreCase("Rock")) {
                                        ArrayList<LatLng> latLngArrayList = map.get(key);
                                        for (int i = 0; i < latLngArrayList.size(); i++) {
                                            // Each pass of the loop overwrites the field, so
                                            // rockMarker, like the other three marker fields,
                                            // keeps only the last result for its category.
                                            rockMarker = googleMap.c(new i4.j_2().z1(latLngArrayList.get(i)).B1(mContext.getString(R.string.rock)).A1(mContext.getString(R.string.danger_det)).v1(i4.b_2.b(R.mipmap.rock_marker)));
                                        }
                                    } else if (key.equalsIgnoreCase("Coral")) {
                                        ArrayList<LatLng> latLngArrayList = map.get(key);
                                        for (int i = 0; i < latLngArrayList.size(); i++) {
                                            coralMarker = googleMap.c(new i4.j_2().z1(latLngArrayList.get(i)).B1(mContext.getString(R.string.corel)).A1(mContext.getString(R.string.danger_det)).v1(i4.b_2.b(R.mipmap.coral_marker)));
                                        }
                                    } else if (key.equalsIgnoreCase("Sunken Ships")) {
                                        ArrayList<LatLng> latLngArrayList = map.get(key);
                                        for (int i = 0; i < latLngArrayList.size(); i++) {
                                            sunkenShipMarker = googleMap.c(new i4.j_2().z1(latLngArrayList.get(i)).B1(mContext.getString(R.string.sea)).A1(mContext.getString(R.string.danger_det)).v1(i4.b_2.b(R.mipmap.sunken_ship_marker)));
                                        }
                                    } else {
                                        ArrayList<LatLng> latLngArrayList = map.get(key);
                                        for (int i = 0; i < latLngArrayList.size(); i++) {
                                            otherMarker = googleMap.c(new i4.j_2().z1(latLngArrayList.get(i)).B1(mContext.getString(R.string.others)).A1(mContext.getString(R.string.danger_det)).v1(i4.b_2.b(R.mipmap.others_marker)));
                                        }
                                    }

                                }
                                dangerButton.setImageResource(R.mipmap.danger_active);
                                setSearchEnabled(true);
                                setMapReady(true);
                            }

                        }
                    });

                }
            }

        } catch (Exception e) {
            Logger.debug(tag,"application crashed...................");
            e.printStackTrace();
        }
    }
}
