package gov.dorlelor.oem.notifynyc.registration;

/**
 * A class used to hold the hub information.
 *
 * Another thing to note is that the Connection String used is the Listen connection string.
 */
public class NotificationSettings {
    /**
     * Public, static and not final, so any code in the process can reassign these values.
     */
    public static String HubName = "Notify-NYC-Prod";
    public static String HubListenConnectionString = "Endpoint=sb://notify-hub.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>";
    public static String SenderId = "<SENDER_ID>";
}
