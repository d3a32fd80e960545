/*
 * Raises an alert when the current position from MainMenuScreen.getLatLng() comes within 2 km of
 * any point from CoastPoints.getCoastPoints(). setActivity must run before the service is created,
 * because initService copies that activity into appContext, which the sound, strings and dialog
 * use. onStart then runs a main tick every 60 seconds that measures every point with distanceKm.
 * On the tick after the first alert, the main tick shuts itself down and scheduleRepeatCheck takes
 * over. From then on, notifyAlert posts a sound and dialog to the main thread only while the
 * distance keeps shrinking. Nearly all state is static and is shared between the scheduler threads
 * and the main thread.
 */
package com.dalderia.ffma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.ui.MainMenuScreen;
import com.dalderia.ffma.ui.OnlyMapScreen;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.support.Logger;

import app.coastal.ScreenDialogs;
import app.coastal.FileDb;
import app.coastal.CoastPoints;

@SuppressLint("SimpleDateFormat")
public class IblService  extends Service{
    /**
     * Created in onStart, which runs on the main thread, so the Runnables that notifyAlert posts
     * through it also run there, where the dialog can be shown.
     */
    private static Handler uiHandler;
    /**
     * Created by the first scheduleRepeatCheck call, and while it is non-null later calls schedule
     * nothing. onDestroy shuts it down and sets it back to null, so a later service instance can
     * create it again.
     */
    private static ScheduledExecutorService repeatScheduler;
    /**
     * Recreated by initService on each onCreate. The main tick shuts it down itself when it hands
     * over to the repeat scheduler.
     */
    private static ScheduledExecutorService mainScheduler;
    /**
     * checkCount counts main ticks since the first alert and stays 1 while no alert is active.
     * callCount counts notifyAlert calls since the main tick last reset it. nearestIndex is the
     * nearest point at the first alert.
     */
    private static int repeatIntervalSeconds, locationCount, callCount,checkCount, nearestIndex;
    /**
     * Filled in onStart. locationCount caches its size and bounds every distance loop.
     */
    private static ArrayList<LatLng> locations;
    /**
     * minDistance is the smallest distance of the latest tick. previousMinDistance is what
     * notifyAlert compares against to tell whether the position is getting closer.
     */
    private static double minDistance, previousMinDistance;
    /**
     * The main scheduler refills this list on each main tick.
     */
    public static ArrayList<Double> allDistances=new ArrayList<Double>();
    public static ArrayList<Double> currentDistances;
    /**
     * Distance to the nearest point at the first alert. scheduleRepeatCheck compares it with that
     * point's later distance to choose the repeat period.
     */
    public static double nearestDistance;
    /**
     * Built in initService. It writes the bearing with up to five fraction digits; before
     * initService it is null, so bearingText falls into its catch and returns an empty string.
     */
    private static DecimalFormat distanceFormat;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/mm/yyyy hh:mm:ss a");
    /**
     * Stored by setActivity and read once by initService, so it must be set before the service is
     * created.
     */
    private static Activity activity;
    private static Context appContext;
    /**
     * Set once a minimum falls under 2 km. notifyAlert clears it when the distance stops
     * shrinking, and while it is false the main tick restarts its counters.
     */
    private static boolean alertActive=false;
    public static SoundPool soundPool;
    private static int soundId;
    /**
     * Stream of the looping alarm. It is passed to the alert dialog and stopped in onDestroy, and
     * stays 0 until a sound has played.
     */
    public static int streamId=0;
    /**
     * Set by the load callback in initSound. Until then playAlertSound plays nothing.
     */
    private static boolean soundLoaded=false;
    public static boolean alertPending;
    public static boolean serviceRunning=false;
    /**
     * True only on the scheduleRepeatCheck call that created repeatScheduler, which is the only
     * call that schedules the repeat task.
     */
    public static boolean repeatActive=false;
    private FirebaseAnalytics analytics;
    /**
     * Profile values that loadProfile reads from the profile file, in the order of its lines, and
     * that sendAnalyticsReport sends.
     */
    public String language,state,district,phone,coast;
    /**
     * Instance field, so each new service instance starts false. It makes onStart schedule the
     * main tick once, even when more start requests arrive.
     */
    private boolean mainTaskScheduled = false;
    /**
     * Must run before the service's onCreate, since initService reads the activity only then.
     */
    public static void setActivity(Activity currentActivity) {
        activity = currentActivity;
    }

    /**
     * Great-circle distance by the haversine formula on a sphere of radius 6371 km, rounded to two
     * decimals. For example, one degree of latitude along a meridian gives 6371 × π / 180 ≈ 111.19
     * km.
     */
    public static double distanceKm(LatLng start, LatLng end) {
        double lat1 = start.latitude;
        double lat2 = end.latitude;
        double lon1 = start.longitude;
        double lon2 = end.longitude;

        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);

        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        // a is the squared half-chord between the two points, and c is the central angle in
        // radians.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        // Kilometres from the central angle. The next step rounds to two decimals, so 1.2367
        // becomes 1.24, and 0.5 is written ".50", which Double.valueOf still reads as 0.5.
        double resDouble = 6371 * c;
        // Formatted with '.' as decimal separator so that Double.valueOf can parse it back
        return Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(resDouble));

    }
    private static Activity getActivity() {
        return activity;
    }

    /**
     * Builds the direction part of the alert body: the initial great-circle bearing from start to
     * end in degrees clockwise from north, followed by a compass name. Any exception, such as a
     * null appContext, makes it return an empty string.
     */
    static String bearingText(LatLng start, LatLng end){
        String direction = "";
        try {
            double lat1 = Math.toRadians(start.latitude);
            double lon1 = start.longitude;

            double lat2 = Math.toRadians(end.latitude);
            double lon2 = end.longitude;

            double longDiff = Math.toRadians(lon2 - lon1);
            double y = Math.sin(longDiff)*Math.cos(lat2);
            double x = Math.cos(lat1)*Math.sin(lat2)-Math.sin(lat1)*Math.cos(lat2)*Math.cos(longDiff);

            // atan2 gives the bearing in radians between -π and π.
            double resBearing = Math.atan2(y, x);
            double rs;
            rs = Math.PI;
            int modulus;
            // Angles that are not positive get 360 added, so the degrees fall in (0, 360]. For
            // example, -π/2 becomes -90 + 360 = 270, which is West.
            if (resBearing > 0.0) {
                modulus=0;
            } else {
                modulus=1;
            }
            resBearing = (resBearing /(rs) * 180 + (360 * modulus ));

            // Exact multiples of 90 get the four main names, and anything strictly between two of
            // them gets the quarter name; for example, 45 gives North East.
            if (resBearing == 0){
                direction = "North";
            }else if(resBearing > 0 && resBearing < 90){
                direction = "North East";
            }else if(resBearing == 90){
                direction = "East";
            }else if(resBearing > 90 && resBearing < 180){
                direction = "South East";
            }else if(resBearing == 180){
                direction = "South";
            }else if(resBearing > 180 && resBearing < 270){
                direction = "South West";
            }else if(resBearing == 270){
                direction = "West";
            }else if(resBearing > 270 && resBearing < 360){
                direction = "North West";
            }

            // The number, up to five decimals, is joined with the resource strings for "in" and
            // "direction" around the compass name.
            return distanceFormat.format(resBearing) + "° " + appContext.getString(R.string.in) +direction+ " " + appContext.getString(R.string.direction);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Starts the repeat check that replaces the main tick after the first alert. If point
     * checkIndex is now closer than nearestDistance, the period is 30 seconds, otherwise 60; for
     * example, 1.8 km then 1.5 km gives 30. The period is fixed when the task is scheduled, which
     * only the call that creates repeatScheduler does.
     */
    void scheduleRepeatCheck(ArrayList<Double> disArray, int checkIndex){
       try{

            int delay = 0;
            if (nearestDistance > disArray.get(checkIndex)){
                repeatIntervalSeconds = 30;
            }else {
                repeatIntervalSeconds = 60;
            }

            // Seeds the comparison in notifyAlert with the distance of the first alert, so the
            // first repeat tick counts as closer only below it.
            previousMinDistance = nearestDistance;

            if (repeatScheduler == null) {
                repeatScheduler = Executors.newScheduledThreadPool(2);
                repeatActive = true;
            }else{
                repeatActive = false;
            }

                if (repeatActive) {
                    // Runs at once (delay 0) and then every repeatIntervalSeconds. A tick whose
                    // minimum is under 2 km marks the alert active and calls notifyAlert, which
                    // decides whether anything is shown.
                    repeatScheduler.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {

                            // A new list is built each tick. A point whose distance throws is
                            // skipped, so the list can be shorter than locationCount. If every
                            // point fails, this tick is skipped.
                            currentDistances = new ArrayList<Double>();
                            for (int i = 0; i < locationCount; i++) {
                                try {
                                    currentDistances.add(distanceKm(MainMenuScreen.getLatLng(), locations.get(i)));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            if (currentDistances.isEmpty()) {
                                return;
                            }
                            minDistance = Collections.min(currentDistances);
                            if (minDistance < 2.0) {

                                alertActive = true;
                                notifyAlert(minDistance);
                            }

                            // Stored after notifyAlert, so the next tick compares with this tick's
                            // minimum whether or not it alerted.
                            previousMinDistance = minDistance;
                        }
                    }, delay, repeatIntervalSeconds, TimeUnit.SECONDS);


                }
       } catch (Exception e){
           e.printStackTrace();
       }
    }
    /**
     * Binding is not offered; the service runs only through start requests.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * initSound runs only when an activity was set, because it calls into that activity for the
     * volume stream.
     */
    @Override
    public void onCreate() {
        try {
            initService();
            if (appContext != null) {
                initSound();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stops both schedulers and the alarm, and clears alertActive so that a new main tick starts
     * with fresh counters. repeatScheduler is set to null so that a later scheduleRepeatCheck can
     * build a new one, while initService recreates mainScheduler.
     */
    @Override
    public void onDestroy() {
        try {
           mainScheduler.shutdown();
            alertActive = false;
            if (repeatScheduler != null){
                    if (!repeatScheduler.isShutdown()) {
                        repeatScheduler.shutdown();
                    }
                    repeatScheduler = null;
            }
            // The pool is released here, so only the initSound call in a later onCreate makes the
            // alarm playable again.
            if (soundPool != null) {
                soundPool.stop(streamId);
                soundPool.release();
            }
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    /**
     * Schedules the main tick once per instance: first after 10 seconds, then every 60. If there
     * are no coast points (null), nothing is scheduled and the flag stays false, so a later start
     * request tries again.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        try {
            if (mainTaskScheduled) {
                return;
            }
            uiHandler = new Handler();
            locations = new ArrayList<LatLng>();
            locations=CoastPoints.getCoastPoints();
            if (locations != null) {
                locationCount = locations.size();
                mainTaskScheduled = true;
                mainScheduler.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {

                            // Ticks before the first position fix only log.
                            if (MainMenuScreen.getLatLng()!=null) {
                                // While no alert is active the counters restart at 1 and 0. So
                                // checkCount reaches 2 only on the tick after an alert, which is
                                // when the handover below happens.
                                if (alertActive==false) {
                                    checkCount = 1;
                                    callCount=0;
                                }else{
                                    checkCount++;
                                }

                                allDistances.clear();
                                for (int i = 0; i < locationCount; i++) {
                                    try {
                                        allDistances.add(distanceKm(MainMenuScreen.getLatLng(), locations.get(i)));
                                    } catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                Log.d("IBL Service", "IBl output"+allDistances);
                                minDistance = Collections.min(allDistances);
                                Log.d("IBL Service", "IBl Min"+minDistance);
                                // First check alerts directly, later checks hand over to the repeat scheduler
                                if (checkCount < 2) {
                                    if (minDistance < 2.0) {
                                        alertActive = true;
                                        alertPending = true;
                                        // indexOf returns the first point at the minimum distance,
                                        // so among ties the earliest point wins.
                                        nearestIndex = allDistances.indexOf(minDistance);
                                        nearestDistance = allDistances.get(nearestIndex);
                                        notifyAlert(minDistance);
                                    }
                                } else {
                                    // shutdown stops further main ticks but lets this one finish;
                                    // from here the repeat scheduler alone drives alerts.
                                    mainScheduler.shutdown();
                                    scheduleRepeatCheck(allDistances, nearestIndex);
                                }
                            }else{
                                Log.d("IBL Service","Waiting for location");
                            }
                    }
                }, 10, 60, TimeUnit.SECONDS);

            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * From the second call since the counters were reset, the alert stays active only if distance
     * is strictly below previousMinDistance. For example, previous 1.8 and now 1.5 keeps it, while
     * now 1.8 or 1.9 clears it and nothing is posted. The first call never compares, so it always
     * posts.
     */
    public void notifyAlert(Double distance){
        try {

            callCount++;
            if (callCount > 1) {
               if (previousMinDistance <= distance){
                   alertActive = false;
               }else{
                   alertActive = true;
               }
            }

            if (alertActive) {

                // The body, sound and dialog are built on the main thread, which reads the current
                // position again when the post runs.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // alertPending is set on the main tick's first alert and again by the
                        // dialog's OK, so at most one dialog is shown for each time it is set.
                        if (alertPending) {

                            alertPending = false;
                            String body="";

                            // The body comes from the last point whose distance from the current
                            // position equals the given one exactly. If none matches, the body
                            // stays empty and the dialog is still shown.
                            for(int i = 0; i< locationCount; i++){
                                double ltemp=distance;
                                double ltemp1=distanceKm(MainMenuScreen.getLatLng(), locations.get(i));

                                // Exact comparison of doubles works here because both sides come
                                // from distanceKm's two-decimal rounding.
                                if(ltemp == ltemp1) {
                                    String bearingText = bearingText(MainMenuScreen.getLatLng(), locations.get(i));
                                    body = appContext.getString(R.string.alertBody_dis) + " "  + String.valueOf(ltemp1) + appContext.getString(R.string.alertBody_angle)  + bearingText;
                                }
                            }
                                    // The sound starts first so that the dialog receives the new
                                    // streamId.
                                    playAlertSound();
                                    ScreenDialogs.showIblAlert(getActivity(), body, streamId);
                                }

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads a fixed profile file under the app's files directory and splits it on newlines into
     * the profile fields. If it has fewer than five lines, the index error is caught after the
     * earlier fields are set, and no report is sent.
     */
    void loadProfile(){
        try {
            File f = new File("/data/data/com.dalderia.ffma/files/ProfileData", "analyticsProfileInfo.txt");
            if (f.exists()) {
                Logger.debug("Internal", "File Exist. Reading file");
                byte[] data = FileDb.readFile("/data/data/com.dalderia.ffma/files/ProfileData", "analyticsProfileInfo.txt");
                String message = new String(data);
                // Profile lines: language, state, district, coast, phone
                String[] parts = message.split("\\n");
                language = parts[0];
                state = parts[1];
                district = parts[2];
                coast = parts[3];
                phone = parts[4];

                Logger.debug("District","Final district name "+district);
                sendAnalyticsReport();
            }else{
                Logger.debug("Internal", "File does not exists");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Resets the shared counters and builds mainScheduler and distanceFormat for this instance.
     * appContext becomes whatever activity setActivity stored, possibly null.
     */
    public void initService() {

        serviceRunning=true;
        mainScheduler = Executors.newScheduledThreadPool(2);
        distanceFormat = new DecimalFormat("###.#####");
        callCount=0;
        previousMinDistance=0.0;
        nearestDistance=0.0;
        appContext=getActivity();
        analytics = FirebaseAnalytics.getInstance(this);
    }
    /**
     * Loads the alarm into a new SoundPool with up to 10 streams. Loading finishes later on its
     * own, so playAlertSound waits for soundLoaded. It also clears alertPending, so no dialog is
     * due at start.
     */
    void initSound() {
        try {
            // Lets the activity's volume keys adjust the music stream that the alarm plays on.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC,0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                    soundLoaded=true;
                }
            });
            soundId = soundPool.load(this, R.raw.destination_reach_alarm, 1);
            alertPending = false;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Plays the alarm on the music stream at the current music volume as a fraction of the
     * maximum; for example, 7 of 15 gives about 0.47 on both channels. loop -1 repeats it until
     * the stream is stopped, which needs the streamId kept here.
     */
    void playAlertSound(){
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = actualVolume / maxVolume;
            // Each alarm also reads the profile and, when it is complete, sends one analytics
            // report.
            loadProfile();
            int loop = -1;
            if (soundLoaded) {
                streamId = soundPool.play(soundId, volume, volume, 0, loop, 1.0f);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Logs one CustomReport event with the values loadProfile stored and sets the same values as
     * user properties, with the version as a fixed string.
     */
    void sendAnalyticsReport() {
        try {
            Bundle params = new Bundle();
            params.putString("ScreenName", "IBL Alert");
            params.putString("UserPhone", phone);
            params.putString("UserState", state);
            params.putString("UserDistrict", district);
            params.putString("UserCoast", coast);
            params.putString("UserLang", language);
            params.putString("UserVersion", "5.6");
            analytics.logEvent("CustomReport", params);
            analytics.setUserProperty("UserPhone", phone);
            analytics.setUserProperty("UserState", state);
            analytics.setUserProperty("UserDistrict", district);
            analytics.setUserProperty("UserCoast", coast);
            analytics.setUserProperty("UserLang", language);
            analytics.setUserProperty("UserVersion", "5.6");
        } catch (Exception e){
            e.printStackTrace();
        }

    }



}
