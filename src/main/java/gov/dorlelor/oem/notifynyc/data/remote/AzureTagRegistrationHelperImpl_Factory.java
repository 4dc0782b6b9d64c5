/*
 * Dagger-style factory that makes a new AzureTagRegistrationHelperImpl on each get(), passing in
 * the context taken from its provider.
 */
package gov.dorlelor.oem.notifynyc.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AzureTagRegistrationHelperImpl_Factory
    implements Factory<AzureTagRegistrationHelperImpl> {
  private final Provider<Context> contextProvider;

  public AzureTagRegistrationHelperImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AzureTagRegistrationHelperImpl get() {
    // Builds a fresh instance and reads the provider on every call; no instance is kept here.
    return new AzureTagRegistrationHelperImpl(contextProvider.get());
  }

  public static Factory<AzureTagRegistrationHelperImpl> create(
      Provider<Context> contextProvider) {
    return new AzureTagRegistrationHelperImpl_Factory(contextProvider);
  }
}
