/*
 * Parcelable Jackson model of benefit figures read from JSON. It holds raw credit amounts with and
 * without a cap, matching percentage strings, a display flag, a sign-up discount text and a
 * credits-earned level. The raw amounts are private, so callers reach them only through the lazy
 * MoneySg properties at the bottom.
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

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class BenefitsResponse(@JsonProperty("credits") private val credits: Double? = null,
                                 @JsonProperty("credits_without_cap") private val creditsWithoutCap: Double? = null,
                                 @param:JsonProperty("percentage") @get:JsonProperty("percentage") val percentage: String? = null,
                                 @param:JsonProperty("percentage_without_cap") @get:JsonProperty("percentage_without_cap") val percentageWithoutCap: String? = null,
                                 @param:JsonProperty("display_percentage") @get:JsonProperty("display_percentage") val isDisplayPercentage: Boolean? = false,
                                 @param:JsonProperty("sign_up_discount_descr") @get:JsonProperty("sign_up_discount_descr") val signUpDiscountDescription: String? = null,
                                 @param:JsonProperty("credits_earned") @get:JsonProperty("credits_earned")
                                 val creditsEarned: CreditsEarnedType? = CreditsEarnedType.FULL
                          ) : Parcelable {

    enum class CreditsEarnedType(@JsonValue val value: String) {
        NONE("NONE"),
        PARTIAL("PARTIAL"),
        FULL("FULL");

        companion object {
            // Unknown or missing values fall back to FULL
            @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
            @JvmStatic
            fun toEnum(value: String?): CreditsEarnedType {
                // Matching is an exact, case-sensitive string comparison, so "partial" in lower
                // case does not match PARTIAL and takes the else branch.
                return when (value) {
                    NONE.value -> NONE
                    PARTIAL.value -> PARTIAL
                    FULL.value -> FULL
                    else -> FULL
                }
            }
        }
    }

    val creditsMoney: MoneySg by lazy { credits?.let { MoneySg(it) } ?: MoneySg.noValue() }
    /**
     * Same rule as creditsMoney, applied to the uncapped amount.
     */
    val creditsWithoutCapMoney: MoneySg by lazy { creditsWithoutCap?.let { MoneySg(it) } ?: MoneySg.noValue() }
}
