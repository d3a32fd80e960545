package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' Polyline (Google Maps is a renderer these machines lack): a line on
 * the map, made by GoogleMap.addPolyline.
 */
public final class Polyline {

    private final List<LatLng> points;
    private final List<Polyline> map;

    /** Made by GoogleMap.addPolyline; map is the map's list of lines, which remove() leaves. */
    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.points = new ArrayList<>(options.points);
        this.map = map;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        map.remove(this);
    }
}
