/*
 * Converts a Gson JSON object into a Maps LatLng by reading its lat and lng members as doubles,
 * with no default for a member that is absent.
 */
package gov.dorlelor.oem.notifynyc.data.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads one polygon vertex {"lat":..,"lng":..} of allnycpolygon into LatLng(lat, lng).
 */
public class LatLngDeserializer implements JsonDeserializer<LatLng> {

    @Override
    public LatLng deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        JsonObject object = json.getAsJsonObject();
        // A missing lat or lng makes get return null, so the call fails with a
        // NullPointerException; LatLng clamps latitude to -90..90 and wraps longitude.
        return new LatLng(object.get("lat").getAsDouble(), object.get("lng").getAsDouble());
    }

}
