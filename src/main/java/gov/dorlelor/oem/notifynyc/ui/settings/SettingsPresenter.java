/*
 * Presenter contract for the settings screen: attaching the view, initializing, handling
 * master-switch and dialog answers, the checkbox lists per setting id, saving with the switch
 * state, and the saved-address count.
 */
package gov.dorlelor.oem.notifynyc.ui.settings;

import android.preference.CheckBoxPreference;

import java.util.List;

public interface SettingsPresenter {
    void attachView(SettingsMvpView mvpView);
    void detachView();
    void initialize();
    void handleMediaModeClick(boolean hasTurnedOnMediaMode);
    void handleMediaModeDialogClick(boolean optedIn);
    void setCheckBoxPreference(List<CheckBoxPreference> checkBoxPreferenceList, String settingId);
    void registerAndSave(boolean mediaModeChecked);
    void setSavedAddressCount();
}
