/*
 * Shows one alert's details screen: a collapsing header, published date and time, description, an
 * expiry notice, two banner images and a map that cannot be touched. onCreate injects
 * dependencies, binds views, sets up the toolbar and attaches the presenter. It then hands the
 * presenter the notification from the launching intent, plus the last known location when
 * fine-location permission is granted. The presenter pushes content back through the view methods
 * and requests the map through showMapView. mGoogleMap stays null until onMapReady runs, so every
 * map-drawing call has to wait until then.
 */
package gov.dorlelor.oem.notifynyc.ui.alertdetails;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapSettings;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;
import gov.dorlelor.oem.notifynyc.util.UnitFormatter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AlertDetailsActivity extends BaseActivity implements OnMapReadyCallback, AlertDetailsMvpView {

    private static final String EXTRA_NOTIFICATION = "gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity.EXTRA_NOTIFICATION";
    private final String LOG_TAG = AlertDetailsActivity.class.getSimpleName();
    @BindView(R.id.textview_headline)
    TextView headlineView;
    @BindView(R.id.textview_subheadline)
    TextView subheadlineView;
    @BindView(R.id.toolbar_alert_details)
    Toolbar toolbar;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.textview_published_date_alert_item)
    TextView mPubDate;
    @BindView(R.id.textview_published_time_alert_item)
    TextView mPubTime;
    @BindView(R.id.textview_description_alert_details)
    TextView mDescriptionView;
    @BindView(R.id.textview_expired)
    TextView mExpired;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.coned_banner)
    ImageView mConEd_banner;
    @BindView(R.id.citywide_banner)
    ImageView mcitywide_banner;



    private static final String EXTRA_NOTIFICATION_SOURCE = "gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity.EXTRA_NOTIFICATION_SOURCE";
    private MapView mMapView;
    @Inject
    AlertDetailsPresenter mPresenter;

    @Inject
    UnitFormatter mUnitFormatter;

    @Inject
    LocalyticsWrapper mLocalyticsWrapper;

    private FusedLocationProviderClient mFusedLocationProviderClient;
    private GoogleMap mGoogleMap;

    /**
     * Builds the launch intent. The notification travels as an extra that onCreate reads back with
     * getParcelableExtra. The notifier string is passed to sendLocalytics, where only "REMOTE" and
     * "LOCAL" produce an event.
     */
    public static Intent getStartIntent(Context context, Notification notification, String notifier) {
        Intent intent = new Intent(context, AlertDetailsActivity.class);
        intent.putExtra(EXTRA_NOTIFICATION, notification);
        intent.putExtra(EXTRA_NOTIFICATION_SOURCE, notifier);
        return intent;
    } //end getStartIntent

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_details);
        // Injection runs before any use of mPresenter, mUnitFormatter or mLocalyticsWrapper, so
        // all three are set by the time sendLocalytics and attachView run.
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        // The map view is looked up by hand instead of being bound with the other views. It has to
        // receive onCreate and the later lifecycle calls from this activity before it can render.
        mMapView = findViewById(R.id.mapview_alert_details);
        mMapView.onCreate(null);
        String source = getIntent().getStringExtra(EXTRA_NOTIFICATION_SOURCE);
        sendLocalytics(source);
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // The view is attached before initialize, so the presenter can call back into it at once.
        mPresenter.attachView(this);

        // With permission granted, the presenter starts only when the last known location arrives,
        // and that location can be null if none is cached. Without permission it starts at once
        // with a null location.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationProviderClient.getLastLocation().addOnSuccessListener(location -> {
                mPresenter.initialize(getIntent().getParcelableExtra(EXTRA_NOTIFICATION), location);
            });

        }
        else{
            mPresenter.initialize(getIntent().getParcelableExtra(EXTRA_NOTIFICATION), null);
        } //end if
    } //end onCreate

    /**
     * Tags a detail-view event whose "from" attribute is "remote" or "local", but only for those
     * exact source strings. A null or empty source is skipped silently, and any other value only
     * writes a debug log.
     */
    private void sendLocalytics(String source) {
        if (source != null && !source.isEmpty()) {
            switch (source) {
                case "REMOTE":
                    mLocalyticsWrapper.tagEvent("Go to Detail View from Notification",  mLocalyticsWrapper.getAttributes("from", "remote"));
                    break;
                case "LOCAL":
                    mLocalyticsWrapper.tagEvent("Go to Detail View from Notification",  mLocalyticsWrapper.getAttributes("from", "local"));
                    break;

                default:
                    Log.d(LOG_TAG, "This was not from the Notification Bar");
            }
        }
    }

    @Override
    public void onResume() {
        // The map view gets resume, pause and low-memory before the matching super call, as part
        // of passing every lifecycle step on to it.
        mMapView.onResume();
        super.onResume();
        // The "Details" screen is tagged each time the activity resumes, not only the first time.
        mLocalyticsWrapper.tagScreen("Details");
    }



    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onLowMemory() {
        mMapView.onLowMemory();
        super.onLowMemory();
    }

    /**
     * Gives the presenter a fixed point from AlertMapSettings; the activity itself never reads it.
     */
    @Override
    public LatLng getDefaultLocation() {
        return new LatLng(AlertMapSettings.DEAFAULT_LAT, AlertMapSettings.DEFAULT_LNG);
    } //end getDefaultLocation

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The map is kept for all later drawing calls. The map-loaded callback tells the presenter
        // when the map has rendered, so it can start drawing.
        mGoogleMap = googleMap;
        mGoogleMap.setOnMapLoadedCallback(() -> mPresenter.mapReady());

        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);//Turns off Zoom Control Buttons
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false); // Disables scroll gestures
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false); // Will disable Google Dialog when Pin is clicked

        // Disabling all gestures already covers scrolling, and the view is also made
        // non-clickable, so the map acts as a static picture.
        mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
        mMapView.setClickable(false);

    }

    @Override
    public void setDescription(String description) {
        mDescriptionView.setText(description);
    } //end setDescription


    /**
     * Centres on a single point at a fixed zoom level of 15.
     */
    @Override
    public void setMapCamera(LatLng latLng) {
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    } //end setMapCamera

    /**
     * Fits the bounds edge to edge with zero padding. It also keeps the camera target inside those
     * bounds, so later camera moves cannot leave the area.
     */
    @Override
    public void setMapCamera(LatLngBounds bounds) {
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        mGoogleMap.setLatLngBoundsForCameraTarget(bounds);
    } //end setMapCamera

    @Override
    public void showExpired() {
        mExpired.setVisibility(View.VISIBLE);
        mExpired.setText(R.string.alert_details_expired);
    } //end showExpired

    @Override
    public void hideExpired() {
        mExpired.setVisibility(View.GONE);
    } //end hideExpired


    @Override
    public void setHeadline(String headline) {
        headlineView.setText(headline);
    } //end setHeadline

    @Override
    public void setSubHeadline(String subHeadline) {
        subheadlineView.setText(subHeadline);
    } //end setSubHeadline

    @Override
    public void setTime(String dateWithOffset)
    {
        // formatDate is expected to return the date text at index 0 and the time text at index 1.
        // An array shorter than two would throw here.
        String[] dateTime = mUnitFormatter.formatDate(dateWithOffset);
        mPubDate.setText(dateTime[0]);
        mPubTime.setText(dateTime[1]);
    } //end setTime

    @Override
    public void uiSetup(Notification notification) {
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // Shows the headline as the toolbar title once the app bar is within 20% of fully
        // collapsed, and blanks it again when the bar expands past that point. Example: a total
        // scroll range of 500 gives a threshold of round(500 × 0.2) = 100. verticalOffset runs
        // from 0 to -500, so the title appears at offsets of -400 or lower. isShow stops the blank
        // title from being set again on every scroll event.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // scrollRange is read on the first callback and then cached, while the threshold
                // is recomputed from the current total range on every call.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                int collapseThreashold = (int) Math.round(appBarLayout.getTotalScrollRange() *.2);
                if (scrollRange + verticalOffset <= collapseThreashold) {
                    collapsingToolbarLayout.setTitle(notification.getHeadline());
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
    } //end uiSetup

    @Override
    public void addMarkerToMap(LatLng pt) {
        // Differs from addWaterBodyMarkerToMap only in its icon; neither marker has a title or a
        // tag.
        MarkerOptions marker = new MarkerOptions();
        marker.position(pt);
        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alert));
        mGoogleMap.addMarker(marker);
    }

    @Override
    public void addWaterBodyMarkerToMap(LatLng pt) {
        MarkerOptions marker = new MarkerOptions();
        marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_alert_waterbodies));
        marker.position(pt);
        mGoogleMap.addMarker(marker);
    }

    @Override
    public void addPolygon(ArrayList<LatLng> points) {
        PolygonOptions polygonOptions = new PolygonOptions();
        // The fill and stroke colours come from resources, and the points are added in list order
        // to form the outline.
        int fillColor = ResourcesCompat.getColor(getResources(), R.color.polygon_fill, null);
        polygonOptions.strokeColor(ResourcesCompat.getColor(getResources(), R.color.polygon_stroke_transparent, null));
        polygonOptions.fillColor(fillColor);
        polygonOptions.addAll(points);
        mGoogleMap.addPolygon(polygonOptions);
    }

    @Override
    public void addAddressMarkerToMap(List<SavedAddress> savedAddressList) {
        // Each saved address gets its own pin titled "ADDRESS_PIN", with its tags as the snippet.
        // The SavedAddress is stored as the marker's tag so code handling the marker can get it
        // back. An empty list adds no pins.
        for (SavedAddress address : savedAddressList) {
            MarkerOptions marker = new MarkerOptions();
            marker.position(address.getPosition());
            marker.title("ADDRESS_PIN");
            marker.snippet(address.getTags());
            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_saved_address));
            Marker mMarker = mGoogleMap.addMarker(marker);
            mMarker.setTag(address);
        }
    }

    @Override
    public void showMapView() {
        // Only requests the map; nothing is drawn until onMapReady delivers it.
        mMapView.getMapAsync(this);
    }

    @Override
    public void hideMapView() {
        // GONE removes the map from the layout entirely, so its space is not kept.
        mMapView.setVisibility(View.GONE);
    }

    @Override
    public void collapseAppBarLayout() {
        // Replaces the app bar's layout params with full width and content-wrapping height, so the
        // header shrinks to the size of its own content.
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mAppBarLayout.setLayoutParams(params);
    }

    @Override
    public void showCityWideBanner() {
        // The banner methods toggle between VISIBLE and GONE, so a hidden banner takes up no
        // space.
        mcitywide_banner.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConedBanner() {
        mConEd_banner.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCityWideBanner() {
        mcitywide_banner.setVisibility(View.GONE);
    }

    @Override
    public void hideConedBanner() {
        mConEd_banner.setVisibility(View.GONE);
    }
    //end class
}
