package gov.dorlelor.oem.notifynyc.util;

import gov.dorlelor.oem.notifynyc.data.model.Polygon;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Polygon Resource Loader (from Local res/raw Folder)
 * Defines methods to load polygon data from local res/raw json files
 */
public interface PolygonResourceLoader {
    /**
     * List and keyed-map forms of the local polygon data.
     */
    ArrayList<Polygon> polygonFromJson();
    HashMap<String, Polygon> polygonHashMapFromJson();
}
