package app.data;

/**
 * One tile of the main menu: its title, its image and the action its click takes.
 */
public class CardItem {

    public int title;
    public int imageResId;
    public int actionType;

    public CardItem(int title, int imageResId, int actionType) {
        this.title = title;
        this.imageResId = imageResId;
        this.actionType = actionType;
    }
}
