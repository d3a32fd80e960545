/*
 * Checks that the playback screen opens the clip named in the "entry" extra from the media folder,
 * and that the media controller's next and previous buttons step through the folder's files. The
 * test writes two small files into a media folder under the fixture files directory and starts the
 * activity through Robolectric with the first listed name. It then reads the private controller by
 * reflection to press its buttons. The app files are removed after each test, so every run starts
 * with a fresh folder listing.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.support.SavedPaths;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoScreenTest {

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    @Test
    public void theControllerStepsThroughTheDownloadedClips() throws Exception {
        // a fresh process: the media folder before the splash screen points it at external storage
        SavedPaths.mediaFilesDir = new File(Fixtures.FILES, "FFMA").getPath();
        File folder = new File(SavedPaths.mediaFilesDir);
        folder.mkdirs();
        // The bytes are arbitrary; every assertion compares only the paths the VideoView is given.
        Files.write(new File(folder, "Sea safety briefing.mp3").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(folder, "Cyclone season advice.mp3").toPath(), new byte[] {4, 5, 6});
        // The test uses listed[0] and listed[1] rather than literal names because File.list
        // promises no order.
        String[] listed = folder.list(); // the order the player steps in

        PlayVideoScreen player = Robolectric.buildActivity(PlayVideoScreen.class, new Intent(
                RuntimeEnvironment.getApplication(), PlayVideoScreen.class).putExtra("entry", listed[0])).setup().get();
        VideoView audio = player.findViewById(R.id.audioView);
        assertEquals(View.VISIBLE, audio.getVisibility());
        // The expected path is built as folder + "/" + name, the exact form the assertion requires
        // of the player.
        assertEquals(folder + "/" + listed[0], shadowOf(audio).getVideoPath());

        // the system controller's next and previous buttons; VideoView attaches the controller
        // once its player has prepared the clip, which Robolectric's VideoView never does
        Field field = PlayVideoScreen.class.getDeclaredField("mediaController");
        // setAccessible lets the test read the field whatever its access modifier.
        field.setAccessible(true);
        MediaController controller = (MediaController) field.get(player);
        // Anchoring builds the controller's own layout, so its next and prev buttons exist before
        // the lookups below.
        controller.setAnchorView(audio);
        // The button ids belong to the platform, so they are resolved by name from the system
        // resources rather than from R.
        View next = controller.findViewById(Resources.getSystem().getIdentifier("next", "id", "android"));
        View previous = controller.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android"));
        next.performClick();
        assertEquals(folder + "/" + listed[1], shadowOf(audio).getVideoPath());
        // There are only two files, so this second next has nothing further to move to and shows
        // the list_end toast instead.
        next.performClick();
        // Idling the main looper runs anything the click posted before the toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(player.getString(R.string.list_end), ShadowToast.getTextOfLatestToast());
        // Previous lands on listed[0], which shows that the end-of-list press left the position on
        // listed[1].
        previous.performClick();
        assertEquals(folder + "/" + listed[0], shadowOf(audio).getVideoPath());
    }
}
