/*
 * Shows the Odisha splash layout for three seconds, then opens the main menu and finishes itself
 * so it leaves the back stack.
 */
package com.dalderia.ffma.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalderia.ffma.R;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class SplashScreenOdisha extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_odisha_splash_dialog);
		// A Handler made here binds to the main thread's looper, so the delayed navigation runs on
		// the UI thread.
		new Handler().postDelayed(new Runnable() {

            // Using handler with postDelayed called runnable run method

            @Override
            public void run() {
                Intent i = new Intent(SplashScreenOdisha.this, MainMenuScreen.class);
                startActivity(i);

                // close this activity
                finish();
            }
        }, 3*1000); // wait for 3 seconds


	}

}
