/*
 * A WorkManager worker whose doWork runs one chain of DataManager observables in a fixed order:
 * registration, the first-time tag check, tag setup, then the notification fetch. Its three
 * collaborators are injected from the application component in the constructor. DataManager splits
 * the fetched list into a geofence list, which goes to geofence regeneration, and a tray list,
 * where each notification is shown, broadcast if mandatory and marked seen.
 */
package gov.dorlelor.oem.notifynyc.jobservice;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.NotificationFilter;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * AzureRegisterJobWorker.java - Registers the device for Azure push notifications, then fetches
 *          notifications and routes them to the tray or to geofences.
 */

public class AzureRegisterJobWorker extends Worker {

    private static final String LOG_TAG = AzureRegisterJobWorker.class.getSimpleName();
    public static final String UNIQUE_TAG = "gov.dorlelor.oem.notifynyc.jobservice.AzureRegisterJobWorker";
    /**
     * Context from the constructor, kept to pass to the tray handler and the mandatory broadcast.
     */
    private Context myContext;
    /**
     * Filled by the constructor through the application component, before doWork() runs.
     */
    @Inject
    NotificationUtil mNotificationUtil;

    @Inject
    MandatoryNotificationBroadcast mMandatoryNotificationBroadcast;

    @Inject
    DataManager mDataManager;

    public AzureRegisterJobWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        myContext=context;
        // Injection has to happen here, before WorkManager calls doWork, because the chain reads
        // mDataManager and the tray step reads the other two fields.
        NotifyNYCApplication.get(context).getComponent().inject(this);
    }

    /**
     * Runs the chain on the worker's thread to its end. A failed registration or fetch is logged
     * and returns retry, so WorkManager runs the work again with its backoff.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.i(LOG_TAG, "onStartJob");

        // A one-element array lets the anonymous subscriber overwrite the outcome; it starts as
        // success, and only onError changes it to retry.
        final Result[] result = {Result.success()};
        // A false registration result becomes an error, so the work is retried.
        mDataManager.initialAzureRegistration()
                .flatMap(isRegistered -> isRegistered ? Observable.just(isRegistered) : Observable.<Boolean>error(new Exception("Azure registration failed")))
                .flatMap(isRegistered -> mDataManager.isFirstAzureTagRegAsObservable())
                .flatMap(isFirstTimeRegistering -> {
                    // Only the first registration sets up the tags; later runs emit an empty
                    // filter list so the chain still emits one item and continues to the fetch.
                    if (isFirstTimeRegistering) {
                        return mDataManager.initializeAzureTags();
                    }

                    return Observable.just(Collections.<NotificationFilter>emptyList());
                })
                .flatMap(notificationList ->
                        mDataManager.getNotifications())
                .subscribeOn(Schedulers.immediate())
                .subscribe(new Subscriber<ArrayList<Notification>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "ERRORJobRan", e);
                        // Any failure in the chain, including the forced registration error, marks
                        // the work for retry.
                        result[0] = Result.retry();
                    }

                    @Override
                    public void onNext(ArrayList<Notification> notifications) {

                        Log.i(LOG_TAG, "SuccessJobRan");

                        // The two map keys read below must match the keys that
                        // classifyNotificationsTrayOrGeofence produces.
                        Map<String, ArrayList<Notification>> listMap = mDataManager.classifyNotificationsTrayOrGeofence(notifications);

                        mDataManager.regenerateAllGeofences(listMap.get("GEOFENCE_LIST"));

                        for (int i = 0; i < listMap.get("PUSH_TO_TRAY_LIST").size(); i++) {
                            processNotificationToTray(myContext, listMap.get("PUSH_TO_TRAY_LIST").get(i));
                        }
                        Log.i(LOG_TAG, "Notification");
                    }
                });

        return result[0];
    }

    /**
     * Shows one notification in the tray with the source label "LOCAL" and fires the mandatory
     * broadcast only when the notification is flagged mandatory. It then updates the seen state,
     * whose outcome is only logged, so a failure there does not change the worker's result.
     */
    private void processNotificationToTray(Context context, Notification notification) {

        mNotificationUtil.sendNotification(
                notification,
                "LOCAL"
        );

        if (notification.isMandatory()) {
            mMandatoryNotificationBroadcast.sendBroadcast(context, notification);
        }

        // Mark the notification as seen

        mDataManager
                .updateNotificationAsSeen(notification)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        Log.d(LOG_TAG, "markNotificationSeenTaskCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "markNotificationSeen:", e);
                    }

                    @Override
                    public void onNext(Integer returnValue) {
                        Log.d(LOG_TAG, "markNotificationSeen" + returnValue);
                    }
                });
    }
}
