package gov.dorlelor.oem.notifynyc.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory used to initialize the application Context in a Dagger Module.
 */
public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideContextFactory(ApplicationModule module) {
    this.module = module;
  }

  /**
   * Asks provideContext afresh on each call. A null context raises a NullPointerException with the
   * given message.
   */
  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModule_ProvideContextFactory(module);
  }

  /**
   * No null check on this path.
   */
  public static Context proxyProvideContext(ApplicationModule instance) {
        return instance.provideContext();
  }
}
