package com.android.velocity;

/**
 * Stand-in for the Velocity payment SDK's transaction (the SDK is not to be had here): the fields
 * a card transaction or an undo sends to the payment service.
 */
public class VelocityPaymentTransaction {

	private String transactionName;
	private String amount;
	private String amountfordjust;
	private String countryCode;
	private String stateProvince;
	private String employeeId;
	private String currencyCode;
	private String tipAmount;
	private String entryMode;
	private String securePaymentAccountData;
	private String encryptionKeyId;
	private String transactionDateTime;
	private String customerPresent;
	private String cvDataProvided;
	private String businnessName;
	private String industryType;
	private String cashBackAmount;
	private String goodsType;
	private String feeAmount;
	private String partialApprovalCapable;
	private boolean quasiCash;
	private boolean partialShipment;
	private boolean signatureCaptured;
	private String accountType;
	private String transactionId;

	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAmountfordjust(String amountfordjust) {
		this.amountfordjust = amountfordjust;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setStateProvince(String stateProvince) {
		this.stateProvince = stateProvince;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setTipAmount(String tipAmount) {
		this.tipAmount = tipAmount;
	}

	public void setEntryMode(String entryMode) {
		this.entryMode = entryMode;
	}

	public void setSecurePaymentAccountData(String securePaymentAccountData) {
		this.securePaymentAccountData = securePaymentAccountData;
	}

	public void setEncryptionKeyId(String encryptionKeyId) {
		this.encryptionKeyId = encryptionKeyId;
	}

	public void setTransactionDateTime(String transactionDateTime) {
		this.transactionDateTime = transactionDateTime;
	}

	public void setCustomerPresent(String customerPresent) {
		this.customerPresent = customerPresent;
	}

	public void setCvDataProvided(String cvDataProvided) {
		this.cvDataProvided = cvDataProvided;
	}

	public void setBusinnessName(String businnessName) {
		this.businnessName = businnessName;
	}

	public void setIndustryType(String industryType) {
		this.industryType = industryType;
	}

	public void setCashBackAmount(String cashBackAmount) {
		this.cashBackAmount = cashBackAmount;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public void setFeeAmount(String feeAmount) {
		this.feeAmount = feeAmount;
	}

	public void setPartialApprovalCapable(String partialApprovalCapable) {
		this.partialApprovalCapable = partialApprovalCapable;
	}

	public void setQuasiCash(boolean quasiCash) {
		this.quasiCash = quasiCash;
	}

	public void setPartialShipment(boolean partialShipment) {
		this.partialShipment = partialShipment;
	}

	public void setSignatureCaptured(boolean signatureCaptured) {
		this.signatureCaptured = signatureCaptured;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	String getTransactionName() {
		return transactionName;
	}

	String getAmount() {
		return amount;
	}

	String getSecurePaymentAccountData() {
		return securePaymentAccountData;
	}

	String getTransactionId() {
		return transactionId;
	}
}
