/*
 * Reads a JSON object whose keys are arbitrary names and whose values are partner objects. Each
 * value is stored as a PartnerResponse under its key, and the map is written back as top-level
 * fields.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PartnersResponse(
        val map: MutableMap<String, PartnerResponse> = HashMap<String, PartnerResponse>()
) {

    @JsonAnySetter
    operator fun set(name: String, value: PartnerResponse) {
        // A later duplicate key replaces the earlier entry.
        map[name] = value
    }

    @JsonAnyGetter
    fun all(): Map<String, PartnerResponse> {
        return map
    }
}
