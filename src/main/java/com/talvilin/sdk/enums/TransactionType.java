package com.talvilin.sdk.enums;

/**
 * Transaction type enum
 *
 */
public enum TransactionType {

	UNKNOWN("Unknown"),
	SALE("Sale"),
	AUTH("Auth Only"),
	CREDIT("Credit"),
	CASH("Cash"),
	CHECK("Check"),
	INVOICE("Invoice"),
	VOID("Voided"),
	CASH_REFUND("Cash Refund"),

	APPROVED("Approved"),
	DECLINED("Declined"),
	ERROR("Error"),

	SETTLED("Settled"),
	PENDING("Pending"),
	POSTED("Posted"),
	AUTHORIZED("Authorized");

	private String name;

	TransactionType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
	
	/**
	 * Gets the type from the TalviLin type field
	 * 
	 * @param typeString The type returned by the gateway
	 * @return The TransactionType enum value matching that response
	 */
	public static TransactionType getTransactionType(String typeString) {
		for(TransactionType type : TransactionType.values()) {
			if(type.name.equals(typeString)) { return type; }
		}
		
		return UNKNOWN;
	}

	/**
	 * Returns three entries: [0] type, [1] result, [2] status. All three arguments must be
	 * non-null or equals and contains throw. For example "Voided Sale", "Approved", "Settled"
	 * gives SALE, APPROVED, VOID.
	 */
	public static TransactionType[] getTypeSet(String type, String result, String status) {
		TransactionType[] output = new TransactionType[3];

		// process the result!
		if(result.equals(APPROVED.toString())) { output[1] = TransactionType.APPROVED; }
		else if(result.equals(DECLINED.toString())) { output[1] = TransactionType.DECLINED; }
		else { output[1] = TransactionType.ERROR; }

		// process the status!
		if(status.equals(SETTLED.toString())) { output[2] = TransactionType.SETTLED; }
		else if(status.equals(POSTED.toString())) { output[2] = TransactionType.POSTED; }
		else if(status.contains(PENDING.toString())) { output[2] = TransactionType.PENDING; }
		else if(status.contains(AUTHORIZED.toString())) { output[2] = TransactionType.AUTHORIZED; }
		else { output[2] = TransactionType.ERROR; }

		// process the type!
		// order matters: check and invoice types are matched before sales,
		// a voided sale marks the status as VOID
		if(type.contains(CHECK.toString())) { output[0] = TransactionType.CHECK; }
		else if(type.contains(INVOICE.toString())) { output[0] = TransactionType.INVOICE; }
		else if(type.contains(SALE.toString())) {
			output[0] = TransactionType.SALE;
			// This replaces the status worked out above, so a voided sale always reports VOID
			// whatever its settle status.
			if(type.equals("Voided Sale")) { output[2] = TransactionType.VOID; }
		}
		else if(type.equals(AUTH.toString())) { output[0] = TransactionType.AUTH; }
		else if(type.equals(CREDIT.toString())) { output[0] = TransactionType.CREDIT; }
		else if(type.contains(CASH.toString())) {
			output[0] = TransactionType.CASH;
			// "Cash Refund" contains "Cash", so it first matches CASH and is then narrowed here.
			if(type.equals(CASH_REFUND.toString())) { output[0] = TransactionType.CASH_REFUND; }
		}
		else { output[0] = UNKNOWN; }

		return output;
	}

}
