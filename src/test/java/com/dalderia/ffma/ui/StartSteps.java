package com.dalderia.ffma.ui;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalderia.ffma.Fixtures;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What the start and profile tests do on a screen as a user would, and the app files they read. */
final class StartSteps {

    private StartSteps() {
    }

    static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    static void click(Activity screen, int button) {
        click(screen.findViewById(button));
    }

    static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the screen's button that shows the text, as the layout wires it (android:onClick). */
    static void press(Activity screen, int text) {
        click(withText(screen.findViewById(android.R.id.content), screen.getString(text)));
    }

    /** Picks the entry of a spinner, which tells the screen as a touch would. */
    static void choose(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under root that shows text. */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no " + text, found.isEmpty());
        return found.get(0);
    }

    /** Runs the main looper until the portal's answers have come back and test holds, for ten seconds at most. */
    static boolean await(BooleanSupplier test) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (test.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** The next screen the screen starts, waiting for the portal's answer. */
    static Intent next(Activity screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        if (next[0] == null) {
            throw new AssertionError("no next screen from " + screen.getClass().getSimpleName());
        }
        return next[0];
    }

    static void write(String name, String text) throws Exception {
        File file = new File(Fixtures.FILES, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(Fixtures.FILES, name).toPath()), StandardCharsets.UTF_8);
    }
}
