/*
 * Pairs an item id with a quantity, written to JSON as itemId and qty.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both fields are non-null, so NON_NULL never omits them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ProductQtyPayload(

    @get:JsonProperty("itemId")
    @param:JsonProperty("itemId")
    val id: Long,

    @get:JsonProperty("qty")
    @param:JsonProperty("qty")
    val quantity: Int
)
