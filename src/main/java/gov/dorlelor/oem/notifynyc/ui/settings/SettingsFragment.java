/*
 * Builds the settings screen from a preference XML resource kept in a private shared-preferences
 * file, and acts as the view for an injected presenter. Fixed entries open other activities, a
 * share chooser, a web page or an info dialog, and most of them tag an event first. The view
 * methods fill three categories with filter checkboxes, show the saved-address count, save
 * progress and errors, and raise mandatory alerts. The host activity must implement
 * NotificationSettingChangeCallback, which is told when the master switch changes or a filter
 * checkbox is clicked. Nested screens open as dialogs and get a toolbar added at runtime.
 */
package gov.dorlelor.oem.notifynyc.ui.settings;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.data.model.NotificationFilter;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.ui.dialog.MandatoryAlertDialogFragment;
import gov.dorlelor.oem.notifynyc.ui.faq.FAQActivity;
import gov.dorlelor.oem.notifynyc.ui.settings.customaddress.CustomAddressPreferencesActivity;
import gov.dorlelor.oem.notifynyc.ui.termsofuse.TermsOfUseActivity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lifecycle order: onAttach captures the host callback, onCreate injects dependencies and builds
 * the static preferences, onCreateView attaches and initializes the presenter, and onDestroyView
 * detaches it.
 */
public class SettingsFragment extends PreferenceFragment implements
        SettingsMvpView, MandatoryAlertDialogFragment.Callback {

    /**
     * Page opened with an ACTION_VIEW intent by the send-feedback entry.
     */
    private static String CONTACT_TECH_SUPPORT_URL = "https://a858-nycnotify.dorlelor.gov/notifynyc/Contact/Tech.aspx";
    @Inject
    SettingsPresenter mPresenter;
    @Inject
    LocalyticsWrapper mLocalyticsWrapper;
    MandatoryAlertDialogFragment currentShowingMandatoryAlert;
    /**
     * Master switch; its state goes to the presenter when it changes and on every save or retry.
     */
    private SwitchPreference mMediaMode;
    /**
     * Target categories for the dynamic filter checkboxes, chosen by setting id in
     * createPreferenceBoxes and looked up once in onCreate.
     */
    private PreferenceCategory mGeneralCategory;
    private PreferenceCategory mBeachCategory;
    private PreferenceCategory mWaterbodyCategory;
    /**
     * Entry that opens the saved-address screen; its summary shows the saved count against the
     * maximum.
     */
    private Preference mAddress;
    /**
     * Shared by every dynamic filter checkbox; it is built in genericOnAttach, which runs before
     * onCreate, so it exists before any checkbox is added.
     */
    private  Preference.OnPreferenceClickListener mOnPreferenceClickListener;
    private NotificationSettingChangeCallback mNotificationSettingChangeCallback;
    /**
     * Created lazily on the first save and reused after that.
     */
    private ProgressDialog mProgressDialog;
    private AlertDialog mSaveErrorDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        genericOnAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        genericOnAttach(activity);
    }

    /** Common attach logic shared by both onAttach overloads. */
    private void genericOnAttach(Context context) {
        // The cast fails unless the host activity implements the callback, and the rethrown
        // exception names that context.
        try {
            mNotificationSettingChangeCallback = (NotificationSettingChangeCallback)context;
            // Returning false leaves the click unconsumed, so the preference tree's own click
            // handling still runs after the host is notified.
            mOnPreferenceClickListener = preference -> {
                mNotificationSettingChangeCallback.didNotificationSettingChange();
                return false;
            };
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement NotificationSettingChangeCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection must come first, because mPresenter and the wrapper are used by the listeners
        // below and in onCreateView; the host must be an AppCompatPreferenceActivity or the cast
        // throws.
        super.onCreate(savedInstanceState);
        ((AppCompatPreferenceActivity) getActivity())
                .getAppCompatPreferenceActivityComponent()
                .inject(this);

        PreferenceManager manager = getPreferenceManager();

        // Name and mode are set before the XML is inflated, so the preferences it creates read and
        // write this private file instead of the default one.
        manager.setSharedPreferencesName("notify_nyc_app_pref_file");
        manager.setSharedPreferencesMode(Context.MODE_PRIVATE);

        addPreferencesFromResource(R.xml.preference_settings);
        getActivity().setTheme(R.style.Style_Preference);

        // Keys must match those in the preference XML; findPreference returns null for any other
        // key.
        mGeneralCategory = (PreferenceCategory) findPreference("pref_notification_dependency");
        mBeachCategory = (PreferenceCategory) findPreference("pref_beach_notification");
        mWaterbodyCategory = (PreferenceCategory) findPreference("pref_waterbody_notification");
        mAddress = findPreference("pref_notification_address_key");

        // Each static click listener tags its event before starting the activity and returns false
        // so the click is not treated as consumed.
        mAddress.setOnPreferenceClickListener(preference -> {
            mLocalyticsWrapper.tagEvent("Go to Save Address");
            startActivity(CustomAddressPreferencesActivity.getStartIntent(getActivity().getApplicationContext()));
            return false;
        });

        findPreference("pref_emergency_notification")
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {

                        // A new dialog is built on each click; the OK button is recolored in the
                        // show listener because getButton returns null until the dialog is shown.
                        AlertDialog emergencyDialog = new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.pref_emergency_notification_dialog_title)
                                .setMessage(R.string.pref_emergency_notification_dialog_message)
                                .setPositiveButton(R.string.dialog_action_ok, null)
                                .create();

                        emergencyDialog.setOnShowListener(dialogInterface -> {
                            emergencyDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat
                                    .getColor(getActivity(), R.color.colorPrimary));
                        });

                        emergencyDialog.show();
                        return false;
                    }
                });

        findPreference("pref_refer_a_friend").setOnPreferenceClickListener(preference -> {
            mLocalyticsWrapper.tagEvent("Go to Refer a Friend");

            // Plain-text ACTION_SEND wrapped in a chooser, so the user picks the app that shares
            // it.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.refer_a_friend_extra));
            shareIntent.setType(getString(R.string.type_text_plain));
            startActivity(Intent.createChooser(shareIntent, getString(R.string.refer_a_friend_chooser)));

            return false;
        });

        findPreference("pref_faq").setOnPreferenceClickListener(preference -> {
            mLocalyticsWrapper.tagEvent("Go to FAQ");
            startActivity(FAQActivity.getStartIntent(getActivity().getApplicationContext()));
            return false;
        });

        findPreference("pref_terms_condition").setOnPreferenceClickListener(preference -> {
            mLocalyticsWrapper.tagEvent("Go to Terms and Condition");
            startActivity(TermsOfUseActivity.getStartIntent(getActivity().getApplicationContext()));
            return false;
        });

        findPreference("pref_send_feed_back").setOnPreferenceClickListener(preference -> {
            mLocalyticsWrapper.tagEvent("Go to Contact Customer Support");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(CONTACT_TECH_SUPPORT_URL));
            startActivity(intent);
            return false;
        });

        mMediaMode = (SwitchPreference) findPreference("pref_notification_master");
        // Change listeners run before the preference's state is updated, so isChecked still
        // returns the old value and its negation is the new one: switching from off to on passes
        // true. Returning true accepts the change.
        mMediaMode.setOnPreferenceChangeListener((preference, value) -> {
            mNotificationSettingChangeCallback.didNotificationSettingChange();
            mPresenter.handleMediaModeClick(!mMediaMode.isChecked());
            return true;
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attach precedes initialize and pairs with detachView in onDestroyView; the categories
        // found in onCreate already exist because onCreateView runs after onCreate.
        mPresenter.attachView(this);
        mPresenter.initialize();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLocalyticsWrapper.tagScreen("Settings");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the saved-address summary is refreshed on return from the
        // address screen.
        mPresenter.setSavedAddressCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachView();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // A PreferenceScreen's own click has already opened its dialog by now, so
        // setupNestedScreen can find that dialog's views; the method returns false whatever the
        // superclass returns.
        super.onPreferenceTreeClick(preferenceScreen, preference);

        if (preference instanceof PreferenceScreen) {
            setupNestedScreen((PreferenceScreen) preference);
        }

        return false;
    }

    //  SettingsMvpView implementation

    @Override
    public void showDialogMediaModeOn() {
        Log.d(getClass().getSimpleName(), "showDialogMediaModeOn");
        // Both answers go back to the presenter as a boolean; both buttons are recolored in the
        // show listener because they exist only after show.
        AlertDialog mediaModeOnDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_media_mode_on_title)
                .setMessage(R.string.dialog_media_mode_on_message)
                .setPositiveButton(R.string.dialog_action_ok, (dialogInterface, i) ->
                        mPresenter.handleMediaModeDialogClick(true))
                .setNegativeButton(R.string.dialog_action_no_thanks, (dialogInterface, i) ->
                        mPresenter.handleMediaModeDialogClick(false))
                .create();

        mediaModeOnDialog.setOnShowListener(dialogInterface -> {
            mediaModeOnDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat
                    .getColor(getActivity(), R.color.colorPrimary));
            mediaModeOnDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat
                    .getColor(getActivity(), R.color.colorPrimary));
        });

        mediaModeOnDialog.show();
    }

    @Override
    public void setMediaModeSwitch(boolean mediaModeOn) {
        // setChecked does not invoke the change listener, so setting the switch from here does not
        // call handleMediaModeClick again.
        mMediaMode.setChecked(mediaModeOn);
    }

    @Override
    public void createCheckBoxPreferences(List<NotificationFilter> notificationFilter, String settingId) {
        // One checkbox per filter, in list order; an empty filter list yields an empty list that
        // is still passed on.
        List<CheckBoxPreference> preferenceList = new ArrayList<>();

        for (NotificationFilter item : notificationFilter) {
            preferenceList.add(createCheckBoxPreferences(item));

        }

        createPreferenceBoxes(preferenceList, settingId);
    }

    /**
     * Private overload that turns one filter into a checkbox.
     */
    private CheckBoxPreference createCheckBoxPreferences(NotificationFilter item) {
        CheckBoxPreference preference = new CheckBoxPreference(getActivity());
        preference.setLayoutResource(R.layout.custom_pref_with_checkbox);
        // Not persisted, so the checked state is not written to the shared-preferences file and
        // lives only in the preference objects handed to the presenter.
        preference.setPersistent(false);
        preference.setKey(item.getTag());
        preference.setTitle(item.getName());
        preference.setChecked(item.getState());

        return preference;
    }

    @Override
    public void createPreferenceBoxes(List<CheckBoxPreference> checkBoxPreferenceList, String settingId) {
        // settingId selects the category; an id that matches no case adds nothing, but the list
        // still goes to the presenter below.
        switch (settingId) {
            case "GENERAL_SETTING_ID":
                for (Preference item : checkBoxPreferenceList) {
                    // Dependency is set after addPreference, once the item is in the hierarchy
                    // where the master key can be found, so each checkbox's enabled state follows
                    // the preference with that key.
                    item.setOnPreferenceClickListener(mOnPreferenceClickListener);
                    mGeneralCategory.addPreference(item);
                    item.setDependency(getString(R.string.pref_notification_master_key));
                }
                break;

            case "BEACH_SETTING_ID":
                for (Preference item : checkBoxPreferenceList) {
                    item.setOnPreferenceClickListener(mOnPreferenceClickListener);
                    mBeachCategory.addPreference(item);
                    item.setDependency(getString(R.string.pref_notification_master_key));
                }
                break;

            case "WATERBODY_SETTING_ID":
                for (Preference item : checkBoxPreferenceList) {
                    item.setOnPreferenceClickListener(mOnPreferenceClickListener);
                    mWaterbodyCategory.addPreference(item);
                    item.setDependency(getString(R.string.pref_notification_master_key));
                }
                break;
        }

        // The presenter receives the same preference objects that were just added, so it can read
        // their checked state later.
        mPresenter.setCheckBoxPreference(checkBoxPreferenceList, settingId);
    }

    @Override
    public void showNumberOnSavedAddress(int savedAddressCount) {
        // With 2 saved addresses, the summary string gets 2 and the resource maximum as its two
        // format arguments, in that order.
        int maxNumberSavedAddress = getResources().getInteger(
                R.integer.max_number_saved_addresses);

        mAddress.setSummary(getResources().getString(
                R.string.pref_notification_address_summary,
                savedAddressCount,
                maxNumberSavedAddress));
    }

    @Override
    public void showSaveProgressDialog() {
        // The dialog is created once; each call sets the title and message again and shows it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        }

        mProgressDialog.setTitle(getActivity().getString(R.string.settings_please_wait));
        mProgressDialog.setMessage(getActivity().getString(R.string.settings_saving_notification));
        mProgressDialog.show();
    }

    @Override
    public void dismissSaveProgressDialog() {
        // The guard makes this a no-op before the first show and when the dialog is already
        // hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showSaveError() {
        // Built once and cached, so the message and buttons are fixed when it is first created and
        // later calls reuse it.
        if (mSaveErrorDialog == null) {
            SpannableString message = new SpannableString(
                    getActivity().getString(R.string.setting_save_error));

            Linkify.addLinks(message, Linkify.EMAIL_ADDRESSES);

            TextView messageTextView = new TextView(getActivity());
            messageTextView.setText(message);
            float density = getResources().getDisplayMetrics().density;
            // Converts 24 dp to pixels with rounding: at density 2.0, 24 × 2.0 + 0.5 = 48.5, which
            // truncates to 48.
            int margin = (int) (24.0f * density + .5f);
            messageTextView.setPadding(margin, margin, margin, margin);
            // Without this movement method, the email links added by Linkify would show but not
            // respond to taps.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance());

            mSaveErrorDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Could Not Save Changes")
                    .setView(messageTextView)
                    .setNeutralButton(R.string.dialog_action_try_again, (dialogInterface, i) -> {
                        // Retry saves again with the master switch's current state.
                        mSaveErrorDialog.dismiss();
                        mPresenter.registerAndSave(mediaModeSelected());

                    })
                    .setPositiveButton("Cancel", (dialogInterface, i) ->
                        NavUtils.navigateUpFromSameTask(getActivity()))
                    .create();
        }

        // Set on every call, outside the cache branch, so the buttons are recolored each time the
        // dialog is shown.
        mSaveErrorDialog.setOnShowListener(dialogInterface -> {
            mSaveErrorDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            mSaveErrorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        });

        mSaveErrorDialog.show();
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    /**
     * Current master-switch state, read by the retry button and the toolbar save action.
     */
    public boolean mediaModeSelected() {
        return mMediaMode.isChecked();
    }

    private void setupNestedScreen(PreferenceScreen preferenceScreen) {
        // The nested screen's dialog holds its own list, outside the fragment's view.
        final Dialog dialog = preferenceScreen.getDialog();
        final ViewParent listContainer = dialog.findViewById(android.R.id.list).getParent();
        LinearLayout root = null;

        // On N and above the list sits inside an extra FrameLayout
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && listContainer instanceof FrameLayout) {
            root = (LinearLayout) listContainer.getParent();
        } else {
            root = (LinearLayout) listContainer;
        }

        // Inflated against root only for layout params (attachToRoot false), then inserted at
        // index 0 so it sits above the list.
        Toolbar bar = (Toolbar) LayoutInflater.from(getActivity()).inflate(R.layout.settings_toolbar,
                root, false);

        root.addView(bar, 0);

        bar.setTitle(preferenceScreen.getTitle());
        bar.inflateMenu(R.menu.menu_settings);

        ActionMenuItemView saveButton = bar.findViewById(R.id.action_save);
        // The save item is hidden on nested screens, so only the info action is visible there.
        saveButton.setVisibility(View.GONE);

        // Save calls registerAndSave with the switch state; info shows the notification-types
        // dialog; any other item returns false.
        bar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_save) {
                mPresenter.registerAndSave(mediaModeSelected());
                return true;
            } else if (item.getItemId() == R.id.action_notification_info) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_menu_info, null);

                AlertDialog infoDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.dialog_action_notification_types)
                        .setView(view)
                        .setPositiveButton(R.string.dialog_action_ok, null)
                        .create();

                infoDialog.setOnShowListener(dialogInterface -> {
                    infoDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat
                            .getColor(getActivity(), R.color.colorPrimary));
                });

                infoDialog.show();
                return true;
            }
            return false;
        });

        // The navigation button closes only the nested screen's dialog and returns to the main
        // settings list.
        bar.setNavigationOnClickListener(view -> dialog.dismiss());
    }

    /**
     * Implemented by the host activity; called when the master switch changes and when a filter
     * checkbox is clicked.
     */
    public interface NotificationSettingChangeCallback {
        void didNotificationSettingChange();
    }

    @Override
    public void showUnseenMandatoryAlert(Notification newMandatoryAlert) {
        // The alert's id is the fragment tag. If a dialog with that tag exists and is visible, it
        // is dismissed; if none exists, a new one is shown under that tag so a later call with the
        // same id finds it.
        currentShowingMandatoryAlert = (MandatoryAlertDialogFragment)
                getFragmentManager().findFragmentByTag(newMandatoryAlert.getId());

        if (currentShowingMandatoryAlert != null) {
            if (currentShowingMandatoryAlert.isVisible()) {
                currentShowingMandatoryAlert.dismiss();
            }
        } else {
            currentShowingMandatoryAlert =
                    MandatoryAlertDialogFragment.newInstance(newMandatoryAlert, this);

            // Not cancelable, so back presses and outside taps leave it open and only its buttons
            // close it.
            currentShowingMandatoryAlert.setCancelable(false);
            currentShowingMandatoryAlert.show(getFragmentManager(), newMandatoryAlert.getId());
        }
    }

    @Override
    public void onMandatoryAlertOkayButtonClicked(MandatoryAlertDialogFragment dialogFragment,
                                                  Notification mandatoryAlert) {
        // Both button callbacks only dismiss the dialog here.
        dialogFragment.dismiss();
    }

    @Override
    public void onMandatoryAlertDetailsButtonClicked(MandatoryAlertDialogFragment dialogFragment, Notification mandatoryAlert) {
        dialogFragment.dismiss();
    }

}
