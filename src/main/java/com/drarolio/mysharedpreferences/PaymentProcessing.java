package com.drarolio.mysharedpreferences;

/**
 * The payment gateway chosen in the settings and the store's login on it.
 */
public class PaymentProcessing {

	private String gateway;
	private String id;
	private String password;

	/**
	 * Keeps the values as given. getPayment passes empty strings for settings that were never
	 * stored.
	 */
	public PaymentProcessing(String gateway, String id, String password) {
		this.gateway = gateway;
		this.id = id;
		this.password = password;
	}

	public String getGateway() {
		return gateway;
	}

	public String getId() {
		return id;
	}

	public String getPassword() {
		return password;
	}
}
