/*
 * Dagger factory that builds PolygonMapImpl from a provider of PolygonResourceLoader. Each get
 * call creates a new instance, so the loader's map-building call in the constructor runs again
 * every time. create only wraps the provider.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import dagger.internal.Factory;

import gov.dorlelor.oem.notifynyc.util.PolygonResourceLoader;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link PolygonMapImpl}.
 */
public final class PolygonMapImpl_Factory implements Factory<PolygonMapImpl> {
  private final Provider<PolygonResourceLoader> polygonResourceLoaderProvider;

  public PolygonMapImpl_Factory(Provider<PolygonResourceLoader> polygonResourceLoaderProvider) {
    this.polygonResourceLoaderProvider = polygonResourceLoaderProvider;
  }

  @Override
  public PolygonMapImpl get() {
    return new PolygonMapImpl(polygonResourceLoaderProvider.get());
  }

  public static Factory<PolygonMapImpl> create(
      Provider<PolygonResourceLoader> polygonResourceLoaderProvider) {
    return new PolygonMapImpl_Factory(polygonResourceLoaderProvider);
  }
}
