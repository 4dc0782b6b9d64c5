/*
 * Contract for a presenter that is bound to one view type at a time through paired attach and
 * detach calls.
 */
package gov.dorlelor.oem.notifynyc.ui.base;

public interface Presenter<V extends MvpView> {
    void attachView(V v);

    void detachView();
}
