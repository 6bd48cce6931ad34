/*
 * Holds the status and session fields that Jackson reads from an error reply body; both are
 * nullable, so a reply missing either one still deserializes.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
data class ErrorResponse(
        @param:JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?,
        @param:JsonProperty("session") @get:JsonProperty("session") val session: String?
)
