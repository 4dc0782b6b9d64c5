/*
 * Supplies CustomAddressPreferencesPresenter objects to the Dagger graph by fetching five
 * dependencies from their providers and passing them to
 * ActivityModule.providesCustomAddressPresenter. The constructor only stores the module and the
 * providers, so no dependency is fetched until get() runs. Each get() call fetches all five again
 * and asks the module for a presenter, and this class caches nothing. create() is the static way
 * to build the factory. The proxy method calls the module directly with arguments the caller
 * already holds.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.CustomAddressPreferencesPresenter;
import gov.dorlelor.oem.notifynyc.util.GeoBoundaryUtil;
import gov.dorlelor.oem.notifynyc.util.NetworkStatus;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;
import gov.dorlelor.oem.notifynyc.util.PolygonResourceLoader;

import javax.inject.Provider;

public final class ActivityModule_ProvidesCustomAddressPresenterFactory implements Factory<CustomAddressPreferencesPresenter> {
  /**
   * The module whose provides method builds the presenter. It is stored by reference, so any state
   * it carries is shared by every get() call on this factory.
   */
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<NetworkStatus> networkStatusProvider;

  private final Provider<PolygonResourceLoader> polygonResourceLoaderProvider;

  private final Provider<GeoBoundaryUtil> geoBoundaryUtilProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  public ActivityModule_ProvidesCustomAddressPresenterFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<PolygonResourceLoader> polygonResourceLoaderProvider,
      Provider<GeoBoundaryUtil> geoBoundaryUtilProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.networkStatusProvider = networkStatusProvider;
    this.polygonResourceLoaderProvider = polygonResourceLoaderProvider;
    this.geoBoundaryUtilProvider = geoBoundaryUtilProvider;
    this.notificationUtilProvider = notificationUtilProvider;
  }

  @Override
  public CustomAddressPreferencesPresenter get() {
    // Java evaluates the five provider calls left to right, in argument order, before the module
    // runs. If the module returns null, checkNotNull throws a NullPointerException with the given
    // message, so null never reaches the graph.
    return Preconditions.checkNotNull(
        module.providesCustomAddressPresenter(
          dataManagerProvider.get(), 
          networkStatusProvider.get(), 
          polygonResourceLoaderProvider.get(), 
          geoBoundaryUtilProvider.get(), 
          notificationUtilProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CustomAddressPreferencesPresenter> create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<PolygonResourceLoader> polygonResourceLoaderProvider,
      Provider<GeoBoundaryUtil> geoBoundaryUtilProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    return new ActivityModule_ProvidesCustomAddressPresenterFactory(
        module, 
        dataManagerProvider, 
        networkStatusProvider, 
        polygonResourceLoaderProvider, 
        geoBoundaryUtilProvider, 
        notificationUtilProvider);
  }

  /**
   * Skips both the providers and the null check. The caller supplies the five dependencies itself
   * and gets back whatever the module returns.
   */
  public static CustomAddressPreferencesPresenter proxyProvidesCustomAddressPresenter(
      ActivityModule instance,
      DataManager dataManager,
      NetworkStatus networkStatus,
      PolygonResourceLoader polygonResourceLoader,
      GeoBoundaryUtil geoBoundaryUtil,
      NotificationUtil notificationUtil) {
    return instance.providesCustomAddressPresenter(
        dataManager, 
        networkStatus, 
        polygonResourceLoader, 
        geoBoundaryUtil, 
        notificationUtil);
  }
}
