/*
 * Dagger Factory for SettingsUpgradeMapImpl: create wraps a JsonResourceReader provider, and each
 * get call asks that provider for a reader and returns a new SettingsUpgradeMapImpl built around
 * it.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import dagger.internal.Factory;

import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;

import javax.inject.Provider;

public final class SettingsUpgradeMapImpl_Factory implements Factory<SettingsUpgradeMapImpl> {
  private final Provider<JsonResourceReader> jsonResourceReaderProvider;

  public SettingsUpgradeMapImpl_Factory(
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    this.jsonResourceReaderProvider = jsonResourceReaderProvider;
  }

  @Override
  public SettingsUpgradeMapImpl get() {
    return new SettingsUpgradeMapImpl(jsonResourceReaderProvider.get());
  }

  public static Factory<SettingsUpgradeMapImpl> create(
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    return new SettingsUpgradeMapImpl_Factory(jsonResourceReaderProvider);
  }
}
