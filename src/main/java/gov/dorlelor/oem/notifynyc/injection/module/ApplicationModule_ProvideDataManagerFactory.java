/*
 * Builds a DataManager on demand by pulling seven collaborators from their Providers and handing
 * them to ApplicationModule.provideDataManager. The constructor or create() only stores the module
 * and the providers. Nothing is resolved until get() runs, so each get() asks every provider
 * afresh and calls the module method again, keeping no instance of its own. A null result from the
 * module becomes a NullPointerException in get(), while proxyProvideDataManager serves callers
 * that already hold all seven instances.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.local.DatabaseHelper;
import gov.dorlelor.oem.notifynyc.data.local.NotificationPreference;
import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelper;
import gov.dorlelor.oem.notifynyc.data.local.SettingsUpgradeMap;
import gov.dorlelor.oem.notifynyc.data.remote.AzureTagRegistrationHelper;
import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;
import gov.dorlelor.oem.notifynyc.service.GeofenceAPIWrapper;

import javax.inject.Provider;

/**
 * Factory used to initialize the DataManager in a Dagger Module.
 */
public final class ApplicationModule_ProvideDataManagerFactory implements Factory<DataManager> {
  /**
   * Module whose provideDataManager does the actual construction; a null here only fails once
   * get() or the proxy calls through it.
   */
  private final ApplicationModule module;
  /**
   * One provider per parameter of provideDataManager, kept in that method's parameter order; a
   * provider is asked for its value only inside get(), so whatever it returns at that moment is
   * what the DataManager receives.
   */
  private final Provider<PreferencesHelper> preferencesHelperProvider;
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<NotifyNYCService> notifyNYCServiceProvider;
  private final Provider<NotificationPreference> notificationPreferenceProvider;
  private final Provider<SettingsUpgradeMap> settingsUpgradeMapProvider;
  private final Provider<AzureTagRegistrationHelper> azureTagRegistrationHelperProvider;
  private final Provider<GeofenceAPIWrapper> geofenceAPIWrapperProvider;

  /**
   * Only stores references; no provider is called here, so creating the factory builds no
   * dependency and cannot fail because a dependency fails.
   */
  public ApplicationModule_ProvideDataManagerFactory(
      ApplicationModule module,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<NotifyNYCService> notifyNYCServiceProvider,
      Provider<NotificationPreference> notificationPreferenceProvider,
      Provider<SettingsUpgradeMap> settingsUpgradeMapProvider,
      Provider<AzureTagRegistrationHelper> azureTagRegistrationHelperProvider,
      Provider<GeofenceAPIWrapper> geofenceAPIWrapperProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.notifyNYCServiceProvider = notifyNYCServiceProvider;
    this.notificationPreferenceProvider = notificationPreferenceProvider;
    this.settingsUpgradeMapProvider = settingsUpgradeMapProvider;
    this.azureTagRegistrationHelperProvider = azureTagRegistrationHelperProvider;
    this.geofenceAPIWrapperProvider = geofenceAPIWrapperProvider;
  }

  @Override
  public DataManager get() {
    // Java evaluates arguments left to right, so the providers are asked in field order; if one
    // throws, the later ones are never asked and provideDataManager is not called. A null from the
    // module makes checkNotNull throw a NullPointerException with the message below instead of
    // returning null.
    return Preconditions.checkNotNull(module.provideDataManager(preferencesHelperProvider.get(), databaseHelperProvider.get(), notifyNYCServiceProvider.get(), notificationPreferenceProvider.get(), settingsUpgradeMapProvider.get(), azureTagRegistrationHelperProvider.get(), geofenceAPIWrapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Gives the same object as the constructor, but typed as Factory<DataManager> so callers depend
   * only on the interface.
   */
  public static Factory<DataManager> create(
      ApplicationModule module,
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<NotifyNYCService> notifyNYCServiceProvider,
      Provider<NotificationPreference> notificationPreferenceProvider,
      Provider<SettingsUpgradeMap> settingsUpgradeMapProvider,
      Provider<AzureTagRegistrationHelper> azureTagRegistrationHelperProvider,
      Provider<GeofenceAPIWrapper> geofenceAPIWrapperProvider) {
    return new ApplicationModule_ProvideDataManagerFactory(module, preferencesHelperProvider, databaseHelperProvider, notifyNYCServiceProvider, notificationPreferenceProvider, settingsUpgradeMapProvider, azureTagRegistrationHelperProvider, geofenceAPIWrapperProvider);
  }

  /**
   * Calls the module directly with ready-made instances and skips the null check, so a null from
   * provideDataManager is returned as is.
   */
  public static DataManager proxyProvideDataManager(ApplicationModule instance, PreferencesHelper preferencesHelper, DatabaseHelper databaseHelper, NotifyNYCService notifyNYCService, NotificationPreference notificationPreference, SettingsUpgradeMap settingsUpgradeMap, AzureTagRegistrationHelper azureTagRegistrationHelper, GeofenceAPIWrapper geofenceAPIWrapper) {
        return instance.provideDataManager(preferencesHelper, databaseHelper, notifyNYCService, notificationPreference, settingsUpgradeMap, azureTagRegistrationHelper, geofenceAPIWrapper);
  }
}
