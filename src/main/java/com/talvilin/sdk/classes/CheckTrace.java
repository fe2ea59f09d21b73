/*
 * Holds ten string values for a check's trace (status, status code, tracking number, effective,
 * processed, settled and returned values, return code, reason and bank note) and moves them across
 * Android Parcels. The public constructor starts every field as an empty string, and setters
 * accept anything, null included. The getters and setters are listed in a different order from the
 * fields, but only writeToParcel and readFromParcel fix the parcel order.
 */
package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ACH Transaction Trace Data
 *
 */
public class CheckTrace implements Parcelable
{
	private String mStatus;
	private String mStatusCode;
	private String mTrackingNum;
	private String mEffective;
	private String mProcessed;
	private String mSettled;
	private String mReturned;
	private String mReturnCode;
	private String mReason;
	private String mBankNote;
	
	public CheckTrace()
	{
		super();
		
		this.mStatus = "";
		this.mStatusCode = "";
		this.mTrackingNum = "";
		this.mEffective = "";
		this.mProcessed = "";
		this.mSettled = "";
		this.mReturned = "";
		this.mReturnCode = "";
		this.mReason = "";
		this.mBankNote = "";
	}
	
	/**
	 * Used through CREATOR; fields take the parcel's values as written, so any string may be null.
	 */
	CheckTrace(Parcel in)
	{
		super();
		
		this.readFromParcel(in);
	}

	public String getTrackingNum()
	{
		return mTrackingNum;
	}

	public void setTrackingNum(String trackingNum)
	{
		this.mTrackingNum = trackingNum;
	}

	public String getEffective()
	{
		return mEffective;
	}

	public void setEffective(String effective)
	{
		this.mEffective = effective;
	}

	public String getProcessed()
	{
		return mProcessed;
	}

	public void setProcessed(String processed)
	{
		this.mProcessed = processed;
	}

	public String getSettled()
	{
		return mSettled;
	}

	public void setSettled(String settled)
	{
		this.mSettled = settled;
	}

	public String getReturned()
	{
		return mReturned;
	}

	public void setReturned(String returned)
	{
		this.mReturned = returned;
	}

	public String getBankNote()
	{
		return mBankNote;
	}

	public void setBankNote(String bankNote)
	{
		this.mBankNote = bankNote;
	}

	public String getStatus()
	{
		return mStatus;
	}

	public void setStatus(String status)
	{
		this.mStatus = status;
	}

	public String getStatusCode()
	{
		return mStatusCode;
	}

	public void setStatusCode(String statusCode)
	{
		this.mStatusCode = statusCode;
	}

	public String getReturnCode()
	{
		return mReturnCode;
	}

	public void setReturnCode(String returnCode)
	{
		this.mReturnCode = returnCode;
	}

	public String getReason()
	{
		return mReason;
	}

	public void setReason(String reason)
	{
		this.mReason = reason;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This order is the parcel layout. All ten slots are strings, so a mismatch with
		// readFromParcel goes undetected and values shift into neighboring fields.
		dest.writeString(this.getStatus());
		dest.writeString(this.getStatusCode());
		dest.writeString(this.getTrackingNum());
		dest.writeString(this.getEffective());
		dest.writeString(this.getProcessed());
		dest.writeString(this.getSettled());
		dest.writeString(this.getReturned());
		dest.writeString(this.getReturnCode());
		dest.writeString(this.getReason());
		dest.writeString(this.getBankNote());
	}
	
	/**
	 * Must follow writeToParcel line for line; status is read first because it was written first.
	 */
	private void readFromParcel(Parcel in)
	{
		this.setStatus(in.readString());
		this.setStatusCode(in.readString());
		this.setTrackingNum(in.readString());
		this.setEffective(in.readString());
		this.setProcessed(in.readString());
		this.setSettled(in.readString());
		this.setReturned(in.readString());
		this.setReturnCode(in.readString());
		this.setReason(in.readString());
		this.setBankNote(in.readString());
	}
	
	/**
	 * Android looks up this public static field by the name CREATOR; newArray allocates a
	 * null-filled array.
	 */
	public static final Parcelable.Creator<CheckTrace> CREATOR = new Parcelable.Creator<CheckTrace>()
	{
		@Override
		public CheckTrace createFromParcel(Parcel in)
		{
			return new CheckTrace(in);
		}
		
		@Override
		public CheckTrace[] newArray(int size)
		{
			return new CheckTrace[size];
		}
	};
}
