/*
 * A plain mutable holder for one sent SOS message, with five text fields that the constructor
 * fills in order.
 */
package app.coastal;

/**
 * One sent SOS message of the history list.
 */
public class HistoryRow {
    public String name;
    public String number;
    public String message;
    public String url;
    public String time;

    public HistoryRow(String name, String number, String message, String url, String time) {
        this.name = name;
        this.number = number;
        this.message = message;
        this.url = url;
        this.time = time;
    }
}
