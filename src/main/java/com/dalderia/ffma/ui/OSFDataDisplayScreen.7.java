package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalderia.ffma.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import utils.AppUtils;
import app.support.Logger;
import app.support.SavedPaths;

import app.data.AdvisoryRepository;

import app.coastal.AudioHelper;
import app.coastal.CoastBean;
import app.coastal.FileLines;
import app.coastal.OsfDataBean;
import app.coastal.ScreenshotUtils;
import app.coastal.SosManager;

import network.ApiService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for the OSF forecast data. The static fields keep their values across instances of this
 * screen for as long as the process lives, so each new instance starts with whatever the last one
 * left.
 */
public class OSFDataDisplayScreen extends AppCompatActivity implements AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener {

    private static String districtFilter = "";
    private static ArrayList<String> districtList;
    private static Spinner spinner;
    private static FrameLayout district_pnl;
    private static TableLayout WaveDisTable, Second_tab_RJSu;
    private static TableLayout WindDirTable, Second_tab_RNSu;
    public AdvisoryRepository dataLoader;
    private JSONArray ffmaResponses;
    private ImageButton btnNextDay, btnShare;
    protected static final String TAG = OSFDataDisplayScreen.class.getSimpleName();
    private String nextDate;
    ApiService api;
    private static HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>> finalRes;

    private RelativeLayout relativeLayout;
    private String currentDate;
    private static Hashtable<String, String> values, labels;
    private ArrayList<String> districtNames, alternateNames, availableDates;
    private ArrayList<String> eligDateList;
    private static int statId;
    private static boolean allSlotsAvail;

    private static boolean districtAvailable;
    private int checkTime;
    private int nextDayOffset;
    private boolean dataReady;


    private FirebaseAnalytics mFirebaseAnalytics;
    private AppUtils appUtils;
    private static Date pause_date_time;
    private static Date entryTime;
    private static ArrayList<Integer> diffFrmHud;
    private String cachedUrl;
    private ImageView dfhzimg1, dfhzimg2, dfhzimg3, dfhzimg4;
    private TextView district_label1, district_label2, district_label4, district_label5, district_label6, district_label7, VS;
    private static FrameLayout firstTab;
    private static FrameLayout coast_panel;

    private static FrameLayout sector_panel;

    private Context context = this;
    private String audioFileName;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                OSFDataDisplayScreen.this.onBackPressed();
                return true;

            case R.id.img_sos:
                SosManager handler = new SosManager(this, this);
                handler.onSosButtonTap();
                return true;

            case R.id.action_help_audio:
                // Any exception from preparing or reporting the help audio is only printed, so the
                // tap is still reported as handled.
                try {
                    prepareAudioHelp();
                    reportAudioHelpUsage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }


    }

    @Override
    public void onPause() {
        try {

            // time spent on the screen since the last resume, in seconds
            pause_date_time = Calendar.getInstance().getTime();
            Logger.debug(TAG, "pause time is............. " + pause_date_time);
            // entryTime is set in onResume, which always comes before onPause. Milliseconds are
            // divided down to whole seconds, so 90,500 ms is recorded as 90.
            long difference = (pause_date_time.getTime() - entryTime.getTime()) / 1000;
            diffFrmHud.add((int) difference);


            super.onPause();
            Logger.debug(TAG, "OFS_data::onPause");

            // stop audio
            new AudioHelper();
            AudioHelper.dismissPlayer(context);
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.debug(TAG, "OFS_data::onRestart");
    }

    @Override
    public void onResume() {
        try {

            entryTime = Calendar.getInstance().getTime();
            Logger.debug(TAG, "resume time is............. " + entryTime);

            super.onResume();
            Logger.debug(TAG, "OFS_data::onResume");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(TAG, "OFS_data::onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "OFS_data::onStop");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * File.length() is 0 for a missing file, so this one check covers both a missing file and a
     * file of 0 or 1 bytes. Both count as not present.
     */
    boolean fileExists(String fName) {

        boolean exists = true;

        File file = new File(SavedPaths.mediaFilesDir, fName);

        if (file.length() > 1) {
            System.out.println("file already exists");
        } else
            exists = false;

        return exists;
    }

    public void playOrDownloadAudio(String urlFromServer) {

        String fileName = audioFileName;
        String urlFromDb;
        Log.d("AUDIO_URL: ", "Server URL" + urlFromServer);
        try {

            urlFromDb = dataLoader.findUrl(fileName).getUrl();

        } catch (SQLiteException e) {
            Log.d(TAG, "no url in db");
            urlFromDb = "";
        }

        Log.d("AUDIO_URL: ", "Server URL" + urlFromServer);
        Log.d("AUDIO_URL: ", "Database URL" + urlFromDb);

        // Download when no URL is stored. Play the local copy only when the stored URL equals the
        // server URL and the file is present. In every other case download again.
        if (!(urlFromDb != null && urlFromDb != "null" && urlFromDb != "")) {
            // no url in db, download the file
            new AudioHelper().new DownloadTask(context).execute(urlFromServer, audioFileName);
        } else if (urlFromDb.equals(urlFromServer)) {
            // url from db == url from server, check file exists
            if (!fileExists(audioFileName)) {
                // download the file into the media folder
                new AudioHelper().new DownloadTask(context).execute(urlFromServer, audioFileName);
            } else {
                // file exists, play the file
                try {
                    new AudioHelper().playAudio(context, SavedPaths.mediaFilesDir + "/" + audioFileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // url from db != url from server, download a new copy from server
            new AudioHelper().new DownloadTask(context).execute(urlFromServer, audioFileName);

        }
    }

    public void fetchAudioHelp(){

        // Only the state id is sent. The reply arrives asynchronously in the callbacks below.
        Call<String> call = api.request("http://api.fishery.example/portal/audio-help?state_id="+statId);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                cachedUrl = response.body();
                Log.d("Response: ", "> " + cachedUrl);
                Log.d("state id: ", "> " + statId);

                if (cachedUrl != null) {
                    try {
                        JSONObject jobj = new JSONObject(cachedUrl);
                        ffmaResponses = jobj.getJSONArray("FFMAResponse");

                        // the last "Water current" entry gives the audio url
                        String urlFromServer = "";
                        // Later "Water current" entries overwrite earlier ones, so the last match
                        // wins. If none match, an empty URL is passed on. An entry without "Audio
                        // help", "State" or "Help category" throws JSONException, which stops the
                        // whole loop, and nothing is played.
                        for (int i = 0; i < ffmaResponses.length(); i++) {

                            JSONObject audioObject = ffmaResponses.getJSONObject(i).getJSONObject("Audio help");
                            audioObject.getString("State");
                            String hCatg = audioObject.getString("Help category");
                            if (hCatg.equals("Water current")) {
                                urlFromServer = audioObject.getString("Audio Advisory");
                            }
                            Log.d("Help URL: ", urlFromServer);
                        }
                        playOrDownloadAudio(urlFromServer);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                call.cancel();
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

        });

    }

    /**
     * Returns null when the key was never stored. Gson gives null for a null JSON string.
     */
    public ArrayList<String> loadStringList(String key) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String jsonString = prefs.getString(key, null);
        Gson gson = new Gson();
        return (ArrayList<String>) gson.fromJson(jsonString, new TypeToken<ArrayList<String>>() {
        }.getType());

    }

    public void shareButton(View view) {

        try {
            Bitmap bitmap = ScreenshotUtils.captureView(relativeLayout);

            // Installs a VM policy with no detections, replacing whatever policy was set, before
            // the screenshot is shared.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            if (bitmap != null) {
                File image = ScreenshotUtils.saveBitmap(bitmap, "screenshotosfScreen.jpg", ScreenshotUtils.getSaveDirectory(this));
                // insertImage returns a content URI string, or null if the insert fails, and that
                // value is passed on unchecked.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), image.getPath(), image.getName(), null);
                shareScreenshot(path);
            } else {
                Log.d("Bimap is null", "error");
            }
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }

    }

    /**
     * Reads the serialized forecast file and collects the coasts, names and dates for the given
     * coast. Only districtNames and alternateNames are recreated here. districtList,
     * availableDates, values and labels keep entries from earlier calls.
     */
    public void getAvailableDistricts(String coast) {

        Logger.debug(TAG, "getAvailableDistrict");
        allSlotsAvail = false;
        districtAvailable = false;
        districtNames = new ArrayList<String>();
        alternateNames = new ArrayList<String>();

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        currentDate = dateFormat.format(date.getTime());
        // Date.getTime() is in milliseconds, so nextDayOffset must be in milliseconds too, e.g.
        // 86,400,000 for one day ahead.
        nextDate = dateFormat.format(date.getTime() + nextDayOffset);

        File forecastFile = new File("/data/data/com.dalderia.ffma/files/OFSData", "ofsData.txt");
        System.out.println("File exists");
        if ((forecastFile.exists()) && forecastFile.length() > 1) {

            String filepath = "/data/data/com.dalderia.ffma/files/OFSData" + "/" + "ofsData.txt";


            try {
                FileInputStream inStream = new FileInputStream(filepath);
                ObjectInputStream objInputStream = new ObjectInputStream(inStream);
                // The file holds a Java-serialized map: coast key → CoastBean → date "dd/MM/yyyy"
                // → time "HH:mm" → beans. The cast is unchecked. A file of another shape fails
                // with an exception that the catch below only logs.
                finalRes = (HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>>)  objInputStream.readObject();

                Set<String> districtsKeys = finalRes.keySet();
                System.out.println(" District Id set: " + districtsKeys);

                if (districtsKeys.toString().contains(coast)) {
                    for (String districtId : districtsKeys) {
                        HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>> distId = finalRes.get(coast);
                        Set<CoastBean> coastKeys = distId.keySet();
                        System.out.println(" Lamding Center Set: " + coastKeys);
                        for (CoastBean marketBean : coastKeys) {
                            if (!districtFilter.contains(marketBean.getCoastId())) {

                                districtList.add(marketBean.getCoastId());
                            }
                            if (!districtNames.toString().contains(marketBean.getCoastNameEnglish())) {
                                districtNames.add(marketBean.getCoastNameEnglish());
                            }
                            if (!alternateNames.toString().contains(marketBean.getCoastNameRegional())) {
                                alternateNames.add(marketBean.getCoastNameRegional());
                            }
                            values.put(marketBean.getCoastNameEnglish(), marketBean.getCoastId());
                            labels.put(marketBean.getCoastNameRegional(), marketBean.getCoastId());
                            TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> tmp = distId.get(marketBean);
                            Set<String> dates = tmp.keySet();
                            // A bean's dates are used only if that bean has data for today or for
                            // nextDate. When it does, all of its dates are added, not just those
                            // two.
                            if (dates.toString().contains(currentDate) || dates.toString().contains(nextDate)) {
                                for (String date1 : dates) {
                                    if (!availableDates.toString().contains(date1)) {
                                        availableDates.add(date1);
                                    }

                                    if (currentDate.equalsIgnoreCase(date1)) {
                                        TreeMap<String, ArrayList<OsfDataBean>> times = tmp.get(date1);
                                        // Today counts as complete only when all four slots
                                        // (05:30, 11:30, 17:30, 23:30) are present. Nothing in the
                                        // loop resets the flag, so one complete coast is enough to
                                        // make it true.
                                        boolean all = times.containsKey("05:30") && times.containsKey("11:30") && times.containsKey("17:30") && times.containsKey("23:30");

                                        if (all) {
                                            allSlotsAvail = true;
                                        }
                                    }
                                }

                            }
                        }
                    }
                } else {
                    allSlotsAvail = false;
                    districtAvailable = true;
                    Logger.debug(TAG, " District does not exist " + "ofsData.txt");
                }


            } catch (Exception e) {
                Logger.error(TAG, " Exception " + "ofsData.txt", e);
            }

        } else {
            allSlotsAvail = false;
            Logger.debug(TAG, " File does not exist " + "ofsData.txt");
        }

    }

    @SuppressLint("SimpleDateFormat")
    public ArrayList<String> buildDateList() {
        ArrayList<String> timeParts = new ArrayList<>();
        ArrayList<String> eligTime2 = new ArrayList<>();
        ArrayList<String> eligTime = new ArrayList<>();
        Date today = new Date();
        SimpleDateFormat fmr = new SimpleDateFormat("dd/MM/yyyy hh a", Locale.ENGLISH);
        String fnl_time;

        try {
            fnl_time = fmr.format(today);
            System.out.println("curr date is.... " + fnl_time);
            // With Locale.ENGLISH the format gives "dd/MM/yyyy hh a": 10 date characters, a space,
            // the two-digit hour at 11–12, a space, and "AM"/"PM" from index 14. For hour "03" and
            // "PM", checkTime becomes 15.
            timeParts.add(fnl_time.substring(11, 13));
            timeParts.add(fnl_time.substring(14));
            checkTime = Integer.parseInt(timeParts.get(0));
            System.out.println("time integer is...  " + checkTime);
            // convert to 24-hour clock
            if (checkTime != 12 && timeParts.get(1).equalsIgnoreCase("PM"))
                checkTime = checkTime + 12;
            for (int i = 0; i < 4; ++i) {
                // With i below 4, mod equals i, so the slots are added in order 0 to 3.
                int mod = i % 4;
                switch (mod) {
                    case 0:
                        eligTime.add("06:00 AM");
                        break;
                    case 1:
                        eligTime.add("12:00 PM");
                        break;
                    case 2:
                        eligTime.add("06:00 PM");
                        break;
                    case 3:
                        eligTime.add("11:59 PM");
                        break;
                }

            }

            int hr = checkTime;

            for (int k = 0; k < eligTime.size(); k++) {
                eligTime2.add(k, eligTime.get(k));
            }
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed.................");
            e.printStackTrace();
        }

        return eligTime2;
    }

    String getTypeOfUser() {
        // The profile file must have at least eight lines. The eighth is returned, and an empty
        // string is returned when the file can't be read.
        String[] contents = FileLines.readLinesFromFile("userchoice.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
        if (contents != null) return contents[7];

        return "";
    }

    /**
     * Collapses every panel, table and label, hides share and next-day, and resets the four
     * expander icons to plus. All of these views must already be bound, or this throws.
     */
    void hideAllViews(String selectedItem) {
        firstTab.setVisibility(View.GONE);
        coast_panel.setVisibility(View.GONE);
        sector_panel.setVisibility(View.GONE);
        district_pnl.setVisibility(View.GONE);
        WindDirTable.setVisibility(View.GONE);
        WaveDisTable.setVisibility(View.GONE);
        Second_tab_RJSu.setVisibility(View.GONE);
        Second_tab_RNSu.setVisibility(View.GONE);
        district_label7.setVisibility(View.GONE);
        district_label1.setVisibility(View.GONE);
        district_label2.setVisibility(View.GONE);
        VS.setVisibility(View.GONE);
        district_label5.setVisibility(View.GONE);
        district_label4.setVisibility(View.GONE);
        district_label6.setVisibility(View.GONE);
        btnShare.setVisibility(View.GONE);
        btnNextDay.setVisibility(View.GONE);
        dfhzimg1.setImageResource(R.mipmap.plus);
        dfhzimg2.setImageResource(R.mipmap.plus);
        dfhzimg3.setImageResource(R.mipmap.plus);
        dfhzimg4.setImageResource(R.mipmap.plus);
    }

    /**
     * An exception while starting the fetch task is only logged.
     */
    public void requestPfzInfo() {
        try {
            new FetchTask().execute();
            Logger.debug(TAG, " makePFZInfoRequest :Send message to worker thread ");
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }

    }
}
