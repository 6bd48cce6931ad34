/*
 * Holds up to two optional discounts read from JSON, one under "live_up" and one under "promo".
 * Either one may be null.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so it can go in a Bundle or Intent.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PossibleDiscountResponse(
        @JsonProperty("live_up") @get:JsonProperty("live_up") val liveup: DiscountResponse?,
        @JsonProperty("promo") @get:JsonProperty("promo") val promo: DiscountResponse?
) : Parcelable
