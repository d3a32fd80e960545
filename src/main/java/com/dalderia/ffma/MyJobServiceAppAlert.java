/*
 * Shows a localized reminder notification whenever this broadcast receiver gets an intent, then
 * logs an analytics event. onReceive stamps the current date, reads the saved profile with
 * loadProfile and calls showAppNotification. That method picks a string resource by the profile
 * language and posts it on channel-01 with id 1, the same channel and id MyJobService uses.
 * loadProfile must run first, because userLang selects the text and the profile fields fill the
 * analytics report.
 */
package com.dalderia.ffma;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.coastal.FileDb;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.ui.MainMenuScreen;
import com.dalderia.ffma.ui.SplashScreen;

import app.data.AdvisoryRepository;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.support.Logger;
import app.support.NetworkChecker;

public class MyJobServiceAppAlert extends BroadcastReceiver {

    /**
     * Filled by loadProfile. When the profile file is missing they stay null, and a null userLang
     * selects the English text.
     */
    private String district = null;
    public String userPhone,userState,userLang,userCoast;
    private FirebaseAnalytics analytics;
    /**
     * Static, so all receiver instances share it; here it is only logged.
     */
    private static String currentDate = "";
    private static int refreshIntervalMillis = 60*60*1000;
    private Date startDate;
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

    /**
     * Broadcast receivers run onReceive on the main thread, so the profile file read and the
     * notification both happen there.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkChecker networkHelper = new NetworkChecker(context);
        AdvisoryRepository database = new AdvisoryRepository(context);
        new SplashScreen();
        // Get the current date
        startDate = new Date();
        currentDate =dateFormat.format(startDate.getTime());
        analytics = FirebaseAnalytics.getInstance(context);
        //60 minutes expiry date
        String expiryDate = dateFormat.format(startDate.getTime()+refreshIntervalMillis);

        Log.d("Job current date ",""+currentDate);

        loadProfile();
        showAppNotification(context);


    }

    /**
     * Reads the newline-separated profile in the order language, state, district, coast, phone.
     * The file must have at least five rows, since fewer throw ArrayIndexOutOfBoundsException,
     * which escapes onReceive.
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
     * Builds the same report as MyJobService but with screen name "Promotion Notification". Any
     * field may be null when no profile was read.
     */
    void logAnalyticsReport(){

        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "Promotion Notification");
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
     * Tapping the notification opens MainMenuScreen. Posting with id 1 replaces any id-1
     * notification from this app, including the PFZ and turtle ones.
     */
    public void showAppNotification(Context context){

        Intent intent = new Intent(context, MainMenuScreen.class);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        String notificationMessage ;
        // matches requires the whole value to fit the pattern, and "Tamil*" means "Tami" followed
        // by any number of "l". So "Tamil" or "tamil" selects Tamil, while "TAMIL" or "Tamil\r" (a
        // row from a file with CRLF endings) falls through to English. Languages are tested in
        // this order and the first match wins.
        if(userLang == null)
            notificationMessage = context.getString(R.string.ten_days_eng);
        else if(userLang.matches("^Tamil*")||userLang.matches("^tamil*"))
            notificationMessage = context.getString(R.string.ten_days_tamil);
        else if(userLang.matches("^Telugu*")||userLang.matches("^telugu*"))
            notificationMessage = context.getString(R.string.ten_days_telugu);
        else if(userLang.matches("^Malayalam*")||userLang.matches("^malayalam*"))
            notificationMessage = context.getString(R.string.ten_days_malayalam);
        else if(userLang.matches("^Kannada*")||userLang.matches("^kannada*"))
            notificationMessage = context.getString(R.string.ten_days_kannada);
        else if(userLang.matches("^Bengali*")||userLang.matches("^bengali*"))
            notificationMessage = context.getString(R.string.ten_days_bengali);
        else if(userLang.matches("^Oriya*")||userLang.matches("^oriya*"))
            notificationMessage = context.getString(R.string.ten_days_odiya);

        else if(userLang.matches("^Marathi*")||userLang.matches("^marathi*"))
            notificationMessage = context.getString(R.string.ten_days_marathi);
        else if(userLang.matches("^Gujarati*")||userLang.matches("^gujarati*"))
            notificationMessage = context.getString(R.string.ten_days_gujarati);
        else
            notificationMessage = context.getString(R.string.ten_days_eng);

        // The channel id matches MyJobService's, so both notifications use one channel, even
        // though a different display name is passed here.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "app_notification", NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.setLightColor(context.getResources().getColor(R.color.colorPrimary));
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "channel-01")
                        .setSmallIcon(R.mipmap.notify_icon)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle("FFMA")
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage))
                        .setContentText(notificationMessage)
                        .setColor(context.getResources().getColor(R.color.colorPrimary))
                        .setSound(alarmSound)
                        .setLocalOnly(true)
                        .setAutoCancel(true)
                        .setContentIntent(pIntent);
        notificationManager.notify(1, notificationBuilder.build());

        // Logged after the notification is posted, once per received broadcast.
        logAnalyticsReport();
    }

}
