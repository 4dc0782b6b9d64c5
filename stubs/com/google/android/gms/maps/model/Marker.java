package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Play services' Marker: a pin kept in its GoogleMap's marker list until
 * removed. Carries a free tag object for the app.
 */
public final class Marker {

    private final List<Marker> mOwner;
    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private BitmapDescriptor mIcon;
    private Object mTag;

    /**
     * @param owner the map's list this marker was added to; remove() takes it out again
     */
    public Marker(MarkerOptions options, List<Marker> owner) {
        mOwner = owner;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
        mIcon = options.mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void remove() {
        mOwner.remove(this);
    }
}
