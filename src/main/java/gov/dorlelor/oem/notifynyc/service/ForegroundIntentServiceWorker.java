/*
 * Runs as a WorkManager job that turns stored and incoming alert notifications into tray
 * notifications and geofences. The constructor reads a trigger string from the input data and has
 * Dagger fill the data, notification and broadcast fields. doWork then dispatches on that trigger:
 * it either reclassifies stored notifications after a boot or location change, or first parses and
 * inserts a pushed JSON notification and classifies once the insert completes. Each path ends with
 * the same pair of steps: regenerateAllGeofences on the GEOFENCE_LIST entry, then
 * sendNotificationsToTrayAndUpdateAsSeen on the PUSH_TO_TRAY_LIST entry of the map from
 * classifyNotificationsTrayOrGeofence. Each tray send is chained to marking the notification seen
 * and, for mandatory ones, a broadcast.
 */
package gov.dorlelor.oem.notifynyc.service;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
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

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

import logging.GeoLocationLogger;

import rx.Completable;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Keeps the trigger and input data read in the constructor for doWork. The injected fields below
 * are not private, so the generated members injector in this package can assign them directly.
 */
public class ForegroundIntentServiceWorker extends Worker {

   /**
    * Tags log output with the simple name of ForegroundIntentService, so this worker's entries
    * share that tag.
    */
   private static final String LOG_TAG = ForegroundIntentService.class.getSimpleName();

   /**
    * Input value under key "BG_SERVICE_TRIGGER". It is null when the key is absent, which makes
    * the switch in doWork throw and the work end in failure.
    */
   private String mServiceTrigger;
   private Context mContext;
   /**
    * Kept so doWork can later read the "pn_message" payload from the same Data the trigger came
    * from.
    */
   private Data WORKER_DATA;

   //Intent extra keys
   public static final String BG_SERVICE_TRIGGER_NAME = "TRIGGER";
   /**
    * Extra key for the GeofenceTransitionEvent that handleGeoFenceTransition reads back with
    * getParcelableExtra.
    */
   public static final String GEOFENCE_EVENT_OBJ = "GEOFENCE_EVENT_OBJ";

   /**
    * Extra key for the push JSON in the string overload of getStartIntent; doWork reads its own
    * payload from input data key "pn_message".
    */
   public static final String BG_SERVICE_PNS_JSON_NAME = "PNS_JSON";

   /**
    * Remote service bound under the "timeout" qualifier. handleGeoFenceTransition passes it to
    * getNotifications to refresh notifications before reading the unseen ones.
    */
   @Inject
   @Named("timeout")
   NotifyNYCService mNotifyNYCTimeOutService;
   @Inject
   DataManager mDataManager;
   @Inject
   NotificationUtil mNotificationUtil;
   @Inject
   MandatoryNotificationBroadcast mMandatoryNotificationBroadcast;

   /**
    * The trigger is read before injection, so only the log uses it early. The injected fields stay
    * null until the inject call at the end, and nothing here touches them before that.
    */
   public ForegroundIntentServiceWorker(Context context, WorkerParameters params) {
      super(context, params);
      mContext = context;

      WORKER_DATA = params.getInputData();

      mServiceTrigger = WORKER_DATA.getString("BG_SERVICE_TRIGGER");

      Log.i(LOG_TAG, "BG_SERVICE_TRIGGER " + mServiceTrigger + " In Constructor");

      NotifyNYCApplication.get(mContext).getComponent().inject(this);
   }

   /**
    * Builds an Intent aimed at ForegroundIntentService, not at this worker. It carries the trigger
    * under "TRIGGER" and the push JSON under "PNS_JSON".
    */
   public static Intent getStartIntent(
      Context context,
      String pnsJSONString, String trigger) {
      return new Intent(context, ForegroundIntentService.class)
         .putExtra(BG_SERVICE_TRIGGER_NAME, trigger)
         .putExtra(BG_SERVICE_PNS_JSON_NAME, pnsJSONString);
   }

   /**
    * Same target as above, but carries the geofence transition event as a parcelable extra instead
    * of JSON.
    */
   public static Intent getStartIntent(
      Context context,
      GeofenceTransitionEvent geofenceTransitionEvent, String trigger) {
      return new Intent(context, ForegroundIntentService.class)
         .putExtra(BG_SERVICE_TRIGGER_NAME, trigger)
         .putExtra(GEOFENCE_EVENT_OBJ, geofenceTransitionEvent);
   }


   /**
    * Trigger-only variant, for triggers that carry no payload.
    */
   public static Intent getStartIntent(
      Context context,
      String trigger) {
      return new Intent(context, ForegroundIntentService.class)
         .putExtra(BG_SERVICE_TRIGGER_NAME, trigger);
   }

    /**
     * Worker.doWork runs on a background thread. Any exception thrown synchronously by the
     * handlers is logged, sent to Crashlytics and turned into failure, while errors delivered
     * later to Rx subscribers are only logged and never change the result.
     */
    @Override
    public Result doWork() {
        Log.i(LOG_TAG, "ForegroundIntentService.onHandleIntent");
        try {
            // Only debug builds with storage permission also record the trigger through
            // GeoLocationLogger; because && short-circuits, release builds never even check the
            // permission.
            if (NotifyBuildConfig.DEBUG &&
                    ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                GeoLocationLogger geoLocationLogger = new GeoLocationLogger(mContext);
                geoLocationLogger.logForegroundService(mServiceTrigger);
            }

            // A switch on a String calls hashCode, so a null trigger throws NullPointerException
            // and ends in Result.failure. A value other than "BOOT", "LOCATION_ON" or "PNS"
            // matches no case and still returns success.
            switch (mServiceTrigger) {
                case "BOOT":
                case "LOCATION_ON":
                    handleBootOrLocationTrigger();
                    break;
                case "PNS":
                    //PNS messages are always added to the database and then sent to the tray
                    // or kept as geofences
                    String pnsJSONString = WORKER_DATA.getString("pn_message");
                    // If "pn_message" is absent the payload is null, and handlePNSTrigger then
                    // treats the message as malformed.
                    handlePNSTrigger(pnsJSONString);
                    break;
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "ForegroundIntentService failed()", ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
            return Result.failure();
        }
        return Result.success();
    }

   /**
    * Refreshes notifications from the remote service, then reads the unseen ones from the data
    * manager. For each emitted list it pushes those tied to the triggering geofences before
    * reclassifying everything. Errors in the chain reach onError and are only logged.
    */
   private void handleGeoFenceTransition(Intent intent) {
      Log.i(LOG_TAG,
              "BG_SERVICE_TRIGGER"+mServiceTrigger+
              "  started");
      Log.i(LOG_TAG,
              "Thread counts: " + Thread.activeCount() + "Name: " + Thread.currentThread()
                      .getName());

      Log.i(LOG_TAG, "ForegroundIntentService.handleGeoFenceTransition");
      //Notifications Unseen
      Observable<ArrayList<Notification>> getUnseenNotificationsObservable =
              mDataManager.getNotifications(mNotifyNYCTimeOutService)
                      .flatMap(notifications -> mDataManager.getUnseenNotificationsAsObservable());
      //Send notification to the tray and update DB  if unseen and generate the geofences again.
      getUnseenNotificationsObservable.doOnNext(new Action1<ArrayList<Notification>>() {
         @Override
         public void call(ArrayList<Notification> unseenNotifications) {
            Log.i(LOG_TAG,
                    "handleGeoFenceTransition ->unseenNotifications Size:" + unseenNotifications
                            .size());
            // Read anew on every emission. It is null when the intent has no GEOFENCE_EVENT_OBJ
            // extra, and then the block below is skipped without raising an error.
            GeofenceTransitionEvent geofenceTransitionEvent = intent.getParcelableExtra(GEOFENCE_EVENT_OBJ);

            if (geofenceTransitionEvent != null) {
               //Get the list of triggering geofences
               List<Geofence> triggeringGeofencesFromAnEvent = geofenceTransitionEvent.getTriggeringGeofences();

               // Only notifications of the triggering areas that are still unseen are sent now
               for (Notification localNotification : getNotificationsSetToBePushedToTray(
                       triggeringGeofencesFromAnEvent, unseenNotifications)) {
                  // Only notifications that are not expired and whose id appears in this
                  // emission's unseen list are sent and marked seen in this loop.
                  if (localNotification.isExpired()) {
                     //Expired notifications are not sent
                  } else {
                     if (isUnseen(unseenNotifications, localNotification)) {
                        sendNotificationToTrayAndUpdateAsSeen(localNotification);
                     }
                  }
               }

               // After the area-specific sends, all notifications are reclassified so geofences
               // are rebuilt and tray-ready ones are sent, as in the boot path.
               Map<String, ArrayList<Notification>> notificationsActionMapAll = mDataManager.classifyNotificationsTrayOrGeofence();

               mDataManager.regenerateAllGeofences(notificationsActionMapAll.get(
                       "GEOFENCE_LIST"));

               sendNotificationsToTrayAndUpdateAsSeen(
                       notificationsActionMapAll.get("PUSH_TO_TRAY_LIST"));
            }

         }
      }).subscribe(new Subscriber<ArrayList<Notification>>() {
         @Override
         public void onCompleted() {
            Log.i(LOG_TAG,
                    "BG_SERVICE_TRIGGER"+mServiceTrigger+
                    " completed");
         }

         @Override
         public void onError(Throwable e) {
            Log.e(LOG_TAG, "", e);
            Log.i(LOG_TAG, "geofenceTransitionEvent is null");
         }

         // All per-list work happens in doOnNext above, so nothing is done per item here.
         @Override
         public void onNext(ArrayList<Notification> notifications) {

         }
      });
   }


   /**
    * Parses the push JSON into a Notification and inserts it. Only after the insert observable
    * completes does it reclassify, rebuild geofences and push tray-ready notifications. Parse
    * problems are caught and logged, so they never make doWork fail.
    */
   private void handlePNSTrigger(String pnsJSONString) {
      Log.i(LOG_TAG,
              "BG_SERVICE_TRIGGER"+mServiceTrigger+
                      " started");
      Log.i(LOG_TAG,
              "Thread counts: " + Thread.activeCount() + " Name: " + Thread.currentThread()
                      .getName());

      Log.i(LOG_TAG, "ForegroundIntentService.handlePNSTrigger");

      //Persist the notification by adding it to the database
      Boolean isDecodedNotificationNotMalformed = false;

      Notification notification = null;
      try {
         // The registered adapter handles LatLng fields during parsing; a new Gson instance is
         // built on each call.
         Gson gson = new GsonBuilder().registerTypeAdapter(LatLng.class, new LatLngAreaDeserializer()).create();
         Log.i(LOG_TAG, "MESSAGE RECEIVED>>>>>>>>>>" + pnsJSONString);
         notification = gson.fromJson(pnsJSONString, new TypeToken<Notification>() {
         }.getType());
         // Also acts as a null check: fromJson returns null for null input, and calling getId on
         // null throws into the catch, which marks the message malformed.
         Log.i(LOG_TAG, "MESSAGE RECEIVED>>>>>>>>>>NNNN:" + notification.getId());
         isDecodedNotificationNotMalformed = true;

      } catch (Exception e) {
         Log.i(LOG_TAG, "NOTIFICATION PNS is malformed");
         isDecodedNotificationNotMalformed = false;

      }

      if (isDecodedNotificationNotMalformed) {

         Log.i(LOG_TAG, "<<<<<<<<<mDataManager>>>>>>>>>>>:" + mDataManager);
         Subscriber<Boolean> subscriberWhichInsertsThePushNotification =
                 new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                       Log.i(LOG_TAG, "mDatabaseHelper" + ".insertNotification-Thread counts: "
                               + Thread.activeCount() + " Name: " + Thread.currentThread()
                               .getName());

                       // Reclassification waits for onCompleted, so it runs only after the insert
                       // has reported completion.
                       Map<String, ArrayList<Notification>> notificationsActionMapAll = mDataManager.classifyNotificationsTrayOrGeofence();

                       // Both this log and requireNonNull below assume the map has a
                       // PUSH_TO_TRAY_LIST entry; a missing one throws inside onCompleted.
                       Log.d(LOG_TAG,
                               "notificationsActionMapAll.get(PUSH_TO_TRAY_LIST_KEY) Size:" +
                                       notificationsActionMapAll.get(
                                               "PUSH_TO_TRAY_LIST")
                                       .size());

                       mDataManager.regenerateAllGeofences(notificationsActionMapAll.get(
                               "GEOFENCE_LIST"));

                       sendNotificationsToTrayAndUpdateAsSeen(Objects.requireNonNull(notificationsActionMapAll.get(
                               "PUSH_TO_TRAY_LIST")));

                       Log.i(LOG_TAG,
                               "BG_SERVICE_TRIGGER"+mServiceTrigger+
                               " completed");

                    }

                    @Override
                    public void onError(Throwable e) {
                       // On an insert error nothing is classified or pushed; the error is only
                       // logged.
                       Log.e(LOG_TAG, "Cannot save Notification to Database " + e.getMessage());
                       Log.i(LOG_TAG,
                               "BG_SERVICE_TRIGGER"+mServiceTrigger+
                               "  completed");

                    }

                    @Override
                    public void onNext(Boolean notificationInsertSuccess) {

                    }
                 };
         // Subscribing starts the insert. doWork's result does not depend on whether the insert
         // succeeds.
         mDataManager.insertNotification(notification)
                 .subscribe(subscriberWhichInsertsThePushNotification);

      } else {
         // Malformed or null messages end here without touching storage, and the work still
         // reports success.
         Log.i(LOG_TAG, "NOTIFICATION is either null or malformed");
         Log.i(LOG_TAG,
                 "BG_SERVICE_TRIGGER"+mServiceTrigger+
                 " completed");

      }

   }

   /**
    * Classifies the stored notifications with the no-argument overload, rebuilds geofences and
    * pushes the tray list. A null tray list would throw in the loop of
    * sendNotificationsToTrayAndUpdateAsSeen and make doWork fail.
    */
   private void handleBootOrLocationTrigger() {
      Log.i(LOG_TAG, "ForegroundIntentService.handleBootOrLocationTrigger");
      Log.i(LOG_TAG,
              "BG_SERVICE_TRIGGER"+mServiceTrigger+
                      " started");
      Log.i(LOG_TAG,
              "Thread counts: " + Thread.activeCount() + " Name: " + Thread.currentThread()
                      .getName());

      Map<String, ArrayList<Notification>> notificationsActionMapAll = mDataManager.classifyNotificationsTrayOrGeofence();

      mDataManager.regenerateAllGeofences(notificationsActionMapAll.get(
              "GEOFENCE_LIST"));

      sendNotificationsToTrayAndUpdateAsSeen(notificationsActionMapAll.get(
              "PUSH_TO_TRAY_LIST"));

      Log.i(LOG_TAG,
              "BG_SERVICE_TRIGGER"+mServiceTrigger+
              "  completed");
   }


   /**
    * Starts one independent chain per notification; a failing chain is logged by its own
    * subscriber and does not stop the others.
    */
   private void sendNotificationsToTrayAndUpdateAsSeen(
      ArrayList<Notification> notificationArrayList) {

      for (Notification localNotification : notificationArrayList) {
         sendNotificationToTrayAndUpdateAsSeen(localNotification);
      }
   }

   private void sendNotificationToTrayAndUpdateAsSeen(Notification localNotification) {
      Log.i(LOG_TAG, "ForegroundIntentService.sendNotificationToTrayAndUpdateAsSeen");
      // andThen subscribes to updateNotificationAsSeen only after the tray send completes, so a
      // failed send leaves the notification unmarked. Each Integer the update emits then runs
      // either the mandatory broadcast or an empty Completable.
      mNotificationUtil.sendNotificationAsCompletable(localNotification, "REMOTE")
              .andThen(mDataManager.updateNotificationAsSeen(localNotification))
              .flatMapCompletable(new Func1<Integer, Completable>() {
                 @Override
                 public Completable call(Integer integer) {
                    // Only mandatory notifications trigger the extra broadcast; the rest complete
                    // at once.
                    if (localNotification.isMandatory()) {
                       return mMandatoryNotificationBroadcast
                               .sendBroadcastAsCompletable(mContext, localNotification);
                    } else {
                       return Completable.complete();
                    }
                 }

              })
              .subscribe(new Subscriber<Integer>() {
                 @Override
                 public void onCompleted() {
                    Log.d(LOG_TAG, " markNotificationSeen Task Completed");
                    Log.d(LOG_TAG, "Do On complete After Send Notification");
                 }

                 @Override
                 public void onError(
                         Throwable e) {
                    // Errors from the send, the seen update or the broadcast all arrive here and
                    // are only logged.
                    Log.e(LOG_TAG, "markNotificationSeen :", e);
                 }

                 @Override
                 public void onNext(
                         Integer markeSeenResult) {
                    Log.d(LOG_TAG, "markNotificationSeen " + markeSeenResult);
                 }
              });


   }

   /**
    * Returns the unseen notifications attached to any local geofence whose area name equals a
    * triggering geofence's decoded request id. A null geofence list yields an empty set. The
    * HashSet merges duplicates by Notification's equals and hashCode, so a notification in two
    * triggered areas is returned once.
    */
   private Set<Notification> getNotificationsSetToBePushedToTray(
      List<Geofence> triggeringGeofencesFromAnEvent,
      ArrayList<Notification> unseenNotifications) {
      Log.i(LOG_TAG, "ForegroundIntentService.getNotificationsSetToBePushedToTray");


      Set<Notification> localNotificationsInThisAreaToBePushedWhenSent = new HashSet<>();
      if (triggeringGeofencesFromAnEvent == null) {
         return localNotificationsInThisAreaToBePushedWhenSent;
      }
      for (Geofence triggeringGeofence : triggeringGeofencesFromAnEvent) {
         //Find the area name of the triggering geofence and collect the unseen notifications of that area
         String localGeofenceNameId = decodeGeofenceID(triggeringGeofence.getRequestId());

         // Only unseen notifications that classify into GEOFENCE_LIST are grouped by area, so
         // tray-classified ones are never collected here.
         Map<String, ArrayList<Notification>> notificationsActionDefaultAll = mDataManager.classifyNotificationsTrayOrGeofence(unseenNotifications);


         List<LocalGeofence> allLocalGeofences =
                 mDataManager.buildGeofencesListByName(notificationsActionDefaultAll.get(
                         "GEOFENCE_LIST"));

         for (LocalGeofence localGeofenceInArea : allLocalGeofences) {

            // This is an exact, case-sensitive comparison of the area name with the decoded
            // prefix.
            if (localGeofenceInArea.getAreaName().equals(localGeofenceNameId)) {
               localNotificationsInThisAreaToBePushedWhenSent.addAll(localGeofenceInArea.getNotificationsList());
            } else {
               continue;
            }
         }

      }

      return localNotificationsInThisAreaToBePushedWhenSent;

   }

   /**
    * Returns the text before the first "~!~". For example, "Harbor~!~17" gives "Harbor", and an id
    * without the separator is returned whole. split takes a regex, but "~!~" holds no
    * metacharacters, so it matches literally.
    */
   private String decodeGeofenceID(String localGeofenceId) {
      String[] splitsNameAndId = localGeofenceId.split("~!~");
      return splitsNameAndId[0];
   }

   /**
    * Linear search that compares ids with equals. It returns true at the first match, and a list
    * element with a null id throws.
    */
   private boolean isUnseen(ArrayList<Notification> unSeenNotifications,
      Notification sendNotification) {

      for (Notification unseenNotification : unSeenNotifications) {

         if (unseenNotification.getId().equals(sendNotification.getId())) {
            return true;
         }
      }
      return false;

   }

}
