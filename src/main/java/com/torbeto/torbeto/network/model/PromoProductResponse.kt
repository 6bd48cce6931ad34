/*
 * Describes a promotion group: its id and name, the ids of products in it, a minimum quantity,
 * images and a free flag.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Nested ImageResponse entries are parsed by Jackson and parcelled with the rest; any list or
 * field absent from the JSON stays null, not empty.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PromoProductResponse(

    @get:JsonProperty("group_id")
    @param:JsonProperty("group_id")
    val groupId: Long?,

    @get:JsonProperty("ids")
    @param:JsonProperty("ids")
    val ids: List<Long>?,

    @get:JsonProperty("min_qty")
    @param:JsonProperty("min_qty")
    val minQuantity: Int?,

    @get:JsonProperty("group_name")
    @param:JsonProperty("group_name")
    val groupName: String?,

    @get:JsonProperty("images")
    @param:JsonProperty("images")
    val images: List<ImageResponse>?,

    @get:JsonProperty("is_free")
    @param:JsonProperty("is_free")
    val free: Boolean?

) : Parcelable
