/*
 * Handles taps and dialogs on the UI thread and the one-second tap window on a Timer thread; both
 * guard firstTap, the tap times and the timer with the SosManager.class lock. onSosButtonTap calls
 * triggerSos, which reads the location and the contact file and then opens either showDangerDialog
 * or the add-contact screen. The dialog's choice calls sendToContacts, which walks the name and
 * number lines, writes records through saveSosMessage, then calls sendSms once. Coordinates, the
 * chosen danger and the message texts are static fields handed between these steps.
 */
package app.coastal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import app.support.Logger;
import app.support.SavedPaths;

import com.dalderia.ffma.R;
import com.dalderia.ffma.ui.SOSHistoryScreen;
import com.dalderia.ffma.ui.SosAddContactScreen;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * SOS flow. A tap checks the location, asks which danger applies, logs one history record per
 * contact, then opens one SMS intent addressed to every saved number. All tap state is static and
 * shared across instances, as each screen makes a new instance for every tap.
 */
public class SosManager {

    private static String TAG = "SosMsgImplementation";
    /**
     * Set by every constructor call, so the newest instance's context and activity are the ones
     * that all instances and static state use.
     */
    public static Context appContext;
    public static Activity activity;
    private static String mapsLink = "";
    private static String statusText = "";
    private static String selectedDanger = "";
    private static String latitudeText = "";
    private static String longitudeText = "";
    private static String recipient= "";
    public static LocationTracker locator;
    /**
     * Filled by triggerSos and read later by sendToContacts, after the user picks a danger.
     */
    public static double latitude ;
    public static double longitude ;
    /**
     * Both rebuilt on each sendToContacts call; recipientsSemicolon is the list sendSms addresses.
     */
    public static StringBuilder recipientsComma;
    public static StringBuilder recipientsSemicolon;
    public static Timer timer;
    public static TimerTask timeoutTask;
    public static long firstTapTime;
    public static long secondTapTime;
    /**
     * True when the next tap starts a new SOS; false while the one-second window after a first tap
     * is open.
     */
    public static boolean firstTap = true;
    /**
     * Alternates name and number: even indexes hold names, odd indexes the numbers that follow
     * them.
     */
    public static ArrayList<String> contacts;

    public SosManager(Context context, Activity activity2) {

        this.appContext = context;
        activity = activity2;

    }

    /**
     * Converts decimal degrees to degrees, minutes and whole seconds as text. The degree part is
     * the text before the decimal point, sign included; the remainder's absolute value times 60
     * gives minutes, and the minute fraction times 60 gives truncated seconds. Example: 12.5 gives
     * fraction 0.5, so 30 minutes and 0 seconds, "12° 30'0''"; -12.5 gives "-12° 30'0''".
     */
    private String toDmsString(double value) {
        String[] parts = Double.toString(value).split("\\.");
        String result = "";
        double deg = Math.abs(value - Double.parseDouble(parts[0]));
        deg *= 60;
        int mins = (int) deg;
        deg = deg - mins;
        deg = 60 * deg;
        String secs = Integer.toString((int) deg);
        String min = Integer.toString(mins);
        result = parts[0] + "\u00B0 " + min + "'" + secs + "''";
        Logger.info(TAG, "value returned..... " + result);
        return result;
    }

    private void createTimeoutTask(){
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (SosManager.class) {
                // A task from an earlier timer that has since been replaced must not reset state
                // that now belongs to a newer tap.
                if (timeoutTask != this) {
                    return;
                }
                // firstTap still false means the window opened by a tap ran out with no second
                // tap, so state returns to waiting for a first tap.
                if(!firstTap){
                    Log.d(TAG, "Time Over Reseting Value");
                    firstTap = true;
                    firstTapTime = 0;
                    secondTapTime = 0;
                    stopTimer();
                }else{
                    Log.d(TAG,"It's not first Tap");
                }
                }
            }
        };
    }

    private void sendSms(StringBuilder recipients,String message) {
        try{
            // The numbers, joined by semicolons, form one smsto URI, so a single messaging screen
            // opens addressed to all of them.
            String uri = String.format("smsto: %s",
                    recipients.toString());
            Log.d("Number", "" + uri);
            Intent toBeSent = new Intent(Intent.ACTION_SENDTO);
            toBeSent.setData(Uri.parse(uri));
            toBeSent.putExtra("sms_body",message);
            // resolveActivity returns null when no app handles SENDTO for this URI; startActivity
            // would then throw, so the send is skipped and logged instead.
            if (toBeSent.resolveActivity(appContext.getPackageManager()) != null) {
                appContext.startActivity(toBeSent);
                // Shown right after the messaging app is started, not after any send result.
                Toast.makeText(appContext,appContext.getString(R.string.SOS_sent_msg),Toast.LENGTH_SHORT).show();
            } else {
                Log.e("BaseAct", "Can't resolve app for ACTION_SENDTO Intent.");
            }
        }catch (Exception e){
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }


    }
    private void startTimer() {
        Log.d(TAG,"Starting Timer");
        timer = new Timer();
        createTimeoutTask();
        // Fires once after 1000 ms, the same double-tap window onSosButtonTap measures against.
        timer.schedule(timeoutTask, 1000);
    }

    protected void triggerSos() {
        try{
            locator = new LocationTracker(activity);
            if (locator.canGetLocation()) {
                Log.d(TAG,"Got the Location");
                latitude = locator.getLatitude();
                longitude = locator.getLongitude();
                // Either coordinate being exactly 0.0 counts as no fix and only shows the map
                // toast.
                if(latitude != 0.0 && longitude!=0.0){
                    // A null result means the contact file could not be read, which sends the user
                    // to add contacts and closes the current activity.
                    String[] sosNumbers = FileLines.readLinesFromFile("sosContact.txt", SavedPaths.sosInfoDir);
                    if(sosNumbers != null) {
                        showDangerDialog();
                    }else{
                        Intent intent2 = new Intent().setClass(appContext,SosAddContactScreen.class);
                        appContext.startActivity(intent2);
                        activity.finish();
                    }
                }else{
                    Toast.makeText(appContext, appContext.getString(R.string.FFMA_map),Toast.LENGTH_SHORT).show();
                }
            } else {
                ScreenDialogs.showTwoButtonDialog(appContext, 2);
            }
        }catch (Exception e){
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }

    }

    public void saveSosMessage(String contactName, String contactNumber, String map_link) {
        try {
            // Uses the device's default locale, unlike DateUtil, which fixes English.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date date2 = new Date();
            String filePath = SavedPaths.sosInfoDir;
            System.out.println(formatter.format(date2));
            // Appends one record of five lines: the name, the To label with the number, the SMS
            // label, the map link and the timestamp.
            FileDb.appendToFile(filePath,"sosMessage.txt",
                    contactName + "\n" + appContext.getString(R.string.SOS_To) + contactNumber + "\n"+appContext.getString(R.string.SOS_SMS)+"\n" + map_link+"\n"+formatter.format(date2));
            // When the app context is the history screen itself, it is restarted so the new record
            // shows.
            if (appContext instanceof SOSHistoryScreen) {
                ((SOSHistoryScreen) appContext).restartScreen();
            }
        }catch (Exception e){
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }

    }

    public void showDangerDialog() {
        try{
            final CharSequence[] dangers = activity.getResources().getStringArray(R.array.danger_Message);
            AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
            builder.setTitle(appContext.getString(R.string.sos_msg));
            builder.setItems(dangers, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The chosen text is kept in a static field because sendToContacts puts it on
                    // the message's first line.
                    selectedDanger = dangers[i].toString();
                    sendToContacts();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        }catch (Exception e){
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }


    }

    public void sendToContacts() {
        try{
            // Read again here rather than passed from triggerSos, so the contacts match the file
            // at the moment of the dialog choice.
            String[] sosNumbers = FileLines.readLinesFromFile("sosContact.txt",SavedPaths.sosInfoDir); //get SOS number and name list
            contacts = new ArrayList<String>();
            recipientsComma = new StringBuilder();
            recipientsSemicolon = new StringBuilder();
            if (sosNumbers != null) {

                for (int i=0; i<sosNumbers.length; i++){
                    // Blank lines are dropped before pairing, so they cannot shift names and
                    // numbers out of step.
                    if(sosNumbers[i].length() > 0)
                        contacts.add(sosNumbers[i]); //contacts added in list
                }
                // Starts at 1 and steps by 2 to visit each number with its name at i-1; a trailing
                // name with no number is skipped. Example: lines A, 111, B, 222 give pairs (A,111)
                // and (B,222) and the recipient list "111;222;".
                for (int i = 1; i < contacts.size(); i=i+2) {
                    // a failure for one contact does not stop the others
                    try {
                        latitudeText = toDmsString(latitude);
                        longitudeText = toDmsString(longitude);

                        String regContact = contacts.get(i-1);
                        recipient = contacts.get(i);

                        mapsLink = "http://maps.google.com/?q="+ Double.toString(latitude) + "," + Double.toString(longitude);

                        statusText =  activity.getString(R.string.lat)+": " + latitudeText + "\n"
                                +  activity.getString(R.string.longitude)+": " + longitudeText;

                        Logger.debug(TAG,statusText + "\n" + appContext.getString(R.string.SOS_SMS) + mapsLink);
                        recipientsSemicolon.append(recipient);
                        recipientsSemicolon.append(";");

                        saveSosMessage(regContact, recipient, mapsLink);
                        recipientsComma.append(recipient);
                        recipientsComma.append(",");
                    } catch (Exception e) {
                        Logger.debug(TAG, "application crashed......");
                        e.printStackTrace();
                    }
                }
                // Sent once after the loop to every collected number, with the danger, the
                // coordinate text and the map link.
                sendSms(recipientsSemicolon,selectedDanger+"\n"+statusText+"\n"
                        + appContext.getString(R.string.SOS_SMS) +" "+mapsLink);

            }else{
                Logger.debug(TAG, "File does not exists");
                ScreenDialogs.showSosDialog(appContext);
            }

        }catch (Exception e){
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }
    }

    /*A tap within 1 sec of the first is the second of a double tap and sends nothing */

    public boolean onSosButtonTap() {
        try{
            synchronized (SosManager.class) {
            // Example: a first tap at 5000 ms triggers SOS and starts the timer; a tap at 5600 ms
            // is 600 ms later, within 1000, so it only resets state; had it come at 6200 ms, the
            // 1200 ms gap would trigger SOS again.
            if(firstTap){
                triggerSos();
                Log.d(TAG, "Its First Tap");
                firstTapTime = SystemClock.uptimeMillis();
                firstTap = false;
                startTimer();
            }else{

                Log.d(TAG, "Its Second tap Tap");
                // secondTapTime takes the earlier tap and firstTapTime the current one, so their
                // difference is the gap between the two taps.
                secondTapTime =  firstTapTime;
                firstTapTime =  SystemClock.uptimeMillis();
                if(firstTapTime > secondTapTime){
                    if((firstTapTime - secondTapTime) > 1000){
                        //Not a double tap: a new SOS tap
                        triggerSos();
                        firstTap = true;
                        firstTapTime = 0;
                        secondTapTime = 0;
                    }else{
                        firstTap = true;
                        firstTapTime = 0;
                        secondTapTime = 0;
                    }
                }else{
                    firstTap = true;
                    firstTapTime = 0;
                    secondTapTime = 0;
                }
                //Intialize State
                stopTimer();
            }
            }
        }catch (Exception e){
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }
        // Returns false on every path.
        return false;
    }


    /**
     * Cancelling drops the pending task, so a window closed by a second tap does not also run the
     * timeout reset; the class lock keeps this in step with the task and the tap handler.
     */
    public void stopTimer() {
        Log.d(TAG,"Stoping Timer");
        synchronized (SosManager.class) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        }
    }
}
