/*
 * Sends Wi-Fi state broadcasts to the application and checks that the listener stores the state
 * under KEY_WIFI and shows the matching toast.
 */
package com.drarolio.sirclepos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.drarolio.cornerstorepos.R;
import com.drarolio.mysharedpreferences.CSSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWiFiStateListenerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The same state is set on the connectivity manager and put in the intent extra, so the
	 * receiver sees one state whichever source it reads. Idling delivers the broadcast.
	 */
	private void broadcast(boolean connected) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean storedFlag() {
		// Defaults to false, so the first assertion only passes if true was actually written.
		return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(CSSharedPreferences.KEY_WIFI, false);
	}

	@Test
	public void connectedAndDisconnectedAreStoredAndShown() {
		broadcast(true);
		assertEquals(true, storedFlag());
		assertEquals(app.getString(R.string.WIFION), ShadowToast.getTextOfLatestToast());

		// The disconnect must overwrite the stored true and show the off message.
		broadcast(false);
		assertEquals(false, storedFlag());
		assertEquals(app.getString(R.string.WIFIOFF), ShadowToast.getTextOfLatestToast());
	}
}
