/*
 * Singleton that parses the raw geofence JSON resource once, in its injected constructor, and
 * keeps the resulting GeofenceParams list in memory. JsonResourceReader supplies the text, a
 * default Gson maps it onto GeofenceParams fields by name, and the setter can later replace the
 * whole list.
 */
package gov.dorlelor.oem.notifynyc.data.model.geofencing;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.handler.NotificationHandler;
import gov.dorlelor.oem.notifynyc.util.JsonResourceReader;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This is a list of GeofenceParams loaded from the allgeofences.json resource.
 */
@Singleton
public class GeofencesParamsList {

    private static final String LOG_TAG = NotificationHandler.class.getSimpleName();

    private ArrayList<GeofenceParams> mGeofencesParamsList;

    @Inject
    public GeofencesParamsList(JsonResourceReader jsonResourceReader) {
        // Parsing runs during construction, so malformed JSON makes injection itself fail rather
        // than a later getter call.
        mGeofencesParamsList = geofencesFromJson(jsonResourceReader);
    }

    public ArrayList<GeofenceParams> getGeofencesParamsList() {
        return mGeofencesParamsList;
    }

    public void setGeofencesParamsList(ArrayList<GeofenceParams> geofencesParamsList) {
        this.mGeofencesParamsList = geofencesParamsList;
    }

    private ArrayList<GeofenceParams> geofencesFromJson(JsonResourceReader jsonResourceReader){
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gsonParser = gsonBuilder.create();
        String json = jsonResourceReader.loadJSONFromResource(R.raw.allgeofences);
        // The TypeToken keeps the generic element type, so Gson builds GeofenceParams objects
        // instead of generic maps.
        return gsonParser.fromJson(json, new TypeToken<ArrayList<GeofenceParams>>() {}.getType());
    }
}
