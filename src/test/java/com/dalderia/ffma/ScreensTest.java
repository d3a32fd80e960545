/*
 * Opens every activity the package manifest declares, with a saved profile and the app's libraries
 * started. Each failure is collected instead of stopping at the first, so one run reports all
 * screens that throw or show no layout.
 */
package com.dalderia.ffma;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void everyDeclaredScreenOpensWithItsLayout() throws Exception {
        Fixtures.saveProfile(RuntimeEnvironment.getApplication());
        AppStart.startLibraries();
        ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.dalderia.ffma", PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo screen : screens) {
            try {
                // asSubclass throws ClassCastException for a declared name that is not an
                // Activity, which the catch records as that screen's failure.
                Class<? extends Activity> type = Class.forName(screen.name).asSubclass(Activity.class);
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
                // the extras their callers send: the sea-safety menu's page, the profile screens' caller
                intent.putExtra("FOR_CONTENT", "SAFETY_kits");
                intent.putExtra("activity", "LanguageSelectionScreen");
                // setup() drives the activity through create, start, post-create, resume and
                // visible, so an error in any of them reaches the catch.
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                ViewGroup content = activity.findViewById(android.R.id.content);
                // A screen that finishes itself during setup is excused from needing content.
                if (!activity.isFinishing() && content.getChildCount() == 0) {
                    failed.add(screen.name + ": no layout");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // Catching Throwable lists errors as well as exceptions, and the loop carries on
                // to the next screen.
                failed.add(screen.name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
