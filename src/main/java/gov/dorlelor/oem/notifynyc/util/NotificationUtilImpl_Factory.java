/*
 * Dagger factory holding providers for a Context and a MandatoryNotificationBroadcast. Each get()
 * calls the constructor with a fresh Context, then injects the broadcast field through
 * NotificationUtilImpl_MembersInjector, so every call yields a new, fully injected instance.
 * create() wraps the two providers in a new factory.
 */
package gov.dorlelor.oem.notifynyc.util;

import android.content.Context;

import dagger.internal.Factory;

import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;

import javax.inject.Provider;

public final class NotificationUtilImpl_Factory implements Factory<NotificationUtilImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<MandatoryNotificationBroadcast>
      mMandatoryNotificationBroadcastProvider;

  public NotificationUtilImpl_Factory(
      Provider<Context> contextProvider,
      Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider) {
    this.contextProvider = contextProvider;
    this.mMandatoryNotificationBroadcastProvider = mMandatoryNotificationBroadcastProvider;
  }

  @Override
  public NotificationUtilImpl get() {
    // Constructor first, field second, because the field can only be set on an instance that
    // already exists.
    NotificationUtilImpl instance = new NotificationUtilImpl(contextProvider.get());
    NotificationUtilImpl_MembersInjector.injectMMandatoryNotificationBroadcast(
        instance, mMandatoryNotificationBroadcastProvider.get());
    return instance;
  }

  public static Factory<NotificationUtilImpl> create(
      Provider<Context> contextProvider,
      Provider<MandatoryNotificationBroadcast> mMandatoryNotificationBroadcastProvider) {
    return new NotificationUtilImpl_Factory(contextProvider, mMandatoryNotificationBroadcastProvider);
  }

  /**
   * Calls the constructor alone, so the returned object's broadcast field stays null until it is
   * injected separately.
   */
  public static NotificationUtilImpl newNotificationUtilImpl(Context context) {
    return new NotificationUtilImpl(context);
  }
}
