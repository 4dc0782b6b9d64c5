/*
 * Dagger Factory that supplies AlertDetailsPresenter by delegating to
 * ActivityModule.providesAlertDetailsPresenter. It keeps the module and one Provider per
 * dependency, and only on get does it pull a value from each and call the module, so every get
 * builds a new presenter.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.local.PolygonMap;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsPresenter;
import gov.dorlelor.oem.notifynyc.util.DistanceCalculator;

import javax.inject.Provider;

public final class ActivityModule_ProvidesAlertDetailsPresenterFactory
    implements Factory<AlertDetailsPresenter> {
  private final ActivityModule module;

  /**
   * Providers are stored rather than values, so dependencies are resolved at each get, not when
   * the factory is made.
   */
  private final Provider<PolygonMap> polygonMapProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<DistanceCalculator> distanceCalculatorProvider;

  public ActivityModule_ProvidesAlertDetailsPresenterFactory(
      ActivityModule module,
      Provider<PolygonMap> polygonMapProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<DistanceCalculator> distanceCalculatorProvider) {
    this.module = module;
    this.polygonMapProvider = polygonMapProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.distanceCalculatorProvider = distanceCalculatorProvider;
  }

  @Override
  public AlertDetailsPresenter get() {
    // Arguments go in the module method's parameter order: polygon map, data manager, distance
    // calculator; a null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providesAlertDetailsPresenter(
            polygonMapProvider.get(),
            dataManagerProvider.get(),
            distanceCalculatorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlertDetailsPresenter> create(
      ActivityModule module,
      Provider<PolygonMap> polygonMapProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<DistanceCalculator> distanceCalculatorProvider) {
    return new ActivityModule_ProvidesAlertDetailsPresenterFactory(
        module, polygonMapProvider, dataManagerProvider, distanceCalculatorProvider);
  }

  /** Proxies {@link ActivityModule#providesAlertDetailsPresenter(PolygonMap, DataManager, DistanceCalculator)}. */
  public static AlertDetailsPresenter proxyProvidesAlertDetailsPresenter(
      ActivityModule instance,
      PolygonMap polygonMap,
      DataManager dataManager,
      DistanceCalculator distanceCalculator) {
    // Direct call with ready-made arguments; unlike get, it does not check the result for null.
    return instance.providesAlertDetailsPresenter(polygonMap, dataManager, distanceCalculator);
  }
}
