/*
 * Builds CustomAddressPreferencesPresenterImpl for Dagger injection from five providers, one for
 * each constructor argument. The providers are stored when the factory is made. Each get call then
 * asks every provider for a value and passes the five values to the constructor in this order:
 * data manager, network status, polygon loader, geo-boundary util, notification util.
 */
package gov.dorlelor.oem.notifynyc.ui.settings.customaddress;

import dagger.internal.Factory;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.util.GeoBoundaryUtil;
import gov.dorlelor.oem.notifynyc.util.NetworkStatus;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;
import gov.dorlelor.oem.notifynyc.util.PolygonResourceLoader;

import javax.inject.Provider;

public final class CustomAddressPreferencesPresenterImpl_Factory
    implements Factory<CustomAddressPreferencesPresenterImpl> {
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<NetworkStatus> networkStatusProvider;

  private final Provider<PolygonResourceLoader> polygonResourceLoaderProvider;

  private final Provider<GeoBoundaryUtil> geoBoundaryUtilProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  public CustomAddressPreferencesPresenterImpl_Factory(
      Provider<DataManager> dataManagerProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<PolygonResourceLoader> polygonResourceLoaderProvider,
      Provider<GeoBoundaryUtil> geoBoundaryUtilProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkStatusProvider = networkStatusProvider;
    this.polygonResourceLoaderProvider = polygonResourceLoaderProvider;
    this.geoBoundaryUtilProvider = geoBoundaryUtilProvider;
    this.notificationUtilProvider = notificationUtilProvider;
  }

  /**
   * Returns a new presenter on every call; whether the dependencies are shared depends on what
   * each provider returns.
   */
  @Override
  public CustomAddressPreferencesPresenterImpl get() {
    return new CustomAddressPreferencesPresenterImpl(
        dataManagerProvider.get(),
        networkStatusProvider.get(),
        polygonResourceLoaderProvider.get(),
        geoBoundaryUtilProvider.get(),
        notificationUtilProvider.get());
  }

  /**
   * Equivalent to calling the constructor. The providers are only stored here, and none is asked
   * for a value until get runs.
   */
  public static Factory<CustomAddressPreferencesPresenterImpl> create(
      Provider<DataManager> dataManagerProvider,
      Provider<NetworkStatus> networkStatusProvider,
      Provider<PolygonResourceLoader> polygonResourceLoaderProvider,
      Provider<GeoBoundaryUtil> geoBoundaryUtilProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    return new CustomAddressPreferencesPresenterImpl_Factory(
        dataManagerProvider,
        networkStatusProvider,
        polygonResourceLoaderProvider,
        geoBoundaryUtilProvider,
        notificationUtilProvider);
  }
}
