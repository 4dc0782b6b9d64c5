/*
 * Root Dagger component for the app, scoped @Singleton and configured by ApplicationModule. It
 * injects entry points that Android or WorkManager instantiate, exposes shared objects through
 * provision methods, and creates the activity, preference-activity and intent-service
 * subcomponents from module instances passed in.
 */
package gov.dorlelor.oem.notifynyc.injection.component;

import android.app.Application;
import android.content.Context;

import dagger.Component;

import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.broadcastreceiver.AppUpdateBroadcastReceiver;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.local.DatabaseHelper;
import gov.dorlelor.oem.notifynyc.data.local.NotificationPreference;
import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelper;
import gov.dorlelor.oem.notifynyc.data.local.SettingsUpgradeMap;
import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;
import gov.dorlelor.oem.notifynyc.handler.NotificationHandler;
import gov.dorlelor.oem.notifynyc.injection.ApplicationContext;
import gov.dorlelor.oem.notifynyc.injection.module.ActivityModule;
import gov.dorlelor.oem.notifynyc.injection.module.AppCompatPreferenceActivityModule;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule;
import gov.dorlelor.oem.notifynyc.injection.module.IntentServiceModule;
import gov.dorlelor.oem.notifynyc.jobservice.AzureRegisterJobWorker;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.service.ForegroundIntentService;
import gov.dorlelor.oem.notifynyc.service.ForegroundIntentServiceWorker;
import gov.dorlelor.oem.notifynyc.service.GeoFenceTriggerForegroundIntentService;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {

    void inject(NotifyNYCApplication application);

    void inject(NotificationHandler notificationHandler);

    void inject(AppUpdateBroadcastReceiver appUpdateBroadcastReceiver);

    @ApplicationContext
    Context context();

    Application application();

    @Named("timeout")
    NotifyNYCService NotifyNYCServiceTimeOut();

    @Named("general")
    NotifyNYCService NotifyNYCService();

    /**
     * Each call with a new module yields a new subcomponent whose bindings may also come from this
     * component.
     */
    ActivityComponent activityComponent(ActivityModule activityModule);

    AppCompatPreferenceActivityComponent AppCompatPreferenceActivityComponent(AppCompatPreferenceActivityModule appCompatPreferenceActivityModule);

    IntentServiceComponent intentServiceComponent(IntentServiceModule intentServiceModule);

    DataManager dataManager();

    DatabaseHelper dataBaseHelper();

    PreferencesHelper preferencesHelper();

    NotificationPreference notificationPreference();

    LocalyticsWrapper localyticsWrapper();

    SettingsUpgradeMap settingsUpgradeMap();

    /**
     * Services and workers are created by the system, not by Dagger, so their fields are filled
     * through these members-injection methods.
     */
    void inject(GeoFenceTriggerForegroundIntentService geoFenceTriggerForegroundIntentService);

    void inject(ForegroundIntentService foregroundIntentService);

    void inject(ForegroundIntentServiceWorker foregroundIntentServiceWorker);

    void inject(AzureRegisterJobWorker jobWorker);

}
