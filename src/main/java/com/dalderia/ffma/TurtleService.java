/*
 * Watches the distance from the device to the primary points loaded by NetAreaPoints, and raises a
 * turtle alert when the nearest point is under 2 km away. The alert is a notification, a looping
 * alarm and a dialog. setActivity must be called before the service is created, because initialize
 * takes appContext from that activity. onStart runs a location tick on locationExecutor; when an
 * alert is still active on the next tick, that executor shuts down and startAlertSchedule
 * continues on alertExecutor. Both schedules set shared static flags and call triggerAlert, which
 * posts the visible alert to the handler created in onStart.
 */
package com.dalderia.ffma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.coastal.FileDb;
import app.coastal.NetAreaPoints;
import app.coastal.ScreenDialogs;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.ui.MapScreen;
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

@SuppressLint("SimpleDateFormat")
public class TurtleService extends Service {
    /**
     * minDistance is the smallest distance of the latest pass. lastDistance is the earlier value
     * that triggerAlert compares against.
     */
    private static double minDistance, lastDistance;
    /**
     * Copied from the activity in initialize, so it is null unless setActivity ran first; every
     * string lookup in this class goes through it.
     */
    private static Context appContext;
    public static SoundPool soundPool;
    /**
     * alarmSoundId comes from SoundPool.load. pointCount is the size of routePoints, set in
     * onStart, and bounds every distance loop.
     */
    private static int alarmSoundId, pointCount;
    public static ArrayList<Double> distances;
    private static ArrayList<LatLng> routePoints;
    private static Handler handler;
    private static ScheduledExecutorService alertExecutor;
    private static ScheduledExecutorService locationExecutor;
    /**
     * updateCounter counts location ticks while an alert is active. nearestIndex is the point
     * nearest at the first alert. alertCount counts triggerAlert calls since the location tick
     * last reset it.
     */
    private static int updateCounter, alertDelaySeconds, nearestIndex, alertCount;
    /**
     * Distances from the latest location tick, one per point in routePoints order; triggerAlert
     * looks up bearings here.
     */
    public static ArrayList<Double> liveDistances = new ArrayList<Double>();
    private static DecimalFormat distanceFormat;
    /**
     * Set true when a distance under 2 km fires. It is cleared by triggerAlert when the device
     * isn't getting closer, and by onDestroy.
     */
    private static boolean alertActive =false;
    public static boolean serviceRunning = false;
    public static boolean alertPending ;
    public static boolean scheduled = false;
    /**
     * Stream id of the looping alarm, passed to the alert dialog and stopped in onDestroy.
     */
    public static int soundStreamId = 0;
    private static boolean soundLoaded = false;
    private static Activity activity;
    public String userPhone, userState, userLang,userCoast,district;
    private FirebaseAnalytics analytics;
    private boolean locationScheduled = false;
    public static double nearestDistance;
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/mm/yyyy hh:mm:ss a");

    /**
     * Must be called before the service is created, since initialize copies this activity into
     * appContext and loadSound sets its volume stream.
     */
    public static void setActivity(Activity activity) {
        TurtleService.activity=activity;
    }

    // Haversine distance in kilometres, rounded to two decimals
    public static  double distanceKm(LatLng currLat, LatLng pointLat) {
        double currLatVal = currLat.latitude;
        double pointLatVal = pointLat.latitude;
        double currLngVal = currLat.longitude;
        double pointLngVal = pointLat.longitude;

        double deltaLat = Math.toRadians(pointLatVal - currLatVal);
        double deltaLng = Math.toRadians(pointLngVal - currLngVal);
        // currLngRadVal and pointLngRadVal hold the two latitudes in radians, as the cosine terms
        // of the formula require.
        double currLngRadVal = Math.toRadians(currLatVal);
        double pointLngRadVal = Math.toRadians(pointLatVal);
        double distanceVal = 0;

        double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2) +
                Math.sin(deltaLng / 2) * Math.sin(deltaLng / 2) *
                        Math.cos(currLngRadVal) * Math.cos(pointLngRadVal);
        // 6371 is the mean Earth radius in kilometres. Example: two points one degree of latitude
        // apart on the same meridian give 6371 × π/180 ≈ 111.1949, which rounds to 111.19.
        distanceVal = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // Locale.ROOT keeps "." as the decimal separator so Double.valueOf can parse the text.
        // With "#.00" a value under 1 has no leading zero, so 0.5 becomes ".50", which still
        // parses to 0.5.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        distanceVal = Double.valueOf(df.format(distanceVal));
        return distanceVal;
    }

    private static Activity getActivity() {
        return activity;
    }

    /**
     * Computes the initial great-circle bearing from currPoint to lastPoint. It returns the
     * degrees and a compass word placed between two localized strings. Any exception, such as a
     * null point or a null appContext, is printed, and the result is then the empty string.
     */
    static String bearingText(LatLng currPoint, LatLng lastPoint) {

        String bearing="";
        try {
            double latCurVal = currPoint.latitude;
            double lgtCurVal = currPoint.longitude;
            double latLastVal = lastPoint.latitude;
            double lgtLastVal = lastPoint.longitude;

            double lgtDifRad = Math.toRadians(lgtLastVal - lgtCurVal);
            double y = Math.sin(lgtDifRad) * Math.cos(Math.toRadians(latLastVal));
            double x = Math.cos(Math.toRadians(latCurVal)) * Math.sin(Math.toRadians(latLastVal)) - Math.sin(Math.toRadians(latCurVal)) * Math.cos(Math.toRadians(latLastVal)) * Math.cos(lgtDifRad);

            // atan2 gives degrees in (-180, 180], and adding 360 to values up to 0 moves them into
            // (0, 360]. For example, -45 becomes 315, which the chain below labels North West.
            double brng = Math.atan2(y, x);

            brng = Math.toDegrees(brng);
            brng += ((brng > 0) ? 0 : 360);
            String bearingDirection = "";
            if (brng == 0)
                bearingDirection = "North";
            else if (brng > 0 && brng < 90)
                bearingDirection = "North East";
            else if (brng == 90)
                bearingDirection = "East";
            else if (brng > 90 && brng < 180)
                bearingDirection = "South East";
            else if (brng == 180)
                bearingDirection = "South";
            else if (brng > 180 && brng < 270)
                bearingDirection = "South West";
            else if (brng == 270)
                bearingDirection = "West";
            else if (brng > 270 && brng < 360)
                bearingDirection = "North West";

            // distanceFormat shows up to five decimals in the default locale and must already have
            // been set by initialize.
            bearing = distanceFormat.format(brng) + "°" + " " +appContext.getString(R.string.in)+bearingDirection+ " " + appContext.getString(R.string.direction);
        }
        catch (Exception ex) {ex.printStackTrace();}
        return bearing;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * initialize runs first, so locationExecutor exists before onStart schedules on it. The sound
     * loads only when appContext was set, that is, when setActivity ran earlier.
     */
    @Override
    public void onCreate() {
        try {
           initialize();

            if (appContext != null)
                loadSound();

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // locationExecutor may already be shut down by the hand-off in the location tick; a
            // second shutdown has no effect.
            locationExecutor.shutdown();
            alertActive = false;
            // alertExecutor stays non-null after this; a later startAlertSchedule in the same
            // process replaces it because it is shut down.
            if(alertExecutor != null && !alertExecutor.isShutdown())
                alertExecutor.shutdown();
            // soundLoaded is reset so that playAlarm won't try to play on the released pool.
            if (soundPool != null) {
                soundPool.stop(soundStreamId);
                soundPool.release();
                soundLoaded = false;
            }

        }
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Runs on the main thread, so the Handler created here posts alerts back to it. Each start
     * reloads the points, but the locationScheduled guard stops a second start on the same
     * instance from adding another schedule.
     */
    @Override
    public void onStart(Intent intent, int startid) {

        try {
            Log.d("Turtle Service","Turtle Running");
            handler = new Handler();
            NetAreaPoints.loadAllPoints();
            routePoints = new ArrayList<>();
            routePoints = NetAreaPoints.getPrimaryPoints();

            // When no points are returned, nothing is scheduled and the service stays idle.
            if (routePoints != null) {
                pointCount = routePoints.size();
                if (locationScheduled)
                    return;
                locationScheduled = true;
                // Only the first start schedules: first run after 10 s, then every 60 s. An
                // exception escaping run() cancels all later runs of that schedule.
                locationExecutor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        LatLng currentLocation =  OnlyMapScreen.getLastLocation();
                        if (currentLocation==null)
                            currentLocation=MapScreen.getCurrentLatLng();

                        if (currentLocation!=null) {
                            // A tick with no active alert starts a fresh round, with updateCounter
                            // at 1 and alertCount at 0. While an alert stays active, the next tick
                            // raises the counter to 2 and takes the hand-off branch.
                            if(!alertActive){updateCounter = 1;alertCount=0;}
                            else updateCounter++;

                            // liveDistances is cleared here, so each tick holds pointCount
                            // values and the minimum covers this tick only.
                            liveDistances.clear();
                            for (int i = 0; i < pointCount; i++) {
                                try{
                                    liveDistances.add(distanceKm(currentLocation, routePoints.get(i)));
                                }
                                catch (Exception exc) {
                                    exc.printStackTrace();
                                }
                            }

                            // With no points, or when every distance fails, the list is empty and
                            // Collections.min throws NoSuchElementException out of run().
                            minDistance = Collections.min(liveDistances);

                            // Worked trace: tick 1 finds 1.4 km, sets alertActive and alerts. On
                            // tick 2 alertActive is still true, so updateCounter is 2 and
                            // monitoring moves to startAlertSchedule with that tick's distances.
                            // If tick 1 finds 2 km or more, nothing changes and the next tick
                            // starts over at 1.
                            if (updateCounter < 2) {
                                if (minDistance < 2) {
                                    alertActive = true;
                                    alertPending=true;
                                    // indexOf returns the first equal entry, so with distances
                                    // [3.1, 1.4, 1.4] nearestIndex is 1.
                                    nearestIndex = liveDistances.indexOf(minDistance);
                                    nearestDistance = liveDistances.get(nearestIndex);
                                    triggerAlert(minDistance);
                                }
                            } else {
                                // Shutting down the executor from inside its own task stops later
                                // ticks, but this run still finishes the hand-off call below.
                                locationExecutor.shutdown();
                                startAlertSchedule(liveDistances, nearestIndex);
                            }
                        } else {
                            Log.d("Turtle Service","Waiting for location");
                        }
                    }
                }, 10L, 60L, TimeUnit.SECONDS);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The delay is 30 s only when nearestDistance exceeds the entry at index, otherwise 60 s. From
     * the location tick, the entry is the same point one tick later, so 30 s means it came closer.
     */
    void startAlertSchedule(ArrayList<Double> sortedList, int index) {
        try {
           if (nearestDistance>sortedList.get(index))
                alertDelaySeconds = 30;
            else
                alertDelaySeconds = 60;

            // Seeds lastDistance so the first triggerAlert from the new schedule compares against
            // the distance of the first alert.
            lastDistance = nearestDistance;

            // Only a call with no live executor creates one and schedules. Other calls change
            // alertDelaySeconds and lastDistance but add no schedule.
            if(alertExecutor==null || alertExecutor.isShutdown()) {
                alertExecutor = Executors.newScheduledThreadPool(2);
                scheduled=true;
            }
            else scheduled = false;

            if(scheduled)
                alertExecutor.scheduleAtFixedRate(new Runnable() {
                    @Override

                    public void run() {
                        // A fresh list on each run. This schedule never updates liveDistances,
                        // which keeps the values of the last location tick.
                        distances =  new ArrayList<Double>();
                        LatLng currentLocation = OnlyMapScreen.getLastLocation();
                        if (currentLocation==null)
                            currentLocation=MapScreen.getCurrentLatLng();
                        if (currentLocation==null)
                            return;
                        for (int i = 0; i < pointCount; i++) {
                            // Uses OnlyMapScreen's location, with MapScreen as fallback. A point
                            // whose distance throws is left out of the list.
                            try{distances.add(distanceKm(currentLocation, routePoints.get(i)));}
                            catch (Exception exc) {exc.printStackTrace();}
                        }

                        if (distances.isEmpty())
                            return;
                        minDistance = Collections.min(distances);

                        // Uses the same 2 km threshold as the location tick.
                        if (minDistance < 2) {
                            alertActive = true;
                            alertPending = true;
                            triggerAlert(minDistance);
                        }
                        // Updated after triggerAlert, so that call still compares against the
                        // previous run's minimum.
                        lastDistance = minDistance;
                    }
                }, 0, alertDelaySeconds, TimeUnit.SECONDS);
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Decides whether this pass is shown. When alertCount is 1 the alert proceeds, because callers
     * set alertActive just before calling. From the second call on, the alert stays active only
     * when dis is below lastDistance. Example: lastDistance 1.5 and dis 1.2 show an alert, while
     * dis 1.5 or 1.8 clears alertActive and shows nothing.
     */
    public void triggerAlert(Double dis) {
        try{
            alertCount++;

            if(alertCount>1) {
                if(lastDistance<=dis) alertActive =false;
            else alertActive =true;
            }
            if(alertActive) {
                // The visible work is posted to the Handler created on the main thread in onStart,
                // because the dialog and notification are driven from there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // alertPending is set true by the location tick and the alert schedule
                        // in this class, so each time one of them sets it, at most one alert is
                        // shown.
                        if (alertPending) {
                            alertPending = false;
                            String bearing="";
                            double alertingDistance = dis;
                            // The bearing comes from liveDistances, the list from the last
                            // location tick: the last point whose distance equals dis exactly
                            // supplies it. When none matches, as can happen for values from the
                            // alert schedule, bearing stays empty and the text carries the
                            // distance only.
                            for (int i = 0; i < pointCount; i++) {
                                if (alertingDistance == liveDistances.get(i)) {
                                    bearing = TurtleService.bearingText(OnlyMapScreen.getLastLocation(), routePoints.get(i));
                                }
                            }
                                String turtleAlertBody = appContext.getString(R.string.turtle_alertBody_dis) + " " + distanceFormat.format(alertingDistance) + " km " + bearing;
                                showTurtleNotification("Turtle Alert", turtleAlertBody);
                                // playAlarm runs before the dialog opens so the dialog receives
                                // the new soundStreamId.
                                playAlarm();
                                ScreenDialogs.showTurtleAlert(getActivity(),turtleAlertBody, soundStreamId);

                        }
                    }
                });
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * Posts on channel-02 with notification id 1, which replaces any id-1 notification from
     * MyJobService or MyJobServiceAppAlert. There is no content intent, so tapping only dismisses
     * it.
     */
    public void showTurtleNotification(String title, String message) {

        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("channel-02", "fcm_notification_channel", NotificationManager.IMPORTANCE_DEFAULT);

            notificationChannel.setLightColor(getResources().getColor(R.color.colorPrimary));
            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this, "channel-02")
                            .setSmallIcon(R.mipmap.notify_icon)
                            .setWhen(System.currentTimeMillis())
                            .setContentTitle(appContext.getString(R.string.turtleHeading))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setContentText(message)
                            .setSound(alarmSound)
                            .setLocalOnly(true)
                            .setAutoCancel(true);

            notificationManager.notify(1, notificationBuilder.build());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the same five-row format as the other profile readers, but the try means a short or
     * unreadable file is only printed. On success it logs the analytics report right away. Because
     * playAlarm calls this, each played alarm re-reads the file and logs one CustomReport event.
     */
    void loadProfile(){
        try{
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



                logAnalyticsReport();
            } else {
                Logger.debug("Internal", "File does not exists");
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Creates a new locationExecutor on every service creation, resets the alert counters and
     * distances, and copies the static activity into appContext. It must run before loadSound and
     * before onStart schedules.
     */
    public void initialize (){
        serviceRunning = true;
        locationExecutor = Executors.newScheduledThreadPool(2);
        distanceFormat = new DecimalFormat ( "###.#####" ) ;
        alertCount=0;
        lastDistance = 0;
        nearestDistance = 0;
        appContext = getActivity();
        analytics = FirebaseAnalytics.getInstance(this);
    }
    /**
     * Loads the alarm clip into a pool of up to 10 streams on the music stream. soundLoaded
     * becomes true when loading reports completion, whatever its status, and playAlarm stays
     * silent until then.
     */
    void loadSound() {

        try {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundLoaded = true;
                }
            });
            alarmSoundId = soundPool.load(this, R.raw.destination_reach_alarm, 1);
            alertPending = false;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plays at the music stream's current volume as a fraction of its maximum; for example, 7 of
     * 15 gives about 0.47 on both channels. A loop value of -1 repeats the clip until the stream
     * is stopped through soundStreamId.
     */
    void playAlarm() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = actualVolume / maxVolume;
            loadProfile();

            if (soundLoaded)
                soundStreamId = soundPool.play(alarmSoundId, volume, volume, 0, -1, 1f);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the same report as the other classes with screen name "No Fishing Zone Alert"; any
     * exception is only printed.
     */
    void logAnalyticsReport(){

        try {
            Bundle bundle = new Bundle();
            bundle.putString("ScreenName", "No Fishing Zone Alert");
            bundle.putString("UserPhone", userPhone);
            bundle.putString("UserState", userState);
            bundle.putString("UserDistrict", district);
            bundle.putString("UserCoast", userCoast);
            bundle.putString("UserLang", userLang);
            bundle.putString("UserVersion", "5.6");
            analytics.logEvent("CustomReport", bundle);

            analytics.setUserProperty("UserPhone", userPhone);
            analytics.setUserProperty("UserState", userState);
            analytics.setUserProperty("UserDistrict", district);
            analytics.setUserProperty("UserCoast", userCoast);
            analytics.setUserProperty("UserLang", userLang);
            analytics.setUserProperty("UserVersion", "5.6");
        }
        catch (Exception ex){
            ex.printStackTrace();
        }



    }
}
