/*
 * Dagger factory that builds PreferencesHelperImpl from a Context provider and a Serializer
 * provider. get constructs a new instance on every call. Each instance opens the same named
 * preferences file, so they all read and write one store. create only wraps the two providers.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.simpleframework.xml.Serializer;

/**
 * A {@link Factory} for {@link PreferencesHelperImpl}.
 */
public final class PreferencesHelperImpl_Factory implements Factory<PreferencesHelperImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<Serializer> serializerProvider;

  public PreferencesHelperImpl_Factory(
      Provider<Context> contextProvider, Provider<Serializer> serializerProvider) {
    this.contextProvider = contextProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public PreferencesHelperImpl get() {
    // Both providers are resolved on each call, so each instance gets whatever Context and
    // Serializer they supply at that moment.
    return new PreferencesHelperImpl(contextProvider.get(), serializerProvider.get());
  }

  public static Factory<PreferencesHelperImpl> create(
      Provider<Context> contextProvider, Provider<Serializer> serializerProvider) {
    return new PreferencesHelperImpl_Factory(contextProvider, serializerProvider);
  }
}
