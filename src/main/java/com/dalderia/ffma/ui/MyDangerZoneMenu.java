/*
 * Shows the saved danger zones read from a text file as a list, and lets static callbacks show a
 * zone's position or delete it. loadDangerZones fills parallel static lists from the file and
 * hands display items to a DangerZoneAdapter. deleteEntry and showPosition take a list position,
 * read the same lists, and show dialogs through the static context that initialize sets. onResume
 * and onPause collect per-visit seconds in sessionTimes, and saveAndReport turns them into a text
 * log line and a Firebase event, either on a back path or in onDestroy, with reportSent preventing
 * a second report.
 */
package com.dalderia.ffma.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.coastal.DangerZoneAdapter;
import app.coastal.DangerZoneItem;
import app.coastal.FileLines;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;
import app.coastal.DateUtil;
import app.data.DataWriter;
import app.support.Logger;
import app.support.SavedPaths;

public class MyDangerZoneMenu extends AppCompatActivity {

    /**
     * The tag comes from MyTracker's class name, so log lines from this screen appear under that
     * tag.
     */
    protected static final String logTag = MyTracker.class.getSimpleName();

    private FirebaseAnalytics analytics;
    private ListView listView;
    /**
     * names, subtitles and rawLines are filled together in loadDangerZones from the same non-empty
     * file lines, so index i in names and rawLines refers to the same entry. rawLines keeps the
     * whole line so it can be parsed again later.
     */
    private static ArrayList<String> names;
    private static ArrayList<String> subtitles;
    private static ArrayList<String> rawLines;

    // pause/resume_timer
    public static boolean persistEnabled;
    /**
     * resumeTime is set on every resume and read by onPause and saveAndReport; pauseTime holds
     * only the latest pause instant.
     */
    private static Date resumeTime, pauseTime;
    /**
     * Holds one whole-second duration per resume-to-pause span. initialize creates it fresh, and
     * saveAndReport passes it with resumeTime to TimeSpentTracker.computeTimeSpent.
     */
    private static ArrayList<Integer> sessionTimes;
    /**
     * Static so that the static deleteEntry and showPosition can show dialogs. onDestroy clears it
     * only while it still points to this instance, so a newer instance's value is kept.
     */
    private static Context context;
    /**
     * Set once a back path has reported, so onDestroy does not report the same visit twice.
     */
    private boolean reportSent = false;
    /**
     * Minutes are written with two integer digits and three decimals, so 30.5 becomes 30.500.
     * Degrees are padded to two digits, so 8 becomes 08.
     */
    private static DecimalFormat minuteFormat = new DecimalFormat("00.000");
    private static DecimalFormat degreeFormat = new DecimalFormat("00");


    /**
     * pos is an index into rawLines, and the dialog receives both the raw lines and the position.
     * The entry is dropped from names and rawLines only when persistEnabled is true after the
     * dialog call, and it is dropped from both so the lists stay aligned. Exceptions, such as a
     * position outside the lists, are caught and printed.
     */
    public static void deleteEntry(int pos) {

        try {

            ScreenDialogs.showDeleteDangerZone(context, rawLines, pos);

            if (persistEnabled) {

                names.remove(pos);
                rawLines.remove(pos);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored coordinate pair from rawLines at pos and shows it as degrees and decimal
     * minutes. For the line "12.5,80.25$Reef", the text before '$' splits into 12.5 and 80.25. The
     * degree part is 12, and (12.5 - 12) * 60 = 30, so the alert shows "12° 30.000 N" and "80°
     * 15.000 E". A malformed line throws and is caught, and then no alert appears.
     */
    public static void showPosition(int pos) {

        try {

            String[] position_info = rawLines.get(pos).split("\\$");
            String[] longlatStr = position_info[0].split(",");

            double longDouble, latDouble = 0;
            latDouble = Double.valueOf(longlatStr[0]);
            longDouble = Double.valueOf(longlatStr[1]);

            // convert decimal degrees to degrees and decimal minutes
            int lattitudeDegree;
            double lattitudeMinute;
            // The whole degree is taken from the text before the decimal point, not by rounding
            // the double, so "12.5" gives 12.
            String lattitude_degree = longlatStr[0].split("\\.")[0];
            lattitudeDegree = Integer.parseInt(lattitude_degree);
            double lattitude = Double.parseDouble(lattitude_degree);
            String lattitude_degree_Str = degreeFormat.format(lattitude);

            double lattitude_temp = latDouble - lattitudeDegree;
            lattitudeMinute = lattitude_temp * 60;
            String lattitudeMinuteStr = minuteFormat.format(lattitudeMinute);

            String lattitudeStr = lattitude_degree_Str + "\u00B0 " + lattitudeMinuteStr + " N";

            int longitudeDegree;
            double longitudeMinute;
            String longitude_degree = longlatStr[1].split("\\.")[0];
            longitudeDegree = Integer.parseInt(longitude_degree);
            double longitude = Double.parseDouble(longitude_degree);
            String longitude_degree_Str = degreeFormat.format(longitude);
            double longitude_temp = longDouble - longitudeDegree;
            longitudeMinute = longitude_temp * 60;
            String longitudeMinuteStr = minuteFormat.format(longitudeMinute);
            String longitudeStr = longitude_degree_Str + "\u00B0 " + longitudeMinuteStr + " E";

            ScreenDialogs.showLatLongAlert(context, lattitudeStr, longitudeStr);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call rebuilds all three lists from scratch. Every non-empty line needs at least one
     * '$', and the field after the first '$' becomes the display name. A line without '$' throws
     * at parsedData[1]; loading then ends before the adapter is set, and onCreate catches the
     * exception. If the file read returns null, the adapter gets an empty array.
     */
    public void loadDangerZones() {

        // read saved entries from file and populate the list
        String[] dangerZoneLines = FileLines.readLinesFromFile("dangerZone.txt", SavedPaths.dangerZoneDir);

        names = new ArrayList<String>();
        subtitles = new ArrayList<String>();
        rawLines = new ArrayList<String>();


        if (dangerZoneLines != null) {

            for (int i = 0; i < dangerZoneLines.length; i++) {

                if (dangerZoneLines[i].length() > 0) {

                    String parsedData[] = dangerZoneLines[i].split("\\$");
                    subtitles.add(parsedData[1]);

                    rawLines.add(dangerZoneLines[i]);
                }
            }


            for (int i = 0; i < subtitles.size(); i++) {

                Logger.debug(logTag, "Data From File" + subtitles.get(i));
                names.add(subtitles.get(i));
            }
        }

        else {

            Logger.debug(logTag, "File does not exists");
        }

        // Each item carries the bullet and delete icons, and an item's position equals its index
        // in rawLines.
        DangerZoneItem[] entries = new DangerZoneItem[names.size()];

        for (int i = 0; i < names.size(); i++)
            entries[i] = new DangerZoneItem(R.mipmap.bullet, R.mipmap.delete_2, names.get(i));

        listView = (ListView) findViewById(R.id.My_Danger_list_view);
        DangerZoneAdapter adapter = new DangerZoneAdapter(this, R.layout.my_danger_entry, entries);
        listView.setAdapter(adapter);
    }

    /**
     * Must run before loadDangerZones and before the first pause. It sets the shared context used
     * by the static callbacks and starts a fresh sessionTimes list.
     */
    public void initialize() {

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        context = this;

        sessionTimes = new ArrayList<Integer>();
    }

    /**
     * Finishing and then starting the same intent re-creates the screen, which runs initialize and
     * loadDangerZones again.
     */
    public void restartActivity() {

        try {

            Intent intent = getIntent();
            System.out.println("refershing activity........... " + intent);
            finish();
            startActivity(intent);
        }
        catch (Exception e) {

            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * The text log is written before the time string is parsed as a float. If parsing throws, the
     * text entry still exists but no Firebase event is sent. This runs on the back paths, or in
     * onDestroy when no back path reported.
     */
    public void saveAndReport() {

        String timeString = TimeSpentTracker.computeTimeSpent(resumeTime, sessionTimes);

        String dataString = DateUtil.getCurrentTimestamp()
                + " --- New Entry -----   Saved Danger Zones *** " + MainMenuScreen.analyticsLanguage
                + " *** " + MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** "
                + MainMenuScreen.analyticsCoast + " *** " + MainMenuScreen.analyticsPhone + " *** " + timeString
                + "\n";
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, dataString);
        Float timeSpent = Float.parseFloat(timeString);
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "Saved Danger Zones");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", timeSpent);
        analytics.logEvent("CustomReport", bundle);

        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

    /**
     * Reports before returning to GpsSubMenuScreen. If saveAndReport throws, reportSent stays
     * false and navigation is skipped, so onDestroy tries to report again.
     */
    public void backScreen(View v) {

        try {

            saveAndReport();
            reportSent = true;

            Intent intent = new Intent(MyDangerZoneMenu.this, GpsSubMenuScreen.class);
            startActivity(intent);
            finish();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        try {

            saveAndReport();
            reportSent = true;

            Intent intent = new Intent(MyDangerZoneMenu.this, GpsSubMenuScreen.class);
            startActivity(intent);
            finish();
        }
        catch (Exception e) {

            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.my_danger_zone_menu);

        //activity_title
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        AppCompatTextView tvTitle = (AppCompatTextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.danger_zone_menu_title);

        try {

            initialize();

            loadDangerZones();
        }
        catch (Exception e) {

            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.menu_sos, menu);
        return true;
    }

    /**
     * super.onDestroy is reached even if saveAndReport throws.
     */
    @Override
    public void onDestroy() {

        try {

            if (!reportSent) {
                saveAndReport();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();

        if (context == this) {
            context = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.img_sos:

                SosManager sosFeature = new SosManager(this, this);
                sosFeature.onSosButtonTap();
                return true;

            // Sending the up arrow through onBackPressed makes it report and navigate in the same
            // way as the back key.
            case android.R.id.home:

                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        try {

            pauseTime = Calendar.getInstance().getTime();
            Logger.debug(logTag, "pause time is............. " + pauseTime);
            // The milliseconds since the last resume are cut to whole seconds, so 65400 ms becomes
            // 65. One value is added per pause.
            long timeSpent = pauseTime.getTime() - resumeTime.getTime();
            int secSpent = (int) (timeSpent / 1000);

            sessionTimes.add(secSpent);

            super.onPause();
        }

        catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {

        super.onRestart();
    }

    @Override
    public void onResume() {

        try {

            // Marks the start of the span that the next onPause closes.
            resumeTime = Calendar.getInstance().getTime();

            super.onResume();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {

        super.onStop();
    }
}
