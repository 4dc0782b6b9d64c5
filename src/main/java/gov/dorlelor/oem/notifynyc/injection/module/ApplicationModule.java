/*
 * Declares application-wide bindings: the application and its context, two variants of
 * NotifyNYCService, and the storage, notification, geofence, polygon and unit helpers. Every
 * binding except Application and the context is @Singleton, so a component with that scope builds
 * each one once and reuses it. Bindings feed one another. JsonResourceReader goes into the
 * settings-upgrade map, notification preferences, geofence parameters and polygon loader. The
 * polygon loader feeds PolygonMap, the converter and formatter feed DistanceCalculator, and seven
 * bindings combine into DataManager. Helpers that need a Context get the application context.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import android.app.Application;
import android.content.Context;

import dagger.Provides;

import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcastImpl;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.DataManagerImpl;
import gov.dorlelor.oem.notifynyc.data.local.DatabaseHelper;
import gov.dorlelor.oem.notifynyc.data.local.DatabaseHelperImpl;
import gov.dorlelor.oem.notifynyc.data.local.NotificationPreference;
import gov.dorlelor.oem.notifynyc.data.local.NotificationPreferenceImpl;
import gov.dorlelor.oem.notifynyc.data.local.PolygonMap;
import gov.dorlelor.oem.notifynyc.data.local.PolygonMapImpl;
import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelper;
import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelperImpl;
import gov.dorlelor.oem.notifynyc.data.local.SettingsUpgradeMap;
import gov.dorlelor.oem.notifynyc.data.local.SettingsUpgradeMapImpl;
import gov.dorlelor.oem.notifynyc.data.model.geofencing.GeofencesParamsList;
import gov.dorlelor.oem.notifynyc.data.remote.AzureTagRegistrationHelper;
import gov.dorlelor.oem.notifynyc.data.remote.AzureTagRegistrationHelperImpl;
import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;
import gov.dorlelor.oem.notifynyc.injection.ApplicationContext;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapperImpl;
import gov.dorlelor.oem.notifynyc.service.GeofenceAPIWrapper;
import gov.dorlelor.oem.notifynyc.service.GeofenceAPIWrapperImpl;
import gov.dorlelor.oem.notifynyc.util.DistanceCalculator;
import gov.dorlelor.oem.notifynyc.util.DistanceCalculatorImpl;
import gov.dorlelor.oem.notifynyc.util.GeoBoundaryUtil;
import gov.dorlelor.oem.notifynyc.util.GeoBoundaryUtilImpl;
import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;
import gov.dorlelor.oem.notifynyc.util.JsonResourceReaderImpl;
import gov.dorlelor.oem.notifynyc.util.NetworkStatus;
import gov.dorlelor.oem.notifynyc.util.NetworkStatusImpl;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;
import gov.dorlelor.oem.notifynyc.util.NotificationUtilImpl;
import gov.dorlelor.oem.notifynyc.util.PolygonResourceLoader;
import gov.dorlelor.oem.notifynyc.util.PolygonResourceLoaderImpl;
import gov.dorlelor.oem.notifynyc.util.UnitConverter;
import gov.dorlelor.oem.notifynyc.util.UnitConverterImpl;
import gov.dorlelor.oem.notifynyc.util.UnitFormatter;
import gov.dorlelor.oem.notifynyc.util.UnitFormatterImpl;

import javax.inject.Named;
import javax.inject.Singleton;

import org.simpleframework.xml.core.Persister;

@dagger.Module
public class ApplicationModule {

    /**
     * Set once in the constructor. Every provider in this module reads the same application
     * reference.
     */
    private final NotifyNYCApplication mApplication;

    public ApplicationModule(NotifyNYCApplication app) {
        this.mApplication = app;
    }

    @Provides
    Application provideApplication() {
        return mApplication;
    }

    @Provides
    @ApplicationContext
    Context provideContext() {
        return mApplication.getApplicationContext();
    }

    @Provides
    @Singleton
    @Named("general")
    NotifyNYCService provideNotifyNYCService() {
        return NotifyNYCService.Factory.makeNotifyNYCService();
    }

    @Provides
    @Singleton
    @Named("timeout")
    NotifyNYCService provideNotifyNYCServiceWithTimeOut() {
        return NotifyNYCService.Factory.makeNotifyNYCServiceWithTimeOut();
    }

    /**
     * Gets the application context plus a new Simple XML Persister, and the singleton scope means
     * both are created only once.
     */
    @Provides
    @Singleton
    PreferencesHelper providePreferencesHelper() {
        return new PreferencesHelperImpl(mApplication.getApplicationContext(), new Persister());
    }

    /**
     * The JsonResourceReader argument is resolved from provideJsonResourceReader below, so the
     * order of declarations in this class does not matter.
     */
    @Provides
    @Singleton
    SettingsUpgradeMap provideSettingsUpgrade(JsonResourceReader jsonResourceReader) {
        return new SettingsUpgradeMapImpl(jsonResourceReader);
    }

    @Provides
    @Singleton
    DatabaseHelper provideDatabaseHelper() {
        return new DatabaseHelperImpl(mApplication.getApplicationContext());
    }

    @Provides
    @Singleton
    AzureTagRegistrationHelper provideAzureTagRegistrationHelper() {
        return new AzureTagRegistrationHelperImpl(mApplication.getApplicationContext());
    }

    @Provides
    @Singleton
    NotificationPreference provideNotificationPreference(JsonResourceReader jsonResourceReader) {
        return new NotificationPreferenceImpl(jsonResourceReader);
    }

    /**
     * Depends on two other singletons from this module, GeofencesParamsList and LocalyticsWrapper,
     * plus the application context.
     */
    @Provides
    @Singleton
    GeofenceAPIWrapper provideGeofencingServicesWrapper(GeofencesParamsList geofencesParamsList, LocalyticsWrapper localyticsWrapper) {
        return new GeofenceAPIWrapperImpl(mApplication.getApplicationContext(), geofencesParamsList, localyticsWrapper);
    }

    @Provides
    @Singleton
    GeofencesParamsList provideGeofencesParamsList(JsonResourceReader jsonResourceReader) {
        return new GeofencesParamsList(jsonResourceReader);
    }

    @Provides
    @Singleton
    DataManager provideDataManager(PreferencesHelper preferencesHelper, DatabaseHelper databaseHelper, @Named("general") NotifyNYCService notifyNYCService,
                                   NotificationPreference notificationPreference, SettingsUpgradeMap settingsUpgradeMap, AzureTagRegistrationHelper azureTagRegistrationHelper,
                                   GeofenceAPIWrapper geofenceAPIWrapper) {
        return new DataManagerImpl(preferencesHelper, databaseHelper, notifyNYCService,
                                                                    notificationPreference, settingsUpgradeMap,
                                                                    azureTagRegistrationHelper, geofenceAPIWrapper);
    }

    /**
     * Needs neither a context nor other bindings, unlike most helpers here.
     */
    @Provides
    @Singleton
    MandatoryNotificationBroadcast provideMandatoryBroadcastService() {
        return new MandatoryNotificationBroadcastImpl();
    }

    @Provides
    @Singleton
    NetworkStatus provideAppStatusChecks() {
        return new NetworkStatusImpl(mApplication.getApplicationContext());
    }

    @Provides
    @Singleton
    NotificationUtil provideNotificationUtilImpl() {
        return new NotificationUtilImpl(mApplication.getApplicationContext());
    }

    /**
     * The map and its loader are both singletons, so the map wraps the same PolygonResourceLoader
     * that other consumers receive.
     */
    @Provides
    @Singleton
    PolygonMap providePolygonMap(PolygonResourceLoader polygonResourceLoader) {
        return new PolygonMapImpl(polygonResourceLoader);
    }

    /**
     * Built from the singleton UnitConverter and UnitFormatter, so a change to either binding
     * affects every DistanceCalculator user.
     */
    @Provides
    @Singleton
    DistanceCalculator provideDistanceCalculator(UnitConverter unitConverter, UnitFormatter unitFormatter) {
        return new DistanceCalculatorImpl(unitConverter, unitFormatter);
    }

    @Provides
    @Singleton
    PolygonResourceLoader providePolygonResourceLoader(JsonResourceReader jsonResourceReader) {
        return new PolygonResourceLoaderImpl(jsonResourceReader);
    }

    @Provides
    @Singleton
    UnitConverter provideUnitConverter() {
        return new UnitConverterImpl();
    }

    @Provides
    @Singleton
    UnitFormatter provideUnitFormatter() {
        return new UnitFormatterImpl(mApplication.getApplicationContext());
    }

    /**
     * A shared source for the four JSON-backed bindings above. Its singleton scope means they all
     * read through one reader.
     */
    @Provides
    @Singleton
    JsonResourceReader provideJsonResourceReader() {
        return new JsonResourceReaderImpl(mApplication.getApplicationContext());
    }

    @Provides
    @Singleton
    GeoBoundaryUtil providesGeoBoundaryUtil() {
        return new GeoBoundaryUtilImpl();
    }

    /**
     * A singleton, so GeofenceAPIWrapper and any other consumer share one LocalyticsWrapper.
     */
    @Provides
    @Singleton
    LocalyticsWrapper providesLocalyticsWrapper() {
        return new LocalyticsWrapperImpl();
    }

}
