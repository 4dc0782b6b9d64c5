/*
 * Fills the three injected fields of CustomAddressPreferencesActivity from providers.
 * injectMembers asks each provider for one instance per call, in the order adapter, presenter,
 * LocalyticsWrapper, and hands each to its static setter, which writes the activity's field
 * directly. create only wraps the same three providers in a new injector. The setters assign the
 * fields by name from this package, so those activity fields must stay non-private and keep these
 * names and types.
 */
package gov.dorlelor.oem.notifynyc.ui.settings.customaddress;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.adapters.CustomAddressRecyclerViewAdapter;

import javax.inject.Provider;

public final class CustomAddressPreferencesActivity_MembersInjector
    implements MembersInjector<CustomAddressPreferencesActivity> {
  private final Provider<CustomAddressRecyclerViewAdapter> mRecyclerAdapterProvider;

  private final Provider<CustomAddressPreferencesPresenter> mPresenterProvider;

  private final Provider<LocalyticsWrapper> mLocalyticsWrapperProvider;

  public CustomAddressPreferencesActivity_MembersInjector(
      Provider<CustomAddressRecyclerViewAdapter> mRecyclerAdapterProvider,
      Provider<CustomAddressPreferencesPresenter> mPresenterProvider,
      Provider<LocalyticsWrapper> mLocalyticsWrapperProvider) {
    this.mRecyclerAdapterProvider = mRecyclerAdapterProvider;
    this.mPresenterProvider = mPresenterProvider;
    this.mLocalyticsWrapperProvider = mLocalyticsWrapperProvider;
  }

  public static MembersInjector<CustomAddressPreferencesActivity> create(
      Provider<CustomAddressRecyclerViewAdapter> mRecyclerAdapterProvider,
      Provider<CustomAddressPreferencesPresenter> mPresenterProvider,
      Provider<LocalyticsWrapper> mLocalyticsWrapperProvider) {
    return new CustomAddressPreferencesActivity_MembersInjector(
        mRecyclerAdapterProvider, mPresenterProvider, mLocalyticsWrapperProvider);
  }

  @Override
  public void injectMembers(CustomAddressPreferencesActivity instance) {
    // Every call runs all three get calls, so whether the activity receives fresh or shared
    // objects depends only on how each provider is bound.
    injectMRecyclerAdapter(instance, mRecyclerAdapterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectMLocalyticsWrapper(instance, mLocalyticsWrapperProvider.get());
  }

  /**
   * The static setters can also set one field on its own, without touching the other two.
   */
  public static void injectMRecyclerAdapter(
      CustomAddressPreferencesActivity instance, CustomAddressRecyclerViewAdapter mRecyclerAdapter) {
    instance.mRecyclerAdapter = mRecyclerAdapter;
  }

  public static void injectMPresenter(
      CustomAddressPreferencesActivity instance, CustomAddressPreferencesPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMLocalyticsWrapper(
      CustomAddressPreferencesActivity instance, LocalyticsWrapper mLocalyticsWrapper) {
    instance.mLocalyticsWrapper = mLocalyticsWrapper;
  }
}
