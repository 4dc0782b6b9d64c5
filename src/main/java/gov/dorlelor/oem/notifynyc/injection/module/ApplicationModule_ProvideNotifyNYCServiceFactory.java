/*
 * Supplies a NotifyNYCService by calling ApplicationModule.provideNotifyNYCService on every get();
 * no instance is held between calls.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;

/**
 * Factory used to initialize the NotifyNYCService in a Dagger Module.
 */
public final class ApplicationModule_ProvideNotifyNYCServiceFactory implements Factory<NotifyNYCService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNotifyNYCServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NotifyNYCService get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideNotifyNYCService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotifyNYCService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideNotifyNYCServiceFactory(module);
  }

  /**
   * Returns the module's result directly, null included.
   */
  public static NotifyNYCService proxyProvideNotifyNYCService(ApplicationModule instance) {
        return instance.provideNotifyNYCService();
  }
}
