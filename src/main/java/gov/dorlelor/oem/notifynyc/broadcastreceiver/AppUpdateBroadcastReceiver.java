/*
 * Reacts to an app-update broadcast by filling its DataManager field from the application
 * component, then asking the system to start the settings-upgrade service and then the
 * registration service.
 */
package gov.dorlelor.oem.notifynyc.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.service.RegistrationIntentService;
import gov.dorlelor.oem.notifynyc.service.SettingsUpgradeIntentService;

import javax.inject.Inject;

public class AppUpdateBroadcastReceiver extends BroadcastReceiver {
    @Inject
    DataManager mDataManager;

    private String LOG_TAG = AppUpdateBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // After an apk update, upgrade the settings and register again
        Log.i(LOG_TAG, "Apk Changed");
        // The receiver has no injectable constructor, so the field is filled here, on every
        // onReceive, through the component reached from the application context.
        NotifyNYCApplication.get(context.getApplicationContext()).getComponent().inject(this);
        // From Android O on, these starts use startForegroundService, after which each service
        // must call startForeground promptly or the system treats it as a failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(SettingsUpgradeIntentService.getStartIntent(context));
        } else {
            context.startService(SettingsUpgradeIntentService.getStartIntent(context));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService(RegistrationIntentService.getStartIntent(context));
        } else {
            context.startService(RegistrationIntentService.getStartIntent(context));
        }
    }
}
