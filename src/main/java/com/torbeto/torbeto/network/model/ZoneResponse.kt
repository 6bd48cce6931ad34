/*
 * Models one zone for Jackson: optional HTML, a non-null image, an optional view ID and optional
 * events, with the JSON key gaViewID mapped to the property gaViewId.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra keys are ignored when reading, and null fields are dropped when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ZoneResponse(
        @param:JsonProperty("html") @get:JsonProperty("html") val html: String?,
        @param:JsonProperty("image") @get:JsonProperty("image") val image: ZoneImageResponse,
        @param:JsonProperty("gaViewID") @get:JsonProperty("gaViewID") val gaViewId: String?,
        @param:JsonProperty("events") @get:JsonProperty("events") val events: ZoneEventsResponse?
)
