package com.dalderia.ffma.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.coastal.DateUtil;
import app.coastal.FileLines;
import app.coastal.LocaleHelper;
import app.coastal.LocationTracker;
import app.coastal.ScreenDialogs;
import app.coastal.TimeSpentTracker;
import app.data.DataWriter;
import app.support.Logger;
import app.support.SavedPaths;
import app.tasks.LocationFetchTask;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Map screen that tracks the device location, sends SOS messages and draws saved routes, nets and
 * PFZ points. Most state is held in static fields, so it outlives any one instance of this
 * activity for as long as the process lives, and a new instance starts from the old values.
 */
public class OnlyMapScreen extends FragmentActivity implements GoogleApiClient.b_2, GoogleApiClient.c_2, e_2, c_2.e_2, LocationListener, g4.d_2, c_2.d_2, AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

    public static GoogleApiClient apiClient;
    private static Date startDate;
    private static String bestProvider;
    private static TextView speedView;
    private static TextView distanceView;
    private static TextView timeView;
    private static Location lastLocation;
    private static ArrayList<Integer> drawableIds;
    public static LocationManager locationManager;
    private static Date lastUpdate;
    public static boolean colorSelected;
    public static boolean conditionSelected;
    public static int nextStep = 0;
    public static boolean fishSelected;
    public static boolean catchSelected;
    public static boolean netSelected;
    public static boolean boatSelected;
    public static ArrayList<String> recordedNames;
    public static DecimalFormat distanceFormat;
    public static String skyCondition;
    public static ImageView fishingNetsIcon;
    private static ArrayList<Integer> lastRouteNets;
    static EditText addressField;
    public static StringBuilder contactNumbers;
    public static LocationTracker gpsSession;
    protected static final String logTag = (com.dalderia.ffma.ui.OnlyMapScreen.class).getSimpleName();
    private static String currentLocationText;
    private static String distanceText = "";
    private static String distanceUnit = "";
    private static TextView angleView;
    private static LocationFetchTask backgroundTask;
    private static double currentLatitude;
    private static double currentLongitude;
    private static TextView coordLabel;
    private static TextView distanceLabel;
    private static LocationRequest locationRequest;
    private static int countB = 0;
    private static String lastStatus = "";
    static String dangerType = "";
    private static DecimalFormat coordFormat2 = new DecimalFormat("00.000");
    private static DecimalFormat degreeFormat = new DecimalFormat("00");
    private static String latLabel = "";
    private static EditText latitudeInput, longitudeInput, latDecimalInput, lngDegInput, courseField, commentInput;
    private static String lastSelectedName = "";
    private static String cachedName = "";
    private static String cachedAddress = "";
    private static String cachedNotes = "";
    private static String courseLabelText = "";
    private static String distanceLabelText = "";
    Context appContext;
    boolean distanceFlag;
    boolean gpsEnabled;
    boolean isPaused;
    private boolean dangerShown;
    private String dmsText;
    private FirebaseAnalytics analytics;
    private Spinner coastSpinner;
    private c_2 googleMap;
    private TextView anchorLabel;
    private Spinner languageSpinner;
    private TextView statusLabel;
    private String selectedItem;
    private boolean gpsStarted;
    private i_2 currentMarker;
    private i_2 firstMarker;

    /**
     * Turns decimal degrees into degrees and decimal minutes. The whole-degree part is cut from
     * the text of the double, not by rounding. Example: 80.25 gives "80", 0.25 * 60 = 15, so the
     * result is "80° 15.000 E". The suffix is always " E", and the result is also kept in dmsText.
     */
    public String formatLongitude(double coordValue) {
        String integerPart = Double.toString(coordValue);
        integerPart = integerPart.split("\\.")[0];
        String degrees = degreeFormat.format(Double.parseDouble(integerPart));
        double decimalPart = coordValue - Integer.parseInt(integerPart);
        dmsText = degrees + "\u00b0 " + coordFormat2.format(decimalPart * 60) + " E";
        return dmsText;
    }

    public void showNearBuoyAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alert.setTitle("Alert !");
        // distanceLabelText must be filled in before this is called. Pressing Ok clears it, so the
        // next alert starts from an empty value.
        alert.setMessage("You are near to wave raider buoy at " + distanceLabelText + ". please away from this location");

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                distanceLabelText = "";
                dialog.cancel();
            }
        });
        alert.show();
    }

   
    public void reportStandaloneMapEntry() {
        String timeUsed = TimeSpentTracker.computeTimeSpent(startDate, drawableIds);
        String logEntry = DateUtil.getCurrentTimestamp() + " --- New Entry -----   Standalone Map *** " + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** " +
                MainMenuScreen.analyticsCoast + " *** " +
                MainMenuScreen.analyticsPhone + " *** " + timeUsed + "\n";

        // The file log is written before timeUsed is parsed. If timeUsed is not a valid float, the
        // file entry is still kept, but the exception leaves this method before any analytics
        // event is sent.
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, logEntry);

        Float timeUsedFloat = Float.parseFloat(timeUsed);

        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "Standalone Map");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", timeUsedFloat);
        analytics.logEvent("CustomReport", bundle);
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

   
    public void startLocationServices() {
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // If Play services are not available, nothing below runs: there is no map setup, no API
        // client and no location request.
        if (checkPlayServices()) {

            setupMapFragment();

            requestLocationPermission();

            // The my-location layer is turned on only when both fine and coarse permission are
            // already granted. A grant that arrives later from requestLocationPermission does not
            // turn it on here.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                googleMap.k(true);
            }

            // googleMap is used right after setupMapFragment, so it must be non-null by this
            // point.
            googleMap.o(this);

            apiClient = new GoogleApiClient.Builder(this).b(this).c(this).a(f_2.a).d();

            // Location request intervals and priority
            locationRequest = LocationRequest.l1();
            locationRequest.o1(1000);
            locationRequest.p1(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.n1(500);

            googleMap.g();
            // Only the GPS provider decides this branch. When GPS is off, a dialog is shown and no
            // background fetch is started, even if the network provider is on.
            if (gpsEnabled) {
                Logger.debug(logTag, "GPS Enabled");

                // Load task to fetch location information
                backgroundTask = new LocationFetchTask(appContext);
                backgroundTask.execute();
                System.out.println("location: " + lastLocation);
            } else {
                ScreenDialogs.showTwoButtonDialog(appContext, 2);
            }
        }
    }

    public void reportAudioHelpEntry() {
        String timeUsed = TimeSpentTracker.computeTimeSpent(startDate, drawableIds);
        String logEntry = DateUtil.getCurrentTimestamp() + " --- New Entry -----   AUDIO HELP *** " + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** " +
                MainMenuScreen.analyticsCoast + " *** " +
                MainMenuScreen.analyticsPhone + " *** " + timeUsed + "\n";

        // Same order as the standalone map report: the file entry is saved before the float parse
        // that can throw.
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, logEntry);

        Float timeUsedFloat = Float.parseFloat(timeUsed);

        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "AUDIO HELP");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", timeUsedFloat);
        analytics.logEvent("CustomReport", bundle);
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

    public void sendSosMessages() {
        try {
            // Blank lines are dropped first, so the name/number pairing below counts only
            // non-empty lines.
            String[] savedSosRecipients = FileLines.readLinesFromFile("sosContact.txt", SavedPaths.sosInfoDir);

            recordedNames = new ArrayList<String>();

            contactNumbers = new StringBuilder();

            if (savedSosRecipients == null) {
                Logger.debug(logTag, "File does not exists");
                ScreenDialogs.showSosDialog(appContext);
            } else {
                // Every line is read with length(), so a null element in the array throws. That
                // exception is caught by the outer handler, and no message is sent.
                for (int i = 0; i < savedSosRecipients.length; i++) {
                    if (savedSosRecipients[i].length() > 0) {
                        recordedNames.add(savedSosRecipients[i]);
                    }
                }

                // Names and numbers alternate in the contact list
                for (int index = 1; index < recordedNames.size(); index = index + 2) {
                    // Each recipient has its own try, so one failed send does not stop the others.
                    // A number is added to contactNumbers only after its send call returns.
                    try {
                        cachedAddress = formatCoordinate(currentLatitude);
                        cachedNotes = formatCoordinate(currentLongitude);

                        String recipient_name = recordedNames.get(index - 1);
                        courseLabelText = recordedNames.get(index);

                        latLabel = "http://maps.google.com/?q=" + currentLatitude + "," + currentLongitude;
                        lastSelectedName = appContext.getString(R.string.lat) + ": " + cachedAddress + "\n" + appContext.getString(R.string.longitude) + ": " + cachedNotes;

                        // Send the message
                        Logger.debug(logTag, lastSelectedName + "\n" + appContext.getString(R.string.SOS_SMS) + latLabel);
                        sendSosMessage(recipient_name, courseLabelText, latLabel);
                        contactNumbers.append(courseLabelText);
                        contactNumbers.append(",");
                    } catch (Exception e) {
                        Logger.debug(logTag, "application crashed......");
                        e.printStackTrace();
                    }
                }

                // Send sos message to Emergency contacts
                sendSms(courseLabelText, cachedName + "\n" + lastSelectedName + "\n" + appContext.getString(R.string.SOS_SMS) + " " + latLabel);

                reportSosEntry();

                // Toast
                Toast.makeText(appContext, appContext.getString(R.string.SOS_sent_msg), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    public void reportSosEntry() {
        try {
            String entryDate = DateUtil.getCurrentTimestamp();

            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date dateObj = new Date();

            String formattedDate = dateFormatter.format(dateObj);

            String phoneNumbers = contactNumbers.toString();
            // This drops the trailing comma that each appended number leaves. When no number was
            // appended, substring(0, -1) throws; the catch below swallows it and no SOS log line
            // is written.
            phoneNumbers = phoneNumbers.substring(0, contactNumbers.length() - 1);

            String logEntry = entryDate + " --- New Entry -----   SOS *** " + MainMenuScreen.analyticsLanguage + " *** " + phoneNumbers + " *** " + latLabel + " *** \n";
            System.out.println("Data to send in analytics is : " + logEntry);

            DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, logEntry);
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    protected void fetchSosLocation() {
        try {
            gpsSession = new LocationTracker(appContext);

            if (gpsSession.canGetLocation()) {
                Log.d(logTag, "Got the Location");
                currentLatitude = gpsSession.getLatitude();
                currentLongitude = gpsSession.getLongitude();

                // A value of exactly 0 in either coordinate counts as no fix, and no SOS is
                // offered.
                if (currentLatitude != 0 && currentLongitude != 0) {

                    // Check sos contact file exist
                    String[] savedSosRecipients = FileLines.readLinesFromFile("sosContact.txt", SavedPaths.sosInfoDir);
                    if (savedSosRecipients != null) {
                        showSosDialog();
                    } else {
                        // Without a saved contact file, the user is sent to add contacts and this
                        // screen is closed. nextStep is static, so setting it after finish() still
                        // takes effect.
                        Intent intent = new Intent().setClass(OnlyMapScreen.this, SosAddContactScreen.class);
                        startActivity(intent);
                        this.finish();
                        nextStep = 2;
                    }
                } else {
                    Toast.makeText(appContext, appContext.getString(R.string.FFMA_map), Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d(logTag, "can't get location");
                ScreenDialogs.showTwoButtonDialog(appContext, 2);
            }

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    /**
     * Returns the speed scaled by 3 and formatted with distanceFormat. A null location gives "".
     * When the unit is neither Kms nor Nms (including the initial ""), the result is "0.0" even
     * with a valid speed.
     */
    String formatDistance(Location loc) {
        String distance = "";

        if (loc != null) {
            if (loc.hasSpeed()) {
                distance = distanceFormat.format(loc.getSpeed() * 3f);
            } else {
                distance = "0.0";
            }
        } else {
            distance = "";
        }

        if (distanceUnit.equalsIgnoreCase("Kms")) {
            Logger.debug(logTag, "Distance is in Kms");
        } else if (distanceUnit.equalsIgnoreCase("Nms")) {
            Logger.debug(logTag, "Distance is in nautical miles");
            // Converts the Kms figure to nautical miles. Example: a speed of 5 gives 15 in Kms,
            // and 15 * 0.539957 ≈ 8.1 in Nms. This branch reads loc directly, so loc must be
            // non-null when the unit is Nms.
            distance = "" + distanceFormat.format((loc.getSpeed() * 3f) * 0.539957);

        } else {
            distance = "0.0";
        }

        return distance;
    }

   
    public void setGpsStarted(boolean toggleCheck) {
        gpsStarted = toggleCheck;
    }

    String readProfileField() {

        // Fetch profile information
        String[] profileMarkers = FileLines.readLinesFromFile("userchoice.txt", "/data/data/com.dalderia.ffma/files/ProfileData");

        // The field is the seventh line (index 6). A file with fewer than seven lines gives "".
        if (profileMarkers != null && profileMarkers.length > 6) {
            return profileMarkers[6];
        }

        return "";
    }

   
    public void setSelectedTime(String time) {
        selectedItem = time;
    }

    LatLng readHomeLocation() {
        LatLng place = null;
        double locLat = 0, locLong = 0;

        try {
            String[] markerLines = FileLines.readLinesFromFile("currentLocationData.txt", "/data/data/com.dalderia.ffma/files/PFZData");

            if (markerLines != null && markerLines.length > 1) {
                Logger.debug(logTag, "Home location File Exist. Reading file");

                locLat = Double.parseDouble(markerLines[0]);
                locLong = Double.parseDouble(markerLines[1]);

                place = new LatLng(locLat, locLong);
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }

        return place;

    }

    /**
     * Moves focus once a field reaches exactly two characters. There are two chains: latitudeInput
     * → longitudeInput → latDecimalInput, and lngDegInput → courseField → commentInput. A third
     * character does not move focus again.
     */
    void addCoordinateAutoAdvance() {
        latitudeInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (latitudeInput.getText().toString().length() == 2)     //size as per your requirement
                {
                    longitudeInput.requestFocus();
                }
            }
        });

        longitudeInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (longitudeInput.getText().toString().length() == 2)     //size as per your requirement
                {
                    latDecimalInput.requestFocus();
                }
            }
        });

        lngDegInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (lngDegInput.getText().toString().length() == 2)     //size as per your requirement
                {
                    courseField.requestFocus();
                }
            }
        });

        courseField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (courseField.getText().toString().length() == 2)     //size as per your requirement
                {
                    commentInput.requestFocus();
                }
            }
        });
    }

    public String getLanguageName() {

        // The display name comes out in US English, for example "ta" gives "Tamil".
        Locale locale = new Locale(LocaleHelper.getLanguage2(appContext));

        String code = locale.getDisplayName(Locale.US);

        System.out.println("language screen get >= 24: " + code);

        return code;
    }

   
    public void setMapReady(boolean isReady) {
        dangerShown = isReady;
    }

    /**
     * Reads degrees, minutes and fractional minutes from three fields. Example: "13", "05", "5"
     * gives 13 + 5/60 + 0.5/60 ≈ 13.0917. The result is 0 when any field is empty, the minutes are
     * above 60, or parsing fails, so 0 also means "no input".
     */
    double readLatitudeInput() {
        double loc1 = 0, loc2 = 0, loc3 = 0, latitude = 0;

        try {
            String val1 = latitudeInput.getText().toString();
            String val2 = longitudeInput.getText().toString();
            String val3 = latDecimalInput.getText().toString();

            if (val1.length() > 0 && val2.length() > 0 && val3.length() > 0) {
                if (Double.parseDouble(val2) > 60) {
                    latitude = 0;
                    return latitude;
                } else {
                    loc1 = Double.parseDouble(val1);
                    loc2 = Double.parseDouble(val2);

                    // The third field is the digits after the decimal point of the minutes, so "5"
                    // becomes 0.5 minutes, not 5.
                    loc3 = Double.parseDouble("0." + val3);
                    latitude = loc1 + (loc2 / 60) + (loc3 / 60);
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }

        return latitude;
    }

    /**
     * Same layout as readLatitudeInput, using lngDegInput, courseField and commentInput as
     * degrees, minutes and fractional minutes. It returns 0 in the same cases.
     */
    double readLongitudeInput() {
        double loc1 = 0, loc2 = 0, loc3 = 0, longitude = 0;

        try {
            String val1 = lngDegInput.getText().toString();
            String val2 = courseField.getText().toString();
            String val3 = commentInput.getText().toString();

            if (val1.length() > 0 && val2.length() > 0 && val3.length() > 0) {
                if (Double.parseDouble(val2) > 60) {
                    currentLatitude = 0;
                    return longitude;
                } else {
                    loc1 = Double.parseDouble(val1);
                    loc2 = Double.parseDouble(val2);
                    loc3 = Double.parseDouble("0." + val3);
                    longitude = loc1 + (loc2 / 60) + (loc3 / 60);
                }
            } else {
                currentLatitude = 0;
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }

        return longitude;
    }

   
    public void setShowSos(boolean doShow) {
        isPaused = doShow;
    }

    /**
     * The file named by lastStatus is read from the saved routes folder. Only lines with a "$" are
     * used. Records are split on "$", and the first two fields of each comma-separated record are
     * taken as latitude and longitude.
     */
    ArrayList<LatLng> readLineSegments() {
        ArrayList<LatLng> segmentPoints = new ArrayList<LatLng>();

        try {
            ArrayList<String> breadcrumbs = new ArrayList<String>();
            String[] markerLines = FileLines.readLinesFromFile(lastStatus, SavedPaths.savedRoutesDir);

            if (markerLines != null && markerLines.length >= 1) {
                Logger.debug(logTag, "Reading file");

                // First segregate each record
                for (int i = 0; i < markerLines.length; i++) {
                    // A line needs at least two "$"-separated records. Otherwise records[1]
                    // throws, which ends the whole scan; points added before that line are still
                    // returned.
                    if (markerLines[i].length() > 1 && markerLines[i].contains("$")) {
                        String[] records = markerLines[i].split("\\$");

                        for (int j = 0; j < records.length; j++) {
                            if (records[j].length() > 1) {
                                breadcrumbs.add(records[j]);
                            }
                        }

                        // Get only latitude and longitude for current point
                        String[] currentPoints = records[0].split(",");
                        String[] nextPoints = records[1].split(",");

                        double loc1 = Double.parseDouble(currentPoints[0]);
                        double loc2 = Double.parseDouble(currentPoints[1]);
                        double loc3 = Double.parseDouble(nextPoints[0]);
                        double loc4 = Double.parseDouble(nextPoints[1]);

                        // Two points are added for every line, so the result always has even
                        // length. Entries 2k and 2k+1 are the start and end of one segment.
                        segmentPoints.add(new LatLng(loc1, loc2));
                        segmentPoints.add(new LatLng(loc3, loc4));

                        breadcrumbs.clear();
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }

        return segmentPoints;
    }

   
    public void setShowPfz(boolean showPfz) {
        distanceFlag = showPfz;
    }

   
    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped with the saved locale at attach time, so every resource this
        // activity loads uses the chosen language.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    ArrayList<LatLng> loadNetCoordinates(int selection) {
        ArrayList<LatLng> currentNets = new ArrayList<LatLng>();

        try {
            String[] markerLines = FileLines.readLinesFromFile("myNetsData.txt", SavedPaths.savedNetsDir);
            ArrayList<String> savedNetList = new ArrayList<String>();

            if (markerLines != null) {
                // First segregate each net record
                for (int i = 0; i < markerLines.length; i++) {
                    if (markerLines[i].length() > 0) {
                        // Only the second comma field of each non-empty line is kept. selection
                        // indexes into these kept lines, so blank lines do not count. An
                        // out-of-range selection is caught below and gives an empty list.
                        savedNetList.add(markerLines[i].split(",")[1]);
                    }
                }

                String selectCoordinates = savedNetList.get(selection);
                System.out.println("Nets value " + selectCoordinates);

                // Points are separated by "#", and each point is "lat$lon". Example:
                // "12.5$80.1#12.6$80.2" gives two points. Without a "#", the field holds a single
                // point.
                if (selectCoordinates.contains("#")) {
                    String[] records = selectCoordinates.split("#");
                    for (int j = 0; j < records.length; j++) {
                        String[] temp = records[j].split("\\$");

                        double loc1 = Double.parseDouble(temp[0]);
                        double loc2 = Double.parseDouble(temp[1]);

                        currentNets.add(new LatLng(loc1, loc2));
                    }
                } else {
                    String[] rules = selectCoordinates.split("\\$");

                    double loc1 = Double.parseDouble(rules[0]);
                    double loc2 = Double.parseDouble(rules[1]);

                    currentNets.add(new LatLng(loc1, loc2));
                }

            } else {
                Logger.debug(logTag, "Nets File does not exist");
            }

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
        return currentNets;
    }

   
    public String getSelectedTime() {
        return selectedItem;
    }

    ArrayList<LatLng> loadPfzCoordinates(ArrayList<Integer> selectedData) {
        ArrayList<LatLng> pfzPoints = new ArrayList<LatLng>();

        try {
            String[] markerLines = FileLines.readLinesFromFile("myPfzData.txt", SavedPaths.savedLocationsDir);
            ArrayList<String> pfzList = new ArrayList<String>();

            if (markerLines != null) {
                // First segregate each pfz record
                for (int i = 0; i < markerLines.length; i++) {
                    if (markerLines[i].length() > 0) {
                        pfzList.add(markerLines[i]);
                    }
                }

                // Each pfz record spans four lines; latitude and longitude follow the first
                for (int i = 0; i < selectedData.size(); i++) {
                    int index = selectedData.get(i);

                    String coordLatitude = pfzList.get(index * 4 + 1);
                    String coordLongitude = pfzList.get(index * 4 + 2);

                    // Latitude and longitude are joined with "," and split on it again, so neither
                    // value may contain a comma.
                    String totalCoords = coordLatitude + "," + coordLongitude;
                    String[] currentCoords = totalCoords.split(",");

                    currentCoords[0] = currentCoords[0].replace("\u00b0", "");
                    currentCoords[1] = currentCoords[1].replace("\u00b0", "");

                    // After the degree sign is removed, each value must be "degrees minutes"
                    // separated by one space. Example: "13° 30.0" becomes 13 + 30.0/60 = 13.5.
                    String[] temp1 = currentCoords[0].split(" ");
                    String[] temp2 = currentCoords[1].split(" ");

                    double loc1 = Double.parseDouble(temp1[0]);
                    double loc2 = Double.parseDouble(temp1[1]) / 60;
                    double loc3 = Double.parseDouble(temp2[0]);
                    double loc4 = Double.parseDouble(temp2[1]) / 60;

                    // Any bad record throws and ends the loop. Points from earlier selections are
                    // still returned.
                    pfzPoints.add(new LatLng(loc1 + loc2, loc3 + loc4));
                }
            } else {
                Logger.debug(logTag, "My PFZ File does not exist");
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }

        return pfzPoints;
    }
}
