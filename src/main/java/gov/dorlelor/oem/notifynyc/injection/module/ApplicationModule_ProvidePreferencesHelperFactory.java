/*
 * Supplies a PreferencesHelper by calling ApplicationModule.providePreferencesHelper each time
 * get() runs, with no instance cached here.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelper;

/**
 * Factory used to initialize the PreferencesHelper in a Dagger Module.
 */
public final class ApplicationModule_ProvidePreferencesHelperFactory implements Factory<PreferencesHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePreferencesHelperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public PreferencesHelper get() {
    // A null from the module becomes a NullPointerException with this message rather than reaching
    // the caller.
    return Preconditions.checkNotNull(module.providePreferencesHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferencesHelper> create(ApplicationModule module) {
    return new ApplicationModule_ProvidePreferencesHelperFactory(module);
  }

  /**
   * Calls the module without the null check.
   */
  public static PreferencesHelper proxyProvidePreferencesHelper(ApplicationModule instance) {
        return instance.providePreferencesHelper();
  }
}
