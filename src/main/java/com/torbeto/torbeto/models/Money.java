/*
 * Holds an amount of money as a BigDecimal together with a Locale and a flag saying whether a
 * value is present at all. Each value-bearing constructor rescales to the default fraction digits
 * of the locale's currency with HALF_EVEN rounding, and currency NumberFormats built from the
 * locale do the printing. Arithmetic treats a missing operand as zero and gives the shared
 * no-value instance only when both are missing. The formats are not parcelled; every constructor
 * rebuilds them.
 */
package com.torbeto.torbeto.models;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

import timber.log.Timber;

/**
 * Utility class to avoid floating point errors And null values
 *
 */
@Deprecated
public final class Money implements Parcelable {
    /**
     * One shared instance stands for a missing amount and is returned by noValue and by failed
     * operations.
     */
    private static final Money NO_VALUE = new Money();
    private final BigDecimal mValue;
    private final boolean mHasValue;
    private final Locale mLocale;
    /**
     * Not final because initializeNumberFormat fills them after the other fields are set,
     * including after unparcelling.
     */
    private NumberFormat mMoneyNumberFormat;
    private NumberFormat mNoDecimanNumberFormat;

    private void initializeNumberFormat() {
        mMoneyNumberFormat = NumberFormat.getCurrencyInstance(mLocale);
        mNoDecimanNumberFormat = NumberFormat.getCurrencyInstance(mLocale);
        // Same currency format capped at zero fraction digits, used to print whole amounts such as
        // 12.00 without decimals.
        mNoDecimanNumberFormat.setMaximumFractionDigits(0);
    }

    public Money(String value, Locale locale) {
        mLocale = locale;
        initializeNumberFormat();
        // For a locale whose currency has two fraction digits, "10.005" becomes 10.00 and "10.015"
        // becomes 10.02 under HALF_EVEN.
        mValue =
                new BigDecimal(value).setScale(mMoneyNumberFormat.getCurrency()
                        .getDefaultFractionDigits(), RoundingMode.HALF_EVEN);
        mHasValue = true;
    }

    public Money(double value, Locale locale) {
        mLocale = locale;
        initializeNumberFormat();
        // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes 0.1 rather than its long
        // binary expansion before rescaling.
        mValue =
                BigDecimal.valueOf(value).setScale(mMoneyNumberFormat.getCurrency()
                        .getDefaultFractionDigits(), RoundingMode.HALF_EVEN);
        mHasValue = true;
    }

    Money(Parcel in) {
        // Read order matches writeToParcel: value, locale, then the presence byte; the formats are
        // rebuilt afterwards.
        mValue = (BigDecimal) in.readSerializable();
        mLocale = (Locale) in.readSerializable();
        mHasValue = in.readByte() != 0;
        initializeNumberFormat();
    }

    private Money() {
        mLocale = Locale.getDefault();
        // The placeholder number is Integer.MIN_VALUE; getDoubleValue, isZero, isNotZero,
        // isGreaterThan and equals read it directly, so noValue().isNotZero() is true.
        mValue = BigDecimal.valueOf(Integer.MIN_VALUE);
        mHasValue = false;
        initializeNumberFormat();
    }

    /**
     * The passed format supplies only the scale; the new object's own formats are rebuilt from the
     * locale.
     */
    private Money(BigDecimal high, NumberFormat format, Locale locale) {
        mLocale = locale;
        mValue =
                high.setScale(format.getCurrency().getDefaultFractionDigits(),
                        RoundingMode.HALF_EVEN);
        mHasValue = true;
        initializeNumberFormat();
    }

    public static Money noValue() {
        return NO_VALUE;
    }

    @SuppressWarnings("unused")
    public static final Creator<Money> CREATOR = new Creator<Money>() {
        @Override
        public Money createFromParcel(Parcel in) {
            return new Money(in);
        }

        @Override
        public Money[] newArray(int n) {
            return new Money[n];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(mValue);
        parcel.writeSerializable(mLocale);
        parcel.writeByte((byte) (mHasValue ? 1 : 0));
    }

    public String getFormattedAbsValue() {
        if (hasValue()) {
            // Prints the magnitude, so both -5.00 and 5.00 format as the positive amount; a
            // missing value logs a warning and gives an empty string.
            return mMoneyNumberFormat.format(mValue.abs());
        } else {
            Timber.w("Formatting Money that has invalid value");
            return "";
        }
    }

    private boolean isInteger(@NonNull BigDecimal value) {
        // True for zero, for a scale of zero or less, or when trailing zeros strip away: 12.00
        // strips to 12 and counts, 12.50 strips to 12.5 and does not.
        return value.signum() == 0
                // Optimization to speed up the common cases
                || value.scale() <= 0 || (value.stripTrailingZeros().scale() <= 0);
    }

    public String getFormattedNoDecimalValue() {
        if (hasValue()) {
            // So 12.00 prints with no decimals while 12.50 keeps its fraction.
            if (isInteger(mValue)) {
                return mNoDecimanNumberFormat.format(mValue);
            } else {
                return mMoneyNumberFormat.format(mValue);
            }
        } else {
            Timber.w("Formatting Money that has invalid value");
            return "";
        }
    }

    public String getFormattedValue() {
        if (hasValue()) {
            return mMoneyNumberFormat.format(mValue);
        } else {
            Timber.w("Formatting Money that has invalid value");
            return "";
        }
    }

    public String getFormattedValueAsNegative() {
        if (hasValue()) {
            // Negates before formatting, so 5.00 prints as a negative amount and -5.00 as a
            // positive one.
            return mMoneyNumberFormat.format(mValue.multiply(new BigDecimal("-1")));
        } else {
            Timber.w("Formatting Money that has invalid value");
            return "";
        }
    }

    public double getDoubleValue() {
        return mValue.doubleValue();
    }

    public BigDecimal getValue() {
        return mValue;
    }

    public boolean hasValue() {
        return mHasValue;
    }

    public Money plus(Money that) {
        // Only when both sides are missing is the result missing; otherwise the missing side
        // counts as zero, so 5.00 plus noValue gives 5.00.
        if (!this.hasValue() && !that.hasValue()) {
            Timber.w("Money addition of invalid values");
            return Money.noValue();
        } else {
            Operation operation = new Operation(this, that).invoke();
            return new Money(operation.value1.add(operation.value2),
                    operation.newFormat, operation.newLocale);
        }
    }

    public boolean isPositive() {
        // False for a missing value, even though its placeholder number is negative.
        return hasValue() && this.getDoubleValue() > 0;
    }

    public Money abs() {
        if (!hasValue()) {
            Timber.w("Forming Money absolute of invalid value");
            return Money.noValue();
        } else {
            // Goes through double and the double constructor, so the result is rescaled again to
            // the currency's fraction digits.
            return new Money(Math.abs(this.getDoubleValue()), mLocale);
        }
    }

    public Money minus(Money that) {
        if (!this.hasValue() && !that.hasValue()) {
            Timber.w("Money subtraction with invalid values");
            return Money.noValue();
        } else {
            // Operation picks the format of whichever side has a value; the locale here is always
            // this object's, even when this side is missing, so noValue() minus 3.00 gives -3.00
            // in the default locale.
            Operation operation = new Operation(this, that).invoke();
            BigDecimal thisValue = operation.value1;
            BigDecimal thatValue = operation.value2;
            BigDecimal minus = thisValue.subtract(thatValue);
            return new Money(minus, operation.newFormat, mLocale);
        }
    }

    public Money multiply(int number) {
        if (!hasValue()) {
            Timber.w("Money multiplication with invalid value");
            return Money.noValue();
        } else {
            // The product is rescaled in the private constructor, which keeps a whole-number
            // multiplier from adding any scale.
            BigDecimal number1 = mValue.multiply(new BigDecimal(number));
            return new Money(number1, (NumberFormat) mMoneyNumberFormat.clone(), mLocale);
        }
    }

    public Money multiply(double number) {
        if (!hasValue()) {
            Timber.w("Money multiplication with invalid value");
            return Money.noValue();
        } else {
            // new BigDecimal(double) keeps the exact binary value, so 10.00 times 0.1 is a little
            // over 1 before HALF_EVEN rescaling brings it to 1.00.
            BigDecimal number1 = mValue.multiply(new BigDecimal(number));
            return new Money(number1, (NumberFormat) mMoneyNumberFormat.clone(), mLocale);
        }
    }

    public boolean isGreaterThan(Money that) {
        // Compares as doubles and ignores the presence flag.
        return this.getDoubleValue() > that.getDoubleValue();
    }

    public boolean isNegative() {
        return hasValue() && this.getDoubleValue() < 0;
    }

    @Override
    public int hashCode() {
        // BigDecimal.hashCode depends on scale as well as value, while equals below compares
        // doubles and formats.
        return mValue.hashCode();
    }

    @SuppressLint("EqualsReplaceableByObjectsCall")
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Money) {
            Money that = (Money) obj;
            // Needs the same number as a double and equal currency formats, so the same amount in
            // locales whose formats differ is not equal.
            return this.getDoubleValue() == that.getDoubleValue()
                    && mMoneyNumberFormat.equals(that.mMoneyNumberFormat);
        } else {
            return false;
        }
    }

    public boolean isNotZero() {
        // compareTo ignores scale, so 0.00 counts as zero.
        return mValue.compareTo(BigDecimal.ZERO) != 0;
    }

    public boolean isZero() {
        return mValue.compareTo(BigDecimal.ZERO) == 0;
    }

    @Override
    public String toString() {
        return getFormattedValue();
    }

    /**
     * Prepares the operands for plus and minus: invoke must run before its fields are read. It
     * takes format and locale from the first operand if it has a value, otherwise from the second,
     * and turns any missing operand into zero.
     */
    private static class Operation {
        private final Money firstValue;
        private final Money secondValue;
        private NumberFormat newFormat;
        private Locale newLocale;
        private BigDecimal value1;
        private BigDecimal value2;

        public Operation(Money firstValue, Money secondValue) {
            this.firstValue = firstValue;
            this.secondValue = secondValue;
        }

        public Operation invoke() {
            newFormat =
                    (NumberFormat) (firstValue.hasValue() ? firstValue.mMoneyNumberFormat
                            : secondValue.mMoneyNumberFormat).clone();
            newLocale =
                    firstValue.hasValue() ? firstValue.mLocale : secondValue.mLocale;
            value1 = firstValue.hasValue() ? firstValue.mValue : BigDecimal.ZERO;
            value2 = secondValue.hasValue() ? secondValue.mValue : BigDecimal.ZERO;
            return this;
        }
    }
}
