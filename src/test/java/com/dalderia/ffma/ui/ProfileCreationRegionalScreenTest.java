/*
 * Checks the regional-language path of profile creation. With the locale set to Malayalam and
 * "RgnLangScr" as the caller, the state shows as Kerala, choosing a district loads its coasts, and
 * the confirmed profile is saved to ProfileData/profileInfo.txt and stored in AdvisoryRepository.
 * The StartSteps helpers drive the spinners, text field and buttons.
 * ProfileCreationScreenTest.confirmation builds the confirmation screen from the intent this
 * screen started.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.Fixtures.await;
import static com.dalderia.ffma.ui.StartSteps.choose;
import static com.dalderia.ffma.ui.StartSteps.next;
import static com.dalderia.ffma.ui.StartSteps.press;
import static com.dalderia.ffma.Fixtures.read;
import static com.dalderia.ffma.ui.StartSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.coastal.LocaleHelper;
import app.data.AdvisoryRepository;

@RunWith(RobolectricTestRunner.class)
public class ProfileCreationRegionalScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void aMalayalamProfileTakesKeralaAndItsLandingCentresAndIsConfirmed() throws Exception {
        // the language screen has applied Malayalam and opens this screen
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "ml");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileCreationRegionalScreen.class);
        intent.putExtra("activity", "RgnLangScr");
        ProfileCreationRegionalScreen screen = Robolectric.buildActivity(ProfileCreationRegionalScreen.class, intent).setup().get();
        // The state field is read as plain text, since the test chooses no state and Kerala must
        // come from the Malayalam setup alone.
        assertEquals("Kerala", ((TextView) screen.findViewById(R.id.spinner_state)).getText().toString());

        choose(screen, R.id.spinner_district, 4); // Ernakulam
        Spinner coasts = screen.findViewById(R.id.spinner_coast);
        // The coast list fills after the district choice, so await polls until it holds its two
        // entries before position 1 is picked.
        assertTrue(await(() -> coasts.getCount() == 2));
        choose(screen, R.id.spinner_coast, 1);
        type(screen, R.id.userIdRegional, "9400000001");
        press(screen, R.string.confirm);

        ConfirmationScreen confirmation = ProfileCreationScreenTest.confirmation(next(screen));
        // The confirmation shows the coast name in Malayalam, while the profile file below keeps
        // the state and district in English.
        assertEquals("മുനമ്പം", ((TextView) confirmation.findViewById(R.id.confirm_coast)).getText().toString());
        press(confirmation, R.string.confirm);
        assertEquals(MainMenuScreen.class.getName(), next(confirmation).getComponent().getClassName());
        // startsWith checks only the first six lines; the English test compares the whole file.
        assertTrue(read("ProfileData/profileInfo.txt").startsWith("Malayalam\nKerala\nErnakulam\nമുനമ്പം\n9400000001\n3012\n"));
        // A newly built repository reads what confirming stored, so these checks do not depend on
        // the screen's own objects.
        AdvisoryRepository database = new AdvisoryRepository(RuntimeEnvironment.getApplication());
        assertEquals("301", database.getDistricts().get(0).getId());
        assertEquals("3", database.getAllStates().get(0).getStateId());
    }
}
