/*
 * Receives Firebase data messages and decides whether to post a notification for them. Each
 * message's fields are copied into static fields; type "1" is shown only when its state id matches
 * the state stored in AdvisoryRepository, and type "2" only when version_no differs from "5.6".
 * The profile file and the user choice file are read on each message. showNotification picks the
 * tap target by type and uses the type number as the notification id.
 */
package com.dalderia.ffma;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dalderia.ffma.ui.MainMenuScreen;

import java.io.File;

import app.support.Logger;

import app.data.AdvisoryRepository;
import app.data.StateRecord;

import app.coastal.FileDb;
import app.coastal.FileLines;

public class FirebaseNotificationService extends FirebaseMessagingService {
    /**
     * Fields of the latest message, readable by other classes; a missing key leaves the field
     * null.
     */
    public static String stateIdValue = "";
    public static String notificationId = "";
    public static String titleValue = "";
    public static String messageValue = "";
    public AdvisoryRepository dbHelper;
    private FirebaseAnalytics analytics;
    /**
     * Holds version_no from the message; null when the key is missing.
     */
    private String versionNo = "";
    public String userLang, userState, userDistrict, userCoast, userPhone;

    public FirebaseNotificationService() {
        System.out.println("service called");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("Payload", "" + remoteMessage.getData().get("title"));
        dbHelper = new AdvisoryRepository(this);
        analytics = FirebaseAnalytics.getInstance(this);
        // Runs before the try block and only fills the profile fields; nothing here reads them
        // afterwards.
        readProfileFile();

        try {

            // Both read userchoice.txt and log the stored choice.
            isVibrationEnabled();
            isNotificationEnabled();

            stateIdValue = remoteMessage.getData().get("Stateid");
            notificationId = remoteMessage.getData().get("notification_id");
            versionNo = remoteMessage.getData().get("version_no");
            titleValue = remoteMessage.getData().get("title");
            messageValue = remoteMessage.getData().get("message");
            // A message without notification_id, or with a type other than "1" or "2", posts
            // nothing.
            if (notificationId != null) {

                if (notificationId.equalsIgnoreCase("1")) {

                    // A type "1" message without Stateid, or for another state, is logged and
                    // dropped.
                    if (stateIdValue == null) {
                        Logger.info(FFMAApp.TAG, "State null");
                    } else if (!stateMatches(stateIdValue)) {
                        Logger.info(FFMAApp.TAG, "State not match");
                    } else {
                        showNotification(titleValue, messageValue, notificationId);
                    }

                } else if (notificationId.equalsIgnoreCase("2") && !versionNo.equalsIgnoreCase("5.6")) {
                    showNotification(titleValue, messageValue, notificationId);
                }
            }
        } catch (Exception ex) {

            Logger.info(FFMAApp.TAG, "application crashed");
            ex.printStackTrace();
        }

    }

    /**
     * Same format as the profile file in BouyService: language, state, district, coast and phone,
     * one per line; fewer lines throw here.
     */
    void readProfileFile() {

        if (new File("/data/data/com.dalderia.ffma/files/ProfileData", "analyticsProfileInfo.txt").exists()) {
            Logger.debug("Internal", "File Exist. Reading file");
            byte[] buffer = FileDb.readFile("/data/data/com.dalderia.ffma/files/ProfileData", "analyticsProfileInfo.txt");
            final String text = new String(buffer);
            final String[] data = text.split("\\n");
            userLang = data[0];
            userState = data[1];
            userDistrict = data[2];
            userCoast = data[3];
            userPhone = data[4];
            Logger.debug("District", "Final district name " + userDistrict);

        } else {
            final String message = "File does not exists";
            Logger.debug("Internal", message);
        }

    }

    /**
     * Returns the id of the last row from getAllStates, or an empty string when there are no rows
     * or that id is null.
     */
    String getStateId() {
        String localGetState = "";
        for (StateRecord state : dbHelper.getAllStates()) {
            localGetState = state.getStateId();

            Log.d("database state id: ", "" + localGetState);
        }

        if (localGetState != null)
            return localGetState;
        else return "";
    }

    /**
     * String.matches treats the stored id as a whole-string regular expression; e.g. stored "12"
     * matches "12" but not "123", and an empty stored id matches only an empty string.
     */
    boolean stateMatches(String stateIdValue) {
        if (stateIdValue.matches(getStateId())) {
            return true;
        }
        return false;
    }

    boolean isVibrationEnabled() {
        String[] settings = FileLines.readLinesFromFile("userchoice.txt", "/data/data/com.dalderia.ffma/files/ProfileData");

        if (settings != null && settings.length > 3) {
            if (settings[3].equals("enabled")) {
                Logger.debug(FFMAApp.TAG, "Vibration Enabled");
                return true;
            } else if (settings[3].equals("disabled")) {
                Logger.debug(FFMAApp.TAG, "Vibration Disabled");
                return false;
            }
        }
        return false;
    }

    private boolean isNotificationEnabled() {
        String[] settings = FileLines.readLinesFromFile("userchoice.txt", "/data/data/com.dalderia.ffma/files/ProfileData");

        if (settings != null && settings.length > 4) {
            if (settings[4].equals("enabled")) {
                Logger.debug(FFMAApp.TAG, "Vibration Enabled");
                return true;
            } else if (settings[4].equals("disabled")) {
                Logger.debug(FFMAApp.TAG, "Vibration Disabled");
                return false;
            }
        }
        return false;
    }

    public void showNotification(String title, String message, String ID) {

        try {
            Log.d("Inside Notification", "trigger: ");
            Intent intent;
            // Type "2" opens a fixed web URI through ACTION_VIEW; every other type opens
            // MainMenuScreen.
            if (ID.equalsIgnoreCase("2")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalderia.ffma"));
            } else {
                intent = new Intent(this, MainMenuScreen.class);
            }
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent contentIntent3 = PendingIntent.getBroadcast(this, 0, new Intent(this, FirebaseNotificationService.class), PendingIntent.FLAG_IMMUTABLE);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager nmgr = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);

            // Same channel as the alert services; the id of the type keeps a type "1" and a type
            // "2" message apart.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("channel-02", "fcm_notification_channel", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setLightColor(getResources().getColor(R.color.colorPrimary));
                nmgr.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "channel-02")
                    .setSmallIcon(R.mipmap.notify_icon)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setSound(soundUri)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
            // The type becomes the notification id, so a new message of the same type replaces the
            // earlier one; a non-numeric ID throws and the catch posts nothing.
            nmgr.notify(Integer.parseInt(ID), builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
