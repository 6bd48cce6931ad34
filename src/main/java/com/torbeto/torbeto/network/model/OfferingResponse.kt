/*
 * Carries an offering's id and billing cycle, both kept as nullable strings exactly as the JSON
 * supplies them.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so it can be passed between Android components. Unknown keys are skipped, and nulls
 * are dropped when written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class OfferingResponse(
        @JsonProperty("id") @get:JsonProperty("id") val id: String?,
        @JsonProperty("billing_cycle") @get:JsonProperty("billing_cycle") val billingCycle: String?) : Parcelable
