package gov.dorlelor.oem.notifynyc.ui.onBoarding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import gov.dorlelor.oem.notifynyc.R;

/**
 * Asks for background location access ("Allow all the time", granted in the permission settings),
 * so alerts for the current location arrive while the app is closed. Its buttons only call back
 * the host activity, which must implement both handlers.
 */
public class BackgroundLocationPermissionFragment extends Fragment {

    public interface LocationPermissionGotoPermissionClickHandler {
        void askForBackgroundLocationPermission();
    }

    public interface LocationPermissionNotNowClickHandler {
        void onNotNowBackgroundLocationPermission();
    }

    private LocationPermissionGotoPermissionClickHandler mGotoPermissionClickHandler;
    private LocationPermissionNotNowClickHandler mNotNowClickHandler;

    public static BackgroundLocationPermissionFragment newInstance() {
        return new BackgroundLocationPermissionFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mGotoPermissionClickHandler = (LocationPermissionGotoPermissionClickHandler) context;
        mNotNowClickHandler = (LocationPermissionNotNowClickHandler) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_background_location_permission, container, false);
        rootView.findViewById(R.id.button_go_to_permission)
                .setOnClickListener(v -> mGotoPermissionClickHandler.askForBackgroundLocationPermission());
        rootView.findViewById(R.id.button_not_now)
                .setOnClickListener(v -> mNotNowClickHandler.onNotNowBackgroundLocationPermission());
        return rootView;
    }
}
