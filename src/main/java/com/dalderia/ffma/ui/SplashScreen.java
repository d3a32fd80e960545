/*
 * Shows a splash progress bar that fills over about 3.25 seconds and then routes by the saved
 * profile: no profile opens language selection, an Odia-style language or state id 612 opens the
 * Odisha splash, and anything else opens the main menu. onCreate resets the shared static flags
 * and the storage path. Each onResume starts a new progress worker, and onPause clears
 * progressThread so the old worker stops and never routes. Routing runs on the main thread, posted
 * through progressHandler.
 */
package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.coastal.FileLines;
import app.data.AdvisoryRepository;
import app.support.SavedPaths;

import com.dalderia.ffma.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class SplashScreen extends Activity{


	private static Date pauseTime, resumeTime;
	private static ArrayList<Integer> timeSpentList;
	private static String profileLanguage;

	public static String externalPath;
	public static boolean skipMainMenu;
	public static boolean openedFromSettings;
	public static boolean profileLoaded;
	public static boolean odishaRedirect;
	public static String userPhoneNumber;
	public static int languageIndex;
	// Set true on every launch here; SettingsSubMenuScreen clears it after its one-time network
	// check.
	public static boolean firstLaunch;
	private static SplashScreen instance;
	public Context context = this;
	private ProgressBar progressBar;

	public static SplashScreen getInstance() {
		return instance;
	}

	public static void setInstance(SplashScreen instance) {
		SplashScreen.instance = instance;
	}

	// Runs on the main thread once the progress worker ends. With a readable profile, the first
	// line is taken as the language, the chosen screen opens, this activity finishes, and
	// profileLoaded and odishaRedirect both become true.
	final Runnable loadProfileRunnable = new Runnable()
	{
		public void run()
		{
			try
			{
				String proflineLines[] = FileLines.readLinesFromFile("profileInfo.txt", "/data/data/com.dalderia.ffma/files/ProfileData");
				MainMenuScreen.getStateId();

				if(proflineLines == null)
				{
					// With no profile file, the language index is reset to 0 before the user picks
					// a language.
					languageIndex = 0;
					Intent myIntent = new Intent().setClass(SplashScreen.this, LanguageSelectionScreen.class);
					startActivity(myIntent);
					finish();
				}
				else
				{
					profileLanguage = proflineLines[0];

					// Opens the main menu only when none of the three language patterns matches
					// and the state id is not 612; otherwise the Odisha splash opens.
					if(!profileLanguage.matches("^Oriya*") && !profileLanguage.matches("^oriya*") && !profileLanguage.matches("Odia") && MainMenuScreen.getStateId() != 612)
					{
						Intent myIntent = new Intent().setClass(SplashScreen.this, MainMenuScreen.class);
						startActivity(myIntent);
						finish();
						odishaRedirect = true;
					}
					else
					{
						Intent myIntent = new Intent().setClass(SplashScreen.this, SplashScreenOdisha.class);
						startActivity(myIntent);
						finish();
						odishaRedirect=true;
					}
					profileLoaded = true;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}};

	// Created with the activity on the main thread, so each message from the worker updates the
	// bar on that thread; 25 messages of 4 fill it to 100.
	Handler progressHandler = new Handler(){
		public void handleMessage(Message msg) {
			progressBar.incrementProgressBy(4);
		};
	};

	private boolean progressActive = false;
	private volatile Thread progressThread;

	public void startProgress()
	{
		progressBar.setProgress(0);
		Thread progressWorker = new Thread(new Runnable(){
			@Override
			public void run(){
				final Thread self = Thread.currentThread();
				try{
					// 25 steps of 130 ms, about 3.25 seconds; the loop ends early if
					// progressActive is false or this worker is no longer the current one.
					for(int i=0;i<25&&progressActive&&progressThread==self;i++)
					{
						Thread.sleep(130);
						progressHandler.sendEmptyMessage(0);
					}
				}
				catch(Throwable t){}
				progressHandler.post(new Runnable(){
					public void run(){
						// Only the current worker routes; a stopped or replaced one does nothing.
						if(progressThread == self)
							loadProfileRunnable.run();
					}
				});
			}
		});
		// Set before start, so the worker's first loop check already sees itself as the current
		// worker.
		progressThread = progressWorker;
		progressActive = true;
		progressWorker.start();
	}

	void initStoragePath(Context c){
		// Media directory under the app-specific external files directory, shared with other code
		// through SavedPaths.mediaFilesDir.
		externalPath = getExternalFilesDir(null) + "/FFMA";
		SavedPaths.mediaFilesDir = externalPath;
	}

	// Back is disabled during the splash; only a toast is shown.
	@Override
	public void onBackPressed() {
		try {
			Toast.makeText(SplashScreen.this, context.getString(R.string.back_disable), Toast.LENGTH_SHORT).show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInstance(this);
		try
		{

			setContentView(R.layout.splash);
			timeSpentList = new ArrayList<Integer>();
			context = getInstance();
			String packageName = context.getPackageName();
			new AdvisoryRepository(this);
			profileLoaded = false;
			odishaRedirect = false;
			userPhoneNumber = "";
			firstLaunch = true;

			progressBar = (ProgressBar)findViewById(R.id.progress);

			initStoragePath(SplashScreen.getInstance());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return false;
	}

	@Override
	public void onPause() {
		// Clearing progressThread makes the running worker leave its loop and skip routing;
		// onResume then starts a new one.
		progressThread = null;
		try {
			pauseTime = Calendar.getInstance().getTime();
			// Whole seconds since the last onResume; 2,500 ms becomes 2 after integer division.
			int timeSpentInMainMenu = (int) ((pauseTime.getTime()-resumeTime.getTime())/1000);
			timeSpentList.add(timeSpentInMainMenu);
			super.onPause();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		try {
			resumeTime = Calendar.getInstance().getTime();
			initStoragePath(SplashScreen.getInstance());
			super.onResume();
			// Starts a new progress run, so coming back to this screen restarts the fill and the
			// routing that follows it.
			startProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
