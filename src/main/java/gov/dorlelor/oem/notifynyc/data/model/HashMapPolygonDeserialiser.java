/*
 * Gson deserializer that turns a JSON array of polygon objects into a map keyed by each object's
 * Name field. Each array element is turned back into JSON text and parsed by a nested Gson that
 * has LatLngDeserializer registered, so coordinate points go through that adapter rather than this
 * one.
 */
package gov.dorlelor.oem.notifynyc.data.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class HashMapPolygonDeserialiser implements JsonDeserializer<HashMap<String, Polygon>> {

    @Override
    public HashMap<String, Polygon> deserialize(JsonElement json, Type theType, JsonDeserializationContext context) throws JsonParseException {
        HashMap<String, Polygon> output = new HashMap<>();
        JsonArray jSONArray = json.getAsJsonArray();
        for (JsonElement group : jSONArray) {
            // A fresh Gson is built for every element, and the outer deserialization context is
            // not used.
            Polygon polygonShape = new GsonBuilder()
                    .registerTypeAdapter(LatLng.class, new LatLngDeserializer())
                    .create().fromJson(group.toString(),
                            new TypeToken<Polygon>() {}.getType());

            // A duplicate Name overwrites the earlier entry; an element with no Name field makes
            // get return null, and getAsString then throws.
            output.put(group.getAsJsonObject().get("Name").getAsString(),polygonShape);

        }

        return output;
    }


}
