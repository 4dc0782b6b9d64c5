/*
 * Runs one background job per start intent while showing a foreground notification, and picks the
 * job from the trigger string stored in the intent. Boot and location-on triggers, push payloads
 * and geofence transitions all finish the same way: notifications are split into a geofence list
 * and a tray list, geofences are rebuilt from the first, and the second is sent to the tray and
 * marked seen. A push payload is parsed and saved before that step. A geofence transition first
 * fetches notifications through the timeout service and pushes the unseen ones tied to the entered
 * areas. onCreate fills the injected collaborators, and mServiceTrigger keeps the current intent's
 * trigger for log lines.
 */
package gov.dorlelor.oem.notifynyc.service;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import gov.dorlelor.oem.notifynyc.NotifyBuildConfig;
import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.model.LatLngAreaDeserializer;
import gov.dorlelor.oem.notifynyc.data.model.geofencing.GeofenceTransitionEvent;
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

public class ForegroundIntentService extends IntentService {
    /**
     * These extra keys are shared by the getStartIntent builders and onHandleIntent; the trigger
     * value selects the handler, and the other two keys carry its payload.
     */
    public static final String BG_SERVICE_TRIGGER_NAME = "TRIGGER";
    public static final String BG_SERVICE_PNS_JSON_NAME = "PNS_JSON";
    public static final String GEOFENCE_EVENT_OBJ = "GEOFENCE_EVENT_OBJ";
    private static final String LOG_TAG = ForegroundIntentService.class.getSimpleName();
    @Inject
    MandatoryNotificationBroadcast mMandatoryNotificationBroadcast;
    @Inject
    NotificationUtil mNotificationUtil;
    @Inject
    GeofenceAPIWrapper mGeofenceAPIWrapper;
    @Inject
    DataManager mDataManager;
    /**
     * This "timeout"-qualified service instance is the one handed to getNotifications when a
     * geofence transition fetches the notification list.
     */
    @Inject
    @Named("timeout")
    NotifyNYCService mNotifyNYCTimeOutService;
    /**
     * onHandleIntent sets this from each intent, and only log lines read it, so it is null until
     * the first intent arrives.
     */
    private String mServiceTrigger;

    public ForegroundIntentService() {
        super("ForegroundIntentService");
        Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + " In Constructor");
    }

    /**
     * Pair this builder with the "PNS" trigger, because only handlePNSTrigger reads the JSON
     * extra.
     */
    public static Intent getStartIntent(Context context, String notificationJson, String trigeger) {
        return new Intent(context, ForegroundIntentService.class)
                .putExtra(BG_SERVICE_TRIGGER_NAME, trigeger)
                .putExtra(BG_SERVICE_PNS_JSON_NAME, notificationJson);

    }

    /**
     * Pair this builder with the "GEOFENCE_TRANSITION" trigger; handleGeoFenceTransition reads the
     * event back with getParcelableExtra.
     */
    public static Intent getStartIntent(Context context, GeofenceTransitionEvent geofenceTransitionEvent, String trigeger) {
        return new Intent(context, ForegroundIntentService.class)
                .putExtra(BG_SERVICE_TRIGGER_NAME, trigeger)
                .putExtra(GEOFENCE_EVENT_OBJ, geofenceTransitionEvent);

    }

    /**
     * Use this builder for triggers that carry no payload, such as "BOOT" or "LOCATION_ON".
     */
    public static Intent getStartIntent(Context context, String triggerName) {
        return new Intent(context, ForegroundIntentService.class).putExtra(BG_SERVICE_TRIGGER_NAME, triggerName);
    }

    /**
     * Returning null means clients cannot bind, so the service runs only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen here, before any intent is handled, because the handlers use the
        // injected fields directly with no null checks.
        NotifyNYCApplication.get(this).getComponent().inject(this);
        Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + " OnCreate");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(LOG_TAG, "ForegroundIntentService.onHandleIntent");
        SecureRandom mySecureRand = new SecureRandom();

        // The notification id falls between 1 and 90000: nextInt(90000) gives 0 to 89999, and the
        // +1 keeps it off zero, which startForeground does not accept.
        startForeground(mySecureRand.nextInt(90000) + 1, mNotificationUtil.buildForegroundServicesNotification());
        try {

            if (intent != null) {
                mServiceTrigger = intent.getStringExtra(BG_SERVICE_TRIGGER_NAME);

                // The trace file is written only in debug builds, and only when the external
                // storage write permission is granted.
                if (NotifyBuildConfig.DEBUG) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        new GeoLocationLogger(this).logForegroundService(mServiceTrigger);
                    }
                }

                // Switching on a null string throws NullPointerException, so an intent with no
                // trigger ends up in the catch below; a trigger that matches no case does nothing.
                switch (mServiceTrigger) {
                    case "BOOT":
                    case "LOCATION_ON":
                        handleBootOrLocationTrigger();
                        break;

                    case "PNS":
                        handlePNSTrigger(intent);
                        break;

                    case "GEOFENCE_TRANSITION":
                        handleGeoFenceTransition(intent);
                        break;
                }
            }


        } catch (Exception e) {
            // Handler exceptions are logged and recorded in Crashlytics instead of being rethrown,
            // so stopForeground still runs for every intent.
            Log.e(LOG_TAG, "ForegroundIntentService failed()", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        stopForeground(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + " In onDestroy");
    }

    /**
     * Fetches notifications with the timeout service, then works on the unseen list. Notifications
     * tied to the entered areas go to the tray first, then all geofences are rebuilt and the
     * remaining tray list is sent.
     */
    private void handleGeoFenceTransition(Intent intent) {
        Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + "  started");
        Log.i(LOG_TAG, "Thread counts: " + Thread.activeCount() + "Name: " + Thread.currentThread().getName());
        Log.i(LOG_TAG, "ForegroundIntentService.handleGeoFenceTransition");

        // The fetched list is dropped: flatMap switches to the unseen notifications from the data
        // manager, and each list it emits drives the work in doOnNext.
        mDataManager.
                getNotifications(mNotifyNYCTimeOutService)
                .flatMap(notificationsList -> mDataManager.getUnseenNotificationsAsObservable())
                .doOnNext(notificationsList -> {
                    Log.i(LOG_TAG, "handleGeoFenceTransition ->unseenNotifications Size:" + notificationsList.size());
                    // If the event extra is missing, everything below is skipped, including
                    // geofence regeneration and the tray list.
                    GeofenceTransitionEvent geofenceTransitionEvent = intent.getParcelableExtra(GEOFENCE_EVENT_OBJ);

                    if (geofenceTransitionEvent != null) {
                        List<Geofence> triggerGeofencesList = geofenceTransitionEvent.getTriggeringGeofences();

                        Set<Notification> triggeringNotificationSet = getNotificationsSetToBePushedToTray(triggerGeofencesList, notificationsList);
                        for (Notification triggeredNotification : triggeringNotificationSet) {
                            // A triggered notification is sent only if it is unexpired and its id
                            // appears in the unseen list; for example, one tied to the entered
                            // area but already seen is skipped.
                            if (!triggeredNotification.isExpired() && isUnseen(notificationsList, triggeredNotification)) {
                                //Send and Update the remote notifications
                                sendNotificationToTrayAndUpdateAsSeen(triggeredNotification);
                            }
                        }

                        //Generate the Remaining Geofences
                        Map<String, ArrayList<Notification>> notificationsActionMapAll = mDataManager.classifyNotificationsTrayOrGeofence();
                        mDataManager.regenerateAllGeofences(notificationsActionMapAll.get("GEOFENCE_LIST"));

                        //Send Tray Notifications
                        sendNotificationsToTrayAndUpdateAsSeen(notificationsActionMapAll.get("PUSH_TO_TRAY_LIST"));
                    }
                }).subscribe(new Subscriber<ArrayList<Notification>>() {
            @Override
            public void onCompleted() {
                Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + " completed");
            }

            @Override
            public void onError(Throwable e) {
                // An error from the fetch, the unseen query or the doOnNext work ends the chain
                // here, where it is only logged.
                Log.e(LOG_TAG, "", e);
                Log.i(LOG_TAG, "geofenceTransitionEvent is null");
            }

            // All the work happens in doOnNext above, so nothing is left to do per item here.
            @Override
            public void onNext(ArrayList<Notification> notificationArrayList) {

            }
        });

    }

    /**
     * Parses the push JSON into a Notification and saves it. Only after the save succeeds does it
     * classify notifications, rebuild geofences and send the tray list; a parse failure or save
     * error skips all of that.
     */
    private void handlePNSTrigger(Intent intent) {
        Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + " started");
        Log.i(LOG_TAG, "Thread counts: " + Thread.activeCount() + " Name: " + Thread.currentThread().getName());
        Log.i(LOG_TAG, "ForegroundIntentService.handlePNSTrigger");

        boolean isNotificationJsonParsed;
        Notification notification = null;
        try {
            // Gson parses LatLng fields with LatLngAreaDeserializer, and any exception thrown
            // while parsing marks the payload as malformed.
            notification = new GsonBuilder().
                    registerTypeAdapter(LatLng.class, new LatLngAreaDeserializer()).
                    create().
                    fromJson(intent.getStringExtra(BG_SERVICE_PNS_JSON_NAME), new TypeToken<Notification>() {
                    }.getType());
            isNotificationJsonParsed = true;
        } catch (Exception e) {
            Log.i(LOG_TAG, "NOTIFICATION PNS is malformed");
            isNotificationJsonParsed = false;
        }

        if (isNotificationJsonParsed) {
            //Save in the Database
            mDataManager
                    .insertNotification(notification)
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            // This callback runs only after the insert completes without error, so
                            // classification and tray sending never run for a notification that
                            // failed to save.
                            Log.i(LOG_TAG, "mDatabaseHelper.insertNotification-Thread counts: " + Thread.activeCount() + " Name: " + Thread.currentThread().getName());

                            Map<String, ArrayList<Notification>> notificationsActionMapAll = mDataManager.classifyNotificationsTrayOrGeofence();

                            Log.d(LOG_TAG, "notificationsActionMapAll.get(PUSH_TO_TRAY_LIST_KEY) Size:" + notificationsActionMapAll.get("PUSH_TO_TRAY_LIST").size());

                            //Generate The Remaining Geofences
                            mDataManager.regenerateAllGeofences(notificationsActionMapAll.get("GEOFENCE_LIST"));

                            //Send the Tray Notifications as soon as it is received
                            sendNotificationsToTrayAndUpdateAsSeen(notificationsActionMapAll.get("PUSH_TO_TRAY_LIST"));

                            Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + " completed");

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On a save error the notification is neither classified nor sent, and
                            // geofences stay as they were.
                            Log.e(LOG_TAG, "Cannot save Notification to Database " + e.getMessage());
                            Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + "  completed");
                        }

                        @Override
                        public void onNext(Boolean notificationInsertCount) {
                        }
                    });

        } else {
            Log.i(LOG_TAG, "NOTIFICATION is either null or malformed");
            Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + " completed");
        }
    }

    /**
     * Uses only what classifyNotificationsTrayOrGeofence returns, with no network fetch and no
     * payload, so the same work runs for boot and for location being switched on.
     */
    private void handleBootOrLocationTrigger() {
        Log.i(LOG_TAG, "ForegroundIntentService.handleBootOrLocationTrigger");
        Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + " started");
        Log.i(LOG_TAG, "Thread counts: " + Thread.activeCount() + " Name: " + Thread.currentThread().getName());

        //Retrieve the notifications from the Database

        Map<String, ArrayList<Notification>> notificationsActionMapAll = mDataManager.classifyNotificationsTrayOrGeofence();


        //Generate all the Remaining Geofences First
        mDataManager.regenerateAllGeofences(notificationsActionMapAll.get("GEOFENCE_LIST"));

        //Send the tray notifications after geofence generation is completed
        sendNotificationsToTrayAndUpdateAsSeen(notificationsActionMapAll.get("PUSH_TO_TRAY_LIST"));

        Log.i(LOG_TAG, "BG_SERVICE_TRIGGER" + mServiceTrigger + "  completed");

    }

    /**
     * Each notification gets its own subscription, so a failure for one is logged in its onError
     * and does not stop the others.
     */
    private void sendNotificationsToTrayAndUpdateAsSeen(ArrayList<Notification> notificationArrayList) {
        for (Notification notification : notificationArrayList) {
            sendNotificationToTrayAndUpdateAsSeen(notification);
        }
    }

    private void sendNotificationToTrayAndUpdateAsSeen(Notification notification) {
        Log.i(LOG_TAG, "ForegroundIntentService.sendNotificationToTrayAndUpdateAsSeen");

        // andThen delays marking the notification seen until the send completes, so a notification
        // that failed to send is not marked seen.
        mNotificationUtil
                .sendNotificationAsCompletable(notification, "REMOTE")
                .andThen(mDataManager.updateNotificationAsSeen(notification))
                .flatMapCompletable(rowsUpdated -> {
                    // Mandatory notifications also get a broadcast after being marked seen; all
                    // others finish at once.
                    if (notification.isMandatory()) {
                        return mMandatoryNotificationBroadcast.sendBroadcastAsCompletable(this, notification);
                    } else {
                        return Completable.complete();
                    }
                }).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                Log.d(LOG_TAG, " markNotificationSeen Task Completed");
                Log.d(LOG_TAG, "Do On complete After Send Notification");
            }

            @Override
            public void onError(Throwable e) {
                // An error in the send, the seen update or the broadcast ends this notification's
                // chain here, and the later steps do not run.
                Log.e(LOG_TAG, "markNotificationSeen :", e);
            }

            @Override
            public void onNext(Integer rowsUpdated) {
                Log.d(LOG_TAG, "markNotificationSeen " + rowsUpdated);
            }
        });
    }

    /**
     * Collects the notifications that belong to any triggering geofence. Each geofence request id
     * is reduced to its area name and matched against the local geofences built from the geofence
     * part of notificationList.
     */
    private Set<Notification> getNotificationsSetToBePushedToTray(List<Geofence> triggeringGeofences, ArrayList<Notification> notificationList) {
        Log.i(LOG_TAG, "ForegroundIntentService.getNotificationsSetToBePushedToTray");
        // The set removes repeats when one notification is attached to several triggered areas;
        // duplicates are judged by Notification's equals and hashCode.
        Set<Notification> notificationsSet = new HashSet<>();//Prevent duplication of notifications

        // A null geofence list gives an empty set, so nothing is pushed to the tray.
        if (triggeringGeofences == null) {
            return notificationsSet;
        }

        for (Geofence triggeringGeofence : triggeringGeofences) {
            String geofenceName = decodeGeofenceID(triggeringGeofence.getRequestId());
            // Here classification runs on the list passed in, not the no-argument form, so only
            // unseen notifications can become local geofences.
            Map<String, ArrayList<Notification>> notificationsActionMapGeofence = mDataManager.classifyNotificationsTrayOrGeofence(notificationList);
            ArrayList<LocalGeofence> localGeofenceArrayList = mDataManager.buildGeofencesListByName(notificationsActionMapGeofence.get("GEOFENCE_LIST"));
            for (LocalGeofence mLocalGeofence : localGeofenceArrayList) {
                // Area names must match exactly (equals is case-sensitive), and every local
                // geofence with that name adds all of its notifications.
                if (mLocalGeofence.getAreaName().equals(geofenceName))
                    notificationsSet.addAll(mLocalGeofence.getNotificationsList());
            }
        }

        return notificationsSet;
    }

    /**
     * Returns the area name. For example, "Midtown~!~42" gives "Midtown", and an id without the
     * delimiter is returned whole, because split then yields a single element.
     */
    @NonNull
    private String decodeGeofenceID(String geofenceID) {
        // The area name is the part before the "~!~" delimiter
        String[] geofenceIDArray = geofenceID.split("~!~");
        return geofenceIDArray[0];
    }

    /**
     * Matches on id equality rather than object identity, so a copy of a notification counts as
     * unseen when its id is in the list.
     */
    private boolean isUnseen(ArrayList<Notification> unseenNotificationsList, Notification notification) {
        for (Notification unseen : unseenNotificationsList) {
            if (unseen.getId().equals(notification.getId()))
                return true;
        }
        return false;
    }
}
