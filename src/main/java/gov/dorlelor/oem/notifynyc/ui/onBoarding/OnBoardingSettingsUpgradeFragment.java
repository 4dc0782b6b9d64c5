/*
 * Shows the settings-upgrade screen and turns its two button taps into calls on the host activity.
 * onAttach casts the context to both handler interfaces, so a host lacking either fails with a
 * ClassCastException when the fragment attaches. The listeners set in onCreateView read those
 * handler fields only when tapped.
 */
package gov.dorlelor.oem.notifynyc.ui.onBoarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import gov.dorlelor.oem.notifynyc.R;

/**
 * Tells the user that the notification settings were upgraded. Got it and Go to settings only
 * call back the host activity, which must implement both handlers.
 */
public class OnBoardingSettingsUpgradeFragment extends Fragment {

    public interface SettingsOnBoardingGotItClickHandler {
        void onGotItButtonPressed();
    }

    public interface SettingsOnBoardingGotoSettingsClickHandler {
        void onGotoSettingsPressed();
    }

    private SettingsOnBoardingGotItClickHandler mGotItClickHandler;
    private SettingsOnBoardingGotoSettingsClickHandler mGotoSettingsClickHandler;

    public static OnBoardingSettingsUpgradeFragment newInstance() {
        return new OnBoardingSettingsUpgradeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The same context fills both fields, so one object serves as both handlers.
        mGotItClickHandler = (SettingsOnBoardingGotItClickHandler) context;
        mGotoSettingsClickHandler = (SettingsOnBoardingGotoSettingsClickHandler) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_on_boarding_settings_upgrade, container, false);
        // The fragment lifecycle runs onAttach before onCreateView, so the handler fields are set
        // by the time these listeners exist.
        rootView.findViewById(R.id.button_got_it)
                .setOnClickListener(v -> mGotItClickHandler.onGotItButtonPressed());
        rootView.findViewById(R.id.button_go_to_settings)
                .setOnClickListener(v -> mGotoSettingsClickHandler.onGotoSettingsPressed());
        return rootView;
    }

    /**
     * Hides the screen; does nothing before its view exists.
     */
    public void hideSettingOnboarding() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }
}
