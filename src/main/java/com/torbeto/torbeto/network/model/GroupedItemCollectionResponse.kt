/*
 * Holds a collection of grouped products and its promo data, read from JSON by Jackson. @Parcelize
 * makes it Parcelable, so it can be passed in Android bundles. isSingleItem tells whether the
 * collection has neither a group nor a promo.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg
import kotlinx.android.parcel.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class GroupedItemCollectionResponse(
        @JsonProperty("group_id") val groupId: Long?,
        @JsonProperty("promo_id") val promoId: Long?,
        @JsonProperty("savings_text")  val savingsText: String?,
        @JsonProperty("type") val type: Int?,
        @JsonProperty("promo_label") val promoLabel: String?,
        @JsonProperty("overall_price")  val overallPrice: MoneySg?,
        @JsonProperty("items") val items: List<ProductResponse>?
) : Parcelable {

    /**
     * Both ids must be exactly 0. A null id makes this false, so groupId 0 with promoId null is
     * not a single item.
     */
    fun isSingleItem(): Boolean = groupId == 0L && promoId == 0L
}
