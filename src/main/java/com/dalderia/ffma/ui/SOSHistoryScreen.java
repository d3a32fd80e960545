/*
 * Shows the saved SOS records from sosMessage.txt as a checkable list and lets the user delete the
 * checked ones. onCreate calls initLists, which makes fresh static lists and finds the list view,
 * and then loadHistory. loadHistory reads the file, reverses its lines and deals them out five at
 * a time into ids, dates, locations, contacts and messages, building one SosHistoryAdapter row per
 * record. Tapping a row toggles its checked state in the adapter. DeleteMsg turns each checked
 * record back into text, removes it from the file through removeMessage, then restarts the
 * activity so loadHistory reads the new file.
 */
package com.dalderia.ffma.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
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
import app.coastal.SosHistoryAdapter;
import app.coastal.SosManager;
import app.data.DataWriter;
import app.support.Logger;
import app.support.SavedPaths;

public class SOSHistoryScreen extends AppCompatActivity implements AdapterView.OnItemClickListener {
    protected static final String TAG = SOSHistoryScreen.class.getSimpleName();
    /**
     * Static lists that initLists replaces on every onCreate. Entries at the same index in
     * recordMessages, recordContacts, recordLocations, recordDates and recordIds make up one
     * record.
     */
    public static ArrayList<String> rawEntries;
    public static ArrayList<String> messageLines;
    public static ArrayList<String> recordMessages;
    public static ArrayList<String> recordContacts;
    public static ArrayList<String> recordLocations;
    public static ArrayList<String> recordDates;
    public static ArrayList<String> recordIds;
    /**
     * Holds the whole file text as last read by loadHistory or removeMessage; removeMessage edits
     * a copy of it.
     */
    public static String fileContent;
    /**
     * Records chosen for deletion, each rebuilt as five newline-joined lines.
     */
    public static ArrayList<String> selectedMessages;
    private ListView historyListView;
    private SosHistoryAdapter historyAdapter;

    public void DeleteMsg(View v)
    {
        int count = 0;
        try {

            // Index i points to the same row in the adapter's checkedStates and in the record
            // lists, because loadHistory builds the adapter rows from those lists in this order.
            for (int i = 0; i < recordMessages.size(); i++) {

                if (historyAdapter.checkedStates.get(i))
                {
                    count++;
                    String Message = recordMessages.get(i).toString();
                    String Contact = recordContacts.get(i).toString();
                    String Location = recordLocations.get(i).toString();
                    String Date = recordDates.get(i).toString();
                    String id = recordIds.get(i).toString();
                    String toDelete = Message+"\n"+Contact+"\n"+Location+"\n"+Date+"\n"+id;
                    selectedMessages.add(toDelete);

                }
            }
            // With nothing checked, the toast is shown and the file is not touched.
            if(count == 0)
            {
                Toast.makeText(this, R.string.SOS_error3,
                        Toast.LENGTH_LONG).show();
            }
            if (count > 0)
            {
                System.out.println("Size of count :"+count);
                System.out.println("Size of msg history to delete :"+selectedMessages.size());


                // Only the first count entries are handed on. Each removeMessage call reads the
                // file again before removing its text.
                for(int j = 0; j < count; j++)
                {
                    System.out.println("msg is :"+ selectedMessages.get(j));
                    removeMessage(selectedMessages.get(j));
                }


            }
            if(count > 0)
            {
                System.out.println("refreshing Activity");
                // Recreates the activity so the list is rebuilt from the file as it now stands.
                restartScreen();
            }

        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }

    }
    /**
     * Removes every occurrence of the given record text from fileContent using String.replace. It
     * then splits what is left into lines, drops the empty ones and passes the rest to
     * DataWriter.saveSosMessages. fileContent is read again only when the file reads as more than
     * one line; otherwise the text from the last read is used.
     */
    private void removeMessage (String msgToRemove)
    {
        System.out.println("deleteSelectedMessage");
        System.out.println("msg to delete :" + msgToRemove);
        File file;
        String sosInfoDir = SavedPaths.sosInfoDir;
        String alreadySaved[] = FileLines.readLinesFromFile("sosMessage.txt",sosInfoDir);
        if(alreadySaved != null)
        {
            if(alreadySaved.length > 1)
            {
                // A null or empty directory falls back to a path relative to the process's working
                // directory.
                if (sosInfoDir != null && sosInfoDir.length() > 0) {
                    file = new File(sosInfoDir, "sosMessage.txt");
                } else {
                    file = new File("sosMessage.txt");
                }
                if (file.exists()) {
                    Logger.debug(TAG, "File Exist. Reading file");
                    byte[] b = FileDb.readFile(sosInfoDir, "sosMessage.txt");
                    fileContent = new String(b);


                }
            }
        }
        String wordToRemove = msgToRemove;
        String appendInput = fileContent;

        // replace removes every match, so two records with identical lines are both removed by one
        // call.
        String changed = appendInput.replace(wordToRemove, "");

        // This local list hides the static rawEntries field, which stays unchanged.
        ArrayList<String> rawEntries = new ArrayList();
        String words[] = changed.split("\\n");
        System.out.println("Changed String Lengtht : " + words.length);
        for (int i = 0; i < words.length; i++)
        {
            // Removing a record leaves blank lines behind, and skipping empty strings closes those
            // gaps. For example, "A\nX\nB" with X removed becomes "A\n\nB", which splits to A, "",
            // B and is saved as A, B.
            if(words[i].length()>0)
            {
                rawEntries.add(words[i]);
            }

        }
        DataWriter.saveSosMessages(rawEntries);



    }
    /**
     * Requires initLists first, because it appends to the static lists and sets the adapter on
     * historyListView. When the file is missing, reads as null or holds one line, it goes back to
     * SOSConfigurationScreen and finishes.
     */
    public void loadHistory() {
        String sosInfoDir = SavedPaths.sosInfoDir;
        String alreadySaved[] = FileLines.readLinesFromFile("sosMessage.txt",sosInfoDir);
        if(alreadySaved != null ) {
            if(alreadySaved.length > 1 ){


                // rawEntries keeps the lines in file order, not reversed.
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

                    // Arrays.asList wraps the split array in a fixed-size list, so
                    // Collections.reverse reverses that array in place before toArray copies it
                    // out.
                    List<String> log1 = Arrays.asList(fileContent.split("\\n"));

                    Collections.reverse(log1);
                    String[] words = log1.toArray(new String[0]);
                    for (int i = 0; i < words.length; i++) {
                        words[i].replace("\n", "");

                    }
                    System.out.println(words);
                    for (int i = 0; i < words.length; i++) {
                        // messageLines gets only the non-empty lines, while the five-way split
                        // below works on words with any blank lines still in place.
                        if (words[i].length() > 0) {
                            messageLines.add(words[i]);
                        }
                    }
                    // records are stored as five lines each, newest first after reversing
                    for(int i=0;i<words.length;i=i+5)
                    {
                        // Line k of the reversed file goes to list k mod 5. For example, 12 lines
                        // give 3 ids, 3 dates, 2 locations, 2 contacts and 2 messages.
                        // recordMessages starts at the largest offset and so is never longer than
                        // the other lists, which keeps the row loop below, sized by it, within
                        // every list.
                        recordIds.add(words[i]);
                    }
                    for(int i=1;i<words.length;i=i+5)
                    {
                        recordDates.add(words[i]);
                    }
                    for(int i=2;i<words.length;i=i+5)
                    {
                        recordLocations.add(words[i]);

                    }

                    for(int i=3;i<words.length;i=i+5)
                    {
                        recordContacts.add(words[i]);
                    }
                    for(int i=4;i<words.length;i=i+5)
                    {
                        recordMessages.add(words[i]);
                    }
                    System.out.println(recordMessages.size());
                    System.out.println(recordContacts.size());
                    System.out.println(recordLocations.size());
                    System.out.println(recordDates.size());
                    System.out.println(recordIds.size());

                    System.out.println(recordMessages.toString());

                }
                else {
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
                // This is where historyAdapter is created; DeleteMsg reads its checkedStates and
                // onItemClick calls its toggleItem.
                historyAdapter = new SosHistoryAdapter(this, R.layout.sos_history_row,data);

                historyListView.setAdapter(historyAdapter);
                historyListView.setOnItemClickListener(this);
            }
            else {
                Logger.debug(TAG, "File does not exists");
                Intent intent = new Intent(SOSHistoryScreen.this, SOSConfigurationScreen.class);

                startActivity(intent);
                finish();
            }
        }
        else {
            Logger.debug(TAG, "File does not exists");
            Intent intent = new Intent(SOSHistoryScreen.this, SOSConfigurationScreen.class);

            startActivity(intent);
            finish();
        }
    }
    /**
     * Gives the static lists new empty instances on each onCreate, so a restarted screen does not
     * add to the records already loaded.
     */
    public void initLists(){
        rawEntries = new ArrayList<String>();
        messageLines = new ArrayList<String>();
        recordMessages = new ArrayList<String>();
        recordContacts = new ArrayList<String>();
        recordLocations = new ArrayList<String>();
        recordDates = new ArrayList<String>();
        recordIds = new ArrayList<String>();
        historyListView = (ListView) findViewById(R.id.history_list_view);
        // historyAdapter is still null here; loadHistory sets it.
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(this);
        // Keeps the row itself taking clicks, so onItemClick fires even if a row holds focusable
        // views.
        historyListView.setItemsCanFocus(false);
        historyListView.setTextFilterEnabled(true);
        selectedMessages = new ArrayList<>();
    }
    /**
     * Finishing and then starting the same intent runs onCreate again, which re-reads the file
     * through initLists and loadHistory.
     */
    public void restartScreen() {
        try {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }
    public void backScreen(View v) {
        try {
            SplashScreen.skipMainMenu = true;
            // Starts a new SOSConfigurationScreen with no intent flags. onBackPressed does the
            // same.
            Intent intent = new Intent(SOSHistoryScreen.this, SOSConfigurationScreen.class);

            startActivity(intent);
            finish();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        try {
            SplashScreen.skipMainMenu = true;
            Intent intent = new Intent(SOSHistoryScreen.this, SOSConfigurationScreen.class);

            startActivity(intent);
            finish();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soshistory_screen);
        // show the custom action bar view
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        AppCompatTextView tv = (AppCompatTextView) findViewById(R.id.tvTitle);
        tv.setText(R.string.SOS_history);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        try {
            initLists();
            loadHistory();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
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
            super.onDestroy();
            Logger.debug(TAG, "SOSHistoryScreen::onDestroy");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed......");
            e.printStackTrace();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position,
                            long arg3) {
        // The checked state lives in the adapter, and DeleteMsg reads it by position.
        historyAdapter.toggleItem(position);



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
    @Override
    public void onPause() {
        try {
            super.onPause();
            Logger.debug(TAG, "SOSHistoryScreen::onPause");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }
    @Override
    public void onRestart(){
        super.onRestart();
        Logger.debug(TAG, "SOSHistoryScreen::onRestart");
    }
    @Override
    public void onResume(){
        try {
            super.onResume();
            Logger.debug(TAG, "SOSHistoryScreen::onResume");
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }
    @Override
    public void onStart(){
        super.onStart();
        Logger.debug(TAG, "SOSHistoryScreen::onStart");
    }
    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "SOSHistoryScreen::onStop");
    }


}
