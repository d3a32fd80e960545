package tasks;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;

/**
 * Gets the device's first position fix, from GPS or else the network provider: the last known one
 * if there is one, else the first that arrives while the task is not cancelled. A non-zero
 * latitude is the sign, read by the map and compass screens, that a fix has been obtained; the
 * screens also set it from their own location updates. The task itself does not wait for the fix,
 * since AsyncTasks run one at a time and a waiting task would hold up every other.
 */
public class LocationFetchTask extends AsyncTask<Void, Void, Void> implements LocationListener {

    public static double latitude = 0.0;

    private final LocationManager locationManager;

    public LocationFetchTask(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void onPreExecute() {
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                locationManager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                // No permission yet: the screens' own updates set the latitude.
            } catch (IllegalArgumentException e) {
                // A device without this provider.
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        Location fix = lastKnownFix();
        if (fix != null) {
            onLocationChanged(fix);
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location fix) {
        if (!isCancelled()) {
            latitude = fix.getLatitude();
        }
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private Location lastKnownFix() {
        try {
            Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return fix;
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // A device without one of the providers.
            return null;
        }
    }
}
