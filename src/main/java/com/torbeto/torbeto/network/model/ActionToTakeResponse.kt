/*
 * Holds an action, a URL, 3DS form parameters and end-state URIs, bound by Jackson to snake_case
 * JSON keys.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are ignored when reading and null fields are left out when writing. Each field is
 * nullable, so a missing key yields null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ActionToTakeResponse(
    @param:JsonProperty("action") @get:JsonProperty("action") val action: String?,
    @param:JsonProperty("url") @get:JsonProperty("url") val url: String?,
    @param:JsonProperty("form_params") @get:JsonProperty("form_params") val formParams: Payment3dsFormParamsResponse?,
    @param:JsonProperty("end_state_uris") @get:JsonProperty("end_state_uris") val endStateUris: Payment3dsEndStateUrisResponse?
)
