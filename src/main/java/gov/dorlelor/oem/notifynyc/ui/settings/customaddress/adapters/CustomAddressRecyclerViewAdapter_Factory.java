/*
 * Dagger factory for CustomAddressRecyclerViewAdapter. One shared factory instance is returned by
 * create, but each get builds a new adapter with the no-argument constructor.
 */
package gov.dorlelor.oem.notifynyc.ui.settings.customaddress.adapters;

import dagger.internal.Factory;

public final class CustomAddressRecyclerViewAdapter_Factory
    implements Factory<CustomAddressRecyclerViewAdapter> {
  private static final CustomAddressRecyclerViewAdapter_Factory INSTANCE = new CustomAddressRecyclerViewAdapter_Factory();

  @Override
  public CustomAddressRecyclerViewAdapter get() {
    return new CustomAddressRecyclerViewAdapter();
  }

  public static Factory<CustomAddressRecyclerViewAdapter> create() {
    return INSTANCE;
  }
}
