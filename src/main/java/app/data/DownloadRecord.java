package app.data;

/**
 * The URL a media category was last downloaded from. The URL is null when none is stored.
 */
public class DownloadRecord {

    private String url;
    private String category;

    public DownloadRecord() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
