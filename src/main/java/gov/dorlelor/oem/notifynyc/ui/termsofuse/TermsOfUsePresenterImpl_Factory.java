/*
 * Creates the terms presenter from a data manager provider. Each get asks the provider for a
 * manager at that moment, and create wraps a provider in a new factory.
 */
package gov.dorlelor.oem.notifynyc.ui.termsofuse;

import dagger.internal.Factory;

import gov.dorlelor.oem.notifynyc.data.DataManager;

import javax.inject.Provider;

public final class TermsOfUsePresenterImpl_Factory implements Factory<TermsOfUsePresenterImpl> {
  private final Provider<DataManager> dataManagerProvider;

  public TermsOfUsePresenterImpl_Factory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public TermsOfUsePresenterImpl get() {
    // Every call builds a new presenter; nothing is cached here.
    return new TermsOfUsePresenterImpl(dataManagerProvider.get());
  }

  public static Factory<TermsOfUsePresenterImpl> create(Provider<DataManager> dataManagerProvider) {
    return new TermsOfUsePresenterImpl_Factory(dataManagerProvider);
  }
}
