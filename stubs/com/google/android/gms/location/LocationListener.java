package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Play services' location LocationListener (Play services stands for the device's
 * location, which these machines lack): told of each fix that FusedLocationApi passes on.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
