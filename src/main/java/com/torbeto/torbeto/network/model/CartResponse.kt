/*
 * Maps the cart JSON object into one Jackson-bound value, with credit, totals, state, shipping
 * address and benefits as nested objects, and items, groups, qty_global entries and unavailable
 * items as lists.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.CartCheckOutState

/**
 * Every field is nullable, so a reply that lacks a key still parses. The keys items and item bind
 * separately, each to a ProductResponse list. Names are set on both parameter and getter, so
 * reading and writing use the same keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CartResponse(
    @JsonProperty("id") @get:JsonProperty("id") val id: Long?,
    @JsonProperty("credit") @get:JsonProperty("credit") val credit: CreditResponse?,
    @JsonProperty("total") @get:JsonProperty("total") val total: TotalResponse?,
    @JsonProperty("items") @get:JsonProperty("items") val items: List<ProductResponse>?,
    @JsonProperty("groups") @get:JsonProperty("groups") val groups: List<GroupedItemCollectionResponse>?,
    @JsonProperty("qty_global") @get:JsonProperty("qty_global") val quantityGlobal: List<CartQuantityGlobalResponse>?,
    @JsonProperty("item") @get:JsonProperty("item") val item: List<ProductResponse>?,
    @JsonProperty("state") @get:JsonProperty("state") val state: CartCheckOutState?,
    @JsonProperty("shipping_address") @get:JsonProperty("shipping_address") val shippingAddress: AddressInfo?,
    @JsonProperty("benefits") @get:JsonProperty("benefits") val benefits: BenefitsResponse?,
    @JsonProperty("unavailable_items") @get:JsonProperty("unavailable_items") val unavailableItems: List<UnavailableItemResponse>?
)
