/*
 * Supplies a UnitConverter by calling ApplicationModule.provideUnitConverter on every get(),
 * holding no instance between calls.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.util.UnitConverter;

/**
 * Factory used to initialize the UnitConverter in a Dagger Module.
 */
public final class ApplicationModule_ProvideUnitConverterFactory implements Factory<UnitConverter> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUnitConverterFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public UnitConverter get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideUnitConverter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UnitConverter> create(ApplicationModule module) {
    return new ApplicationModule_ProvideUnitConverterFactory(module);
  }

  /**
   * Returns the module's result directly, null included.
   */
  public static UnitConverter proxyProvideUnitConverter(ApplicationModule instance) {
        return instance.provideUnitConverter();
  }
}
