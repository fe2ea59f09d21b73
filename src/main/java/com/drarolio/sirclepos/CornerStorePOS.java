package com.drarolio.sirclepos;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drarolio.database.Employee;
import com.drarolio.database.ReceiptDetail;
import com.drarolio.mysharedpreferences.CSSharedPreferences;
import com.vellavex.beans.StoreDetail;

/**
 * The application: loads the store server's addresses and the store's identity from the app's
 * preferences when the app starts.
 */
public class CornerStorePOS extends Application {

	public static final String KEY_URL = "url";
	public static final String KEY_BACKUP_URL = "backup_url";
	public static final String KEY_EMAIL = "email_id";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_STORE_ID = "store_id";
	public static final String KEY_STATION_ID = "station_id";
	public static final String KEY_STORE_NAME = "store_name";
	public static final String KEY_STORE_NO = "store_no";

	/** Base addresses of the store server's web services, each ending in '/'. */
	public static String Url = "";
	public static String BackupUrl = "";
	public static String email_id = "";
	public static String password = "";
	public static String StoreId = "";
	public static String StationId = "";

	public StoreDetail storedetail;
	/** The employee using the app; payments record their id. */
	public Employee employee = new Employee();

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs first so that CSSharedPreferences works for anything started after the application.
		CSSharedPreferences.init(this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Each setting reads as "" until it is stored. The statics keep what was read at start,
		// and later preference changes are not reread here.
		Url = prefs.getString(KEY_URL, "");
		BackupUrl = prefs.getString(KEY_BACKUP_URL, "");
		email_id = prefs.getString(KEY_EMAIL, "");
		password = prefs.getString(KEY_PASSWORD, "");
		StoreId = prefs.getString(KEY_STORE_ID, "");
		StationId = prefs.getString(KEY_STATION_ID, "");
		ReceiptDetail.store_name = prefs.getString(KEY_STORE_NAME, "");
		ReceiptDetail.store_no = prefs.getString(KEY_STORE_NO, "");
		// Built after the fields above are loaded, so it carries the stored login and ids, or
		// empty strings for any that are missing.
		storedetail = new StoreDetail(email_id, password, StoreId, StationId);
	}
}
