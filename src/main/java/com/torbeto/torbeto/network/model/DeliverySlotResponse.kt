/*
 * Holds one delivery slot read from JSON by Jackson: its duration, availability count and hourId,
 * two MoneySg incentives, an edo_enabled flag and a list of unavailable items.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg

/**
 * Unknown keys are skipped when reading and null fields are dropped when writing, so every field
 * may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class DeliverySlotResponse(
        @JsonProperty("duration")
        val duration: Int?,
        @JsonProperty("available")
        val available: Int?,
        @JsonProperty("hourId")
        val hourId: Int?,
        @JsonProperty("incentive")
        val incentive: MoneySg?,
        @JsonProperty("edo_incentive")
        val edoIncentive: MoneySg? ,
        @JsonProperty("edo_enabled")
        val edoEnabled: Boolean?,
        @JsonProperty("unavailable_items")
        val unavailableItems: List<UnavailableItemResponse>?
)
