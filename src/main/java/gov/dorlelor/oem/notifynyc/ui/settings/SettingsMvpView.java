/*
 * Contract the settings presenter drives; SettingsFragment implements it to set the master switch,
 * add filter checkboxes per setting id, and show the address count, save progress, errors and
 * mandatory alerts.
 */
package gov.dorlelor.oem.notifynyc.ui.settings;

import android.preference.CheckBoxPreference;

import gov.dorlelor.oem.notifynyc.data.model.NotificationFilter;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.ui.base.MvpView;

import java.util.List;

interface SettingsMvpView extends MvpView {
    void showDialogMediaModeOn();
    void setMediaModeSwitch(boolean mediaModeOn);
    void createCheckBoxPreferences(List<NotificationFilter> notificationFilter, String settingId);
    void createPreferenceBoxes(List<CheckBoxPreference> checkBoxPreferenceList, String settingId);
    void showNumberOnSavedAddress(int size);
    void showSaveProgressDialog();
    void dismissSaveProgressDialog();
    void showSaveError();
    void finishActivity();
    void showUnseenMandatoryAlert(Notification notification);
}
