package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' CameraPosition: where the map camera looks (target) and how
 * close (zoom; each level doubles the scale).
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
