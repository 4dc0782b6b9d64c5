package gov.dorlelor.oem.notifynyc.ui.alertdetails;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.local.PolygonMap;
import gov.dorlelor.oem.notifynyc.data.model.notification.Area;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.ui.base.BasePresenter;
import gov.dorlelor.oem.notifynyc.util.DistanceCalculator;

import java.util.ArrayList;

/**
 * Alert Details presenter: fills the texts of one alert and decides what its static map shows.
 * City and ConEd alerts get a banner instead of the map.
 */
public class AlertDetailsPresenterImpl extends BasePresenter<AlertDetailsMvpView> implements AlertDetailsPresenter {

    private final PolygonMap mPolygonMap;
    private final DataManager mDataManager;
    private final DistanceCalculator mDistanceCalculator;

    private Notification mNotification;
    private Location mRecentLocation;

    public AlertDetailsPresenterImpl(PolygonMap polygonMap, DataManager dataManager, DistanceCalculator distanceCalculator) {
        mPolygonMap = polygonMap;
        mDataManager = dataManager;
        mDistanceCalculator = distanceCalculator;
    }

    @Override
    public void attachView(AlertDetailsMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Shows the texts at once; the map is only asked for here and drawn in mapReady.
     */
    @Override
    public void initialize(Notification notification, Location recentLocation) {
        checkViewAttached();
        mNotification = notification;
        mRecentLocation = recentLocation;

        setToolBarHeadings(notification);
        mMvpView.setTime(notification.getPublished());
        mMvpView.setDescription(notification.getDescription());
        mMvpView.uiSetup(notification);

        if (notification.isExpired()) {
            mMvpView.showExpired();
        } else {
            mMvpView.hideExpired();
        }

        // A City or ConEd alert covers the whole area, so a banner stands in for the map.
        if (notification.isCityOrConed()) {
            mMvpView.hideMapView();
            mMvpView.collapseAppBarLayout();
            if (notification.isConed()) {
                mMvpView.hideCityWideBanner();
                mMvpView.showConedBanner();
            } else {
                mMvpView.hideConedBanner();
                mMvpView.showCityWideBanner();
            }
        } else {
            mMvpView.hideCityWideBanner();
            mMvpView.hideConedBanner();
            mMvpView.showMapView();
        }
    }

    /**
     * The sub headline is the distance to a point alert, and stays empty when the location or the
     * alert's point is unknown.
     */
    @Override
    public void setToolBarHeadings(Notification notification) {
        checkViewAttached();
        mMvpView.setHeadline(notification.getHeadline());

        String subHeadline = "";
        LatLng alertPosition = notification.getLatLng();
        if (mRecentLocation != null && alertPosition != null) {
            subHeadline = mDistanceCalculator.getDistanceAway(new float[1], mRecentLocation.getLatitude(),
                    mRecentLocation.getLongitude(), alertPosition.latitude, alertPosition.longitude) + " mi";
        }
        mMvpView.setSubHeadline(subHeadline);
    }

    /**
     * Draws the "i" areas of the alert the way the alert map does (pins for Point and Beach, a
     * water body pin, polygons for the rest), adds the saved-address pins and fits the camera to
     * the alert. Only reached for alerts that are neither City nor ConEd, whose map stays hidden.
     */
    @Override
    public void mapReady() {
        checkViewAttached();
        ArrayList<LatLng> points = new ArrayList<>();
        boolean hasPolygon = false;

        for (Area area : mNotification.getAreas()) {
            if (!area.getIod().equals("i")) {
                continue;
            }
            if (area.getType().equals("Point") || area.getType().equals("Beach")) {
                LatLng latLng = area.getType().equals("Point")
                        ? mNotification.getLatLng()
                        : mPolygonMap.getPolygonCoordinatePoint(area.getName());
                if (latLng != null) {
                    mMvpView.addMarkerToMap(latLng);
                    points.add(latLng);
                }
            } else if (area.getType().equalsIgnoreCase("WaterBody")) {
                LatLng latLng = mPolygonMap.getPolygonCoordinatePoint(area.getName());
                if (latLng != null) {
                    mMvpView.addWaterBodyMarkerToMap(latLng);
                    points.add(latLng);
                }
            } else {
                ArrayList<ArrayList<LatLng>> polygonsCoordinates = mPolygonMap.getPolygonCoordinates(area.getName());
                if (polygonsCoordinates != null) {
                    for (ArrayList<LatLng> coordinates : polygonsCoordinates) {
                        mMvpView.addPolygon(coordinates);
                        points.addAll(coordinates);
                        hasPolygon = true;
                    }
                }
            }
        }

        mMvpView.addAddressMarkerToMap(mDataManager.querySavedAddress());

        // One pin gets the fixed zoom; shapes or several pins are fitted; nothing drawn falls back
        // to the default location.
        if (points.isEmpty()) {
            mMvpView.setMapCamera(mMvpView.getDefaultLocation());
        } else if (points.size() == 1 && !hasPolygon) {
            mMvpView.setMapCamera(points.get(0));
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                builder.include(point);
            }
            mMvpView.setMapCamera(builder.build());
        }
    }
}
