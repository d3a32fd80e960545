/*
 * Runs a background service that watches the device position against a list of buoy points and
 * raises an alarm when one comes within 0.3 km. onStart loads the points and starts a 60 s timer;
 * its first tick under the threshold triggers onBuoyDistance, and the following tick hands over to
 * scheduleBuoyCheck, which keeps polling at 30 s or 60 s. State is shared through static fields
 * across the timer threads, the main-thread handler and screens that read them. setActivity must
 * be called before the service is created, because initialize copies that activity into
 * appContext, which strings, sound loading and the alert dialog need.
 */
package com.dalderia.ffma;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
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

import app.coastal.FileDb;
import app.coastal.NetAreaPoints;
import app.coastal.ScreenDialogs;

@SuppressLint("SimpleDateFormat")
public class BouyService extends Service {

    /**
     * Returns null, so the service cannot be bound and runs only through start requests.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Created in onStart on the thread calling it, so alert tasks posted from the timer threads
     * run on that thread.
     */
    private static Handler mainHandler;
    /**
     * Buoy positions from NetAreaPoints; indexes into this list match indexes into distanceHistory
     * and distanceList.
     */
    private static ArrayList<LatLng> buoyLocations;
    /**
     * Smallest buoy distance in km from the latest tick of either timer.
     */
    private static double lastMinDistance;
    private static int buoyCount;
    private static ScheduledExecutorService checkExecutor;
    private static ScheduledExecutorService alertExecutor;
    /**
     * Counts onStart ticks while an alert is active; a value of 2 or more hands polling over to
     * scheduleBuoyCheck.
     */
    private static int checkCount;
    /**
     * Minimum distance of the previous poll, compared in onBuoyDistance and scheduleBuoyCheck to
     * tell approach from retreat and zone entry.
     */
    private static double previousDistance;
    /**
     * True while the device is treated as inside and approaching the 0.3 km zone.
     */
    private static boolean isAlerting = false;
    public static ArrayList<Double> distanceList;
    /**
     * Distances from the latest onStart tick, one per buoy in buoyLocations order.
     */
    public static ArrayList<Double> distanceHistory = new ArrayList<>();
    private static int checkIntervalSeconds;
    private FirebaseAnalytics analytics;
    /**
     * Instance flag that keeps a repeated onStart on the same service from starting a second 60 s
     * timer.
     */
    private boolean alertScheduled = false;
    public static boolean isRunning = false;
    public static boolean isCheckScheduled = false;
    private static Activity mActivity;
    /**
     * Number of onBuoyDistance calls since the last reset; the distance comparison only starts
     * from the second call.
     */
    private static int alertCount;
    /**
     * Index of the closest buoy when the alert fired; scheduleBuoyCheck uses it to compare the
     * same buoy later.
     */
    private static int nearestIndex;
    public static SoundPool soundPool;
    private static int alarmSoundId;
    /**
     * Stream of the looping alarm; the alert dialog and onDestroy use it to stop playback.
     */
    public static int alarmStreamId = 0;
    private static boolean soundLoaded = false;
    private static Context appContext;
    public static double nearestDistance;
    /**
     * Set when a new detection should produce one notification, sound and dialog; the posted task
     * clears it.
     */
    public static boolean alarmPending;
    /**
     * Up to five fractional digits, used for the bearing in degrees; set in initialize, so
     * bearingText needs initialize to have run.
     */
    private static DecimalFormat oneDecimal;

    static {
        new SimpleDateFormat("dd/mm/yyyy hh:mm:ss a");
    }

    /**
     * Must be called before the service starts, since initialize reads this activity once into
     * appContext.
     */
    public static void setActivity(Activity act) {
        mActivity = act;
    }

    /**
     * Haversine distance on a sphere of radius 6371 km, rounded to two decimals. Example: two
     * points one degree of latitude apart on the same meridian give c ≈ 0.017453 rad and 6371 ×
     * 0.017453 ≈ 111.19 km.
     */
    public static double distanceKm(LatLng netArea, LatLng buoy) {

        double lat1 = netArea.latitude;

        double lat2 = buoy.latitude;

        double lon1 = netArea.longitude;

        double lon2 = buoy.longitude;

        final int R = 6371; // Radius of the earth

        double latDistance = Math.toRadians(lat2 - lat1);

        double lonDistance = Math.toRadians(lon2 - lon1);

        // a is the squared half-chord between the points, built from the latitude and longitude
        // differences.
        double a = Math.sin(latDistance / 2) * Math.sin(latDistance / 2)

                + Math.cos(Math.toRadians(lat1))

                * Math.cos(Math.toRadians(lat2)) * Math.sin(lonDistance / 2)

                * Math.sin(lonDistance / 2);

        // c is the central angle in radians; atan2 keeps it accurate for both very near and far
        // points.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        double distance = R * c;

        // US symbols force a period as decimal separator so Double.valueOf can parse the text;
        // e.g. 0.1234 formats as ".12" and parses to 0.12.
        DecimalFormat twoDForm = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

        distance = Double.valueOf(twoDForm.format(distance));

        return distance;// in KM

    }

    private static Activity getActivity() {
        return mActivity;
    }

    /**
     * Computes the initial great-circle bearing from the net area point to the buoy and returns it
     * as degrees plus a compass word between localized strings.
     */
    static String bearingText(LatLng netArea, LatLng buoy) {

        String direction = "";
        try {
            double dLon = Math.toRadians(buoy.longitude - netArea.longitude);
            double lat1 = Math.toRadians(netArea.latitude);
            double lat2 = Math.toRadians(buoy.latitude);

            double y = Math.sin(dLon) * Math.cos(lat2);

            double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);

            // atan2 yields the bearing in radians from −π to π. Example: a buoy due east on the
            // equator gives y > 0 and x = 0, so 90°.
            double brng = Math.atan2(y, x);

            brng = Math.toDegrees(brng);

            // Values of zero or less get 360 added, so the result lies in (0, 360]; e.g. −45°
            // becomes 315°.
            if (brng > 0) {
                brng += 0;
            } else {
                brng += 360;
            }

            // Exact multiples of 90 get a cardinal name, the open ranges between them an
            // intercardinal name.
            if (brng == 0) {
                direction = "North";
            } else if (brng > 0 && brng < 90) {
                direction = "North East";
            } else if (brng == 90) {
                direction = "East";
            } else if (brng > 90 && brng < 180) {
                direction = "South East";
            } else if (brng == 180) {
                direction = "South";
            } else if (brng > 180 && brng < 270) {
                direction = "South West";
            } else if (brng == 270) {
                direction = "West";
            } else if (brng > 270 && brng < 360) {
                direction = "North West";
            }
            // Example: 315 yields "315°", the R.string.in text, "North West", a space and the
            // R.string.direction text.
            direction = oneDecimal.format(brng) + "\u00B0 " + appContext.getString(R.string.in) + direction + " " + appContext.getString(R.string.direction);


        } catch (Exception e) {
            // If the formatting line throws, the method returns the compass word already set,
            // without degrees.
            e.printStackTrace();
        }
        return direction;
    }

    public String userLang, userState, userDistrict, userCoast, userPhone;

    /**
     * Posts the buoy notification with a fixed id; tapping it opens OnlyMapScreen.
     */
    public void showNotification(String title, String message) {

        try {
            Log.d("Inside Notification", "trigger: ");

            Intent intent = new Intent(this, OnlyMapScreen.class);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String channelID = "channel-02";


            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager nmgr = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mbuilder = null;

            // Android O and later need a channel before posting; on those versions the title comes
            // from R.string.bouyHeading, so the title argument is only shown on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(channelID, "fcm_notification_channel", importance);
                mChannel.setLightColor(this.getResources().getColor(R.color.colorPrimary));
                nmgr.createNotificationChannel(mChannel);

                mbuilder = new NotificationCompat.Builder(this, "channel-02")
                        .setSmallIcon(R.mipmap.notify_icon)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(appContext.getString(R.string.bouyHeading))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message)
                        .setSound(soundUri)
                        .setLocalOnly(true)
                        .setAutoCancel(true);


            } else {
                mbuilder = new NotificationCompat.Builder(this, "channel-02")
                        .setSmallIcon(R.mipmap.notify_icon)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentText(message)
                        .setColor(this.getResources().getColor(R.color.colorPrimary))
                        .setSound(soundUri)
                        .setLocalOnly(true)
                        .setAutoCancel(true);
            }

            // A fixed id makes each new buoy alert replace the previous notification instead of
            // stacking.
            int id = 1;


            nmgr.notify(id, mbuilder.setContentIntent(contentIntent).build());


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        try {
            // loadSound needs the activity captured by initialize, so it is skipped when
            // setActivity was not called first.
            initialize();
            if (appContext != null) {
                loadSound();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        try {
            // Shutting down a scheduled executor cancels its periodic tasks; calling it again on
            // an executor already shut down by onStart has no effect.
            alertExecutor.shutdown();
            isAlerting = false;
            if (checkExecutor != null && !checkExecutor.isShutdown()) {
                checkExecutor.shutdown();
            }
            // Stops the looping alarm and frees the pool; soundLoaded is reset because a later
            // load needs a new pool.
            if (soundPool != null) {
                soundPool.stop(alarmStreamId);
                soundPool.release();
                soundLoaded = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onStart(Intent intent, int start) {

        try {
            Log.d("Bouy Service", "Bouy Running");
            mainHandler = new Handler();

            buoyLocations = new ArrayList<LatLng>();
            // The list is replaced by the points from NetAreaPoints; a null result leaves the
            // service without a timer.
            buoyLocations = NetAreaPoints.getSecondaryPoints();
            Log.d("Bouy Service", "Bouy LatLong" + buoyLocations);
            if (buoyLocations != null) {
                buoyCount = buoyLocations.size();
                // The count and points are refreshed before this guard, so a repeated start
                // updates them without adding another timer.
                if (alertScheduled) {
                    return;
                }
                alertScheduled = true;
                // First tick after 10 s, then every 60 s on alertExecutor.
                alertExecutor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // Prefers OnlyMapScreen's last location and falls back to MapScreen;
                        // without either the tick only logs and waits.
                        LatLng currentLatLng = OnlyMapScreen.getLastLocation();
                        if (currentLatLng == null) {
                            currentLatLng = MapScreen.getCurrentLatLng();
                        }

                        if (currentLatLng != null) {
                            Log.d("Bouy Service", "Bouy" + currentLatLng);

                            // Trace: the tick that finds a buoy under 0.3 km runs with checkCount
                            // 1 and sets isAlerting; the next tick, 60 s later, sees isAlerting
                            // and raises checkCount to 2.
                            if (!isAlerting) {
                                checkCount = 1;
                                alertCount = 0;
                            } else {
                                checkCount++;
                            }
                            distanceHistory = new ArrayList<>();
                            for (int i = 0; i < buoyCount; i++) {
                                try {
                                    // A buoy whose distance throws is left out, which shifts later
                                    // indexes in distanceHistory relative to buoyLocations.
                                    distanceHistory.add(distanceKm(currentLatLng, buoyLocations.get(i)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Example: distances [0.45, 0.12, 0.80] give 0.12, which is under 0.3,
                            // so an alert fires with nearestIndex 1.
                            lastMinDistance = Collections.min(distanceHistory);
                            Log.d("Bouy Service", "Turtle Dis" + lastMinDistance);
                            if (checkCount < 2) {
                                if (lastMinDistance < 0.3) {
                                    isAlerting = true;
                                    alarmPending = true;
                                    // Distances are rounded to two decimals, so indexOf finds the
                                    // exact value; equal distances resolve to the lowest index.
                                    nearestIndex = distanceHistory.indexOf(lastMinDistance);
                                    nearestDistance = distanceHistory.get(nearestIndex);
                                    onBuoyDistance(lastMinDistance);
                                }
                            } else {
                                // The task shuts down its own executor, ending the 60 s loop after
                                // this run, and continues polling through scheduleBuoyCheck.
                                alertExecutor.shutdown();
                                scheduleBuoyCheck(distanceHistory, nearestIndex);
                            }
                        }
                        else
                        {
                            Log.d("Bouy Service", "Waiting for location");
                        }
                    }
                }, 10, 60, TimeUnit.SECONDS);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    public void onBuoyDistance(Double distance) {
        try {
            // The first call after a reset only counts, keeping the isAlerting value set by the
            // caller.
            alertCount++;
            if (alertCount > 1) {
                // Example: previous 0.20 and now 0.15 keeps alerting; now 0.22 stops it and
                // nothing is posted.
                if (previousDistance <= distance) {
                    isAlerting = false;
                } else {
                    isAlerting = true;
                }
            }
            if (isAlerting) {
                // A new detection sets alarmPending, and the posted task clears it. Each
                // armed detection therefore shows at most one notification, alarm and dialog, even
                // if several posts queue up.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (alarmPending) {
                            alarmPending = false;
                            LatLng here = OnlyMapScreen.getLastLocation();
                            if (here == null) {
                                here = MapScreen.getCurrentLatLng();
                            }
                            String bearing = "";
                            // Distances are recomputed at posting time and compared exactly after
                            // rounding; the last matching buoy sets the bearing, and no match or
                            // no location leaves it empty.
                            for (int i = 0; i < buoyCount && here != null; i++) {
                                if (distance.doubleValue() == distanceKm(here, buoyLocations.get(i))) {
                                    bearing = bearingText(here, buoyLocations.get(i));
                                }


                            }
                            // The bearing text is appended after the localized alert body.
                            String alertText = appContext.getString(R.string.bouy_alertBody_dis) + " " + bearing;

                            showNotification("Buoy Alert", alertText);
                            playAlarm();
                            // The stream id lets the dialog stop the looping alarm.
                            ScreenDialogs.showBouyAlert(getActivity(), alertText, alarmStreamId);
                        }
                    }
                });
            }

        } catch (Exception ex)

        {
            ex.printStackTrace();
        }

    }

    public void initialize() {

        // Resets counters and creates the 60 s executor before onStart schedules on it.
        isRunning = true;

        alertExecutor = Executors.newScheduledThreadPool(2);
        oneDecimal = new DecimalFormat("###.#####");
        alertCount = 0;
        previousDistance = 0.0;
        nearestDistance = 0.0;

        // The activity passed to setActivity serves as context for strings; it is null if
        // setActivity was not called.
        appContext=getActivity();

        analytics = FirebaseAnalytics.getInstance(this);


    }

    void loadSound() {
        try {
            // Makes the volume keys of that activity control the music stream the alarm plays on.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            // Load the sound
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId,
                                           int status) {
                    // Set once loading finishes; playAlarm plays nothing before this.
                    soundLoaded = true;
                }
            });

            // The returned sample id is what playAlarm plays.
            alarmSoundId = soundPool.load(this, R.raw.destination_reach_alarm, 1);
            alarmPending = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void playAlarm() {


        try {


            AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Playback volume is the current music level as a fraction of its maximum; e.g. level
            // 9 of 15 gives 0.6 for both channels.
            float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            float stramMaxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Play the sound with the correct volume
            streamVolume = streamVolume / stramMaxVolume;
            // Each alarm also re-reads the profile and sends an analytics event.
            readProfileFile();

            if (soundLoaded) {
                // Loop −1 repeats the sample until stopped; rate 1 is normal speed.
                alarmStreamId = soundPool.play(alarmSoundId, streamVolume, streamVolume, 0, -1, 1f);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * The interval is 30 s if nearestDistance exceeds the stored entry, otherwise 60 s. It is
     * fixed when scheduling. A new executor and schedule are created only while checkExecutor is
     * null or shut down, so later calls schedule nothing.
     */
    void scheduleBuoyCheck(final ArrayList<Double> distance, int nearestIndex) {

        try {

            // nearestDistance is the nearest buoy's distance when the alert fired; a larger stored
            // value means that buoy is closer now. Example: 0.25 then 0.18 gives 30 s.
            if (nearestDistance > distance.get(nearestIndex)) {
                checkIntervalSeconds = 30;
            } else {
                checkIntervalSeconds = 60;
            }

            // Seeds the comparison for the first poll, so that poll does not count as a fresh zone
            // entry.
            previousDistance = nearestDistance;


            if (checkExecutor == null || checkExecutor.isShutdown()) {
                checkExecutor = Executors.newScheduledThreadPool(2);
                // Public flag telling whether this call created a new polling schedule.
                isCheckScheduled = true;
            } else {
                isCheckScheduled = false;
            }

            if (isCheckScheduled) {
                checkExecutor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh list per tick, so distances from earlier ticks never mix in.
                        distanceList = new ArrayList<Double>();

                        for (int i = 0; i < buoyCount; i++) {
                            try {

                                // There is no MapScreen fallback here. A null position makes each
                                // distanceKm call throw and be skipped, leaving the list empty, and
                                // the tick then ends early.
                                distanceList.add(distanceKm(OnlyMapScreen.getLastLocation(), buoyLocations.get(i)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (distanceList.isEmpty()) {
                            return;
                        }
                        double minnvalue = Collections.min(distanceList);// return minn value
                        lastMinDistance = minnvalue;
                        // Inside the 0.3 km zone the alert path runs; outside it only
                        // previousDistance is updated.
                        if (lastMinDistance < 0.3) {
                            // Only a move from outside (≥ 0.3) to inside arms a new alarm; e.g.
                            // 0.35 then 0.28 arms it, 0.25 then 0.20 does not.
                            if (previousDistance >= 0.3) {
                                alarmPending = true;
                            }
                            isAlerting = true;
                            onBuoyDistance(lastMinDistance);
                        }

                        // Stored after onBuoyDistance so that call compares against the previous
                        // poll, not the current one.
                        previousDistance = lastMinDistance;

                    }
                }, 0, checkIntervalSeconds, TimeUnit.SECONDS);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    void readProfileFile() {
        try {

            // The profile file holds one value per line: language, state, district, coast and
            // phone.
            if (new File("/data/data/com.dalderia.ffma/files/ProfileData", "analyticsProfileInfo.txt").exists()) {
                byte[] buffer = FileDb.readFile("/data/data/com.dalderia.ffma/files/ProfileData", "analyticsProfileInfo.txt");
                final String text = new String(buffer);
                final String[] data = text.split("\\n");


                // A file with fewer than five lines throws at the first missing index, leaving
                // later fields unchanged and sending no analytics.
                userLang = data[0];
                userState = data[1];
                userDistrict = data[2];
                userCoast = data[3];
                userPhone = data[4];
                Logger.debug("District", "Final district name " + userDistrict);
                sendAnalytics();
            } else {
                final String message = "File does not exists";
                Logger.debug("Internal", message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Logs a CustomReport event with the profile fields and sets the same values as user
     * properties, with a fixed version string.
     */
    void sendAnalytics() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ScreenName", "Wave Raider Notification");
            bundle.putString("UserPhone", userPhone);
            bundle.putString("UserState", userState);
            bundle.putString("UserDistrict", userDistrict);
            bundle.putString("UserCoast", userCoast);
            bundle.putString("UserLang", userLang);
            bundle.putString("UserVersion", "5.6");
            analytics.logEvent("CustomReport", bundle);
            analytics.setUserProperty("UserPhone", userPhone);
            analytics.setUserProperty("UserState", userState);
            analytics.setUserProperty("UserDistrict", userDistrict);
            analytics.setUserProperty("UserCoast", userCoast);
            analytics.setUserProperty("UserLang", userLang);
            analytics.setUserProperty("UserVersion", "5.6");
        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

}
