package gov.dorlelor.oem.notifynyc.util;

/**
 * Network Status Watcher
 * Reports Network Status
 */
public interface NetworkStatus {

    boolean isAirplaneModeOn();

    /**
     * True only for an active network that reports itself connected.
     */
    boolean isInternetConnectedOn();

    boolean isWifiEnabled();

}
