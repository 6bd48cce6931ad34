/*
 * Holds the totals the server returns for an amended order, read from JSON with unknown fields
 * ignored and null fields left out when written. Every field is nullable, and the money values are
 * MoneySg. Both methods derive a delivery fee from the applicable entry in deliveryFees, fall back
 * to shipping, and then fall back to MoneySg.noValue().
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.usecases.cart.cart_view.CartDiscountType

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OrderAmendTotalResponse(
    @JsonProperty("delivery_fees")
    val deliveryFees: DeliveryFeesResponse?,
    @JsonProperty("discount_code")
    val discountCode: String?,
    @JsonProperty("live_up_sign_up_discount_description")
    val liveupSignupDiscountDescription: String?,

    @JsonProperty("sub_total")
    val subTotal: MoneySg?,
    @JsonProperty("grand_total")
    val grandTotal: MoneySg?,
    @JsonProperty("dollars_to_free_delivery")
    val dollarsToFreeDelivery: MoneySg?,
    @JsonProperty("shipping")
    val shipping: MoneySg?, // fallback when delivery_fees data gives no applicable fee

    @JsonProperty("discount")
    val discount: MoneySg?,
    @JsonProperty("discount_type")
    val discountType: CartDiscountType?,

    @JsonProperty("used_credit")
    val usedCredit: MoneySg?,
    @JsonProperty("torbeto_credits")
    val torbetoCredits: MoneySg?,
    @JsonProperty("membership_credits")
    val membershipCredits: MoneySg?,

    @JsonProperty("incentive")
    val incentive: MoneySg?,
    @JsonProperty("edo_incentive")
    val edoIncentive: MoneySg?,
    @JsonProperty("live_up_sign_up_discount")
    val liveupSignupDiscount: MoneySg?,

    @JsonProperty("existing_subtotal")
    val existingSubtotal: MoneySg?,
    @JsonProperty("existing_grand_total_without_delivery_fee")
    val existingGrandTotalWithoutDeliveryFee: MoneySg?,
    @JsonProperty("subtotal_changes")
    val subtotalChanges: MoneySg?,
) {
    // Never returns null. For example, if deliveryFees is present but has no applicable fee
    // object, the result is shipping, and if shipping is also null, the result is
    // MoneySg.noValue().
    fun calculateDeliveryFeeTotal(): MoneySg {
        return if (deliveryFees == null) {
            shipping ?: MoneySg.noValue()
        } else {
            deliveryFees.applicableDeliveryFeeObject?.totalMoney ?: shipping ?: MoneySg.noValue()
        }
    }

    // Uses the same fallback order as calculateDeliveryFeeTotal but reads subTotalMoney, so the
    // two results can differ only when an applicable fee object exists.
    fun calculateDeliveryFeeSubtotal(): MoneySg {
        return if (deliveryFees == null) {
            shipping ?: MoneySg.noValue()
        } else {
            deliveryFees.applicableDeliveryFeeObject?.subTotalMoney ?: shipping ?: MoneySg.noValue()
        }
    }

}
