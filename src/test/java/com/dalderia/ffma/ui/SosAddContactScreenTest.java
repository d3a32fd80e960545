/*
 * Follows the SOS contact intro screen both ways. Adding contacts finishes the intro and opens the
 * contact picker, which reads the shared PhoneContacts fixture. A pick then saves sosContact.txt
 * and continues to the main menu with FLAG_ACTIVITY_SINGLE_TOP. The later button goes straight to
 * the main menu. isTracking is static and is cleared after the test.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import app.coastal.FileLines;
import app.support.SavedPaths;

@RunWith(RobolectricTestRunner.class)
public class SosAddContactScreenTest {

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
        FFMAbaseActivity.isTracking = false;
    }

    @Test
    public void theIntroLeadsToThePickerAndOnToTheMainMenu() throws Exception {
        // Reuses the four fixture contacts, so list position 1 is Babu.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY,
                new SelectContactScreenTest.PhoneContacts());
        SosAddContactScreen intro = Robolectric.buildActivity(SosAddContactScreen.class).setup().get();
        intro.AddContactScreen(null);
        Intent pick = shadowOf(intro).getNextStartedActivity();
        assertEquals(SelectContactScreen.class.getName(), pick.getComponent().getClassName());
        // The intro finishes itself when it hands over to the picker.
        assertTrue(intro.isFinishing());

        // The picker is built from the intro's own intent, so it sees how it was reached.
        SelectContactScreen picker = Robolectric.buildActivity(SelectContactScreen.class, pick).setup().get();
        ((ListView) picker.findViewById(R.id.menu_list_view)).performItemClick(null, 1, 1);
        picker.submitContact(null);
        // The saved file starts with the picked contact's name line.
        assertEquals("Babu", FileLines.readLinesFromFile("sosContact.txt", SavedPaths.sosInfoDir)[0]);
        // reached from the intro, the choice goes on to the main menu
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainMenuScreen.class.getName(), next.getComponent().getClassName());
        // The flag is tested as a bit, since other flags may also be set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        // "later" leaves the intro for the main menu
        intro = Robolectric.buildActivity(SosAddContactScreen.class).setup().get();
        intro.backScreen(null);
        assertEquals(MainMenuScreen.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
