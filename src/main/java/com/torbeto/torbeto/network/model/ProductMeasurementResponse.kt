/*
 * Carries a product's weight-or-volume and size as strings, read from the wt_or_vol and size JSON
 * keys.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable, so it can travel in a Bundle; either field may be null.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ProductMeasurementResponse(

    @get:JsonProperty("wt_or_vol")
    @param:JsonProperty("wt_or_vol")
    val weightOrVolume: String?,

    @get:JsonProperty("size")
    @param:JsonProperty("size")
    val size: String?

) : Parcelable
