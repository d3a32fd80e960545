/*
 * Robolectric tests of the gear report form, which is opened with latitude and longitude extras
 * and with camera permission granted. The photo comes from answering the camera intent with a
 * small bitmap, and two spinners pick the gear type and the place. Online, the report is posted to
 * the portal fake and read back from node/1.json. Offline, it is kept in AdvisoryRepository.
 * Either way, the main menu starts next.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Spinner;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.AdvisoryRepository;

@RunWith(RobolectricTestRunner.class)
public class GhostGearDetailsScreenTest {

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    private GhostGearDetailsScreen screen;

    @Before
    public void openTheReport() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhostGearDetailsScreen.class)
                .putExtra("latitude", "10.5").putExtra("longitude", "75.8");
        screen = Robolectric.buildActivity(GhostGearDetailsScreen.class, intent).setup().get();
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theReportWithAPhotoIsPostedToThePortal() throws Exception {
        takePhoto();
        choose(1, 2);
        screen.findViewById(R.id.submitBtn).performClick();
        Intent next = null;
        // The started activity is polled up to 100 times at 50 ms each, about five seconds, with
        // the looper idled on every round until the screen has started one.
        for (int wait = 0; wait < 100 && next == null; wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(MainMenuScreen.class.getName(), next.getComponent().getClassName());
        String posted = new String(Files.readAllBytes(portal.data.resolve("node/1.json")), StandardCharsets.UTF_8);
        // Spinner positions 1 and 2 are posted as their labels, and the photo as a base64 JPEG
        // data URI.
        assertTrue(posted, posted.contains("\"field_latitude\":\"10.5\""));
        assertTrue(posted, posted.contains("\"field_gear_type\":\"Fishing Nets\""));
        assertTrue(posted, posted.contains("\"field_locations\":\"Shore Line\""));
        assertTrue(posted, posted.contains("\"image1\":\"data:image/jpeg;base64,/9j/"));
    }

    @Test
    public void offlineTheReportIsKeptForLater() {
        // With no active network, the submit starts the main menu at once, so no polling is
        // needed.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        takePhoto();
        choose(3, 4);
        screen.findViewById(R.id.submitBtn).performClick();
        assertEquals(MainMenuScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        String kept = new AdvisoryRepository(screen).getReports().get(0).getText();
        // The kept text is formatted JSON with a space after each colon, unlike the posted body.
        assertTrue(kept, kept.contains("\"field_gear_type\": \"Cages & Traps\""));
        assertTrue(kept, kept.contains("\"field_locations\": \"Artificial Reef\""));
    }

    @Test
    public void aReportNeedsAPhotoAGearTypeAndAPlace() {
        screen.findViewById(R.id.submitBtn).performClick();
        // The photo is checked first, so submitting with nothing chosen gives the image message.
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
        takePhoto();
        // Position 0 of the place spinner counts as no choice, so a gear type on its own is
        // refused.
        choose(1, 0);
        screen.findViewById(R.id.submitBtn).performClick();
        assertEquals("Please select gear type and locations", ShadowToast.getTextOfLatestToast());
    }

    private void takePhoto() {
        screen.findViewById(R.id.image1).performClick();
        // Item 0 of the image-source dialog is the one that leads to ACTION_IMAGE_CAPTURE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The 8×8 bitmap comes back in the "data" extra, the way the capture intent returns a
        // thumbnail.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    private void choose(int gearType, int place) {
        ((Spinner) screen.findViewById(R.id.spinner_gear_type)).setSelection(gearType);
        ((Spinner) screen.findViewById(R.id.spinner_gear_location)).setSelection(place);
        // Idling lets the spinners' selection handling run before submit is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
