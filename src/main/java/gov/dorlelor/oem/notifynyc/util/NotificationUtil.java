/*
 * Contract for posting an app alert as a system notification, directly or as a Completable, and
 * for building a foreground-service notification.
 */
package gov.dorlelor.oem.notifynyc.util;

import android.app.Notification;

import rx.Completable;

public interface NotificationUtil {
    void sendNotification(gov.dorlelor.oem.notifynyc.data.model.notification.Notification notification,String readStatus);
    Notification buildForegroundServicesNotification();
    Completable sendNotificationAsCompletable(gov.dorlelor.oem.notifynyc.data.model.notification.Notification notification, String readStatus);
}
