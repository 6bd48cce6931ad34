/*
 * Holds a payment amount read from JSON: a nested amount object and its currency code, both
 * nullable.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so it can go in a Bundle, and null fields are left out when it is written back to
 * JSON.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class PaymentAmountResponse(
    @JsonProperty("amount") @get:JsonProperty("amount") val amount: AmountResponse?,
    @JsonProperty("currency_code") @get:JsonProperty("currency_code") val currencyCode: String?
) : Parcelable
