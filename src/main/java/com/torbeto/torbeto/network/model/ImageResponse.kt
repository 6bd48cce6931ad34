/*
 * Describes one image by name, size and position, read from JSON and Parcelable for passing
 * between Android components.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Unknown fields are ignored, and any missing field becomes null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class ImageResponse(
        @JsonProperty("name") val name: String?,
        @JsonProperty("height") val height: Int?,
        @JsonProperty("width") val width: Int?,
        @JsonProperty("position") val position: Int?
) : Parcelable
