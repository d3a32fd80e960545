/*
 * Robolectric tests of the harbour list screen. Each test writes a harbour file in the
 * four-lines-per-harbour form the GPS menu saves and places the boat with MapScreenTest.fix before
 * the screen starts. It then taps the first row. The list is sorted by distance from that
 * position. A tap opens the map screen with the harbour's line index and copies that harbour's
 * record to harbourLocationViewed.txt, which the map reads. Both location permissions are granted
 * so the screen can use the position.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.coastal.IndexedLabel;

@RunWith(RobolectricTestRunner.class)
public class HarbourLocationScreenTest {

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theNearestHarbourComesFirstAndAPickedOneIsNavigatedTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Fixtures.saveProfile(app);
        MapScreenTest.saveChoices();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the list as the GPS menu saves it from the portal: name, name in the state's language, latitude, longitude
        File harbours = new File(Fixtures.FILES, "HarbourLocationsData/harbourLocations.txt");
        harbours.getParentFile().mkdirs();
        Files.write(harbours.toPath(), "Fort Kochi\nFK\n9.9658\n76.2421\nBeypore\nBP\n11.1710\n75.8060\nKasimedu\nKM\n13.1270\n80.2950\n"
                .getBytes(StandardCharsets.UTF_8));
        // The activity is only created here, so the position can be set before start, when the
        // screen reads it.
        ActivityController<HarbourLocationScreen> controller = Robolectric.buildActivity(HarbourLocationScreen.class,
                new Intent(app, HarbourLocationScreen.class)).create();
        HarbourLocationScreen screen = controller.get();
        // the boat is off Beypore
        MapScreenTest.fix(screen, 11.0, 75.9, 0f);
        controller.start().resume().visible();
        // Runs the work queued by start and resume, which builds the sorted list.
        shadowOf(Looper.getMainLooper()).idle();

        ListView rows = screen.findViewById(R.id.locations_list_view);
        // Every harbour in the file becomes a row.
        assertEquals(3, rows.getAdapter().getCount());
        // From 11.0, 75.9 to 11.1710, 75.8060 is about 0.171° × 111 km = 19.0 km north and 0.094°
        // × 109 km = 10.3 km west, which comes to about 21.6 km. The label is the name, a newline,
        // a tab and the kilometres to three decimals.
        assertEquals("Beypore\n\t21.605 Kms", ((IndexedLabel) rows.getAdapter().getItem(0)).label);
        // Fort Kochi, about a degree south, comes second; Kasimedu, on the other coast, is the
        // farthest.
        assertTrue(((IndexedLabel) rows.getAdapter().getItem(1)).label.startsWith("Fort Kochi\n"));

        shadowOf(rows).performItemClick(0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlyMapScreen.class.getName(), next.getComponent().getClassName());
        // the record of the tapped harbour, not of the first in the file
        assertEquals(4, next.getIntExtra("locationindex", -1));
        // A tap also turns tracking on through a static flag on the GPS menu class.
        assertTrue(GpsSubMenuScreen.trackingActive);
        // the map reads the picked harbour from here
        assertEquals("\nBeypore\nBP\n11.1710\n75.8060\n", new String(Files.readAllBytes(
                new File(harbours.getParentFile(), "harbourLocationViewed.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aHarbourPickedInAStatesLanguageIsSavedWithItsOwnPosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MapScreenTest.saveChoices();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Bengali names of their own; Gujarati, where the portal has none, repeats the English name
        String[][] cases = {{"Bengali", "BP"}, {"Gujarati", "Beypore"}};
        // Each case saves its own profile and harbour file, so the two languages run independently
        // within one test.
        for (String[] language : cases) {
            Fixtures.saveProfile(app);
            // Swaps the profile's language from English to the case's language.
            Fixtures.write("ProfileData/profileInfo.txt", Fixtures.read("ProfileData/profileInfo.txt").replace("English", language[0]));
            // Beypore's second line is the case's name for it.
            Fixtures.write("HarbourLocationsData/harbourLocations.txt",
                    "Fort Kochi\nFK\n9.9658\n76.2421\nBeypore\n" + language[1] + "\n11.1710\n75.8060\nKasimedu\nKM\n13.1270\n80.2950\n");
            ActivityController<HarbourLocationScreen> controller = Robolectric.buildActivity(HarbourLocationScreen.class,
                    new Intent(app, HarbourLocationScreen.class)).create();
            HarbourLocationScreen screen = controller.get();
            MapScreenTest.fix(screen, 11.0, 75.9, 0f); // off Beypore
            controller.start().resume().visible();
            shadowOf(Looper.getMainLooper()).idle();

            // The nearest row is Beypore again.
            shadowOf((ListView) screen.findViewById(R.id.locations_list_view)).performItemClick(0);
            // The saved record is the file's own four lines after a leading newline; the message
            // names the language that failed.
            assertEquals(language[0], "\nBeypore\n" + language[1] + "\n11.1710\n75.8060\n", Fixtures.read("HarbourLocationsData/harbourLocationViewed.txt"));
        }
    }
}
