/*
 * Request body sending a verification string with the email it belongs to. Both fields are
 * non-null, so both are always written.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class VerifyMemberPayload(
        @JsonProperty("verification")
        val verification: String,
        @JsonProperty("email")
        val email: String
)
