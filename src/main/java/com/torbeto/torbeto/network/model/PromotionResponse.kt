/*
 * Holds one promotion as read from a JSON response by Jackson and passed between Android
 * components as a Parcelable. Each constructor parameter and its getter carry the same snake_case
 * key, so reading and writing use identical names. All fields are nullable, so a missing key
 * yields null rather than a failure, and null fields are left out when the object is written back
 * to JSON.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Unknown keys are skipped, so extra server fields do no harm. The annotations fix each key, so
 * renaming a property such as giftFree (key has_free_gift) keeps the same JSON name. validFrom and
 * validTill stay unparsed strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class PromotionResponse(
        @JsonProperty("id") @get:JsonProperty("id") val id: Long?,
        @JsonProperty("max_uses_per_cart") @get:JsonProperty("max_uses_per_cart") val maxUsesPerCart: Int?,
        @JsonProperty("max_uses_total") @get:JsonProperty("max_uses_total") val maxUsesTotal: Int?,
        @JsonProperty("savings") @get:JsonProperty("savings")  val  savings: Double?,
        @JsonProperty("savings_text") @get:JsonProperty("savings_text") val savingsText: String?,
        @JsonProperty("promo_description") @get:JsonProperty("promo_description") val promoDescription: String?,
        @JsonProperty("promo_label") @get:JsonProperty("promo_label") val promoLabel:String?,
        @JsonProperty("savings_type") @get:JsonProperty("savings_type") val savingsType:Int?,
        @JsonProperty("status") @get:JsonProperty("status") val status: Int?,
        @JsonProperty("type") @get:JsonProperty("type") val type: Int?,
        @JsonProperty("valid_from") @get:JsonProperty("valid_from") val validFrom: String?,
        @JsonProperty("valid_till") @get:JsonProperty("valid_till") val validTill: String?,
        @JsonProperty("products") @get:JsonProperty("products") val products: List<PromoProductResponse>?,
        @JsonProperty("free_products") @get:JsonProperty("free_products") val freeProducts: List<FreeProductResponse>?,
        @JsonProperty("images") @get:JsonProperty("images") val images: List<String>?,
        @JsonProperty("has_free_gift") @get:JsonProperty("has_free_gift") val giftFree: Boolean?
): Parcelable
