/*
 * Dagger Factory for DbOpenHelper: create wraps a Context provider, and each get call builds a new
 * DbOpenHelper from the context that provider returns.
 */
package gov.dorlelor.oem.notifynyc.data.local.sqlite;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DbOpenHelper_Factory implements Factory<DbOpenHelper> {
  private final Provider<Context> contextProvider;

  public DbOpenHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DbOpenHelper get() {
    return new DbOpenHelper(contextProvider.get());
  }

  public static Factory<DbOpenHelper> create(Provider<Context> contextProvider) {
    return new DbOpenHelper_Factory(contextProvider);
  }
}
