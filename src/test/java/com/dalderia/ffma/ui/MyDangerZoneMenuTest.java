/*
 * Tests the list of saved danger zones read from DangerZoneData/dangerZone.txt. Each line of that
 * file is "lat,lng$name". One test taps a zone's name and checks the position dialog, which shows
 * degrees and decimal minutes. The other deletes a zone and checks that the file is rewritten and
 * the screen restarts itself.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyDangerZoneMenuTest {

    private MyDangerZoneMenu screen;
    private ListView list;

    @Before
    public void twoMarkedDangers() throws Exception {
        // The file is written before the activity is built, because the screen reads it while
        // being set up.
        Fixtures.write("DangerZoneData/dangerZone.txt", "9.96,76.24$Rock\n10.51,76.25$Coral\n");
        screen = Robolectric.buildActivity(MyDangerZoneMenu.class).setup().get();
        list = screen.findViewById(R.id.My_Danger_list_view);
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theDangerZonesAreListedWithTheirPositions() {
        assertEquals(2, list.getAdapter().getCount());
        TextView coral = row(1).findViewById(R.id.latlongEntry);
        assertEquals("Coral", coral.getText().toString());

        coral.performClick();
        // 10.51° gives 10° and 0.51 × 60 = 30.600 minutes. 76.25° gives 76° and 15.000 minutes.
        assertEquals(screen.getString(R.string.lat) + " : 10° 30.600 N\n" + screen.getString(R.string.longitude) + " : 76° 15.000 E\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aDangerZoneIsDeleted() throws Exception {
        row(0).findViewById(R.id.deleteIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the second line remains, and the screen then starts a new copy of itself to show
        // the shorter list.
        assertEquals("10.51,76.25$Coral", Fixtures.read("DangerZoneData/dangerZone.txt").trim());
        assertEquals(MyDangerZoneMenu.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a fresh row view for the position without recycling. The click listeners on it are
     * wired by the adapter.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
