package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for Firebase's FirebaseApp: remembers the application context for the other Firebase
 * stand-ins (FirebaseInstanceId keeps its token in that context's preferences).
 */
public class FirebaseApp {

    private static FirebaseApp sInstance;

    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context;
    }

    /**
     * Keeps the first app of the process; a new Application (as each Robolectric test makes) starts
     * a new one.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new FirebaseApp(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * @throws IllegalStateException before initializeApp
     */
    public static synchronized FirebaseApp getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}
