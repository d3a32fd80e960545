/*
 * Lets the user report a piece of fishing gear with up to two photos, a gear type and a location
 * kind, then posts the report or stores it for later. onCreate calls initViews and setupListeners.
 * Tapping an image goes through the camera permission check to a source dialog, and
 * onActivityResult shows the chosen picture and Base64-encodes it into image1Data or image2Data.
 * Submit builds one JSON text from the images, the spinner values, coordinates from the launching
 * intent and fields of MainMenuScreen. It uploads that text when connected, or hands it to
 * sendReport when offline or after a failed call. Lifecycle methods add visible time spans to
 * static fields, and saveEntry turns them into an analytics log line and event once per screen,
 * guarded by entrySaved.
 */
package com.dalderia.ffma.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;

import app.support.Logger;
import app.support.NetworkChecker;
import app.support.ProgressHud;

import app.data.AdvisoryRepository;
import app.data.DataWriter;
import app.data.ReportText;

import app.coastal.DateUtil;
import app.coastal.TimeSpentTracker;

import api.ServiceLocator;
import api.ApiService;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class GhostGearDetailsScreen extends AppCompatActivity implements DialogInterface.OnCancelListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; it is
     * separate from the activity result codes 1 and 2.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 101;

    private ImageView image1View, image2View;
    private Button submitButton;
    /**
     * Holds the last successful upload reply, parsed to org.json so its nid can be read; it is
     * null until the first successful response.
     */
    private JSONObject response = null;
    private ProgressHud loadingDialog;

    private Spinner gearTypeSpinner, locationSpinner;
    /**
     * Gallery picks keep their decoded bitmap here; camera results do not update it.
     */
    private Bitmap lastBitmap;
    private Uri imageUri;

    public NetworkChecker connectivityChecker;
    public AdvisoryRepository reportWriter;
    /**
     * Filled by the spinner listeners and by initViews. Latitude and longitude stay null without
     * intent extras, and string concatenation then writes the text null into the report.
     */
    private String gearType, location, latitude, longitude;
    private AppCompatImageView backButton;

    /**
     * Activity result codes: onActivityResult treats 1 as the camera and any other code as the
     * gallery.
     */
    private int cameraRequestCode = 1;
    private int galleryRequestCode = 2;
    /**
     * Base64 JPEG of each picked image; empty means no image was chosen, and submit requires at
     * least one of the two to be non-empty.
     */
    private String image1Data = "", image2Data = "";
    /**
     * Which slot the next picker result fills: 1 for the first image, any other value for the
     * second.
     */
    private int selectedImage = 0;
    /**
     * Set at the start of saveEntry so that onDestroy does not log the visit a second time after
     * back navigation has already done so.
     */
    private boolean entrySaved = false;

    private FirebaseAnalytics analytics;
    protected static final String TAG = GhostGearDetailsScreen.class.getSimpleName();
    /**
     * These are static, so the seconds added on each pause and the last start and pause times are
     * shared by every instance of this screen in the process.
     */
    private static ArrayList<Integer> timeSpans = new ArrayList<Integer>();
    private static Date startTime;
    private static Date pauseTime;

    /**
     * Requests only CAMERA when it is missing and returns false at once, because the grant arrives
     * later in onRequestPermissionsResult; returns true when camera access is already granted.
     */
    public static boolean checkCameraPermission(Activity activity) {
        List<String> requiredPermissions = new ArrayList<>();


        int writeStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            requiredPermissions.add(Manifest.permission.CAMERA);
        }



        if (!requiredPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, requiredPermissions.toArray(new String[0]), REQUEST_PERMISSION_CAMERA);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // When camera access is still refused, the source dialog is shown anyway, which leaves the
        // gallery choice usable; picking Take Photo from it shows the refusal toast again. After a
        // grant no dialog opens, and the user taps the image again.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(getApplicationContext(), "Requires Access to Camara.", Toast.LENGTH_SHORT).show();
                showImageSourceDialog(this);
            }
        }
    }

    /**
     * Items are matched by their label text, so renaming a label in the array needs the same
     * change in the checks below. Both picks go through startActivityForResult with their request
     * code and come back in onActivityResult.
     */
    private void showImageSourceDialog(Context context){
        final CharSequence[] items = {"Take Photo", "Choose from Gallery","Exit"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if(items[item].equals("Take Photo")){
                    // Permission is checked again here because the dialog can also be reached
                    // after a refusal.
                    if (ContextCompat.checkSelfPermission(GhostGearDetailsScreen.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, cameraRequestCode);
                    } else {
                        Toast.makeText(getApplicationContext(), "Requires Access to Camara.", Toast.LENGTH_SHORT).show();
                    }

                }
                else if(items[item].equals("Choose from Gallery")){
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, galleryRequestCode);
                }
                else if(items[item].equals("Exit")){
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Compresses at JPEG quality 100 into memory and Base64-encodes the bytes with the DEFAULT
     * flag; the callers add the data URI header when they build the report.
     */
    private String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }


    /**
     * Back arrow target: opens the map screen and closes this one without calling saveEntry, so
     * onDestroy logs the visit later.
     */
    private void openMap(View view){
        Intent intent = new Intent(this, GhostGearMapScreen.class);
        startActivity(intent);
        finish();
    }

    /**
     * Checks run in order: at least one image, then both spinner choices non-empty, else a toast
     * names what is missing. Connected users upload directly; offline, the same JSON text is built
     * here and stored through sendReport. Any exception from the checks or calls is rethrown
     * unchecked.
     */
    private void onSubmitClicked(View view){
        if(!image1Data.isEmpty() || !image2Data.isEmpty() ) {
            if(!this.gearType.isEmpty() && !this.location.isEmpty()) {
                try {
                    if (this.connectivityChecker.isConnected()) {
                        uploadReport();
                    } else {
                        // Same fields and layout as in uploadReport; a field added to one copy
                        // must be added to the other so that stored and uploaded reports match.
                        String req = "{\n" +
                                " \"image1\": \"data:image/jpeg;base64," + image1Data + "\",\n" +
                                " \"image2\": \"data:image/jpeg;base64," + image2Data + "\",\n" +
                                " \"field_district\": \"" + MainMenuScreen.analyticsDistrict + "\",\n" +
                                " \"field_latitude\": \"" + this.latitude + "\",\n" +
                                " \"field_longitude\": \"" + this.longitude + "\",\n" +
                                " \"field_gear_type\": \"" + this.gearType + "\",\n" +
                                " \"field_locations\": \"" + this.location + "\",\n" +
                                " \"field_phone_no\": \"" + MainMenuScreen.getMobileNumber() + "\"\n" +
                                "}\n";

                        sendReport(req);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }


            }else{
                Toast.makeText(getApplicationContext(), "Please select gear type and locations", Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(getApplicationContext(), "Please select image", Toast.LENGTH_LONG).show();
        }
    }

    private void onImage1Clicked(View view){
        //Image Action
        openImagePicker();
        // Set after openImagePicker returns, which is still in time, because the picker result
        // only comes back later in onActivityResult.
        selectedImage = 1;
    }

    private void onImage2Clicked(View view){
        //Image Action
        openImagePicker();
        selectedImage = 2;

    }

    /**
     * When permission is missing, the system request starts and no dialog appears now.
     */
    private void openImagePicker(){

        if(checkCameraPermission(this)) {
            showImageSourceDialog(this);
        }

    }

    /**
     * This activity is passed as the cancel listener, so cancelling the loading dialog reaches
     * onCancel, which dismisses it.
     */
    private void showProgress() {
        loadingDialog = ProgressHud.showProgressHud(
                this,
                R.string.loading,
                true,
                false,
                this);
    }

    /**
     * Shows the loading dialog, builds the report JSON, parses it into a Gson JsonObject and posts
     * it asynchronously; both callbacks dismiss the dialog before doing anything else.
     */
    private void uploadReport() {
        this.showProgress();

        String req = "{\n" +
                " \"image1\": \"data:image/jpeg;base64," + image1Data + "\",\n" +
                " \"image2\": \"data:image/jpeg;base64," + image2Data + "\",\n" +
                " \"field_district\": \"" + MainMenuScreen.analyticsDistrict + "\",\n" +
                " \"field_latitude\": \"" + this.latitude + "\",\n" +
                " \"field_longitude\": \"" + this.longitude + "\",\n" +
                " \"field_gear_type\": \"" + this.gearType + "\",\n" +
                " \"field_locations\": \"" + this.location + "\",\n" +
                " \"field_phone_no\": \"" + MainMenuScreen.getMobileNumber() + "\"\n" +
                "}\n";


        // req is captured by the callback below so that onFailure can store the same text offline.
        JsonObject helper = new JsonParser().parse(req).getAsJsonObject();
        // ServiceLocator supplies the Retrofit client; enqueue runs the call in the background,
        // and Retrofit on Android delivers the callbacks on the main thread, so the toasts and
        // navigation inside them are allowed.
        ServiceLocator.getInstance().create(ApiService.class).postJson(helper).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                GhostGearDetailsScreen.this.loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        // The Gson body is turned into text and parsed again into org.json so that
                        // nid can be read.
                        GhostGearDetailsScreen.this.response = new JSONObject(response.body().toString());
                        // getString throws JSONException when "nid" is absent; that lands in the
                        // catch below, which logs it and shows the network error toast, and the
                        // screen stays open.
                        String idVal = GhostGearDetailsScreen.this.response.getString("nid");
                        String message;
                        if (idVal != null) {
                            message = "Successfully uploaded";
                            // A reply with nid returns to the main menu and closes this screen;
                            // the success toast then shows over the menu.
                            Intent intent = new Intent(GhostGearDetailsScreen.this, MainMenuScreen.class);
                            startActivity(intent);
                            finish();
                        } else {
                            message = GhostGearDetailsScreen.this.getApplicationContext().getString(R.string.network_error);
                        }
                        Toast.makeText(GhostGearDetailsScreen.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(GhostGearDetailsScreen.this.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-success reply only shows the error. Unlike onFailure, it does not
                    // store the report, and the screen stays open for another try.
                    Toast.makeText(GhostGearDetailsScreen.this.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the dialog closes, the network error message is shown and the report
                // is stored through sendReport, as when offline.
                GhostGearDetailsScreen.this.loadingDialog.dismiss();
                Toast.makeText(GhostGearDetailsScreen.this.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                call.cancel();
                sendReport(req);
            }
        });
    }

    /**
     * Wires the back arrow, submit and both image views to their handlers, and maps spinner
     * positions to the text sent in the report.
     */
    public void setupListeners() {
        this.backButton.setOnClickListener((View view) -> {
            this.openMap(view);
        });

        this.submitButton.setOnClickListener((View view) -> {
            this.onSubmitClicked(view);
        });

        this.image1View.setOnClickListener((View view) -> {
            this.onImage1Clicked(view);
        });

        this.image2View.setOnClickListener((View view) -> {
            this.onImage2Clicked(view);
        });

        this.gearTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to an empty string, so submit rejects it. Every position above 4
                // becomes Others; for example, 3 gives Cages & Traps and 7 gives Others.
                if (position == 0) {
                    gearType =  "";
                } else if (position == 1) {
                    gearType = "Fishing Nets";
                } else if (position == 2) {
                    gearType = "Fishing Ropes";
                } else if (position == 3) {
                    gearType = "Cages & Traps";
                } else if (position == 4) {
                    gearType = "Floaters";
                } else {
                    gearType =  "Others";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        this.locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same scheme as the gear type: 0 is empty and blocks submit, 1 to 9 are fixed
                // names, for example 5 gives Coral Reefs, and anything above 9 gives Others.
                if (position == 0) {
                    location =  "";
                } else if (position == 1) {
                    location = "Deep Sea";
                }else if (position == 2) {
                    location = "Shore Line";
                }
                else if (position == 3) {
                    location = "Island";
                }
                else if (position == 4) {
                    location = "Artificial Reef";
                }
                else if (position == 5) {
                    location = "Coral Reefs";
                }
                else if (position == 6) {
                    location = "Rocks";
                }
                else if (position == 7) {
                    location = "Sand Bars";
                }
                else if (position == 8) {
                    location = "Harbour";
                }
                else if (position == 9) {
                    location = "Landing Centre";
                }
                else {
                    location =  "Others";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout, and before setupListeners, which uses these fields.
     */
    public void initViews() {
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }

        // Coordinates arrive as string extras from the launching screen; without extras both stay
        // null.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.latitude = extras.getString("latitude");
            this.longitude = extras.getString("longitude");
        }
        this.analytics = FirebaseAnalytics.getInstance(this);

        Log.d(TAG, "InitScreen");

        image1View = findViewById(R.id.image1);
        image2View = findViewById(R.id.image2);
        submitButton = findViewById(R.id.submitBtn);

        gearTypeSpinner  = findViewById(R.id.spinner_gear_type);
        locationSpinner  = findViewById(R.id.spinner_gear_location);

        this.reportWriter = new AdvisoryRepository(this);
        this.backButton = findViewById(R.id.back);

        this.connectivityChecker = new NetworkChecker(this.getApplicationContext());

    }


    /**
     * Public handler that takes a View. Like onBackPressed, it logs the visit before leaving, but
     * it returns to the map screen instead; CLEAR_TOP with SINGLE_TOP reuses a map screen already
     * in the task and closes the activities above it.
     */
    public void backScreen(View view) {
        try {
            // Analytics are saved before leaving, and onDestroy then skips saving them again.
            SplashScreen.skipMainMenu = true;
            saveEntry();
            Intent intent = new Intent(this, GhostGearMapScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored and leave the current images untouched.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                // Handle camera or gallery image
                if (requestCode == cameraRequestCode) {

                    // The camera intent is started without an output file, so the result carries
                    // only a small bitmap in the data extra.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                    // Any selectedImage other than 1, including the initial 0, fills the second
                    // slot.
                    if (selectedImage == 1) {
                        // Display image1
                        image1View.setImageBitmap(bitmap);
                        // Encode bitmap to base64
                        image1Data = encodeBitmap(bitmap);

                    } else {
                        // Display image2
                        image2View.setImageBitmap(bitmap);
                        // Encode bitmap to base64
                        image2Data = encodeBitmap(bitmap);
                    }

                } else {
                    // Any other request code is taken as a gallery pick. The full image is loaded
                    // from its content URI, which can throw the IOException caught below.
                    imageUri = data.getData();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    lastBitmap = bitmap;

                    if (selectedImage == 1) {
                        // Display image1
                        image1View.setImageBitmap(bitmap);
                        // Encode bitmap to base64
                        image1Data = encodeBitmap(lastBitmap);
                    } else {
                        // Display image2
                        image2View.setImageBitmap(bitmap);
                        // Encode bitmap to base64
                        image2Data = encodeBitmap(lastBitmap);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the SplashScreen flag and logs the visit, then returns to the main menu, reusing an
     * existing instance through CLEAR_TOP and SINGLE_TOP.
     */
    @Override
    public void onBackPressed() {
        try {
            SplashScreen.skipMainMenu = true;
            saveEntry();
            Intent intent = new Intent(this, MainMenuScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.loadingDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ghost_gear_details_screen);

        // The layout is already set, so initViews can find its views; exceptions while wiring are
        // printed and the screen stays open.
        try {
            Logger.debug(TAG, "onCreate");
            this.initViews();
            this.setupListeners();
        } catch (Exception e) {

            System.out.println("application crashed.................");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Logs the visit only when neither back navigation nor an earlier save has done so.
            if (!entrySaved) saveEntry();
            Logger.debug(TAG, "AboutScr:onDestroy");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            // Adds the seconds since the last onResume to timeSpans; for example, a start at 1,000
            // ms and a pause at 46,500 ms gives 45 after integer division.
            pauseTime = Calendar.getInstance().getTime();
            int span = (int) ((pauseTime.getTime() - startTime.getTime()) / 1000);
            timeSpans.add(span);

            Logger.debug(TAG, "AboutScr:onPause");
            super.onPause();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onRestart() {
        Logger.debug(TAG, "AboutScr:onRestart");
        super.onRestart();
    }

    @Override
    public void onResume() {
        try {
            // Marks the start of a visible span; onPause measures from here, and saveEntry passes
            // this value along with the spans.
            startTime = Calendar.getInstance().getTime();
            System.out.println("resume time is............. " + startTime);

            Logger.debug(TAG, "AboutScr:onResume");
            super.onResume();
        } catch (Exception e) {
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "AboutScr:onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "AboutScr:onStop");
    }

    /**
     * Stores the report text through AdvisoryRepository between open and close, then goes to the
     * main menu and finishes. Any exception is only printed, which also skips the navigation and
     * leaves the user on this screen.
     */
    public void sendReport(String req) {

        try {

            this.reportWriter.open();
            this.reportWriter.write(new ReportText(req));
            this.reportWriter.close();

            Intent intent = new Intent(this, MainMenuScreen.class);

            this.startActivity(intent);
            this.finish();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Builds one log line from a timestamp, a fixed screen label and the MainMenuScreen analytics
     * fields, separated by three asterisks, and appends it through DataWriter. It then sends a
     * CustomReport event with the same fields and sets them as user properties.
     */
    public void saveEntry() {
        entrySaved = true;
        String timespent = TimeSpentTracker.computeTimeSpent(startTime, timeSpans);
        String curDate = DateUtil.getCurrentTimestamp();
        String analytics = curDate + " --- New Entry -----   " + "Ghost Gear Added" + " *** " + MainMenuScreen.analyticsLanguage + " *** " +
                MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** " + MainMenuScreen.analyticsCoast + " *** " +
                MainMenuScreen.analyticsPhone + " *** " + timespent + "\n";

        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, analytics);

        // The computed time spent must be numeric text. Otherwise parseFloat throws after the log
        // line is saved but before the event is sent, and the callers' catch blocks print the
        // exception.
        Float timespentflt = Float.parseFloat(timespent);
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "Ghost Gear Added"); // Name of the dashboard or screen
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", timespentflt);
        // The local analytics string is reused as the event name; this.analytics still refers to
        // the FirebaseAnalytics field.
        analytics = "CustomReport";
        this.analytics.logEvent(analytics, bundle);

        this.analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        this.analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        this.analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        this.analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        this.analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        this.analytics.setUserProperty("UserVersion", "5.6");
    }


}
