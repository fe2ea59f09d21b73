package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Ordering uses location only, so two entries at one location compare equal whatever their
 * quantities.
 */
public class Inventory implements Parcelable, Comparable<Inventory> {

    public Inventory() {
        mLocation = "";
        mQtyOnHand = 0;
        mQtyOnOrder = 0;
        mDateAvailable = new Date();
    }

    Inventory(Parcel in) {
        readFromParcel(in);
    }

    /**
     * @return Warehouse or branch location. Must be one of the predefined branch locations for your account.
     */
    public String getLocation() {
        return mLocation;
    }

    /**
     * @param location Warehouse or branch location. Must be one of the predefined branch locations for your account.
     */
    public void setLocation(String location) {
        mLocation = location;
    }

    /**
     * @return Quantity currently available in stock
     */
    public int getQuantityAvailable() {
        return mQtyOnHand;
    }

    /**
     * @param quantity Quantity currently available in stock
     */
    public void setQuantityAvailable(int quantity) {
        mQtyOnHand = quantity;
    }

    /**
     * @return Quantity ordered. Critical Note: The quantity ordered is added to quantity in stock to calculate the quantity available. Only order quantities you currently expect to arrive in stock.
     */
    public int getQuantityOnOrder() {
        return mQtyOnOrder;
    }

    /**
     * @param quantity Quantity ordered. Critical Note: The quantity ordered is added to quantity in stock to calculate the quantity available. Only order quantities you currently expect to arrive in stock.
     */
    public void setQuantityOnOrder(int quantity) {
        mQtyOnOrder = quantity;
    }

    /**
     * @return Date the ordered stock is expecting to arrive. The stock will be added back into the quantity in stock on this date.
     */
    public Date getDateAvailable() {
        return mDateAvailable;
    }

    /**
     * @param date Date the ordered stock is expecting to arrive. The stock will be added back into the quantity in stock on this date.
     */
    public void setDateAvailable(Date date) {
        mDateAvailable = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getLocation());
        dest.writeInt(getQuantityAvailable());
        dest.writeInt(getQuantityOnOrder());
        // Stored as epoch milliseconds. A null date set through the setter makes this throw.
        dest.writeLong(getDateAvailable().getTime());
    }

    private void readFromParcel(Parcel in) {
        setLocation(in.readString());
        setQuantityAvailable(in.readInt());
        setQuantityOnOrder(in.readInt());
        setDateAvailable(new Date(in.readLong()));
    }

    public static final Creator<Inventory> CREATOR = new Creator<Inventory>() {
        @Override
        public Inventory createFromParcel(Parcel in) {
            return new Inventory(in);
        }

        @Override
        public Inventory[] newArray(int size) {
            return new Inventory[size];
        }
    };

    @Override
    public int compareTo(Inventory another) {
        // Plain String order, case-sensitive. A null location on either side throws
        // NullPointerException.
        return mLocation.compareTo(another.getLocation());
    }

    private String mLocation;
    private int mQtyOnHand;
    private int mQtyOnOrder;
    private Date mDateAvailable;
}
