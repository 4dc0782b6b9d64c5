/*
 * Dagger factory for NotificationPreferenceImpl. Each get() takes a JsonResourceReader from its
 * provider and constructs a new instance, so callers of this factory never share one object.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import dagger.internal.Factory;

import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;

import javax.inject.Provider;

public final class NotificationPreferenceImpl_Factory implements Factory<NotificationPreferenceImpl> {
  private final Provider<JsonResourceReader> jsonResourceReaderProvider;

  public NotificationPreferenceImpl_Factory(
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    this.jsonResourceReaderProvider = jsonResourceReaderProvider;
  }

  @Override
  public NotificationPreferenceImpl get() {
    return new NotificationPreferenceImpl(jsonResourceReaderProvider.get());
  }

  /**
   * Static creator that only wraps the provider; construction waits until get() is called.
   */
  public static Factory<NotificationPreferenceImpl> create(
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    return new NotificationPreferenceImpl_Factory(jsonResourceReaderProvider);
  }
}
