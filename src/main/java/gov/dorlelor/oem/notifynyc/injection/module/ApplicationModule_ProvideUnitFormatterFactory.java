/*
 * Dagger factory that hands out the UnitFormatter from ApplicationModule.provideUnitFormatter and
 * rejects a null result; create wraps a module, and the static proxy calls the same method without
 * the null check.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.util.UnitFormatter;

public final class ApplicationModule_ProvideUnitFormatterFactory implements Factory<UnitFormatter> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUnitFormatterFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public UnitFormatter get() {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // consumer.
    return Preconditions.checkNotNull(
        module.provideUnitFormatter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UnitFormatter> create(ApplicationModule module) {
    return new ApplicationModule_ProvideUnitFormatterFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideUnitFormatter()}. */
  public static UnitFormatter proxyProvideUnitFormatter(ApplicationModule instance) {
    return instance.provideUnitFormatter();
  }
}
