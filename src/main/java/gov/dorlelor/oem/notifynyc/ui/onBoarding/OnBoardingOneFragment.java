package gov.dorlelor.oem.notifynyc.ui.onBoarding;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import gov.dorlelor.oem.notifynyc.R;
import gov.dorlelor.oem.notifynyc.data.DataManager;
import gov.dorlelor.oem.notifynyc.ui.base.BaseActivity;

import javax.inject.Inject;

/**
 * First-run onboarding (up to P) in two screens: dialog_location asks for location access
 * (Allow / No thanks, or Next when it is already granted), then dialog_notifcation_settings points
 * to the notification settings (Go to settings / Done). Buttons only call back the host activity,
 * which must be a BaseActivity implementing ClickHandler.
 */
public class OnBoardingOneFragment extends Fragment {

    public interface ClickHandler {
        void allowLocationClicked(OnBoardingOneFragment fragment);

        void noThanksClicked(OnBoardingOneFragment fragment);

        void nextClicked(OnBoardingOneFragment fragment);

        void goToSettingsClicked(OnBoardingOneFragment fragment);

        void doneClicked(OnBoardingOneFragment fragment);
    }

    @Inject
    DataManager mDataManager;

    /**
     * Public because the host hides both screens directly. Null until onCreateView.
     */
    public View dialog_location;
    public View dialog_notifcation_settings;

    private ClickHandler mClickHandler;
    /**
     * Kept apart from the views, so a switch asked for before onCreateView still takes effect.
     */
    private boolean mShowSecondScreen = false;

    public static OnBoardingOneFragment newInstance() {
        return new OnBoardingOneFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mClickHandler = (ClickHandler) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity) getActivity()).getActivityComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_on_boarding_one, container, false);
        dialog_location = rootView.findViewById(R.id.dialog_location);
        dialog_notifcation_settings = rootView.findViewById(R.id.dialog_notifcation_settings);

        boolean granted = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        View allow = rootView.findViewById(R.id.button_allow);
        View noThanks = rootView.findViewById(R.id.button_no_thanks);
        View next = rootView.findViewById(R.id.button_next);
        allow.setVisibility(granted ? View.GONE : View.VISIBLE);
        noThanks.setVisibility(granted ? View.GONE : View.VISIBLE);
        next.setVisibility(granted ? View.VISIBLE : View.GONE);

        allow.setOnClickListener(v -> mClickHandler.allowLocationClicked(this));
        noThanks.setOnClickListener(v -> mClickHandler.noThanksClicked(this));
        next.setOnClickListener(v -> mClickHandler.nextClicked(this));
        rootView.findViewById(R.id.button_go_to_settings)
                .setOnClickListener(v -> mClickHandler.goToSettingsClicked(this));
        rootView.findViewById(R.id.button_done)
                .setOnClickListener(v -> mClickHandler.doneClicked(this));

        showCurrentScreen();
        return rootView;
    }

    /**
     * Replaces the location screen by the notification settings screen.
     */
    public void switchToSecondOnBoardingScreen() {
        mShowSecondScreen = true;
        if (dialog_location != null) {
            showCurrentScreen();
        }
    }

    private void showCurrentScreen() {
        dialog_location.setVisibility(mShowSecondScreen ? View.GONE : View.VISIBLE);
        dialog_notifcation_settings.setVisibility(mShowSecondScreen ? View.VISIBLE : View.GONE);
    }
}
