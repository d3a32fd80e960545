package com.dalderia.ffma.ui;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.location.LocationListener;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import app.api.ApiService;
import app.coastal.AudioHelper;
import app.data.AdvisoryRepository;
import app.data.DataWriter;
import app.support.Logger;
import app.support.NetworkChecker;
import app.support.SavedPaths;
import c7.o_2;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.R;

import f4.e_2;
import f4.f_2;

import g4.c_2;

import i4.i_2;
import i4.n_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import k8.l_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most of the screen state is held in static fields, so it outlives any one instance of the
 * activity and is shared with the classes that read it.
 */
public class OnlyMapScreen extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, e_2, c_2.e_2, LocationListener, g4.d_2, c_2.d_2,
        AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

    public static LatLng geoPointTwo;
    public static LatLng geoPointThree;
    private static boolean pendingRefresh;
    public static String fishSpecies;
    public static String totalCatch;
    static private ArrayList<LatLng> cachedRoutePoints;
    public static String fishingType;
    public static String netType;
    private static ArrayList<LatLng>    geoPoints;
    public static String seaCondition;
    public static String waterColor;
    public static String skyCondition;
    private static ArrayList<LatLng> allPoints;
    public static String windDirection;
    public static boolean fishSelected;
    public static boolean catchSelected;
    public static boolean boatSelected;
    public static boolean netSelected;
    public static boolean conditionSelected;
    private static n_2		polyLine;
    public static boolean colorSelected;
    private static Location lastLocation;
    public static boolean smellSelected;
    public static boolean drawingRoute;
    public static DecimalFormat	distanceFormat;
    private static EditText	myEdit;
    public static GoogleApiClient apiClient;
    public static ImageView fishingNetsIcon;
    private static EditText myEdit1;
    private static double	currentLatitude;
    private static double	currentLongitude;
    public static String deviceId;
    private static OnlyMapScreen instance;
    private static Date lastUpdate;
    private static ArrayList<String>		coordinateStrings;
    private static LocationRequest locationRequest;
    public			static LatLng		currentPosition;
    public static LatLng geoPointOne;
    protected final static String	logTag	= OnlyMapScreen.class.getSimpleName();
    public static boolean fishingNetsActive = false;
    private static String cachedNotes = "";
    private static String cachedNets = "";
    private static String				distanceUnit					= "";
    private static String			statusText			= "";
    private static boolean isRunning = false;
    private static int toastDuration = 0;
    private	static String	fileData = "";
    public static boolean isHarbourRequested = false;
    public static boolean gpsEnabled2 = true;
    public static boolean windSelected		= false;
    String gpsCategory;
    private  c_2 googleMap;
    private TextView headerView;
    ImageButton					audioButton;
    Context		appContext;
    private	i_2	mapMarker;
    public NetworkChecker apiService;
    public AdvisoryRepository dataSource;
    ApiService apiClient2;
    private ArrayList<LatLng> routePoints = null;
    private			JSONArray	feedbackArray;
    private String areaName;
    private String fileName;
    private ArrayList<LatLng> netPoints;
    private Dialog feedbackDialog;

    private void showStopTrackerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.MyAlertDialogStyle);
        builder.setTitle(appContext.getString(R.string.Tracker_title));
        builder.setMessage(appContext.getString(R.string.myTracker_running))
                .setCancelable(false)
                .setPositiveButton(appContext.getString(R.string.stop), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Stop discards the recorded route without saving it.
                        routePoints.clear();
                        drawingRoute = false;
                        googleMap.g();
                    }
                })
                .setNegativeButton(appContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNeutralButton(R.string.Save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The first dialog is closed before the name prompt opens, so only one
                        // dialog is on screen at a time.
                        dialog.cancel();
                        AlertDialog.Builder alert = new AlertDialog.Builder(appContext);
                        alert.setCancelable(false);
                        alert.setTitle(appContext.getString(R.string.Tracker_title));
                        alert.setMessage(appContext.getString(R.string.Tracker_route_name));

                        final EditText input = new EditText(appContext);
                        alert.setView(input);

                        alert.setPositiveButton(appContext.getString(R.string.Save), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Each route point is stored as a "latitude,longitude" string, and
                                // the typed name is passed on as entered.
                                String tempInput = input.getEditableText().toString();
                                ArrayList<String> temp = new ArrayList<>();
                                for (int i = 0; i < routePoints.size(); i++)
                                    temp.add(routePoints.get(i).latitude + "," + routePoints.get(i).longitude);
                                try {
                                    DataWriter.saveEntriesNamed(temp, tempInput);
                                    // The route is cleared and drawing stops only after the save
                                    // succeeds. If it fails, the points are kept and tracking
                                    // continues.
                                    routePoints.clear();
                                    drawingRoute = false;
                                    googleMap.g();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        alert.setNegativeButton(appContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });
                        alert.create().show();
                    }

                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    private void showNewTrackerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.MyAlertDialogStyle);
        builder.setTitle(appContext.getString(R.string.Tracker_title));
        builder.setMessage(appContext.getString(R.string.Tracker_new))
                .setCancelable(false)
                .setPositiveButton(appContext.getString(R.string.stop), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The positive button starts a new track by calling recordLocation.
                        recordLocation();

                    }
                })
                .setNegativeButton(appContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showStopFishingNetsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.MyAlertDialogStyle);
        builder.setTitle(appContext.getString(R.string.fishing_nets_title));
        builder.setMessage(appContext.getString(R.string.myFishing_nets_stop))
                .setCancelable(false)
                .setPositiveButton(appContext.getString(R.string.stop), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // If both fine and coarse location are denied, this returns early and
                        // leaves fishingNetsActive and the icon unchanged, so the nets still count
                        // as active.
                        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                "android.permission.ACCESS_FINE_LOCATION") != 0
                                && ContextCompat.checkSelfPermission(getApplicationContext(),
                                "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                            return;
                        }
                        lastLocation = f_2.b.a(apiClient);
                        if (lastLocation != null) {
                            double latitude = lastLocation.getLatitude();
                            double longitude = lastLocation.getLongitude();
                            netPoints.add(new LatLng(latitude, longitude));
                            drawNetPoints(new LatLng(latitude, longitude), netPoints);
                            try {
                                int stateId = MainMenuScreen.getStateId();
                                // updateNetForState runs only for state ids 2, 1 and 1467. The
                                // device position upload below runs for every state.
                                if (stateId == 2 || stateId == 1 || stateId == 1467) {
                                    updateNetForState();
                                }
                                DataWriter.updateDeviceLatLng(Double.toString(latitude), Double.toString(longitude), deviceId);
                            } catch (Exception e) {
                                Logger.debug(logTag, "application crashed..................");
                            }
                        }
                        // This reset also runs when no last location is available, in which case
                        // no net point is added.
                        fishingNetsActive = false;
                        fishingNetsIcon.setImageResource(R.mipmap.fishing_nets_icon);
                    }
                })
                .setNegativeButton(appContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Each loader reads its whole raw resource as UTF-8 in 1024-char chunks. The stream is closed
     * in finally even if a read fails, and the IOException still propagates.
     */
    private void loadGeoCoordinates() throws IOException {

        InputStream in_s;
        in_s = getResources().openRawResource(R.raw.geo);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(in_s, "UTF-8"));
            int n;
            while (( n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            in_s.close();
        }
        // Parsing happens only after the stream is closed, on the fully buffered text.
        parseGeoCoordinates(writer.toString());
    }

    // Check google play service availability
    private boolean checkPlayServices() {
        // A result of 0 counts as available. Any other result either shows an error dialog, when
        // k(result) holds, or finishes the activity; both cases return false.
        int result = h3.h_2.g(this);
        Dialog dialog = h3.h_2.o(result, this, 1001);
        // A dialog that is already showing for this result is dismissed before the result is acted
        // on.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (result != 0) {
            if (h3.h_2.k(result)) {
                Logger.debug(logTag, "This Device Supports Google Play.");
                showErrorDialog(result);

            }
            else {
                Logger.debug(logTag, "This device is not supported");
                finish();
            }
            return false;
        }
        return true;
    }

    private void loadGeoOne() throws IOException {

        InputStream in_s;
        in_s = getResources().openRawResource(R.raw.geo1);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(in_s, "UTF-8"));
            int n;
            while (( n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            in_s.close();
        }
        loadGeoJsonPathA(writer.toString());
    }

    private void validateAndSubmitFeedback() {


        String inputNotification = "";
        try {
            // The checks run in a fixed order and only the first missing selection is reported,
            // one toast per attempt. Nothing is submitted or written until all eight flags are
            // set.
            if (fishSelected) {
                if (catchSelected) {
                    if (boatSelected) {
                        if (netSelected) {
                            if (conditionSelected) {
                                if (colorSelected) {
                                    if (smellSelected) {
                                        if (windSelected) {


                                            lookupAddress();

                                            // When online the feedback goes through
                                            // submitFeedback. When offline the entry is serialised
                                            // to a JSON string and written through writeToFile,
                                            // and the dialog is dismissed on this path only.
                                            if (apiService.isConnected()) {


                                                submitFeedback();

                                            } else {
                                                String message = getResources().getString(R.string.feedback_submit_msg);
                                                Toast toast = Toast.makeText(appContext, message, toastDuration);
                                                toast.show();


                                                String str = " { \"type\":\"incois_pfz_feedback\"," +
                                                        "\"field_select_species_type\":{\"und\":\"" + fishSpecies + "\"}," +
                                                        "\"field_select_type_of_fishing\":{\"und\":\"" + fishingType + "\"}," +
                                                        "\"field_select_type_of_net\":{\"und\":\"" + netType + "\"}," +
                                                        "\"field_sea_condtions\":{\"und\":\"" + seaCondition + "\"}," +
                                                        "\"field_water_color\":{\"und\":\"" + waterColor + "\"}," +
                                                        "\"field_sky_condtions\":{\"und\":\"" + skyCondition + "\"}," +
                                                        "\"field_wind_directions_incois\":{\"und\":\"" + windDirection + "\"}," +

                                                        "\"field_select_total_catch\":{\"und\":[{\"value\":\"" + totalCatch + "\"}]}," +
                                                        "\"field_latitude\":{\"und\":[{ \"value\":\"" + currentLatitude + "\"}]}," +
                                                        "\"field_longtitude\":{\"und\":[{ \"value\":\"" + currentLongitude + "\"}]}," +
                                                        "\"field_data_type_filter\":{\"und\":[{ \"value\":\"" + areaName + "\"}]}," +
                                                        "\"field_landing_id_danger\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getLandingCentreId() + "\"}]}," +
                                                        "\"field_dist_id_pfzfeed\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getDistrictId() + "\"}]}," +
                                                        "\"field_state_id\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getStateId() + "\"}]}," +
                                                        "\"field_phoneno\":{\"und\":[{ \"value\":\"" + MainMenuScreen.getPhoneNumber() + "\"}]}" +

                                                        "}";

                                                // A fix with latitude or longitude exactly 0 is
                                                // treated as having no position, and no offline
                                                // entry is written for it.
                                                if(currentLatitude != 0 && currentLongitude !=0)
                                                    writeToFile(str);

                                                feedbackDialog.dismiss();

                                            }
                                        } else {
                                            inputNotification = appContext.getString(R.string.validate_wind);
                                            showToast(inputNotification);
                                        }
                                    } else {
                                        inputNotification = appContext.getString(R.string.validate_smell);
                                        showToast(inputNotification);
                                    }
                                } else {
                                    inputNotification = appContext.getString(R.string.validate_color);
                                    showToast(inputNotification);
                                }
                            } else {
                                inputNotification = appContext.getString(R.string.validate_condition);
                                showToast(inputNotification);
                            }
                        } else {
                            inputNotification = appContext
                                    .getString(R.string.validate_net);
                            showToast(inputNotification);
                        }
                    } else {
                        inputNotification = appContext
                                .getString(R.string.validate_boat);
                        showToast(inputNotification);
                    }
                } else {
                    inputNotification = appContext
                            .getString(R.string.validate_catch);
                    showToast(inputNotification);
                }
            } else {
                inputNotification = appContext
                        .getString(R.string.validate_fish);
                showToast(inputNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadGeoTwo() throws IOException {

        InputStream in_s;
        in_s = getResources().openRawResource(R.raw.geo2);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(in_s, "UTF-8"));
            int n;
            while (( n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            in_s.close();
        }
        loadGeoJsonPathB(writer.toString());
    }

    // Great-circle (haversine) distance in the configured unit, 0.0 for an unknown unit
    public static double calculateDistance(LatLng StartP, LatLng EndP) {

        System.out.println(StartP + " " + EndP);

        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians((lat2 - lat1));
        double dLon = Math.toRadians((lon2 - lon1));

        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1)
                * Math.cos(lat2);
        // c is the central angle in radians between the two points, and a is the haversine of that
        // angle.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double R = 6371; // Radius of earth in KMs
        double distance = 0.0;

        if (distanceUnit.equalsIgnoreCase("Kms")) {
            Logger.debug(logTag, "Distance is in Kms");
            distance = R * c;
            // The value is rounded by formatting it with distanceFormat and parsing the text back,
            // so the precision is whatever pattern distanceFormat holds.
            return Double.valueOf((distanceFormat.format(distance)));
        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
            Logger.debug(logTag, "Distance is in nautical miles");
            // The kilometre result is scaled by 0.539957 to get nautical miles. For example, two
            // points 1 degree of latitude apart on the same meridian give c ≈ 0.017453 and R*c ≈
            // 111.19 km, which is about 60.04 Nm.
            distance = (R * c) * 0.539957;
            return Double.valueOf((distanceFormat.format(distance)));
        }
        return 0.0;
    }

    private void loadGeoThree() throws IOException {

        InputStream in_s;
        in_s = getResources().openRawResource(R.raw.geo3);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(in_s, "UTF-8"));
            int n;
            while (( n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            in_s.close();
        }
        loadGeoJsonPathC(writer.toString());
    }

    // Coordinates in the GeoJSON are [longitude, latitude] pairs
    private void parseGeoCoordinates(String urlData) {
        // cachedRoutePoints is replaced on every call and holds only this file's points, while
        // allPoints is never reset here and keeps growing across every parse. allPoints must
        // already be non-null before this runs.
        cachedRoutePoints = new ArrayList<LatLng>();

        c7.g_2  geo_coordinates_p = null;

        o_2 readerJson_geo;



        readerJson_geo = new o_2();


        c7.g_2  geo_coordinates = readerJson_geo.a(urlData).g().g().v("coordinates");

        for (int index = 0; index < 	geo_coordinates.size(); index++) {
            geo_coordinates_p = (c7.g_2) geo_coordinates.u(index);
            String lng = String.valueOf(geo_coordinates_p.u(0));
            String lat = String.valueOf(geo_coordinates_p.u(1));
            // Quotes are stripped so that coordinates stored as JSON strings parse the same way as
            // plain numbers.
            lat = lat.replace("\"", "");
            lng = lng.replace("\"", "");
            // LatLng takes latitude first, so the pair read as index 1 then index 0 is swapped
            // back here. Double.parseDouble throws NumberFormatException for any non-numeric
            // coordinate, and that propagates to the loader.
            LatLng pointsLatLng = new LatLng(Double.parseDouble(String.valueOf(lat)), Double.parseDouble(String.valueOf(lng)));
            cachedRoutePoints.add(pointsLatLng);
            allPoints.add(pointsLatLng);
        }
    }

    private void loadGeoFour() throws IOException {

        InputStream in_s;
        in_s = getResources().openRawResource(R.raw.geo4);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(in_s, "UTF-8"));
            int n;
            while (( n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            in_s.close();
        }
        loadGeoJsonPathD(writer.toString());
    }

    public void checkAndDownload(String audioAdvisory, String category){
        String localeAdvisoryURL = "";
        try {
            // An SQLiteException here only logs and leaves localeAdvisoryURL at its initial value,
            // so the download branch below is taken.
            localeAdvisoryURL = dataSource.getAudioEntry(category).getUrl();
        }
        catch (SQLiteException e) {
            Log.d(logTag, "no url in db");
        }


        // Only the cached file is played, and only when the stored URL equals the requested one
        // and the file for this category exists. A missing stored URL, a changed URL or a missing
        // file all start a new download through AudioHelper.LocationTracker instead.
        if (localeAdvisoryURL == null || localeAdvisoryURL == "null" || localeAdvisoryURL == "" ){
            AudioHelper audioHelper = new AudioHelper();
            audioHelper.new LocationTracker (appContext).execute(audioAdvisory, category);


        } else if (localeAdvisoryURL.equals(audioAdvisory)){
            boolean result  = fileExists(category);
            if (!result) {
                AudioHelper audioHelper = new AudioHelper();
                audioHelper.new LocationTracker (appContext).execute(audioAdvisory, category);
            }else{
                try {
                    new AudioHelper();
                    AudioHelper.playAudio(appContext, SavedPaths.mediaFilesDir +"/" + category);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }else{
            AudioHelper audioHelper = new AudioHelper();
            audioHelper.new LocationTracker (appContext).execute(audioAdvisory, category);

        }
    }

    public void playAudioHelp(String category, ImageButton mImageButton){
        // A category not listed here leaves gpsCategory at its previous value, so the last matched
        // help category is reused.
        switch (category){
            case "GPS Traditional":
                String helpCategory = "GPS DangerTradtional manual";
                gpsCategory = helpCategory;
                break;
            case "GPS Anchor":
                gpsCategory =  "GPS Anchor";
                break;
            case "GPS Fishnet":
                gpsCategory =  "GPS Fishnet";
                break;
            case "GPS Goto":
                gpsCategory =  "GPS Goto";
                break;
            case "GPS":
                gpsCategory =  "GPS";
                break;
            case "GPS Danger Zone":
                String helpCategory_digit = "GPS -Dangerzone";

                gpsCategory =  helpCategory_digit;
                break;

        }

        // The help list is requested per state, and the response is handled asynchronously in the
        // callbacks below.
        k8.b_2<String> jsonArrReq = apiClient2.getData("https://www.fisher-portal.example/portal/audio-help?state_id="+MainMenuScreen.stateId);
        jsonArrReq.R0(new k8.d_2<String>() {

            @Override
            public void a(k8.b_2<String> call, Throwable t) {

                // On failure the call is cancelled and only logged, so no audio is played or
                // downloaded.
                call.cancel();
                Log.e("ServiceHandler",
                        "Couldn't get any data from the url");

            }

            @Override
            public void b(k8.b_2<String> call,
                          l_2<String> response1) {
                // fileName holds the raw response body here. A null body is only logged.
                fileName = response1.a();
                Log.d("Response: ", "> " + fileName);
                Log.d("state id: ", "> " + MainMenuScreen.stateId);

                if (fileName != null) {
                    try {
                        JSONObject json = new JSONObject(fileName);
                        String audiourl = "";

                        feedbackArray = json.getJSONArray("FFMAResponse");

                        // The loop does not stop at the first match, so the last entry whose help
                        // category equals gpsCategory supplies the URL. If nothing matches,
                        // audiourl keeps its initial value and that value is still passed to
                        // checkAndDownload.
                        for (int i = 0; i < feedbackArray.length(); i++) {
                            JSONObject objects = feedbackArray.getJSONObject(i);
                            JSONObject location = objects.getJSONObject("Audio help");
                            String stateid = location.getString("State");
                            String  locatioB = location.getString("Help category");
                            if (locatioB.equals(gpsCategory)){
                                audiourl = location.getString("Audio Advisory");
                            }
                        }

                        checkAndDownload(audiourl, category);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("ServiceHandler",
                            "Couldn't get any data from the url");
                }


            }
        });

    }

    public void showPfzMarker(double latitude, double longitude){
        // currentPosition is static, so other code that reads it sees this latest PFZ position.
        currentPosition = new LatLng(latitude, longitude);
        // The marker gets the PFZ title, an empty snippet and the traditional-fish icon.
        googleMap.c(new i4.j_2()
                .z1(currentPosition)
                .B1(appContext.getString(R.string.myPFZ_title))
                .A1("")
                .v1(createMarkerIcon(OnlyMapScreen.this, R.drawable.ic_traditional_fish)));
    }

}
