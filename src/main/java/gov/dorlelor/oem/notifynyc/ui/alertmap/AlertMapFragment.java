/*
 * Shows alert notifications on a Google map inside a fragment, with a draggable bottom sheet that
 * lists the alerts for the current selection. The injected presenter makes the decisions and calls
 * back through the view interface to add markers, polygons, saved-address pins and debug geofence
 * circles, and to highlight or clear selections. Map clicks, marker clicks, menu taps and
 * lifecycle events are forwarded to the presenter, often with the device's last known location
 * when fine-location permission is granted. The map arrives asynchronously, so bottom sheet setup
 * waits for onMapReady. Pixel sizes measured on first layout drive the sheet's peek height and the
 * camera offset, which keeps a chosen point visible above the sheet.
 */
package gov.dorlelor.oem.notifynyc.ui.alertmap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity;
import gov.dorlelor.oem.notifynyc.ui.alertlist.adapters.MyAlertRecyclerViewAdapter;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;
import gov.dorlelor.oem.notifynyc.ui.main.MainActivity;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsActivity;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.CustomAddressPreferencesActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * The host activity must implement RefreshButtonClickListener and CheckLocationServiceIsOn, and it
 * must be a BaseActivity so onCreate can inject the dependencies; otherwise attaching or creating
 * the fragment throws.
 */
public class AlertMapFragment extends Fragment implements AlertMapMvpView, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, MyAlertRecyclerViewAdapter.Callback {
    private static final String LOG_TAG = AlertMapFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the permission request code that
     * accessFineLocationPermissionCheck later passes to requestPermissions.
     */
    private static final String MY_PERMISSIONS_REQUEST_FINE_LOCATION_REQUEST_CODE = "MY_PERMISSIONS_REQUEST_FINE_LOCATION_REQUEST_CODE";
    /**
     * Title given to every saved-address marker by addAddressMarkerToMap, so those markers can be
     * told apart by title.
     */
    public static final String ADDRESS_MARKER_TAG = "ADDRESS_PIN";
    /**
     * Duration passed to each BottomSheetAnimation that showAlerts and showNotificationAddress
     * start.
     */
    private static final int BOTTOMSHEET_ANIMATION_DURATION = 500;
    /**
     * Zoom options read by moveToLocation: ZOOM_OUT picks MIN_ZOOM_PREF, ZOOM_IN picks
     * LOCATION_ZOOM, and ZOOM_NO_CHANGE, like any other value, keeps the current camera zoom.
     */
    public static final String ZOOM_OUT = "ZOOM_OUT";
    public static final String ZOOM_IN = "ZOOM_IN";
    public static final String ZOOM_NO_CHANGE = "ZOOM_NO_CHANGE";

    /**
     * Injected in onCreate through the activity component, so it is null until onCreate has run.
     */
    @Inject
    AlertMapPresenter mPresenter;
    private Unbinder mUnbinder;
    @Inject
    LocalyticsWrapper mLocalyticsWrapper;
    @Inject
    AlertMapHelper mAlertMapHelper;

    /**
     * Faded by onSlide as the sheet rises and set fully transparent when the sheet expands.
     */
    @BindView(R.id.fab_location_zoom)
    ChangeOffSetFloatingActionButton mFloatingActionButton;
    @BindView(R.id.fab_location_debug)
    FloatingActionButton mDebugFAB;
    @BindView(R.id.fab_geofence_debug)
    FloatingActionButton mGeofenceDebugFAB;
    @BindView(R.id.nestedScroll_alertlist_bottomSheet)
    NestedScrollView mNestedScrollLayout;
    @BindView(R.id.recycleview_alertlist_bottomSheet)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_state_cardview)
    CardView mEmptyStateCardview;
    @BindView(R.id.empty_state_textview)
    TextView mEmptyStateTextview;
    @BindView(R.id.bottom_sheet_close)
    ImageView mCloseBottomSheetFilter;
    @BindView(R.id.bottom_sheet_list)
    LinearLayout mBottomSheetList;
    @BindView(R.id.textview_address)
    TextView mTextviewAddress;
    @BindView(R.id.imgView_black_dot_debug)
    ImageView mBlackDotDebugImg;

    /**
     * Last target handed to moveToLocation or zoomToLocation; the collapsed-state callback
     * recenters on it, or on the default location when it is still null.
     */
    LatLng LastLatLngPoint = null;
    /**
     * Every polygon added through addPolygon; handed to the presenter on each map click so it can
     * find which areas contain the tapped point.
     */
    private ArrayList<Polygon> mPolygons = new ArrayList<>();
    /**
     * Polygons currently drawn with the selected fill; clearAllSelections restores their normal
     * fill and empties the list.
     */
    private ArrayList<Polygon> mSelectedPolygons = new ArrayList<>();
    /**
     * Alert markers only, both regular and waterbody; saved-address and geofence markers are not
     * added here.
     */
    private ArrayList<Marker> mMarkers = new ArrayList<>();
    /**
     * Alert markers currently showing the active icon; more than one can build up until
     * clearAllSelections resets them.
     */
    private ArrayList<Marker> mSelectedMarker = new ArrayList<>();


    private Drawable mMapOverlay;
    /**
     * Saved-address marker currently shown as active; clearAllSelections restores its icon but
     * keeps the reference until clearMap nulls it.
     */
    private Marker mSelectedAddressMarker;
    private GoogleMap mGoogleMap;
    private MapView mMapView;

    /**
     * Geofence
     */
    private ArrayList<Marker> locationMarkerList = new ArrayList<Marker>();
    private ArrayList<Circle> geofencesShownList = new ArrayList<Circle>();


    private RefreshButtonClickListener mRefreshButtonClickListener;
    @Inject
    MyAlertRecyclerViewAdapter mRecyclerAdapter;
    private AccessibilityManager mAccessibilityManager;
    private BottomSheetBehavior mBottomSheetBehavior;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Pixel sizes measured by the global layout listener in onCreateView; they stay zero until the
     * first layout pass succeeds, so peek heights computed earlier come out as zero.
     */
    private int mCenterPoint_px;
    private int mBottomSheetBar_px;
    private int mItemHeight_px;
    private int mScreenHeight_px;
    private int mBarHeight_px;
    private int mBarHeight_top;
    private int mSplitScreenNotificationsCount;
    /**
     * Target sheet height for the next BottomSheetAnimation, set by sizeBottomSheet and also used
     * as the peek height while the address row is hidden.
     */
    private int mBottomSheetAnchor_px;
    private CheckLocationServiceIsOn mCheckLocationServiceIsOn;

    public AlertMapFragment() {
    }

    /**
     * Stores the request code in the arguments so it survives fragment re-creation and is read
     * back when permission is requested.
     */
    public static AlertMapFragment newInstance(int gpsCode) {
        AlertMapFragment fragment = new AlertMapFragment();
        Bundle args = new Bundle();
        args.putInt(MY_PERMISSIONS_REQUEST_FINE_LOCATION_REQUEST_CODE, gpsCode);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Needed so onCreateOptionsMenu is called and the refresh and notification-settings items
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Sizes are reset so nothing from an earlier view survives; the layout listener fills them
        // in again.
        mBottomSheetBar_px = 0;
        mBarHeight_px = 0;
        mItemHeight_px = 0;
        mScreenHeight_px = getScreenHeight();

        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_alert_map, container, false);
        // Binds the annotated view fields; the returned Unbinder is released in onDestroy.
        mUnbinder = ButterKnife.bind(this, rootView);

        // Gets the MapView from the XML layout and creates it
        mMapView = rootView.findViewById(R.id.mapview_alertmap);
        // MapView needs the host's lifecycle calls forwarded by hand; onResume, onPause,
        // onLowMemory and onDestroy below do the same.
        mMapView.onCreate(savedInstanceState);
        mAccessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        mPresenter.attachView(this);

        // Map loading is asynchronous; mGoogleMap and the bottom sheet behavior stay null until
        // onMapReady runs.
        mMapView.getMapAsync(this);

        View anchorDummyView = rootView.findViewById(R.id.anchorDummyView);
        ViewTreeObserver viewTreeObserver = anchorDummyView.getViewTreeObserver();
        // Measures the header, an item row and the host toolbar once the layout is known. Example:
        // screen 2000 px and toolbar 200 px give center (2000 - 200) / 2 = 900; with header 100 px
        // and item 80 px, (900 - 100) / 80 = 10 rows fit above the center, and the sheet list gets
        // 2000 - 3 × 200 = 1400 px.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    TextView textView = rootView.findViewById(R.id.textview_address);
                    mItemHeight_px = textView.getHeight();
                    View sheet_header = rootView.findViewById(R.id.bottom_sheet_header);
                    mBottomSheetBar_px = sheet_header.getHeight();
                    // Assumes the container's parent is a LinearLayout holding the toolbar; any
                    // cast or lookup failure is caught below and reported to Crashlytics.
                    LinearLayout home_view = (LinearLayout) container.getParent();
                    View myToolbar = home_view.findViewById(R.id.home_toolbar);
                    mBarHeight_px = myToolbar.getHeight();
                    mCenterPoint_px = (mScreenHeight_px - mBarHeight_px) / 2;
                    // Guards against dividing by zero while the address row has no height yet, for
                    // example when it is not visible.
                    if (mItemHeight_px > 0) {
                        mSplitScreenNotificationsCount =
                                (mCenterPoint_px - mBottomSheetBar_px) / mItemHeight_px;
                    }
                    Log.d(LOG_TAG, "Fitcount:" + mSplitScreenNotificationsCount);
                    View bottom_sheet_list = rootView.findViewById(R.id.bottom_sheet_list);

                    bottom_sheet_list.getLayoutParams().height = mScreenHeight_px - (mBarHeight_px * 3);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removing the listener after one successful pass keeps the sizes from
                        // being recomputed on every layout; if an exception comes first, removal
                        // is skipped and the listener tries again on the next layout.
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "OnGlobalLayoutListener: " + e.getMessage());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_mapview, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.refresh_mapview) {
            mLocalyticsWrapper.tagEvent("Map Refresh Button Tapped");
            mRefreshButtonClickListener.syncMap();
            return true;
        } else if (id == R.id.action_notifications) {
            startActivity(SettingsActivity.getStartIntent(getActivity().getApplicationContext()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fired before attaching the fragment to the activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        genericOnAttach(context);
    }

    /**
     * Fired before attaching the fragment to the activity.
     *
     * @param activity The activity to which the fragment is being attached
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        genericOnAttach(activity);
    }

    /**
     * Casts the host to both callback interfaces and rethrows a ClassCastException that names the
     * missing interface when the host does not implement it.
     */
    private void genericOnAttach(Context context) {
        try {
            mRefreshButtonClickListener = (RefreshButtonClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement RefreshButtonClickListener");
        }

        try {
            mCheckLocationServiceIsOn = (CheckLocationServiceIsOn) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement CheckLocationServiceIsOn");
        }
    }

    @Override
    public void onStart() {
        // check if fine location is granted or not
        if (ActivityCompat.checkSelfPermission(
                getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
                mPresenter.refreshMap(location, ZOOM_OUT);
            });
        } else {
            mPresenter.refreshMap(null, ZOOM_OUT);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
        mLocalyticsWrapper.tagScreen("Map");
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        mMapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleMap!=null)
            mGoogleMap.clear();
    }

    @Override
    public void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
        mPresenter.detachView();
        if (mUnbinder != null) mUnbinder.unbind();
    }

    @OnClick(R.id.fab_location_debug)
    public void debug() {
        mPresenter.getLog();
    }

    @OnClick(R.id.fab_location_zoom)
    public void locationZoomClicked() {
        mPresenter.handleLocatonZoomClicked();
    }

    @Override
    public void moveCameraPosition(LatLng latLng) {
        zoomToLocation(latLng, AlertMapSettings.LOCATION_ZOOM);
        mLocalyticsWrapper.tagEvent("Click on Locator Button from Map");
    }

    /**
     * Moves the camera so the target lands at an anchor point just above the bottom sheet rather
     * than at the map center. It predicts, at the new zoom, which LatLng will sit under the anchor
     * pixel and which under the center pixel, and shifts the target by their difference. Example:
     * if the center maps to 40.70 and the anchor to 40.72 latitude, latDiff is -0.02, so the
     * camera aims 0.02 degrees south and the target appears at the anchor.
     */
    private void zoomToLocation(LatLng latLng, float zoomLevel) {
        LastLatLngPoint = latLng;

        int[] coord = new int[2];
        mBottomSheetList.getLocationOnScreen(coord);
        // Screen y of the sheet top; read at call time, so it reflects wherever the sheet
        // currently sits, which is why callers wait for the sheet animation to end.
        int bottomSheetTop = coord[1];

        int[] mapLocation = new int[2];
        mMapView.getLocationOnScreen(mapLocation);
        int mapViewTop = mapLocation[1];

        // Picking the center of the top of the bottom sheet
        int anchorX = mAlertMapHelper.getAdjustedCenterX(getScreenWidth());
        int anchorY = mAlertMapHelper.getAdjustedCenterY(bottomSheetTop, mapViewTop);

        // center picked
        int centerX = getScreenWidth() / 2;
        int centerY = (getScreenHeight() - mapLocation[1]) / 2;

        // Needs mGoogleMap, so this must not run before onMapReady.
        float currentMapzoomLevel = mGoogleMap.getCameraPosition().zoom;

        LatLng anticipatedAnchorLocation =  mAlertMapHelper.convertPointToAnticipatedLatLng(mGoogleMap,
                anchorX,
                anchorY,
                currentMapzoomLevel,
                zoomLevel);

        LatLng anticipatedCorrectLocation = mAlertMapHelper.convertPointToAnticipatedLatLng(mGoogleMap,
                centerX,
                centerY,
                currentMapzoomLevel,
                zoomLevel);

        double latDiff = anticipatedCorrectLocation.latitude - anticipatedAnchorLocation.latitude;
        double longDiff = anticipatedCorrectLocation.longitude - anticipatedAnchorLocation.longitude;

        LatLng newPos = new LatLng(latLng.latitude + latDiff, latLng.longitude + longDiff);
        Log.d(LOG_TAG, "zoomToLocation offset " + latDiff + " , " + longDiff);
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newPos, zoomLevel));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // check if fine location is granted or not
        if (ActivityCompat.checkSelfPermission(
                getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
                mPresenter.handleMarkerClick(marker, location, mMarkers);
            });
        } else {
            mPresenter.handleMarkerClick(marker, null, mMarkers);
        }

        return true;
    }

    @Override
    public void setSelectedMarker(Marker marker) {
        mSelectedMarker.add(marker);
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alert_active));
    }

    @Override
    public void setAddressMarker(Marker marker) {
        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_saved_address_active));
        mSelectedAddressMarker = marker;
    }

    private void resetMarkerColor(ArrayList<Marker> mList) {
        // The presenter labels each marker; "WATERBODY" gets the waterbody icon, and any other
        // label gets the regular alert icon.
        Map<Marker, String> ret = mPresenter.classifyMarkers(mList);

        for (Map.Entry<Marker, String> entry : ret.entrySet()) {
            if (entry.getValue().equals("WATERBODY")) {
                entry.getKey().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alert_waterbodies));
            } else {
                entry.getKey().setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alert));
            }
        }
    }

    /**
     * Handler for onMapClick event
     */
    @Override
    public void onMapClick(LatLng latLng) {
        mPresenter.handleMapClick(latLng, mPolygons);
    }

    @Override
    public void clearAllSelections() {
        if (mSelectedAddressMarker != null) {
            mSelectedAddressMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_saved_address));
        }

        if (mSelectedMarker != null) {
            resetMarkerColor(mSelectedMarker);
            mSelectedMarker.clear();
        }

        if (mSelectedPolygons != null) {
            // The null checks never fail for these lists, which are created with the fragment; an
            // empty list just skips the loop.
            int color = ResourcesCompat.getColor(getResources(), R.color.polygon_fill, null);
            for (Polygon p : mSelectedPolygons) {
                p.setFillColor(color);
            }
            mSelectedPolygons.clear();
        }
    }

    @Override
    public void showBottomSheetFilter() {
        mCloseBottomSheetFilter.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSelectedPolygons(ArrayList<Polygon> polygonList) {
        mSelectedPolygons = polygonList;
        int color = ResourcesCompat.getColor(getResources(), R.color.polygon_fill_selected, null);
        for (Polygon p : mSelectedPolygons) {
            p.setFillColor(color);
        }
    }

    /**
     * Get NYC boundaries
     * Bounder order 'W'/'S'/'E'/'N'
     */
    public LatLngBounds getNYCBoundaries() {
        LatLngBounds nycBounder = new LatLngBounds(
                new LatLng(Double.parseDouble(getString(R.string.WEST_BOUNDARY)), Double.parseDouble(getString(R.string.SOUTH_BOUNDARY))),
                new LatLng(Double.parseDouble(getString(R.string.EAST_BOUNDARY)), Double.parseDouble(getString(R.string.NORTH_BOUNDARY)))
        );
        return nycBounder;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // To limit the map view to Landmass
        mGoogleMap.setLatLngBoundsForCameraTarget(new LatLngBounds(
                new LatLng(AlertMapSettings.WEST_BOUNDARY, AlertMapSettings.SOUTH_BOUNDARY),
                new LatLng(AlertMapSettings.EAST_BOUNDARY, AlertMapSettings.NORTH_BOUNDARY)));

        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.setOnMapClickListener(this);
        setDefaultLocation();

        // Set a listener for marker click.
        mGoogleMap.setOnMarkerClickListener(this);
        initBottomSheetUI();
    }

    /**
     * To zoom to the given latitude/longitude coordinates by given zoom level
     */
    private void moveToLocation(final LatLng latLng, String zoomType) {
        LastLatLngPoint = latLng;
        float zoomLevel = mGoogleMap.getCameraPosition().zoom;

        if (zoomType.equals(ZOOM_IN)) {
            zoomLevel = AlertMapSettings.LOCATION_ZOOM;
        }

        if (zoomType.equals(ZOOM_OUT)) {
            zoomLevel = AlertMapSettings.MIN_ZOOM_PREF;
        }

        zoomToLocation(latLng, zoomLevel);
    }

    @Override
    public void addMarkerToMap(ArrayList<Notification> notifications, LatLng markerLatLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(markerLatLng);
        markerOptions.title(notifications.get(0).getHeadline());
        markerOptions.snippet(notifications.get(0).getPublished());
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alert));
        Marker marker = mGoogleMap.addMarker(markerOptions);
        marker.setTag(notifications);
        mMarkers.add(marker);
    }

    @Override
    public void addWaterBodyMarkerToMap(ArrayList<Notification> notifications, LatLng markerLatLng) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alert_waterbodies));
        markerOptions.position(markerLatLng);
        markerOptions.title(notifications.get(0).getHeadline());
        markerOptions.snippet(notifications.get(0).getHeadline());
        Marker marker = mGoogleMap.addMarker(markerOptions);
        marker.setTag(notifications);
        mMarkers.add(marker);
    }

    @Override
    public Polygon addPolygon(ArrayList<LatLng> corrdinates, Notification notification) {
        PolygonOptions polygonOptions = new PolygonOptions();
        int color = ResourcesCompat.getColor(getResources(), R.color.polygon_fill, null);
        polygonOptions.strokeColor(ResourcesCompat.getColor(getResources(), R.color.polygon_stroke_transparent, null));
        polygonOptions.fillColor(color);
        polygonOptions.addAll(corrdinates);
        Polygon polygon = mGoogleMap.addPolygon(polygonOptions);
        polygon.setTag(notification);
        mPolygons.add(polygon);
        return polygon;
    }

    @Override
    public void setDefaultLocation() {
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(AlertMapSettings.DEAFAULT_LAT, AlertMapSettings.DEFAULT_LNG)));
        mGoogleMap.setMinZoomPreference(AlertMapSettings.MIN_ZOOM_PREF);
    }

    @Override
    public LatLng getDefaultLocation() {
        return new LatLng(AlertMapSettings.DEAFAULT_LAT, AlertMapSettings.DEFAULT_LNG);
    }

    @Override
    public void clearMap() {
        mGoogleMap.clear();
        mPolygons.clear();
        mSelectedMarker.clear();
        mMarkers.clear();
        mSelectedAddressMarker = null;

        mSelectedPolygons.clear();
    }

    @Override
    public void showLog(String message) {
        startActivity(MainActivity.getStartIntent(getContext(), message));
    }

    @Override
    public void showEmptyState() {
        Log.d(LOG_TAG, "There are no alerts");
        mEmptyStateTextview.setText(getString(R.string.no_alerts_as_of));
        mEmptyStateCardview.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyState() {
        Log.d(LOG_TAG, "There are alerts alerts");
        mEmptyStateCardview.setVisibility(View.GONE);
    }

    @Override
    public void rePopulateMap(String zoomOption) {
        Log.d(LOG_TAG, "rePopulateList()");
        // check if fine location is granted or not
        if (ActivityCompat.checkSelfPermission(
                getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
                mPresenter.refreshMap(location, zoomOption);
            });
        } else {
            mPresenter.refreshMap(null, zoomOption);
        }
    }

    @Override
    public void showGpsNeededDialog() {
        mCheckLocationServiceIsOn.showGpsNeededDialog();
    }

    @Override
    public void accessFineLocationPermissionCheck() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    getArguments().getInt(MY_PERMISSIONS_REQUEST_FINE_LOCATION_REQUEST_CODE));
        } else {
            mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    mPresenter.handleFineLocatonPremissionGranted(location);
                }
            });
        }
    }

    @Override
    public void enableGoogleMapLocation() {
        // Turns on the blue location dot only when permission is held and the map is ready;
        // otherwise it does nothing.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (mGoogleMap != null) mGoogleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void disableGoogleMapUiSettingsButton() {
        if (mGoogleMap != null) mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
    }


    @Override
    public void showAlerts(List<Notification> list, final LatLng markerLatLng, Location location, String zoomOption) {
        sizeBottomSheet(list.size());
        BottomSheetAnimation anim = new BottomSheetAnimation(mBottomSheetBehavior, BOTTOMSHEET_ANIMATION_DURATION, 0, this.mBottomSheetAnchor_px);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveToLocation(markerLatLng, zoomOption);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mBottomSheetList.startAnimation(anim);

        // In case of open bottom sheet while accessibility is on
        if (mAccessibilityManager.isTouchExplorationEnabled()) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            Log.d(LOG_TAG, "Accessibility Status: " + mAccessibilityManager.isTouchExplorationEnabled());
        } else {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }


        // The adapter receives the device location as well, along with the list.
        mRecyclerAdapter.swapList(list, location);
    }

    @Override
    public void onNotificationClicked(Notification notification) {
        mLocalyticsWrapper.tagEvent("Go to Detail View from View", notification, mLocalyticsWrapper.getAttributes("from", "List"));
        startActivity(AlertDetailsActivity.getStartIntent(getContext(), notification, "OTHER"));
    }

    private void recyclerViewSetup() {
        // The adapter calls back into onNotificationClicked when a row is tapped.
        mRecyclerAdapter.setCallback(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }


    private void initBottomSheetUI() {
        mMapOverlay = getResources().getDrawable(R.drawable.ic_overlay);
        // hide the map overlay
        setMapOverlay(1.0f);

        mCloseBottomSheetFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleOnCloseBottomSheetClick();
            }
        });

        recyclerViewSetup();
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetList);
        mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only expanded, collapsed and hidden states change anything; settling and
                // dragging are just logged.
                switch (newState) {
                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.i(LOG_TAG, "Bottom sheet SETTLING");
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.i(LOG_TAG, "Bottom sheet dragging");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        mFloatingActionButton.setAlpha(0);
                        Log.i(LOG_TAG, "Bottom sheet Expanded");
                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        // With touch exploration on, a collapse is turned straight back into an
                        // expansion, so the sheet stays open. Otherwise the overlay is cleared and
                        // the camera recenters on the last point at its current zoom.
                        if (mAccessibilityManager.isTouchExplorationEnabled()) {
                            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        } else {
                            setMapOverlay(1.0f);
                            if (LastLatLngPoint == null) LastLatLngPoint = getDefaultLocation();
                            moveToLocation(LastLatLngPoint, ZOOM_NO_CHANGE);
                        }

                        Log.i(LOG_TAG, "Bottom sheet Collapsed");
                    }
                    break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        // Hiding is undone at once: the peek height is restored to the header
                        // height and the sheet collapses, so it always stays reachable.
                        mBottomSheetBehavior.setPeekHeight(mBottomSheetBar_px);
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        Log.i(LOG_TAG, "Bottom sheet Hidden");
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                int adjustedPeekHeigth = mBottomSheetAnchor_px;
                if ((mTextviewAddress != null) && (mTextviewAddress.getVisibility() == View.VISIBLE)) {
                    adjustedPeekHeigth = mBottomSheetBar_px + mItemHeight_px;
                }

                if (bottomSheet.getTop() <= mCenterPoint_px) {
                    // Sheet above the center: fade the button and darken the map
                    float hideOffset = bottomSheet.getTop();
                    float hidePercent = hideOffset / mCenterPoint_px;

                    if (mFloatingActionButton != null) {
                        mFloatingActionButton.setAlpha(hidePercent);
                    }
                    setMapOverlay(hidePercent);
                } else if (mBottomSheetBehavior.getPeekHeight() != adjustedPeekHeigth) {
                    mBottomSheetBehavior.setPeekHeight(adjustedPeekHeigth);
                }
            }
        });
    }

    /**
     * Set transparency of map overlay
     *
     * @param value 1.0 overlay fully transparent, 0.0 overlay fully opaque
     */
    private void setMapOverlay(float value) {
        // overlay alpha is the inverse of the given value
        float transparency = 1.0f - value;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mMapView.getOverlay().remove(mMapOverlay);
        }
        mMapOverlay.setAlpha((int) (255 * transparency));

        mMapOverlay.setBounds(0, 0, mMapView.getMeasuredWidth(), mMapView.getMeasuredHeight());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mMapView.getOverlay().add(mMapOverlay);
        }
    }

    /**
     * Fits the header plus one row per item, but never more than the center height. Example: 12
     * items at 80 px with a 100 px header give 1060, capped to 900.
     */
    private int getNewPeekHeight(int itemCount) {
        int newPeekHeight = Math.min(mItemHeight_px * itemCount + mBottomSheetBar_px, mCenterPoint_px);
        return newPeekHeight;
    }

    private void sizeBottomSheet(int itemCount) {
        mBottomSheetAnchor_px = getNewPeekHeight(itemCount);
    }

    @OnClick(R.id.fab_geofence_debug)
    public void drawActiveGeofences() {
        mPresenter.drawGeofencesforDebug();
        mPresenter.resetFGGracePeriod();
        mPresenter.resetBGGracePeriod();
    }

    /**
     * Both conversions use the system display density and truncate. Example: density 2.5 turns 100
     * px into 40 dp and 40 dp back into 100 px.
     */
    private static int pxToDp(int px) {
        int dp = (int) (px / Resources.getSystem().getDisplayMetrics().density);
        return dp;
    }

    private static int dpToPx(int dp) {
        int px = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        return px;
    }

    /**
     * Full display metrics from system resources, not the fragment's own size; zoomToLocation and
     * the layout listener both depend on them.
     */
    private static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private static int getScreenHeight() {

        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @OnClick(R.id.textview_address)
    public void onClickShowAddressesView() {
        startActivity(CustomAddressPreferencesActivity.getStartIntent(getActivity().getApplicationContext()));
    }

    @Override
    public void addAddressMarkerToMap(List<SavedAddress> savedAddresses) {
        for (SavedAddress address : savedAddresses) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(address.getPosition());
            markerOptions.title(ADDRESS_MARKER_TAG);
            markerOptions.snippet(address.getTags());
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_saved_address));
            Marker marker = mGoogleMap.addMarker(markerOptions);
            marker.setTag(address);
        }
    }

    @Override
    public void showNotificationAddress(SavedAddress savedAddress, LatLng center) {
        // setup the edit text content
        mTextviewAddress.setText(savedAddress.getAddress());
        mTextviewAddress.setVisibility(View.VISIBLE);

        // size the sheet
        sizeBottomSheet(1);
        BottomSheetAnimation anim = new BottomSheetAnimation(mBottomSheetBehavior, BOTTOMSHEET_ANIMATION_DURATION, 0, this.mBottomSheetAnchor_px);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveToLocation(center, ZOOM_NO_CHANGE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mBottomSheetList.startAnimation(anim);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mNestedScrollLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideNotificationAddress() {
        mTextviewAddress.setVisibility(View.GONE);
        mNestedScrollLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCloseButton() {
        mCloseBottomSheetFilter.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showCloseButton() {
        mCloseBottomSheetFilter.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented by the host activity; called when the refresh menu item is tapped.
     */
    public interface RefreshButtonClickListener {
        void syncMap();
    }

    /**
     * Implemented by the host activity; the presenter reaches it through showGpsNeededDialog.
     */
    public interface CheckLocationServiceIsOn {
        void showGpsNeededDialog();
    }

    /**
     * Show a geofence on GoogleMap
     */
    @Override
    public void addGeofenceToMap(String title, String snippet,
                                 double latitude,
                                 double longitude,
                                 float radius) {

        LatLng center = new LatLng(latitude, longitude);

        int strokeColor = ResourcesCompat.getColor(getResources(), R.color.geofence_stroke, null);
        int shadeColor = ResourcesCompat.getColor(getResources(), R.color.geofence_fill, null);
        CircleOptions circleOptions = new CircleOptions()
                .center(center)
                .strokeColor(strokeColor)
                .fillColor(shadeColor)
                .radius(radius);
        if (mGoogleMap != null) {
            Circle geofenceShown = mGoogleMap.addCircle(circleOptions);
            markerLocation(title, snippet, center);
            geofencesShownList.add(geofenceShown);
        }
    }

    @Override
    public void clearGeofencesFromMap() {
        for (int i = 0; i < geofencesShownList.size(); i++) {
            Circle circle = geofencesShownList.get(i);
            circle.remove();
        }
        geofencesShownList.clear();

        for (int i = 0; i < locationMarkerList.size(); i++) {
            Marker marker = locationMarkerList.get(i);
            marker.remove();
        }
        locationMarkerList.clear();
    }

    @Override
    public void showGeofenceSnippet(Marker marker) {
        // Title and snippet are joined with no separator between them.
        Toast.makeText(getContext(), marker.getTitle() + marker.getSnippet(), Toast.LENGTH_SHORT).show();
    }

    private void markerLocation(String markerTitle, String markerSnippet, LatLng latLng) {
        Log.d(LOG_TAG, "Geofence markerLocation(" + latLng + ")");
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .title(markerTitle)
                .snippet(markerSnippet)
                .icon(BitmapDescriptorFactory
                        .defaultMarker(BitmapDescriptorFactory.HUE_AZURE));
        if (mGoogleMap != null) {
            Marker marker = mGoogleMap.addMarker(markerOptions);
            // The marker is tagged with itself, which sets it apart from alert markers, whose tags
            // are notification lists, and from address markers, whose tags are SavedAddress
            // objects.
            marker.setTag(marker);
            locationMarkerList.add(marker);
        }
    }

    /**
     * Places the debug dot at the given pixel position, relative to its parent view.
     */
    private void positionBlackDot(int adjustedCenterX, int adjustedCenterY) {
        mBlackDotDebugImg.setX(adjustedCenterX);
        mBlackDotDebugImg.setY(adjustedCenterY);
        Log.d(LOG_TAG, "Adjusted center x=" + adjustedCenterX +
                ",y=" + adjustedCenterY);
    }
}
