/*
 * Callback that createBroadcastReceiver invokes with each unpacked broadcast Notification.
 */
package gov.dorlelor.oem.notifynyc.broadcastreceiver;

import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;

public interface MandatoryNotificationBroadcastReceiver {
    void handleMandatoryNotification(Notification centralNotification);
}
