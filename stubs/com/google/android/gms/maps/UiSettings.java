package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' UiSettings: the map's on-screen controls and gestures. The
 * stand-in map draws no controls and takes no gestures, so the switches change nothing.
 */
public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
