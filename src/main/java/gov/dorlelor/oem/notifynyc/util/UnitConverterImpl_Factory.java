/*
 * Dagger factory for UnitConverterImpl: create() returns one shared, stateless factory whose get()
 * builds a new converter on each call.
 */
package gov.dorlelor.oem.notifynyc.util;

import dagger.internal.Factory;

public final class UnitConverterImpl_Factory implements Factory<UnitConverterImpl> {
  private static final UnitConverterImpl_Factory INSTANCE = new UnitConverterImpl_Factory();

  @Override
  public UnitConverterImpl get() {
    return new UnitConverterImpl();
  }

  public static Factory<UnitConverterImpl> create() {
    return INSTANCE;
  }
}
