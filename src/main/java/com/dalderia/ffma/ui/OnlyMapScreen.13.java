package com.dalderia.ffma.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.model.LatLng;

import com.dalderia.ffma.R;

import app.support.Logger;
import app.support.ProgressHud;
import app.support.SavedPaths;
import app.data.AdvisoryRepository;
import app.data.DataWriter;
import app.data.StringHolder;
import app.coastal.ScreenDialogs;
import network.ApiService;

import f4.e_2;

import g4.c_2;

import i4.i_2;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import k8.b_2;
import k8.d_2;
import k8.l_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlyMapScreen extends FragmentActivity implements com.google.android.gms.common.api.d_2.b_2,
        com.google.android.gms.common.api.d_2.c_2, e_2, c_2.e_2, LocationListener, g4.d_2, c_2.d_2,
        AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {
    public static String windDirection;
    public static String waterColor;
    public static boolean catchSelected;
    private static TextView latitudeLabel;
    private static TextView longitudeLabel;
    private static TextView distanceLabel;
    private static EditText latDegreesInput;
    private static EditText latMinutesInput;
    private static EditText latMinuteDecimalInput;
    private static EditText lngDegreesInput;
    private static EditText lngMinutesInput;
    public static ImageView markerIcon;
    private static EditText lngMinuteDecimalInput;
    private static Date lastSavedDate;
    private static ArrayList<String> savedEntries;
    private static ArrayList<LatLng> savedRoute;
    private static String selectedItem;
    private static ArrayList<String> harbourEntries;
    public static LatLng currentPosition;
    protected static final String TAG = OnlyMapScreen.class.getSimpleName();
    private static String lastMessage = "";
    private static int toastDuration = 0;
    private static int countC = 0;
    private static String statusMessage = "";
    private static String pendingMessage = "";
    // "true" when the harbour request failed, "false" once a response arrived
    String timedOut;
    private ProgressHud progressDialog;
    private TextView titleLabel;
    ImageButton riskFragButton;
    Context appContext;
    private View dialogView;
    private LinearLayout distanceLayout;
    private i_2 vesselMarker;
    public AdvisoryRepository dataSource;
    ApiService apiClient2;
    private ArrayList<LatLng> routePoints = null;
    public ArrayList<LatLng> allNets;
    private String currentStatus;
    private JSONArray harbourArray;
    private String responseJson;

    /**
     * Returns true only when the file under SavedPaths.mediaFilesDir holds more than one byte. A
     * missing file has length 0 and gives false.
     */
    boolean fileExists(String fname) {
        File file = new File(SavedPaths.mediaFilesDir, fname);
        boolean fl;
        if (file.length() > 1) {
            fl = true;
            System.out.println("file already exists");
        } else {
            fl = false;

        }
        return fl;
    }


    public void loadHarbourData() {
        b_2<String> call = apiClient2.fetchData("https://www.harbour-portal.example/portal/harbour-location-lat");
        call.R0(new d_2<String>() {
            @Override
            public void a(b_2<String> call, Throwable t) {
                // This callback receives a Throwable rather than a response. It marks the request
                // as failed so showHarbourList can show the network error when no entries are
                // stored.
                call.cancel();
                timedOut = "true";
                Log.e("ServiceHandler", "Couldn't get any data from the url");
                progressDialog.dismiss();
                showHarbourList();
            }

            @Override
            public void b(b_2<String> call, l_2<String> response) {
                // Set before parsing, so a reply that is null or fails to parse counts as "false"
                // and showHarbourList shows no network error for it.
                timedOut = "false";
                responseJson = response.a();
                Log.d("Response: ", "> " + responseJson);
                // The state id selects which localized harbour-name field is read for every item.
                int id = MainMenuScreen.stateId;
                // Declared outside the loop, so for a state id not matched below this stays "" and
                // every harbour gets an empty local-language name.
                String spacecraft = "";
                ArrayList<String> locationArray = new ArrayList<String>();
                if (responseJson != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(responseJson);
                        // Getting JSON Array node
                        harbourArray = jsonObj.getJSONArray("FFMAResponse");
                        // Storing each json item in variable
                        for (int i = 0; i < harbourArray.length(); i++) {
                            JSONObject c = harbourArray.getJSONObject(i).getJSONObject("HarbourDetails");
                            String harbourName = c.getString("HarbourName");
                            String latitude = "";
                            String longitude = "";
                            if (id == 2) {
                                spacecraft = c.getString("Harbour Name (tamil)");
                            } else if (id == 1) {
                                spacecraft = c.getString("Harbour Name (Telugul)");
                            } else if (id == 3) {
                                spacecraft = c.getString("Harbour Name (malaya)");
                            } else if (id == 394) {//Bengal
                                spacecraft = c.getString("Harbour Name (Bengali)");
                                // Only the Bengali, Marathi and Gujarati branches fall back to the
                                // English name when the local name is empty; the other languages
                                // keep the empty string.
                                if (spacecraft.equalsIgnoreCase(""))
                                    spacecraft = c.getString("HarbourName");
                            } else if (id == 612) {
                                spacecraft = c.getString("Harbour Name (Odiya)");
                            } else if (id == 1467) {
                                spacecraft = c.getString("Harbour Name (Kannada)");
                            } else if (id == 1183) {
                                spacecraft = c.getString("Harbour Name (Marathi)");
                                if (spacecraft.equalsIgnoreCase(""))
                                    spacecraft = c.getString("HarbourName");
                            } else if (id == 1636) {
                                spacecraft = c.getString("Harbour Name (Gujarti)");
                                Log.e("State  gujarat", "data " + spacecraft);
                                if (spacecraft.equalsIgnoreCase(""))
                                    spacecraft = c.getString("HarbourName");
                            }
                            latitude = c.getString("Latitude");
                            longitude = c.getString("longitude");

                            // Each harbour adds exactly four entries in a fixed order: English
                            // name, local-language name, latitude, longitude. Readers must step by
                            // four, so with 3 harbours the list holds 12 entries and harbour k's
                            // latitude sits at index 4k+2.
                            locationArray.add(harbourName);
                            locationArray.add(spacecraft);
                            locationArray.add(latitude);
                            locationArray.add(longitude);
                        }
                        // The list is stored only after every item parses. A JSONException
                        // part-way leaves harbourEntries as it was, and control falls through to
                        // the dismiss and showHarbourList below.
                        harbourEntries = locationArray;
                        progressDialog.dismiss();
                        showHarbourList();
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
                progressDialog.dismiss();
                showHarbourList();
            }
        });

    }

    /**
     * doInBackground only hands the request to loadHarbourData and returns. The response arrives
     * later in the callbacks, which dismiss progressDialog, so onPostExecute has nothing to do.
     */
    private class HarbourDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            try {
                loadHarbourData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }
    }

    public void requestLocationPermission() {

        // Below API level 23 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) || !ActivityCompat
                        .shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 200);
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
                }
            }

        } else {
            Log.v("TAG", "Permission is granted");
        }
    }

    /**
     * The view argument is ignored.
     */
    public void viewDangerZone(View vw) {
        loadDangerZones();
    }

    /**
     * The view argument is ignored.
     */
    public void viewTFZone(View vv) {
        loadMyPfzData();
    }

    void openNextScreen() {
        Toast.makeText(this, R.string.data_pending, toastDuration).show();
        reportStandaloneMapEntry();
        // Set before the next activity starts and this one finishes.
        SplashScreen.skipMainMenu = true;
        Intent goTonextActivity;
        // The first flag that is set decides the target, so the order of these checks matters.
        // Each flag is cleared once used so a later visit does not reuse it.
        if (GpsSubMenuScreen.harbourSelected) {
            goTonextActivity = new Intent(this, ViewMyPFZScreen.class);
            GpsSubMenuScreen.harbourSelected = false;
        } else if (GpsSubMenuScreen.offlineMode) {
            goTonextActivity = new Intent(this, MyTracker.class);
            GpsSubMenuScreen.offlineMode = false;
        } else if (GpsSubMenuScreen.trackingActive) {
            goTonextActivity = new Intent(this, HarbourLocationScreen.class);
            GpsSubMenuScreen.trackingActive = false;
        } else if (GpsSubMenuScreen.harbourLoaded) {
            goTonextActivity = new Intent(this, MyFishingNets.class);
            GpsSubMenuScreen.harbourLoaded = false;
        } else {
            // Used only when no GpsSubMenuScreen flag is set; it is cleared after use so the next
            // exit goes to GpsSubMenuScreen.
            if (MainMenuScreen.onlyMapFlagCopy) {
                goTonextActivity = new Intent(this, MainMenuScreen.class);
                MainMenuScreen.onlyMapFlagCopy = false;
            } else {
                goTonextActivity = new Intent(this, GpsSubMenuScreen.class);
            }
        }
        startActivity(goTonextActivity);
        finish();
    }

    public void showHarbourList() {
        try {
            Log.d("Timout true", "" + timedOut);
            // With no entries, an error appears only when the request failed; a reply without
            // harbours leaves the screen silently. With entries, they are saved and this screen is
            // replaced by HarbourLocationScreen.
            if (harbourEntries == null || harbourEntries.size() < 1) {
                if (timedOut == "true") {
                    ScreenDialogs.showNetworkError(appContext);
                }
            } else {
                DataWriter.saveHarbourLocations(harbourEntries);
                startActivity(new Intent(this, HarbourLocationScreen.class));
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void y(int cause) {
    }

    /**
     * Stores cc as a single StringHolder entry. Any exception is printed and not rethrown, so
     * callers cannot tell whether the write happened.
     */
    public void writeToFile(String cc) {
        try {
            dataSource.open();
            dataSource.insert(new StringHolder(cc));
            dataSource.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void z(h3.b_2 result) {

    }

    /**
     * Two-step flow: a spinner picks either a danger zone or a personal PFZ mark, then Save opens
     * a dialog for degrees, minutes and decimal minutes of latitude and longitude.
     */
    public void showMarkDialog() {
        try {
            List<String> timeList = new ArrayList<String>();
            timeList.add(getString(R.string.danger));
            timeList.add(getString(R.string.myPFZ_title));

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appContext);
            // Not cancellable, so the user must pick Save or Cancel.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setTitle(appContext.getString(R.string.app_name));
            dialogBuilder.setMessage(appContext.getString(R.string.selectoption));

            ArrayAdapter<String> spinner_adapter = new ArrayAdapter<String>(appContext, R.layout.multiline_spinner_dropdown_item, timeList);
            spinner_adapter.setDropDownViewResource(R.layout.custom_spinner);

            final Spinner spinner = new Spinner(appContext);
            spinner.setPadding(30, 10, 10, 0);
            spinner.setAdapter(spinner_adapter);
            spinner.setOnItemSelectedListener(this);

            dialogBuilder.setView(spinner);

            dialogBuilder.setPositiveButton(appContext.getString(R.string.Save), new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int whichButton) {
                    try {
                        dialog.cancel();
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getInstance());
                        LayoutInflater inflater = getInstance().getLayoutInflater();

                        final String cmpTime = getSelectedTime();
                        // The icon and title follow the chosen option; any other value leaves the
                        // builder without a title or icon.
                        if (cmpTime.equalsIgnoreCase(getString(R.string.danger))) {

                            alertDialogBuilder.setIcon(R.mipmap.danger_zone_new);
                            String title = appContext.getString(R.string.manual_mark) + " (" + cmpTime + ")";
                            alertDialogBuilder.setTitle(title);
                        } else if (cmpTime.equalsIgnoreCase(getString(R.string.myPFZ_title))) {
                            alertDialogBuilder.setIcon(R.mipmap.lat_long);
                            String title = appContext.getString(R.string.manual_mark) + " (" + cmpTime + ")";
                            alertDialogBuilder.setTitle(title);
                        }
                        dialogView = inflater.inflate(R.layout.dailogue_route, null);
                        // These static fields are rebound to the new dialog's views every time it
                        // opens, so they always point at the latest inflated layout.
                        latDegreesInput = (EditText) dialogView.findViewById(R.id.latTextdeg);
                        latMinutesInput = (EditText) dialogView.findViewById(R.id.latTextmin);
                        latMinuteDecimalInput = (EditText) dialogView.findViewById(R.id.latTextminDec);
                        lngDegreesInput = (EditText) dialogView.findViewById(R.id.longTextdeg);
                        lngMinutesInput = (EditText) dialogView.findViewById(R.id.longTextmin);
                        lngMinuteDecimalInput = (EditText) dialogView.findViewById(R.id.longTextminDec);
                        // Hides the distance display while coordinates are being entered. Nothing
                        // in this method makes it visible again.
                        distanceLayout.setVisibility(View.INVISIBLE);

                        alertDialogBuilder.setView(dialogView).setCancelable(false)
                                .setPositiveButton(R.string.Save, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        double finalLatitude = readLatitudeInput();
                                        double finalLongitude = readLongitudeInput();
                                        // A coordinate of exactly 0 on either axis is rejected as
                                        // invalid input, so points on the equator or prime
                                        // meridian cannot be marked here.
                                        if ((finalLatitude == 0) || (finalLongitude == 0))
                                            Toast.makeText(appContext, appContext.getString(R.string.correct_value), toastDuration).show();
                                        else {
                                            try {
                                                Logger.info(TAG, "save button pressed");
                                                // The option is read again at save time and compared
                                                // by its localized label text. If it matches neither
                                                // label, no further dialog opens.
                                                String selectedOption = getSelectedTime();
                                                if (selectedOption.equalsIgnoreCase(getString(R.string.danger))) {
                                                    showDangerDialog(finalLatitude, finalLongitude);
                                                } else if (selectedOption.equalsIgnoreCase(getString(R.string.myPFZ_title))) {
                                                    showMyPfzDialog(finalLatitude, finalLongitude);
                                                }
                                                dialog.cancel();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Cancelling coordinate entry goes back to the option
                                        // picker instead of closing the flow.
                                        showMarkDialog();
                                    }
                                });
                        alertDialogBuilder.show();
                    } catch (Exception ex) {
                        Logger.debug(TAG, "application crashed..................");
                        ex.printStackTrace();
                    }

                }

            });

            dialogBuilder.setNegativeButton(appContext.getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    Logger.info(TAG, "cancel button pressed");
                    dialog.cancel();
                }
            });

            dialogBuilder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
