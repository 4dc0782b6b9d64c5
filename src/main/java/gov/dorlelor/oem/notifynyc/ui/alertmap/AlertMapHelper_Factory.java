/*
 * Stateless Dagger factory: create returns one shared instance, and each get call builds a new
 * AlertMapHelper.
 */
package gov.dorlelor.oem.notifynyc.ui.alertmap;

import dagger.internal.Factory;

public final class AlertMapHelper_Factory implements Factory<AlertMapHelper> {
  private static final AlertMapHelper_Factory INSTANCE = new AlertMapHelper_Factory();

  @Override
  public AlertMapHelper get() {
    return new AlertMapHelper();
  }

  public static Factory<AlertMapHelper> create() {
    return INSTANCE;
  }
}
