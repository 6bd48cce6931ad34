/*
 * Parses a reply holding a checkout address, a status and a session token. Each field is nullable,
 * and unknown keys are ignored.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PostCheckoutAddressResponse(
    @JsonProperty("address") @get:JsonProperty("address") val address: AddressInfo?,
    @JsonProperty("session") @get:JsonProperty("session") val session: String?,
    @JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?
): ApiEndpointResponse {
    /**
     * Returns session so the token is reachable through ApiEndpointResponse.
     */
    override fun getSessionToken(): String?
        = session
}
