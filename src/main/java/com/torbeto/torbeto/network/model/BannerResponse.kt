/*
 * Describes a banner by name, url and destination url, read from JSON and parcelable between
 * Android components.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

/**
 * Every field is nullable, so a missing key gives null instead of a parse error. Unknown keys are
 * ignored, and nulls are omitted on output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class BannerResponse(
    @JsonProperty("name") @get:JsonProperty("name") val name: String?,
    @JsonProperty("url") @get:JsonProperty("url") val url: String?,
    @JsonProperty("destination_url") @get:JsonProperty("destination_url") val destinationUrl: String?
) : Parcelable
