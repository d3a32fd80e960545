/*
 * Lists saved PFZ locations and lets the user view, rename or delete one, or open selected ones on
 * the map. The locations come from a text file where every record is four consecutive non-empty
 * lines: a name followed by three fields, of which the first two are treated as coordinates.
 * loadEntries flattens the file into the static entries list and copies every fourth line into
 * names, so record k occupies entries 4k..4k+3. The static helpers depend on that stride and on
 * appContext and activity, which initState sets. Time between onResume and onPause is collected
 * and reported once when the screen is left or destroyed.
 */
package com.dalderia.ffma.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.coastal.FileDb;
import app.coastal.FileLines;
import app.coastal.PfzEntryAdapter;
import app.coastal.ScreenDialogs;
import app.coastal.SosManager;
import app.coastal.DateUtil;
import app.coastal.TimeSpentTracker;
import app.data.DataWriter;
import app.support.Logger;
import app.support.SavedPaths;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalderia.ffma.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ViewMyPFZScreen extends AppCompatActivity
{
	Button viewButton;

	/**
	 * Static so the static helpers can reach them; entries is the flat line list, and names holds
	 * one name per record in file order.
	 */
	private static ArrayList<String> names;
	private static ArrayList<String> entries;
	private ArrayList<Integer> selectedIndexes;
	private static Context appContext;
	RecyclerView recyclerView;
	/**
	 * Reset to false by initState; removeEntry drops the name from names only when this is true.
	 */
	public static boolean listEditable;
	public static boolean dataChanged;
	public static boolean listReady;
	public static Activity activity;
	private  FirebaseAnalytics analytics;
	private boolean timeLogged;
	protected static final String TAG = ViewMyPFZScreen.class.getSimpleName();
	/**
	 * Static, so they are shared by every instance of this screen; resumeTime marks the start of
	 * the current visible span.
	 */
	private static Date pauseTime, resumeTime;
	/**
	 * One entry per resume-to-pause span, in whole seconds, consumed by logTimeSpent.
	 */
	private static ArrayList<Integer> timeSpentList;

	/**
	 * index is a record index. The dialog receives the whole flat entries list together with that
	 * index.
	 */
	public static void removeEntry(int index)
	{
	    try {
            ScreenDialogs.showDeletePfz(appContext, entries, index);
            if (listEditable) {
                names.remove(index);
            }
        }catch (Exception ex){
            Logger.debug(TAG, "application crashed...................");
            ex.printStackTrace();
        }
	}

	/**
	 * position is a record index. A name that is empty after trimming only shows a toast and
	 * leaves the file unchanged.
	 */
	public static void showEditNameDialog(final int position)
	{
		final EditText input = new EditText(appContext);

		new AlertDialog.Builder(appContext)
				.setTitle(R.string.myPFZ_title)
				.setMessage(R.string.myPFZ_editName_message)
				.setView(input)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
												int whichButton)
							{
								String nameStr = input.getText().toString()
										.trim();
								if (nameStr.isEmpty() || nameStr.equals(""))
								{
									Toast.makeText(appContext,
											appContext.getString(R.string.myPFZ_name),
											Toast.LENGTH_SHORT).show();
								} else
								{
									try
									{
										ArrayList<String> listLines = new ArrayList<String>();
										ArrayList<String> list = new ArrayList<String>();

										// convert entries to a new ArrayList
										for (int i = 0; i < entries.size(); i = i + 4)
										{
											String data1 = entries.get(i);
											String data2 = entries.get(i + 1);
											String data3 = entries.get(i + 2);
											String data4 = entries.get(i + 3);
											String data5 = data1 + ","+ data2 + ","+ data3 + ","+ data4;
											listLines.add(data5);
										}

										String string = listLines.get(position);
										// Splits only on the last three commas, because a comma
										// matches only when at most two more follow it. For
										// example, "Reef, North,12 30,80 15,x" gives ["Reef,
										// North","12 30","80 15","x"], so commas inside a name
										// survive.
										String[] parts = string.split(",(?=[^,]*(?:,[^,]*){0,2}$)");
										String name = parts[0];
										parts[0] = nameStr;
										// Arrays.toString joins with ", " inside brackets; the
										// brackets are stripped, and the added spaces are trimmed
										// after the re-split below.
										string = Arrays.toString(parts)
												.replace("[", "")
												.replace("]", "");
										listLines.set(position, string);

										// convert listLines to list
										for (int i = 0; i < listLines.size(); i++)
										{
											// Same regex, so a new name containing commas stays
											// whole; trim removes the space that Arrays.toString
											// inserted.
											String[] parts1 = listLines.get(i)
													.split(",(?=[^,]*(?:,[^,]*){0,2}$)");
											for (int k = 0; k < parts1.length; k++)
											{
												list.add(parts1[k].trim());
											}
										}
										// Joins all lines with "\n" and adds no trailing newline,
										// matching the layout loadEntries reads back.
										String lineBreaks = "";
										String directoryName = SavedPaths.savedLocationsDir;
										for (int i = 0; i < list.size(); i++)
										{// if not last element of list
											if (i != list.size() - 1)
											{
												lineBreaks += list.get(i) + "\n";
											}
											else
											{
												lineBreaks += list.get(i);
											}

										}
										// The whole file is rewritten, and then the screen is
										// restarted so a new instance reloads it in loadEntries.
										// The cast requires appContext to be this screen, as set
										// by initState.
										FileDb.writeToFileWithLog(directoryName, "myPfzData.txt", lineBreaks);
										((ViewMyPFZScreen)appContext).restartActivity();
										dataChanged = true;

									} catch (Exception e)
									{
										e.printStackTrace();
									}

								}

							}
						}).setNegativeButton(R.string.no, null).create()
				.show();
	}


	public ViewMyPFZScreen() {
		Bundle savedInstanceState = new Bundle();
	}


	/**
	 * indexOf returns the first record with this name, so with duplicate names the first one wins.
	 * An unknown name gives -1, which becomes -4, and get(-3) throws; the exception is caught and
	 * logged, and no dialog appears.
	 */
	public static void showLocationByName(final String txt)
	{
		try
		{
			int intent = names.indexOf(txt);
			intent = intent * 4;
			ScreenDialogs.showPfzDetails(appContext, entries.get(intent + 1), entries.get(intent + 2), entries.get(intent + 3));
		} catch (Exception ex)
		{
			Logger.debug(TAG, "application crashed...................");
			ex.printStackTrace();
		}
	}
	/**
	 * Each coordinate must be "degrees decimal" separated by a space, e.g. "12 30.5". A
	 * NumberFormatException or an index error propagates to the caller, and in openLocationOnMap
	 * that stops the map from opening.
	 */
	public static void validateCoordinates(String [] latlong) {
		String[] parts3 = latlong[0].split(" ");
		String[] parts4 = latlong[1].split(" ");
		Double tfzLat = Double.parseDouble(parts3[0]);
		Double tfzLatDec = Double.parseDouble(parts3[1]);
		Double tfzLon = Double.parseDouble(parts4[0]);
		Double tfzLonDec = Double.parseDouble(parts4[1]);
	}
	public static void openLocationOnMap(final int checkLocation)
	{
		// The map screen reads an Integer list of record positions, the same extra the View button
		// sends; index4maps is the record's first line here.
		int index4maps = checkLocation * 4;
		try
		{
			// Degree signs are stripped below so that "12° 30.5" becomes "12 30.5", which
			// validateCoordinates can parse.
			String latLong = entries.get(index4maps + 1) + "," + entries.get(index4maps + 2);
			String[] entry = latLong.split(",");
			System.out.println("before convert tfz--" + entry[0]);
			entry[0] = entry[0].replace("°", "");
			System.out.println("convert tfz--" + entry[0]);

			System.out.println("before convert tfz lon--" + entry[1]);
			entry[1] = entry[1].replace("°", "");
			System.out.println("convert tfz lon--" + entry[1]);
			String mystring = "" + entry;
			Log.d("Index data",mystring );
			validateCoordinates(entry);
			GpsSubMenuScreen.harbourSelected = true;
			String indexText = "" + index4maps;
			Log.d("Index",indexText );
			Intent mapScreen = new Intent(appContext, OnlyMapScreen.class);
			Log.d("Index",indexText );
			// Only the record index goes into the extra, not the line offset.
			mapScreen.putIntegerArrayListExtra("index", new ArrayList<Integer>(Arrays.asList(checkLocation)));
			appContext.startActivity(mapScreen);
			// Uses the static activity reference from initState to close this screen after the map
			// starts.
			activity.finish();

		} catch (Exception ex)
		{
			Logger.debug(TAG, "application crashed...................");
			ex.printStackTrace();
		}
	}

	/**
	 * A missing file leaves names and entries empty, so the list shows nothing. Must run after
	 * initState, because the click handler uses appContext and activity.
	 */
	public void loadEntries()
	{

		String[] values = FileLines.readLinesFromFile("myPfzData.txt",SavedPaths.savedLocationsDir);
		names = new ArrayList<String>();
		entries = new ArrayList<String>();
		selectedIndexes = new ArrayList<Integer>();
		if (values != null)
		{

			for (int i = 0; i < values.length; i++)
			{
				// Blank lines are dropped, so stray empty lines in the file do not shift the
				// four-line record stride.
				if (values[i].length() > 0)
				{
					entries.add(values[i]);
				}
			}
			// j is always 0, so this takes the first line of each record: entries 0, 4, 8 and so
			// on.
			for (int i = 0; i < entries.size(); i = i + 4)
			{
				int j = 0;
				Logger.debug(TAG, "Data From File" + entries.get(i));
				names.add(entries.get(i + j));
			}
		}
		else
		{
			Logger.debug(TAG, "File does not exists");
		}
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < names.size(); i++)
		{
			items.add(names.get(i));
		}

		recyclerView = (RecyclerView) findViewById(R.id.rv_myFishItem);
		viewButton = (Button) findViewById(R.id.view);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(),  LinearLayoutManager.VERTICAL);
		// Both gradient stops use the same colour, so the divider is a solid 5-pixel bar.
		final GradientDrawable itemDecorator = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[]{0xFF0285BB, 0xFF0285BB});
		itemDecorator.setSize(5, 5);
		divider.setDrawable(itemDecorator);
		recyclerView.addItemDecoration(divider);

		final PfzEntryAdapter adapter = new PfzEntryAdapter(this, items);
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listReady = true;

		viewButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Only positions whose value is true are taken. These positions equal record
				// indexes because items mirrors the order of names.
				final SparseBooleanArray listItem = adapter.getSelectedPositions();
				if (listItem.size()>0) {
					for (int i = 0; i <= listItem.size() - 1; i++) {
						if (listItem.valueAt(i)) {
							Log.d("Index Checked",""+listItem.keyAt(i));
							int indexKey = (listItem.keyAt(i));
							selectedIndexes.add(indexKey);
						}
					}
					GpsSubMenuScreen.harbourSelected = true;
					Intent mapScreen = new Intent(appContext, OnlyMapScreen.class);
					mapScreen.putIntegerArrayListExtra("index", selectedIndexes);
					appContext.startActivity(mapScreen);
					activity.finish();
					adapter.clearSelections();
				} else {
					Toast.makeText(ViewMyPFZScreen.this.getApplicationContext(), " Please select at least one item", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Must run before loadEntries and before any static helper, since they all rely on appContext
	 * and activity being this instance.
	 */
	public void initState()
	{
		analytics = FirebaseAnalytics.getInstance(this);
		appContext = this;
		listEditable = false;
		timeSpentList = new ArrayList<Integer>();
		activity = this;
	}

	public void backScreen(View view)
	{
		try {
			logTimeSpent();
			Intent gpsMenu = new Intent(this, GpsSubMenuScreen.class);
			startActivity(gpsMenu);
			finish();
		} catch (Exception ex) {
			Logger.debug(TAG, "application crashed...................");
			ex.printStackTrace();
		}
	}

	/**
	 * Reuses this screen's own intent: finishing and restarting creates a new instance whose
	 * onCreate reloads the file.
	 */
	public void restartActivity()
	{
		try{
			Intent intent = getIntent();
			System.out.println("refershing activity........... " + intent);
			finish();
			startActivity(intent);
		} catch (Exception ex)
		{
			Logger.debug(TAG, "application crashed...................");
			ex.printStackTrace();
		}
	}

	/**
	 * Setting timeLogged stops onDestroy from logging a second time after a back navigation. The
	 * computed time must parse as a float, otherwise a NumberFormatException reaches the caller's
	 * catch after the text log is already written. Fields in the text log line are separated by "
	 * *** ".
	 */
	public void logTimeSpent() {
		timeLogged = true;
		String timeSpent = TimeSpentTracker.computeTimeSpent(resumeTime, timeSpentList);
		String lineBreak = "";
		lineBreak = DateUtil.getCurrentTimestamp() + " --- New Entry -----   My PFZ" + " *** " + MainMenuScreen.analyticsLanguage + " *** " + MainMenuScreen.analyticsState + " *** " + MainMenuScreen.analyticsDistrict
				+ " *** " + MainMenuScreen.analyticsCoast + " *** " + MainMenuScreen.analyticsPhone + " *** " + timeSpent + "\n";
		DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, lineBreak);
		Float timeSpentInSeconds = Float.parseFloat(timeSpent);
		Bundle bundle = new Bundle();
		bundle.putString("ScreenName", "My PFZ");
		bundle.putString("UserPhone", MainMenuScreen.analyticsPhone);
		bundle.putString("UserState", MainMenuScreen.analyticsState);
		bundle.putString("UserDistrict", MainMenuScreen.analyticsDistrict);
		bundle.putString("UserCoast", MainMenuScreen.analyticsCoast);
		bundle.putString("UserLang", MainMenuScreen.analyticsLanguage);
		bundle.putString("UserVersion", "5.6");
		bundle.putFloat("TimeSpent", timeSpentInSeconds);
		analytics.logEvent("CustomReport", bundle);
		analytics.setUserProperty("UserPhone", MainMenuScreen.analyticsPhone);
		analytics.setUserProperty("UserState",MainMenuScreen.analyticsState);
		analytics.setUserProperty("UserDistrict", MainMenuScreen.analyticsDistrict);
		analytics.setUserProperty("UserCoast", MainMenuScreen.analyticsCoast);
		analytics.setUserProperty("UserLang",MainMenuScreen.analyticsLanguage);
		analytics.setUserProperty("UserVersion","5.6");
	}

	/**
	 * Logs the time spent before leaving, which also marks it as logged for onDestroy.
	 */
	@Override
	public void onBackPressed()
	{
		try {
			logTimeSpent();
			Intent gpsMenu = new Intent(this, GpsSubMenuScreen.class);
			startActivity(gpsMenu);
			finish();
		} catch (Exception ex) {
			Logger.debug(TAG, "application crashed...................");
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_my_pfzscreen);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		AppCompatTextView title = findViewById(R.id.tvTitle);
		title.setText(R.string.myPFZ_title);
		try{
		initState();
		loadEntries();
	}catch (Exception ex){
			Logger.debug(TAG, "application crashed...................");
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_sos, menu);
		return true;
	}

	@Override
	public void onDestroy()
	{
		// The statics are cleared only if they still point at this instance. Without that check,
		// an old instance destroyed after restartActivity could wipe references already set by the
		// new instance's initState.
		if (appContext == this) {
			appContext = null;
		}
		if (activity == this) {
			activity = null;
		}
		try{
			// Covers exits that skip both back routes, such as the restart triggered by a rename.
			if (!timeLogged) {
				logTimeSpent();
			}
		super.onDestroy();
		Logger.debug(TAG, "MyPFZlocation: onDestroy");
		}catch (Exception ex)
		{
			Logger.debug(TAG, "application crashed...................");
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{

		case R.id.img_sos:
		{
			new SosManager(this, this).onSosButtonTap();
			return true;
		}

		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		try{
			pauseTime = Calendar.getInstance().getTime();
		Logger.debug(TAG, "pause time is............. " + pauseTime);
		// Millisecond difference truncated to whole seconds, e.g. 90 500 ms becomes 90.
		int timeInSeconds = (int) ((pauseTime.getTime() - resumeTime.getTime()) / 1000);
		timeSpentList.add(timeInSeconds);
		super.onPause();
			Logger.debug(TAG, "ViewMyPFZScreen::onPause");
		}catch (Exception ex)
		{
			Logger.debug(TAG, "application crashed...................");
			ex.printStackTrace();
		}
	}

	@Override
	public void onRestart()
	{
		super.onRestart();
		Logger.debug(TAG, "MyPFZlocation::onRestart");
	}

	@Override
	public void onResume()
	{
		try{
			// Starts the span that the next onPause measures and adds to timeSpentList.
			resumeTime = Calendar.getInstance().getTime(); // getting current time
		Logger.debug(TAG, "resume time is............. " + resumeTime);
		super.onResume();
			Logger.debug(TAG, "ViewMyPFZScreen:onResume");
		}catch (Exception ex)
		{
			Logger.debug(TAG, "application crashed...................");
			ex.printStackTrace();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Logger.debug(TAG, "MyPFZlocation::onStart");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		Logger.debug(TAG, "MyPFZlocation::onStop");
	}
}
