package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;

/**
 * Stand-in for the Google Places SDK's Autocomplete address picker. How the app uses it:
 * <pre>
 *   startActivityForResult(Autocomplete.createIntent(this), REQUEST_CODE);
 *   ...
 *   onActivityResult(requestCode, resultCode, data):
 *       if (resultCode == RESULT_OK) presenter.handlePlaceAutoComplete(Autocomplete.getPlaceFromIntent(data));
 * </pre>
 * The picker is AutocompleteActivity (declare it in the manifest): one text field and an OK button;
 * OK geocodes the text with android.location.Geocoder and answers RESULT_OK with the Place
 * (address, latLng). Back answers RESULT_CANCELED.
 */
public final class Autocomplete {

    /**
     * The result intent's extra holding the picked Place (a test may build such a result itself).
     */
    public static final String EXTRA_PLACE = "com.google.android.libraries.places.standin.PLACE";

    private Autocomplete() {
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AutocompleteActivity.class);
    }

    public static Place getPlaceFromIntent(Intent data) {
        return data.getParcelableExtra(EXTRA_PLACE);
    }
}
