/*
 * Carries the MD, PaReq and TermUrl values of a JSON object as nullable strings. The exact
 * mixed-case key names are kept for both reading and writing, so the Kotlin property names never
 * appear in the JSON.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Payment3dsFormParamsResponse(
        @get:JsonProperty("MD")
        @param:JsonProperty("MD")
        val md: String?,

        @get:JsonProperty("PaReq")
        @param:JsonProperty("PaReq")
        val paReq: String?,

        @get:JsonProperty("TermUrl")
        @param:JsonProperty("TermUrl")
        val termUrl: String?
)
