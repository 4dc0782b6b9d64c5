/*
 * Drives the home screen. It decides which screen the attached view shows: the terms dialog,
 * onboarding, a location permission request, settings onboarding, preference settings or the map.
 * It also reacts to network changes and refreshes notifications. initialize is the entry point: it
 * finishes registration, reads the initial-start flag and routes to the terms dialog or to the
 * permission workflow, which ends on the map or on preference settings. DataManager work is
 * subscribed on the io scheduler and observed on the main thread before the view is touched.
 * viewState gates map redraws, and mLastUpdateTime limits automatic refreshes.
 */
package gov.dorlelor.oem.notifynyc.ui.home;

import android.os.Build;
import android.util.Log;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.termsofuse.TermsOfUseText;
import gov.dorlelor.oem.notifynyc.ui.base.BasePresenter;
import gov.dorlelor.oem.notifynyc.util.NetworkStatus;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenterImpl extends BasePresenter<HomeMvpView> implements HomePresenter {
    private final String LOG_TAG = HomePresenterImpl.class.getSimpleName();

    // If application is past this grace period and still no answer, ask again
    private static final int LOCATION_PERMISSION_REMINDER_PERIOD_DAYS = 7;

    // Set view's state.
    private final static int STATE_MAP = 0;
    /**
     * The state values are compared only with each other, never by size. Only STATE_MAP is read,
     * by refresh and automaticRefresh.
     */
    private final static int STATE_ONBOARDING = 3;
    private final static int STATE_FOREGROUND_LOCATION = 7;
    private final static int STATE_BACKGROUND_LOCATION = 9;
    private final static int STATE_SETTINGS_ONBOARDING = 5;
    /**
     * Starts at 0, which equals STATE_MAP, so a refresh before any screen has been chosen still
     * redraws the map.
     */
    private int viewState;

    // Minimum time between two automatic refreshes. (5 minutes)
    private static final int WAIT_TIME_TILL_NEXT_AUTO_REFRESH = 300000;
    /**
     * Shared by checkTermsAndConditionVersion and saveTerms, so starting either one unsubscribes
     * whatever the other still has pending.
     */
    private Subscription mSubscription;
    private DataManager mDataManager;
    private NetworkStatus mNetworkStatus;
    private NotificationUtil mNotificationUtil;
    /**
     * Stays 0 until the first refresh completes, so the first automaticRefresh call always sees
     * more than five minutes elapsed and fetches.
     */
    private long mLastUpdateTime;

    @Inject
    public HomePresenterImpl(
            DataManager dataManager,
            NetworkStatus networkStatus,
            NotificationUtil notificationUtil) {
        this.mDataManager = dataManager;
        this.mNetworkStatus = networkStatus;
        this.mNotificationUtil = notificationUtil;
    }

    /********************************************************/
    /*                     Init                             */
    /********************************************************/

    /* Basic lifecycle overrides */
    @Override
    public void attachView(HomeMvpView mvpView) {
        // The receiver is registered after the base class call, and detachView unregisters it
        // before its base class call, so the two stay mirrored.
        super.attachView(mvpView);
        mMvpView.registerReceiver();
    }

    @Override
    public void detachView() {
        mMvpView.unregisterReceiver();
        super.detachView();
    }


    /********************************************************/
    /*                Network Connectivity                  */
    /********************************************************/

    @Override
    public void receiveConnectionBroadcast() {
        displayInternetConnectionStatus();
    }

    @Override
    public void displayInternetConnectionStatus() {
        // Airplane mode wins: when it is on, the no-internet banner is left as it is. Both banners
        // are hidden only when the device is online.
        if (mNetworkStatus.isAirplaneModeOn()) {
            mMvpView.showAirplaneMode();
        } else if (!mNetworkStatus.isInternetConnectedOn()) {
            mMvpView.showNoInternetConnection();
        } else {
            mMvpView.hideAirplaneMode();
            mMvpView.hideNoInternetConnection();
        }
    }

    /********************************************************/
    /*                      Screens                         */
    /********************************************************/

    @Override
    public void showMap() {
        this.viewState = STATE_MAP;
        mMvpView.showMapFragment();
        // Every unseen mandatory notification gets its own alert here, unlike the tray path, which
        // alerts only for the first one.
        showUnseenMadtoryAlerts();
    }

    @Override
    public void initialize(
            boolean foregroundLocationPermissionGranted,
            boolean backgroundLocationPermissionGranted) {
        // Each flatMap stage must emit an item for the next one to run. If registration is already
        // recorded, true passes straight through; otherwise the initial registration's result is
        // stored as the flag.
        mDataManager.isRegisteredAllTagWithAzureAsAsObservable()
                .flatMap(isRegistered -> {
                    if (isRegistered) {
                        return Observable.just(isRegistered);
                    }
                    return mDataManager.initialAzureRegistration();
                })
                .flatMap(tagsShouldBeSyncWithAzure -> mDataManager.setRegisteredAllTagWithAzureAsCompletable(tagsShouldBeSyncWithAzure))
                .flatMap(b -> mDataManager.isInitialStartAsObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap(isInitialStart -> {
                    // A first start shows terms until they are accepted, then runs the permission
                    // workflow in initial mode. Later starts also check the terms and settings
                    // versions and run an automatic refresh.
                    if (isInitialStart) {
                        if (!mDataManager.isTermsAccepted()) {
                            showTermsOfUse();
                        } else {
                            executeLocationPermissionWorkflow(true,
                                    foregroundLocationPermissionGranted, backgroundLocationPermissionGranted);
                        }
                    } else {
                        checkTermsAndConditionVersion();
                        // Runs before the permission workflow, so a viewState of
                        // STATE_SETTINGS_ONBOARDING set here is overwritten if the workflow shows
                        // the map or a permission screen.
                        checkSettingsVersionUpgrade();
                        // On SDK 28 and below the workflow does nothing, so from this path no map
                        // or permission screen is shown there.
                        executeLocationPermissionWorkflow(false,
                                foregroundLocationPermissionGranted, backgroundLocationPermissionGranted);
                        automaticRefresh();
                    }
                    return Observable.just(isInitialStart);
                })
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "", e);
                    }

                    @Override
                    public void onNext(Boolean isInitialStart) {

                    }
                });
    }

    @Override
    public void showTermsOfUse() {
        checkViewAttached();
        mMvpView.createDialogTermsOfUseOnBoarding();
    }

    @Override
    public void checkSettingsVersionUpgrade() {
        Log.i(LOG_TAG, "checkSettingsVersionUpgrade()");
        // The settings onboarding flag stays set until setSettingUpgradeOnboardingFlag clears it,
        // so the screen is shown again on each start until then.
        if (mDataManager.retrieveSettingOnBoardingFlag()) {
            this.viewState = STATE_SETTINGS_ONBOARDING;
            mMvpView.showSettingsUpgradeOnboarding();
        }
    }

    @Override
    public void termsAccepted(boolean accepted) {
        mDataManager.termsAccepted(accepted);
    }

    @Override
    public void checkTermsAndConditionVersion() {
        Log.i(LOG_TAG, "checkTermsAndConditionVersion()");
        if (this.mSubscription != null) {
            this.mSubscription.unsubscribe();
        }

        this.mSubscription = mDataManager.isTermsAndConditionsOutOfDate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean isOutOfDate) {
                        // Acceptance is cleared before the terms are shown, so a user who leaves
                        // without accepting is treated as not having accepted.
                        if (isOutOfDate) {
                            Log.i(LOG_TAG, "Terms ARE OUT of Date");
                            mDataManager.termsAccepted(false);
                            mMvpView.showTermsOfUse();
                        } else {
                            Log.i(LOG_TAG, "Terms ARE NOT Out of Date");
                        }
                    }
                });
    }

    @Override
    public void showOnBoarding() {
        checkViewAttached();
        this.viewState = STATE_ONBOARDING;
        mMvpView.showOnBoarding();
    }

    @Override
    public void showForegroundLocationPermission() {
        checkViewAttached();
        this.viewState = STATE_FOREGROUND_LOCATION;
        // The time shown is recorded before the screen appears, which restarts the seven-day grace
        // period for the next reminder.
        mDataManager.setLastForegroundPermissionSeen();
        mMvpView.showForegroundLocationPermission();
    }

    @Override
    public void showBackgroundLocationPermission() {
        checkViewAttached();
        this.viewState = STATE_BACKGROUND_LOCATION;
        // Same as the foreground case: recording the time here means the background request is not
        // repeated for another seven days.
        mDataManager.setLastBackgroundPermissionSeen();
        mMvpView.showBackgroundLocationPermission();
    }

    /**
     * Execute Location Permission Workflow (only on SDK > 28).
     *      # show the missing location permission screen if the grace period has passed
     *        and the user may be asked again
     *      # otherwise show the preference settings on initial start, else the map
     */
    @Override
    public void executeLocationPermissionWorkflow(
            boolean isInitialStart,
            boolean foregroundLocationPermissionGranted,
            boolean backgroundLocationPermissionGranted) {
        // Every fallback branch shows preference settings on the initial start and the map
        // otherwise. A permission screen is shown only when the grace period has passed since that
        // request was last shown and the ask-again flag is still set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (foregroundLocationPermissionGranted) {
                if (backgroundLocationPermissionGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (isInitialStart) {
                        showPreferenceSettingsFragment();
                    } else {
                        this.showMap();
                    }
                } else {
                    // Example: background permission was last shown eight days ago and ask-again
                    // is true, so the background screen appears; at six days the map or preference
                    // settings appears instead.
                    if (isMoreThanGracePeriod(mDataManager.getLastBackgroundPermissionSeen()) && mDataManager.getAskAgainBackgroundPermission()) {
                        showBackgroundLocationPermission();
                        Log.i(LOG_TAG, "showBackgroundLocationPermission()");
                    } else {
                        if (isInitialStart) {
                            showPreferenceSettingsFragment();
                        } else {
                            this.showMap();
                        }
                    }
                }
            } else {
                if (isMoreThanGracePeriod(mDataManager.getLastForegroundPermissionSeen()) && mDataManager.getAskAgainForegroundPermission()) {
                    showForegroundLocationPermission();
                    Log.i(LOG_TAG, "showForegroundLocationPermission()");
                } else {
                    if (isInitialStart) {
                        showPreferenceSettingsFragment();
                    } else {
                        this.showMap();
                    }
                }
            }
        }
    }

    @Override
    public void setAskAgainForegroundPermission(boolean state) {
        mDataManager.setAskAgainForegroundPermission(state);
    }

    @Override
    public void setAskAgainBackgroundPermission(boolean state) {
        mDataManager.setAskAgainBackgroundPermission(state);
    }

    @Override
    public void fineLocationPermissionGranted(boolean success) {
        // Both outcomes move on in the same way; the grant result changes only the log message.
        if (success) {
            progressToNextScreen();
            Log.d(getClass().getSimpleName(), " Fine LocationPermission Granted ");
        } else {
            progressToNextScreen();
            Log.d(getClass().getSimpleName(), " Fine Location Permission Not Granted ");
        }
    }

    @Override
    public void backgroundPermissionGranted(boolean success) {
        if (success) {
            // The result does not change where the flow goes: both branches pick preference
            // settings or the map from the stored initial-start flag.
            if (isInitialStart()) {
                showPreferenceSettingsFragment();
            } else {
                this.showMap();
            }
            Log.d(getClass().getSimpleName(), " Background Permission Granted ");
        } else {
            if (isInitialStart()) {
                showPreferenceSettingsFragment();
            } else {
                this.showMap();
            }
            Log.d(getClass().getSimpleName(), " Background Permission Not Granted ");
        }
    }

    @Override
    public void foregroundPermissionGranted(boolean success) {
        if (success) {
            // A foreground grant leads straight to the background request, bypassing the grace
            // period and ask-again checks that executeLocationPermissionWorkflow applies.
            showBackgroundLocationPermission();
            Log.d(getClass().getSimpleName(), " Foreground Permission Granted ");
        } else {
            if (isInitialStart()) {
                showPreferenceSettingsFragment();
            } else {
                this.showMap();
            }
            Log.d(getClass().getSimpleName(), " Foreground Permission Not Granted ");
        }
    }

    /**
     * timeStamp is unboxed, so it must not be null.
     */
    private boolean isMoreThanGracePeriod(Long timeStamp) {
        // Elapsed milliseconds are cut to whole hours by integer division and compared with 168.
        // For example, 8 days gives 192 hours, which is true; 7 days and 59 minutes gives 168,
        // which is false.
        return (System.currentTimeMillis() - timeStamp) / (1000 * 60 * 60) > LOCATION_PERMISSION_REMINDER_PERIOD_DAYS * 24;
    }

    @Override
    public void refresh() {
        checkViewAttached();
        Log.d(LOG_TAG, "refresh()");
        mDataManager.getNotifications()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(notificationDetails -> {
                    // A user-started refresh zooms out, while automaticRefresh keeps the zoom.
                    // Either way the map is redrawn only while it is the current screen.
                    if (HomePresenterImpl.this.viewState == STATE_MAP) {
                        mMvpView.refreshMap("ZOOM_OUT");
                        Log.d(LOG_TAG, "STATE_MAP");
                    }
                })
                .doOnNext(notificationDetails -> runGeofencing())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        // The time is written only on completion, so after an error the next
                        // automaticRefresh fetches again.
                        mLastUpdateTime = Calendar.getInstance().getTimeInMillis();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "", e);
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    @Override
    public void automaticRefresh() {
        // The time is captured once per call, so both checks below measure against the same
        // moment.
        long currentTime = Calendar.getInstance().getTimeInMillis();

        Observable.just(mLastUpdateTime)
                .flatMap(time -> {
                    if ((currentTime - time) > WAIT_TIME_TILL_NEXT_AUTO_REFRESH) {
                        return mDataManager.getNotifications();
                    }
                    // An empty stream still completes, so onCompleted advances mLastUpdateTime
                    // even when the fetch was skipped.
                    return Observable.empty();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(notificationDetails -> {
                    if (HomePresenterImpl.this.viewState == STATE_MAP) {
                        mMvpView.refreshMap("ZOOM_NO_CHANGE");
                        Log.d(LOG_TAG, "STATE_MAP");
                    }
                })
                .doOnNext(notificationDetails -> {
                    // mLastUpdateTime changes only in onCompleted, so here it still holds the
                    // value the outer check used, unless another refresh finished in between.
                    if ((currentTime - mLastUpdateTime) > WAIT_TIME_TILL_NEXT_AUTO_REFRESH) {
                        runGeofencing();
                    }
                })
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        mLastUpdateTime = Calendar.getInstance().getTimeInMillis();
                        Log.i(LOG_TAG, "Automatic Refresh");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "", e);
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Runs after observeOn, so it runs on the main thread. The classification map must contain
     * both keys; a missing list arrives as null, and iterating it throws.
     */
    private void runGeofencing() {
        Map<String, ArrayList<Notification>> listsOfNotifications
                = mDataManager.classifyNotificationsTrayOrGeofence();
        mDataManager.regenerateAllGeofences(listsOfNotifications.get("GEOFENCE_LIST"));
        processNotificationsToTray(listsOfNotifications.get("PUSH_TO_TRAY_LIST"));
    }

    private void processNotificationsToTray(ArrayList<Notification> notificationsToTray) {
        int mandatoryCount = 0;
        Notification firstMandatory = null;

        for (int i = 0; i < notificationsToTray.size(); i++) {
            Notification notification = notificationsToTray.get(i);
            // Every notification is posted to the tray and marked seen. This subscription sets no
            // scheduler, so it runs wherever updateNotificationAsSeen emits.
            mNotificationUtil.sendNotification(notification, "LOCAL");

            if (notification.isMandatory()) {
                // Example: for the list [normal A, mandatory B, mandatory C] the count ends at 2
                // and only B gets the dialog.
                if (mandatoryCount == 0) firstMandatory = notification;
                mandatoryCount++;
            }

            mDataManager.updateNotificationAsSeen(notification)
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {
                            Log.d(LOG_TAG, " markNotificationSeen Task Completed");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(LOG_TAG, "markNotificationSeen :", e);
                        }

                        @Override
                        public void onNext(Integer rowCount) {
                            Log.d(LOG_TAG, "markNotificationSeen " + rowCount);
                        }
                    });
        }

        if (mandatoryCount > 0) {
            // show alert dialog for the first mandatory notification of the list
            mMvpView.showUnseenMandatoryAlert(firstMandatory);
        }
    }

    @Override
    public void saveTerms() {
        if (this.mSubscription != null) {
            this.mSubscription.unsubscribe();
        }

        this.mSubscription = mDataManager.saveTermsAndConditions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TermsOfUseText>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "", e);
                    }

                    @Override
                    public void onNext(TermsOfUseText termsOfUseText) {

                    }
                });
    }

    @Override
    public void showUnseenMadtoryAlerts() {
        Log.d(LOG_TAG, " showUnseenMadtoryAlerts");
        // Each emitted list is walked in order with one alert per entry; i only numbers the log
        // lines.
        mDataManager.getUserRegisteredMandatoryNotificationsAsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<Notification>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "", e);
                    }

                    @Override
                    public void onNext(ArrayList<Notification> array) {
                        int i = 0;
                        for (Notification detail : array) {
                            mMvpView.showUnseenMandatoryAlert(detail);
                            Log.d(LOG_TAG, detail.getHeadline() + "#" + i);
                            i++;
                        }
                    }
                });
    }

    @Override
    public void markNotificationSeen(Notification notification) {
        // Unlike the tray path, which only marks notifications seen, this user-driven path also
        // acknowledges and uses the io scheduler.
        mDataManager.updateNotificationAsSeenAndAck(notification)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        Log.d(LOG_TAG, " markNotificationSeen Task Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "markNotificationSeen :", e);
                    }

                    @Override
                    public void onNext(Integer rowCount) {
                        Log.d(LOG_TAG, "markNotificationSeen " + rowCount);
                    }
                });
    }

    @Override
    public void setIntialStart() {
        mDataManager.setInitialStart(false);
    }

    @Override
    public void doneWithPreferencesSettings() {
        // The initial-start flag is cleared before showing the map, so later permission callbacks
        // route to the map rather than back to preference settings.
        setIntialStart();
        hidePreferenceSettingsFragment();
        showMap();
        // refresh zooms the map out because showMap has just set STATE_MAP.
        refresh();
    }

    @Override
    public void setSettingsVersion(int version) {
        mDataManager.setSettingsVersion(version);
    }

    @Override
    public void setSettingUpgradeOnboardingFlag() {
        mDataManager.setShowSettingOnBoardingFlag(false);
    }

    @Override
    public void goToSettingsClickedHandler() {
        setIntialStart();
        // The initial-start flag is cleared, the onboarding fragment is changed, and the settings
        // activity is launched, with the map shown beneath it for the return.
        mMvpView.OnboardingFragmentChange();
        mMvpView.startSettingsActivity();
        showMap();
    }

    @Override
    public void goToSettingsOS11ClickedHandler() {
        setIntialStart();
        mMvpView.startSettingsActivity();
        showMap();
    }

    @Override
    public void progressToNextScreen() {
        // This reads the flag asynchronously, unlike isInitialStart. Only a first start advances
        // onboarding; otherwise the result is ignored.
        mDataManager.isInitialStartAsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "", e);
                    }

                    @Override
                    public void onNext(Boolean isInitialStart) {
                        if (isInitialStart) {
                            mMvpView.progressToSecondOnboardingScreen();
                        }
                    }
                });
    }

    @Override
    public boolean isInitialStart() {
        return mDataManager.isInitialStart();
    }

    @Override
    public void goToSettingsUpgradeClickedHandler() {
        // The upgrade onboarding flag is cleared whether the user opens settings or taps done.
        setSettingUpgradeOnboardingFlag();
        mMvpView.settingsOnboardingFragmentHide();
        showMap();
        mMvpView.startSettingsActivity();
    }

    @Override
    public void goToSettingsUpgradeDoneHandler() {
        setSettingUpgradeOnboardingFlag();
        mMvpView.doneSettingsOnboarding();
    }

    @Override
    public void showPreferenceSettingsFragment() {
        mMvpView.showPreferenceSettingsFragment();
    }

    @Override
    public void hidePreferenceSettingsFragment() {
        mMvpView.hidePreferenceSettingsFragment();
    }

}
