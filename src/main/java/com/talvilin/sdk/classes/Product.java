package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * <p>Represents some sort of physical or digital product for sale.</p>
 * See Also: {@link LineItem}
 */

public class Product implements Parcelable {
    private long mRefNum;
    private String mProductId;
    private String mCategory;
    private String mSku;
    private String mUpc;
    private String mName;
    private String mModel;
    private String mManufacturer;
    private CurrencyAmount mPrice;
    private String mDescription;
    private String mImageUrl;
    private String mUrl;

    private boolean mIsTaxable;
    private boolean mIsPhysicalGood;
    private boolean mIsEnabled;
    private String mWeight;
    private String mShipWeight;
    private Date mDateAvailable;
    private Date mDateCreated;
    private Date mDateModified;
    private int mMinQuantity;
    private int mMaxQuantity;
    private CurrencyAmount mWholesalePrice;
    private CurrencyAmount mListPrice;
    private List<Inventory> mInventoryList;


    /**
     * Creates a new, empty product.
     */
    public Product() {
        //Set Defaults
        mRefNum = 0;
        mProductId = "";
        mCategory = "";
        mSku = "";
        mUpc = "";
        mName = "";
        mModel = "";
        mManufacturer = "";
        mPrice = new CurrencyAmount(0, 2);
        mDescription = "";
        mImageUrl = "";
        mUrl = "";

        // Unlike LineItem, a new product starts taxable, physical and enabled.
        mIsTaxable = true;
        mIsPhysicalGood = true;
        mIsEnabled = true;
        mWeight = "";
        mShipWeight = "";
        // Dates start null and the inventory list is left null until set or read from a parcel.
        mDateAvailable = null;
        mDateCreated = null;
        mDateModified = null;
        mMinQuantity = 0;
        mMaxQuantity = 0;
        mWholesalePrice = new CurrencyAmount(0, 2);
        mListPrice = new CurrencyAmount(0, 2);
    }

    /**
     * Used only by CREATOR; fields come from the parcel, not the defaults above.
     */
    Product(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Gets the product's reference number.
     * @return A number representing the reference number of this product.
     */
    public long getRefNum() {
        return mRefNum;
    }

    /**
     * Sets the product's reference number.
     * @param refNum A number representing the reference number of this product.
     */
    public void setRefNum(long refNum) {
        mRefNum = refNum;
    }

    /**
     * Gets the product ID.
     * @return The product ID.
     */
    public String getProductId() {
        return mProductId;
    }

    /**
     * Sets the product ID.
     * @param productId The product ID.
     */
    public void setProductId(String productId) {
        mProductId = productId;
    }

    /**
     * Gets the name of the product.
     * @return A string representing the name of the product.
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of the product.
     * @param name A string representing the name of the product.
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Gets the category this product falls under.
     * @return A string representing the category.
     */
    public String getCategory() {
        return mCategory;
    }

    /**
     * Sets the category this product falls under.
     * @param category A string representing the category.
     */
    public void setCategory(String category) {
        mCategory = category;
    }

    /**
     * Gets whether this product is taxable.
     * @return True if this product is taxable; false otherwise.
     */
    public boolean isTaxable() {
        return mIsTaxable;
    }

    /**
     * Sets whether this product is taxable.
     * @param taxable True if this product is taxable; false otherwise.
     */
    public void setTaxable(boolean taxable) {
        mIsTaxable = taxable;
    }

    /**
     * Gets whether this product is enabled.
     * @return True if this product is enabled; false otherwise.
     */
    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * Sets whether this product is enabled.
     * @param enabled True if this product is enabled; false otherwise.
     */
    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
    }

    /**
     * Gets whether this is a physical good.
     * @return True if this is a physical good; false otherwise.
     */
    public boolean isPhysicalGood() {
        return mIsPhysicalGood;
    }

    /**
     * Sets whether this product is a physical good.
     * @param physicalGood True if this product is a physical good; false otherwise.
     */
    public void setPhysicalGood(boolean physicalGood) {
        mIsPhysicalGood = physicalGood;
    }

    /**
     * Gets the SKU associated with this product.
     * @return A string representing SKU.
     */
    public String getSku() {
        return mSku;
    }

    /**
     * Sets the SKU associated with this product.
     * @param sku A string representing the SKU.
     */
    public void setSku(String sku) {
        mSku = sku;
    }

    /**
     * Gets the UPC code associated with this product.
     * @return A string representing the UPC number.
     */
    public String getUpc() {
        return mUpc;
    }

    /**
     * Sets the UPC code associated with this product.
     * @param upc A string representing the UPC number.
     */
    public void setUpc(String upc) {
        mUpc = upc;
    }

    /**
     * Gets the description of the product.
     * @return A string representing the product description.
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Sets the description of the product.
     * @param description A string representing the product description.
     */
    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Gets the price of the product.
     * @return A {@link CurrencyAmount} representing the product's price.
     */
    public CurrencyAmount getPrice() {
        return mPrice;
    }

    /**
     * Sets the price of the product.
     * @param price A {@link CurrencyAmount} representing the product's price.
     */
    public void setPrice(CurrencyAmount price) {
        mPrice = price;
    }

    /**
     * Gets the manufacturer model name of the product.
     * @return A string representing the model.
     */
    public String getModel() {
        return mModel;
    }

    /**
     * Sets the manufacturer model name of the product.
     * @param model A string representing the model.
     */
    public void setModel(String model) {
        mModel = model;
    }

    /**
     * Gets the manufacturer name.
     * @return A string representing the manufacturer.
     */
    public String getManufacturer() {
        return mManufacturer;
    }

    /**
     * Sets the manufacturer name.
     * @param manufacturer A string representing the manufacturer.
     */
    public void setManufacturer(String manufacturer) {
        mManufacturer = manufacturer;
    }

    /**
     * Gets the URL of an image showing this product.
     * @return A string containing the image URL.
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Sets the URL of an image showing this product.
     * @param imageUrl A string containing the image URL.
     */
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * Gets the URL of an external blog or web site with related information about this product.
     * @return A string containing the URL.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Sets the URL of an external blog or web site with related information about this product.
     * @param url A string containing the URL.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Gets the the inventory for this product.
     * @return A List of {@link Inventory} objects that represent this products inventory.
     */
    public List<Inventory> getInventoryList() {
        return mInventoryList;
    }

    /**
     * Sets the the inventory for this product.
     * @param inventoryList A List of {@link Inventory} objects that represent this products inventory.
     */
    public void setInventoryList(List<Inventory> inventoryList) {
        mInventoryList = inventoryList;
    }

    /**
     * Gets the weight of the product.
     * @return A string representing the weight.
     */
    public String getWeight() {
        return mWeight;
    }

    /**
     * Sets the weight of the product.
     * @param weight A string representing the weight.
     */
    public void setWeight(String weight) {
        mWeight = weight;
    }

    /**
     * Gets the shipping weight of the product.
     * @return A string representing the weight.
     */
    public String getShipWeight() {
        return mShipWeight;
    }

    /**
     * Sets the shipping weight of the product.
     * @param shipWeight A string representing the weight.
     */
    public void setShipWeight(String shipWeight) {
        mShipWeight = shipWeight;
    }

    /**
     * Gets the date this product is available for purchase.
     * @return A {@link Date} object specifying the date.
     */
    public Date getDateAvailable() {
        return mDateAvailable;
    }

    /**
     * Sets the date this product is available for purchase.
     * @param dateAvailable A {@link Date} object specifying the date.
     */
    public void setDateAvailable(Date dateAvailable) {
        mDateAvailable = dateAvailable;
    }

    /**
     * Gets the date at which this product was uploaded.
     * @return A {@link Date} object specifying the date.
     */
    public Date getDateCreated() {
        return mDateCreated;
    }

    /**
     * Sets the date at which this product was uploaded.
     * @param dateCreated A {@link Date} object specifying the date.
     */
    public void setDateCreated(Date dateCreated) {
        mDateCreated = dateCreated;
    }

    /**
     * Gets the date of the last update to this product.
     * @return A {@link Date} object specifying the date.
     */
    public Date getDateModified() {
        return mDateModified;
    }

    /**
     * Sets the date of the last update to this product.
     * @param dateModified A {@link Date} object specifying the date.
     */
    public void setDateModified(Date dateModified) {
        mDateModified = dateModified;
    }

    /**
     * Minimum purchase quantity. Applies to wholesale and web shopping cart sales.
     * @return The minimum purchase quantity.
     */
    public int getMinQuantity() {
        return mMinQuantity;
    }

    /**
     * Minimum purchase quantity. Applies to wholesale and web shopping cart sales.
     * @param minQuantity The minimum purchase quantity.
     */
    public void setMinQuantity(int minQuantity) {
        mMinQuantity = minQuantity;
    }

    /**
     * Maximum purchase quantity. Applies to wholesale and web shopping cart sales.
     * @return The maximum purchase quantity.
     */
    public int getMaxQuantity() {
        return mMaxQuantity;
    }

    /**
     * Maximum purchase quantity. Applies to wholesale and web shopping cart sales.
     * @param maxQuantity The maximum purchase quantity.
     */
    public void setMaxQuantity(int maxQuantity) {
        mMaxQuantity = maxQuantity;
    }

    /**
     * Wholesale price. Applies to wholesale transactions.
     * @return The wholesale price.
     */
    public CurrencyAmount getWholesalePrice() {
        return mWholesalePrice;
    }

    /**
     * Wholesale price. Applies to wholesale transactions.
     * @param wholesalePrice The wholesale price.
     */
    public void setWholesalePrice(CurrencyAmount wholesalePrice) {
        mWholesalePrice = wholesalePrice;
    }

    /**
     * MSRP (manufacturer suggested retail price). Applies to web shopping cart transactions.
     * @return The MSRP.
     */
    public CurrencyAmount getListPrice() {
        return mListPrice;
    }

    /**
     * MSRP (manufacturer suggested retail price). Applies to web shopping cart transactions.
     * @param listPrice The MSRP.
     */
    public void setListPrice(CurrencyAmount listPrice) {
        mListPrice = listPrice;
    }



    /*
     * Parcelable Methods and Fields
     */

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order is the wire format and must match readFromParcel exactly, including the
     * inventory list sitting between the booleans and the weights.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.getRefNum());
        dest.writeString(this.getProductId());
        dest.writeString(this.getCategory());
        dest.writeString(this.getSku());
        dest.writeString(this.getUpc());
        dest.writeString(this.getName());
        dest.writeString(this.getModel());
        dest.writeString(this.getManufacturer());
        dest.writeParcelable(this.getPrice(), flags);
        dest.writeString(this.getDescription());
        dest.writeString(this.getImageUrl());
        dest.writeString(this.getUrl());

        dest.writeByte((byte) (this.isTaxable() ? 1 : 0));
        dest.writeByte((byte) (this.isPhysicalGood() ? 1 : 0));
        dest.writeByte((byte) (this.isEnabled() ? 1 : 0));
        // writeTypedList writes a count followed by each Inventory; a null list is written as a
        // marker that readTypedList turns back into an empty list, because readFromParcel always
        // supplies a new ArrayList.
        dest.writeTypedList(this.getInventoryList());
        dest.writeString(this.getWeight());
        dest.writeString(this.getShipWeight());
        // The empty constructor leaves all three dates null; writeSerializable carries a null date
        // through as null.
        dest.writeSerializable(this.getDateAvailable());
        dest.writeSerializable(this.getDateCreated());
        dest.writeSerializable(this.getDateModified());
        dest.writeInt(this.getMinQuantity());
        dest.writeInt(this.getMaxQuantity());
        dest.writeParcelable(this.getWholesalePrice(), flags);
        dest.writeParcelable(this.getListPrice(), flags);
    }

    private void readFromParcel(Parcel in) {
        this.setRefNum(in.readLong());
        this.setProductId(in.readString());
        this.setCategory(in.readString());
        this.setSku( in.readString());
        this.setUpc(in.readString());
        this.setName(in.readString());
        this.setModel(in.readString());
        this.setManufacturer(in.readString());
        this.setPrice((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
        this.setDescription(in.readString());
        this.setImageUrl( in.readString());
        this.setUrl(in.readString());

        // Booleans are single bytes; only 1 reads as true.
        this.setTaxable(in.readByte() == 1);
        this.setPhysicalGood(in.readByte() == 1);
        this.setEnabled(in.readByte() == 1);
        // A fresh list is created before reading because readTypedList fills the list it is given
        // rather than returning one.
        this.mInventoryList = new ArrayList<>();
        in.readTypedList(this.mInventoryList, Inventory.CREATOR);
        this.setWeight(in.readString());
        this.setShipWeight(in.readString());
        this.setDateAvailable((Date) in.readSerializable());
        this.setDateCreated((Date) in.readSerializable());
        this.setDateModified((Date) in.readSerializable());
        this.setMinQuantity(in.readInt());
        this.setMaxQuantity(in.readInt());
        this.setWholesalePrice((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
        this.setListPrice((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
    }

    public static final Parcelable.Creator<Product> CREATOR
            = new Parcelable.Creator<Product>() {
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
