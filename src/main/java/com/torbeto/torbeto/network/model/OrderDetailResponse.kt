/*
 * Holds one order as Jackson decodes it from JSON, with each field mapped to its wire name. Every
 * field is nullable, so a key missing from the reply just leaves null. The raw timeline status
 * string is private and is read only through getTimelineStatus, which maps it onto the
 * TimelineStatus enum.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * On write, null fields are left out of the output. On read, keys with no matching field are
 * skipped instead of failing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class OrderDetailResponse(

    @JsonProperty("anonymous_token") @get:JsonProperty("anonymous_token") val anonymousToken: String?,
    @JsonProperty("publicId") @get:JsonProperty("publicId") val publicId: String?,
    @JsonProperty("billing_address") @get:JsonProperty("billing_address") val billingAddress: AddressInfo?,
    @JsonProperty("channel") @get:JsonProperty("channel") val channel: String?,
    @JsonProperty("delivery") @get:JsonProperty("delivery") val delivery: DeliveryResponse?,
    @JsonProperty("items") @get:JsonProperty("items") val items: List<ProductResponse>?,
    @JsonProperty("groups") @get:JsonProperty("groups") val groups: List<GroupedItemCollectionResponse>?,
    @JsonProperty("member_id") @get:JsonProperty("member_id") val memberId: Long?,
    @JsonProperty("shipping_address") @get:JsonProperty("shipping_address") val shippingAddress: AddressInfo?,
    @JsonProperty("total") @get:JsonProperty("total") val total: TotalResponse?,
    @JsonProperty("updated_at") @get:JsonProperty("updated_at") val updatedAt: String?,
    @JsonProperty("payment_category") @get:JsonProperty("payment_category") val paymentCategory: String?,
    @JsonProperty("credit") @get:JsonProperty("credit") val credit: CreditResponse?,
    @JsonProperty("member_order_count") @get:JsonProperty("member_order_count") val memberOrderCount: Double?,
    @JsonProperty("created_at") @get:JsonProperty("created_at") val createdAt: String?,
    @JsonProperty("date_placed") @get:JsonProperty("date_placed") val datePlaced: String?,
    @JsonProperty("timeline_status") private val timelineStatus: String?,
    @JsonProperty("is_amendable") @get:JsonProperty("is_amendable") val isAmendable: Boolean?
) {

    // UNKNOWN is the fallback for any status string that matches none of the other four names.
    enum class TimelineStatus {
        SCHEDULED, PREPARING, DELIVERED, CANCELLED, UNKNOWN;

        companion object {
            @JvmStatic
            fun toEnum(value: String?): TimelineStatus {
                // A status absent from the reply gives UNKNOWN here, because valueOf cannot take
                // null.
                if (value == null) {
                    return UNKNOWN
                }
                return try {
                    // Case is folded before the lookup, so "delivered" and "Delivered" both give
                    // DELIVERED.
                    TimelineStatus.valueOf(value.toUpperCase())
                } catch (e: IllegalArgumentException) {
                    // valueOf throws when no name matches, such as for "shipped", and that case
                    // becomes UNKNOWN.
                    UNKNOWN
                }
            }
        }
    }

    // Converts on every call instead of caching the result.
    fun getTimelineStatus(): TimelineStatus = TimelineStatus.toEnum(timelineStatus)

}
