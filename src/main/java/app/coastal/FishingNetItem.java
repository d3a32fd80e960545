/*
 * Holds one NetItemAdapter row's three icon ids and its position text in public mutable fields,
 * which the constructor fills.
 */
package app.coastal;

/**
 * Icon ids and text for one NetItemAdapter row.
 */
public class FishingNetItem {
    public int bulletIconId;
    public int deleteIconId;
    public int viewMapIconId;
    public String latLongEntry;

    public FishingNetItem(int bulletIconId, int deleteIconId, int viewMapIconId, String latLongEntry) {
        this.bulletIconId = bulletIconId;
        this.deleteIconId = deleteIconId;
        this.viewMapIconId = viewMapIconId;
        this.latLongEntry = latLongEntry;
    }
}
