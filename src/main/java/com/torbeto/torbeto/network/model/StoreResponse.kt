/*
 * Describes a store by id, name, description and nested media assets, and is Parcelable so it can
 * travel in Android bundles.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes every constructor property, so the nested MediaAssetsResponse type must itself
 * be parcelable for this class to compile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class StoreResponse(
    @get:JsonProperty("id") @param:JsonProperty("id") val id: Long?,

    @get:JsonProperty("media_assets") @param:JsonProperty("media_assets") val mediaAssets: MediaAssetsResponse?,

    @get:JsonProperty("name") @param:JsonProperty("name") val name: String?,

    @get:JsonProperty("desc") @param:JsonProperty("desc") val desc: String?
) : Parcelable
