/*
 * Carries one slot's availability and date exactly as JSON strings, either of which may be null,
 * and can be parcelled.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * Extra payload keys are ignored, so added server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class AvailableSlotResponse(
    @JsonProperty("available") @get:JsonProperty("available") val available: String?,
    @JsonProperty("date") @get:JsonProperty("date") val date: String?
) : Parcelable
