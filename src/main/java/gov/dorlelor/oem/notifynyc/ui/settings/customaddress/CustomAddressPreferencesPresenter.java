package gov.dorlelor.oem.notifynyc.ui.settings.customaddress;

import com.google.android.libraries.places.api.model.Place;

import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;

/**
 * Calls the saved address screen makes on its presenter.
 */
public interface CustomAddressPreferencesPresenter {
    void attachView(CustomAddressPreferencesMvpView mvpView);
    void detachView();
    void initialize();
    /**
     * Opens the picker while fewer than five addresses are saved, else shows the error.
     */
    void launchPlacePicker();
    /**
     * Saves the picked place if it lies inside the "NYC" polygon.
     */
    void handlePlaceAutoComplete(Place place);
    void deleteAddress(SavedAddress savedAddress);
    void registerTags();
}
