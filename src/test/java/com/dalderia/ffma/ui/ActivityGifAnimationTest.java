/*
 * Tests the forecast animation screen with no network. A Glide loader registered before each test
 * records every animation URL the screen asks for and fails the load. One test walks the type,
 * date, time and state spinners and checks the URL each choice builds, from the coastal Kerala
 * path to the regional sea maps. The other checks that the audio button plays a saved copy, and
 * that with none saved and no network it shows a network error toast.
 */
package com.dalderia.ffma.ui;

import static com.dalderia.ffma.Fixtures.await;
import static com.dalderia.ffma.ui.ForecastSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.dalderia.ffma.Fixtures;
import com.dalderia.ffma.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.data.AdvisoryRepository;
import app.data.DownloadRecord;
import app.support.SavedPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityGifAnimationTest {

    private static final String COASTAL = "https://www.incois.gov.in/OSF_FILES/forecast/coastal/";
    private static final String REGIONAL = "https://www.incois.gov.in/OSF_FILES/forecast/regional/";

    @Rule
    public Fixtures.Portal portal = new Fixtures.Portal();

    /** The animations the screen asks Glide for; none is fetched (these machines have no such host). */
    private final List<String> asked = new CopyOnWriteArrayList<>();

    @Before
    public void recordAnimations() {
        // Replaces Glide's GlideUrl-to-InputStream loader for this test's application, so every
        // URL load goes through the fetcher below.
        Glide.get(RuntimeEnvironment.getApplication()).register(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @Override
                    public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                        return (url, width, height) -> new DataFetcher<InputStream>() {
                            @Override
                            public InputStream loadData(Priority priority) throws IOException {
                                // Recorded before throwing, so the request counts even though the
                                // load then fails.
                                asked.add(url.toStringUrl());
                                throw new IOException("not fetched in tests");
                            }

                            @Override
                            public void cleanup() {
                            }

                            @Override
                            public String getId() {
                                // Glide keys its cache by this id, so using the URL keeps each
                                // animation a separate entry.
                                return url.toStringUrl();
                            }

                            @Override
                            public void cancel() {
                            }
                        };
                    }

                    @Override
                    public void teardown() {
                    }
                });
    }

    @After
    public void removeAppFiles() {
        Fixtures.removeAppFiles();
    }

    private boolean asks(String url) throws InterruptedException {
        // Glide runs fetchers on its own background threads, so the URL may arrive after select
        // returns. The check therefore goes through Fixtures.await rather than a single read.
        return await(() -> asked.contains(url));
    }

    @Test
    public void eachParameterDateAndTimeShowsItsAnimation() throws Exception {
        startWithProfile();
        Activity osf = Robolectric.buildActivity(OSFDataDisplayScreen.class).setup().get();
        ((OSFDataDisplayScreen) osf).mapScreen(null);
        // Built from the intent the OSF screen just started, so it carries whatever extras
        // mapScreen put on it.
        Activity screen = Robolectric.buildActivity(ActivityGifAnimation.class,
                shadowOf(osf).getNextStartedActivity()).setup().get();
        String today = day("dd-MM-yyyy", 0);
        // The first choices build the swh path for Kerala at 0230 today, with the audio button
        // shown.
        assertTrue(asks(COASTAL + "kerala/swh/" + today + "--0230.gif"));
        assertTrue(screen.findViewById(R.id.fab_audio).getVisibility() == View.VISIBLE);

        select(screen, R.id.spinner_type, 1);
        assertTrue(asks(COASTAL + "kerala/wind/" + today + "--0530.gif"));
        // Date index 2 and time index 3 give the date two days on and 2330 in the URL.
        select(screen, R.id.spinner_date, 2);
        select(screen, R.id.spinner_time, 3);
        assertTrue(asks(COASTAL + "kerala/wind/" + day("dd-MM-yyyy", 2) + "--2330.gif"));

        // Type index 2 moves from the coastal path to the regional Arabian Sea SST file and hides
        // the audio button.
        select(screen, R.id.spinner_type, 2);
        assertTrue(asks(REGIONAL + "arabian_sea/sst/AS-sst-" + today + "--0130.gif"));
        assertTrue(screen.findViewById(R.id.fab_audio).getVisibility() != View.VISIBLE);
        select(screen, R.id.spinner_state, 1); // Tamil Nadu, on the Bay of Bengal
        select(screen, R.id.spinner_type, 3);
        select(screen, R.id.spinner_time, 1);
        // Tamil Nadu switches the regional sea to the Bay of Bengal with the BB prefix. Type 3
        // with time index 1 gives surface currents at 0730.
        assertTrue(asks(REGIONAL + "bay_of_bengal/surfacecurrents/BB-cur-" + today + "--0730.gif"));

        screen.onBackPressed();
        assertEquals(OSFDataDisplayScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAudioAdvisoryPlaysTheSavedCopyAndAsksForANetworkWithoutOne() throws Exception {
        startWithProfile();
        // Opened without an intent, so it starts on its default choices.
        Activity screen = Robolectric.buildActivity(ActivityGifAnimation.class).setup().get();
        select(screen, R.id.spinner_type, 1); // wind speed
        DownloadRecord record = new DownloadRecord();
        record.setCategory("Wind Speed");
        record.setUrl("http://media.portal.example/audio/kerala/wind-speed.mp3");
        new AdvisoryRepository(screen).insertDownload(record);
        // The file is named after the record's category, which is how the saved copy pairs with
        // the download record.
        File saved = new File(SavedPaths.mediaFilesDir, "Wind Speed");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[64]);

        screen.findViewById(R.id.fab_audio).performClick();
        assertTrue(playsWithoutDownload());

        saved.delete();
        // With the copy deleted the screen has to download, and offline that ends in a toast
        // starting with Network Error.
        goOffline();
        screen.findViewById(R.id.fab_audio).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Network Error"));
    }
}
