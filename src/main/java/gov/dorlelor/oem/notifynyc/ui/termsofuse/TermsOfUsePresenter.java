/*
 * Presenter contract: attach or detach a view, and load the terms.
 */
package gov.dorlelor.oem.notifynyc.ui.termsofuse;

public interface TermsOfUsePresenter {

  void attachView(TermsOfUseMvpView mvpView);

  void detachView();

  void showTermsOfUse();
}
