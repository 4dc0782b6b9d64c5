/*
 * Dagger members injector for ForegroundIntentService. It holds five providers, one per injected
 * field, and assigns each field from its provider when injectMembers runs. It matches the worker's
 * injector except for one extra binding, GeofenceAPIWrapper, a type from this same package since
 * it is used without an import. The static create factory and the per-field static setters let a
 * Dagger component build the injector or set single fields directly.
 */
package gov.dorlelor.oem.notifynyc.service;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import javax.inject.Provider;

public final class ForegroundIntentService_MembersInjector implements MembersInjector<ForegroundIntentService> {
  private final Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider;

  private final Provider<NotificationUtil> mNotificationUtilProvider;

  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<NotifyNYCService> mNotifyNYCTimeOutServiceProvider;

  /**
   * Only this injector carries a GeofenceAPIWrapper provider; it fills the service's
   * mGeofenceAPIWrapper field.
   */
  private final Provider<GeofenceAPIWrapper> mGeofenceAPIWrapperProvider;

  /**
   * Stores the providers without calling them; nothing is fetched until injectMembers.
   */
  public ForegroundIntentService_MembersInjector(
      Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider,
      Provider<NotificationUtil> mNotificationUtilProvider, Provider<DataManager> mDataManagerProvider,
      Provider<NotifyNYCService> mNotifyNYCTimeOutServiceProvider,
      Provider<GeofenceAPIWrapper> mGeofenceAPIWrapperProvider) {
    this.mMandatoryNotificationBroadcastProvider = mMandatoryNotificationBroadcastProvider;
    this.mNotificationUtilProvider = mNotificationUtilProvider;
    this.mDataManagerProvider = mDataManagerProvider;
    this.mNotifyNYCTimeOutServiceProvider = mNotifyNYCTimeOutServiceProvider;
    this.mGeofenceAPIWrapperProvider = mGeofenceAPIWrapperProvider;
  }

  public static MembersInjector<ForegroundIntentService> create(
      Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider,
      Provider<NotificationUtil> mNotificationUtilProvider, Provider<DataManager> mDataManagerProvider,
      Provider<NotifyNYCService> mNotifyNYCTimeOutServiceProvider,
      Provider<GeofenceAPIWrapper> mGeofenceAPIWrapperProvider) {
      return new ForegroundIntentService_MembersInjector(mMandatoryNotificationBroadcastProvider, mNotificationUtilProvider, mDataManagerProvider, mNotifyNYCTimeOutServiceProvider, mGeofenceAPIWrapperProvider);
  }

  /**
   * Pulls one value per provider in declaration order, ending with the geofence wrapper, and
   * assigns each with no null check. Whether get() returns a shared or a new object depends on the
   * binding's scope.
   */
  @Override
  public void injectMembers(ForegroundIntentService instance) {
    injectMMandatoryNotificationBroadcast(instance, mMandatoryNotificationBroadcastProvider.get());
    injectMNotificationUtil(instance, mNotificationUtilProvider.get());
    injectMDataManager(instance, mDataManagerProvider.get());
    injectMNotifyNYCTimeOutService(instance, mNotifyNYCTimeOutServiceProvider.get());
    injectMGeofenceAPIWrapper(instance, mGeofenceAPIWrapperProvider.get());
  }

  public static void injectMMandatoryNotificationBroadcast(ForegroundIntentService instance,
      MandatoryNotificationBroadcast mMandatoryNotificationBroadcast) {
    instance.mMandatoryNotificationBroadcast = mMandatoryNotificationBroadcast;
  }

  public static void injectMNotificationUtil(ForegroundIntentService instance,
      NotificationUtil mNotificationUtil) {
    instance.mNotificationUtil = mNotificationUtil;
  }

  public static void injectMDataManager(ForegroundIntentService instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }

  public static void injectMNotifyNYCTimeOutService(ForegroundIntentService instance,
      NotifyNYCService mNotifyNYCTimeOutService) {
    instance.mNotifyNYCTimeOutService = mNotifyNYCTimeOutService;
  }

  /**
   * Writes the field directly, so the service must declare mGeofenceAPIWrapper non-private and
   * within this package.
   */
  public static void injectMGeofenceAPIWrapper(ForegroundIntentService instance,
      GeofenceAPIWrapper mGeofenceAPIWrapper) {
    instance.mGeofenceAPIWrapper = mGeofenceAPIWrapper;
  }
}
