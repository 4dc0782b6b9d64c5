/*
 * Supplies a JsonResourceReader by calling ApplicationModule.provideJsonResourceReader on each
 * get(), with no caching in this factory.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;

/**
 * Factory used to initialize the JsonResourceReader in a Dagger Module.
 */
public final class ApplicationModule_ProvideJsonResourceReaderFactory implements Factory<JsonResourceReader> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideJsonResourceReaderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public JsonResourceReader get() {
    // A null from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideJsonResourceReader(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JsonResourceReader> create(ApplicationModule module) {
    return new ApplicationModule_ProvideJsonResourceReaderFactory(module);
  }

  /**
   * Skips that check and returns whatever the module gives, null included.
   */
  public static JsonResourceReader proxyProvideJsonResourceReader(ApplicationModule instance) {
        return instance.provideJsonResourceReader();
  }
}
