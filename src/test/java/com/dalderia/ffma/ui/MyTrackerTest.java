/*
 * Tests the saved tracks list. Each track is a text file in SavedRoutes. Its first line is
 * "start$destination", and any recorded points follow after a blank line. The list shows file
 * names without ".txt". Tapping a name shows the destination, the map icon opens the track by file
 * name, the bullet icon renames the file, and the delete icon removes it after confirmation.
 * Helpers write the fixtures, find a row by its shown name and press dialog buttons.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyTrackerTest {

    /**
     * The folder lies under the fixture files, so Fixtures.removeAppFiles clears it after each
     * test.
     */
    static final File TRACKS = new File(Fixtures.FILES, "SavedRoutes");

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    /** Two tracks as the map saves them (start$destination, then the recorded points), and the list opened. */
    static MyTracker openTracks() throws Exception {
        // mkdirs is needed because nothing has created SavedRoutes before the fixture tracks are
        // written.
        TRACKS.mkdirs();
        Files.write(new File(TRACKS, "Kochi run.txt").toPath(),
                "9.95,76.25$9.966666666666667,76.23333333333333\n\n9.955,76.245\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(TRACKS, "Beypore.txt").toPath(), "11.0,75.9$11.171,75.806\n".getBytes(StandardCharsets.UTF_8));
        MyTracker screen = Robolectric.buildActivity(MyTracker.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTracker.class)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_myFishItem);
        // A RecyclerView only creates view holders during layout. Without measure and layout,
        // findViewHolderForAdapterPosition returns null and row() cannot find anything. The 1000 ×
        // 2000 size leaves room for both rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return screen;
    }

    /** The row showing this track's name. */
    static RecyclerView.ViewHolder row(MyTracker screen, String name) {
        RecyclerView rows = screen.findViewById(R.id.rv_myFishItem);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(i);
            if (name.equals(((TextView) holder.itemView.findViewById(R.id.latlongEntry)).getText().toString())) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Clicks a button on the newest dialog, then runs queued main-thread work so the handler's
     * file changes and restarts happen before the asserts.
     */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListShowsEachTrackAndOpensItOnTheMap() throws Exception {
        MyTracker screen = openTracks();
        RecyclerView rows = screen.findViewById(R.id.rv_myFishItem);
        assertEquals(2, rows.getAdapter().getItemCount());

        row(screen, "Kochi run").itemView.findViewById(R.id.latlongEntry).performClick();
        // The destination 9.966666… gives 9° and 58.000 minutes, and 76.2333… gives 76° and 14.000
        // minutes. The degrees of latitude are padded to two digits.
        assertEquals(screen.getString(R.string.destination) + "\n" + screen.getString(R.string.lat) + " : 09° 58.000 N\n"
                        + screen.getString(R.string.longitude) + " : 76° 14.000 E\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        row(screen, "Kochi run").itemView.findViewById(R.id.viewMapIcon).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlyMapScreen.class.getName(), map.getComponent().getClassName());
        assertEquals("Kochi run.txt", map.getStringExtra("filename"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTrackIsRenamedOrDeleted() throws Exception {
        MyTracker screen = openTracks();
        row(screen, "Kochi run").itemView.findViewById(R.id.bulletImgIcon).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("  ");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(screen.getString(R.string.myPFZ_name), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(TRACKS, "Kochi run.txt").exists());

        row(screen, "Kochi run").itemView.findViewById(R.id.bulletImgIcon).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Fort Kochi trip");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(new HashSet<>(Arrays.asList("Fort Kochi trip.txt", "Beypore.txt")), new HashSet<>(Arrays.asList(TRACKS.list())));
        // the list is read again
        assertEquals(MyTracker.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A new screen is built because the old one restarted after the rename. It needs the same
        // layout pass before rows can be found.
        MyTracker again = Robolectric.buildActivity(MyTracker.class).setup().get();
        RecyclerView rows = again.findViewById(R.id.rv_myFishItem);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        row(again, "Beypore").itemView.findViewById(R.id.deleteIcon).performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(TRACKS, "Beypore.txt").exists());
        row(again, "Beypore").itemView.findViewById(R.id.deleteIcon).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // Declining leaves Beypore.txt in place. Confirming deletes only that file, and the
        // renamed track remains listed.
        assertEquals(Arrays.asList("Fort Kochi trip.txt"), Arrays.asList(TRACKS.list()));
        assertNotNull(row(again, "Fort Kochi trip"));
        assertFalse(new File(TRACKS, "Beypore.txt").exists());
    }
}
