/*
 * Holds four strings read from the uppercase SUCCESS, FAILURE, CANCEL and RETRY keys of a JSON
 * object. Any missing key gives null, and that field is left out when the object is serialized
 * again.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Payment3dsEndStateUrisResponse(

        @get:JsonProperty("SUCCESS")
        @param:JsonProperty("SUCCESS")
        val success: String?,

        @get:JsonProperty("FAILURE")
        @param:JsonProperty("FAILURE")
        val failure: String?,

        @get:JsonProperty("CANCEL")
        @param:JsonProperty("CANCEL")
        val cancel: String?,

        @get:JsonProperty("RETRY")
        @param:JsonProperty("RETRY")
        val retry: String?
)
