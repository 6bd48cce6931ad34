/*
 * Collects every JSON field into a string map. Since no property is declared, Jackson calls set
 * for each field, and all writes the map back out as flat fields.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class HeadersResponse(
        val map: MutableMap<String, String> = HashMap()
) {
    /**
     * A repeated name overwrites the earlier value.
     */
    @JsonAnySetter operator fun set(name: String, value: String) {
        map.put(name, value)
    }

    @JsonAnyGetter fun all(): Map<String, String> = map
}
