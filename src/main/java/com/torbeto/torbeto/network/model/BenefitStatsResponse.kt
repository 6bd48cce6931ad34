/*
 * Maps a benefit statistics payload into nullable fields: savings and credit totals as MoneySg, an
 * order count, a status and a list of monthly earned credits. It implements ApiEndpointResponse
 * but has no session token to report.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg

/**
 * The wire format comes from the JsonProperty strings, not the Kotlin names: for example,
 * creditCurrentBalance reads credits_current_balance. Unknown keys are ignored, and null fields
 * are dropped when serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class BenefitStatsResponse(
    @JsonProperty("subscription_activated_since") @get:JsonProperty("subscription_activated_since") val subscriptionActivatedSince: String?,
    @JsonProperty("should_show_total_savings") @get:JsonProperty("should_show_total_savings") val shouldShowTotalSavings: Boolean?,
    @JsonProperty("credits_current_balance") @get:JsonProperty("credits_current_balance") val creditCurrentBalance: MoneySg?,
    @JsonProperty("credits_lifetime_earned") @get:JsonProperty("credits_lifetime_earned") val creditLifetimeEarned: MoneySg?,
    @JsonProperty("discount_savings") @get:JsonProperty("discount_savings") val discountSavings: MoneySg?,
    @JsonProperty("delivery_savings") @get:JsonProperty("delivery_savings") val deliverySavings: MoneySg?,
    @JsonProperty("number_of_orders") @get:JsonProperty("number_of_orders") val numberOfOrders: Int?,
    @JsonProperty("total_savings") @get:JsonProperty("total_savings") val totalSavings: MoneySg?,
    @JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?,
    @JsonProperty("credits_monthly_earned") @get:JsonProperty("credits_monthly_earned") val creditsMonthlyEarned: List<CreditsMonthlyEarnedPayload>?
) : ApiEndpointResponse {
    /**
     * Always returns null, so code that reads tokens through ApiEndpointResponse must handle a
     * missing token for this type.
     */
    override fun getSessionToken(): String?
        = null
}
