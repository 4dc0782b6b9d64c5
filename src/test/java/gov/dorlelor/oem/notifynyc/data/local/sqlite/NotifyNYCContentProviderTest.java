/*
 * Exercises the app's SQLite-backed storage through DataManager and DatabaseHelper: alerts read
 * from the served feed, seen and acknowledged flags, mandatory-alert queries, deletion of expired
 * alerts, and saved addresses. The alert tests first have FeedServerRule serve alerts, then call
 * getNotifications so the feed is fetched and stored, then read rows back. Lists are compared
 * through FeedServerRule.ids against strings such as "[1, 2]", so the expected order is checked
 * too.
 */
package gov.dorlelor.oem.notifynyc.data.local.sqlite;

import static gov.dorlelor.oem.notifynyc.FeedServerRule.EXPIRED;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.NOT_EXPIRING;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.alert;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.area;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.android.gms.maps.model.LatLng;

import gov.dorlelor.oem.notifynyc.FeedServerRule;
import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.data.local.DatabaseHelper;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.injection.component.ApplicationComponent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The content provider's tables and queries, through the app's DatabaseHelper and DataManager.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyNYCContentProviderTest {

    @Rule
    public FeedServerRule server = new FeedServerRule();

    private DataManager mDataManager;
    private DatabaseHelper mDatabase;

    @Before
    public void setUp() {
        // after the rule, so the feed calls go to the stand-in server
        ApplicationComponent component = ((NotifyNYCApplication) RuntimeEnvironment.getApplication()).getComponent();
        mDataManager = component.dataManager();
        mDatabase = component.dataBaseHelper();
    }

    @Test
    public void alertsAreStoredWholeAndReplacedById() throws Exception {
        server.serveAlerts(
                alert("1", "SEUE", false, NOT_EXPIRING, area("Brooklyn", "d", "Borough", null),
                        area("Fire", "i", "Point", new double[]{40.65, -73.95})),
                alert("2", "TRAN", true, NOT_EXPIRING, area("Manhattan", "d", "Borough", null)));
        // Only the side effect matters: the fetch stores the served alerts, and the returned list
        // is discarded.
        mDataManager.getNotifications().toBlocking().first();

        // Alert 1 was served with two areas, the Brooklyn borough and a Fire point at
        // 40.65,-73.95. Only Brooklyn appears among the distribution area names, and the point
        // becomes the alert's position.
        Notification first = mDatabase.getNotificationByID("1");
        assertEquals(Arrays.asList("SEUE"), first.getNotificationsTypesAsList());
        assertEquals(Arrays.asList("Brooklyn"), first.getDistributionAreasNames());
        assertEquals(new LatLng(40.65, -73.95), first.getLatLng());
        assertFalse(first.isMandatory());
        assertFalse(first.isExpired());
        assertTrue(mDatabase.getNotificationByID("2").isMandatory());

        // a pushed alert with a stored id replaces the stored one
        Notification pushed = mDatabase.getNotificationByID("2");
        pushed.setHeadline("Updated");
        // Alert 2 is inserted again with a new headline and there are still two rows, so an insert
        // with a stored id replaces that row instead of adding one.
        assertTrue(mDataManager.insertNotification(pushed).toBlocking().first());
        assertEquals("[1, 2]", ids(mDatabase.getNotificationsAsObservable().toBlocking().first()));
        assertEquals("Updated", mDatabase.getNotificationByID("2").getHeadline());
    }

    @Test
    public void seenAndMandatoryQueries() throws Exception {
        server.serveAlerts(
                alert("1", "EA", true, NOT_EXPIRING, area("NYC", "d", "City", null)),
                alert("2", "EA", true, NOT_EXPIRING, area("NYC", "d", "City", null)),
                alert("3", "SEUE", false, NOT_EXPIRING, area("Queens", "d", "Borough", null)),
                alert("4", "EA", true, EXPIRED, area("NYC", "d", "City", null)));
        mDataManager.getNotifications().toBlocking().first();

        // 1 is seen only, 2 is seen and acknowledged
        mDataManager.updateNotificationAsSeen(mDatabase.getNotificationByID("1")).toBlocking().first();
        mDataManager.updateNotificationAsSeenAndAck(mDatabase.getNotificationByID("2")).toBlocking().first();

        // Unseen means neither call above marked it, which leaves 3 and the expired 4.
        assertEquals("[3, 4]", ids(mDataManager.getUnseenNotifications()));
        // Among the mandatory alerts 1, 2 and 4, only 2 was acknowledged. Alert 3 is not
        // mandatory, so it never appears here.
        assertEquals("[1, 4]", ids(mDataManager.getUnacknowledgedMandatoryAlerts().toBlocking().first()));
        // Mandatory alerts are listed whether or not they are seen, acknowledged or expired.
        assertEquals("[1, 2, 4]", ids(mDataManager.queryMandatoryAlerts().toBlocking().first()));

        // expired mandatory alerts are dropped, the others stay
        assertTrue(mDatabase.deleteExpiredSeenMandatoryNotificationsAsObservable().toBlocking().first());
        assertEquals("[1, 2]", ids(mDataManager.queryMandatoryAlerts().toBlocking().first()));
        assertEquals("[1, 2, 3]", ids(mDatabase.getNotificationsAsObservable().toBlocking().first()));
    }

    @Test
    public void savedAddressesAreKeptByAddress() {
        // Saved addresses are keyed by their address text: the third insert reuses "1 Main St"
        // with a new position and label.
        mDataManager.insertAndQuerySavedAddress(new SavedAddress("1 Main St", "NYC Brooklyn",
                new LatLng(40.65, -73.95), "Home")).toBlocking().first();
        mDataManager.insertAndQuerySavedAddress(new SavedAddress("2 Broadway", "NYC Manhattan",
                new LatLng(40.75, -73.98), "")).toBlocking().first();
        // the same address again replaces the stored one
        Map<String, SavedAddress> saved = byAddress(mDataManager.insertAndQuerySavedAddress(
                new SavedAddress("1 Main St", "NYC Brooklyn", new LatLng(40.651, -73.951), "Work"))
                .toBlocking().first());

        // Two rows remain because the second "1 Main St" replaced the first, bringing the label
        // Work and the position 40.651,-73.951.
        assertEquals(2, saved.size());
        assertEquals("Work", saved.get("1 Main St").getLabel());
        assertEquals(new LatLng(40.651, -73.951), saved.get("1 Main St").getPosition());
        assertEquals(new LatLng(40.75, -73.98), saved.get("2 Broadway").getPosition());
        // The tags string "NYC Manhattan" comes back as the two tags NYC and Manhattan.
        assertEquals(Arrays.asList("NYC", "Manhattan"), saved.get("2 Broadway").getTagsAsArrayList());

        // deleteAndQuerySavedAddress deletes the row and returns the rows that are left.
        saved = byAddress(mDataManager.deleteAndQuerySavedAddress(saved.get("2 Broadway")).toBlocking().first());
        assertEquals("[1 Main St]", saved.keySet().toString());
        // the row has an _id of its own
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
                .query(NotifyNYCContract.SavedAddressEntry.buildUri(), new String[]{"_id"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertFalse(row.isNull(0));
        }
    }

    /**
     * Indexes addresses by their address text so the assertions don't depend on row order. If two
     * addresses are equal, the later one wins.
     */
    private static Map<String, SavedAddress> byAddress(List<SavedAddress> addresses) {
        Map<String, SavedAddress> map = new HashMap<>();
        for (SavedAddress address : addresses) {
            map.put(address.getAddress(), address);
        }
        return map;
    }
}
