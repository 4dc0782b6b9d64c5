/*
 * Dagger factory that supplies the LocalyticsWrapper from
 * ApplicationModule.providesLocalyticsWrapper, so consumers receive the analytics wrapper through
 * injection; get delegates to the module on every call.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;

public final class ApplicationModule_ProvidesLocalyticsWrapperFactory
    implements Factory<LocalyticsWrapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesLocalyticsWrapperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LocalyticsWrapper get() {
    // The module's value passes through unchanged unless it is null, which throws
    // NullPointerException with the message below; the static proxy skips this check.
    return Preconditions.checkNotNull(
        module.providesLocalyticsWrapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalyticsWrapper> create(ApplicationModule module) {
    return new ApplicationModule_ProvidesLocalyticsWrapperFactory(module);
  }

  /** Proxies {@link ApplicationModule#providesLocalyticsWrapper()}. */
  public static LocalyticsWrapper proxyProvidesLocalyticsWrapper(ApplicationModule instance) {
    return instance.providesLocalyticsWrapper();
  }
}
