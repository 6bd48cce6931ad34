/*
 * Bundles an email, a password and a preferred locale into a JSON request body for Jackson, with
 * preferred_locale as the only snake_case key.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All three fields are non-null Strings, so each key always appears in the output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SignupMemberPayload(
        @param:JsonProperty("email") @get:JsonProperty("email")
        val email: String,

        @param:JsonProperty("password") @get:JsonProperty("password")
        val password: String,

        @param:JsonProperty("preferred_locale") @get:JsonProperty("preferred_locale")
        val preferredLocale: String)
