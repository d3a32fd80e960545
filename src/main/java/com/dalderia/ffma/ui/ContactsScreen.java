/*
 * Shows a district's emergency contacts, read from a text file, as an expandable list with one
 * group per department; tapping a number opens a dialog that offers to call it. The file's lines
 * go into contactList, and each line that is a single digit marks the line after it as a
 * department header. onResume stores a start time and onPause adds the seconds spent to
 * timeSpentList; sendUsageReport turns that into one log entry and one Firebase event per activity
 * instance. The lists, the selected number and the expanded group are static, so they are shared
 * by every instance of this screen.
 */
package com.dalderia.ffma.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import app.coastal.ContactExpandableAdapter;
import app.coastal.DateUtil;
import app.coastal.FileDb;
import app.coastal.NamedValue;
import app.coastal.SosManager;
import app.coastal.TimeSpentTracker;
import app.data.DataWriter;
import app.support.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ListIterator;
import java.util.regex.Pattern;

public class ContactsScreen extends AppCompatActivity {

	private ExpandableListView contactListView;
	private FirebaseAnalytics analytics;
	/**
	 * Set when the instance is created, so it refers to this activity; the listeners and dialogs
	 * below use it as their Context.
	 */
	private Context context =this;
	private static String selectedNumber;
	private static ArrayList<String> contactList;
	private static ArrayList<Integer> timeSpentList;
	private static ArrayList<String> departments = new ArrayList<String>();
	private ContactExpandableAdapter adapter;
	/**
	 * Defaults to 0 and, being static, keeps its value across instances, so the first expand of
	 * any other group also asks group 0 to collapse.
	 */
	private static int expandedGroup;

	private TextView headerText;
	private static Date pauseTime;
	private static Date resumeTime;
	/**
	 * Instance flag: backScreen, onBackPressed and onDestroy all call sendUsageReport, and leaving
	 * by back followed by onDestroy still sends only one report.
	 */
	private boolean usageReported;

	protected static final String TAG = "ContactsScreen";

	public ContactsScreen() {
	}

	/**
	 * Sets SplashScreen.skipMainMenu, reports usage, then opens MainMenuScreen and finishes this
	 * one; any exception is only logged.
	 */
	public void backScreen(View v) {
		try {
			SplashScreen.skipMainMenu = true;
			sendUsageReport();
			startActivity(new Intent(this, MainMenuScreen.class));
			finish();
		} catch (Exception anything) {
			Logger.debug(TAG, "application crashed...................");
			anything.printStackTrace();
		}
	}

	/**
	 * Must run before loadContacts, which fills these lists and writes to headerText; making new
	 * lists here keeps a second onCreate from appending to entries left by an earlier instance.
	 */
	public void initViews() {
		analytics = FirebaseAnalytics.getInstance(this);
		contactList = new ArrayList<String>();
		departments = new ArrayList<String>();
		headerText=(TextView)findViewById(R.id.landing_center);
		timeSpentList = new ArrayList<Integer>();
	}

	public void sendUsageReport(){
		if (usageReported) {
			return;
		}
		// The flag is set before any work, so a failure further down still stops later calls from
		// trying again.
		usageReported = true;
		/////////////// Eventlog usage with timestamp record ////////////
		String timeSpent = TimeSpentTracker.computeTimeSpent(resumeTime, timeSpentList);
		String analyticsdata = DateUtil.getCurrentTimestamp() + " --- " + "New Entry -----   Emergency Contacts *** "+ MainMenuScreen.analyticsLanguage +" *** "+ MainMenuScreen.analyticsState +" *** "+ MainMenuScreen.analyticsDistrict +" *** "+ MainMenuScreen.analyticsCoast +" *** "+ MainMenuScreen.analyticsPhone +" *** "+ timeSpent + "\n";
		DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, analyticsdata);
		// parseFloat throws if computeTimeSpent returns non-numeric text; the exception reaches
		// the caller's catch after the log line is saved but before the Firebase event.
		Float timeDuration = Float.parseFloat(timeSpent);

		// The event bundle and the user properties below carry the same values read from
		// MainMenuScreen's static fields.
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", "Emergency Contacts");
		bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
		bundle.putString("UserState", MainMenuScreen.analyticsState);
		bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
		bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
		bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
		bundle.putString("UserVersion", "5.6");
		bundle.putFloat("TimeSpent", timeDuration);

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
			SplashScreen.skipMainMenu = true;
			sendUsageReport();
			Intent intent = new Intent(this,
					MainMenuScreen.class);
			startActivity(intent);
			finish();
		}catch(Exception anything){
			Logger.debug(TAG, "application crashed...................");
			anything.printStackTrace();
		}

	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		AppCompatActivity abc = this;
		abc.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		abc.getSupportActionBar().setCustomView(R.layout.abs_layout);
		abc.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		abc.getSupportActionBar().setDisplayShowCustomEnabled(true);

		AppCompatTextView textView = (AppCompatTextView)findViewById(R.id.tvTitle);
		textView.setText(R.string.contact_title);

		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		// If either step throws, the error is only logged and the screen shows whatever was built
		// before the failure.
		try{
			initViews();
			loadContacts();		
		}catch(Exception anything){
			Logger.debug(TAG, "application crashed........");
			anything.printStackTrace();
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
			sendUsageReport();
			Logger.debug(TAG, "Contacts::onDestroy");
		}catch(Exception anything){
			Logger.debug(TAG, "application crashed......");
			anything.printStackTrace();
		}
		super.onDestroy();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The up arrow enabled in onCreate follows the same report-and-return path as the back
		// button.
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.img_sos:
			SosManager zSos = new SosManager(this, this);
			zSos.onSosButtonTap();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		try{
			pauseTime = Calendar.getInstance().getTime();
			Logger.debug(TAG, "pause time is............. " +pauseTime);
			// Whole seconds, truncated: resuming at 10:00:00.000 and pausing at 10:01:05.700 gives
			// 65700 ms, then 65. Each visible stretch adds one entry.
			int timeSpent = (int)((pauseTime.getTime()-resumeTime.getTime())/1000 );
			timeSpentList.add(timeSpent);
			super.onPause();
			Logger.debug(TAG, "Contacts::onPause");
		}catch(Exception anything){
			Logger.debug(TAG, "application crashed...................");
			anything.printStackTrace();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Logger.debug(TAG, "Contacts::onRestart");
	}

	@Override
	public void onResume() {
		try{
			// Overwritten on every resume, so each pause measures only the time since the latest
			// resume.
			resumeTime = Calendar.getInstance().getTime();
			Logger.debug(TAG, "resume time is............. " +resumeTime);
			super.onResume();
			Logger.debug(TAG, "Contacts::onResume");
		}catch(Exception anything){
			Logger.debug(TAG, "application crashed...................");
			anything.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.debug(TAG, "Contacts::onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.debug(TAG, "Contacts::onStop");
	}

	public void loadContacts() {

		headerText.setText(MainMenuScreen.getDistrictName());

		
		String contactFileName = "contactsInfoData.txt";

		//Checking whether the contacts file exists or not
		File f = new File("/data/data/com.dalderia.ffma/files/ContactsInfoData", contactFileName);
		if (f.exists()) // If the contacts file exists
		{
			Logger.debug(TAG, "File Exist. Reading file");

			byte[] data = FileDb.readFile("/data/data/com.dalderia.ffma/files/ContactsInfoData",
					contactFileName);

			String contactInfoData = new String(data);
			// The text is decoded with the platform default charset and split on line feeds only;
			// String.split drops trailing empty lines.
			String [] eachLine = contactInfoData.split("\\n");

			for(int i=0;i<eachLine.length;i++)
			{
				Logger.debug(TAG, "Data In File"+eachLine[i]);
			}

			for (int j=0;j<eachLine.length;j++)
			{
				contactList.add(eachLine[j]);
			}
			Logger.debug(TAG, "conatctList"+contactList);	

		} else {
			Logger.debug(TAG, "File does not exist");
		}

		// A single-digit line is followed by the department name
		ListIterator<String> iterContacts = contactList.listIterator();

		// nextIndex is the position after the line just read. For lines "1", "Police", "100", "2",
		// "Fire", "101", departments becomes Police, Fire. A single digit on the last line makes
		// get(next) throw, which ends loadContacts through onCreate's catch.
		while(iterContacts.hasNext()){
			String text = iterContacts.next().toString();
			int next = iterContacts.nextIndex();
			if(Pattern.matches("[0-9]",text)){
				departments.add(contactList.get(next));
			}
		}
		
		for(int i=0; i<departments.size(); i++){
			Logger.debug(TAG,"value of departments is..........."+departments.get(i));
		}

		NamedValue[] deparmentlist = new NamedValue[departments.size()];

		for (int i = 0; i < departments.size(); i++) {
			deparmentlist[i] = new NamedValue(departments.get(i),R.mipmap.dial);
		}

		// One entry per raw file line, including digit markers and headers, each with the dial
		// icon; the adapter also receives the raw lists.
		NamedValue[] contactListValue = new NamedValue[contactList.size()];

		for(int j=0; j<contactList.size(); j++){
		 contactListValue[j] = new NamedValue(contactList.get(j), R.mipmap.dial);
		}

		adapter = new ContactExpandableAdapter(context,contactListValue,departments,contactList);

		//Gets a reference to the expandable list view
		contactListView = (ExpandableListView) findViewById(R.id.contact_list_view);

		//Sets the adapter object as the ExpandableListview's adapter
		
		
		contactListView.setAdapter(adapter);
		
		
		// Passing null removes the default expand arrow from group rows.
		contactListView.setGroupIndicator(null);

		//collapse the previously expanded group and remember the position of the expanded one

		contactListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {

				// Keeps at most one group open: expanding a new group collapses the one remembered
				// before it.
				if(expandedGroup!=groupPosition)
				{
					contactListView.collapseGroup(expandedGroup);
				}

				Logger.debug(TAG, "Group " + groupPosition + " expanded.");

				expandedGroup=groupPosition;
			}
		});

		//setting group collapse listner 

		contactListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {

				Logger.debug(TAG, "Group " + groupPosition + " collapsed.");
				
			}
		});

		//setting child listner 
		contactListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			//once the child is clicked display a pop-up dialog which gives you a choice of cancel and call 
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Logger.debug(TAG, "item " + childPosition + " of group " + groupPosition + " clicked.");
				String headeritem=departments.get(groupPosition);
				// indexOf finds the first matching line, so if two departments share a name, both
				// resolve to the first one.
				int position=contactList.indexOf(headeritem);
				// Child n maps to the nth line after its header. With the lines above, Fire is at
				// index 4, so child 0 gives index 5, "101". The value is static because the call
				// button reads it after this method returns.
				selectedNumber=contactList.get(position+childPosition+1);
				Logger.debug(TAG,"number selected is............ "+selectedNumber);

				AlertDialog.Builder alertChild = new AlertDialog.Builder(ContactsScreen.this.context,R.style.MyAlertDialogStyle);
				alertChild.setTitle(headeritem);
				alertChild.setMessage(selectedNumber);

				alertChild.setNegativeButton(context.getString(R.string.Cancel),
						new AlertDialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

				alertChild.setPositiveButton(context.getString(R.string.Call), new AlertDialog.OnClickListener() {
                  //on clicking call, place a call to the selected number
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						try {
							// ACTION_CALL needs the CALL_PHONE permission; without it
							// startActivity throws SecurityException.
							Intent i = new Intent(Intent.ACTION_CALL);
							i.setData(Uri.parse("tel:" +selectedNumber));
							startActivity(i);

						} catch (SecurityException e) {
							Logger.debug(TAG, "Call permission not granted, opening the dialer");
							try {
								// ACTION_DIAL needs no permission and opens the dialer with the
								// number filled in but not called.
								startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + selectedNumber)));
							} catch (ActivityNotFoundException e2) {
								Logger.debug(TAG, "No app can place the call");
								Toast.makeText(context, R.string.no_call, Toast.LENGTH_SHORT).show();
							}
						} catch (ActivityNotFoundException e) {
							Logger.debug(TAG, "No app can place the call");
							Toast.makeText(context, R.string.no_call, Toast.LENGTH_SHORT).show();
						}
					}
				});
				alertChild.show();	
				// Returning false tells the list view that the click was not consumed.
				return false;
			}
		});
	}
}
