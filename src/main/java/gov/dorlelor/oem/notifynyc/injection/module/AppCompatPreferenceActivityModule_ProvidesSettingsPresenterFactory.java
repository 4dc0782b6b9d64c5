/*
 * Supplies SettingsPresenter objects by fetching a DataManager and a NotificationUtil from their
 * providers and passing them to AppCompatPreferenceActivityModule.providesSettingsPresenter. The
 * constructor only stores references. get() resolves both providers on each call, and the proxy
 * method calls the module directly with arguments the caller already holds.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsPresenter;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import javax.inject.Provider;

public final class AppCompatPreferenceActivityModule_ProvidesSettingsPresenterFactory implements Factory<SettingsPresenter> {
  private final AppCompatPreferenceActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<NotificationUtil> notificationUtilProvider;

  public AppCompatPreferenceActivityModule_ProvidesSettingsPresenterFactory(
      AppCompatPreferenceActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.notificationUtilProvider = notificationUtilProvider;
  }

  @Override
  public SettingsPresenter get() {
    // The data manager is resolved before the notification util. Because the module method builds
    // a new SettingsPresenterImpl every time, each get() call returns a distinct presenter. A null
    // result would throw a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesSettingsPresenter(
          dataManagerProvider.get(), 
          notificationUtilProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsPresenter> create(
      AppCompatPreferenceActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<NotificationUtil> notificationUtilProvider) {
    return new AppCompatPreferenceActivityModule_ProvidesSettingsPresenterFactory(
        module, 
        dataManagerProvider, 
        notificationUtilProvider);
  }

  /**
   * Calls the module method directly, so the result is a new SettingsPresenterImpl without the
   * provider lookups or the null check.
   */
  public static SettingsPresenter proxyProvidesSettingsPresenter(
      AppCompatPreferenceActivityModule instance,
      DataManager dataManager,
      NotificationUtil notificationUtil) {
    return instance.providesSettingsPresenter(
        dataManager, 
        notificationUtil);
  }
}
