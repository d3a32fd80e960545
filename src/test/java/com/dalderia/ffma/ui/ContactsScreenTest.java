/*
 * Robolectric test of the contacts screen. Contacts are saved in the flat list the main menu
 * writes, and the departments and numbers are read back through the expandable list's adapter. A
 * tap on a number is then followed to its confirmation dialog and the call intent.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.data.DataWriter;

@RunWith(RobolectricTestRunner.class)
public class ContactsScreenTest {

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theDepartmentsListTheirNumbersAndANumberIsCalled() throws Exception {
        // as the main menu saves the portal's important contacts: count, department, numbers
        DataWriter.saveContactsInfo(new ArrayList<>(Arrays.asList("1", "Fisheries Department, Ernakulam",
                "0484301100", "2", "Coastal Police, Ernakulam", "1093", "0484301093")));

        ContactsScreen screen = Robolectric.buildActivity(ContactsScreen.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.contact_list_view);
        ExpandableListAdapter departments = list.getExpandableListAdapter();
        // Each count in the saved list says how many numbers follow the department name, so the
        // list splits into two groups, and the second holds two numbers.
        assertEquals(2, departments.getGroupCount());
        TextView police = departments.getGroupView(1, false, null, list).findViewById(R.id.tvDetails);
        assertEquals("Coastal Police, Ernakulam", police.getText().toString());
        assertEquals(2, departments.getChildrenCount(1));
        for (int child = 0; child < 2; child++) {
            // The isLastChild flag is set only for the final row, as the list itself would pass
            // it.
            View row = departments.getChildView(1, child, child == 1, null, list);
            assertEquals(child == 0 ? "1093" : "0484301093",
                    ((TextView) row.findViewById(R.id.contact_number)).getText().toString());
        }
        View redrawn = departments.getChildView(1, 1, true, null, list); // the last row alone, as on a scroll
        assertEquals("0484301093", ((TextView) redrawn.findViewById(R.id.contact_number)).getText().toString());

        list.expandGroup(1);
        list.performItemClick(null, 3, 0); // the police's second number, below two group rows and one child
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0484301093", shadowOf(call).getMessage().toString());
        // The dialog shows the tapped number, and its positive button leads on. Idling the looper
        // lets the started call be recorded.
        call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        // The call goes to the tapped second number, not to the department's first one.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0484301093", dial.getDataString());
    }
}
