/*
 * Holds a logo's name and URL, read from JSON under the keys in the companion constants. Either
 * value is null when its key is absent.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class LogoResponse(
    @get:JsonProperty(JSON_KEY_NAME) @param:JsonProperty(JSON_KEY_NAME)
    val name: String?,
    @get:JsonProperty(JSON_KEY_URL) @param:JsonProperty(JSON_KEY_URL)
    val url: String?
) : Parcelable {
    /**
     * These are compile-time constants, so the annotations above can use them as key names.
     */
    companion object {
        private const val JSON_KEY_NAME = "name"
        private const val JSON_KEY_URL = "url"
    }
}
