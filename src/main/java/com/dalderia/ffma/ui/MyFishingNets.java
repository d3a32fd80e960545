/*
 * Lists the saved fishing nets read from a text file and lets static callbacks delete a net or
 * open it on the map screen. loadFishingNets fills parallel static lists and a name-to-field map
 * from the file, then hands display items to a NetItemAdapter. deleteEntry and openMap act on a
 * list position through the static context and activityRef that initialize sets. onResume and
 * onPause collect per-visit seconds in sessionTimes, and saveAndReport turns them into a text log
 * line and a Firebase event, either on a back path or in onDestroy, with reportSent preventing a
 * second report.
 */
package com.dalderia.ffma.ui;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.coastal.FishingNetItem;
import app.coastal.FileLines;
import app.coastal.NetItemAdapter;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;
import app.coastal.DateUtil;
import app.data.DataWriter;
import app.support.Logger;
import app.support.SavedPaths;

public class MyFishingNets extends AppCompatActivity {

    /**
     * The tag comes from MyTracker's class name, so log lines from this screen appear under that
     * tag.
     */
    protected static final String logTag = MyTracker.class.getSimpleName();
    private ListView listView;

    /**
     * entries, subtitles and rawLines are filled from the same non-empty lines in the same order,
     * so index i in each refers to the same net.
     */
    private static ArrayList<String> entries;
    private static ArrayList<String> subtitles;
    private static ArrayList<String> rawLines;
    /**
     * Maps each line's first comma field to its second. When the first field repeats, only the
     * value from the later line is kept.
     */
    private static HashMap<String, String> netNames;

    /**
     * initialize resets this to false. deleteEntry removes the row only when this is true after
     * the delete dialog call returns.
     */
    public static boolean persistEnabled;

    /**
     * Static handle to the current instance, so that openMap can finish it. onDestroy clears it
     * only while it still refers to this instance.
     */
    public static Activity activityRef = null;

    /**
     * Set true once the adapter is attached; nothing in this class sets it back to false.
     */
    public static boolean loaded = false;

    // pause resume
    private static Date resumeTime, pauseTime;
    /**
     * Holds one whole-second duration per resume-to-pause span; saveAndReport passes it with
     * resumeTime to TimeSpentTracker.computeTimeSpent.
     */
    private static ArrayList<Integer> sessionTimes;
    private static Context context;
    private FirebaseAnalytics analytics;
    /**
     * Set once a back path has reported, so onDestroy does not report the same visit again.
     */
    private boolean reportSent = false;

    /**
     * The dialog receives all raw lines and the position. When persistEnabled is true after the
     * call, the row is removed from entries, while rawLines and netNames are left as they are.
     */
    public static void deleteEntry(int pos) {

        try {

            ScreenDialogs.showDeleteNet(context, rawLines, pos);

            if (persistEnabled) {

                entries.remove(pos);
            }
        }
        catch (Exception e) {

            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Sets GpsSubMenuScreen.harbourLoaded, starts OnlyMapScreen with the list position as the
     * "netIndex" extra, then finishes this screen through activityRef. If context or activityRef
     * is null, the exception is caught and logged.
     */
    public static void openMap(int pos) {

        try {

            GpsSubMenuScreen.harbourLoaded = true;

            Intent in = new Intent(context, OnlyMapScreen.class);
            in.putExtra("netIndex", pos);
            context.startActivity(in);
            activityRef.finish();
        }
        catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Each call rebuilds the lists and the map. Every non-empty line needs at least one comma: for
     * "Net A,x,y" the display name is "Net A" and netNames maps it to "x". A line without a comma
     * throws at parsedData[1], so loading ends before the adapter and loaded are set, and onCreate
     * catches the exception. A null file result leaves the list empty.
     */
    public void loadFishingNets() {

        // read saved entries from file and populate the list
        String[] fishingNetLines = FileLines.readLinesFromFile("myNetsData.txt", SavedPaths.savedNetsDir);
        entries = new ArrayList<String>();
        subtitles = new ArrayList<String>();
        rawLines = new ArrayList<String>();
        netNames = new HashMap<String, String>();


        if (fishingNetLines != null) {

            for (int i = 0; i < fishingNetLines.length; i++) {

                if (fishingNetLines[i].length() > 0) {

                    String parsedData[] = fishingNetLines[i].split(",");
                    subtitles.add(parsedData[0]);
                    netNames.put(parsedData[0], parsedData[1]);

                    rawLines.add(fishingNetLines[i]);
                }
            }


            for (int i = 0; i < subtitles.size(); i++) {

                Logger.debug(logTag, "Data From File" + subtitles.get(i));
                entries.add(subtitles.get(i));
            }
        }

        else {

            Logger.debug(logTag, "File does not exists");
        }


        // Each item carries the bullet, delete and map icons, and its position is the index that
        // deleteEntry and openMap receive.
        FishingNetItem[] mEntries = new FishingNetItem[entries.size()];

        for (int i = 0; i < entries.size(); i++)
            mEntries[i] = new FishingNetItem(R.mipmap.bullet, R.mipmap.delete_2, R.mipmap.map_list_icon_2, entries.get(i));

        listView = (ListView) findViewById(R.id.MyNets_list_view);
        NetItemAdapter adapter = new NetItemAdapter(this, R.layout.my_pfz_entry, mEntries);
        listView.setAdapter(adapter);
        loaded = true;
    }

    /**
     * Must run before loadFishingNets and before the first pause. It sets the static context and
     * activityRef used by the static callbacks, resets persistEnabled and starts a fresh
     * sessionTimes list.
     */
    public void initialize() {

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        context = this;

        persistEnabled = false;

        sessionTimes = new ArrayList<Integer>();

        activityRef = this;
    }

    /**
     * Finishing and then starting the same intent re-creates the screen, which runs initialize and
     * loadFishingNets again.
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
     * The text log is written first. A time string that does not parse as a float throws after
     * that write and skips the Firebase event. This runs on the back paths, or in onDestroy when no
     * back path reported.
     */
    public void saveAndReport() {

        String timeString = TimeSpentTracker.computeTimeSpent(resumeTime, sessionTimes);

        String dataString = DateUtil.getCurrentTimestamp() + " --- New Entry -----   Saved Fishing Nets *** "
                + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict
                + " *** " + MainMenuScreen.analyticsCoast + " *** " + MainMenuScreen.analyticsPhone + " *** " + timeString + "\n";
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, dataString);
        Float timeSpent = Float.parseFloat(timeString);
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "Saved Fishing Nets");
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

            Intent intent = new Intent(MyFishingNets.this, GpsSubMenuScreen.class);
            startActivity(intent);
            finish();
        }
        catch (Exception e) {

            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        try {

            saveAndReport();
            reportSent = true;

            Intent intent = new Intent(MyFishingNets.this, GpsSubMenuScreen.class);
            startActivity(intent);
            finish();
        }
        catch (Exception e) {

            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_fish_nets);

        //activity_title
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        AppCompatTextView tvTitle = (AppCompatTextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.fishing_nets_title);

        try {

            initialize();

            loadFishingNets();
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
     * super.onDestroy runs even if saveAndReport, when called here, throws.
     */
    @Override
    public void onDestroy() {

        // The static references are cleared first, and only if they still point to this instance,
        // so a newer instance keeps its own references.
        if (context == this) {
            context = null;
        }
        if (activityRef == this) {
            activityRef = null;
        }

        try {

            if (!reportSent) {
                saveAndReport();
            }

            Logger.debug(logTag, "MyFishingNets: onDestroy");
        }
        catch (Exception e) {

            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }

        super.onDestroy();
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
            Logger.debug(logTag, "MyFishingNets::onPause");
        }
        catch (Exception e) {

            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {

        super.onRestart();
        Logger.debug(logTag, "MyFishingNets::onRestart");
    }

    @Override
    public void onResume() {

        try {

            // Marks the start of the span that the next onPause closes.
            resumeTime = Calendar.getInstance().getTime();
            Logger.debug(logTag, "resume time is............. " + resumeTime);

            super.onResume();
        }
        catch (Exception e) {

            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        Logger.debug(logTag, "MyFishingNets::onStart");
    }

    @Override
    public void onStop() {

        super.onStop();
        Logger.debug(logTag, "MyFishingNets::onStop");
    }
}
