/*
 * Declares one method returning a Location, so callers can get a last location through any
 * implementation.
 */
package gov.dorlelor.oem.notifynyc.data.model;

import android.location.Location;

public interface GoogleLocationServiceInterface {
    Location getLastLocation();
}
