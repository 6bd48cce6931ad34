/*
 * Holds a named card benefit with its credit rate as a percentage.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This is a plain class, not a data class, so two instances compare by identity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class CreditCardBenefitResponse(
    @JsonProperty("name") @get:JsonProperty("name") val name: String?,
    @JsonProperty("liveup_credits_in_percent") @get:JsonProperty("liveup_credits_in_percent") val liveupCreditsInPercent: Double?
)
