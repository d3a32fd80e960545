package app.coastal;

import app.data.DataWriter;
import app.support.Logger;

import com.dalderia.ffma.ui.MainMenuScreen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeSpentTracker {
    static protected final String LOG_TAG = "a";
    private static Date exitTime;
    private static int totalSeconds;
    private static String totalTimeText = "";
    private static String timeLog = "";

    /**
     * Appends the seconds since screenLoadTime to secondsSpent and writes an analytics entry for
     * the whole list. Returns the list total as text, capped at 43200 (12 hours).
     */
    public static String computeTimeSpent(Date screenLoadTime, ArrayList<Integer> secondsSpent) {
        // fetch the time of exiting the screen
        totalSeconds = 0;
        timeLog = "";
        // The difference is truncated to whole seconds, so 1999 ms counts as 1.
        exitTime = Calendar.getInstance().getTime();
        // compute the different between the two times
        long differenceInMs = exitTime.getTime() - screenLoadTime.getTime();
        // convert milliseconds to seconds
        int timeSpentOnScreen = (int) (differenceInMs / 1000);
        // add it to the list
        secondsSpent.add(timeSpentOnScreen);

        // log it as well to the analytics log
        String timeNow = DateUtil.getCurrentTimestamp();
        for (int i = 0; i < secondsSpent.size(); i++) {
            totalSeconds = totalSeconds + secondsSpent.get(i);
            // timeLog is static but reset on each call, and each pass wraps it with "# " in front.
            // Starting empty with [5, 7], it becomes "# 5", then "# # 57".
            timeLog = "# " + timeLog + secondsSpent.get(i).toString();
            Logger.debug(LOG_TAG, "different time spent values are............... " + secondsSpent.get(i));
        }
        String timeEntry = timeNow + " --- Time Entry ----- " + LOG_TAG + " *** " + MainMenuScreen.analyticsPhone +
                " *** " + totalSeconds + " *** "+ timeLog + '\n';
        // This is written before the cap below, so the log entry holds the uncapped total.
        DataWriter.saveAnalyticsLog(MainMenuScreen.analyticsPhone, timeEntry);

        // if time is more than 12 hours; truncate it to 12 hours
        if (totalSeconds > 43200)
        {
            totalSeconds = 43200;
        }
        // debug the total time spent
        Logger.debug(LOG_TAG, "total time on screen is....... " + totalSeconds);

        // set the string
        totalTimeText = Integer.toString(totalSeconds);
        return totalTimeText;
    }
}
