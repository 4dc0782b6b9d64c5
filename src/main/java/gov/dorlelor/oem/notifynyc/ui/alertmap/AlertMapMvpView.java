package gov.dorlelor.oem.notifynyc.ui.alertmap;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.ui.base.MvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Interface Alert map MVP view.
 */
interface AlertMapMvpView extends MvpView {

    /**
     * Access fine location permission check.
     */
    void accessFineLocationPermissionCheck();

    /**
     * Enable google map location.
     */
    void enableGoogleMapLocation();

    /**
     * Disable google map ui settings button.
     */
    void disableGoogleMapUiSettingsButton();

    /**
     * Re populate map.
     *
     * @param filterRefresh the filter refresh
     */
    void rePopulateMap(String filterRefresh);

    /**
     * Clear map.
     */
    void clearMap();

    /**
     * Set default location.
     */
    void setDefaultLocation();

    /**
     * Move camera position.
     *
     * @param location the location
     */
    void moveCameraPosition(LatLng location);

    /**
     * Gets default location.
     *
     * @return the default location
     */
    LatLng getDefaultLocation();

    /**
     * Show gps needed dialog.
     */
    void showGpsNeededDialog();

    /**
     * Add notification marker to map.
     *
     * @param pins   the pins
     * @param latest the latest
     */
    void addMarkerToMap(ArrayList<Notification> pins, LatLng latest);

    /**
     * Show notification address.
     *
     * @param notification the notification
     * @param addressLatLng the address lat lng
     */
    void showNotificationAddress(SavedAddress notification, LatLng addressLatLng);

    /**
     * Add water body marker to map.
     *
     * @param list the list
     * @param pin  the pin
     */
    void addWaterBodyMarkerToMap(ArrayList<Notification> list, LatLng pin);

    /**
     * Show alerts.
     *
     * @param list  the list
     * @param pin   the pin
     * @param pin1  the pin 1
     * @param query the query
     */
    void showAlerts(List<Notification> list, LatLng pin, Location pin1, String query);

    /**
     * Clear geofences from map.
     */
    void clearGeofencesFromMap();

    /**
     * Add geofence to map.
     *
     * @param id               the id
     * @param debugName        the debug name
     * @param geofenceLat      the geofence lat
     * @param geofenceLong     the geofence long
     * @param geofenceRadiusKm the geofence radius km
     */
    void addGeofenceToMap(String id, String debugName, double geofenceLat, double geofenceLong, float geofenceRadiusKm);

    /**
     * Add address marker to map.
     *
     * @param savedAddressList the saved address list
     */
    void addAddressMarkerToMap(List<SavedAddress> savedAddressList);

    /**
     * Add polygon polygon.
     *
     * @param polyCoords   the poly coords
     * @param notification the notification
     * @return the polygon
     */
    Polygon addPolygon(ArrayList<LatLng> polyCoords, Notification notification);

    /**
     * Sets selected polygons.
     *
     * @param polygons the polygons
     */
    void setSelectedPolygons(ArrayList<Polygon> polygons);

    /**
     * Sets address marker.
     *
     * @param addressMarker the address marker
     */
    void setAddressMarker(Marker addressMarker);

    /**
     * Sets selected marker.
     *
     * @param marker the marker
     */
    void setSelectedMarker(Marker marker);

    /**
     * Show geofence snippet.
     *
     * @param addressMarker the address marker
     */
    void showGeofenceSnippet(Marker addressMarker);

    /**
     * Show empty state.
     */
    void showEmptyState();

    /**
     * Hide empty state.
     */
    void hideEmptyState();

    /**
     * Show bottom sheet filter.
     */
    void showBottomSheetFilter();


    /**
     * Show close button.
     */
    void showCloseButton();

    /**
     * Hide close button.
     */
    void hideCloseButton();


    /**
     * Clear all selections.
     */
    void clearAllSelections();

    /**
     * Show log.
     *
     * @param log the log
     */
    void showLog(String log);

    /**
     * Hide notification address.
     */
    void hideNotificationAddress();


}
