/*
 * Handles one geofence transition intent at a time as a foreground IntentService, whose
 * dependencies are injected in onCreate before any intent is handled. onHandleIntent shows a
 * foreground notification, turns the intent into a GeofencingEvent, and either logs its error or
 * passes it to handleGeoFenceTransition. That method subscribes to the unseen notifications from
 * DataManager and matches each triggering geofence's area name against local geofences built from
 * them. It pushes matching unexpired unseen notifications to the tray, rebuilds the registered
 * geofences, and pushes the tray-bound list. Each push runs as its own send, mark-seen and
 * optional mandatory-broadcast chain.
 */
package gov.dorlelor.oem.notifynyc.service;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import gov.dorlelor.oem.notifynyc.NotifyBuildConfig;
import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.model.geofencing.LocalGeofence;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

import logging.GeoLocationLogger;

import rx.Completable;
import rx.Subscriber;

public class GeoFenceTriggerForegroundIntentService extends IntentService {
    /**
     * Error codes compared with GeofencingEvent.getErrorCode() in logGeofenceError; each one maps
     * to its own log label there.
     */
    public static final int GEOFENCE_NOT_AVAILABLE = 1000;
    public static final int GEOFENCE_TOO_MANY_GEOFENCES = 1001;
    public static final int GEOFENCE_TOO_MANY_PENDING_INTENTS = 1002;
    private static final String LOG_TAG = GeoFenceTriggerForegroundIntentService.class.getSimpleName();
    /**
     * Only appended to log messages so the trigger path can be picked out in the log.
     */
    private static final String mServiceTrigger = "TRIGGER";

    /**
     * The "timeout" qualifier selects which NotifyNYCService binding the injector supplies.
     */
    @Inject
    @Named("timeout")
    NotifyNYCService mNotifyNYCTimeOutService;
    @Inject
    NotificationUtil mNotificationUtil;
    @Inject
    DataManager mDataManager;
    @Inject
    MandatoryNotificationBroadcast mMandatoryNotificationBroadcast;
    @Inject
    GeofenceAPIWrapper mGeofenceAPIWrapper;

    public GeoFenceTriggerForegroundIntentService() {
        // IntentService uses this name for its worker thread.
        super("GeoFenceTriggerForegroundIntentService");
        Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + " In Constructor");
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, GeoFenceTriggerForegroundIntentService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The @Inject fields stay null until this runs, and onHandleIntent uses mNotificationUtil
        // and mDataManager straight away.
        NotifyNYCApplication.get(this).getComponent().inject(this);
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + " onHandleIntent()");
        // nextInt(90000) yields 0 to 89999, so the id falls in 1 to 90000 and is never 0, which
        // startForeground does not accept.
        int FOREGROUND_NOTIFICATION_ID = new SecureRandom().nextInt(90000) + 1;
        startForeground(FOREGROUND_NOTIFICATION_ID, mNotificationUtil.buildForegroundServicesNotification());
        try {
            // A null event is reported to Crashlytics as an exception instead of being
            // dereferenced.
            GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
            if (geofencingEvent == null) {
                Exception exception = new Exception("GeofencingEvent is NULL");
                Log.e(LOG_TAG, "GeoFenceTriggerForegroundIntentService() failed", exception);
                FirebaseCrashlytics.getInstance().recordException(exception);
            } else {
                if (geofencingEvent.hasError()) {
                    logGeofenceError(geofencingEvent);
                } else {
                    handleGeoFenceTransition(geofencingEvent);
                }
            }
        } catch (Exception exception) {
            // Any exception from parsing or handling is logged and reported here, so control still
            // reaches stopForeground below.
            Log.e(LOG_TAG, "GeoFenceTriggerForegroundIntentService() failed", exception);
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
        // Passing true also removes the foreground notification; this runs on the success,
        // null-event and exception paths alike.
        stopForeground(true);
    }

    /**
     * Matches by id only, not object identity: with unseen ids [a, b] and a trigger with id b, the
     * result is true.
     */
    private boolean isUnseen(ArrayList<Notification> unseenNotifications, Notification triggeringGeofenceNotification) {
        for (Notification notification : unseenNotifications) {
            if (notification.getId().equals(triggeringGeofenceNotification.getId())) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("LongLogTag")
    private void sendNotificationToTrayAndUpdateAsSeen(Notification notification) {
        // The send Completable must finish before updateNotificationAsSeen starts, and the
        // broadcast follows the mark-seen step. A failure at any stage skips the later stages and
        // ends in onError, which only logs. The caller does not wait for this subscription.
        mNotificationUtil.sendNotificationAsCompletable(notification, "REMOTE")
                .andThen(mDataManager.updateNotificationAsSeen(notification))
                .flatMapCompletable(integer -> {
                    //send broadcast if this is mandatory notification
                    if (notification.isMandatory()) {
                        // Only mandatory notifications get the extra broadcast; the others finish
                        // with an empty Completable.
                        return mMandatoryNotificationBroadcast.sendBroadcastAsCompletable(this, notification);
                    } else {
                        return Completable.complete();
                    }
                })
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        Log.d(LOG_TAG, " markNotificationSeen Task Completed");
                        Log.d(LOG_TAG, "Do On complete After Send Notification");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "markNotificationSeen Err1:", e);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        Log.d(LOG_TAG, "markNotificationSeen onNext" + integer);
                    }
                });
    }

    private void sendNotificationsToTrayAndUpdateAsSeen(ArrayList<Notification> pushToTrayNotificationsList) {
        // Each notification starts its own independent subscription, so one failure does not stop
        // the rest.
        for (Notification pushToTrayNotification : pushToTrayNotificationsList) {
            sendNotificationToTrayAndUpdateAsSeen(pushToTrayNotification);
        }
    }

    @SuppressLint("LongLogTag")
    private void handleGeoFenceTransition(GeofencingEvent geofenceTransitionEvent) {
        Log.i(LOG_TAG, "handleGeoFenceTransition");
        Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + "  started");
        Log.i(LOG_TAG, "Thread counts: " + Thread.activeCount() + "Name: " + Thread.currentThread().getName());
        // All the work happens in doOnNext for each emitted unseen list; the subscriber's onNext
        // is left empty.
        mDataManager.getUnseenNotificationsAsObservable().doOnNext(unseenNotifications -> {
            Log.i(LOG_TAG, "handleGeoFenceTransition ->unseenNotifications Size:" + unseenNotifications.size());
            //go through triggering geofence details to push in to tray
            if (geofenceTransitionEvent != null) {
                List<Geofence> triggeringGeofences = geofenceTransitionEvent.getTriggeringGeofences();
                Set<Notification> triggeringGeofenceNotifications = getNotificationsSetToBePushedToTray(triggeringGeofences, unseenNotifications);
                for (Notification triggeringGeofenceNotification : triggeringGeofenceNotifications) {
                    // Expired notifications are skipped. The id check below keeps only
                    // notifications still found in the unseen list.
                    if (!triggeringGeofenceNotification.isExpired()) {
                        //if this trigger notification is expired then don't push it to tray
                        if (isUnseen(unseenNotifications, triggeringGeofenceNotification)) {
                            //if this trigger notification is seen already don't push it to tray
                            sendNotificationToTrayAndUpdateAsSeen(triggeringGeofenceNotification);
                        }
                    }
                }
                // This no-argument classification is used to rebuild the geofences and find
                // tray-bound notifications. The matching step used only the unseen list.
                final Map<String, ArrayList<Notification>> mapNotificationTrayOrGeofence = mDataManager.classifyNotificationsTrayOrGeofence();
                mDataManager.regenerateAllGeofences(mapNotificationTrayOrGeofence.get(GeofenceAPIWrapper.GEOFENCE_LIST_KEY));
                sendNotificationsToTrayAndUpdateAsSeen(mapNotificationTrayOrGeofence.get(GeofenceAPIWrapper.PUSH_TO_TRAY_LIST_KEY));
            }
        }).subscribe(new Subscriber<ArrayList<Notification>>() {
            @Override
            public void onCompleted() {
                Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + " completed");
            }

            @Override
            public void onError(Throwable e) {
                Log.e(LOG_TAG, "", e);
                Log.i(LOG_TAG, "geofenceTransitionEvent is null");
            }

            @Override
            public void onNext(ArrayList<Notification> recordsChanged) {
            }
        });
    }

    private Set<Notification> getNotificationsSetToBePushedToTray(List<Geofence> triggeringGeofences, ArrayList<Notification> unseenNotifications) {

        // A HashSet drops notifications matched by more than one triggering fence, as judged by
        // Notification's equals and hashCode.
        final Set<Notification> triggeringGeofenceNotifications = new HashSet<>();
        // A null fence list yields an empty set, so nothing is pushed, but geofence regeneration
        // still runs in the caller.
        if (triggeringGeofences == null) {
            return triggeringGeofenceNotifications;
        }
        for (Geofence fence : triggeringGeofences) {
            String geoFenceKeyAreaName = decodeGeofenceID(fence.getRequestId());

            // The classification and local geofences are rebuilt for every triggering fence from
            // the same unseen list.
            Map<String, ArrayList<Notification>> mapNotificationTrayOrGeofence = mDataManager.classifyNotificationsTrayOrGeofence(unseenNotifications);
            ArrayList<LocalGeofence> localGeofences = mDataManager.buildGeofencesListByName(mapNotificationTrayOrGeofence.get(GeofenceAPIWrapper.GEOFENCE_LIST_KEY));
            for (LocalGeofence localGeofence : localGeofences) {
                // Fences are matched by area name only, so every local geofence with that name
                // contributes all its notifications.
                if (localGeofence.getAreaName().equals(geoFenceKeyAreaName)) {
                    triggeringGeofenceNotifications.addAll(localGeofence.getNotificationsList());
                }
            }
        }
        return triggeringGeofenceNotifications;
    }

    @SuppressLint("LongLogTag")
    private void logGeofenceError(GeofencingEvent geofenceTransitionEvent) {
        // Outside debug builds a geofence error is not logged at all.
        if (NotifyBuildConfig.DEBUG) {
            // The file log is written only with storage permission. The error-code log below runs either way.
            if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                new GeoLocationLogger(this).logGeofenceTrigger(LOG_TAG, geofenceTransitionEvent.getTriggeringGeofences(), geofenceTransitionEvent);
            }
            int geofenceErrorCode = geofenceTransitionEvent.getErrorCode();
            String logErrorString = "";
            switch (geofenceErrorCode) {
                // Only this case logs immediately as well; every case then reaches the combined
                // log line below.
                case GEOFENCE_NOT_AVAILABLE: // Geofence service is not available now
                    logErrorString = "GEOFENCE_NOT_AVAILABLE";
                    Log.e(LOG_TAG, logErrorString);
                    break;
                case GEOFENCE_TOO_MANY_GEOFENCES: // Your app has registered too many geo-fences
                    logErrorString = "GEOFENCE_TOO_MANY_GEOFENCES";
                    break;
                case GEOFENCE_TOO_MANY_PENDING_INTENTS: // Your have provided too many PendingIntents to the addGeofences() call
                    logErrorString = "GEOFENCE_TOO_MANY_PENDING_INTENTS";
                    break;
                default:
                    // Unlisted codes keep their raw number in the message, e.g. 5 logs "UNKOWN
                    // GEOFENCE API ERROR CODE: 5".
                    logErrorString = "UNKOWN GEOFENCE API ERROR CODE: " + geofenceTransitionEvent.getErrorCode();
                    break;
            }
            // For example, code 1001 logs "Goefencing Error: GEOFENCE_TOO_MANY_GEOFENCES".
            Log.e(LOG_TAG, "Goefencing Error: " + logErrorString);
        }
    }

    private String decodeGeofenceID(String geofenceID) {

        // split takes a regex, but the splitter has no regex metacharacters, so it matches
        // literally. For "Midtown~!~17" the pieces are ["Midtown", "17"] and the area name is
        // "Midtown". An id without the splitter is returned whole.
        String[] split = geofenceID.split(GeofenceAPIWrapper.NOTIFICATION_ID_SPLITTER);
        return split[0];

    }


}
