/*
 * Supplies HomePresenterImpl instances for dependency injection, taking each of its three
 * dependencies from a Provider.
 */
package gov.dorlelor.oem.notifynyc.ui.home;

import dagger.internal.Factory;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.util.NetworkStatus;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import javax.inject.Provider;

public final class HomePresenterImpl_Factory implements Factory<HomePresenterImpl> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<NetworkStatus> networkStatusProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  public HomePresenterImpl_Factory(Provider<DataManager> dataManagerProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkStatusProvider = networkStatusProvider;
    this.notificationUtilProvider = notificationUtilProvider;
  }

  @Override
  public HomePresenterImpl get() {
    // A new presenter is built on every call. Whether the dependencies are shared depends on what
    // each Provider returns.
    return new HomePresenterImpl(dataManagerProvider.get(), networkStatusProvider.get(), notificationUtilProvider.get());
  }

  /**
   * Static counterpart of the constructor that returns the factory through its Factory interface.
   */
  public static Factory<HomePresenterImpl> create(Provider<DataManager> dataManagerProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    return new HomePresenterImpl_Factory(dataManagerProvider, networkStatusProvider, notificationUtilProvider);
  }
}
