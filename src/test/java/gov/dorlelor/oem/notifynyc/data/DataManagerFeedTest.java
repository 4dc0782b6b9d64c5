/*
 * Tests DataManagerImpl against the feed rule: getNotifications fetches the feed, mirrors it into
 * the database and falls back to the database when the server fails. Which stored alerts count as
 * registered, and whether each goes to the tray or to geofences, depends on the settings, a saved
 * address and media mode. storeAlertsAndSettings builds a shared fixture of eight alerts for the
 * last two tests. FeedServerRule.ids renders a list as a bracketed id string such as "[1, 3]".
 */
package gov.dorlelor.oem.notifynyc.data;

import static gov.dorlelor.oem.notifynyc.FeedServerRule.EXPIRED;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.NOT_EXPIRING;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.alert;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.area;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.ids;
import static org.junit.Assert.assertEquals;

import android.preference.CheckBoxPreference;

import com.google.android.gms.maps.model.LatLng;

import gov.dorlelor.oem.notifynyc.FeedServerRule;
import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.data.local.DatabaseHelper;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * The feed refresh through DataManagerImpl, and which stored alerts count for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class DataManagerFeedTest {

    @Rule
    public FeedServerRule server = new FeedServerRule();

    private NotifyNYCApplication mApp;
    private DataManager mDataManager;
    private DatabaseHelper mDatabase;

    @Before
    public void setUp() {
        mApp = (NotifyNYCApplication) RuntimeEnvironment.getApplication();
        mDataManager = mApp.getComponent().dataManager();
        mDatabase = mApp.getComponent().dataBaseHelper();
    }

    @Test
    public void refreshStoresTheFeedAndFallsBackToTheDatabase() throws Exception {
        String[] alerts = {
                alert("1", "SEUE", false, NOT_EXPIRING, area("Queens", "d", "Borough", null)),
                alert("2", "TRAN", false, NOT_EXPIRING, area("Bronx", "d", "Borough", null)),
                alert("3", "FIRE", false, NOT_EXPIRING, area("Manhattan", "d", "Borough", null))};
        server.serveAlerts(alerts);
        // The first fetch stores all three alerts.
        assertEquals("[1, 2, 3]", ids(mDataManager.getNotifications().toBlocking().first()));
        mDataManager.updateNotificationAsSeen(mDatabase.getNotificationByID("1")).toBlocking().first();
        mDataManager.updateNotificationAsSeen(mDatabase.getNotificationByID("2")).toBlocking().first();

        // 2 left the feed: it leaves the database, and so does its seen mark
        server.serveAlerts(alerts[0], alerts[2]);
        assertEquals("[1, 3]", ids(mDataManager.getNotifications().toBlocking().first()));
        assertEquals("[1, 3]", ids(mDatabase.getNotificationsAsObservable().toBlocking().first()));
        // Only 1 keeps its seen mark: 2's mark was removed with it.
        assertEquals(Arrays.asList("1"), mDatabase.queryWasSeenAsObservable().toBlocking().first());
        // Of the remaining alerts only 3 was never marked seen.
        assertEquals("[3]", ids(mDataManager.getUnseenNotifications()));

        // With the server failing the call still answers, with what the database holds.
        server.fail();
        assertEquals("[1, 3]", ids(mDataManager.getNotifications().toBlocking().first()));
    }

    @Test
    public void registeredAlertsFollowTheUsersSettings() throws Exception {
        // Registered: 1 (SEUE), 4 (selected ConeyIslandBeach) and 7 (SEUE) plus 8 (EA); 2 is
        // expired, 3 is TRAN, which is unchecked, 5 is an unselected beach, and 6, whose area has
        // "i" where the others have "d", is left out.
        storeAlertsAndSettings();
        // SEUE unexpired, the selected beach, and EA which is always registered
        assertEquals("[1, 4, 7, 8]", ids(registered()));

        // media mode registers ALL: every unexpired alert counts
        saveSettings(true);
        // Only the expired alert 2 stays out.
        assertEquals("[1, 3, 4, 5, 6, 7, 8]", ids(registered()));
    }

    @Test
    public void matchingBeachOrSavedAddressGoesToTheTrayTheRestToGeofences() throws Exception {
        storeAlertsAndSettings();
        // Classifying reads the stored alerts and settings and returns two lists under fixed keys.
        Map<String, ArrayList<Notification>> classified = mDataManager.classifyNotificationsTrayOrGeofence();
        // 8 is distributed to NYC, one of the saved address's tags
        assertEquals("[4, 7, 8]", ids(classified.get("PUSH_TO_TRAY_LIST")));
        // Alert 1 is registered but its area, Manhattan, is not a tag of the saved address, so it
        // goes to geofences.
        assertEquals("[1]", ids(classified.get("GEOFENCE_LIST")));

        // a seen alert is left out; in media mode every registered alert goes to the tray
        mDataManager.updateNotificationAsSeen(mDatabase.getNotificationByID("8")).toBlocking().first();
        saveSettings(true);
        classified = mDataManager.classifyNotificationsTrayOrGeofence();
        // Alert 1 moves to the tray and 8, now seen, is gone from both lists.
        assertEquals("[1, 3, 4, 5, 6, 7]", ids(classified.get("PUSH_TO_TRAY_LIST")));
        assertEquals("[]", ids(classified.get("GEOFENCE_LIST")));
    }

    /** General: SEUE only; beaches: ConeyIslandBeach; a saved address in Brooklyn. */
    private void storeAlertsAndSettings() throws Exception {
        server.serveAlerts(
                alert("1", "SEUE", false, NOT_EXPIRING, area("Manhattan", "d", "Borough", null)),
                alert("2", "SEUE", false, EXPIRED, area("Manhattan", "d", "Borough", null)),
                alert("3", "TRAN", false, NOT_EXPIRING, area("Brooklyn", "d", "Borough", null)),
                alert("4", "BN", false, NOT_EXPIRING, area("ConeyIslandBeach", "d", "Beach", null)),
                alert("5", "BN", false, NOT_EXPIRING, area("RockawayBeach", "d", "Beach", null)),
                alert("6", "BN", false, NOT_EXPIRING, area("ConeyIslandBeach", "i", "Beach", null)),
                alert("7", "SEUE", false, NOT_EXPIRING, area("Brooklyn", "d", "Borough", null)),
                alert("8", "EA", true, NOT_EXPIRING, area("NYC", "d", "City", null)));
        // Loads the feed into the database before the address and settings are stored.
        mDataManager.getNotifications().toBlocking().first();
        // The second field holds the address's tags, NYC and Brooklyn, which route alerts 7 and 8
        // to the tray.
        mDataManager.insertAndQuerySavedAddress(new SavedAddress("1 Main St", "NYC Brooklyn",
                new LatLng(40.65, -73.95), "Home")).toBlocking().first();
        saveSettings(false);
    }

    private void saveSettings(boolean mediaMode) {
        // Each box's key is a tag and its checked state the selection; the lists are general,
        // beach and water body settings.
        mDataManager.saveNotificationSettings(
                Arrays.asList(box("SEUE", true), box("TRAN", false)),
                Arrays.asList(box("ConeyIslandBeach", true), box("RockawayBeach", false)),
                Arrays.asList(box("JamaicaBay", false)),
                mediaMode).toBlocking().first();
    }

    private ArrayList<Notification> registered() {
        return mDataManager.getUserRegisteredNotificationsAsObservable().toBlocking().first();
    }

    private CheckBoxPreference box(String tag, boolean checked) {
        CheckBoxPreference box = new CheckBoxPreference(mApp);
        box.setKey(tag);
        box.setChecked(checked);
        return box;
    }
}
