/*
 * Wraps one member record with its status and session token from a JSON reply, and returns the
 * session through getSessionToken for ApiEndpointResponse callers.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra fields sent by the server are skipped, so new keys will not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
data class GetMemberResponse(
        @param:JsonProperty("member") @get:JsonProperty("member") val member: MemberResponse?,
        @param:JsonProperty("status") @get:JsonProperty("status") val status: StatusResponse?,
        @param:JsonProperty("session") @get:JsonProperty("session") val session: String?
) : ApiEndpointResponse {
    override fun getSessionToken(): String? {
        return session
    }
}
