package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcel order in writeToParcel and readFromParcel must match field for field. The five amounts
 * default to zero at precision 2.
 */
public class CustomerTransactionRequest implements Parcelable {

    /**
     * Transaction command: "Sale", "AuthOnly", "Credit", "Check" or "CheckCredit"
     */
    public enum Command {
        /**
         * The code string is the gateway command name; renaming an enum constant does not change
         * what is sent, but changing the string does.
         */
        CC_SALE("Sale"),
        CC_AUTH("AuthOnly"),
        CC_CREDIT("Credit"),
        CHECK_SALE("Check"),
        CHECK_CREDIT("CheckCredit");

        private String mCode;

        private Command(String code) {
            mCode = code;
        }

        public String code() {
            return mCode;
        }
    }

    /**
     * Constructor initializes all of the class fields.
     */
    public CustomerTransactionRequest() {
        mCommand = Command.CC_SALE;
        mIgnoreDuplicate = false;
        mClientIp = "";
        mSendCustReceipt = false;
        mCustReceiptEmail = "";
        mCustReceiptName = "";
        mSendMerchReceipt = false;
        mMerchReceiptEmail = "";
        mMerchReceiptName = "";
        mCustomFields = new ArrayList<>();
        mIsRecurring = false;
        mCardCode = "";
        mSoftware = "";
        mLineItems = new ArrayList<>();
        mInvoice = "";
        mPoNumber = "";
        mOrderId = "";
        mClerk = "";
        mTerminal = "";
        mTable = "";
        mDescription = "";
        mComments = "";
        mAllowPartialAuth = false;
        // Each amount gets its own instance because CurrencyAmount arithmetic can change its
        // operands in place.
        mTotal = new CurrencyAmount(0L, 2);
        mTax = new CurrencyAmount(0L, 2);
        mTip = new CurrencyAmount(0L, 2);
        mShipping = new CurrencyAmount(0L, 2);
        mDiscount = new CurrencyAmount(0L, 2);
    }

    CustomerTransactionRequest(Parcel in) {
        readFromParcel(in);
    }

    /**
     * @return The transaction command
     */
    public Command getCommand() {
        return mCommand;
    }

    public void setCommand(Command command) {
        this.mCommand = command;
    }

    /**
     * @return Three or four digit security code printed in the signature box on the back of
     * the credit card
     */
    public String getCardCode() {
        return mCardCode;
    }

    public void setCardCode(String cardCode) {
        this.mCardCode = cardCode;
    }

    /**
     * @return Customer's IP Address used for transaction risk screening.
     */
    public String getClientIp() {
        return mClientIp;
    }

    public void setClientIp(String clientIp) {
        this.mClientIp = clientIp;
    }

    /**
     * @return Collection of custom field values
     */
    public List<FieldValue> getCustomFields() {
        return mCustomFields;
    }

    public void setCustomFields(List<FieldValue> customFields) {
        this.mCustomFields = customFields;
    }

    /**
     * @return True to have the gateway send a receipt, False otherwise
     */
    public boolean sendCustReceipt() {
        return mSendCustReceipt;
    }

    public void setSendCustReceipt(boolean sendCustReceipt) {
        this.mSendCustReceipt = sendCustReceipt;
    }

    /**
     * @return Email address to send the receipt to
     */
    public String getCustReceiptEmail() {
        return mCustReceiptEmail;
    }

    public void setCustReceiptEmail(String custReceiptEmail) {
        this.mCustReceiptEmail = custReceiptEmail;
    }

    /**
     * @return Name of the report sender (used in the From header)
     */
    public String getCustReceiptName() {
        return mCustReceiptName;
    }

    public void setCustReceiptName(String custReceiptName) {
        this.mCustReceiptName = custReceiptName;
    }

    /**
     * @return True if merchant would like to receive a copy of the receipt sent to the customer
     */
    public boolean sendMerchReceipt() {
        return mSendMerchReceipt;
    }

    public void setSendMerchReceipt(boolean sendMerchReceipt) {
        this.mSendMerchReceipt = sendMerchReceipt;
    }

    /**
     * @return Email address of the merchant's receipt
     */
    public String getMerchReceiptEmail() {
        return mMerchReceiptEmail;
    }

    public void setMerchReceiptEmail(String merchReceiptEmail) {
        this.mMerchReceiptEmail = merchReceiptEmail;
    }

    /**
     * @return Name of the sender of the merchant receipt
     */
    public String getMerchReceiptName() {
        return mMerchReceiptName;
    }

    public void setMerchReceiptName(String merchReceiptName) {
        this.mMerchReceiptName = merchReceiptName;
    }

    /**
     * Override the builtin duplicate checking. It maybe useful if on the web site a decline error is handled as an order error but modifying the order still has the same invoice
     * data that was previously used.
     *
     * @return True to override the builtin duplicate checking; False otherwise.
     */
    public boolean getIgnoreDuplicate() {
        return mIgnoreDuplicate;
    }

    public void setIgnoreDuplicate(boolean ignoreDuplicate) {
        this.mIgnoreDuplicate = ignoreDuplicate;
    }

    /**
     * @return Description of the software / gateway used to generate the transaction.
     * Intended to ease TalviLin sales and support. For example "ASPDotNet 1.0.2"
     */
    public String getSoftware() {
        return mSoftware;
    }

    public void setSoftware(String software) {
        this.mSoftware = software;
    }

    /**
     * @return True if this transaction is marked as recurring.
     */
    public boolean isRecurring() {
        return mIsRecurring;
    }

    public void setRecurring(boolean isRecurring) {
        this.mIsRecurring = isRecurring;
    }

    /**
     * @return Invoice Number or unique ID for this transaction depending on how you have your duplication checker configured. When "Same Invoice Number" is configured in the account settings, any transaction that shares the same invoice number and amount within 90 days will be declined as a duplicate transaction. There is some risk in setting "Same Invoice Number" behavior for duplicate checking that may cause some legitimate transactions to be double billed.
     * <p/>
     * When "Don't Check duplicates" duplicate checking is configured, this field should be set to a unique invoice id.
     */
    public String getInvoice() {
        return mInvoice;
    }

    public void setInvoice(String invoice) {
        this.mInvoice = invoice;
    }

    /**
     * @return Customer's purchase order number.
     */
    public String getPoNumber() {
        return mPoNumber;
    }

    public void setPoNumber(String poNumber) {
        this.mPoNumber = poNumber;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }

    /**
     * @return Name of the clerk or agent processing this transaction.
     */
    public String getClerk() {
        return mClerk;
    }

    public void setClerk(String clerk) {
        this.mClerk = clerk;
    }

    /**
     * @return Terminal / register performing this transaction.
     */
    public String getTerminal() {
        return mTerminal;
    }

    public void setTerminal(String terminal) {
        this.mTerminal = terminal;
    }

    /**
     * @return Table or order id.
     */
    public String getTable() {
        return mTable;
    }

    public void setTable(String table) {
        this.mTable = table;
    }

    /**
     * @return A brief, one line description of the purchase.
     */
    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * @return A comment field for entering notes about the transaction. These will be searched when using transaction searches.
     */
    public String getComments() {
        return mComments;
    }

    public void setComments(String comments) {
        this.mComments = comments;
    }

    /**
     * @return True to allow a transaction to complete to a lesser amount than the requested amount; false otherwise
     */
    public boolean allowPartialAuth() {
        return mAllowPartialAuth;
    }

    public void setAllowPartialAuth(boolean allowPartialAuth) {
        this.mAllowPartialAuth = allowPartialAuth;
    }

    /**
     * @return the full transaction amount including tax, handling and tip.
     */
    public CurrencyAmount getTotal() {
        return mTotal;
    }

    public void setTotal(CurrencyAmount total) {
        this.mTotal = total;
    }

    /**
     * @return the tax portion of the transactions total amount (optional field used for reporting).
     */
    public CurrencyAmount getTax() {
        return mTax;
    }

    public void setTax(CurrencyAmount tax) {
        this.mTax = tax;
    }

    /**
     * @return the tip portion of the transactions total amount (optional field used for reporting).
     */
    public CurrencyAmount getTip() {
        return mTip;
    }

    public void setTip(CurrencyAmount tip) {
        this.mTip = tip;
    }

    /**
     * @return the shipping portion of the transactions total amount (optional field used for reporting).
     */
    public CurrencyAmount getShipping() {
        return mShipping;
    }

    public void setShipping(CurrencyAmount shipping) {
        this.mShipping = shipping;
    }

    /**
     * @return the discount portion of the transactions total amount (optional field used for reporting).
     */
    public CurrencyAmount getDiscount() {
        return mDiscount;
    }

    public void setDiscount(CurrencyAmount discount) {
        this.mDiscount = discount;
    }

    /**
     * @return A collection of LineItem objects.
     */
    public List<LineItem> getLineItems() {
        return mLineItems;
    }

    public void setLineItems(List<LineItem> lineItems) {
        this.mLineItems = lineItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum goes through Java serialization. A null command writes null, and readFromParcel
        // then sets a null command.
        dest.writeSerializable(getCommand());
        // Booleans are written as one byte, 1 or 0, and read back as true only when the byte is 1.
        dest.writeByte((byte) (getIgnoreDuplicate() ? 1 : 0));
        dest.writeString(getClientIp());
        dest.writeByte((byte) (sendCustReceipt() ? 1 : 0));
        dest.writeString(getCustReceiptEmail());
        dest.writeString(getCustReceiptName());
        dest.writeByte((byte) (sendMerchReceipt() ? 1 : 0));
        dest.writeString(getMerchReceiptEmail());
        dest.writeString(getMerchReceiptName());
        dest.writeTypedList(getCustomFields());
        dest.writeByte((byte) (isRecurring() ? 1 : 0));
        dest.writeString(getCardCode());
        dest.writeString(getSoftware());
        dest.writeTypedList(getLineItems());
        dest.writeString(getInvoice());
        dest.writeString(getPoNumber());
        dest.writeString(getOrderId());
        dest.writeString(getClerk());
        dest.writeString(getTerminal());
        dest.writeString(getTable());
        dest.writeString(getDescription());
        dest.writeString(getComments());
        dest.writeByte((byte) (allowPartialAuth() ? 1 : 0));
        // Amounts are written as nested parcelables, so a null amount round-trips as null and is
        // not reset to zero.
        dest.writeParcelable(getTotal(), flags);
        dest.writeParcelable(getTax(), flags);
        dest.writeParcelable(getTip(), flags);
        dest.writeParcelable(getShipping(), flags);
        dest.writeParcelable(getDiscount(), flags);
    }

    /**
     * Each read must be in the same order and of the same type as the matching write in
     * writeToParcel.
     */
    private void readFromParcel(Parcel in) {
        setCommand((Command) in.readSerializable());
        setIgnoreDuplicate(in.readByte() == 1);
        setClientIp(in.readString());
        setSendCustReceipt(in.readByte() == 1);
        setCustReceiptEmail(in.readString());
        setCustReceiptName(in.readString());
        setSendMerchReceipt(in.readByte() == 1);
        setMerchReceiptEmail(in.readString());
        setMerchReceiptName(in.readString());
        // The list is created here because the parcel constructor skips the defaults set in the
        // no-argument constructor.
        mCustomFields = new ArrayList<>();
        in.readTypedList(mCustomFields, FieldValue.CREATOR);
        setRecurring(in.readByte() == 1);
        setCardCode(in.readString());
        setSoftware(in.readString());
        mLineItems = new ArrayList<>();
        in.readTypedList(mLineItems, LineItem.CREATOR);
        setInvoice(in.readString());
        setPoNumber(in.readString());
        setOrderId(in.readString());
        setClerk(in.readString());
        setTerminal(in.readString());
        setTable(in.readString());
        setDescription(in.readString());
        setComments(in.readString());
        setAllowPartialAuth(in.readByte() == 1);
        // The CurrencyAmount class loader lets readParcelable find its CREATOR.
        setTotal((CurrencyAmount) in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setTax((CurrencyAmount) in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setTip((CurrencyAmount) in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setShipping((CurrencyAmount) in.readParcelable(CurrencyAmount.class.getClassLoader()));
        setDiscount((CurrencyAmount) in.readParcelable(CurrencyAmount.class.getClassLoader()));
    }

    public static final Parcelable.Creator<CustomerTransactionRequest> CREATOR = new Parcelable.Creator<CustomerTransactionRequest>() {
        @Override
        public CustomerTransactionRequest createFromParcel(Parcel in) {
            return new CustomerTransactionRequest(in);
        }

        @Override
        public CustomerTransactionRequest[] newArray(int size) {
            return new CustomerTransactionRequest[size];
        }
    };

    private Command mCommand;
    private boolean mIgnoreDuplicate;
    private String mClientIp;
    private boolean mSendCustReceipt;
    private String mCustReceiptEmail;
    private String mCustReceiptName;
    private boolean mSendMerchReceipt;
    private String mMerchReceiptEmail;
    private String mMerchReceiptName;
    private List<FieldValue> mCustomFields;
    private boolean mIsRecurring;
    private String mCardCode;
    private String mSoftware;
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
    private CurrencyAmount mTotal;
    private CurrencyAmount mTax;
    private CurrencyAmount mTip;
    private CurrencyAmount mShipping;
    private CurrencyAmount mDiscount;
}
