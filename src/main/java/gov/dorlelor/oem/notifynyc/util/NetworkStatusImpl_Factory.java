/*
 * Dagger factory that keeps a Context provider and builds a new NetworkStatusImpl from a freshly
 * provided Context on every get(); create() wraps a provider in a new factory.
 */
package gov.dorlelor.oem.notifynyc.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkStatusImpl_Factory implements Factory<NetworkStatusImpl> {
  private final Provider<Context> contextProvider;

  public NetworkStatusImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStatusImpl get() {
    return new NetworkStatusImpl(contextProvider.get());
  }

  public static Factory<NetworkStatusImpl> create(Provider<Context> contextProvider) {
    return new NetworkStatusImpl_Factory(contextProvider);
  }
}
