/*
 * Holds one product's pricing: regular and promo amounts, the sale flag, savings details, promo
 * and group ids, membership and normal discounts, which discount applies, and a free-pricing flag.
 * It is Parcelable, so the parcel constructor and writeToParcel must keep the same field order and
 * encodings, and CREATOR hands them to Android's parcel machinery. Both Money fields start as
 * Money.noValue() rather than null, while both discounts start null.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

public class Price implements Parcelable {

    /**
     * Records which discount applies to this price; it crosses parcels as its constant name.
     */
    public static enum ApplicableDiscountType {NONE, PROMO, MEMBERSHIP}

    ;

    private boolean onSale;
    private Money price = Money.noValue();
    private Money promoPrice = Money.noValue();
    private int savings;
    private String savingsText;
    private int groupId;
    private long promoId;
    private double savingsAmount;
    private int savingsType;
    private int promoType;
    private ProductPriceDiscount membershipDiscount;
    private ProductPriceDiscount normalDiscount;
    private ApplicableDiscountType applicableDiscountType = ApplicableDiscountType.NONE;
    private boolean isPricingFree;

    public Price() {

    }

    /**
     * Mirrors writeToParcel field by field. The encodings differ: onSale is an int, the discount
     * type a name string, isPricingFree a byte. Each must be read with the matching call, or every
     * later field shifts.
     */
    public Price(Parcel in) {
        this.onSale = in.readInt() == 1;
        this.price = in.readParcelable(Money.class.getClassLoader());
        this.promoPrice = in.readParcelable(Money.class.getClassLoader());
        this.savings = in.readInt();
        this.savingsText = in.readString();
        this.groupId = in.readInt();
        this.promoId = in.readLong();
        this.savingsAmount = in.readDouble();
        this.savingsType = in.readInt();
        this.promoType = in.readInt();
        this.membershipDiscount = in.readParcelable(ProductPriceDiscount.class.getClassLoader());
        this.normalDiscount = in.readParcelable(ProductPriceDiscount.class.getClassLoader());
        // writeToParcel stores an empty string for a null type. valueOf rejects that with
        // IllegalArgumentException, so the type comes back as NONE rather than null. Any other
        // name with no matching constant also lands on NONE.
        try {
            this.applicableDiscountType = ApplicableDiscountType.valueOf(in.readString());
        } catch (IllegalArgumentException e) {
            this.applicableDiscountType = ApplicableDiscountType.NONE;
        }
        this.isPricingFree = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.onSale ? 1 : 0);
        dest.writeParcelable(this.price, flags);
        dest.writeParcelable(this.promoPrice, flags);
        dest.writeInt(this.savings);
        dest.writeString(this.savingsText);
        dest.writeInt(this.groupId);
        dest.writeLong(this.promoId);
        dest.writeDouble(this.savingsAmount);
        dest.writeInt(this.savingsType);
        dest.writeInt(this.promoType);
        dest.writeParcelable(this.membershipDiscount, flags);
        dest.writeParcelable(this.normalDiscount, flags);
        // Null is written as an empty string so the reader always receives a String. It is
        // restored as NONE, so a null type does not survive the round trip.
        dest.writeString(this.applicableDiscountType == null ? "" : this.applicableDiscountType.name());
        dest.writeByte((byte) (this.isPricingFree ? 1 : 0));
    }

    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    public boolean isOnSale() {
        return onSale;
    }

    /**
     * Takes the int form: 1 sets the flag, and any other value, such as 0 or 2, clears it.
     */
    public void setOnSale(int onSale) {
        this.onSale = onSale == 1;
    }

    public Money getPrice() {
        return price;
    }

    public void setPrice(Money price) {
        this.price = price;
    }

    public Money getPromoPrice() {
        return promoPrice;
    }

    public void setPromoPrice(Money promoPrice) {
        this.promoPrice = promoPrice;
    }

    public int getSavings() {
        return savings;
    }

    public void setSavings(int savings) {
        this.savings = savings;
    }

    public String getSavingsText() {
        return savingsText;
    }

    public void setSavingsText(String savingsText) {
        this.savingsText = savingsText;
    }

    public int getSavingsType() {
        return savingsType;
    }

    public void setSavingsType(int savingsType) {
        this.savingsType = savingsType;
    }

    public double getSavingsAmount() {
        return savingsAmount;
    }

    public void setSavingsAmount(double savingsAmount) {
        this.savingsAmount = savingsAmount;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public long getPromoId() {
        return promoId;
    }

    public void setPromoId(long promoId) {
        this.promoId = promoId;
    }

    public int getPromoType() {
        return promoType;
    }

    public void setPromoType(int promoType) {
        this.promoType = promoType;
    }

    /**
     * Null when no membership discount was set or parcelled; no default object is supplied.
     */
    @Nullable
    public ProductPriceDiscount getMembershipDiscount() {
        return membershipDiscount;
    }

    public void setMembershipDiscount(ProductPriceDiscount membershipDiscount) {
        this.membershipDiscount = membershipDiscount;
    }

    @Nullable
    public ProductPriceDiscount getNormalDiscount() {
        return normalDiscount;
    }

    public void setNormalDiscount(ProductPriceDiscount normalDiscount) {
        this.normalDiscount = normalDiscount;
    }

    public ApplicableDiscountType getApplicableDiscountType() {
        return applicableDiscountType;
    }

    public void setApplicableDiscountType(ApplicableDiscountType applicableDiscountType) {
        this.applicableDiscountType = applicableDiscountType;
    }

    /**
     * Sets the free-pricing flag, which is parcelled as a single byte, 1 for true and 0 for false.
     */
    public void setPricingFree(boolean isPricingFree) {
        this.isPricingFree = isPricingFree;
    }

    public boolean getPricingFree() {
        return this.isPricingFree;
    }
}
