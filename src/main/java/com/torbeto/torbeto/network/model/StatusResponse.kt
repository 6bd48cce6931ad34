/*
 * Carries a title, message and numeric code from the server, and can be passed between Android
 * components as a Parcelable.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel read and write code from the three constructor properties, and
 * the JSON key msg fills message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class StatusResponse(
    @get:JsonProperty("title") @param:JsonProperty("title") val title: String?,

    @get:JsonProperty("msg") @param:JsonProperty("msg") val message: String?,

    @get:JsonProperty("code") @param:JsonProperty("code") val code: Int?
) : Parcelable
