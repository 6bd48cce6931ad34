/*
 * Maps a member JSON object onto one immutable value, covering contact details, addresses, cards,
 * stats, groups and subscription data. Jackson builds it through the constructor by matching each
 * snake_case key to a parameter. It writes the value back under the same keys through the getters,
 * and nested objects and arrays bind to their own model types.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped rather than failing the read. Every property is nullable, so a missing
 * key yields null instead of an error. On serialization, null properties are left out, so a sparse
 * response writes back only the keys that held values. Renaming a key means changing both the
 * parameter and the getter annotation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class MemberResponse(@JsonProperty("contact_number") @get:JsonProperty("contact_number") val contactNumber: String?,
                          @JsonProperty("email") @get:JsonProperty("email") val email: String?,
                          @JsonProperty("first_name") @get:JsonProperty("first_name") val firstName: String?,
                          @JsonProperty("last_name") @get:JsonProperty("last_name") val lastName: String?,
                          @JsonProperty("mobile_number") @get:JsonProperty("mobile_number") val mobileNumber: String?,
                          @JsonProperty("id") @get:JsonProperty("id") val id: Long?,
                          @JsonProperty("addresses") @get:JsonProperty("addresses") val addresses: List<AddressInfo>?,
                          @JsonProperty("creditcards") @get:JsonProperty("creditcards") val creditCards: List<CreditCardResponse>?,
                          @JsonProperty("stats") @get:JsonProperty("stats") val stats: StatsResponse?,
                          @JsonProperty("referral_token") @get:JsonProperty("referral_token") val referralToken: String?,
                          @JsonProperty("status") @get:JsonProperty("status") val status: Int?,
                          @JsonProperty("in_groups") @get:JsonProperty("in_groups") val inGroups: List<GroupResponse>?,
                          @JsonProperty("otp_required") @get:JsonProperty("otp_required") val otpRequired: String?,
                          @JsonProperty("member_order_count") @get:JsonProperty("member_order_count") val memberOrderCount: Int?,
                          @JsonProperty("subscription_flags") @get:JsonProperty("subscription_flags") val subscriptionFlags: SubscriptionFlagsResponse?,
                          @JsonProperty("subscription_info") @get:JsonProperty("subscription_info") val subscriptionInfo: SubscriptionInfoResponse?,
                          @JsonProperty("subscription_display") @get:JsonProperty("subscription_display") val subscriptionDisplay: SubscriptionDisplayResponse?)
