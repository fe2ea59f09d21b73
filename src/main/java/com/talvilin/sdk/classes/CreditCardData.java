package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvilin.sdk.enums.Card;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents credit card level transaction data
 *
 */
public class CreditCardData implements Parcelable
{
	private Card mCardType;
	private String mCardNumber;
	private String mCardExpiration;
	private String mCardCode;
	private String mAvsStreet;
	private String mAvsZip;
	private boolean mIsCardPresent;
	private String mMagStripe;
	private String mDukpt;
	private String mSignature;
	private String mTerminalType;
	private String mMagSupport;
	
	private String mXid;
	private String mCavv;
	private int mEci;
	private boolean mInternalCardAuth;
	private String mPares;
	
	public CreditCardData()
	{
		super();
		this.mCardType = Card.UNKNOWN;
		this.mCardNumber = "";
		this.mCardExpiration = "";
		this.mCardCode = "";
		this.mAvsStreet = "";
		this.mAvsZip = "";
		this.mIsCardPresent = false;
		this.mMagStripe = "";
		this.mDukpt = "";
		this.mSignature = "";
		this.mTerminalType = "";
		this.mMagSupport = "";
		this.mXid = "";
		this.mCavv = "";
		this.mEci = 0;
		this.mInternalCardAuth = false;
		this.mPares = "";
	}
	
	/**
	 * No defaults are applied and super() is implicit. Every field, including the card type and
	 * flags, is taken from the parcel.
	 */
	CreditCardData(Parcel in)
	{
		this.readFromParcel(in);
	}
	
	/**
	 * Touch-free card expiration validator.
	 * Uses two digit month and year values in mmyy format.
	 * 
	 * @param exp A string in mmyy format containing a card's expiration date
	 * @return True if the card has not expired, false if the card has expired
	 */
	public static final boolean validateExpiration(String exp)
	{
		// This stays false for any input that does not match, has a month outside 1 to 12, or has
		// a year already past.
		boolean valid = false;
		
		if(exp == null)
		{
			throw new NullPointerException("Trying to validate a null card expiration!");
		}
		
		// Exactly four digits are required, so "1/25", "01/25" or "012025" all return false rather
		// than throwing.
		Pattern p = Pattern.compile("^(\\d{2})(\\d{2})$");
		Matcher m = p.matcher(exp);
		if(m.find())
		{
			int month = Integer.parseInt(m.group(1));
			int year = Integer.parseInt(m.group(2));
			
			if(month >= 1 && month <= 12)
			{
				Calendar cal = Calendar.getInstance();
				
				// The year is compared as an offset from 2000. For example, in 2025 currentYear is
				// 25, so "1226" passes and "1224" fails.
				int currentYear = cal.get(Calendar.YEAR) - 2000;
				// Calendar.MONTH is zero-based, and adding 1 puts it on the same 1 to 12 scale as
				// the mm part.
				int currentMonth = cal.get(Calendar.MONTH) + 1;
				
				if(year > currentYear)
				{
					valid = true;
				}
				else if(year == currentYear)
				{
					// A card stays valid through its whole expiration month. In March 2025, "0325"
					// passes and "0225" fails.
					if(month >= currentMonth)
					{
						valid = true;
					}
					else
					{
						valid = false;
					}
				}
			}
		}
		
		return valid;
	}

	/**
	 * Luhn-ten algorithm method for card number validation.
	 *
	 * @param number Credit card number in mod 10 format
	 * @return True if the credit card number passed the algorithm, false if the card number did not pass the algorithm
	 */
	public static final boolean validateNumber(String number)
	{
		boolean valid = true;
		
		if(number == null)
		{
			throw new NullPointerException("Trying to validate a null card number!");
		}
		
		// Only 13 to 16 plain digits pass. Spaces, dashes or any other length return false without
		// running the checksum.
		Pattern p = Pattern.compile("^\\d{13}\\d{0,3}$");
		Matcher m = p.matcher(number);
		if(m.find())
		{
			int i;
			int iTotal = 0;
			int lastWeight, weight, digitValue;
			lastWeight = 0;
			weight = 0;
			digitValue = 0;
			
			// weights alternate 1, 2, 1, 2... starting from the rightmost digit
			for(i = number.length() - 1; i >= 0; i--)
			{
				// lastWeight starts at 0, so the rightmost digit gets weight 1 and the weights
				// then alternate 2, 1, 2.
				weight = lastWeight == 1 ? 2 : 1;
				lastWeight = weight;
				digitValue = weight * Integer.parseInt(number.substring(i, i + 1));
				// Subtracting 9 from a doubled digit above 9 equals adding its two digits, for
				// example 7 times 2 is 14, which becomes 5. For "4111111111111111" the total is
				// 30, so it passes.
				if(digitValue > 9)
				{
					digitValue -= 9;
				}
				iTotal += digitValue;
			}
	
			// The number passes only when the weighted total is a multiple of 10.
			if((iTotal % 10) != 0)
			{
				valid = false;
			}
		}
		else
		{
			return false;
		}
		
		return valid;
	}

	/**
	 * Gets the type of credit card used in this transaction (if any)
	 * @return the Card enum object which represents the credit card's identifying type
	 */
	public Card getCardType()
	{
		return mCardType;
	}

	public void setCardType(Card cardType)
	{
		this.mCardType = cardType;
	}

	public String getCardNumber()
	{
		return mCardNumber;
	}

	public void setCardNumber(String cardNumber)
	{
		this.mCardNumber = cardNumber;
	}

	public String getCardExpiration()
	{
		return mCardExpiration;
	}

	public void setCardExpiration(String cardExpiration)
	{
		this.mCardExpiration = cardExpiration;
	}

	/**
	 * Gets the CVV2 code associated with the transaction
	 * @return the card's CVV2 ID, an empty string if no CVV2 ID was provided or available
	 */
	public String getCardCode()
	{
		return mCardCode;
	}

	public void setCardCode(String code)
	{
		this.mCardCode = code;
	}

	public String getAvsStreet()
	{
		return mAvsStreet;
	}

	public void setAvsStreet(String avsStreet)
	{
		this.mAvsStreet = avsStreet;
	}

	public String getAvsZip()
	{
		return mAvsZip;
	}

	public void setAvsZip(String avsZip)
	{
		this.mAvsZip = avsZip;
	}

	/**
	 * Current card present status
	 * @return True if the card present flag is set for the transaction, false if the card present flag has not been set
	 */
	public boolean isCardPresent()
	{
		return mIsCardPresent;
	}

	/**
	 * Sets the "card present" boolean flag, which represents whether or not the card was present to the terminal
	 * 
	 * @param cardPresent True if the card was present to the terminal, false if the card was not present to the terminal
	 */
	public void setCardPresent(boolean cardPresent)
	{
		this.mIsCardPresent = cardPresent;
	}

	public String getSwipeData()
	{
		return mMagStripe;
	}

	public void setSwipeData(String swipeData)
	{
		this.mMagStripe = swipeData;
	}

	public String getDukpt()
	{
		return mDukpt;
	}
	
	public void setDukpt(String dukpt)
	{
		this.mDukpt = dukpt;
	}

	/**
	 * Magnetic stripe support level
	 * 
	 * @return A string representing the magnetic stripe support level (Optional)
	 */
	public String getMagSupport()
	{
		return mMagSupport;
	}

	public void setMagSupport(String magSupport)
	{
		this.mMagSupport = magSupport;
	}
	
	public String getXid()
	{
		return mXid;
	}

	public void setXid(String xid)
	{
		this.mXid = xid;
	}

	public String getCavv()
	{
		return mCavv;
	}

	public void setCavv(String cavv)
	{
		this.mCavv = cavv;
	}

	public int getEci()
	{
		return mEci;
	}

	public void setEci(int eci)
	{
		this.mEci = eci;
	}

	public boolean useInternalCardAuth()
	{
		return mInternalCardAuth;
	}

	public void setInternalCardAuth(boolean internalCardAuth)
	{
		this.mInternalCardAuth = internalCardAuth;
	}

	public String getPares()
	{
		return mPares;
	}

	public void setPares(String pares)
	{
		this.mPares = pares;
	}

	public String getSignature()
	{
		return mSignature;
	}

	public void setSignature(String signature)
	{
		this.mSignature = signature;
	}

	public String getTerminalType()
	{
		return mTerminalType;
	}

	public void setTerminalType(String terminalType)
	{
		this.mTerminalType = terminalType;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// This write order must match readFromParcel exactly, since parcel values are positional.
		dest.writeString(this.getCardNumber());
		dest.writeString(this.getCardExpiration());
		dest.writeString(this.getCardCode());
		dest.writeString(this.getAvsStreet());
		dest.writeString(this.getAvsZip());
		dest.writeString(this.getSwipeData());
		dest.writeString(this.getSignature());
		// Booleans travel as one byte. readFromParcel treats only 1 as true, so any other byte
		// value reads back as false.
		dest.writeByte(this.isCardPresent() ? (byte) 1 : (byte) 0);
		// The Card enum is sent with writeSerializable, which also lets a null card type
		// round-trip as null.
		dest.writeSerializable(this.getCardType());
		dest.writeString(this.getDukpt());
		dest.writeString(this.getMagSupport());
		dest.writeString(this.getXid());
		dest.writeString(this.getCavv());
		dest.writeInt(this.getEci());
		dest.writeByte(this.useInternalCardAuth() ? (byte) 1 : (byte) 0);
		dest.writeString(this.getPares());
		dest.writeString(this.getTerminalType());
	}
	
	private void readFromParcel(Parcel in)
	{
		this.setCardNumber(in.readString());
		this.setCardExpiration(in.readString());
		this.setCardCode(in.readString());
		this.setAvsStreet(in.readString());
		this.setAvsZip(in.readString());
		this.setSwipeData(in.readString());
		this.setSignature(in.readString());
		this.setCardPresent(in.readByte() == 1 ? true : false);
		this.setCardType((Card) in.readSerializable());
		this.setDukpt(in.readString());
		this.setMagSupport(in.readString());
		this.setXid(in.readString());
		this.setCavv(in.readString());
		this.setEci(in.readInt());
		this.setInternalCardAuth(in.readByte() == 1 ? true : false);
		this.setPares(in.readString());
		this.setTerminalType(in.readString());
	}
	
	/**
	 * Android requires this public static field named CREATOR to unparcel CreditCardData.
	 */
	public static final Parcelable.Creator<CreditCardData> CREATOR = new Parcelable.Creator<CreditCardData>()
	{
		@Override
		public CreditCardData createFromParcel(Parcel in)
		{
			return new CreditCardData(in);
		}
		
		@Override
		public CreditCardData[] newArray(int size)
		{
			return new CreditCardData[size];
		}
	};
}
