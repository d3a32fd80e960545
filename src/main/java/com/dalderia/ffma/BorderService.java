/*
 * Watches the device's distance to a list of border points and, once it comes within 2 km, raises
 * a notification, a looping alarm and an on-screen dialog. setActivity has to be called before the
 * service is created, because initialize takes its Context from that activity. onStart loads the
 * points and runs a first-stage check every 60 seconds; on the run after one that finds the device
 * within range, it stops that stage and startBorderChecks takes over on a 30- or 60-second period.
 * Both stages call checkDistance when under 2 km, which posts the alert to the handler, and all of
 * this shares state through static fields.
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

import app.coastal.ScreenDialogs;
import app.coastal.FileDb;
import app.coastal.NetAreaPoints;

@SuppressLint("SimpleDateFormat")
public class BorderService extends Service {

    /**
     * Distance in km to the nearest point, recorded when the first stage arms an alert;
     * startBorderChecks compares it with the fresh distance to that same point to pick its period.
     */
    public static double closestDistance;
    public static boolean running = false;
    /**
     * True only when the latest startBorderChecks call created a new executor and scheduled the
     * task.
     */
    public static boolean borderScheduled = false;
    /**
     * Id of the looping alarm stream from the last playAlarm; 0 until then, handed to the border
     * dialog and stopped in onDestroy.
     */
    public static int streamId = 0;
    public static SoundPool soundPool;
    /**
     * Distances from the latest run of the border check schedule, rebuilt as a new list on each
     * run.
     */
    public static ArrayList<Double> distances;
    public static boolean alertPending;
    /**
     * Distances from the first-stage check in point order, so index i pairs with
     * borderPoints.get(i) while every distance computes; the alert also searches this list for the
     * bearing.
     */
    public static ArrayList<Double> distanceList = new ArrayList<>();
    public String district;
    public String state;
    public String phone;
    public String coast;
    public String language;
    /**
     * Period of the border check schedule: 30 s while the device is closer to the nearest point
     * than when the alert was armed, otherwise 60 s.
     */
    private static int intervalSeconds;
    /**
     * Prints up to five decimals with no trailing zeros, so 1.50 prints as 1.5.
     */
    private static DecimalFormat distanceFormat;
    private static Activity activity;
    /**
     * Last minimum distance seen; checkDistance treats a new minimum that is not smaller as moving
     * away.
     */
    private static double previousDistance;
    private static double minDistance;
    /**
     * Taken from the activity in initialize; if setActivity was not called first this is null,
     * sound is never set up, and each string lookup throws into a catch.
     */
    private static Context context;
    private static int alarmSoundId;
    /**
     * Created in onStart on the service's main thread, so posts from the worker threads run the
     * alert there.
     */
    private static Handler handler;
    private static ScheduledExecutorService borderExecutor;
    private static ScheduledExecutorService executor;
    /**
     * True once a check finds the device under 2 km; while it is true the first stage counts runs,
     * and checkDistance may clear it when the distance stops shrinking.
     */
    private static boolean withinBorder = false;
    private static ArrayList<LatLng> borderPoints;
    /**
     * Number of border points loaded in onStart; both distance loops run up to this count.
     */
    private static int pointCount;
    /**
     * First-stage runs since the device came within range: reset to 1 while out of range, so
     * reaching 2 means the previous run found it within range.
     */
    private static int checkCount;
    private static int nearestIndex;
    /**
     * Calls to checkDistance since the first stage last saw the device out of range; the first
     * call skips the closer-or-farther test.
     */
    private static int checkRuns;
    /**
     * Set by the SoundPool load listener; playAlarm plays nothing until then, and onDestroy clears
     * it after releasing the pool.
     */
    private static boolean soundLoaded = false;
    private FirebaseAnalytics analytics;
    /**
     * Keeps repeated start requests on this instance from scheduling the first stage twice; the
     * points are still reloaded each time.
     */
    private boolean borderTaskScheduled = false;

    static {
        new SimpleDateFormat("dd/mm/yyyy hh:mm:ss a");
    }

    /**
     * Must run before the service is created, since initialize and initSound read this activity
     * and later alerts show their dialog on it.
     */
    public static void setActivity(Activity activity) {
        BorderService.activity = activity;
    }

    // Haversine distance in km, rounded to two decimals
    public static double distanceKm(LatLng latLng1, LatLng latLng2) {

        LatLng start = latLng1;
        LatLng end = latLng2;

        double startLatitude = start.latitude;
        double endLatitude = end.latitude;

        double startLongitude = start.longitude;
        double endLongitude = end.longitude;

        double Rkm = 6371;
        double latitudeDifference = Math.toRadians(endLatitude - startLatitude);
        double longitudeDifference = Math.toRadians(endLongitude - startLongitude);
        double latitude1 = Math.toRadians(startLatitude);
        double latitude2 = Math.toRadians(endLatitude);

        // a is the haversine of the central angle and b the angle in radians; multiplying by the
        // mean Earth radius of 6371 km gives the arc length.
        double a = Math.sin(latitudeDifference / 2) * Math.sin(latitudeDifference / 2) + Math.sin(longitudeDifference / 2) * Math.sin(longitudeDifference / 2) * Math.cos(latitude1) * Math.cos(latitude2);
        double b = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = Rkm * b;
        // US symbols keep '.' as the decimal separator so Double.valueOf can parse the text under
        // any default locale; for example (0,0) to (1,0) is about 111.1949 km, formatted as
        // "111.19".
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

        // Distances under 1 km format without a leading zero, such as ".50", which Double.valueOf
        // still reads as 0.5.
        return Double.valueOf(df.format(distance));

    }

    private static Activity getActivity() {
        return activity;
    }

    /**
     * Builds the direction text from latLng1 to latLng2: the initial great-circle bearing in
     * degrees plus one of eight compass words, joined with the localized in and direction strings;
     * any failure, such as a null point or context, returns an empty string.
     */
    static String bearingText(LatLng latLng1, LatLng latLng2) {
        String range = "";
        try {
            double lat1 = Math.toRadians(latLng1.latitude);
            double lon1 = latLng1.longitude;

            double lat2 = Math.toRadians(latLng2.latitude);

            double dLong = Math.toRadians(latLng2.longitude - lon1);
            double y = Math.sin(dLong) * Math.cos(lat2);
            double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLong);
            // theta lies between -π and π, measured clockwise from north, since y is the east
            // component and x the north component.
            double theta = Math.atan2(y, x);

            // Nonpositive angles gain 360, so a theta of -90 degrees becomes 270 and reads as
            // West.
            double bearing = Math.toDegrees(theta) + (theta > 0 ? 0 : 360);

            // Only exact multiples of 90 get a single cardinal word; anything else falls into the
            // quadrant between them, so 45.3 gives North East.
            String direction = "";
            if (bearing == 0) {
                direction = "North";
            } else if (bearing > 0 && bearing < 90) {
                direction = "North East";
            } else if (bearing == 90) {
                direction = "East";
            } else if (bearing > 90 && bearing < 180) {
                direction = "South East";
            } else if (bearing == 180) {
                direction = "South";
            } else if (bearing > 180 && bearing < 270) {
                direction = "South West";
            } else if (bearing == 270) {
                direction = "West";
            } else if (bearing > 270 && bearing < 360) {
                direction = "North West";
            }
            String in = context.getString(R.string.in);
            String view_direction = context.getString(R.string.direction);
            // The bearing is trimmed to at most five decimals, so 123.456789 prints as 123.45679.
            range = distanceFormat.format(bearing) + "° " + in + direction + " " + view_direction;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return range;
    }

    /**
     * Posts a notification with the given title and expandable body on a default-importance
     * channel with the default notification sound; registering the same channel id again on each
     * call does not create a second channel.
     */
    public void showNotification(String title, String message) {
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String NOTIFICATION_CHANNEL_ID = "channel-02";
            String NOTIFICATION_CHANNEL_NAME = "fcm_notification_channel";

            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(getResources().getColor(R.color.colorPrimary));
            mNotifyMgr.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.notify_icon).setWhen(System.currentTimeMillis())
                    .setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message).setSound(alarmSound).setLocalOnly(true)
                    .setAutoCancel(true);

            // The fixed id 1 makes each alert replace the previous notification instead of
            // stacking.
            mNotifyMgr.notify(1, mBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves monitoring to the border check schedule, which recomputes the minimum every
     * intervalSeconds and calls checkDistance when it is under 2 km. If the device has moved
     * closer to the armed point since arming, say from 1.8 km to 1.5 km, the period is 30 s; at
     * 1.9 km it is 60 s.
     */
    void startBorderChecks(ArrayList<Double> someList, int nearestIndex) {
        try {
            // Check more often while closing in on the nearest point
            if (closestDistance > someList.get(nearestIndex)) {
                intervalSeconds = 30;
            } else {
                intervalSeconds = 60;
            }
            // Seeds the comparison for this schedule's first checkDistance call with the distance
            // recorded at arming.
            previousDistance = closestDistance;
            // Only a call with no live borderExecutor creates one and schedules the task. Later
            // calls schedule nothing, so the interval picked on that call stays in force.
            if (borderExecutor == null || borderExecutor.isShutdown()) {
                borderExecutor = Executors.newScheduledThreadPool(2);
                borderScheduled = true;
            } else {
                borderScheduled = false;
            }
            if (borderScheduled) {
                borderExecutor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // A null location makes each distanceKm call throw and be skipped, so the
                        // list stays empty and the run returns without touching any state.
                        distances = new ArrayList<>();
                        for (int i = 0; i < pointCount; i++) {
                            try {
                                LatLng latLng1 = OnlyMapScreen.getLastLocation();
                                LatLng latLng2 = borderPoints.get(i);
                                distances.add(BorderService.distanceKm(latLng1, latLng2));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (distances.isEmpty()) {
                            return;
                        }
                        minDistance = Collections.min(distances);
                        // Within 2 km of a border point
                        if (minDistance < 2) {
                            withinBorder = true;
                            alertPending = true;
                            checkDistance(minDistance);
                        }
                        // Updated after checkDistance, and even when out of range, so the next
                        // call compares against this run's minimum.
                        previousDistance = minDistance;
                    }
                }, 0, intervalSeconds, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        try {
            // Sound is set up only when initialize found an activity, since initSound needs it to
            // set the volume stream.
            initialize();
            if (context != null) {
                initSound();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops both schedules and the alarm; clearing soundLoaded after release keeps a later
     * playAlarm off the released pool.
     */
    @Override
    public void onDestroy() {
        try {
            executor.shutdown();
            withinBorder = false;
            if (borderExecutor != null) {
                if (!borderExecutor.isShutdown()) {
                    borderExecutor.shutdown();
                }
            }
            if (soundPool != null) {
                soundPool.stop(streamId);
                soundPool.release();
                soundLoaded = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the border points and schedules the first stage: first run after 10 s, then every 60
     * s.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        try {
            Log.d("Turtle Service", "Border Running");
            handler = new Handler();
            NetAreaPoints.loadPrimaryPoints();
            borderPoints = new ArrayList<>();
            borderPoints = NetAreaPoints.getAllPoints();
            if (borderPoints != null) {
                pointCount = borderPoints.size();
                if (borderTaskScheduled) {
                    return;
                }
                borderTaskScheduled = true;
                executor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        LatLng currentLatLng = OnlyMapScreen.getLastLocation();
                        if (currentLatLng == null) {
                            // Falls back to the other screen's position; with neither, the run
                            // only logs and waits for the next one.
                            currentLatLng = MapScreen.getCurrentLatLng();
                        }
                        if (currentLatLng != null) {
                            // Out of range resets both counters, so checkCount reaches 2 only on
                            // the run after one that set withinBorder.
                            if (!withinBorder) {
                                checkCount = 1;
                                checkRuns = 0;
                            } else {
                                checkCount++;
                            }
                            distanceList.clear();
                            for (int i = 0; i < pointCount; i++) {
                                try {
                                    distanceList.add(distanceKm(currentLatLng, borderPoints.get(i)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            minDistance = Collections.min(distanceList);
                            Log.d("Turtle Service", "Min Distance" + minDistance);
                            if (checkCount < 2) {
                                if (minDistance < 2) {
                                    withinBorder = true;
                                    alertPending = true;
                                    // indexOf finds the first point at exactly this rounded
                                    // distance, so ties go to the lowest index.
                                    nearestIndex = distanceList.indexOf(minDistance);
                                    closestDistance = distanceList.get(nearestIndex);
                                    checkDistance(minDistance);
                                }
                            } else {
                                // Still near the border: switch to the border check schedule
                                executor.shutdown();
                                // nearestIndex still holds the point from the arming run while
                                // distanceList holds this run's distances, so startBorderChecks
                                // compares old and new distances to the same point.
                                startBorderChecks(distanceList, nearestIndex);
                            }
                        } else {
                            Log.d("Turtle Service", "Waiting for location");
                        }
                    }
                }, 10, 60, TimeUnit.SECONDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether an alert is due for the given minimum and, if so, posts the notification,
     * alarm and dialog to the handler's thread. Clearing withinBorder here also makes the first
     * stage reset its counters on its next run.
     */
    public void checkDistance(Double minDistance) {
        try {
            checkRuns++;
            // From the second run on, alert only while getting closer
            if (checkRuns > 1) {
                // Equal counts as not closer: with previousDistance 1.6, a new 1.6 or 1.7 clears
                // withinBorder, while 1.4 keeps it.
                if (previousDistance <= minDistance) {
                    withinBorder = false;
                } else {
                    withinBorder = true;
                }
            }
            if (withinBorder) {
                // Posted so the notification and dialog run on the thread that created the handler
                // in onStart rather than on the worker thread calling in.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // alertPending is set by the check in onStart and by the border check
                        // schedule, and cleared here, so each arming gives at most one
                        // notification, alarm and dialog.
                        if (alertPending) {
                            alertPending = false;
                            // The minimum is matched by exact equality against distanceList
                            // entries; if several points tie the last match's bearing is kept, and
                            // with no match the bearing text stays empty.
                            double closestDistance = minDistance;
                            String bearing = "";
                            for (int i = 0; i < pointCount; i++) {
                                if (closestDistance == distanceList.get(i)) {
                                    bearing = bearingText(OnlyMapScreen.getLastLocation(), borderPoints.get(i));
                                }
                            }
                            String msg = context.getString(R.string.border_alertBody_dis) + " " + distanceFormat.format(closestDistance) + " km " + bearing;
                            String title = context.getString(R.string.alertHeading);
                            showNotification(title, msg);
                            // The alarm starts before the dialog so streamId already holds the new
                            // stream when it is handed over.
                            playAlarm();
                            ScreenDialogs.showBorderAlert(getActivity(), msg, streamId);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the saved profile, one field per line in the order language, state, district, coast,
     * phone, and reports it to analytics. With fewer than five lines the exception is caught after
     * the earlier fields are set and nothing is logged; a missing file only logs a message.
     */
    void loadProfile() {
        try {
            String dirName = "/data/data/com.dalderia.ffma/files/ProfileData";
            String fileName = "analyticsProfileInfo.txt";
            File f = new File(dirName, fileName);
            if (f.exists()) {
                Logger.debug("Internal", "File Exist. Reading file");
                byte[] buffer = FileDb.readFile(dirName, fileName);
                // Decodes with the platform default charset.
                String value = new String(buffer);
                String[] fields = value.split("\\n");
                language = fields[0];
                state = fields[1];
                district = fields[2];
                coast = fields[3];
                phone = fields[4];
                Logger.debug("District", "Final district name " + district);
                logAnalytics();
            } else {
                Logger.debug("Internal", "File does not exists");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the shared state and creates the first-stage executor, which onStart schedules on.
     */
    public void initialize() {
        running = true;
        executor = Executors.newScheduledThreadPool(2);
        distanceFormat = new DecimalFormat("###.#####");
        checkRuns = 0;
        previousDistance = 0;
        closestDistance = 0;
        // context is the activity set through setActivity, not the service itself.
        context = getActivity();
        analytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Loads the alarm clip asynchronously into a pool of up to 10 streams; alarms requested before
     * loading completes are silent.
     */
    void initSound() {
        try {
            Activity activity = getActivity();
            // Volume keys in that activity then adjust the music stream the alarm plays on.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundLoaded = true;
                }
            });
            alarmSoundId = soundPool.load(BorderService.this, R.raw.destination_reach_alarm, 1);
            alertPending = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops the alarm at the music stream's relative volume, e.g. level 7 of 15 gives about 0.47
     * for both channels; loop -1 repeats until the stream is stopped. It also reloads and logs the
     * profile on every alarm.
     */
    void playAlarm() {
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volume = actualVolume / maxVolume;
            loadProfile();

            if (soundLoaded) {
                streamId = soundPool.play(alarmSoundId, volume, volume, 0, -1, 1f);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the loaded profile fields as one CustomReport event and also stores them as user
     * properties.
     */
    void logAnalytics() {
        try {
            Bundle params = new Bundle();
            params.putString("ScreenName", "West Bengal Alert");
            params.putString("UserPhone", phone);
            params.putString("UserState", state);
            params.putString("UserDistrict", district);
            params.putString("UserCoast", coast);
            params.putString("UserLang", language);
            params.putString("UserVersion", "5.6");
            this.analytics.logEvent("CustomReport", params);
            analytics.setUserProperty("UserPhone", phone);
            analytics.setUserProperty("UserState", state);
            analytics.setUserProperty("UserDistrict", district);
            analytics.setUserProperty("UserCoast", coast);
            analytics.setUserProperty("UserLang", language);
            analytics.setUserProperty("UserVersion", "5.6");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
