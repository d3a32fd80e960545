package com.dalderia.ffma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.work.Configuration;
import androidx.work.WorkManager;

/**
 * The start: does the host's part, as Android would, and nothing else. It launches the app's
 * launcher activity FFMAApp under Robolectric, then opens each screen the app starts, printing
 * its name, until the app starts no other (or after ten screens). With -Dffma.savedProfile=true the
 * device already holds a saved profile (Fixtures.saveProfile). Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("ffma.savedProfile")) {
            Fixtures.saveProfile(RuntimeEnvironment.getApplication());
        }
        follow(10);
    }

    /** Launches FFMAApp and follows the screens it starts; answers the last one reached. */
    public static Activity follow(int screens) throws Exception {
        startLibraries();
        Activity screen = Robolectric.buildActivity(FFMAApp.class).setup().get();
        System.out.println("screen: " + screen.getClass().getSimpleName());
        for (int i = 1; i < screens; i++) {
            Intent next = nextStarted(screen);
            if (next == null) {
                System.out.println("(no other screen)");
                break;
            }
            if (next.getComponent() == null) {
                System.out.println("asks the system: " + next.getAction());
                continue;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("screen: " + type.getSimpleName());
        }
        return screen;
    }

    /**
     * What the libraries' own manifest entries do on a device before the app starts and Robolectric
     * leaves undone: WorkManager's initializer.
     */
    public static void startLibraries() {
        try {
            WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        } catch (IllegalStateException alreadyStarted) {
            // once per process, as on a device
        }
    }

    /** The next screen the app asks for, waiting up to ten seconds for its timers and threads. */
    public static Intent nextStarted(Activity screen) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
