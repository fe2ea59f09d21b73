package com.magtek.mobile.android.scra;

import android.os.Handler;

/**
 * Stand-in for the MagTek card reader SDK's MagTekSCRA (the device is not to be had here). A run
 * plays the device's swipe with swipe(rawData): the open reader keeps the raw data and sends its
 * handler "card swiped" (2) and then "data changed" (3). Track 2 is read from the data between ';'
 * and the next '?', and the KSN is what follows the last '|', if any.
 */
public class MagTekSCRA {

	public static final int DEVICE_MESSAGE_CARDSWIPE = 2;
	public static final int DEVICE_MESSAGE_DATA_CHANGE = 3;

	private static MagTekSCRA openReader;

	private final Handler handler;
	private String deviceId;
	private boolean connected;
	private String responseData = "";

	public MagTekSCRA(Handler handler) {
		this.handler = handler;
	}

	/** The stand-in is the one kind of device it plays, so the type changes nothing. */
	public void setDeviceType(int deviceType) {
	}

	public void setDeviceID(String deviceId) {
		this.deviceId = deviceId;
	}

	public void openDevice() {
		if (deviceId == null || deviceId.isEmpty())
			throw new IllegalStateException("No device address");
		connected = true;
		openReader = this;
	}

	public boolean isDeviceConnected() {
		return connected;
	}

	public void closeDevice() {
		connected = false;
		if (openReader == this)
			openReader = null;
	}

	/** A card swiped on the open reader; false when no reader is open. */
	public static boolean swipe(String rawData) {
		MagTekSCRA reader = openReader;
		if (reader == null)
			return false;
		reader.responseData = rawData;
		reader.handler.obtainMessage(DEVICE_MESSAGE_CARDSWIPE, rawData).sendToTarget();
		reader.handler.obtainMessage(DEVICE_MESSAGE_DATA_CHANGE, rawData).sendToTarget();
		return true;
	}

	public String getResponseData() {
		return responseData;
	}

	public String getTrack2() {
		int start = responseData.indexOf(';');
		int end = start < 0 ? -1 : responseData.indexOf('?', start);
		return end < 0 ? "" : responseData.substring(start + 1, end);
	}

	public String getKSN() {
		int bar = responseData.lastIndexOf('|');
		return bar < 0 ? "" : responseData.substring(bar + 1);
	}
}
