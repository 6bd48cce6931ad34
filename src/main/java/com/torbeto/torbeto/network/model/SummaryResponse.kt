/*
 * Carries a current balance and a lifetime-earned total as MoneySg values, mapped from snake_case
 * JSON keys.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg

/**
 * Both fields are nullable without defaults, so Kotlin callers must pass each one explicitly, and
 * null values are left out when writing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class SummaryResponse(
    @get:JsonProperty("current_balance")
    @param:JsonProperty("current_balance")
    val currentBalance: MoneySg?,
    @get:JsonProperty("lifetime_earned")
    @param:JsonProperty("lifetime_earned")
    val lifetimeEarned: MoneySg?,
)
