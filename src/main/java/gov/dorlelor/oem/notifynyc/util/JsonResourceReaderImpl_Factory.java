/*
 * Dagger factory that keeps a Context provider and, on every get(), builds a new
 * JsonResourceReaderImpl from a freshly provided Context; create() wraps a provider in a new
 * factory.
 */
package gov.dorlelor.oem.notifynyc.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JsonResourceReaderImpl_Factory implements Factory<JsonResourceReaderImpl> {
  private final Provider<Context> contextProvider;

  public JsonResourceReaderImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JsonResourceReaderImpl get() {
    return new JsonResourceReaderImpl(contextProvider.get());
  }

  public static Factory<JsonResourceReaderImpl> create(Provider<Context> contextProvider) {
    return new JsonResourceReaderImpl_Factory(contextProvider);
  }
}
