/*
 * Wraps the endpoints list of one partner JSON object. A missing endpoints key leaves the list
 * null rather than empty, and other keys are ignored.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PartnerResponse(
        @get:JsonProperty("endpoints")
        @param:JsonProperty("endpoints")
        val endpoints: List<EndpointResponse>?
)
