/*
 * Supplies GeofenceAPIWrapperImpl instances for Dagger. It holds one provider for each constructor
 * argument. On each get() it pulls a value from every provider and passes them to the constructor
 * in the order context, parameter list, analytics wrapper.
 */
package gov.dorlelor.oem.notifynyc.service;

import android.content.Context;

import dagger.internal.Factory;

import gov.dorlelor.oem.notifynyc.data.model.geofencing.GeofencesParamsList;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;

import javax.inject.Provider;

public final class GeofenceAPIWrapperImpl_Factory implements Factory<GeofenceAPIWrapperImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<GeofencesParamsList> geofencesParamsListProvider;

  private final Provider<LocalyticsWrapper> localyticsWrapperProvider;

  /**
   * The providers are only stored here. None of them is read until get() is called.
   */
  public GeofenceAPIWrapperImpl_Factory(
      Provider<Context> contextProvider,
      Provider<GeofencesParamsList> geofencesParamsListProvider,
      Provider<LocalyticsWrapper> localyticsWrapperProvider) {
    this.contextProvider = contextProvider;
    this.geofencesParamsListProvider = geofencesParamsListProvider;
    this.localyticsWrapperProvider = localyticsWrapperProvider;
  }

  @Override
  public GeofenceAPIWrapperImpl get() {
    // Nothing is cached, so each call builds a new wrapper with its own empty pending geofence
    // list, its own PendingIntent slot and a freshly obtained geofencing client.
    return new GeofenceAPIWrapperImpl(
        contextProvider.get(),
        geofencesParamsListProvider.get(),
        localyticsWrapperProvider.get());
  }

  /**
   * Static shortcut for the constructor, taking the three providers in the same order.
   */
  public static Factory<GeofenceAPIWrapperImpl> create(
      Provider<Context> contextProvider,
      Provider<GeofencesParamsList> geofencesParamsListProvider,
      Provider<LocalyticsWrapper> localyticsWrapperProvider) {
    return new GeofenceAPIWrapperImpl_Factory(
        contextProvider, geofencesParamsListProvider, localyticsWrapperProvider);
  }
}
