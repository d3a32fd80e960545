/*
 * Drives the saved-zones list screen under Robolectric against a zones file written before each
 * test. It checks the listing, the detail dialog, rename, delete, a refused blank name and opening
 * chosen zones on the map. Each test starts from the same two-zone file and acts through list rows
 * and the latest alert dialog. It idles the main looper so posted work and dialog clicks take
 * effect before the file or the next started activity is read. App files are removed after each
 * test, so one test's edits never reach the next.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewMyPFZScreenTest {

    /**
     * The zones file the screen reads and rewrites; tests compare its whole text after each
     * action.
     */
    static final File SAVED = new File(Fixtures.FILES, "SavedLocations/myPfzData.txt");
    /** Two zones as the map's save leaves them: name, latitude, longitude, marked date. */
    static final String REEF = "Reef\n09\u00B0 54.000 N\n76\u00B0 06.000 E\n16-12-2026\n";
    static final String BANK = "Bank\n10\u00B0 12.000 N\n75\u00B0 30.000 E\n15-12-2026\n";

    ViewMyPFZScreen screen;

    @Before
    public void twoSavedZones() throws Exception {
        // The SavedLocations folder does not exist in a fresh files area, and without it the write
        // below would fail.
        SAVED.getParentFile().mkdirs();
        // Written before the activity is built so the screen finds both zones on its first load.
        Files.write(SAVED.toPath(), (REEF + BANK).getBytes(StandardCharsets.UTF_8));
        // the GPS menu opens the list when the file is there
        screen = Robolectric.buildActivity(ViewMyPFZScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewMyPFZScreen.class)).setup().get();
        // Lets work posted during setup, such as the list's first layout, run before any test
        // looks at rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /**
     * Returns a view inside the row at position, found by id. Idling first lets the RecyclerView
     * lay out its rows; without that the view holder may not exist yet and
     * findViewHolderForAdapterPosition returns null.
     */
    View row(int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.rv_myFishItem);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Clicks a button on the most recently shown dialog, such as DialogInterface.BUTTON_POSITIVE
     * or BUTTON_NEGATIVE. It then idles so the click's effects, like rewriting the file or
     * restarting the screen, are done before the caller checks them.
     */
    static AlertDialog answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Reads as UTF-8 so the degree signs compare equal to those in REEF and BANK.
     */
    static String saved() throws Exception {
        return new String(Files.readAllBytes(SAVED.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void eachSavedZoneIsListedWithItsDetails() {
        RecyclerView list = screen.findViewById(R.id.rv_myFishItem);
        // The two records give two rows, in file order: Reef first, then Bank.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Reef", ((TextView) row(0, R.id.latlongEntry)).getText().toString());
        assertEquals("Bank", ((TextView) row(1, R.id.latlongEntry)).getText().toString());

        row(1, R.id.latlongEntry).performClick();
        // Tapping a name shows the other three lines of its record, each labelled, as the dialog
        // message.
        assertEquals("Lat : 10\u00B0 12.000 N\nLongitude : 75\u00B0 30.000 E\nMarked date : 15-12-2026",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aZoneIsRenamedInPlace() throws Exception {
        // The bullet icon opens a rename dialog whose view is the EditText.
        row(1, R.id.bulletImgIcon).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(" Shoal ");
        answer(DialogInterface.BUTTON_POSITIVE);

        // The spaces around " Shoal " are trimmed, and only Bank's name line changes; Reef and the
        // rest keep their place and order.
        assertEquals(REEF + BANK.replace("Bank", "Shoal"), saved());
        // After saving, the screen finishes and starts itself again, so the list is rebuilt from
        // the rewritten file.
        assertTrue(screen.isFinishing());
        assertEquals(ViewMyPFZScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aZoneIsDeleted() throws Exception {
        row(0, R.id.deleteIcon).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);

        // Deleting row 0 drops Reef's whole four-line record and leaves Bank's exactly.
        assertEquals(BANK, saved());
        assertEquals(ViewMyPFZScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBlankNameOrADeclinedDeleteLeavesTheZones() throws Exception {
        row(0, R.id.bulletImgIcon).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("   ");
        answer(DialogInterface.BUTTON_POSITIVE);
        // A name of only spaces is refused with a toast instead of being saved.
        assertEquals(screen.getString(R.string.myPFZ_name), ShadowToast.getTextOfLatestToast());

        row(0, R.id.deleteIcon).performClick();
        // Declining the delete dialog keeps Reef.
        answer(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(REEF + BANK, saved());
        // Neither the refused rename nor the declined delete restarts the screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theChosenZonesAreOpenedOnTheMap() {
        screen.findViewById(R.id.view).performClick();
        // With nothing checked, the view button only shows this toast; the text, leading space
        // included, must match exactly.
        assertEquals(" Please select at least one item", ShadowToast.getTextOfLatestToast());

        row(0, R.id.checkbox).performClick();
        row(1, R.id.checkbox).performClick();
        // The second click clears Reef's checkbox, so only Bank, at position 1, is sent.
        row(0, R.id.checkbox).performClick(); // Reef unchecked again
        screen.findViewById(R.id.view).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlyMapScreen.class.getName(), map.getComponent().getClassName());
        // The map screen receives the chosen zones as list positions under the "index" extra.
        assertEquals(Arrays.asList(1), map.getIntegerArrayListExtra("index"));
        assertTrue(screen.isFinishing());

        // a single zone from its own map icon
        screen = Robolectric.buildActivity(ViewMyPFZScreen.class, new Intent()).setup().get();
        // The earlier screen has finished, so a fresh one is built first. A row's own map icon
        // sends just that row's position, here Reef at 0.
        row(0, R.id.viewMapIcon).performClick();
        map = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlyMapScreen.class.getName(), map.getComponent().getClassName());
        assertEquals(Arrays.asList(0), map.getIntegerArrayListExtra("index"));
    }
}
