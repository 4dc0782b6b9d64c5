/*
 * Onboarding fragment whose layout holds two buttons wired straight to callbacks on its host. The
 * host is cast to both handler interfaces when the fragment attaches. The click listeners set in
 * onCreateView then call those saved references.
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
 * Asks for foreground location access (from Q on). Allow and Not now only call back the host
 * activity, which must implement both handlers.
 */
public class ForegroundLocationPermissionFragment extends Fragment {

    public interface LocationPermissionNotNowClickHandler {
        void onNotNowForegroundLocationPermission();
    }

    public interface onAllowForegroundPermissionClickHandler {
        void askForForegroundLocationPermission();
    }

    private LocationPermissionNotNowClickHandler mNotNowClickHandler;
    private onAllowForegroundPermissionClickHandler mAllowClickHandler;

    public static ForegroundLocationPermissionFragment newInstance() {
        return new ForegroundLocationPermissionFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host missing either interface fails here with a ClassCastException as soon as the
        // fragment attaches, not at the first click.
        mNotNowClickHandler = (LocationPermissionNotNowClickHandler) context;
        mAllowClickHandler = (onAllowForegroundPermissionClickHandler) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_foreground_location_permission, container, false);
        // The listeners read the handler fields at click time; those fields are set in onAttach,
        // which the fragment lifecycle runs before onCreateView.
        rootView.findViewById(R.id.button_allow)
                .setOnClickListener(v -> mAllowClickHandler.askForForegroundLocationPermission());
        rootView.findViewById(R.id.button_not_now)
                .setOnClickListener(v -> mNotNowClickHandler.onNotNowForegroundLocationPermission());
        return rootView;
    }
}
