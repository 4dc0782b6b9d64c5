package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GeofencingEvent: reads a geofence transition from the intent
 * of a fence's PendingIntent (GeofencingClient.getPendingIntent). The sender (a test or the host)
 * puts these extras in the fill-in intent:
 * <ul>
 * <li>EXTRA_TRANSITION (int): a transition, e.g. Geofence.GEOFENCE_TRANSITION_ENTER (1);</li>
 * <li>EXTRA_REQUEST_IDS (String[]): request ids of the triggering fences;</li>
 * <li>EXTRA_LOCATION (android.location.Location): the triggering location;</li>
 * <li>EXTRA_ERROR_CODE (int, optional): an error code such as 1000 GEOFENCE_NOT_AVAILABLE, sent
 * instead of a transition; absent or -1 means no error.</li>
 * </ul>
 * An intent with neither a transition nor an error code holds no event: fromIntent gives null.
 */
public class GeofencingEvent {

    public static final String EXTRA_TRANSITION = "com.google.android.gms.location.standin.TRANSITION";
    public static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.standin.REQUEST_IDS";
    public static final String EXTRA_LOCATION = "com.google.android.gms.location.standin.LOCATION";
    public static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.standin.ERROR_CODE";

    private final int mErrorCode;
    private final String[] mRequestIds;
    private final Location mLocation;

    private GeofencingEvent(int errorCode, String[] requestIds, Location location) {
        mErrorCode = errorCode;
        mRequestIds = requestIds;
        mLocation = location;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !(intent.hasExtra(EXTRA_TRANSITION) || intent.hasExtra(EXTRA_ERROR_CODE))) {
            return null;
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR_CODE, -1),
                intent.getStringArrayExtra(EXTRA_REQUEST_IDS),
                intent.getParcelableExtra(EXTRA_LOCATION));
    }

    public boolean hasError() {
        return mErrorCode != -1;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * The registered fences of the request ids; an id no longer registered gives a fence that only
     * carries the id. Null when the event has no ids.
     */
    public List<Geofence> getTriggeringGeofences() {
        if (mRequestIds == null) {
            return null;
        }
        List<Geofence> geofences = new ArrayList<>();
        for (String id : mRequestIds) {
            Geofence registered = GeofencingClient.find(id);
            geofences.add(registered != null ? registered
                    : new Geofence(id, 0, 0, 0, Geofence.NEVER_EXPIRE));
        }
        return geofences;
    }

    public Location getTriggeringLocation() {
        return mLocation;
    }
}
