package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationSettingsResponse: the success answer of
 * SettingsClient.checkLocationSettings.
 */
public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
