/*
 * Holds one news title, which NewsAdapter shows on each card.
 */
package app.coastal;

public class NewsItem {

    private String title;

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
}
