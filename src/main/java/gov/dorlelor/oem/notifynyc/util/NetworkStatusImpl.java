/*
 * Answers network questions from Android system services and settings. Airplane mode comes from
 * the AIRPLANE_MODE_ON system setting, connectivity from the active network reported by
 * ConnectivityManager, and Wi-Fi radio state from WifiManager. Both managers are looked up once in
 * the constructor; each query reads current state and nothing is cached.
 */
package gov.dorlelor.oem.notifynyc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import javax.inject.Inject;

public class NetworkStatusImpl implements NetworkStatus {

    private final ConnectivityManager mConnectivityManager;
    private final WifiManager mWifiManager;
    private String LOG_TAG = NetworkStatusImpl.class.getSimpleName();
    private Context mContext;

    @Inject
    public NetworkStatusImpl(Context context) {
        mContext = context;
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager)mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public boolean isAirplaneModeOn() {
        // Both branches read the same setting with default 0, so a missing setting counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            if (Settings.System.getInt(mContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean isInternetConnectedOn() {
        boolean connected = false;
        // Connected only when an active network exists and reports isConnected; a missing service
        // or no active network gives false.
        if (mConnectivityManager != null) {
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        }
        return connected;
    }

    @Override
    public boolean isWifiEnabled() {
        // Reports whether the Wi-Fi radio is on, not whether a Wi-Fi network is connected.
        return mWifiManager.isWifiEnabled();
    }
}
