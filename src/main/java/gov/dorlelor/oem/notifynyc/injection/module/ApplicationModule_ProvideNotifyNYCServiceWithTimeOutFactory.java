/*
 * Supplies a NotifyNYCService from ApplicationModule.provideNotifyNYCServiceWithTimeOut, a
 * different module method from the one behind ApplicationModule_ProvideNotifyNYCServiceFactory,
 * although both factories return the same type. Each get() calls the method again.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;

/**
 * Factory used to initialize the NotifyNYCService in a Dagger Module.
 */
public final class ApplicationModule_ProvideNotifyNYCServiceWithTimeOutFactory implements Factory<NotifyNYCService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNotifyNYCServiceWithTimeOutFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NotifyNYCService get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideNotifyNYCServiceWithTimeOut(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotifyNYCService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideNotifyNYCServiceWithTimeOutFactory(module);
  }

  /**
   * Same module call, but with no null check.
   */
  public static NotifyNYCService proxyProvideNotifyNYCServiceWithTimeOut(ApplicationModule instance) {
        return instance.provideNotifyNYCServiceWithTimeOut();
  }
}
