/*
 * Contract for point-in-polygon tests over coordinate arrays or LatLng lists, a bounding-box test
 * for the city, and the map's default location.
 */
package gov.dorlelor.oem.notifynyc.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public interface GeoBoundaryUtil {
    boolean isWithinMap(Double[][] pgon, Double lt, Double lng);

    boolean isWithinMap(ArrayList<LatLng> polygonPoints, Double lt, Double lng);

    boolean isWithinMap(List<LatLng> polygonPoints, Double lt, Double lng);

    boolean isWithinCityBoundaries(double latitude, double longitude);

    LatLng getDefaultLocation();
}
