package gov.dorlelor.oem.notifynyc.ui.base;

/**
 * Base interface that every view interface in the MVP pattern should extend.
 */
public interface MvpView {

}
