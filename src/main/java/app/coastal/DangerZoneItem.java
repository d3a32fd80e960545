package app.coastal;

/**
 * Icon ids and text for one DangerZoneAdapter row.
 */
public class DangerZoneItem {
    public int iconRes;
    public int deleteIconRes;
    public String latLongText;

    public DangerZoneItem(int iconRes, int deleteIconRes, String latLongText) {
        this.iconRes = iconRes;
        this.deleteIconRes = deleteIconRes;
        this.latLongText = latLongText;
    }
}
