/*
 * Parses the reply to placing an order: a status, a session token and payment details (URL,
 * gateway, 3DS form parameters, action to take). Every field is nullable, and unknown keys are
 * skipped.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PlaceOrderResponse(
    @JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?,
    @JsonProperty("session") @get:JsonProperty("session") val session: String?,
    @JsonProperty("payment_url") @get:JsonProperty("payment_url") val paymentUrl: String?,
    @JsonProperty("payment_gateway") @get:JsonProperty("payment_gateway") val paymentGateway: String?,
    @JsonProperty("payment_data") @get:JsonProperty("payment_data") val paymentData: Payment3dsFormParamsResponse?,
    @JsonProperty("action_to_take") @get:JsonProperty("action_to_take") val actionToTake: ActionToTakeResponse?
) : ApiEndpointResponse {
    /**
     * Returns the session field so the token can be read through ApiEndpointResponse. It is null
     * when the reply has no "session" key.
     */
    override fun getSessionToken(): String?
        = session
}
