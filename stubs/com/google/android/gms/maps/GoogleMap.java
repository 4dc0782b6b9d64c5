package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleMap, handed out by MapView.getMapAsync. It draws
 * nothing: it keeps what is added (read back by getMarkers, getPolygons, getCircles), the camera
 * (clamped to the min zoom and target bounds; animations end at once) and the listeners.
 * performClick(LatLng) is a tap: the topmost marker within 24 dp goes to the marker listener
 * (unconsumed, the camera centres on it), else the point goes to the map click listener.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final MapView mMapView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polygon> mPolygons = new ArrayList<>();
    private final List<Circle> mCircles = new ArrayList<>();
    private CameraPosition mCamera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0f);
    private float mMinZoom = 0f;
    private LatLngBounds mTargetBounds;
    private boolean mMyLocationEnabled;
    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;

    GoogleMap(MapView mapView) {
        mMapView = mapView;
    }

    /** Nothing is drawn, so every type looks the same. */
    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    /**
     * Nothing to load: the callback is posted to the main looper at once.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
        }
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        mTargetBounds = bounds;
        setCamera(mCamera.target, mCamera.zoom);
    }

    public void setMinZoomPreference(float zoom) {
        mMinZoom = zoom;
        setCamera(mCamera.target, mCamera.zoom);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    /**
     * Bounds get the largest zoom fitting them in the view less the padding (no size yet: centred
     * only).
     */
    public void moveCamera(CameraUpdate update) {
        if (update.mBounds == null) {
            setCamera(update.mTarget, Float.isNaN(update.mZoom) ? mCamera.zoom : update.mZoom);
            return;
        }
        LatLngBounds b = update.mBounds;
        float zoom = mCamera.zoom;
        int w = mMapView.getWidth() - 2 * update.mPadding;
        int h = mMapView.getHeight() - 2 * update.mPadding;
        if (w > 0 && h > 0) {
            double unit = Projection.pixelsPerDegree(0f, density());
            double fit = Math.min(w / (Math.max(b.northeast.longitude - b.southwest.longitude, 1e-9) * unit),
                    h / (Math.max(b.northeast.latitude - b.southwest.latitude, 1e-9) * unit));
            zoom = (float) (Math.log(fit) / Math.log(2));
        }
        setCamera(b.getCenter(), zoom);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(mCamera, mMapView.getWidth(), mMapView.getHeight(), density());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        mPolygons.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, mCircles);
        mCircles.add(circle);
        return circle;
    }

    /** Removes every marker, polygon and circle. */
    public void clear() {
        mMarkers.clear();
        mPolygons.clear();
        mCircles.clear();
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    public List<Polygon> getPolygons() {
        return new ArrayList<>(mPolygons);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(mCircles);
    }

    /** A tap on the map at point (see the class comment). */
    public void performClick(LatLng point) {
        double reach = 24 * density() / Projection.pixelsPerDegree(mCamera.zoom, density());
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            LatLng at = marker.getPosition();
            if (Math.abs(at.latitude - point.latitude) <= reach && Math.abs(at.longitude - point.longitude) <= reach) {
                if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) {
                    setCamera(at, mCamera.zoom);
                }
                return;
            }
        }
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(point);
        }
    }

    private void setCamera(LatLng target, float zoom) {
        if (mTargetBounds != null) {
            target = new LatLng(
                    Math.max(mTargetBounds.southwest.latitude, Math.min(mTargetBounds.northeast.latitude, target.latitude)),
                    Math.max(mTargetBounds.southwest.longitude, Math.min(mTargetBounds.northeast.longitude, target.longitude)));
        }
        mCamera = CameraPosition.fromLatLngZoom(target, Math.max(mMinZoom, Math.min(21f, zoom)));
    }

    private float density() {
        return mMapView.getResources().getDisplayMetrics().density;
    }
}
