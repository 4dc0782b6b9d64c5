/*
 * Presenter for the alert map. It loads the user's registered notifications on an IO thread and
 * orders them mandatory first, newest first. It then turns each notification's "i" areas into
 * polygons, point markers and water-body markers on the attached view. Taps on the map or on a
 * marker are traced back to notifications through the polygon or marker tag, shown in the alert
 * list and tagged as Localytics events. It also moves the camera after a location permission
 * grant, draws debug geofences and shows a log. View calls go through mMvpView from BasePresenter,
 * so a view must be attached first, and detachView cancels pending refresh and log work.
 */
package gov.dorlelor.oem.notifynyc.ui.alertmap;

import android.location.Location;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.localytics.androidx.Localytics;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.local.PolygonMap;
import gov.dorlelor.oem.notifynyc.data.model.geofencing.LocalGeofence;
import gov.dorlelor.oem.notifynyc.data.model.notification.Area;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.notification.NotificationType;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.ui.base.BasePresenter;
import gov.dorlelor.oem.notifynyc.util.DistanceCalculator;
import gov.dorlelor.oem.notifynyc.util.GeoBoundaryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Alert Map presenter contains all the business logic of Alert Map
 */

public class AlertMapPresenterImpl extends BasePresenter<AlertMapMvpView> implements AlertMapPresenter {
    /**
     * Tag taken from the AlertMapPresenter interface's simple name and shared by every log call in
     * this class.
     */
    private final String LOG_TAG = AlertMapPresenter.class.getSimpleName();

    /**
     * Source of notifications, saved addresses, the log, geofence lists and the permission
     * grace-period resets.
     */
    private final DataManager mDataManager;
    /**
     * This only ever holds the log request from getLog; the map refresh subscription is kept in
     * mRefreshSubscription.
     */
    private Subscription mSubscription;
    /**
     * Holds the latest map refresh so detachView can cancel it; each refreshMap call replaces the
     * reference.
     */
    private Subscription mRefreshSubscription;

    /**
     * Resolves an area name either to polygon rings or to one representative point, as used for
     * beaches and water bodies.
     */
    private PolygonMap mPolygonMap;
    /**
     * Supplies the city-boundary test, the point-in-polygon test for taps and a fallback location.
     */
    private GeoBoundaryUtil mGeoBoundaryUtil;

    /**
     * Marker classes returned by classifyMarkers: PIN for ordinary point markers, WATERBODY for
     * markers whose last "i" area is a water body.
     */
    public static final String MARKER_TYPE_PIN = "PIN";
    public static final String MARKER_TYPE_WATERODY = "WATERBODY";


    /**
     * Built by Dagger through AlertMapPresenterImpl_Factory, which passes the four dependencies in
     * this order.
     */
    @Inject
    public AlertMapPresenterImpl(DataManager dataManager,
                                 DistanceCalculator distanceCalculator,
                                 PolygonMap polyGonMap,
                                 GeoBoundaryUtil geoBoundaryUtil) {
        super();
        mDataManager = dataManager;
        mGeoBoundaryUtil = geoBoundaryUtil;
        mPolygonMap = polyGonMap;
    }

    @Override
    public void attachView(AlertMapMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        // Stays null until getLog has run once. Unsubscribing before the view is detached stops a
        // late log result from reaching it; the same holds for a late map refresh.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mRefreshSubscription != null) {
            mRefreshSubscription.unsubscribe();
        }
        super.detachView();
    }

    /**
     * Refreshes Map with cleared Map markers and empty state
     * Grabs the notifications from the data manager and refreshes notifications given the specified location
     *
     * @param lastKnowLocation
     */
    @Override
    public void refreshMap(Location lastKnowLocation, String zoomType) {
        // With no fix, or a fix outside the city, the view's default location is used as the
        // centre for the alerts instead.
        checkViewAttached();
        LatLng userLocation;
        if (lastKnowLocation != null && mGeoBoundaryUtil.isWithinCityBoundaries(lastKnowLocation.getLatitude(), lastKnowLocation.getLongitude())) {
            userLocation = new LatLng(lastKnowLocation.getLatitude(), lastKnowLocation.getLongitude());
        } else {
            userLocation = mMvpView.getDefaultLocation();
        }

        // The query runs on Schedulers.io and the callbacks run on the main thread, so the view is
        // touched only from the UI thread.
        mRefreshSubscription = mDataManager.getUserRegisteredNotificationsAsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<Notification>>() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext has cleared and redrawn the map, so saved-address
                        // markers are added last and are not wiped by clearMap. On error this is
                        // not called, so no address markers are added and the failure is only
                        // logged.
                        mMvpView.addAddressMarkerToMap(mDataManager.querySavedAddress());
                        mMvpView.hideNotificationAddress();
                        mMvpView.hideCloseButton();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "", e);
                    }

                    @Override
                    public void onNext(ArrayList<Notification> notifications) {
                        // Every emission starts from an empty map, so repeated refreshes do not
                        // stack markers or polygons.
                        mMvpView.clearMap();
                        if (notifications.isEmpty()) {
                            mMvpView.showEmptyState();
                            // The empty list is still passed on, so the view receives the user
                            // location and zoom type even with nothing to show.
                            mMvpView.showAlerts(notifications, userLocation, lastKnowLocation, zoomType);
                        } else {
                            // Split by isMandatory so that mandatory alerts can be listed ahead of
                            // the rest.
                            ArrayList<Notification> activeNotificationsList = new ArrayList<>();
                            ArrayList<Notification> inActiveNotificationsList = new ArrayList<>();

                            for (Notification notification:
                                    notifications) {
                                if (notification.isMandatory()){
                                    activeNotificationsList.add(notification);
                                }else {
                                    inActiveNotificationsList.add(notification);
                                }
                            }
                            // Comparing t2 to t1 puts the newest published date first;
                            // Collections.sort is stable, so equal dates keep their incoming
                            // order.
                            Collections.sort(activeNotificationsList,((t1, t2) -> t2.getPublishedDate().compareTo(t1.getPublishedDate
                                    ())));
                            Collections.sort(inActiveNotificationsList,((t1, t2) -> t2.getPublishedDate().compareTo(t1.getPublishedDate
                                    ())));
                            // Gives the mandatory alerts followed by the rest, each group newest
                            // first. Example: mandatory A (older) and B (newer) with optional C
                            // (newest) give [B, A, C].
                            activeNotificationsList.addAll(inActiveNotificationsList);
                            mMvpView.hideEmptyState();
                            // Polygons and markers are drawn from the same ordered list before
                            // that list goes to the alert view.
                            populateMap(activeNotificationsList);
                            mMvpView.showAlerts(activeNotificationsList, userLocation, lastKnowLocation, zoomType);
                        }
                    }
                });
    }

    @Override
    public void handleOnCloseBottomSheetClick() {
        // Redraws the map zoomed out after the bottom sheet closes and removes the close button,
        // undoing the selection made by a tap.
        mMvpView.rePopulateMap("ZOOM_OUT");
        mMvpView.hideCloseButton();
    }

    /**
     * Return the notifications intersecting the clickedLatlng
     *
     * @param clickedLatLng
     * @param polygons
     * @return
     */
    @Override
    public ArrayList<Notification> notificationsPolygons(LatLng clickedLatLng, ArrayList<Polygon> polygons) {
        // Point-in-polygon test against each polygon's vertices; isWithinMap takes longitude
        // before latitude. Each hit's tag is cast to Notification, so any other tag type throws
        // ClassCastException. A notification that owns several polygons appears once for each
        // polygon that contains the point.
        ArrayList<Notification> notifications = new ArrayList<>();
        for (Polygon polygon : polygons
        ) {
            if (mGeoBoundaryUtil.isWithinMap(polygon.getPoints(), clickedLatLng.longitude, clickedLatLng.latitude)) {
                notifications.add((Notification) polygon.getTag());
            }
        }
        return notifications;
    }

    /**
     * Return the Polygons intersecting the clickedLatlng
     *
     * @param clickedLatLng
     * @param polygons
     * @return
     */
    @Override
    public ArrayList<Polygon> polygonsNotifications(LatLng clickedLatLng, ArrayList<Polygon> polygons) {
        // Same containment test as notificationsPolygons, but it returns the polygons themselves
        // in input order, so for the same inputs the two results line up item by item.
        ArrayList<Polygon> drawPolygonsNotifications = new ArrayList<>();
        for (Polygon polygon : polygons
        ) {
            if (mGeoBoundaryUtil.isWithinMap(polygon.getPoints(), clickedLatLng.longitude, clickedLatLng.latitude)) {
                drawPolygonsNotifications.add(polygon);
            }
        }
        return drawPolygonsNotifications;
    }


    @Override
    public Map<Marker, String> classifyMarkers(ArrayList<Marker> markers) {
        // Each marker's tag must be an ArrayList<Notification>. Every "i" area overwrites the
        // entry, so the last one scanned decides the class: areas [WaterBody, Point] give PIN and
        // [Point, WaterBody] give WATERBODY. Markers with no "i" area get no entry, and the
        // WaterBody check ignores case.
        Map<Marker, String> classifiedMarkers = new HashMap<>();
        for (Marker marker: markers) {
            ArrayList<Notification> notifications = (ArrayList<Notification>) marker.getTag();
            for (Notification notification: notifications) {
                for (Area area:
                        notification.getAreas()) {
                    if (area.getIod().equals("i")){
                        if (area.getType().equalsIgnoreCase("WaterBody")) {
                            classifiedMarkers.put(marker, MARKER_TYPE_WATERODY);
                        } else {
                            classifiedMarkers.put(marker, MARKER_TYPE_PIN);
                        }
                    }
                }
            }
        }
        return classifiedMarkers;
    }

    /**
     * Handles polygon click and draws bottomsheet where needed and shows alerts accordingly
     *
     * @param clickedLatLng
     * @param polygons
     */
    @Override
    public void handleMapClick(LatLng clickedLatLng, ArrayList<Polygon> polygons) {
        // Clears earlier selections and shows the filter before the polygons under the tap are
        // marked as selected.
        checkViewAttached();
        mMvpView.clearAllSelections();
        mMvpView.showBottomSheetFilter();

        mMvpView.setSelectedPolygons(polygonsNotifications(clickedLatLng, polygons));

        // There are three outcomes. No hit redraws the map without zooming and hides the close
        // button, one hit is shown directly, and several hits are sorted newest first before
        // display.
        ArrayList<Notification> notifications = notificationsPolygons(clickedLatLng, polygons);
        if (notifications.isEmpty()) {
            mMvpView.rePopulateMap("ZOOM_NO_CHANGE");
            mMvpView.hideNotificationAddress();
            mMvpView.hideCloseButton();
        } else if (notifications.size() == 1) {
            localyticsSingleNotification(notifications.get(0));
            // Centred on the tapped point; there is no device location here, so null goes in its
            // place.
            mMvpView.showAlerts(notifications, clickedLatLng, null, "ZOOM_NO_CHANGE");
            mMvpView.hideNotificationAddress();
            mMvpView.showCloseButton();
        } else if (notifications.size() > 1) {
            Collections.sort(notifications,(t,t1) -> t1.getPublishedDate().compareTo(t.getPublishedDate()));
            // Runs after the sort, so the analytics event reports the newest notification.
            localyticsMultiNotification(notifications);
            mMvpView.hideNotificationAddress();
            mMvpView.showCloseButton();
            mMvpView.showAlerts(notifications, clickedLatLng, null, "ZOOM_NO_CHANGE");
        }
    }

    /**
     * Requests Log from DataManager
     */
    @Override
    public void getLog() {
        // Cancelling the earlier log request first means that only the newest result reaches
        // showLog.
        checkViewAttached();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = mDataManager.returnLog()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped here, so a failed log request leaves the view unchanged.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        mMvpView.showLog(s);
                    }
                });
    }

    /**
     * Populates map with polygons of notifications provided
     * @param notifications
     */
    private void populateMap(ArrayList<Notification> notifications) {
        // Markers are grouped by coordinate in two HashMaps, so notifications sharing a point get
        // one marker; LatLng compares by value, so identical coordinates share one key. Polygons
        // go to the view at once, while markers are drawn only after the loop.
        checkViewAttached();
        HashMap<LatLng, ArrayList<Notification>> pointMap = new HashMap<>(); // map of latitude, longitude

        HashMap<LatLng, ArrayList<Notification>> waterBodyMap = new HashMap<>(); // map of latitude, longitude

        for (Notification notification : notifications
        ) {
            for (Area area : notification.getAreas()) {
                // Areas whose iod is not "i" are ignored entirely.
                if (area.getIod().equals("i")) {
                    if (area.getType().equals("Point") || area.getType().equals("Beach")) {
                        LatLng latLng = null;
                        // Point areas use the notification's own position, and Beach areas look up
                        // a representative point by area name. A null point is skipped.
                        if (area.getType().equals("Point")) {
                            latLng = notification.getLatLng(); // Gets the lat long from the event
                        }
                        if (area.getType().equals("Beach")) {
                            latLng = mPolygonMap.getPolygonCoordinatePoint(area.getName()); // Gets the lat long from the polygon map for beaches
                        }
                        if (latLng != null) {
                            // A notification with two areas that resolve to the same point is
                            // added to that list twice; the put re-stores the same list object.
                            if (pointMap.containsKey(latLng)) {
                                Log.d(LOG_TAG, notification.getHeadline() + " If " + latLng.toString());
                                ArrayList<Notification> notificationsOnPoint = pointMap.get(latLng);
                                notificationsOnPoint.add(notification);
                                pointMap.put(latLng, notificationsOnPoint);
                            } else {
                                Log.d(LOG_TAG, notification.getHeadline() + " Else " + latLng.toString());
                                ArrayList<Notification> notificationsOnLatLng = new ArrayList<>();
                                notificationsOnLatLng.add(notification);
                                pointMap.put(latLng, notificationsOnLatLng);
                            }
                        }
                    } else if (area.getType().equals("City")) {
                        // break leaves the whole area loop for this notification, so areas listed
                        // after a City or ConEd area are never drawn; for example, areas [City,
                        // Point] draw nothing.
                        break; // We don't want to draw Polygons for the City iod area
                    } else if (area.getType().equals("ConEd")) {
                        break; // We don't want to draw Polygons for the ConEd iod area
                    } else if (area.getType().equalsIgnoreCase("WaterBody")) {
                        // Water bodies get their own map so that they are drawn with
                        // addWaterBodyMarkerToMap instead of the point marker.
                        LatLng latLng = mPolygonMap.getPolygonCoordinatePoint(area.getName());

                        if (latLng != null) {
                            if (waterBodyMap.containsKey(latLng)) {
                                Log.d(LOG_TAG, notification.getHeadline() + " If " + latLng.toString
                                        ());
                                ArrayList<Notification> notificationsOnPoint = waterBodyMap.get(latLng);
                                notificationsOnPoint.add(notification);
                                waterBodyMap.put(latLng, notificationsOnPoint);
                            } else {
                                Log.d(LOG_TAG, notification.getHeadline() + " Else " + latLng.toString
                                        ());
                                ArrayList<Notification> notificationsOnLatLng = new ArrayList<>();
                                notificationsOnLatLng.add(notification);
                                waterBodyMap.put(latLng, notificationsOnLatLng);
                            }
                        }

                    } else {
                        // Any other area type is treated as a named polygon, and each coordinate
                        // ring becomes its own polygon with the same notification. An unknown name
                        // returns null and draws nothing.
                        ArrayList<ArrayList<LatLng>> polygonsCoordinates = mPolygonMap.getPolygonCoordinates(area.getName());
                        if (polygonsCoordinates != null) {
                            for (ArrayList<LatLng> coordinates : polygonsCoordinates
                            ) {
                                mMvpView.addPolygon(coordinates, notification);
                            }
                        }
                    }
                }
            }
        }

        // draw markers from the point map
        drawPoints(pointMap);
        // HashMap order is unspecified, so the marker draw order does not follow the sorted list.
        drawWaterBodies(waterBodyMap);
    }

    /**
     * Click listener for the marker
     * @param marker
     * @param lastKnowLocation
     */
    @Override
    public void handleMarkerClick(Marker marker, Location lastKnowLocation, ArrayList<Marker> markers) {
        // Dispatches on a substring of the title, so every marker needs a non-null title. Geofence
        // markers carry another Marker as their tag, address pins carry a SavedAddress, and all
        // other markers carry a list of notifications.
        if (marker.getTitle().contains("GEOFENCE")) {
            mMvpView.showGeofenceSnippet((Marker) marker.getTag());
        } else if (marker.getTitle().contains("ADDRESS_PIN")) {
            mMvpView.clearAllSelections();
            mMvpView.setAddressMarker(marker);
            SavedAddress savedAddress = (SavedAddress) marker.getTag();
            mMvpView.showNotificationAddress(savedAddress, marker.getPosition());
            mMvpView.showCloseButton();
            Log.i(LOG_TAG, "Markerclick address: " + savedAddress);
        } else {
            mMvpView.clearAllSelections();
            mMvpView.hideNotificationAddress();
            mMvpView.showBottomSheetFilter();

            // A null tag leaves the selections cleared and the filter shown, with no alerts.
            ArrayList<Notification> notifications = (ArrayList<Notification>) marker.getTag();
            if (notifications != null) {
                mMvpView.setSelectedMarker(marker);
                Log.i(LOG_TAG, "Markerclick count: " + notifications.size());
                // Only single-notification markers are tagged in analytics; multi-notification
                // markers only update the list.
                if(notifications.size() == 1) {
                    localyticsSingleNotification(notifications.get(0));
                }
                mMvpView.showAlerts(notifications, marker.getPosition(), lastKnowLocation, "ZOOM_NO_CHANGE");
            }
        }

    }

    /**
     * Types are joined without a separator, so types "Fire" and "Flood" give "FireFlood". The
     * event name is the same one localyticsMultiNotification uses.
     */
    private void localyticsSingleNotification(Notification notification) {
        Map<String, String> localyticsEventAttributes = new HashMap<>();
        localyticsEventAttributes.put("msgId", notification.getId());
        localyticsEventAttributes.put("headline", notification.getHeadline());

        StringBuilder stringBuilder = new StringBuilder();

        for (NotificationType notificationType : notification.getNotificationTypes()){
            stringBuilder.append(notificationType.getType());
        }

        localyticsEventAttributes.put("notificationTypes", stringBuilder.toString());
        Localytics.tagEvent("Click on Pin Polygon on Map", localyticsEventAttributes);
    }
    /**
     * Reports only the first notification, which handleMapClick has sorted newest first. An empty
     * list throws IndexOutOfBoundsException at get(0); handleMapClick calls this only with two or
     * more.
     */
    public void localyticsMultiNotification(ArrayList<Notification> notifications){
        Map<String,String> localyticsEventAttriutes = new HashMap<>();

        localyticsEventAttriutes.put("headline", notifications.get(0).getHeadline());
        localyticsEventAttriutes.put("msgId", notifications.get(0).getId());

        StringBuilder stringBuilder = new StringBuilder();

        for (NotificationType notificationType : notifications.get(0).getNotificationTypes()){
            stringBuilder.append(notificationType.getType());
        }

        localyticsEventAttriutes.put("notificationTypes", stringBuilder.toString());
        Localytics.tagEvent("Click on Pin Polygon on Map", localyticsEventAttriutes);
    }

    /**
     * On Click Location ZOOM button
     */
    @Override
    public void handleLocatonZoomClicked() {
        // Show Screen that allows user to turn on GPS
        mMvpView.showGpsNeededDialog();
        // Show Dialog that requests FINE location permission
        mMvpView.accessFineLocationPermissionCheck();
    }

    /**
     * FINE Location permission granted: moves the camera to the user's location
     * (or the default location) and enables the map's location layer
     * @param location
     */
    @Override
    public void handleFineLocatonPremissionGranted(Location location) {
        // The fallback here is GeoBoundaryUtil's default location, whereas refreshMap falls back
        // to the view's default location.
        LatLng userLocation;
        if (location != null && mGeoBoundaryUtil.isWithinCityBoundaries(location.getLatitude(), location.getLongitude())) {
            userLocation = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            userLocation = new LatLng(mGeoBoundaryUtil.getDefaultLocation().latitude, mGeoBoundaryUtil.getDefaultLocation().longitude);
        }
        mMvpView.moveCameraPosition(userLocation);

        mMvpView.enableGoogleMapLocation();
        mMvpView.disableGoogleMapUiSettingsButton();
    }

    /**
     * Draw point markers on the map
     * @param map
     */
    private void drawPoints(HashMap<LatLng, ArrayList<Notification>> map) {

        // The raw HashMap.Entry needs the casts below; each entry becomes one marker carrying
        // every notification at that point.
        for (HashMap.Entry pair : map.entrySet()
        ) {
            Log.i(LOG_TAG, "drawPoints: latlng: " + pair.getKey() + " : attached Notifications counts: " + ((ArrayList<Notification
                    >) pair.getValue()).size());
            mMvpView.addMarkerToMap((ArrayList<Notification>) pair.getValue(), (LatLng) pair.getKey());

        }
    }

    /**
     * Draw WaterBody markers on the map
     * @param map
     */
    private void drawWaterBodies(HashMap<LatLng, ArrayList<Notification>> map) {

        // Same as drawPoints, but each group goes to addWaterBodyMarkerToMap.
        for (HashMap.Entry pair : map.entrySet()
        ) {
            Log.i(LOG_TAG, "drawPoints: latlng: " + pair.getKey() + " : attached Notifications counts: " + ((ArrayList<Notification
                    >) pair.getValue()).size());
            mMvpView.addWaterBodyMarkerToMap((ArrayList<Notification>) pair.getValue(), (LatLng) pair.getKey());

        }
    }


    /**
     * Draws all geofences built from the geofence notification list on the map, for debugging
     */
    @Override
    public void drawGeofencesforDebug() {

        // Old geofence overlays are cleared first so that repeated calls don't stack circles.
        mMvpView.clearGeofencesFromMap();

        // DataManager splits notifications into tray and geofence groups. Only the list under
        // GEOFENCE_LIST is drawn, each geofence by label, description, centre and radius.
        Map<String, ArrayList<Notification>> map = mDataManager.classifyNotificationsTrayOrGeofence();

        ArrayList<LocalGeofence> geofencesList = mDataManager.buildGeofencesListByName(map.get("GEOFENCE_LIST"));

        for (int j = 0; j < geofencesList.size(); j++) {

            mMvpView.addGeofenceToMap(geofencesList.get(j).getLabel(), geofencesList.get(j).getNotificationsDesc(), geofencesList.get(j).getLat(),
                    geofencesList.get(j).getLng(), geofencesList.get(j).getRadius());

        }

    }

    /**
     * Both resets delegate to DataManager; this presenter keeps no grace-period state of its own.
     */
    @Override
    public void resetFGGracePeriod() {
        mDataManager.reSetLastForegroundPermissionSeen();
    }

    @Override
    public void resetBGGracePeriod() {
        mDataManager.reSetLastBackgroundPermissionSeen();
    }
}
