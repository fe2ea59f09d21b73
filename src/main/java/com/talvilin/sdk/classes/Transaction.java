/*
 * Holds the details of one payment transaction as a set of mutable fields and lets it cross
 * Android component boundaries as a Parcel. The public constructor sets every text field to an
 * empty string and both flags to false, and leaves every amount, address, nested data object, list
 * and the date null. Setters replace fields without any checks. writeToParcel and readFromParcel
 * walk the fields in one fixed shared order, and CREATOR rebuilds an instance through the
 * package-private Parcel constructor. Because of that shared order, both methods must change
 * together whenever a field is added, removed or moved.
 */
package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Transaction implements Parcelable {

    private String mStatus;
    private TransactionResponse mResponse;
    private String mTransactionType;
    private CheckTrace mCheckTrace;
    private Date mDateTime;
    private String mAccountHolder;
    private CreditCardData mCreditCardData;
    private CheckData mCheckData;
    private String mUser;
    private String mSource;
    private String mServerIP;
    private String mClientIP;
    private String mCustomerId;
    private Address mBillingAddress;
    private Address mShippingAddress;
    /**
     * Left null by the public constructor, but after an instance is rebuilt from a Parcel this
     * field holds a list, which may be empty. The same holds for mLineItems.
     */
    private List<FieldValue> mCustomFields;
    private List<LineItem> mLineItems;
    private String mInvoice;
    private String mPoNumber;
    private String mOrderId;
    private String mClerk;
    private String mTerminal;
    private String mTable;
    private String mDescription;
    private String mComments;
    private boolean mAllowPartialAuth;
    private CurrencyAmount mAmount;
    private String mCurrency;
    private CurrencyAmount mTax;
    private CurrencyAmount mTip;
    private boolean mIsTaxable;
    private CurrencyAmount mShipping;
    private CurrencyAmount mDiscount;

    /**
     * Builds a blank transaction in which strings start as "" rather than null, so reading text
     * from a fresh instance never yields null. Amounts, addresses, card and check data, both lists
     * and the date stay null until a setter supplies them.
     */
    public Transaction() {
        mStatus = "";
        mResponse = null;
        mTransactionType = "";
        mCheckTrace = null;
        mDateTime = null;
        mAccountHolder = "";
        mCreditCardData = null;
        mCheckData = null;
        mUser = "";
        mSource = "";
        mServerIP = "";
        mClientIP = "";
        mCustomerId = "";
        mBillingAddress = null;
        mShippingAddress = null;
        mCustomFields = null;
        mLineItems = null;
        mInvoice = "";
        mPoNumber = "";
        mOrderId = "";
        mClerk = "";
        mTerminal = "";
        mTable = "";
        mDescription = "";
        mComments = "";
        mAllowPartialAuth = false;
        mAmount = null;
        mCurrency = "";
        mTax = null;
        mTip = null;
        mIsTaxable = false;
        mShipping = null;
        mDiscount = null;
    }


    /**
     * Called by CREATOR. It leaves all field setup to readFromParcel, so none of the public
     * constructor's defaults apply to a rebuilt instance; every value, including nulls, comes from
     * the Parcel.
     */
    Transaction(Parcel in){
        readFromParcel(in);
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public TransactionResponse getResponse() {
        return mResponse;
    }

    public void setResponse(TransactionResponse response) {
        mResponse = response;
    }

    public String getTransactionType() {
        return mTransactionType;
    }

    public void setTransactionType(String transactionType) {
        mTransactionType = transactionType;
    }

    public CheckTrace getCheckTrace() {
        return mCheckTrace;
    }

    public void setCheckTrace(CheckTrace checkTrace) {
        mCheckTrace = checkTrace;
    }

    public Date getDateTime() {
        return mDateTime;
    }

    public void setDateTime(Date dateTime) {
        mDateTime = dateTime;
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

    public String getUser() {
        return mUser;
    }

    public void setUser(String user) {
        mUser = user;
    }

    public String getSource() {
        return mSource;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public String getServerIp() {
        return mServerIP;
    }

    public void setServerIp(String serverIp) {
        mServerIP = serverIp;
    }

    public String getClientIp() {
        return mClientIP;
    }

    public void setClientIp(String clientIp) {
        mClientIP = clientIp;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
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

    public List<FieldValue> getCustomFields() {
        return mCustomFields;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through this transaction and are what writeToParcel sends.
     */
    public void setCustomFields(List<FieldValue> customFields) {
        mCustomFields = customFields;
    }

    public List<LineItem> getLineItems() {
        return mLineItems;
    }

    public void setLineItems(List<LineItem> lineItems) {
        mLineItems = lineItems;
    }

    public String getInvoice() {
        return mInvoice;
    }

    public void setInvoice(String invoice) {
        mInvoice = invoice;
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

    public String getTable() {
        return mTable;
    }

    public void setTable(String table) {
        mTable = table;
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

    public boolean allowPartialAuth() {
        return mAllowPartialAuth;
    }

    /**
     * Pairs with allowPartialAuth(), which is the getter that writeToParcel reads the flag
     * through.
     */
    public void setPartialAuth(boolean allowPartialAuth) {
        mAllowPartialAuth = allowPartialAuth;
    }

    public CurrencyAmount getAmount() {
        return mAmount;
    }

    public void setAmount(CurrencyAmount amount) {
        mAmount = amount;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    public CurrencyAmount getTax() {
        return mTax;
    }

    public void setTax(CurrencyAmount tax) {
        mTax = tax;
    }

    public CurrencyAmount getTip() {
        return mTip;
    }

    public void setTip(CurrencyAmount tip) {
        mTip = tip;
    }

    public boolean isTaxable() {
        return mIsTaxable;
    }

    public void setTaxable(boolean taxable) {
        mIsTaxable = taxable;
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



    /**
     * Android finds this public static field by the name CREATOR when it rebuilds Transaction
     * objects from a Parcel. createFromParcel passes the Parcel to the package-private
     * constructor, and newArray returns an array of the requested size whose slots are all null.
     */
    public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    /**
     * Returns 0, which reports that this object has no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(getStatus());
        dest.writeParcelable(getResponse(), flags);
        dest.writeString(getTransactionType());
        dest.writeParcelable(getCheckTrace(), flags);
        // The date travels with writeSerializable, so a date that was never set comes back null.
        dest.writeSerializable(getDateTime());
        dest.writeString(getAccountHolder());
        dest.writeParcelable(getCreditCardData(), flags);
        dest.writeParcelable(getCheckData(), flags);
        dest.writeString(getUser());
        dest.writeString(getSource());
        dest.writeString(getServerIp());
        dest.writeString(getClientIp());
        dest.writeString(getCustomerId());
        dest.writeParcelable(getBillingAddress(), flags);
        dest.writeParcelable(getShippingAddress(), flags);
        // A null list is written as an absent list. readFromParcel reads it into a freshly created
        // empty list, so it comes back empty rather than null.
        dest.writeTypedList(getCustomFields());
        dest.writeTypedList(getLineItems());
        dest.writeString(getInvoice());
        dest.writeString(getPoNumber());
        dest.writeString(getOrderId());
        dest.writeString(getClerk());
        dest.writeString(getTerminal());
        dest.writeString(getTable());
        dest.writeString(getDescription());
        dest.writeString(getComments());
        // The flag goes out as a single byte, 1 for true and 0 for false, and readFromParcel
        // expects exactly one byte at this position.
        dest.writeByte((byte) (allowPartialAuth() ? 1 : 0));
        dest.writeParcelable(getAmount(), flags);
        dest.writeString(getCurrency());
        dest.writeParcelable(getTax(), flags);
        dest.writeParcelable(getTip(), flags);
        dest.writeByte((byte) (isTaxable() ? 1 : 0));
        dest.writeParcelable(getShipping(), flags);
        dest.writeParcelable(getDiscount(), flags);
    }

    /**
     * Restores the fields in the same order writeToParcel wrote them, mostly through the setters.
     * Each nested Parcelable is read with its own class's loader so that the class name stored by
     * writeParcelable can be resolved. Each cast expects the stored object to be of that exact
     * declared type.
     */
    private void readFromParcel(Parcel in) {
        setStatus(in.readString());
        setResponse((TransactionResponse)in.readParcelable(TransactionResponse.class.getClassLoader()));
        setTransactionType(in.readString());
        setCheckTrace((CheckTrace)in.readParcelable(CheckTrace.class.getClassLoader()));
        setDateTime((Date) in.readSerializable());
        setAccountHolder(in.readString());
        setCreditCardData((CreditCardData)in.readParcelable(CreditCardData.class.getClassLoader()));
        setCheckData((CheckData)in.readParcelable(CheckData.class.getClassLoader()));
        setUser(in.readString());
        setSource(in.readString());
        setServerIp(in.readString());
        setClientIp(in.readString());
        setCustomerId(in.readString());
        setBillingAddress((Address)in.readParcelable(Address.class.getClassLoader()));
        setShippingAddress((Address)in.readParcelable(Address.class.getClassLoader()));
        // Each list is created before readTypedList fills it, so both list fields are non-null
        // after reading, unlike in a freshly constructed Transaction.
        mCustomFields = new ArrayList<FieldValue>();
        in.readTypedList(mCustomFields, FieldValue.CREATOR);
        mLineItems = new ArrayList<LineItem>();
        in.readTypedList(mLineItems, LineItem.CREATOR);
        setInvoice(in.readString());
        setPoNumber(in.readString());
        setOrderId(in.readString());
        setClerk(in.readString());
        setTerminal(in.readString());
        setTable(in.readString());
        setDescription(in.readString());
        setComments(in.readString());
        // Only the byte value 1 reads as true, and any other value reads as false; the same holds
        // for the taxable flag below.
        setPartialAuth(in.readByte() == 1);
        setAmount((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setCurrency(in.readString());
        setTax((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setTip((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setTaxable(in.readByte() == 1);
        setShipping((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setDiscount((CurrencyAmount)in.readParcelable(CurrencyAmount.class.getClassLoader()));
    }
}
