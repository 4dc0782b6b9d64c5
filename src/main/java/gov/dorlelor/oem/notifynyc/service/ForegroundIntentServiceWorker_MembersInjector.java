/*
 * Dagger members injector for ForegroundIntentServiceWorker. It keeps one Provider per injected
 * field, and when injectMembers runs it takes a value from each and assigns it straight to the
 * worker's non-private fields. The static create factory and the per-field static setters let a
 * Dagger component build the injector or set single fields.
 */
package gov.dorlelor.oem.notifynyc.service;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import javax.inject.Provider;

public final class ForegroundIntentServiceWorker_MembersInjector implements MembersInjector<ForegroundIntentServiceWorker> {
  private final Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider;

  private final Provider<NotificationUtil> mNotificationUtilProvider;

  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<NotifyNYCService> mNotifyNYCTimeOutServiceProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers.
   */
  public ForegroundIntentServiceWorker_MembersInjector(
      Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider,
      Provider<NotificationUtil> mNotificationUtilProvider, Provider<DataManager> mDataManagerProvider,
      Provider<NotifyNYCService> mNotifyNYCTimeOutServiceProvider) {
    this.mMandatoryNotificationBroadcastProvider = mMandatoryNotificationBroadcastProvider;
    this.mNotificationUtilProvider = mNotificationUtilProvider;
    this.mDataManagerProvider = mDataManagerProvider;
    this.mNotifyNYCTimeOutServiceProvider = mNotifyNYCTimeOutServiceProvider;
  }

  public static MembersInjector<ForegroundIntentServiceWorker> create(
      Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider,
      Provider<NotificationUtil> mNotificationUtilProvider, Provider<DataManager> mDataManagerProvider,
      Provider<NotifyNYCService> mNotifyNYCTimeOutServiceProvider) {
      return new ForegroundIntentServiceWorker_MembersInjector(mMandatoryNotificationBroadcastProvider, mNotificationUtilProvider, mDataManagerProvider, mNotifyNYCTimeOutServiceProvider);
  }

  /**
   * Fields are set in a fixed order: broadcast, notification util, data manager, then timeout
   * service. Whether each get() returns a shared or a new object depends on the binding's scope,
   * and values are assigned with no null check.
   */
  @Override
  public void injectMembers(ForegroundIntentServiceWorker instance) {
    injectMMandatoryNotificationBroadcast(instance, mMandatoryNotificationBroadcastProvider.get());
    injectMNotificationUtil(instance, mNotificationUtilProvider.get());
    injectMDataManager(instance, mDataManagerProvider.get());
    injectMNotifyNYCTimeOutService(instance, mNotifyNYCTimeOutServiceProvider.get());
  }

  /**
   * Each static setter writes one field and can be called on its own, as injectMembers does for
   * every field.
   */
  public static void injectMMandatoryNotificationBroadcast(
      ForegroundIntentServiceWorker instance,
      MandatoryNotificationBroadcast mMandatoryNotificationBroadcast) {
    instance.mMandatoryNotificationBroadcast = mMandatoryNotificationBroadcast;
  }

  public static void injectMNotificationUtil(ForegroundIntentServiceWorker instance,
      NotificationUtil mNotificationUtil) {
    instance.mNotificationUtil = mNotificationUtil;
  }

  public static void injectMDataManager(ForegroundIntentServiceWorker instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }

  public static void injectMNotifyNYCTimeOutService(ForegroundIntentServiceWorker instance,
      NotifyNYCService mNotifyNYCTimeOutService) {
    instance.mNotifyNYCTimeOutService = mNotifyNYCTimeOutService;
  }
}
