/*
 * Links a promotion to a group id and an integer promo type, both read from snake_case JSON keys
 * and both nullable.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * Unknown JSON keys are ignored; null fields are omitted when serialized.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class PromoDetailResponse(
    @get:JsonProperty("group_id")
    @param:JsonProperty("group_id")
    val groupId: Long?,

    @get:JsonProperty("promo_type")
    @param:JsonProperty("promo_type")
    val promoType: Int?
) : Parcelable
