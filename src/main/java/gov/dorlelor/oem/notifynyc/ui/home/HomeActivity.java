/*
 * Runs the app's main screen, which swaps the alert map and the onboarding, location-permission
 * and preference fragments in one content frame and serves as the view for HomePresenter, which
 * decides which of them to show. onCreate binds the views, injects dependencies, finds or creates
 * the map fragment, attaches the presenter and asks it for connection status and the map. onStart
 * hands the presenter the current location permission state and registers two local geofence
 * receivers, which onStop removes; the mandatory-alert receiver is tied to onResume and onPause.
 * Fragment and dialog callbacks mostly go to the presenter, and three permission request codes
 * route system results back to it with analytics events.
 */
package gov.dorlelor.oem.notifynyc.ui.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.broadcastreceiver.MandatoryNotificationBroadcastReceiver;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity;
import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapFragment;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;
import gov.dorlelor.oem.notifynyc.ui.dialog.MandatoryAlertDialogFragment;
import gov.dorlelor.oem.notifynyc.ui.onBoarding.BackgroundLocationPermissionFragment;
import gov.dorlelor.oem.notifynyc.ui.onBoarding.ForegroundLocationPermissionFragment;
import gov.dorlelor.oem.notifynyc.ui.onBoarding.OnBoardingOneFragment;
import gov.dorlelor.oem.notifynyc.ui.onBoarding.OnBoardingSettingsUpgradeFragment;
import gov.dorlelor.oem.notifynyc.ui.onBoarding.PreferencesSettingsFragment;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsActivity;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermOfUseDialogFragment;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermsOfUseActivity;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class HomeActivity extends BaseActivity implements HomeMvpView, OnBoardingOneFragment.ClickHandler,
        MandatoryAlertDialogFragment.Callback, AlertMapFragment.RefreshButtonClickListener,
        AlertMapFragment.CheckLocationServiceIsOn, TermOfUseDialogFragment.Callback, OnBoardingSettingsUpgradeFragment.SettingsOnBoardingGotItClickHandler, OnBoardingSettingsUpgradeFragment.SettingsOnBoardingGotoSettingsClickHandler, ForegroundLocationPermissionFragment.LocationPermissionNotNowClickHandler,
        ForegroundLocationPermissionFragment.onAllowForegroundPermissionClickHandler,
        BackgroundLocationPermissionFragment.LocationPermissionGotoPermissionClickHandler,
        BackgroundLocationPermissionFragment.LocationPermissionNotNowClickHandler,
        PreferencesSettingsFragment.ClickHandler {

    private static final String LOG_TAG = "HomeActivity";
    private static final String LIST_FRAGMENT_TAG = "gov.dorlelor.oem.notifynyc.ui.home.LIST_FRAGMENT_TAG";
    /**
     * Lets onCreate pick up a map fragment the fragment manager restored after recreation, and
     * lets showMapFragment skip adding it when one is already attached.
     */
    private static final String MAP_FRAGMENT_TAG = "gov.dorlelor.oem.notifynyc.ui.home.MAP_FRAGMENT_TAG";

    /**
     * Each request code is a case label in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_FINE_LOCATION_REQUEST_CODE = 1019;
    /**
     * Used by askForForegroundLocationPermission; its result also records whether the system will
     * still show the foreground prompt.
     */
    private final int MY_PERMISSIONS_FOREGROUND_LOCATION_REQUEST_CODE = 1020;
    /**
     * Used by askForBackgroundLocationPermission; its result case mirrors the foreground one but
     * for ACCESS_BACKGROUND_LOCATION.
     */
    private final int MY_PERMISSIONS_BACKGROUND_LOCATION_REQUEST_CODE = 1021;
    /**
     * Request code handed to startResolutionForResult in showGpsNeededDialog, so the
     * location-settings dialog's result comes back with code 0.
     */
    private final int REQUEST_CHECK_SETTINGS = 0x0;

    /**
     * Null until getActivityComponent().inject(this) runs in onCreate, so no presenter call can
     * come before that line.
     */
    @Inject
    HomePresenter mPresenter;

    @Inject
    LocalyticsWrapper mLocalyticsWrapper;


    /**
     * Bound by ButterKnife.bind in onCreate and passed to setSupportActionBar in setupActionBar.
     */
    @BindView(R.id.home_toolbar)
    Toolbar toolbar;

    /**
     * One banner shared by the airplane-mode and no-network messages; either hide method sets it
     * GONE, which also hides whichever message the other show method put there.
     */
    @BindView(R.id.no_internet_connection_textview)
    TextView mInternetStatus;

    /**
     * Creates and registers or unregisters the mandatory-notification receiver used in onCreate,
     * onResume and onPause.
     */
    @Inject
    MandatoryNotificationBroadcast mandatoryNotificationBroadcast;

    /**
     * Read in onCreate to decide whether to build the mandatory receiver, and in onResume and
     * onPause to register and unregister it, so it must keep the same value across one
     * resume/pause pair for those calls to match.
     */
    private boolean receiveMandatoryBroadcast = true;
    /**
     * Set in onCreate only when the mandatory flag is true.
     */
    private BroadcastReceiver mMandatoryBroadcastReceiver;
    /**
     * Connectivity and airplane-mode receiver, built lazily by registerReceiver and reused for
     * later registrations.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Geofence receivers are built once on first onStart and re-registered on each later onStart.
     */
    private BroadcastReceiver mGeofenceTransitionReceiver;
    private BroadcastReceiver mGeofenceBuildReceiver;

    /**
     * Either the instance restored under MAP_FRAGMENT_TAG or a fresh one; refreshMap calls into
     * it, so it is set before the presenter is attached.
     */
    private AlertMapFragment mAlertMapFragment;
    private OnBoardingOneFragment mOnBoardingOneFragment;
    private OnBoardingSettingsUpgradeFragment mOnBoardingSettingsUpgradeFragment;
    /**
     * Holds the dialog found or created by the most recent showUnseenMandatoryAlert call.
     */
    private MandatoryAlertDialogFragment mCurrentShowingMandatoryAlert;
    /**
     * Non-null only after createDialogTermsOfUseOnBoarding; onAcceptButtonClicked reads its scroll
     * state and dismisses it.
     */
    private TermOfUseDialogFragment mTermOfUseDialogFragment;
    private PreferencesSettingsFragment mPreferenceSettingsFragment;
    private ForegroundLocationPermissionFragment mForegroundLocationFragment;
    private BackgroundLocationPermissionFragment mBackgroundLocationFragment;

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind so the toolbar and banner views can
        // be found, and injection must finish before the presenter below is used.
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        getActivityComponent().inject(this);

        // After a configuration change the fragment manager restores the map fragment; reusing it
        // by tag avoids holding a second, unattached instance.
        mAlertMapFragment = (AlertMapFragment) getSupportFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (mAlertMapFragment == null) {
            // The map fragment gets code 1019, so its permission results arrive in its case
            // below.
            mAlertMapFragment = AlertMapFragment.newInstance(MY_PERMISSIONS_REQUEST_FINE_LOCATION_REQUEST_CODE);
        }

        // The receiver wraps getMandatoryNotificationBroadcastHandler, so each broadcast shows a
        // mandatory alert dialog.
        if (willReceiveMandatoryBroadcast()) {
            mMandatoryBroadcastReceiver = mandatoryNotificationBroadcast.createBroadcastReceiver(getMandatoryNotificationBroadcastHandler());
        }

        // The view must be attached before the next two calls, because the presenter answers them
        // by calling back into this activity, for example showMapFragment or
        // showNoInternetConnection.
        mPresenter.attachView(this);

        mPresenter.displayInternetConnectionStatus();
        mPresenter.showMap();

        // Done last, after binding, since it needs the bound toolbar.
        setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so permission changes made in system settings while the screen was
        // hidden reach the presenter.
        mPresenter.initialize(hasAccessFinePermission(), hasAccessBackgroundLocationPermission());
        if (mGeofenceTransitionReceiver == null){
            createGeofenceBroadcastReceiver();
        }
        // Local broadcasts stay inside the app process; the action strings must equal those the
        // sender uses, or onReceive never fires.
        LocalBroadcastManager.getInstance(this).registerReceiver(mGeofenceTransitionReceiver, new IntentFilter("GeofenceBroadcastIntent"));
        if (mGeofenceBuildReceiver == null) {
            createGeofenceBroadcastBuiltReceiver();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mGeofenceBuildReceiver, new IntentFilter("GeofenceBuiltBroadcastIntent"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mandatory receiver is active only while the activity is resumed, so alerts are not
        // shown over other screens.
        if (willReceiveMandatoryBroadcast()) {
            mandatoryNotificationBroadcast.registerReceiver(this, mMandatoryBroadcastReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (willReceiveMandatoryBroadcast()) {
            mandatoryNotificationBroadcast.unregisterReceiver(this, mMandatoryBroadcastReceiver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the registrations in onStart, so geofence logging only happens while the
        // screen is started.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGeofenceTransitionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mGeofenceBuildReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching last stops the presenter calling view methods on a destroyed activity.
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The notifications menu item opens the settings screen; other items go to the default
            // handling.
            case R.id.action_notifications:
                startActivity(SettingsActivity.getStartIntent(this));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Turns two flags into the analytics map; for example allowed=false, onboarding=true gives
     * isAllowed=No and isOnboarding=Yes.
     */
    private Map<String, String> buildLocationLocalyticsAttributes(boolean allowed, boolean onboarding){
        Map<String, String> attr = new HashMap<String, String>();
        if(allowed) attr.put("isAllowed", "Yes"); else attr.put("isAllowed", "No");
        if(onboarding) attr.put("isOnboarding", "Yes"); else attr.put("isOnboarding", "No");
        return attr;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request codes that match none of the three cases are ignored.
        switch (requestCode) {
            // Result of the onboarding request from allowLocationClicked; it logs Yes or No, then
            // the presenter decides the next screen.
            case MY_PERMISSIONS_REQUEST_FINE_LOCATION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                boolean granted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (granted) {
                    mLocalyticsWrapper.tagEvent("Onboarding Location Service", mLocalyticsWrapper.getAttributes("isAllowed", "Yes"));

                } else {
                    mLocalyticsWrapper.tagEvent("Onboarding Location Service", mLocalyticsWrapper.getAttributes("isAllowed", "No"));
                }
                mPresenter.fineLocationPermissionGranted(granted);
                return;
            }
            case MY_PERMISSIONS_FOREGROUND_LOCATION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                boolean granted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (granted) {
                    // The isOnboarding attribute comes from the presenter's initial-start state at
                    // the moment the result arrives.
                    mLocalyticsWrapper.tagEvent("Foreground Location Service", buildLocationLocalyticsAttributes(granted, mPresenter.isInitialStart()));

                } else {
                    // shouldShowRequestPermissionRationale exists from API 23; after a denial it
                    // returns false once the user has chosen not to be asked again, so the
                    // presenter learns whether another request would still show a prompt.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        mPresenter.setAskAgainForegroundPermission(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION));
                    }
                    mLocalyticsWrapper.tagEvent("Foreground Location Service", buildLocationLocalyticsAttributes(granted, mPresenter.isInitialStart()));
                }
                // The presenter is told only after the analytics event, whatever the result.
                mPresenter.foregroundPermissionGranted(granted);
                return;
            }
            case MY_PERMISSIONS_BACKGROUND_LOCATION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                boolean granted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (granted) {
                    mLocalyticsWrapper.tagEvent("Background Location Service", buildLocationLocalyticsAttributes(granted, mPresenter.isInitialStart()));

                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // Same rule as the foreground case, applied to the background permission.
                        mPresenter.setAskAgainBackgroundPermission(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
                    }
                    mLocalyticsWrapper.tagEvent("Background Location Service", buildLocationLocalyticsAttributes(granted, mPresenter.isInitialStart()));
                }
                mPresenter.backgroundPermissionGranted(granted);
                return;
            }
        }
    }

    private boolean willReceiveMandatoryBroadcast() {
        return receiveMandatoryBroadcast;
    }

    public void setReceiveMandatoryBroadcast(boolean receiveMandatoryBroadcast) {
        this.receiveMandatoryBroadcast = receiveMandatoryBroadcast;
    }

    private MandatoryNotificationBroadcastReceiver getMandatoryNotificationBroadcastHandler() {
        // Each received mandatory notification opens a new dialog on the framework fragment
        // manager under the fixed tag "TAG", then logs its headline.
        return notification -> {
            MandatoryAlertDialogFragment.newInstance(notification, HomeActivity.this).show(getFragmentManager(), "TAG");
            Log.d(MandatoryNotificationBroadcastReceiver.class.getSimpleName(), notification.getHeadline());
        };
    }

    @Override
    public void createDialogTermsOfUseOnBoarding() {
        // Built once and made non-cancelable, so the user cannot dismiss the terms without the
        // accept callback.
        if (mTermOfUseDialogFragment == null) {
            mTermOfUseDialogFragment = new TermOfUseDialogFragment();
            mTermOfUseDialogFragment.setCancelable(false);
        }
        // Showing a fragment that is already added throws IllegalStateException, so repeated
        // presenter calls show it at most once.
        if (!mTermOfUseDialogFragment.isVisible() && !mTermOfUseDialogFragment.isAdded())
            mTermOfUseDialogFragment.show(getFragmentManager(), "TERMS_OF_USE");
    }

    @Override
    public void showTermsOfUse() {
        AlertDialog alertDialog;
        // Non-cancelable update notice: the neutral button saves the terms through the presenter,
        // and the positive button opens the full terms screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.terms_update_title)
                .setMessage(R.string.terms_update_message)
                .setCancelable(false)
                .setNeutralButton(R.string.terms_update_neutral_buttton, (dialogInterface, which) -> {
                    mPresenter.saveTerms();
                })
                .setPositiveButton(R.string.terms_update_positive_button, (dialogInterface, which) -> {
                    startActivity(TermsOfUseActivity.getStartIntent(this));
                });
        alertDialog = builder.create();
        // Dialog buttons exist only once the dialog is shown, so their colour is set in the show
        // listener rather than right after create().
        alertDialog.setOnShowListener(dialogInterface -> {
            alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        });
        alertDialog.show();
    }

    @Override
    public void showAirplaneMode() {
        mInternetStatus.setText(getResources().getString(R.string.airplane_mode_enabled));
        mInternetStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAirplaneMode() {
        mInternetStatus.setVisibility(View.GONE);
    }

    @Override
    public void showNoInternetConnection() {
        mInternetStatus.setText(getResources().getString(R.string.no_network_connection_enabled));
        mInternetStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoInternetConnection() {
        mInternetStatus.setVisibility(View.GONE);
    }

    @Override
    public void showMapFragment() {
        // Adds the map only when no fragment with its tag is attached; replace removes any
        // onboarding fragment in the content frame.
        AlertMapFragment fragment = (AlertMapFragment) getSupportFragmentManager().findFragmentByTag(MAP_FRAGMENT_TAG);
        if (fragment == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_home_frame, mAlertMapFragment, MAP_FRAGMENT_TAG)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        }
    }

    @Override
    public void registerReceiver() {
        // The receiver is built on first registration and reused afterwards.
        if (mBroadcastReceiver == null) {
            createBroadcastReceiver();
        }
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        // this.registerReceiver with two arguments is the Context method, not this no-argument
        // override; both connectivity changes and airplane-mode changes go to
        // presenter.receiveConnectionBroadcast, which picks the banner.
        this.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void unregisterReceiver() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException; the
        // null check covers the case where registerReceiver never ran.
        if (null != mBroadcastReceiver) {
            this.unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void createBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPresenter.receiveConnectionBroadcast();
            }
        };
    }

    @Override
    public void showUnseenMandatoryAlert(Notification notification) {
        // Dialogs are tagged with the notification id. If a dialog under that id already exists
        // and is visible, it is dismissed; only when none exists is a new non-cancelable one
        // shown. For example, a first call for id "A" shows a dialog, and a second call while it
        // is visible dismisses it.
        mCurrentShowingMandatoryAlert = (MandatoryAlertDialogFragment) getFragmentManager()
                .findFragmentByTag(notification.getId());
        if (mCurrentShowingMandatoryAlert != null) {
            if (mCurrentShowingMandatoryAlert.isVisible()) {
                mCurrentShowingMandatoryAlert.dismiss();
            }
        } else {
            mCurrentShowingMandatoryAlert = MandatoryAlertDialogFragment.newInstance(notification,
                    HomeActivity.this);
            mCurrentShowingMandatoryAlert.setCancelable(false);
            mCurrentShowingMandatoryAlert.show(getFragmentManager(), notification.getId());
        }
    }

    @Override
    public void onAcceptButtonClicked() {
        // Expects mTermOfUseDialogFragment to have been set by createDialogTermsOfUseOnBoarding;
        // the event records whether the user scrolled to the end.
        if (mTermOfUseDialogFragment.isTermsAndConditionsScrollCompleted()) {
            mLocalyticsWrapper.tagEvent("Onboarding Terms and Conditions Accepted", mLocalyticsWrapper.getAttributes("isScrollCompleted", "Yes"));
        }
        else {
            mLocalyticsWrapper.tagEvent("Onboarding Terms and Conditions Accepted", mLocalyticsWrapper.getAttributes("isScrollCompleted", "No"));
        }
        mTermOfUseDialogFragment.dismiss();
        mPresenter.termsAccepted(true);
        // Up to API 28 the single-step onboarding runs; from API 29 background location is a
        // separate permission, so the two-step permission workflow runs with the current grants.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ) {
            mPresenter.showOnBoarding();
        }
        else{
            mPresenter.executeLocationPermissionWorkflow(true, hasAccessFinePermission(), hasAccessBackgroundLocationPermission());
        }
    }

    @Override
    public boolean hasAccessFinePermission() {
        // Returns false for both denied and not-yet-asked, which checkSelfPermission does not tell
        // apart.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean hasAccessBackgroundLocationPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void markNotificationSeen(Notification notification) {
        mPresenter.markNotificationSeen(notification);
    }


    /*
     * MandatoryAlertDialogFragment.Callback
     */

    @Override
    public void onMandatoryAlertOkayButtonClicked(MandatoryAlertDialogFragment dialog, Notification mandatoryAlertBeingViewed) {
        // Only the Okay path marks the alert seen; the details path below dismisses without doing
        // so.
        dialog.dismiss();
        mPresenter.markNotificationSeen(mandatoryAlertBeingViewed);
    }

    @Override
    public void onMandatoryAlertDetailsButtonClicked(MandatoryAlertDialogFragment dialog, Notification mandatoryAlertBeingViewed) {
        dialog.dismiss();
        // Opens the details screen for the alert with the source label "OTHER".
        startActivity(AlertDetailsActivity.getStartIntent(this,
                mandatoryAlertBeingViewed, "OTHER"));
    }

    @Override
    public void allowLocationClicked(OnBoardingOneFragment fragment) {
        int permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Runtime permission requests exist from API 23. On older devices, or when the permission
        // is already held, the flow moves on at once; otherwise it continues in the 1019 result
        // case.
        if(( permissionLocation != PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_FINE_LOCATION_REQUEST_CODE);
        }
        else{
            Log.d(getClass().getSimpleName(), "Permission Already Granted ");
            mPresenter.progressToNextScreen();
        }
    }

    @Override
    public void noThanksClicked(OnBoardingOneFragment fragment) {
        // Skipping is tagged the same way as a denial in the 1019 result case.
        mPresenter.progressToNextScreen();
        mLocalyticsWrapper.tagEvent("Onboarding Location Service", mLocalyticsWrapper.getAttributes("isAllowed", "No"));
    }

    @Override
    public void nextClicked(OnBoardingOneFragment fragment) {

        mPresenter.progressToNextScreen();
    }

    @Override
    public void showOnBoarding() {
        // The fragment is built once and reused, so its state carries across repeated onboarding
        // displays.
        if (mOnBoardingOneFragment == null) {
            mOnBoardingOneFragment = OnBoardingOneFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_home_frame, mOnBoardingOneFragment, "ONBOARDING_TAG")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    @Override
    public void showForegroundLocationPermission() {
        if (mForegroundLocationFragment == null) {
            mForegroundLocationFragment = ForegroundLocationPermissionFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_home_frame, mForegroundLocationFragment, "FOREGROUND_LOCATION_TAG")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    @Override
    public void showBackgroundLocationPermission() {
        if (mBackgroundLocationFragment == null) {
            mBackgroundLocationFragment = BackgroundLocationPermissionFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_home_frame, mBackgroundLocationFragment, "BACKGROUND_LOCATION_TAG")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    @Override
    public void progressToSecondOnboardingScreen() {

        // Builds the fragment if missing but does not add it; switchToSecondOnBoardingScreen then
        // runs on a fragment that may not be attached.
        if (mOnBoardingOneFragment == null) {
            mOnBoardingOneFragment = OnBoardingOneFragment.newInstance();
        }
        mOnBoardingOneFragment.switchToSecondOnBoardingScreen();
    }

    @Override
    public void refreshMap(String zoomOption) {
        // Forwards the presenter's zoom option to the map fragment created or restored in
        // onCreate.
        mAlertMapFragment.rePopulateMap(zoomOption);
    }

    @Override
    public void syncMap() {
        // The map's refresh button leads here, and the presenter reloads the data.
        mPresenter.refresh();
    }

    @Override
    public void goToSettingsClicked(OnBoardingOneFragment fragment) {
        // Two overloads are chosen by the fragment's type: the onboarding fragment and the
        // preferences fragment go to different presenter handlers.
        mPresenter.goToSettingsClickedHandler();
    }

    @Override
    public void goToSettingsClicked(PreferencesSettingsFragment fragment) {
        mPresenter.goToSettingsOS11ClickedHandler();

    }

    @Override
    public void doneClicked(PreferencesSettingsFragment fragment) {
        mPresenter.doneWithPreferencesSettings();
    }

    @Override
    public void startSettingsActivity() {
        startActivity(SettingsActivity.getStartIntent(this));
    }

    @Override
    public void OnboardingFragmentChange() {
        // Reads the fragment's dialog views directly, so the onboarding fragment must exist and
        // have created its views before this runs.
        mOnBoardingOneFragment.dialog_notifcation_settings.setVisibility(View.GONE);
        mOnBoardingOneFragment.dialog_location.setVisibility(View.GONE);

    }

    @Override
    public void doneClicked(OnBoardingOneFragment fragment) {
        // Ends first-run onboarding: clears the initial-start state, records settings version 3,
        // hides both onboarding dialogs, then shows and refreshes the map.
        mPresenter.setIntialStart();
        mPresenter.setSettingsVersion(3);
        mOnBoardingOneFragment.dialog_notifcation_settings.setVisibility(View.GONE);
        mOnBoardingOneFragment.dialog_location.setVisibility(View.GONE);
        mPresenter.showMap();
        mPresenter.refresh();

    }

    @Override
    public void showGpsNeededDialog() {
        // Asks Play services whether device settings satisfy a high-accuracy request; nothing
        // happens on success, and only a resolvable failure opens the system dialog to switch
        // location on.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        SettingsClient client = LocationServices.getSettingsClient(this);

        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        task.addOnFailureListener(e -> {
            if (e instanceof ResolvableApiException) {
                // Location settings are not satisfied, but this can be fixed
                // by showing the user a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult().
                    ResolvableApiException resolvable = (ResolvableApiException) e;
                    // The user's answer returns under REQUEST_CHECK_SETTINGS; a failed intent send
                    // is only logged.
                    resolvable.startResolutionForResult(HomeActivity.this,
                            REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException sendEx) {
                    Log.e(LOG_TAG, "", sendEx);
                }
            }
        });
    }

    private void createGeofenceBroadcastReceiver() {
        mGeofenceTransitionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Both geofence receivers only log the NOTIFICATION_ID extra of the intent.
                String id = intent.getExtras().get("NOTIFICATION_ID").toString();
                Log.d(LOG_TAG, "Geofence Transition broadcast received for NotificationID: " + id);
            }
        };
    }

    private void createGeofenceBroadcastBuiltReceiver() {
        mGeofenceBuildReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String id = intent.getExtras().get("NOTIFICATION_ID").toString();
                Log.d(LOG_TAG, "Geofence built broadcast  for NOTIFICATION_ID: " + id);
            }
        };
    }

    @Override
    public void setupActionBar() {
        // setSupportActionBar must run first, or getSupportActionBar returns null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.toolbar_notify_logo);
    }

    @Override
    public void showSettingsUpgradeOnboarding() {

        // Reused across calls, like the other lazily built fragments.
        if(mOnBoardingSettingsUpgradeFragment == null){
            mOnBoardingSettingsUpgradeFragment = OnBoardingSettingsUpgradeFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_home_frame, mOnBoardingSettingsUpgradeFragment, "SETTINGS_ONBOARDING")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    @Override
    public void settingsOnboardingFragmentHide() {
        // Needs showSettingsUpgradeOnboarding to have built the fragment first.
        mOnBoardingSettingsUpgradeFragment.hideSettingOnboarding();
    }

    @Override
    public void doneSettingsOnboarding() {
        mPresenter.showMap();
        mPresenter.refresh();
    }

    @Override
    public void onGotItButtonPressed() {
        // The two buttons of the settings-upgrade screen each map to their own presenter handler.
        mPresenter.goToSettingsUpgradeDoneHandler();
    }

    @Override
    public void onGotoSettingsPressed() {
        mPresenter.goToSettingsUpgradeClickedHandler();
    }

    @Override
    public void showPreferenceSettingsFragment() {
        if(mPreferenceSettingsFragment == null){
            mPreferenceSettingsFragment = PreferencesSettingsFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_home_frame, mPreferenceSettingsFragment, "SETTINGS_PREFERENCE")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    @Override
    public void hidePreferenceSettingsFragment() {
        // Needs showPreferenceSettingsFragment to have built the fragment first.
        mPreferenceSettingsFragment.hideSettingPreference();
    }

    @Override
    public void onNotNowForegroundLocationPermission() {
        // Declining is logged as not allowed; during first run the flow continues to preferences,
        // otherwise it returns to the map.
        mLocalyticsWrapper.tagEvent("Foreground Location Service", buildLocationLocalyticsAttributes(false, mPresenter.isInitialStart()));
        if (mPresenter.isInitialStart()){
            mPresenter.showPreferenceSettingsFragment();
        }
        else{
            mPresenter.showMap();
        }
    }

    @Override
    public void askForForegroundLocationPermission() {
        int permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Like allowLocationClicked but under code 1020; when already granted or below API 23, it
        // only logs and the presenter gets no callback.
        if(( permissionLocation != PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            this.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_FOREGROUND_LOCATION_REQUEST_CODE);
        }
        else{
            Log.d(getClass().getSimpleName(), "Foreground Permission Already Granted ");
        }

    }

    @Override
    public void askForBackgroundLocationPermission() {
        int permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // ACCESS_BACKGROUND_LOCATION is a runtime permission from API 29, so it is requested only
        // there and only when not yet held.
        if(( permissionLocation != PackageManager.PERMISSION_GRANTED)  && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
            this.requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    MY_PERMISSIONS_BACKGROUND_LOCATION_REQUEST_CODE);
        }
        else{
            Log.d(getClass().getSimpleName(), "Background Permission Already Granted ");
        }

    }

    @Override
    public void onNotNowBackgroundLocationPermission() {
        // Same routing as the foreground "not now" handler, tagged as a background event.
        mLocalyticsWrapper.tagEvent("Background Location Service", buildLocationLocalyticsAttributes(false, mPresenter.isInitialStart()));
        if (mPresenter.isInitialStart()){
            mPresenter.showPreferenceSettingsFragment();
        }
        else{
            mPresenter.showMap();
        }
    }
}
