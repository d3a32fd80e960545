package app.coastal;

/**
 * Drawable and string resource ids for one ListAdapter row.
 */
public class ListItem {
    public int iconRes;
    public int titleRes;
    public ListItem(int icon, int title)
    {
        iconRes = icon;
        titleRes = title;
    }
}
