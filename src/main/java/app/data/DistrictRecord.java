package app.data;

/**
 * A row of the stored districts.
 */
public class DistrictRecord {

    private final String id;

    DistrictRecord(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
