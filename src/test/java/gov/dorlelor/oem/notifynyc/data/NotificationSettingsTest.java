/*
 * Tests the notification filters that DataManager reads from res/raw and the hub tags that saving
 * them stores in PreferencesHelper. Before any save, filters show the raw file's default states;
 * after saveNotificationSettings they show the saved selection and the stored tags follow from it,
 * with media mode replacing the tags by EA and ALL. Further tests cover tags from saved addresses,
 * the first registration's tags, and the upgrade of old tags and of police advisories.
 */
package gov.dorlelor.oem.notifynyc.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;

import com.google.android.gms.maps.model.LatLng;

import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelper;
import gov.dorlelor.oem.notifynyc.data.model.NotificationFilter;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

/**
 * Notification-filter settings (res/raw general, beach and water body settings) and the tags that
 * saving them stores.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    /**
     * Field initializers run per test instance, each under the application Robolectric creates for
     * that test.
     */
    private final NotifyNYCApplication mApp = (NotifyNYCApplication) RuntimeEnvironment.getApplication();
    private final DataManager mDataManager = mApp.getComponent().dataManager();
    private final PreferencesHelper mPreferences = mApp.getComponent().preferencesHelper();

    @Test
    public void filtersComeFromRawAndShowTheSavedSelection() {
        // nothing saved yet: the states of the raw files
        assertEquals("[SEUE=true, PA=true, TRAN=true, UTIL=true, FIRE=true, MISC=true]",
                states(mDataManager.retrieveGeneralSettingsAsObservable().toBlocking().first()));
        assertEquals("[ConeyIslandBeach=false, RockawayBeach=false]",
                states(mDataManager.retrieveBeachSettingsAsObservable().toBlocking().first()));

        saveSettings(false);
        // Checked general tags and the selected beach, plus BN because a beach is selected, plus
        // EA; no water body tag since none is checked.
        assertEquals(sorted("EA", "SEUE", "TRAN", "BN", "ConeyIslandBeach"), sorted(mPreferences.retrieveAzureTags()));
        // Tags absent from the saved boxes, such as UTIL, read as unchecked.
        assertEquals("[SEUE=true, PA=false, TRAN=true, UTIL=false, FIRE=false, MISC=false]",
                states(mDataManager.retrieveGeneralSettingsAsObservable().toBlocking().first()));
        assertEquals("[ConeyIslandBeach=true, RockawayBeach=false]",
                states(mDataManager.retrieveBeachSettingsAsObservable().toBlocking().first()));
        assertEquals("[JamaicaBay=false, EastRiver=false]",
                states(mDataManager.retrieveWaterBodySettingsAsObservable().toBlocking().first()));

        // media mode registers only EA and ALL, and keeps the selection
        saveSettings(true);
        // Media mode replaces the stored tags with EA and ALL, while the general selection stays
        // saved.
        assertEquals(sorted("EA", "ALL"), sorted(mPreferences.retrieveAzureTags()));
        assertTrue(mDataManager.isMediaModeOn());
        assertEquals(sorted("SEUE", "TRAN"), sorted(mPreferences.retrieveGeneralSettings()));
    }

    @Test
    public void savedAddressTagsAreRegisteredWithTheSettings() {
        saveSettings(false);
        // Returns true once the addresses' tags are stored.
        assertTrue(mDataManager.saveRegisterSavedAddress(Arrays.asList(
                new SavedAddress("1 Main St", "NYC Brooklyn", new LatLng(40.65, -73.95), ""),
                new SavedAddress("2 Broadway", "NYC Manhattan", new LatLng(40.75, -73.98), "")))
                .toBlocking().first());
        // Each address's second field adds its words as tags, here NYC, Brooklyn and Manhattan, on
        // top of the settings' tags.
        assertEquals(sorted("EA", "SEUE", "TRAN", "BN", "ConeyIslandBeach", "NYC", "Brooklyn", "Manhattan"),
                sorted(mPreferences.retrieveAzureTags()));
        assertEquals(sorted("NYC", "Brooklyn", "Manhattan"), sorted(mPreferences.retrieveSavedAddressesTags()));
    }

    @Test
    public void firstTagsAndSettingsUpgrades() {
        // first registration: every general tag of the raw file, plus EA
        assertTrue(mPreferences.isFirstAzureReg());
        // Marks the first registration done, so isFirstAzureReg turns false.
        mDataManager.initializeAzureTags().toBlocking().first();
        assertEquals(sorted("EA", "SEUE", "PA", "TRAN", "UTIL", "FIRE", "MISC"), sorted(mPreferences.retrieveGeneralSettings()));
        assertEquals(sorted(mPreferences.retrieveGeneralSettings()), sorted(mPreferences.retrieveAzureTags()));
        assertFalse(mPreferences.isFirstAzureReg());

        // old tags (settings_update_mappings_v2) become the new ones
        mPreferences.storeGeneralSettings(new HashSet<>(Arrays.asList("WEATHER", "FIRE")));
        mPreferences.storeWaterBodySettings(new HashSet<>(Arrays.asList("JBWQ")));
        assertTrue(mDataManager.hasOldUserSettingSelected());
        // WEATHER becomes SEUE and JBWQ JamaicaBay, after which no old tag remains selected.
        mDataManager.upgradeUserSettings();
        assertEquals(sorted("SEUE", "FIRE"), sorted(mPreferences.retrieveGeneralSettings()));
        assertEquals(sorted("JamaicaBay"), sorted(mPreferences.retrieveWaterBodySettings()));
        assertFalse(mDataManager.hasOldUserSettingSelected());

        // significant events bring police advisories
        mDataManager.upgradeToPoliceAdvisoriesSettings();
        assertEquals(sorted("SEUE", "FIRE", "PA"), sorted(mPreferences.retrieveGeneralSettings()));
        // The hub tags are those of the first registration: the upgrades rewrote only the
        // settings, and PA was already among the tags.
        assertEquals(sorted("EA", "SEUE", "PA", "TRAN", "UTIL", "FIRE", "MISC"), sorted(mPreferences.retrieveAzureTags()));
    }

    /** General: SEUE and TRAN; beaches: ConeyIslandBeach; no water body. */
    private void saveSettings(boolean mediaMode) {
        mDataManager.saveNotificationSettings(
                Arrays.asList(box("SEUE", true), box("PA", false), box("TRAN", true)),
                Arrays.asList(box("ConeyIslandBeach", true), box("RockawayBeach", false)),
                Arrays.asList(box("JamaicaBay", false)),
                mediaMode).toBlocking().first();
    }

    /**
     * Key is the tag and checked the selection, which is all saveNotificationSettings reads here.
     */
    private CheckBoxPreference box(String tag, boolean checked) {
        CheckBoxPreference box = new CheckBoxPreference(mApp);
        box.setKey(tag);
        box.setChecked(checked);
        return box;
    }

    /**
     * Renders "[tag=state, ...]" in list order; an empty list gives just "]".
     */
    private static String states(List<NotificationFilter> filters) {
        StringBuilder out = new StringBuilder();
        for (NotificationFilter filter : filters) {
            out.append(out.length() == 0 ? "[" : ", ").append(filter.getTag()).append('=').append(filter.getState());
        }
        return out.append(']').toString();
    }

    /**
     * A TreeSet sorts and removes duplicates, so comparisons ignore order and repeats.
     */
    private static String sorted(Collection<String> tags) {
        return new TreeSet<>(tags).toString();
    }

    private static String sorted(String... tags) {
        return sorted(Arrays.asList(tags));
    }
}
