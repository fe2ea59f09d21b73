/*
 * Carries the input for a payment request and passes it between Android components as a Parcel. A
 * request holds a command, card or check data, addresses, amounts, line items and reference text.
 * The public constructor sets Command.CC_SALE as the command and non-null defaults for most
 * fields, and callers adjust them through plain setters with no validation. writeToParcel and
 * readFromParcel move the fields in one shared order, and CREATOR rebuilds instances through the
 * package-private Parcel constructor, which calls readFromParcel.
 */
package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvilin.sdk.enums.Command;

import java.util.ArrayList;
import java.util.List;

public class TransactionRequest implements Parcelable {

    /**
     * Defaults to Command.CC_SALE. It is written with writeSerializable and cast back to Command
     * when read.
     */
    private Command mCommand;
    private String mAuthCode;
    private String mAccountHolder;
    private CreditCardData mCreditCardData;
    private CheckData mCheckData;
    private Address mBillingAddress;
    private Address mShippingAddress;
    private String mReceiptTemplateName;
    private String mSoftware;
    private List<LineItem> mLineItems;
    private CurrencyAmount mTotal;
    private CurrencyAmount mTax;
    private CurrencyAmount mTip;
    private String mInvoice;
    private String mDescription;
    private String mComments;
    private String mPoNumber;
    private String mOrderId;
    /**
     * mShipping, mDiscount, mClerk and mTerminal get no value in the public constructor, so they
     * start null. The other text fields, by contrast, start as empty strings.
     */
    private CurrencyAmount mShipping;
    private CurrencyAmount mDiscount;
    private String mClerk;
    private String mTerminal;

    /**
     * Addresses, the line-item list and the total, tax and tip start as non-null objects, so their
     * getters return objects rather than null on a new request. Card and check data start null.
     */
    public TransactionRequest() {
        mCommand = Command.CC_SALE;
        mAuthCode = "";
        mAccountHolder = "";
        mCreditCardData = null;
        mCheckData = null;
        mBillingAddress = new Address();
        mShippingAddress = new Address();
        mReceiptTemplateName = "";
        mSoftware = "";
        // Starts as a fresh mutable ArrayList, so line items can be added through getLineItems()
        // without calling setLineItems first.
        mLineItems = new ArrayList<LineItem>();
        // Total, tax and tip each get a separate CurrencyAmount instance rather than one shared
        // object.
        mTotal = new CurrencyAmount(0L, 2);
        mTax = new CurrencyAmount(0L, 2);
        mTip = new CurrencyAmount(0L, 2);
        mInvoice = "";
        mDescription = "";
        mComments = "";
        mPoNumber = "";
        mOrderId = "";
    }


    /**
     * Called by CREATOR. Every field, including those the public constructor would default, is
     * taken from the Parcel alone.
     */
    TransactionRequest(Parcel in){
        readFromParcel(in);
    }

    public Command getCommand() {
        return mCommand;
    }

    public void setCommand(Command command) {
        mCommand = command;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public void setAuthCode(String authCode) {
        mAuthCode = authCode;
    }

    public String getAccountHolder() {
        return mAccountHolder;
    }

    public void setAccountHolder(String accountHolder) {
        mAccountHolder = accountHolder;
    }

    public CreditCardData getCreditCardData() {
        return mCreditCardData;
    }

    public void setCreditCardData(CreditCardData creditCardData) {
        mCreditCardData = creditCardData;
    }

    public CheckData getCheckData() {
        return mCheckData;
    }

    public void setCheckData(CheckData checkData) {
        mCheckData = checkData;
    }

    public Address getBillingAddress() {
        return mBillingAddress;
    }

    public void setBillingAddress(Address billingAddress) {
        mBillingAddress = billingAddress;
    }

    public Address getShippingAddress() {
        return mShippingAddress;
    }

    public void setShippingAddress(Address shippingAddress) {
        mShippingAddress = shippingAddress;
    }

    public String getReceiptTemplateName() {
        return mReceiptTemplateName;
    }

    public void setReceiptTemplateName(String templateName) {
        mReceiptTemplateName = templateName;
    }

    public String getSoftware() {
        return mSoftware;
    }

    public void setSoftware(String software) {
        mSoftware = software;
    }

    public List<LineItem> getLineItems() {
        return mLineItems;
    }

    /**
     * Stores the given reference, not a copy. Passing null leaves the field null; writeToParcel
     * then sends an absent list, which readFromParcel turns into an empty one.
     */
    public void setLineItems(List<LineItem> lineItems) {
        mLineItems = lineItems;
    }

    public CurrencyAmount getTotal() {
        return mTotal;
    }

    public void setTotal(CurrencyAmount total) {
        mTotal = total;
    }

    public CurrencyAmount getTax() {
        return mTax;
    }

    public void setTax(CurrencyAmount tax) {
        mTax = tax;
    }

    public String getInvoice() {
        return mInvoice;
    }

    public void setInvoice(String invoice) {
        mInvoice = invoice;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getComments() {
        return mComments;
    }

    public void setComments(String comments) {
        mComments = comments;
    }

    public String getPoNumber() {
        return mPoNumber;
    }

    public void setPoNumber(String poNumber) {
        mPoNumber = poNumber;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public CurrencyAmount getTip() {
        return mTip;
    }

    public void setTip(CurrencyAmount tip) {
        mTip = tip;
    }

    public CurrencyAmount getShipping() {
        return mShipping;
    }

    public void setShipping(CurrencyAmount shipping) {
        mShipping = shipping;
    }

    public CurrencyAmount getDiscount() {
        return mDiscount;
    }

    public void setDiscount(CurrencyAmount discount) {
        mDiscount = discount;
    }

    public String getClerk() {
        return mClerk;
    }

    public void setClerk(String clerk) {
        mClerk = clerk;
    }

    public String getTerminal() {
        return mTerminal;
    }

    public void setTerminal(String terminal) {
        mTerminal = terminal;
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds
     * TransactionRequest objects from a Parcel. createFromParcel delegates to the package-private
     * constructor, and newArray returns an array of the requested size with null slots.
     */
    public static final Parcelable.Creator<TransactionRequest> CREATOR = new Parcelable.Creator<TransactionRequest>() {
        public TransactionRequest createFromParcel(Parcel in) {
            return new TransactionRequest(in);
        }

        public TransactionRequest[] newArray(int size) {
            return new TransactionRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The command travels as a Serializable object, so a null command comes back as null.
        dest.writeSerializable(getCommand());
        dest.writeString(getAuthCode());
        dest.writeString(getAccountHolder());
        dest.writeParcelable(getCreditCardData(), flags);
        dest.writeParcelable(getCheckData(), flags);
        dest.writeParcelable(getBillingAddress(), flags);
        dest.writeParcelable(getShippingAddress(), flags);
        dest.writeString(getSoftware());
        dest.writeTypedList(getLineItems());
        dest.writeParcelable(getTotal(), flags);
        dest.writeParcelable(getTax(), flags);
        dest.writeParcelable(getTip(), flags);
        dest.writeString(getInvoice());
        dest.writeString(getDescription());
        dest.writeString(getComments());
        dest.writeString(getPoNumber());
        dest.writeString(getOrderId());
        dest.writeString(getReceiptTemplateName());
        dest.writeParcelable(getShipping(), flags);
        dest.writeParcelable(getDiscount(), flags);
        dest.writeString(getClerk());
        dest.writeString(getTerminal());
    }

    /**
     * Mirrors writeToParcel step by step. Nested objects are read with their own class loaders and
     * cast to the expected types. Values written as null, such as absent card data, come back null
     * instead of the public constructor's defaults.
     */
    private void readFromParcel(Parcel in) {
        setCommand((Command)in.readSerializable());
        setAuthCode(in.readString());
        setAccountHolder(in.readString());
        setCreditCardData((CreditCardData)in.readParcelable(CreditCardData.class.getClassLoader()));
        setCheckData((CheckData)in.readParcelable(CheckData.class.getClassLoader()));
        setBillingAddress((Address)in.readParcelable(Address.class.getClassLoader()));
        setShippingAddress((Address)in.readParcelable(Address.class.getClassLoader()));
        setSoftware(in.readString());
        // The list is created before reading, so mLineItems is non-null afterwards even when a
        // null list was written.
        mLineItems = new ArrayList<LineItem>();
        in.readTypedList(mLineItems, LineItem.CREATOR);
        setTotal((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setTax((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setTip((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setInvoice(in.readString());
        setDescription(in.readString());
        setComments(in.readString());
        setPoNumber(in.readString());
        setOrderId(in.readString());
        setReceiptTemplateName(in.readString());
        setShipping((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setDiscount((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setClerk(in.readString());
        setTerminal(in.readString());
    }
}
