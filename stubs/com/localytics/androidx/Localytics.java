package com.localytics.androidx;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Localytics analytics SDK: nothing leaves the device. autoIntegrate opens a
 * session (first ever on this install or not, remembered in the preferences file
 * "com.localytics.standin") and tells the listener (WillOpen, then DidOpen); a listener set while
 * the session is open is told at once. Tagged events and screens are logged (tag Localytics) and
 * events passed to the listener; custom dimensions are kept in memory (getCustomDimension).
 */
public final class Localytics {

    private static final String LOG_TAG = "Localytics";

    private static boolean sSessionOpen;
    private static boolean sFirstSession;
    private static AnalyticsListener sListener;
    private static final Map<Integer, String> sCustomDimensions = new HashMap<>();

    private Localytics() {
    }

    public static synchronized void autoIntegrate(Application application) {
        if (sSessionOpen) {
            return;
        }
        SharedPreferences prefs = application.getSharedPreferences("com.localytics.standin", Context.MODE_PRIVATE);
        sFirstSession = !prefs.getBoolean("sessionOpened", false);
        prefs.edit().putBoolean("sessionOpened", true).apply();
        sSessionOpen = true;
        Log.i(LOG_TAG, "session opened, first=" + sFirstSession);
        tellSessionOpened(sListener);
    }

    public static synchronized void setAnalyticsListener(AnalyticsListener listener) {
        sListener = listener;
        if (sSessionOpen) {
            tellSessionOpened(listener);
        }
    }

    private static void tellSessionOpened(AnalyticsListener listener) {
        if (listener != null) {
            listener.localyticsSessionWillOpen(sFirstSession, false, false);
            listener.localyticsSessionDidOpen(sFirstSession, false, false);
        }
    }

    public static void tagEvent(String eventName) {
        tagEvent(eventName, Collections.emptyMap());
    }

    public static synchronized void tagEvent(String eventName, Map<String, String> attributes) {
        Log.i(LOG_TAG, "tagEvent " + eventName + " " + attributes);
        if (sListener != null) {
            sListener.localyticsDidTagEvent(eventName, attributes, 0L);
        }
    }

    public static void tagScreen(String screen) {
        Log.i(LOG_TAG, "tagScreen " + screen);
    }

    public static synchronized void setCustomDimension(int dimension, String value) {
        Log.i(LOG_TAG, "setCustomDimension " + dimension + " = " + value);
        sCustomDimensions.put(dimension, value);
    }

    public static synchronized String getCustomDimension(int dimension) {
        return sCustomDimensions.get(dimension);
    }
}
