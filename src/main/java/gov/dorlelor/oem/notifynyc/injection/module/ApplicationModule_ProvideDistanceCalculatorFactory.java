/*
 * Supplies a DistanceCalculator by taking a UnitConverter and a UnitFormatter from their Providers
 * and passing both to ApplicationModule.provideDistanceCalculator. Nothing is resolved at
 * construction; each get() asks both providers again and calls the module anew.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.util.DistanceCalculator;
import gov.dorlelor.oem.notifynyc.util.UnitConverter;
import gov.dorlelor.oem.notifynyc.util.UnitFormatter;

import javax.inject.Provider;

/**
 * Factory used to initialize the DistanceCalculator in a Dagger Module.
 */
public final class ApplicationModule_ProvideDistanceCalculatorFactory implements Factory<DistanceCalculator> {
  private final ApplicationModule module;
  private final Provider<UnitConverter> unitConverterProvider;
  private final Provider<UnitFormatter> unitFormatterProvider;

  /**
   * Stores references only; neither provider is called until get().
   */
  public ApplicationModule_ProvideDistanceCalculatorFactory(
      ApplicationModule module,
      Provider<UnitConverter> unitConverterProvider,
      Provider<UnitFormatter> unitFormatterProvider) {
    this.module = module;
    this.unitConverterProvider = unitConverterProvider;
    this.unitFormatterProvider = unitFormatterProvider;
  }

  @Override
  public DistanceCalculator get() {
    // The converter provider is asked before the formatter provider, because Java evaluates
    // arguments left to right; a null result throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideDistanceCalculator(unitConverterProvider.get(), unitFormatterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DistanceCalculator> create(
      ApplicationModule module,
      Provider<UnitConverter> unitConverterProvider,
      Provider<UnitFormatter> unitFormatterProvider) {
    return new ApplicationModule_ProvideDistanceCalculatorFactory(module, unitConverterProvider, unitFormatterProvider);
  }

  /**
   * Takes instances the caller already has and returns the module's result with no null check.
   */
  public static DistanceCalculator proxyProvideDistanceCalculator(ApplicationModule instance, UnitConverter unitConverter, UnitFormatter unitFormatter) {
        return instance.provideDistanceCalculator(unitConverter, unitFormatter);
  }
}
