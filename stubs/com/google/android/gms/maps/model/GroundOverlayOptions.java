package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' GroundOverlayOptions (Google Maps is a renderer these machines lack):
 * an image laid on the ground, centred on a point, with its width and height in metres.
 * GoogleMap.addGroundOverlay keeps the options themselves.
 */
public final class GroundOverlayOptions {

    private BitmapDescriptor image;
    private LatLng location;
    private float width;
    private float height;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions position(LatLng location, float width, float height) {
        this.location = location;
        this.width = width;
        this.height = height;
        return this;
    }
}
