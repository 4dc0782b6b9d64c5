/*
 * Supplies a NotificationPreference built by ApplicationModule.provideNotificationPreference from
 * a JsonResourceReader that its Provider yields at get() time. Each get() fetches the reader again
 * and calls the module again; no result is stored.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.local.NotificationPreference;
import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;

import javax.inject.Provider;

/**
 * Factory used to initialize the NotificationPreference in a Dagger Module.
 */
public final class ApplicationModule_ProvideNotificationPreferenceFactory implements Factory<NotificationPreference> {
  private final ApplicationModule module;
  private final Provider<JsonResourceReader> jsonResourceReaderProvider;

  /**
   * Stores references only; neither the module nor the provider is called until get().
   */
  public ApplicationModule_ProvideNotificationPreferenceFactory(
      ApplicationModule module,
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    this.module = module;
    this.jsonResourceReaderProvider = jsonResourceReaderProvider;
  }

  @Override
  public NotificationPreference get() {
    // A null from the module is rejected with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideNotificationPreference(jsonResourceReaderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationPreference> create(
      ApplicationModule module,
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    return new ApplicationModule_ProvideNotificationPreferenceFactory(module, jsonResourceReaderProvider);
  }

  /**
   * Uses the reader passed in and returns the module's result unchecked.
   */
  public static NotificationPreference proxyProvideNotificationPreference(ApplicationModule instance, JsonResourceReader jsonResourceReader) {
        return instance.provideNotificationPreference(jsonResourceReader);
  }
}
