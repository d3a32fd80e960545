package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.data.DataWriter;

import app.coastal.ScreenDialogs;
import app.coastal.FileDb;
import app.coastal.LocationTracker;
import app.coastal.FileLines;
import app.coastal.DateUtil;

import app.support.Logger;
import app.support.SavedPaths;

/**
 * FFMAbaseActivity is the Base class which contains some Common Functionality which is
 * used in different Activity Classes.
 */

@SuppressLint("SimpleDateFormat")
public abstract class FFMAbaseActivity extends AppCompatActivity {
    public static double longitude;
    public static StringBuilder sentNumbers;
    public static StringBuilder recipients;
    public static Timer timer;
    public static TimerTask timerTask;
    public static long lastTapTime;
    public static long previousTapTime;
    public static ArrayList<String> contacts;
    protected static String mapUrl = "", locationText = "", dangerMessage = "", latitudeDms = "",
            longitudeDms = "", contactNumber = "";
    private static String logTag = "FFMAbaseActivity";
    /**
     * Static, so it is shared across every activity built on this class and outlives any single
     * instance.
     */
    private static AppCompatActivity currentActivity;
    public static boolean isTracking = false;
    public static LocationTracker locationTracker;
    public static double latitude;
    public static Context appContext;
    /**
     * This is per instance, while the tap times and timer are static and shared by all subclasses.
     */
    public boolean firstTap = true;
    private FirebaseAnalytics analytics;

    public FFMAbaseActivity() {
        new Bundle();
    }

    public static AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Converting the Latitude nd Longitude into DMS(Degree Minutes and Seconds)format.
     *
     * @param value: Latitude and Longitude values.
     * @return DMS formatted number as String.
     */
    private String convertToDms(double value) {
        // Whole degrees come from the text before the decimal point. Minutes and seconds are
        // truncated, not rounded. For example, 13.0827 gives 0.0827*60 = 4.962, so 4 minutes, then
        // 0.962*60 = 57.72, so 57 seconds, giving "13° 4'57''".
        String[] data = Double.toString(value).split("\\.");
        double totalMinutes = Math.abs(value - Double.parseDouble(data[0])) * 60;
        int wholeMinutes = (int) totalMinutes;
        double secondsValue = (totalMinutes - wholeMinutes) * 60;
        String seconds = Integer.toString((int) secondsValue);
        String minutes = Integer.toString(wholeMinutes);
        String exactValue = data[0] + "° " + minutes + "'" + seconds + "''";
        Logger.info(logTag, "value returned..... " + exactValue);
        return exactValue;
    }

    /**
     * Timer task holds the task for Timer where it reset the counter value
     */
    private void createTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread, not the UI thread. If a second tap already
                // set firstTap back to true, the window is closed and nothing is reset.
                if (!firstTap) {
                    Log.d(logTag, "Time Over Reseting Value");
                    firstTap = true;
                    lastTapTime = 0;
                    previousTapTime = 0;

                    // Cancel any task in the timer
                    stopTimer();
                } else {
                    Log.d(logTag, "It's not first Tap");
                }
            }
        };
    }

    /**
     * This method used to set the CurrentActivity holder in FFMAbaseActivity class
     *
     * @param a: activity reference.
     */
    public static void setCurrentActivity(AppCompatActivity a) {
        FFMAbaseActivity.currentActivity = a;
        // The registered activity is also the context the SOS steps show their dialogs on.
        appContext = a;
    }

    /**
     * Creating a Schedule for the SOS Conditions
     */
    private void startTimer() {
        Log.d(logTag, "Starting Timer");

        //set a new Timer
        timer = new Timer();

        //Init user in Activity of TimerTask
        createTimerTask();

        //Schedule the timer, 1000ms
        timer.schedule(timerTask, 1000);
    }

    /**
     * In This Method the Current Location of User Will be fetched using LocationTracker
     * and if the Location cannot be fetched, Dialog
     * will be Displayed asking User to Enable Location Tracker.
     */
    protected void fetchLocation() {
        try {
            locationTracker = new LocationTracker(appContext);
            if (locationTracker.canGetLocation()) {
                Log.d(logTag, "Got the Location");
                latitude = locationTracker.getLatitude();
                longitude = locationTracker.getLongitude();
                // A coordinate of exactly 0.0 is treated as no fix, and only a toast is shown.
                if ((latitude != 0.0) && (longitude != 0.0)) {
                    // If the contact file cannot be read, the user is sent to add contacts first
                    // and this screen is closed.
                    String[] filecontent = FileLines.readLinesFromFile("sosContact.txt", SavedPaths.sosInfoDir);

                    // checking the sos Contact file exists if not transferring to sosContactScreen
                    if (null != filecontent) {
                        showDangerMessageDialog();
                    } else {
                        // throw the user to the screen first to add the sos contacts
                        startActivity(new Intent().setClass(this, SosAddContactScreen.class));
                        finish();
                    }
                } else {
                    Toast.makeText(appContext, appContext.getString(R.string.FFMA_map), Toast.LENGTH_SHORT).show();
                }
            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings

                ScreenDialogs.showTwoButtonDialog(appContext, 2);
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    /**
     * Stores the SOS Message sent to a contact in the message file.
     *
     * @param name:        SOS Contact Name.
     * @param phoneNumber: SOS Contact Number.
     * @param url:         map location link.
     */

    public void saveSosMessage(String name, String phoneNumber, String url) {
        try {
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date now = new Date();
            String filePath = SavedPaths.sosInfoDir;
            String strDate = sdfDate.format(now);
            System.out.println(sdfDate.format(now));
            // Each entry is five lines: name, "To" label with number, SOS label, map link and
            // timestamp. It is appended to sosMessage.txt.
            String writeLine = name + "\n" + appContext.getString(R.string.SOS_To) + phoneNumber + "\n" + appContext.getString(R.string.SOS_SMS) + "\n" + url + "\n" + strDate;

            FileDb.appendToFile(filePath, "sosMessage.txt", writeLine);

            // When the history screen is the context, it is reloaded so the new entry shows.
            if (appContext instanceof SOSHistoryScreen) {
                ((SOSHistoryScreen) appContext).restartScreen();
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    /**
     * This method will display the Dialog box with some predefine Danger Message.
     */
    public void showDangerMessageDialog() {
        try {
            final CharSequence[] dangerMessages = appContext.getResources().getStringArray(R.array.danger_Message);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.sos_msg));
            builder.setItems(dangerMessages, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // The chosen message is kept in a static field, which sendSosToContacts reads
                    // when it builds the text.
                    dangerMessage = dangerMessages[item].toString();
                    sendSosToContacts();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    /**
     * This method will send analytics about the every single SOS message send that
     * will helper for internal purpose.
     */
    public void sendAnalyticsReport() {

        try {
            String currenttime = DateUtil.getCurrentTimestamp();
            // Drops the trailing "," added per number, so "111,222," becomes "111,222".
            String contact = (sentNumbers.toString()).substring(0, sentNumbers.length() - 1);
            String data = currenttime + " --- New Entry -----   SOS *** " + MainMenuScreen.analyticsLanguage + " *** " + contact + " *** " + mapUrl + " *** " + "\n";
            System.out.println("Data to send in analytics is : " + data);
            DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, data);
            Bundle params2 = new Bundle();
            params2.putString("ScreenName", "SOS");
            params2.putString("UserPhone", MainMenuScreen.analyticsPhone);
            params2.putString("UserState", MainMenuScreen.analyticsState);
            params2.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
            params2.putString("UserCoast", MainMenuScreen.analyticsCoast);
            params2.putString("UserLang", MainMenuScreen.analyticsLanguage);
            params2.putString("UserVersion", "5.6");
            analytics.logEvent("CustomReport", params2);

            analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
            analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
            analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
            analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
            analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
            analytics.setUserProperty("UserVersion", "5.6");
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    /**
     * This Method will called once User click the DangerMessage from Dialog Box.
     * After the Message Clicked, SOS Message along with location coordinates and
     * map location will be send to the SOS Contact List, and each message is
     * saved to the file system by calling "saveSosMessage".
     */
    public void sendSosToContacts() {
        try {
            String[] filecontent = FileLines.readLinesFromFile("sosContact.txt", SavedPaths.sosInfoDir);
            contacts = new ArrayList<String>();
            sentNumbers = new StringBuilder();
            recipients = new StringBuilder();

            // This reads the file again at send time rather than reusing what fetchLocation read.
            if(filecontent == null)	{
                Logger.debug(logTag, "File does not exists");
                ScreenDialogs.showSosDialog(appContext);
                return;
            }
            // Blank lines are dropped before pairing, so names and numbers pair by position among
            // the non-blank lines only.
            for (int i = 0; i < filecontent.length; i++) {
                String line = filecontent[i];
                if (line.length() > 0) {
                    contacts.add(line);
                }
            }
            // contacts hold name and number on alternating lines
            for (int j = 1; j < contacts.size(); j = j + 2) {
                try {

                        latitudeDms = convertToDms(latitude);
                        longitudeDms = convertToDms(longitude);
                        String name = contacts.get(j - 1);
                        contactNumber = contacts.get(j);
                        mapUrl = "http://maps.google.com/?q=" + Double.toString(latitude) + "," + Double.toString(longitude);
                        locationText = appContext.getString(R.string.lat) + ": " + (latitudeDms) + "\n" + appContext.getString(R.string.longitude) + ": " + (longitudeDms);
                        String sms = locationText + "\n" + appContext.getString(R.string.SOS_SMS) + mapUrl;
                        Logger.debug(logTag, sms);
                        // Numbers are joined with ";" for the single smsto URI, giving something
                        // like "111;222;".
                        recipients.append(contactNumber);
                        recipients.append(";");
                        saveSosMessage(name, contactNumber, mapUrl);

                    // Numbers are joined with "," for the analytics report, which strips the last
                    // character, so this always ends in a trailing comma.
                    sentNumbers.append(contactNumber);
                    sentNumbers.append(",");

                } catch (Exception e) {
                    Logger.debug(logTag, "application crashed......");
                    e.printStackTrace();
                }
            }
            // This uses the location text and map link from the last pair built. These fields are
            // static, so with no pairs they keep the values from an earlier send.
            String sms = locationText + "\n" + appContext.getString(R.string.SOS_SMS) + " " + mapUrl;
            // One message goes to every recipient in a single intent. dangerMessage must already
            // be set by the dialog choice.
            sendSms(recipients, dangerMessage + "\n" + sms);
            sendAnalyticsReport();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
            Toast.makeText(appContext, "SOS message could not be sent", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * In This method the SMS to the SOS Contact List is handed to the SMS app through an ACTION_SENDTO Intent.
     */
    private void sendSms(StringBuilder to, String msg) {
        try {
            final String scheme = "smsto: %s";
            final String uri = String.format(scheme, to.toString());
            Log.d("Number", "" + uri);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            // The SMS app is only opened with the message filled in. Nothing is sent from here,
            // and nothing happens if no app resolves the intent.
            sendIntent.setData(Uri.parse(uri));
            sendIntent.putExtra("sms_body", msg);
            // Start an activity only if an app can handle it
            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(sendIntent);
                Toast.makeText(appContext, appContext.getString(R.string.SOS_sent_msg), Toast.LENGTH_SHORT).show();
            } else {
                Log.e("BaseAct", "Can't resolve app for ACTION_SENDTO Intent.");
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
            Toast.makeText(appContext, "SOS message could not be sent", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method to stop any task in the timer
     */
    public void stopTimer() {
        Log.d(logTag, "Stoping Timer");
        if (timer != null) {
            // A cancelled Timer cannot take new tasks, so it is dropped here and startTimer builds
            // a new one each time.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sendAnalyticsReport logs through this instance.
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            Logger.debug(logTag, "FFMAbaseActivity::onDestroy");
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            Logger.debug(logTag, "FFMAbaseActivity::onPause");
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        try {
            Logger.debug(logTag, "FFMAbaseActivity::onRestart");
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            Logger.debug(logTag, "FFMAbaseActivity::onStart");
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            Logger.debug(logTag, "FFMAbaseActivity::onStop");
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
    }

    /**
     * This method is defined to send SOS Message. Only if user will tap twice in short interval in
     * SOS Screen then the SOS will be sent.
     *
     * @param view shows user interface view.
     * @return True/False.
     */
    public boolean sendSOS(View view) {
        // A first tap fetches the location and opens a one-second window. A second tap inside that
        // window fetches it again, and any other second tap only resets the state. The method
        // always returns false.
        try {
            if (firstTap) {
                this.fetchLocation();
                Log.d(logTag, "Its First Tap");
                lastTapTime = SystemClock.uptimeMillis();
                firstTap = false;
                startTimer();
            } else {
                Log.d(logTag, "Its Second tap Tap");
                previousTapTime = lastTapTime;
                lastTapTime = SystemClock.uptimeMillis();
                // uptimeMillis does not go backwards within one boot, so a gap that is not
                // positive is treated as a reset.
                if (lastTapTime > previousTapTime) {
                    // 1000 ms matches the delay in startTimer. With taps at 5000 and 5800 ms
                    // uptime, the gap is 800 and the location is fetched again. At 6200 ms the gap
                    // is 1200, so the state is only reset.
                    if (lastTapTime - previousTapTime <= 1000) {
                        this.fetchLocation();
                        firstTap = true;
                        lastTapTime = 0;
                        previousTapTime = 0;
                    } else {
                        firstTap = true;
                        lastTapTime = 0;
                        previousTapTime = 0;
                    }
                } else {
                    firstTap = true;
                    lastTapTime = 0;
                    previousTapTime = 0;
                }
                stopTimer();
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed......");
            e.printStackTrace();
        }
        return false;
    }
}
