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
     * @param zoomOption the zoom option
     */
    void rePopulateMap(String zoomOption);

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
     * @param notifications the notifications
     * @param markerLatLng  the marker lat lng
     */
    void addMarkerToMap(ArrayList<Notification> notifications, LatLng markerLatLng);

    /**
     * Show notification address.
     *
     * @param savedAddress  the saved address
     * @param addressLatLng the address lat lng
     */
    void showNotificationAddress(SavedAddress savedAddress, LatLng addressLatLng);

    /**
     * Add water body marker to map.
     *
     * @param notifications the notifications
     * @param markerLatLng  the marker lat lng
     */
    void addWaterBodyMarkerToMap(ArrayList<Notification> notifications, LatLng markerLatLng);

    /**
     * Show alerts.
     *
     * @param list         the list
     * @param markerLatLng the marker lat lng
     * @param location     the location
     * @param zoomOption   the zoom option
     */
    void showAlerts(List<Notification> list, LatLng markerLatLng, Location location, String zoomOption);

    /**
     * Clear geofences from map.
     */
    void clearGeofencesFromMap();

    /**
     * Add geofence to map.
     *
     * @param title        the title
     * @param snippet      the snippet
     * @param geofenceLat  the geofence lat
     * @param geofenceLong the geofence long
     * @param radius       the radius
     */
    void addGeofenceToMap(String title, String snippet, double geofenceLat, double geofenceLong, float radius);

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
     * @param marker the marker
     */
    void showGeofenceSnippet(Marker marker);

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
