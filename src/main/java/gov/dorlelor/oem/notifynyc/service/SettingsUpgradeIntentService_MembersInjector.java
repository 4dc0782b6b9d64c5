/*
 * Fills the two injected fields of SettingsUpgradeIntentService from their providers. The fields
 * are package-private and this class shares their package, so it can assign them directly.
 */
package gov.dorlelor.oem.notifynyc.service;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import javax.inject.Provider;

public final class SettingsUpgradeIntentService_MembersInjector
    implements MembersInjector<SettingsUpgradeIntentService> {
  private final Provider<NotificationUtil> mNotificationUtilProvider;

  private final Provider<DataManager> mDataManagerProvider;

  /**
   * The providers are stored as given and are first read in injectMembers.
   */
  public SettingsUpgradeIntentService_MembersInjector(
      Provider<NotificationUtil> mNotificationUtilProvider,
      Provider<DataManager> mDataManagerProvider) {
    this.mNotificationUtilProvider = mNotificationUtilProvider;
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<SettingsUpgradeIntentService> create(
      Provider<NotificationUtil> mNotificationUtilProvider,
      Provider<DataManager> mDataManagerProvider) {
    return new SettingsUpgradeIntentService_MembersInjector(
        mNotificationUtilProvider, mDataManagerProvider);
  }

  /**
   * NotificationUtil is assigned before DataManager. Each provider is read again on every call,
   * and the setters only assign fields.
   */
  @Override
  public void injectMembers(SettingsUpgradeIntentService instance) {
    injectMNotificationUtil(instance, mNotificationUtilProvider.get());
    injectMDataManager(instance, mDataManagerProvider.get());
  }

  /**
   * Static setters let one field be set from a value already at hand, with no provider involved.
   */
  public static void injectMNotificationUtil(SettingsUpgradeIntentService instance,
      NotificationUtil mNotificationUtil) {
    instance.mNotificationUtil = mNotificationUtil;
  }

  public static void injectMDataManager(SettingsUpgradeIntentService instance,
      DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }
}
