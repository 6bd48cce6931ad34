/*
 * Holds one product as read from the network, mapped by Jackson and passed between Android
 * components as a Parcelable. Each property is annotated on both its constructor parameter and its
 * getter, so reading and writing use the same JSON key, which often differs from the Kotlin name
 * (for example "pr" maps to productRanking). personalFrequency has only a parameter annotation and
 * is private, so callers reach it only through purchaseFrequency. Three derived members sit on top
 * of the raw fields: the final price worked out from pricing, a free-product flag, and a purchase
 * frequency merged from two sources.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.utils.product_pricing.ProductPricingUtils
import kotlinx.android.parcel.Parcelize

/**
 * Keys in the payload that match no property are skipped instead of failing deserialization, and
 * null properties are left out when the object is serialized back to JSON. categories is the only
 * non-nullable property; every other field may be absent or null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class ProductResponse(
    @param:JsonProperty(value = "categories") @get:JsonProperty(value = "categories") val categories: List<Int>,
    @param:JsonProperty(value = "promotions") @get:JsonProperty(value = "promotions") val promotions: List<PromotionResponse>?,
    @param:JsonProperty(value = "labels") @get:JsonProperty(value = "labels") val labels: List<String>?,
    @param:JsonProperty(value = "types") @get:JsonProperty(value = "types") val types: List<Int>?,
    @param:JsonProperty(value = "desc") @get:JsonProperty(value = "desc") val description: String?,
    @param:JsonProperty(value = "pr") @get:JsonProperty(value = "pr") val productRanking: Int?,
    @param:JsonProperty(value = "id") @get:JsonProperty(value = "id") val id: Long?,
    @param:JsonProperty(value = "sku") @get:JsonProperty(value = "sku") val sku: String?,
    @param:JsonProperty(value = "title") @get:JsonProperty(value = "title") val title: String?,
    @param:JsonProperty(value = "price_watch") @get:JsonProperty(value = "price_watch") val priceWatch: Boolean?,
    @param:JsonProperty(value = "img") @get:JsonProperty(value = "img") val img: ImageResponse?,
    @param:JsonProperty(value = "details") @get:JsonProperty(value = "details") val details: ProductDetailResponse?,
    @param:JsonProperty(value = "images") @get:JsonProperty(value = "images") val images: List<ImageResponse>?,
    @param:JsonProperty(value = "pricing") @get:JsonProperty(value = "pricing") val pricing: PricingResponse?,
    @param:JsonProperty(value = "measure") @get:JsonProperty(value = "measure") val measure: ProductMeasurementResponse?,
    @param:JsonProperty(value = "my_list") @get:JsonProperty(value = "my_list") val myList: MyListResponse?,
    @param:JsonProperty(value = "inventory") @get:JsonProperty(value = "inventory") val inventory: InventoryResponse?,
    @param:JsonProperty(value = "qty") @get:JsonProperty(value = "qty") val qty: Int?,
    @param:JsonProperty(value = "qty_allotted") @get:JsonProperty(value = "qty_allotted") val qtyAllotted: Int?,
    @param:JsonProperty(value = "sub_total") @get:JsonProperty(value = "sub_total") val subTotal: MoneySg?,
    @param:JsonProperty(value = "total") @get:JsonProperty(value = "total") val total: MoneySg?,
    @param:JsonProperty(value = "rating") @get:JsonProperty(value = "rating") val rating: RatingResponse?,
    @param:JsonProperty(value = "product_life") @get:JsonProperty(value = "product_life") val productLife: ProductLifeResponse?,
    @param:JsonProperty(value = "max_days_on_shelf") @get:JsonProperty(value = "max_days_on_shelf") val maxDaysOnShelf: Int?,
    @param:JsonProperty(value = "store") @get:JsonProperty(value = "store") val store: StoreResponse?,
    @param:JsonProperty(value = "otherSellersCnt") @get:JsonProperty(value = "otherSellersCnt") val sellerCount: Int?,
    @param:JsonProperty(value = "personal_frequency") private val personalFrequency: Int?,
    @param:JsonProperty(value = "sellers") @get:JsonProperty(value = "sellers") val sellers: Int?,

    @param:JsonProperty(value = "lowPriceOption") @get:JsonProperty(value = "lowPriceOption") val lowPriceOption: Boolean?,
    @param:JsonProperty(value = "lowPriceProductUri") @get:JsonProperty(value = "lowPriceProductUri") val lowPriceProductUri: String?,
    @param:JsonProperty(value = "soonerDeliveryOption") @get:JsonProperty(value = "soonerDeliveryOption") val soonerDeliveryOption: Boolean?,
    @param:JsonProperty(value = "soonerDeliveryUri") @get:JsonProperty(value = "soonerDeliveryUri") val soonerDeliveryUri: String?,
    @param:JsonProperty(value = "description_fields") @get:JsonProperty(value = "description_fields") val descriptionFields: DescriptionFieldsResponse?,

    @param:JsonProperty(value = "lastPurchase") @get:JsonProperty(value = "lastPurchase") val lastPurchase: String?
) : Parcelable {

    // Passes the possibly null pricing to ProductPricingUtils and turns a null result into
    // MoneySg.noValue(), so callers always get a MoneySg and never have to null-check the price.
    fun getFinalPrice(): MoneySg = ProductPricingUtils.getFinalPrice(pricing) ?: MoneySg.noValue()
    // Has three states: null when the payload had no pricing, otherwise the pricing's own flag, so
    // a missing price does not read as false.
    val isFreeProduct: Boolean? get() = pricing?.isPricingFree

    // Prefers the list's purchase frequency, falling back to the personal frequency.
    val purchaseFrequency: Int?
        get() {
            // Worked case: a list frequency of 3 with a personal frequency of 7 gives 3. With no
            // myList, or a null list frequency, it gives 7. With both missing, the result is null.
            return if(myList?.purchaseFrequency != null)
                return myList.purchaseFrequency
            else  personalFrequency
        }
}
