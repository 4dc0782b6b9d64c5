/*
 * Dagger Factory that supplies AlertMapPresenter through ActivityModule.providesAlertMapPresenter.
 * It stores the module with providers for DataManager, DistanceCalculator, PolygonMap and
 * GeoBoundaryUtil, resolves all four only when get is called, and rejects a null result.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.local.PolygonMap;
import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapPresenter;
import gov.dorlelor.oem.notifynyc.util.DistanceCalculator;
import gov.dorlelor.oem.notifynyc.util.GeoBoundaryUtil;

import javax.inject.Provider;

public final class ActivityModule_ProvidesAlertMapPresenterFactory
    implements Factory<AlertMapPresenter> {
  private final ActivityModule module;

  /**
   * Field and constructor order follow the module method's parameters, which differ from the
   * alert-details factory: data manager first, polygon map third.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<DistanceCalculator> distanceCalculatorProvider;

  private final Provider<PolygonMap> polygonMapProvider;

  private final Provider<GeoBoundaryUtil> geoBoundaryUtilProvider;

  public ActivityModule_ProvidesAlertMapPresenterFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<DistanceCalculator> distanceCalculatorProvider,
      Provider<PolygonMap> polygonMapProvider,
      Provider<GeoBoundaryUtil> geoBoundaryUtilProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.distanceCalculatorProvider = distanceCalculatorProvider;
    this.polygonMapProvider = polygonMapProvider;
    this.geoBoundaryUtilProvider = geoBoundaryUtilProvider;
  }

  @Override
  public AlertMapPresenter get() {
    // Worked example: one get call invokes the four providers in turn, then the module method,
    // which constructs a new AlertMapPresenterImpl; a second get repeats all five calls and
    // returns another instance.
    return Preconditions.checkNotNull(
        module.providesAlertMapPresenter(
            dataManagerProvider.get(),
            distanceCalculatorProvider.get(),
            polygonMapProvider.get(),
            geoBoundaryUtilProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point returning the factory as a Factory of AlertMapPresenter; it only calls the
   * constructor, so nothing is resolved yet.
   */
  public static Factory<AlertMapPresenter> create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<DistanceCalculator> distanceCalculatorProvider,
      Provider<PolygonMap> polygonMapProvider,
      Provider<GeoBoundaryUtil> geoBoundaryUtilProvider) {
    return new ActivityModule_ProvidesAlertMapPresenterFactory(
        module,
        dataManagerProvider,
        distanceCalculatorProvider,
        polygonMapProvider,
        geoBoundaryUtilProvider);
  }

  /**
   * Proxies {@link
   * ActivityModule#providesAlertMapPresenter(DataManager, DistanceCalculator, PolygonMap,
   * GeoBoundaryUtil)}.
   */
  public static AlertMapPresenter proxyProvidesAlertMapPresenter(
      ActivityModule instance,
      DataManager dataManager,
      DistanceCalculator distanceCalculator,
      PolygonMap polygonMap,
      GeoBoundaryUtil geoBoundaryUtil) {
    // Passes the four values straight to the module with no null check on the result.
    return instance.providesAlertMapPresenter(
        dataManager, distanceCalculator, polygonMap, geoBoundaryUtil);
  }
}
