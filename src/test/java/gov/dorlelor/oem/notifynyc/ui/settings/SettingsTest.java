/*
 * Drives the settings and saved-address screens the way a user would under Robolectric. It opens
 * the home screen, picks the settings menu item, and taps preference rows, dialog buttons and
 * toolbar actions. It then checks what is drawn, what PreferencesHelper stored, which
 * notifications were posted and which activities were started. The app's own component supplies
 * PreferencesHelper, DataManager and the database, and FeedServerRule serves the alert feed that
 * refreshFeed stores. Presenter work that runs on other threads is awaited with waitFor, which
 * sleeps and drains the main looper until a condition holds; idle only runs what is already queued
 * on the main thread.
 */
package gov.dorlelor.oem.notifynyc.ui.settings;

import static gov.dorlelor.oem.notifynyc.FeedServerRule.EXPIRED;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.NOT_EXPIRING;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.alert;
import static gov.dorlelor.oem.notifynyc.FeedServerRule.area;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

import gov.dorlelor.oem.notifynyc.FeedServerRule;
import gov.dorlelor.oem.notifynyc.NotifyNYCApplication;
import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.data.local.PreferencesHelper;
import gov.dorlelor.oem.notifynyc.data.model.savedaddress.SavedAddress;
import gov.dorlelor.oem.notifynyc.injection.component.ApplicationComponent;
import gov.dorlelor.oem.notifynyc.ui.faq.FAQActivity;
import gov.dorlelor.oem.notifynyc.ui.home.HomeActivity;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.CustomAddressPreferencesActivity;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.CustomAddressPreferencesMvpView;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.CustomAddressPreferencesPresenterImpl;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermsOfUseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The settings screen and the saved address screen, opened from the home screen's menu, with the
 * app's own component, presenters and DataManagerImpl (their rx work runs on its io threads).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public FeedServerRule feed = new FeedServerRule();

    private final NotifyNYCApplication app = (NotifyNYCApplication) RuntimeEnvironment.getApplication();
    private final ApplicationComponent component = app.getComponent();
    /**
     * Used to seed the stored type choices before a screen opens and to read back what a save
     * stored.
     */
    private final PreferencesHelper prefs = component.preferencesHelper();

    @Test
    public void showsEveryTypeAsStoredAndAsksBeforeMediaMode() throws Exception {
        // The general set PA and FIRE and the water body set EastRiver are stored before the
        // screen opens, so the drawn rows must reflect them.
        prefs.storeGeneralSettings(set("PA", "FIRE"));
        prefs.storeWaterBodySettings(set("EastRiver"));
        SettingsActivity activity = openSettings();

        ListView types = openNotificationTypes(activity);
        // Rows are compared in list order, with the master switch first. Police Advisories and
        // Fire are on to match PA and FIRE, East River is on from the water body set, and
        // everything else is off.
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("Receive All Alerts", "off");
        for (String general : new String[]{"Significant Events", "Police Advisories", "Transit",
                "Utilities", "Fire", "Other"}) {
            expected.put(general, general.equals("Police Advisories") || general.equals("Fire") ? "on" : "off");
        }
        expected.put("Coney Island Beach", "off");
        expected.put("Rockaway Beach", "off");
        expected.put("Jamaica Bay", "off");
        expected.put("East River", "on");
        assertEquals(expected, rows(types));

        Preference master = settings(activity).findPreference("pref_notification_master");
        // Turning the master switch on first asks for confirmation, and No Thanks leaves it off.
        tap(types, master);
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE, "No Thanks");
        assertEquals("off", rows(types).get("Receive All Alerts"));

        // Confirming with OK turns the switch on and greys out each type, which keeps its own
        // checked state. Media mode stays off.
        tap(types, master);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE, "OK");
        assertEquals("on", rows(types).get("Receive All Alerts"));
        assertEquals("on, greyed", rows(types).get("Police Advisories"));
        assertFalse(prefs.isMediaModeOn());
        // the switch keeps its state in the app's preference file only
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("pref_notification_master"));
    }

    @Test
    public void saveStoresTagsPostsNewAlertsAndCloses() throws Exception {
        SettingsActivity activity = openSettings();
        ListView types = openNotificationTypes(activity);
        // Each tap toggles a row. FIRE goes from checked to unchecked, since the general set saved
        // below lacks only FIRE, and Coney Island Beach goes from unchecked to checked.
        tap(types, settings(activity).findPreference("FIRE"));
        tap(types, settings(activity).findPreference("ConeyIslandBeach"));
        // The types are shown in their own dialog, so it is closed before the save action in the
        // activity's toolbar is tapped.
        closeNotificationTypes(activity);

        // a stored alert without types makes the save fail
        refreshFeed(alert("9", "PA", false, NOT_EXPIRING, area("Brooklyn", "d", "Borough", null))
                .replace("\"notificationTypes\":[{\"type\":\"PA\"}],", ""));
        // The replace above removed the notificationTypes entry from alert 9's JSON before it was
        // served and stored, so this save fails.
        tapAction(activity, R.id.action_save);
        // The save finishes off the main thread, so the error dialog is polled for instead of
        // being read right after the tap.
        AlertDialog error = waitForDialog();
        assertEquals("Could Not Save Changes", title(error));
        assertEquals("Cancel", error.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Cancel is on the positive button and Try Again is on the neutral one. The neutral button
        // is the one that retries the save below.
        assertEquals("Try Again", error.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        // Valid alerts are served and stored before the retry. Alert 1 is the only mandatory one.
        refreshFeed(
                alert("1", "BN", true, NOT_EXPIRING, area("ConeyIslandBeach", "d", "Beach", null)),
                alert("2", "PA", false, NOT_EXPIRING, area("ConeyIslandBeach", "d", "Beach", null)),
                alert("3", "FIRE", false, NOT_EXPIRING, area("ConeyIslandBeach", "d", "Beach", null)),
                alert("4", "PA", false, EXPIRED, area("ConeyIslandBeach", "d", "Beach", null)),
                alert("5", "PA", false, NOT_EXPIRING, area("Brooklyn", "d", "Borough", null)));
        error.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The retry has finished once the dialog for mandatory alert 1, tagged with its id, is
        // showing.
        waitFor(() -> mandatoryAlert(activity, "1") != null);

        // FIRE has left the general set. The beach set holds only the newly checked beach, and the
        // water body set is empty because nothing there was checked.
        assertEquals(set("SEUE", "PA", "TRAN", "UTIL", "MISC"), prefs.retrieveGeneralSettings());
        assertEquals(set("ConeyIslandBeach"), prefs.retrieveBeachesSettings());
        assertEquals(set(), prefs.retrieveWaterBodySettings());
        // The stored tags add EA and BN to the general types and the chosen beach name, and leave
        // out FIRE.
        assertEquals(set("EA", "SEUE", "PA", "TRAN", "UTIL", "MISC", "BN", "ConeyIslandBeach"),
                prefs.retrieveAzureTags());
        assertFalse(prefs.isMediaModeOn());
        // Of the five served alerts, only 1 and 2 are posted. The others are the FIRE type that
        // was turned off, an expired alert, and an alert for an area that was not chosen.
        assertEquals(set("Headline 1", "Headline 2"), trayTitles());
        assertFalse(activity.isFinishing());

        // After the mandatory alert is dismissed with its OK button, saving again lets the
        // activity finish. The tray still shows two distinct titles.
        mandatoryAlert(activity, "1").getDialog().findViewById(R.id.button_ok).performClick();
        idle();
        tapAction(activity, R.id.action_save);
        waitFor(activity::isFinishing);
        assertEquals(2, trayTitles().size());
    }

    @Test
    public void itemsExplainShareAndOpenTheirScreens() throws Exception {
        SettingsActivity activity = openSettings();
        // The settings fragment's main list, whose rows are the top-level items.
        ListView list = settings(activity).getView().findViewById(android.R.id.list);

        tap(list, settings(activity).findPreference("pref_emergency_notification"));
        // The emergency notification item only shows its explanation in a dialog.
        assertEquals(app.getString(R.string.pref_emergency_notification_dialog_message), message(latestDialog()));

        tap(list, settings(activity).findPreference("pref_refer_a_friend"));
        // Refer a friend starts a chooser that wraps a plain-text send carrying the share text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.refer_a_friend_extra), share.getStringExtra(Intent.EXTRA_TEXT));

        tap(list, settings(activity).findPreference("pref_faq"));
        assertEquals(FAQActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(list, settings(activity).findPreference("pref_terms_condition"));
        assertEquals(TermsOfUseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Send feedback opens the support page through a view intent.
        tap(list, settings(activity).findPreference("pref_send_feed_back"));
        Intent support = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals("https://a858-nycnotify.dorlelor.gov/notifynyc/Contact/Tech.aspx", support.getDataString());

        // The info action shows a dialog. text() joins every TextView in its window, so the check
        // doesn't depend on which view holds the explanation.
        tapAction(activity, R.id.action_notification_info);
        AlertDialog info = (AlertDialog) latestDialog();
        assertEquals("Notification Types", title(info));
        assertTrue(text(info.getWindow().getDecorView()).contains(app.getString(R.string.notification_types_info)));
    }

    @Test
    public void savedAddressesAreCountedListedAddedCheckedAndDeleted() throws Exception {
        // Three Queens addresses are stored directly through the database, so the screen opens
        // with 3 of its 5 slots used.
        for (String address : new String[]{"1 Main St", "2 Main St", "3 Main St"}) {
            component.dataBaseHelper().insertSavedAddressAsObservable(
                    new SavedAddress(address, "NYC Queens", new LatLng(40.7, -73.8), "")).toBlocking().first();
        }
        // a mandatory alert for Brooklyn that the user's types let through
        prefs.storeGeneralSettings(set("PA"));
        // PA alert 7 is expected to be posted once a Brooklyn address is saved. FIRE alert 8 is
        // also mandatory, but FIRE is not in the stored types.
        refreshFeed(alert("7", "PA", true, NOT_EXPIRING, area("Brooklyn", "d", "Borough", null)),
                alert("8", "FIRE", true, NOT_EXPIRING, area("Brooklyn", "d", "Borough", null)));

        SettingsActivity settingsActivity = openSettings();
        Preference item = settings(settingsActivity).findPreference("pref_notification_address_key");
        assertEquals("3 of 5 addresses saved", item.getSummary().toString());
        tap(settings(settingsActivity).getView().findViewById(android.R.id.list), item);
        // Builds the address screen from the intent that the settings screen started.
        CustomAddressPreferencesActivity activity = Robolectric.buildActivity(
                CustomAddressPreferencesActivity.class,
                shadowOf(settingsActivity).getNextStartedActivity()).setup().get();
        // Drops the intents started so far, so later checks see only new ones.
        shadowOf(activity).clearNextStartedActivities();
        // The proxy below forwards each view call to the activity and records here any call that
        // arrives off the main looper's thread. The list is synchronized because those calls may
        // come from other threads, and it must stay empty.
        List<String> offMain = Collections.synchronizedList(new ArrayList<>());
        ((CustomAddressPreferencesPresenterImpl) ReflectionHelpers.getField(activity, "mPresenter")).attachView(
                (CustomAddressPreferencesMvpView) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{CustomAddressPreferencesMvpView.class}, (view, method, args) -> {
                            if (Looper.myLooper() != Looper.getMainLooper()) offMain.add(method.getName());
                            return method.invoke(activity, args);
                        }));
        RecyclerView list = activity.findViewById(R.id.recyclerview_saved_addresses);
        // The list fills only after the presenter's query delivers, so it is polled for.
        waitFor(() -> listed(list).size() == 3);
        assertEquals(Arrays.asList("1 Main St", "2 Main St", "3 Main St"), listed(list));

        // Saving a Brooklyn address should store its tags and post the pending PA alert 7 along
        // with its dialog.
        pick(activity, "10 Court St, Brooklyn", 40.65, -73.944);
        waitFor(() -> listed(list).size() == 4);
        assertEquals("10 Court St, Brooklyn", listed(list).get(3));
        // The stored tags end with a space: "NYC Brooklyn ".
        assertEquals("NYC Brooklyn ", savedTags().get("10 Court St, Brooklyn"));
        waitFor(() -> trayTitles().equals(set("Headline 7")));
        // The dialog for mandatory alert 7 is a fragment tagged with the alert's id.
        assertTrue(activity.getFragmentManager().findFragmentByTag("7") instanceof DialogFragment);
        // Every view call made so far arrived on the main thread.
        assertEquals(Collections.emptyList(), offMain);

        // The Newark place is rejected with the invalid-address message and is not added.
        pick(activity, "1 Broad St, Newark", 40.73, -74.17);
        assertEquals(app.getString(R.string.saved_address_invalid_error), message(latestDialog()));
        pick(activity, "20 W 34th St, Manhattan", 40.75, -73.99);
        // Five saved addresses now reach the limit shown in the summary.
        waitFor(() -> listed(list).size() == 5);
        assertEquals("NYC Manhattan ", savedTags().get("20 W 34th St, Manhattan"));

        tapAction(activity, R.id.action_add_address);
        // With five addresses saved, the add action opens no picker and shows the too-many error
        // instead.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(app.getString(R.string.saved_address_too_many_error), message(latestDialog()));

        // Deletes the row at position 1, "2 Main St". The remaining rows keep their order.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete_view).performClick();
        waitFor(() -> listed(list).size() == 4);
        assertEquals(Arrays.asList("1 Main St", "3 Main St", "10 Court St, Brooklyn", "20 W 34th St, Manhattan"),
                listed(list));
        // The database holds four rows too, not just the drawn list.
        assertEquals(4, savedTags().size());

        // the only Manhattan address: its tag is no longer registered
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.delete_view).performClick();
        // Position 3 now holds the Manhattan address. Once it is deleted, no saved address carries
        // Manhattan, so that tag is dropped.
        waitFor(() -> listed(list).size() == 3);
        assertFalse(prefs.retrieveAzureTags().contains("Manhattan"));
    }

    @Test
    public void closingTheAddressesWhileAnAddressIsSavedDeliversNothingToTheClosedScreen() throws Exception {
        TestScheduler io = new TestScheduler(); // the io work waits until triggered
        // Every io scheduler the app asks for is replaced with this test scheduler, so the save
        // stays queued until triggerActions.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        // Errors that reach this thread's uncaught handler are collected, so a late delivery to
        // the destroyed screen shows up in crashes.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<CustomAddressPreferencesActivity> screen =
                    Robolectric.buildActivity(CustomAddressPreferencesActivity.class).setup();
            pick(screen.get(), "10 Court St, Brooklyn", 40.65, -73.944);
            // The screen is destroyed while the save is still queued.
            screen.pause().stop().destroy();
            // Only now does the queued io work run, and idle then runs the main-thread deliveries
            // it posts, after the view is gone.
            io.triggerActions();
            idle();
        } finally {
            // Restores the default schedulers and the handler even when a step fails, so other
            // tests run on real io threads again.
            RxJavaHooks.reset();
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    // the user's steps

    private SettingsActivity openSettings() throws Exception {
        // Idling lets the home screen's startup work run before its menu is used.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        shadowOf(home).clickMenuItem(R.id.action_notifications);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The home screen may start other activities first, so intents are skipped until the one
        // for SettingsActivity.
        while (!intent.getComponent().getClassName().equals(SettingsActivity.class.getName())) {
            intent = shadowOf(home).getNextStartedActivity();
        }
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The screen counts as ready once the water body group holds its two entries, which only
        // appear after setup.
        waitFor(() -> ((PreferenceGroup) settings(activity)
                .findPreference("pref_waterbody_notification")).getPreferenceCount() == 2);
        return activity;
    }

    private static SettingsFragment settings(Activity activity) {
        // The settings fragment is placed in the activity's content view.
        return (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static ListView openNotificationTypes(SettingsActivity activity) {
        PreferenceScreen screen = (PreferenceScreen) settings(activity).findPreference("pref_notification_settings");
        // Tapping the nested screen opens it as a dialog, and the list returned is the dialog's,
        // not the main one.
        tap(settings(activity).getView().findViewById(android.R.id.list), screen);
        return screen.getDialog().findViewById(android.R.id.list);
    }

    private static void closeNotificationTypes(SettingsActivity activity) {
        PreferenceScreen screen = (PreferenceScreen) settings(activity).findPreference("pref_notification_settings");
        Dialog dialog = screen.getDialog();
        // The dialog's back button has no id, so the first ImageButton whose parent is a Toolbar
        // is clicked.
        find(dialog.getWindow().getDecorView(), v -> v instanceof ImageButton && v.getParent() instanceof Toolbar)
                .performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    /** Taps a row of a preference list. */
    private static void tap(ListView list, Preference preference) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares by identity, because the adapter's items are the Preference objects
            // themselves.
            if (adapter.getItem(i) == preference) {
                // Builds the row view and clicks it the way the list would, then drains the main
                // looper so dialogs and started intents are in place.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // Reached only when no adapter item is this preference, so a hidden or foreign preference
        // fails the test.
        fail(preference.getKey() + " is not listed");
    }

    /** Title of each row with a checkbox or switch, as drawn: "on"/"off", ", greyed" if disabled. */
    private static Map<String, String> rows(ListView list) {
        Map<String, String> rows = new LinkedHashMap<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated fresh from the adapter, so its checked and enabled state
            // reflect the preference now. Rows without a checkbox or switch are skipped.
            View row = adapter.getView(i, null, list);
            View box = row.findViewById(android.R.id.checkbox);
            if (box == null) box = row.findViewById(android.R.id.switch_widget);
            if (box != null) {
                rows.put(((TextView) row.findViewById(android.R.id.title)).getText().toString(),
                        (((Checkable) box).isChecked() ? "on" : "off") + (box.isEnabled() ? "" : ", greyed"));
            }
        }
        return rows;
    }

    /** Taps an action shown in the activity's action bar. */
    private static void tapAction(Activity activity, int id) {
        // Searches the whole window for the menu item view with this id, and requires that it is
        // shown before it is clicked.
        View action = find(activity.getWindow().getDecorView(), v -> v instanceof ActionMenuItemView
                && ((ActionMenuItemView) v).getItemData().getItemId() == id);
        assertTrue(action.isShown());
        action.performClick();
        idle();
    }

    /**
     * Depth-first search that tests a view before its children and returns the first match, or
     * null.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Add, then the place picker answers with this place as Android would deliver it. */
    private static void pick(CustomAddressPreferencesActivity activity, String address, double lat, double lng) {
        // The add action must start the Places autocomplete activity for a result. A Place with
        // this address and position is then delivered as its result.
        tapAction(activity, R.id.action_add_address);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.google.android.libraries.places.widget.AutocompleteActivity.class.getName(),
                picker.getComponent().getClassName());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(Autocomplete.EXTRA_PLACE, new Place(address, new LatLng(lat, lng))));
        idle();
    }

    private void refreshFeed(String... alerts) throws Exception {
        feed.serveAlerts(alerts);
        // Blocks until the served alerts are fetched and stored, so the next step sees them in the
        // database.
        component.dataManager().getNotifications().toBlocking().first();
    }

    // what the user sees

    private static List<String> listed(RecyclerView list) {
        // A RecyclerView creates its child rows only once laid out, so it is measured and laid out
        // at 480 by 800 before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.text_view)).getText().toString());
        }
        return shown;
    }

    private Map<String, String> savedTags() {
        Map<String, String> tags = new LinkedHashMap<>();
        for (SavedAddress address : component.dataBaseHelper().querySavedAddress()) {
            // Maps each stored address to its raw tags string, for example "NYC Brooklyn ".
            tags.put(address.getAddress(), address.getTags());
        }
        return tags;
    }

    private Set<String> trayTitles() {
        // Titles go into a set, so notifications that share a title count once.
        Set<String> titles = new HashSet<>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification posted : shadowOf(manager).getAllNotifications()) {
            titles.add(posted.extras.getString(android.app.Notification.EXTRA_TITLE));
        }
        return titles;
    }

    private static DialogFragment mandatoryAlert(Activity activity, String id) {
        DialogFragment alert = (DialogFragment) activity.getFragmentManager().findFragmentByTag(id);
        // Null unless the fragment exists and its dialog is showing, so waitFor can poll on it.
        return alert != null && alert.getDialog() != null && alert.getDialog().isShowing() ? alert : null;
    }

    private static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog has already been dismissed.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static AlertDialog waitForDialog() throws Exception {
        // Polls until the most recent dialog is an AlertDialog that is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickDialogButton(int which, String label) {
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        idle();
    }

    private static String title(Dialog dialog) {
        // AppCompat alert dialogs hold their title in the alertTitle view.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(View view) {
        // Collects text depth first, with a view's own text before its children's.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static Set<String> set(String... items) {
        return new HashSet<>(Arrays.asList(items));
    }

    private static void idle() {
        // Runs what is queued on the main looper and does not wait for other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's io threads, running what they post to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep followed by a main-looper drain, so about five
        // seconds, after which the assertion fails if the condition still doesn't hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
