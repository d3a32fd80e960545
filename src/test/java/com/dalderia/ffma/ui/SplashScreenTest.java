/*
 * Checks the splash screens' timed hand-off. A profile whose language line is Odia must lead to
 * the Odisha splash, which opens the main menu once its delay has passed. A splash that is paused
 * and resumed early must still start the next screen exactly once. The second check waits for the
 * first start, then waits again and requires that no second start follows.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dalderia.ffma.AppStart;
import com.dalderia.ffma.Fixtures;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void anOdiaProfileOpensTheOdishaSplashThenTheMainMenu() throws Exception {
        // The profile file's first line selects Odia; the other lines fill the remaining profile
        // fields.
        Fixtures.write("ProfileData/profileInfo.txt", "Odia\nOdisha\nPuri\nPenthakata\n9437000001\n6121\nPenthakata\n\\n\n6121");
        // The screen AppStart.follow(3) reaches must be the Odisha splash.
        Activity odisha = AppStart.follow(3);
        assertEquals(SplashScreenOdisha.class, odisha.getClass());

        // Advancing the main looper by three seconds lets the splash's delay elapse.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainMenuScreen.class.getName(), shadowOf(odisha).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashPausedAndResumedEarlyOpensTheNextScreenOnce() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // An early pause and resume is the case that could leave two pending hand-offs.
        splash.pause().resume();

        // The start comes from background work, so the test polls for it instead of expecting it
        // at once.
        assertTrue(Fixtures.await(() -> shadowOf(splash.get()).peekNextStartedActivity() != null));
        assertEquals(LanguageSelectionScreen.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(1000); // the other worker, had it kept on, would have routed by now
        shadowOf(Looper.getMainLooper()).idle();
        // A null here proves the resumed splash routed only once.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
