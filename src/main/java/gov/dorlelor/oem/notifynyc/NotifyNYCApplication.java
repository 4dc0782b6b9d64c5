/*
 * Sets up the app process by building the dependency graph lazily, injecting the analytics wrapper
 * and network status into itself, starting Firebase, and registering itself with the analytics
 * wrapper for session callbacks. When a session opens, it records Wi-Fi and touch-exploration
 * state as "Yes"/"No" dimensions. Any exception during that tagging is logged, not thrown. The
 * injected fields are null until onCreate calls getComponent().inject, so nothing may read them
 * before that.
 */
package gov.dorlelor.oem.notifynyc;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.google.firebase.FirebaseApp;
import com.localytics.androidx.AnalyticsListener;

import gov.dorlelor.oem.notifynyc.injection.component.ApplicationComponent;
import gov.dorlelor.oem.notifynyc.injection.component.DaggerApplicationComponent;
import gov.dorlelor.oem.notifynyc.injection.module.ApplicationModule;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.util.NetworkStatus;

import java.util.Map;

import javax.inject.Inject;

/**
 * Listens for analytics session callbacks so it can tag custom dimensions each time a session
 * opens, and gives WorkManager its configuration when it is first used.
 */
public class NotifyNYCApplication extends Application implements AnalyticsListener, Configuration.Provider {
    private ApplicationComponent mApplicationComponent;

    @Inject
    LocalyticsWrapper mLocalyticsWrapper;

    @Inject
    NetworkStatus mNetworkStatus;

    private static String LOG_TAG = "NotifyNYCApplication";

    /**
     * Casts the application context, so this works only when this class is the registered
     * Application; otherwise it throws ClassCastException.
     */
    public static NotifyNYCApplication get(Context context){return (NotifyNYCApplication) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must run before the wrapper calls below, because mLocalyticsWrapper is null
        // until it does.
        getComponent().inject(this);

        FirebaseApp.initializeApp(this);
        mLocalyticsWrapper.NotifyAutoIntegrate(this);
        mLocalyticsWrapper.NotifyAnalyticsListener(this);
    }


    public ApplicationComponent getComponent() {
        // The component is built once and then cached, so all callers share one graph. A component
        // passed to setComponent before onCreate is the one used for injection.
        if (mApplicationComponent == null) {
            mApplicationComponent = DaggerApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(this))
                    .build();
        }
        return mApplicationComponent;
    }

    public void setComponent(ApplicationComponent applicationComponent) {
        mApplicationComponent = applicationComponent;
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Names the package name, which is the main process, as WorkManager's default process.
        return new Configuration.Builder()
                .setDefaultProcessName(getPackageName())
                .build();
    }


    /**
     * Required by AnalyticsListener. Nothing is done here, or on close or event tagging.
     */
    @Override
    public void localyticsSessionWillOpen(final boolean isFirst, final boolean isUpgrade, final boolean isResume) {
    }

    @Override
    public void localyticsSessionDidOpen(final boolean isFirst, final boolean isUpgrade, final boolean isResume) {
        try {
            // Dimension 0: whether Wi-Fi is enabled
            if (mNetworkStatus.isWifiEnabled()) {
                mLocalyticsWrapper.tagDimension(LocalyticsWrapper.Dimension.WIFI, "Yes");
            } else {
                mLocalyticsWrapper.tagDimension(LocalyticsWrapper.Dimension.WIFI, "No");
            }

            // Dimension 1: whether touch exploration (screen reader) is enabled
            final AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
            // A missing accessibility service is reported as "No", the same as exploration being
            // off.
            if (am != null && am.isTouchExplorationEnabled()) {
                mLocalyticsWrapper.tagDimension(LocalyticsWrapper.Dimension.VOICE_OVER, "Yes");
            } else {
                mLocalyticsWrapper.tagDimension(LocalyticsWrapper.Dimension.VOICE_OVER, "No");
            }
        }
        catch(Exception e) {
            // If the Wi-Fi check throws, the accessibility dimension is skipped too. A session
            // opening never fails because of tagging.
            Log.e(LOG_TAG, e.getMessage());
        }
    }

    @Override
    public void localyticsSessionWillClose() {
    }

    @Override
    public void localyticsDidTagEvent(final String eventName, final Map<String, String> attributes, final long customerValueIncrease) {
    }
}
