/*
 * Dagger factory that builds AlertMapPresenterImpl from four providers. It stores providers rather
 * than instances, so each get() asks every provider again. Whether that yields shared or new
 * objects depends on how each provider is bound.
 */
package gov.dorlelor.oem.notifynyc.ui.alertmap;

import dagger.internal.Factory;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.local.PolygonMap;
import gov.dorlelor.oem.notifynyc.util.DistanceCalculator;
import gov.dorlelor.oem.notifynyc.util.GeoBoundaryUtil;

import javax.inject.Provider;

public final class AlertMapPresenterImpl_Factory implements Factory<AlertMapPresenterImpl> {
  /**
   * One provider per constructor parameter of AlertMapPresenterImpl, in the same order.
   */
  private final Provider<DataManager> dataManagerProvider;

  private final Provider<DistanceCalculator> distanceCalculatorProvider;

  private final Provider<PolygonMap> polygonMapProvider;

  private final Provider<GeoBoundaryUtil> geoBoundaryUtilProvider;

  public AlertMapPresenterImpl_Factory(
      Provider<DataManager> dataManagerProvider,
      Provider<DistanceCalculator> distanceCalculatorProvider,
      Provider<PolygonMap> polygonMapProvider,
      Provider<GeoBoundaryUtil> geoBoundaryUtilProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.distanceCalculatorProvider = distanceCalculatorProvider;
    this.polygonMapProvider = polygonMapProvider;
    this.geoBoundaryUtilProvider = geoBoundaryUtilProvider;
  }

  /**
   * Builds a new presenter on every call, with arguments in the constructor's parameter order.
   */
  @Override
  public AlertMapPresenterImpl get() {
    return new AlertMapPresenterImpl(
        dataManagerProvider.get(),
        distanceCalculatorProvider.get(),
        polygonMapProvider.get(),
        geoBoundaryUtilProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returned as the Factory interface.
   */
  public static Factory<AlertMapPresenterImpl> create(
      Provider<DataManager> dataManagerProvider,
      Provider<DistanceCalculator> distanceCalculatorProvider,
      Provider<PolygonMap> polygonMapProvider,
      Provider<GeoBoundaryUtil> geoBoundaryUtilProvider) {
    return new AlertMapPresenterImpl_Factory(
        dataManagerProvider,
        distanceCalculatorProvider,
        polygonMapProvider,
        geoBoundaryUtilProvider);
  }
}
