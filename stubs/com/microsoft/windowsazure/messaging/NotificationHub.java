package com.microsoft.windowsazure.messaging;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Azure Notification Hubs client: nothing is sent to Azure. registerTemplate
 * refuses a null push handle and otherwise records the registration in a process-wide table, one
 * per hub and template name (registering again replaces it and keeps its id), and returns its
 * registration id. getRegisteredTags reads the tags back.
 */
public class NotificationHub {

    private static final Map<String, String> sIds = new LinkedHashMap<>();
    private static final Map<String, List<String>> sTags = new LinkedHashMap<>();

    private final String mNotificationHubPath;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        mNotificationHubPath = notificationHubPath;
    }

    /**
     * @throws IllegalArgumentException when pnsHandle is null or empty
     */
    public String registerTemplate(String pnsHandle, String templateName, String template, String... tags)
            throws Exception {
        if (pnsHandle == null || pnsHandle.isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        String key = mNotificationHubPath + "/" + templateName;
        synchronized (sIds) {
            String id = sIds.get(key);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sIds.put(key, id);
            }
            sTags.put(key, new ArrayList<>(Arrays.asList(tags)));
            Log.i("NotificationHub", "registered " + key + " " + id + " " + Arrays.toString(tags));
            return id;
        }
    }

    /**
     * The tags of the hub's registration under templateName, or null when none was made.
     */
    public static List<String> getRegisteredTags(String notificationHubPath, String templateName) {
        synchronized (sIds) {
            List<String> tags = sTags.get(notificationHubPath + "/" + templateName);
            return tags == null ? null : new ArrayList<>(tags);
        }
    }
}
