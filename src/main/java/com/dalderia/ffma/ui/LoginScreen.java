/*
 * Login screen that checks the typed credentials against fixed values. On a match it stores a
 * fixed user id and a "verified" response, then opens profile creation. The verify button and the
 * back key both set SplashScreen.skipMainMenu and go to FirebaseMobileVerification1. onCreate
 * binds the layout and then calls initialize, which wires both buttons and sets the static
 * loginContext used for messages; onDestroy clears that context.
 */
package com.dalderia.ffma.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.dalderia.ffma.R;

import app.coastal.LocaleHelper;
import app.data.DataWriter;
import databinding.ActivityLoginBinding;
import app.support.Logger;

import api.ApiService;
import api.ServiceLocator;

public class LoginScreen extends AppCompatActivity {
    protected static final String TAG = LoginScreen.class.getSimpleName();
   /**
    * Static, so validateAndLogin can reach it. onDestroy clears it only if it still points at this
    * instance, so a newer instance keeps its own value.
    */
   private static Context loginContext;

    ActivityLoginBinding binding;

    ApiService apiService;




    private void openVerification(View view){
        try {
            SplashScreen.skipMainMenu = true;
            startActivity(new Intent(this, FirebaseMobileVerification1.class));
            finish();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Compares the raw typed username and password. On a match it shows the progress bar, pauses
     * the thread 130 ms and calls completeVerification to open the next screen. Any mismatch shows
     * a toast instead.
     */
    private void validateAndLogin(View view){
        try {
            String userName = binding.usernameInput.getText().toString();
            String userPassword = binding.passwordInput.getText().toString();

            if(userName.equals("demo") && userPassword.equals("DEMO_PASSWORD_PLACEHOLDER")){
                binding.progressBar.setVisibility(View.VISIBLE);
                Thread.sleep(130);
                completeVerification();
                binding.progressBar.setVisibility(View.GONE);
            }else {
                String alertTxt = loginContext.getString(R.string.msg_validate_user);
                Toast.makeText(loginContext,alertTxt,Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * Must run after the binding exists, because it attaches the click listeners to bound views;
     * the action bar is hidden when one is present.
     */
    public void initialize(){
        apiService = ServiceLocator.getInstance().create(ApiService.class);
        loginContext = this;

        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        binding.verifyButton.setOnClickListener(view-> openVerification(view));
        binding.loginButton.setOnClickListener(view-> validateAndLogin(view));

    }

    void completeVerification(){

        // The fixed value goes into SplashScreen.userPhoneNumber and is saved as the registered user
        // id.
        SplashScreen.userPhoneNumber = "5550100000";
        DataWriter.saveRegisteredUserId(SplashScreen.userPhoneNumber );
        DataWriter.saveUserResponse("verified");

        // The "activity" extra names the caller as VerifyNumberScreen for ProfileCreationScreen,
        // and finish keeps back from returning to this screen.
        Intent intent = new Intent(this, ProfileCreationScreen.class);
        intent.putExtra("activity", "VerifyNumberScreen");
        startActivity(intent);
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back goes to phone verification instead of the previous screen, and this screen
        // finishes.
        try {
            SplashScreen.skipMainMenu = true;
            startActivity(new Intent(this, FirebaseMobileVerification1.class));
            finish();
        }catch(Exception e){
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_login);

        try{
            initialize();
        }catch(Exception e){
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        try{
            if (loginContext == this) {
                loginContext = null;
            }
            super.onDestroy();
            Logger.debug(TAG, "VerifyNumberScreen::onDestroy");
        }catch(Exception e){
            Logger.debug(TAG, "application crashed...................");
            e.printStackTrace();
        }
    }

    /**
     * This callback and those after it call super and log; onPause and onResume catch a failure of
     * either.
     */
    @Override
    public void onPause() {

        try{
            super.onPause();
            Logger.debug(TAG, "VerifyNumberScreen::onPause");
        }catch(Exception e){
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onRestart() {

        super.onRestart();
        Logger.debug(TAG, "VerifyNumberScreen::onRestart");
    }

    @Override
    public void onResume() {

        try{
            super.onResume();
            Logger.debug(TAG, "VerifyNumberScreen::onResume");
        }catch(Exception e){
            System.out.println("application crashed...................");
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        Logger.debug(TAG, "VerifyNumberScreen::onStart");
    }

    @Override
    public void onStop() {

        super.onStop();
        Logger.debug(TAG, "VerifyNumberScreen::onStop");
    }
}
