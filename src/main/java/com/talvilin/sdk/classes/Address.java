/*
 * Holds the twelve text fields of a billing or shipping address and carries them across a Parcel.
 * writeToParcel writes the fields in one fixed order, and CREATOR reads them back in that same
 * order into a fresh Address. The two lists must stay in step, because a Parcel holds values by
 * position, not by name.
 */
package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A billing or shipping address; its fields start empty.
 */
public class Address implements Parcelable {

    /**
     * Fields start as empty strings, so an Address that was never filled returns "" from its
     * getters; a setter given null stores null.
     */
    private String mFirstName = "";
    private String mLastName = "";
    private String mCompany = "";
    private String mStreet = "";
    private String mStreet2 = "";
    private String mCity = "";
    private String mState = "";
    private String mZip = "";
    private String mCountry = "";
    private String mPhone = "";
    private String mFax = "";
    private String mEmail = "";

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String value) {
        mFirstName = value;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String value) {
        mLastName = value;
    }

    public String getCompany() {
        return mCompany;
    }

    public void setCompany(String value) {
        mCompany = value;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String value) {
        mStreet = value;
    }

    public String getStreet2() {
        return mStreet2;
    }

    public void setStreet2(String value) {
        mStreet2 = value;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String value) {
        mCity = value;
    }

    public String getState() {
        return mState;
    }

    public void setState(String value) {
        mState = value;
    }

    public String getZip() {
        return mZip;
    }

    public void setZip(String value) {
        mZip = value;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String value) {
        mCountry = value;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String value) {
        mPhone = value;
    }

    public String getFax() {
        return mFax;
    }

    public void setFax(String value) {
        mFax = value;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String value) {
        mEmail = value;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the trip, because writeString and readString carry a null as null.
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mCompany);
        dest.writeString(mStreet);
        dest.writeString(mStreet2);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mZip);
        dest.writeString(mCountry);
        dest.writeString(mPhone);
        dest.writeString(mFax);
        // Adding a field means writing it here and reading it in createFromParcel at the same
        // position.
        dest.writeString(mEmail);
    }

    /**
     * Parcelable requires this public static field named CREATOR; the platform finds it by that
     * name to rebuild objects.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            // The new object starts from the empty defaults, but every field is then overwritten,
            // so a parcelled null comes back as null, not "".
            Address address = new Address();
            address.mFirstName = in.readString();
            address.mLastName = in.readString();
            address.mCompany = in.readString();
            address.mStreet = in.readString();
            address.mStreet2 = in.readString();
            address.mCity = in.readString();
            address.mState = in.readString();
            address.mZip = in.readString();
            address.mCountry = in.readString();
            address.mPhone = in.readString();
            address.mFax = in.readString();
            address.mEmail = in.readString();
            return address;
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
