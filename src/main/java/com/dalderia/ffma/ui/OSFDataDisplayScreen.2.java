package com.dalderia.ffma.ui;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalderia.ffma.R;

import json.JsonHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import app.support.Logger;
import app.support.ProgressHud;
import app.support.SavedPaths;

import app.data.DataWriter;

import org.json.JSONArray;

import app.coastal.AudioHelper;
import app.coastal.CoastBean;
import app.coastal.DateUtil;
import app.coastal.OsfDataBean;
import app.coastal.TimeSpentTracker;

/**
 * Screen that shows OSF data for a chosen district, coast and date-time slot in two expandable
 * tables, and reports usage to a local log and to Firebase Analytics. It also listens for spinner
 * selections and for cancellation of its progress dialog.
 */
public class OSFDataDisplayScreen extends AppCompatActivity implements AdapterView.OnItemSelectedListener, DialogInterface.OnCancelListener

{
    protected static final String TAG = OSFDataDisplayScreen.class.getSimpleName();
    private Context context = this;


    /**
     * Shared by every instance of this screen. It is read as district, then coast, then date key,
     * then time key, giving the list of beans for that slot. The TreeMaps keep date and time keys
     * in sorted string order.
     */
    private static HashMap<String, HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>>> dataByStation;


    private RelativeLayout contentLayout;
    private TextView  waveDir1;
    private TextView  waveDir2;
    private TextView  waveDir3;

    private TextView  windDir1;
    private TextView  windDir2;
    private TextView  windDir3;

    /**
     * These static views belong to the class, not to one instance, so they keep pointing at
     * whatever screen last assigned them.
     */
    private static FrameLayout sstHeaderContainer;
    private static FrameLayout waterCurrentHeaderContainer;
    private static TableLayout waterCurrentHeaderTable;
    private ArrayList<String> englishCenters;
    private ArrayList<String> distanceValues;
    private static TableLayout sstHeaderTable;

    private JSONArray ffmaResponses;
    private TextView windDirection;
    private ImageView expandIconFirst;
    private ImageView expandIconSecond;


    private TextView windData1;
    private TextView windData2;

    private TextView waveData1;
    private TextView waveData2;
    private TextView waveData3;

    private ImageButton actionButton;
    private ImageButton nextButton;

    private TextView heightUnit;



    private static String waterDataKey = "";

    private boolean hasStateData;
    private boolean hasDistrictData;

    private TextView noDataText;
    private ProgressHud progressDialog;


    private String audioFileName;
    private TextView labelFourth;

    private TextView labelFifth;

    private TextView labelSixth;

    private TextView labelThird;

    private TextView labelSeventh;
    private TextView labelFirst;
    private FirebaseAnalytics analytics;
    private boolean dataLoaded;
    private static ArrayList<Integer> selectedIndices;
    private static Date startDate;
    private String language;

    /**
     * Finds the beans for one district, coast and date-time slot and fills the wave views from
     * them. The outcome is recorded in hasStateData.
     */
    private void setWaveForecastTable(String district, String state, String day)
    {
        Logger.debug(TAG, "setWaveForecastTable");
        // The flag is reset so it is true only when this call finds a matching date and time with
        // at least one bean.
        hasStateData = false;

        // The day argument must hold a date and a time separated by a space. Without a space,
        // indexOf returns -1 and substring throws here, outside the try block, so the exception
        // reaches the caller.
        String formatedDate = day.substring(0, day.indexOf(" ")).trim();
        String timeOfDay = day.substring(day.indexOf(" ")).trim();

        // Display times are rewritten to the time keys the data map uses: "06:00 AM" becomes
        // "05:30", "12:00 PM" becomes "11:30", "06:00 PM" becomes "17:30", "11:59 PM" becomes
        // "23:30" and "00:00 AM" becomes "00:00". Any other time is looked up as given.
        if (timeOfDay.equalsIgnoreCase("06:00 AM"))
        {
            timeOfDay = "05:30";
        }
        else if (timeOfDay.equalsIgnoreCase("12:00 PM"))
        {
            timeOfDay = "11:30";
        }
        else if (timeOfDay.equalsIgnoreCase("06:00 PM"))
        {
            timeOfDay = "17:30";
        }
        else if (timeOfDay.equalsIgnoreCase("11:59 PM"))
        {
            timeOfDay = "23:30";
        }
        else if (timeOfDay.equalsIgnoreCase("00:00 AM"))
        {
            timeOfDay = "00:00";
        }
        HashMap<CoastBean, TreeMap<String, ArrayList<OsfDataBean>>> timeWiseMap = new HashMap<CoastBean, TreeMap<String, ArrayList<OsfDataBean>>>();
        try
        {
            String displayName = MainMenuScreen.getLanguageDisplayName();
            // Any exception inside this block, such as a district with no entry in the map, is
            // caught at the end and only logged. The views are then left as earlier calls set
            // them.
            if (dataByStation != null || dataByStation.size() > 1)
            {
                HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>> coastWiseMap = dataByStation.get(district);
                Set<CoastBean> coastWiseKeys = coastWiseMap.keySet();

                // String.matches needs the whole name to match this pattern, so it accepts
                // "English" or "english" as the complete name, not a name with further text after
                // it.
                if (displayName.matches("^English*") || displayName.matches("^english*"))
                {
                    for (Iterator<CoastBean> beanIterator = coastWiseKeys.iterator(); beanIterator.hasNext(); )
                    {

                        CoastBean coastBean = beanIterator.next();

                        String coastRegional = coastBean.getCoastNameRegional();

                        // With an English display language the state argument is compared with the
                        // regional coast name. In every other language it is compared with the
                        // English coast name instead.
                        if (coastRegional.equalsIgnoreCase(state))
                        {
                            TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> timeWiseMapEntry = coastWiseMap.get(coastBean);
                            Set<String> formattedDates = timeWiseMapEntry.keySet();
                            for (String monthKey : formattedDates)
                            {
                                // This tests the requested date against the printed form of the
                                // whole key set, not against the current key, so it only checks
                                // whether any key contains it as a substring. When no key does,
                                // every date key runs the no-data branch below. When one does, the
                                // other keys just continue.
                                String dateContent = formattedDates.toString().trim();
                                if (dateContent.contains(formatedDate))
                                {
                                    if (formatedDate.equalsIgnoreCase(monthKey))
                                    {
                                        TreeMap<String, ArrayList<OsfDataBean>> dateWiseMapEntry = timeWiseMapEntry.get(monthKey);
                                        Set<String> timeList = dateWiseMapEntry.keySet();

                                        for (String time : timeList)
                                        {
                                            // Time keys are compared case-insensitively with the
                                            // rewritten timeOfDay. Only a match fills the table.
                                            if (timeOfDay.equalsIgnoreCase(time))
                                            {

                                                ArrayList<OsfDataBean> wfBeanList = dateWiseMapEntry.get(time);

                                                // An empty list for a matching time hides the wave
                                                // section and both buttons and shows the no-data
                                                // text.
                                                if (wfBeanList.size() >= 1)

                                                {
                                                    // Each bean overwrites the same six views, so with
                                                    // several beans only the last one in the list stays
                                                    // on screen.
                                                    for (OsfDataBean bean : wfBeanList)
                                                    {
                                                        windDirection.setText(bean.getWaveHeight0to20());
                                                        waveDir1.setText(bean.getWaveHeight20to50());
                                                        waveDir2.setText(bean.getWaveHeight50to100());
                                                        waveDir3.setText(bean.getWaveDirection0to20());
                                                        windDir1.setText(bean.getWaveDirection20to50());
                                                        windDir2.setText(bean.getWaveDirection50to100());
                                                    }
                                                    // A filled table is shown expanded: the icon
                                                    // switches to minus, the shared labels and buttons
                                                    // appear, and the no-data text is hidden.
                                                    sstHeaderTable.setVisibility(View.VISIBLE);
                                                    expandIconFirst.setImageResource(R.mipmap.minus);
                                                    sstHeaderContainer.setVisibility(View.VISIBLE);
                                                    labelThird.setVisibility(View.VISIBLE);
                                                    labelFourth.setVisibility(View.VISIBLE);
                                                    labelSixth.setVisibility(View.VISIBLE);
                                                    labelFirst.setVisibility(View.VISIBLE);
                                                    labelFifth.setVisibility(View.VISIBLE);
                                                    labelSeventh.setVisibility(View.VISIBLE);
                                                    windDir3.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    actionButton.setVisibility(View.VISIBLE);
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    hasStateData = true;
                                                }
                                                else
                                                {
                                                    Logger.debug(TAG, "No OSf data available");
                                                    hasStateData = false;
                                                    sstHeaderContainer.setVisibility(View.GONE);
                                                    sstHeaderTable.setVisibility(View.GONE);
                                                    noDataText.setVisibility(View.VISIBLE);
                                                    actionButton.setVisibility(View.GONE);
                                                    nextButton.setVisibility(View.GONE);
                                                }


                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }


                                    }
                                    else
                                    {
                                        continue;
                                    }
                                }
                                else
                                {
                                    Logger.debug(TAG, "No OSf data available");
                                    hasStateData = false;
                                    sstHeaderContainer.setVisibility(View.GONE);
                                    sstHeaderTable.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    nextButton.setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            continue;
                        }
                    }

                }
                else
                {
                    for (Iterator<CoastBean> beanIterator = coastWiseKeys.iterator(); beanIterator.hasNext(); )
                    {

                        CoastBean coastBean = beanIterator.next();

                        if (coastBean.getCoastNameEnglish().equalsIgnoreCase(state))
                        {
                            TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> timeWiseMapEntry = coastWiseMap.get(coastBean);
                            Set<String> formattedDates = timeWiseMapEntry.keySet();
                            for (String monthKey : formattedDates)
                            {
                                String dateContent = formattedDates.toString().trim();
                                if (dateContent.contains(formatedDate))
                                {
                                    if (formatedDate.equalsIgnoreCase(monthKey))
                                    {
                                        TreeMap<String, ArrayList<OsfDataBean>> dateWiseMapEntry = timeWiseMapEntry.get(monthKey);
                                        Set<String> timeList = dateWiseMapEntry.keySet();

                                        for (String time : timeList)
                                        {
                                            if (timeOfDay.equalsIgnoreCase(time))
                                            {

                                                ArrayList<OsfDataBean> wfBeanList = dateWiseMapEntry.get(time);

                                                if (wfBeanList.size() >= 1)

                                                {
                                                    for (OsfDataBean bean : wfBeanList)
                                                    {
                                                        windDirection.setText(bean.getWaveHeight0to20());
                                                        waveDir1.setText(bean.getWaveHeight20to50());
                                                        waveDir2.setText(bean.getWaveHeight50to100());
                                                        waveDir3.setText(bean.getWaveDirection0to20());
                                                        windDir1.setText(bean.getWaveDirection20to50());
                                                        windDir2.setText(bean.getWaveDirection50to100());
                                                    }
                                                    sstHeaderContainer.setVisibility(View.VISIBLE);
                                                    sstHeaderTable.setVisibility(View.VISIBLE);
                                                    expandIconFirst.setImageResource(R.mipmap.minus);
                                                    labelThird.setVisibility(View.VISIBLE);
                                                    labelFourth.setVisibility(View.VISIBLE);
                                                    labelSixth.setVisibility(View.VISIBLE);
                                                    labelFirst.setVisibility(View.VISIBLE);
                                                    labelFifth.setVisibility(View.VISIBLE);
                                                    labelSeventh.setVisibility(View.VISIBLE);
                                                    windDir3.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    actionButton.setVisibility(View.VISIBLE);
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    hasStateData = true;
                                                }
                                                else
                                                {
                                                    Logger.debug(TAG, "No OSf data available");
                                                    hasStateData = false;
                                                    sstHeaderContainer.setVisibility(View.GONE);
                                                    sstHeaderTable.setVisibility(View.GONE);
                                                    noDataText.setVisibility(View.VISIBLE);
                                                    actionButton.setVisibility(View.GONE);
                                                    nextButton.setVisibility(View.GONE);
                                                }


                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }


                                    }
                                    else
                                    {
                                        continue;
                                    }
                                }
                                else
                                {
                                    Logger.debug(TAG, "No OSf data available");
                                    hasStateData = false;
                                    sstHeaderContainer.setVisibility(View.GONE);
                                    sstHeaderTable.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    nextButton.setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            continue;
                        }
                    }

                }
            }
            else
            {
                Logger.debug(TAG, "No OSf data available");
            }
        }
        catch (Exception e)
        {
            Logger.debug(TAG, "Exception Occured" + e);
        }
    }

    /**
     * Uses the same lookup rules as setWaveForecastTable. It fills the SST and wind speed views,
     * toggles the water current section and records the outcome in hasDistrictData.
     */
    private void setWindDataTable(String district, String state, String day)
    {
        Logger.debug(TAG, "setWindDataTable");
        // The flag is reset so it is true only when this call finds a matching date and time with
        // at least one bean.
        hasDistrictData = false;
        String formatedDate = day.substring(0, day.indexOf(" ")).trim();
        String timeOfDay = day.substring(day.indexOf(" ")).trim();

        // Same rewrite of display times to map keys as in setWaveForecastTable, for example "06:00
        // PM" becomes "17:30".
        if (timeOfDay.equalsIgnoreCase("06:00 AM"))
        {
            timeOfDay = "05:30";
        }
        else if (timeOfDay.equalsIgnoreCase("12:00 PM"))
        {
            timeOfDay = "11:30";
        }
        else if (timeOfDay.equalsIgnoreCase("06:00 PM"))
        {
            timeOfDay = "17:30";
        }
        else if (timeOfDay.equalsIgnoreCase("11:59 PM"))
        {
            timeOfDay = "23:30";
        }
        else if (timeOfDay.equalsIgnoreCase("00:00 AM"))
        {
            timeOfDay = "00:00";
        }
        HashMap<CoastBean, TreeMap<String, ArrayList<OsfDataBean>>> timeWiseMap = new HashMap<CoastBean, TreeMap<String, ArrayList<OsfDataBean>>>();
        try
        {

            String languageDisplayName = MainMenuScreen.getLanguageDisplayName();


            if (dataByStation != null || dataByStation.size() > 1)
            {
                HashMap<CoastBean, TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>>> coastDataMap = dataByStation.get(district);
                Set<CoastBean> coastal_Centres = coastDataMap.keySet();

                if (languageDisplayName.matches("^English*") || languageDisplayName.matches("^english*"))
                {
                    for (Iterator<CoastBean> beanIterator = coastal_Centres.iterator(); beanIterator.hasNext(); )
                    {

                        CoastBean coastBean = beanIterator.next();
                        String coastRegional = coastBean.getCoastNameRegional();

                        // As in the wave table, English display compares state with the regional
                        // coast name and other languages compare it with the English name.
                        if (coastRegional.equalsIgnoreCase(state))
                        {
                            TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> timeWiseMapEntry = coastDataMap.get(coastBean);
                            Set<String> formattedDates = timeWiseMapEntry.keySet();
                            for (String monthKey : formattedDates)
                            {
                                String dateContent = formattedDates.toString().trim();

                                if (dateContent.contains(formatedDate))
                                {
                                    if (formatedDate.equalsIgnoreCase(monthKey))
                                    {
                                        TreeMap<String, ArrayList<OsfDataBean>> dateWiseMapEntry = timeWiseMapEntry.get(monthKey);
                                        Set<String> timeList = dateWiseMapEntry.keySet();

                                        for (String time : timeList)
                                        {
                                            if (timeOfDay.equalsIgnoreCase(time))
                                            {

                                                ArrayList<OsfDataBean> wfBeanList = dateWiseMapEntry.get(time);

                                                // An empty list for a matching time hides the water
                                                // current section and both buttons and shows the
                                                // no-data text.
                                                if (wfBeanList.size() >= 1)

                                                {
                                                    // Each bean overwrites the same six views, so only
                                                    // the last bean in the list is shown.
                                                    for (OsfDataBean bean : wfBeanList)
                                                    {
                                                        waveData1.setText(bean.getSst0to20());
                                                        waveData2.setText(bean.getSst20to50());
                                                        waveData3.setText(bean.getSst50to100());
                                                        windData1.setText(bean.getWindSpeed0to20());
                                                        windData2.setText(bean.getWindSpeed20to50());
                                                        heightUnit.setText(bean.getWindSpeed50to100());
                                                    }
                                                    waterCurrentHeaderTable.setVisibility(View.VISIBLE);
                                                    expandIconSecond.setImageResource(R.mipmap.minus);
                                                    waterCurrentHeaderContainer.setVisibility(View.VISIBLE);
                                                    labelThird.setVisibility(View.VISIBLE);
                                                    labelFourth.setVisibility(View.VISIBLE);
                                                    labelSixth.setVisibility(View.VISIBLE);
                                                    labelFirst.setVisibility(View.VISIBLE);
                                                    labelFifth.setVisibility(View.VISIBLE);
                                                    labelSeventh.setVisibility(View.VISIBLE);
                                                    windDir3.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    actionButton.setVisibility(View.VISIBLE);
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    hasDistrictData = true;
                                                }
                                                else
                                                {
                                                    Logger.debug(TAG, "No OSf data available");
                                                    hasDistrictData = false;
                                                    waterCurrentHeaderContainer.setVisibility(View.GONE);
                                                    waterCurrentHeaderTable.setVisibility(View.GONE);
                                                    noDataText.setVisibility(View.VISIBLE);
                                                    actionButton.setVisibility(View.GONE);
                                                    nextButton.setVisibility(View.GONE);
                                                }


                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }


                                    }
                                    else
                                    {
                                        continue;
                                    }
                                }
                                else
                                {
                                    Logger.debug(TAG, "No OSf data available");
                                    hasDistrictData = false;
                                    waterCurrentHeaderContainer.setVisibility(View.GONE);
                                    waterCurrentHeaderTable.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    nextButton.setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            continue;
                        }
                    }

                }
                else
                {
                    for (Iterator<CoastBean> beanIterator = coastal_Centres.iterator(); beanIterator.hasNext(); )
                    {

                        CoastBean coastBean = beanIterator.next();

                        if (coastBean.getCoastNameEnglish().equalsIgnoreCase(state))
                        {
                            TreeMap<String, TreeMap<String, ArrayList<OsfDataBean>>> timeWiseMapEntry = coastDataMap.get(coastBean);
                            Set<String> formattedDates = timeWiseMapEntry.keySet();
                            for (String monthKey : formattedDates)
                            {

                                String dateContent = formattedDates.toString().trim();

                                if (dateContent.contains(formatedDate))
                                {
                                    if (formatedDate.equalsIgnoreCase(monthKey))
                                    {
                                        TreeMap<String, ArrayList<OsfDataBean>> dateWiseMapEntry = timeWiseMapEntry.get(monthKey);
                                        Set<String> timeList = dateWiseMapEntry.keySet();

                                        for (String time : timeList)
                                        {
                                            if (timeOfDay.equalsIgnoreCase(time))
                                            {

                                                ArrayList<OsfDataBean> wfBeanList = dateWiseMapEntry.get(time);

                                                if (wfBeanList.size() >= 1)

                                                {
                                                    for (OsfDataBean bean : wfBeanList)
                                                    {
                                                        waveData1.setText(bean.getSst0to20());
                                                        waveData2.setText(bean.getSst20to50());
                                                        waveData3.setText(bean.getSst50to100());
                                                        windData1.setText(bean.getWindSpeed0to20());
                                                        windData2.setText(bean.getWindSpeed20to50());
                                                        heightUnit.setText(bean.getWindSpeed50to100());
                                                    }
                                                    waterCurrentHeaderTable.setVisibility(View.VISIBLE);
                                                    expandIconSecond.setImageResource(R.mipmap.minus);
                                                    waterCurrentHeaderContainer.setVisibility(View.VISIBLE);
                                                    labelThird.setVisibility(View.VISIBLE);
                                                    labelFourth.setVisibility(View.VISIBLE);
                                                    labelSixth.setVisibility(View.VISIBLE);
                                                    labelFirst.setVisibility(View.VISIBLE);
                                                    labelFifth.setVisibility(View.VISIBLE);
                                                    labelSeventh.setVisibility(View.VISIBLE);
                                                    windDir3.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    actionButton.setVisibility(View.VISIBLE);
                                                    nextButton.setVisibility(View.VISIBLE);
                                                    hasDistrictData = true;
                                                }
                                                else
                                                {
                                                    Logger.debug(TAG, "No OSf data available");
                                                    hasDistrictData = false;
                                                    waterCurrentHeaderContainer.setVisibility(View.GONE);
                                                    waterCurrentHeaderTable.setVisibility(View.GONE);
                                                    noDataText.setVisibility(View.VISIBLE);
                                                    actionButton.setVisibility(View.GONE);
                                                    nextButton.setVisibility(View.GONE);
                                                }


                                            }
                                            else
                                            {
                                                continue;
                                            }
                                        }


                                    }
                                    else
                                    {
                                        continue;
                                    }
                                }
                                else
                                {
                                    Logger.debug(TAG, "No OSf data available");
                                    hasDistrictData = false;
                                    waterCurrentHeaderContainer.setVisibility(View.GONE);
                                    waterCurrentHeaderTable.setVisibility(View.GONE);
                                    noDataText.setVisibility(View.VISIBLE);
                                    actionButton.setVisibility(View.GONE);
                                    nextButton.setVisibility(View.GONE);
                                }
                            }
                        }
                        else
                        {
                            continue;
                        }
                    }

                }
            }
            else
            {
                Logger.debug(TAG, "No OSf data available");
            }
        }
        catch (Exception e)
        {
            Logger.debug(TAG, "Exception Occured" + e);
        }
    }

    /**
     * The path is parsed as a URI and attached as the image stream. The message text is followed
     * by a fixed link on a new line, and the chooser lets the user pick the app to share with.
     */
    private void shareScreenshot(String path)
    {
        Uri uri = Uri.parse(path);
        String sharemessage = context.getString(R.string.share_message) ;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, sharemessage + "" + "\n" + "https://share-link.example/app");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share ScreenShot Via.."));
    }


    /**
     * The activity itself is passed as the cancel listener, so cancelling the dialog calls this
     * class's onCancel.
     */
    private void showLoadingDialog()
    {
        progressDialog = ProgressHud.showProgressHud(this, R.string.loading, true, false, this);
    }

    /**
     * When online, fetchAudioHelp runs on a new background thread, and any exception it throws is
     * only logged. When offline, the saved audio file is played if it exists; otherwise a toast
     * asks the user to check the connection.
     */
    public void fetchForecast()
    {

        AudioHelper audioHelper = new AudioHelper();
        boolean networkOnline = audioHelper.isOnline(this);
        if (networkOnline)
        {
            Log.d("DOE_NETWORK: ", "yes");

            try
            {
                Thread thread = new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            fetchAudioHelp();
                        }
                        catch (Exception e)
                        {
                            Log.d(TAG, "application crashed.............");
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
            catch (Exception e)
            {
                Logger.debug(TAG, "application crashed...................");
                e.printStackTrace();
            }
        }
        else
        {
            Log.d("DOE_NETWORK: ", "no");

            // Offline playback depends only on a file with this name already saved under
            // SavedPaths.mediaFilesDir, so audioFileName must be set before this call.
            boolean b = fileExists(audioFileName);
            if (!b)
            {
                Toast.makeText(this, "Network Error !\nPlease check internet connection or try again", Toast.LENGTH_LONG).show();
            }
            else
            {
                AudioHelper.playAudio(context, SavedPaths.mediaFilesDir + "/" + audioFileName);
            }
        }
    }

    /**
     * Stores the list as one JSON string under key in the default shared preferences. apply writes
     * to disk asynchronously, but reads through the same preferences see the new value at once.
     */
    public void saveStringList(ArrayList<String> list, String key)
    {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor mEdit1 = prefs.edit();
        JsonHelper jsonHelper = new JsonHelper();
        String json = jsonHelper.toJson(list);

        mEdit1.putString(key, json);

        mEdit1.apply();
    }

    /**
     * Writes one local log line and one analytics event for the OSF screen. The line has the form
     * "<timestamp> --- New Entry -----   OSF *** language *** state *** district *** coast ***
     * phone *** timeSpent" and ends with a newline.
     */
    public void reportOsfUsage()
    {
        // Time spent is derived from the static startDate and selectedIndices, so it reflects
        // whatever this screen last stored in them.
        String timeSpent = TimeSpentTracker.computeTimeSpent(startDate, selectedIndices);
        String timeStamp = DateUtil.getCurrentTimestamp();
        String toBeLogged = timeStamp + " --- New Entry -----   OSF *** " + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** " + MainMenuScreen.analyticsCoast
                + " *** " + MainMenuScreen.analyticsPhone + " *** " + timeSpent + "\n";
        /** Track OSF usage*/
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, toBeLogged);
        /** Report OSF usage to Firebase*/
        Float tSpent = Float.parseFloat(timeSpent);
        // The parse just above throws NumberFormatException when timeSpent is not numeric. By then
        // the local log line is already written, but no Firebase event is sent.
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "OSF");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", tSpent);
        // Both report methods send the same "CustomReport" event name, and only the ScreenName
        // value tells them apart.
        analytics.logEvent("CustomReport", bundle);
        // User properties stay attached to later analytics events as well, not only to this one.
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }

    /**
     * Same as reportOsfUsage, but "AUDIO HELP" appears in the log line and as ScreenName.
     */
    public void reportAudioHelpUsage()
    {
        String timeSpent = TimeSpentTracker.computeTimeSpent(startDate, selectedIndices);
        String timeStamp = DateUtil.getCurrentTimestamp();
        String toBeLogged = timeStamp + " --- New Entry -----   AUDIO HELP *** " + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict + " *** " + MainMenuScreen.analyticsCoast + " *** "
                + MainMenuScreen.analyticsPhone + " *** " + timeSpent + "\n";
        /** Track AudioHelp usage*/
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, toBeLogged);
        /** Report AudioHelp usage to Firebase*/
        Float tSpent = Float.parseFloat(timeSpent);
        // The parse just above throws NumberFormatException when timeSpent is not numeric. The
        // local log line is already written at that point, but nothing reaches Firebase.
        Bundle bundle = new Bundle();
        bundle.putString("ScreenName", "AUDIO HELP");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");
        bundle.putFloat("TimeSpent", tSpent);
        analytics.logEvent("CustomReport", bundle);
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
    }
}
