/*
 * Supplies a MandatoryNotificationBroadcast by calling
 * ApplicationModule.provideMandatoryBroadcastService each time get() runs; the factory holds only
 * the module and never a produced instance.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;

/**
 * Factory used to initialize the MandatoryNotificationBroadcast in a Dagger Module.
 */
public final class ApplicationModule_ProvideMandatoryBroadcastServiceFactory implements Factory<MandatoryNotificationBroadcast> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMandatoryBroadcastServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MandatoryNotificationBroadcast get() {
    // checkNotNull turns a null result into a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideMandatoryBroadcastService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MandatoryNotificationBroadcast> create(ApplicationModule module) {
    return new ApplicationModule_ProvideMandatoryBroadcastServiceFactory(module);
  }

  /**
   * Calls the module directly with no null check, so null is returned as is.
   */
  public static MandatoryNotificationBroadcast proxyProvideMandatoryBroadcastService(ApplicationModule instance) {
        return instance.provideMandatoryBroadcastService();
  }
}
