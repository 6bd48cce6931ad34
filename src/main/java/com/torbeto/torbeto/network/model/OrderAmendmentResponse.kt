/*
 * Jackson binds a JSON object with cart, placed_order and total keys into three nested response
 * objects, and each is nullable, so a missing key gives null.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra keys are ignored on read, and null properties are omitted on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OrderAmendmentResponse(
    @param:JsonProperty("cart") @get:JsonProperty("cart") val cart: CartResponse?,
    @param:JsonProperty("placed_order") @get:JsonProperty("placed_order") val placedOrder: OrderAmendExistingOrderResponse?,
    @param:JsonProperty("total") @get:JsonProperty("total") val total: OrderAmendTotalResponse?
)
