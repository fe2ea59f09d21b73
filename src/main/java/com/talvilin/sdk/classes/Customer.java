package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parcel order in writeToParcel and readFromParcel must match field for field.
 */
public final class Customer implements Parcelable {

    /**
     * Defaults are non-null so writeToParcel can call getTime on both dates and write both lists
     * without null checks.
     */
    public Customer() {
        // Initialize billing address to "blank" billing address
        mBillingAddress = new Address();

        // Initialize customer number to 0
        mCustomerNumber = 0;

        // Initialize customer ID to 0
        mCustomerId = 0;

        // Initialize lookup code to empty string
        mLookUpCode = "";

        // Initialize notes to empty string
        mNotes = "";

        // Initialize payment methods list to an empty list
        mPaymentMethods = new ArrayList<>();

        // Initialize url to empty string
        mUrl = "";

        // Initialize custom fields to an empty list
        mCustomFields = new ArrayList<>();

        // Initialize date created to now
        mDateCreated = new Date();

        // Initialize date modified to now
        mDateModified = new Date();

        mCustomData = "";
        mPriceTier = "";
        mTaxClass = "";
    }

    Customer(Parcel in) {
        readFromParcel(in);
    }

    /**
     * @return A {@link com.talvilin.sdk.classes.Address} that should be the current billing
     * address for the user/company.
     */
    public Address getBillingAddress() {
        return mBillingAddress;
    }

    /**
     * Sets the customer billing address.
     *
     * @param billingAddress A {@link com.talvilin.sdk.classes.Address} to set as the current
     *                       billing address for the user/company.
     */
    public void setBillingAddress(Address billingAddress) {
        mBillingAddress = billingAddress;
    }

    /**
     * @return Customer number for the user/company.
     */
    public long getCustomerNumber() {
        return mCustomerNumber;
    }

    /**
     * @param customerNumber Customer number to assign to the user/company.
     */
    public void setCustomerNumber(long customerNumber) {
        mCustomerNumber = customerNumber;
    }

    /**
     * @return Customer ID for the user/company.
     */
    public long getCustomerId() {
        return mCustomerId;
    }

    /**
     * @param customerId Customer ID for the user/company.
     */
    public void setCustomerId(long customerId) {
        mCustomerId = customerId;
    }

    /**
     * @return Phone, email, or any string that uniquely identifies this customer. Optional,
     * used in some apps to allow customers to lookup up their account with a phone number,
     * membership ID, email address, card number, etc.
     */
    public String getLookUpCode() {
        return mLookUpCode;
    }

    /**
     * @param lookupCode Phone, email, or any string that uniquely identifies this customer.
     *                   Optional, used in some apps to allow customers to lookup up their
     *                   account with a phone number, membership ID, email address, card
     *                   number, etc.
     */
    public void setLookupCode(String lookupCode) {
        mLookUpCode = lookupCode;
    }

    /**
     * @return Optional notes about the customer.
     */
    public String getNotes() {
        return mNotes;
    }

    /**
     * @param notes Optional notes about the customer.
     */
    public void setNotes(String notes) {
        mNotes = notes;
    }

    /**
     * @return A collection of {@link com.talvilin.sdk.classes.PaymentMethod} methods (credit
     * card, ACH) for the user/company.
     */
    public List<PaymentMethod> getPaymentMethods() {
        return mPaymentMethods;
    }

    /**
     * @param paymentMethods A collection of {@link com.talvilin.sdk.classes.PaymentMethod}
     *                       methods (credit card, ACH) to set for the user/company.
     */
    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        mPaymentMethods = paymentMethods;
    }

    /**
     * @return Customer's website URL.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @param url Customer's website URL.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * @return List of {@link com.talvilin.sdk.classes.FieldValue} custom fields for
     * the user/company.
     */
    public List<FieldValue> getCustomFields() {
        return mCustomFields;
    }

    /**
     * @param customFields A list of {@link com.talvilin.sdk.classes.FieldValue} to set as
     *                     the custom fields for the user/company.
     */
    public void setCustomFields(List<FieldValue> customFields) {
        mCustomFields = customFields;
    }

    /**
     * @return Date the customer was entered into the system.
     */
    public Date getDateCreated() {
        return mDateCreated;
    }

    /**
     * @param created Date the customer was entered into the system.
     */
    public void setDateCreated(Date created) {
        mDateCreated = created;
    }

    /**
     * @return Last date the customer's information was modified.
     */
    public Date getDateModified() {
        return mDateModified;
    }

    /**
     * @param modified Last date the customer's information was modified.
     */
    public void setDateModified(Date modified) {
        mDateModified = modified;
    }

    /**
     * @return Optional data storage for the customer. This may be used by external systems to
     * store customer specific data.
     */
    public String getCustomData() {
        return mCustomData;
    }

    /**
     * @param customData Optional data storage for the customer. This may be used by external
     *                   systems to store customer specific data.
     */
    public void setCustomData(String customData) {
        mCustomData = customData;
    }

    /**
     * @return Name of the price tier assigned to the customer. Price tiers are used to setup
     * different pricing levels based on their selling group. eg. Wholesale, Retail.
     */
    public String getPriceTier() {
        return mPriceTier;
    }

    /**
     * @param priceTier Name of the price tier assigned to the customer. Price tiers are used to
     *                  setup different pricing levels based on their selling group.
     *                  eg. Wholesale, Retail.
     */
    public void setPriceTier(String priceTier) {
        mPriceTier = priceTier;
    }

    /**
     * @return Tax class associated with this Customer. May be left blank.
     */
    public String getTaxClass() {
        return mTaxClass;
    }

    /**
     * @param taxClass Tax class associated with this Customer. May be left blank.
     */
    public void setTaxClass(String taxClass) {
        mTaxClass = taxClass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match readFromParcel exactly. Adding or moving a field means
        // changing both methods.
        dest.writeParcelable(getBillingAddress(), flags);
        dest.writeLong(getCustomerNumber());
        dest.writeLong(getCustomerId());
        dest.writeString(getLookUpCode());
        dest.writeString(getNotes());
        dest.writeTypedList(getPaymentMethods());
        dest.writeString(getUrl());
        dest.writeTypedList(getCustomFields());
        // Dates are stored as epoch milliseconds. A null date set through the setter makes this
        // throw.
        dest.writeLong(getDateCreated().getTime());
        dest.writeLong(getDateModified().getTime());
        dest.writeString(getCustomData());
        dest.writeString(getPriceTier());
        dest.writeString(getTaxClass());
    }

    private void readFromParcel(Parcel in) {
        // The Address class loader is passed so the nested parcelable can be rebuilt outside the
        // default loader.
        setBillingAddress(in.<Address>readParcelable(Address.class.getClassLoader()));
        setCustomerNumber(in.readLong());
        setCustomerId(in.readLong());
        setLookupCode(in.readString());
        setNotes(in.readString());
        // Fresh lists are needed because readTypedList fills the list it is given, and the parcel
        // constructor skips field initializers.
        mPaymentMethods = new ArrayList<>();
        in.readTypedList(mPaymentMethods, PaymentMethod.CREATOR);
        setUrl(in.readString());
        mCustomFields = new ArrayList<>();
        in.readTypedList(mCustomFields, FieldValue.CREATOR);
        setDateCreated(new Date(in.readLong()));
        setDateModified(new Date(in.readLong()));
        setCustomData(in.readString());
        setPriceTier(in.readString());
        setTaxClass(in.readString());
    }

    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };

    private Address mBillingAddress;
    private long mCustomerNumber;
    private long mCustomerId;
    private String mLookUpCode;
    private String mNotes;
    private List<PaymentMethod> mPaymentMethods;
    private String mUrl;
    private List<FieldValue> mCustomFields;
    private Date mDateCreated;
    private Date mDateModified;
    private String mCustomData;
    private String mPriceTier;
    private String mTaxClass;
}
