package com.drarolio.sirclepos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.drarolio.cornerstorepos.R;
import com.drarolio.mysharedpreferences.CSSharedPreferences;

/**
 * Receiver that shows whether WiFi is connected or not. <br />
 * This class is used for broadcasting change of wifi on software.
 */
public class MyWiFiStateListener extends BroadcastReceiver {
	
	// check wifi connection status
	ConnectivityManager connManager;
	// variable for wifi connection.
	NetworkInfo mWifi;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		Log.d("TEMP", action);
		// if action for wifi change
		if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			// information about current wifi state
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// if state corresponds to wifi change
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				// wifi connected
				if (mWifi.isConnectedOrConnecting()) {
					// Stores the WiFi state in shared preferences so other parts of the app can
					// read it.
					CSSharedPreferences.setWifi(true);
					// show toast about connected
					Toast.makeText(context, R.string.WIFION,
							Toast.LENGTH_LONG).show();
				} else { // wifi disconnected
					CSSharedPreferences.setWifi(false);
					// show toast about disconnected
					Toast.makeText(context, R.string.WIFIOFF,
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
