/*
 * Dagger members injector that fills NotificationUtilImpl's mMandatoryNotificationBroadcast field.
 * injectMembers pulls a value from the stored provider and hands it to the static
 * injectMMandatoryNotificationBroadcast, which NotificationUtilImpl_Factory also calls directly
 * after construction.
 */
package gov.dorlelor.oem.notifynyc.util;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;

import javax.inject.Provider;

public final class NotificationUtilImpl_MembersInjector
    implements MembersInjector<NotificationUtilImpl> {
  private final Provider<MandatoryNotificationBroadcast>
      mMandatoryNotificationBroadcastProvider;

  public NotificationUtilImpl_MembersInjector(
      Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider) {
    this.mMandatoryNotificationBroadcastProvider = mMandatoryNotificationBroadcastProvider;
  }

  public static MembersInjector<NotificationUtilImpl> create(
      Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider) {
    return new NotificationUtilImpl_MembersInjector(mMandatoryNotificationBroadcastProvider);
  }

  @Override
  public void injectMembers(NotificationUtilImpl instance) {
    injectMMandatoryNotificationBroadcast(instance, mMandatoryNotificationBroadcastProvider.get());
  }

  public static void injectMMandatoryNotificationBroadcast(
      NotificationUtilImpl instance,
      MandatoryNotificationBroadcast mMandatoryNotificationBroadcast) {
    // This direct assignment compiles only because the field is not private and this class shares
    // its package; making the field private would break it.
    instance.mMandatoryNotificationBroadcast = mMandatoryNotificationBroadcast;
  }
}
