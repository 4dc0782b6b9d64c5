package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Play services' Circle: a circle kept in its GoogleMap's circle list until
 * removed.
 */
public final class Circle {

    private final List<Circle> mOwner;
    private final LatLng mCenter;
    private final double mRadius;

    /**
     * @param owner the map's list this circle was added to; remove() takes it out again
     */
    public Circle(CircleOptions options, List<Circle> owner) {
        mOwner = owner;
        mCenter = options.mCenter;
        mRadius = options.mRadius;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
