/*
 * Wraps a list of ItemIdPayload values under a single items key for Jackson serialization.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An empty list is still written, since NON_NULL drops only null values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SaveItemsForLaterPayload(
        @param:JsonProperty("items") @get:JsonProperty("items")
        val items: List<ItemIdPayload>)
