/*
 * Dagger members injector for SettingsFragment. It holds one provider per @Inject field, and
 * injectMembers takes a value from each provider and writes it directly into the fragment's
 * package-private field.
 */
package gov.dorlelor.oem.notifynyc.ui.settings;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements
    MembersInjector<SettingsFragment> {
  private final Provider<SettingsPresenter> mPresenterProvider;

  private final Provider<LocalyticsWrapper> mLocalyticsWrapperProvider;

  public SettingsFragment_MembersInjector(Provider<SettingsPresenter> mPresenterProvider, Provider<LocalyticsWrapper> mLocalyticsWrapperProvider) {  
    this.mPresenterProvider = mPresenterProvider;    this.mLocalyticsWrapperProvider = mLocalyticsWrapperProvider;  }

  public static MembersInjector<SettingsFragment> create(Provider<SettingsPresenter> mPresenterProvider, Provider<LocalyticsWrapper> mLocalyticsWrapperProvider) {  
    return new SettingsFragment_MembersInjector(mPresenterProvider, mLocalyticsWrapperProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {  
    // The presenter is set before the wrapper, and each call to get() asks its provider again, so
    // reuse depends on how each binding is scoped.
    injectMPresenter(instance, mPresenterProvider.get());    injectMLocalyticsWrapper(instance, mLocalyticsWrapperProvider.get());  }

  /**
   * Static setters assign the fields directly, which is why those fields cannot be private.
   */
  public static void injectMPresenter(SettingsFragment instance, SettingsPresenter mPresenter) {    instance.mPresenter = mPresenter;  }

  public static void injectMLocalyticsWrapper(SettingsFragment instance, LocalyticsWrapper mLocalyticsWrapper) {    instance.mLocalyticsWrapper = mLocalyticsWrapper;  }
}
