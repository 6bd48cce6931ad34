/*
 * Jackson model of one delivery date and its slots. Unknown keys are ignored, and null fields are
 * left out when written. Every field is nullable, so an absent slots list arrives as null, not as
 * an empty list.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys here are camelCase, unlike the snake_case keys used in CreditResponse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class DeliveryDayResponse(
    @param:JsonProperty("slots")
    @get:JsonProperty("slots")
    val slots: List<DeliverySlotResponse>?,

    @param:JsonProperty("dateId")
    @get:JsonProperty("dateId")
    val dateId: String?,

    @param:JsonProperty("deliveryCharge")
    @get:JsonProperty("deliveryCharge")
    val deliveryCharge: Boolean?,

    @param:JsonProperty("incentiveAmount")
    @get:JsonProperty("incentiveAmount")
    val incentiveAmount: Double?,

    @param:JsonProperty("reserveDuration")
    @get:JsonProperty("reserveDuration")
    val reserveDuration: Int?
)
