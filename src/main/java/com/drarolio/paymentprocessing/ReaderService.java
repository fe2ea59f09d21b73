/*
 * Opens a MagTek card reader over Bluetooth, using the reader address stored in the default shared
 * preferences, and turns the reader's device messages into one callback. The constructor looks up
 * the address and creates the MagTekSCRA with a Handler whose callback receives every device
 * message. connect() must be called afterwards to show the progress dialog and open the device.
 * When card data arrives, the callback closes the device and passes response data, track 2 and KSN
 * to the ReaderListener. The shared progress dialog is updated at each stage.
 */
package com.drarolio.paymentprocessing;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.drarolio.cornerstorepos.R;
import com.magtek.mobile.android.scra.MagTekSCRA;
import com.talvilin.sdk.classes.OnGatewayResultListener;

public class ReaderService {
	OnGatewayResultListener mlistener;
	private Context context = null;
	private String deviceAddress = null;
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter
			.getDefaultAdapter();

	private BluetoothDevice device = null;
	ReaderListener listener;

	/**
	 * Set only after openDevice returns without throwing; while true, connect() does nothing and
	 * returns true.
	 */
	public boolean isConnected = false;
	ProgressDialog progressDialog;
	SharedPreferences pref;
	private MagTekSCRA mMTSCRA;
	private Handler mSCRADataHandler;

	public ReaderService(Context context, ProgressDialog progressDialog,
			ReaderListener mlistener) {
		this.context = context;
		mSCRADataHandler = new Handler(new SCRAHandlerCallback());
		this.progressDialog = progressDialog;
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		deviceAddress = pref.getString("list_bluetooth_card_reader", "");
		Log.d("CSPOS-MAC", deviceAddress);
		// With no stored address, listener and mMTSCRA stay null, so connect() later fails inside
		// its try block, shows the failure toast and returns false.
		if ("".equals(deviceAddress)) {
			Toast.makeText(context, R.string.cantBTC, Toast.LENGTH_SHORT)
					.show();
		} else {
			this.listener = mlistener;
			mMTSCRA = new MagTekSCRA(mSCRADataHandler);

			try {
				// A malformed address leaves device null, but mMTSCRA is still created, so
				// connect() still tries to open the reader at that address.
				device = bluetoothAdapter.getRemoteDevice(deviceAddress);
			} catch (IllegalArgumentException e) {
				Toast.makeText(context, R.string.manInvalid, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	public boolean connect() {
		if (!isConnected) {
			try {
				progressDialog.setMessage(context.getResources().getString(
						R.string.swipe));
				progressDialog.setTitle(context.getResources().getString(
						R.string.swipe));
				progressDialog.show();
				mMTSCRA.setDeviceType(2);
				mMTSCRA.setDeviceID(deviceAddress);

				mMTSCRA.openDevice();
				isConnected = true;

				Log.d("CSPOS", "Magtek connection successfull");
				if (bluetoothAdapter.isDiscovering()) {
					System.out.println("Close Adapter!");
					bluetoothAdapter.cancelDiscovery();
				}
			} catch (Exception e) {
				Toast.makeText(context, R.string.connect_failed_please_reconnect,
						Toast.LENGTH_LONG).show();
				// Returning here skips the device-name toast below.
				return false;
			}

			// Runs only when openDevice succeeded; device is null if the stored address was
			// rejected, and then no name is shown.
			if (device != null)
				Toast.makeText(context,
						device.getName() + "Connect successed!", Toast.LENGTH_SHORT).show();
		}
		return true;

	}

	private class SCRAHandlerCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			boolean ret = true;
			Log.d("CSPOS", "I am here at Magtek call handler");
			try {
				Log.d("CSPOS", String.valueOf(msg.what));
				switch (msg.what) {
				case 1:
					break;
				// A swipe only updates the dialog text; the card data itself arrives later as
				// DATA_CHANGE.
				case MagTekSCRA.DEVICE_MESSAGE_CARDSWIPE:
					if (msg.obj != null) {
						progressDialog.setMessage("Card Swiped...");
						return ret;
					}
					break;
				case MagTekSCRA.DEVICE_MESSAGE_DATA_CHANGE:
					if (msg.obj != null) {
						Log.d("CSPOS-Status", "DEVICE_MESSAGE_DATA_CHANGE");

						// Holds full response data, track2 and KSN in that order.
						String[] result = { mMTSCRA.getResponseData(),
								mMTSCRA.getTrack2(), mMTSCRA.getKSN() };

						if (listener != null) {

							progressDialog.setMessage(context.getResources()
									.getString(R.string.transProcess));
							// The reader is closed before the callback runs, so the listener's
							// gateway work starts after the device has been released.
							closeDevice();
							listener.onResult(result);
						}

						msg.obj = null;
						return ret;
					}
					break;
				case 4:
					progressDialog.setMessage(context.getResources().getString(
							R.string.swipeError));
					return ret;
				default:
					if (msg.obj != null) {
						return ret;
					}
					break;
				}
			} catch (Exception ex) {
			}
			// unhandled messages and failures are reported as not handled
			return false;
		}
	}

	/**
	 * Guarded so a device that is already disconnected is not closed a second time.
	 */
	private void closeDevice() {

		if (mMTSCRA.isDeviceConnected())
			mMTSCRA.closeDevice();
	}

}
