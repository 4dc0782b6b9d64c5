/*
 * Tests the app's push handling, hub registration and background services under Robolectric,
 * entering where Android would: pushes through NotificationHandler.onMessageReceived, new tokens
 * through onNewToken, and app updates through a MY_PACKAGE_REPLACED broadcast. Each test then runs
 * what the app left behind, either work awaited with FeedServerRule.awaitWork or started services
 * run with FeedServerRule.runStartedServices. It then checks the database, preferences, the shadow
 * notification tray, registered geofences and hub tags. setUp shares one handler, a receiver
 * collecting mandatory broadcasts and a no-op io scheduler hook, which tearDown resets;
 * beforeAndroid12 switches SDK_INT to R for a single step so the service path is taken instead of
 * work.
 */
package gov.dorlelor.oem.notifynyc;

import static gov.dorlelor.oem.notifynyc.FeedServerRule.NOT_EXPIRING;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.alert;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.area;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.messaging.RemoteMessage;
import com.localytics.androidx.Localytics;
import com.microsoft.windowsazure.messaging.NotificationHub;

import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelper;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.handler.NotificationHandler;
import gov.dorlelor.oem.notifynyc.jobservice.AzureRegisterJobWorker;
import gov.dorlelor.oem.notifynyc.registration.NotificationSettings;
import gov.dorlelor.oem.notifynyc.service.RegistrationIntentService;
import gov.dorlelor.oem.notifynyc.service.SettingsUpgradeIntentService;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity;
import gov.dorlelor.oem.notifynyc.util.NotificationUtilImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Push messages, push registration and the background services, started the way Android starts
 * them, with the stand-ins for Firebase, the Azure hub and Localytics.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndBackgroundServicesTest {

    /**
     * Serves the alert feed that each test sets with serveAlerts; its static helpers await
     * WorkManager work and run the services the app started.
     */
    @Rule
    public FeedServerRule server = new FeedServerRule();

    private NotifyNYCApplication app;
    private PreferencesHelper prefs;
    private NotificationHandler handler;
    /**
     * Notifications carried by each MANDATORY_BROADCAST_EVENT local broadcast, in arrival order;
     * the receiver registered in setUp fills it.
     */
    private final List<Notification> mandatoryBroadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        app = (NotifyNYCApplication) RuntimeEnvironment.getApplication();
        // the Firebase stand-in's first token (FirstRunTest follows it): these tests start their own
        shadowOf(app).clearStartedServices();
        // work that a service or worker leaves on the io scheduler when it returns is never run, as
        // when Android stops it there
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.from(task -> { }));
        prefs = app.getComponent().preferencesHelper();
        // Built through Robolectric's service controller so onCreate has run before any push or
        // token reaches it; one instance serves the whole test.
        handler = Robolectric.buildService(NotificationHandler.class).create().get();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records the extra even if it is missing, so a broadcast without it would show up
                // as a null entry.
                mandatoryBroadcasts.add(intent.getParcelableExtra("MANDATORY_BROADCAST_NOTIFICATION"));
            }
        }, new IntentFilter("MANDATORY_BROADCAST_EVENT"));
    }

    @After
    public void tearDown() {
        // RxJavaHooks are static, so the no-op io scheduler installed in setUp would otherwise
        // stay in force for later tests in the same JVM.
        RxJavaHooks.reset();
    }

    @Test
    public void pushMessageIsStoredAndGoesToTrayOrGeofences() throws Exception {
        // The test expects geofences for alert 1 at the end, so location permission is granted
        // before any push.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Tags SEUE, BN and EA and the beach RockawayBeach decide the routing below: 1 to
        // geofences, 2 stored unseen only, 3 to the tray.
        prefs.storeAzureTags(set("SEUE", "BN", "EA"));
        prefs.storeBeachesSettings(set("RockawayBeach"));
        // Registered geofences are kept statically on GeofencingClient, so earlier ones are
        // removed to leave only this test's in the final set.
        LocationServices.getGeofencingClient(app).removeGeofences(GeofencingClient.getRegisteredGeofences().stream()
                .map(Geofence::getRequestId).collect(Collectors.toList()));

        // one message at a time: work for messages that arrive together runs in parallel
        push(alert("1", "SEUE", false, NOT_EXPIRING, area("Manhattan", "d", "Borough", null)));
        // Waits for the push's work under "PNS" before the next push, keeping the three runs
        // sequential.
        FeedServerRule.awaitWork(app, "PNS");
        push(alert("2", "BN", false, NOT_EXPIRING, area("ConeyIslandBeach", "d", "Beach", null)));
        FeedServerRule.awaitWork(app, "PNS");
        push(alert("3", "EA", true, NOT_EXPIRING, area("RockawayBeach", "d", "Beach", null)));
        List<WorkInfo> works = FeedServerRule.awaitWork(app, "PNS");

        for (WorkInfo work : works) {
            assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
        }
        // One work per push, all of which succeeded in the loop above.
        assertEquals(3, works.size());
        assertEquals(set("1", "2", "3"), ids(app.getComponent().dataBaseHelper().getNotificationsAsObservable().toBlocking().first()));
        // Only alert 3 reaches the tray: EA with RockawayBeach, the stored beach; alert 2's
        // ConeyIslandBeach is not selected.
        assertTray("3");
        // Alerts that did not reach the tray are stored unseen.
        assertEquals(set("1", "2"), ids(app.getComponent().dataBaseHelper().getUnseenNotifications()));
        // Alert 3, the only one built with true, is the single mandatory broadcast.
        assertEquals("3", mandatoryBroadcasts.get(0).getId());
        assertEquals(1, mandatoryBroadcasts.size());
        // Alert 1 (SEUE, Manhattan) is geofenced rather than shown: two geofences whose ids join
        // the area name and an index.
        assertEquals(set("Manhattan~!~0", "Manhattan~!~1"), GeofencingClient.getRegisteredGeofences().stream()
                .map(Geofence::getRequestId).collect(Collectors.toSet()));
    }

    @Test
    public void pushBeforeAndroid12IsHandledByForegroundIntentService() throws Exception {
        prefs.storeAzureTags(set("EA"));
        prefs.storeBeachesSettings(set("RockawayBeach"));
        // With SDK_INT at R the push starts a service instead of queuing work; runStartedServices
        // runs it and idling the main looper delivers the tray post and local broadcast.
        beforeAndroid12(() -> push(alert("4", "EA", true, NOT_EXPIRING, area("RockawayBeach", "d", "Beach", null))));
        FeedServerRule.runStartedServices(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertTray("4");
        assertEquals("4", mandatoryBroadcasts.get(0).getId());
    }

    @Test
    public void newTokenRegistersWithTheHubAndQueuesTheRetryWhenRegistrationFails() throws Exception {
        server.serveAlerts(alert("1", "SEUE", false, NOT_EXPIRING, area("Manhattan", "d", "Borough", null)),
                alert("2", "TRAN", false, NOT_EXPIRING, area("Queens", "d", "Borough", null)));
        // Manhattan as the current location is what lets alert 1 (SEUE, Manhattan) reach the tray
        // while alert 2 (TRAN, Queens) does not.
        prefs.storeCurrentLocationTags(set("Manhattan"));

        beforeAndroid12(() -> handler.onNewToken("token"));
        // runStartedServices returns the simple names of the services it ran: here just the
        // registration service.
        assertEquals(Arrays.asList("RegistrationIntentService"), FeedServerRule.runStartedServices(app));

        // TreeSets make the comparison independent of the order the hub reports the template's
        // tags in.
        assertEquals(new TreeSet<>(Arrays.asList("ALL", "UPDATE")),
                new TreeSet<>(NotificationHub.getRegisteredTags(NotificationSettings.HubName, "simpleGCMTemplate")));
        // The first registration fills the general settings with every general tag plus EA.
        assertEquals(set("SEUE", "PA", "TRAN", "UTIL", "FIRE", "MISC", "EA"), prefs.retrieveGeneralSettings());
        // Registration also fetches the feed and stores both alerts.
        assertEquals(set("1", "2"), ids(app.getComponent().dataBaseHelper().getNotificationsAsObservable().toBlocking().first()));
        assertTray("1");

        // a later registration (a new token) fetches what was published meanwhile
        server.serveAlerts(alert("3", "SEUE", false, NOT_EXPIRING, area("Manhattan", "d", "Borough", null)));
        beforeAndroid12(() -> handler.onNewToken("token2"));
        FeedServerRule.runStartedServices(app);
        assertTray("1", "3");

        // the hub refuses an empty instance-id token: from Android 12 the registration runs as
        // work, which waits for its retry
        app.getSharedPreferences("com.google.firebase.iid.standin", 0).edit().putString("token", "").commit();
        handler.onNewToken("");
        // On the current SDK no service starts; the registration is queued as work and stays
        // ENQUEUED waiting for its retry.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(WorkInfo.State.ENQUEUED,
                FeedServerRule.awaitWork(app, AzureRegisterJobWorker.class.getName()).get(0).getState());
        // before, the service queues the retry worker
        beforeAndroid12(() -> handler.onNewToken(""));
        FeedServerRule.runStartedServices(app);
        // Exactly one entry under the unique work name, still ENQUEUED, after the service path
        // queued its retry.
        assertEquals(Arrays.asList(WorkInfo.State.ENQUEUED), WorkManager.getInstance(app)
                .getWorkInfosForUniqueWork("AzureRegisterJobWorker.UNIQUE_TAG").get().stream()
                .map(WorkInfo::getState).collect(Collectors.toList()));
    }

    @Test
    public void anAlertPostedAgainOpensItsLatestDetails() throws Exception {
        server.serveAlerts(alert("1", "SEUE", false, NOT_EXPIRING, area("Manhattan", "d", "Borough", null)));
        Notification alert = app.getComponent().dataManager().getNotifications().toBlocking().first().get(0);
        NotificationUtilImpl tray = new NotificationUtilImpl(app);
        // The same alert is posted twice with different sources, the second time with a new
        // headline.
        tray.sendNotification(alert, "LOCAL");
        alert.setHeadline("Updated");
        tray.sendNotification(alert, "OTHER");

        // the tap's intent reaches the details screen through a parcel
        Intent[] tap = shadowOf(shadowOf(app.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0).contentIntent).getSavedIntents();
        // Writing and reading the intent through a parcel checks that its extras survive the trip
        // the system makes before the details screen gets them.
        Parcel parcel = Parcel.obtain();
        // The last saved intent is the one that opens; earlier ones, if any, sit under it.
        tap[tap.length - 1].writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        // Without the app's class loader the Notification extra could not be unparcelled.
        delivered.setExtrasClassLoader(Notification.class.getClassLoader());
        String details = AlertDetailsActivity.class.getName();
        Notification shown = delivered.getParcelableExtra(details + ".EXTRA_NOTIFICATION");
        // The tap shows the second posting: its headline and source, not the first.
        assertEquals("Updated/SEUE", shown.getHeadline() + "/" + shown.getAlertType());
        assertEquals("OTHER", delivered.getStringExtra(details + ".EXTRA_NOTIFICATION_SOURCE"));
    }

    @Test
    public void retryWorkerRegistersAndRoutesTheFeedOnFirstAndLaterRegistration() throws Exception {
        // Mutable so alert 3 can be appended after the first round; alert 2 (Manhattan) matches no
        // stored setting and never reaches the tray.
        List<String> served = new ArrayList<>(Arrays.asList(
                alert("1", "SEUE", false, NOT_EXPIRING, area("JamaicaBay", "d", "WaterBody", null)),
                alert("2", "SEUE", false, NOT_EXPIRING, area("Manhattan", "d", "Borough", null))));
        prefs.storeWaterBodySettings(set("JamaicaBay"));
        WorkManager workManager = WorkManager.getInstance(app);

        // Two rounds of registration: the first shows alert 1 (SEUE, JamaicaBay, the stored water
        // body), the second also alert 3, added in between.
        for (String[] tray : new String[][]{{"1"}, {"1", "3"}}) {
            server.serveAlerts(served.toArray(new String[0]));
            // Enqueued directly, as a retry would be, rather than through a token change.
            OneTimeWorkRequest request = OneTimeWorkRequest.from(AzureRegisterJobWorker.class);
            workManager.enqueue(request);
            FeedServerRule.awaitWork(app, AzureRegisterJobWorker.class.getName());
            assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.getId()).get().getState());
            // SEUE and EA must be among the stored tags after each round; other tags may be
            // present.
            assertTrue(set("SEUE", "EA").stream().allMatch(prefs.retrieveAzureTags()::contains));
            assertTray(tray);
            // published before the later registration
            served.add(alert("3", "SEUE", false, NOT_EXPIRING, area("JamaicaBay", "d", "WaterBody", null)));
        }
        // A failing round could still pass the tray checks, so no error may be logged under the
        // worker's tag.
        assertTrue(ShadowLog.getLogsForTag("AzureRegisterJobWorker").stream().noneMatch(log -> log.type == Log.ERROR));
    }

    /** Sends MY_PACKAGE_REPLACED and runs the settings upgrade it starts (not the registration after it). */
    private void updateApp() throws Exception {
        // Scoped to the app's package so only its own receiver gets the broadcast; idling the main
        // looper delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        assertEquals(Arrays.asList(SettingsUpgradeIntentService.class.getName(), RegistrationIntentService.class.getName()),
                started.stream().map(intent -> intent.getComponent().getClassName()).collect(Collectors.toList()));
        // Only the settings upgrade runs; the registration it queues is checked by name only.
        FeedServerRule.runService(started.get(0));
    }

    @Test
    public void appUpdateUpgradesSettingsAndRegistersAgain() throws Exception {
        prefs.storeGeneralSettings(set("WEATHER", "FIRE"));
        prefs.storeWaterBodySettings(set("JBWQ", "EastRiver"));

        updateApp();

        // WEATHER maps to SEUE, FIRE is kept and PA is added by the police advisory upgrade.
        assertEquals(set("SEUE", "FIRE", "PA"), prefs.retrieveGeneralSettings());
        // JBWQ maps to JamaicaBay; EastRiver is kept.
        assertEquals(set("JamaicaBay", "EastRiver"), prefs.retrieveWaterBodySettings());
        assertEquals(set("SEUE", "FIRE", "PA"), prefs.retrieveAzureTags());
        assertTrue(prefs.retrieveSettingOnBoardingFlag());
        // No version was stored, so every upgrade ran and the version ends at 3.
        assertEquals(3, prefs.retrieveSettingsVersion());
    }

    @Test
    public void appUpdateKeepsTheStoredTagsAndAddsPoliceAdvisories() throws Exception {
        // At version 2 only the police advisory step applies: stored tags are kept as they are,
        // plus PA.
        prefs.storeSettingsVersion(2);
        prefs.storeGeneralSettings(set("SEUE"));
        prefs.storeWaterBodySettings(set("JamaicaBay"));
        prefs.storeAzureTags(set("SEUE", "EA", "WBA", "JamaicaBay"));

        updateApp();

        assertEquals(set("SEUE", "EA", "WBA", "JamaicaBay", "PA"), prefs.retrieveAzureTags());
    }

    @Test
    public void analyticsSessionTagsWifiAndTouchExploration() {
        // Dimension 0 follows wifi and dimension 1 touch exploration; these are the values at
        // application start.
        assertEquals("Yes", Localytics.getCustomDimension(0));
        assertEquals("No", Localytics.getCustomDimension(1));

        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        shadowOf(app.getSystemService(AccessibilityManager.class)).setTouchExplorationEnabled(true);
        // The dimensions only change when the listener is notified again.
        app.getComponent().localyticsWrapper().NotifyAnalyticsListener(app);

        assertEquals("No", Localytics.getCustomDimension(0));
        assertEquals("Yes", Localytics.getCustomDimension(1));
    }

    private static void beforeAndroid12(Runnable step) {
        // The previous SDK_INT is restored in finally so a failing step cannot leave later code on
        // R.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            step.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private void push(String alertJson) {
        // Data map as the app reads it: "message" gives the type and "msg" the alert JSON.
        handler.onMessageReceived(new RemoteMessage(Map.of("message", "Alert", "msg", alertJson)));
    }

    /** The tray holds just the alerts with these ids, each on the main channel, opening its details. */
    private void assertTray(String... ids) throws Exception {
        // Titles are compared as a set of "Headline <id>", so order is ignored and two
        // notifications with one title would count once.
        List<android.app.Notification> shown =
                shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        Set<String> headlines = new HashSet<>();
        for (android.app.Notification notification : shown) {
            assertEquals("gov.dorlelor.oem.notifynyc.MAIN_CHANNEL", notification.getChannelId());
            Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
            // The last saved intent is the one that opens the screen.
            Intent details = tap[tap.length - 1];
            assertEquals(AlertDetailsActivity.class.getName(), details.getComponent().getClassName());
            headlines.add(notification.extras.getString(android.app.Notification.EXTRA_TITLE));
        }
        assertEquals(Arrays.stream(ids).map(id -> "Headline " + id).collect(Collectors.toSet()), headlines);
    }

    private static Set<String> set(String... values) {
        return new HashSet<>(Arrays.asList(values));
    }

    private static Set<String> ids(List<Notification> notifications) {
        return notifications.stream().map(Notification::getId).collect(Collectors.toSet());
    }
}
