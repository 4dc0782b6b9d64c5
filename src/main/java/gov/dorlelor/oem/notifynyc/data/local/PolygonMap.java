/*
 * Contract for looking up area polygons by name: the whole name-to-Polygon map, one area's lists
 * of LatLng points, or a single representative point.
 */
package gov.dorlelor.oem.notifynyc.data.local;

import com.google.android.gms.maps.model.LatLng;

import gov.dorlelor.oem.notifynyc.data.model.Polygon;

import java.util.ArrayList;
import java.util.HashMap;

public interface PolygonMap {
    HashMap<String, Polygon> getPolygonMap();

    ArrayList<ArrayList<LatLng>> getPolygonCoordinates(String waterbodyName);

    LatLng getPolygonCoordinatePoint(String waterbodyName);
}
