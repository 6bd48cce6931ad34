/*
 * Wraps product-and-quantity entries under one "items" key for a cart request.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * NON_NULL drops only nulls, so an empty items list is still written as an empty array.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class AddProductsToCartPayload(
    @param:JsonProperty("items") @get:JsonProperty("items") val items: List<ProductQtyPayload>
)
