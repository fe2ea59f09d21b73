package com.velocity.verify.response;

/**
 * Stand-in for the Velocity payment SDK's response: a status code ("1" done, "0" refused) and
 * the bankcard response.
 */
public class VelocityResponse {

	private final String statusCode;
	private final BankcardTransactionResponse bankcardTransactionResponse;

	public VelocityResponse(String statusCode, BankcardTransactionResponse bankcardTransactionResponse) {
		this.statusCode = statusCode;
		this.bankcardTransactionResponse = bankcardTransactionResponse;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public BankcardTransactionResponse getBankcardTransactionResponse() {
		return bankcardTransactionResponse;
	}
}
