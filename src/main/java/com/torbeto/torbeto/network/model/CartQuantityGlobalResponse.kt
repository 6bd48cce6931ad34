/*
 * Maps one entry of the cart's qty_global JSON array: an id and three quantity counts, read and
 * written by Jackson.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing, missing keys become null, and null fields are
 * left out when the object is written back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CartQuantityGlobalResponse(
    @JsonProperty("id") @get:JsonProperty("id") val id: Long?,
    @JsonProperty("qty") @get:JsonProperty("qty") val qty: Int?,
    @JsonProperty("qty_allotted") @get:JsonProperty("qty_allotted") val quantityAllotted: Int?,
    @JsonProperty("qty_in_stock") @get:JsonProperty("qty_in_stock") val quantityInStock: Int?
)
