/*
 * Pairs an int index with a String label in two public, mutable fields.
 */
package app.coastal;

public class IndexedLabel{
    public int index;
    public String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
