/*
 * Supplies a SettingsUpgradeMap that ApplicationModule.provideSettingsUpgrade builds from a
 * JsonResourceReader obtained through its Provider. The reader is fetched only inside get(), once
 * per call, and no map is kept between calls.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.local.SettingsUpgradeMap;
import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;

import javax.inject.Provider;

/**
 * Factory used to initialize the SettingsUpgradeMap in a Dagger Module.
 */
public final class ApplicationModule_ProvideSettingsUpgradeFactory implements Factory<SettingsUpgradeMap> {
  private final ApplicationModule module;
  private final Provider<JsonResourceReader> jsonResourceReaderProvider;

  /**
   * Only stores references; the reader provider is not called here.
   */
  public ApplicationModule_ProvideSettingsUpgradeFactory(
      ApplicationModule module,
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    this.module = module;
    this.jsonResourceReaderProvider = jsonResourceReaderProvider;
  }

  @Override
  public SettingsUpgradeMap get() {
    // If the module returns null, checkNotNull throws a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(module.provideSettingsUpgrade(jsonResourceReaderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsUpgradeMap> create(
      ApplicationModule module,
      Provider<JsonResourceReader> jsonResourceReaderProvider) {
    return new ApplicationModule_ProvideSettingsUpgradeFactory(module, jsonResourceReaderProvider);
  }

  /**
   * Uses the reader passed in and returns the module's result unchecked.
   */
  public static SettingsUpgradeMap proxyProvideSettingsUpgrade(ApplicationModule instance, JsonResourceReader jsonResourceReader) {
        return instance.provideSettingsUpgrade(jsonResourceReader);
  }
}
