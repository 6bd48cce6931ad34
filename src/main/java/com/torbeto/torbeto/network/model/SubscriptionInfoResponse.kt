/*
 * Models a subscription payload made of its type and status enums, its offering, and its current
 * and next terms, each nullable and null by default. Jackson maps the snake_case keys through the
 * getter and constructor annotations. Parcelize generates the Parcelable code, so an instance can
 * travel inside an Android Intent or Bundle.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Because of NON_NULL, fields that are null are left out when writing, so a value without a next
 * term serializes with no next_term key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class SubscriptionInfoResponse(
    /** The subscription type. */
    @get:JsonProperty("type")
    @param:JsonProperty("type")
    val type: SubscriptionType? = null,
    /** The subscription status. */
    @get:JsonProperty("status")
    @param:JsonProperty("status")
    val status: com.torbeto.torbeto.network.model.SubscriptionStatus? = null,
    /** The subscription offering details. */
    @get:JsonProperty("offering")
    @param:JsonProperty("offering")
    val offering: OfferingResponse? = null,
    /** Current subscription term. */
    @get:JsonProperty("current_term")
    @param:JsonProperty("current_term")
    val currentTerm: LiveupTermResponse? = null,
    /** Next subscription term, if any. */
    @get:JsonProperty("next_term")
    @param:JsonProperty("next_term")
    val nextTerm: LiveupTermResponse? = null,
) : Parcelable
