/*
 * Sets TermsOfUseActivity's presenter field. injectMembers takes one presenter from the provider
 * on each call and assigns it through injectMPresenter. Because that setter writes the field by
 * name from this package, the field must stay non-private.
 */
package gov.dorlelor.oem.notifynyc.ui.termsofuse;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsOfUseActivity_MembersInjector
    implements MembersInjector<TermsOfUseActivity> {
  private final Provider<TermsOfUsePresenter> mPresenterProvider;

  public TermsOfUseActivity_MembersInjector(Provider<TermsOfUsePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TermsOfUseActivity> create(
      Provider<TermsOfUsePresenter> mPresenterProvider) {
    return new TermsOfUseActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TermsOfUseActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(TermsOfUseActivity instance,
      TermsOfUsePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
