/*
 * Gathers the card or saved-account details and the options used to place an order. It can be
 * created through the nested Builder, changed through setters, and passed between components as a
 * Parcelable. The parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so the two must always change together.
 */
package com.torbeto.torbeto.usecases.checkout.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The payment information used to place an order, Parcelable so it can be passed around
 */
public class PaymentInfo implements Parcelable {
    /**
     * Written with writeSerializable, which works because Java enums are Serializable.
     */
    private Workflow.WorkflowType workflowType;
    private String cardNumber;
    private String cardCvv;
    private String cardName;
    /**
     * Plain ints with no range check; both are 0 when never set.
     */
    private int expiryMonth;
    private int expiryYear;
    private int paymentMethod;
    /**
     * Defaults to false, so unless it is set, getCardNumber reads accountNumber.
     */
    private boolean isNewCard;
    private String newCreditCardToken;
    private String accountNumber;
    /**
     * The Builder has no setter for this flag. It starts false and changes only through
     * setOptOutMembership or when read from a parcel.
     */
    private boolean optOutMembership;


    public Workflow.WorkflowType getWorkflowType() {
        return workflowType;
    }

    /**
     * With isNewCard false, this returns accountNumber even if cardNumber was set, and null when
     * no account number was given.
     */
    public String getCardNumber() {
        // For a saved card, the accountNumber stands in for the card number
        return isNewCard ? cardNumber : accountNumber;
    }

    public String getCardCvv() {
        return cardCvv;
    }

    public String getCardName() { return cardName;  }

    public int getExpiryMonth() {
        return expiryMonth;
    }

    public int getExpiryYear() {
        return expiryYear;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public boolean isNewCard() {
        return isNewCard;
    }

    public String getNewCreditCardToken() {
        return newCreditCardToken;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setWorkflowType(Workflow.WorkflowType workflowType) {
        this.workflowType = workflowType;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardCvv(String cardCvv) {
        this.cardCvv = cardCvv;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setExpiryMonth(int expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(int expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setNewCard(boolean newCard) {
        isNewCard = newCard;
    }

    public void setNewCreditCardToken(String newCreditCardToken) {
        this.newCreditCardToken = newCreditCardToken;
    }

    public boolean isOptOutMembership() {
        return optOutMembership;
    }

    public void setOptOutMembership(boolean optOutMembership) {
        this.optOutMembership = optOutMembership;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * Copies each of the builder's ten fields. The instance keeps no reference to the builder, so
     * reusing the builder later does not change it.
     */
    public PaymentInfo(Builder builder) {
        workflowType = builder.workflowType;
        cardNumber = builder.cardNumber;
        cardName = builder.cardName;
        cardCvv = builder.cardCvv;
        expiryMonth = builder.expiryMonth;
        expiryYear = builder.expiryYear;
        paymentMethod = builder.paymentMethod;
        isNewCard = builder.isNewCard;
        newCreditCardToken = builder.newCreditCardToken;
        accountNumber = builder.accountNumber;
    }

    /**
     * Each setter returns this so calls can be chained. build can be called more than once, each
     * time producing an independent object from the current values.
     */
    public static class Builder {
        private Workflow.WorkflowType workflowType;
        private String cardNumber;
        private String cardCvv;
        private String cardName;
        private int expiryMonth;
        private int expiryYear;
        private int paymentMethod;
        private boolean isNewCard;
        private String newCreditCardToken;
        private String accountNumber;

        public Builder workflowType(Workflow.WorkflowType workflowType) {
            this.workflowType = workflowType;
            return this;
        }

        public Builder cardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
            return this;
        }

        public Builder cardCvv(String cardCvv) {
            this.cardCvv = cardCvv;
            return this;
        }

        public Builder cardName(String cardName) {
            this.cardName = cardName;
            return this;
        }

        public Builder expiryMonth(int expiryMonth) {
            this.expiryMonth = expiryMonth;
            return this;
        }

        public Builder expiryYear(int expiryYear) {
            this.expiryYear = expiryYear;
            return this;
        }

        public Builder paymentMethod(int paymentMethod) {
            this.paymentMethod = paymentMethod;
            return this;
        }

        public Builder isNewCard(boolean isNewCard) {
            this.isNewCard = isNewCard;
            return this;
        }

        public Builder newCreditCardToken(String newCreditCardToken) {
            this.newCreditCardToken = newCreditCardToken;
            return this;
        }

        public Builder accountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
            return this;
        }

        public PaymentInfo build () {
            return new PaymentInfo(this);
        }
    }

    /**
     * Reads values in the same order and with the same types as writeToParcel. A mismatch would
     * shift every later field, so for example a string read where an int was written corrupts all
     * that follow.
     */
    public PaymentInfo (Parcel in) {
        workflowType = (Workflow.WorkflowType) in.readSerializable();
        cardNumber = in.readString();
        cardCvv = in.readString();
        cardName = in.readString();
        expiryMonth = in.readInt();
        expiryYear = in.readInt();
        paymentMethod = in.readInt();
        // An int of 1 restores true and any other value gives false, mirroring the 1 or 0 written
        // for isNewCard.
        isNewCard = in.readInt() == 1 ? true : false;
        newCreditCardToken = in.readString();
        accountNumber = in.readString();
        optOutMembership = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(workflowType);
        dest.writeString(cardNumber);
        dest.writeString(cardCvv);
        dest.writeString(cardName);
        dest.writeInt(expiryMonth);
        dest.writeInt(expiryYear);
        dest.writeInt(paymentMethod);
        dest.writeInt(isNewCard ? 1 : 0);
        dest.writeString(newCreditCardToken);
        dest.writeString(accountNumber);
        // Written last, so the constructor must read it last. It is stored as 1 for true and 0 for
        // false, matching the == 1 test on read.
        dest.writeInt(isOptOutMembership() ? 1 : 0);
    }

    /**
     * The framework looks up this public static CREATOR field by name to rebuild instances from a
     * parcel.
     */
    public static final Parcelable.Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel source) {
            return new PaymentInfo(source);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

}
