/*
 * Carries the email and password for a login request, and Jackson writes each value under the key
 * in the companion constants.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class LoginPayload(
    @get:JsonProperty(JSON_KEY_EMAIL) @param:JsonProperty(JSON_KEY_EMAIL)
    val email: String,
    @get:JsonProperty(JSON_KEY_PASSWORD) @param:JsonProperty(JSON_KEY_PASSWORD)
    val password: String
){
    companion object {
        private const val JSON_KEY_EMAIL = "email"
        private const val JSON_KEY_PASSWORD = "password"
    }
}
