/*
 * Posts app alerts as high-priority system notifications and builds the minimal notification a
 * foreground service shows. The constructor resolves the custom alert sound and, on API 26 and
 * above, registers two channels: an IMPORTANCE_NONE one for buildForegroundServicesNotification
 * and a high-importance one with that sound for sendNotification. sendNotification routes a tap to
 * AlertDetailsActivity over a back stack and posts under an id derived from the alert's id.
 * sendNotificationAsCompletable defers that same call until subscription.
 */
package gov.dorlelor.oem.notifynyc.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity;

import javax.inject.Inject;

import rx.Completable;

public class NotificationUtilImpl implements NotificationUtil {

    private static final String LOG_TAG = "NotificationUtilImpl";
    private final Context mContext;
    private final NotificationManager mNotificationManager;
    /**
     * On API 26 and above a notification must name a channel that has been created, or the system
     * does not show it.
     */
    private static final String NOTIFY_NYC__MAIN_CHANNEL_ID = "gov.dorlelor.oem.notifynyc" + ".MAIN_CHANNEL";
    private static final String NOTIFY_NYC_FG_CHANNEL_ID = "gov.dorlelor.oem.notifynyc" + ".OTHERS_FOREGROUND_CHANNEL";
    private static final String NOTIFICATION_GROUP_ALERTS = "NOTIFICATION_GROUP_ALERTS";
    private static final String NOTIFY_NYC_FG_CHANNEL_NAME = "Others";
    private static final String NOTIFY_NYC_MAIN_CHANNEL_NAME = "Notifications";
    /**
     * Sound URI for the raw notifynycalert resource, used as the main channel's sound and by the
     * builder on devices below API 26.
     */
    private final Uri mCustomSoundURI;

    /**
     * Set by field injection after the constructor has run, so it is still null inside the
     * constructor.
     */
    @Inject
    MandatoryNotificationBroadcast mMandatoryNotificationBroadcast;

    @Inject
    public NotificationUtilImpl(Context context) {
        mContext = context;

        mCustomSoundURI = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.notifynycalert);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Building channel if API version is 26 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Now create notification channels

            // general channel
            NotificationChannel notificationChannel =
                    new NotificationChannel(NOTIFY_NYC_FG_CHANNEL_ID,
                            NOTIFY_NYC_FG_CHANNEL_NAME, NotificationManager.IMPORTANCE_NONE);
            // Channels are created on every construction; for an id that already exists the system
            // keeps the importance and sound it was first given, so editing them here does not
            // reach existing installs.
            mNotificationManager.createNotificationChannel(notificationChannel);

            // main notification channel
            notificationChannel =
                    new NotificationChannel(NOTIFY_NYC__MAIN_CHANNEL_ID,
                            NOTIFY_NYC_MAIN_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            notificationChannel.setSound(mCustomSoundURI,attributes);
            notificationChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }
    }

    @Override
    public void sendNotification(Notification notification, String readStatus) {
        // The alert id's hashCode is both notification id and PendingIntent request code, so
        // reposting the same alert replaces its notification, and ids with equal hashes replace
        // each other as well; a null id throws NullPointerException.
        final int notificationId = notification.getId().hashCode();
        Intent resultIntent = AlertDetailsActivity.getStartIntent(mContext, notification, readStatus);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        // addParentStack inserts the parent activities declared for AlertDetailsActivity before
        // the result intent, so a tap opens the details screen with its parents behind it on the
        // back stack.
        stackBuilder.addParentStack(AlertDetailsActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // The request code differs per alert, so each alert gets its own PendingIntent instead of
        // reusing another's extras; FLAG_UPDATE_CURRENT gives a posted-again alert its new extras.
        // FLAG_MUTABLE states mutability explicitly, which API 31 requires.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(notificationId,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // Posted on the main channel; setSound and setPriority take effect only below API 26,
        // where channel settings do not exist.
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(mContext,
                        NOTIFY_NYC__MAIN_CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_stat_name)
                        .setColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark))
                        .setContentTitle(notification.getHeadline())
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getDescription()))
                        .setSound(mCustomSoundURI)
                        .setContentText(notification.getDescription())
                        .setContentIntent(resultPendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setAutoCancel(true);

        mNotificationManager.notify(notificationId, mBuilder.build());
    }

    @Override
    public android.app.Notification buildForegroundServicesNotification() {
            // Built on the IMPORTANCE_NONE channel with minimum priority and CATEGORY_SERVICE;
            // each call builds a fresh notification and nothing is posted here.
            final NotificationCompat.Builder notificationBuilder
                    = new NotificationCompat.Builder(mContext, NOTIFY_NYC_FG_CHANNEL_ID);
            android.app.Notification notification = notificationBuilder.setSmallIcon(R.drawable.ic_stat_name)
                    .setColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark))
                    .setContentTitle("Notify NYC")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE).build();
        return notification;
    }

    @Override
    public Completable sendNotificationAsCompletable(Notification notification, String readStatus) {
        // fromAction runs sendNotification only when the Completable is subscribed, once per
        // subscription, on whatever thread subscribes, and reports any exception it throws as an
        // error.
        return Completable.fromAction(() -> sendNotification(notification, readStatus));
    }
}
