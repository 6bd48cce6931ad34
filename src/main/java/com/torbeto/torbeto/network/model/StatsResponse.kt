/*
 * Reads a total weight and the last order date from JSON, keeping the date as the raw string the
 * server sent.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This is a plain class, not a data class, so two instances are equal only when they are the same
 * reference.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class StatsResponse(
    @get:JsonProperty("total_weight") @param:JsonProperty("total_weight") val totalWeight: Double?,

    @get:JsonProperty("last_order_date") @param:JsonProperty("last_order_date") val lastOrderDate: String?
)
