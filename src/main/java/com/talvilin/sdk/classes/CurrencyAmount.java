package com.talvilin.sdk.classes;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Fixed-point amount: mAmount is the value times 10^mPrecision, so 1.55 at precision 2 is 155.
 * Instances are mutable; add, subtract, divide and compareTo may rescale their operands in place.
 */
public class CurrencyAmount implements Parcelable, Comparable<CurrencyAmount> {

    /**
     * Initialize the value of CurrencyAmount by parsing the String parameter.
     * <p/>
     * <p>
     * All characters other than digits, '.' and '-' are removed before parsing. The number of digits after the
     * decimal point becomes the precision. If the remaining text can't be parsed, the amount is 0.
     *
     * @param value
     */
    public CurrencyAmount(String value) {
        //Remove extraneous characters
        Pattern p = Pattern.compile("[^0-9\\.-]");
        // Keeps digits, '.' and '-' only, so "$1,234.50" becomes "1234.50". A null value throws
        // before parsing.
        String strAmount = p.matcher(value).replaceAll("");

        int index = strAmount.indexOf(".");
        // Precision counts the characters after the first '.', so "12.345" gives precision 3 and
        // "12." gives precision 0.
        mPrecision = (index == -1) ? 0 : strAmount.length() - index - 1;

        try {
            // Removes every '.', so "1.234.5" becomes 12345. Text with no digits, or a '-'
            // anywhere but first, falls back to 0 while keeping the precision found above.
            mAmount = Long.parseLong(strAmount.replace(".", ""));
        } catch (NumberFormatException nfe) {
            // Amount couldn't be parsed. Set the amount to 0
            mAmount = 0L;
        }
    }

    public CurrencyAmount(long amount, int precision) {
        if (precision < 0) throw new IllegalArgumentException("Cannot set precision to a negative value: " + precision);

        mAmount = amount;
        mPrecision = precision;
    }

    CurrencyAmount(Parcel in) {
        readFromParcel(in);
    }

    /**
     * @return The amount without the decimal point. E.g. 1.55 is stored as 155. Use {@link #getPrecision()} to find where the
     * decimal point goes.
     */
    public long getAmount() {
        return mAmount;
    }

    /**
     * @return The position of the decimal point.
     */
    public int getPrecision() {
        return mPrecision;
    }

    /**
     * Set precision of the amount.
     *
     * @param newPrecision
     * @return The CurrencyAmount object for chaining multiple calls.
     */
    public CurrencyAmount setPrecision(int newPrecision) {
        if (newPrecision < 0) throw new IllegalArgumentException("Cannot set precision to a negative value: " + newPrecision);

        if (mPrecision != newPrecision) {
            if (newPrecision < mPrecision) {
                // Lowering precision rounds half up through double, so 155 at precision 2 set to
                // precision 1 becomes 16 (1.6).
                mAmount = Math.round(mAmount / Math.pow(10.0, (mPrecision - newPrecision)));
            } else {
                // Raising precision multiplies through double, so amounts far beyond 2^53 can lose
                // digits and products past the long range saturate.
                mAmount = (long) (mAmount * Math.pow(10.0, (newPrecision - mPrecision)));
            }

            mPrecision = newPrecision;
        }

        return this;
    }

    /**
     * Add a CurrencyAmount and return the result.
     *
     * @param b CurrencyAmount to add to this one
     * @return Sum of the two Currency Amounts
     */
    public CurrencyAmount add(CurrencyAmount b) {
        // The result takes the larger precision so neither operand loses digits. Both operands are
        // rescaled in place first, so after 1.5 + 0.25, the 1.5 holds 150 at precision 2.
        int newPrecision = (this.mPrecision > b.mPrecision) ? this.mPrecision : b.mPrecision;

        //Set precision for the Currency Amounts
        if (this.mPrecision != b.mPrecision) {
            this.setPrecision(newPrecision);
            b.setPrecision(newPrecision);
        }

        return new CurrencyAmount((this.mAmount + b.mAmount), newPrecision);
    }

    /**
     * Subtract a CurrencyAmount and return the result.
     *
     * @param b CurrencyAmount to subtract from this one
     * @return Difference of the two Currency Amounts
     */
    public CurrencyAmount subtract(CurrencyAmount b) {
        // Same alignment as add: both operands are rescaled in place to the larger precision
        // before subtracting.
        int newPrecision = (this.mPrecision > b.mPrecision) ? this.mPrecision : b.mPrecision;

        //Set precision for the Currency Amounts
        if (this.mPrecision != b.mPrecision) {
            this.setPrecision(newPrecision);
            b.setPrecision(newPrecision);
        }

        return new CurrencyAmount((this.mAmount - b.mAmount), newPrecision);
    }

    /**
     * Multiply a CurrencyAmount and return the result.
     *
     * @param b CurrencyAmount to multiply to this one
     * @return Product of the two Currency Amounts
     */
    public CurrencyAmount multiply(CurrencyAmount b) {
        // Precisions add, so 1.50 x 2.0 (150 x 20) gives 3000 at precision 3, which is 3.000. The
        // long product can overflow without warning.
        return new CurrencyAmount((this.mAmount * b.mAmount), (this.mPrecision + b.mPrecision));
    }

    /**
     * Multiply a CurrencyAmount and return the result.
     *
     * @param b         CurrencyAmount to multiply to this one
     * @param precision Precision to set for result
     * @return Product of the two Currency Amounts
     */
    public CurrencyAmount multiply(CurrencyAmount b, int precision) {
        if (precision < 0) throw new IllegalArgumentException("Cannot set precision to a negative value: " + precision);
        // The full-precision product is rounded afterwards, so 1.55 x 1.55 = 2.4025 at precision 4
        // becomes 240 at precision 2.
        return new CurrencyAmount((this.mAmount * b.mAmount), (this.mPrecision + b.mPrecision)).setPrecision(precision);
    }

    /**
     * Multiply the CurrencyAmount value by a primitive type int.
     *
     * @param value The primitive value by which the CurrencyAmount should be multiplied
     * @return The product of the CurrencyAmount multiplied by the provided int value
     */
    public CurrencyAmount multiply(int value) {
        return new CurrencyAmount((mAmount * value), mPrecision);
    }

    /**
     * Get the quotient of mAmount divided by the parameter
     *
     * @param b Value to divide by
     * @return A CurrencyAmount with the amount divided by b
     */
    public CurrencyAmount divide(CurrencyAmount b) {
        //Set the precision of b to the precision of mAmount
        b.setPrecision(mPrecision);
        // b is rescaled in place to this precision, and the dividend is scaled up by the same
        // power of ten so the long quotient keeps it; the quotient truncates toward zero. A zero
        // b amount throws ArithmeticException.
        return new CurrencyAmount(mAmount * (long) Math.pow(10.0, mPrecision) / b.mAmount, mPrecision);
    }

    /**
     * Get the quotient of mAmount divided by the parameter
     *
     * @param value Value to divide by
     * @return A CurrencyAmount with the amount divided by value
     */
    public CurrencyAmount divide(int value) {
        // Integer division truncates, so 155 / 2 gives 77. A zero value throws ArithmeticException.
        return new CurrencyAmount(mAmount / value, mPrecision);
    }

    /**
     * Get the currency representation of the CurrencyAmount
     *
     * @return Currency representation of the CurrencyAmount
     */
    public String toCurrencyString() {
        return toCurrencyString(Locale.US);
    }

    /**
     * Get the currency representation of the CurrencyAmount
     *
     * @return Currency representation of the CurrencyAmount
     */
    public String toCurrencyString(Locale locale) {
        // Formats through double, so very large or very precise amounts may not print exactly.
        return NumberFormat.getCurrencyInstance(locale).format(toDouble());
    }

    /**
     * Get CurrencyAmount as a double value
     *
     * @return double value representation of the CurrencyAmount's value
     */
    public double toDouble() {
        return mAmount / Math.pow(10.0, mPrecision);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeLong(getAmount());
        dest.writeInt(getPrecision());
    }

    private void readFromParcel(Parcel in) {
        mAmount = in.readLong();
        mPrecision = in.readInt();
    }

    public static final Creator<CurrencyAmount> CREATOR = new Creator<CurrencyAmount>() {
        @Override
        public CurrencyAmount createFromParcel(Parcel in) {
            return new CurrencyAmount(in);
        }

        @Override
        public CurrencyAmount[] newArray(int size) {
            return new CurrencyAmount[size];
        }
    };

    @Override
    public int compareTo(CurrencyAmount b) {
        long aAmt = this.mAmount;
        long bAmt = b.getAmount();

        // Get the correct precision for comparison
        if (this.mPrecision > b.getPrecision()) {
            // Scales the lower-precision side up so both amounts compare at the same precision, so
            // 1.5 (15, p1) vs 1.50 (150, p2) compares 150 with 150. Neither object is changed.
            bAmt = (long) (bAmt * Math.pow(10.0, (this.mPrecision - b.getPrecision())));
        } else {
            aAmt = (long) (aAmt * Math.pow(10.0, (b.getPrecision() - this.mPrecision)));
        }

        return (aAmt > bAmt) ? 1 : (aAmt < bAmt) ? -1 : 0;
    }

    @Override
    public String toString() {
        if (mPrecision != 0) {
            // The "##0." pattern always shows at least one integer digit and exactly mPrecision
            // decimals, so 5 at precision 2 prints "0.05".
            StringBuilder sb = new StringBuilder("##0.");

            for (int i = 0; i < mPrecision; i++) {
                sb.append("0");
            }

            DecimalFormat df = new DecimalFormat(sb.toString());
            return df.format(mAmount / Math.pow(10.0, mPrecision));
        } else {
            return Long.toString(mAmount);
        }

    }

    private long mAmount;
    private int mPrecision;

}
