/*
 * Supplies a NotificationUtil by calling ApplicationModule.provideNotificationUtilImpl whenever
 * get() runs; the factory keeps no instance between calls.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

/**
 * Factory used to initialize the NotificationUtil in a Dagger Module.
 */
public final class ApplicationModule_ProvideNotificationUtilImplFactory implements Factory<NotificationUtil> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNotificationUtilImplFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public NotificationUtil get() {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideNotificationUtilImpl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationUtil> create(ApplicationModule module) {
    return new ApplicationModule_ProvideNotificationUtilImplFactory(module);
  }

  /**
   * Makes the same module call without the null check.
   */
  public static NotificationUtil proxyProvideNotificationUtilImpl(ApplicationModule instance) {
        return instance.provideNotificationUtilImpl();
  }
}
