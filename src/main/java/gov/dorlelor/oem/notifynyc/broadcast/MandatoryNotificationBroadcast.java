/*
 * Contract for passing a Notification inside the app as a local broadcast. Callers send it
 * directly or as a Completable, and a receiver built around a
 * MandatoryNotificationBroadcastReceiver callback is registered and later unregistered with a
 * Context.
 */
package gov.dorlelor.oem.notifynyc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;

import gov.dorlelor.oem.notifynyc.broadcastreceiver.MandatoryNotificationBroadcastReceiver;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;

import rx.Completable;

public interface MandatoryNotificationBroadcast {
    void sendBroadcast(Context context, Notification notification);
    Completable sendBroadcastAsCompletable(Context context, Notification notification);
    void registerReceiver(Context context, BroadcastReceiver mandatoryNotificationBroadcastReceiver);
    void unregisterReceiver(Context context, BroadcastReceiver mandatoryNotificationBroadcastReceiver);
    BroadcastReceiver createBroadcastReceiver(MandatoryNotificationBroadcastReceiver mandatoryNotificationBroadcast);
}
