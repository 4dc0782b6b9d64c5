/*
 * Hands out the FragmentManager that ActivityModule.providesFragmentManager returns, and needs no
 * other dependency.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import androidx.fragment.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvidesFragmentManagerFactory implements Factory<FragmentManager> {
  private final ActivityModule module;

  public ActivityModule_ProvidesFragmentManagerFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    // Each call asks the module again. A null result throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.providesFragmentManager(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FragmentManager> create(ActivityModule module) {
    return new ActivityModule_ProvidesFragmentManagerFactory(module);
  }

  /**
   * Calls the module directly, without the null check.
   */
  public static FragmentManager proxyProvidesFragmentManager(ActivityModule instance) {
    return instance.providesFragmentManager();
  }
}
