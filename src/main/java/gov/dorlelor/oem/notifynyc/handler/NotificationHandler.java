/*
 * Receives Firebase Cloud Messaging callbacks and passes their work on to background components
 * picked by Android version. A refreshed token starts device registration, as
 * AzureRegisterJobWorker work on API 31 and later or through RegistrationIntentService before
 * that. For a data message, the "msg" value is handed to ForegroundIntentService with the trigger
 * PNS, or on API 31 and later to ForegroundIntentServiceWorker as WorkManager input data.
 */
package gov.dorlelor.oem.notifynyc.handler;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import gov.dorlelor.oem.notifynyc.NotifyBuildConfig;
import gov.dorlelor.oem.notifynyc.jobservice.AzureRegisterJobWorker;
import gov.dorlelor.oem.notifynyc.service.ForegroundIntentService;
import gov.dorlelor.oem.notifynyc.service.ForegroundIntentServiceWorker;
import gov.dorlelor.oem.notifynyc.service.RegistrationIntentService;

import logging.GeoLocationLogger;

public class NotificationHandler extends FirebaseMessagingService {

    private static final String LOG_TAG = NotificationHandler.class.getSimpleName();
    /**
     * Keys into each message's data map; a missing key makes get return null, and that null is
     * passed on unchanged.
     */
    private static final String MESSAGE = "message";
    private static final String MSG = "msg";
    /**
     * Sent downstream as the trigger value and, on API 31 and later, also used as the WorkManager
     * tag.
     */
    private static final String PNS = "PNS";


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d(LOG_TAG, "Refreshing FCM Registration Token");
        Intent registrationIntent = new Intent(this, RegistrationIntentService.class);
        // Android 12 refuses a foreground service start from the background, so from S the
        // registration runs as work, as the messages below do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // With this out-of-quota policy the request runs as ordinary work once the app's
            // expedited quota is spent, rather than failing.
            WorkManager.getInstance(getApplicationContext()).enqueue(new OneTimeWorkRequest.Builder(AzureRegisterJobWorker.class)
                    .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    .build());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 to 30 need a foreground start here; the started service then has to call
            // startForeground soon after it starts.
            startForegroundService(registrationIntent);
        } else {
            startService(registrationIntent);
        }
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Comparing these two shows whether FCM delivered the message at a lower priority than the
        // sender asked for.
        Log.i(LOG_TAG, "FCM MessageReceived getPriority " + remoteMessage.getPriority());
        Log.i(LOG_TAG, "FCM MessageReceived getOriginalPriority "+remoteMessage.getOriginalPriority());
        Log.i(LOG_TAG, "FCM Message" + remoteMessage.getData());

        // This "message" value goes to the method's second parameter; the "msg" value is the one
        // passed on as the message.
        String message = remoteMessage.getData().get(MESSAGE);

        Log.i(LOG_TAG, "Thread counts: " + Thread.activeCount() + " Name: " + Thread.currentThread().getName());

        processNotificationAsForeground(remoteMessage.getData().get(MSG),message);
    }

    /*
        Hands the notification to the foreground service, or to a WorkManager worker on Android 12 and later
     */

    private void processNotificationAsForeground(String message, String msgType) {
        //Log geo location in debug builds.
        if (NotifyBuildConfig.DEBUG) {
            // Geo logging happens only in debug builds with storage write permission granted;
            // otherwise it is skipped without any error.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                GeoLocationLogger mGeoLogger = new GeoLocationLogger(this);
                mGeoLogger.logNotificationArrival(LOG_TAG, message);
            }
        }
        Intent intent = ForegroundIntentService.getStartIntent(getApplicationContext(), message,PNS);
        // Check if the runtime version is at least Android Version. if so then start foreground service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Example: API 33 enqueues the worker, API 29 starts the foreground service, and
                // API 24 falls through to plain startService.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    Data.Builder builder = new Data.Builder();
                    builder.putString("pn_message", message);
                    builder.putString("BG_SERVICE_TRIGGER", PNS);
                    // Input keys pn_message and BG_SERVICE_TRIGGER carry the same two values the
                    // intent holds; the quota policy matches the one in onNewToken.
                    OneTimeWorkRequest mRequest = new OneTimeWorkRequest.Builder(ForegroundIntentServiceWorker.class)
                            .addTag(PNS)
                            .setInputData(builder.build())
                            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                            .build();
                    WorkManager.getInstance(getApplicationContext()).enqueue(mRequest);

                } else {
                    Log.i(LOG_TAG, "startForegroundService");
                    startForegroundService(intent);
            }
        } else {
            startService(intent);
        }
    }
}
