package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvilin.sdk.enums.Card;

import java.util.Date;

/**
 * <p>Represents a payment method of a {@link Customer}.</p>
 * See Also: {@link Transaction}
 */

public final class PaymentMethod implements Parcelable {

    private Type mMethodType;
    private int mMethodId;
    private String mMethodName;
    private String mCardExpiration;
    private String mCardNumber;
    private Card mCardType;
    private String mAvsStreet;
    private String mAvsZip;
    private String mMaxBalance;
    private Date mDateCreated;
    private Date mDateModified;
    private int mSecondarySort;

    /**
     * <p>The type of payment method.</p>
     * See Also: {@link Card}
     */
    public enum Type{
        CREDIT_CARD,
        INVOICE,
    }

    /**
     * Creates a new, empty payment method.
     */
    public PaymentMethod() { }

    /**
     * Used only by CREATOR; all fields come from the parcel in writeToParcel order.
     */
    PaymentMethod(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Gets the payment method type.
     * @return A {@link Type} reference.
     */
    public Type getType() {
        return mMethodType;
    }

    /**
     * Sets the payment method type.
     * @param type A {@link Type} reference.
     */
    public void setType(Type type) {
        mMethodType = type;
    }

    /**
     * Gets the method ID of this payment method.
     * @return An integer.
     */
    public int getId() {
        return mMethodId;
    }

    /**
     * Sets the method ID of this payment method.
     * @param methodId An integer.
     */
    public void setId(int methodId) {
        mMethodId = methodId;
    }

    /**
     * Gets the name of this payment method.
     * @return The string representing the name.
     */
    public String getName() {
        return mMethodName;
    }

    /**
     * Sets the name of the payment method.
     * @param methodName A string.
     */
    public void setName(String methodName) {
        mMethodName = methodName;
    }

    /**
     * Gets the card expiration date.
     * @return A string in the form MMYY representing the expiration date.
     */
    public String getCardExpiration() {
        return mCardExpiration;
    }

    /**
     * Sets the card expiration date.
     * @param cardExpiration A string in the form MMYY representing the expiration date.
     */
    public void setCardExpiration(String cardExpiration) {
        mCardExpiration = cardExpiration;
    }

    /**
     * Gets the card number.
     * @return A string representing the card number.
     */
    public String getCardNumber() {
        return mCardNumber;
    }

    /**
     * Sets the card number.
     * @param cardNumber A string representing the card number.
     */
    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }

    /**
     * Gets the card type.
     * @return A {@link Card} reference representing the card type.
     */
    public Card getCardType() {
        return mCardType;
    }

    /**
     * Sets the card type.
     * @param cardType A {@link Card} reference.
     */
    public void setCardType(Card cardType) {
        mCardType = cardType;
    }

    /**
     * Gets the AVS street.
     * @return An AVS (Address Verification System) number.
     */
    public String getAvsStreet() {
        return mAvsStreet;
    }

    /**
     * Sets the AVS street.
     * @param avsStreet (Address Verification System) number.
     */
    public void setAvsStreet(String avsStreet) {
        mAvsStreet = avsStreet;
    }

    /**
     * Get the AVS ZIP code.
     * @return An AVS (Address Verification System) zip.
     */
    public String getAvsZip() {
        return mAvsZip;
    }

    /**
     * Set the AVS ZIP.
     * @param avsZip An AVS (Address Verification System) zip.
     */
    public void setAvsZip(String avsZip) {
        mAvsZip = avsZip;
    }

    public String getMaxBalance() {
        return mMaxBalance;
    }

    public void setMaxBalance(String maxBalance) {
        mMaxBalance = maxBalance;
    }

    public Date getDateCreated() {
        return mDateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        mDateCreated = dateCreated;
    }

    public Date getDateModified() {
        return mDateModified;
    }

    public void setDateModified(Date dateModified) {
        mDateModified = dateModified;
    }

    public int getSecondarySort() {
        return mSecondarySort;
    }

    public void setSecondarySort(int secondarySort) {
        mSecondarySort = secondarySort;
    }



    /*
     * Parcelable Methods and Fields
     */

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes and readFromParcel must stay in the same order; the card number is written before the
     * expiration here, and the read keeps that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are sent with writeSerializable, so a null type or card type survives the round
        // trip as null.
        dest.writeSerializable(this.getType());
        dest.writeInt(this.getId());
        dest.writeString(this.getName());
        dest.writeString(this.getCardNumber());
        dest.writeString(this.getCardExpiration());
        dest.writeSerializable(this.getCardType());
        dest.writeString(this.getAvsStreet());
        dest.writeString(this.getAvsZip());
        dest.writeString(this.getMaxBalance());
        // Dates are sent with writeSerializable too, so a date that was never set comes back null.
        dest.writeSerializable(this.getDateCreated());
        dest.writeSerializable(this.getDateModified());
        dest.writeInt(this.getSecondarySort());
    }

    private void readFromParcel(Parcel in) {
        this.setType((Type)in.readSerializable());
        this.setId(in.readInt());
        this.setName( in.readString());
        this.setCardNumber(in.readString());
        this.setCardExpiration(in.readString());
        this.setCardType((Card)in.readSerializable());
        this.setAvsStreet(in.readString());
        this.setAvsZip( in.readString());
        this.setMaxBalance(in.readString());
        this.setDateCreated((Date) in.readSerializable());
        this.setDateModified((Date) in.readSerializable());
        this.setSecondarySort( in.readInt());
    }

    public static final Parcelable.Creator<PaymentMethod> CREATOR
            = new Parcelable.Creator<PaymentMethod>() {
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };
}
