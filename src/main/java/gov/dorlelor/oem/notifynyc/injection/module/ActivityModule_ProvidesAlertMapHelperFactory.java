/*
 * Dagger provider that hands out AlertMapHelper objects from one ActivityModule, either through a
 * Factory instance or through a static proxy.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapHelper;

/**
 * Every get() calls the module's providesAlertMapHelper again and
 * rejects a null helper with NullPointerException.
 */
public final class ActivityModule_ProvidesAlertMapHelperFactory implements Factory<AlertMapHelper> {
  private final ActivityModule module;

  public ActivityModule_ProvidesAlertMapHelperFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public AlertMapHelper get() {
    return Preconditions.checkNotNull(
        module.providesAlertMapHelper(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps the constructor behind the Factory type.
   */
  public static Factory<AlertMapHelper> create(ActivityModule module) {
    return new ActivityModule_ProvidesAlertMapHelperFactory(module);
  }

  /**
   * Calls the module directly and skips the null check that get applies, so a null helper passes
   * through unchanged.
   */
  public static AlertMapHelper proxyProvidesAlertMapHelper(ActivityModule instance) {
    return instance.providesAlertMapHelper();
  }
}
