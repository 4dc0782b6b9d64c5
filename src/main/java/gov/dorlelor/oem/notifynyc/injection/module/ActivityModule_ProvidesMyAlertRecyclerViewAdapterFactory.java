/*
 * Supplies MyAlertRecyclerViewAdapter objects by fetching a UnitFormatter and a DistanceCalculator
 * from their providers and passing them to ActivityModule.providesMyAlertRecyclerViewAdapter.
 * Nothing is resolved at construction. Each get() call resolves both providers and asks the module
 * for an adapter, and this class keeps no instance between calls.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gov.dorlelor.oem.notifynyc.ui.alertlist.adapters.MyAlertRecyclerViewAdapter;
import gov.dorlelor.oem.notifynyc.util.DistanceCalculator;
import gov.dorlelor.oem.notifynyc.util.UnitFormatter;

import javax.inject.Provider;

public final class ActivityModule_ProvidesMyAlertRecyclerViewAdapterFactory implements Factory<MyAlertRecyclerViewAdapter> {
  private final ActivityModule module;

  private final Provider<UnitFormatter> unitFormatterProvider;

  private final Provider<DistanceCalculator> distanceCalculatorProvider;

  public ActivityModule_ProvidesMyAlertRecyclerViewAdapterFactory(
      ActivityModule module,
      Provider<UnitFormatter> unitFormatterProvider,
      Provider<DistanceCalculator> distanceCalculatorProvider) {
    this.module = module;
    this.unitFormatterProvider = unitFormatterProvider;
    this.distanceCalculatorProvider = distanceCalculatorProvider;
  }

  @Override
  public MyAlertRecyclerViewAdapter get() {
    // The formatter is fetched before the calculator, in argument order. Because nothing is cached
    // here, two get() calls yield two adapters unless the module itself returns a shared one. A
    // null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesMyAlertRecyclerViewAdapter(
          unitFormatterProvider.get(), 
          distanceCalculatorProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MyAlertRecyclerViewAdapter> create(
      ActivityModule module,
      Provider<UnitFormatter> unitFormatterProvider,
      Provider<DistanceCalculator> distanceCalculatorProvider) {
    return new ActivityModule_ProvidesMyAlertRecyclerViewAdapterFactory(
        module, 
        unitFormatterProvider, 
        distanceCalculatorProvider);
  }

  /**
   * Direct call to the module with caller-supplied dependencies, with no null check on the result.
   */
  public static MyAlertRecyclerViewAdapter proxyProvidesMyAlertRecyclerViewAdapter(
      ActivityModule instance,
      UnitFormatter unitFormatter,
      DistanceCalculator distanceCalculator) {
    return instance.providesMyAlertRecyclerViewAdapter(
        unitFormatter, 
        distanceCalculator);
  }
}
