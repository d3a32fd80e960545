/*
 * Walks the registration form as a user would, through the StartSteps and Fixtures helpers. The
 * phone field is prefilled from the number the verification saved. The other answers are picked by
 * spinner position, and the coast spinner fills only after the district is chosen. Confirming must
 * post a userdetails node to the portal, write UserInfoData/userProfile.txt and open the profile
 * screen. Incomplete answers must be rejected one at a time, with nothing posted.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.Fixtures.await;
import static com.dalderia.ffma.ui.StartSteps.choose;
import static com.dalderia.ffma.ui.StartSteps.click;
import static com.dalderia.ffma.ui.StartSteps.next;
import static com.dalderia.ffma.ui.StartSteps.press;
import static com.dalderia.ffma.Fixtures.read;
import static com.dalderia.ffma.ui.StartSteps.type;
import static com.dalderia.ffma.Fixtures.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInformationScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void aConfirmedRegistrationIsPostedToThePortalAndOpensTheProfile() throws Exception {
        // the number that the verification has just saved
        write("ProfileData/userRegisteredId.txt", "9400000003\n");
        // The screen prefills the phone field from userRegisteredId.txt.
        UserInformationScreen screen = Robolectric.buildActivity(UserInformationScreen.class).setup().get();
        assertEquals("9400000003", ((TextView) screen.findViewById(R.id.editText_phone)).getText().toString());
        type(screen, R.id.editText_Name, "Meena Kumari");
        // Positions are counted in each spinner's list; 2 here yields Female in the posted data.
        choose(screen, R.id.spinner_sex, 2);
        choose(screen, R.id.spinner_state, 3); // Kerala
        choose(screen, R.id.spinner_district, 4); // Ernakulam
        // The coast list is loaded after the district choice, so the test waits until its two
        // entries appear.
        assertTrue(await(() -> ((Spinner) screen.findViewById(R.id.spinner_coast)).getCount() == 2));
        choose(screen, R.id.occupation_spinner, 1);
        choose(screen, R.id.boattype_spinner, 2);
        choose(screen, R.id.ownership_spinner, 2);
        choose(screen, R.id.find_spinner, 5);
        // The confirm button is found by its text because the layout wires its onClick.
        press(screen, R.string.confirm);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));

        // next() waits for the portal's answer and fails if no screen is started.
        Intent next = next(screen);
        assertEquals(ProfileCreationScreen.class.getName(), next.getComponent().getClassName());
        // The extra tells the profile screen which screen opened it.
        assertEquals("RgnLangScr", next.getStringExtra("activity"));
        // The portal fixture stores the first posted node as node/1.json.
        JsonObject posted = JsonParser.parseString(Files.readString(portal.data.resolve("node/1.json"))).getAsJsonObject();
        assertEquals("userdetails", posted.get("type").getAsString());
        assertEquals("Meena Kumari", posted.get("title").getAsString());
        assertEquals("9400000003", field(posted, "field_phoneno"));
        // Gender, state and boat type hold a plain "und" string, while the other fields use the
        // und[0].value form that field() reads.
        assertEquals("Female", posted.getAsJsonObject("field_gender").get("und").getAsString());
        assertEquals("Kerala", posted.getAsJsonObject("field_state_user").get("und").getAsString());
        assertEquals("Ernakulam", field(posted, "field_district_user"));
        assertEquals("Fort Kochi", field(posted, "field_landing_center_user"));
        assertEquals("Fishing", field(posted, "field_occupation"));
        assertEquals("Motorised Boat", posted.getAsJsonObject("field_boat_type_").get("und").getAsString());
        assertEquals("Self", field(posted, "field_ffma_source"));
        // The profile file starts with name, phone, gender, state, district and occupation lines
        // in that order.
        assertTrue(read("UserInfoData/userProfile.txt").startsWith("Meena Kumari\n9400000003\nFemale\nKerala\nErnakulam\nFishing\n"));
    }

    @Test
    public void theFirstMissingAnswerIsReportedAndNothingIsPosted() throws Exception {
        UserInformationScreen screen = Robolectric.buildActivity(UserInformationScreen.class).setup().get();
        type(screen, R.id.editText_Name, "Meena Kumari");
        // A five-digit phone is the first answer rejected.
        type(screen, R.id.editText_phone, "94000");
        press(screen, R.string.confirm);
        assertEquals(screen.getString(R.string.msg_validate_phonenumber), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.editText_phone, "9400000003");
        // Once the phone is valid, the next missing answer, gender, is the one reported.
        press(screen, R.string.confirm);
        assertEquals(screen.getString(R.string.msg_validate_gender), ShadowToast.getTextOfLatestToast());
        // The portal stores posts under node, so a missing folder means nothing was posted.
        assertFalse(Files.exists(portal.data.resolve("node")));
    }

    /**
     * Reads the first value of a field posted in the und[0].value form.
     */
    private static String field(JsonObject posted, String name) {
        return posted.getAsJsonObject(name).getAsJsonArray("und").get(0).getAsJsonObject().get("value").getAsString();
    }
}
