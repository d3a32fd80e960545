/*
 * Checks that the SOS contact editor lists the contacts saved in sosContact.txt, opens the contact
 * picker from editContacts and returns to the SOS settings menu on Back. The file holds a name
 * line followed by a number line for each contact. The test builds row views directly with the
 * adapter's getView to read their name and number fields.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.support.SavedPaths;

@RunWith(RobolectricTestRunner.class)
public class SOSEditContactScreenTest {

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theSavedContactsAreListedAndLeadToThePicker() throws Exception {
        File saved = new File(SavedPaths.sosInfoDir, "sosContact.txt");
        saved.getParentFile().mkdirs();
        // The blank line between the two pairs adds no row: two pairs give a count of 2, with Ravi
        // at position 1.
        Files.write(saved.toPath(), "Asha\n9400000002\n\nRavi\n9400000003\n".getBytes(StandardCharsets.UTF_8));

        SOSEditContactScreen screen = Robolectric.buildActivity(SOSEditContactScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.menu_list_view);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        View second = rows.getView(1, null, list);
        assertEquals("Ravi", ((TextView) second.findViewById(R.id.Name)).getText().toString());
        assertEquals("9400000003", ((TextView) second.findViewById(R.id.number)).getText().toString());

        // editContacts is called as a click handler with no view, which is enough to start the
        // picker.
        screen.editContacts(null);
        assertEquals(SelectContactScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A new screen is built so the Back intent is not confused with the picker intent started
        // above.
        screen = Robolectric.buildActivity(SOSEditContactScreen.class).setup().get();
        screen.onBackPressed();
        assertEquals(SOSConfigurationScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
