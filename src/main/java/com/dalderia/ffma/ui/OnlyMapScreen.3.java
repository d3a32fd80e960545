package com.dalderia.ffma.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.d_2;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.dalderia.ffma.BorderService;
import com.dalderia.ffma.BouyService;
import com.dalderia.ffma.LocationForegroundService;
import com.dalderia.ffma.LocationForegroundServiceBorder;
import com.dalderia.ffma.LocationForegroundServiceBuoy;
import com.dalderia.ffma.R;

import app.coastal.FileLines;
import app.coastal.NetAreaPoints;
import app.data.AdvisoryRecord;
import app.data.AdvisoryRepository;
import app.support.Logger;
import app.support.ProgressHud;
import app.support.SavedPaths;

import f4.e_2;
import f4.f_2;

import g4.c_2;

import i4.i_2;
import i4.n_2;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlyMapScreen extends d_2 implements com.google.android.gms.common.api.d_2.b_2,
        com.google.android.gms.common.api.d_2.c_2, e_2,
        c_2.e_2, LocationListener, g4.d_2, c_2.d_2,
        AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener{

    /**
     * Static, so shared by every instance; each startTimer call replaces it.
     */
    public static Timer refreshTimer ;
    public static TimerTask refreshTask;
    Handler uiHandler;
    List<LatLng> mapPoints;

    Context appContext;

    public static String deviceId;
    public static boolean drawingRoute;
    protected final static String logTag = OnlyMapScreen.class.getSimpleName();
    public static long elapsedTime = 0;
    private static Date startDate;
    private static Date lastUpdate;
    private c_2 googleMap;
    public AdvisoryRepository dataSource;

    private static ArrayList<LatLng> allPoints;
    private ArrayList<LatLng> routePoints = null;
    private View dialogView;

    public static ImageView fishingNetsIcon;
    public static long firstTapTime;
    private ImageView skyIcon;
    private i_2 boundaryLayer;

    private TextView typeValueView;

    private ImageView arrowImageOne;

    private ImageView arrowImageTwo;
    private TextView traditionalLabel;
    private ProgressHud progressDialog;
    private static OnlyMapScreen instance;

    private float zoomLevel;

    private ImageView compassImage;

    public static com.google.android.gms.common.api.d_2 apiClient;
    private static Location lastLocation;
    public static LatLng currentPosition;
    public boolean isMapLoaded;
    private static double currentLatitude;
    private static String bestProvider;

    private static EditText inputField;
    private static EditText secondInputField;
    private static EditText thirdInputField;
    private static t7.c_2 sharedState;

    private i_2 mapFragmentHelper;
    private i_2 currentMarker;
    private i_2 lastMarker;

    private TextView anchorLabel;
    private TextView dangerZoneLabel;
    private TextView fishnetLabel;

    boolean isLoading;

    private JSONArray harbourArray;
    private static n_2 dataStore;

    private static String distanceUnit = "";
    private static String distanceUnitLabel = "";
    private static String statusText = "";
    private static boolean routeDrawn = false;
    private static int toastDuration = 0;
    private static int countC = 0;
    /**
     * Pads to two integer digits and three decimals: 8.5 becomes "08.500". DecimalFormat is not
     * thread-safe, so this shared instance belongs to one thread.
     */
    private static DecimalFormat coordFormat2 = new DecimalFormat("00.000");
    /**
     * Two-digit padding: 7 becomes "07".
     */
    private static DecimalFormat degreeFormat = new DecimalFormat("00");
    private static String lastSelectedName = "";
    private static String cachedNotes = "";
    private JSONObject feedbackResponse;


    public static boolean gpsEnabled2 =  true;


    private String fileName;


    public static boolean homeSet =  false;


    /**
     * Builds the one-shot task startTimer schedules. If isMapLoaded is still false when it fires,
     * it forces it true, zeroes firstTapTime and elapsedTime, then calls stopRefreshTimer. It runs
     * on the Timer's own thread, not the UI thread.
     */
    private void initTimeoutTask() {
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                if(!isMapLoaded){
                    Log.d(logTag, "Time Over Reseting Value");
                    isMapLoaded = true;
                    firstTapTime = 0;
                    elapsedTime = 0;
                    stopRefreshTimer();
                }else{
                    Log.d(logTag, "It's not first Tap");
                }
            }
        };
    }

    // Every five minutes, marks the current position when it is more than 2 away from the last mark
    private void trackVisitedPoints(LatLng currentLatLng) {
        // Replaced on every call, so points gathered by an earlier call are dropped from this
        // field.
        mapPoints = new ArrayList<>();
        // Held in a one-element array so the Runnable can move the reference point; a captured
        // local must be effectively final.
        final LatLng[] latLng = {currentLatLng};

        // A no-argument Handler binds to the calling thread's Looper, so this must be called from
        // a thread that has one.
        uiHandler = new Handler();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Returns when neither fine nor coarse location permission is granted, and that
                // return also skips the repost below, so marking stops for good once permission is
                // missing.
                if (androidx.core.content.a_2.a(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && androidx.core.content.a_2.a(getApplicationContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                lastLocation = f_2.b.a(apiClient);
                if (lastLocation != null) {
                    double latitude1 = lastLocation.getLatitude();
                    double longitude1 = lastLocation.getLongitude();

                    LatLng currentLatLng = new LatLng(latitude1,longitude1);
                    Double distance = null;
                    try {
                        distance = calculateDistance(latLng[0], currentLatLng);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The reference point moves only when a mark is placed, so slow drift adds up
                    // until it passes 2 from the last mark, not from the previous check.
                    if(distance > 2){
                        latLng[0] = currentLatLng;
                        mapPoints.add(currentLatLng);
                        i4.j_2 marker = new i4.j_2().z1(currentLatLng).v1(i4.b_2.b(R.mipmap.visited_marker));
                        googleMap.c(marker);


                    }

                }

                // Reposts itself, so checks run every 300000 ms (5 minutes), the first one 5
                // minutes after the call.
                uiHandler.postDelayed(this, 300000);
            }
        }, 300000);

    }


    private void showMarkerDialog(final i_2 marker) {
        try {
        AlertDialog.Builder builder = new AlertDialog.Builder(getInstance());
            LayoutInflater inflater = getInstance().getLayoutInflater();
            dialogView = inflater.inflate(R.layout.marker_layout, null);
            anchorLabel = (TextView)dialogView.findViewById(R.id.heading);
            dangerZoneLabel = (TextView)dialogView.findViewById(R.id.lat_value);
            fishnetLabel = (TextView)dialogView.findViewById(R.id.lon_value);
            typeValueView = (TextView)dialogView.findViewById(R.id.type_value);
            traditionalLabel = (TextView)dialogView.findViewById(R.id.type);
            arrowImageOne = (ImageView) dialogView.findViewById(R.id.symbol_value);
            arrowImageTwo = (ImageView) dialogView.findViewById(R.id.danger);

            // Kept in locals so the Share click handler can capture them.
            String latText = formatLatitude(marker.a().latitude);
            String lonText = formatLongitude(marker.a().longitude);

            anchorLabel.setText(marker.b());
            dangerZoneLabel.setText(latText);
            fishnetLabel.setText(lonText);
            typeValueView.setText(marker.c());


            builder.setView(dialogView);


        // Not cancelable, so the dialog closes only through Share or Back.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                shareLocation(latText, lonText, marker.b());
                dialog.cancel();
            }
        })
                .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.cancel();
                    }
                });

            // Tests run in order and the first match wins: c() against the rock, sea, corel and
            // others strings, then b() against the buoy, turtle and myPFZ titles.
            if(marker.c().equals(getString(R.string.rock))){
                arrowImageOne.setImageResource(R.mipmap.rock_marker);
            }else if(marker.c().equals(getString(R.string.sea))){
                arrowImageOne.setImageResource(R.mipmap.sunken_ship_marker);
            }else if(marker.c().equals(getString(R.string.corel))){
                arrowImageOne.setImageResource(R.mipmap.coral_marker);
            }
            else if(marker.c().equals(getString(R.string.others))){
                arrowImageOne.setImageResource(R.mipmap.others_marker);
            }
            else if(marker.b().equals("Wave Raider Buoy")){
                arrowImageOne.setImageResource(R.drawable.ic_wave_bouy);
                arrowImageTwo.setImageResource(R.drawable.ic_wave_bouy);
                traditionalLabel.setText("Location :");

            }
            else if(marker.b().equals(getString(R.string.turtle_title))){
                arrowImageOne.setImageResource(R.drawable.turtle_small_icon);
                arrowImageTwo.setImageResource(R.drawable.turtle_small_icon);
                traditionalLabel.setText("Name :");

            }
            else if(marker.b().equals(getString(R.string.myPFZ_title))) {


                arrowImageOne.setImageResource(R.drawable.ic_traditional_fish);
                arrowImageTwo.setImageResource(R.drawable.ic_traditional_fish);
                traditionalLabel.setText("Name :");

            }
            else {
                // Other markers get no dialog
                return;
            }

            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    /**
     * True only when LocationForegroundService is running in the foreground; a started instance
     * that is not foreground counts as not running.
     */
    private boolean isLocationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationForegroundService.class.getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }

                }
            }
            return false;
        }
        return false;
    }

    private void showLoadingDialog() {

        // Passes this activity as the cancel listener, so cancelling the progress HUD reaches
        // onCancel here.
        progressDialog = ProgressHud.showProgressHud(this, R.string.loading, true, false, this);

    }



    /**
     * Same test as isLocationServiceRunning, for LocationForegroundServiceBorder.
     */
    private boolean isBorderServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationForegroundServiceBorder.class.getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }

                }
            }
            return false;
        }
        return false;
    }



    private void loadMyPfzData() {

        HashMap<String, LatLng> data = new HashMap<>();
        try {
            String[] lines = FileLines
                    .readLinesFromFile("myPfzData.txt", SavedPaths.savedLocationsDir);
            ArrayList<String> lineList = new ArrayList<String>();
           if(lines!=null){
               // A file with a single line is treated like a missing one and only shows the
               // no-zone toast.
               if(lines.length >1){
                   for (int i = 0; i < lines.length; i++) {
                       if(lines[i].length() >0){
                           lineList.add(lines[i]);
                       }
                   }

                   // Entries take four lines each; the first three hold name, latitude and longitude
                   for (int i = 0; i < lineList.size(); i = i + 4) {
                       if(lineList.get(i).length() > 0) {
                           System.out.println(
                                   "data array " + lineList.get(i) + "--" + lineList.get(i + 1) + "--" +
                                           lineList.get(i + 2));
                           String city = lineList.get(i);
                           String latValue = lineList.get(i + 1);
                           String lonValue = lineList.get(i + 2);
                           latValue = latValue.replace("°", "");
                           lonValue = lonValue.replace("°", "");
                           // Each coordinate is degrees then minutes after the degree sign is
                           // removed; "12° 30" becomes 12 + 30/60 = 12.5.
                           String[] latArray = latValue.split(" ");
                           String[] lonArray = lonValue.split(" ");

                           double lat1 = Double.parseDouble(latArray[0]);
                           double lat2 = Double.parseDouble(latArray[1]);

                           lat2 = lat2 / 60;
                           double lat = lat1 + lat2;

                           double lon1 = Double.parseDouble(lonArray[0]);
                           double lon2 = Double.parseDouble(lonArray[1]);
                           lon2 = lon2 / 60;
                           double lon = lon1 + lon2;

                           // Keyed by name, so a repeated name keeps only the last coordinates
                           // read.
                           data.put(city, new LatLng(lat, lon));

                       }

                   }

                   if(data.keySet().size() >=1){
                       for(String key : data.keySet()){
                           i4.j_2 markerOption = new i4.j_2().z1(data.get(key)).B1(key).A1(appContext.getString(R.string.myPFZ_title)).v1(createMarkerIcon(this,R.drawable.ic_traditional_fish));
                           googleMap.c(markerOption);
                       }

                   }

                   skyIcon.setImageResource(R.mipmap.tfz_active);

                   setMapReady(true);
                   setShowPfz(true);

                   skyIcon.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {

                           // Turning off calls q1 on the map fragment and clears both flags;
                           // turning on re-adds markers from the map built at load time, so later
                           // file changes are not picked up.
                           if(isPfzShown()){
                               boolean isMarkerReady = false;
                               boolean showPfz = false;
                               System.out.println("Inside If loop");
                                isLoading = false;
                                ((SupportMapFragment)B().c(R.id.map)).q1(OnlyMapScreen.this);
                               skyIcon.setImageResource(R.mipmap.tfz_inactive);
                               setMapReady(isMarkerReady);
                               setShowPfz(showPfz);
                           }else{
                               boolean isMarkerReady = true;
                               boolean showPfz = true;
                               System.out.println("Inside else loop");
                               if(data != null){
                                   if(data.keySet().size() >=1){
                                       for(String key : data.keySet()){
                                           i4.j_2 markerOption = new i4.j_2().z1(data.get(key)).B1(key).A1(appContext.getString(R.string.myPFZ_title)).v1(createMarkerIcon(getApplicationContext(),R.drawable.ic_traditional_fish));
                                           googleMap.c(markerOption);
                                       }

                                   }
                               }
                               skyIcon.setImageResource(R.mipmap.tfz_active);
                               setMapReady(isMarkerReady);
                               setShowPfz(showPfz);
                           }
                       }
                   });

               }else{
                   Toast.makeText(appContext, appContext.getString(R.string.myPFZ_no_zone), toastDuration).show();
                   Logger.debug(logTag, "TFZ File does not exist");
                   System.out.println("No Data");
               }
           }else{
               Toast.makeText(appContext, appContext.getString(R.string.myPFZ_no_zone), toastDuration).show();
               Logger.debug(logTag, "TFZ File does not exist");
               System.out.println("No Data");
           }
       }catch(Exception e){
            Logger.debug(logTag, "application crashed...................");
           e.printStackTrace();
        }
    }


    /**
     * Same test as isLocationServiceRunning, for LocationForegroundServiceBuoy.
     */
    private boolean isBuoyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (LocationForegroundServiceBuoy.class.getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        return true;
                    }

                }
            }
            return false;
        }
        return false;
    }



    private void loadWaveRiderBuoys() {

        List<AdvisoryRecord> items = dataSource.getAll();
        // The loop overwrites fileName, so only the last record's data is parsed; with no records
        // fileName keeps its earlier value.
        for(AdvisoryRecord item : items){
           fileName = item.getData();
        }

        if (fileName != null) {
            try {

                JSONObject obj = new JSONObject(fileName);
                // Reset on each load so repeated calls do not add the same points twice.
                NetAreaPoints.secondaryPoints = new ArrayList<LatLng>();
                harbourArray = obj.getJSONArray("FFMAPortal");
                for (int x = 0; x < harbourArray.length(); x++) {
                    JSONObject jsonObject = harbourArray.getJSONObject(x);
                    JSONObject polygonArray = jsonObject.getJSONObject("wave_rider");
                    String name = polygonArray.getString("name");
                    // The key "latitude " includes a trailing space and must match the stored JSON
                    // exactly.
                    double lat = Double.parseDouble(polygonArray.getString("latitude "));
                    double lon = Double.parseDouble(polygonArray.getString("longitude"));
                    LatLng loc = new LatLng(lat, lon);
                    NetAreaPoints.secondaryPoints.add(new LatLng(lat, lon));
                    i4.j_2 options = new i4.j_2().z1(loc)
                            .v1(createMarkerIcon(this, R.drawable.ic_wave_bouy)).B1(name)
                            .A1("Wave Raider Buoy");
                    if (googleMap != null) {
                        boundaryLayer = googleMap.c(options);
                    }

                    i4.f_2 circleOptions = new i4.f_2()
                            .l1(boundaryLayer.a()).y1(3).x1(Color.rgb(150, 10, 20))
                            .m1(Color.argb(28, 220, 52, 44)).w1(2000);
                    googleMap.a(circleOptions);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Log.e(logTag, "Geofence marker is null");
        }

    }

    /**
     * Rotates from the last heading to the new one, both negated; going from 30 to 90 animates -30
     * to -90 over 210 ms, and setFillAfter keeps the image at -90.
     */
    private void rotateCompass(float degrees) {
        RotateAnimation rotateAnimation = new RotateAnimation(-zoomLevel, -degrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // zoomLevel holds the last heading here, which the next call starts from.
        zoomLevel = degrees;
        rotateAnimation.setDuration(210);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        compassImage.startAnimation(rotateAnimation);


    }



    /**
     * The foreground service is started only when not already foreground, while BorderService is
     * started every time; starting a running service delivers a new start command to it.
     */
    private void startBorderService() {
        Intent intent ;
        if (!isBorderServiceRunning()) {
            intent = new Intent(getApplicationContext(),
                    LocationForegroundServiceBorder.class);
            intent.setAction("startLocationService");
            startService(intent);
            intent = new Intent(getApplicationContext(), BorderService.class);
            startService(intent);
        }else{
            intent = new Intent(getApplicationContext(), BorderService.class);
            startService(intent);
        }
    }


    /**
     * Makes a new Timer and task on every call; the task fires once, about 1000 ms later.
     */
    private void startTimer() {
        Log.d(logTag, "Starting Timer");
        refreshTimer = new Timer();
        initTimeoutTask();
        refreshTimer.schedule(refreshTask, 1000);
    }


    /**
     * Bounds must be set before draw, or the drawable renders nothing; the bitmap takes the
     * drawable's intrinsic size.
     */
    private i4.a_2 createMarkerIcon(Context context, int resId) {
        Drawable drawable = context.getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return i4.b_2.a(bitmap);
    }

    /**
     * Same pattern as startBorderService: the foreground buoy service only when not already
     * foreground, BouyService every time.
     */
    private void startBuoyService() {
        Intent intent ;
        if (!isBuoyServiceRunning()) {
            intent = new Intent(getApplicationContext(), LocationForegroundServiceBuoy.class);
            intent.setAction("startLocationService");
            startService(intent);
            intent = new Intent(getApplicationContext(), BouyService.class);
            startService(intent);
        }else{

            intent = new Intent(getApplicationContext(), BouyService.class);
            startService(intent);
        }

    }

    /**
     * Not cancelable, so the user must choose Yes or No; only Yes starts the border services.
     */
    private void showBorderAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(appContext.getString(R.string.border_alert_dialog)).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                startBorderService();
            }
        })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showBuoyAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(appContext.getString(R.string.buoy_alert_dialog)).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                startBuoyService();
            }
        })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only declining the buoy prompt sets this flag; Yes leaves it unchanged.
                        MainMenuScreen.defaultFlag = Boolean.TRUE;
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * With a previous selection and dataStore present, homeSet is cleared and the home marker is
     * placed again at currentPosition before showDangerZones. In route mode each tap is appended
     * to routePoints, so routePoints must be non-null before drawingRoute is set. Outside route
     * mode mapFragmentHelper ends up holding the last marker made.
     */
    private void handleMapClick(LatLng position) {
        try {

            if (mapFragmentHelper != null) {
                if (dataStore != null) {
                    homeSet = false;
                    googleMap.g();

                    i4.j_2 options = new i4.j_2().z1(currentPosition)
                            .B1(appContext.getString(R.string.home)).A1("")
                            .v1(
                                    createMarkerIcon(getApplicationContext(), R.drawable.ic_boat_icon));
                    googleMap.c(options);
                }
                mapFragmentHelper.e();
                mapFragmentHelper.d();

                showDangerZones();

            }



            if (!gpsEnabled2 && !drawingRoute) {
                if (k7.b_2.b(position, allPoints, false) == true) {
                    Log.d("INSIDE", "clicked");
                } else {
                    i4.j_2 options = new i4.j_2().B1("Selected Position").z1(position)
                            .v1(
                                    createMarkerIcon(appContext,
                                            R.drawable.ic_location));
                    mapFragmentHelper = googleMap.c(options);
                    mapFragmentHelper.f();
                    Log.d("INSIDE", "clicked1");
                }
            }


            if (drawingRoute) {
                i4.j_2 options = new i4.j_2().z1(position).v1(
                        createMarkerIcon(appContext, R.drawable.ic_location_route));
                routePoints.add(position);
                i_2 marker = googleMap.c(options);
                marker.f();
            } else {
                i4.j_2 options = new i4.j_2().B1("Selected Position").z1(position)
                        .v1(
                                createMarkerIcon(appContext,
                                        R.drawable.ic_location));
                mapFragmentHelper = googleMap.c(options);
                mapFragmentHelper.f();
                Log.d("INSIDE", "clicked2");
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }




}
