package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services' Projection: turns screen pixels of the map view into
 * latitude/longitude. A simple linear mapping around the camera (no Mercator stretch): the camera
 * target sits at the view's centre, and a 256 dp tile covers 360 degrees at zoom 0, each zoom level
 * doubling the scale, on both axes.
 */
public final class Projection {

    private final CameraPosition mCamera;
    private final int mWidth;
    private final int mHeight;
    private final double mPixelsPerDegree;

    Projection(CameraPosition camera, int width, int height, float density) {
        mCamera = camera;
        mWidth = width;
        mHeight = height;
        mPixelsPerDegree = pixelsPerDegree(camera.zoom, density);
    }

    static double pixelsPerDegree(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom) / 360.0;
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(mCamera.target.latitude - (point.y - mHeight / 2.0) / mPixelsPerDegree,
                mCamera.target.longitude + (point.x - mWidth / 2.0) / mPixelsPerDegree);
    }
}
