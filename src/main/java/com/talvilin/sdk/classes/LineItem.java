/*
 * A receipt line item holding a product reference, SKU, name, description, unit price, quantity
 * and a taxable flag, which can be passed through Android parcels. The public constructor fills
 * non-null defaults, while the Parcel constructor fills every field through readFromParcel and is
 * reached only via CREATOR. writeToParcel and readFromParcel must handle the fields in the same
 * order and with the same types, because parcel reads are positional.
 */
package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * <p>Represents a line item that appears on a receipt.</p>
 */

public class LineItem implements Parcelable {
    private long mProductRefNum;
    private String mSku;
    private String mName;
    private String mDescription;
    private CurrencyAmount mUnitPrice;
    private int mQuantity;
    private boolean IsTaxable;

    public LineItem() {
        //Set Defaults
        mProductRefNum = 0;
        mSku = "";
        mName = "";
        mDescription = "";
        // The price starts as a non-null amount, so getUnitPrice on a fresh item returns an object
        // rather than null.
        mUnitPrice = new CurrencyAmount(0, 2);
        mQuantity = 0;
        IsTaxable = false;
    }

    LineItem(Parcel in) {
        readFromParcel(in);
    }

    public long getProductRefNum() {
        return mProductRefNum;
    }

    public void setProductRefNum(long productRefNum) {
        mProductRefNum = productRefNum;
    }

    public String getSku() {
        return mSku;
    }

    public void setSku(String sku) {
        mSku = sku;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public CurrencyAmount getUnitPrice() {
        return mUnitPrice;
    }

    public void setUnitPrice(CurrencyAmount price) {
        mUnitPrice = price;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    public boolean isTaxable() {
        return IsTaxable;
    }

    public void setTaxable(boolean isTaxable) {
        IsTaxable = isTaxable;
    }



    /*
     * Parcelable Methods and Fields
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.getProductRefNum());
        dest.writeString(this.getSku());
        dest.writeString(this.getName());
        dest.writeString(this.getDescription());
        // The nested price is written as a Parcelable, and readFromParcel rebuilds it with
        // CurrencyAmount's class loader.
        dest.writeParcelable(this.getUnitPrice(), flags);
        dest.writeInt(this.getQuantity());
        // The boolean travels as one byte, 1 for true and 0 for false; on reading, only 1 counts
        // as true.
        dest.writeByte((byte) (this.isTaxable() ? 1 : 0));
    }

    /**
     * Reads run in the exact order of writeToParcel, and swapping two string reads would silently
     * put the name into the SKU.
     */
    private void readFromParcel(Parcel in) {

        this.setProductRefNum(in.readLong());
        this.setSku(in.readString());
        this.setName(in.readString());
        this.setDescription(in.readString());
        this.setUnitPrice((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
        this.setQuantity(in.readInt());
        this.setTaxable(in.readByte() == 1);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild LineItem objects and arrays from
     * a parcel.
     */
    public static final Parcelable.Creator<LineItem> CREATOR
            = new Parcelable.Creator<LineItem>() {
        public LineItem createFromParcel(Parcel in) {
            return new LineItem(in);
        }

        public LineItem[] newArray(int size) {
            return new LineItem[size];
        }
    };
}
