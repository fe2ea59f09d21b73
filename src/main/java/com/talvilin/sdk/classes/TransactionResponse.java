/*
 * Holds the values of one transaction response (reference and batch numbers, result and code
 * strings, address and card-code checks, error details, currency conversion and status) as a
 * mutable bean with a getter and setter per field, and lets Android pass it between components
 * through a Parcel. writeToParcel and readFromParcel walk the same fields in the same fixed order,
 * and that shared order is the only thing telling a reader which value belongs to which field.
 * CREATOR rebuilds an instance through the Parcel constructor, which hands straight to
 * readFromParcel.
 */
package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionResponse implements Parcelable {
	private long mRefNum;
	private long mBatchRefNum;
	private int mBatchSequenceNum;
	private String mResult;
	private String mResultCode;
	private String mAuthCode;
	private String mAvsResultCode;
	private String mAvsResult;
	private String mCardCodeResultCode;
	private String mCardCodeResult;
	private int mErrorCode;
	private int mCustNum;
	private String mError;
	private String mAcsUrl;
	private String mPayload;
	private String mVpasResultCode;
	private boolean mIsDuplicate;
	private CurrencyAmount mConvertedAmount;
	private String mConvertedAmountCurrency;
	private CurrencyAmount mConversionRate;
	private String mStatus;
	private String mStatusCode;
    /**
     * Unlike the other CurrencyAmount fields, the no-argument constructor leaves this null, so
     * getAuthAmount returns null until setAuthAmount is called.
     */
    private CurrencyAmount mAuthAmount;

    /**
     * Starts every string as empty rather than null and every number at zero, so getters on a
     * fresh instance return usable values; mConvertedAmount and mConversionRate each get their own
     * CurrencyAmount(0, 2).
     */
    public TransactionResponse() {
    	mRefNum = 0;
    	mBatchRefNum = 0;
    	mBatchSequenceNum = 0;
    	mResult = "";
    	mResultCode = "";
    	mAuthCode = "";
    	mAvsResultCode = "";
    	mAvsResult = "";
    	mCardCodeResultCode = "";
    	mCardCodeResult = "";
    	mErrorCode = 0;
    	mCustNum = 0;
    	mError = "";
    	mAcsUrl = "";
    	mPayload = "";
    	mVpasResultCode = "";
    	mIsDuplicate = false;
    	mConvertedAmount = new CurrencyAmount(0, 2);
    	mConvertedAmountCurrency = "";
    	mConversionRate = new CurrencyAmount(0, 2);
    	mStatus = "";
    	mStatusCode = "";
    }

    /**
     * Package-private, so rebuilding from a Parcel goes through CREATOR; it reads from the
     * Parcel's current position, so the Parcel must hold exactly what writeToParcel wrote.
     */
    TransactionResponse(Parcel in) {
    	readFromParcel(in);
    }

	public long getRefNum() {
		return this.mRefNum;
	}

	public void setRefNum(long refNum) {
		this.mRefNum = refNum;
	}

	public long getBatchRefNum() {
		return this.mBatchRefNum;
	}

	public void setBatchRefNum(long batchRefNum) {
		this.mBatchRefNum = batchRefNum;
	}

	public int getBatchSequenceNum() {
		return this.mBatchSequenceNum;
	}

	public void setBatchSequenceNum(int batchSequenceNum) {
		this.mBatchSequenceNum = batchSequenceNum;
	}

	public String getResult() {
		return this.mResult;
	}

	public void setResult(String result) {
		this.mResult = result;
	}

	public String getResultCode() {
		return this.mResultCode;
	}

	public void setResultCode(String resultCode) {
		this.mResultCode = resultCode;
	}

	public String getAuthCode() {
		return this.mAuthCode;
	}

	public void setAuthCode(String authCode) {
		this.mAuthCode = authCode;
	}

	public String getAvsResultCode() {
		return this.mAvsResultCode;
	}

	public void setAvsResultCode(String avsResultCode) {
		this.mAvsResultCode = avsResultCode;
	}

	public String getAvsResult() {
		return this.mAvsResult;
	}

	public void setAvsResult(String avsResult) {
		this.mAvsResult = avsResult;
	}

	public String getCardCodeResultCode() {
		return this.mCardCodeResultCode;
	}

	public void setCardCodeResultCode(String cardCodeResultCode) {
		this.mCardCodeResultCode = cardCodeResultCode;
	}

	public String getCardCodeResult() {
		return this.mCardCodeResult;
	}

	public void setCardCodeResult(String cardCodeResult) {
		this.mCardCodeResult = cardCodeResult;
	}

	public int getErrorCode() {
		return this.mErrorCode;
	}

	public void setErrorCode(int errorCode) {
		this.mErrorCode = errorCode;
	}

	public String getError() {
		return this.mError;
	}

	public void setError(String error) {
		this.mError = error;
	}

	/**
	 * Returns mCustNum, the value stored by setCustNum.
	 */
	public int getCustRefNum() {
		return this.mCustNum;
	}

	public void setCustNum(int custNum) {
		this.mCustNum = custNum;
	}

	public String getAcsUrl() {
		return this.mAcsUrl;
	}

	public void setAcsUrl(String acsUrl) {
		this.mAcsUrl = acsUrl;
	}

	public String getPayload() {
		return this.mPayload;
	}

	public void setPayload(String payload) {
		this.mPayload = payload;
	}

	public String getVpasResultCode() {
		return this.mVpasResultCode;
	}

	public void setVpasResultCode(String vpasResultCode) {
		this.mVpasResultCode = vpasResultCode;
	}

	public boolean isDuplicate() {
		return this.mIsDuplicate;
	}

	public void setDuplicate(boolean isDuplicate) {
		this.mIsDuplicate = isDuplicate;
	}

	public CurrencyAmount getConvertedAmount() {
		return this.mConvertedAmount;
	}

	public void setConvertedAmount(CurrencyAmount convertedAmount) {
		this.mConvertedAmount = convertedAmount;
	}

	public String getConvertedAmountCurrency() {
		return this.mConvertedAmountCurrency;
	}

	public void setConvertedAmountCurrency(String convertedAmountCurrency) {
		this.mConvertedAmountCurrency = convertedAmountCurrency;
	}

	public CurrencyAmount getConversionRate() {
		return this.mConversionRate;
	}

	public void setConversionRate(CurrencyAmount conversionRate) {
		this.mConversionRate = conversionRate;
	}

	public String getStatus() {
		return this.mStatus;
	}

	public void setStatus(String status) {
		this.mStatus = status;
	}

	public String getStatusCode() {
		return this.mStatusCode;
	}

	public void setStatusCode(String statusCode) {
		this.mStatusCode = statusCode;
	}

    public CurrencyAmount getAuthAmount() {
        return mAuthAmount;
    }

    public void setAuthAmount(CurrencyAmount authAmount) {
        this.mAuthAmount = authAmount;
    }

	@Override
	public int describeContents() {
		// Returns 0 because none of the written values is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeLong(this.getRefNum());
		dest.writeLong(this.getBatchRefNum());
		dest.writeInt(this.getBatchSequenceNum());
		dest.writeString(this.getResult());
		dest.writeString(this.getResultCode());
		dest.writeString(this.getAuthCode());
		// The AVS text goes before its code here, the reverse of field order; readFromParcel uses
		// this same order, so the pair must stay swapped in both places.
		dest.writeString(this.getAvsResult());
		dest.writeString(this.getAvsResultCode());
		dest.writeString(this.getCardCodeResultCode());
		dest.writeString(this.getCardCodeResult());
		dest.writeInt(this.getErrorCode());
		dest.writeInt(this.getCustRefNum());
		dest.writeString(this.getError());
		dest.writeString(this.getAcsUrl());
		dest.writeString(this.getPayload());
		dest.writeString(this.getVpasResultCode());
		// The flag travels as one byte, 1 for true and 0 for false, matched by the == 1 test when
		// reading.
		dest.writeByte((byte) (isDuplicate() ? 1 : 0));
		// The caller's flags pass through to the nested CurrencyAmount writes; a null value, as
		// mAuthAmount can be, is written as a null marker and read back as null.
		dest.writeParcelable(this.getConvertedAmount(), flags);
		dest.writeString(this.getConvertedAmountCurrency());
		dest.writeParcelable(this.getConversionRate(), flags);
		dest.writeString(this.getStatus());
		dest.writeString(this.getStatusCode());
		dest.writeParcelable(this.getAuthAmount(), flags);
	}

	/**
	 * Reads each slot with the type writeToParcel used for it; this path skips the no-argument
	 * constructor, so a string written as null stays null instead of becoming empty.
	 */
	private void readFromParcel(final Parcel in) {
		this.setRefNum(in.readLong());
		this.setBatchRefNum(in.readLong());
		this.setBatchSequenceNum(in.readInt());
		this.setResult(in.readString());
		this.setResultCode(in.readString());
		this.setAuthCode(in.readString());
		this.setAvsResult(in.readString());
		this.setAvsResultCode(in.readString());
		this.setCardCodeResultCode(in.readString());
		this.setCardCodeResult(in.readString());
		this.setErrorCode(in.readInt());
		this.setCustNum(in.readInt());
		this.setError(in.readString());
		this.setAcsUrl(in.readString());
		this.setPayload(in.readString());
		this.setVpasResultCode(in.readString());
		// Any byte other than 1 reads as false.
		this.setDuplicate(in.readByte()==1);
		// CurrencyAmount's class loader lets readParcelable find the class needed to rebuild the
		// nested object.
		this.setConvertedAmount((CurrencyAmount) in.readParcelable(CurrencyAmount.class.getClassLoader()));
		this.setConvertedAmountCurrency(in.readString());
		this.setConversionRate((CurrencyAmount) in.readParcelable(CurrencyAmount.class.getClassLoader()));
		this.setStatus(in.readString());
		this.setStatusCode(in.readString());
		this.setAuthAmount((CurrencyAmount) in.readParcelable(CurrencyAmount.class.getClassLoader()));
	}

	/**
	 * Android looks up this static field by name to unparcel the type; newArray returns an array
	 * of nulls of the given size.
	 */
	public static final Parcelable.Creator<TransactionResponse> CREATOR =
			new Parcelable.Creator<TransactionResponse>() {
		public TransactionResponse createFromParcel(Parcel in) {
			return new TransactionResponse(in);
		}

		public TransactionResponse[] newArray(int size) {
			return new TransactionResponse[size];
		}
	};
}
