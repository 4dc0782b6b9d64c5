/*
 * Presenter contract: call attachView before initialize, which takes the alert and a location that
 * may be null, then mapReady once the map has loaded, and detachView at teardown.
 */
package gov.dorlelor.oem.notifynyc.ui.alertdetails;

import android.location.Location;

import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;

public interface AlertDetailsPresenter {
    void attachView(AlertDetailsMvpView view);

    void detachView();

    void initialize(Notification notification, Location recentLocation);

    void setToolBarHeadings(Notification notification);

    void mapReady();


    //end interface
}
