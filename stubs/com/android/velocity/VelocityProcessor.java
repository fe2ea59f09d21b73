package com.android.velocity;

import com.velocity.verify.response.BankcardTransactionResponse;
import com.velocity.verify.response.VelocityResponse;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Velocity payment SDK's processor and the payment service behind it (neither is
 * to be had here). It keeps the transactions it approved, shared by all processors of the run,
 * and answers from what it is sent: a capture or unlinked return of more than zero with card data
 * is approved with a new transaction id; an undo of an id it approved, and not undone yet,
 * succeeds; anything else is refused with its reason.
 */
public class VelocityProcessor {

	private static final Map<String, BigDecimal> approved = new HashMap<String, BigDecimal>();
	private static long nextId = 1;

	private final String merchantProfileId;

	public VelocityProcessor(String identityToken, String appProfileId, String merchantProfileId,
			String workflowId, boolean isTestAccount, String sessionToken) {
		this.merchantProfileId = merchantProfileId;
	}

	public VelocityResponse authorizeAndCapture(VelocityPaymentTransaction transaction) {
		return card(transaction);
	}

	public VelocityResponse returnUnLinked(VelocityPaymentTransaction transaction) {
		return card(transaction);
	}

	public VelocityResponse undo(VelocityPaymentTransaction transaction) {
		synchronized (approved) {
			BigDecimal amount = approved.remove(transaction.getTransactionId());
			if (amount == null)
				return refused("Transaction " + transaction.getTransactionId() + " not found", transaction.getTransactionId(), "0");
			return new VelocityResponse("1", new BankcardTransactionResponse("Undone", transaction.getTransactionId(), amount.toPlainString()));
		}
	}

	private VelocityResponse card(VelocityPaymentTransaction transaction) {
		BigDecimal amount;
		try {
			amount = new BigDecimal(transaction.getAmount());
		} catch (RuntimeException e) {
			return refused("Invalid amount", "", "0");
		}
		if (amount.signum() <= 0)
			return refused("Amount must be above zero", "", amount.toPlainString());
		if (transaction.getSecurePaymentAccountData() == null || transaction.getSecurePaymentAccountData().isEmpty())
			return refused("No card data", "", amount.toPlainString());
		synchronized (approved) {
			String id = merchantProfileId + "-" + (nextId++);
			approved.put(id, amount);
			return new VelocityResponse("1", new BankcardTransactionResponse("APPROVED", id, amount.toPlainString()));
		}
	}

	private static VelocityResponse refused(String reason, String transactionId, String amount) {
		return new VelocityResponse("0", new BankcardTransactionResponse(reason, transactionId, amount));
	}
}
