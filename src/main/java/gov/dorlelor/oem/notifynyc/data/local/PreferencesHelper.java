/*
 * Contract for the app's persisted settings: Azure tag sets, per-category settings tag sets,
 * terms-of-use fields, FCM token and registration ID, media mode, first-run and permission-prompt
 * flags and timestamps, and a free-form log string. Most values come as plain getter and setter
 * pairs. Several reads are also offered wrapped as rx Observables so they can run inside a
 * reactive chain. The shown implementation backs all of them with one SharedPreferences file, and
 * clear wipes every value at once.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import gov.dorlelor.oem.notifynyc.data.model.termsofuse.TermsOfUseText;

import java.util.Set;

import javax.inject.Singleton;

import rx.Observable;

@Singleton
public interface PreferencesHelper {
    void storeAzureTags(Set<String> tags);
    void storeTermsAndConditionsVersion(String version);
    void storeTermsAndConditionsText(String text);
    void storeTermsAndConditionsAppName(String appName);
    void storeTermsAndConditionsAppID(int appID);
    void storeSettingsVersion(int settingsVersion);
    void storeGeneralSettings(Set<String> tags);
    void storeWaterBodySettings(Set<String> tags);
    void storeBeachesSettings(Set<String> tags);
    void storeCurrentLocationTags(Set<String> tags);
    void storeSavedAddressesTags(Set<String> tags);
    void setLog(String message);
    String getLog();
    String getFcmToken();
    void setFcmToken(String token);
    void setRegistrationID(String id);
    String getRegistrationID();
    Boolean isMediaModeOn();
    void setMediaMode(Boolean mediaModeOn);
    boolean isInitialStart();
    /**
     * Overload of isInitialStart that writes the flag rather than reading it.
     */
    void isInitialStart(boolean isInitialStart);
    void setAskAgainForegroundPermission(boolean askAgainForegroundPermission);
    boolean getAskAgainForegroundPermission();
    void setAskAgainBackgroundPermission(boolean askAgainBackgroundPermission);
    boolean getAskAgainBackgroundPermission();
    /**
     * In the shown implementation the set methods record the current time in milliseconds, and the
     * reSet methods store 0, which is also what is read when nothing was stored.
     */
    void setLastForegroundPermissionSeen();
    void reSetLastForegroundPermissionSeen();
    void reSetLastBackgroundPermissionSeen();
    void setLastBackgroundPermissionSeen();
    Long getLastForegroundPermissionSeen();
    Long getLastBackgroundPermissionSeen();
    void termsAccepted(boolean termsAccepted);
    boolean isTermsAccepted();
    void clear();
    Set<String> retrieveAzureTags();
    Set<String> retrieveGeneralSettings();
    Set<String> retrieveWaterBodySettings();
    Set<String> retrieveBeachesSettings();
    Set<String> retrieveCurrentLocationTags();
    Set<String> retrieveSavedAddressesTags();
    Observable<Set<String>> retrieveAzureTagsAsObservable();
    Observable<Set<String>> retrieveGeneralSettingsAsObservable();
    Observable<Set<String>> retrieveWaterBodySettingsAsObservable();
    Observable<Set<String>> retrieveBeachesSettingsAsObservable();
    void setFirstAzureRegFalse();
    Boolean isFirstAzureReg();
    Observable<Boolean> isFirstAzureRegAsObservable();
    /**
     * Emits the flag written by setRegisteredAllTagWithAzure; it is false until that is called.
     */
    Observable<Boolean> isRegisteredAllTagWithAzureAsAsObservable();
    void setRegisteredAllTagWithAzure(Boolean isAzureTagRegisterd);
    Observable<String> retrieveTermsAndConditionsVersionAsObservable();
    String retrieveTermsAndConditionsVersion();
    Integer retrieveTermsAndConditionsAppID();
    String retrieveTermsAndConditionsAppName();
    String retrieveTermsAndConditionsText();
    int retrieveSettingsVersion();
    void setShowSettingOnBoardingFlag(boolean show);
    boolean retrieveSettingOnBoardingFlag();
    Observable<Boolean> isInitialStartAsObservable();
    Observable<Boolean> isMediaModeAsObservable();
    TermsOfUseText retrieveTermsOfUseText();
    void storeTermsOfUseText(TermsOfUseText termsOfUseText);
}
