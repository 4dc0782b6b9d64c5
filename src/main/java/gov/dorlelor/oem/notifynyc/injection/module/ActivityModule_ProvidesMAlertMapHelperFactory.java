package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapHelper;

/**
 * Keeps the module's providesMAlertMapHelper name unchanged. Every get() calls it again and
 * rejects a null helper with NullPointerException.
 */
public final class ActivityModule_ProvidesMAlertMapHelperFactory implements Factory<AlertMapHelper> {
  private final ActivityModule module;

  public ActivityModule_ProvidesMAlertMapHelperFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public AlertMapHelper get() {
    return Preconditions.checkNotNull(
        module.providesMAlertMapHelper(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlertMapHelper> create(ActivityModule module) {
    return new ActivityModule_ProvidesMAlertMapHelperFactory(module);
  }

  public static AlertMapHelper proxyProvidesMAlertMapHelper(ActivityModule instance) {
    return instance.providesMAlertMapHelper();
  }
}
