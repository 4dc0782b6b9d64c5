package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' BitmapDescriptor: names a marker image, either a drawable
 * resource id or a default pin of a hue. Made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

    final int mResourceId;
    final float mHue;

    BitmapDescriptor(int resourceId, float hue) {
        mResourceId = resourceId;
        mHue = hue;
    }

}
