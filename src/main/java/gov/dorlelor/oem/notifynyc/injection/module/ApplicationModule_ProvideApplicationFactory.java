package gov.dorlelor.oem.notifynyc.injection.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory used to initialize the Application in a Dagger Module.
 */
public final class ApplicationModule_ProvideApplicationFactory implements Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Asks provideApplication afresh on each call. A null application raises a NullPointerException
   * with the given message.
   */
  @Override
  public Application get() {
    return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }

  /**
   * No null check on this path.
   */
  public static Application proxyProvideApplication(ApplicationModule instance) {
        return instance.provideApplication();
  }
}
