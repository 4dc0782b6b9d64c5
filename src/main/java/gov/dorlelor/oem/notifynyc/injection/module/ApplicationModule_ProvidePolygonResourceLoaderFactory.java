/*
 * Supplies a PolygonResourceLoader, the type ApplicationModule_ProvidePolygonMapFactory consumes,
 * by passing a JsonResourceReader from its Provider to
 * ApplicationModule.providePolygonResourceLoader. The reader is fetched on each get(), and no
 * loader is stored.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;
import gov.dorlelor.oem.notifynyc.util.PolygonResourceLoader;

import javax.inject.Provider;

/**
 * Factory used to initialize the PolygonResourceLoader in a Dagger Module.
 */
public final class ApplicationModule_ProvidePolygonResourceLoaderFactory implements Factory<PolygonResourceLoader> {
  private final ApplicationModule module;
  private final Provider<JsonResourceReader> jsonResourceReaderProvider;

  /**
   * Stores references only; nothing is resolved until get().
   */
  public ApplicationModule_ProvidePolygonResourceLoaderFactory(
      ApplicationModule module,
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    this.module = module;
    this.jsonResourceReaderProvider = jsonResourceReaderProvider;
  }

  @Override
  public PolygonResourceLoader get() {
    // A null from the module is rejected with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.providePolygonResourceLoader(jsonResourceReaderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PolygonResourceLoader> create(
      ApplicationModule module,
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    return new ApplicationModule_ProvidePolygonResourceLoaderFactory(module, jsonResourceReaderProvider);
  }

  /**
   * Direct call with a ready reader; a null result passes through unchecked.
   */
  public static PolygonResourceLoader proxyProvidePolygonResourceLoader(ApplicationModule instance, JsonResourceReader jsonResourceReader) {
        return instance.providePolygonResourceLoader(jsonResourceReader);
  }
}
