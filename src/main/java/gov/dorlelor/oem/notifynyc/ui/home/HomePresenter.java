/*
 * Home screen presenter contract that covers the terms of use, onboarding progress,
 * settings-version upgrades, location-permission state, connectivity status, map refresh and
 * unseen mandatory alerts, with HomeMvpView as the view it drives.
 */
package gov.dorlelor.oem.notifynyc.ui.home;

import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;

/**
 * It declares its own attachView and detachView for HomeMvpView instead of extending the generic
 * Presenter interface.
 */
public interface HomePresenter {

    void attachView(HomeMvpView view);

    void detachView();
    
    void saveTerms();

    void checkTermsAndConditionVersion();

    void setIntialStart();

    void receiveConnectionBroadcast();

    void checkSettingsVersionUpgrade();

    void setSettingUpgradeOnboardingFlag();

    boolean isInitialStart();

    void doneWithPreferencesSettings();

    void progressToNextScreen();

    void backgroundPermissionGranted(boolean permissionState);

    void fineLocationPermissionGranted(boolean permissionState);

    /**
     * Receives both location-permission states at once, so the caller must check both permissions
     * before calling.
     */
    void initialize(boolean foregroundLocationPermissionGranted, boolean backgroundLocationPermissionGranted);

    void setAskAgainForegroundPermission(boolean askAgain);

    void setAskAgainBackgroundPermission(boolean askAgain);

    void termsAccepted(boolean accepted);

    void foregroundPermissionGranted(boolean permissionState);

    /**
     * The version is a plain int supplied by the caller and is checked by
     * checkSettingsVersionUpgrade.
     */
    void setSettingsVersion(int version);

    void hidePreferenceSettingsFragment();

    void showPreferenceSettingsFragment();

    void showOnBoarding();

    void markNotificationSeen(Notification notification);

    void refresh();

    void showTermsOfUse();

    void goToSettingsClickedHandler();

    void goToSettingsUpgradeClickedHandler();

    void goToSettingsUpgradeDoneHandler();

    void goToSettingsOS11ClickedHandler();

    void showUnseenMadtoryAlerts();

    void showMap();

    void showBackgroundLocationPermission();

    void showForegroundLocationPermission();

    void displayInternetConnectionStatus();

    void automaticRefresh();

    /**
     * Takes the initial-start flag together with both permission states, so one call has all the
     * inputs it needs to choose the next permission step.
     */
    public void executeLocationPermissionWorkflow(boolean isInitialStart, boolean foregroundLocationPermissionGranted, boolean backgroundLocationPermissionGranted);
}
