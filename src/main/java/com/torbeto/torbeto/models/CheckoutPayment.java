/*
 * CheckoutPayment records the payment choice at checkout: whether it is valid, whether a new card
 * is used, the payment method code and an account number. It travels through a Parcel as the
 * BaseModel part followed by valid, newCard, accountNumber and paymentMethod, in the same order on
 * both sides.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckoutPayment extends BaseModel {

    private boolean valid;
    private boolean newCard;
    /**
     * Starts at -1 until a method is set, and the value is carried unchanged through the parcel.
     */
    private int paymentMethod = -1;
    private String accountNumber;

    public CheckoutPayment() {
    }

    private CheckoutPayment(Parcel in) {
        super(in);
        // Booleans are sent as ints; writeToParcel writes only 1 or 0, and any value other than 1
        // reads back as false.
        valid = in.readInt() == 1;
        newCard = in.readInt() == 1;
        accountNumber = in.readString();
        paymentMethod = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(valid ? 1 : 0);
        dest.writeInt(newCard ? 1 : 0);
        dest.writeString(accountNumber);
        dest.writeInt(paymentMethod);
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public boolean isNewCard() {
        return newCard;
    }

    public void setNewCard(boolean newCard) {
        this.newCard = newCard;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public static final Parcelable.Creator<CheckoutPayment> CREATOR = new Parcelable.Creator<CheckoutPayment>() {
        @Override
        public CheckoutPayment createFromParcel(Parcel in) {
            return new CheckoutPayment(in);
        }

        @Override
        public CheckoutPayment[] newArray(int size) {
            return new CheckoutPayment[size];
        }
    };
}
