/*
 * Supplies a PolygonMap that ApplicationModule.providePolygonMap builds from a
 * PolygonResourceLoader taken from its Provider. The loader is asked for only inside get(), once
 * per call, and no map is kept between calls.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.local.PolygonMap;
import gov.dorlelor.oem.notifynyc.util.PolygonResourceLoader;

import javax.inject.Provider;

/**
 * Factory used to initialize the PolygonMap in a Dagger Module.
 */
public final class ApplicationModule_ProvidePolygonMapFactory implements Factory<PolygonMap> {
  private final ApplicationModule module;
  private final Provider<PolygonResourceLoader> polygonResourceLoaderProvider;

  /**
   * Only stores references; the loader provider is not called here.
   */
  public ApplicationModule_ProvidePolygonMapFactory(
      ApplicationModule module,
      Provider<PolygonResourceLoader> polygonResourceLoaderProvider) {
    this.module = module;
    this.polygonResourceLoaderProvider = polygonResourceLoaderProvider;
  }

  @Override
  public PolygonMap get() {
    // If the module returns null, checkNotNull throws a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(module.providePolygonMap(polygonResourceLoaderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PolygonMap> create(
      ApplicationModule module,
      Provider<PolygonResourceLoader> polygonResourceLoaderProvider) {
    return new ApplicationModule_ProvidePolygonMapFactory(module, polygonResourceLoaderProvider);
  }

  /**
   * Uses the given loader directly and skips the null check.
   */
  public static PolygonMap proxyProvidePolygonMap(ApplicationModule instance, PolygonResourceLoader polygonResourceLoader) {
        return instance.providePolygonMap(polygonResourceLoader);
  }
}
