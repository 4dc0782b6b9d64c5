/*
 * Drives HomeActivity end to end under Robolectric. In each test FeedServerRule serves a set of
 * alerts, startHome opens a new home screen, and await or awaitRows polls until the map fragment's
 * list, the map's shapes, the dialogs or the started intents match. The @Before step seeds the app
 * component's PreferencesHelper with a returning user's settings, and its stored tags, water
 * bodies and beaches decide which alerts count. Every startHome call replaces home, mapFragment
 * and map, so the helpers always act on the newest screen. Intents that a screen starts are read
 * from the shadow application and built into the next activity, which is then checked for what it
 * shows.
 */
package gov.dorlelor.oem.notifynyc;

import static gov.dorlelor.oem.notifynyc.FeedServerRule.EXPIRED;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.NOT_EXPIRING;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.alert;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.area;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcastImpl;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelper;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity;
import gov.dorlelor.oem.notifynyc.ui.base.MvpView;
import gov.dorlelor.oem.notifynyc.ui.base.Presenter;
import gov.dorlelor.oem.notifynyc.ui.home.HomeActivity;
import gov.dorlelor.oem.notifynyc.ui.home.HomePresenter;
import gov.dorlelor.oem.notifynyc.ui.main.MainActivity;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.CustomAddressPreferencesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The map, list, details and mandatory-alert jobs of a returning user on alerts from the stand-in
 * feed server, through HomeActivity, AlertMapFragment, AlertDetailsActivity and what the app's
 * component joins to them. Feed and database work runs on rx's own threads; see await.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertJobsTest {

    /**
     * Granted in returningUser; the locate-me test denies it and then grants it again to see the
     * permission request.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Two non-mandatory, non-expiring alerts, each over one whole borough, so each draws one
     * polygon; tests that serve this pair expect the rows with the higher id first, Headline 2
     * above Headline 1.
     */
    private static final String MANHATTAN_1 = alert("1", "SEUE", false, NOT_EXPIRING, area("Manhattan", "i", "Borough", null));
    private static final String QUEENS_2 = alert("2", "PA", false, NOT_EXPIRING, area("Queens", "i", "Borough", null));
    /**
     * A Point area's coordinates; MIDTOWN_PIN is the same spot as a LatLng, so marker positions
     * and taps can be matched exactly.
     */
    private static final double[] MIDTOWN = {40.75, -73.99};
    private static final LatLng MIDTOWN_PIN = new LatLng(MIDTOWN[0], MIDTOWN[1]);
    /**
     * A tap here falls inside alert 1's Manhattan polygon, as the tapping tests show when the list
     * narrows to Headline 1.
     */
    private static final LatLng IN_MANHATTAN = new LatLng(40.80, -73.95);
    /**
     * The position saveAddress stores, so its pin can be found and tapped.
     */
    private static final LatLng SAVED = new LatLng(40.72, -73.80);

    /**
     * A new rule for each test; serveAlerts sets what the next fetches return, and fail makes a
     * later refresh fail.
     */
    @Rule
    public FeedServerRule server = new FeedServerRule();

    private NotifyNYCApplication app;
    private PreferencesHelper prefs;
    private DataManager dataManager;
    /**
     * Set by startHome, and replaced on every call.
     */
    private HomeActivity home;
    private Fragment mapFragment;
    private GoogleMap map;

    /** A returning user as the app stores one: terms accepted, past the first start, tags registered. */
    @Before
    public void returningUser() {
        app = (NotifyNYCApplication) RuntimeEnvironment.getApplication();
        prefs = app.getComponent().preferencesHelper();
        dataManager = app.getComponent().dataManager();
        prefs.isInitialStart(false);
        prefs.termsAccepted(true);
        prefs.setRegisteredAllTagWithAzure(true);
        // Only alerts of these five types count: in the map test, alert 8 of type UTIL is left off
        // both the list and the map. The water body and beach sets name the areas that alerts 4
        // and 7 and the refresh-or-broadcast test use.
        prefs.storeAzureTags(new HashSet<>(Arrays.asList("EA", "SEUE", "PA", "WBA", "BN")));
        prefs.storeWaterBodySettings(new HashSet<>(Arrays.asList("JamaicaBay")));
        prefs.storeBeachesSettings(new HashSet<>(Arrays.asList("ConeyIslandBeach")));
        // With both location permissions granted, the home screen shows the map rather than asking
        // first.
        shadowOf(app).grantPermissions(FINE, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** ButterKnife takes one click per frame (a static switch): let it take clicks again for the next test. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshFetchesTheFeedAndShowsStoredAlertsWhenItFails() throws Exception {
        server.serveAlerts(MANHATTAN_1, QUEENS_2);
        startHome(); // the automatic refresh of a start
        awaitRows("Headline 2", "Headline 1");

        // A third alert over the Bronx, which only the manual refresh can fetch; it should give
        // three rows and one polygon per borough alert.
        server.serveAlerts(MANHATTAN_1, QUEENS_2, alert("3", "SEUE", false, NOT_EXPIRING, area("Bronx", "i", "Borough", null)));
        clickRefresh();
        awaitRows("Headline 3", "Headline 2", "Headline 1");
        assertEquals(3, map.getPolygons().size());

        map.performClick(IN_MANHATTAN); // list filtered, so a redraw shows
        awaitRows("Headline 1");
        // The refresh after this failure has to bring back all three stored rows and drop the
        // Manhattan filter set by the tap.
        server.fail();
        clickRefresh();
        awaitRows("Headline 3", "Headline 2", "Headline 1");
    }

    @Test
    public void mapShowsRegisteredUnexpiredAlertsByAreaTypeAndListsThemMandatoryFirst() throws Exception {
        server.serveAlerts(MANHATTAN_1,
                alert("2", "PA", true, NOT_EXPIRING, area("Midtown", "i", "Point", MIDTOWN)),
                alert("3", "SEUE", false, NOT_EXPIRING, area("Midtown", "i", "Point", MIDTOWN)),
                alert("4", "WBA", false, NOT_EXPIRING, area("JamaicaBay", "i", "WaterBody", null),
                        area("JamaicaBay", "d", "WaterBody", null)),
                alert("5", "SEUE", false, NOT_EXPIRING, area("NYC", "i", "City", null)),
                alert("6", "SEUE", false, EXPIRED, area("Brooklyn", "i", "Borough", null)),
                alert("7", "BN", false, NOT_EXPIRING, area("ConeyIslandBeach", "i", "Beach", null),
                        area("ConeyIslandBeach", "d", "Beach", null)),
                alert("8", "UTIL", false, NOT_EXPIRING, area("Queens", "i", "Borough", null)),
                alert("9", "PA", false, NOT_EXPIRING, area("ConEd", "i", "ConEd", null)));
        startHome();
        // Worked order: alert 2 comes first as the only one passed true, then the rest by
        // descending id. Alert 6 drops out as EXPIRED and alert 8 because UTIL is not a stored
        // tag. Alerts 5 (City) and 9 (ConEd) are listed but draw nothing, as the counts below
        // show.
        awaitRows("Headline 2", "Headline 9", "Headline 7", "Headline 5", "Headline 4", "Headline 3", "Headline 1");

        // Only the Manhattan Borough alert makes a polygon. The three markers are the shared
        // Midtown pin, the beach pin of alert 7 and the water body pin of alert 4.
        assertEquals(1, map.getPolygons().size());
        assertEquals("Headline 1", ((Notification) map.getPolygons().get(0).getTag()).getHeadline());
        assertEquals(3, map.getMarkers().size());
        // Alerts at one point share a single marker, whose tag holds both of them, here 2 then 3.
        assertEquals(Arrays.asList("Headline 2", "Headline 3"), headlines(marker(MIDTOWN_PIN)));
        assertEquals(Arrays.asList("Headline 7"), headlines(markerTitled("Headline 7")));
        // a water body pin has the headline as its snippet, other pins the date
        assertEquals("Headline 4", markerTitled("Headline 4").getSnippet());
        // The empty state stays hidden while any alert is listed.
        assertEquals(View.GONE, mapFragment.getView().findViewById(R.id.empty_state_cardview).getVisibility());
    }

    @Test
    public void withOnlyExpiredAlertsTheEmptyStateShows() throws Exception {
        server.serveAlerts(alert("1", "SEUE", false, EXPIRED, area("Manhattan", "i", "Borough", null)),
                alert("2", "PA", false, EXPIRED, area("Midtown", "i", "Point", MIDTOWN)));
        startHome();
        TextView empty = mapFragment.getView().findViewById(R.id.empty_state_textview);
        // Both alerts are EXPIRED, so nothing is listed or drawn and the fragment shows its
        // empty-state text instead.
        await(empty::isShown);
        assertEquals(app.getString(R.string.no_alerts_as_of), empty.getText().toString());
        assertTrue(map.getPolygons().isEmpty() && map.getMarkers().isEmpty());
    }

    @Test
    public void tappingAPolygonOrAPinFiltersTheListAndCloseBringsItBack() throws Exception {
        server.serveAlerts(MANHATTAN_1, QUEENS_2,
                alert("3", "SEUE", false, NOT_EXPIRING, area("Midtown", "i", "Point", MIDTOWN)),
                alert("4", "SEUE", false, NOT_EXPIRING, area("Midtown", "i", "Point", MIDTOWN)));
        startHome();
        awaitRows("Headline 4", "Headline 3", "Headline 2", "Headline 1");
        View close = mapFragment.getView().findViewById(R.id.bottom_sheet_close);

        // A tap inside Manhattan narrows the list to alert 1, shows the close button and fills
        // that polygon with the selected colour, while Queens keeps its own fill.
        map.performClick(IN_MANHATTAN);
        awaitRows("Headline 1");
        assertEquals(View.VISIBLE, close.getVisibility());
        int selected = app.getColor(R.color.polygon_fill_selected);
        assertEquals(selected, polygonOf("Headline 1").getFillColor());
        assertNotEquals(selected, polygonOf("Headline 2").getFillColor());

        // Tapping the shared Midtown pin narrows the list to its two alerts and returns the
        // Manhattan polygon to the plain fill.
        map.performClick(MIDTOWN_PIN);
        awaitRows("Headline 4", "Headline 3");
        assertEquals(app.getColor(R.color.polygon_fill), polygonOf("Headline 1").getFillColor());

        // Close restores all four rows and hides the button as INVISIBLE, not GONE, and the assert
        // checks for exactly that.
        close.performClick();
        awaitRows("Headline 4", "Headline 3", "Headline 2", "Headline 1");
        assertEquals(View.INVISIBLE, close.getVisibility());
    }

    @Test
    public void tappingAnAlertInTheListOpensItsDetails() throws Exception {
        server.serveAlerts(MANHATTAN_1, QUEENS_2);
        startHome();
        awaitRows("Headline 2", "Headline 1");
        // The rows run 2 then 1, so child 1 is alert 1.
        list().getChildAt(1).performClick();

        // The started intent is built into a real AlertDetailsActivity to check that it carries
        // the tapped alert.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Headline 1", text(Robolectric.buildActivity(AlertDetailsActivity.class, next).setup().get(),
                R.id.textview_headline));
    }

    @Test
    public void detailsShowTheAlertWithItsMapOrBanner() throws Exception {
        server.serveAlerts(alert("2", "PA", false, EXPIRED, area("Brooklyn", "i", "Borough", null)),
                alert("3", "SEUE", false, NOT_EXPIRING, area("Midtown", "i", "Point", MIDTOWN)),
                alert("4", "SEUE", false, NOT_EXPIRING, area("NYC", "i", "City", null)),
                alert("5", "UTIL", false, NOT_EXPIRING, area("ConEd", "i", "ConEd", null)));
        // Fetching through the DataManager stores the four alerts without any home screen. Indexes
        // 0 to 3 line up with alerts 2 to 5, as the checks below bear out.
        List<Notification> alerts = dataManager.getNotifications().toBlocking().first();
        saveAddress();
        // This last fix lies 0.01° of latitude north of the Midtown pin at the same longitude;
        // 0.01 × about 69 miles per degree gives the 0.69 mi checked for the point alert.
        setLastLocation(40.76, -73.99);

        AlertDetailsActivity expired = details(alerts.get(0));
        assertEquals("Headline 2", text(expired, R.id.textview_headline));
        assertEquals("Description 2", text(expired, R.id.textview_description_alert_details));
        assertEquals("03/10/26", text(expired, R.id.textview_published_date_alert_item));
        // The pattern fixes the minutes and the AM/PM form but leaves the hour free.
        assertTrue(text(expired, R.id.textview_published_time_alert_item).matches("\\d\\d:00 [AP]M"));
        assertTrue(expired.findViewById(R.id.textview_expired).isShown());
        assertEquals("", text(expired, R.id.textview_subheadline)); // no point to measure to
        GoogleMap expiredMap = mapOf(expired.findViewById(R.id.mapview_alert_details));
        // The expired alert still draws its Borough polygon, and the saved address adds the
        // ADDRESS_PIN marker, which comes first.
        await(() -> !expiredMap.getPolygons().isEmpty());
        assertEquals(1, expiredMap.getPolygons().size());
        assertEquals("ADDRESS_PIN", expiredMap.getMarkers().get(0).getTitle());
        assertFalse(expired.findViewById(R.id.citywide_banner).isShown());

        AlertDetailsActivity point = details(alerts.get(1));
        assertFalse(point.findViewById(R.id.textview_expired).isShown());
        GoogleMap pointMap = mapOf(point.findViewById(R.id.mapview_alert_details));
        // Two markers, with the alert's own pin first; the camera is centred on it.
        await(() -> pointMap.getMarkers().size() == 2);
        assertEquals(MIDTOWN_PIN, pointMap.getMarkers().get(0).getPosition());
        assertEquals(MIDTOWN_PIN, pointMap.getCameraPosition().target);
        assertEquals("0.69 mi", text(point, R.id.textview_subheadline));

        AlertDetailsActivity city = details(alerts.get(2));
        // City and ConEd alerts each get their own banner instead of the other's, and the City
        // alert gets no map at all.
        assertTrue(city.findViewById(R.id.citywide_banner).isShown());
        assertFalse(city.findViewById(R.id.coned_banner).isShown());
        assertEquals(View.GONE, city.findViewById(R.id.mapview_alert_details).getVisibility());
        AlertDetailsActivity coned = details(alerts.get(3));
        assertTrue(coned.findViewById(R.id.coned_banner).isShown());
        assertFalse(coned.findViewById(R.id.citywide_banner).isShown());
    }

    @Test
    public void locateMeAsksForPermissionThenMovesTheCameraToTheLastLocation() throws Exception {
        shadowOf(app).denyPermissions(FINE);
        prefs.setLastForegroundPermissionSeen(); // asked lately: the map shows, not the permission screen
        server.serveAlerts(MANHATTAN_1, QUEENS_2);
        setLastLocation(40.60, -73.90);
        startHome();
        awaitRows("Headline 2", "Headline 1");
        View locate = mapFragment.getView().findViewById(R.id.fab_location_zoom);

        locate.performClick();
        // Without fine location, the first click only asks for it; the assert checks the request
        // code and the permission asked for.
        assertEquals(1019, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(FINE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(FINE);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        locate.performClick();
        // After the grant, a second click moves the camera to the last fix at zoom 15 and turns on
        // the my-location layer; the target is matched to within 0.02 degrees.
        await(() -> map.getCameraPosition().zoom == 15f);
        assertEquals(40.60, map.getCameraPosition().target.latitude, 0.02);
        assertEquals(-73.90, map.getCameraPosition().target.longitude, 0.02);
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void anUnseenMandatoryAlertOpensTheDialogUntilAcknowledged() throws Exception {
        server.serveAlerts(alert("1", "PA", true, NOT_EXPIRING, area("Manhattan", "i", "Borough", null)),
                alert("2", "SEUE", true, NOT_EXPIRING, area("Queens", "i", "Borough", null)),
                alert("3", "SEUE", false, NOT_EXPIRING, area("Bronx", "i", "Borough", null)));
        dataManager.getNotifications().toBlocking().first(); // stored by an earlier run
        startHome();
        // Each alert passed true opens its own dialog, tagged with its id; the non-mandatory alert
        // 3 opens none.
        await(() -> dialog("1") != null && dialog("2") != null);
        assertNull(dialog("3"));
        assertEquals("Headline 1", dialogTitle("1"));

        // OK acknowledges alert 1, so the user's stored mandatory list drops to just alert 2.
        dialog("1").getDialog().findViewById(R.id.button_ok).performClick();
        await(() -> ids(dataManager.getUserRegisteredMandatoryNotificationsAsObservable().toBlocking().first()).equals("[2]"));
        // The details button opens alert 2's details but does not acknowledge it, so a new home
        // screen shows dialog 2 again and not dialog 1.
        dialog("2").getDialog().findViewById(R.id.button_details).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("Headline 2", text(Robolectric.buildActivity(AlertDetailsActivity.class, next).setup().get(),
                R.id.textview_headline));

        startHome();
        await(() -> dialog("2") != null);
        assertNull(dialog("1"));
    }

    @Test
    public void aMandatoryAlertFromARefreshOrABroadcastOpensTheDialog() throws Exception {
        // An empty feed first, so the start's refresh opens no dialog and any later dialog comes
        // from the manual refresh.
        server.serveAlerts();
        startHome();
        // both go to the tray (their beach / water body is the user's); only the second is mandatory
        server.serveAlerts(alert("1", "BN", false, NOT_EXPIRING, area("ConeyIslandBeach", "d", "Beach", null)),
                alert("2", "WBA", true, NOT_EXPIRING, area("JamaicaBay", "d", "WaterBody", null)));
        clickRefresh();
        await(() -> dialog("2") != null);
        // Only the alert passed true gets a dialog from the refresh.
        assertNull(dialog("1"));

        // Index 0 is alert 1, the non-mandatory one. The broadcast path opens a dialog for it
        // anyway, under the tag TAG rather than the alert's id.
        Notification pushed = dataManager.getNotifications().toBlocking().first().get(0);
        new MandatoryNotificationBroadcastImpl().sendBroadcast(app, pushed);
        await(() -> dialog("TAG") != null);
        assertEquals("Headline 1", dialogTitle("TAG"));
    }

    @Test
    public void refreshesRedrawTheMapAndShowTheDialogOnTheMainThread() throws Exception {
        server.serveAlerts();
        startHome();
        // The presenter is read out of the activity's private field by reflection; the await makes
        // sure the start's refresh has finished before the view is swapped.
        Object presenter = ReflectionHelpers.getField(home, "mPresenter");
        await(() -> (long) ReflectionHelpers.getField(presenter, "mLastUpdateTime") != 0); // the start's refresh
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        // A dynamic proxy replaces the home view. It records each call's name, adding "off main"
        // when the call runs away from the main looper. Boolean methods get false, since a null
        // cannot be unboxed to a primitive, and void methods take the null.
        Class<?> view = Class.forName("gov.dorlelor.oem.notifynyc.ui.home.HomeMvpView");
        ((Presenter) presenter).attachView((MvpView) Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // Drops the calls made while attaching or by earlier work, so the lists below hold only
        // the refreshes' calls.
        calls.clear();

        server.serveAlerts(alert("2", "WBA", true, NOT_EXPIRING, area("JamaicaBay", "d", "WaterBody", null)));
        ReflectionHelpers.setField(presenter, "mLastUpdateTime", 0L); // five minutes on
        ((HomePresenter) presenter).automaticRefresh();
        await(() -> calls.size() == 2);
        // Exactly these two calls in this order, and with no "off main" suffix: the map is redrawn
        // before the dialog, and both reach the view on the main thread.
        assertEquals(Arrays.asList("refreshMap", "showUnseenMandatoryAlert"), calls);

        calls.clear();
        server.serveAlerts(alert("3", "WBA", true, NOT_EXPIRING, area("JamaicaBay", "d", "WaterBody", null)));
        ((HomePresenter) presenter).refresh();
        await(() -> calls.size() == 2);
        assertEquals(Arrays.asList("refreshMap", "showUnseenMandatoryAlert"), calls);
    }

    @Test
    public void tappingASavedAddressPinShowsItsRowThatOpensTheAddresses() throws Exception {
        server.serveAlerts(MANHATTAN_1, alert("2", "PA", false, NOT_EXPIRING, area("Midtown", "i", "Point", MIDTOWN)));
        saveAddress();
        startHome();
        awaitRows("Headline 2", "Headline 1");
        TextView row = mapFragment.getView().findViewById(R.id.textview_address);
        // Two markers: the Midtown pin and the saved address pin.
        await(() -> map.getMarkers().size() == 2);
        assertFalse(row.isShown());

        // Tapping the saved address's position shows its street in the row; clicking the row opens
        // the saved address screen.
        map.performClick(SAVED);
        await(row::isShown);
        assertEquals("1 Main St", row.getText().toString());
        row.performClick();
        assertEquals(CustomAddressPreferencesActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDebugLogScreenShowsTheStoredLog() throws Exception {
        prefs.setLog("geofence entered: Manhattan\ngeofence exited: Queens");
        server.serveAlerts(MANHATTAN_1, QUEENS_2);
        startHome();
        // the button is gone in the layout (no debug build); a click still runs its handler
        mapFragment.getView().findViewById(R.id.fab_location_debug).performClick();
        // A one-slot array lets the lambda keep the intent it finds, since a captured local must
        // be effectively final.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("geofence entered: Manhattan\ngeofence exited: Queens",
                text(Robolectric.buildActivity(MainActivity.class, next[0]).setup().get(), R.id.textview_log));
    }

    /**
     * Builds and resumes a new HomeActivity and waits until the map fragment is in
     * content_home_frame, then takes that fragment's map. Callers rely on home, mapFragment and
     * map all coming from this latest screen.
     */
    private void startHome() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_home_frame) != null);
        mapFragment = home.getSupportFragmentManager().findFragmentById(R.id.content_home_frame);
        map = mapOf(mapFragment.getView().findViewById(R.id.mapview_alertmap));
    }

    private void clickRefresh() {
        Toolbar toolbar = home.findViewById(R.id.home_toolbar);
        // performIdentifierAction returns true only if the refresh item was found and handled, so
        // a missing item fails the test here.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.refresh_mapview, 0));
    }

    private void saveAddress() {
        // Blocks on the first emission, so the address is stored before any screen reads it.
        dataManager.insertAndQuerySavedAddress(new SavedAddress("1 Main St", "Queens", SAVED, "Home")).toBlocking().first();
    }

    private void setLastLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = app.getSystemService(LocationManager.class);
        // Enables GPS in the shadow LocationManager and makes this its last known fix; the details
        // distance and the locate button rely on it.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private AlertDetailsActivity details(Notification notification) {
        AlertDetailsActivity details = Robolectric.buildActivity(AlertDetailsActivity.class,
                AlertDetailsActivity.getStartIntent(app, notification, "OTHER")).setup().get();
        // Idles once, so work that the screen posted during setup runs before the caller checks
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    private DialogFragment dialog(String tag) {
        // The mandatory dialogs are platform DialogFragments, so they are looked up through the
        // activity's platform fragment manager; a missing tag gives null.
        return (DialogFragment) home.getFragmentManager().findFragmentByTag(tag);
    }

    private String dialogTitle(String tag) {
        return ((TextView) dialog(tag).getDialog().findViewById(R.id.textview_mandatory_title)).getText().toString();
    }

    private RecyclerView list() {
        return mapFragment.getView().findViewById(R.id.recycleview_alertlist_bottomSheet);
    }

    /**
     * Each pass collects the headlines of the rows currently laid out, in order, and the test
     * waits until they equal the expected list exactly; an extra, missing or reordered row keeps
     * it waiting until the timeout.
     */
    private void awaitRows(String... headlines) {
        List<String> shown = new ArrayList<>();
        await(() -> {
            shown.clear();
            for (int i = 0; i < list().getChildCount(); i++) {
                shown.add(((TextView) list().getChildAt(i).findViewById(R.id.textview_headline)).getText().toString());
            }
            return shown.equals(Arrays.asList(headlines));
        });
    }

    private Marker marker(LatLng position) {
        // Matches by exact LatLng equality; get throws if no marker sits there.
        return map.getMarkers().stream().filter(m -> m.getPosition().equals(position)).findFirst().get();
    }

    private Marker markerTitled(String title) {
        return map.getMarkers().stream().filter(m -> title.equals(m.getTitle())).findFirst().get();
    }

    private Polygon polygonOf(String headline) {
        return map.getPolygons().stream()
                .filter(p -> ((Notification) p.getTag()).getHeadline().equals(headline)).findFirst().get();
    }

    @SuppressWarnings("unchecked")
    private static List<String> headlines(Marker marker) {
        List<String> headlines = new ArrayList<>();
        // A pin's tag is the list of alerts drawn at that spot, so one marker can carry several
        // headlines.
        for (Notification notification : (List<Notification>) marker.getTag()) {
            headlines.add(notification.getHeadline());
        }
        return headlines;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The map that the view hands to getMapAsync's callback. */
    static GoogleMap mapOf(MapView view) {
        GoogleMap[] map = new GoogleMap[1];
        // Idling lets the callback run; if it still has not run, this returns null.
        view.getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Idles the main looper until the condition holds, while rx's io threads do their part. */
    private static void await(BooleanSupplier condition) {
        // Gives up after ten seconds. Each pass first idles the main looper so results posted by
        // rx threads are delivered, then tests the condition, then sleeps 20 ms so those threads
        // can progress. fail throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked, so await needs no throws clause.
                throw new RuntimeException(e);
            }
        }
    }
}
