/*
 * Credit holds a store credit as Money amounts (amount, reserved, applied and total) plus a
 * transaction string and an expiry string. Each Money field starts as Money.noValue(). Its parcel
 * form carries only these six fields: the Parcel constructor does not call super(in) and
 * writeToParcel does not call the BaseModel writer. Fields are written and read in the same order:
 * amount, creditTxn, expiry, reservedAmount, appliedAmount, total.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Credit extends BaseModel implements Parcelable {

    private Money amount = Money.noValue();
    private String creditTxn;
    private String expiry;
    private Money reservedAmount = Money.noValue();
    private Money appliedAmount = Money.noValue();
    private Money total = Money.noValue();

    public Credit() {
    }

    /**
     * Reads in the exact order writeToParcel writes; changing either side alone shifts every later
     * read.
     */
    public Credit(Parcel in) {
        // readParcelable uses Money's class loader to rebuild each amount; if a Money field was
        // null when written, it comes back null rather than as Money.noValue().
        amount = in.readParcelable(Money.class.getClassLoader());
        creditTxn = in.readString();
        expiry = in.readString();
        reservedAmount = in.readParcelable(Money.class.getClassLoader());
        appliedAmount = in.readParcelable(Money.class.getClassLoader());
        total = in.readParcelable(Money.class.getClassLoader());
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public String getCreditTxn() {
        return creditTxn;
    }

    public void setCreditTxn(String creditTxn) {
        this.creditTxn = creditTxn;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public Money getReservedAmount() {
        return reservedAmount;
    }

    public void setReservedAmount(Money reservedAmount) {
        this.reservedAmount = reservedAmount;
    }

    public Money getAppliedAmount() {
        return appliedAmount;
    }

    public void setAppliedAmount(Money appliedAmount) {
        this.appliedAmount = appliedAmount;
    }

    public Money getTotal() {
        return total;
    }

    public void setTotal(Money total) {
        this.total = total;
    }

    public static final Creator<Credit> CREATOR = new Creator<Credit>() {
        @Override
        public Credit createFromParcel(Parcel in) {
            return new Credit(in);
        }

        @Override
        public Credit[] newArray(int size) {
            return new Credit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Money is written with its own type marker through writeParcelable, so the reader
        // must use readParcelable in the same position.
        dest.writeParcelable(amount, flags);
        dest.writeString(creditTxn);
        dest.writeString(expiry);
        dest.writeParcelable(reservedAmount, flags);
        dest.writeParcelable(appliedAmount, flags);
        dest.writeParcelable(total, flags);
    }
}
