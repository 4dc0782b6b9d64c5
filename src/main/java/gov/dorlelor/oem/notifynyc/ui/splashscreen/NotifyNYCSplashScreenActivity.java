/*
 * Shows the splash layout for a set time, then opens the home screen with a cross-fade and
 * finishes itself. Callers build the start intent with a display time in milliseconds, and
 * onCreate reads it, using one second when the extra is absent. onPostResume posts the delayed
 * navigation and onPause cancels it, so a paused splash never navigates. A time of zero or less
 * posts nothing, so the splash then stays until something else closes it.
 */
package gov.dorlelor.oem.notifynyc.ui.splashscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;
import gov.dorlelor.oem.notifynyc.ui.home.HomeActivity;

public class NotifyNYCSplashScreenActivity extends BaseActivity {

    /**
     * Intent extra key for the display time in milliseconds, namespaced with the full class name.
     */
    private static final String EXTRA_TIME_DISPLAYING =
            "gov.dorlelor.oem.notifynyc.ui.splashscreen.NotifyNYCSplashScreenActivity.EXTRA_TIME_DISPLAYING";

    // region Views
    @BindView(R.id.layout_info)
    View mInfoLayout;
    // endregion Views

    private Handler mHandler;

    /**
     * Delay before navigating; zero or a negative value turns automatic navigation off.
     */
    private long mTimeDisplaying;

    // Kept as one instance so that onPause can remove the same callback that was posted
    private final Runnable mNavigateRunnable = () -> navigateToHomeActivityWithCrossFade();

    private static Intent newStartIntent(Context context) {
        return new Intent(context, NotifyNYCSplashScreenActivity.class);
    }

    public static Intent newStartIntent(Context context, long milliseconds) {
        Intent i = newStartIntent(context);
        i.putExtra(EXTRA_TIME_DISPLAYING, milliseconds);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_nyc_splash_screen);
        ButterKnife.bind(this);
        // An intent without the extra falls back to 1000 ms.
        mTimeDisplaying = getIntent().getLongExtra(EXTRA_TIME_DISPLAYING, 1000l);
        mHandler = new Handler();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (mTimeDisplaying > 0) {
            // Posted on every resume, so coming back after a pause waits the full delay again
            // rather than the time that was left.
            mHandler.postDelayed(mNavigateRunnable, mTimeDisplaying);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mNavigateRunnable);
    }

    private void navigateToHomeActivityWithCrossFade() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes the splash from the back stack, so back from home does not return
        // here; the fade pair replaces the default transition for this switch.
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
