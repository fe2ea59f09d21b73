package com.talvilin.sdk.exception;

/**
 * Raised when a call to the gateway fails: no answer, an answer that cannot be read, or an error
 * the gateway reports.
 */
public class GatewayException extends UeException {

	/**
	 * Fixed so serialized forms stay compatible. Change it only for an incompatible change to the
	 * class.
	 */
	private static final long serialVersionUID = 4417305238839560127L;

	public GatewayException(String message) {
		super(message);
	}

	public GatewayException(Throwable cause) {
		super(cause);
	}

	public GatewayException(String message, Throwable cause) {
		super(message, cause);
	}
}
