/*
 * Holds a money amount read from JSON as a MoneySg display value plus an integer scale and
 * unscaled value, and can be passed between Android components as a Parcelable.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * Unknown JSON keys are skipped instead of failing the parse, and null properties are left out
 * when the object is written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class AmountResponse(
    @JsonProperty("display") @get:JsonProperty("display") val display: MoneySg,
    @JsonProperty("scale") @get:JsonProperty("scale") val scale: Int,
    @JsonProperty("unscaled_value") @get:JsonProperty("unscaled_value") val unscaledValue: Int
) : Parcelable
