/*
 * Unchecked base type that GatewayResponseException and SoapFaultException extend; as a
 * RuntimeException it needs no throws clause, and each constructor forwards to RuntimeException.
 */
package com.talvilin.sdk.exception;

public class UeException extends RuntimeException {
	
	private static final long serialVersionUID = -1920439605148192199L;

	public UeException(String message) {
		super(message);
	}
	
	public UeException(Throwable cause) {
		super(cause);
	}
	
	public UeException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
