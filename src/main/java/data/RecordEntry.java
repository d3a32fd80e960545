package data;

import app.support.Logger;

/**
 * An action the background job recorded (e.g. "Pfz Updated"), reported on its next run.
 */
public class RecordEntry {

    private final String action;

    public RecordEntry(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    /** Reports the recorded action to the log. */
    public void send() {
        Logger.info("RecordEntry", action);
    }
}
