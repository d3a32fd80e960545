package tasks;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

/**
 * Waits in the background for the device's first position fix, from GPS or else the network
 * provider, until it arrives or the task is cancelled. A non-zero latitude is the sign, read by
 * the map and compass screens, that a fix has been obtained; the screens also set it from their
 * own location updates.
 */
public class LocationFetchTask extends AsyncTask<Void, Void, Void> {

    public static double latitude = 0.0;

    private static final long POLL_MILLIS = 500;

    private final LocationManager locationManager;

    public LocationFetchTask(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            Location fix = lastKnownFix();
            if (fix != null) {
                latitude = fix.getLatitude();
                return null;
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                // cancel(true) interrupts the wait.
                return null;
            }
        }
        return null;
    }

    private Location lastKnownFix() {
        try {
            Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return fix;
        } catch (SecurityException e) {
            // The permission may still be granted while the task waits.
            return null;
        } catch (IllegalArgumentException e) {
            // A device without one of the providers.
            return null;
        }
    }
}
