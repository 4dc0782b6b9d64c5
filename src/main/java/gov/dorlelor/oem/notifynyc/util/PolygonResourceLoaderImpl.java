/*
 * Parses the polygon data in the raw resource allnycpolygon into Polygon objects, either as a list
 * or as a map keyed by string. Each call reads the resource again through the JsonResourceReader
 * and builds a new Gson, so nothing is cached and every call returns new objects.
 */
package gov.dorlelor.oem.notifynyc.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.data.model.HashMapPolygonDeserialiser;
import gov.dorlelor.oem.notifynyc.data.model.LatLngDeserializer;
import gov.dorlelor.oem.notifynyc.data.model.Polygon;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class PolygonResourceLoaderImpl implements PolygonResourceLoader {

    private JsonResourceReader mJsonResourceReader;

    public PolygonResourceLoaderImpl(JsonResourceReader jsonResourceReader) {
        mJsonResourceReader = jsonResourceReader;
    }

    @Override
    public ArrayList<Polygon> polygonFromJson() {
        ArrayList<Polygon> polygonsList;
        // LatLngDeserializer handles each LatLng found inside the Polygon objects.
        Gson gson = new GsonBuilder().registerTypeAdapter(LatLng.class, new LatLngDeserializer()).create();
        String json = mJsonResourceReader.loadJSONFromResource(R.raw.allnycpolygon);
        polygonsList = gson.fromJson(json, new TypeToken<ArrayList<Polygon>>(){}.getType());
        return polygonsList;
    }

    @Override
    public HashMap<String, Polygon> polygonHashMapFromJson() {
        HashMap<String, Polygon> polygonsMap;
        Type myType = new TypeToken<HashMap<String, Polygon>>() {
        }.getType();
        // The adapter is registered for the whole HashMap<String, Polygon> type, so
        // HashMapPolygonDeserialiser, rather than Gson's own map handling, turns the same JSON
        // into the map.
        Gson gson = new GsonBuilder().registerTypeAdapter(myType, new HashMapPolygonDeserialiser()).create();
        String json = mJsonResourceReader.loadJSONFromResource(R.raw.allnycpolygon);
        polygonsMap = gson.fromJson(json,myType);
        return polygonsMap;
    }
}
