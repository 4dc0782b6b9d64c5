/*
 * Dagger factory for UnitFormatterImpl: it keeps a Context provider and, on each get(), asks it
 * for a Context and builds a new formatter.
 */
package gov.dorlelor.oem.notifynyc.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitFormatterImpl_Factory implements Factory<UnitFormatterImpl> {
  private final Provider<Context> contextProvider;

  public UnitFormatterImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UnitFormatterImpl get() {
    // The Context is fetched on every call rather than held by the factory.
    return new UnitFormatterImpl(contextProvider.get());
  }

  public static Factory<UnitFormatterImpl> create(Provider<Context> contextProvider) {
    return new UnitFormatterImpl_Factory(contextProvider);
  }
}
