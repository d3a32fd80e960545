/*
 * Launch activity that immediately starts SplashScreen and finishes itself, so it does not stay in
 * the back stack. It also installs MultiDex when its base context is attached.
 */
package com.dalderia.ffma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.dalderia.ffma.ui.SplashScreen;

import androidx.multidex.MultiDex;

public class FFMAApp extends Activity {
    /**
     * Log tag also used by FirebaseNotificationService.
     */
    protected static final String TAG = "FFMAApp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        	
			 startActivity(new Intent().setClass(this, SplashScreen.class));
			 finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
   }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install runs once the base context is attached. A RuntimeException from it is
        // logged and startup continues.
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
        } catch (RuntimeException cause) {
            cause.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu is shown with no entries.
        return true;
    }
}
