package com.google.android.gms.location;

import android.app.PendingIntent;

/**
 * Stand-in for Google Play services' Geofence: a circular region (metres) under a request id,
 * built by Geofence.Builder and kept by GeofencingClient.
 */
public final class Geofence {

    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final long NEVER_EXPIRE = -1L;

    private final String mRequestId;
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    final long mExpirationDuration;
    /** Set by GeofencingClient.addGeofences: the intent it was added with, and when it expires. */
    PendingIntent mPendingIntent;
    long mExpiresAt;

    Geofence(String requestId, double latitude, double longitude, float radius, long expirationDuration) {
        mRequestId = requestId;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mExpirationDuration = expirationDuration;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    @Override
    public String toString() {
        return "Geofence[" + mRequestId + " (" + mLatitude + "," + mLongitude + ") r=" + mRadius
                + "m expires=" + mExpirationDuration + "]";
    }

    public static final class Builder {
        private String mRequestId;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        private long mExpirationDuration = NEVER_EXPIRE;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            mExpirationDuration = durationMillis;
            return this;
        }

        /**
         * Not kept: the stand-in fires only the transitions a sender puts in (GeofencingEvent).
         */
        public Builder setTransitionTypes(int transitionTypes) {
            return this;
        }

        public Builder setNotificationResponsiveness(int responsivenessMillis) {
            return this;
        }

        /**
         * @throws IllegalArgumentException without a request id or a region
         */
        public Geofence build() {
            if (mRequestId == null || mRadius <= 0) {
                throw new IllegalArgumentException("Geofence needs a request id and a circular region");
            }
            return new Geofence(mRequestId, mLatitude, mLongitude, mRadius, mExpirationDuration);
        }
    }
}
