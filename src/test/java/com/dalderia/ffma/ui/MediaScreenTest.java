/*
 * Drives the media screen under Robolectric against the fixture portal. Before each test, the main
 * menu is opened and the advisories it stores are awaited, so the screen can list their audio and
 * video entries. The one test puts a clip into the portal's data, taps it and checks that the file
 * was downloaded and the player started. It then reopens the screen, deletes the clip from the
 * downloads tab and checks that the screen restarts on that tab. Afterwards the app's files are
 * removed so the next test starts empty.
 */
package com.dalderia.ffma.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.AppStart;
import com.dalderia.ffma.R;
import com.dalderia.ffma.Steps;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;

import app.data.AdvisoryRepository;
import app.support.SavedPaths;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaScreenTest.RealTabHost.class, MediaScreenTest.RealTabSpec.class})
public class MediaScreenTest {

    /** Robolectric's TabHost shadows keep the tabs out of the TabWidget; with these the real TabHost runs. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    @Before
    public void openMainMenu() throws Exception {
        // a fresh process: the media folder before the splash screen points it at external storage
        SavedPaths.mediaFilesDir = new File(Fixtures.FILES, "FFMA").getPath();
        // the main menu saves the portal's advisories (with the wave-rider buoys) on opening
        Steps.openMainMenu();
        AdvisoryRepository database = new AdvisoryRepository(RuntimeEnvironment.getApplication());
        // Polls for up to 100 rounds of 50 ms, about five seconds, running queued main-thread work
        // each time, until at least one advisory is stored. Without this wait the media screen
        // could open on an empty repository and list nothing.
        for (int wait = 0; wait < 100 && database.countNews() == 0; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    // Inflates a fresh row for the position, passing no view to recycle, and reads its media name.
    // This means it does not depend on the list having been laid out.
    private static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.mediaName)).getText().toString();
    }

    @Test
    public void anAdvisoryIsListedDownloadedPlayedAndDeleted() throws Exception {
        // The bytes are arbitrary. The test compares them unchanged with the downloaded copy, so
        // any content works.
        byte[] clip = "ID3 sea safety briefing".getBytes("UTF-8");
        Files.write(portal.data.resolve("sea-safety-briefing.mp3"), clip);
        MediaScreen screen = Robolectric.buildActivity(MediaScreen.class).setup().get();
        ListView audio = screen.findViewById(R.id.audio_list_view);
        ListView video = screen.findViewById(R.id.video_list_view);
        // The advisories give two audio entries and one video entry. The first entry's title maps
        // to the file name "Sea safety briefing.mp3" that the download and player use.
        assertEquals(2, audio.getAdapter().getCount());
        assertEquals("Sea safety briefing", title(audio, 0));
        assertEquals("Cyclone season advice", title(audio, 1));
        assertEquals(1, video.getAdapter().getCount()); // the second advisory has no video
        assertEquals("Life jacket drill", title(video, 0));
        assertEquals(screen.getString(R.string.no_file_download),
                ((TextView) screen.findViewById(R.id.noDataDownload)).getText().toString());

        // Tapping an audio entry that is not yet saved downloads it into mediaFilesDir and starts
        // PlayVideoScreen with the file name as the "entry" extra.
        audio.performItemClick(audio.getAdapter().getView(0, null, audio), 0, 0);
        Intent player = AppStart.nextStarted(screen);
        assertEquals(PlayVideoScreen.class.getName(), player.getComponent().getClassName());
        assertEquals("Sea safety briefing.mp3", player.getStringExtra("entry"));
        File saved = new File(SavedPaths.mediaFilesDir, "Sea safety briefing.mp3");
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));

        // reopened, the downloads tab lists the clip; a tap offers play and delete
        screen = Robolectric.buildActivity(MediaScreen.class).setup().get();
        // A fresh screen reads the media folder again, so the downloaded clip now appears in the
        // downloads list, which the test expects to be visible.
        ListView downloads = screen.findViewById(R.id.download_list_view);
        assertEquals(View.VISIBLE, downloads.getVisibility());
        downloads.performItemClick(downloads.getAdapter().getView(0, null, downloads), 0, 0);
        // The context item with id 2 leads to a confirmation dialog. Accepting it and idling the
        // looper deletes the file and restarts the screen with the "tab" extra set to 2.
        screen.onContextItemSelected(new RoboMenuItem(2));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        Intent reopened = shadowOf(screen).getNextStartedActivity();
        assertEquals(2, reopened.getIntExtra("tab", 0));
    }
}
