/*
 * Decodes member addresses with a total count, a status and a session token; only the session is
 * exposed through the ApiEndpointResponse interface.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
data class GetMemberAddressesResponse(
        @param:JsonProperty("addresses") @get:JsonProperty("addresses") val addresses: List<AddressInfo>?,
        @param:JsonProperty("session") @get:JsonProperty("session") val session: String?,
        @param:JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?,
        @param:JsonProperty("total") @get:JsonProperty("total") val total: Int?
) : ApiEndpointResponse {
    override fun getSessionToken(): String? {
        return session
    }
}
