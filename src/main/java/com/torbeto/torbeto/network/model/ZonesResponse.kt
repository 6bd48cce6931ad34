/*
 * Collects zones from a JSON object keyed by arbitrary names: Jackson hands each key and its
 * parsed ZoneResponse to anySetter, and the JsonAnyGetter writes the map back out as top-level
 * keys.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ZonesResponse(
        @get:JsonAnyGetter
        val zoneMap: MutableMap<String, ZoneResponse> = mutableMapOf()
) : ApiEndpointResponse {
    @JsonAnySetter
    fun anySetter(key: String, value: ZoneResponse) {
        // A repeated key replaces the earlier zone.
        zoneMap[key] = value
    }

    /**
     * No session token is carried.
     */
    override fun getSessionToken(): String? = null
}
