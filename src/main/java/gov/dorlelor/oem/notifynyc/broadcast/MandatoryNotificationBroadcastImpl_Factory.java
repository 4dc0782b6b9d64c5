/*
 * Supplies MandatoryNotificationBroadcastImpl to the injector: create() always returns one lazily
 * built factory held in a nested class, while each get() builds a new instance.
 */
package gov.dorlelor.oem.notifynyc.broadcast;

import dagger.internal.Factory;

public final class MandatoryNotificationBroadcastImpl_Factory implements Factory<MandatoryNotificationBroadcastImpl> {
  @Override
  public MandatoryNotificationBroadcastImpl get() {
    return new MandatoryNotificationBroadcastImpl();
  }

  public static Factory<MandatoryNotificationBroadcastImpl> create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    private static final MandatoryNotificationBroadcastImpl_Factory INSTANCE = new MandatoryNotificationBroadcastImpl_Factory();
  }
}
