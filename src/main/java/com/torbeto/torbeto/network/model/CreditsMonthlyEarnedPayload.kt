/*
 * Jackson model of one period's earned credit against its limit, keyed by a date string. All three
 * fields are declared as non-null Kotlin types.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CreditsMonthlyEarnedPayload(
    @param:JsonProperty("date")
    @get:JsonProperty("date")
    val date: String,

    @param:JsonProperty("earned")
    @get:JsonProperty("earned")
    val earned: Double,

    @param:JsonProperty("limit")
    @get:JsonProperty("limit")
    val limit: Double
)
