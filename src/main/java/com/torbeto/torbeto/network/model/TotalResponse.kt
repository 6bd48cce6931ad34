/*
 * Models the order-totals payload the server sends, which is read with Jackson and passed between
 * Android components as a Parcelable. Amounts arrive as nullable raw doubles in private properties
 * and are exposed only through getters that wrap each one in a MoneySg on first call and cache it.
 * The delivery-fee calculators prefer the breakdown in deliveryFees and fall back to the flat
 * shipping amount. The discount type arrives as an integer code that the nested enum maps back to
 * a value.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * Unknown JSON keys are ignored, so new server fields do not break reading. Null properties are
 * left out when the object is written back to JSON. Only the constructor properties take part in
 * parcelling, equals, hashCode and copy(), so a copied or unparcelled instance starts with empty
 * money caches and rebuilds them from the raw amounts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class TotalResponse(

        @get:JsonProperty("delivery_fees")
        @JsonProperty("delivery_fees")
        val deliveryFees: DeliveryFeesResponse?,

        @get:JsonProperty("discount_code")
        @JsonProperty("discount_code")
        val discountCode: String?,

        @get:JsonProperty("live_up_sign_up_discount_description")
        @JsonProperty("live_up_sign_up_discount_description")
        val liveupSignupDiscountDescription: String?,

        @JsonProperty("sub_total")
        private val subTotal: Double?,

        @JsonProperty("grand_total")
        private val grandTotal: Double?,

        @JsonProperty("dollars_to_free_delivery")
        private val dollarsToFreeDelivery: Double?,

        @JsonProperty("shipping")
        private val shipping: Double?,

        @JsonProperty("discount")
        private val discount: Double?,

        @JsonProperty("discount_type")
        private val discountType: Int?,

        @JsonProperty("used_credit")
        private val usedCredit: Double?,

        @JsonProperty("torbeto_credits")
        private val torbetoCredits: Double?,

        @JsonProperty("membership_credits")
        private val membershipCredits: Double?,

        @JsonProperty("incentive")
        private val incentive: Double?,

        @JsonProperty("edo_incentive")
        private val edoIncentive: Double?,

        @JsonProperty("live_up_sign_up_discount")
        private val liveupSignupDiscount: Double?

) : Parcelable {

    // Money values are built lazily from the raw amounts and cached; they are not parcelled.
    @IgnoredOnParcel
    private var subTotalMoney: MoneySg? = null

    // The cache is filled once, on the first call. A missing amount caches MoneySg.noValue()
    // rather than null, so later calls skip the check, and the !! cannot fail because the branch
    // just above has assigned the field.
    fun getSubTotal(): MoneySg {
        if (subTotalMoney == null) {
            subTotalMoney = if (subTotal != null) MoneySg(subTotal) else MoneySg.noValue()
        }
        return subTotalMoney!!
    }

    // Each cache field below pairs with one raw amount and follows the same fill-on-first-call
    // pattern as subTotalMoney.
    @IgnoredOnParcel
    private var grandTotalMoney: MoneySg? = null

    fun getGrandTotal(): MoneySg {
        if (grandTotalMoney == null) {
            grandTotalMoney = if (grandTotal != null) MoneySg(grandTotal) else MoneySg.noValue()
        }
        return grandTotalMoney!!
    }

    @IgnoredOnParcel
    private var dollarsToFreeDeliveryMoney: MoneySg? = null

    fun getDollarsToFreeDelivery(): MoneySg {
        if (dollarsToFreeDeliveryMoney == null) {
            dollarsToFreeDeliveryMoney = if (dollarsToFreeDelivery != null) MoneySg(dollarsToFreeDelivery) else MoneySg.noValue()
        }
        return dollarsToFreeDeliveryMoney!!
    }

    @IgnoredOnParcel
    private var shippingMoney: MoneySg? = null

    fun getShipping(): MoneySg {
        if (shippingMoney == null) {
            shippingMoney = if (shipping != null) MoneySg(shipping) else MoneySg.noValue()
        }
        return shippingMoney!!
    }

    @IgnoredOnParcel
    private var discountMoney: MoneySg? = null

    fun getDiscount(): MoneySg {
        if (discountMoney == null) {
            discountMoney = if (discount != null) MoneySg(discount) else MoneySg.noValue()
        }
        return discountMoney!!
    }

    // Nothing is cached here; the stored code is mapped on every call, and a missing or
    // unrecognised code gives null.
    fun getDiscountType(): DiscountType? = DiscountType.toEnum(discountType)

    @IgnoredOnParcel
    private var usedCreditMoney: MoneySg? = null

    fun getUsedCredit(): MoneySg {
        if (usedCreditMoney == null) {
            usedCreditMoney = if (usedCredit != null) MoneySg(usedCredit) else MoneySg.noValue()
        }
        return usedCreditMoney!!
    }

    @IgnoredOnParcel
    private var torbetoCreditsMoney: MoneySg? = null

    fun getTorbetoCredits(): MoneySg {
        if (torbetoCreditsMoney == null) {
            torbetoCreditsMoney = if (torbetoCredits != null) MoneySg(torbetoCredits) else MoneySg.noValue()
        }
        return torbetoCreditsMoney!!
    }

    @IgnoredOnParcel
    private var membershipCreditsMoney: MoneySg? = null

    fun getMembershipCredits(): MoneySg {
        if (membershipCreditsMoney == null) {
            membershipCreditsMoney = if (membershipCredits != null) MoneySg(membershipCredits) else MoneySg.noValue()
        }
        return membershipCreditsMoney!!
    }

    @IgnoredOnParcel
    private var incentiveMoney: MoneySg? = null

    fun getIncentive(): MoneySg {
        if (incentiveMoney == null) {
            incentiveMoney = if (incentive != null) MoneySg(incentive) else MoneySg.noValue()
        }
        return incentiveMoney!!
    }

    @IgnoredOnParcel
    private var edoIncentiveMoney: MoneySg? = null

    fun getEdoIncentive(): MoneySg {
        if (edoIncentiveMoney == null) {
            edoIncentiveMoney = if (edoIncentive != null) MoneySg(edoIncentive) else MoneySg.noValue()
        }
        return edoIncentiveMoney!!
    }

    @IgnoredOnParcel
    private var liveupSignupDiscountMoney: MoneySg? = null

    fun getLiveupSignupDiscount(): MoneySg {
        if (liveupSignupDiscountMoney == null) {
            liveupSignupDiscountMoney = if (liveupSignupDiscount != null) MoneySg(liveupSignupDiscount) else MoneySg.noValue()
        }
        return liveupSignupDiscountMoney!!
    }

    // The fallback to getShipping() applies in three cases: deliveryFees is absent, it has no
    // applicable fee object, or that object has no totalMoney. For example, a response with
    // deliveryFees present but no applicable fee object returns the shipping amount.
    fun calculateDeliveryFeeTotal(): MoneySg {
        if (deliveryFees == null) return getShipping()
        val applicableDeliveryFee = deliveryFees.applicableDeliveryFeeObject
        if (applicableDeliveryFee != null) return applicableDeliveryFee.totalMoney ?: getShipping()
        return getShipping()
    }

    // Mirrors calculateDeliveryFeeTotal but reads the applicable fee's subTotalMoney, with the
    // same three fallbacks to getShipping().
    fun calculateDeliveryFeeSubtotal(): MoneySg {
        if (deliveryFees == null) return getShipping()
        val applicableDeliveryFee = deliveryFees.applicableDeliveryFeeObject
        if (applicableDeliveryFee != null) return applicableDeliveryFee.subTotalMoney ?: getShipping()
        return getShipping()
    }

    // Each code must be unique for toEnum to map it back to a single value; the codes are 1, 2 and
    // 3.
    enum class DiscountType constructor(val code: Int) {
        Coupon(1),
        Group(2),
        CreditCard(3);

        companion object {

            /**
             * JvmStatic lets Java callers use DiscountType.toEnum(...) directly without going
             * through Companion.
             */
            @JvmStatic
            fun toEnum(code: Int?): DiscountType? {
                // The code is compared against each constant in turn. For example, 2 returns
                // Group, while null or 4 returns null instead of throwing.
                return when (code) {
                    Coupon.code -> Coupon
                    Group.code -> Group
                    CreditCard.code -> CreditCard
                    else -> null
                }
            }

        }
    }

}
