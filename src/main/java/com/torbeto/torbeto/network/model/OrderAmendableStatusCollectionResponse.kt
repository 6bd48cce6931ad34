/*
 * Wraps the list of amendable order statuses from an API endpoint, together with a status and the
 * session token exposed through ApiEndpointResponse.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OrderAmendableStatusCollectionResponse(
    @JsonProperty("status")
    val status: StatusResponse?,
    @JsonProperty("session")
    val session: String?,

    @JsonProperty("amendable_status")
    val orderAmendableStatuses: List<OrderAmendableStatusResponse>?
): ApiEndpointResponse {
    override fun getSessionToken(): String? = session

    /**
     * Returns false both when the list is null and when it is empty.
     */
    fun hasAmendableOrder(): Boolean {
        return !orderAmendableStatuses.isNullOrEmpty()
    }
}
