package com.talvilin.sdk.classes;

/**
 * The keys a registered device uses with the gateway: source key, source pin and software key.
 */
public class Credential {

	private String mSourceKey;
	private String mSourcePin;
	private String mSoftwareKey;

	/**
	 * Keeps the three keys as given. None of them is checked here.
	 */
	public Credential(String sourceKey, String sourcePin, String softwareKey) {
		mSourceKey = sourceKey;
		mSourcePin = sourcePin;
		mSoftwareKey = softwareKey;
	}
}
