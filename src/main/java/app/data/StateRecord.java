package app.data;

/**
 * A row of the stored states.
 */
public class StateRecord {

    private final String stateId;

    StateRecord(String stateId) {
        this.stateId = stateId;
    }

    public String getStateId() {
        return stateId;
    }
}
