/*
 * Holds the purchase frequency read from a JSON object, as an Int that stays null when the key is
 * absent.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code for Android bundles. Unknown keys are ignored on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class MyListResponse(@JsonProperty("purchase_frequency") @get:JsonProperty("purchase_frequency") val purchaseFrequency: Int?) : Parcelable
