/*
 * Fills the two injected fields of RegistrationIntentService from their providers. The fields are
 * package-private and this class is in the same package, so it can assign them directly with no
 * reflection.
 */
package gov.dorlelor.oem.notifynyc.service;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import javax.inject.Provider;

public final class RegistrationIntentService_MembersInjector
    implements MembersInjector<RegistrationIntentService> {
  private final Provider<DataManager> mDataManagerProvider;

  private final Provider<NotificationUtil> mNotificationUtilProvider;

  public RegistrationIntentService_MembersInjector(
      Provider<DataManager> mDataManagerProvider,
      Provider<NotificationUtil> mNotificationUtilProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
    this.mNotificationUtilProvider = mNotificationUtilProvider;
  }

  public static MembersInjector<RegistrationIntentService> create(
      Provider<DataManager> mDataManagerProvider,
      Provider<NotificationUtil> mNotificationUtilProvider) {
    return new RegistrationIntentService_MembersInjector(
        mDataManagerProvider, mNotificationUtilProvider);
  }

  /**
   * DataManager is assigned first, then NotificationUtil. Both providers are read again on every
   * call, so each injection gets whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(RegistrationIntentService instance) {
    injectMDataManager(instance, mDataManagerProvider.get());
    injectMNotificationUtil(instance, mNotificationUtilProvider.get());
  }

  /**
   * Static setters let a caller assign one field from a value it already holds, without going
   * through a provider.
   */
  public static void injectMDataManager(RegistrationIntentService instance,
      DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }

  public static void injectMNotificationUtil(RegistrationIntentService instance,
      NotificationUtil mNotificationUtil) {
    instance.mNotificationUtil = mNotificationUtil;
  }
}
