/*
 * Handles each start intent on the IntentService worker thread and runs as a foreground service
 * while it works. It first registers with Azure, initialises tags on the first tag registration,
 * then fetches notifications and reads missed notifications back from local storage. Each missed
 * notification is shown to the user and marked as seen. Any error in that chain queues a
 * WorkManager retry job that needs a network connection, and both the success and error paths end
 * by leaving the foreground state. Fields must be injected in onCreate before onHandleIntent uses
 * mNotificationUtil or mDataManager.
 */
package gov.dorlelor.oem.notifynyc.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.NotificationFilter;
import gov.dorlelor.oem.notifynyc.injection.ActivityComponentFactory;
import gov.dorlelor.oem.notifynyc.jobservice.AzureRegisterJobWorker;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class RegistrationIntentService extends IntentService {

    private static final String LOG_TAG = "RegistrationIntentService";

    @Inject
    NotificationUtil mNotificationUtil;

    @Inject
    DataManager mDataManager;

    /**
     * The name passed to IntentService becomes the name of its worker thread.
     */
    public RegistrationIntentService() {
        super(LOG_TAG);
    }

    /**
     * Plain explicit intent with no extras, since onHandleIntent never reads the intent.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, RegistrationIntentService.class);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs after super.onCreate() and before any intent is delivered. Without it,
        // both injected fields would still be null when onHandleIntent runs.
        ActivityComponentFactory.create(this).inject(this);
    }

    /**
     * The foreground notification id is 1 plus SecureRandom.nextInt(90000), so it falls in 1 to
     * 90000 and is never 0, an id that startForeground rejects.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Show a  notification while this service is running
        startForeground(1 + new SecureRandom().nextInt(90000), mNotificationUtil.buildForegroundServicesNotification());

        Log.d(LOG_TAG,"onHandleIntent");

        // A false registration result becomes an error, so onError queues the retry. Tags are
        // initialised only on the first tag registration; either way the feed is fetched next.
        mDataManager.initialAzureRegistration()
                .flatMap( it-> it ? Observable.just(it) : Observable.<Boolean>error(new Exception("Azure registration failed")) )
                .flatMap(it-> mDataManager.isFirstAzureTagRegAsObservable())
                .flatMap(isFirstAzureTagReg -> {
                    Log.d(LOG_TAG,"isFirstAzureTagReg" + isFirstAzureTagReg);
                    if ( isFirstAzureTagReg ) {
                        // The value this emits is ignored, because the next step fetches
                        // notifications whatever it is.
                        return mDataManager.initializeAzureTags();
                    } else {
                        // An empty filter list keeps this branch's element type the same as the
                        // initialise branch, so both can feed the next flatMap.
                        return Observable.just(Collections.<NotificationFilter>emptyList());
                    }
                })
                .flatMap(it -> mDataManager.getNotifications())
                .flatMap(it-> mDataManager.missedNotificationsFromLocalStorageAsObservable())
                // onHandleIntent already runs on the service's worker thread: the chain runs there to
                // its end, so the service stops only after it.
                .subscribeOn(Schedulers.immediate())
                .subscribe(new Subscriber<ArrayList<Notification>>() {
                               @Override
                               public void onCompleted() {
                                   Log.d(LOG_TAG,"onCompleted()");
                                   // Passing true removes the foreground notification. The service
                                   // itself stops once onHandleIntent returns and no other intents
                                   // are queued.
                                   stopForeground(true);
                               }

                               // The retry job waits 60 seconds and then runs only while a network
                               // is connected. On failure, WorkManager backs off exponentially
                               // from 30000 ms, for example 30 s, then 60 s, then 120 s. The
                               // MILLISECONDS.toMillis call leaves 30 * 1000 unchanged.
                               private void setupWorkManager() {
                                   // Setup the Final Job to Run if did not succeed
                                   Constraints constraints = new Constraints.Builder()
                                           .setRequiredNetworkType(NetworkType.CONNECTED)
                                           .build();

                                   OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(AzureRegisterJobWorker.class)
                                           .setInitialDelay(60, TimeUnit.SECONDS)
                                           .setBackoffCriteria(BackoffPolicy.EXPONENTIAL,
                                                   java.util.concurrent.TimeUnit.MILLISECONDS.toMillis(30 * 1000),
                                                   java.util.concurrent.TimeUnit.MILLISECONDS)
                                           .setConstraints(constraints)
                                           .build();

                                   // Unique work with KEEP means that if a job under this name is
                                   // already pending or running, the new request is dropped.
                                   // Repeated failures therefore never stack up more retries.
                                   WorkManager.getInstance(getApplicationContext())
                                           .enqueueUniqueWork(
                                                   "AzureRegisterJobWorker.UNIQUE_TAG",
                                                   ExistingWorkPolicy.KEEP, // KEEP pending Job
                                                   workRequest);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   Log.e(LOG_TAG, "", e);
                                   // Every error in the chain ends up here, including a false
                                   // registration result. The retry is queued before the service
                                   // leaves the foreground state.
                                   setupWorkManager();
                                   stopForeground(true);
                               }

                               @Override
                               public void onNext(ArrayList<Notification> notifications) {
                                   Log.d(LOG_TAG,"onNext");
                                   // Each notification is shown with type "OTHER" and then marked
                                   // as seen. Each mark has its own subscriber, so a failed mark
                                   // is only logged and does not stop the rest of the loop. An
                                   // empty list shows nothing and still logs success.
                                   for (Notification notification : notifications) {
                                       mNotificationUtil.sendNotification(notification,"OTHER");
                                       mDataManager.updateNotificationAsSeen(notification).subscribe(new Subscriber<Integer>() {
                                           @Override
                                           public void onCompleted() {
                                               Log.d(LOG_TAG,"markNotificationSeenTaskCompleted");
                                           }

                                           @Override
                                           public void onError(Throwable e) {
                                               Log.e(LOG_TAG,"markNotificationSeen:", e);
                                           }

                                           @Override
                                           public void onNext(Integer integer) {
                                               Log.d(LOG_TAG,"markNotificationSeen"+integer);
                                           }
                                       });
                                   }
                                   Log.i(LOG_TAG, "Success Job Ran");
                               }
                           }
                );
        Log.d(LOG_TAG,"onHandleIntent-END");
    }
}
