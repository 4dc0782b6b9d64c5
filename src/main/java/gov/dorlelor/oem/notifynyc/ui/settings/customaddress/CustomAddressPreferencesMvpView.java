/*
 * Implemented by the saved address screen so the presenter can push a new address list, start the
 * place picker, show the save progress dialog and errors, and show unseen mandatory alerts without
 * touching views itself.
 */
package gov.dorlelor.oem.notifynyc.ui.settings.customaddress;

import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.ui.base.MvpView;

import java.util.List;

/**
 * Calls the presenter makes on the saved address screen.
 */
public interface CustomAddressPreferencesMvpView extends MvpView {
    void swapList(List<SavedAddress> savedAddresses);
    void launchPlacePicker();
    void showToManyAddressesError();
    void ShowInvalidAddressError();
    void showSaveProgressDialog();
    void showDeleteAddressError();
    void dismissSaveProgressDialog();
    void showUnseenMandatoryAlert(Notification notification);
}
