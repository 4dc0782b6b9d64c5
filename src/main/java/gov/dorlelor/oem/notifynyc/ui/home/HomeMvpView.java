/*
 * Operations that the home presenter calls on the home screen: showing and hiding onboarding,
 * settings, terms, map, airplane-mode and connectivity views; permission queries; receiver
 * registration; and mandatory alerts.
 */
package gov.dorlelor.oem.notifynyc.ui.home;

import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.ui.base.MvpView;

/**
 * Package-private, so only classes in the home package can implement or reference it.
 */
interface HomeMvpView extends MvpView {

    void setupActionBar();

    void hidePreferenceSettingsFragment();

    void hideAirplaneMode();

    void doneSettingsOnboarding();

    void settingsOnboardingFragmentHide();

    void showOnBoarding();

    void showAirplaneMode();

    void showPreferenceSettingsFragment();

    void showBackgroundLocationPermission();

    void showForegroundLocationPermission();

    void registerReceiver();

    void unregisterReceiver();

    void showMapFragment();

    void createDialogTermsOfUseOnBoarding();

    void OnboardingFragmentChange();

    void showTermsOfUse();

    void showNoInternetConnection();

    void hideNoInternetConnection();

    void startSettingsActivity();

    void refreshMap(String zoomOption);

    void showUnseenMandatoryAlert(Notification notification);

    void progressToSecondOnboardingScreen();

    void showSettingsUpgradeOnboarding();

    /**
     * These two are the only members that return a value, letting the presenter query permission
     * state through the view.
     */
    boolean hasAccessBackgroundLocationPermission();

    boolean hasAccessFinePermission();

}
