/*
 * Supplies a DatabaseHelper by calling ApplicationModule.provideDatabaseHelper each time get()
 * runs, with no instance cached in this factory.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.local.DatabaseHelper;

/**
 * Factory used to initialize the DatabaseHelper in a Dagger Module.
 */
public final class ApplicationModule_ProvideDatabaseHelperFactory implements Factory<DatabaseHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDatabaseHelperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DatabaseHelper get() {
    // A null from the module becomes a NullPointerException with this message rather than reaching
    // the caller.
    return Preconditions.checkNotNull(module.provideDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DatabaseHelper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideDatabaseHelperFactory(module);
  }

  /**
   * Calls the module without the null check, so a null here is returned unchanged.
   */
  public static DatabaseHelper proxyProvideDatabaseHelper(ApplicationModule instance) {
        return instance.provideDatabaseHelper();
  }
}
