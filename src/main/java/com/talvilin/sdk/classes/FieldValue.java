package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Annotated version of a Field/Value pair.
 * Used when some metadata needs to be included with the value such as the name of the field.
 */
public class FieldValue implements Parcelable {

    /**
     * Empty strings rather than nulls, so a default instance writes two empty strings to a parcel.
     */
    public FieldValue() {
        mField = "";
        mValue = "";
    }

    public FieldValue(String field, String value) {
        mField = field;
        mValue = value;
    }

    FieldValue(Parcel in) {
        readFromParcel(in);
    }

    /**
     * @return Name of the Field / Key, this must be a text string.
     */
    public String getField() {
        return mField;
    }

    /**
     * @param field Name of the Field / Key, this must be a text string.
     */
    public void setField(String field) {
        mField = field;
    }

    /**
     * @return Value of the Field / Key.
     */
    public String getValue() {
        return mValue;
    }

    /**
     * @param value Value of the Field / Key.
     */
    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field is written before value; readFromParcel must read them in the same order.
        dest.writeString(getField());
        dest.writeString(getValue());
    }

    private void readFromParcel(Parcel in) {
        setField(in.readString());
        setValue(in.readString());
    }

    public static final Creator<FieldValue> CREATOR = new Creator<FieldValue>() {
        @Override
        public FieldValue createFromParcel(Parcel in) {
            return new FieldValue(in);
        }

        @Override
        public FieldValue[] newArray(int size) {
            return new FieldValue[size];
        }
    };

    private String mField;
    private String mValue;
}
