package gov.dorlelor.oem.notifynyc.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import gov.dorlelor.oem.notifynyc.handler.NotificationHandler;
import gov.dorlelor.oem.notifynyc.service.ForegroundIntentService;
import gov.dorlelor.oem.notifynyc.service.ForegroundIntentServiceWorker;

/**
 * Starts the foreground service again when location is switched back on.
 */
public class ProviderChangeBroadcastReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = NotificationHandler.class.getSimpleName();
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(LOG_TAG, "Thread counts: " + Thread.activeCount() +
                " Name: " + Thread.currentThread().getName());
        // If the setting is missing, this falls back to 0, which is treated as off, so no service
        // is started.
        int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
        /**
         * Location Mode:
         * OFF: Location Mode == 0; the OS destroys all registered Geofences
         * ON: any other value; the foreground service is started again
         */
        if(locationMode != 0){
            Log.i(LOG_TAG,"Location Mode is turned back ON");
            // Marks this start with the LOCATION_ON trigger, just as the boot path uses BOOT.
            final Intent notifyNYCIntent = ForegroundIntentService.getStartIntent(context, "LOCATION_ON");
            // Same API split as at boot: from Android 12 on, a background start goes through
            // WorkManager; from Android O on, the service must be started as foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(ForegroundIntentServiceWorker.class)
                        .addTag("LOCATION_ON")
                        .setInputData(new Data.Builder().putString("BG_SERVICE_TRIGGER", "LOCATION_ON").build())
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        .build());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                context.startForegroundService(notifyNYCIntent);
            } else {
                context.startService(notifyNYCIntent);
            }
        } else {
            Log.i(LOG_TAG,"Location Mode is turned OFF, geofences will be destroyed by the OS");
        }
    }
}
