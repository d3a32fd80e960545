package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (Google Maps is a renderer these machines lack): the map's
 * controls that the code switches.
 */
public final class UiSettings {

    private boolean mapToolbarEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbarEnabled;
    }
}
