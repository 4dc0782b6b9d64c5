package gov.dorlelor.oem.notifynyc.ui.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.broadcast.MandatoryNotificationBroadcast;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.localytics.LocalyticsWrapper;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity;
import gov.dorlelor.oem.notifynyc.ui.dialog.MandatoryAlertDialogFragment;

import javax.inject.Inject;

/**
 * Hosts SettingsFragment under an action bar holding the save and notification info actions. Save
 * hands the fragment's checkboxes to its presenter only when a setting changed; otherwise the
 * screen just closes. Mandatory alerts broadcast while the screen is shown open a dialog.
 */
public class SettingsActivity extends AppCompatPreferenceActivity implements
        SettingsFragment.NotificationSettingChangeCallback, MandatoryAlertDialogFragment.Callback {

    private static final String SETTINGS_FRAGMENT_TAG = "gov.dorlelor.oem.notifynyc.ui.settings.SETTINGS_FRAGMENT_TAG";

    @Inject
    MandatoryNotificationBroadcast mandatoryNotificationBroadcast;

    @Inject
    LocalyticsWrapper mLocalyticsWrapper;

    private SettingsFragment mSettingsFragment;
    private BroadcastReceiver mMandatoryBroadcastReceiver;
    private boolean mNotificationSettingChanged;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppCompatPreferenceActivityComponent().inject(this);

        // The action bar is the window's (the theme must have one); the fragment's list is laid
        // over PreferenceActivity's own empty one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the platform FragmentManager already holds the fragment.
        mSettingsFragment = (SettingsFragment) getFragmentManager().findFragmentByTag(SETTINGS_FRAGMENT_TAG);
        if (mSettingsFragment == null) {
            mSettingsFragment = new SettingsFragment();
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, mSettingsFragment, SETTINGS_FRAGMENT_TAG)
                    .commit();
        }

        // The fragment shows the dialog, one per notification id.
        mMandatoryBroadcastReceiver = mandatoryNotificationBroadcast.createBroadcastReceiver(
                notification -> mSettingsFragment.showUnseenMandatoryAlert(notification));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mandatoryNotificationBroadcast.registerReceiver(this, mMandatoryBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mandatoryNotificationBroadcast.unregisterReceiver(this, mMandatoryBroadcastReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_save:
                mLocalyticsWrapper.tagEvent(LocalyticsWrapper.EventType.SAVE_NOTIFICATION_BUTTON_TAPPED);
                if (mNotificationSettingChanged) {
                    // The presenter finishes the activity once the settings are saved.
                    mSettingsFragment.mPresenter.registerAndSave(mSettingsFragment.mediaModeSelected());
                } else {
                    finish();
                }
                return true;
            case R.id.action_notification_info:
                showNotificationInfoDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showNotificationInfoDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_menu_info, null);

        AlertDialog infoDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_action_notification_types)
                .setView(view)
                .setPositiveButton(R.string.dialog_action_ok, null)
                .create();

        infoDialog.setOnShowListener(dialogInterface ->
                infoDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat
                        .getColor(this, R.color.colorPrimary)));

        infoDialog.show();
    }

    /*
     * SettingsFragment.NotificationSettingChangeCallback
     */

    @Override
    public void didNotificationSettingChange() {
        mNotificationSettingChanged = true;
    }

    /*
     * MandatoryAlertDialogFragment.Callback
     */

    @Override
    public void onMandatoryAlertOkayButtonClicked(MandatoryAlertDialogFragment dialogFragment,
                                                  Notification mandatoryAlert) {
        dialogFragment.dismiss();
    }

    @Override
    public void onMandatoryAlertDetailsButtonClicked(MandatoryAlertDialogFragment dialogFragment,
                                                     Notification mandatoryAlert) {
        dialogFragment.dismiss();
        startActivity(AlertDetailsActivity.getStartIntent(this, mandatoryAlert, "OTHER"));
    }
}
