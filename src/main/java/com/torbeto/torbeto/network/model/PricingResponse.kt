/*
 * Jackson maps a pricing JSON object onto PricingResponse using snake_case names on both the
 * constructor parameters and the getters, so reading and writing use the same keys. Unknown keys
 * are skipped, and null fields are left out when writing. @Parcelize makes instances Parcelable.
 * The nested enum is read through toEnum and written back as its value string.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue
import com.torbeto.torbeto.models.MoneySg
import kotlinx.android.parcel.Parcelize

/**
 * <h1>PricingResponse</h1>
 *
 * deserialization model for pricing information embedded into product response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Parcelize
data class PricingResponse(
        @JsonProperty("price") @get:JsonProperty("price") val price: MoneySg?,
        @JsonProperty("promo_price") @get:JsonProperty("promo_price") val promoPrice: MoneySg?,
        @JsonProperty("savings") @get:JsonProperty("savings") val savings: Int?,
        @JsonProperty("on_sale") @get:JsonProperty("on_sale") val onSale: Int?,
        @JsonProperty("savings_text") @get:JsonProperty("savings_text") val savingsText: String?,
        @JsonProperty("promo_id") @get:JsonProperty("promo_id") val promoId: Long?,
        @JsonProperty("promo_details") @get:JsonProperty("promo_details") val promoDetails: PromoDetailResponse?,
        @JsonProperty("savings_amount") @get:JsonProperty("savings_amount") val savingsAmount: Double?,
        @JsonProperty("savings_type") @get:JsonProperty("savings_type") val savingsType: Int?,
        @JsonProperty("discounts") @get:JsonProperty("discounts") val discounts: PossibleDiscountResponse?,
        @JsonProperty("applicable_discount") @get:JsonProperty("applicable_discount") val applicableDiscount: ApplicableDiscountType?,
        @JsonProperty("is_free") @get:JsonProperty("is_free") val isPricingFree: Boolean?
) : Parcelable {
    enum class ApplicableDiscountType(@JsonValue val value: String) {
        Liveup("live_up"),
        Promo("promo"),
        None("none");

        companion object {
            /**
             * As a delegating creator, toEnum receives the raw JSON string. A null or unrecognized
             * string returns null instead of failing, which leaves applicableDiscount null.
             */
            @JvmStatic
            @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
            fun toEnum(value: String?): ApplicableDiscountType? {
                // Matching is exact and case-sensitive, so "Promo" or "live-up" maps to null.
                return when (value) {
                    Liveup.value -> Liveup
                    Promo.value -> Promo
                    None.value -> None
                    else -> null
                }
            }
        }
    }
}
