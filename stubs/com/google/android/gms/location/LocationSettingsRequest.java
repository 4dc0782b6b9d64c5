package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationSettingsRequest: what SettingsClient checks. The
 * stand-in checks the same thing for every request (see SettingsClient).
 */
public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
