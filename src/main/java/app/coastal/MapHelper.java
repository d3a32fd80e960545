package app.coastal;

import android.content.Context;

/**
 * What the map screens do when the user confirms the destination-reached alert.
 */
public class MapHelper {

    private final AlarmPlayer alarmPlayer;

    public MapHelper(Context context) {
        alarmPlayer = new AlarmPlayer(context);
    }

    /** Stops the destination alarm, which the alert's OK button acknowledges. */
    public void onDestinationReached() {
        alarmPlayer.stop();
    }
}
