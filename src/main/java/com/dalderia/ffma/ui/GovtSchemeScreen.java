/*
 * Shows a list of title and description pairs read from a stored text file, under a heading with
 * the state name, and can share a screenshot of part of the screen. onCreate sets up a custom
 * action bar, then initViews creates the views and empty state, and loadNewsFromFile fills
 * newsItems and hands it to GovtListAdapter. The back handlers and the home action save the
 * session time and go to OtherServicesSubMenuScreen, and sessionSaved makes onDestroy skip a
 * second report. onResume and onPause record visible stretches in static fields, and the options
 * menu offers an SOS action through SosManager.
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

import app.coastal.DateUtil;
import app.coastal.FileDb;
import app.coastal.GovtListAdapter;
import app.coastal.ScreenshotUtils;
import app.coastal.SosManager;
import app.coastal.StringPair;
import app.coastal.TimeSpentTracker;
import app.data.DataWriter;
import app.support.Logger;

/**
 * 
 * This class renders the Govt Scheme Screen, Main views and menu buttons are defined herein.
 * 
 */
public class GovtSchemeScreen extends AppCompatActivity implements AdapterView.OnItemClickListener
{
	protected static final String TAG = GovtSchemeScreen.class.getSimpleName();
	private Context context;
	/**
	 * Created in initViews and filled by loadNewsFromFile, so initViews must run first.
	 */
	private List<StringPair> newsItems;
	/**
	 * Static list of seconds per visible stretch, appended in onPause and reset in initViews.
	 */
	private static  ArrayList<Integer> sessionDurations;
	private static Date resumeTime, pauseTime;
	private FirebaseAnalytics analytics;
	RecyclerView newsList;
	private GovtListAdapter newsAdapter;
	private RelativeLayout shareLayout;
	private Bundle bundle = new Bundle();
	private TextView landingText;
	/**
	 * Set at the end of saveSessionTime so onDestroy does not report a session that the back
	 * handlers already reported.
	 */
	private boolean sessionSaved;

	/**
	 * path is the URI string returned by MediaStore insertImage in shareButton, or the file URI of
	 * the saved screenshot when the insert fails. The share text is the share_message string
	 * followed by a newline and the app link.
	 */
	private void shareImage(String path)
	{
		// Uri.parse takes either form described above, a content URI string or a file URI string.
		Uri imageUri = Uri.parse(path);
		String share_msg = context.getString(R.string.share_message);
		Log.d("Share msg",share_msg+"");
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		// A generic image type lets any app that accepts images receive the share.
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		shareIntent.putExtra(Intent.EXTRA_TEXT, share_msg+"\n"+"https://share.example/app");
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		// createChooser asks the user to pick a target each time.
		startActivity(Intent.createChooser(shareIntent, "Share ScreenShot Via.."));
	}
	public void loadNewsFromFile()
	{
		// The file lives in the app's own data folder; when it is missing, the list stays empty
		// but the heading and adapter are still set up below.
		File file = new File("/data/data/com.dalderia.ffma/files/GovtInfoData", "govtInfoData.txt");
		StringPair pair = null;
		if(file.exists())
		{
			Logger.debug(TAG, "File Exist. Reading file");

			byte bufferData[] = FileDb.readFile("/data/data/com.dalderia.ffma/files/GovtInfoData",
					"govtInfoData.txt");
			// Bytes are decoded with the platform default charset.
			String strData = new String(bufferData);
			Logger.debug(TAG, "Data" + strData);
			//Parsing Data
			String []stringArray = strData.split("\\n");
			Logger.debug(TAG, "Data Array"+stringArray);
			for(int i=0;i<stringArray.length;i++)
			{
				// Each title line starts a new entry, so a skipped title drops only its own entry.
				if(i % 2 == 0)
					pair = null;
				// Lines of two characters or fewer are skipped; example: lines "Scheme A", "ok",
				// "Scheme B", "Pays fees" give only the pair Scheme B / Pays fees, since "ok"
				// leaves Scheme A without a description.
				if(stringArray[i].length()>2)
				{
					if(i % 2 == 0)
					{
						pair = new StringPair();
						pair.setFirst(stringArray[i]);
						Logger.debug(TAG, "Title " + stringArray[i]);
					}
					// A pair is added only when its description arrives, so a title with no
					// following line is never shown.
					if(i % 2 == 1 && pair != null)
					{
						pair.setSecond(stringArray[i]);
						Logger.debug(TAG, "Desciption " + stringArray[i]);
						newsItems.add(pair);
					}
				}
				else
				{
					Logger.debug(TAG, "No data to be added");
				}

			}

		}
		else
		{
			Logger.debug(TAG, "File does not exist");
		}

		// The heading shows the state name taken from MainMenuScreen.
		landingText.setText(MainMenuScreen.getStateName());
		LinearLayoutManager layoutManager=new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		newsList.setLayoutManager(layoutManager);
		// The adapter receives the list only after loading is complete.
		newsAdapter = new GovtListAdapter(this,newsItems);
		newsList.setAdapter(newsAdapter);

		newsAdapter.notifyDataSetChanged();

	}

	public void initViews()
	{

		context = getApplicationContext();
		// Reset on each creation, discarding durations an earlier instance left in the static
		// list.
		sessionDurations = new ArrayList<>();
		analytics = FirebaseAnalytics.getInstance(this);
		landingText = findViewById(R.id.landing_center);
		newsList=findViewById(R.id.rv_newsList);
		newsList.addItemDecoration(new DividerItemDecoration(newsList.getContext(),LinearLayoutManager.VERTICAL));
		newsItems = new ArrayList<>();
		shareLayout=findViewById(R.id.shareScreen);
	}

    /**
     *
     * This method computes the time spent by the user on this screen, logs it and reports it to analytics.
     */
    public void saveSessionTime(){

        // Runs inside the same try as the navigation in the back handlers, so an exception here,
        // such as parseFloat rejecting the result, also keeps the screen from leaving.
        String currentSessionTotalTimeSpent = TimeSpentTracker.computeTimeSpent(resumeTime, sessionDurations);
        // Same field order as the log line in GhostGearMapScreen, with Government Schemes as the
        // screen name.
        String key =  DateUtil.getCurrentTimestamp()+" --- New Entry -----   "+ "Government Schemes" + " *** "+MainMenuScreen.analyticsLanguage+" *** "+ MainMenuScreen.analyticsState+" *** "+MainMenuScreen.analyticsDistrict+" *** "+ MainMenuScreen.analyticsCoast+" *** "+ MainMenuScreen.analyticsPhone+" *** " + currentSessionTotalTimeSpent+ "\n";
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone,key);

        Float flotCurrentSessionTotalTimeSpent= Float.parseFloat(currentSessionTotalTimeSpent);
        Bundle bundle = new Bundle();

        bundle.putString("ScreenName", "Government Schemes");
        bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
        bundle.putString("UserState", MainMenuScreen.analyticsState);
        bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
        bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
        bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
        bundle.putString("UserVersion", "5.6");

        bundle.putFloat("TimeSpent",flotCurrentSessionTotalTimeSpent);
        analytics.logEvent("CustomReport", bundle);
        analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
        analytics.setUserProperty("UserState", MainMenuScreen.analyticsState);
        analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
        analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
        analytics.setUserProperty("UserLang", MainMenuScreen.analyticsLanguage);
        analytics.setUserProperty("UserVersion", "5.6");
        // Set only after every report step succeeds, so a failed attempt is retried in onDestroy.
        sessionSaved = true;

    }

	//method called when back button on the screen is pressed.

	public void backScreen(View view){
        try{
            // Saved before leaving so that onDestroy, reached through finish(), skips a second
            // report.
            saveSessionTime();

            Intent backIntent = new Intent(this, OtherServicesSubMenuScreen.class);
            startActivity(backIntent);
            finish();
        }catch (Exception e){
            Logger.debug(TAG,"application crashed.............");
            e.printStackTrace();
        }
	}

	@Override
	public void onBackPressed() {
        try{
            saveSessionTime();

            Intent backIntent = new Intent(this, OtherServicesSubMenuScreen.class);
            startActivity(backIntent);
            finish();
        }catch (Exception e){
            Logger.debug(TAG,"application crashed.............");
            e.printStackTrace();
        }
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.governemnt_schemes);

		// tvTitle is looked up only after the custom view abs_layout is set on the action bar.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
        AppCompatTextView title = findViewById(R.id.tvTitle);

		title.setText(R.string.gov_title);

		try 
		{
			initViews();
			// loadNewsFromFile uses newsItems, landingText and newsList from initViews, so the
			// order matters; a failure in either is only logged.
			loadNewsFromFile();
		} 
		catch (Exception e)
		{
			Logger.debug(TAG,"application crashed...........");
			e.printStackTrace();
		}
    }

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_sos, menu);
		return true;
	}

	@Override
	public void onDestroy()
	{
		try
		{
			// finish() in the back handlers leads here; the session time is saved here only if
			// it was not saved already.
			if(!sessionSaved)
				saveSessionTime();
			Logger.debug(TAG, "NewsFlash::onDestroy");
		}
		catch (Exception e) 
		{
			Logger.debug(TAG,"application crashed...................");
			e.printStackTrace();
		}
		// super.onDestroy runs after the report here.
		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		Logger.debug(TAG, " position "+position+" selected");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		switch (id)
		{
		case R.id.img_sos:
			// Each tap builds a new SosManager with this activity and starts its SOS flow.
			SosManager sos_manager=new SosManager(this,this);
			sos_manager.onSosButtonTap();
			return true;

		case android.R.id.home:
			// The up arrow reuses onBackPressed, so it also saves the session and opens
			// OtherServicesSubMenuScreen.
			onBackPressed();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		try
		{
			pauseTime = Calendar.getInstance().getTime();
			Logger.debug(TAG,"pause time is............. "+pauseTime);
			// Example: resumeTime at 2000 ms and pauseTime at 62999 ms give 60 seconds, as integer
			// division drops the remainder.
			int secondsSpent = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
			sessionDurations.add(secondsSpent);
			super.onPause();
			Logger.debug(TAG, "NewsFlash::onPause");
		}
		catch (Exception e) {
			Logger.debug(TAG,"application crashed..........");
			e.printStackTrace();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.debug(TAG, "NewsFlash::onRestart");
	}

	@Override
	public void onResume()
	{
		try
		{
			// Each resume restarts the clock that onPause measures against.
			resumeTime = Calendar.getInstance().getTime();
			Logger.debug(TAG,"resume time is............. "+resumeTime);
			super.onResume();
			Logger.debug(TAG, "NewsFlash::onResume");
		} catch (Exception e) {
			Logger.debug(TAG,"application crashed..........");
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(TAG, "NewsFlash::onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(TAG, "NewsFlash::onStop");
	}

	//this method is invoked when the share button on the screen is pressed.

	public void shareButton(View view)
	{
		try
		{
			// Only shareLayout is captured, not the whole window.
			Bitmap cropped_bitmap = ScreenshotUtils.captureView(shareLayout);
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			// An empty VM policy replaces the current one, which turns off the file URI exposure
			// check that would otherwise throw when the file URI fallback below is shared.
			StrictMode.setVmPolicy(builder.build());
			if(cropped_bitmap!=null)
			{
				File screenShotFile = ScreenshotUtils.saveBitmap(cropped_bitmap, "screenshotgovtScreen.jpg", ScreenshotUtils.getScreenshotDir(this));
				// insertImage copies the file into the shared media store and returns its content
				// URI string, or null when the insert fails.
				String path = MediaStore.Images.Media.insertImage(getContentResolver(), screenShotFile.getPath(), screenShotFile.getName(), null);
				if(path == null)
					path = Uri.fromFile(screenShotFile).toString();
				shareImage(path);
			}

			else
			{
				Log.d("Bimap is null","error");
			}

		}

		catch (Exception e)
		{
			Logger.debug(TAG,"application crashed...................");
			e.printStackTrace();
		}
	}
}
