/*
 * Runs as a WorkManager worker: doWork builds its helpers, sends stored pending records, reads the
 * saved profile file and, when the device is online and the date check passes, starts
 * FetchPfzTask. That task only enqueues an HTTP call. The Retrofit callback later parses the
 * FFMAResponse array, posts a PFZ or TUNA notification naming the district, stores a "Pfz Updated"
 * record, hands empty maps to DataWriter and logs an analytics event. The callback reads
 * districtId, district and the profile fields that doWork filled in, so those must be loaded
 * before the fetch starts. All of this happens after doWork has already returned success.
 */
package com.dalderia.ffma;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import api.ApiService;
import api.ServiceLocator;

import app.coastal.FileDb;
import app.coastal.PfzDataBean;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.ui.MainMenuScreen;
import com.dalderia.ffma.ui.SplashScreen;

import app.data.AdvisoryRepository;
import app.data.DataWriter;
import data.RecordEntry;
import app.data.DistrictRecord;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.Logger;
import app.support.NetworkChecker;

import androidx.work.WorkManager;

public class MyJobService extends Worker {

    public MyJobService(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Set from getApplicationContext in doWork, and showNotification depends on it, so
     * showNotification must not run before doWork.
     */
    private Context context;
    public NetworkChecker networkHelper;
    public AdvisoryRepository database;
    /**
     * Written only by the network callback, so these hold the last response this worker instance
     * received.
     */
    private String responseBody = null;
    private JSONArray responseArray = null;
    /**
     * Empty until loadDistrictId finds a record, and then appended as-is to the request query.
     */
    public String districtId = "";
    private Date startDate;
    /**
     * Static, so every instance of this worker in the process shares them, and each doWork run
     * overwrites both.
     */
    private static String currentDate = "";
    private static String expiryDate = "";
    /**
     * One hour in milliseconds (60*60*1000 = 3,600,000), added to the start time to form
     * expiryDate.
     */
    private static int refreshIntervalMillis = 60*60*1000;
    /**
     * Has day precision only, so any two times on the same calendar day format to equal strings.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    private String district = null;
    private String pfzData;
    /**
     * Filled from rows 0 to 4 of the profile file by loadProfile. They stay null when the file is
     * absent and then reach analytics as null.
     */
    public String userPhone,userState,userLang,userCoast;
    /**
     * Holds the TUNA field of the last array element parsed, and is null until an element has been
     * parsed.
     */
    private String tunaFlag = null;
    private FirebaseAnalytics analytics;

    /**
     * Each record overwrites districtId, so the id of the last record returned by getDistricts
     * wins. With no records it keeps its previous value, which is empty on a fresh instance.
     */
    public void loadDistrictId() {
        // Loading the districtId from the stored records
        for (DistrictRecord item : database.getDistricts()) {
            districtId = item.getId();
        }
    }

    /**
     * Splits the file on newlines and takes the first five rows in the order language, state,
     * district, coast, phone. The file must have at least five rows. Fewer rows throw
     * ArrayIndexOutOfBoundsException, which nothing in this class catches, so it propagates out of
     * doWork. The bytes are decoded with the platform default charset.
     */
    void loadProfile(){
        if ((new File("/data/data/com.dalderia.ffma/files/ProfileData", "analyticsProfileInfo.txt")).exists()) {
            Logger.debug("Internal", "File Exist. Reading file");
            String tempName = "analyticsProfileInfo.txt";
            byte[] tempBytes = FileDb.readFile("/data/data/com.dalderia.ffma/files/ProfileData", tempName);
            String basicProfile = new String(tempBytes);
            String[] basicProfileRows = basicProfile.split("\\n");
            userLang = basicProfileRows[0];
            userState = basicProfileRows[1];
            district = basicProfileRows[2];
            userCoast = basicProfileRows[3];
            userPhone = basicProfileRows[4];

            Logger.debug("District","Final district name "+district);
        } else {
            Logger.debug("Internal", "File does not exists");
        }
    }

    /**
     * Calls send on each entry that getEntries returns. doWork runs it before the profile read and
     * the fetch, so it depends on neither.
     */
    public void executePendingTasks() {
        for (RecordEntry pe : database.getEntries())
            pe.send();
    }

    /**
     * Sends one CustomReport event with the screen name and the five profile values. It then sets
     * the same values as user properties so that later events carry them.
     */
    void logAnalyticsReport(){

        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "PFZ&TUNA Notification");
        bundle.putString("UserPhone", userPhone);
        bundle.putString("UserState", userState);
        bundle.putString("UserDistrict", district);
        bundle.putString("UserCoast", userCoast);
        bundle.putString("UserLang", userLang);
        bundle.putString("UserVersion", "5.6");
        analytics.logEvent("CustomReport",bundle);

        analytics.setUserProperty("UserPhone", userPhone);
        analytics.setUserProperty("UserState", userState);
        analytics.setUserProperty("UserDistrict", district);
        analytics.setUserProperty("UserCoast", userCoast);
        analytics.setUserProperty("UserLang", userLang);
        analytics.setUserProperty("UserVersion", "5.6");



    }
    /**
     * Tapping the notification opens MainMenuScreen. The notification id is fixed at 1, the same
     * id MyJobServiceAppAlert and TurtleService use, so each post replaces whichever of their
     * notifications is showing. After posting, this method also stores a record and clears PFZ
     * data.
     */
    public  void showNotification(String msg){
        Log.d("Inside Notification", "trigger: ");
        Intent intent = new Intent(context, MainMenuScreen.class);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android releases, and
        // FLAG_UPDATE_CURRENT refreshes any existing matching intent.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 (Android O), and below that the builder's channel id is
        // ignored. Creating channel-01 again on later runs doesn't add a second channel.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "pfz_tuna_notification", NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.setLightColor(context.getResources().getColor(R.color.colorPrimary));
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "channel-01")
                        .setSmallIcon(R.mipmap.notify_icon)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle("FFMA")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                        .setContentText(msg)
                        .setColor(context.getResources().getColor(R.color.colorPrimary))
                        .setSound(alarmSound)
                        .setLocalOnly(true)
                        .setAutoCancel(true)
                        .setContentIntent(pIntent);
        notificationManager.notify(1, notificationBuilder.build());

        storeRecord("Pfz Updated");
        clearPfzData();
    }
    /**
     * Open, insert, commit and close must run in this order. If any step throws, the later steps,
     * including close, are skipped and the error is only printed.
     */
    public  void storeRecord(String act){
        try{
            database.open();
            database.insert(new RecordEntry(act ));
            database.commit();
            database.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }

    /**
     * WrongThread is suppressed because AsyncTask.execute is called from the worker's background
     * thread. The method returns success on every path, including offline and before the enqueued
     * response arrives, so the result never reflects the fetch.
     */
    @SuppressLint("WrongThread")
    @Override
    public ListenableWorker.Result doWork() {
        // Get the networkHelper
        context = getApplicationContext();
        networkHelper = new NetworkChecker(context);

        // Initialize the database
        database = new AdvisoryRepository(context);

        // Get the current date
        startDate = new Date();
        currentDate =dateFormat.format(startDate.getTime());
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // Obtain a service client instance
        httpClient = ServiceLocator.getInstance().create(ApiService.class);

        //60 minutes expiry date
        expiryDate = dateFormat.format(startDate.getTime()+refreshIntervalMillis);

        // Must run before the fetch, because the request reads districtId.
        loadDistrictId();

        executePendingTasks();
        // Must also run before the fetch, because the callback puts district into the notification
        // text and the analytics report.
        loadProfile();
        // currentDate equals expiryDate only when adding one hour stays on the same calendar day.
        // Started at 14:30, both strings name the same day and the fetch runs. At 23:30 expiryDate
        // is the next day and the fetch is skipped. The else branch logs the same message for
        // either cause.
        if (networkHelper.isConnected() && currentDate.equals(expiryDate)) {
            try {
                // The try covers only errors thrown while starting the task. Failures inside the
                // HTTP callback are handled there.
                new FetchPfzTask().execute();
            }
            catch (Exception e) {
                Log.d("notification exception", "");
            }
        }
        else{
            Log.d("Network not available :", ""+true);
        }

        return ListenableWorker.Result.success();
    }

    /**
     * doInBackground only enqueues the call, so the task ends almost at once. The real work runs
     * later in the Retrofit callback, which Retrofit on Android delivers on the main thread.
     */
    private class FetchPfzTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Build an API call for PFZ updates
            Call<String> call = httpClient.get("https://www.fisherportal.example/portal/pfz-notification?district_id=" + districtId);
            // The query carries districtId exactly as loaded, and an empty id is still sent.
            call.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    call.cancel();
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    responseBody = response.body();

                    // A null body, or a body shorter than 25 characters, is dropped without
                    // parsing or notifying.
                    if (responseBody != null && responseBody.length()>=25) {
                        try {
                            // Parsing Json Object
                            JSONObject jsonFfmaObj = new JSONObject(responseBody);
                            responseArray = jsonFfmaObj.getJSONArray("FFMAResponse");

                            // Each pass overwrites pfzData and tunaFlag, so only the last element
                            // decides the message. For example, items with TUNA "FALSE" then
                            // "TRUE" give the TUNA text. A missing PFZNotification, "PFZ data" or
                            // "TUNA" key throws JSONException, which is caught below, and nothing
                            // is shown.
                            for(int i=0;i<responseArray.length();i++){
                                // Obtaining the value from a JsonObject
                                JSONObject item = responseArray.getJSONObject(i);
                                JSONObject notificationObject = item.getJSONObject("PFZNotification");
                                pfzData = notificationObject.getString("PFZ data");
                                tunaFlag = notificationObject.getString("TUNA");
                            }
                            // Checked after the loop. With zero elements tunaFlag was never set
                            // here, so returning early keeps it from being used.
                            if (responseArray.length() == 0) {
                                return;
                            }
                            // Showing the content in notification bar
                            if (tunaFlag.equalsIgnoreCase("TRUE")) {
                                showNotification("TUNA Data Available For " + district);
                            } else {
                                showNotification("PFZ Data Available For " + district);
                            }
                            // Runs after showNotification, so the analytics event is sent only
                            // when a notification was posted.
                            logAnalyticsReport();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
    ApiService httpClient;

    /**
     * Passes the same empty map to both DataWriter save methods. An exception from either is
     * logged, and if the first throws, the second is skipped.
     */
    public void clearPfzData(){
        HashMap<String, ArrayList<PfzDataBean>> pfzHashmap = new HashMap<String,ArrayList<PfzDataBean>>();

        try {
            DataWriter.savePfzData(pfzHashmap);
            DataWriter.savePfzTunaData(pfzHashmap);
        } catch (Exception e){
            Log.d("PFZ clear err: ",">"+e);
        }
    }
}
