/*
 * Activity where the user picks the app language from a spinner and is then routed onward. Each
 * spinner position maps to a language code. setLanguage saves the current language under
 * DEFAULT_LANG, switches the locale, reads the saved user choice and verification state, and then
 * shows a disclaimer popup or opens verification, user information or profile creation. exitApp
 * either restores the saved language and returns to the main menu, or stops the alarm services and
 * goes home. State is shared through static fields here and in SplashScreen.
 */
package com.dalderia.ffma.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.dalderia.ffma.BouyService;
import com.dalderia.ffma.IblService;
import com.dalderia.ffma.R;
import com.dalderia.ffma.TurtleService;

import java.util.Locale;

import app.coastal.FileLines;
import app.coastal.LocaleHelper;
import app.data.DataWriter;
import app.support.Logger;
import app.support.SavedPaths;

import tasks.LanguageTask;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LanguageSelectionScreen extends AppCompatActivity implements OnItemSelectedListener {

	protected static final String TAG = LanguageSelectionScreen.class.getSimpleName();
	/**
	 * Application context set in onCreate; setLanguage and exitApp read preferences through it, so
	 * onCreate must have run before either is called.
	 */
	private Context appContext;
	private Spinner languageSpinner;
	private String[] languageNames;
	private View dialogView;
	private static View disclaimerView, languageView;
	private static RelativeLayout languageLayout;
	private static Button backButton;
	public static String selectedLanguage;
	/**
	 * Set to this activity in initViews; the splash dialog, the locale calls, the language task
	 * and the popup inflation all use it.
	 */
	private static Context activityContext;
	private Dialog splashDialog=null;
	/**
	 * taskCancelled is set to true when exitApp cancels the language task and is reset to false by
	 * initViews.
	 */
	public static boolean taskCancelled,pendingFlag;
	/**
	 * A single popup reused for the disclaimer; initViews creates it, and accept and decline
	 * dismiss it.
	 */
	private static PopupWindow popupWindow;
	private static LanguageTask languageTask;
	
	/**
	 * Shows a full-screen dialog that the user cannot cancel. After 5000 ms it dismisses the
	 * dialog and applies the code "or", so that choice takes effect only when the splash ends.
	 */
	private void showSplashDialog(){
		try{
			splashDialog = new Dialog(activityContext, R.style.myFullscreenAlertDialogStyle);
			LayoutInflater inflater = ((Activity) activityContext).getLayoutInflater();
			dialogView = inflater.inflate(R.layout.activity_odisha_splash_dialog, null);
			Button button = (Button) dialogView.findViewById(R.id.submit);

			// The user cannot cancel the dialog, so this delayed runnable is the only thing here
			// that closes it.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() { 
			       splashDialog.dismiss();
			       try{
			    	   // setLanguage runs later inside the runnable, outside the try block of
			    	   // onItemSelected, so its failures are caught here.
			    	   setLanguage("or");
			       }catch(Exception e1){
       				e1.printStackTrace();
			       }
				}
			}, 5000L); 
			
		
			splashDialog.setContentView(dialogView);
			splashDialog.setCancelable(false);
			splashDialog.show();
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
	
	/**
	 * Requests the same three permissions that hasPermissions checks, under request code 104,
	 * which onRequestPermissionsResult matches.
	 */
	private void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, 104);
        
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The results arrive in the order requested: write storage, phone state, read storage.
        if (requestCode == 104) {
            if (grantResults.length > 0) {
                int storage = grantResults[0];
                int phoneStatus = grantResults[1];
                int readStorage = grantResults[2];

            }
        }
    } 
	/**
	 * Fills the spinner from one of two string arrays, chosen by whether the API level is
	 * Marshmallow or newer, and registers this activity as its listener.
	 */
	public void setupSpinner(){
		
		// When the screen is opened from settings, the exit button is relabelled as back.
		if(SplashScreen.openedFromSettings){
			backButton.setText(activityContext.getString(R.string.back));
		}
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
		languageNames = getResources().getStringArray(R.array.Languagemarshmallow); 
		}else{
			languageNames = getResources().getStringArray(R.array.Language);
		}
		
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, languageNames);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		languageSpinner.setAdapter(arrayAdapter);
		// Once the listener is set, the spinner's initial selection also reaches onItemSelected,
		// at position 0.
		languageSpinner.setOnItemSelectedListener(this);
		
		
		
	}
	
	/**
	 * Looks up the views and resets the static state shared with the other methods, then checks
	 * permissions. Each onCreate replaces the static views, context, popup and language task, so
	 * they point at the newest instance.
	 */
	public void initViews(){
		backButton = (Button)findViewById(R.id.buttonExitorBack);
		languageSpinner = (Spinner)findViewById(R.id.spinner_language);
		languageLayout = (RelativeLayout)findViewById(R.id.languageSelcetionLayout);
		GoogleApiClient apiClient = MainMenuScreen.mGoogleApiClient;
		activityContext = LanguageSelectionScreen.this;
		popupWindow = new PopupWindow();
		taskCancelled = false;
		languageTask = new LanguageTask(activityContext);
		checkPermissions();
	}
	
	/**
	 * Returns false at the first of the three permissions not granted, and true only when all
	 * three are granted.
	 */
	public boolean hasPermissions() {
		  int res = 0;

		  String[] permissions = new String[] {  Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};

		  for (String perms : permissions) {
		    res = ContextCompat.checkSelfPermission(getApplicationContext(), perms);
		    if (!(res == PackageManager.PERMISSION_GRANTED)) {
		      return false;
		    }
		  }
		  return true;
		}

	/**
	 * Turns the current LocaleHelper language code into its English display name. For example "en"
	 * gives "English", since the Locale carries only a language.
	 */
	String getLocaleDisplayName(){	
		String LanguageCode = LocaleHelper.getLanguage(activityContext);
		Locale La = new Locale(LanguageCode);
		String localeName = La.getDisplayName(Locale.US);
		System.out.println("language screen get >= 24: " + localeName);
		return localeName;
		
	}
	
	/**
	 * Returns the first line of the profile info file, or an empty string when nothing is read.
	 */
	String readStoredLanguage(){
		String [] profileData = FileLines.readLinesFromFile("profileInfo.txt","/data/data/com.dalderia.ffma/files/ProfileData");
		
		String languageCode="";
		if(profileData != null){
			languageCode = profileData[0];
	    }else{
	       Logger.debug(TAG, "no data no file");	
	    }
		
		return languageCode;
	}
	
	/**
	 * Closes the disclaimer, records "accepted", moves on to phone verification and finishes this
	 * screen.
	 */
	public void acceptConditions(View view){
		popupWindow.dismiss();
		DataWriter.saveUserResponse("accepted");
		startActivity(new Intent().setClass(LanguageSelectionScreen.this, FirebaseMobileVerification1.class));
		LanguageSelectionScreen.this.finish();
	}
	
	/**
	 * Returns the lines of the user choice file, or null. setLanguage treats the first line as
	 * accepted or rejected and the second as the verification state.
	 */
	String[] readUserChoice(){
		return FileLines.readLinesFromFile("userchoice.txt","/data/data/com.dalderia.ffma/files/ProfileData");
	}
	
	/**
	 * With SplashScreen.openedFromSettings set, restores the language saved before the last pick and
	 * returns to MainMenuScreen. Otherwise it cancels the language task, restores the profile
	 * language, stops all three alarm services and their sounds, and sends the user to the home
	 * screen. Both paths finish this screen.
	 */
	public void exitApp(){
		try {
		Logger.debug(TAG, "exit button pressed");
		


		if(SplashScreen.openedFromSettings){
			
			// DEFAULT_LANG holds the language that setLanguage saw before its last switch; if the
			// key is absent, the current language is kept.
			SharedPreferences preferences = appContext.getSharedPreferences("LANG_FFMA", Context.MODE_PRIVATE);
           String language = preferences.getString("DEFAULT_LANG", LocaleHelper.getLanguage(activityContext));
			Log.d("Default",language);
			LocaleHelper.setLocale(activityContext, language);
			
			
			startActivity(new Intent().setClass(LanguageSelectionScreen.this, MainMenuScreen.class));
		}else{
		if(!languageTask.isCancelled()){
			taskCancelled = true;
			Logger.debug(TAG, "running async task is not canceleed");
			languageTask.cancel(true);
		}
			
			selectedLanguage = readStoredLanguage();
			
			Logger.debug(TAG, "Lang is: "+selectedLanguage);
			// The stored code is applied only when it is longer than one character, so the empty
			// string returned for a missing file leaves the locale unchanged.
			if(selectedLanguage.length() > 1){
				LocaleHelper.setLocale(activityContext, selectedLanguage);
			}
			    
		
			
			// Each alarm service is stopped only if its running flag is set, and the flag is then
			// cleared. Each sound is stopped whenever that service's SoundPool exists, whether or
			// not the service was running.
			if (IblService.serviceRunning == true) {
				stopService(new Intent(LanguageSelectionScreen.this, IblService.class));
				IblService.serviceRunning = false;
			}
			 
			
			if (IblService.soundPool != null) {
					IblService.soundPool.stop(IblService.streamId);
			}

			if (TurtleService.serviceRunning == true) {
				stopService(new Intent(LanguageSelectionScreen.this, TurtleService.class));
				TurtleService.serviceRunning = false;
			}

			if (TurtleService.soundPool != null) {
					TurtleService.soundPool.stop(TurtleService.soundStreamId);
			}

			if (BouyService.isRunning == true) {
				stopService(new Intent(LanguageSelectionScreen.this, BouyService.class));
				BouyService.isRunning = false;
			}

			if (BouyService.soundPool != null) {
					BouyService.soundPool.stop(BouyService.alarmStreamId);
			}
			
			
			if(android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1){
				Intent poke = new Intent();
			    poke.setAction("android.location.GPS_ENABLED_CHANGE");
			    poke.putExtra("enabled", false);
			  }
			  
			  // Launches the home screen in a new task before this activity finishes.
			  final Intent intent = new Intent(Intent.ACTION_MAIN);
		       intent.addCategory(Intent.CATEGORY_HOME);
		       intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		       startActivity(intent);
		}
		
		
		// Reached by both paths; an exception anywhere above skips it and leaves this screen open.
		LanguageSelectionScreen.this.finish();
		}catch(Exception e1){
			Logger.debug(TAG, "exception occured ...");
			e1.printStackTrace();
		}
	}
	
	//true when the profile data is missing or incomplete
	boolean hasUserProfile(){
		String[] profileData = FileLines.readLinesFromFile("userProfile.txt", SavedPaths.userInfoDir);
		  boolean profileMissing;
		if(profileData == null){
			profileMissing = true;
		}else{
			// Three or more lines count as a complete profile. A two-line file returns true, just
			// like a missing file.
			if(profileData.length > 2){
		     profileMissing = false;
			}else{
				profileMissing = true;
			}
		}
		return profileMissing;
	}
	
	/**
	 * Reverses what the disclaimer path of setLanguage did: it closes the popup, restores full
	 * opacity, re-enables the back button, then records "rejected".
	 */
	public void declineConditions(View view){
		popupWindow.dismiss();
		languageLayout.setAlpha(1);
		backButton.setEnabled(true);
		DataWriter.saveUserResponse("rejected");
	}
	
	public void exitScreen(View view){
		exitApp();
	}
	
	/**
	 * Chooses the profile creation screen from the display name of the current locale and passes
	 * "RgnLangScr" as the calling activity.
	 */
	void navigateToNextScreen(){
		
		
		Intent intent = null;
		selectedLanguage = getLocaleDisplayName();

		// matches() must cover the whole name, so "English" (from "en") selects
		// ProfileCreationScreen and every other name goes to the regional screen.
		if(selectedLanguage.matches("^English*") || 
			selectedLanguage.matches("^english*")){
			intent=new Intent().setClass(LanguageSelectionScreen.this, ProfileCreationScreen.class);
		}else{
			intent=new Intent().setClass(LanguageSelectionScreen.this, ProfileCreationRegionalScreen.class);
		}
		intent.putExtra("activity", "RgnLangScr");
		startActivity(intent);
		LanguageSelectionScreen.this.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar up arrow behaves like back, which runs exitApp.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	public void checkPermissions(){
		
		// Permissions are requested only when at least one of the three is missing.
		if (hasPermissions()) {
			Log.d("Permission granted", "success");

			

		} else {

			requestPermissions();
		}
	}
	
	//if user selects any language
	public void setLanguage(String language){
		Log.d(TAG, "Locale Called");
		// The language active before this call is saved as DEFAULT_LANG first, with a synchronous
		// commit, so exitApp can restore it when the screen was opened from settings.
		SharedPreferences preferences = appContext.getSharedPreferences("LANG_FFMA", Context.MODE_PRIVATE);
        String language1 = LocaleHelper.getLanguage(activityContext);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DEFAULT_LANG",language1);
        editor.commit();
        
       
		// The new code is applied only after the old one is saved; selectedLanguage then holds the
		// English display name of the new language.
		LocaleHelper.setLocale(activityContext, language);
		
		selectedLanguage = getLocaleDisplayName();
		Log.d(TAG, "Lang.. "+language);
		Logger.debug(TAG, "app language is.. "+language);
		
		
		
		
		//read the stored choice and verification state
		String [] data = readUserChoice();
		if(data != null){
        	
        	System.out.println("data in file is.... " +data[0]);
        	// Values other than accepted or rejected leave SplashScreen.odishaRedirect as it was.
        	if(data[0].equalsIgnoreCase("accepted")){
        		SplashScreen.odishaRedirect = true;
        	}else if(data[0].equalsIgnoreCase("rejected")){
        		SplashScreen.odishaRedirect = false;
        	}
        	
        	// The verification state is updated only when a second line exists.
        	if(data.length > 1){
        	if(data[1].equalsIgnoreCase("verified")){
                SplashScreen.profileLoaded = true;
            }else{
                SplashScreen.profileLoaded = false;
            }
        	}
        	
        }else{
        	System.out.println("no users choice");
        }
		
		
		//user has accepted the conditions
		if(SplashScreen.odishaRedirect){
			
			
			
			// When the screen was opened from settings, the verification and profile checks are
			// skipped and navigateToNextScreen runs.
			if(!SplashScreen.openedFromSettings){
				
				//verified but profile data is missing
				if(SplashScreen.profileLoaded && hasUserProfile()){
					startActivity(new Intent().setClass(LanguageSelectionScreen.this, UserInformationScreen.class));
					LanguageSelectionScreen.this.finish();
					
				}else if(!SplashScreen.profileLoaded || hasUserProfile()){
					//not verified yet
					startActivity(new Intent().setClass(LanguageSelectionScreen.this, FirebaseMobileVerification1.class));
					LanguageSelectionScreen.this.finish();
				}else{
					// Reached only when the user is verified and the profile file has three or
					// more lines.
					navigateToNextScreen();
				}
				
			}else{
				navigateToNextScreen();
			}
		}else{
			
			//conditions not accepted yet, show the disclaimer
			LayoutInflater inflaterConditions = ((Activity) activityContext).getLayoutInflater();
			// A fresh copy of the screen layout is inflated only to serve as the anchor view that
			// showAtLocation needs.
			languageView = inflaterConditions.inflate(R.layout.language_selection, null);
			disclaimerView = inflaterConditions.inflate(R.layout.activity_ffma__disclaimer, null);
			
			popupWindow.setOutsideTouchable(false);
			popupWindow.setContentView(disclaimerView);
			popupWindow.showAtLocation(languageView, Gravity.CENTER, 10, 10);
		        DisplayMetrics displaymetrics = activityContext.getResources().getDisplayMetrics();
		        int screenWidth = displaymetrics.widthPixels;
		        int screenHeight = displaymetrics.heightPixels;
		        Logger.info(TAG, "width of parent is..... " +screenWidth);
		        Logger.info(TAG, "height of parent is..... " +screenHeight);
		        // The popup is 1/1.2 of the screen width and 1/1.8 of its height; on a 1080 by
		        // 1920 screen that is 900 by 1066 pixels after truncation.
		        int popupWidth = (int)(screenWidth / 1.2);
		        int popupHeight = (int )(screenHeight / 1.8);
		        
		        // The language list stays dimmed and back stays disabled until accept or decline
		        // closes the popup.
		        languageLayout.setAlpha(0.3f);
		        backButton.setEnabled(false);
		        popupWindow.update(0,0, popupWidth, popupHeight);
			
		}
	}
		
	/**
	 * Position 0 only logs. Positions 1–8 set a code directly. Position 9 shows the 5 s splash
	 * first unless SplashScreen.openedFromSettings is set. Exceptions are logged and not rethrown.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		System.out.println("position: "+position);
		try{
			switch(position){
			case 1:
				setLanguage("en");
				break;
			case 2:
				setLanguage("ta");
				break;
			case 3:
				setLanguage("te");
				break;
			case 4:
				setLanguage("ml");
				break;
			case 5:
				setLanguage("bn");
				break; 
			case 6:
				setLanguage("mr");
				break;
			case 7:
				setLanguage("kn");
				break;
			case 8:
				setLanguage("gu");
				break;
			case 9:
				if(SplashScreen.openedFromSettings){
					setLanguage("or");
				}else{
				 showSplashDialog();
				}
				break;
		     // Any position above 9 also lands here.
		     default:
		    	System.out.println("default");
			}
		}catch(Exception e1){
			Logger.debug(TAG, "languge selection exception occured ...");
			e1.printStackTrace();
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
		
	}

	/**
	 * This callback and those below it call super and then only log; the try blocks catch failures
	 * of the log call.
	 */
	@Override
	public void onPause() {
		
		super.onPause();
		try{
			Logger.debug(TAG, "RgnLangScr:onPause");
		}catch(Exception e1){
			Logger.debug(TAG, "exception occured ...");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_selection);
		
		// The action bar shows a custom title view, and its up arrow is handled in
		// onOptionsItemSelected.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.abs_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		
		AppCompatTextView mTitle = (AppCompatTextView) findViewById(R.id.tvTitle); 
		mTitle.setText(R.string.ffma);

		// Must be set before any setLanguage or exitApp call, because both read preferences
		// through it.
		appContext=getApplicationContext();
		
		try{

			
			// skipMainMenu selects the slide-right animation once and is then cleared; otherwise,
			// opening from settings uses slide-left.
			if(SplashScreen.skipMainMenu){
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				SplashScreen.skipMainMenu = false;
			}else{
				if(SplashScreen.openedFromSettings){
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				}
			}
			
					
			// initViews must come before setupSpinner, which uses the back button and spinner that
			// initViews finds.
			initViews();
			setupSpinner();
			
			}catch(Exception e1){
				Logger.debug(TAG, "exception occured.");
				e1.printStackTrace();
			}
	}
	
	@Override
	public void onBackPressed() {
        // Back never returns directly to the previous screen; exitApp chooses where to go.
        exitApp();
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		try{
			Logger.debug(TAG, "RgnLangScr:onDestroy");
		}catch(Exception e1){
			Logger.debug(TAG, "exception occured ...");
			e1.printStackTrace();
		}
	}

	@Override
	public void onRestart() {
		
		super.onRestart();
		Logger.debug(TAG, "RgnLangScr:onRestart");
	}

	@Override
	public void onResume() {
		
		super.onResume();
		try{
			Logger.debug(TAG, "RgnLangScr:onResume");
		}catch(Exception e1){
			Logger.debug(TAG, "exception occured ...");
			e1.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		
		super.onStart();
		Logger.debug(TAG, "RgnLangScr:onStart");
	}

	@Override
	public void onStop() {
		
		super.onStop();
		Logger.debug(TAG, "RgnLangScr:onStop");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}
}
