/*
 * Maps JSON holding an order count and a savings amount onto two nullable fields.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg

/**
 * Unknown keys are skipped when reading, and null fields are left out when this is written back to
 * JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class StatisticsResponse(
    @get:JsonProperty("number_of_orders") @param:JsonProperty("number_of_orders") val numberOfOrders: Int?,

    @get:JsonProperty("total_savings") @param:JsonProperty("total_savings") val totalSavings: MoneySg?
)
