/*
 * Exercises AdvisoryRepository on the Robolectric application's database through its four stores:
 * download records by category, stored portal responses, cached items and report texts. Each test
 * writes through the repository and reads back through the same instance.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvisoryRepositoryTest {

    /**
     * Built on the Robolectric application context, so it uses the test's own database.
     */
    private final AdvisoryRepository repository = new AdvisoryRepository(RuntimeEnvironment.getApplication());

    private void saveDownload(String category, String url) {
        DownloadRecord download = new DownloadRecord();
        download.setUrl(url);
        download.setCategory(category);
        repository.insertDownload(download);
    }

    @Test
    public void downloadLookupIsPerCategory() {
        saveDownload("Wave Height", "http://portal.example/wave-old.mp3");
        saveDownload("Wind Speed", "http://portal.example/wind.mp3");
        // AudioHelper replaces a category's record by deleting it before inserting the new one.
        repository.deleteDownloads("Wave Height");
        saveDownload("Wave Height", "http://portal.example/wave.mp3");

        assertEquals("http://portal.example/wave.mp3", repository.findByCategory("Wave Height").getUrl());
        assertEquals("http://portal.example/wind.mp3", repository.findByCategory("Wind Speed").getUrl());
        // An unknown category still yields a record, with a null URL. If the lookup returned null,
        // getUrl would throw.
        assertNull(repository.findByCategory("GPS Anchor").getUrl());
    }

    @Test
    public void storedResponsesRoundTrip() {
        repository.addNews(new AdvisoryRecord("{\"old\":1}"));
        // Clearing between the two adds leaves exactly one response, so the count of 1 shows that
        // clearNews removed the first.
        repository.clearNews();
        repository.addNews(new AdvisoryRecord("{\"FFMAPortal\":[]}"));

        assertEquals(1, repository.countNews());
        assertEquals("{\"FFMAPortal\":[]}", repository.getAdvisories().get(0).getResponse());
    }

    @Test
    public void entriesWrittenBetweenOpenAndCloseAreKept() {
        repository.open();
        repository.insert(new StringHolder("{\"lat\":\"19.8\"}"));
        repository.close();
        // The report is written after close and is still read back below.
        repository.write(new ReportText("{\"gear\":\"net\"}"));

        assertEquals("{\"lat\":\"19.8\"}", repository.getItems().get(0).getValue());
        assertEquals("{\"gear\":\"net\"}", repository.getReports().get(0).getText());
        repository.clearCache();
        repository.clearReports();
        // Both clear calls together bring the item and report counts to zero.
        assertEquals(0, repository.getItems().size() + repository.getReports().size());
    }
}
