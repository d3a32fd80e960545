package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationRequest (Play services stands for the device's location,
 * which these machines lack). The stand-in passes on every fix of the GPS provider as it comes, so
 * the intervals and the priority set here change nothing.
 */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
