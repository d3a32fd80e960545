/*
 * Lets the user pick a danger message from a spinner and send it as an SOS, and also lists the
 * saved SOS records from sosMessage.txt. onCreate registers the activity with setCurrentActivity,
 * then initViews creates fresh static record lists and finds the views, and then loadMessages
 * runs. loadMessages fills the history list by splitting the file five lines per record, as
 * SOSHistoryScreen does, and fills the spinner from the danger_Message array. Spinner selections
 * store the chosen text in selectedMessageText. SendSms copies that text into dangerMessage, reads
 * the current latitude and longitude, and calls sendSosToContacts from FFMAbaseActivity.
 */
package com.dalderia.ffma.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderia.ffma.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.HistoryRow;
import app.coastal.LocationTracker;
import app.coastal.SosHistoryAdapter;
import app.coastal.SosManager;
import app.support.Logger;
import app.support.SavedPaths;

public class SOSMessageSendScreen extends FFMAbaseActivity implements AdapterView.OnItemSelectedListener {

    protected static final String TAG = SOSMessageSendScreen.class.getSimpleName();
    private Spinner sosSpinner;
    public String selectedMessageText;
    private String[] dangerMessagesArray;
    /**
     * Static lists replaced by initViews on each onCreate. The same index across the five record
     * lists is one record.
     */
    public static ArrayList<String> rawEntries;
    public static ArrayList<String> messageLines;
    public static ArrayList<String> recordMessages;
    public static ArrayList<String> recordContacts;
    public static ArrayList<String> recordLocations;
    public static ArrayList<String> recordDates;
    public static ArrayList<String> recordIds;
    public static String fileContent;
    private ListView historyListView;
    private SosHistoryAdapter historyAdapter;

    /**
     * Any exception from sending is caught, logged and reported to the user with a short message.
     */
    public void SendSms(View v)
    {
        try {
                // The spinner's pick is the danger text that sendSosToContacts puts first.
                dangerMessage = selectedMessageText;
                // The position is read here as fetchLocation reads it; nothing else sets it on this path.
                locationTracker = new LocationTracker(this);
                // The position is read once per tap, so each send uses the location at that
                // moment.
                latitude = locationTracker.getLatitude();
                longitude = locationTracker.getLongitude();
                sendSosToContacts();

        }
        catch (Exception e)
        {
            Log.e(TAG, "SOS send failed", e);
            Toast.makeText(this, "SOS message could not be sent", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Needs initViews first, for the lists, historyListView and sosSpinner. It stays on this
     * screen when the file is missing or has one line: the history list gets no rows, but the
     * spinner is still filled.
     */
    public void loadMessages()
    {
        String sosInfoDir = SavedPaths.sosInfoDir;
        String alreadySaved[] = FileLines.readLinesFromFile("sosMessage.txt",sosInfoDir);
        if(alreadySaved != null ) {
            if (alreadySaved.length > 1) {
                for (int i = 0; i < alreadySaved.length; i++) {
                    rawEntries.add(alreadySaved[i]);
                }


                File file;
                if (sosInfoDir != null && sosInfoDir.length() > 0) {
                    file = new File(sosInfoDir, "sosMessage.txt");
                } else {
                    file = new File("sosMessage.txt");
                }
                if (file.exists()) {
                    Logger.debug(TAG, "File Exist. Reading file");
                    byte[] b = FileDb.readFile(sosInfoDir, "sosMessage.txt");
                    fileContent = new String(b);

                    List<String> log1 = Arrays.asList(fileContent.split("\\n"));

                    Collections.reverse(log1);
                    String[] words = log1.toArray(new String[0]);
                    for (int i = 0; i < words.length; i++) {
                        words[i].replace("\n", "");

                    }
                    System.out.println(words);
                    for (int i = 0; i < words.length; i++) {
                        if (words[i].length() > 0) {
                            messageLines.add(words[i]);
                        }
                    }
                    // records are stored as five lines each, newest first after reversing
                    for (int i = 0; i < words.length; i = i + 5) {
                        recordIds.add(words[i]);
                    }
                    for (int i = 1; i < words.length; i = i + 5) {
                        recordDates.add(words[i]);
                    }
                    for (int i = 2; i < words.length; i = i + 5) {
                        recordLocations.add(words[i]);

                    }

                    for (int i = 3; i < words.length; i = i + 5) {
                        recordContacts.add(words[i]);
                    }
                    for (int i = 4; i < words.length; i = i + 5) {
                        recordMessages.add(words[i]);
                    }
                    System.out.println(recordMessages.size());
                    System.out.println(recordContacts.size());
                    System.out.println(recordLocations.size());
                    System.out.println(recordDates.size());
                    System.out.println(recordIds.size());

                    System.out.println(recordMessages.toString());
                } else {
                    Logger.debug(TAG, "File does not exist");
                }

                HistoryRow data[] = new HistoryRow[recordMessages.size()];
                for (int i = 0; i < recordMessages.size(); i++) {
                    data[i] = new HistoryRow(recordMessages.get(i),
                            recordContacts.get(i),
                            recordLocations.get(i),
                            recordDates.get(i),
                            recordIds.get(i));


                }
                // No item click listener is set here, so tapping a row on this screen does not
                // toggle it.
                historyAdapter = new SosHistoryAdapter(this, R.layout.sos_history_row, data);

                historyListView.setAdapter(historyAdapter);
            }
        }

            // Reached on every path through the file checks above, so the spinner gets its choices
            // even when there is no history.
            dangerMessagesArray = getResources().getStringArray(R.array.danger_Message);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter(FFMAbaseActivity.appContext, android.R.layout.simple_spinner_item, dangerMessagesArray);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sosSpinner.setAdapter(spinnerArrayAdapter);
            // selectedMessageText stays null until onItemSelected runs, and SendSms passes it on
            // as dangerMessage unchanged.
            sosSpinner.setOnItemSelectedListener(this);

    }
    public void initViews() {
        sosSpinner = findViewById(R.id.spinner_sos);
        getCurrentActivity();

        // Fresh lists on each onCreate, so loadMessages never adds to records from an earlier
        // instance.
        rawEntries = new ArrayList<String>();
        messageLines = new ArrayList<String>();
        recordMessages = new ArrayList<String>();
        recordContacts = new ArrayList<String>();
        recordLocations = new ArrayList<String>();
        recordDates = new ArrayList<String>();
        recordIds = new ArrayList<String>();
        historyListView = (ListView) findViewById(R.id.history_list_view);
        historyListView.setAdapter(historyAdapter);
        historyListView.setItemsCanFocus(false);
        historyListView.setTextFilterEnabled(true);
        new ArrayList<>();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sos_sessage);
        // show the custom action bar view
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        AppCompatTextView tv = (AppCompatTextView) findViewById(R.id.tvTitle);
        tv.setText(R.string.SOS_history);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        try {
            // Registering the activity comes before initViews and loadMessages; any failure in
            // these steps is only printed.
            setCurrentActivity(this);
            initViews();
            loadMessages();
        } catch (Exception e) {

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
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        sosSpinner.setSelection(position);
        // The text is read back from the spinner's selected item. selectedMessageText is the only
        // state SendSms takes from the spinner.
        selectedMessageText = (String) sosSpinner.getSelectedItem();
        Log.d("sos message slected", selectedMessageText);
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.img_sos: {
                // A new SosManager is created per tap, with this activity passed as both
                // arguments.
                new SosManager(this, this).onSosButtonTap();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
