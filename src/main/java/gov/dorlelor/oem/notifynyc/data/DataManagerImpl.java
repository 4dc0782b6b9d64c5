/*
 * Acts as the one data layer behind the DataManager interface, passing each call to a preferences
 * store, a local database, a remote notification service, a tag registration helper or a geofence
 * wrapper. Notifications fetched remotely replace the local table, and if anything in that chain
 * fails the locally stored rows are served instead. The stored tag sets drive two things. They
 * drive push tag registration through saveTags, covering general, beach, water body, current
 * location and saved address tags plus the media mode flag. They also drive local filtering
 * through getUserRegisteredNotifications, whose result classifyNotificationsTrayOrGeofence splits
 * into a tray list and a geofence list. The settings upgrade methods rewrite the stored general
 * and water body sets using a mapping from old tags to new tags.
 */
package gov.dorlelor.oem.notifynyc.data;

import android.preference.CheckBoxPreference;
import android.util.Log;

import gov.dorlelor.oem.notifynyc.data.local.DatabaseHelper;
import gov.dorlelor.oem.notifynyc.data.local.NotificationPreference;
import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelper;
import gov.dorlelor.oem.notifynyc.data.local.SettingsUpgradeMap;
import gov.dorlelor.oem.notifynyc.data.model.NotificationFilter;
import gov.dorlelor.oem.notifynyc.data.model.SettingsUpgradeDefinitionMap;
import gov.dorlelor.oem.notifynyc.data.model.geofencing.LocalGeofence;
import gov.dorlelor.oem.notifynyc.data.model.notification.Area;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.notification.NotificationType;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.data.model.termsofuse.TermsOfUseText;
import gov.dorlelor.oem.notifynyc.data.remote.AzureTagRegistrationHelper;
import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;
import gov.dorlelor.oem.notifynyc.service.GeofenceAPIWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;

/**
 * The class keeps no mutable state of its own, since every field is final and set once in the
 * constructor. Each result therefore depends only on what the injected helpers have stored at the
 * moment a method or subscription runs.
 */
@Singleton
public class DataManagerImpl implements DataManager {

    private static final String LOG_TAG = DataManagerImpl.class.getSimpleName();
    /**
     * These tag strings are compared with NotificationType values and with the stored setting
     * sets. saveTags adds WATERBODY_TAG and BEACH_TAG to the registered set whenever the matching
     * settings are non-empty. SIGNIFICANT_EVENT_TAG decides whether
     * upgradeToPoliceAdvisoriesSettings adds POLICE_ADVISORIES_TAG.
     */
    private static final String SIGNIFICANT_EVENT_TAG = "SEUE";
    private static final String POLICE_ADVISORIES_TAG = "PA";
    private static final String WATERBODY_TAG = "WBA";
    private static final String BEACH_TAG = "BN";

    private final PreferencesHelper mPreferencesHelper;
    private final DatabaseHelper mDatabaseHelper;
    private final NotifyNYCService mNotifyNYCService;
    private final NotificationPreference mNotificationPreference;
    private final SettingsUpgradeMap mSettingsUpgradeMap;
    private final AzureTagRegistrationHelper mAzureTagRegistrationHelper;
    private final GeofenceAPIWrapper mGeofenceAPIWrapper;

    @Inject
    public DataManagerImpl(PreferencesHelper preferencesHelper, DatabaseHelper databaseHelper, NotifyNYCService notifyNYCService,
                           NotificationPreference notificationPreference, SettingsUpgradeMap settingsUpgradeMap,
                           AzureTagRegistrationHelper azureTagRegistrationHelper, GeofenceAPIWrapper geofenceAPIWrapper) {
        this.mPreferencesHelper = preferencesHelper;
        this.mDatabaseHelper = databaseHelper;
        this.mNotifyNYCService = notifyNYCService;
        this.mNotificationPreference = notificationPreference;
        this.mSettingsUpgradeMap = settingsUpgradeMap;
        this.mAzureTagRegistrationHelper = azureTagRegistrationHelper;
        this.mGeofenceAPIWrapper = geofenceAPIWrapper;
    }

    /**
     * getUnacknowledgedMandatoryAlerts
     *
     * @return ObservableArrayList<Notification>
     */
    @Override
    public Observable<ArrayList<Notification>> getUnacknowledgedMandatoryAlerts() {
        return mDatabaseHelper.queryUnACKMandatoryAlertsAsObservable();
    }

    /**
     * updateNotificationAsSeen
     *
     * @param notification
     * @return
     */
    @Override
    public Observable<Integer> updateNotificationAsSeen(Notification notification) {
        return mDatabaseHelper.updateNotificationAsSeenAsObservable(notification);
    }

    /**
     * @return Set<String>
     */
    private Set<String> getUserRegisteredTags() {

        // Builds the union of every tag the user selected: general, beach and water body settings,
        // then each saved address's tags, then the current location tags. Because the result is a
        // new HashSet, a tag chosen in two places appears once.
        Set<String> userTags = new HashSet<>(
                mPreferencesHelper.retrieveGeneralSettings());

        userTags.addAll(mPreferencesHelper.retrieveBeachesSettings());
        userTags.addAll(mPreferencesHelper.retrieveWaterBodySettings());

        // A null saved address list or a null current location set adds nothing; the general,
        // beach and water body sets are added as returned.
        if (mDatabaseHelper.querySavedAddress() != null) {
            for (SavedAddress savedAddress : mDatabaseHelper.querySavedAddress()) {
                userTags.addAll(savedAddress.getTagsAsStringSet());
            }
        }

        if (mPreferencesHelper.retrieveCurrentLocationTags() != null) {
            userTags.addAll(mPreferencesHelper.retrieveCurrentLocationTags());
        }

        return userTags;
    }

    /**
     * a notification is relevant if at least one of its types and at least one
     * of its area names are among the user's registered tags;
     * in media mode all notifications are relevant
     *
     * @param allNotifications
     * @return Observable<ArrayList<Notification>>
     */
    private Observable<ArrayList<Notification>> getUserMissedNotifications(ArrayList<Notification> allNotifications) {

        // In media mode the whole list is returned unfiltered, including notifications that match
        // no type and no area the user chose.
        if (mPreferencesHelper.isMediaModeOn()) {
            return Observable.just(allNotifications);
        }

        ArrayList<Notification> userNotifications = new ArrayList<>();
        Set<String> userTags = getUserRegisteredTags();

        // A notification is kept only when some type matches a user tag and then some area name
        // also matches one. For example, types {X} and areas {A, B} with user tags {X, B} is kept.
        // The same notification with user tags {X} alone is dropped because no area name matches.
        for (Notification notification : allNotifications) {
            Boolean titleMatches = false;

            for (NotificationType notificationType : notification.getNotificationTypes()) {
                Log.d(LOG_TAG, "");
                // Once titleMatches is set it stays true; the remaining types are still visited
                // but cannot change the outcome.
                if (userTags.contains(notificationType.getType())) {
                    titleMatches = true;
                    Log.d(LOG_TAG, "");
                }
            }

            if (titleMatches) {
                Log.d(LOG_TAG, "");
                for (Area area : notification.getAreas()) {
                    Log.d(LOG_TAG, "");
                    if (userTags.contains(area.getName())) {
                        Log.d(LOG_TAG, "");
                        userNotifications.add(notification);
                        // Stopping at the first matching area keeps a notification from being
                        // added once per matching area.
                        break;
                    }
                }
            }
        }

        return Observable.just(userNotifications);
    }

    /**
     * missedNotificationsFromLocalStorage
     *
     * @return Observable<ArrayList<Notification>>
     */
    @Override
    public Observable<ArrayList<Notification>> missedNotificationsFromLocalStorageAsObservable() {
        // flatMap filters each list of unseen rows as it arrives, so the user's tag sets and media
        // mode are read at that moment, not when this method is called.
        return mDatabaseHelper.getUnseenNotificationsAsObservable()
                .flatMap((all) -> getUserMissedNotifications(all));
    }

    /**
     * getNotifications
     *
     * @return Observable<ArrayList<Notification>>
     */
    @Override
    public Observable<ArrayList<Notification>> getNotifications() {
        // For each list the service emits, the steps run in a fixed order: the notification table
        // is cleared, the new list is inserted, then clearWasSeenMissingNotifications runs against
        // the freshly inserted rows. Clearing after inserting would wipe the new rows. Any error,
        // whether from the fetch or from these database steps, switches to the stored
        // notifications via getNotificationsRecoveryObservable. distinct drops later lists that
        // are equal to one already emitted.
        return mNotifyNYCService.notificationsFetch()
                .doOnNext((items) -> {
                    mDatabaseHelper.clearNotificationTable();
                })
                .doOnNext(mDatabaseHelper::insertNotifications)
                .doOnNext((items) -> {
                    mDatabaseHelper.clearWasSeenMissingNotifications();
                })
                .onErrorResumeNext((throwable) -> getNotificationsRecoveryObservable(throwable))
                .distinct();
    }

    /**
     * getNotifications
     *
     * @param notifyNYCService
     * @return
     */
    @Override
    public Observable<ArrayList<Notification>> getNotifications(NotifyNYCService notifyNYCService) {
        // Runs the same pipeline as the no-argument overload but fetches from the service passed
        // in instead of mNotifyNYCService. The database writes and the error recovery still go
        // through mDatabaseHelper.
        return notifyNYCService.notificationsFetch()
                .doOnNext((items) -> {
                    mDatabaseHelper.clearNotificationTable();
                })
                .doOnNext(mDatabaseHelper::insertNotifications)
                .doOnNext((items) -> {
                    mDatabaseHelper.clearWasSeenMissingNotifications();
                })
                .onErrorResumeNext((throwable) -> getNotificationsRecoveryObservable(throwable))
                .distinct();
    }

    /**
     * setMediaMode
     *
     * @param enable
     * @return
     */
    @Override
    public Observable<Boolean> setMediaMode(boolean enable) {
        // The write happens when setMediaMode is called, before anyone subscribes to the returned
        // observable.
        mPreferencesHelper.setMediaMode(enable);
        return mPreferencesHelper.isMediaModeAsObservable();
    }

    /**
     * isMediaMode
     */
    @Override
    public Observable<Boolean> isMediaMode() {
        return mPreferencesHelper.isMediaModeAsObservable();
    }

    /**
     * getTermsAndConditionsText
     *
     * @return Observable<TermsOfUseText>
     */
    @Override
    public Observable<TermsOfUseText> getTermsAndConditionsText() {
        // Fetches the full text remotely only when isTermsAndConditionsOutOfDate reports a missing
        // or different stored version; otherwise it wraps the stored text. A text whose version
        // differs from the stored version is persisted. Any error, including a failed version
        // check, falls back to the stored text, so subscribers still get a value.
        return isTermsAndConditionsOutOfDate()
                .flatMap(isOutOfDate -> {
                    if (isOutOfDate)
                        return mNotifyNYCService.termsOfUseFetch();
                    else
                        return Observable.just(mPreferencesHelper.retrieveTermsOfUseText());
                })
                .doOnNext(text -> {
                    // Comparing versions before storing avoids rewriting text the preferences
                    // already hold under that version.
                    if (!text.getVersion().equals(mPreferencesHelper.retrieveTermsAndConditionsVersion()))
                        mPreferencesHelper.storeTermsOfUseText(text);
                })
                .onErrorResumeNext(throwable ->
                        Observable.just(mPreferencesHelper.retrieveTermsOfUseText()))
                .distinct();
    }

    /**
     * isTermsAndConditionsOutOfDate
     *
     * @return Observable<Boolean>
     */
    @Override
    public Observable<Boolean> isTermsAndConditionsOutOfDate() {
        return Observable.zip(mNotifyNYCService.termsOfUseFetchVersion(),
                mPreferencesHelper.retrieveTermsAndConditionsVersionAsObservable(),
                (sVersion, lVersion) -> {
                    // zip pairs the first server version with the first stored version. For
                    // example, server "3" against stored "2" gives true, and a null stored version
                    // gives true. Only equal strings give false. An error from either source makes
                    // the whole result an error.
                    return lVersion == null || !sVersion.getVersion().equals(lVersion);
                });
    }

    /**
     * saveTermsAndConditions
     *
     * @return Observable<TermsOfUseText>
     */
    @Override
    public Observable<TermsOfUseText> saveTermsAndConditions() {
        // Unlike getTermsAndConditionsText, this always fetches from the server and does not fall
        // back on error. It stores the text only when its version differs from the stored one.
        return mNotifyNYCService.termsOfUseFetch()
                .doOnNext(text -> {
                    if (!text.getVersion().equals(mPreferencesHelper.retrieveTermsAndConditionsVersion()))
                        mPreferencesHelper.storeTermsOfUseText(text);
                });
    }

    /**
     * saveRegisterSavedAddress
     *
     * @param savedAddresses
     * @return
     */
    @Override
    public Observable<Boolean> saveRegisterSavedAddress(List<SavedAddress> savedAddresses) {
        // Merges the tags of every given address into one set, so a tag shared by two addresses is
        // kept once. An empty list gives an empty set, not null.
        Set<String> savedAddressTags = new HashSet<>();

        for (SavedAddress savedAddress : savedAddresses) {
            savedAddressTags.addAll(savedAddress.getTagsAsArrayList());
        }
        for (String savedAddressTag : savedAddressTags) {
            Log.i(LOG_TAG, savedAddressTag);
        }
        // The saved address tags come from the argument, not from the database. Everything else is
        // read from the preferences as currently stored, and registerTags calls registerAllTag
        // before saving.
        return registerTags(mPreferencesHelper.retrieveGeneralSettings(),
                mPreferencesHelper.retrieveBeachesSettings(),
                mPreferencesHelper.retrieveWaterBodySettings(),
                mPreferencesHelper.retrieveCurrentLocationTags(),
                savedAddressTags,
                mPreferencesHelper.isMediaModeOn());
    }

    /**
     * saveNotificationSettings
     */
    @Override
    public Observable<Boolean> saveNotificationSettings(List<CheckBoxPreference> generalSetting,
                                                        List<CheckBoxPreference> beachesSetting,
                                                        List<CheckBoxPreference> waterBodySetting,
                                                        boolean isMediaMode) {
        // Each checkbox list becomes the keys of its checked boxes. Current location tags come
        // from the preferences and saved address tags from the database. Unlike
        // saveRegisterSavedAddress, this path calls saveTags directly without registerAllTag
        // first.
        return saveTags(preferenceCategoryToStringSet(generalSetting),
                preferenceCategoryToStringSet(beachesSetting),
                preferenceCategoryToStringSet(waterBodySetting),
                mPreferencesHelper.retrieveCurrentLocationTags(),
                SavedAddress.savedAddressToStringSet(mDatabaseHelper.querySavedAddress()),
                isMediaMode);
    }

    /**
     * initialAzureRegistration
     */
    @Override
    public Observable<Boolean> initialAzureRegistration() {
        return mAzureTagRegistrationHelper.registerAllTag();
    }

    /**
     * initializeAzureTags
     */
    @Override
    public Observable<List<NotificationFilter>> initializeAzureTags() {
        Log.d(LOG_TAG, "initializeAzureTags");

        // Treats every filter in the general filter list as selected. Their tags plus EA become
        // both the stored general settings and the stored registered tags, and the first
        // registration flag is cleared.
        return mNotificationPreference.getGeneralNotificationSettingsFilterAsObservable()
                .map(notificationFilters -> {
                    Log.d(LOG_TAG, "initializeAzureTags doOnNext");

                    Set<String> azureTags = new HashSet<>();

                    for (NotificationFilter filter : notificationFilters) {
                        Log.d(LOG_TAG, "initializeAzureTags" + filter.getTag());
                        azureTags.add(filter.getTag());
                    }

                    // Emergency Alerts tag is always added
                    azureTags.add("EA");

                    // Both stores receive the same set, so these writes carry only general filter
                    // tags and EA.
                    mPreferencesHelper.storeGeneralSettings(azureTags);
                    mPreferencesHelper.storeAzureTags(azureTags);
                    mPreferencesHelper.setFirstAzureRegFalse();

                    // The filters are returned unchanged. The storing is a side effect of map, so
                    // it happens only when a subscriber receives a list, once per emitted list.
                    return notificationFilters;
                })
                .doOnError(throwable -> Log.e(LOG_TAG, "", throwable))
                .distinct();
    }

    /**
     * updateNotificationAsSeenAndAck
     *
     * @param notification
     * @return
     */
    @Override
    public Observable<Integer> updateNotificationAsSeenAndAck(Notification notification) {
        return mDatabaseHelper.updateNotificationAsSeenAndACKAsObservable(notification);
    }

    /**
     * retrieveGeneralSettingsAsObservable
     *
     * @return
     */
    @Override
    public Observable<List<NotificationFilter>> retrieveGeneralSettingsAsObservable() {
        // zip takes the first stored general tag set and the first general filter list.
        // setSettingState then marks each filter on or off by whether its tag is stored.
        return Observable.zip(mPreferencesHelper.retrieveGeneralSettingsAsObservable(),
                mNotificationPreference.getGeneralNotificationSettingsFilterAsObservable(),
                (generalSettings, storedSettings) ->
                        setSettingState(generalSettings, storedSettings)
        );
    }

    /**
     * retrieveBeachSettingsAsObservable
     *
     * @return
     */
    @Override
    public Observable<List<NotificationFilter>> retrieveBeachSettingsAsObservable() {
        // This is the beach counterpart of retrieveGeneralSettingsAsObservable, pairing stored
        // beach tags with the beach filter list.
        return Observable.zip(mPreferencesHelper.retrieveBeachesSettingsAsObservable(),
                mNotificationPreference.getBeachesNotificationSettingsFilterAsObservable(),
                (beachesSettings, storedSettings) ->
                        setSettingState(beachesSettings, storedSettings)
        );
    }

    /**
     * retrieveWaterBodySettingsAsObservable
     *
     * @return
     */
    @Override
    public Observable<List<NotificationFilter>> retrieveWaterBodySettingsAsObservable() {
        // This is the water body counterpart, pairing stored water body tags with the water body
        // filter list.
        return Observable.zip(mPreferencesHelper.retrieveWaterBodySettingsAsObservable(),
                mNotificationPreference.getWaterBodiesNotificationSettingsFilterAsObservable(),
                (waterBodySettings, storedSettings) ->
                        setSettingState(waterBodySettings, storedSettings)
        );
    }

    /**
     * insertAndQuerySavedAddress
     *
     * @param savedAddress
     * @return Observable<List<SavedAddress>>
     */
    @Override
    public Observable<List<SavedAddress>> insertAndQuerySavedAddress(final SavedAddress savedAddress) {
        // switchMap replaces the insert result with a fresh query of all saved addresses. If the
        // insert emits again, the earlier query subscription is dropped in favour of a new one.
        return mDatabaseHelper.insertSavedAddressAsObservable(savedAddress)
                .switchMap(item -> mDatabaseHelper.querySavedAddressAsObservable());
    }

    /**
     * deleteAndQuerySavedAddress
     *
     * @param savedAddress
     * @return Observable<List<SavedAddress>>
     */
    @Override
    public Observable<List<SavedAddress>> deleteAndQuerySavedAddress(final SavedAddress savedAddress) {
        // The same shape as insertAndQuerySavedAddress: after the delete emits, subscribers
        // receive the full saved address list from a new query.
        return mDatabaseHelper.deleteSavedAddress(savedAddress)
                .switchMap(item -> mDatabaseHelper.querySavedAddressAsObservable());
    }

    /**
     * getLog
     *
     * @return
     */
    @Override
    public Observable<String> returnLog() {
        // Observable.just takes a value already computed, so the log is read when returnLog is
        // called, not when the observable is subscribed.
        return Observable.just(mPreferencesHelper.getLog());
    }

    /**
     * querySavedAddressAsObservable
     *
     * @return
     */
    @Override
    public Observable<List<SavedAddress>> querySavedAddressAsObservable() {
        return mDatabaseHelper.querySavedAddressAsObservable();
    }

    /**
     * queryMandatoryAlerts
     *
     * @return
     */
    @Override
    public Observable<ArrayList<Notification>> queryMandatoryAlerts() {
        return mDatabaseHelper.queryMandatoryAlertsAsObservable();
    }

    // **** Preference Helper Wrapper Methods ****
    /**
     * isInitialStartAsObservable
     *
     * @return
     */
    @Override
    public Observable<Boolean> isInitialStartAsObservable() {
        return mPreferencesHelper.isInitialStartAsObservable();
    }

    @Override
    public Boolean isInitialStart() {
        return mPreferencesHelper.isInitialStart();
    }

    @Override
    public void setInitialStart(Boolean initialStart) {
        // The preferences helper's setter is an overload named isInitialStart that takes the new
        // value.
        mPreferencesHelper.isInitialStart(initialStart);
    }

    /**
     * This method and the permission methods below only pass through to the preferences helper;
     * this class adds no logic to the ask-again flags or last-seen timestamps.
     */
    @Override
    public void setAskAgainForegroundPermission(boolean askAgain) {
        mPreferencesHelper.setAskAgainForegroundPermission(askAgain);
    }

    @Override
    public boolean getAskAgainForegroundPermission() {
        return mPreferencesHelper.getAskAgainForegroundPermission();
    }

    @Override
    public void setAskAgainBackgroundPermission(boolean askAgain) {
        mPreferencesHelper.setAskAgainBackgroundPermission(askAgain);
    }

    @Override
    public boolean getAskAgainBackgroundPermission() {
        return mPreferencesHelper.getAskAgainBackgroundPermission();
    }

    @Override
    public void reSetLastBackgroundPermissionSeen() {
        mPreferencesHelper.reSetLastBackgroundPermissionSeen();
    }

    @Override
    public void reSetLastForegroundPermissionSeen() {
        mPreferencesHelper.reSetLastForegroundPermissionSeen();
    }

    @Override
    public void setLastBackgroundPermissionSeen() {
        mPreferencesHelper.setLastBackgroundPermissionSeen();
    }

    @Override
    public void setLastForegroundPermissionSeen() {
        mPreferencesHelper.setLastForegroundPermissionSeen();
    }

    @Override
    public Long getLastBackgroundPermissionSeen() {
        return mPreferencesHelper.getLastBackgroundPermissionSeen();
    }

    @Override
    public Long getLastForegroundPermissionSeen() {
        return mPreferencesHelper.getLastForegroundPermissionSeen();
    }

    /**
     * Stores whether the user has accepted the terms and conditions
     *
     * @param accepted
     */
    @Override
    public void termsAccepted(boolean accepted) {
        mPreferencesHelper.termsAccepted(accepted);
    }

    /**
     * Method to check if the user has accepted the terms and conditions
     *
     * @return boolean
     */
    @Override
    public boolean isTermsAccepted() {
        return mPreferencesHelper.isTermsAccepted();
    }

    // **** Filter Notifications Based On User Settings ****
    /**
     * getUserRegisteredNotificationsAsObservable
     *
     * @return
     */
    @Override
    public Observable<ArrayList<Notification>> getUserRegisteredNotificationsAsObservable() {
        // zip waits for one emission from each of the four sources, then filters the stored
        // notifications by the registered tags and the water body and beach settings. If the
        // zipped stream completes without emitting, for example because one source completes
        // empty, an empty list is emitted instead.
        return Observable.zip(mDatabaseHelper.getNotificationsAsObservable(),
                mPreferencesHelper.retrieveAzureTagsAsObservable(),
                mPreferencesHelper.retrieveWaterBodySettingsAsObservable(),
                mPreferencesHelper.retrieveBeachesSettingsAsObservable(),
                (notifications, azuetags, waterbodytags, beachtags) ->
                        getUserRegisteredNotifications(notifications, azuetags, waterbodytags, beachtags))
                .switchIfEmpty(Observable.just(new ArrayList<>()));
    }

    /**
     * getUserRegisteredMandatoryNotificationsAsObservable
     *
     * @return
     */
    @Override
    public Observable<ArrayList<Notification>> getUserRegisteredMandatoryNotificationsAsObservable() {
        // The same as getUserRegisteredNotificationsAsObservable, except it starts from the
        // unacknowledged mandatory alerts instead of all stored notifications.
        return Observable.zip(mDatabaseHelper.queryUnACKMandatoryAlertsAsObservable(),
                mPreferencesHelper.retrieveAzureTagsAsObservable(),
                mPreferencesHelper.retrieveWaterBodySettingsAsObservable(),
                mPreferencesHelper.retrieveBeachesSettingsAsObservable(),
                (notifications, azuetags, waterbodytags, beachtags) ->
                        getUserRegisteredNotifications(notifications, azuetags, waterbodytags, beachtags))
                .switchIfEmpty(Observable.just(new ArrayList<>()));
    }


    // **** Preference Helper Wrapper Methods ****
    @Override
    public Observable<Boolean> isFirstAzureTagRegAsObservable() {
        return mPreferencesHelper.isFirstAzureRegAsObservable();
    }


    // **** Database Helper Wrapper Methods ****
    /**
     * Get Unseen Notification
     *
     * @return
     */
    @Override
    public ArrayList<Notification> getUnseenNotifications() {
        return mDatabaseHelper.getUnseenNotifications();
    }

    /**
     * Get Unseen Notification
     *
     * @return
     */
    @Override
    public Observable<ArrayList<Notification>> getUnseenNotificationsAsObservable() {
        return mDatabaseHelper.getUnseenNotificationsAsObservable();
    }


    /**
     * Insert Notification
     *
     * @return
     */
    @Override
    public Observable<Boolean> insertNotification(final Notification notification) {
        return mDatabaseHelper.insertNotification(notification);
    }

    /**
     * Shorthand for isMediaModeOn in mPreferenceHelper
     *
     * @return Boolean
     */
    @Override
    public Boolean isMediaModeOn() {
        return mPreferencesHelper.isMediaModeOn();
    }

    @Override
    public List<SavedAddress> querySavedAddress() {
        return mDatabaseHelper.querySavedAddress();
    }

    @Override
    public ArrayList<LocalGeofence> buildGeofencesListByName(ArrayList<Notification> notifications) {
        return mGeofenceAPIWrapper.buildGeofencesListByName(notifications);
    }

    @Override
    public void regenerateAllGeofences(ArrayList<Notification> notifications) {
        mGeofenceAPIWrapper.regenerateAllGeofences(notifications);
    }

    @Override
    public Map<String, ArrayList<Notification>> classifyNotificationsTrayOrGeofence() {
        // Reads the unseen notifications synchronously and classifies them using the settings
        // stored at call time.
        return classifyNotificationsTrayOrGeofence(getUnseenNotifications());
    }

    @Override
    public void setSettingsVersion(int settingsVersion) {
        mPreferencesHelper.storeSettingsVersion(settingsVersion);
    }

    @Override
    public int getSettingsVersion() {
        return mPreferencesHelper.retrieveSettingsVersion();
    }

    @Override
    public void setShowSettingOnBoardingFlag(boolean showOnboarding) {
        mPreferencesHelper.setShowSettingOnBoardingFlag(showOnboarding);
    }

    @Override
    public boolean retrieveSettingOnBoardingFlag() {
        return mPreferencesHelper.retrieveSettingOnBoardingFlag();
    }

    /**
     * hasOldUserSetting
     * <p>
     * returns true if the general or water body settings contain any old tag of the upgrade mapping
     */
    @Override
    public boolean hasOldUserSettingSelected() {
        // Returns at the first mapping entry whose old tag is in the general settings or the water
        // body settings; beach settings are not examined. An empty mapping returns false.
        Log.i(LOG_TAG, "hasOldUserSetting()");
        Set<String> waterBodySettings = mPreferencesHelper.retrieveWaterBodySettings();
        Set<String> generalSettings = mPreferencesHelper.retrieveGeneralSettings();
        List<SettingsUpgradeDefinitionMap> settingsUpgradeMap = mSettingsUpgradeMap.getSettingsUpgradeMapping();

        for (SettingsUpgradeDefinitionMap settingsUpDef : settingsUpgradeMap) {
            if (generalSettings.contains(settingsUpDef.getOld_Tag())) {
                return true;
            } else if (waterBodySettings.contains(settingsUpDef.getOld_Tag())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Need to check if SIGNIFICANT_EVENT is selected or not in the current Settings
     *
     * @return boolean
     */
    @Override
    public boolean hasSignificantEventsSettingSelected() {
        Log.i(LOG_TAG, "hasSignificantEventsSettingSelected()");
        Set<String> generalSettings = mPreferencesHelper.retrieveGeneralSettings();
        // Only the general settings are checked for SIGNIFICANT_EVENT_TAG.
        return generalSettings.contains(SIGNIFICANT_EVENT_TAG);
    }


    /**
     * upgradeUserSettings
     */
    @Override
    public void upgradeUserSettings() {
        // Works in two passes. First, each mapping entry whose old tag is present adds its new tag
        // to the same set. Then every old tag in the mapping is removed. For example, an entry
        // mapping X to Y turns general settings {X, Z} into {X, Y, Z} and then {Y, Z}. A tag that
        // is an old tag in any entry is removed at the end even if another entry added it as a new
        // tag.
        Log.i(LOG_TAG, "upgradeUserSettings()");
        Set<String> waterBodySettings = mPreferencesHelper.retrieveWaterBodySettings();
        Set<String> generalSettings = mPreferencesHelper.retrieveGeneralSettings();
        List<SettingsUpgradeDefinitionMap> settingsUpgradeMap = mSettingsUpgradeMap.getSettingsUpgradeMapping();

        for (SettingsUpgradeDefinitionMap settingsUpDef : settingsUpgradeMap) {
            if (generalSettings.contains(settingsUpDef.getOld_Tag())) {
                generalSettings.add(settingsUpDef.getNew_Tag());
            }

            if (waterBodySettings.contains(settingsUpDef.getOld_Tag())) {
                waterBodySettings.add(settingsUpDef.getNew_Tag());
            }
        }
        for (SettingsUpgradeDefinitionMap settingsUpDef : settingsUpgradeMap) {
            generalSettings.remove(settingsUpDef.getOld_Tag());
        }

        for (SettingsUpgradeDefinitionMap settingsUpDef : settingsUpgradeMap) {
            waterBodySettings.remove(settingsUpDef.getOld_Tag());
        }

        // Both sets are written back even when no mapping entry matched.
        mPreferencesHelper.storeGeneralSettings(generalSettings);
        mPreferencesHelper.storeWaterBodySettings(waterBodySettings);
    }

    /**
     * upgradeToPoliceAdvisoriesSettings
     */
    @Override
    public void upgradeToPoliceAdvisoriesSettings() {
        // Adds POLICE_ADVISORIES_TAG only when SIGNIFICANT_EVENT_TAG is already selected. Running
        // it again adds nothing new, because both the general settings and the registered tags are
        // sets.
        Log.i(LOG_TAG, "upgradeToPoliceAdvisoriesSettings()");
        Set<String> generalSettings = mPreferencesHelper.retrieveGeneralSettings();

        if (generalSettings.contains(SIGNIFICANT_EVENT_TAG)) {
            generalSettings.add(POLICE_ADVISORIES_TAG);
        }

        // The stored Azure tags keep what they hold (water body, beach, saved-address and
        // current-location tags included) and gain the general settings.
        Set<String> azureTags = new HashSet<>(mPreferencesHelper.retrieveAzureTags());
        azureTags.addAll(generalSettings);
        mPreferencesHelper.storeAzureTags(azureTags);
        mPreferencesHelper.storeGeneralSettings(generalSettings);
    }


    /**
     * Classify Notification Tray OR Geofence
     * <p>
     * Notifications go to the tray in media mode or when they match the user's
     * waterbody, beach or saved address settings; all others are Geofence
     *
     * @return Map<String, ArrayList<Notification>>
     */
    @Override
    public Map<String, ArrayList<Notification>> classifyNotificationsTrayOrGeofence(ArrayList<Notification> unseenNotifications) {

        // Tray OR Geofence?
        Set<String> waterbodySettings = mPreferencesHelper.retrieveWaterBodySettings();
        Set<String> beachesSettings = mPreferencesHelper.retrieveBeachesSettings();
        List<SavedAddress> savedAddresses = querySavedAddress();
        Map<String, ArrayList<Notification>> pushNotificationTrayMap = new HashMap<>();

        // List for Geofence
        ArrayList<Notification> geofenceNotificationsList = new ArrayList<>();

        // List for Tray
        ArrayList<Notification> tray = new ArrayList<>();

        // Get User Registered Notification
        ArrayList<Notification> usersNotificationsList = getUserRegisteredNotifications(unseenNotifications,
                mPreferencesHelper.retrieveAzureTags(), waterbodySettings, beachesSettings);

        // Only notifications that pass getUserRegisteredNotifications are classified, so expired
        // or unregistered ones land in neither list. Media mode is read through isMediaModeOn for
        // each notification; when it is on, every registered notification goes to the tray.
        for (Notification notification : usersNotificationsList) {

            // Tray OR Geofence?
            if (isMediaModeOn() || isImmediateNotificationCondition(notification, waterbodySettings, beachesSettings, savedAddresses)) {
                tray.add(notification);
            } else {
                geofenceNotificationsList.add(notification);
            }
        }

        // Callers read the lists by these two fixed keys. Both keys are always present, and either
        // list may be empty.
        pushNotificationTrayMap.put("PUSH_TO_TRAY_LIST", tray);
        pushNotificationTrayMap.put("GEOFENCE_LIST", geofenceNotificationsList);

        return pushNotificationTrayMap;
    }

    /**
     * Returns exactly what isMatchingBeachWaterbodyAddressSettings returns.
     */
    private boolean isImmediateNotificationCondition(Notification notification, Set<String> waterbodySettings, Set<String> beachesSettings, List<SavedAddress> savedAddresses) {

        // Need Waterbody OR Beach OR Address Matching
        return (isMatchingBeachWaterbodyAddressSettings(notification, waterbodySettings, beachesSettings, savedAddresses)) ? true : false;
    }

    /**
     * Groups the notifications by their distribution area names
     */
    private Map<String, ArrayList<Notification>> generateNameNotificationsMap(ArrayList<Notification> notifications) {

        // Adds each notification to the list of every distribution name it carries. For example, a
        // notification with names P and Q appears under both keys. The list found for a name is
        // put back under that same name.
        Map<String, ArrayList<Notification>> nameNotificationMap = new HashMap<>();

        for (int i = 0; i < notifications.size(); i++) {
            ArrayList<?> distributionNames = notifications.get(i).getDistributionAreasNames();
            for (int j = 0; j < distributionNames.size(); j++) {
                ArrayList<Notification> newNameNotificationsList = getNameNotificationList(distributionNames.get(j).toString(), nameNotificationMap);
                newNameNotificationsList.add(notifications.get(i));
                nameNotificationMap.put(distributionNames.get(j).toString(), newNameNotificationsList);
            }
        }
        return nameNotificationMap;
    }

    private ArrayList<Notification> getNameNotificationList(String name, Map<String, ArrayList<Notification>> nameArrayMap) {

        // Finds the key by scanning every entry and comparing with equals. When the name is absent
        // it returns a new empty list that is not in the map, so the caller must put it in itself.
        Iterator it = nameArrayMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            if (name.equals(pair.getKey())) {
                return (ArrayList<Notification>) pair.getValue();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Keys of the checked preferences
     */
    private Set<String> preferenceCategoryToStringSet(List<CheckBoxPreference> preferences) {
        // Unchecked boxes are left out; an empty list of preferences gives an empty set.
        Set<String> tags = new HashSet<>();
        for (CheckBoxPreference preference : preferences) {
            if (preference.isChecked()) {
                tags.add(preference.getKey());
            }
        }
        return tags;
    }

    private Observable<Boolean> registerTags(final Set<String> generalSetting,
                                             final Set<String> beachesSetting,
                                             final Set<String> waterBodySetting,
                                             final Set<String> currentLocationTags,
                                             final Set<String> savedAddressesTags,
                                             final Boolean isMediaMode) {
        // saveTags runs only after registerAllTag emits, and once for each emission. The emitted
        // flag is ignored, so tags are saved whether registration reports true or false. An error
        // from registerAllTag skips saving and reaches the subscriber.
        return mAzureTagRegistrationHelper.registerAllTag()
                .flatMap(isRegistered ->
                        saveTags(generalSetting,
                                beachesSetting,
                                waterBodySetting,
                                currentLocationTags,
                                savedAddressesTags,
                                isMediaMode));
    }

    private Observable<Boolean> saveTags(final Set<String> generalSetting,
                                         final Set<String> beachesSetting,
                                         final Set<String> waterBodySetting,
                                         final Set<String> currentLocationTags,
                                         final Set<String> savedAddressesTags,
                                         final Boolean isMediaMode) {
        // The work runs on subscription, not when saveTags is called. The registered set always
        // contains EA. In media mode it gets only ALL besides EA. Otherwise it gets WATERBODY_TAG
        // and BEACH_TAG for non-empty water body and beach settings, plus every selected tag. For
        // example, water body {W1}, empty beach, general {G1} and no other tags gives {EA,
        // WATERBODY_TAG, W1, G1}.
        return Observable.create(subscriber -> {
            try {
                Set<String> tags = new HashSet<String>();

                // EA Tag is Sticky
                tags.add("EA");

                if (isMediaMode) {
                    Log.d(LOG_TAG, "Media Mode ON");
                    tags.add("ALL");
                } else {
                    Log.d(LOG_TAG, "Media Mode OFF");
                    if (waterBodySetting != null && !waterBodySetting.isEmpty()) {
                        tags.add(WATERBODY_TAG);
                        tags.addAll(waterBodySetting);
                    }
                    if (beachesSetting != null && !beachesSetting.isEmpty()) {
                        tags.add(BEACH_TAG);
                        tags.addAll(beachesSetting);
                    }

                    if (generalSetting != null && !generalSetting.isEmpty()) {

                        tags.addAll(generalSetting);

                    }

                    if (savedAddressesTags != null) {
                        tags.addAll(savedAddressesTags);
                    }
                    if (currentLocationTags != null) {
                        tags.addAll(currentLocationTags);
                    }
                }

                // default store everything to the local store
                mPreferencesHelper.storeAzureTags(tags);
                // The separate setting sets are stored in both modes, so they remain available to
                // filtering and classification. Current location and saved address tags are
                // written only when non-null.
                mPreferencesHelper.storeWaterBodySettings(waterBodySetting);
                if (currentLocationTags != null) {
                    mPreferencesHelper.storeCurrentLocationTags(currentLocationTags);
                }
                mPreferencesHelper.storeBeachesSettings(beachesSetting);
                mPreferencesHelper.storeGeneralSettings(generalSetting);
                if (savedAddressesTags != null) {
                    mPreferencesHelper.storeSavedAddressesTags(savedAddressesTags);
                }
                mPreferencesHelper.setMediaMode(isMediaMode);
                // Emits true and completes. Any exception is passed to onError instead, and stores
                // already written before the failure stay written.
                subscriber.onNext(true);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
                Log.e(LOG_TAG, "", e);
            }
        });
    }

    /**
     * getNotificationsRecoveryObservable
     *
     * @param throwable
     * @return
     */
    private Observable<ArrayList<Notification>> getNotificationsRecoveryObservable(Throwable throwable) {
        // The throwable is not inspected; any error leads to the locally stored notifications, or
        // to an empty list if that source completes without emitting.
        return mDatabaseHelper.getNotificationsAsObservable()
                .switchIfEmpty(Observable.just(new ArrayList<>()));
    }

    /**
     * set the on/off settings of the notification
     *
     * @param currentSetting current setting
     * @param storedSettings stored setting
     * @return list<NotificationFilter>
     */
    private List<NotificationFilter> setSettingState(Set<String> currentSetting, List<NotificationFilter> storedSettings) {

        // An empty current set leaves every filter's existing state untouched instead of switching
        // all of them off. Otherwise each filter is on exactly when its tag is in the set. The
        // filters are changed in place and the same list object is returned.
        if (!currentSetting.isEmpty()) {
            Log.d(LOG_TAG, "setSettingState()");
            for (NotificationFilter notificationFilter : storedSettings) {
                if (currentSetting.contains(notificationFilter.getTag())) {
                    notificationFilter.setState(true);
                } else {
                    notificationFilter.setState(false);
                }
            }
        }

        return storedSettings;
    }

    /**
     * Checks water body, then beach, then saved address matches, and stops at the first that
     * succeeds.
     */
    private boolean isMatchingBeachWaterbodyAddressSettings(Notification notification, Set<String> waterBodySettings, Set<String> beachesSettings, List<SavedAddress> savedAddresses) {
        if (isMatchingWaterbodySettings(notification, waterBodySettings)) {
            return true;
        } else if (isMatchingBeachSettings(notification, beachesSettings)) {
            return true;
        } else if (isMatchingSavedAddress(notification, savedAddresses)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only areas whose IOD value is d, ignoring case, are compared, and the area name must equal
     * one of the saved address tags. A null or empty address list never matches, and the area type
     * is not checked here.
     */
    private boolean isMatchingSavedAddress(Notification notification, List<SavedAddress> savedAddresses) {
        // put all the tags into one list
        List<String> savedAddresTags = new ArrayList<>();
        if (savedAddresses != null) {
            for (SavedAddress savedAddress : savedAddresses) {
                savedAddresTags.addAll(savedAddress.getTagsAsArrayList());
            }
        }
        for (Area area : notification.getAreas()) {
            // check if IOD type is d
            if (area.getIod().equalsIgnoreCase("d")) {
                if (savedAddresTags.size() > 0) {
                    if (savedAddresTags.contains(area.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An area matches when its IOD is d, its type is WaterBody ignoring case, and its name is in
     * the water body settings. For example, an area of type waterbody named N matches settings
     * {N}. An empty settings set never matches.
     */
    private boolean isMatchingWaterbodySettings(Notification notification, Set<String> waterBodySettings) {
        for (Area area : notification.getAreas()) {
            // check if IOD type is d
            if (area.getIod().equalsIgnoreCase("d")) {
                if (waterBodySettings.size() > 0) {
                    if (area.getType().equalsIgnoreCase("WaterBody")) {
                        if (waterBodySettings.contains(area.getName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses the same rule as isMatchingWaterbodySettings with area type Beach and the beach
     * settings; an empty beach set never matches.
     */
    private boolean isMatchingBeachSettings(Notification notification, Set<String> beachesSettings) {
        for (Area area : notification.getAreas()) {
            // check if IOD type is d
            if (area.getIod().equalsIgnoreCase("d")) {
                if (beachesSettings.size() > 0) {
                    if (area.getType().equalsIgnoreCase("Beach")) {
                        if (beachesSettings.contains(area.getName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * getUserRegisteredNotifications
     *
     * @param allNotifications
     * @param registeredTags
     * @param waterBodySettings
     * @param beachesSettings
     * @return
     */
    private ArrayList<Notification> getUserRegisteredNotifications(ArrayList<Notification> allNotifications,
                                                                   Set<String> registeredTags,
                                                                   Set<String> waterBodySettings,
                                                                   Set<String> beachesSettings) {
        Log.d(LOG_TAG, "Registered Tags" + registeredTags.toString());
        Log.d(LOG_TAG, "User Notification" + allNotifications.toString());

        ArrayList<Notification> userNotifications = new ArrayList<>();

        // Ulitmate Reg Setting
        if (registeredTags.contains("ALL")) {
            // When ALL is registered, the type and area checks are skipped entirely and only
            // expiry decides.
            for (Notification notification : allNotifications) {
                // Add Unexpired
                if (!notification.isExpired()) {
                    userNotifications.add(notification);
                }
            }
            return userNotifications;
        }

        // each notification is added at most once
        for (Notification notification : allNotifications) {
            // addToNotificationList turns false after the first add, so later types cannot add the
            // notification again, and expired notifications are never added. A registered type is
            // enough on its own, except that WATERBODY_TAG and BEACH_TAG also need an area match
            // in their own settings. For example, types [BEACH_TAG, X] with X registered and no
            // matching beach area is still added through X.
            Boolean addToNotificationList = true;
            for (NotificationType notificationType : notification.getNotificationTypes()) {
                if (addToNotificationList) {
                    if (!notification.isExpired()) {
                        if (registeredTags.contains(notificationType.getType())) {
                            if (notificationType.getType().equals(WATERBODY_TAG) || notificationType.getType().equals(BEACH_TAG)) {
                                if (notificationType.getType().equals(WATERBODY_TAG) && isMatchingWaterbodySettings(notification, waterBodySettings)) {
                                    userNotifications.add(notification);
                                    addToNotificationList = false;
                                } else if (notificationType.getType().equals(BEACH_TAG) && isMatchingBeachSettings(notification, beachesSettings)) {
                                    userNotifications.add(notification);
                                    addToNotificationList = false;
                                }
                            } else {
                                userNotifications.add(notification);
                                addToNotificationList = false;
                            }
                        }
                    }
                }
            }
        }
        return userNotifications;
    }


    @Override
    public Observable<Boolean> isRegisteredAllTagWithAzureAsAsObservable() {
        return mPreferencesHelper.isRegisteredAllTagWithAzureAsAsObservable();
    }

    @Override
    public Observable<Boolean> setRegisteredAllTagWithAzureAsCompletable(Boolean isRegistered) {
        // The write runs on subscription. An exception is logged and turned into a false emission
        // instead of an error; otherwise true is emitted.
        return Observable.fromCallable(() -> {
            Boolean result = true;
            try {
                mPreferencesHelper.setRegisteredAllTagWithAzure(isRegistered);
            } catch (Exception e) {
                Log.e(LOG_TAG, "", e);
                result = false;
            }
            return result;
        });
    }
}
