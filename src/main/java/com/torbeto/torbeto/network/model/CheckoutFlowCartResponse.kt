/*
 * Models the cart section of a checkout reply as a Jackson data class, read from JSON through the
 * constructor and written back through the getters. Every property is nullable, so a key missing
 * from the payload becomes null rather than an error, and nested values are bound into their own
 * model classes such as AddressInfo, TotalResponse and the item and group lists.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.CartCheckOutState

/**
 * Unknown keys are skipped instead of failing the read, and null properties are left out when
 * writing. Each key is set on both the parameter and the getter, so keys such as accountNumber and
 * newCard stay camelCase while the rest stay snake_case in both directions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CheckoutFlowCartResponse(
    @JsonProperty("id") @get:JsonProperty("id") val id: Long?,
    @JsonProperty("member_id") @get:JsonProperty("member_id") val memberId: Long?,
    @JsonProperty("store") @get:JsonProperty("store") val store: Int?,
    @JsonProperty("state") @get:JsonProperty("state") val state: CartCheckOutState?,
    @JsonProperty("shipping_address") @get:JsonProperty("shipping_address") val shippingAddress: AddressInfo?,
    @JsonProperty("total") @get:JsonProperty("total") val total: TotalResponse?,
    @JsonProperty("items") @get:JsonProperty("items") val items: List<ProductResponse>?,
    @JsonProperty("groups") @get:JsonProperty("groups") val groups: List<GroupedItemCollectionResponse>?,
    @JsonProperty("qty_global") @get:JsonProperty("qty_global") val quantityGlobal: List<CartQuantityGlobalResponse>?,
    @JsonProperty("accountNumber") @get:JsonProperty("accountNumber") val accountNumber: String?,
    @JsonProperty("card_number") @get:JsonProperty("card_number") val cardNumber: String?,
    @JsonProperty("newCard") @get:JsonProperty("newCard") val newCard: Boolean?,
    @JsonProperty("payment_category") @get:JsonProperty("payment_category") val paymentCategory: PaymentCategory?,
    @JsonProperty("payment_method") @get:JsonProperty("payment_method") val paymentMethod: Int?,
    @JsonProperty("payment_type") @get:JsonProperty("payment_type") val paymentType: Int?,
    @JsonProperty("delivery") @get:JsonProperty("delivery") val delivery: DeliveryResponse?,
    @JsonProperty("credit") @get:JsonProperty("credit") val credit: CreditResponse?,
    @JsonProperty("ua_enabled") @get:JsonProperty("ua_enabled") val unattendedEnabled: Boolean?
)
