/*
 * Measures the distance between two coordinates with Location.distanceBetween, which writes meters
 * into index 0 of the caller's results array. It then converts that value to miles and returns the
 * formatter's text, so results must hold at least one element.
 */
package gov.dorlelor.oem.notifynyc.util;

import android.location.Location;

public class DistanceCalculatorImpl implements DistanceCalculator {

    private final UnitConverter mUnitConverter;
    private final UnitFormatter mUnitFormatter;

    public DistanceCalculatorImpl(UnitConverter unitConverter, UnitFormatter unitFormatter) {
        mUnitConverter = unitConverter;
        mUnitFormatter = unitFormatter;
    }

    @Override
    public String getDistanceAway(float[] results, double fromLat, double fromLng, double toLat, double toLng) {
        Location.distanceBetween(fromLat, fromLng, toLat, toLng, results);
        Double miles = mUnitConverter.convertMetersToMiles(results[0]);
        return mUnitFormatter.formatMiles(miles);
    }
}
