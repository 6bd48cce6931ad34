/*
 * Holds a JSON object with arbitrary keys as a string-to-string map. Jackson calls set once per
 * key when reading, and all flattens the entries back into top-level fields when writing.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ParamsResponse(
    val map: MutableMap<String, String> = HashMap()
) {

    @JsonAnySetter
    operator fun set(name: String, value: String) {
        // A repeated key overwrites the earlier value.
        map[name] = value
    }

    @JsonAnyGetter
    fun all(): Map<String, String> = map
}
