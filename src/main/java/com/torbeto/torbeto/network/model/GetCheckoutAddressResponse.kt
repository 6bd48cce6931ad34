/*
 * Holds the checkout address list, the shipping address, a session token and a status decoded from
 * one JSON reply, and exposes the token through ApiEndpointResponse.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
data class GetCheckoutAddressResponse(
        @param:JsonProperty("addresses") @get:JsonProperty("addresses") val addresses: List<AddressInfo>?,
        @param:JsonProperty("shipping") @get:JsonProperty("shipping") val shipping: AddressInfo?,
        @param:JsonProperty("session") @get:JsonProperty("session") val session: String?,
        @param:JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?
) : ApiEndpointResponse {
    /**
     * Returns the raw session field, which is null when the reply omitted it.
     */
    override fun getSessionToken(): String? {
        return session
    }
}
