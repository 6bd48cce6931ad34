/*
 * Wraps the product list returned for a stockup request as an ApiEndpointResponse.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class StockupResponse(
    @get:JsonProperty("products")
    @param:JsonProperty("products")
    val products: List<ProductResponse>
) : ApiEndpointResponse {
    /**
     * Always null, so a caller asking this response for a session token through the interface gets
     * none.
     */
    override fun getSessionToken(): String?
        = null
}
