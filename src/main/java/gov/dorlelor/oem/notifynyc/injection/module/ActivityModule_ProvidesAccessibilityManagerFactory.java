/*
 * Dagger Factory for the AccessibilityManager binding of ActivityModule. get calls the module
 * method on each request and throws a NullPointerException with the given message if it returns
 * null; create wraps a module, and the static proxy calls the method directly with no null check.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import android.view.accessibility.AccessibilityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvidesAccessibilityManagerFactory
    implements Factory<AccessibilityManager> {
  private final ActivityModule module;

  public ActivityModule_ProvidesAccessibilityManagerFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public AccessibilityManager get() {
    return Preconditions.checkNotNull(
        module.providesAccessibilityManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccessibilityManager> create(ActivityModule module) {
    return new ActivityModule_ProvidesAccessibilityManagerFactory(module);
  }

  /** Proxies {@link ActivityModule#providesAccessibilityManager()}. */
  public static AccessibilityManager proxyProvidesAccessibilityManager(ActivityModule instance) {
    return instance.providesAccessibilityManager();
  }
}
