package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' CircleOptions: centre, radius (metres) and colours for
 * GoogleMap.addCircle.
 */
public final class CircleOptions {

    LatLng mCenter;
    double mRadius;
    int mStrokeColor;
    int mFillColor;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }
}
