/*
 * Carries one page of orders read from JSON together with status, total and paging numbers, and
 * exposes its session string through ApiEndpointResponse. Both the parameter and the getter carry
 * the JSON names, so reading and writing use the same keys, such as page_size for pageSize.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored, and null fields are dropped when serialized.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OrderCollectionResponse(
    @param:JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?,
    /**
     * user session
     */
    @param:JsonProperty("session") @get:JsonProperty("session") val session: String?,
    @param:JsonProperty("total") @get:JsonProperty("total") val total: Double?,
    /**
     * a list of orders
     */
    @param:JsonProperty("orders") @get:JsonProperty("orders") val orders: List<OrderResponse>?,
    /**
     * current page
     */
    @param:JsonProperty("page") @get:JsonProperty("page") val page: Int?,
    /**
     * number of items in the page
     */
    @param:JsonProperty("page_size") @get:JsonProperty("page_size") val pageSize: Int?
) : ApiEndpointResponse {
    /**
     * Returns the session field unchanged, which is null when the reply had no session key.
     */
    override fun getSessionToken(): String? {
        return session
    }
}
