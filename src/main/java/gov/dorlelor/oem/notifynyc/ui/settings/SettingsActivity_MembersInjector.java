package gov.dorlelor.oem.notifynyc.ui.settings;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<MandatoryNotificationBroadcast> mandatoryNotificationBroadcastProvider;

  private final Provider<LocalyticsWrapper> mLocalyticsWrapperProvider;

  public SettingsActivity_MembersInjector(
      Provider<MandatoryNotificationBroadcast> mandatoryNotificationBroadcastProvider,
      Provider<LocalyticsWrapper> mLocalyticsWrapperProvider) {
    this.mandatoryNotificationBroadcastProvider = mandatoryNotificationBroadcastProvider;
    this.mLocalyticsWrapperProvider = mLocalyticsWrapperProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<MandatoryNotificationBroadcast> mandatoryNotificationBroadcastProvider,
      Provider<LocalyticsWrapper> mLocalyticsWrapperProvider) {
    return new SettingsActivity_MembersInjector(
        mandatoryNotificationBroadcastProvider, mLocalyticsWrapperProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    injectMandatoryNotificationBroadcast(instance, mandatoryNotificationBroadcastProvider.get());
    injectMLocalyticsWrapper(instance, mLocalyticsWrapperProvider.get());
  }

  public static void injectMandatoryNotificationBroadcast(
      SettingsActivity instance, MandatoryNotificationBroadcast mandatoryNotificationBroadcast) {
    instance.mandatoryNotificationBroadcast = mandatoryNotificationBroadcast;
  }

  public static void injectMLocalyticsWrapper(
      SettingsActivity instance, LocalyticsWrapper mLocalyticsWrapper) {
    instance.mLocalyticsWrapper = mLocalyticsWrapper;
  }
}
