/*
 * Declares the data operations the rest of the app calls: terms of use, notifications and their
 * seen and acknowledged state, and settings in general, beach and water-body groups. It also
 * covers tag registration, saved addresses, geofence building, permission-prompt bookkeeping,
 * media mode and settings versioning. Several values come in two forms, a plain synchronous call
 * and an rx Observable that delivers its result only to subscribers. AppUpdateBroadcastReceiver
 * receives an instance through field injection.
 */
package gov.dorlelor.oem.notifynyc.data;

import android.preference.CheckBoxPreference;

import gov.dorlelor.oem.notifynyc.data.model.NotificationFilter;
import gov.dorlelor.oem.notifynyc.data.model.geofencing.LocalGeofence;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.data.model.termsofuse.TermsOfUseText;
import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import rx.Observable;

/**
 * defines the data actions the app can do
 */
@Singleton
public interface DataManager {
    /**
     * The three terms-of-use Observables yield nothing until subscribed; isTermsAccepted and
     * termsAccepted are plain synchronous calls.
     */
    Observable<Boolean> isTermsAndConditionsOutOfDate();

    Observable<Boolean> isInitialStartAsObservable();

    Observable<TermsOfUseText> saveTermsAndConditions();

    Observable<TermsOfUseText> getTermsAndConditionsText();

    boolean isTermsAccepted();

    void termsAccepted(boolean status);

    Observable<ArrayList<Notification>> getNotifications();

    /**
     * Overload taking the remote service as an argument; the no-argument form leaves the choice of
     * service to the implementation.
     */
    Observable<ArrayList<Notification>> getNotifications(NotifyNYCService notifyNYCService);

    Observable<ArrayList<Notification>> getUnacknowledgedMandatoryAlerts();

    Observable<ArrayList<Notification>> missedNotificationsFromLocalStorageAsObservable();

    Observable<ArrayList<Notification>> queryMandatoryAlerts();

    Observable<Integer> updateNotificationAsSeen(Notification notification);

    Observable<Integer> updateNotificationAsSeenAndAck(Notification notification);

    Observable<ArrayList<Notification>> getUserRegisteredMandatoryNotificationsAsObservable();

    Observable<ArrayList<Notification>> getUserRegisteredNotificationsAsObservable();

    /**
     * Both forms return lists grouped under String keys, so Map.get on a key with no entry gives
     * null; the second form classifies the list passed in.
     */
    Map<String, ArrayList<Notification>> classifyNotificationsTrayOrGeofence();

    Map<String, ArrayList<Notification>> classifyNotificationsTrayOrGeofence(ArrayList<Notification> notifications);

    ArrayList<LocalGeofence> buildGeofencesListByName(ArrayList<Notification> detailNotificatons);

    Observable<Boolean> insertNotification(Notification notification);

    /**
     * The three lists are passed separately by category: general, beach and water body.
     */
    Observable<Boolean> saveNotificationSettings(List<CheckBoxPreference> generalSetting,
                                                 List<CheckBoxPreference> beachesSetting,
                                                 List<CheckBoxPreference> waterBodySetting,
                                                 boolean isMediaMode);

    Observable<Boolean> isFirstAzureTagRegAsObservable();

    Observable<Boolean> setRegisteredAllTagWithAzureAsCompletable(Boolean registeredWithAzure);

    Observable<Boolean> isRegisteredAllTagWithAzureAsAsObservable();

    Observable<Boolean> initialAzureRegistration();

    Observable<List<NotificationFilter>> initializeAzureTags();

    Observable<Boolean> saveRegisterSavedAddress(List<SavedAddress> savedAddressList);

    List<SavedAddress> querySavedAddress();

    Observable<List<SavedAddress>> querySavedAddressAsObservable();

    /**
     * Mutation and re-query share one call, so a subscriber gets the updated saved-address list in
     * one emission; deleteAndQuerySavedAddress has the same shape.
     */
    Observable<List<SavedAddress>> insertAndQuerySavedAddress(SavedAddress savedAddress);

    Observable<List<SavedAddress>> deleteAndQuerySavedAddress(SavedAddress savedAddress);

    Observable<List<NotificationFilter>> retrieveGeneralSettingsAsObservable();

    Observable<List<NotificationFilter>> retrieveBeachSettingsAsObservable();

    Observable<List<NotificationFilter>> retrieveWaterBodySettingsAsObservable();

    ArrayList<Notification> getUnseenNotifications();

    Observable<ArrayList<Notification>> getUnseenNotificationsAsObservable();

    Observable<String> returnLog();

    /**
     * These setters take no value, so the implementation decides what to record; the getters
     * return a boxed Long that may be null, and unboxing a null throws NullPointerException.
     */
    void setLastBackgroundPermissionSeen();

    void setLastForegroundPermissionSeen();

    Long getLastBackgroundPermissionSeen();

    Long getLastForegroundPermissionSeen();

    void setAskAgainBackgroundPermission(boolean askAgain);

    void setAskAgainForegroundPermission(boolean askAgain);

    boolean getAskAgainBackgroundPermission();

    boolean getAskAgainForegroundPermission();

    void upgradeUserSettings();

    void upgradeToPoliceAdvisoriesSettings();

    boolean hasOldUserSettingSelected();

    boolean hasSignificantEventsSettingSelected();

    Observable<Boolean> setMediaMode(boolean mediaModeStatus);

    Observable<Boolean> isMediaMode();

    /**
     * Boxed Boolean, like isInitialStart below; unboxing it in a condition throws
     * NullPointerException if it is null.
     */
    Boolean isMediaModeOn();

    /**
     * Takes the list type returned by getUnacknowledgedMandatoryAlerts, so that result can be
     * passed straight in.
     */
    void regenerateAllGeofences(ArrayList<Notification> unacknowledgedMandatoryAlerts);

    Boolean isInitialStart();

    void setInitialStart(Boolean initialStart);

    void setShowSettingOnBoardingFlag(boolean showSetting);

    boolean retrieveSettingOnBoardingFlag();

    void reSetLastForegroundPermissionSeen();
    void reSetLastBackgroundPermissionSeen();

    int getSettingsVersion();

    void setSettingsVersion(int newSettingsVersion);
}
