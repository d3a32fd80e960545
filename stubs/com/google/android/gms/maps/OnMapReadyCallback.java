package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' OnMapReadyCallback (Google Maps is a renderer these machines lack):
 * told when SupportMapFragment has a map to hand over.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
