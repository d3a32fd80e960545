/*
 * Checks the SOS contact picker against a fake contacts provider that always answers with the four
 * PHONE rows. Setup registers that provider under the contacts authority, so the screen's query
 * reaches it. A valid pick must be written to sosContact.txt, confirmed with a toast, and must
 * return to the SOS settings. An empty pick, or a pick of four, is refused with an error toast and
 * leaves no file and no started screen. FFMAbaseActivity.isTracking is a static flag, so it is
 * cleared before and after each test.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import app.support.SavedPaths;

@RunWith(RobolectricTestRunner.class)
public class SelectContactScreenTest {

    /**
     * Fixture contacts as name and number pairs; list position i shows PHONE[i].
     */
    private static final String[][] PHONE = {{"Asha", "9400000002"}, {"Babu", "9400000004"},
            {"Ravi", "9400000003"}, {"Sini", "9400000005"}};

    /**
     * The file the picker writes the chosen contacts to; the tests read it back or check that it
     * is absent.
     */
    private final File saved = new File(SavedPaths.sosInfoDir, "sosContact.txt");

    /** The phone's contacts, as the contacts provider of a device answers them. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection, selection and sort order are ignored, so every query returns all
            // four rows in array order with just the name and number columns.
            MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] contact : PHONE) {
                phones.addRow(contact);
            }
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            // The screen only queries, so the remaining provider methods return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void phoneContacts() {
        // registerProviderInternal binds the provider to ContactsContract.AUTHORITY for this
        // test's content resolver.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneContacts());
        FFMAbaseActivity.isTracking = false;
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
        FFMAbaseActivity.isTracking = false;
    }

    @Test
    public void thePickedPhoneContactsBecomeTheSosContacts() throws Exception {
        SelectContactScreen screen = Robolectric.buildActivity(SelectContactScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.menu_list_view);
        // One row for each PHONE entry.
        assertEquals(4, list.getAdapter().getCount());

        // Positions 0 and 2 pick Asha and Ravi; a null view is enough because the selection is
        // tracked by position.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        screen.submitContact(null);

        // Each contact is written as a name line followed by a number line, in pick order.
        // Trimming and appending one newline makes the check ignore how many trailing newlines are
        // written.
        assertEquals("Asha\n9400000002\nRavi\n9400000003\n",
                new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).trim() + "\n");
        assertEquals(screen.getString(R.string.SOS_Config), ShadowToast.getTextOfLatestToast());
        // chosen from the SOS settings, the choice returns there
        assertEquals(SOSConfigurationScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noneOrMoreThanThreeContactsAreRefused() throws Exception {
        SelectContactScreen screen = Robolectric.buildActivity(SelectContactScreen.class).setup().get();
        // Submitting with nothing picked must give SOS_error2.
        screen.submitContact(null);
        assertEquals(screen.getString(R.string.SOS_error2), ShadowToast.getTextOfLatestToast());

        ListView list = screen.findViewById(R.id.menu_list_view);
        // Picking all four exceeds the three-contact limit and must give SOS_error1.
        for (int i = 0; i < 4; i++) {
            list.performItemClick(null, i, i);
        }
        screen.submitContact(null);
        assertEquals(screen.getString(R.string.SOS_error1), ShadowToast.getTextOfLatestToast());
        // The refused submit writes no file and starts no screen.
        assertFalse(saved.exists());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
