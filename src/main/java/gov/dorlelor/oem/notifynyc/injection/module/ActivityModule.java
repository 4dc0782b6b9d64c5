/*
 * Dagger module bound to one BaseActivity that exposes the activity itself, its Context, its
 * FragmentManager and the system AccessibilityManager, and builds the screen presenters, the alert
 * list adapter and AlertMapHelper. Presenter dependencies such as DataManager or
 * DistanceCalculator arrive as parameters that Dagger resolves from this or the parent graph. No
 * provider method here carries a scope, so each request gets a fresh result; for example, two
 * fields of type HomePresenter would hold two distinct HomePresenterImpl objects.
 */
package gov.dorlelor.oem.notifynyc.injection.module;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import dagger.Provides;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.local.PolygonMap;
import gov.dorlelor.oem.notifynyc.injection.ActivityContext;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsPresenter;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsPresenterImpl;
import gov.dorlelor.oem.notifynyc.ui.alertlist.adapters.MyAlertRecyclerViewAdapter;
import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapHelper;
import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapPresenter;
import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapPresenterImpl;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;
import gov.dorlelor.oem.notifynyc.ui.home.HomePresenter;
import gov.dorlelor.oem.notifynyc.ui.home.HomePresenterImpl;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.CustomAddressPreferencesPresenter;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.CustomAddressPreferencesPresenterImpl;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermsOfUsePresenter;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermsOfUsePresenterImpl;
import gov.dorlelor.oem.notifynyc.util.DistanceCalculator;
import gov.dorlelor.oem.notifynyc.util.GeoBoundaryUtil;
import gov.dorlelor.oem.notifynyc.util.NetworkStatus;
import gov.dorlelor.oem.notifynyc.util.NotificationUtil;
import gov.dorlelor.oem.notifynyc.util.PolygonResourceLoader;
import gov.dorlelor.oem.notifynyc.util.UnitFormatter;

@dagger.Module
public class ActivityModule {

    /**
     * The activity every binding here is derived from; set once by the constructor.
     */
    private BaseActivity mActivity;

    public ActivityModule(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Binding it as AppCompatActivity lets consumers ask for that type without depending on
     * BaseActivity.
     */
    @Provides
    AppCompatActivity provideActivity() {
        return mActivity;
    }

    /**
     * The qualifier keeps this apart from the application Context bound in the parent component.
     */
    @Provides
    @ActivityContext
    Context providesContext() {
        return mActivity;
    }

    @Provides
    FragmentManager providesFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    /**
     * Binding the interface to its Impl here means consumers depend only on AlertDetailsPresenter;
     * switching implementation touches only this method.
     */
    @Provides
    AlertDetailsPresenter providesAlertDetailsPresenter(PolygonMap polygonMap, DataManager dataManager, DistanceCalculator distanceCalculator) {
        return new AlertDetailsPresenterImpl(polygonMap, dataManager, distanceCalculator);
    }

    @Provides
    AlertMapPresenter providesAlertMapPresenter(DataManager dataManager, DistanceCalculator distanceCalculator, PolygonMap polygonMap, GeoBoundaryUtil geoBoundaryUtil) {
        return new AlertMapPresenterImpl(dataManager, distanceCalculator, polygonMap, geoBoundaryUtil);
    }

    @Provides
    HomePresenter providesHomePresenter(DataManager dataManager, NetworkStatus networkStatus, NotificationUtil notificationUtil) {
        return new HomePresenterImpl(dataManager, networkStatus, notificationUtil);
    }

    @Provides
    CustomAddressPreferencesPresenter providesCustomAddressPresenter(DataManager dataManager, NetworkStatus networkStatus, PolygonResourceLoader polygonResourceLoader, GeoBoundaryUtil geoBoundaryUtil, NotificationUtil notificationUtil) {
        return new CustomAddressPreferencesPresenterImpl(dataManager, networkStatus, polygonResourceLoader, geoBoundaryUtil, notificationUtil);
    }

    @Provides
    TermsOfUsePresenter providesTermsOfUsePresenter(DataManager dataManager) {
        return new TermsOfUsePresenterImpl(dataManager);
    }

    /**
     * The adapter receives this activity as its first argument, so each instance is tied to the
     * screen that requested it.
     */
    @Provides
    MyAlertRecyclerViewAdapter providesMyAlertRecyclerViewAdapter(UnitFormatter unitFormatter, DistanceCalculator distanceCalculator) {
        return new MyAlertRecyclerViewAdapter(mActivity, unitFormatter, distanceCalculator);
    }

    @Provides
    AccessibilityManager providesAccessibilityManager() {
        // getSystemService can return null; the factory for this method then throws a
        // NullPointerException instead of injecting null.
        return (AccessibilityManager) mActivity.getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Built with no arguments; ActivityComponent offers inject(AlertMapHelper) for filling its
     * fields afterwards.
     */
    @Provides
    AlertMapHelper providesAlertMapHelper(){
        return new AlertMapHelper();
    }
}
