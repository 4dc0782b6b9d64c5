/*
 * Loads the terms text from the data manager on an IO thread and hands it to the attached view on
 * the main thread, with the progress bar shown before the load and hidden when it ends. A view
 * must be attached before showTermsOfUse. One subscription is kept and cancelled on a new load or
 * on detach, so only the latest request reaches the view.
 */
package gov.dorlelor.oem.notifynyc.ui.termsofuse;

import android.util.Log;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.model.termsofuse.TermsOfUseText;
import gov.dorlelor.oem.notifynyc.ui.base.BasePresenter;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TermsOfUsePresenterImpl extends BasePresenter<TermsOfUseMvpView>
    implements TermsOfUsePresenter {

  private final String LOG_TAG = TermsOfUsePresenter.class.getSimpleName();

  private final DataManager mDataManager;
  /**
   * Current load, or null before the first one.
   */
  private Subscription mSubscription;

  @Inject
  public TermsOfUsePresenterImpl(DataManager dataManager) {
    mDataManager = dataManager;
  }

  @Override
  public void attachView(TermsOfUseMvpView mvpView) {
    super.attachView(mvpView);
  }

  @Override
  public void detachView() {
    if (mSubscription != null) {
      mSubscription.unsubscribe();
    }
    super.detachView();
  }

  @Override
  public void showTermsOfUse() {
    checkViewAttached();

    // Cancelling the earlier load keeps two results from reaching the view.
    if (mSubscription != null) {
      mSubscription.unsubscribe();
    }

    mMvpView.showProgressBar();
    mSubscription = mDataManager.getTermsAndConditionsText()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<TermsOfUseText>() {
          @Override
          public void onCompleted() {
            Log.v(LOG_TAG, "Completed");
            mMvpView.hideProgressBar();
          }

          @Override
          public void onError(Throwable e) {
            // Only the error path checks for an attached view before hiding the bar.
            if (mMvpView != null) {
              mMvpView.hideProgressBar();
            }
            Log.e(LOG_TAG, e.toString());
          }

          @Override
          public void onNext(TermsOfUseText appInfo) {
            Log.d(LOG_TAG, appInfo.getTerms() + appInfo.getAppName());
            // Only the terms go to the view; the app name is only logged.
            mMvpView.showTerms(appInfo.getTerms());
          }
        });
  }
}
