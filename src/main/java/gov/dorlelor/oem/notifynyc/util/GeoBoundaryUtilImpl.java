/*
 * Decides whether a point lies in a polygon by ray casting: a horizontal segment from the point to
 * a fixed x is tested against every polygon edge, and an odd number of crossings means inside.
 * orientation and onLine feed doIntersect, which each isWithinMap overload calls once per edge. A
 * separate check tests a LatLngBounds box built from AlertMapSettings constants, and the class
 * keeps no state.
 */
package gov.dorlelor.oem.notifynyc.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapSettings;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GeoBoundaryUtilImpl implements GeoBoundaryUtil {

    /**
     * Far end of the test segment, which runs along y = lt from x = lng to x = -73.0, so only
     * edges crossing that stretch are counted.
     */
    private static final Double maxLng = -73.0;

    @Inject
    public GeoBoundaryUtilImpl() {
    }

    /**
     * True when the middle point lies in the bounding box of the other two; after orientation
     * reports the three collinear, this means the point is on that segment.
     */
    private static boolean onLine(Double p1X, Double p1Y, Double p2X, Double p2Y, Double p3X, Double p3Y) {
        return p2X <= Math.max(p1X, p3X) && p2X >= Math.min(p1X, p3X) && p2Y <= Math.max(p1Y, p3Y) && p2Y >= Math.min(p1Y, p3Y);
    }

    /**
     * Sign of a cross product: 0 for collinear points, and 1 or 2 for the two opposite turn
     * directions; the zero test is exact, so nearly collinear points count as turning.
     */
    private static int orientation(Double p1X, Double p1Y, Double p2X, Double p2Y, Double p3X, Double p3Y) {
        Double n = (p2Y - p1Y) * (p3X - p2X) - (p2X - p1X) * (p3Y - p2Y);
        if (n == 0D)
            return 0;
        return (n > 0) ? 1 : 2;
    }

    /**
     * Segments touch if each one's endpoints fall on different sides of the other, or if a
     * collinear endpoint lies within the other segment, so shared endpoints count as a crossing.
     */
    private static boolean doIntersect(Double p1X, Double p1Y, Double q1X, Double q1Y, Double p2X, Double p2Y, Double q2X, Double q2Y) {
        int o1 = orientation(p1X, p1Y, q1X, q1Y, p2X, p2Y);
        int o2 = orientation(p1X, p1Y, q1X, q1Y, q2X, q2Y);
        int o3 = orientation(p2X, p2Y, q2X, q2Y, p1X, p1Y);
        int o4 = orientation(p2X, p2Y, q2X, q2Y, q1X, q1Y);
        if (o1 != o2 && o3 != o4)
            return true;
        if (o1 == 0 && onLine(p1X, p1Y, p2X, p2Y, q1X, q1Y))
            return true;

        if (o2 == 0 && onLine(p1X, p1Y, q2X, q2Y, q1X, q1Y))
            return true;

        if (o3 == 0 && onLine(p2X, p2Y, p1X, p1Y, q2X, q2Y))
            return true;

        if (o4 == 0 && onLine(p2X, p2Y, q1X, q1Y, q2X, q2Y))
            return true;

        return false;
    }

    /**
     * Edges run from pgon[prev] to pgon[next], wrapping back to vertex 0, so n vertices give n
     * edges; column 0 pairs with lng and column 1 with lt, and an empty array throws
     * ArithmeticException from % 0.
     */
    @Override
    public boolean isWithinMap(Double[][] pgon, Double lt, Double lng) {

        int n = pgon.length;
        boolean inside = false;
        int count = 0;
        int prev = 0;

        do {
            int next = (prev + 1) % n;
            Double p1X = pgon[prev][0];
            Double p1Y = pgon[prev][1];
            Double p2X = pgon[next][0];
            Double p2Y = pgon[next][1];

            // Example: a square with x from -74.5 to -73.5 and y from 40.5 to 40.9, and the point
            // (-74.0, 40.7); only the x = -73.5 edge crosses the segment to -73.0, so count ends
            // at 1 and the result is true.
            if (doIntersect(p1X, p1Y, p2X, p2Y, lng, lt, maxLng, lt)) {
                // A crossing edge collinear with the point ends the walk at once: true if the
                // point is on that edge, otherwise false, and the remaining edges are not visited.
                if (orientation(p1X, p1Y, lng, lt, p2X, p2Y) == 0) return onLine(p1X, p1Y, lng, lt, p2X, p2Y);
                count++;
            }

            if (next == 0) {
                if(count % 2 == 1)
                    inside = true;
                break;
            }
            prev = next;
        } while(true);

        return inside;

    }

    /**
     * Same walk as the array overload; vertex x is read from latitude and vertex y from longitude.
     */
    @Override
    public boolean isWithinMap(ArrayList<LatLng> pgon, Double lt, Double lng) {

        int n = pgon.size();
        boolean inside = false;
        int count = 0;
        int prev = 0;

        do {
            int next = (prev + 1) % n;
            Double p1X = pgon.get(prev).latitude;
            Double p1Y = pgon.get(prev).longitude;
            Double p2X = pgon.get(next).latitude;
            Double p2Y = pgon.get(next).longitude;

            if (doIntersect(p1X, p1Y, p2X, p2Y, lng, lt, maxLng, lt)) {
                if (orientation(p1X, p1Y, lng, lt, p2X, p2Y) == 0) return onLine(p1X, p1Y, lng, lt, p2X, p2Y);
                count++;
            }

            if (next == 0) {
                if(count % 2 == 1)
                    inside = true;
                break;
            }
            prev = next;
        } while(true);

        return inside;

    }

    @Override
    public boolean isWithinMap(List<LatLng> polygon, Double lt, Double lng) {

        int n = polygon.size();
        boolean inside = false;
        int count = 0;
        int prev = 0;

        do {
            int next = (prev + 1) % n;
            Double p1X = polygon.get(prev).latitude;
            Double p1Y = polygon.get(prev).longitude;
            Double p2X = polygon.get(next).latitude;
            Double p2Y = polygon.get(next).longitude;

            if (doIntersect(p1X, p1Y, p2X, p2Y, lng, lt, maxLng, lt)) {
                if (orientation(p1X, p1Y, lng, lt, p2X, p2Y) == 0) return onLine(p1X, p1Y, lng, lt, p2X, p2Y);
                count++;
            }

            if (next == 0) {
                if(count % 2 == 1)
                    inside = true;
                break;
            }
            prev = next;
        } while(true);

        return inside;

    }

    /**
     * Rebuilds the bounds on each call, with the first LatLng as the southwest corner and the
     * second as the northeast corner.
     */
    @Override
    public boolean isWithinCityBoundaries(double latitude, double longitude) {
        LatLngBounds mapBoundaries = new LatLngBounds(new LatLng(AlertMapSettings.WEST_BOUNDARY, AlertMapSettings.SOUTH_BOUNDARY),
                new LatLng(AlertMapSettings.EAST_BOUNDARY, AlertMapSettings.NORTH_BOUNDARY));
        return mapBoundaries.contains(new LatLng(latitude, longitude));
    }

    @Override
    public LatLng getDefaultLocation() {
        return new LatLng(AlertMapSettings.DEAFAULT_LAT, AlertMapSettings.DEFAULT_LNG);
    }
}
