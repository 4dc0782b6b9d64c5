package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest: the accuracy a location request asks for
 * (accepted; SettingsClient checks the same thing for every request).
 */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
