/*
 * Maps a JSON object with a group id, ids, a free quantity and a visibility flag into a value that
 * @Parcelize lets Android pass between components.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Unknown keys are ignored when reading, and null properties are left out when this is written
 * back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@Parcelize
data class FreeProductResponse(
        @param:JsonProperty("group_id") @get:JsonProperty("group_id") val groupId: Long?,
        @param:JsonProperty("ids") @get:JsonProperty("ids") val ids: List<Long>?,
        @param:JsonProperty("free_qty") @get:JsonProperty("free_qty") val freeQuantity: Int?,
        @param:JsonProperty("is_invisible") @get:JsonProperty("is_invisible") val isInvisible: Boolean?
) : Parcelable
