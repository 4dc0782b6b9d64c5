package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' Polygon: a filled outline kept in its GoogleMap's polygon
 * list. Carries a free tag object for the app.
 */
public final class Polygon {

    private final List<LatLng> mPoints;
    private int mFillColor;
    private Object mTag;

    public Polygon(PolygonOptions options) {
        mPoints = new ArrayList<>(options.mPoints);
        mFillColor = options.mFillColor;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }
}
