package gov.dorlelor.oem.notifynyc.ui.settings;

import android.preference.CheckBoxPreference;
import android.util.Log;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.model.NotificationFilter;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.ui.base.BasePresenter;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the settings screen. It fills the three checkbox categories and the media mode
 * switch from the stored settings, keeps the checkbox lists the view hands back, and saves them.
 * After a save, stored unseen notifications that now match go to the tray as after a refresh.
 */
public class SettingsPresenterImpl extends BasePresenter<SettingsMvpView> implements SettingsPresenter {
    private final String LOG_TAG = SettingsPresenterImpl.class.getSimpleName();

    /**
     * The setting ids SettingsFragment.createPreferenceBoxes matches on.
     */
    private static final String GENERAL_SETTING_ID = "GENERAL_SETTING_ID";
    private static final String BEACH_SETTING_ID = "BEACH_SETTING_ID";
    private static final String WATERBODY_SETTING_ID = "WATERBODY_SETTING_ID";

    private final DataManager mDataManager;
    private final NotificationUtil mNotificationUtil;
    private List<CheckBoxPreference> mGeneralSettings = new ArrayList<>();
    private List<CheckBoxPreference> mBeachSettings = new ArrayList<>();
    private List<CheckBoxPreference> mWaterBodySettings = new ArrayList<>();
    private Subscription mSubscription;

    public SettingsPresenterImpl(DataManager dataManager, NotificationUtil notificationUtil) {
        mDataManager = dataManager;
        mNotificationUtil = notificationUtil;
    }

    @Override
    public void attachView(SettingsMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void initialize() {
        checkViewAttached();

        mDataManager.isMediaMode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "isMediaMode()", e);
                    }

                    @Override
                    public void onNext(Boolean mediaModeOn) {
                        mMvpView.setMediaModeSwitch(mediaModeOn);
                    }
                });

        showSettings(mDataManager.retrieveGeneralSettingsAsObservable(), GENERAL_SETTING_ID);
        showSettings(mDataManager.retrieveBeachSettingsAsObservable(), BEACH_SETTING_ID);
        showSettings(mDataManager.retrieveWaterBodySettingsAsObservable(), WATERBODY_SETTING_ID);
    }

    /**
     * Hands each emitted filter list to the view, which builds the checkboxes and passes them back
     * through setCheckBoxPreference.
     */
    private void showSettings(Observable<List<NotificationFilter>> settings, String settingId) {
        settings.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NotificationFilter>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "showSettings() " + settingId, e);
                    }

                    @Override
                    public void onNext(List<NotificationFilter> notificationFilters) {
                        mMvpView.createCheckBoxPreferences(notificationFilters, settingId);
                    }
                });
    }

    @Override
    public void handleMediaModeClick(boolean hasTurnedOnMediaMode) {
        // Turning media mode on asks first; turning it off needs no confirmation. Either state is
        // stored only on save.
        if (hasTurnedOnMediaMode) {
            mMvpView.showDialogMediaModeOn();
        }
    }

    @Override
    public void handleMediaModeDialogClick(boolean optedIn) {
        // Declining puts the switch back off.
        mMvpView.setMediaModeSwitch(optedIn);
    }

    @Override
    public void setCheckBoxPreference(List<CheckBoxPreference> checkBoxPreferenceList, String settingId) {
        switch (settingId) {
            case GENERAL_SETTING_ID:
                mGeneralSettings = checkBoxPreferenceList;
                break;
            case BEACH_SETTING_ID:
                mBeachSettings = checkBoxPreferenceList;
                break;
            case WATERBODY_SETTING_ID:
                mWaterBodySettings = checkBoxPreferenceList;
                break;
        }
    }

    /**
     * Saves the checked keys of the three categories and the media mode, registers with Azure
     * again, then treats the stored unseen notifications as a refresh would. The activity is
     * finished on success unless a mandatory alert is being shown; a failure shows the save error.
     */
    @Override
    public void registerAndSave(boolean mediaModeChecked) {
        checkViewAttached();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        mMvpView.showSaveProgressDialog();
        // DataManagerImpl takes the lists as general, beaches, water body.
        mSubscription = mDataManager.saveNotificationSettings(mGeneralSettings, mBeachSettings,
                mWaterBodySettings, mediaModeChecked)
                .flatMap(isSaved -> mDataManager.initialAzureRegistration())
                .flatMap(isRegistered -> mDataManager.setRegisteredAllTagWithAzureAsCompletable(isRegistered))
                .map(isRegistered -> {
                    Map<String, ArrayList<Notification>> listsOfNotifications
                            = mDataManager.classifyNotificationsTrayOrGeofence();
                    mDataManager.regenerateAllGeofences(listsOfNotifications.get("GEOFENCE_LIST"));
                    return listsOfNotifications.get("PUSH_TO_TRAY_LIST");
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<Notification>>() {
                    private boolean mMandatoryAlertShown;

                    @Override
                    public void onCompleted() {
                        mMvpView.dismissSaveProgressDialog();
                        if (!mMandatoryAlertShown) {
                            mMvpView.finishActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "registerAndSave()", e);
                        mMvpView.dismissSaveProgressDialog();
                        mMvpView.showSaveError();
                    }

                    @Override
                    public void onNext(ArrayList<Notification> notificationsToTray) {
                        mMandatoryAlertShown = processNotificationsToTray(notificationsToTray);
                    }
                });
    }

    /**
     * Posts each notification and marks it seen; mandatory ones are also shown in the view.
     * Returns whether a mandatory alert was shown.
     */
    private boolean processNotificationsToTray(ArrayList<Notification> notificationsToTray) {
        boolean mandatoryAlertShown = false;

        for (Notification notification : notificationsToTray) {
            mNotificationUtil.sendNotification(notification, "LOCAL");

            if (notification.isMandatory()) {
                mMvpView.showUnseenMandatoryAlert(notification);
                mandatoryAlertShown = true;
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

        return mandatoryAlertShown;
    }

    @Override
    public void setSavedAddressCount() {
        checkViewAttached();

        mDataManager.querySavedAddressAsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SavedAddress>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "setSavedAddressCount()", e);
                    }

                    @Override
                    public void onNext(List<SavedAddress> savedAddresses) {
                        mMvpView.showNumberOnSavedAddress(savedAddresses.size());
                    }
                });
    }
}
