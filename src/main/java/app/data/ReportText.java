package app.data;

/**
 * A ghost-gear report, as the JSON text of its request, kept until it can be uploaded.
 */
public class ReportText {

    private final String text;

    public ReportText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
