package gov.dorlelor.oem.notifynyc.ui.onBoarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import gov.dorlelor.oem.notifynyc.R;

/**
 * Last first-run screen from Q on: points to the notification settings. Go to settings and Done
 * only call back the host activity, which must implement ClickHandler.
 */
public class PreferencesSettingsFragment extends Fragment {

    public interface ClickHandler {
        void goToSettingsClicked(PreferencesSettingsFragment fragment);

        void doneClicked(PreferencesSettingsFragment fragment);
    }

    private ClickHandler mClickHandler;

    public static PreferencesSettingsFragment newInstance() {
        return new PreferencesSettingsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mClickHandler = (ClickHandler) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_preferences_settings, container, false);
        rootView.findViewById(R.id.button_go_to_settings)
                .setOnClickListener(v -> mClickHandler.goToSettingsClicked(this));
        rootView.findViewById(R.id.button_done)
                .setOnClickListener(v -> mClickHandler.doneClicked(this));
        return rootView;
    }

    /**
     * Hides the screen; does nothing before its view exists.
     */
    public void hideSettingPreference() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }
}
