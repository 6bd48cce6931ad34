/*
 * Request body with a member's first name, last name, email and contact number under snake_case
 * keys. All four fields are non-null, so serialization always writes every one.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UpdateMemberPayload(
        @JsonProperty("first_name")
        val firstName: String,
        @JsonProperty("last_name")
        val lastName: String,
        @JsonProperty("email")
        val email: String,
        @JsonProperty("contact_number")
        val contactNumber: String
)
