package gov.dorlelor.oem.notifynyc.ui.base;

/**
 * Holds the attached view for presenters; checkViewAttached throws when no view is attached.
 */
public class BasePresenter<T extends MvpView> implements Presenter<T> {

    protected T mMvpView;

    @Override
    public void attachView(T mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void detachView() {
        mMvpView = null;
    }

    public void checkViewAttached() {
        if (mMvpView == null) {
            throw new IllegalStateException("Call attachView(MvpView) before asking the presenter for data");
        }
    }
}
