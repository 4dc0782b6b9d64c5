/*
 * Fills AppUpdateBroadcastReceiver.mDataManager: injectMembers takes a value from the stored
 * Provider on each call and passes it to the static setter.
 */
package gov.dorlelor.oem.notifynyc.broadcastreceiver;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.data.DataManager;

import javax.inject.Provider;

public final class AppUpdateBroadcastReceiver_MembersInjector implements MembersInjector<AppUpdateBroadcastReceiver> {
  private final Provider<DataManager> mDataManagerProvider;

  public AppUpdateBroadcastReceiver_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<AppUpdateBroadcastReceiver> create(
      Provider<DataManager> mDataManagerProvider) {
    return new AppUpdateBroadcastReceiver_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(AppUpdateBroadcastReceiver instance) {
    injectMDataManager(instance, mDataManagerProvider.get());
  }

  /**
   * Direct assignment works only because mDataManager is package-private and this class is in the
   * same package.
   */
  public static void injectMDataManager(AppUpdateBroadcastReceiver instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }
}
