/*
 * Assigns the alert map fragment's presenter, analytics wrapper, alert list adapter and map helper
 * from four Dagger providers. The constructor or create stores the providers; injectMembers then
 * draws one value from each and hands it to the matching static inject method, which writes the
 * fragment field directly. The static methods can also be called on their own to set a single
 * field without any provider.
 */
package gov.dorlelor.oem.notifynyc.ui.alertmap;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.ui.alertlist.adapters.MyAlertRecyclerViewAdapter;

import javax.inject.Provider;

public final class AlertMapFragment_MembersInjector implements MembersInjector<AlertMapFragment> {
  private final Provider<AlertMapPresenter> mPresenterProvider;

  private final Provider<LocalyticsWrapper> mLocalyticsWrapperProvider;

  private final Provider<MyAlertRecyclerViewAdapter> mRecyclerAdapterProvider;

  private final Provider<AlertMapHelper> mAlertMapHelperProvider;

  public AlertMapFragment_MembersInjector(
      Provider<AlertMapPresenter> mPresenterProvider,
      Provider<LocalyticsWrapper> mLocalyticsWrapperProvider,
      Provider<MyAlertRecyclerViewAdapter> mRecyclerAdapterProvider,
      Provider<AlertMapHelper> mAlertMapHelperProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mLocalyticsWrapperProvider = mLocalyticsWrapperProvider;
    this.mRecyclerAdapterProvider = mRecyclerAdapterProvider;
    this.mAlertMapHelperProvider = mAlertMapHelperProvider;
  }

  /**
   * Static factory with the same effect as the constructor; it returns the interface type, so
   * callers need not name this class.
   */
  public static MembersInjector<AlertMapFragment> create(
      Provider<AlertMapPresenter> mPresenterProvider,
      Provider<LocalyticsWrapper> mLocalyticsWrapperProvider,
      Provider<MyAlertRecyclerViewAdapter> mRecyclerAdapterProvider,
      Provider<AlertMapHelper> mAlertMapHelperProvider) {
    return new AlertMapFragment_MembersInjector(mPresenterProvider, mLocalyticsWrapperProvider, mRecyclerAdapterProvider, mAlertMapHelperProvider);
  }

  @Override
  public void injectMembers(AlertMapFragment instance) {
    // Each call asks every provider for a value once, in this order; whether the fragment gets a
    // new or a shared object depends on how each provider is bound.
    injectMPresenter(instance, mPresenterProvider.get());
    injectMLocalyticsWrapper(instance, mLocalyticsWrapperProvider.get());
    injectMRecyclerAdapter(instance, mRecyclerAdapterProvider.get());
    injectMAlertMapHelper(instance, mAlertMapHelperProvider.get());
  }

  /**
   * Fields are written with plain assignment, so the fragment's fields cannot be private.
   */
  public static void injectMPresenter(AlertMapFragment instance, AlertMapPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMLocalyticsWrapper(AlertMapFragment instance,
      LocalyticsWrapper mLocalyticsWrapper) {
    instance.mLocalyticsWrapper = mLocalyticsWrapper;
  }

  public static void injectMRecyclerAdapter(AlertMapFragment instance,
      MyAlertRecyclerViewAdapter mRecyclerAdapter) {
    instance.mRecyclerAdapter = mRecyclerAdapter;
  }

  public static void injectMAlertMapHelper(AlertMapFragment instance,
      AlertMapHelper mAlertMapHelper) {
    instance.mAlertMapHelper = mAlertMapHelper;
  }
}
