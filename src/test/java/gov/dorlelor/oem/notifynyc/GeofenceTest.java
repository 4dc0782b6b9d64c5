/*
 * Tests how stored alerts become geofences and what a triggered fence does. The observed state is
 * the geofencing client's static list of registered fences, the notification tray and the
 * database's unseen alerts. seed empties that list, serves five alerts, stores them with a saved
 * Bronx address and grants fine location; regenerate rebuilds the fences from the geofence half of
 * the app's tray-or-geofence split. trigger sends a fence's PendingIntent and runs the trigger
 * service by hand, and the boot and location-on paths are awaited through their WorkManager tags.
 * registered, tray and unseen return sorted sets, so results compare as fixed strings.
 */
package gov.dorlelor.oem.notifynyc;

import static gov.dorlelor.oem.notifynyc.FeedServerRule.EXPIRED;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.NOT_EXPIRING;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.alert;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.area;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.service.GeoFenceTriggerForegroundIntentService;
import gov.dorlelor.oem.notifynyc.ui.home.HomeActivity;
import gov.dorlelor.oem.notifynyc.util.UnitFormatterImpl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

    @Rule
    public FeedServerRule feed = new FeedServerRule();

    private Application app;
    private DataManager dm;

    /**
     * Stored alerts: 1 (mandatory) and 2 are kept for geofencing, 3 is expired, 4 is in the saved
     * address's area (tray), 5 is of a type the user has not registered.
     */
    @Before
    public void seed() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the Firebase stand-in's first token (FirstRunTest follows it)
        shadowOf(app).clearStartedServices();
        // the stand-in's registry outlives a test: start each with none
        List<String> old = new ArrayList<>();
        // Request ids of fences left over from an earlier test; they are removed only when there
        // are any, so each test starts with none registered.
        for (Geofence geofence : GeofencingClient.getRegisteredGeofences()) {
            old.add(geofence.getRequestId());
        }
        if (!old.isEmpty()) {
            LocationServices.getGeofencingClient(app).removeGeofences(old);
        }
        feed.serveAlerts(
                alert("1", "SEUE", true, NOT_EXPIRING, area("Manhattan", "d", "Borough", null), area("Brooklyn", "d", "Borough", null)),
                alert("2", "PA", false, NOT_EXPIRING, area("Manhattan", "d", "Borough", null), area("Queens", "d", "Borough", null)),
                alert("3", "SEUE", false, EXPIRED, area("Brooklyn", "d", "Borough", null)),
                alert("4", "PA", false, NOT_EXPIRING, area("Bronx", "d", "Borough", null)),
                alert("5", "ZZZ", false, NOT_EXPIRING, area("StatenIsland", "d", "Borough", null)));
        // The calls below subscribe to the DataManager's streams to set the alert-type tags, store
        // the Bronx saved address that puts alert 4 in the tray list, and fetch the served feed
        // into the database.
        dm = ((NotifyNYCApplication) app).getComponent().dataManager();
        dm.initializeAzureTags().subscribe();
        dm.insertAndQuerySavedAddress(new SavedAddress("1 Main St", "Bronx", new LatLng(40.84, -73.86), "Home")).subscribe();
        dm.getNotifications().subscribe();
        // Granted by default; the first test revokes it to show that no fences are registered
        // without it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Rebuilds all fences from the GEOFENCE_LIST entry of the tray-or-geofence split, then runs
     * what the rebuild posted to the main looper.
     */
    private void regenerate() {
        dm.regenerateAllGeofences(dm.classifyNotificationsTrayOrGeofence().get("GEOFENCE_LIST"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TreeSet<String> registered() {
        TreeSet<String> ids = new TreeSet<>();
        for (Geofence geofence : GeofencingClient.getRegisteredGeofences()) {
            ids.add(geofence.getRequestId());
        }
        return ids;
    }

    /**
     * Titles of every notification in the tray, which are the served alerts' headlines.
     */
    private TreeSet<String> tray() {
        TreeSet<String> titles = new TreeSet<>();
        for (android.app.Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            titles.add(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
        }
        return titles;
    }

    /**
     * Ids of the stored alerts not yet seen, sorted as strings.
     */
    private TreeSet<String> unseen() {
        TreeSet<String> ids = new TreeSet<>();
        for (Notification notification : dm.getUnseenNotifications()) {
            ids.add(notification.getId());
        }
        return ids;
    }

    /**
     * Fence ids are area name, ~!~ and circle index. Alerts 1 and 2 yield Brooklyn with one circle
     * and Manhattan and Queens with two each; Manhattan, shared by both alerts, gets one set. The
     * Bronx alert goes to the tray, and alerts 3 and 5 get no fence.
     */
    private static final String ALL_FENCES = "[Brooklyn~!~0, Manhattan~!~0, Manhattan~!~1, Queens~!~0, Queens~!~1]";

    @Test
    public void registersOneFencePerCircleOfEachGeofencedAreaWithFineLocation() throws Exception {
        // Without fine location the rebuild registers nothing.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        regenerate();
        assertEquals("[]", registered().toString());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        regenerate();
        assertEquals(ALL_FENCES, registered().toString());
        // Checks one circle's centre and radius; the debug map test below draws the same circle.
        for (Geofence fence : GeofencingClient.getRegisteredGeofences()) {
            if (fence.getRequestId().equals("Queens~!~1")) {
                assertEquals("40.59/-73.82/4000.0", fence.getLatitude() + "/" + fence.getLongitude() + "/" + fence.getRadius());
            }
        }

        // the feed drops alert 2: its fences go, the others stay
        String inAnHour = new SimpleDateFormat(UnitFormatterImpl.FORMAT_OF_DATE_IN_APP, Locale.US).format(new Date(System.currentTimeMillis() + 3600000));
        feed.serveAlerts(alert("1", "SEUE", true, inAnHour, area("Manhattan", "d", "Borough", null), area("Brooklyn", "d", "Borough", null)));
        dm.getNotifications().subscribe();
        regenerate();
        // Queens belonged only to alert 2, so its two fences go; Manhattan stays for alert 1.
        assertEquals("[Brooklyn~!~0, Manhattan~!~0, Manhattan~!~1]", registered().toString());
        // and end when the alert does
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        assertEquals("[]", registered().toString());
    }

    /** Sends the fence's PendingIntent with these extras and runs the service it starts. */
    private void trigger(String id, Intent extras) throws Exception {
        // The extras are filled into the fence's PendingIntent as a geofence event; idling the
        // main looper delivers it, and the service it starts is then run.
        GeofencingClient.getPendingIntent(id).send(app, 0, extras);
        shadowOf(Looper.getMainLooper()).idle();
        runTriggerService(shadowOf(app).getNextStartedService());
    }

    private void runTriggerService(Intent intent) {
        assertEquals(GeoFenceTriggerForegroundIntentService.class.getName(), intent.getComponent().getClassName());
        // Creates the service and runs its intent handling on this thread, then idles the main
        // looper for what it posted.
        Robolectric.buildIntentService(GeoFenceTriggerForegroundIntentService.class, intent).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enteringAFenceShowsItsAreasAlertsAndRebuildsTheFences() throws Exception {
        regenerate();
        // Collects the ids of alerts broadcast locally as mandatory.
        List<String> mandatory = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mandatory.add(((Notification) intent.getParcelableExtra("MANDATORY_BROADCAST_NOTIFICATION")).getId());
            }
        }, new IntentFilter("MANDATORY_BROADCAST_EVENT"));

        trigger("Brooklyn~!~0", new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra(GeofencingEvent.EXTRA_REQUEST_IDS, new String[]{"Brooklyn~!~0"}));

        // alert 1 of Brooklyn (not the expired 3), and 4 of the tray list
        assertEquals("[Headline 1, Headline 4]", tray().toString());
        // Alerts 1 and 4 are now seen; 3 (expired) and 5 (unregistered type) stay unseen, like 2.
        assertEquals("[2, 3, 5]", unseen().toString());
        // Alert 1 is the only mandatory alert, so it is the only one broadcast.
        assertEquals("[1]", mandatory.toString());
        // Brooklyn's only live alert was 1, now seen, and its fence is gone; alert 2 keeps the
        // Manhattan and Queens fences.
        assertEquals("[Manhattan~!~0, Manhattan~!~1, Queens~!~0, Queens~!~1]", registered().toString());
    }

    @Test
    public void aFailedOrEmptyEventChangesNothing() throws Exception {
        regenerate();
        // First an event carrying an error code, then a start intent with no event at all; after
        // both, tray, unseen alerts and fences must be as before.
        trigger("Queens~!~0", new Intent()
                .putExtra(GeofencingEvent.EXTRA_ERROR_CODE, 1000)
                .putExtra(GeofencingEvent.EXTRA_REQUEST_IDS, new String[]{"Queens~!~0"}));
        runTriggerService(GeoFenceTriggerForegroundIntentService.getStartIntent(app));

        assertEquals("[]", tray().toString());
        assertEquals("[1, 2, 3, 4, 5]", unseen().toString());
        assertEquals(ALL_FENCES, registered().toString());
    }

    /** What boot and location-on do: fences rebuilt from the database, tray alerts sent. */
    private void assertRebuiltFromDatabase() {
        // All five fences are back, but only alert 4, the saved address's tray alert, is shown and
        // so marked seen.
        assertEquals(ALL_FENCES, registered().toString());
        assertEquals("[Headline 4]", tray().toString());
        assertEquals("[1, 2, 3, 5]", unseen().toString());
    }

    @Test
    public void bootRebuildsFencesAndSendsTrayAlertsWithoutNetwork() throws Exception {
        // With the feed failing, only what seed stored can be used.
        feed.fail();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot broadcast's handling is awaited through its work tag, then the main looper runs
        // what that work posted.
        FeedServerRule.awaitWork(app, "BOOT");
        shadowOf(Looper.getMainLooper()).idle();
        assertRebuiltFromDatabase();
    }

    @Test
    public void locationSwitchedOnRebuildsFencesAndOffDoesNothing() throws Exception {
        feed.fail();
        // Location switched off: the broadcast must start neither a service nor LOCATION_ON work.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag("LOCATION_ON").get().isEmpty());

        // from Android 12 a receiver in the background may not start a foreground service: work
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Switched on, the rebuild runs as work tagged LOCATION_ON, and still no service is
        // started.
        FeedServerRule.awaitWork(app, "LOCATION_ON");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertRebuiltFromDatabase();
    }

    @Test
    public void debugButtonDrawsTheActiveFencesWithLabels() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.fab_geofence_debug).performClick();

        // A one-element array lets the lambda hand the map out; the callback runs when the looper
        // is idled.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) home.findViewById(R.id.mapview_alertmap)).getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        TreeSet<String> circles = new TreeSet<>();
        // Centre latitude and radius of every circle drawn: five, one per registered fence.
        for (Circle circle : map[0].getCircles()) {
            circles.add(circle.getCenter().latitude + "/" + circle.getRadius());
        }
        assertEquals("[40.59/4000.0, 40.65/7000.0, 40.7282/8000.0, 40.758/3500.0, 40.825/3500.0]", circles.toString());
        // Only markers titled GEOFENCE label fences; their snippets list headlines one per line,
        // joined here with commas.
        TreeSet<String> labels = new TreeSet<>();
        for (Marker marker : map[0].getMarkers()) {
            if (marker.getTitle() != null && marker.getTitle().startsWith("GEOFENCE")) {
                labels.add(marker.getTitle() + ": " + marker.getSnippet().replace('\n', ','));
            }
        }
        // Each label names area type, area and circle index, then the headlines of the alerts that
        // fence covers: both Manhattan circles carry alerts 1 and 2.
        assertEquals("[GEOFENCE: Borough-Brooklyn-0: Headline 1, GEOFENCE: Borough-Manhattan-0: Headline 1,Headline 2, "
                + "GEOFENCE: Borough-Manhattan-1: Headline 1,Headline 2, GEOFENCE: Borough-Queens-0: Headline 2, "
                + "GEOFENCE: Borough-Queens-1: Headline 2]", labels.toString());
    }
}
