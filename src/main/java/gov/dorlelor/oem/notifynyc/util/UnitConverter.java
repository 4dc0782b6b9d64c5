package gov.dorlelor.oem.notifynyc.util;

/**
 * Unit Converter
 * Converts units as needed
 */
public interface UnitConverter {
    /**
     * Takes float metres, the type Location.distanceBetween produces.
     */
    double convertMetersToMiles(float distanceInMeters);
}
