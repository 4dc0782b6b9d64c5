/*
 * Supplies a GeofencesParamsList that ApplicationModule.provideGeofencesParamsList builds from a
 * JsonResourceReader obtained through its Provider. The reader is fetched only inside get(), once
 * per call, and the factory stores no result between calls.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.model.geofencing.GeofencesParamsList;
import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;

import javax.inject.Provider;

/**
 * Factory used to initialize the GeofencesParamsList in a Dagger Module.
 */
public final class ApplicationModule_ProvideGeofencesParamsListFactory implements Factory<GeofencesParamsList> {
  private final ApplicationModule module;
  private final Provider<JsonResourceReader> jsonResourceReaderProvider;

  /**
   * Only stores the references; the reader provider is not called here.
   */
  public ApplicationModule_ProvideGeofencesParamsListFactory(
      ApplicationModule module,
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    this.module = module;
    this.jsonResourceReaderProvider = jsonResourceReaderProvider;
  }

  @Override
  public GeofencesParamsList get() {
    // If the module returns null, checkNotNull throws a NullPointerException with the message
    // below instead of letting null reach the caller.
    return Preconditions.checkNotNull(module.provideGeofencesParamsList(jsonResourceReaderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GeofencesParamsList> create(
      ApplicationModule module,
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    return new ApplicationModule_ProvideGeofencesParamsListFactory(module, jsonResourceReaderProvider);
  }

  /**
   * Bypasses both the provider and the null check.
   */
  public static GeofencesParamsList proxyProvideGeofencesParamsList(ApplicationModule instance, JsonResourceReader jsonResourceReader) {
        return instance.provideGeofencesParamsList(jsonResourceReader);
  }
}
