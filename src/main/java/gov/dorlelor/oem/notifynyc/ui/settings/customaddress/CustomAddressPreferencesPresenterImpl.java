/*
 * Presenter for the saved-address settings screen: it keeps the saved-address list in step with
 * local storage and a registration step through DataManager, and pushes each new list to the view.
 * initialize loads the list into mSavedAddresses, which launchPlacePicker, deleteAddress and the
 * registration methods then read. A picked place is accepted only if it falls inside a polygon
 * named "NYC". Accepted and deleted addresses go through registerAndUpdateAddress, which registers
 * the changed list first and then updates local storage. Long-running chains are held in
 * mSubscription; registerAndUpdateAddress and registerTags cancel the held one before replacing
 * it, and detachView cancels it.
 */
package gov.dorlelor.oem.notifynyc.ui.settings.customaddress;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.model.Polygon;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.ui.base.BasePresenter;
import gov.dorlelor.oem.notifynyc.util.GeoBoundaryUtil;
import gov.dorlelor.oem.notifynyc.util.NetworkStatus;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;
import gov.dorlelor.oem.notifynyc.util.PolygonResourceLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomAddressPreferencesPresenterImpl extends BasePresenter<CustomAddressPreferencesMvpView>
        implements CustomAddressPreferencesPresenter {

    private final String LOG_TAG = CustomAddressPreferencesPresenterImpl.class.getSimpleName();

    private final DataManager mDataManager;
    private final NetworkStatus mNetworkStatus;
    private final PolygonResourceLoader mPolygonResourceLoader;
    private final GeoBoundaryUtil mGeoBoundaryUtil;
    private NotificationUtil mNotificationUtil;
    /**
     * Last list received from DataManager; null until initialize runs, and both the size check in
     * launchPlacePicker and the copy in registerAndUpdateAddress depend on it being set.
     */
    private List<SavedAddress> mSavedAddresses;
    /**
     * Holds the current chain so detachView can cancel it or the next chain can replace it.
     */
    private Subscription mSubscription;

    @Inject
    public CustomAddressPreferencesPresenterImpl(
            DataManager dataManager,
            NetworkStatus networkStatus,
            PolygonResourceLoader polygonParser,
            GeoBoundaryUtil geoBoundaryUtil,
            NotificationUtil notificationUtil
    ) {
        mDataManager = dataManager;
        mNetworkStatus = networkStatus;
        mPolygonResourceLoader = polygonParser;
        mGeoBoundaryUtil = geoBoundaryUtil;
        mNotificationUtil = notificationUtil;
    }

    @Override
    public void attachView(CustomAddressPreferencesMvpView mvpView) {
        super.attachView(mvpView);
    }

    @Override
    public void detachView() {
        // Stops any pending load or save so its callbacks, which call mMvpView, do not run after
        // the view detaches.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.detachView();
    }

    @Override
    public void initialize() {
        checkViewAttached();

        // Starts empty so launchPlacePicker can check the size before the first list arrives.
        mSavedAddresses = new ArrayList<>();
        mSubscription = mDataManager.querySavedAddressAsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SavedAddress>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load is only logged; the list keeps its old value, which is
                        // empty on the first load.
                        Log.e(LOG_TAG, "retrieveSavedAddresses()", e);
                    }

                    @Override
                    public void onNext(List<SavedAddress> savedAddresses) {
                        mSavedAddresses = savedAddresses;
                        mMvpView.swapList(mSavedAddresses);
                    }
                });
    }

    @Override
    public void launchPlacePicker() {
        // Needs initialize to have run first. For example, with the limit at N and N addresses
        // saved, N < N is false, so the error is shown instead of the picker.
        if (mSavedAddresses.size() < SavedAddress.MAX_NUMBER_OF_SAVED_ADDRESSES) {
            mMvpView.launchPlacePicker();
        } else {
            mMvpView.showToManyAddressesError();
        }
    }

    @Override
    public void handlePlaceAutoComplete(Place place) {
        // Collects the names of the polygons that contain the place. The set drops repeats, while
        // the builder keeps one name for each matching ring.
        Set<String> boroughDistinct = new HashSet<>();

        StringBuilder builder = new StringBuilder();
        List<Polygon> polygons = mPolygonResourceLoader.polygonFromJson();
        for (Polygon polygon: polygons) {
            for (ArrayList<LatLng> coordinates : polygon.getCoordinates()) {
                // isWithinMap takes longitude before latitude. Each ring of a polygon is tested on
                // its own, so a polygon whose two rings both contain the point is appended twice.
                if (mGeoBoundaryUtil.isWithinMap(
                        coordinates,
                        place.getLatLng().longitude,
                        place.getLatLng().latitude)
                ) {
                    builder.append(polygon.getName());
                    boroughDistinct.add(polygon.getName());
                    builder.append(" ");
                }
            }
        }

        // The place is accepted only when a matching polygon is named exactly "NYC". For example,
        // a place inside rings of polygons "NYC" and "X" gives the set {NYC, X} and the name
        // string "NYC X " with its trailing space, and it is saved; a place inside only "X" shows
        // the invalid-address error.
        if (boroughDistinct.contains("NYC")) {
            mMvpView.showSaveProgressDialog();
            // The LatLng is rebuilt from the place's latitude and longitude, and false selects an
            // insert.
            registerAndUpdateAddress(
                    new SavedAddress(
                            place.getAddress(),
                            builder.toString(),
                            new LatLng(place.getLatLng().latitude, place.getLatLng().longitude),
                            ""
                    ),
                    false
            );
        } else {
            mMvpView.ShowInvalidAddressError();
        }
    }

    /**
     * Inserts one address locally, shows the refreshed list, and then registers the whole list
     * through registerTags. Unlike registerAndUpdateAddress, this changes local storage before
     * registration.
     */
    public void addAddress(SavedAddress address) {
        checkViewAttached();

        mSubscription = mDataManager.insertAndQuerySavedAddress(address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<SavedAddress>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "retrieveSavedAddresses()", e);
                    }

                    @Override
                    public void onNext(List<SavedAddress> savedAddresses) {
                        mSavedAddresses = savedAddresses;
                        mMvpView.swapList(mSavedAddresses);
                        registerTags();
                    }
                });
    }

    @Override
    public void deleteAddress(SavedAddress savedAddress) {
        checkViewAttached();

        // The error is shown only when there is no connection and airplane mode is on. With no
        // connection but airplane mode off, the delete still goes ahead.
        if (!mNetworkStatus.isInternetConnectedOn() && mNetworkStatus.isAirplaneModeOn()) {
            mMvpView.showDeleteAddressError();
        } else {
            mMvpView.showSaveProgressDialog();
            registerAndUpdateAddress(savedAddress, true);
        }
    }

    /**
     * Registers the current list with this address added, or for a delete removed, first, then
     * inserts or deletes the address locally. The boolean from the registration step is only
     * logged.
     */
    private void registerAndUpdateAddress(SavedAddress address, Boolean isDelete) {
        checkViewAttached();
        // Cancels the previous chain, such as the initial load, so a late list from it cannot
        // overwrite the list this chain delivers.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        // Work on a copy so mSavedAddresses changes only when the refreshed list arrives in
        // onNext.
        List<SavedAddress> tempAddressList = new ArrayList<>(mSavedAddresses);
        // remove relies on SavedAddress.equals. When nothing matches, the registered list is
        // unchanged, but the local delete still runs.
        if (isDelete) {
            tempAddressList.remove(address);
        } else {
            tempAddressList.add(address);
        }

        mSubscription = mDataManager.saveRegisterSavedAddress(tempAddressList)
                .switchMap((Boolean value) -> {
                    if(value) {
                        Log.d(LOG_TAG,  "Was Successful " );
                    }
                    if(isDelete){
                        return mDataManager.deleteAndQuerySavedAddress(address);
                    }else{
                        Log.d(LOG_TAG,  "Insert and Query " + address.getAddress());
                        return mDataManager.insertAndQuerySavedAddress(address);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext( (List<SavedAddress> list) -> {
                    // This runs on the main thread, because it follows observeOn, and only after
                    // an insert. Every notification in the "PUSH_TO_TRAY_LIST" entry is sent to
                    // the tray. The map must hold that key: if it is missing, get returns null,
                    // the loop throws, and the chain ends in onError.
                    if(!isDelete){
                        Map<String,ArrayList<Notification>> notifs = mDataManager.classifyNotificationsTrayOrGeofence();
                        for(int i =0; i<notifs.get("PUSH_TO_TRAY_LIST").size(); i++){
                            processNotificationToTray(notifs.get("PUSH_TO_TRAY_LIST").get(i));
                        }
                    }
                })
                .subscribe(new Subscriber<List<SavedAddress>>() {
                    @Override
                    public void onCompleted() {
                        // The progress dialog opened by handlePlaceAutoComplete or deleteAddress
                        // is dismissed here, on completion.
                        mMvpView.dismissSaveProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of both inserts and deletes show this error.
                        mMvpView.showDeleteAddressError();
                    }

                    @Override
                    public void onNext(List<SavedAddress> savedAddresses) {
                        mSavedAddresses = savedAddresses;
                        mMvpView.swapList(mSavedAddresses);
                    }
                });
    }

    /**
     * Sends the notification with "REMOTE", shows the view's alert for mandatory notifications,
     * and marks the notification seen. No scheduler is set for the update, so it subscribes on the
     * calling thread. Its subscription is not kept, so detachView does not cancel it.
     */
    private void processNotificationToTray(Notification notification){
        mNotificationUtil.sendNotification(notification, "REMOTE");
        if(notification.isMandatory()){
            mMvpView.showUnseenMandatoryAlert(notification);
        }
        mDataManager
                .updateNotificationAsSeen(notification)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        Log.d(LOG_TAG, " markNotificationSeen Task Completed");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(LOG_TAG, "markNotificationSeen :", e);
                    }

                    @Override
                    public void onNext(Integer i) {
                        Log.d(LOG_TAG, "markNotificationSeen "+i);
                    }
                });
    }

    @Override
    public void registerTags() {
        // Sends the whole current list for registration and ignores the result; errors are dropped
        // without logging.
        checkViewAttached();

        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }

        mSubscription = mDataManager.saveRegisterSavedAddress(mSavedAddresses)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean b) {
                    }
                });
    }
}
