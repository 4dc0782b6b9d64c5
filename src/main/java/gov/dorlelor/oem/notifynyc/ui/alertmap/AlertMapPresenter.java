package gov.dorlelor.oem.notifynyc.ui.alertmap;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;

import java.util.ArrayList;
import java.util.Map;

/**
 * The interface Alert map presenter.
 */
public interface AlertMapPresenter {
    /**
     * Attach view.
     *
     * @param view the view
     */
    void attachView(AlertMapMvpView view);

    /**
     * Detach view.
     */
    void detachView();

    /**
     * Handle on close bottom sheet click.
     */
    void handleOnCloseBottomSheetClick();

    /**
     * Reset background grace period.
     */
    void resetBGGracePeriod();

    /**
     * Reset foreground grace period.
     */
    void resetFGGracePeriod();

    /**
     * Refresh map.
     *
     * @param location the location
     * @param zoomType the zoom type
     */
    void refreshMap(Location location, String zoomType);

    /**
     * Notifications polygons array list.
     *
     * @param center       the center
     * @param polygonArray the polygon array
     * @return the array list
     */
    ArrayList<Notification> notificationsPolygons(LatLng center, ArrayList<Polygon> polygonArray);

    /**
     * Polygons notifications array list.
     *
     * @param center       the center
     * @param polygonArray the polygon array
     * @return the array list
     */
    ArrayList<Polygon> polygonsNotifications(LatLng center, ArrayList<Polygon> polygonArray);

    /**
     * Classify markers map.
     *
     * @param markerArray the marker array
     * @return the map
     */
    Map<Marker, String> classifyMarkers(ArrayList<Marker> markerArray);

    /**
     * Handle fine location permisson granted.
     *
     * @param location the location
     */
    void handleFineLocatonPremissionGranted(Location location);

    /**
     * Draw geofences for debug.
     */
    void drawGeofencesforDebug();

    /**
     * Handle map click.
     *
     * @param point    the point
     * @param polygons the polygons
     */
    void handleMapClick(LatLng point, ArrayList<Polygon> polygons);

    /**
     * Handle marker click.
     *
     * @param marker          the marker
     * @param currentLocation the current location
     * @param markers         the markers
     */
    void handleMarkerClick(Marker marker, Location currentLocation, ArrayList<Marker> markers);

    /**
     * Handle locaton zoom clicked.
     */
    void handleLocatonZoomClicked();

    /**
     * Gets log.
     */
    void getLog();

}
