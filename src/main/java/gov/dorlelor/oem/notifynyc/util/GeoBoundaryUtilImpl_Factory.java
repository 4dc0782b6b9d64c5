/*
 * Dagger factory shared as a single static instance; each get() still builds a new
 * GeoBoundaryUtilImpl, which needs no dependencies.
 */
package gov.dorlelor.oem.notifynyc.util;

import dagger.internal.Factory;

public final class GeoBoundaryUtilImpl_Factory implements Factory<GeoBoundaryUtilImpl> {
  @Override
  public GeoBoundaryUtilImpl get() {
    return new GeoBoundaryUtilImpl();
  }

  public static Factory<GeoBoundaryUtilImpl> create() {
    return INSTANCE;
  }

  private static final GeoBoundaryUtilImpl_Factory INSTANCE = new GeoBoundaryUtilImpl_Factory();
}
