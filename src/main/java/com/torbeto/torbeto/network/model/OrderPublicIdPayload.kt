/*
 * Sends an order's public id under the single JSON key public_id. Unlike the other models here,
 * the id is a non-null String.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderPublicIdPayload(
        @JsonProperty("public_id") @get:JsonProperty("public_id") val id: String
)
