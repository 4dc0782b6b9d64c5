/*
 * Persists every PreferencesHelper value in one private SharedPreferences file, one key per value,
 * writing through apply so calls return before the data reaches disk. Most reads fall back to
 * fixed defaults. The terms-of-use fields are the exception: their defaults come from the bundled
 * terms XML resource, parsed with the injected Simple XML Serializer, or from an integer resource.
 * The Observable variants wrap the plain getters with fromCallable, so nothing is read until
 * subscription. retrieveTermsOfUseText and storeTermsOfUseText compose the four terms getters or
 * setters into one object.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.data.model.termsofuse.TermsOfUseText;
import gov.dorlelor.oem.notifynyc.injection.ApplicationContext;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.simpleframework.xml.Serializer;

import rx.Observable;

public class PreferencesHelperImpl implements PreferencesHelper{


    private static final String LOG_TAG = PreferencesHelperImpl.class.getSimpleName();

    /**
     * Name of the preferences file; changing it starts from an empty store, since values under the
     * old name are no longer read.
     */
    private static final String PREF_FILE_NAME = "notify_nyc_app_pref_file";
    private static final String PREF_KEY_AZURE_TAGS = "PREF_KEY_AZURE_TAGS";
    private static final String PREF_CURRENT_LOCATION_TAGS = "PREF_CURRENT_LOCATION_TAGS";
    private static final String PREF_KEY_SAVED_ADDRESSES_TAGS = "PREF_KEY_SAVED_ADDRESSES_TAGS";
    private static final String PREF_KEY_GENERAL_SETTINGS = "PREF_KEY_GENERAL_SETTINGS";
    private static final String PREF_KEY_BEACHES_SETTINGS = "PREF_KEY_BEACHES_SETTINGS";
    private static final String PREF_KEY_WATERBODY_SETTINGS = "PREF_KEY_WATERBODY_SETTINGS";
    private static final String PREF_KEY_LOG = "PREF_KEY_LOG";
    private static final String PREF_KEY_FCM_TOKEN = "PREF_KEY_FCM_TOKEN";
    private static final String PREF_KEY_REGISTRATIONID = "PREF_KEY_REGISTRATIONID";
    private static final String PREF_KEY_MEDIA_MODE_ON = "PREF_KEY_MEDIA_MODE_ON";
    private static final String PREF_KEY_INITIAL_START = "PREF_KEY_INITIAL_START";
    private static final String PREF_KEY_ASK_AGAIN_FG = "PREF_KEY_ASK_AGAIN_FG";
    private static final String PREF_KEY_ASK_AGAIN_BG = "PREF_KEY_ASK_AGAIN_BG";
    private static final String PREF_KEY_TERMS_ACCEPTED = "PREF_KEY_TERMS_ACCEPTED";
    private static final String PREF_KEY_LAST_FG_SEEN = "PREF_KEY_LAST_FG_SEEN";
    private static final String PREF_KEY_LAST_BG_SEEN = "PREF_KEY_LAST_BG_SEEN";
    private static final String PREF_KEY_INITAL_AZURE_REG = "PREF_KEY_INITAL_AZURE_REG";
    private static final String PREF_KEY_TERMS_CONDITIONS_VERSION = "PREF_KEY_TERMS_CONDITIONS_VERSION";
    private static final String PREF_KEY_TERMS_CONDITIONS_TEXT = "PREF_KEY_TERMS_CONDITIONS_TEXT";
    private static final String PREF_KEY_TERMS_CONDITIONS_APP_NAME = "PREF_KEY_TERMS_CONDITIONS_APP_NAME";
    private static final String PREF_KEY_TERMS_CONDITIONS_APP_ID = "PREF_KEY_TERMS_CONDITIONS_APP_ID";
    private static final String PREF_KEY_SETTINGS_VERSION = "PREF_KEY_SETTINGS_VERSION";
    private static final String PREF_KEY_REGISTERED_ALL_TAG_WITH_AZURE = "PREF_KEY_REGISTERED_ALL_TAG_WITH_AZURE";
    private static final String PREF_KEY_IS_FIRST_POLYGON_APPEARANCE = "PREF_KEY_IS_FIRST_POLYGON_APPEARANCE";
    /**
     * The stored key is the string value, which is spelled differently from the constant name;
     * renaming the constant is harmless, but editing the string orphans saved flags.
     */
    private static final String PREF_KEY_SETTINGS_ONBAORDING_FLAG = "PREF_KEY_SETTINGS_ONBOARDING_FLAG";


    private final SharedPreferences mPref;
    private final Serializer mSerializer;
    private final Context mContext;

    @Inject
    public PreferencesHelperImpl(@ApplicationContext Context context,Serializer serializer) {
        // MODE_PRIVATE keeps the file readable only by this app. The Context is kept as well for
        // the raw and integer resources used by the terms getters.
        mPref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        mContext = context;
        mSerializer = serializer;
    }

    @Override
    public String getLog() {
        // Defaults to a single newline, so a string comes back even after setLog(null), since
        // storing null removes the key.
        return mPref.getString(PREF_KEY_LOG,"\n");
    }
    @Override
    public void setLog(String message) {
        mPref.edit().putString(PREF_KEY_LOG, message).apply();

    }
    @Override
    public String getFcmToken() {
        // Null means no token has been stored yet.
        return mPref.getString(PREF_KEY_FCM_TOKEN,null);
    }
    @Override
    public void setFcmToken(String token) {
        mPref.edit().putString(PREF_KEY_FCM_TOKEN, token).apply();

    }
    @Override
    public String getRegistrationID() {
        return mPref.getString(PREF_KEY_REGISTRATIONID,null);
    }
    @Override
    public void setRegistrationID(String id) {
        mPref.edit().putString(PREF_KEY_REGISTRATIONID, id).apply();
    }
    @Override
    public Boolean isMediaModeOn() {
        return mPref.getBoolean(PREF_KEY_MEDIA_MODE_ON,false);
    }
    @Override
    public void setMediaMode(Boolean mediaModeOn) {
        // The Boolean is unboxed here, so passing null throws NullPointerException.
        mPref.edit().putBoolean(PREF_KEY_MEDIA_MODE_ON,mediaModeOn).apply();
    }
    @Override
    public Observable<Boolean> isMediaModeAsObservable() {
        // fromCallable defers the read to subscription time, on whatever scheduler the subscriber
        // uses.
        return Observable.fromCallable(this::isMediaModeOn);
    }
    @Override
    public boolean isInitialStart() {
        // True until isInitialStart(false) is written, and true again after clear.
        return mPref.getBoolean(PREF_KEY_INITIAL_START, true);
    }
    @Override
    public void isInitialStart(boolean isInitialStart) {
        mPref.edit().putBoolean(PREF_KEY_INITIAL_START, isInitialStart).apply();
    }
    @Override
    public void setAskAgainForegroundPermission(boolean askAgainForegroundPermission){
        mPref.edit().putBoolean(PREF_KEY_ASK_AGAIN_FG, askAgainForegroundPermission).apply();
    }
    @Override
    public boolean getAskAgainForegroundPermission(){
      // Both ask-again flags default to true, so a fresh install is treated as allowed to prompt.
      return   mPref.getBoolean(PREF_KEY_ASK_AGAIN_FG, true);
    }
    @Override
    public void setAskAgainBackgroundPermission(boolean askAgainBackgroundPermission){
        mPref.edit().putBoolean(PREF_KEY_ASK_AGAIN_BG, askAgainBackgroundPermission).apply();
    }
    @Override
    public boolean getAskAgainBackgroundPermission(){
        return   mPref.getBoolean(PREF_KEY_ASK_AGAIN_BG, true);
    }
    @Override
    public void reSetLastBackgroundPermissionSeen(){
        // Zero is also the default for an unset key, so a reset timestamp cannot be told apart
        // from one never recorded.
        mPref.edit().putLong(PREF_KEY_LAST_BG_SEEN,0L).apply();
    }
    @Override
    public void reSetLastForegroundPermissionSeen(){
        mPref.edit().putLong(PREF_KEY_LAST_FG_SEEN,0L).apply();
    }
    @Override
    public void setLastBackgroundPermissionSeen(){
        // Wall-clock milliseconds; a caller comparing with System.currentTimeMillis 1000 seconds
        // later gets a difference of 1,000,000.
        mPref.edit().putLong(PREF_KEY_LAST_BG_SEEN,System.currentTimeMillis()).apply();
    }
    @Override
    public void setLastForegroundPermissionSeen(){
        mPref.edit().putLong(PREF_KEY_LAST_FG_SEEN,System.currentTimeMillis()).apply();
    }
    @Override
    public Long getLastBackgroundPermissionSeen(){
        // With the default 0, a caller subtracting this from the current time sees the whole
        // current time as elapsed.
        return mPref.getLong(PREF_KEY_LAST_BG_SEEN,0);
    }
    @Override
    public Long getLastForegroundPermissionSeen(){
        return mPref.getLong(PREF_KEY_LAST_FG_SEEN,0);
    }
    @Override
    public void termsAccepted(boolean termsAccepted){
        mPref.edit().putBoolean(PREF_KEY_TERMS_ACCEPTED, termsAccepted).apply();
    }
    @Override
    public boolean isTermsAccepted(){
        return   mPref.getBoolean(PREF_KEY_TERMS_ACCEPTED, false);
    }


    @Override
    public Observable<Boolean> isInitialStartAsObservable() {
        return Observable.fromCallable(this::isInitialStart);
    }

    @Override
    public void clear() {
        // Removes every key in the file, including the FCM token and stored terms. Afterwards each
        // getter returns its default again; for example, isInitialStart becomes true.
        mPref.edit().clear().apply();

    }

    @Override
    public Set<String> retrieveAzureTags() {
        // Returns the stored set or a new empty one. A set handed back by getStringSet must not be
        // modified in place, so copy it before editing and store the copy.
        return mPref.getStringSet(PREF_KEY_AZURE_TAGS,new HashSet<>());
    }
    @Override
    public Set<String> retrieveBeachesSettings() {
        return mPref.getStringSet(PREF_KEY_BEACHES_SETTINGS,new HashSet<>());
    }
    @Override
    public Set<String> retrieveWaterBodySettings() {
        return mPref.getStringSet(PREF_KEY_WATERBODY_SETTINGS,new HashSet<>());
    }
    @Override
    public Set<String> retrieveGeneralSettings() {
        return mPref.getStringSet(PREF_KEY_GENERAL_SETTINGS,new HashSet<>());
    }

    @Override
    public Set<String> retrieveCurrentLocationTags() {
        // Unlike the four retrieve methods above, these two default to null, so callers must check
        // for null before use.
        return mPref.getStringSet(PREF_CURRENT_LOCATION_TAGS,null);
    }

    @Override
    public Set<String> retrieveSavedAddressesTags() {
        return mPref.getStringSet(PREF_KEY_SAVED_ADDRESSES_TAGS,null);
    }

    @Override
    public void storeAzureTags(Set<String> tags) {
        // The given set replaces whatever was stored. Storing null removes the key, so the next
        // retrieve returns the empty-set default.
        mPref.edit().putStringSet(PREF_KEY_AZURE_TAGS,tags).apply();
    }

    @Override
    public void storeGeneralSettings(Set<String> tags) {
        mPref.edit().putStringSet(PREF_KEY_GENERAL_SETTINGS,tags).apply();
    }
    @Override
    public void storeWaterBodySettings(Set<String> tags) {
        mPref.edit().putStringSet(PREF_KEY_WATERBODY_SETTINGS,tags).apply();
    }
    @Override
    public void storeBeachesSettings(Set<String> tags) {
        mPref.edit().putStringSet(PREF_KEY_BEACHES_SETTINGS,tags).apply();
    }
    @Override
    public void storeCurrentLocationTags(Set<String> tags) {
        mPref.edit().putStringSet(PREF_CURRENT_LOCATION_TAGS,tags).apply();
    }
    @Override
    public void storeSavedAddressesTags(Set<String> tags) {
        mPref.edit().putStringSet(PREF_KEY_SAVED_ADDRESSES_TAGS,tags).apply();
    }

    @Override
    public void storeTermsAndConditionsVersion(String version) {
        mPref.edit().putString(PREF_KEY_TERMS_CONDITIONS_VERSION,version).apply();
    }

    @Override
    public void storeTermsAndConditionsText(String text) {
        mPref.edit().putString(PREF_KEY_TERMS_CONDITIONS_TEXT,text).apply();
    }


    @Override
    public void storeTermsAndConditionsAppName(String appName) {
        mPref.edit().putString(PREF_KEY_TERMS_CONDITIONS_APP_NAME,appName).apply();
    }

    @Override
    public void storeTermsAndConditionsAppID(int appID) {
        mPref.edit().putInt(PREF_KEY_TERMS_CONDITIONS_APP_ID,appID).apply();
    }

    @Override
    public Observable<String> retrieveTermsAndConditionsVersionAsObservable() {
        return Observable.fromCallable(this::retrieveTermsAndConditionsVersion);
    }

    @Override
    public String retrieveTermsAndConditionsAppName() {
        // The bundled terms XML is opened and parsed on each call, even when a stored name exists,
        // because the default argument is evaluated before getString runs.
        InputStream inputStream = getInputStream();
        TermsOfUseText value = null;
        try{
            value = mSerializer.read(TermsOfUseText.class,inputStream);
            inputStream.close();
        }catch (Exception o){
            Log.e(LOG_TAG,"",o);
        }
        // A stored name wins; the parsed XML value is used only when the key is absent.
        return mPref.getString(PREF_KEY_TERMS_CONDITIONS_APP_NAME,value!=null? value.getAppName():null);
    }

    private InputStream getInputStream() {
        return mContext.getResources().openRawResource(
                R.raw.terms_and_conditions);
    }

    @Override
    public Integer retrieveTermsAndConditionsAppID() {
        // The default comes from an integer resource rather than the XML, so this getter does no
        // parsing.
        return mPref.getInt(PREF_KEY_TERMS_CONDITIONS_APP_ID,mContext.getResources().getInteger(R.integer.default_terms_and_conditions_app_id));
    }

    @Override
    public String retrieveTermsAndConditionsVersion() {
        InputStream inputStream = getInputStream();
        TermsOfUseText value = null;
        try{
            value = mSerializer.read(TermsOfUseText.class,inputStream);
            inputStream.close();
        }catch (Exception o){
            Log.e(LOG_TAG,"",o);
        }

        // A version stored by storeTermsAndConditionsVersion takes precedence over the bundled
        // one; after clear, the bundled version is read again.
        return mPref.getString(PREF_KEY_TERMS_CONDITIONS_VERSION,value!=null? value.getVersion():null);
    }

    @Override
    public String retrieveTermsAndConditionsText() {

        InputStream inputStream = getInputStream();
        TermsOfUseText value = null;
        try{
            value = mSerializer.read(TermsOfUseText.class,inputStream);
            inputStream.close();
            // Logs the parsed terms at debug level; this runs only after a successful read.
            Log.d(LOG_TAG,value.getTerms());
        }catch (Exception o){
            Log.e(LOG_TAG,"",o);
        }

        // Same fallback rule as the name and version getters: stored text first, then bundled
        // text, and null if parsing failed.
        return mPref.getString(PREF_KEY_TERMS_CONDITIONS_TEXT,value!=null? value.getTerms():null);
    }

    @Override
    public Observable<Set<String>> retrieveAzureTagsAsObservable(){
        return Observable.fromCallable(this::retrieveAzureTags);
    }

    @Override
    public Observable<Set<String>> retrieveBeachesSettingsAsObservable() {
        return Observable.fromCallable(this::retrieveBeachesSettings);
    }

    @Override
    public Observable<Set<String>> retrieveWaterBodySettingsAsObservable() {
        return Observable.fromCallable(this::retrieveWaterBodySettings);
    }

    @Override
    public Observable<Set<String>> retrieveGeneralSettingsAsObservable() {
        return Observable.fromCallable(this::retrieveGeneralSettings);
    }

    @Override
    public void setFirstAzureRegFalse() {
        mPref.edit().putBoolean(PREF_KEY_INITAL_AZURE_REG, false).apply();
    }

    @Override
    public Boolean isFirstAzureReg() {
        // Defaults to true; setFirstAzureRegFalse is the only writer here, and only clear brings
        // it back to true.
        return mPref.getBoolean(PREF_KEY_INITAL_AZURE_REG, true);
    }
    @Override
    public Observable<Boolean> isFirstAzureRegAsObservable(){
        return Observable.fromCallable(this::isFirstAzureReg);
    }

    @Override
    public Observable<Boolean> isRegisteredAllTagWithAzureAsAsObservable() {
        // The backing read is private; the flag defaults to false until
        // setRegisteredAllTagWithAzure writes it.
        return Observable.fromCallable(this::isAllAzureTagRegistered);
    }

    @Override
    public void setRegisteredAllTagWithAzure(Boolean isAzureTagRegisterd) {
            // The Boolean is unboxed, so passing null throws NullPointerException, as with
            // setMediaMode.
            mPref.edit().putBoolean(PREF_KEY_REGISTERED_ALL_TAG_WITH_AZURE, isAzureTagRegisterd).apply();
    }

    private Boolean isAllAzureTagRegistered(){
        return mPref.getBoolean(PREF_KEY_REGISTERED_ALL_TAG_WITH_AZURE,false);
    }

    @Override
    public TermsOfUseText retrieveTermsOfUseText() {
        // Assembles the four terms fields from their getters, so the bundled XML is parsed three
        // times, once each for text, name and version.
        TermsOfUseText termsOfUseText = new TermsOfUseText();
        termsOfUseText.setTerms(retrieveTermsAndConditionsText());
        termsOfUseText.setAppId(retrieveTermsAndConditionsAppID());
        termsOfUseText.setAppName(retrieveTermsAndConditionsAppName());
        termsOfUseText.setVersion(retrieveTermsAndConditionsVersion());
        return termsOfUseText;
    }

    @Override
    public void storeTermsOfUseText(TermsOfUseText termsOfUseText) {
        // Writes each field through its own setter, so four separate edits are applied rather than
        // one.
        storeTermsAndConditionsVersion(termsOfUseText.getVersion());
        storeTermsAndConditionsText(termsOfUseText.getTerms());
        storeTermsAndConditionsAppID(termsOfUseText.getAppId());
        storeTermsAndConditionsAppName(termsOfUseText.getAppName());
    }

    @Override
    public void storeSettingsVersion(int settingsVersion) {
        mPref.edit().putInt(PREF_KEY_SETTINGS_VERSION, settingsVersion).apply();
    }

    @Override
    public int retrieveSettingsVersion() {
        // Defaults to 1 when no settings version has been stored.
        return mPref.getInt(PREF_KEY_SETTINGS_VERSION,1);
    }

    @Override
    public void setShowSettingOnBoardingFlag(boolean show) {
        mPref.edit().putBoolean(PREF_KEY_SETTINGS_ONBAORDING_FLAG,show).apply();
    }

    @Override
    public boolean retrieveSettingOnBoardingFlag() {
        // False until setShowSettingOnBoardingFlag(true) is written.
        return mPref.getBoolean(PREF_KEY_SETTINGS_ONBAORDING_FLAG, false);
    }
}
