/*
 * Carries check-related values (a check number plus ten strings for license, routing, account,
 * type codes, aux-on-us, EPC and front and back images) across Android Parcels. The no-argument
 * constructor sets the number to 0 and every string to empty. The Parcel constructor, used through
 * CREATOR, takes whatever was written, so strings may come back null. writeToParcel and
 * readFromParcel must list the fields in the same order.
 */
package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ACH Instruction Data Container
 *
 */
public class CheckData implements Parcelable
{
	private int mCheckNumber;
	private String mDriversLicenseNumber;
	private String mDriversLicenseState;
	private String mRouting;
	private String mAccount;
	private String mAccountType;
	private String mRecordType;
	private String mAuxOnUs;
	private String mEpcCode;
	/**
	 * Images are plain Strings parceled with writeString like the other fields, so their full
	 * length goes into the parcel.
	 */
	private String mFrontImage;
	private String mBackImage;
	
	public CheckData()
	{
		super();
		this.mCheckNumber = 0;
		this.mDriversLicenseNumber = "";
		this.mDriversLicenseState = "";
		this.mRouting = "";
		this.mAccount = "";
		this.mAccountType = "";
		this.mRecordType = "";
		this.mAuxOnUs = "";
		this.mEpcCode = "";
		this.mFrontImage = "";
		this.mBackImage = "";
	}

	/**
	 * Skips the public constructor's defaults; fields take exactly the parcel's values.
	 */
	CheckData(Parcel in)
	{
		super();
		
		this.readFromParcel(in);
	}

	public int getCheckNumber()
	{
		return mCheckNumber;
	}

	public void setCheckNumber(int checkNumber)
	{
		this.mCheckNumber = checkNumber;
	}

	public String getDriversLicenseNumber()
	{
		return mDriversLicenseNumber;
	}

	public void setDriversLicenseNumber(String driversLicenseNumber)
	{
		this.mDriversLicenseNumber = driversLicenseNumber;
	}

	public String getDriversLicenseState()
	{
		return mDriversLicenseState;
	}

	public void setDriversLicenseState(String driversLicenseState)
	{
		this.mDriversLicenseState = driversLicenseState;
	}

	public String getRouting()
	{
		return mRouting;
	}

	public void setRouting(String routing)
	{
		this.mRouting = routing;
	}

	public String getAccount()
	{
		return mAccount;
	}

	public void setAccount(String account)
	{
		this.mAccount = account;
	}

	public String getAccountType()
	{
		return mAccountType;
	}

	public void setAccountType(String accountType)
	{
		this.mAccountType = accountType;
	}

	public String getRecordType()
	{
		return mRecordType;
	}

	public void setRecordType(String recordType)
	{
		this.mRecordType = recordType;
	}

	public String getAuxOnUs()
	{
		return mAuxOnUs;
	}

	public void setAuxOnUs(String auxOnUs)
	{
		this.mAuxOnUs = auxOnUs;
	}

	public String getEpcCode()
	{
		return mEpcCode;
	}

	public void setEpcCode(String epcCode)
	{
		this.mEpcCode = epcCode;
	}

	public String getFrontImage()
	{
		return mFrontImage;
	}

	public void setFrontImage(String image)
	{
		this.mFrontImage = image;
	}

	public String getBackImage()
	{
		return mBackImage;
	}

	public void setBackImage(String image)
	{
		this.mBackImage = image;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// After the leading int, ten consecutive slots are all strings, so swapping two lines here
		// or in readFromParcel raises no error; values silently land in the wrong fields.
		dest.writeInt(this.getCheckNumber());
		dest.writeString(this.getDriversLicenseNumber());
		dest.writeString(this.getDriversLicenseState());
		dest.writeString(this.getRouting());
		dest.writeString(this.getAccount());
		dest.writeString(this.getAccountType());
		dest.writeString(this.getRecordType());
		dest.writeString(this.getAuxOnUs());
		dest.writeString(this.getEpcCode());
		dest.writeString(this.getFrontImage());
		dest.writeString(this.getBackImage());
	}
	
	/**
	 * Reads in the same order writeToParcel wrote, and each setter stores the value unchanged,
	 * including null.
	 */
	private void readFromParcel(Parcel in)
	{
		this.setCheckNumber(in.readInt());
		this.setDriversLicenseNumber(in.readString());
		this.setDriversLicenseState(in.readString());
		this.setRouting(in.readString());
		this.setAccount(in.readString());
		this.setAccountType(in.readString());
		this.setRecordType(in.readString());
		this.setAuxOnUs(in.readString());
		this.setEpcCode(in.readString());
		this.setFrontImage(in.readString());
		this.setBackImage(in.readString());
	}
	
	/**
	 * Android locates this public static field by the name CREATOR; newArray returns a null-filled
	 * array.
	 */
	public static final Parcelable.Creator<CheckData> CREATOR = new Parcelable.Creator<CheckData>()
	{
		@Override
		public CheckData createFromParcel(Parcel in)
		{
			return new CheckData(in);
		}
		
		@Override
		public CheckData[] newArray(int size)
		{
			return new CheckData[size];
		}
	};
}
