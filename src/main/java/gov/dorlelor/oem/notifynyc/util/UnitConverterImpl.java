/*
 * Divides meters by 1609.344 meters per mile, so 3218.688 meters gives 2.0 miles.
 */
package gov.dorlelor.oem.notifynyc.util;

import javax.inject.Inject;

public class UnitConverterImpl implements UnitConverter {

    @Inject
    public UnitConverterImpl() {
    }

    @Override
    public double convertMetersToMiles(float distanceInMeters) {
        return distanceInMeters /1609.344;
    }
}
