/*
 * Supplies the AzureTagRegistrationHelper binding by delegating to
 * ApplicationModule.provideAzureTagRegistrationHelper, which needs no injected arguments.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.remote.AzureTagRegistrationHelper;

public final class ApplicationModule_ProvideAzureTagRegistrationHelperFactory implements Factory<AzureTagRegistrationHelper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAzureTagRegistrationHelperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AzureTagRegistrationHelper get() {
    // Each call reaches the module, which builds a new helper from the application context. A null
    // result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideAzureTagRegistrationHelper(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AzureTagRegistrationHelper> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAzureTagRegistrationHelperFactory(module);
  }

  /**
   * Calls the module directly and returns its result without the null check.
   */
  public static AzureTagRegistrationHelper proxyProvideAzureTagRegistrationHelper(ApplicationModule instance) {
    return instance.provideAzureTagRegistrationHelper();
  }
}
