/*
 * Supplies a GeofenceAPIWrapper through ApplicationModule.provideGeofencingServicesWrapper,
 * feeding it a GeofencesParamsList and a LocalyticsWrapper taken from their Providers. Both are
 * resolved only when get() runs, the params list first. The factory keeps no instance, so every
 * get() repeats the module call.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.model.geofencing.GeofencesParamsList;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.service.GeofenceAPIWrapper;

import javax.inject.Provider;

/**
 * Factory used to initialize the GeofenceAPIWrapper in a Dagger Module.
 */
public final class ApplicationModule_ProvideGeofencingServicesWrapperFactory implements Factory<GeofenceAPIWrapper> {
  private final ApplicationModule module;
  /**
   * Kept in the order of provideGeofencingServicesWrapper's parameters; if the first provider
   * throws in get(), the second is never asked.
   */
  private final Provider<GeofencesParamsList> geofencesParamsListProvider;
  private final Provider<LocalyticsWrapper> localyticsWrapperProvider;

  public ApplicationModule_ProvideGeofencingServicesWrapperFactory(
      ApplicationModule module,
      Provider<GeofencesParamsList> geofencesParamsListProvider,
      Provider<LocalyticsWrapper> localyticsWrapperProvider) {
    this.module = module;
    this.geofencesParamsListProvider = geofencesParamsListProvider;
    this.localyticsWrapperProvider = localyticsWrapperProvider;
  }

  @Override
  public GeofenceAPIWrapper get() {
    // A null from the module turns into a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideGeofencingServicesWrapper(geofencesParamsListProvider.get(), localyticsWrapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GeofenceAPIWrapper> create(
      ApplicationModule module,
      Provider<GeofencesParamsList> geofencesParamsListProvider,
      Provider<LocalyticsWrapper> localyticsWrapperProvider) {
    return new ApplicationModule_ProvideGeofencingServicesWrapperFactory(module, geofencesParamsListProvider, localyticsWrapperProvider);
  }

  /**
   * Direct call with ready instances; a null result passes through unchecked.
   */
  public static GeofenceAPIWrapper proxyProvideGeofencingServicesWrapper(ApplicationModule instance, GeofencesParamsList geofencesParamsList, LocalyticsWrapper localyticsWrapper) {
        return instance.provideGeofencingServicesWrapper(geofencesParamsList, localyticsWrapper);
  }
}
