/*
 * Unchecked UeException subtype built from either a message or a wrapped cause, passed straight
 * up.
 */
package com.talvilin.sdk.exception;

public class GatewayResponseException extends UeException {
	
	private static final long serialVersionUID = 2030070933945027348L;

	public GatewayResponseException(String message) {
		super(message);
	}
	
	public GatewayResponseException(Throwable cause) {
		super(cause);
	}
}
