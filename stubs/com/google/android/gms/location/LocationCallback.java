package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationCallback (Play services stands for the device's location,
 * which these machines lack): told of each fix that FusedLocationProviderClient passes on.
 */
public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
