/*
 * Robolectric tests of the feedback form, opened with the intent the services menu starts and with
 * a registered user id saved. A filled form must post one record to the portal fake, which writes
 * files under portal.data. It must then start the services menu and show the thank-you toast. An
 * empty form, or a device without a network, must post nothing.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.AppStart;
import com.dalderia.ffma.R;
import com.dalderia.ffma.Steps;

import java.nio.file.Files;
import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.data.DataWriter;

@RunWith(RobolectricTestRunner.class)
public class FeedBackFormScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    private FeedBackFormScreen form;

    @Before
    public void openForm() throws Exception {
        OtherServicesSubMenuScreen services = OtherServicesSubMenuScreenTest.openServices();
        DataWriter.saveRegisteredUserId("u42"); // as the registration leaves it
        form = Robolectric.buildActivity(FeedBackFormScreen.class,
                OtherServicesSubMenuScreenTest.click(services, 3)).setup().get();
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theAnswersArePostedAsOneFeedbackRecord() throws Exception {
        ((RatingBar) form.findViewById(R.id.ratingBarPfz)).setRating(4);
        ((RatingBar) form.findViewById(R.id.ratingBarOsf)).setRating(2.5f);
        ((RadioButton) form.findViewById(R.id.yesDecision)).performClick();
        ((RadioButton) form.findViewById(R.id.noRisk)).performClick();
        ((RadioButton) form.findViewById(R.id.noEco)).performClick();
        ((EditText) form.findViewById(R.id.comments)).setText("Maps are \"good\"");
        // submitFeedback is called directly with a null view, in place of a click on the submit
        // button.
        form.submitFeedback(null);

        // The first record posted to the portal fake is written as node/1.json.
        Path posted = portal.data.resolve("node/1.json");
        Intent next = AppStart.nextStarted(form);
        assertEquals(OtherServicesSubMenuScreen.class.getName(), next.getComponent().getClassName());
        JSONObject body = new JSONObject(new String(Files.readAllBytes(posted), "UTF-8"));
        assertEquals("userfeedback", body.getString("type"));
        StringBuilder answers = new StringBuilder();
        for (String field : new String[] {"title_field", "field_pfzaccuracy", "field_tunaaccuracy", "field_osfaccuracy",
                "field_decisionmaking", "field_riskreduction", "field_economicbenefit", "field_generalawareness",
                "field_comments_feedback"}) {
            // Each answer sits under its field name, then "und", then the "value" of the array's
            // first entry; joining them with | gives one string to compare.
            answers.append(body.getJSONObject(field).getJSONArray("und").getJSONObject(0).getString("value")).append('|');
        }
        // Ratings are sent out of 100, so 4 stars become 80 and 2.5 become 50. The unanswered tuna
        // and general-awareness questions become NA. The title carries the saved user id, and the
        // quotes in the comment survive the JSON round trip.
        assertEquals("u42|80|NA|50|Yes|No|No|NA|Maps are \"good\"|", answers.toString());
        assertEquals(form.getString(R.string.feedback_submit_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFormOrNoNetworkPostsNothing() throws Exception {
        form.submitFeedback(null);
        assertEquals(form.getString(R.string.submit_noSelection), ShadowToast.getTextOfLatestToast());

        ConnectivityManager network = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi report disconnected, so with a comment typed, only the missing
        // network can stop the post.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(network).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        ((EditText) form.findViewById(R.id.comments)).setText("offline");
        form.submitFeedback(null);
        assertNull(AppStart.nextStarted(form));
        // No started activity and no node directory show that nothing was sent.
        assertFalse(Files.exists(portal.data.resolve("node")));
    }
}
