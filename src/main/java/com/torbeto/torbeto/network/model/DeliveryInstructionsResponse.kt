/*
 * Carries the delivery instruction strings from an API response, ignoring unknown JSON fields.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class DeliveryInstructionsResponse(
        @JsonProperty("instructions") val instructions: List<String>?
): ApiEndpointResponse {

    /**
     * No session token is carried here.
     */
    override fun getSessionToken(): String?
        = null
}
