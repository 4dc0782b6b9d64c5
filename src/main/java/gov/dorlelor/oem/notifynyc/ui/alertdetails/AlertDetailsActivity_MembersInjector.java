/*
 * Fills the three @Inject fields of AlertDetailsActivity from providers. injectMembers takes one
 * instance from each provider in turn: the presenter, then the unit formatter, then the analytics
 * wrapper. The static inject methods write the fields directly, which works only because those
 * fields are non-private and in the same package.
 */
package gov.dorlelor.oem.notifynyc.ui.alertdetails;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.util.UnitFormatter;

import javax.inject.Provider;

public final class AlertDetailsActivity_MembersInjector implements MembersInjector<AlertDetailsActivity> {
  private final Provider<AlertDetailsPresenter> mPresenterProvider;

  private final Provider<UnitFormatter> mUnitFormatterProvider;

  private final Provider<LocalyticsWrapper> mLocalyticsWrapperProvider;

  public AlertDetailsActivity_MembersInjector(
      Provider<AlertDetailsPresenter> mPresenterProvider,
      Provider<UnitFormatter> mUnitFormatterProvider,
      Provider<LocalyticsWrapper> mLocalyticsWrapperProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mUnitFormatterProvider = mUnitFormatterProvider;
    this.mLocalyticsWrapperProvider = mLocalyticsWrapperProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the same three providers in the same
   * order.
   */
  public static MembersInjector<AlertDetailsActivity> create(
      Provider<AlertDetailsPresenter> mPresenterProvider,
      Provider<UnitFormatter> mUnitFormatterProvider,
      Provider<LocalyticsWrapper> mLocalyticsWrapperProvider) {
    return new AlertDetailsActivity_MembersInjector(
        mPresenterProvider, mUnitFormatterProvider, mLocalyticsWrapperProvider);
  }

  @Override
  public void injectMembers(AlertDetailsActivity instance) {
    // Each get() call asks its provider for an instance at injection time. Whether that instance
    // is new or shared depends on the provider.
    injectMPresenter(instance, mPresenterProvider.get());
    injectMUnitFormatter(instance, mUnitFormatterProvider.get());
    injectMLocalyticsWrapper(instance, mLocalyticsWrapperProvider.get());
  }

  public static void injectMPresenter(AlertDetailsActivity instance,
      AlertDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMUnitFormatter(AlertDetailsActivity instance,
      UnitFormatter mUnitFormatter) {
    instance.mUnitFormatter = mUnitFormatter;
  }

  public static void injectMLocalyticsWrapper(AlertDetailsActivity instance,
      LocalyticsWrapper mLocalyticsWrapper) {
    instance.mLocalyticsWrapper = mLocalyticsWrapper;
  }
}
