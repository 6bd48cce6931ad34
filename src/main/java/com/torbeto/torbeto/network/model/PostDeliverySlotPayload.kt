/*
 * Models the JSON body sent to pick a delivery slot, with every field carried as a nullable
 * string, including cartId.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * With NON_NULL, a null field is dropped rather than sent as null; for example, incentive = null
 * yields no "incentive" key. Each name is set on both the parameter and the getter, so reading and
 * writing use the same JSON key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PostDeliverySlotPayload(
    @JsonProperty("user_accepted_early_delivery") @get:JsonProperty("user_accepted_early_delivery") val userAcceptedEarlyDelivery: String?,
    @JsonProperty("cartId") @get:JsonProperty("cartId") val cartId: String?,
    @JsonProperty("duration") @get:JsonProperty("duration") val duration: String?,
    @JsonProperty("dateId") @get:JsonProperty("dateId") val dateId: String?,
    @JsonProperty("incentive") @get:JsonProperty("incentive") val incentive: String?,
    @JsonProperty("hourId") @get:JsonProperty("hourId") val hourId: String?,
)
