package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * <p>Represents a transaction receipt.</p>
 * See Also: {@link Transaction}
 */

public final class Receipt implements Parcelable, Comparable<Receipt> {
    private long mReceiptRefNum;
    private String mName;
    private Target mTarget;
    private String mSubject;
    private String mSenderEmail;
    private ContentType mContentType;
    private String mTemplateHtml;
    private String mTemplateText;

    /**
     * The target for the receipt.
     */
    public enum Target {
        EMAIL("email"),
        PRINT("print"),
        BOTH("both");

        private String code;

        Target(String code) {
            this.code = code;
        }

        /**
         * Gets the enum value of a string.
         * @param string The string value of the enum
         * @return The enum value
         */
        public static Target fromString(String string) {
            // Matching uses the lowercase code returned by toString, not the constant name, so
            // "email" matches and "EMAIL" does not; a null or unknown string yields null.
            if(EMAIL.toString().equals(string)) {
                return EMAIL;
            } else if(PRINT.toString().equals(string)) {
                return PRINT;
            } else if(BOTH.toString().equals(string)) {
                return BOTH;
            } else {
                return null;
            }
        }

        /**
         * Returns the lowercase code, which fromString matches against.
         */
        public String toString() {
            return code;
        }
    }

    /**
     * The valid content types for a receipt.
     */
    public enum ContentType {
        HTML("html"),
        TEXT("text"),
        BOTH("both");

        private String code;

        ContentType(String code) {
            this.code = code;
        }

        /**
         * Gets the enum value of a string.
         * @param string The string value of the enum
         * @return The enum value
         */
        public static ContentType fromString(String string) {
            // Matches the lowercase code ("html", "text", "both"); any other value, including
            // null, yields null.
            if(HTML.toString().equals(string)) {
                return HTML;
            } else if(TEXT.toString().equals(string)) {
                return TEXT;
            } else if(BOTH.toString().equals(string)) {
                return BOTH;
            } else {
                return null;
            }
        }

        public String toString() {
            return code;
        }
    }

    public Receipt() {
        //Set Defaults
        mReceiptRefNum = 0;
        mName = "";
        // Target and content type start null, so callers must handle an unset value.
        mTarget = null;
        mSubject = "";
        mSenderEmail = "";
        mContentType = null;
        mTemplateHtml = "";
        mTemplateText = "";
    }

    /**
     * Used only by CREATOR; all fields come from the parcel.
     */
    Receipt(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Gets the receipt's reference number.
     * @return A reference number.
     */
    public long getReceiptRefNum() {
        return mReceiptRefNum;
    }

    /**
     * Sets the receipt's reference number.
     * @param receiptRefNum A reference number.
     */
    public void setReceiptRefNum(long receiptRefNum) {
        mReceiptRefNum = receiptRefNum;
    }

    /**
     * Gets the name of the receipt.
     * @return A string representing the name.
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of the receipt.
     * @param name A string representing the name.
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * Gets the target for the receipt.
     * @return A {@link Target} reference.
     */
    public Target getTarget() {
        return mTarget;
    }

    /**
     * Sets the target for the receipt.
     * @param target A {@link Target} reference.
     */
    public void setTarget(Target target) {
        mTarget = target;
    }

    /**
     * Gets the subject of the receipt.
     * @return A string representing the subject.
     */
    public String getSubject() {
        return mSubject;
    }

    /**
     * Sets the subject of the receipt.
     * @param subject A string representing the subject.
     */
    public void setSubject(String subject) {
        mSubject = subject;
    }

    /**
     * Gets the email address of the transmitter.
     * @return A string representing the e-mail address.
     */
    public String getSenderEmail() {
        return mSenderEmail;
    }

    /**
     * Sets the email address of the transmitter.
     * @param senderEmail A string representing the e-mail address.
     */
    public void setSenderEmail(String senderEmail) {
        mSenderEmail = senderEmail;
    }

    /**
     * Gets the receipt's content type.
     * @return A {@link ContentType} reference.
     */
    public ContentType getContentType() {
        return mContentType;
    }

    /**
     * Sets the receipt's content type.
     * @param contentType A {@link ContentType} reference.
     */
    public void setContentType(ContentType contentType) {
        mContentType = contentType;
    }

    /**
     * Gets the html data for the receipt.
     * @return The html data as a string.
     */
    public String getTemplateHtml() {
        return mTemplateHtml;
    }

    /**
     * Sets the html data for the receipt.
     * @param templateHtml The html data as a string.
     */
    public void setTemplateHtml(String templateHtml) {
        mTemplateHtml = templateHtml;
    }

    /**
     * Gets the text data for the receipt.
     * @return The text data as a string.
     */
    public String getTemplateText() {
        return mTemplateText;
    }

    /**
     * Sets the text data for the receipt.
     * @param templateText The text data as a string.
     */
    public void setTemplateText(String templateText) {
        mTemplateText = templateText;
    }



    /*
     * Parcelable Methods and Fields
     */

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order of writes is the wire format and must match readFromParcel; the enums go through
     * writeSerializable, so null values round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.getReceiptRefNum());
        dest.writeString(this.getName());
        dest.writeSerializable(this.getTarget());
        dest.writeString(this.getSubject());
        dest.writeString(this.getSenderEmail());
        dest.writeSerializable(this.getContentType());
        dest.writeString(this.getTemplateHtml());
        dest.writeString(this.getTemplateText());
    }

    private void readFromParcel(Parcel in) {
        this.setReceiptRefNum(in.readLong());
        this.setName(in.readString());
        this.setTarget((Target)in.readSerializable());
        this.setSubject(in.readString());
        this.setSenderEmail(in.readString());
        this.setContentType((ContentType)in.readSerializable());
        this.setTemplateHtml(in.readString());
        this.setTemplateText(in.readString());
    }

    public static final Parcelable.Creator<Receipt> CREATOR
            = new Parcelable.Creator<Receipt>() {
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };

    /*
     * Comparable methods
     */

    @Override
    public int compareTo(Receipt another) {
        // Orders receipts by name using String.compareTo, so ordering is case-sensitive; a null
        // name on this receipt throws NullPointerException, as does a null other receipt or a null
        // name on the other side.
        return this.mName.compareTo(another.getName());
    }
}
