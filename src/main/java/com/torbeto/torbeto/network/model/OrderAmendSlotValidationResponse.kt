/*
 * Reads the list of unavailable items returned for an amend slot check and reports whether there
 * are any.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OrderAmendSlotValidationResponse(
    @JsonProperty("unavailable_items") val unavailableItemsList: List<UnavailableItemResponse>?
) : ApiEndpointResponse {
    /**
     * This response carries no session token, so it always returns null.
     */
    override fun getSessionToken(): String? = null

    /**
     * A null list and an empty list both give false, and one or more entries give true.
     */
    fun hasUnavailableItems(): Boolean = unavailableItemsList?.isNotEmpty() ?: false
}
