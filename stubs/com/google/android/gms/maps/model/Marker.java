package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps' Marker (Google Maps is a renderer these machines lack): a marker on the
 * map, made by GoogleMap.addMarker, with the position, title and snippet of its options and
 * whether its info window is open.
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final List<Marker> map;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker; map is the map's list of markers, which remove() leaves. */
    public Marker(MarkerOptions options, List<Marker> map) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.map = map;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        infoWindowShown = false;
        map.remove(this);
    }

    /** Opens this marker's info window; the map has one open at a time. */
    public void showInfoWindow() {
        for (Marker other : map) {
            other.infoWindowShown = false;
        }
        infoWindowShown = map.contains(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
