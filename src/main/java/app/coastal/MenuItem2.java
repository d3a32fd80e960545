package app.coastal;

/**
 * Holds a menu entry's icon and title resource ids; the third constructor argument is not kept.
 */
public class MenuItem2 {
    public int iconRes;
    public int titleRes;
    public MenuItem2(int icon, int title, int msgTitle)
    {
        iconRes = icon;
        titleRes = title;

    }
}
