/*
 * Supplies HomePresenter objects by fetching a DataManager, a NetworkStatus and a NotificationUtil
 * from their providers and handing them to ActivityModule.providesHomePresenter. The constructor
 * only stores references, so dependencies are resolved lazily, on each get() call. create() builds
 * the factory, and the proxy method calls the module directly with arguments the caller already
 * holds.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.ui.home.HomePresenter;
import gov.dorlelor.oem.notifynyc.util.NetworkStatus;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import javax.inject.Provider;

public final class ActivityModule_ProvidesHomePresenterFactory implements Factory<HomePresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<NetworkStatus> networkStatusProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  public ActivityModule_ProvidesHomePresenterFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.networkStatusProvider = networkStatusProvider;
    this.notificationUtilProvider = notificationUtilProvider;
  }

  @Override
  public HomePresenter get() {
    // Providers are resolved in argument order: data manager first, then network status, then
    // notification util. A fresh presenter is requested from the module on every call. A null
    // return throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.providesHomePresenter(
          dataManagerProvider.get(), 
          networkStatusProvider.get(), 
          notificationUtilProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomePresenter> create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    return new ActivityModule_ProvidesHomePresenterFactory(
        module, 
        dataManagerProvider, 
        networkStatusProvider, 
        notificationUtilProvider);
  }

  /**
   * Bypasses the providers and the null check. It returns exactly what the module method returns
   * for the given arguments.
   */
  public static HomePresenter proxyProvidesHomePresenter(
      ActivityModule instance,
      DataManager dataManager,
      NetworkStatus networkStatus,
      NotificationUtil notificationUtil) {
    return instance.providesHomePresenter(
        dataManager, 
        networkStatus, 
        notificationUtil);
  }
}
