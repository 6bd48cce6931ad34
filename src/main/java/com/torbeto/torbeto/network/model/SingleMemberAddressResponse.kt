/*
 * Reads a response that may carry one AddressInfo, a session string and a StatusResponse. The
 * session is exposed through the ApiEndpointResponse interface.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SingleMemberAddressResponse(
        @param:JsonProperty("address") @get:JsonProperty("address")
        val address: AddressInfo?,

        @param:JsonProperty("session") @get:JsonProperty("session")
        val session: String?,

        @param:JsonProperty("status") @get:JsonProperty("status")
        val status: StatusResponse?

): ApiEndpointResponse {
        /**
         * Returns the session field unchanged, so a response without a session key yields null.
         */
        override fun getSessionToken(): String? {
                return session
        }
}
