/*
 * Wraps a single item quantity change under the cart_item key for an amend request.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * If cartItem is null, NON_NULL drops the key and the body becomes an empty JSON object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OrderAmendQtyChangePayload(

        @JsonProperty("cart_item") val cartItem: OrderAmendProductQtyPayload?
)
