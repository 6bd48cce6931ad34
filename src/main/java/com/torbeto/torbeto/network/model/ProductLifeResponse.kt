/*
 * Holds product life data read from JSON: a minimum flag, a metric string and two integer times,
 * one counting delivery.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * All fields are nullable, so absent keys give null; unknown keys are skipped, and nulls are
 * dropped when writing.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ProductLifeResponse(
    @get:JsonProperty("is_minimum")
    @param:JsonProperty("is_minimum")
    val isMinimum: Boolean?,

    @get:JsonProperty("metric")
    @param:JsonProperty("metric")
    val metric: String?,

    @get:JsonProperty("time")
    @param:JsonProperty("time")
    val time: Int?,

    @get:JsonProperty("time_including_delivery")
    @param:JsonProperty("time_including_delivery")
    val timeIncludingDelivery: Int?
) : Parcelable
