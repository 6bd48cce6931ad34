/*
 * Reads a JSON object whose arbitrary keys each map to a ZoneEventResponse. When reading,
 * anySetter stores each property in eventMap. When writing, the any-getter emits eventMap's
 * entries again as top-level properties.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ZoneEventsResponse(
        @get:JsonAnyGetter
        val eventMap: MutableMap<String, ZoneEventResponse> = mutableMapOf()
) {
    @JsonAnySetter
    fun anySetter(key: String, value: ZoneEventResponse) {
        // If a key repeats, the later event overwrites the earlier one.
        eventMap[key] = value
    }
}
