/*
 * Lists saved route files in a scrollable list and offers per-entry actions: delete, rename, show
 * coordinates and open on the map. These actions are static methods that take a list position and
 * index the shared fileNames list. onCreate runs initialize, which publishes this instance in the
 * static fields those methods rely on, then loadTracks, which lists the saved-routes directory and
 * binds the names to TrackerEntryAdapter. onResume and onPause record each visible interval in
 * seconds. logSession reports the total once per instance, to a local log and to Firebase
 * Analytics. Renaming restarts the activity so the list is rebuilt from disk.
 */
package com.dalderia.ffma.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.data.DataWriter;
import app.coastal.DateUtil;
import app.coastal.FileLines;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;
import app.coastal.TrackerEntryAdapter;
import app.support.Logger;
import app.support.SavedPaths;

public class MyTracker extends AppCompatActivity {
    RecyclerView trackList;
    protected static final String logTag = MyTracker.class.getSimpleName();
    private FirebaseAnalytics analytics;
    private Bundle bundle = new Bundle();
    private boolean sessionLogged;
    /**
     * Track names without the .txt suffix, in the order the directory listing returned them.
     * Positions here match the adapter's rows because loadTracks copies this list in the same
     * order.
     */
    private static ArrayList<String> fileNames;
    /**
     * Formats the minutes part with at least two integer digits and exactly three decimals, so 5.5
     * prints as 05.500.
     */
    private static DecimalFormat secondFormat = new DecimalFormat("00.000");
    /**
     * Pads whole degrees to two digits, so 8 prints as 08.
     */
    private static DecimalFormat degreeFormat = new DecimalFormat("00");
    /**
     * Reset to false by initialize. deleteTrack reads it right after showing its dialog.
     */
    public static boolean deleteOnExport;
    public static boolean dataChanged;
    public static boolean renamed;
    //////////////////////
    ///////Clock for FireBase ////////
    private static Date resumeTime;
    private static Date pauseTime;
    /**
     * Holds the length in seconds of each resumed-to-paused interval. onPause appends to it,
     * initialize resets it, and logSession passes it with resumeTime to TimeSpentTracker.
     */
    private static ArrayList<Integer> sessionDurations;

    /**
     * The current screen, set in initialize. The static methods below use it as the Context for
     * dialogs, toasts and intents, and showRenameDialog casts it back to MyTracker.
     */
    private static Context instance;

    public static Activity activity = null;


    /**
     * Shows the delete dialog for the file at pos, adding .txt back to the name. The list entry is
     * dropped right after the dialog is shown, not after the user answers, and only if
     * deleteOnExport is already true at that moment. Any failure, such as a position past the end
     * of fileNames, is logged and swallowed.
     */
    public static void deleteTrack(int pos) {
        try {
            ScreenDialogs.showDeleteTrack(instance, fileNames.get(pos) + ".txt", pos);
            if (deleteOnExport)
                fileNames.remove(pos);
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Asks for a new name for the track at pos and renames its file inside the saved-routes
     * directory.
     */
    public static void showRenameDialog(final int pos) {
        final EditText input = new EditText(instance);
        new AlertDialog.Builder(instance)
                .setTitle(R.string.Tracker_title)
                .setMessage(R.string.myTracker_editName_message)
                .setView(input)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The input is trimmed first, so a name of only spaces counts as empty and
                        // only a toast is shown.
                        String name = input.getText().toString().trim();
                        if (name.isEmpty() || name.equals("")) {
                            Toast.makeText(instance, instance.getString(R.string.myPFZ_name), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                final String savedRoutesDir = SavedPaths.savedRoutesDir;
                                String oldFileName = fileNames.get(pos) + ".txt";
                                String newStr = name + ".txt";
                                // With an empty directory path nothing is renamed, yet the screen
                                // still restarts below.
                                if (savedRoutesDir.length() > 0) {
                                    File oldFile = new File(savedRoutesDir, oldFileName);
                                    File newFile = new File(savedRoutesDir, newStr);
                                    // A name another track already has is refused and the user
                                    // is told, so that track is not replaced.
                                    if (newFile.exists()) {
                                        ScreenDialogs.showOneButtonDialog(instance, 37);
                                        return;
                                    }
                                    // If the old file no longer exists, nothing is renamed.
                                    if (oldFile.exists()) {
                                        oldFile.renameTo(newFile);
                                    }
                                }
                                ((MyTracker) instance).restartActivity();
                                renamed = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).setNegativeButton(R.string.no, null).create().show();
    }

    /**
     * Converts decimal-degree strings to degrees and decimal minutes. The whole degrees come from
     * the text before the first dot, and the rest multiplied by 60 gives the minutes. For example,
     * lat 12.5 and lon 74.25 give "12° 30.000 N" and "74° 15.000 E". The suffixes N and E are
     * fixed. Text with no digit before the dot, such as ".5", makes parseDouble of an empty string
     * throw NumberFormatException.
     */
    public static ArrayList<String> formatCoordinates(String lat, String lon) {
        ArrayList<String> arr = new ArrayList<>();
        double latitude = Double.valueOf(lat);
        double longitude = Double.valueOf(lon);
        String degLat = new String(lat.split("\\.")[0]);
        String formatDeg = degreeFormat.format(Double.parseDouble(degLat));
        double floatLatVal = latitude - Integer.parseInt(degLat);
        double floatLatMinutes = floatLatVal * 60.0;
        arr.add(formatDeg + "° " + secondFormat.format(floatLatMinutes) + " N");
        String degLon = new String(lon.split("\\.")[0]);
        String formatDegLon = degreeFormat.format(Double.parseDouble(degLon));
        double floatLonVal = longitude - Integer.parseInt(degLon);
        double floatLonMinutes = floatLonVal * 60.0;
        arr.add(formatDegLon + "° " + secondFormat.format(floatLonMinutes) + " E");
        return arr;
    }

    /**
     * Reads the track file at pos and shows one destination dialog per line. Each line is read as
     * prefix$lat,lon: the piece after the first $ is split on commas, and the first two values are
     * formatted. Lines of zero or one character are skipped. The first malformed line ends the
     * loop through the outer catch, and dialogs already shown stay up.
     */
    public static void drawTrack(int pos) {
        try {
            String[] resultArray = FileLines.readLinesFromFile(fileNames.get(pos) + ".txt", SavedPaths.savedRoutesDir);
            if (resultArray != null && resultArray.length >= 1) {
                Logger.debug(logTag,  "Reading file");
                for (int i = 0; i < resultArray.length; i++) {
                    if (resultArray[i].length() > 1) {
                        ArrayList<String> latlonPFZ = new ArrayList<>();
                        String temp[] = resultArray[i].split("\\$");
                        String coords[] = temp[1].split(",");
                        latlonPFZ = formatCoordinates(coords[0], coords[1]);
                        ScreenDialogs.showDestinationDialog(instance, latlonPFZ.get(0), latlonPFZ.get(1));
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Opens OnlyMapScreen with the track's file name, .txt included, in the "filename" extra. It
     * then finishes this screen through the static activity reference.
     */
    public static void openOnMap(int pos) {
        try {
            Intent i = new Intent(instance, OnlyMapScreen.class);
            i.putExtra("filename", fileNames.get(pos) + ".txt");
            instance.startActivity(i);
            activity.finish();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * An empty directory gives an empty list and only prints a message. Names appear in whatever
     * order File.list returns them.
     */
    public void loadTracks() {
        File file = new File(SavedPaths.savedRoutesDir);
        String[] fileNamesWith_txt = file.list();
        String[] fileNamesWithout_txt = new String[fileNamesWith_txt.length];
        if (fileNamesWith_txt.length > 0) {
            for (int i = 0; i < fileNamesWith_txt.length; i++) {
                // Drops the last four characters, taken to be ".txt", so "route1.txt" becomes
                // "route1".
                fileNamesWithout_txt[i] = fileNamesWith_txt[i].substring(0, fileNamesWith_txt[i].length() - 4);
            }
        } else {
            System.out.println("file does'nt exist");
        }
        fileNames = new ArrayList<String>();
        fileNames.addAll(Arrays.asList(fileNamesWithout_txt));
        // customEntries is a separate copy handed to the adapter. Later removals from fileNames
        // therefore do not change the visible rows until the list is reloaded.
        List<String> customEntries = new ArrayList<String>();
        for (int j = 0; j < fileNames.size(); j++) {
            customEntries.add(fileNames.get(j));
        }
        trackList = (RecyclerView) findViewById(R.id.rv_myFishItem);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(MyTracker.this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        trackList.setLayoutManager(horizontalLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(trackList.getContext(), DividerItemDecoration.VERTICAL);
        int color = 0xff0285bb;
        int color2 = 0xff0285bb;
        int[] colors = {color, color2};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gradientDrawable.setSize(5, 5);
        dividerItemDecoration.setDrawable(gradientDrawable);
        trackList.addItemDecoration(dividerItemDecoration);
        RecyclerView.Adapter<TrackerEntryAdapter.TrackerViewHolder> verticalAdapter = new TrackerEntryAdapter(MyTracker.this, customEntries);
        trackList.setAdapter(verticalAdapter);
        verticalAdapter.notifyDataSetChanged();
    }

    /**
     * Must run before any of the static methods, which read instance, activity and fileNames.
     * sessionDurations and deleteOnExport are reset here because static fields outlive the
     * previous instance.
     */
    public void initialize() {
        analytics = FirebaseAnalytics.getInstance(this);
        instance = this;
        deleteOnExport = false;
        sessionDurations = new ArrayList<>();
        activity = this;
    }

    /**
     * A button handler with the same steps as onBackPressed: log the session, open
     * GpsSubMenuScreen, then finish.
     */
    public void backScreen(View view) {
        try {
            logSession();
            Intent i = new Intent(MyTracker.this, GpsSubMenuScreen.class);
            startActivity(i);
            finish();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Finishes and relaunches with the same intent. The fresh instance runs onCreate again and
     * relists the directory.
     */
    public void restartActivity() {
        try {
            Intent intent = getIntent();
            System.out.println("refershing activity........... " + intent);
            finish();
            startActivity(intent);
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Writes one " *** "-separated log line, then sends the same data to Firebase.
     * computeTimeSpent must return numeric text, because parseFloat throws otherwise. Leaving via
     * back logs here once, and the later call from onDestroy does nothing.
     */
    public void logSession() {
        // The guard is per instance, so the instance created by a rename restart reports its own
        // session.
        if (sessionLogged)
            return;
        sessionLogged = true;
        String timeSpentInSeconds = TimeSpentTracker.computeTimeSpent(resumeTime, sessionDurations);
        String sessionInfo = DateUtil.getCurrentTimestamp() +
                " --- New Entry -----   Saved Tracks *** " +
                MainMenuScreen.analyticsLanguage + " *** " +
                MainMenuScreen.analyticsState + " *** " +
                MainMenuScreen.analyticsDistrict + " *** " +
                MainMenuScreen.analyticsCoast + " *** " +
                MainMenuScreen.analyticsPhone + " *** " +
                timeSpentInSeconds + "\n";
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, sessionInfo);
        Float interval = Float.parseFloat(timeSpentInSeconds);
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "Saved Tracks");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", interval);
        analytics.logEvent("CustomReport", bundle);
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");

    }

    @Override
    public void onBackPressed() {
        try {
            logSession();
            Intent i = new Intent(MyTracker.this, GpsSubMenuScreen.class);
            startActivity(i);
            finish();

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytrack);
        // show the custom view in the action bar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        AppCompatTextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.Tracker_title);

        // Failures during setup or listing are logged, and the screen stays up with whatever was
        // built so far.
        try {
            initialize();
            loadTracks();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sos, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            logSession();
            Logger.debug(logTag,  "MyPFZTracks: onDestroy");
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.img_sos:
                SosManager el = new SosManager(MyTracker.this, MyTracker.this);
                el.onSosButtonTap();
                return true;

            // Up navigation goes through onBackPressed, so it logs and navigates the same way.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        try {
            pauseTime = Calendar.getInstance().getTime();
            Logger.debug(logTag, "pause time is............. " + pauseTime);
            // Measures the interval from the last onResume to now in whole seconds, truncated. A
            // resume and pause 65,900 ms apart add 65.
            int sessionLengthInSeconds = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
            sessionDurations.add(sessionLengthInSeconds);
            super.onPause();
            Logger.debug(logTag,  "ViewMyPFZScreen::onPause");
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug(logTag,  "MyPFZlocation::onRestart");
    }

    @Override
    public void onResume() {
        try {
            // Marks the start of the next visible interval, which onPause closes.
            resumeTime = Calendar.getInstance().getTime();
            Logger.debug(logTag, "resume time is............. " + resumeTime);
            super.onResume();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(logTag,  "MyPFZlocation::onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(logTag,  "MyPFZlocation::onStop");
    }
}
