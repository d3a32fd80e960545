package app.data;

/**
 * A stored server response (the wave-rider buoy list), kept as its JSON text.
 */
public class AdvisoryRecord {

    private final String response;

    public AdvisoryRecord(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
