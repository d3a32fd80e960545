/*
 * Shows locally stored news lines as a list under the district name, lets the user share a
 * screenshot of the screen, and reports time spent on it. onCreate runs initViews, which creates
 * the list, views and counters, then loadNews. loadNews reads one file from the app's private
 * files directory and binds each usable line to NewsAdapter. onResume and onPause record visible
 * intervals in seconds. logSession sends the total once per instance to a local log and to
 * Firebase Analytics when the screen is left or destroyed.
 */
package com.dalderia.ffma.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.data.DataWriter;
import app.coastal.DateUtil;
import app.coastal.FileDb;
import app.coastal.NewsAdapter;
import app.coastal.NewsItem;
import app.coastal.ScreenshotUtils;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;
import app.support.Logger;

public class NewsFlashScreen extends AppCompatActivity implements AdapterView.OnItemClickListener {
    RecyclerView newsList;
    private Context appContext;
    protected static final String logTag = NewsFlashScreen.class.getSimpleName();
    private NewsAdapter newsAdapter;
    private List<NewsItem> newsItems;
    /**
     * startTime marks the start of the current visible interval, set in onResume, and pauseTime
     * the last pause. Both are static, so every instance shares them.
     */
    private static Date startTime, pauseTime;
    private FirebaseAnalytics analytics;
    private Bundle bundle = new Bundle();
    private TextView landingText;
    private boolean sessionLogged;
    /**
     * Holds the seconds of each finished visible interval. initViews resets it, and logSession
     * passes it to TimeSpentTracker with startTime.
     */
    private static ArrayList<Integer> sessionDurations;
    /**
     * The layout captured as the shared screenshot.
     */
    private RelativeLayout shareLayout;

    private void shareImage(String filePath) {
        Uri uri = Uri.parse(filePath);
        String share_msg = appContext.getString(R.string.share_message);
        Log.d("Share msg", "" + share_msg);
        Intent newShare = new Intent();
        newShare.setAction(Intent.ACTION_SEND);
        newShare.setType("image/*");
        newShare.putExtra(Intent.EXTRA_SUBJECT, "");
        newShare.putExtra(Intent.EXTRA_TEXT, share_msg + "\nhttps://share-link.example/app");
        newShare.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(newShare, "Share ScreenShot Via.."));
    }

    /**
     * Reads newsInfoData.txt from a fixed absolute path under the app's data directory. The
     * content is split on newlines, and each line longer than two characters becomes one NewsItem
     * whose title is the whole line. Blank lines and lines such as "ok" are dropped.
     */
    public void loadNews() {

        File checkExistanceFile = new File("/data/data/com.dalderia.ffma/files/NewsInfoData", "newsInfoData.txt");
        if (checkExistanceFile.exists()) {
            Logger.debug(logTag, "File Exist. Reading file");
            String fileToString = new String(FileDb.readFile("/data/data/com.dalderia.ffma/files/NewsInfoData", "newsInfoData.txt"));
            String[] items = fileToString.split("\\n");

            for (int i = 0; i < items.length; i++) {
                if (items[i].length() > 2) {
                    NewsItem item = new NewsItem();
                    item.setTitle(items[i]);

                    Logger.debug(logTag, "Data In File" + items[i]);

                    newsItems.add(item);
                } else
                    Logger.debug(logTag, "No data to be added");
            }
        } else Logger.debug(logTag, "File does not exist");
        landingText.setText(MainMenuScreen.getDistrictName());
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(NewsFlashScreen.this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        newsList.setLayoutManager(horizontalLayoutManager);
        Log.d("News List", "" + newsItems);
        newsAdapter = new NewsAdapter(NewsFlashScreen.this, newsItems);
        newsList.setAdapter(newsAdapter);
        newsAdapter.notifyDataSetChanged();

    }

    /**
     * Must run before loadNews, which fills newsItems and uses the landingText and newsList found
     * here.
     */
    public void initViews() {
        appContext = getApplicationContext();
        sessionDurations = new ArrayList<Integer>();
        analytics = FirebaseAnalytics.getInstance(NewsFlashScreen.this);
        landingText = (TextView) findViewById(R.id.landing_center);
        newsList = (RecyclerView) findViewById(R.id.rv_newsList);
        newsList.addItemDecoration(new DividerItemDecoration(newsList.getContext(), DividerItemDecoration.VERTICAL));
        newsItems = new ArrayList<>();
        shareLayout = (RelativeLayout) findViewById(R.id.shareScreen);

    }

    public void logSession() {
        // Per-instance guard, so back navigation followed by onDestroy reports only once.
        if (sessionLogged) {
            return;
        }
        sessionLogged = true;
        // timeSpentInSeconds must parse as a float, or parseFloat below throws into the caller's
        // catch. Because sessionLogged is already set by then, no second attempt is made.
        String timeSpentInSeconds = TimeSpentTracker.computeTimeSpent(startTime, sessionDurations);
        String sessionInfo = DateUtil.getCurrentTimestamp() +
                " --- New Entry -----   Daily News *** " +
                MainMenuScreen.analyticsLanguage + " *** " +
                MainMenuScreen.analyticsState + " *** " +
                MainMenuScreen.analyticsDistrict + " *** " +
                MainMenuScreen.analyticsCoast + " *** " +
                MainMenuScreen.analyticsPhone + " *** " +
                timeSpentInSeconds + "\n";
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, sessionInfo);
        Float interval = Float.parseFloat(timeSpentInSeconds);
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "Daily News");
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


    /**
     * The same steps as onBackPressed: log the session, open OtherServicesSubMenuScreen, then
     * finish.
     */
    public void backScreen(View view) {
        try {
            logSession();
            Intent i = new Intent(NewsFlashScreen.this, OtherServicesSubMenuScreen.class);
            startActivity(i);
            //////Terminate this activity	
            finish();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed.............");
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            logSession();
            Intent i = new Intent(NewsFlashScreen.this, OtherServicesSubMenuScreen.class);
            startActivity(i);
            //////Terminate this activity	
            finish();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed.............");
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_flash);
        // show the custom view in the action bar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        AppCompatTextView tvTitle = (AppCompatTextView) findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.news_title);

        // Errors during setup or reading are logged, and the screen stays open.
        try {
            initViews();
            loadNews();
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...........");
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sos, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            logSession();
            Logger.debug(logTag, "NewsFlash::onDestroy");
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Logger.debug(logTag, " position " + i + " selected");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.img_sos:
                SosManager el = new SosManager(NewsFlashScreen.this, NewsFlashScreen.this);
                el.onSosButtonTap();
                return true;

            // Up navigation reuses onBackPressed, so logging and navigation match the back key.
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
            // Whole seconds since the last onResume, truncated. For example, 65,900 ms adds 65.
            int sessionLengthInSeconds = (int) ((pauseTime.getTime() - startTime.getTime()) / 1000);
            sessionDurations.add(sessionLengthInSeconds);
            super.onPause();
            Logger.debug(logTag, "NewsFlash::onPause");
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed..........");
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug(logTag, "NewsFlash::onRestart");
    }

    @Override
    public void onResume() {
        try {
            startTime = Calendar.getInstance().getTime();
            Logger.debug(logTag, "resume time is............. " + startTime);
            super.onResume();
            Logger.debug(logTag, "NewsFlash::onResume");
        } catch (Exception e) {
            Logger.debug(logTag, "application crashed..........");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(logTag, "NewsFlash::onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(logTag, "NewsFlash::onStop");
    }

    /**
     * Captures shareLayout to a bitmap and saves it as screenshotnewsScreen.jpg in the screenshot
     * directory. It then inserts that file into MediaStore and shares the returned URI string.
     */
    public void shareButton(View view) {
        try {
            Bitmap bitmap = ScreenshotUtils.captureView(shareLayout);
            // Replaces the process VM policy with one built with no detections, so any VM checks
            // set earlier stop applying for the rest of the process.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            if (bitmap != null) {
                File file = ScreenshotUtils.saveBitmap(bitmap, "screenshotnewsScreen.jpg", ScreenshotUtils.getScreenshotDir(NewsFlashScreen.this));
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), file.getPath(), file.getName(), null);
                shareImage(path);
            } else {
                Log.d("Bimap is null", "error");
            }

        } catch (Exception e) {
            Logger.debug(logTag, "application crashed...................");
            e.printStackTrace();
        }
    }
}
