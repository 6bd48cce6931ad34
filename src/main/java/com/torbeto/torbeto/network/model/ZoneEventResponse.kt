/*
 * A single zone event with a category and an action. Either may be missing from the JSON and is
 * then null. Unknown keys are ignored.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ZoneEventResponse(
        @JsonProperty("category")
        val category: String?,
        @JsonProperty("action")
        val action: String?
)
