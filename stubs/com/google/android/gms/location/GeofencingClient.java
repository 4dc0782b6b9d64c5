package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Play services' GeofencingClient. Registered fences live in one process-wide
 * registry keyed by request id (adding an id again replaces it), each with the PendingIntent it
 * was added with, until removed or expired. Nothing watches the device position: a transition is
 * fired by sending a fence's PendingIntent with the extras GeofencingEvent documents.
 * getRegisteredGeofences and getPendingIntent read the registry.
 */
public class GeofencingClient {

    private static final Map<String, Geofence> sRegistry = new LinkedHashMap<>();

    private final Context mContext;

    GeofencingClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Fails with an ApiException (1004, GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION) without the fine
     * location permission.
     */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new ApiException(new Status(1004)));
        }
        long now = SystemClock.elapsedRealtime();
        synchronized (sRegistry) {
            for (Geofence geofence : request.getGeofences()) {
                long duration = geofence.mExpirationDuration;
                geofence.mPendingIntent = pendingIntent;
                geofence.mExpiresAt = duration < 0 ? Long.MAX_VALUE : now + duration;
                sRegistry.put(geofence.getRequestId(), geofence);
            }
        }
        return Tasks.forResult(null);
    }

    /**
     * Removes every fence that was added with this PendingIntent.
     */
    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (sRegistry) {
            sRegistry.values().removeIf(geofence -> geofence.mPendingIntent.equals(pendingIntent));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (sRegistry) {
            sRegistry.keySet().removeAll(requestIds);
        }
        return Tasks.forResult(null);
    }

    /**
     * The unexpired registered fences, in the order they were first added.
     */
    public static List<Geofence> getRegisteredGeofences() {
        synchronized (sRegistry) {
            long now = SystemClock.elapsedRealtime();
            sRegistry.values().removeIf(geofence -> geofence.mExpiresAt <= now);
            return new ArrayList<>(sRegistry.values());
        }
    }

    /**
     * The PendingIntent a registered fence was added with, or null.
     */
    public static PendingIntent getPendingIntent(String requestId) {
        Geofence geofence = find(requestId);
        return geofence == null ? null : geofence.mPendingIntent;
    }

    static Geofence find(String requestId) {
        synchronized (sRegistry) {
            return sRegistry.get(requestId);
        }
    }
}
