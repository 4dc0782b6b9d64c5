/*
 * Supplies TermsOfUsePresenter objects by fetching a DataManager from its provider and passing it
 * to ActivityModule.providesTermsOfUsePresenter on each get() call. The proxy method does the same
 * call without a provider.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermsOfUsePresenter;

import javax.inject.Provider;

public final class ActivityModule_ProvidesTermsOfUsePresenterFactory implements Factory<TermsOfUsePresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  public ActivityModule_ProvidesTermsOfUsePresenterFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public TermsOfUsePresenter get() {
    // Resolves the DataManager only at call time. A null presenter throws a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        module.providesTermsOfUsePresenter(
          dataManagerProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TermsOfUsePresenter> create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider) {
    return new ActivityModule_ProvidesTermsOfUsePresenterFactory(module, dataManagerProvider);
  }

  /**
   * Calls the module with the given DataManager and skips the null check.
   */
  public static TermsOfUsePresenter proxyProvidesTermsOfUsePresenter(
      ActivityModule instance,
      DataManager dataManager) {
    return instance.providesTermsOfUsePresenter(
        dataManager);
  }
}
