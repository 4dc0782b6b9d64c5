/*
 * Handles the boot broadcast by posting a test notification in debug builds, logging thread info,
 * then starting ForegroundIntentService with the trigger "BOOT", choosing the start path by API
 * level. From Android 12 the start goes to WorkManager as a one-time ForegroundIntentServiceWorker
 * job that carries the trigger as input data. Android 8 to 11 call startForegroundService; older
 * versions use startService.
 */
package gov.dorlelor.oem.notifynyc.broadcastreceiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import gov.dorlelor.oem.notifynyc.NotifyBuildConfig;
import gov.dorlelor.oem.notifynyc.handler.NotificationHandler;
import gov.dorlelor.oem.notifynyc.service.ForegroundIntentService;
import gov.dorlelor.oem.notifynyc.service.ForegroundIntentServiceWorker;

import java.security.SecureRandom;

/**
 * Receives the phone boot event and starts the foreground service
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = NotificationHandler.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        if (NotifyBuildConfig.DEBUG) {
            debugNotification(context);
        }
        Log.i(LOG_TAG, "Thread counts: " + Thread.activeCount() +
                " Name: " + Thread.currentThread().getName());

        Intent notifyNYCIntent = ForegroundIntentService.getStartIntent(context, "BOOT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later the foreground service is started through WorkManager
            Data.Builder dataBuilder = new Data.Builder();
            // The same trigger string passed to getStartIntent, handed to the worker as input data
            // under this key.
            dataBuilder.putString("BG_SERVICE_TRIGGER", "BOOT");

            OneTimeWorkRequest myWork =
                    new OneTimeWorkRequest.Builder(ForegroundIntentServiceWorker.class)
                            .addTag("BOOT")
                            .setInputData(dataBuilder.build())
                            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                            .build();
            WorkManager instance = WorkManager.getInstance(context);
            // enqueue returns at once and the job runs later, so the service may start after
            // onReceive has returned.
            instance.enqueue(myWork);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
            context.startForegroundService(notifyNYCIntent);
        } else {
            context.startService(notifyNYCIntent);
        }
    }

    /**
     * Debug-only helper: a SecureRandom int as the notification ID makes each boot add a separate
     * notification rather than replace the last one, barring a rare collision.
     */
    private void debugNotification(Context context) {
        SecureRandom secureRandom = new SecureRandom();
        final int notificationID = secureRandom.nextInt();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "gov.dorlelor.oem.notifynyc.MAIN_CHANNEL")
                .setSmallIcon(android.R.mipmap.sym_def_app_icon)
                .setContentTitle("BootBroadcastReceiver is called")
                .setContentText("Boot Receiver is called when start up");
        // Gets an instance of the NotificationManager service
        NotificationManager mgr = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mgr.notify(notificationID, mBuilder.build());
    }
}
