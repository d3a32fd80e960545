/*
 * Returns the current local time as text in the pattern dd/MM/yyyy HH:mm:ss with English locale;
 * the formatter is rebuilt on each call and also left in a public static field.
 */
package app.coastal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateUtil {
    public static SimpleDateFormat formatter;

/*
    Use to get the Current Timestamp
     */

    public static String getCurrentTimestamp() {
        formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        return formatter.format(calendar.getTime());
    }

}
