package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * <h1>ProductDetailResponse</h1>
 *
 * deserialization model for additional details for product response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class ProductDetailResponse(
        @JsonProperty("is_new") @get:JsonProperty("is_new") val isNew: Int?,
        @JsonProperty("prod_type") @get:JsonProperty("prod_type") val prodType: Int?,
        @JsonProperty("status") @get:JsonProperty("status") val status: Int?,
        @JsonProperty("uri") @get:JsonProperty("uri") val uri: String?
) : Parcelable
