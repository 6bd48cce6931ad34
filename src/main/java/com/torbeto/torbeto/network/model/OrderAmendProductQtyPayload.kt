/*
 * Carries one item's new quantity for an amend request, written by Jackson under item_id and qty.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Both fields are non-nullable, so NON_NULL never omits either one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OrderAmendProductQtyPayload(

    @JsonProperty("item_id") val id: Long,
    @JsonProperty("qty") val quantity: Int
)
