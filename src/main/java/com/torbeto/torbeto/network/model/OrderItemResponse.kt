/*
 * Wraps one order reply from the server: a status block, a session string and the order itself,
 * each of which may be null.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderItemResponse(

        @JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?,
        @JsonProperty("session") @get:JsonProperty("session") val session: String?,
        @JsonProperty("order") @get:JsonProperty("order") val order: OrderDetailResponse?

) : ApiEndpointResponse {

    /**
     * Exposes the session field through ApiEndpointResponse, so code that handles replies from any
     * endpoint reads it the same way.
     */
    override fun getSessionToken(): String? = session
}
