package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play services' FusedLocationProviderApi (Play services stands for the device's
 * location, which these machines lack): the older form of FusedLocationProviderClient, reached
 * through LocationServices.FusedLocationApi with a GoogleApiClient. Fixes come from the GPS
 * provider of android.location.LocationManager, as for the client; requests are made on the
 * calling thread's looper (the main one if it has none).
 */
public interface FusedLocationProviderApi {

    /** The GPS provider's last known location, or null. */
    Location getLastLocation(GoogleApiClient client);

    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
