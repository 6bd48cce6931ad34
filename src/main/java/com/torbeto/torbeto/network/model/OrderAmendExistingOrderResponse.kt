/*
 * Holds the server's reply about an existing order that is being amended. Jackson reads it into
 * nullable fields, so a missing key leaves its property null instead of failing. Nested objects
 * such as delivery, groups, items, address and total map to their own response types.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown keys are skipped on read, and NON_NULL leaves null properties out when written; every
 * field is nullable, so an empty JSON object gives all nulls. Keys mix snake_case and camelCase,
 * so each annotation must match the server exactly.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OrderAmendExistingOrderResponse(
    @JsonProperty("cart_id") val cartId: Int?,
    @JsonProperty("delivery") val delivery: DeliveryResponse?,
    @JsonProperty("display_confirmation") val displayConfirmation: Boolean?,
    @JsonProperty("groups") val groups: List<GroupedItemCollectionResponse>?,
    @JsonProperty("hoursToDeliveryCutoff") val hoursToDeliveryCutoff: Int?,
    @JsonProperty("member_id") val memberId: Long?,
    @JsonProperty("member_order_count") val memberOrderCount: Double?,
    @JsonProperty("is_amendable") val isAmendable: Boolean?,
    @JsonProperty("invoiced") val invoiced: Boolean?,
    @JsonProperty("items") val items: List<ProductResponse>?,
    @JsonProperty("payment_status") val paymentMethod: Int?,
    @JsonProperty("payment_type") val paymentType: Int?,
    @JsonProperty("shipping_address") val shippingAddress: AddressInfo?,
    @JsonProperty("total") val total: TotalResponse?,
    @JsonProperty("publicId") val publicId: String?
) {
}
