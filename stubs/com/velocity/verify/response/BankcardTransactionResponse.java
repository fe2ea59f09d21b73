package com.velocity.verify.response;

/**
 * Stand-in for the Velocity payment SDK's bankcard transaction response: the outcome of one
 * transaction.
 */
public class BankcardTransactionResponse {

	private final String statusMessage;
	private final String transactionId;
	private final String amount;

	public BankcardTransactionResponse(String statusMessage, String transactionId, String amount) {
		this.statusMessage = statusMessage;
		this.transactionId = transactionId;
		this.amount = amount;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getAmount() {
		return amount;
	}
}
