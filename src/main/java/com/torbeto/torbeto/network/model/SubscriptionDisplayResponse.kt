/*
 * Holds the text and amount shown for a subscription plan: the plan's status, name and duration,
 * plus the payment amount, period and description. Every field is nullable and read from a
 * snake_case JSON key.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg

/**
 * Status and both durations arrive as free strings and are not checked against any fixed set of
 * values here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SubscriptionDisplayResponse(
    @get:JsonProperty("plan_status") @param:JsonProperty("plan_status") val planStatus: String?,

    @get:JsonProperty("plan_name") @param:JsonProperty("plan_name") val planName: String?,

    @get:JsonProperty("plan_duration") @param:JsonProperty("plan_duration") val planDuration: String?,

    @get:JsonProperty("payment_amount") @param:JsonProperty("payment_amount") val paymentAmount: MoneySg?,

    @get:JsonProperty("payment_duration") @param:JsonProperty("payment_duration") val paymentDuration: String?,

    @get:JsonProperty("payment_description") @param:JsonProperty("payment_description") val paymentDescription: String?
)
