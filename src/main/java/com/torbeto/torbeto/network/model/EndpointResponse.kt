/*
 * Describes one endpoint read from JSON: its name, URL and method string, plus nested headers and
 * params objects; unknown keys are ignored and every field may be null.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class EndpointResponse(
        @JsonProperty("headers")
        val headers: HeadersResponse?,
        @JsonProperty("method")
        val method: String?,
        @JsonProperty("name")
        val name: String?,
        @JsonProperty("params")
        val params: ParamsResponse?,
        @JsonProperty("url")
        val url: String?
)
