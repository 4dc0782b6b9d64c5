/*
 * Fills NotifyNYCApplication's two injected fields, taking one value from each provider on every
 * injectMembers call. The static inject methods assign a single field directly. That direct
 * assignment from this class is why those fields are package-visible rather than private. Wrapper
 * and status are set in that fixed order.
 */
package gov.dorlelor.oem.notifynyc;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.util.NetworkStatus;

import javax.inject.Provider;

public final class NotifyNYCApplication_MembersInjector
    implements MembersInjector<NotifyNYCApplication> {
  private final Provider<LocalyticsWrapper> mLocalyticsWrapperProvider;

  private final Provider<NetworkStatus> mNetworkStatusProvider;

  public NotifyNYCApplication_MembersInjector(
      Provider<LocalyticsWrapper> mLocalyticsWrapperProvider,
      Provider<NetworkStatus> mNetworkStatusProvider) {
    this.mLocalyticsWrapperProvider = mLocalyticsWrapperProvider;
    this.mNetworkStatusProvider = mNetworkStatusProvider;
  }

  public static MembersInjector<NotifyNYCApplication> create(
      Provider<LocalyticsWrapper> mLocalyticsWrapperProvider,
      Provider<NetworkStatus> mNetworkStatusProvider) {
    return new NotifyNYCApplication_MembersInjector(
        mLocalyticsWrapperProvider, mNetworkStatusProvider);
  }

  @Override
  public void injectMembers(NotifyNYCApplication instance) {
    // Each get() may return a fresh or shared instance, depending on how the provider was bound.
    injectMLocalyticsWrapper(instance, mLocalyticsWrapperProvider.get());
    injectMNetworkStatus(instance, mNetworkStatusProvider.get());
  }

  public static void injectMLocalyticsWrapper(
      NotifyNYCApplication instance, LocalyticsWrapper mLocalyticsWrapper) {
    instance.mLocalyticsWrapper = mLocalyticsWrapper;
  }

  public static void injectMNetworkStatus(
      NotifyNYCApplication instance, NetworkStatus mNetworkStatus) {
    instance.mNetworkStatus = mNetworkStatus;
  }
}
