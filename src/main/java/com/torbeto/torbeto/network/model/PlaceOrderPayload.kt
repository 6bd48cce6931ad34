/*
 * Carries a type string and a credit card token under snake_case JSON keys. Both are non-null, so
 * a serialized payload always includes both keys.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PlaceOrderPayload(
        @JsonProperty("type") @get:JsonProperty("type") val type: String,
        @JsonProperty("credit_card_token") @get:JsonProperty("credit_card_token") val creditCardToken: String
)
