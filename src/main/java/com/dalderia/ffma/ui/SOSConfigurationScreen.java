/*
 * Shows the SOS settings screen, a two-entry list that leads either to editing the SOS contact or
 * to the SOS history, with back navigation to SettingScreen and an action-bar SOS button. onCreate
 * sets up the custom action bar and then calls initScreen before setUpMenuList. The order matters
 * because initScreen stores the activity in context, and the list's click handler uses it for
 * dialogs. The history entry opens only when sosMessage.txt in the SOS info directory exists and
 * reads as more than one line; otherwise a one-button dialog with code 39 appears. Leaving by back
 * key, up arrow or the back view sets SplashScreen.skipMainMenu and returns to SettingScreen.
 */
package com.dalderia.ffma.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalderia.ffma.R;

import java.io.IOException;

import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.MenuAdapter;
import app.coastal.MenuItem2;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.support.Logger;
import app.support.SavedPaths;

public class SOSConfigurationScreen extends AppCompatActivity {
    protected static final String TAG = SOSConfigurationScreen.class.getSimpleName();
    private Context context;
    /**
     * Static, so the array built by setUpMenuList can be reached from other classes; each call to
     * setUpMenuList replaces it.
     */
    public static MenuItem2[] menuItems;
    private ListView menuListView;



    /**
     * creates the menu with the contact and history options
     */
    public void setUpMenuList() {
        // The index of each entry is the position the click handler tests: 0 opens the contact
        // editor and 1 the history. Reordering entries means changing both places.
        menuItems = new MenuItem2[2];
        menuItems[0] = new MenuItem2(R.mipmap.add_contact, R.string.select_contact, R.string.blank);
        menuItems[1] = new MenuItem2(R.mipmap.history_icon, R.string.SOS_history, R.string.blank);


        MenuAdapter adapter = new MenuAdapter(SOSConfigurationScreen.this, R.layout.listview_mainmenu, menuItems);
        menuListView = ((ListView) findViewById(R.id.menu_list_view));
        menuListView.setAdapter(adapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // finish() is called after starting the editor, so this screen is not kept below
                // it.
                if (position == 0) {
                    //STARTING SECOND ACTIVITY.
                    Intent nextScreen = new Intent(SOSConfigurationScreen.this, SOSEditContactScreen.class);
                    startActivity(nextScreen);
                    finish();
                }
                if(position == 1)
                {
                    String sosPath = SavedPaths.sosInfoDir;
                    try {
                        // A missing file, a null read and a file with only one line all lead to
                        // the same dialog with code 39. For example, a one-line file gives length
                        // 1 and shows the dialog instead of opening the history.
                        if (FileDb.checkFileExists(context, sosPath,
                                "sosMessage.txt")) {
                            String[] dangerReport = FileLines.readLinesFromFile("sosMessage.txt", sosPath);
                            if(dangerReport != null)
                            {
                                if (dangerReport.length > 1) {
                                    Intent intent = new Intent(SOSConfigurationScreen.this, SOSHistoryScreen.class);

                                    startActivity(intent);
                                    finish();
                                } else {
                                    ScreenDialogs.showOneButtonDialog(context, 39);
                                }
                            }
                            else
                            {
                                ScreenDialogs.showOneButtonDialog(context, 39);

                            }

                        } else {
                            ScreenDialogs.showOneButtonDialog(context, 39);
                        }
                    }
                    catch (Exception e) {
                        // Any failure while checking or reading the file is only printed, so the
                        // user sees neither the history nor a dialog.
                        e.printStackTrace();
                    }
                }
            }});
    }
    public void initScreen()
    {
        // The list's click handler reads context, so this must run before setUpMenuList.
        context = this;
        Logger.debug(TAG, "InitScreen - SOS Configuration Screen");
        menuListView = ((ListView) findViewById(R.id.menu_list_view));
    }
    public void backScreen(View v) {
        try {
            // backScreen and onBackPressed do the same steps: set the shared
            // SplashScreen.skipMainMenu flag, then go to SettingScreen and finish this screen.
            // Keep them in step when changing either.
            SplashScreen.skipMainMenu = true;
            Intent settingsIntent = new Intent(SOSConfigurationScreen.this, SettingScreen.class);
            // CLEAR_TOP with SINGLE_TOP reuses a SettingScreen already in the task and closes the
            // activities above it, instead of stacking a new copy.
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SOSConfigurationScreen.this.startActivity(settingsIntent);
            SOSConfigurationScreen.this.finish();
        } catch (Exception e)
        {
            Logger.debug(TAG, "application crashed.............");
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        try {
            SplashScreen.skipMainMenu = true;
            Intent settingsIntent = new Intent(SOSConfigurationScreen.this, SettingScreen.class);
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SOSConfigurationScreen.this.startActivity(settingsIntent);
            SOSConfigurationScreen.this.finish();
        } catch (Exception e) {
            Logger.debug(TAG, "application crashed.............");
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sosconfiguration_screen);
        // show the custom action bar view
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        AppCompatTextView tv = (AppCompatTextView) findViewById(R.id.tvTitle);
        tv.setText(R.string.SOS_title);
        // Applies the slide-in animations to this screen's entry.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        try {


            // If setting up the list fails, the error is logged and swallowed and the screen stays
            // open.
            initScreen();
            setUpMenuList();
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
        try{
            super.onDestroy();
            Logger.debug(TAG, "Setting Screen::onDestroy");
        } catch (Exception e) {
            Logger.info(TAG, "exception occured");
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow takes the same route as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.img_sos: {
                // Each tap creates a new SosManager, passing this activity as both arguments.
                new SosManager(this, this).onSosButtonTap();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onPause() {
        try
        {
            super.onPause();
            Logger.debug(TAG, "Setting Screen::onPause");
        } catch (Exception e)
        {
            Logger.info(TAG,"exception occured");
            e.printStackTrace();
        }
    }
    @Override
    public void onRestart(){
        super.onRestart();
        Logger.debug(TAG, "Setting Screen::onRestart");
    }
    @Override
    public void onResume(){
        try
        {
            Logger.debug(TAG, "Setting Screen::onResume");
            super.onResume();
        } catch (Exception e)
        {
            Logger.info(TAG,"exception occured");
            e.printStackTrace();
        }
    }
    @Override
    public void onStart(){
        super.onStart();
        Logger.debug(TAG, "Setting Screen::onStart");
    }
    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "Setting Screen::onStop");
    }

}
