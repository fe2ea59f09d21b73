package com.drarolio.mysharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's preferences; CornerStorePOS hands it the application context when
 * the app starts.
 */
public class CSSharedPreferences {

	public static final String KEY_WIFI = "wifi";
	public static final String KEY_ZOUT_START = "zout_start_time";
	public static final String KEY_ZOUT_END = "zout_end_time";
	public static final String KEY_GATEWAY = "payment_gateway";
	public static final String KEY_GATEWAY_ID = "payment_id";
	public static final String KEY_GATEWAY_PASSWORD = "payment_password";

	/**
	 * Every accessor reads through this, so init must run before any of them is called.
	 */
	private static Context context;

	public static void init(Context appContext) {
		context = appContext;
	}

	/**
	 * Looked up on each call. It is the same default preferences file that CornerStorePOS reads.
	 */
	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** Stores whether Wi-Fi is connected. */
	public static void setWifi(boolean wifi) {
		// commit writes synchronously and blocks the calling thread until the value is stored.
		preferences().edit().putBoolean(KEY_WIFI, wifi).commit();
	}

	/** The payment gateway and the store's login on it. */
	public static PaymentProcessing getPayment() {
		// A setting that was never stored reads as an empty string, so unset gateway details come
		// back as "".
		return new PaymentProcessing(preferences().getString(KEY_GATEWAY, ""),
				preferences().getString(KEY_GATEWAY_ID, ""), preferences().getString(KEY_GATEWAY_PASSWORD, ""));
	}

	/** The start time of the current Z-out period, as yyyy-MM-dd HH:mm, or "" when none is kept. */
	public static String loadStartTime() {
		return preferences().getString(KEY_ZOUT_START, "");
	}

	/** The end time of the last Z-out, as yyyy-MM-dd HH:mm, or "" when none is kept. */
	public static String loadEndTime() {
		return preferences().getString(KEY_ZOUT_END, "");
	}
}
