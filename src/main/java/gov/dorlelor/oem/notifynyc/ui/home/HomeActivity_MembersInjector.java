/*
 * Dagger injector that assigns HomeActivity's presenter, analytics wrapper and
 * mandatory-notification broadcast fields from three providers. injectMembers pulls one instance
 * from each provider and assigns it through a static setter. The static setters let other
 * generated code inject a single field directly.
 */
package gov.dorlelor.oem.notifynyc.ui.home;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<HomePresenter> mPresenterProvider;

  private final Provider<LocalyticsWrapper> mLocalyticsWrapperProvider;

  private final Provider<MandatoryNotificationBroadcast> mandatoryNotificationBroadcastProvider;

  /**
   * Only stores the providers, so no dependency is created until injectMembers runs.
   */
  public HomeActivity_MembersInjector(
      Provider<HomePresenter> mPresenterProvider,
      Provider<LocalyticsWrapper> mLocalyticsWrapperProvider,
      Provider<MandatoryNotificationBroadcast> mandatoryNotificationBroadcastProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mLocalyticsWrapperProvider = mLocalyticsWrapperProvider;
    this.mandatoryNotificationBroadcastProvider = mandatoryNotificationBroadcastProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<HomePresenter> mPresenterProvider,
      Provider<LocalyticsWrapper> mLocalyticsWrapperProvider,
      Provider<MandatoryNotificationBroadcast> mandatoryNotificationBroadcastProvider) {
    return new HomeActivity_MembersInjector(
        mPresenterProvider, mLocalyticsWrapperProvider, mandatoryNotificationBroadcastProvider);
  }

  /**
   * The fields are assigned in declaration order: presenter, analytics wrapper, then broadcast.
   * Each get() call may yield a fresh or a scoped instance, depending on how the provider is
   * bound.
   */
  @Override
  public void injectMembers(HomeActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
    injectMLocalyticsWrapper(instance, mLocalyticsWrapperProvider.get());
    injectMandatoryNotificationBroadcast(instance, mandatoryNotificationBroadcastProvider.get());
  }

  /**
   * Writes the field directly, so HomeActivity's field must be at least package-visible and not
   * private.
   */
  public static void injectMPresenter(HomeActivity instance, HomePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMLocalyticsWrapper(
      HomeActivity instance, LocalyticsWrapper mLocalyticsWrapper) {
    instance.mLocalyticsWrapper = mLocalyticsWrapper;
  }

  public static void injectMandatoryNotificationBroadcast(
      HomeActivity instance, MandatoryNotificationBroadcast mandatoryNotificationBroadcast) {
    instance.mandatoryNotificationBroadcast = mandatoryNotificationBroadcast;
  }
}
