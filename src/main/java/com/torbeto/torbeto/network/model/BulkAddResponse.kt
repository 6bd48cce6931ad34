/*
 * Jackson-bound response carrying a cart, a status and a session string read from JSON. Unknown
 * keys are skipped on read, and null fields are omitted on write.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class BulkAddResponse(
        @param:JsonProperty("cart") @get:JsonProperty("cart")
        val cart: CartResponse?,

        @param:JsonProperty("status") @get:JsonProperty("status")
        val status: StatusResponse?,

        @param:JsonProperty("session") @get:JsonProperty("session")
        val session: String?

) : ApiEndpointResponse {
    /**
     * Hands back the session string as the token that ApiEndpointResponse requires. It is null
     * when the JSON had no session key.
     */
    override fun getSessionToken(): String? {
        return this.session
    }
}
