/*
 * Models the image part of a zone for Jackson, with each property bound to the same-named JSON key
 * for both reading and writing.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped on read, and null optional fields such as openIn or destinationUrl
 * are left out on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ZoneImageResponse(
        @param:JsonProperty("height") @get:JsonProperty("height") val height: Int,
        @param:JsonProperty("width") @get:JsonProperty("width") val width: Int,
        @param:JsonProperty("openIn") @get:JsonProperty("openIn") val openIn: String?,
        @param:JsonProperty("destinationUrl") @get:JsonProperty("destinationUrl") val destinationUrl: String?,
        @param:JsonProperty("backgroundColor") @get:JsonProperty("backgroundColor") val backgroundColor: String?,
        @param:JsonProperty("url") @get:JsonProperty("url") val url: String
)
