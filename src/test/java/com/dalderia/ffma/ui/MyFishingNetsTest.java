/*
 * Tests the saved fishing nets list read from SavedNets/myNetsData.txt. Each line there is
 * "name,start[#end],Nets", with each point written as lat$lng. The tests cover listing, deleting
 * with confirmation, declining a delete, and opening a net on the map. One test reuses one row's
 * view for another position, so the delete must act on the position the view now shows.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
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
public class MyFishingNetsTest {

    private MyFishingNets screen;
    private ListView list;

    @Before
    public void twoSavedNets() throws Exception {
        Fixtures.write("SavedNets/myNetsData.txt", "Seine,10.0$76.0,Nets\nGill net,10.1$76.3#10.11$76.31,Nets\n");
        // harbourLoaded is a static flag that the map button is expected to set, so it is cleared
        // here before each test.
        GpsSubMenuScreen.harbourLoaded = false;
        screen = Robolectric.buildActivity(MyFishingNets.class).setup().get();
        list = screen.findViewById(R.id.MyNets_list_view);
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theSavedNetsAreListedAndOneIsDeleted() throws Exception {
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Gill net", ((TextView) row(1).findViewById(R.id.latlongEntry)).getText().toString());

        row(0).findViewById(R.id.deleteIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gill net,10.1$76.3#10.11$76.31,Nets", Fixtures.read("SavedNets/myNetsData.txt").trim());
        // the list is read again
        assertEquals(MyFishingNets.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecycledRowDeletesTheNetItNowShows() throws Exception {
        // Passes row 0's view as the convertView for position 1. Deleting from it must remove the
        // Gill net line and leave only Seine, so the icon's handler must use the position that was
        // bound last.
        View recycled = list.getAdapter().getView(1, row(0), list);
        recycled.findViewById(R.id.deleteIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Seine,10.0$76.0,Nets", Fixtures.read("SavedNets/myNetsData.txt").trim());
    }

    @Test
    public void aNetIsShownOnTheMap() {
        row(1).findViewById(R.id.viewMapIcon).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlyMapScreen.class.getName(), map.getComponent().getClassName());
        // The net's list position is passed as "netIndex", counted from 0. The list screen also
        // finishes itself.
        assertEquals(1, map.getIntExtra("netIndex", -1));
        assertTrue(GpsSubMenuScreen.harbourLoaded);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDeleteCanBeDeclined() throws Exception {
        row(0).findViewById(R.id.deleteIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A declined delete leaves the file byte for byte, including the trailing newline, and
        // keeps both rows.
        assertEquals("Seine,10.0$76.0,Nets\nGill net,10.1$76.3#10.11$76.31,Nets\n", Fixtures.read("SavedNets/myNetsData.txt"));
        assertEquals(2, list.getAdapter().getCount());
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
