/*
 * Decodes a delivery slot reply into the selected slot, a matrix of delivery days, a status and a
 * session token that getSessionToken hands back.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
data class GetCheckoutDeliverySlotsResponse(
        @param:JsonProperty("session") @get:JsonProperty("session") val session: String?,
        @param:JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?,
        @param:JsonProperty("selectedSlot") @get:JsonProperty("selectedSlot") val selectedSlot: DeliveryResponse?,
        @param:JsonProperty("deliveryMatrix") @get:JsonProperty("deliveryMatrix") val deliveryMatrix: List<DeliveryDayResponse>?
) : ApiEndpointResponse {
    override fun getSessionToken(): String? {
        return session
    }
}
