/*
 * Builds DataManagerImpl for the injector from seven stored providers. The constructor and
 * create() only keep the providers; each get() asks every provider for a value and passes all
 * seven to the DataManagerImpl constructor. Nothing is resolved until get() runs, so a failing
 * provider shows up then, not when the factory is built.
 */
package gov.dorlelor.oem.notifynyc.data;

import dagger.internal.Factory;

import gov.dorlelor.oem.notifynyc.data.local.DatabaseHelper;
import gov.dorlelor.oem.notifynyc.data.local.NotificationPreference;
import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelper;
import gov.dorlelor.oem.notifynyc.data.local.SettingsUpgradeMap;
import gov.dorlelor.oem.notifynyc.data.remote.AzureTagRegistrationHelper;
import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;
import gov.dorlelor.oem.notifynyc.service.GeofenceAPIWrapper;

import javax.inject.Provider;

public final class DataManagerImpl_Factory implements Factory<DataManagerImpl> {
  /**
   * Providers are held instead of values, so each provider's scope decides whether repeated get()
   * calls share a helper or receive new ones.
   */
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<NotifyNYCService> notifyNycServiceProvider;

  private final Provider<NotificationPreference> notificationPreferenceProvider;

  private final Provider<SettingsUpgradeMap> settingsUpgradeMapProvider;

  private final Provider<AzureTagRegistrationHelper> azureTagRegistrationHelperProvider;

  private final Provider<GeofenceAPIWrapper> geofenceAPIWrapperProvider;

  /**
   * Stores the providers without calling any of them.
   */
  public DataManagerImpl_Factory(Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<NotifyNYCService> notifyNycServiceProvider,
      Provider<NotificationPreference> notificationPreferenceProvider,
      Provider<SettingsUpgradeMap> settingsUpgradeMapProvider,
      Provider<AzureTagRegistrationHelper> azureTagRegistrationHelperProvider,
      Provider<GeofenceAPIWrapper> geofenceAPIWrapperProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.notifyNycServiceProvider = notifyNycServiceProvider;
    this.notificationPreferenceProvider = notificationPreferenceProvider;
    this.settingsUpgradeMapProvider = settingsUpgradeMapProvider;
    this.azureTagRegistrationHelperProvider = azureTagRegistrationHelperProvider;
    this.geofenceAPIWrapperProvider = geofenceAPIWrapperProvider;
  }

  @Override
  public DataManagerImpl get() {
    // Arguments must follow the DataManagerImpl constructor's parameter order: preferences,
    // database, service, notification preference, upgrade map, tag registration helper, geofence
    // wrapper. Every call makes a new DataManagerImpl.
    return new DataManagerImpl(preferencesHelperProvider.get(), databaseHelperProvider.get(), notifyNycServiceProvider.get(), notificationPreferenceProvider.get(), settingsUpgradeMapProvider.get(), azureTagRegistrationHelperProvider.get(), geofenceAPIWrapperProvider.get());
  }

  public static Factory<DataManagerImpl> create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<NotifyNYCService> notifyNycServiceProvider,
      Provider<NotificationPreference> notificationPreferenceProvider,
      Provider<SettingsUpgradeMap> settingsUpgradeMapProvider,
      Provider<AzureTagRegistrationHelper> azureTagRegistrationHelperProvider,
      Provider<GeofenceAPIWrapper> geofenceAPIWrapperProvider) {
    // Unlike MandatoryNotificationBroadcastImpl_Factory.create(), this returns a new factory on
    // each call, wrapping the given providers.
    return new DataManagerImpl_Factory(preferencesHelperProvider, databaseHelperProvider, notifyNycServiceProvider, notificationPreferenceProvider, settingsUpgradeMapProvider, azureTagRegistrationHelperProvider, geofenceAPIWrapperProvider);
  }
}
