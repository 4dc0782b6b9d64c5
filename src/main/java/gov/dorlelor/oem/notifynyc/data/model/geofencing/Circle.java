package gov.dorlelor.oem.notifynyc.data.model.geofencing;

/**
 * One geofence of GeofenceParams, read by plain Gson from {"center":{"lat","lng"},"radius"}.
 */
public class Circle {

    private Center center;
    private float radius;

    public Center getCenter() {
        return center;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Centre of a Circle, in degrees.
     */
    public static class Center {

        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
