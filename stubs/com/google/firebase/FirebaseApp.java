package com.google.firebase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;

/**
 * Stand-in for Firebase's FirebaseApp: remembers the application context for the other Firebase
 * stand-ins (FirebaseInstanceId keeps its token in that context's preferences). On a new install
 * (no token stored yet) it makes the first push token and starts the app's service declared for
 * com.google.firebase.MESSAGING_EVENT with it, whose FirebaseMessagingService base passes it to
 * onNewToken.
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
            if (!FirebaseInstanceId.hasToken(sInstance.mContext)) {
                sInstance.deliverNewToken(FirebaseInstanceId.getInstance().getToken());
            }
        }
        return sInstance;
    }

    private void deliverNewToken(String token) {
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(mContext.getPackageName());
        List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
        if (!services.isEmpty()) {
            mContext.startService(intent.setClassName(mContext, services.get(0).serviceInfo.name)
                    .putExtra(FirebaseMessagingService.EXTRA_TOKEN, token));
        }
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
