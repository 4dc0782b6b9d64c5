/*
 * Constants for the alert map: two zoom levels, a Play Services request code, four coordinate
 * bounds and a default map centre. The class holds no state, and its constructor does nothing.
 */
package gov.dorlelor.oem.notifynyc.ui.alertmap;

public class AlertMapSettings {


    public static final float LOCATION_ZOOM = 15f;
    public static final float MIN_ZOOM_PREF = 10.0f;
    // GOOGLE Location
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static final double WEST_BOUNDARY = 40.49386793200006;
    public static final double EAST_BOUNDARY = 40.919098553000026;
    public static final double NORTH_BOUNDARY = -73.68915319099995;
    public static final double SOUTH_BOUNDARY = -74.25877931099996;

    public static final double DEAFAULT_LAT = 40.709277;
    public static final double DEFAULT_LNG = -74.011962;

    public AlertMapSettings() {

    }
}
