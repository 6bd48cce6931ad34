/*
 * A nullable name and content pair read from JSON and made Parcelable.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel writing and reading from the two constructor properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class DescriptionFieldResponse
(
        @JsonProperty("name")
        val name: String?,
        @JsonProperty("content")
        val content: String?
) : Parcelable
