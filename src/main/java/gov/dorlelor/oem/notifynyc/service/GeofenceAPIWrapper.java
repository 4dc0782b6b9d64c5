package gov.dorlelor.oem.notifynyc.service;

import gov.dorlelor.oem.notifynyc.data.model.geofencing.LocalGeofence;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;

import java.util.ArrayList;

/**
 * NOTIFICATION_ID_SPLITTER is passed to String.split as a regex, so it must stay free of regex
 * metacharacters.
 */
public interface GeofenceAPIWrapper {

    String GEOFENCE_MARKER_TAG = "GEOFENCE";


    /**
     * Splitter between the area name and the notification id in a generated geofence request id
     */
    String NOTIFICATION_ID_SPLITTER = "~!~";
    /**
     * These are the keys of the classification map: notifications to fence versus notifications to
     * push now.
     */
    String GEOFENCE_LIST_KEY = "GEOFENCE_LIST";
    String PUSH_TO_TRAY_LIST_KEY = "PUSH_TO_TRAY_LIST";


    /**
     * Builds local geofences grouped by area name
     * @param notifications
     * @return list of local geofences, one per area name
     */
    ArrayList<LocalGeofence> buildGeofencesListByName(ArrayList<Notification> notifications);

    /**
     * rebuilds geofences based on the notifications passed in
     */
    void regenerateAllGeofences(ArrayList<Notification> notifications);
}
