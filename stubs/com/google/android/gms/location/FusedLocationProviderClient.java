package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' FusedLocationProviderClient (Play services stands for the device's
 * location, which these machines lack). It hands on to android.location.LocationManager's GPS
 * provider (whose Robolectric shadow takes fixes through simulateLocation): the last fix is the
 * provider's last known location, and each fix the provider reports goes to the callbacks. The
 * answers are completed Tasks.
 */
public class FusedLocationProviderClient {

    /** The provider listener registered for each callback or listener of the code. */
    private static final Map<Object, android.location.LocationListener> registered = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        return Tasks.forResult(lastLocation());
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        register(callback, location -> callback.onLocationResult(
                LocationResult.create(Collections.singletonList(location))), looper);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        unregister(callback);
        return Tasks.forResult(null);
    }

    Location lastLocation() {
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /** A new request for the same key replaces the old one. */
    void register(Object key, android.location.LocationListener listener, Looper looper) {
        synchronized (registered) {
            unregister(key);
            registered.put(key, listener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener,
                    looper != null ? looper : Looper.getMainLooper());
        }
    }

    void unregister(Object key) {
        synchronized (registered) {
            android.location.LocationListener listener = registered.remove(key);
            if (listener != null) {
                locationManager.removeUpdates(listener);
            }
        }
    }
}
