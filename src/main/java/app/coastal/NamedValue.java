/*
 * Pairs a name with an int, which the contact list uses as an image resource.
 */
package app.coastal;

public class NamedValue {
    public String name;
    public int value;

    public NamedValue(String name, int value) {
        this.value = value;
        this.name = name;
    }
}
