package com.vellavex.beans;

/**
 * The store's login and identity, sent to the store server as "storedetail" with each request.
 */
public class StoreDetail {
	String email_id;
	String password;
	String store_id;
	String station_id;

	/**
	 * Keeps the values as given, including empty strings when no setting is stored.
	 */
	public StoreDetail(String email_id, String password, String store_id, String station_id) {
		this.email_id = email_id;
		this.password = password;
		this.store_id = store_id;
		this.station_id = station_id;
	}
}
