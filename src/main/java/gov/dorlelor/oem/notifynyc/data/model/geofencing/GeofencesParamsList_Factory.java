/*
 * Dagger factory that builds GeofencesParamsList from a JsonResourceReader provider. get pulls a
 * reader from the provider and calls the constructor, so each call creates a new instance and
 * parses the resource again. create is the static entry point that wraps a provider.
 */
package gov.dorlelor.oem.notifynyc.data.model.geofencing;

import dagger.internal.Factory;

import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;

import javax.inject.Provider;

public final class GeofencesParamsList_Factory implements Factory<GeofencesParamsList> {
  private final Provider<JsonResourceReader> jsonResourceReaderProvider;

  public GeofencesParamsList_Factory(Provider<JsonResourceReader> jsonResourceReaderProvider) {
    this.jsonResourceReaderProvider = jsonResourceReaderProvider;
  }

  @Override
  public GeofencesParamsList get() {
    return new GeofencesParamsList(jsonResourceReaderProvider.get());
  }

  public static Factory<GeofencesParamsList> create(
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    return new GeofencesParamsList_Factory(jsonResourceReaderProvider);
  }
}
