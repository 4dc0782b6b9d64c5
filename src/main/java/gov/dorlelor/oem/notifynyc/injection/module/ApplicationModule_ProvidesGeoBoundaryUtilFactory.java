/*
 * Dagger factory for the GeoBoundaryUtil that ApplicationModule.providesGeoBoundaryUtil builds;
 * get asks the module on every call and fails on null, while the static proxy returns the module's
 * value unchecked.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.util.GeoBoundaryUtil;

public final class ApplicationModule_ProvidesGeoBoundaryUtilFactory
    implements Factory<GeoBoundaryUtil> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesGeoBoundaryUtilFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public GeoBoundaryUtil get() {
    return Preconditions.checkNotNull(
        module.providesGeoBoundaryUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call makes a new factory bound to the given module, and no factory instance is shared.
   */
  public static Factory<GeoBoundaryUtil> create(ApplicationModule module) {
    return new ApplicationModule_ProvidesGeoBoundaryUtilFactory(module);
  }

  /** Proxies {@link ApplicationModule#providesGeoBoundaryUtil()}. */
  public static GeoBoundaryUtil proxyProvidesGeoBoundaryUtil(
      ApplicationModule instance) {
    return instance.providesGeoBoundaryUtil();
  }
}
