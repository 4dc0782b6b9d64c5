/*
 * Fills the terms dialog fragment's presenter field. injectMembers takes a presenter from the
 * provider on each call, and the static injectMPresenter assigns a given presenter directly. This
 * works because the field has package access and both classes share a package.
 */
package gov.dorlelor.oem.notifynyc.ui.termsofuse;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermOfUseDialogFragment_MembersInjector
    implements MembersInjector<TermOfUseDialogFragment> {
  private final Provider<TermsOfUsePresenter> mPresenterProvider;

  public TermOfUseDialogFragment_MembersInjector(
      Provider<TermsOfUsePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TermOfUseDialogFragment> create(
      Provider<TermsOfUsePresenter> mPresenterProvider) {
    return new TermOfUseDialogFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TermOfUseDialogFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(TermOfUseDialogFragment instance,
      TermsOfUsePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
