/*
 * Dagger factory for LocalyticsWrapperImpl: one shared, stateless factory instance, and each get
 * call builds a new wrapper.
 */
package gov.dorlelor.oem.notifynyc.localytics;

import dagger.internal.Factory;

public final class LocalyticsWrapperImpl_Factory implements Factory<LocalyticsWrapperImpl> {
  private static final LocalyticsWrapperImpl_Factory INSTANCE = new LocalyticsWrapperImpl_Factory();

  @Override
  public LocalyticsWrapperImpl get() {
    return new LocalyticsWrapperImpl();
  }

  public static Factory<LocalyticsWrapperImpl> create() {
    return INSTANCE;
  }
}
