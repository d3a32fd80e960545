/*
 * Drives profile creation through Robolectric: choose state, district and coast, type the user id,
 * press confirm, then confirm again on ConfirmationScreen. Each screen's started intent is used to
 * build the next activity, so the flow is checked one hop at a time rather than through a live
 * back stack. The first test checks the saved profile file, the repository and the main menu that
 * follows. The second checks that a missing district blocks confirm and that going back from the
 * confirmation restores every choice. The third starts from the verify-number caller and waits for
 * the imported danger-zone and fishing-ground files.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.Fixtures.await;
import static com.dalderia.ffma.ui.StartSteps.choose;
import static com.dalderia.ffma.ui.StartSteps.next;
import static com.dalderia.ffma.ui.StartSteps.press;
import static com.dalderia.ffma.Fixtures.read;
import static com.dalderia.ffma.ui.StartSteps.type;
import static com.dalderia.ffma.Fixtures.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.data.AdvisoryRepository;

@RunWith(RobolectricTestRunner.class)
public class ProfileCreationScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void aConfirmedProfileIsSavedAndOpensTheMainMenu() throws Exception {
        ProfileCreationScreen screen = open("RgnLangScr");
        choose(screen, R.id.spinner_state, 3); // Kerala
        choose(screen, R.id.spinner_district, 4); // Ernakulam
        Spinner coasts = screen.findViewById(R.id.spinner_coast);
        // The coasts load after the district choice; await polls until both appear, Fort Kochi at
        // 0 and Munambam at 1.
        assertTrue(await(() -> coasts.getCount() == 2));
        assertEquals("Fort Kochi", coasts.getItemAtPosition(0));
        choose(screen, R.id.spinner_coast, 1); // Munambam
        type(screen, R.id.userId, "9400000001");
        press(screen, R.string.confirm);

        ConfirmationScreen confirmation = confirmation(next(screen));
        assertEquals("Munambam", ((TextView) confirmation.findViewById(R.id.confirm_coast)).getText().toString());
        press(confirmation, R.string.confirm);
        assertEquals(MainMenuScreen.class.getName(), next(confirmation).getComponent().getClassName());
        // One value per line: language, state, district, chosen coast and user id, then further
        // lines fixed exactly. The "\\n" is a literal backslash and n on a line of its own, not a
        // break. trim drops the final newline.
        assertEquals("English\nKerala\nErnakulam\nMunambam\n9400000001\n3012\nFort Kochi\nMunambam\n\\n\n3011\n3012",
                read("ProfileData/profileInfo.txt").trim());
        AdvisoryRepository database = new AdvisoryRepository(RuntimeEnvironment.getApplication());
        assertEquals("301", database.getDistricts().get(0).getId());
        assertEquals("3", database.getAllStates().get(0).getStateId());
    }

    @Test
    public void aMissingChoiceIsReportedAndBackFromTheConfirmationKeepsTheChoices() throws Exception {
        ProfileCreationScreen screen = open("RgnLangScr");
        type(screen, R.id.userId, "9400000001");
        choose(screen, R.id.spinner_state, 3);
        press(screen, R.string.confirm);
        // A state is chosen but no district, so confirm shows the select_district toast and starts
        // no screen.
        assertEquals(screen.getString(R.string.select_district), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        choose(screen, R.id.spinner_district, 4);
        // Waiting for the two coasts means the coast carried forward is the spinner's default,
        // position 0.
        assertTrue(await(() -> ((Spinner) screen.findViewById(R.id.spinner_coast)).getCount() == 2));
        press(screen, R.string.confirm);
        ConfirmationScreen confirmation = confirmation(next(screen));
        press(confirmation, R.string.back);

        // The back intent rebuilds a new ProfileCreationScreen, so the choices checked below can
        // only come from that intent or from saved files. Idling runs the work the spinners post
        // before their selections are read.
        ProfileCreationScreen again = Robolectric.buildActivity(ProfileCreationScreen.class, next(confirmation)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Kerala", ((Spinner) again.findViewById(R.id.spinner_state)).getSelectedItem());
        assertEquals("Ernakulam", ((Spinner) again.findViewById(R.id.spinner_district)).getSelectedItem());
        // No coast was chosen, so the first entry, Fort Kochi, is the one that comes back.
        assertEquals("Fort Kochi", ((Spinner) again.findViewById(R.id.spinner_coast)).getSelectedItem());
        assertEquals("9400000001", ((TextView) again.findViewById(R.id.userId)).getText().toString());
    }

    @Test
    public void afterVerificationTheNumbersDangerZonesAndFishingGroundsAreImported() throws Exception {
        // The registered number is saved before the screen opens; with VerifyNumberScreen as the
        // caller the screen fills the user id from it.
        write("ProfileData/userRegisteredId.txt", "9400000001\n");
        ProfileCreationScreen screen = open("VerifyNumberScreen");
        assertEquals("9400000001", ((TextView) screen.findViewById(R.id.userId)).getText().toString());
        File dangerZones = new File(Fixtures.FILES, "DangerZoneData/dangerZone.txt");
        File fishingGrounds = new File(Fixtures.FILES, "SavedTraditional/myTfgData.txt");
        // Both files are written after setup returns, so await polls until they exist before their
        // contents are read.
        assertTrue(await(() -> dangerZones.exists() && fishingGrounds.exists()));
        assertEquals("9.9012,76.1534$Rocks", read("DangerZoneData/dangerZone.txt").trim());
        assertEquals("10\u00b0 03.126 N,76\u00b0 01.728 E$Sardine ground", read("SavedTraditional/myTfgData.txt").trim());
    }

    /**
     * Builds and sets up the screen with the given caller name in the "activity" extra, which
     * decides the screen's starting behaviour.
     */
    private static ProfileCreationScreen open(String caller) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileCreationScreen.class);
        intent.putExtra("activity", caller);
        return Robolectric.buildActivity(ProfileCreationScreen.class, intent).setup().get();
    }

    /**
     * Shared with the regional test: it fails at once if the intent does not target
     * ConfirmationScreen, and otherwise builds that screen from it.
     */
    static ConfirmationScreen confirmation(Intent next) {
        assertEquals(ConfirmationScreen.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConfirmationScreen.class, next).setup().get();
    }
}
