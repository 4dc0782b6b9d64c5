/*
 * Fills the five @Inject fields of GeoFenceTriggerForegroundIntentService from Providers handed in
 * at construction. injectMembers asks each provider for one instance and assigns it through a
 * static helper. The helpers write the package-private fields directly, which works because both
 * classes share a package. create is the factory entry point and simply calls the constructor.
 */
package gov.dorlelor.oem.notifynyc.service;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GeoFenceTriggerForegroundIntentService_MembersInjector implements MembersInjector<GeoFenceTriggerForegroundIntentService> {
  // One provider per injected field; each is held for the injector's lifetime and queried on every
  // injectMembers call.
  private final Provider<NotificationUtil> mNotificationUtilProvider;

  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<NotifyNYCService> mNotifyNYCTimeOutServiceProvider;

  private final Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider;

  private final Provider<GeofenceAPIWrapper> mGeofenceAPIWrapperProvider;

  public GeoFenceTriggerForegroundIntentService_MembersInjector(
      Provider<NotificationUtil> mNotificationUtilProvider, Provider<DataManager> mDataManagerProvider,
      Provider<NotifyNYCService> mNotifyNYCTimeOutServiceProvider,
      Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider,
      Provider<GeofenceAPIWrapper> mGeofenceAPIWrapperProvider) {
    this.mNotificationUtilProvider = mNotificationUtilProvider;
    this.mDataManagerProvider = mDataManagerProvider;
    this.mNotifyNYCTimeOutServiceProvider = mNotifyNYCTimeOutServiceProvider;
    this.mMandatoryNotificationBroadcastProvider = mMandatoryNotificationBroadcastProvider;
    this.mGeofenceAPIWrapperProvider = mGeofenceAPIWrapperProvider;
  }

  // Takes the same five providers in the same order as the constructor.
  public static MembersInjector<GeoFenceTriggerForegroundIntentService> create(
      Provider<NotificationUtil> mNotificationUtilProvider, Provider<DataManager> mDataManagerProvider,
      Provider<NotifyNYCService> mNotifyNYCTimeOutServiceProvider,
      Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider,
      Provider<GeofenceAPIWrapper> mGeofenceAPIWrapperProvider) {
    return new GeoFenceTriggerForegroundIntentService_MembersInjector(mNotificationUtilProvider, mDataManagerProvider, mNotifyNYCTimeOutServiceProvider, mMandatoryNotificationBroadcastProvider, mGeofenceAPIWrapperProvider);
  }

  @Override
  public void injectMembers(GeoFenceTriggerForegroundIntentService instance) {
    // Each call asks every provider for a value again. Whether that gives a fresh or a shared
    // object depends on how the provider is scoped.
    injectMNotificationUtil(instance, mNotificationUtilProvider.get());
    injectMDataManager(instance, mDataManagerProvider.get());
    injectMNotifyNYCTimeOutService(instance, mNotifyNYCTimeOutServiceProvider.get());
    injectMMandatoryNotificationBroadcast(instance, mMandatoryNotificationBroadcastProvider.get());
    injectMGeofenceAPIWrapper(instance, mGeofenceAPIWrapperProvider.get());
  }

  // Each static helper can also be called alone to set or replace one dependency on an existing
  // service instance.
  public static void injectMNotificationUtil(
      GeoFenceTriggerForegroundIntentService instance, NotificationUtil mNotificationUtil) {
    instance.mNotificationUtil = mNotificationUtil;
  }

  public static void injectMDataManager(GeoFenceTriggerForegroundIntentService instance,
      DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }

  // Receives whichever NotifyNYCService the "timeout"-qualified provider supplies; the field type
  // does not show the qualifier.
  public static void injectMNotifyNYCTimeOutService(
      GeoFenceTriggerForegroundIntentService instance, NotifyNYCService mNotifyNYCTimeOutService) {
    instance.mNotifyNYCTimeOutService = mNotifyNYCTimeOutService;
  }

  public static void injectMMandatoryNotificationBroadcast(
      GeoFenceTriggerForegroundIntentService instance,
      MandatoryNotificationBroadcast mMandatoryNotificationBroadcast) {
    instance.mMandatoryNotificationBroadcast = mMandatoryNotificationBroadcast;
  }

  public static void injectMGeofenceAPIWrapper(
      GeoFenceTriggerForegroundIntentService instance, GeofenceAPIWrapper mGeofenceAPIWrapper) {
    instance.mGeofenceAPIWrapper = mGeofenceAPIWrapper;
  }
}
