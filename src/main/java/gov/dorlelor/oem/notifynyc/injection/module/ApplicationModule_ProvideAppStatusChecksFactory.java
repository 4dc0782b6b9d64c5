/*
 * Supplies the NetworkStatus binding by delegating to ApplicationModule.provideAppStatusChecks,
 * which needs no other dependency.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.util.NetworkStatus;

public final class ApplicationModule_ProvideAppStatusChecksFactory implements Factory<NetworkStatus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAppStatusChecksFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NetworkStatus get() {
    // Asks the module on each call. A null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAppStatusChecks(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkStatus> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAppStatusChecksFactory(module);
  }

  /**
   * Calls the module directly, without the null check.
   */
  public static NetworkStatus proxyProvideAppStatusChecks(ApplicationModule instance) {
    return instance.provideAppStatusChecks();
  }
}
