/*
 * Migrates stored user settings, one step at a time, up to the latest version while running as a
 * foreground IntentService. Each step runs only when the stored version is below that step's
 * target, and it ends by writing that target, so steps already completed are skipped. Any
 * exception is logged and reported to Crashlytics, and the service leaves the foreground state
 * either way.
 */
package gov.dorlelor.oem.notifynyc.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.injection.ActivityComponentFactory;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import java.security.SecureRandom;

import javax.inject.Inject;

public class SettingsUpgradeIntentService extends IntentService {

    private static final String LOG_TAG = "SettingsUpgradeIntentService";

    @Inject
    NotificationUtil mNotificationUtil;

    @Inject
    DataManager mDataManager;

    /**
     * LATEST_SETTINGS_VERSION and SETTINGS_VERSION_PA both hold 3. The second migration step
     * compares against LATEST_SETTINGS_VERSION.
     */
    public static final int LATEST_SETTINGS_VERSION = 3;

    public static final int SETTINGS_VERSION_WB = 2;

    public static final  int SETTINGS_VERSION_PA = 3;

    public SettingsUpgradeIntentService() {
        super(LOG_TAG);

    }


    public static Intent getStartIntent(Context context) {
        return new Intent(context, SettingsUpgradeIntentService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityComponentFactory.create(this).inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Show a  notification while this service is running
        startForeground(1 + new SecureRandom().nextInt(90000), mNotificationUtil.buildForegroundServicesNotification());

        Log.d(LOG_TAG, "SettingsUpgradeIntentService Intent handling");
        try {

          //Perform upgrade to settings version 2
          if (mDataManager !=null && mDataManager.getSettingsVersion() < SettingsUpgradeIntentService.SETTINGS_VERSION_WB){

              // Only users who selected an old setting get the upgrade and the onboarding flag.
              // Every user below version 2 still has the stored version moved to 2.
              if (mDataManager.hasOldUserSettingSelected()) {
                   mDataManager.upgradeUserSettings();
                   mDataManager.setShowSettingOnBoardingFlag(true);
              }

              mDataManager.setSettingsVersion(SettingsUpgradeIntentService.SETTINGS_VERSION_WB);
           }

            //perform upgrade from settings version < 3 Adding Police Advisories

            if (mDataManager !=null && mDataManager.getSettingsVersion() < SettingsUpgradeIntentService.LATEST_SETTINGS_VERSION){
                // Example: a stored version of 1 runs the first step and writes 2, then this step
                // sees 2 < 3 and writes 3. A stored version of 3 skips both steps.
                if ( mDataManager.hasSignificantEventsSettingSelected()){
                    mDataManager.upgradeToPoliceAdvisoriesSettings();
                }

                mDataManager.setSettingsVersion(SettingsUpgradeIntentService.LATEST_SETTINGS_VERSION);

            }



        } catch (Exception e ) {
            Log.e(LOG_TAG, "SettingsUpgradeIntentService failed: " + e.getMessage() );
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // This runs even after a failure, because the catch block does not return. An exception in
        // the middle of a step leaves that step's version unwritten, so the step is tried again
        // the next time the service runs.
        stopForeground(true);
    }


}
