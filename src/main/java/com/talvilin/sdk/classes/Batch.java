/*
 * Holds one batch's summary values (reference and sequence numbers, status and time strings,
 * per-kind counts and four CurrencyAmount totals) and carries them across Android Parcels. The
 * public constructor gives every field a zero, an empty string or a zero CurrencyAmount, so a
 * fresh Batch has no nulls. The setters store whatever they receive, null included. writeToParcel
 * and readFromParcel walk the fields in one fixed order, and CREATOR rebuilds an instance from
 * that layout through the Parcel constructor, so both methods must change together.
 */
package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Simple data storage class for batch database entries
 *
 */
public final class Batch implements Parcelable
{
	private long mRefNum;
	private int mSequenceNum;
	private String mStatus;
	private String mOpened;
	private String mClosed;
	private String mScheduled;
	
	private int mTransactionCount;
	
	private int mSalesCount;
	private int mCreditsCount;
	private int mVoidsCount;
	
	/**
	 * Setters assign and getters return the CurrencyAmount reference itself, not a copy, so a
	 * caller and this Batch share the same object.
	 */
	private CurrencyAmount mSalesAmount;
	private CurrencyAmount mCreditsAmount;
	private CurrencyAmount mNetAmount;
	private CurrencyAmount mVoidsAmount;

	public Batch()
	{
		super();
		
		this.mRefNum = 0;
		this.mSequenceNum = 0;
		this.mStatus = "";
		this.mOpened = "";
		this.mClosed = "";
		this.mScheduled = "";
		this.mTransactionCount = 0;
		this.mSalesCount = 0;
		this.mCreditsCount = 0;
		this.mVoidsCount = 0;
		
		// Each total gets its own instance, so after construction no two amount fields point at
		// one object.
		this.mSalesAmount = new CurrencyAmount(0L, 2);
		this.mCreditsAmount = new CurrencyAmount(0L, 2);
		this.mNetAmount = new CurrencyAmount(0L, 2);
		this.mVoidsAmount = new CurrencyAmount(0L, 2);
	}
	
	/**
	 * Reached through CREATOR. It skips the public constructor's defaults, so every field takes
	 * exactly what the parcel held, which may be null for the strings and amounts.
	 */
	Batch(Parcel in)
	{
		super();
		
		this.readFromParcel(in);
	}

	public long getRefNum()
	{
		return mRefNum;
	}

	public void setRefNum(long refNum)
	{
		this.mRefNum = refNum;
	}

	public int getSequenceNum()
	{
		return mSequenceNum;
	}

	public void setSequenceNum(int sequenceNum)
	{
		this.mSequenceNum = sequenceNum;
	}

	public String getStatus()
	{
		return mStatus;
	}

	public void setStatus(String status)
	{
		this.mStatus = status;
	}

	public String getOpened()
	{
		return mOpened;
	}

	public void setOpened(String opened)
	{
		this.mOpened = opened;
	}

	public String getClosed()
	{
		return mClosed;
	}

	public void setClosed(String closed)
	{
		this.mClosed = closed;
	}

	public String getScheduled()
	{
		return mScheduled;
	}

	public void setScheduled(String scheduled)
	{
		this.mScheduled = scheduled;
	}

	public int getTransactionCount()
	{
		return mTransactionCount;
	}

	public void setTransactionCount(int transactionCount)
	{
		this.mTransactionCount = transactionCount;
	}

	public int getSalesCount()
	{
		return mSalesCount;
	}

	public void setSalesCount(int salesCount)
	{
		this.mSalesCount = salesCount;
	}

	public int getCreditsCount()
	{
		return mCreditsCount;
	}

	public void setCreditsCount(int creditsCount)
	{
		this.mCreditsCount = creditsCount;
	}

	public int getVoidsCount()
	{
		return mVoidsCount;
	}

	public void setVoidsCount(int voidsCount)
	{
		this.mVoidsCount = voidsCount;
	}

	public CurrencyAmount getSalesAmount()
	{
		return mSalesAmount;
	}

	public void setSalesAmount(CurrencyAmount salesAmount)
	{
		this.mSalesAmount = salesAmount;
	}

	public CurrencyAmount getCreditsAmount()
	{
		return mCreditsAmount;
	}

	public void setCreditsAmount(CurrencyAmount creditsAmount)
	{
		this.mCreditsAmount = creditsAmount;
	}

	public CurrencyAmount getNetAmount()
	{
		return mNetAmount;
	}

	public void setNetAmount(CurrencyAmount netAmount)
	{
		this.mNetAmount = netAmount;
	}

	public CurrencyAmount getVoidsAmount()
	{
		return mVoidsAmount;
	}

	public void setVoidsAmount(CurrencyAmount voidsAmount)
	{
		this.mVoidsAmount = voidsAmount;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * A Parcel is read back by position, not by name, so this sequence (long, int, four strings,
	 * four ints, four parcelables) is the layout; inserting or reordering here without the same
	 * change in readFromParcel shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(getRefNum());
		dest.writeInt(getSequenceNum());
		dest.writeString(getStatus());
		dest.writeString(getOpened());
		dest.writeString(getClosed());
		dest.writeString(getScheduled());
		dest.writeInt(getTransactionCount());
		dest.writeInt(getSalesCount());
		dest.writeInt(getCreditsCount());
		dest.writeInt(getVoidsCount());
		// writeParcelable records the nested object's class name before its data and writes a null
		// marker for a null amount, so a null total comes back as null.
		dest.writeParcelable(getSalesAmount(), flags);
		dest.writeParcelable(getCreditsAmount(), flags);
		dest.writeParcelable(getNetAmount(), flags);
		dest.writeParcelable(getVoidsAmount(), flags);
	}
	
	private void readFromParcel(Parcel in)
	{
		this.setRefNum(in.readLong());
		this.setSequenceNum(in.readInt());
		this.setStatus(in.readString());
		this.setOpened(in.readString());
		this.setClosed(in.readString());
		this.setScheduled(in.readString());
		this.setTransactionCount(in.readInt());
		this.setSalesCount(in.readInt());
		this.setCreditsCount(in.readInt());
		this.setVoidsCount(in.readInt());
		
		// The CurrencyAmount class loader lets the recorded class name resolve on the reading
		// side; the cast relies on this slot having been written as a CurrencyAmount.
		this.setSalesAmount((CurrencyAmount) in.readParcelable(CurrencyAmount.class.getClassLoader()));
		this.setCreditsAmount((CurrencyAmount) in.readParcelable(CurrencyAmount.class.getClassLoader()));
		this.setNetAmount((CurrencyAmount) in.readParcelable(CurrencyAmount.class.getClassLoader()));
		this.setVoidsAmount((CurrencyAmount) in.readParcelable(CurrencyAmount.class.getClassLoader()));
	}
	
	/**
	 * Android finds this public static field by the name CREATOR when unparceling a Batch;
	 * newArray returns an array of nulls for the framework to fill.
	 */
	public static final Parcelable.Creator<Batch> CREATOR = new Parcelable.Creator<Batch>()
	{
		@Override
		public Batch createFromParcel(Parcel in)
		{
			return new Batch(in);
		}
		
		@Override
		public Batch[] newArray(int size)
		{
			return new Batch[size];
		}
	};
}
