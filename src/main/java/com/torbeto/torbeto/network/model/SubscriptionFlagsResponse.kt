/*
 * Holds three boolean flags that Jackson reads from and writes to JSON, mapping each snake_case
 * key onto a camelCase property through getter and constructor annotations.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Kotlin callers that leave out a flag get false, and unknown JSON keys are ignored on read
 * instead of failing it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class SubscriptionFlagsResponse(
    @get:JsonProperty("can_manage_subscription")
    @param:JsonProperty("can_manage_subscription")
    val canManageSubscription: Boolean = false,
    @get:JsonProperty("has_opted_in")
    @param:JsonProperty("has_opted_in")
    val hasOptedIn: Boolean = false,
    @get:JsonProperty("is_membership_page_frozen")
    @param:JsonProperty("is_membership_page_frozen")
    val isMembershipPageFrozen: Boolean = false,
)
