package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' PolygonOptions: outline points and colours for
 * GoogleMap.addPolygon.
 */
public final class PolygonOptions {

    final List<LatLng> mPoints = new ArrayList<>();
    /**
     * Defaults to 0 (transparent), unlike the Maps SDK, whose default stroke is black.
     */
    int mStrokeColor;
    int mFillColor;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }
}
