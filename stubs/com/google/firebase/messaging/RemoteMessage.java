package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage: a data message, built from its data map and priority by
 * whoever delivers it to FirebaseMessagingService.onMessageReceived (a test or the host).
 */
public class RemoteMessage {

    public static final int PRIORITY_NORMAL = 2;

    private final Map<String, String> mData;
    private final int mPriority;

    public RemoteMessage(Map<String, String> data) {
        this(data, PRIORITY_NORMAL);
    }

    public RemoteMessage(Map<String, String> data, int priority) {
        mData = new HashMap<>(data);
        mPriority = priority;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * The stand-in never lowers a priority, so this is the priority the message was sent with.
     */
    public int getOriginalPriority() {
        return mPriority;
    }
}
