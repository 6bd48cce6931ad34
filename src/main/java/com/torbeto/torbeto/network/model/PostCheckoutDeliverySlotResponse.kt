/*
 * Models a JSON checkout response holding cart id, session, status, delivery slot and total, all
 * nullable, and exposes the session string as the session token required by ApiEndpointResponse.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are skipped on read, and null properties are left out on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PostCheckoutDeliverySlotResponse(
    @JsonProperty("cartId") @get:JsonProperty("cartId") val cartId: Long?,
    @JsonProperty("session") @get:JsonProperty("session") val session: String?,
    @JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?,
    @JsonProperty("delivery") @get:JsonProperty("delivery") val delivery: DeliverySlotResponse?,
    @JsonProperty("total") @get:JsonProperty("total") val total: TotalResponse?,
) : ApiEndpointResponse {
    /**
     * Returns session as is, so null when the response had no "session" field.
     */
    override fun getSessionToken(): String? = session
}
