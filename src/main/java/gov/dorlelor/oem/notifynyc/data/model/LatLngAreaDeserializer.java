/*
 * Gson deserializer that reads a LatLng from an object with numeric lat and lng fields, falling
 * back to (0.0, 0.0) when either field is absent.
 */
package gov.dorlelor.oem.notifynyc.data.model;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LatLngAreaDeserializer implements JsonDeserializer<LatLng> {

    @Override
    public LatLng deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // Input that is not an object, such as an array, makes getAsJsonObject throw
        // IllegalStateException.
        JsonObject object = json.getAsJsonObject();
        Log.d("LatLngAreaDeserializer", object.toString());
        if(object.get("lat") != null && object.get("lng") != null)
        {
            Log.d("I have one", object.toString());
            return new LatLng(object.get("lat").getAsDouble(), object.get("lng").getAsDouble());
        }
        else
        {
            // Example: {"lat": 40.7} has no lng, so the result is 0.0, 0.0 rather than an error.
            return new LatLng(0.0d, 0.0d);
        }

    }

}
