/*
 * Wraps a single item id as a JSON body under the field itemId, and Jackson skips unknown fields
 * when reading it.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ItemIdPayload(@param:JsonProperty("itemId") @get:JsonProperty("itemId") val id: Long)
