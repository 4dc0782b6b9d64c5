/*
 * Dagger factory that builds a new DatabaseHelperImpl on each get(), taking the Context from the
 * supplied provider at that moment.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabaseHelperImpl_Factory implements Factory<DatabaseHelperImpl> {
  private final Provider<Context> contextProvider;

  public DatabaseHelperImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseHelperImpl get() {
    return new DatabaseHelperImpl(contextProvider.get());
  }

  /**
   * Wraps the provider only; no helper is created until get() is called.
   */
  public static Factory<DatabaseHelperImpl> create(Provider<Context> contextProvider) {
    return new DatabaseHelperImpl_Factory(contextProvider);
  }
}
