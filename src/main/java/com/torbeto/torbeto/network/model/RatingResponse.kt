/*
 * Holds a rating summary read from JSON, made of an average, a count and a list of ReviewResponse
 * entries, and can be passed along as a Parcelable.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Every field is null when its key is absent, and unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class RatingResponse(
    @JsonProperty("average") @get:JsonProperty("average") val average:Double?,
    @JsonProperty("count") @get:JsonProperty("count") val count:Long?,
    @JsonProperty("reviews") @get:JsonProperty("reviews") val reviews:List<ReviewResponse>?

):Parcelable
