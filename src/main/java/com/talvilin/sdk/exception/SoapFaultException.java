/*
 * Unchecked UeException subtype that carries only a message.
 */
package com.talvilin.sdk.exception;

public class SoapFaultException extends UeException {
	
	private static final long serialVersionUID = -186231785262852167L;

	public SoapFaultException(String message) {
		super(message);
	}
}
