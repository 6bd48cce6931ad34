/*
 * Holds the totals of a cart or checkout and moves them between Android components as a
 * Parcelable. Every amount starts as Money.noValue(), so a getter returns null only if a setter
 * stored null. The delivery fee helpers use the applicable fee from deliveryFees when there is one
 * and fall back to shipping otherwise. The discount checks pair discountType with a positive
 * discount amount.
 */
package com.torbeto.torbeto.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbeto.torbeto.network.model.DeliveryFeeResponse;
import com.torbeto.torbeto.network.model.DeliveryFeesResponse;

/**
 * The "total" object of a cart or checkout: amounts as Money, discount type 1 coupon, 2 group,
 * 3 credit card.
 */
public class CartPriceDetail implements Parcelable {
    private DeliveryFeesResponse deliveryFees;
    /**
     * All eleven amounts start as Money.noValue() rather than null, so callers can use them
     * without a null check.
     */
    private Money subTotal = Money.noValue(), grandTotal = Money.noValue(),
            dollarsToFreeDelivery = Money.noValue(), shipping = Money.noValue(),
            discount = Money.noValue(), usedCredit = Money.noValue(),
            torbetoCredit = Money.noValue(), membershipCredit = Money.noValue(),
            incentive = Money.noValue(), edoIncentive = Money.noValue(),
            liveupSignupDiscount = Money.noValue();
    /**
     * Defaults to 0, which matches none of the three discount checks.
     */
    private int discountType;
    private String discountCode;
    private String liveupSignupDiscountDescription;

    public CartPriceDetail() {
    }

    /**
     * The read order must match writeToParcel: deliveryFees, the Money array, discountType,
     * discountCode, then the description.
     */
    private CartPriceDetail(Parcel in) {
        deliveryFees = in.readParcelable(DeliveryFeesResponse.class.getClassLoader());
        // The eleven amounts travel as one typed array. Index i here must match position i of the
        // array built in writeToParcel, so adding an amount means extending both lists in the same
        // order.
        Money[] m = in.createTypedArray(Money.CREATOR);
        subTotal = m[0]; grandTotal = m[1]; dollarsToFreeDelivery = m[2]; shipping = m[3];
        discount = m[4]; usedCredit = m[5]; torbetoCredit = m[6]; membershipCredit = m[7];
        incentive = m[8]; edoIncentive = m[9]; liveupSignupDiscount = m[10];
        discountType = in.readInt();
        discountCode = in.readString();
        liveupSignupDiscountDescription = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(deliveryFees, flags);
        dest.writeTypedArray(new Money[]{subTotal, grandTotal, dollarsToFreeDelivery, shipping,
                discount, usedCredit, torbetoCredit, membershipCredit, incentive, edoIncentive,
                liveupSignupDiscount}, flags);
        dest.writeInt(discountType);
        dest.writeString(discountCode);
        dest.writeString(liveupSignupDiscountDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean hasCouponDiscount() {
        // A coupon counts only if the amount is positive. For example, type 1 with a zero discount
        // gives false.
        return discountType == 1 && discount.isPositive();
    }

    public boolean hasGroupDiscount() {
        // Same rule as the coupon check, but for type 2.
        return discountType == 2 && discount.isPositive();
    }

    /**
     * Unlike the two checks above, this one ignores the amount, so type 3 gives true even when
     * there is no discount.
     */
    public boolean isCardDiscountType() {
        return discountType == 3;
    }

    /** The applicable delivery fee's total, else the shipping amount. */
    public Money calculateDeliveryFeeTotal() {
        // Falls back to shipping when deliveryFees is null or has no applicable fee. Otherwise the
        // fee's total is converted with toLegacy. Example: with no deliveryFees and a shipping of
        // 5, the result is 5.
        DeliveryFeeResponse fee = deliveryFees == null ? null : deliveryFees.getApplicableDeliveryFeeObject();
        return fee == null ? shipping : fee.getTotalMoney().toLegacy();
    }

    /** The applicable delivery fee's subtotal, else the shipping amount. */
    public Money calculateDeliveryFeeSubtotal() {
        // Uses the same fallback as calculateDeliveryFeeTotal but reads the fee's subtotal. With a
        // fee the two results can differ, and without one both equal shipping.
        DeliveryFeeResponse fee = deliveryFees == null ? null : deliveryFees.getApplicableDeliveryFeeObject();
        return fee == null ? shipping : fee.getSubTotalMoney().toLegacy();
    }

    public DeliveryFeesResponse getDeliveryFees() { return deliveryFees; }
    public void setDeliveryFees(DeliveryFeesResponse deliveryFees) { this.deliveryFees = deliveryFees; }
    public Money getSubTotal() { return subTotal; }
    public void setSubTotal(Money subTotal) { this.subTotal = subTotal; }
    public Money getGrandTotal() { return grandTotal; }
    public void setGrandTotal(Money grandTotal) { this.grandTotal = grandTotal; }
    public Money getDollarsToFreeDelivery() { return dollarsToFreeDelivery; }
    public void setDollarsToFreeDelivery(Money dollarsToFreeDelivery) { this.dollarsToFreeDelivery = dollarsToFreeDelivery; }
    public Money getShipping() { return shipping; }
    public void setShipping(Money shipping) { this.shipping = shipping; }
    public Money getDiscount() { return discount; }
    public void setDiscount(Money discount) { this.discount = discount; }
    public int getDiscountType() { return discountType; }
    public void setDiscountType(int discountType) { this.discountType = discountType; }
    public String getDiscountCode() { return discountCode; }
    public void setDiscountCode(String discountCode) { this.discountCode = discountCode; }
    public Money getUsedCredit() { return usedCredit; }
    public void setUsedCredit(Money usedCredit) { this.usedCredit = usedCredit; }
    public Money getTorbetoCredit() { return torbetoCredit; }
    public void setTorbetoCredit(Money torbetoCredit) { this.torbetoCredit = torbetoCredit; }
    public Money getMembershipCredit() { return membershipCredit; }
    public void setMembershipCredit(Money membershipCredit) { this.membershipCredit = membershipCredit; }
    public Money getIncentive() { return incentive; }
    public void setIncentive(Money incentive) { this.incentive = incentive; }
    public Money getEdoIncentive() { return edoIncentive; }
    public void setEdoIncentive(Money edoIncentive) { this.edoIncentive = edoIncentive; }
    public Money getLiveupSignupDiscount() { return liveupSignupDiscount; }
    public void setLiveupSignupDiscount(Money liveupSignupDiscount) { this.liveupSignupDiscount = liveupSignupDiscount; }
    public String getLiveupSignupDiscountDescription() { return liveupSignupDiscountDescription; }
    public void setLiveupSignupDiscountDescription(String description) { this.liveupSignupDiscountDescription = description; }

    /**
     * Android finds CREATOR by this exact field name and uses it to rebuild an instance through
     * the private Parcel constructor.
     */
    public static final Parcelable.Creator<CartPriceDetail> CREATOR = new Parcelable.Creator<CartPriceDetail>() {
        @Override
        public CartPriceDetail createFromParcel(Parcel in) {
            return new CartPriceDetail(in);
        }

        @Override
        public CartPriceDetail[] newArray(int size) {
            return new CartPriceDetail[size];
        }
    };
}
