/*
 * Checks the launch path under Robolectric: the application's injected component is the generated
 * Dagger one. The splash activity, once two seconds of its delayed main-looper work have run,
 * starts the home activity and finishes itself. The home activity built from that intent then
 * shows its toolbar.
 */
package gov.dorlelor.oem.notifynyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import gov.dorlelor.oem.notifynyc.injection.component.DaggerApplicationComponent;
import gov.dorlelor.oem.notifynyc.ui.home.HomeActivity;
import gov.dorlelor.oem.notifynyc.ui.splashscreen.NotifyNYCSplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashHandsOverToHome() {
        NotifyNYCApplication app = (NotifyNYCApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getComponent() instanceof DaggerApplicationComponent);

        ActivityController<NotifyNYCSplashScreenActivity> splash =
                Robolectric.buildActivity(NotifyNYCSplashScreenActivity.class).setup();
        // Robolectric's paused main looper runs nothing by itself; this advances its clock two
        // seconds and runs every task due within them, including the splash's hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Runs what the home activity posted during setup, so the toolbar check sees the laid-out
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.home_toolbar).isShown());
    }
}
