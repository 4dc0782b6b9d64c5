/*
 * View contract driven by the terms presenter: progress on and off, and the terms text.
 */
package gov.dorlelor.oem.notifynyc.ui.termsofuse;

import gov.dorlelor.oem.notifynyc.ui.base.MvpView;

interface TermsOfUseMvpView extends MvpView {

  void showProgressBar();

  void hideProgressBar();

  void showTerms(String terms);
}
