package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Google Places SDK's autocomplete screen (see Autocomplete for its use): an
 * address field and an OK button, built in code. OK geocodes the text (first Geocoder match) into a
 * Place with the match's first address line (or the typed text) and position, and finishes with
 * RESULT_OK; when nothing is found the field shows an error and the screen stays.
 */
public class AutocompleteActivity extends Activity {

    private EditText mQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mQuery = new EditText(this);
        mQuery.setHint("Address");
        mQuery.setSingleLine(true);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> pick());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mQuery);
        layout.addView(ok);
        setContentView(layout);
    }

    private void pick() {
        String text = mQuery.getText().toString().trim();
        List<Address> found = null;
        try {
            if (!text.isEmpty()) found = new Geocoder(this, Locale.US).getFromLocationName(text, 1);
        } catch (IOException e) {
            found = null;
        }
        if (found == null || found.isEmpty() || !found.get(0).hasLatitude()) {
            mQuery.setError("Address not found");
            return;
        }
        Address address = found.get(0);
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : text;
        Place place = new Place(line, new LatLng(address.getLatitude(), address.getLongitude()));
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        finish();
    }
}
