/*
 * Lists the calls the presenter makes on the alert details screen: setting texts, toggling the
 * expiry notice and banners, and drawing on the map without touching Android views. It is
 * package-private, so only code in this package can implement or call it.
 */
package gov.dorlelor.oem.notifynyc.ui.alertdetails;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.ui.base.MvpView;

import java.util.ArrayList;
import java.util.List;

interface AlertDetailsMvpView extends MvpView {



    void setHeadline(String headline);

    void setSubHeadline(String subHeadline);

    void setTime(String dateWithOffset);

    void uiSetup(Notification notification);

    void setDescription(String description);

    /**
     * The only method that returns a value: a fixed point the presenter can use on the map.
     */
    LatLng getDefaultLocation();

    void setMapCamera(LatLng position);

    void setMapCamera(LatLngBounds bounds);

    void addMarkerToMap(LatLng position);

    void addWaterBodyMarkerToMap(LatLng position);

    void addPolygon(ArrayList<LatLng> coord);

    void addAddressMarkerToMap(List<SavedAddress> savedAddressList);

    void showExpired();

    void hideExpired();

    void showMapView();

    void hideMapView();

    void collapseAppBarLayout();

    void showCityWideBanner();

    void showConedBanner();

    void hideCityWideBanner();

    void hideConedBanner();



    //end interface
}
