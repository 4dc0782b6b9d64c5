/*
 * Groups four string constants naming background service triggers; the annotation declares no
 * elements, so it serves only as a holder for these values.
 */
package gov.dorlelor.oem.notifynyc.data.model;

public @interface BGServiceTrigger {

    /**
     * Supported background service triggers
     */
     String BG_SERVICE_TRIGGER_PNS = "PNS";
     String BG_SERVICE_TRIGGER_BOOT = "BOOT";
     String BG_SERVICE_TRIGGER_LOCATION_ON = "LOCATION_ON";
     String BG_SERVICE_TRIGGER_GEOFENCE_TRANSITION = "GEOFENCE_TRANSITION";

}
