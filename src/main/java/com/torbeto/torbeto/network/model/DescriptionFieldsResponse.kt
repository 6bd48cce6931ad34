/*
 * Gathers a JSON object with arbitrary keys, each holding a list of DescriptionFieldResponse, into
 * one mutable map that Jackson fills through the any-setter and writes back through the
 * any-getter.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonAnyGetter
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import kotlinx.android.parcel.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class DescriptionFieldsResponse(
        val map: MutableMap<String, List<DescriptionFieldResponse>> = HashMap())
    : Parcelable {

    /**
     * Jackson calls this for each unmatched JSON key, and a repeated key replaces the earlier
     * list.
     */
    @JsonAnySetter
    operator fun set(name: String, value: List<DescriptionFieldResponse>) {
        map[name] = value
    }

    /**
     * Returns the live map, whose entries are written as top-level keys.
     */
    @JsonAnyGetter
    fun all(): Map<String, List<DescriptionFieldResponse>> {
        return map
    }
}
