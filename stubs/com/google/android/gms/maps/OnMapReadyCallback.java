package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' OnMapReadyCallback: told by MapView.getMapAsync once the
 * map can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
