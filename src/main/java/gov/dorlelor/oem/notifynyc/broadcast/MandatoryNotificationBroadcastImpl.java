/*
 * Implements that contract on LocalBroadcastManager, so notifications reach only receivers
 * registered in this app process. sendBroadcast packs the Notification into an Intent under a
 * fixed action and extra key. A receiver from createBroadcastReceiver, once given to
 * registerReceiver, matches that action, unpacks the extra and hands it to the callback. The class
 * keeps no state besides the two key strings.
 */
package gov.dorlelor.oem.notifynyc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import gov.dorlelor.oem.notifynyc.broadcastreceiver.MandatoryNotificationBroadcastReceiver;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;

import javax.inject.Inject;

import rx.Completable;

public class MandatoryNotificationBroadcastImpl implements MandatoryNotificationBroadcast{
    /**
     * Action shared by the sent Intent and the registration IntentFilter; if the two differed,
     * registered receivers would never fire.
     */
    private static String MANDATORY_BROADCAST_EVENT = "MANDATORY_BROADCAST_EVENT";
    /**
     * Extra key used both to store and to read back the Notification; a mismatch would hand the
     * callback null.
     */
    private static String MANDATORY_BROADCAST_NOTIFICATION = "MANDATORY_BROADCAST_NOTIFICATION";

    @Inject
    public MandatoryNotificationBroadcastImpl(){

    }

    @Override
    public BroadcastReceiver createBroadcastReceiver(MandatoryNotificationBroadcastReceiver mandatoryNotificationBroadcastReceiver) {
        BroadcastReceiver broadcastReceiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getParcelableExtra returns null when the extra is absent, so the callback can
                // receive null.
                Notification broadcastedPushNotification = intent.getParcelableExtra(MANDATORY_BROADCAST_NOTIFICATION);
                mandatoryNotificationBroadcastReceiver.handleMandatoryNotification(broadcastedPushNotification);
            }
        };

        return broadcastReceiver;
    }

    /**
     * publish Notification as a local broadcast
     */
    @Override
    public void sendBroadcast(Context context, Notification pushNotification) {
        final Intent intent = new Intent(MANDATORY_BROADCAST_EVENT);
        intent.putExtra(MANDATORY_BROADCAST_NOTIFICATION, pushNotification);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public Completable sendBroadcastAsCompletable(Context context, Notification pushNotification) {
        // fromAction runs nothing until subscription and sends again on each subscription; it
        // completes once the Intent is queued, before receivers have handled it.
        return Completable.fromAction(() -> sendBroadcast(context, pushNotification));
    }

    /**
     * register a mandatoryNotification broadcast receiver
     */
    @Override
    public void registerReceiver(Context context, BroadcastReceiver mandatoryNotificationBroadcastReceiver){
        LocalBroadcastManager.getInstance(context).registerReceiver(
                    mandatoryNotificationBroadcastReceiver, new IntentFilter(MANDATORY_BROADCAST_EVENT)
            );
    }

    /**
     * unregister the mandatoryNotificationReceiver as Broadcast Receiver
     */
    @Override
    public void unregisterReceiver(Context context, BroadcastReceiver mandatoryNotificationBroadcastReceiver){
        // Must be given the same instance that was registered, or no receiver is removed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mandatoryNotificationBroadcastReceiver);
    }
}
