package com.dalderia.ffma.ui;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalderia.ffma.AppStart;

import java.util.ArrayList;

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

    /** The next screen the screen starts, waiting for the portal's answer. */
    static Intent next(Activity screen) throws InterruptedException {
        Intent next = AppStart.nextStarted(screen);
        if (next == null) {
            throw new AssertionError("no next screen from " + screen.getClass().getSimpleName());
        }
        return next;
    }

}
