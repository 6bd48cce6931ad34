/*
 * Wraps a checkout reply (a session string, a status and the cart) and exposes the session through
 * ApiEndpointResponse.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CheckoutResponse(
    @JsonProperty("session") @get:JsonProperty("session") val session: String?,
    @JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?,
    @JsonProperty("cart") @get:JsonProperty("cart") val cart: CheckoutFlowCartResponse?
) : ApiEndpointResponse {
    /**
     * Returns the session field as is, so it is null when the reply carried no session.
     */
    override fun getSessionToken(): String? {
        return session
    }
}
