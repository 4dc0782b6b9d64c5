/*
 * Builds the application-wide object graph. A Builder takes an ApplicationModule, the constructor
 * wires one caching provider per application binding, and the accessor and inject methods hand out
 * the instances those providers hold. Each DoubleCheck-wrapped provider runs its module method on
 * the first get() and returns that same object afterwards, so every consumer shares one
 * DataManager, one LocalyticsWrapper, and so on. Three inner classes serve activities, intent
 * services and preference screens. Each holds its own module for per-screen presenters but pulls
 * shared objects through the outer instance's providers. No module method runs until an accessor,
 * an inject call or a provider asks for it.
 */
package gov.dorlelor.oem.notifynyc.injection.component;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDialogFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.NotifyNYCApplication_MembersInjector;
import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.broadcastreceiver.AppUpdateBroadcastReceiver;
import gov.dorlelor.oem.notifynyc.broadcastreceiver.AppUpdateBroadcastReceiver_MembersInjector;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.local.DatabaseHelper;
import gov.dorlelor.oem.notifynyc.data.local.NotificationPreference;
import gov.dorlelor.oem.notifynyc.data.local.PolygonMap;
import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelper;
import gov.dorlelor.oem.notifynyc.data.local.SettingsUpgradeMap;
import gov.dorlelor.oem.notifynyc.data.model.geofencing.GeofencesParamsList;
import gov.dorlelor.oem.notifynyc.data.remote.AzureTagRegistrationHelper;
import gov.dorlelor.oem.notifynyc.data.remote.NotifyNYCService;
import gov.dorlelor.oem.notifynyc.handler.NotificationHandler;
import gov.dorlelor.oem.notifynyc.injection.module.ActivityModule;
import gov.dorlelor.oem.notifynyc.injection.module.ActivityModule_ProvidesAlertDetailsPresenterFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ActivityModule_ProvidesAlertMapPresenterFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ActivityModule_ProvidesCustomAddressPresenterFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ActivityModule_ProvidesHomePresenterFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ActivityModule_ProvidesAlertMapHelperFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ActivityModule_ProvidesMyAlertRecyclerViewAdapterFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ActivityModule_ProvidesTermsOfUsePresenterFactory;
import gov.dorlelor.oem.notifynyc.injection.module.AppCompatPreferenceActivityModule;
import gov.dorlelor.oem.notifynyc.injection.module.AppCompatPreferenceActivityModule_ProvidesSettingsPresenterFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideAppStatusChecksFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideApplicationFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideAzureTagRegistrationHelperFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideContextFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideDataManagerFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideDatabaseHelperFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideDistanceCalculatorFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideGeofencesParamsListFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideGeofencingServicesWrapperFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideJsonResourceReaderFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideMandatoryBroadcastServiceFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideNotificationPreferenceFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideNotificationUtilImplFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideNotifyNYCServiceFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideNotifyNYCServiceWithTimeOutFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvidePolygonMapFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvidePolygonResourceLoaderFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvidePreferencesHelperFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideSettingsUpgradeFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideUnitConverterFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvideUnitFormatterFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvidesGeoBoundaryUtilFactory;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule_ProvidesLocalyticsWrapperFactory;
import gov.dorlelor.oem.notifynyc.injection.module.IntentServiceModule;
import gov.dorlelor.oem.notifynyc.jobservice.AzureRegisterJobWorker;
import gov.dorlelor.oem.notifynyc.jobservice.AzureRegisterJobWorker_MembersInjector;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.service.ForegroundIntentService;
import gov.dorlelor.oem.notifynyc.service.ForegroundIntentServiceWorker;
import gov.dorlelor.oem.notifynyc.service.ForegroundIntentServiceWorker_MembersInjector;
import gov.dorlelor.oem.notifynyc.service.ForegroundIntentService_MembersInjector;
import gov.dorlelor.oem.notifynyc.service.GeoFenceTriggerForegroundIntentService;
import gov.dorlelor.oem.notifynyc.service.GeoFenceTriggerForegroundIntentService_MembersInjector;
import gov.dorlelor.oem.notifynyc.service.GeofenceAPIWrapper;
import gov.dorlelor.oem.notifynyc.service.RegistrationIntentService;
import gov.dorlelor.oem.notifynyc.service.RegistrationIntentService_MembersInjector;
import gov.dorlelor.oem.notifynyc.service.SettingsUpgradeIntentService;
import gov.dorlelor.oem.notifynyc.service.SettingsUpgradeIntentService_MembersInjector;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity_MembersInjector;
import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapFragment;
import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapFragment_MembersInjector;
import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapHelper;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;
import gov.dorlelor.oem.notifynyc.ui.home.HomeActivity;
import gov.dorlelor.oem.notifynyc.ui.home.HomeActivity_MembersInjector;
import gov.dorlelor.oem.notifynyc.ui.onBoarding.OnBoardingOneFragment;
import gov.dorlelor.oem.notifynyc.ui.onBoarding.OnBoardingOneFragment_MembersInjector;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsActivity;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsActivity_MembersInjector;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsFragment;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsFragment_MembersInjector;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.CustomAddressPreferencesActivity;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.CustomAddressPreferencesActivity_MembersInjector;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.adapters.CustomAddressRecyclerViewAdapter;
import gov.dorlelor.oem.notifynyc.ui.splashscreen.NotifyNYCSplashScreenActivity;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermOfUseDialogFragment;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermOfUseDialogFragment_MembersInjector;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermsOfUseActivity;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermsOfUseActivity_MembersInjector;
import gov.dorlelor.oem.notifynyc.util.DistanceCalculator;
import gov.dorlelor.oem.notifynyc.util.GeoBoundaryUtil;
import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;
import gov.dorlelor.oem.notifynyc.util.NetworkStatus;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;
import gov.dorlelor.oem.notifynyc.util.PolygonResourceLoader;
import gov.dorlelor.oem.notifynyc.util.UnitConverter;
import gov.dorlelor.oem.notifynyc.util.UnitFormatter;

import javax.inject.Provider;

/**
 * Instances come only from builder(), because the constructor is private. Each instance owns its
 * own set of providers, so two components built separately never share singletons.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Singleton source for the NotifyNYCService handed to DataManager. It is separate from the
   * timeout variant below, so the two bindings of the same type never return the same instance.
   */
  private Provider<NotifyNYCService> provideNotifyNYCServiceProvider;

  /**
   * Second NotifyNYCService binding. It is exposed by NotifyNYCServiceTimeOut() and set on the
   * foreground, worker and geofence-trigger services, but it is not part of the DataManager graph.
   */
  private Provider<NotifyNYCService> provideNotifyNYCServiceWithTimeOutProvider;

  private Provider<PreferencesHelper> providePreferencesHelperProvider;

  private Provider<DatabaseHelper> provideDatabaseHelperProvider;

  /**
   * Shared by four downstream bindings: notification preference, settings upgrade map, geofence
   * params list and polygon resource loader. All of them therefore read through one
   * JsonResourceReader instance.
   */
  private Provider<JsonResourceReader> provideJsonResourceReaderProvider;

  private Provider<NotificationPreference> provideNotificationPreferenceProvider;

  private Provider<SettingsUpgradeMap> provideSettingsUpgradeProvider;

  private Provider<LocalyticsWrapper> providesLocalyticsWrapperProvider;

  private Provider<AzureTagRegistrationHelper> provideAzureTagRegistrationHelperProvider;

  private Provider<GeofencesParamsList> provideGeofencesParamsListProvider;

  private Provider<GeofenceAPIWrapper> provideGeofencingServicesWrapperProvider;

  /**
   * DataManager is built from seven other providers. The first get() on this field triggers
   * creation of any of them that has not been built yet.
   */
  private Provider<DataManager> provideDataManagerProvider;

  /**
   * Supplies the NetworkStatus object set on the application and passed to the home and
   * custom-address presenters.
   */
  private Provider<NetworkStatus> provideAppStatusChecksProvider;

  private Provider<NotificationUtil> provideNotificationUtilImplProvider;

  private Provider<MandatoryNotificationBroadcast> provideMandatoryBroadcastServiceProvider;

  private Provider<PolygonResourceLoader> providePolygonResourceLoaderProvider;

  private Provider<PolygonMap> providePolygonMapProvider;

  private Provider<UnitConverter> provideUnitConverterProvider;

  private Provider<UnitFormatter> provideUnitFormatterProvider;

  private Provider<DistanceCalculator> provideDistanceCalculatorProvider;

  private Provider<GeoBoundaryUtil> providesGeoBoundaryUtilProvider;

  /**
   * Kept because context() and application() call the module directly on each request instead of
   * going through a cached provider.
   */
  private ApplicationModule applicationModule;

  /**
   * Only Builder.build() calls this, and only after checking that a module was supplied.
   * initialize can therefore rely on builder.applicationModule being non-null.
   */
  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Wires providers without creating any bound object. Order matters because each factory is
   * handed the provider fields that exist at that moment, and a field read before its assignment
   * is still null. For example, moving the JsonResourceReader assignment below the
   * NotificationPreference one would give that factory a null provider, which fails at its first
   * get().
   */
  private void initialize(final Builder builder) {

    this.applicationModule = builder.applicationModule;
    // DoubleCheck.provider wraps the factory so the module method runs at most once. Later get()
    // calls, from any thread, return the cached result; the same wrapping applies to every field
    // set in this method.
    this.provideNotifyNYCServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNotifyNYCServiceFactory.create(builder.applicationModule));
    this.provideNotifyNYCServiceWithTimeOutProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNotifyNYCServiceWithTimeOutFactory.create(
                builder.applicationModule));
    this.providePreferencesHelperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePreferencesHelperFactory.create(builder.applicationModule));
    this.provideDatabaseHelperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDatabaseHelperFactory.create(builder.applicationModule));
    this.provideJsonResourceReaderProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideJsonResourceReaderFactory.create(builder.applicationModule));
    // Takes the JSON reader provider assigned just above. The settings-upgrade, geofence-params
    // and polygon-loader bindings below follow the same pattern and depend on that earlier
    // assignment.
    this.provideNotificationPreferenceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNotificationPreferenceFactory.create(
                builder.applicationModule, provideJsonResourceReaderProvider));
    this.provideSettingsUpgradeProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideSettingsUpgradeFactory.create(
                builder.applicationModule, provideJsonResourceReaderProvider));
    this.providesLocalyticsWrapperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesLocalyticsWrapperFactory.create(builder.applicationModule));
    this.provideAzureTagRegistrationHelperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAzureTagRegistrationHelperFactory.create(
                builder.applicationModule));
    this.provideGeofencesParamsListProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideGeofencesParamsListFactory.create(
                builder.applicationModule, provideJsonResourceReaderProvider));
    // Needs the geofence params list and Localytics wrapper providers, both of which must already
    // be assigned above this point.
    this.provideGeofencingServicesWrapperProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideGeofencingServicesWrapperFactory.create(
                builder.applicationModule,
                provideGeofencesParamsListProvider,
                providesLocalyticsWrapperProvider));
    // Must come after all seven providers it receives. Example: the first dataManager() call
    // builds PreferencesHelper, DatabaseHelper, the plain NotifyNYCService, NotificationPreference
    // (creating the JSON reader on the way), SettingsUpgradeMap, the tag registration helper and
    // the geofence wrapper (with its params list and Localytics wrapper), then caches the
    // DataManager. A second call returns the cached object and builds nothing.
    this.provideDataManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDataManagerFactory.create(
                builder.applicationModule,
                providePreferencesHelperProvider,
                provideDatabaseHelperProvider,
                provideNotifyNYCServiceProvider,
                provideNotificationPreferenceProvider,
                provideSettingsUpgradeProvider,
                provideAzureTagRegistrationHelperProvider,
                provideGeofencingServicesWrapperProvider));
    this.provideAppStatusChecksProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideAppStatusChecksFactory.create(builder.applicationModule));
    this.provideNotificationUtilImplProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideNotificationUtilImplFactory.create(builder.applicationModule));
    this.provideMandatoryBroadcastServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideMandatoryBroadcastServiceFactory.create(
                builder.applicationModule));
    this.providePolygonResourceLoaderProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePolygonResourceLoaderFactory.create(
                builder.applicationModule, provideJsonResourceReaderProvider));
    // Chains through the polygon resource loader, which uses the shared JSON reader. That same
    // loader singleton is also passed directly to the custom-address presenter.
    this.providePolygonMapProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidePolygonMapFactory.create(
                builder.applicationModule, providePolygonResourceLoaderProvider));
    this.provideUnitConverterProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUnitConverterFactory.create(builder.applicationModule));
    this.provideUnitFormatterProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideUnitFormatterFactory.create(builder.applicationModule));
    // Combines the unit converter and unit formatter singletons. The resulting calculator is
    // shared by the alert map presenter, its list adapter and the alert details presenter.
    this.provideDistanceCalculatorProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideDistanceCalculatorFactory.create(
                builder.applicationModule,
                provideUnitConverterProvider,
                provideUnitFormatterProvider));
    this.providesGeoBoundaryUtilProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesGeoBoundaryUtilFactory.create(builder.applicationModule));
  }

  @Override
  public Context context() {
    // Not cached: each call asks the module again. If the module returns null,
    // Preconditions.checkNotNull throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        ApplicationModule_ProvideContextFactory.proxyProvideContext(this.applicationModule),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the cached plain service, the same object DataManager was built with.
   */
  @Override
  public NotifyNYCService NotifyNYCService() {
    return provideNotifyNYCServiceProvider.get();
  }

  /**
   * Comes from a separate provider, so it never returns the object that NotifyNYCService()
   * returns.
   */
  @Override
  public NotifyNYCService NotifyNYCServiceTimeOut() {
    return provideNotifyNYCServiceWithTimeOutProvider.get();
  }

  /**
   * Like context(), this calls the module on every request and rejects a null result.
   */
  @Override
  public Application application() {
    return Preconditions.checkNotNull(
        ApplicationModule_ProvideApplicationFactory.proxyProvideApplication(this.applicationModule),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PreferencesHelper preferencesHelper() {
    return providePreferencesHelperProvider.get();
  }

  @Override
  public DatabaseHelper dataBaseHelper() {
    return provideDatabaseHelperProvider.get();
  }

  @Override
  public NotificationPreference notificationPreference() {
    return provideNotificationPreferenceProvider.get();
  }

  @Override
  public SettingsUpgradeMap settingsUpgradeMap() {
    return provideSettingsUpgradeProvider.get();
  }

  @Override
  public LocalyticsWrapper localyticsWrapper() {
    return providesLocalyticsWrapperProvider.get();
  }

  /**
   * The same DataManager instance that every inject helper in this component sets on its targets.
   */
  @Override
  public DataManager dataManager() {
    return provideDataManagerProvider.get();
  }

  /**
   * Public inject methods delegate to private helpers that return the instance. The returned value
   * is ignored here, because the caller already holds the object.
   */
  @Override
  public void inject(NotifyNYCApplication application) {
    injectNotifyNYCApplication(application);
  }

  @Override
  public void inject(AzureRegisterJobWorker jobWorker) {
    injectAzureRegisterJobWorker(jobWorker);
  }

  @Override
  public void inject(GeoFenceTriggerForegroundIntentService geoFenceTriggerForegroundIntentService) {
    injectGeoFenceTriggerForegroundIntentService(geoFenceTriggerForegroundIntentService);
  }

  @Override
  public void inject(ForegroundIntentService foregroundIntentService) {
    injectForegroundIntentService(foregroundIntentService);
  }

  @Override
  public void inject(AppUpdateBroadcastReceiver appUpdateBroadcastReceiver) {
    injectAppUpdateBroadcastReceiver(appUpdateBroadcastReceiver);
  }

  @Override
  public void inject(ForegroundIntentServiceWorker foregroundIntentServiceWorker) {
    injectForegroundIntentServiceWorker(foregroundIntentServiceWorker);
  }

  /**
   * Sets no fields: the NotificationHandler is left unchanged by this call.
   */
  @Override
  public void inject(NotificationHandler notificationHandler) {}

  /**
   * Creates a new subcomponent bound to the given module on every call. It reuses this component's
   * singletons, but the presenters it builds are not cached between injections.
   */
  @Override
  public ActivityComponent activityComponent(ActivityModule activityModule) {
    return new ActivityComponentImpl(activityModule);
  }

  /**
   * Returns a new subcomponent per call; its targets receive only application-wide objects.
   */
  @Override
  public IntentServiceComponent intentServiceComponent(IntentServiceModule intentServiceModule) {
    return new IntentServiceComponentImpl(intentServiceModule);
  }

  /**
   * Creates the preference-screen subcomponent. A null module makes its constructor throw before
   * anything is injected.
   */
  @Override
  public AppCompatPreferenceActivityComponent AppCompatPreferenceActivityComponent(
      AppCompatPreferenceActivityModule appCompatPreferenceActivityModule) {
    return new AppCompatPreferenceActivityComponentImpl(appCompatPreferenceActivityModule);
  }

  /**
   * Sets the Localytics wrapper and network status fields from cached providers. The application
   * therefore holds the same objects that screens receive later.
   */
  private NotifyNYCApplication injectNotifyNYCApplication(NotifyNYCApplication instance) {
    NotifyNYCApplication_MembersInjector.injectMLocalyticsWrapper(
        instance, providesLocalyticsWrapperProvider.get());
    NotifyNYCApplication_MembersInjector.injectMNetworkStatus(
        instance, provideAppStatusChecksProvider.get());
    return instance;
  }

  /**
   * Gives the worker the shared DataManager, notification util and mandatory-notification
   * broadcast, each created on first use if not built yet.
   */
  private AzureRegisterJobWorker injectAzureRegisterJobWorker(
      AzureRegisterJobWorker instance) {
    AzureRegisterJobWorker_MembersInjector.injectMDataManager(
        instance, provideDataManagerProvider.get());
    AzureRegisterJobWorker_MembersInjector.injectMNotificationUtil(
        instance, provideNotificationUtilImplProvider.get());
    AzureRegisterJobWorker_MembersInjector.injectMMandatoryNotificationBroadcast(
        instance, provideMandatoryBroadcastServiceProvider.get());
    return instance;
  }

  /**
   * Sets five fields. This service gets the timeout variant of NotifyNYCService, while the
   * DataManager set alongside it was built with the plain one.
   */
  private GeoFenceTriggerForegroundIntentService injectGeoFenceTriggerForegroundIntentService(
      GeoFenceTriggerForegroundIntentService instance) {
    GeoFenceTriggerForegroundIntentService_MembersInjector.injectMNotificationUtil(
        instance, provideNotificationUtilImplProvider.get());
    GeoFenceTriggerForegroundIntentService_MembersInjector.injectMDataManager(
        instance, provideDataManagerProvider.get());
    GeoFenceTriggerForegroundIntentService_MembersInjector.injectMNotifyNYCTimeOutService(
        instance, provideNotifyNYCServiceWithTimeOutProvider.get());
    GeoFenceTriggerForegroundIntentService_MembersInjector.injectMMandatoryNotificationBroadcast(
        instance, provideMandatoryBroadcastServiceProvider.get());
    GeoFenceTriggerForegroundIntentService_MembersInjector.injectMGeofenceAPIWrapper(
        instance, provideGeofencingServicesWrapperProvider.get());
    return instance;
  }

  /**
   * Receives the same five objects as the geofence-trigger service, set in a different order.
   */
  private ForegroundIntentService injectForegroundIntentService(
      ForegroundIntentService instance) {
    ForegroundIntentService_MembersInjector.injectMMandatoryNotificationBroadcast(
        instance, provideMandatoryBroadcastServiceProvider.get());
    ForegroundIntentService_MembersInjector.injectMNotificationUtil(
        instance, provideNotificationUtilImplProvider.get());
    ForegroundIntentService_MembersInjector.injectMDataManager(
        instance, provideDataManagerProvider.get());
    ForegroundIntentService_MembersInjector.injectMNotifyNYCTimeOutService(
        instance, provideNotifyNYCServiceWithTimeOutProvider.get());
    ForegroundIntentService_MembersInjector.injectMGeofenceAPIWrapper(
        instance, provideGeofencingServicesWrapperProvider.get());
    return instance;
  }

  /**
   * Only the shared DataManager is set on the receiver.
   */
  private AppUpdateBroadcastReceiver injectAppUpdateBroadcastReceiver(
      AppUpdateBroadcastReceiver instance) {
    AppUpdateBroadcastReceiver_MembersInjector.injectMDataManager(
        instance, provideDataManagerProvider.get());
    return instance;
  }

  /**
   * Same as ForegroundIntentService minus the geofence wrapper: broadcast, notification util,
   * DataManager and the timeout service.
   */
  private ForegroundIntentServiceWorker injectForegroundIntentServiceWorker(
      ForegroundIntentServiceWorker instance) {
    ForegroundIntentServiceWorker_MembersInjector.injectMMandatoryNotificationBroadcast(
        instance, provideMandatoryBroadcastServiceProvider.get());
    ForegroundIntentServiceWorker_MembersInjector.injectMNotificationUtil(
        instance, provideNotificationUtilImplProvider.get());
    ForegroundIntentServiceWorker_MembersInjector.injectMDataManager(
        instance, provideDataManagerProvider.get());
    ForegroundIntentServiceWorker_MembersInjector.injectMNotifyNYCTimeOutService(
        instance, provideNotifyNYCServiceWithTimeOutProvider.get());
    return instance;
  }

  /**
   * Collects the single required module; build() refuses to proceed without it.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Throws IllegalStateException naming ApplicationModule if applicationModule(...) was never
     * called. Each successful call creates a separate component with its own singletons.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * Rejects null immediately through Preconditions.checkNotNull. Calling it again replaces the
     * stored module, and the last value given is the one build() uses.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }

  /**
   * An inner, non-static class, so its helpers reach the outer providers through
   * DaggerApplicationComponent.this. Every object those providers return is the application-wide
   * instance, while presenters come fresh from activityModule.
   */
  private final class ActivityComponentImpl implements ActivityComponent {
    private ActivityModule activityModule;

    private ActivityComponentImpl(ActivityModule activityModule) {

      // A null module is rejected here, when the subcomponent is created, rather than at the first
      // injection.
      this.activityModule = Preconditions.checkNotNull(activityModule);
    }

    /**
     * Sets no fields on BaseActivity.
     */
    @Override
    public void inject(BaseActivity baseActivity) {}

    @Override
    public void inject(TermOfUseDialogFragment termOfUseDialogFragment) {
      injectTermOfUseDialogFragment(termOfUseDialogFragment);
    }

    @Override
    public void inject(AlertMapFragment alertMapFragment) {
      injectAlertMapFragment(alertMapFragment);
    }

    /**
     * Sets no fields on the helper. The helper the map fragment receives is built by the module in
     * injectAlertMapFragment.
     */
    @Override
    public void inject(AlertMapHelper alertMapHelper) {}

    @Override
    public void inject(AlertDetailsActivity alertDetailsActivity) {
      injectAlertDetailsActivity(alertDetailsActivity);
    }

    @Override
    public void inject(TermsOfUseActivity termsOfUseActivity) {
      injectTermsOfUseActivity(termsOfUseActivity);
    }

    @Override
    public void inject(OnBoardingOneFragment onBoardingFragment) {
      injectOnBoardingOneFragment(onBoardingFragment);
    }

    @Override
    public void inject(SettingsActivity settingsActivity) {
      injectSettingsActivity(settingsActivity);
    }

    @Override
    public void inject(CustomAddressPreferencesActivity customAddressPreferencesActivity) {
      injectCustomAddressPreferencesActivity(customAddressPreferencesActivity);
    }

    /**
     * Sets no fields on the splash screen activity.
     */
    @Override
    public void inject(NotifyNYCSplashScreenActivity notifyNYCSplashScreenActivity) {}

    @Override
    public void inject(HomeActivity homeActivity) {
      injectHomeActivity(homeActivity);
    }

    /**
     * Sets no fields on a plain AppCompatDialogFragment. The terms-of-use dialog is handled by its
     * own, more specific overload.
     */
    @Override
    public void inject(AppCompatDialogFragment appCompatDialogFragment) {}

    /**
     * Builds a new terms-of-use presenter on every call from the module and the shared
     * DataManager. A null presenter from the module raises a NullPointerException carrying the
     * message shown.
     */
    private TermOfUseDialogFragment injectTermOfUseDialogFragment(
        TermOfUseDialogFragment instance) {
      TermOfUseDialogFragment_MembersInjector.injectMPresenter(
          instance,
          Preconditions.checkNotNull(
              ActivityModule_ProvidesTermsOfUsePresenterFactory.proxyProvidesTermsOfUsePresenter(
                  this.activityModule, DaggerApplicationComponent.this.provideDataManagerProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method"));
      return instance;
    }

    /**
     * Fills four fields. The presenter and list adapter both receive the same cached
     * DistanceCalculator, so both use one converter and formatter. Each call creates a fresh
     * presenter, adapter and map helper; only their arguments and the Localytics wrapper are
     * shared.
     */
    private AlertMapFragment injectAlertMapFragment(AlertMapFragment instance) {
      AlertMapFragment_MembersInjector.injectMPresenter(
          instance,
          Preconditions.checkNotNull(
              ActivityModule_ProvidesAlertMapPresenterFactory.proxyProvidesAlertMapPresenter(
                  this.activityModule,
                  DaggerApplicationComponent.this.provideDataManagerProvider.get(),
                  DaggerApplicationComponent.this.provideDistanceCalculatorProvider.get(),
                  DaggerApplicationComponent.this.providePolygonMapProvider.get(),
                  DaggerApplicationComponent.this.providesGeoBoundaryUtilProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method"));
      AlertMapFragment_MembersInjector.injectMLocalyticsWrapper(
          instance, DaggerApplicationComponent.this.providesLocalyticsWrapperProvider.get());
      AlertMapFragment_MembersInjector.injectMRecyclerAdapter(
          instance,
          Preconditions.checkNotNull(
              ActivityModule_ProvidesMyAlertRecyclerViewAdapterFactory
                  .proxyProvidesMyAlertRecyclerViewAdapter(
                      this.activityModule,
                      DaggerApplicationComponent.this.provideUnitFormatterProvider.get(),
                      DaggerApplicationComponent.this.provideDistanceCalculatorProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method"));

      // The helper depends only on the activity module, not on any application singleton, and is
      // null-checked like the presenter.
      AlertMapFragment_MembersInjector.injectMAlertMapHelper(
              instance,
              Preconditions.checkNotNull(
              ActivityModule_ProvidesAlertMapHelperFactory.proxyProvidesAlertMapHelper(
                      this.activityModule),
              "Cannot return null from a non-@Nullable @Provides method"));

      return instance;
    }

    /**
     * Presenter arguments go in the order polygon map, DataManager, distance calculator. The unit
     * formatter set on the activity is the same cached object the distance calculator was given.
     */
    private AlertDetailsActivity injectAlertDetailsActivity(AlertDetailsActivity instance) {
      AlertDetailsActivity_MembersInjector.injectMPresenter(
          instance,
          Preconditions.checkNotNull(
              ActivityModule_ProvidesAlertDetailsPresenterFactory
                  .proxyProvidesAlertDetailsPresenter(
                      this.activityModule,
                      DaggerApplicationComponent.this.providePolygonMapProvider.get(),
                      DaggerApplicationComponent.this.provideDataManagerProvider.get(),
                      DaggerApplicationComponent.this.provideDistanceCalculatorProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method"));
      AlertDetailsActivity_MembersInjector.injectMUnitFormatter(
          instance, DaggerApplicationComponent.this.provideUnitFormatterProvider.get());
      AlertDetailsActivity_MembersInjector.injectMLocalyticsWrapper(
          instance, DaggerApplicationComponent.this.providesLocalyticsWrapperProvider.get());
      return instance;
    }

    /**
     * Same wiring as the dialog fragment: a new terms-of-use presenter on each call, built from
     * the shared DataManager.
     */
    private TermsOfUseActivity injectTermsOfUseActivity(TermsOfUseActivity instance) {
      TermsOfUseActivity_MembersInjector.injectMPresenter(
          instance,
          Preconditions.checkNotNull(
              ActivityModule_ProvidesTermsOfUsePresenterFactory.proxyProvidesTermsOfUsePresenter(
                  this.activityModule, DaggerApplicationComponent.this.provideDataManagerProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method"));
      return instance;
    }

    /**
     * Only the shared DataManager is set.
     */
    private OnBoardingOneFragment injectOnBoardingOneFragment(
        OnBoardingOneFragment instance) {
        OnBoardingOneFragment_MembersInjector.injectMDataManager(
            instance, DaggerApplicationComponent.this.provideDataManagerProvider.get());
      return instance;
    }

    /**
     * The preference-screen subcomponent has an identical helper, so a SettingsActivity receives
     * the same broadcast and Localytics objects whichever subcomponent injects it.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      SettingsActivity_MembersInjector.injectMandatoryNotificationBroadcast(
          instance, DaggerApplicationComponent.this.provideMandatoryBroadcastServiceProvider.get());
      SettingsActivity_MembersInjector.injectMLocalyticsWrapper(
          instance, DaggerApplicationComponent.this.providesLocalyticsWrapperProvider.get());
      return instance;
    }

    /**
     * The list adapter is created with new on each call rather than through the module, so every
     * activity instance gets its own adapter. The presenter takes five shared objects, including
     * the polygon loader itself rather than the polygon map.
     */
    private CustomAddressPreferencesActivity injectCustomAddressPreferencesActivity(
        CustomAddressPreferencesActivity instance) {
      CustomAddressPreferencesActivity_MembersInjector.injectMRecyclerAdapter(
          instance, new CustomAddressRecyclerViewAdapter());
      CustomAddressPreferencesActivity_MembersInjector.injectMPresenter(
          instance,
          Preconditions.checkNotNull(
              ActivityModule_ProvidesCustomAddressPresenterFactory
                  .proxyProvidesCustomAddressPresenter(
                      this.activityModule,
                      DaggerApplicationComponent.this.provideDataManagerProvider.get(),
                      DaggerApplicationComponent.this.provideAppStatusChecksProvider.get(),
                      DaggerApplicationComponent.this.providePolygonResourceLoaderProvider.get(),
                      DaggerApplicationComponent.this.providesGeoBoundaryUtilProvider.get(),
                      DaggerApplicationComponent.this.provideNotificationUtilImplProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method"));
      CustomAddressPreferencesActivity_MembersInjector.injectMLocalyticsWrapper(
          instance, DaggerApplicationComponent.this.providesLocalyticsWrapperProvider.get());
      return instance;
    }

    /**
     * The presenter gets the DataManager, network status and notification util. The activity also
     * receives the shared Localytics wrapper and mandatory-notification broadcast.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      HomeActivity_MembersInjector.injectMPresenter(
          instance,
          Preconditions.checkNotNull(
              ActivityModule_ProvidesHomePresenterFactory.proxyProvidesHomePresenter(
                  this.activityModule,
                  DaggerApplicationComponent.this.provideDataManagerProvider.get(),
                  DaggerApplicationComponent.this.provideAppStatusChecksProvider.get(),
                  DaggerApplicationComponent.this.provideNotificationUtilImplProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method"));
      HomeActivity_MembersInjector.injectMLocalyticsWrapper(
          instance, DaggerApplicationComponent.this.providesLocalyticsWrapperProvider.get());
      HomeActivity_MembersInjector.injectMandatoryNotificationBroadcast(
          instance, DaggerApplicationComponent.this.provideMandatoryBroadcastServiceProvider.get());
      return instance;
    }
  }

  /**
   * An inner class like ActivityComponentImpl. Both of its targets receive only application-wide
   * singletons from the outer providers.
   */
  private final class IntentServiceComponentImpl implements IntentServiceComponent {
    private IntentServiceModule intentServiceModule;

    private IntentServiceComponentImpl(IntentServiceModule intentServiceModule) {

      // A null module is rejected at creation, as in the other subcomponents.
      this.intentServiceModule = Preconditions.checkNotNull(intentServiceModule);
    }

    @Override
    public void inject(RegistrationIntentService registrationIntentService) {
      injectRegistrationIntentService(registrationIntentService);
    }

    @Override
    public void inject(SettingsUpgradeIntentService settingsUpgradeIntentService) {
      injectSettingsUpgradeIntentService(settingsUpgradeIntentService);
    }

    /**
     * Sets the shared DataManager, then the notification util.
     */
    private RegistrationIntentService injectRegistrationIntentService(
        RegistrationIntentService instance) {
      RegistrationIntentService_MembersInjector.injectMDataManager(
          instance, DaggerApplicationComponent.this.provideDataManagerProvider.get());
      RegistrationIntentService_MembersInjector.injectMNotificationUtil(
          instance, DaggerApplicationComponent.this.provideNotificationUtilImplProvider.get());
      return instance;
    }

    /**
     * Sets the same two shared objects as the registration service, in the opposite order.
     */
    private SettingsUpgradeIntentService injectSettingsUpgradeIntentService(
        SettingsUpgradeIntentService instance) {
      SettingsUpgradeIntentService_MembersInjector.injectMNotificationUtil(
          instance, DaggerApplicationComponent.this.provideNotificationUtilImplProvider.get());
      SettingsUpgradeIntentService_MembersInjector.injectMDataManager(
          instance, DaggerApplicationComponent.this.provideDataManagerProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for preference screens, whose settings presenter comes from
   * AppCompatPreferenceActivityModule instead of ActivityModule.
   */
  private final class AppCompatPreferenceActivityComponentImpl
      implements AppCompatPreferenceActivityComponent {
    private AppCompatPreferenceActivityModule appCompatPreferenceActivityModule;

    private AppCompatPreferenceActivityComponentImpl(
        AppCompatPreferenceActivityModule appCompatPreferenceActivityModule) {

      this.appCompatPreferenceActivityModule = Preconditions.checkNotNull(appCompatPreferenceActivityModule);
    }

    @Override
    public void inject(SettingsActivity settingsActivity) {
      injectSettingsActivity(settingsActivity);
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
      injectSettingsFragment(settingsFragment);
    }

    /**
     * Same wiring as ActivityComponentImpl's SettingsActivity helper: the shared broadcast and the
     * shared Localytics wrapper.
     */
    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      SettingsActivity_MembersInjector.injectMandatoryNotificationBroadcast(
          instance, DaggerApplicationComponent.this.provideMandatoryBroadcastServiceProvider.get());
      SettingsActivity_MembersInjector.injectMLocalyticsWrapper(
          instance, DaggerApplicationComponent.this.providesLocalyticsWrapperProvider.get());
      return instance;
    }

    /**
     * Builds a new settings presenter per call from the shared DataManager and notification util,
     * then sets the shared Localytics wrapper. A null presenter from the module raises a
     * NullPointerException with the message shown.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectMPresenter(
          instance,
          Preconditions.checkNotNull(
              AppCompatPreferenceActivityModule_ProvidesSettingsPresenterFactory
                  .proxyProvidesSettingsPresenter(
                      this.appCompatPreferenceActivityModule,
                      DaggerApplicationComponent.this.provideDataManagerProvider.get(),
                      DaggerApplicationComponent.this.provideNotificationUtilImplProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method"));
      SettingsFragment_MembersInjector.injectMLocalyticsWrapper(
          instance, DaggerApplicationComponent.this.providesLocalyticsWrapperProvider.get());
      return instance;
    }
  }
}
