/*
 * Shows a three-tab media screen: audio and video advisories parsed from the last stored JSON
 * response, and the mp3 files found under the media folder. onCreate runs initViews before
 * setupTabs, because setupTabs builds the lists, adapters, tabs and click handlers from the views
 * and fields that initViews sets. Tapping an audio or video row either plays a file already on
 * disk or downloads it. The download runs on a background thread, with a progress dialog that it
 * shares with the UI thread through static fields, and then opens PlayVideoScreen. The Downloads
 * tab offers Play and Delete through a context menu; a delete rewrites the record file and
 * restarts the screen on that tab. onResume and onPause collect the seconds the screen is visible,
 * and onDestroy writes them to a log file and to Firebase Analytics.
 */
package com.dalderia.ffma.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dalderia.ffma.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.data.AdvisoryRecord;
import app.data.AdvisoryRepository;
import app.data.DataWriter;

import app.coastal.DateUtil;
import app.coastal.FileLines;
import app.coastal.LocaleHelper;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;

import app.support.Logger;
import app.support.SavedPaths;

import api.ServiceLocator;
import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaScreen extends AppCompatActivity {
    protected static final String TAG = "MediaScreen";
    /**
     * These static flags outlive one instance. initViews resets them, setupTabs sets audioFound
     * and videoFound from the parsed lists, and addMp3 sets downloadFound.
     */
    private static boolean audioFound;
    private static boolean videoFound;
    private static boolean downloadFound;
    /**
     * Set by the cancel button and cleared each time a dialog opens; showError reads it to skip
     * the error dialog after a user cancel.
     */
    private static boolean downloadCancelled;
    /**
     * Bare name of the downloaded file tapped last, set in the Downloads list's click handler and
     * passed to PlayVideoScreen by the Play context item.
     */
    public static String selectedEntry;
    /**
     * Static so that the cancel button, running on the UI thread, can disconnect the connection
     * opened by the download thread; disconnecting makes that thread's read fail and end through
     * showError.
     */
    private static HttpURLConnection connection;
    private static ProgressBar progressBar;
    private static Dialog progressDialog;
    /**
     * Written by the download thread and read by the runnables it posts to the UI thread;
     * resetDownloadProgress zeroes all four counters.
     */
    private static double downloadedBytes;
    private static double totalBytes;
    private static double downloadedMb;
    private static double totalMb;
    /**
     * progressBar and progressText belong to the dialog built in showDownloadDialog and are
     * changed only on the UI thread.
     */
    private static TextView progressText;
    private static Date resumeTime;
    private static Date pauseTime;
    /**
     * One entry per onPause, holding the whole seconds of that visible spell; logSession hands the
     * list to TimeSpentTracker.
     */
    private static ArrayList<Integer> sessionSeconds;
    /**
     * Display name of the app language in US English, e.g. "English"; it picks the title keys in
     * parseAdvisories, showAudioList and showVideoList.
     */
    public static String language;
    private TextView noAudioView;
    private TextView noVideoView;
    private TextView noDownloadView;
    private TabHost tabHost;
    private TabHost.TabSpec audioTab;
    private TabHost.TabSpec videoTab;
    private TabHost.TabSpec downloadTab;
    public AdvisoryRepository dataLoader;
    /**
     * The keys of each row map must equal the "from" keys given to the SimpleAdapter that shows
     * it, or that row cell stays blank.
     */
    private ArrayList<HashMap<String, String>> audioList;
    private ArrayList<HashMap<String, String>> videoList;
    private ArrayList<HashMap<String, String>> downloadList;
    private FirebaseAnalytics analytics;
    private Context context;
    /**
     * Lines read from audioInfoData.txt in initViews; updateRecords filters them and saves the
     * rest.
     */
    private String[] records;
    private ListView audioListView;
    private ListView videoListView;
    private ListView downloadListView;
    /**
     * JSON text of the last advisory record the repository returns; stays null when there is none.
     */
    private String response = null;
    private JSONArray responseArray = null;

    /**
     * method to identify the MP3 file while scan the Directory
     */
    private void addMp3(File entry) {
        // The match is case-sensitive, so "song.MP3" is not listed. The title is the bare file
        // name and the URL is the full path.
        if (entry.getName().endsWith(".mp3")) {

            HashMap<String, String> mps3 = new HashMap<String, String>();
            mps3.put("SongTitle", entry.getName());
            mps3.put("SongUrl", entry.getPath());
            Logger.debug(TAG, "AddSong Dirctory" + mps3);
            downloadList.add(mps3);
            // Adding an entry marks downloadFound true; a scan that finds no mp3 leaves the flag
            // as it was.
            if (downloadList != null && downloadList.size() >= 1) {
                downloadFound = true;
            } else {

                downloadFound = false;
            }

        }
    }

    /**
     * method to scan the Directory
     */
    private void scanDirectory(File directory) {
        // Depth-first walk. listFiles returns null for an unreadable folder, which is skipped.
        // Every non-directory goes to addMp3, which keeps only .mp3 names.
        if (directory != null) {
            File[] listFiles = directory.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                for (File file : listFiles) {
                    if (file.isDirectory()) {
                        scanDirectory(file);
                    } else {
                        addMp3(file);
                    }
                }
            }
        }

    }

    /**
     * method to display list of audio files available for download from server
     */
    void showAudioList() {
        // audioFound and audioList come from setupTabs; nothing is re-read from the repository
        // here.
        if (audioFound) {

            showListView(noAudioView, audioListView);
            Log.d("Final Songs LIst", "" + audioList);

            SimpleAdapter adapter;
            // String.matches needs the whole string to match, so "English" takes this branch,
            // while a longer name such as "English (United States)", or any other language, takes
            // the regional one.
            if (language.matches("^English*") || language.matches("^english*")) {
                adapter = new SimpleAdapter(this, audioList, R.layout.media_item_entry,
                        new String[]{"Audio Title", "Audio"}, new int[]{R.id.mediaName, R.id.mediaUrl});
            } else {
                adapter = new SimpleAdapter(this, audioList, R.layout.media_item_entry,
                        new String[]{"Audio Title Regional", "Audio"}, new int[]{R.id.mediaName, R.id.mediaUrl});

            }
            audioListView.setAdapter(adapter);
        } else {
            // The message text takes the place of the list view.
            showEmptyMessage(noAudioView, audioListView, context.getString(R.string.no_file_server));
        }
    }

    /**
     * method to display list of audio files available for download from local directory
     */
    void showDownloadList() {
        // Each scanMediaFiles call builds a new downloadList. The second call, made for the log,
        // rescans the folder, and the adapter below gets that second list.
        scanMediaFiles();
        Log.d("Final Songs LIst", "" + scanMediaFiles());


        if (downloadFound) {

            showListView(noDownloadView, downloadListView);


            SimpleAdapter adapter = new SimpleAdapter(this, downloadList, R.layout.download_item,
                    new String[]{"SongTitle", "SongUrl"}, new int[]{R.id.songsName, R.id.songsUrl});
            downloadListView.setAdapter(adapter);

        } else {

            showEmptyMessage(noDownloadView, downloadListView, context.getString(R.string.no_file_download));

        }
    }

    /**
     * method for highlight selected tab.
     */
    public void selectTab(TabHost host, int currentTabIndex) {
        try {
            // All tabs are first painted as deselected so the old highlight is cleared; then only
            // currentTabIndex is repainted. The host parameter is not read; the field tabHost is
            // used.
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#3366FF")); // deselected
                ((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabHeads)).setTextColor(Color
                        .parseColor("#FFFFFF"));
            }

            // Tab children are the TextViews returned by createTabIndicator, and findViewById on a
            // view that has the given id returns that view itself.
            tabHost.getTabWidget().getChildAt(currentTabIndex)
                    .setBackgroundColor(Color.parseColor("#55FFFF")); // selected
            ((TextView) tabHost.getTabWidget().getChildAt(currentTabIndex).findViewById(R.id.tabHeads))
                    .setTextColor(Color.parseColor("#000000"));
            Logger.info(TAG, "setting tab color " + currentTabIndex);

            // Indices follow the addTab order in setupTabs (0 audio, 1 video, 2 downloads).
            // Reselecting rebuilds that tab's list, so Downloads shows files added since the last
            // scan.
            switch (currentTabIndex) {
                case 0:
                    showAudioList();
                    break;
                case 1:
                    showVideoList();
                    break;
                case 2:
                    showDownloadList();
                    break;

            }
        } catch (Exception e) {
            // Any failure, such as an index past the tab count, is logged and swallowed.
            Logger.debug(TAG, "application crashed.............");
            e.printStackTrace();
        }
    }

    /**
     * method to displays list of video files available for download from server
     */
    void showVideoList() {
        // videoList holds only advisories whose video title has two or more characters; see
        // parseAdvisories.
        if (videoFound) {

            showListView(noVideoView, videoListView);

            SimpleAdapter adapter;
            // Same whole-string language test as in showAudioList, so the keys match those stored
            // by parseAdvisories.
            if (language.matches("^English*") || language.matches("^english*")) {

                adapter = new SimpleAdapter(this, videoList, R.layout.media_item_entry,
                        new String[]{"Video Title", "Video"}, new int[]{R.id.mediaName, R.id.mediaUrl});

            } else {
                adapter = new SimpleAdapter(this, videoList,
                        R.layout.media_item_entry,
                        new String[]{"Video Regional Title", "Video"},
                        new int[]{R.id.mediaName,
                                R.id.mediaUrl});
            }

            videoListView.setAdapter(adapter);
        } else {
            showEmptyMessage(noVideoView, videoListView, context.getString(R.string.no_file_server));
        }
    }

    /**
     * method to display an error dialog
     */
    void showError(final String errorMessage) {
        // Called from the download thread, so the dialog work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    progressDialog.dismiss(); // dismissing progress dialog box when
                    Logger.info(TAG, errorMessage);
                    // After a cancel, the disconnect makes the download thread fail and arrive
                    // here; the flag keeps dialog 41 from appearing for that.
                    if (!downloadCancelled) {
                        // any error occurs
                        ScreenDialogs.showOneButtonDialog(context, 41);
                    }

                } catch (Exception e) {
                    Logger.info(TAG, "exception occured");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * method to display list view
     */
    void showListView(TextView emptyView, ListView itemListView) {
        Logger.info(TAG, "displaying list view");
        // Inverse of showEmptyMessage.
        emptyView.setVisibility(View.GONE);
        itemListView.setVisibility(View.VISIBLE);
    }

    /**
     * method to display the download progress dialog
     */
    void showDownloadDialog(final String fileName) {
        // Runs on the UI thread before the download thread starts, because that thread's posted
        // runnables use the progressBar and progressText set here.
        try {
            progressDialog = new Dialog(context);
            // Cleared for each new download so that an earlier cancel does not silence this
            // download's errors.
            downloadCancelled = false;

            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.myprogressdialog);// setting
            // custom
            // layout
            progressDialog.setCancelable(false);

            progressDialog.setTitle(context.getString(R.string.download_progress)); // setting
            // the
            // title
            // for
            // this dialog
            final TextView text = (TextView) progressDialog.findViewById(R.id.tv1);
            final Button cancelButton = (Button) progressDialog.findViewById(R.id.buttonCancel);

            // The download_file string is followed directly by fileName, with no separator added.
            text.setText(context.getString(R.string.download_file) + fileName);
            progressText = (TextView) progressDialog.findViewById(R.id.cur_pg_tv);
            progressText.setText(context.getString(R.string.download_start));


            progressDialog.show();

            progressBar = (ProgressBar) progressDialog.findViewById(R.id.progress_bar);
            progressBar.setProgress(0);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));

            cancelButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    progressDialog.dismiss();
                    resetDownloadProgress();
                    // Set before the disconnect below, so the flag is already true when the
                    // thread's failed read reaches showError.
                    downloadCancelled = true;
                    Toast.makeText(context,
                            context.getString(R.string.download_cancelled),
                            Toast.LENGTH_SHORT).show();

                    // The download thread created this file; removeLocalFile deletes it only if it
                    // lies inside the media folder.
                    removeLocalFile(fileName); // remove the partly downloaded file
                    connection.disconnect(); // disconnect input stream

                }
            });

        } catch (Exception e) {
            Logger.debug(TAG, "application crashed.............");
            e.printStackTrace();
        }
    }


    /**
     * To update the advisory records.
     *
     * @param id Advisory id
     */
    public void updateRecords(String id) {
        // Copies records, skipping each block of three lines that starts at a line equal to id
        // (case ignored). The index jumps by 3 to the line after the block, which is kept.
        // Example: for records [a, b, c, d, e] and id "a", i=0 matches, i becomes 3, "d" is added
        // and then "e", so the saved list is [d, e]. The line right after a block is added without
        // being compared to id.
        ArrayList<String> list = new ArrayList<String>();

        for (int i = 0; i < records.length; i++) {
            if ((records[i].equalsIgnoreCase(id))) {
                i += 3;
            }

            // After a jump the index can pass the end, e.g. when a match is in one of the last
            // three lines; this guard stops an out-of-range read.
            if (i < records.length) {
                list.add(records[i]);
            }

            // Saves on every pass with the list built so far, so the last call gets the full list.
            // With no records nothing is saved.
            DataWriter.saveAudioInfo(list);


        }

    }

    /**
     * method to set audio tab
     */
    public void setupTabs() {

        // language must be set first, because parseAdvisories and the show methods read it.
        language = getLanguage();
        Log.d("lang", "" + language);
        // Fills audioList and videoList; both stay empty when no response is stored.
        parseAdvisories();

        if (audioList != null && audioList.size() >= 1 && !audioList.isEmpty()) {// Checking for the media list is null or empty
            Logger.info(TAG, "Audio Files found");
            audioFound = true;

        } else {
            audioFound = false;
        }

        if (videoList != null && videoList.size() >= 1 && !videoList.isEmpty()) {// Checking for the media list is null or empty
            Logger.info(TAG, "Video Files found" + videoList);
            videoFound = true;

        } else {
            videoFound = false;
        }

        // The lists are filled before the tabs are built; these calls set visibility and adapters
        // on the views inside each tab's content.
        showAudioList();
        showVideoList();
        showDownloadList();

        // setup() must come before addTab when the TabHost is found by findViewById.
        tabHost.setup();

        audioTab = tabHost.newTabSpec(context.getString(R.string.audio));// Create a new TabSpec
        audioTab.setContent(R.id.tab1); // Tab Content
        View el = createTabIndicator(context.getString(R.string.audio));// Create the tab indicator
        audioTab.setIndicator(el);

        videoTab = tabHost.newTabSpec(context.getString(R.string.video));// Create a new TabSpec
        videoTab.setContent(R.id.tab2); // Tab Content
        View vi = createTabIndicator(context.getString(R.string.video));// Create the tab indicator
        videoTab.setIndicator(vi);

        downloadTab = tabHost.newTabSpec(context.getString(R.string.downloads));// Create a new TabSpec
        downloadTab.setContent(R.id.tab3); // Tab Content

        View op = createTabIndicator(context.getString(R.string.downloads));// Create the tab indicator
        downloadTab.setIndicator(op);


        // This order fixes the tab indices 0, 1 and 2 used by selectTab and setCurrentTab.
        tabHost.addTab(audioTab); // Add the tabSpec to the TabHost
        tabHost.addTab(videoTab);
        tabHost.addTab(downloadTab);
        int defaultTab = 0;
        Intent intent = getIntent();
        // Any extras at all open the Downloads tab; the "tab" value is read only for the log line.
        // restartActivity adds tab=2, so the screen reopens on Downloads after a delete.
        if (intent.getExtras() == null) {
            // The change listener is not registered yet, so the first highlight is painted here
            // instead of by selectTab.
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#3366FF")); // deselected
                ((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabHeads)).setTextColor(Color
                        .parseColor("#FFFFFF"));
            }

            tabHost.setCurrentTab(0);
            tabHost.getTabWidget().getChildAt(0).setBackgroundColor(Color.parseColor("#55FFFF")); // selected
            ((TextView) tabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabHeads)).setTextColor(Color
                    .parseColor("#000000"));
        } else {
            defaultTab = intent.getExtras().getInt("tab");

            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#3366FF")); // deselected
                ((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tabHeads)).setTextColor(Color
                        .parseColor("#FFFFFF"));
            }

            tabHost.setCurrentTab(2);
            tabHost.getTabWidget().getChildAt(2).setBackgroundColor(Color.parseColor("#55FFFF")); // selected
            ((TextView) tabHost.getTabWidget().getChildAt(2).findViewById(R.id.tabHeads)).setTextColor(Color
                    .parseColor("#000000"));
        }
        System.out.println("Default tab value   " + defaultTab);



        /*
         * method for set on TabChangeListener for tab host.
         */
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            // The tag string s is not used; the index is read from tabHost.
            @Override
            public void onTabChanged(String s) {
                System.out.println(" tab value   " + tabHost.getCurrentTab());
                selectTab(tabHost, tabHost.getCurrentTab());


            }
        });

        /* Event listener for audio download button */
        audioListView.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {


                // getting values from selected ListItem
                String name = ((TextView) view.findViewById(R.id.mediaName)).getText().toString();
                // The URL comes from the mediaUrl cell, which the adapter filled from the "Audio"
                // key.
                final String url = ((TextView) view.findViewById(R.id.mediaUrl)).getText().toString();
                Log.d("selecetd urL", url);
                Log.d("selecetd audio", name);
                // The stored name is the shown title plus ".mp3", e.g. "Title" becomes
                // "Title.mp3"; fileExists, downloadFile and playFile all use this same name.
                final String fileName = name + ".mp3";

                // A file of 0 or 1 bytes counts as absent and is downloaded again.
                if (!fileExists(fileName)) { // check file in the local
                    // directory
                    showDownloadDialog(fileName); // download file

                    // The network read can't run on the UI thread, so downloadFile runs on a new
                    // thread after the dialog is shown.
                    final Thread audioDownloadThread = new Thread(new Runnable() { // Starting
                        // downloading
                        // thread
                        public void run() {
                            try {
                                downloadFile(fileName, url);
                                Log.d("Download file", "" + url);
                            } catch (Exception e) {
                                Log.d(TAG, "application crashed.............");
                                e.printStackTrace();
                            }
                        }
                    });
                    audioDownloadThread.start();
                } else {
                    playFile(fileName);
                    Log.d("file alrerd exit", "" + name);

                }

            }
        });

        /* Event listener for video download button */
        videoListView.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // getting values from selected ListItem
                String name = ((TextView) view.findViewById(R.id.mediaName)).getText().toString();
                final String url = ((TextView) view.findViewById(R.id.mediaUrl)).getText().toString();

                // Video files get ".flv" appended and follow the same download-or-play path as
                // audio rows.
                final String fileName = name + ".flv";

                if (!fileExists(fileName)) { // check file in the local
                    // directory
                    showDownloadDialog(fileName); // download file

                    final Thread videoDownloadThread = new Thread(new Runnable() { // Starting
                        // downloading
                        // thread
                        public void run() {
                            try {
                                downloadFile(fileName, url);
                            } catch (Exception e) {
                                Log.d(TAG, "application crashed.............");
                                e.printStackTrace();
                            }
                        }
                    });
                    videoDownloadThread.start();
                } else {
                    playFile(fileName);
                }
            }
        });

        /* Event listener for downloaded mp3 files */
        downloadListView.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The title cell holds the bare file name from addMp3, which the Play item passes
                // on as "entry".
                selectedEntry = ((TextView) view.findViewById(R.id.songsName)).getText().toString();

                // Registering only around openContextMenu makes a tap open the Play/Delete menu,
                // and the list is not left registered afterwards.
                registerForContextMenu(downloadListView);
                openContextMenu(downloadListView);
                unregisterForContextMenu(downloadListView);
            }
        });
    }

    public void parseAdvisories() {
        // Each record overwrites response, so only the last record returned is parsed.
        List<AdvisoryRecord> dataSource = dataLoader.getAdvisories();
        for (AdvisoryRecord advRecord : dataSource) {

            response = advRecord.getResponse(); // store old news
            // from DB
            // if exists
            Log.d("OLD NEWS DATA: ", "" + response);


        }
        // With no stored data the lists stay empty, and setupTabs marks both server tabs as empty.
        if (response == null) {
            return;
        }
        try {
            // Expected shape: an object with an array "FFMAResponse", whose elements each hold an
            // object "Advisory" with the title and URL strings.
            JSONObject jsonObject = new JSONObject(response);

            responseArray = jsonObject.getJSONArray("FFMAResponse");

            for (int i = 0; i < responseArray.length(); ++i) {
                JSONObject advObject = responseArray.getJSONObject(i);
                JSONObject object = advObject.getJSONObject("Advisory");

                HashMap<String, String> audiolist = new HashMap<String, String>();
                HashMap<String, String> videolist = new HashMap<String, String>();
                String audiofile = "";
                String audiourl = "";
                String videofile = "";
                String videourl = "";
                // The keys stored here match the ones the adapters read under the same language
                // test.
                if (language.matches("^English*") || language.matches("^english*")) {
                    audiofile = object.getString("Audio Title");
                    audiourl = object.getString("Audio");

                    videofile = object.getString("Video Title");
                    videourl = object.getString("Video");

                    audiolist.put("Audio Title", audiofile);
                    audiolist.put("Audio", audiourl);
                    videolist.put("Video Title", videofile);


                } else {
                    // getString throws JSONException when a key is missing; the catch below then
                    // ends the loop, keeping the rows already added.
                    audiofile = object.getString("Audio Title Regional");
                    audiourl = object.getString("Audio");

                    videofile = object.getString("Video Regional Title");
                    videourl = object.getString("Video");

                    audiolist.put("Audio Title Regional", audiofile);
                    audiolist.put("Audio", audiourl);
                    videolist.put("Video Regional Title", videofile);
                }
                // Both branches store the URL under "Video".
                videolist.put("Video", videourl);

                Log.d("audiofile", audiofile);
                Log.d("audio url", audiourl);
                Log.d("videofile", videourl);
                Log.d("video url", audiourl);

                // Every parsed advisory adds an audio row, even one with an empty title or URL.
                audioList.add(audiolist);


                // A video row needs a title of two or more characters: for "" or "-" the video row
                // is dropped while the audio row stays.
                if (videofile != null && videofile.length() >= 2) {
                    Log.d("KimVideoLIst", "" + videofile);
                    videoList.add(videolist);
                }

                Log.d("medialist", "" + audioList);
                Log.d("videolist", "" + videoList);

            }


        } catch (JSONException e1) {

            e1.printStackTrace();

        }
    }

    /*
     *  views are initialised
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // We’ll use this to create our view. setContentView needs an
        // integer for every view you’ve made, so you can use
        // R.layout.something or R.drawable.something in order to grab the
        // layouts or images you included.

        try {
            // All steps share one try, so a failure at any step is logged and leaves the screen
            // partly set up.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.media_screen);

            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM); // show custom view in the action bar
            getSupportActionBar().setCustomView(R.layout.abs_layout);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setDisplayShowCustomEnabled(true);

            AppCompatTextView sc_title = (AppCompatTextView) findViewById(R.id.tvTitle);
            sc_title.setText(R.string.advisory_screen_title1);

            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);


            // initViews must come first, because setupTabs uses the context, views, lists and
            // dataLoader set there.
            initViews();
            setupTabs();
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }
    }

    /**
     * Called once from onCreate. It resets the flags, byte counters, selectedEntry and session
     * list, so values left by an earlier instance, e.g. before restartActivity, do not carry over.
     */
    public void initViews() {
        // Get references to important views
        context = this;
        // context is used for every later string lookup and dialog, so nothing may use it before
        // this point.
        analytics = FirebaseAnalytics.getInstance(this);

        audioListView = (ListView) findViewById(R.id.audio_list_view);
        videoListView = (ListView) findViewById(R.id.video_list_view);
        downloadListView = (ListView) findViewById(R.id.download_list_view);
        noAudioView = (TextView) findViewById(R.id.noDataAudio);
        noVideoView = (TextView) findViewById(R.id.noDataVideo);
        noDownloadView = (TextView) findViewById(R.id.noDataDownload);
        tabHost = (TabHost) findViewById(R.id.tabhost);

        audioList = new ArrayList<>(); // for text-audio map
        videoList = new ArrayList<>(); // for text-video map
        downloadList = new ArrayList<>(); // for text-downloads map

        audioFound = false;
        videoFound = false;
        downloadFound = false;
        downloadCancelled = false;
        selectedEntry = "";

        totalBytes = 0; // total size in bytes
        downloadedBytes = 0; // amount already downloaded in bytes

        sessionSeconds = new ArrayList<>();

        dataLoader = new AdvisoryRepository(this);
        // updateRecords rewrites this file without the deleted entry
        records = FileLines.readLinesFromFile("audioInfoData.txt", "/data/data/com.dalderia.ffma/files/AdvisoryInfoData");

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that resources and context.getString resolve in the language
        // chosen by LocaleHelper.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Does the same as onBackPressed; it is public with a View parameter so that a layout onClick
     * attribute can call it.
     */
    public void backScreen(View v) {
        try {
            Intent i = new Intent(this, MainMenuScreen.class);
            startActivity(i);
            finish();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed.............");
            e.printStackTrace();
        }
    }

    double round2(double value) { // round to two decimal places
        // Locale.US fixes '.' as the decimal separator so that Double.parseDouble can read the
        // text back; e.g. 5.678 gives "5.68", and 5.0 gives "5".
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.parseDouble(df.format(value));
    }

    /*
     * method for checking status of file in the local directory
     */
    boolean fileExists(String f) {
        File file = new File(SavedPaths.mediaFilesDir, f);
        // File.length() is 0 for a missing file, so a missing file and a one-byte file both give
        // false.
        if (file.length() > 1) {
            System.out.println("file already exists");
            return true;
        }
        return false;
    }

    void resetDownloadProgress() {
        // Called after a finished download and on cancel.
        downloadedBytes = 0; // reset bytes after termination
        totalBytes = 0;
        totalMb = 0;
        downloadedMb = 0;
    }

    @Override
    public void onBackPressed() {
        try {
            // Opens the main menu explicitly and finishes this screen instead of going back
            // through the back stack.
            Intent i = new Intent(this, MainMenuScreen.class);
            startActivity(i);
            finish();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed.............");
            e.printStackTrace();
        }
    }

    /*
     * method for handling the context menu items of list views
     */
    @Override
    public boolean onContextItemSelected(final android.view.MenuItem item) {
        try {
            // IDs 1 and 2 are the Play and Delete items added in onCreateContextMenu.
            int menuItemIndex = item.getItemId();

            switch (menuItemIndex) {
                case 1: {
                    Logger.info(TAG, "Play selected");

                    Intent i = new Intent(this, PlayVideoScreen.class);
                    // Uses the entry stored when the row was tapped, with the same "entry" extra
                    // as playFile.
                    i.putExtra("entry", selectedEntry);
                    startActivity(i);

                }
                break;
                case 2: {
                    Logger.info(TAG, "delete selected");
                    // This branch only shows dialog 40; it deletes nothing by itself.
                    ScreenDialogs.showTwoButtonDialog(context, 40);
                }
                break;
            }
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();

        }

        return super.onContextItemSelected(item);
    }

    /*
     * method for creating context menu items for list views
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The item IDs here are the values that onContextItemSelected switches on.
        menu.add(0, 1, 0, context.getString(R.string.play));
        menu.add(0, 2, 0, context.getString(R.string.delete));
    }

    /* On create menu items */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sos, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            // super.onDestroy is outside the try, so it still runs when logSession throws.
            logSession();
            Logger.debug(TAG, "onDestroy");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /*
     * on clicking the home and SOS button functions on tool bar are done that is to go main menu and opt the SOS option
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow takes the same path as the back key.
                onBackPressed();
                return true;
            case R.id.img_sos:
                new SosManager(this, this).onSosButtonTap();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    /*
     *life cycle methods
     */
    @Override
    public void onPause() {
        try {
            pauseTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "pause time is............. " + pauseTime);
            // Time visible since the last onResume, cut to whole seconds: 2999 ms gives 2.
            long milliseconds = pauseTime.getTime() - resumeTime.getTime();
            int seconds = (int) (milliseconds / 1000);
            sessionSeconds.add(seconds);
            super.onPause();
            Logger.debug(TAG, "onPause");

        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug(TAG, "onRestart");
    }

    @Override
    public void onResume() {
        try {
            // Start of a visible spell; onPause measures from here, and logSession also receives
            // this value.
            resumeTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "resume time is............. " + resumeTime);
            super.onResume();
            Logger.debug(TAG, "onResume");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
    }

    View createTabIndicator(String str) {
        // Inflated without a parent, so the root's layout params from tab_heads are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_heads, null);
        TextView tv = (TextView) v.findViewById(R.id.tabHeads);
        tv.setText(str);
        // Returns the inner TextView, not the root; selectTab depends on this view carrying the id
        // tabHeads.
        return tv;
    }


    /**
     * method for delete the selected file in the local directory
     */

    public void deleteMediaFile(String fileName) {
        Logger.info(TAG, "deleting file");


        // fileName is the bare name shown in the Downloads list.
        String filePathDelete = SavedPaths.mediaFilesDir + "/" + fileName;

        File fileDelete = new File(filePathDelete);

        // delete returns false when the file is missing or cannot be removed, and in that case
        // nothing else changes.
        if (!fileDelete.delete()) {
            System.out.println(filePathDelete + " Deletion failed.");
        } else {
            // finish and startActivity only queue the restart, so updateRecords below still runs
            // in this instance.
            restartActivity();
            updateRecords(fileName);
            System.out.println(filePathDelete + " File deleted.");
        }
    }


    /**
     * method to removing file from the local directory
     */
    void removeLocalFile(String fileName) {
        try {
            File fileDel = new File(SavedPaths.mediaFilesDir, fileName);
            // A name that resolves outside the media folder is logged as missing and left alone.
            if (fileDel.exists() && isInMediaDir(fileDel)) {
                fileDel.delete();
            } else {
                Logger.info(TAG, "File does not exists");
            }
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }
    }

    /**
     * method to download selected file from the server
     */
    void downloadFile(final String fileName, String url) {
        // Declared outside the try so that finally can close whatever was opened before a failure.
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {

            Logger.info(TAG, "final url is..... " + url + " *** name of file is.... " + fileName);

            File destinationFile = new File(SavedPaths.mediaFilesDir, fileName);
            // Rejects names that resolve outside the folder, e.g. "../x.mp3"; the IOException goes
            // to showError.
            if (!isInMediaDir(destinationFile)) {
                throw new IOException("Invalid file name: " + fileName);
            }

            // the folder is missing until something has been saved there
            destinationFile.getParentFile().mkdirs();
            // HttpUrl.get throws IllegalArgumentException for an unparseable URL, which reaches
            // the last catch. The static field lets the cancel button reach this connection, while
            // conn keeps this download's own handle for finally.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(ServiceLocator.redirect(HttpUrl.get(url)).url().openConnection());// convert
            // this
            // URLConnection
            // to
            // a
            // HttpURLConnection
            conn = connection;
            connection.setRequestMethod("GET"); // set request method
            connection.setDoOutput(false); // set output
            connection.connect(); // connecting to the URL
            fileOutput = new FileOutputStream(destinationFile); // creating
            // out
            // put
            // stream
            // for
            // file
            // in
            // the
            // local
            // fs
            inputStream = connection.getInputStream(); // receiving
            // input
            // stream
            // from
            // the
            // connection
            int totalSize = connection.getContentLength();
            // getContentLength is an int and is -1 when the server sends no length. The bar
            // maximum and the percent are then not set, and the bar is shown as indeterminate.
            totalBytes = totalSize;
            // Divides by 1048576 (1024 × 1024); e.g. 5242880 bytes gives 5.0.
            totalMb = round2(totalBytes / 1048576);
            // Converting bytes to MBs

            runOnUiThread(new Runnable() { // intializing the progress bar in the ui thread
                public void run() {
                    if (totalBytes > 0) {
                        progressBar.setMax((int) totalBytes);
                    } else {
                        progressBar.setIndeterminate(true);
                    }
                }
            });
            byte[] buffer = new byte[1024];
            int bufferLength; // used to store a temporary size of the buffer

            // read returns -1 at the end of the stream; it returns 0 only for an empty buffer, and
            // this buffer holds 1024 bytes.
            while ((bufferLength = inputStream.read(buffer)) > 0) { // reading from the inputstream and the lemgth of the read block is stored into bufferlength
                fileOutput.write(buffer, 0, bufferLength); // writing the buffer, from index=0 to length of the read block in the file output stream

                // The runnables posted below read these statics when they run, so they show the
                // latest count rather than the count at posting time.
                downloadedBytes += bufferLength;
                downloadedMb = round2(downloadedBytes / 1048576);

                runOnUiThread(new Runnable() { // updating progress bar and progress text accordingly
                    public void run() {

                        progressBar.setProgress((int) downloadedBytes);
                        if (totalBytes > 0) {
                            // e.g. 2621440 of 5242880 bytes gives 50, shown as "2.5MB / 5.0MB
                            // (50%)".
                            double percent = (downloadedBytes / totalBytes) * 100;
                            progressText.setText(context.getString(R.string.downloaded) + " " + downloadedMb
                                    + "MB / " + totalMb + "MB (" + (int) percent + "%)");
                        } else {
                            progressText.setText(context.getString(R.string.downloaded) + " " + downloadedMb
                                    + "MB");
                        }
                    }
                });
            }
            // Closed before playback starts so the whole file is on disk; the second close in
            // finally then has no effect.
            fileOutput.close();


            // The dialog and startActivity need the UI thread, so this final step is posted there.
            runOnUiThread(new Runnable() { // dismiss progress dialog and resetting
                // the download progress variables
                public void run() {
                    try {
                        progressDialog.dismiss();
                        resetDownloadProgress();
                        if (fileName.length() > 0) {
                            playFile(fileName);
                        } else {
                            Toast.makeText(context,
                                    context.getString(R.string.unable_to_play), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (Exception e) {
                        Logger.debug(TAG, "application crashed...................");
                        e.printStackTrace();
                    }

                }
            });

        } catch (final MalformedURLException e) {
            // MalformedURLException extends IOException, so it must be caught before the
            // IOException clause.
            showError("Error : MalformedURLException " + e);
            e.printStackTrace();
        } catch (final IOException e) {
            showError("Error : IOException " + e);
            e.printStackTrace();
        } catch (final Exception e) {
            // Other exceptions, such as the one from HttpUrl.get, end here; unlike the two clauses
            // above, this one prints no stack trace.
            showError("Error : Please check your internet connection" + e);
        } finally {
            // Runs on every path, including after a cancel has disconnected the connection.
            closeQuietly(fileOutput);
            closeQuietly(inputStream);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Accepts null. A close error is printed, not thrown, so one failing close does not skip the
     * others in finally.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static boolean isInMediaDir(File file) throws IOException {
        // The canonical path of "dir/." is the folder itself, with links and ".." resolved.
        String base = new File(SavedPaths.mediaFilesDir, ".").getCanonicalPath();
        String path = file.getCanonicalPath();
        // The trailing separator makes a sibling folder fail: with base "/x/media",
        // "/x/media/a.mp3" passes, but "/x/media2/a.mp3" and "/x/media" itself are rejected.
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public String getLanguage() {
        String type = LocaleHelper.getLanguage(context);
        // Turns the stored code into an English display name, e.g. "en" gives "English".
        String language = new Locale(type).getDisplayName(Locale.US);
        System.out.println("language screen get >= 24: " + language);

        return language;
    }


    public ArrayList<HashMap<String, String>> scanMediaFiles() {

        System.out.println(SavedPaths.mediaFilesDir);
        String fileDir = SavedPaths.mediaFilesDir;

        // A new list on each call, so results from earlier scans do not pile up.
        downloadList = new ArrayList<HashMap<String, String>>(); // for
        // text-downloads
        // map

        if (fileDir != null) {
            File f = new File(fileDir);

            File[] list = f.listFiles();
            if (list != null && list.length > 0) {
                // The top level is handled here and subfolders go to scanDirectory, so mp3 files
                // at any depth are listed.
                for (File entry : list) {

                    System.out.println(entry.getAbsolutePath());

                    if (entry.isDirectory()) {
                        scanDirectory(entry);
                        Logger.debug(TAG, "SCAN directory");
                    } else {
                        addMp3(entry);
                    }
                }

            }

        }

        // The same list is also left in downloadList, which the adapter in showDownloadList uses.
        return downloadList;
    }


    /**
     * method to display empty list view
     */
    void showEmptyMessage(TextView emptyView, ListView itemListView, String emptyMessage) {
        Logger.info(TAG, "hiding list view");
        // Inverse of showListView.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(emptyMessage);
        itemListView.setVisibility(View.GONE);

    }

    void playFile(String fileName) {
        try {
            Log.d("Play songs", "" + fileName);
            // PlayVideoScreen receives the bare file name, for audio and video alike.
            Intent i = new Intent(this, PlayVideoScreen.class);

            i.putExtra("entry", fileName);
            startActivity(i);

        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }
    }

    /**
     * Onclick restart this activity to reflect changes
     */
    public void restartActivity() {
        try {
            // Reuses the current intent, so its extras plus "tab"=2 make setupTabs open the
            // Downloads tab.
            Intent intent = getIntent();
            intent.putExtra("tab", 2);
            System.out.println("refershing activity........... " + intent);
            finish();
            startActivity(intent);
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * to log the screen time spent of the user to the corresponding file
     */
    public void logSession() {
        // Combines resumeTime with the per-pause seconds; the result is written into the log line
        // and parsed as a float below.
        String totalTime = TimeSpentTracker.computeTimeSpent(resumeTime,
                sessionSeconds);
        // Fields are separated by " *** "; the user values come from static fields of
        // MainMenuScreen.
        String logString = DateUtil.getCurrentTimestamp()
                + " --- New Entry -----   Media Advisory"
                + " *** " + MainMenuScreen.analyticsLanguage + " *** "
                + MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** "
                + MainMenuScreen.analyticsCoast + " *** " + MainMenuScreen.analyticsPhone + " *** "
                + totalTime + "\n";

        // The log file is named after the phone value.
        String filename = MainMenuScreen.analyticsPhone;
        DataWriter.saveAnalyticsLog(filename, logString);

        // parseFloat throws unless computeTimeSpent returns a plain number string. The exception is
        // caught by the callers' handlers.
        Float timeSpent = Float.parseFloat(totalTime);
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "Media Advisory");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", timeSpent);
        // Sends the screen time as a custom event, then sets the same user values as user
        // properties.
        analytics.logEvent("CustomReport", bundle);

        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

} // end of class
