/*
 * Reads a discount's savings amount, savings text and promo price from JSON; the raw promo price
 * stays private and is exposed only as MoneySg through getPromoPrice, which builds it on first
 * call and caches it.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class DiscountResponse
(
        @JsonProperty("savings_amount")
        val savingAmounts: Double?,
        @JsonProperty("promo_price")
        private val promoPrice: Double?,
        @JsonProperty("savings_text")
        val savingsText: String?
) : Parcelable {
        // Not parceled, so it is null after a Parcel round trip and is rebuilt on the next call;
        // being outside the constructor, it is also left out of equals, hashCode and toString.
        @IgnoredOnParcel
        private var promoPriceMoney: MoneySg? = null

        fun getPromoPrice(): MoneySg {
                promoPriceMoney?.let {
                        return it
                }

                // A missing promo price becomes MoneySg.noValue() instead of null, so callers
                // always receive a MoneySg.
                promoPriceMoney = if (promoPrice == null)
                        MoneySg.noValue()
                else
                        MoneySg(promoPrice)
                return promoPriceMoney!!
        }
}
