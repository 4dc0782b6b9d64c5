/*
 * Modal dialog that shows one notification's headline and description and offers an OK button and
 * a details button. The notification travels in the argument bundle built by newInstance and is
 * read back when the dialog or view is created. The hosting activity must implement Callback,
 * because onAttach casts the context to it. Clicks reach the activity through the
 * ButterKnife-bound handlers, and the explicit listeners set in onCreateView dismiss the dialog or
 * open AlertDetailsActivity.
 */
package gov.dorlelor.oem.notifynyc.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.data.model.notification.Notification;
import gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity;

public class MandatoryAlertDialogFragment extends DialogFragment {
    /**
     * Implemented by the hosting activity; each method receives this fragment and the notification
     * it shows, which may be null if the arguments held none.
     */
    public interface Callback {
        void onMandatoryAlertOkayButtonClicked(MandatoryAlertDialogFragment dialogFragment, Notification notification);

        void onMandatoryAlertDetailsButtonClicked(MandatoryAlertDialogFragment dialogFragment, Notification notification);
    }

    /**
     * Bundle key shared by newInstance, onCreateView and onCreateDialog; all three must use the
     * same string for the notification to round-trip.
     */
    private static final String ARUGMENTS_NOTIFICATION = "gov.dorlelor.oem.notifynyc.ui.alertdetails.AlertDetailsActivity.ARUGMENTS_NOTIFICATION";

    /**
     * Set only in genericOnAttach from the attaching context, so it is null until the fragment is
     * attached.
     */
    private Callback mCallback;

    @BindView(R.id.textview_mandatory_title)
    TextView mTitle;
    @BindView(R.id.textview_mandatory_des)
    TextView mDes;
    @BindView(R.id.button_details)
    Button mButtonDetails;
    @BindView(R.id.button_ok)
    Button mButtonOK;

    /**
     * Holds the unbinder from the most recent ButterKnife.bind call; onDestroy releases it.
     */
    private Unbinder mUnbinder;
    private Notification mNotification;

    /**
     * Puts the notification into the arguments so the platform can restore it when it recreates
     * the fragment; the callback argument is not used here, and the callback comes from onAttach
     * instead.
     */
    public static MandatoryAlertDialogFragment newInstance(Notification notification, Callback callback) {
        MandatoryAlertDialogFragment fragment = new MandatoryAlertDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARUGMENTS_NOTIFICATION, notification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        genericOnAttach(context);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        genericOnAttach(activity);
    }

    /**
     * Both onAttach overloads route here so the callback is set on either platform path; a host
     * that does not implement Callback fails immediately with a ClassCastException.
     */
    private void genericOnAttach(final Context context) {
        try {
            mCallback = (Callback) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_mandatory_alert, container, false);
        // Rebinding replaces mUnbinder and points the bound fields at this newly inflated view, so
        // the fields refer to whichever view was bound last.
        mUnbinder = ButterKnife.bind(this, view);

        // If the arguments carry no notification, the text views keep their layout defaults and
        // the callbacks receive null.
        mNotification = getArguments().getParcelable(ARUGMENTS_NOTIFICATION);
        if (mNotification != null) {
            mTitle.setText(mNotification.getHeadline());
            mDes.setText(mNotification.getDescription());
        }

        // This listener replaces the bound click handler on this view's OK button, so on this view
        // a click only dismisses the dialog and does not reach the callback.
        mButtonOK.setOnClickListener((view1) -> {
            this.dismiss();
        });

        mButtonDetails.setOnClickListener((view1) -> {
            // Opens the details screen with the literal source tag "OTHER" and the possibly null
            // notification.
            startActivity(AlertDetailsActivity.getStartIntent(getActivity(), mNotification, "OTHER"));
        });

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The dialog's own content view is inflated and bound here, and its buttons keep the
        // ButterKnife click handlers that forward to the callback.
        dialog.setContentView(R.layout.dialog_mandatory_alert);
        mUnbinder = ButterKnife.bind(this, dialog);

        mNotification = getArguments().getParcelable(ARUGMENTS_NOTIFICATION);
        if (mNotification != null) {
            mTitle.setText(mNotification.getHeadline());
            mDes.setText(mNotification.getDescription());
        }

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null if neither creation method ran; the generated unbind throws when called twice, so
        // it must run only once per binding.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @OnClick(R.id.button_ok)
    void onOkButtonClicked() {
        mCallback.onMandatoryAlertOkayButtonClicked(this, mNotification);
    }

    @OnClick(R.id.button_details)
    void onDetailsButtonClicked() {
        mCallback.onMandatoryAlertDetailsButtonClicked(this, mNotification);
    }

}
