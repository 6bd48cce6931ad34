/*
 * Request body pairing an email with an otp_required value sent as a string. Both fields are
 * non-null, so NON_NULL never leaves either out.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UpdateMemberOtpPayload(
        @JsonProperty("otp_required")
        val otpRequired: String,
        @JsonProperty("email")
        val email: String
)
