package gov.dorlelor.oem.notifynyc.util;

/**
 * Distance Calculator
 * Calculates distance between two gps location
 */
public interface DistanceCalculator {
    /**
     * Writes the raw distance into results[0] and returns it as formatted miles text.
     */
    String getDistanceAway(float[] results, double fromLat, double fromLng, double toLat, double toLng);
}
