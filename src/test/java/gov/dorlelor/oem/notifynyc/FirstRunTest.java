/*
 * Drives the home activity through its first-run paths under Robolectric, with terms and alerts
 * served from the rule's folder. Each test sets stored state (terms accepted, initial start,
 * granted permissions, when the foreground screen was last seen) and starts HomeActivity with
 * startHome. It then steers the activity with click and answer. Every one of these ends in settle,
 * so results that io threads post to the main looper are applied before the next assertion. screen
 * reports which fragment fills the home frame and started which activity was launched, so each
 * test checks the screen sequence step by step.
 */
package gov.dorlelor.oem.notifynyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelper;
import gov.dorlelor.oem.notifynyc.jobservice.AzureRegisterJobWorker;
import gov.dorlelor.oem.notifynyc.ui.alertmap.AlertMapFragment;
import gov.dorlelor.oem.notifynyc.ui.home.HomeActivity;
import gov.dorlelor.oem.notifynyc.ui.onBoarding.BackgroundLocationPermissionFragment;
import gov.dorlelor.oem.notifynyc.ui.onBoarding.ForegroundLocationPermissionFragment;
import gov.dorlelor.oem.notifynyc.ui.onBoarding.OnBoardingSettingsUpgradeFragment;
import gov.dorlelor.oem.notifynyc.ui.onBoarding.PreferencesSettingsFragment;
import gov.dorlelor.oem.notifynyc.ui.settings.SettingsActivity;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermsOfUseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import static gov.dorlelor.oem.notifynyc.FeedServerRule.NOT_EXPIRING;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.alert;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.area;

import java.util.Arrays;

/**
 * The home screen's first-run jobs: terms of use, the location-permission screens, the
 * settings-upgrade onboarding and the connectivity banner.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String BACKGROUND = Manifest.permission.ACCESS_BACKGROUND_LOCATION;

    /**
     * Gives each test an empty folder, so a test serves only what it writes, and fail makes every
     * request answer 404.
     */
    @Rule
    public FeedServerRule server = new FeedServerRule();

    private final NotifyNYCApplication app = (NotifyNYCApplication) RuntimeEnvironment.getApplication();
    private DataManager data;
    private PreferencesHelper prefs;

    @Before
    public void setUp() {
        // after the rule, so the app's services are built pointing at the stand-in server
        data = app.getComponent().dataManager();
        prefs = app.getComponent().preferencesHelper();
    }

    /** Runs what the io threads (local server, database) hand to the main thread, until 0.3 s pass quietly. */
    private static void settle() throws InterruptedException {
        // quiet counts consecutive 10 ms checks with nothing queued. Finding work runs it and
        // resets the count, so the method returns only after 30 empty checks in a row and goes on
        // looping while posts keep arriving.
        for (int quiet = 0; quiet < 30; quiet++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = 0;
            }
            Thread.sleep(10);
        }
    }

    private static HomeActivity startHome() throws InterruptedException {
        // The controller is built but not yet set up, so the callbacks below are in place before
        // any fragment is created or replaced.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        // A device draws only attached views, so the view animations of a replaced fragment stop
        // with it; Robolectric would run them on to their end.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentViewDestroyed(FragmentManager manager, Fragment fragment) {
                        stopAnimations(fragment.getView());
                    }
                }, false);
        // setup creates, starts and resumes the activity and makes it visible; settle then applies
        // what the terms and feed requests post back.
        HomeActivity home = controller.setup().get();
        settle();
        return home;
    }

    /**
     * Clears the animation of this view and, depth first, of every view below it.
     */
    private static void stopAnimations(View view) {
        view.clearAnimation();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stopAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Class of the fragment now in the home content frame; if the frame holds none, getClass
     * throws.
     */
    private static Class<?> screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_home_frame).getClass();
    }

    /** Clicks the button, once it is seen to draw its text in a colour apart from the screen's. */
    private static void click(Activity activity, int id) throws InterruptedException {
        // Resolving the theme's background colour lets the assertion catch a button whose text
        // would be drawn in that same colour, text a user could not read, before it is clicked.
        TypedValue background = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        assertNotEquals(background.data, ((TextView) activity.findViewById(id)).getCurrentTextColor());
        activity.findViewById(id).performClick();
        settle();
    }

    /** Answers the app's pending permission request as the system's permission screen would. */
    private void answer(HomeActivity home, int requestCode, String permission, boolean grant) throws InterruptedException {
        // The request code and first permission of the activity's latest request must match, so a
        // test fails if the app asked for something else.
        assertEquals(requestCode, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(permission, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Setting the shadow's grant state first makes the app's later permission checks agree
        // with the answer delivered below.
        if (grant) {
            shadowOf(app).grantPermissions(permission);
        } else {
            shadowOf(app).denyPermissions(permission);
        }
        // Names and results go in the platform's permission-result extras, which it reads when it
        // hands a result to the activity's permission callback.
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{permission})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Delivers the result to the intent the request started for a result, so the activity
        // reacts as if the user had answered the system dialog.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        settle();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Stores a millisecond time the given hours back, 3600000 ms per hour, so 167 gives 601200000
     * ms before now; commit writes synchronously, before the next start reads it.
     */
    private void foregroundScreenSeenHoursAgo(long hours) {
        app.getSharedPreferences("notify_nyc_app_pref_file", 0).edit()
                .putLong("PREF_KEY_LAST_FG_SEEN", System.currentTimeMillis() - hours * 3600000).commit();
    }

    /**
     * State of a user past first run: terms accepted and the initial-start flag cleared.
     */
    private void laterStart() {
        data.termsAccepted(true);
        data.setInitialStart(false);
    }

    @Test
    public void firstRunGoesFromTheTermsThroughTheLocationScreensToTheServedAlerts() throws Exception {
        // Terms version 2 and two alerts with one area each are served before anything starts.
        server.serveTerms("2", "Terms two");
        server.serveAlerts(alert("1", "SEUE", false, NOT_EXPIRING, area("Manhattan", "i", "Borough", null)),
                alert("2", "PA", false, NOT_EXPIRING, area("Queens", "i", "Borough", null)));
        // the Firebase stand-in's first token: the host runs the service that the app starts with it,
        // and WorkManager the registration that this queues
        assertEquals(Arrays.asList("NotificationHandler"), FeedServerRule.runStartedServices(app));
        FeedServerRule.awaitWork(app, AzureRegisterJobWorker.class.getName());
        // Leaves only this walk-through's events in the log for the assertion further down.
        ShadowLog.clear();
        HomeActivity home = startHome();

        // The terms dialog is a framework DialogFragment, so it is found through the framework
        // fragment manager, not the support one.
        DialogFragment terms = (DialogFragment) home.getFragmentManager().findFragmentByTag("TERMS_OF_USE");
        Dialog dialog = terms.getDialog();
        // Not cancellable: the dialog can only be left by a button, and only the positive one
        // stores acceptance here.
        assertFalse(terms.isCancelable());
        assertEquals("Terms two", ((TextView) dialog.findViewById(R.id.textview_terms_of_use)).getText().toString());
        assertFalse(data.isTermsAccepted());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertTrue(data.isTermsAccepted());
        assertEquals(ForegroundLocationPermissionFragment.class, screen(home));

        // Allow asks for fine location with request code 1020; granting it moves on to the
        // background screen.
        click(home, R.id.button_allow);
        answer(home, 1020, FINE, true);
        assertEquals(BackgroundLocationPermissionFragment.class, screen(home));

        click(home, R.id.button_go_to_permission);
        // Denying background location still advances the flow and is logged as an onboarding event
        // with isAllowed=No.
        answer(home, 1021, BACKGROUND, false);
        assertTrue(ShadowLog.getLogsForTag("Localytics").stream().anyMatch(log ->
                log.msg.equals("tagEvent Background Location Service {isAllowed=No, isOnboarding=Yes}")));
        assertEquals(PreferencesSettingsFragment.class, screen(home));

        // Done ends first run: the map shows two polygons and two list rows, matching the two
        // served alerts of one area each.
        click(home, R.id.button_done);
        assertEquals(AlertMapFragment.class, screen(home));
        assertFalse(data.isInitialStart());
        View map = home.getSupportFragmentManager().findFragmentById(R.id.content_home_frame).getView();
        assertEquals(2, AlertJobsTest.mapOf(map.findViewById(R.id.mapview_alertmap)).getPolygons().size());
        assertEquals(2, ((RecyclerView) map.findViewById(R.id.recycleview_alertlist_bottomSheet)).getAdapter().getItemCount());
    }

    @Test
    public void notNowMovesOnAndHidesTheScreensForSevenDays() throws Exception {
        // Only the terms are accepted, so the location screens still show; not now moves on to the
        // preferences screen, and leaving it clears initial start.
        data.termsAccepted(true);
        HomeActivity home = startHome();
        click(home, R.id.button_not_now);
        assertEquals(PreferencesSettingsFragment.class, screen(home));
        click(home, R.id.button_go_to_settings);
        assertEquals(SettingsActivity.class.getName(), started(home));
        assertFalse(data.isInitialStart());

        // The screens stay hidden for seven days, 168 hours: 167 hours after the foreground screen
        // was last seen the map opens, and 169 hours after it the screen returns.
        foregroundScreenSeenHoursAgo(167);
        assertEquals(AlertMapFragment.class, screen(startHome()));
        foregroundScreenSeenHoursAgo(169);
        home = startHome();
        assertEquals(ForegroundLocationPermissionFragment.class, screen(home));
        ShadowLog.clear();
        click(home, R.id.button_allow);
        // Outside onboarding a denial logs isOnboarding=No and leads straight to the map.
        answer(home, 1020, FINE, false);
        assertTrue(ShadowLog.getLogsForTag("Localytics").stream().anyMatch(log ->
                log.msg.equals("tagEvent Foreground Location Service {isAllowed=No, isOnboarding=No}")));
        assertEquals(AlertMapFragment.class, screen(home));

        // With fine location now held, the next start offers the background screen; its not now
        // goes to the map, and the start after that skips the screen too.
        shadowOf(app).grantPermissions(FINE);
        home = startHome();
        assertEquals(BackgroundLocationPermissionFragment.class, screen(home));
        click(home, R.id.button_not_now);
        assertEquals(AlertMapFragment.class, screen(home));
        assertEquals(AlertMapFragment.class, screen(startHome()));
    }

    @Test
    public void newerTermsOnTheServerCanBeAcceptedOrRead() throws Exception {
        laterStart();
        shadowOf(app).grantPermissions(FINE, BACKGROUND);
        // No version 2 has been stored yet, so the start shows the newer-terms dialog.
        server.serveTerms("2", "Terms two");
        startHome();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The neutral button stores the served version and text, as the two assertions show.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        assertEquals("2", prefs.retrieveTermsAndConditionsVersion());
        assertEquals("Terms two", prefs.retrieveTermsAndConditionsText());

        // Version 3 is newer than the stored 2, so the dialog shows again; this time the positive
        // button opens the full terms screen.
        server.serveTerms("3", "Terms three");
        HomeActivity home = startHome();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(TermsOfUseActivity.class.getName(), started(home));
    }

    @Test
    public void termsScreenShowsServerTermsOrStoredOnes() throws Exception {
        // With every request failing, the terms screen falls back to the text it holds and hides
        // its progress bar.
        server.fail();
        TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        settle();
        TextView text = terms.findViewById(R.id.textview_terms_of_use);
        assertTrue(text.getText().toString().startsWith("Notify NYC is provided by the City of New York"));
        assertEquals(View.GONE, terms.findViewById(R.id.indeterminateBar).getVisibility());

        // Once terms are served, a new terms screen shows the served text instead.
        server.serveTerms("2", "Terms two");
        terms = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        settle();
        assertEquals("Terms two", ((TextView) terms.findViewById(R.id.textview_terms_of_use)).getText().toString());
    }

    @Test
    public void settingsUpgradeOnboardingShowsOnceAfterTheUpgrade() throws Exception {
        laterStart();
        shadowOf(app).grantPermissions(FINE, BACKGROUND);
        // The upgrade flag on a returning user who holds both permissions makes the start open the
        // settings-upgrade screen.
        data.setShowSettingOnBoardingFlag(true);
        HomeActivity home = startHome();
        assertEquals(OnBoardingSettingsUpgradeFragment.class, screen(home));
        // got it clears the flag and returns to the map, so the screen shows only once.
        click(home, R.id.button_got_it);
        assertEquals(AlertMapFragment.class, screen(home));
        assertFalse(prefs.retrieveSettingOnBoardingFlag());

        // Set again, the go-to-settings button also clears the flag: it opens SettingsActivity
        // while home returns to the map.
        data.setShowSettingOnBoardingFlag(true);
        home = startHome();
        click(home, R.id.button_go_to_settings);
        assertEquals(SettingsActivity.class.getName(), started(home));
        assertEquals(AlertMapFragment.class, screen(home));
        assertFalse(prefs.retrieveSettingOnBoardingFlag());
    }

    @Test
    public void bannerFollowsAirplaneModeAndConnectivity() throws Exception {
        laterStart();
        shadowOf(app).grantPermissions(FINE, BACKGROUND);
        HomeActivity home = startHome();
        TextView banner = home.findViewById(R.id.no_internet_connection_textview);
        assertEquals(View.GONE, banner.getVisibility());

        // The connected network is kept so it can be put back at the end.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // No active network, announced by a connectivity broadcast, makes the banner show the
        // no-network text.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(app.getString(R.string.no_network_connection_enabled), banner.getText().toString());

        // With airplane mode on as well, the banner switches to the airplane-mode text, so that
        // text wins when both conditions hold.
        ShadowSettings.setAirplaneMode(true);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        settle();
        assertEquals(app.getString(R.string.airplane_mode_enabled), banner.getText().toString());

        // With both restored, a single connectivity broadcast hides the banner again.
        ShadowSettings.setAirplaneMode(false);
        shadowOf(connectivity).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals(View.GONE, banner.getVisibility());
    }
}
