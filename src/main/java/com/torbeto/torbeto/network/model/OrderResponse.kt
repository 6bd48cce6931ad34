/*
 * Maps an order JSON object onto typed Kotlin properties, using explicit snake_case keys both for
 * reading (constructor parameters) and for writing (getters). Nested objects are read into other
 * model types. The integer state field is passed through OrderState, whose static factory Jackson
 * calls with the raw number.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue

/**
 * Every property is nullable, so a key missing from the JSON gives null instead of a failure. Keys
 * with no matching property are dropped, and null properties are left out when the object is
 * written back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class OrderResponse(
        @get:JsonProperty("display_confirmation")
        @param:JsonProperty("display_confirmation")
        val displayConfirmation: Boolean?,

        @get:JsonProperty("date_placed")
        @param:JsonProperty("date_placed")
        val datePlaced: String?,

        @get:JsonProperty("shipping_address")
        @param:JsonProperty("shipping_address")
        val shippingAddress: AddressInfo?,

        @get:JsonProperty("delivery")
        @param:JsonProperty("delivery")
        val delivery: DeliveryResponse?,

        @get:JsonProperty("payment_method")
        @param:JsonProperty("payment_method")
        val paymentMethod: Int?,

        @get:JsonProperty("payment_type")
        @param:JsonProperty("payment_type")
        val paymentType: Int?,

        @get:JsonProperty("state")
        @param:JsonProperty("state")
        val state: OrderState?,

        @get:JsonProperty("status")
        @param:JsonProperty("status")
        val status: String?,

        @get:JsonProperty("total")
        @param:JsonProperty("total")
        val total: TotalResponse?,

        @get:JsonProperty("publicId")
        @param:JsonProperty("publicId")
        val publicId: String?
) {

    // Serialized as its numeric code; unknown codes deserialize to null
    enum class OrderState(@field:JsonValue val code: Int) {
        /**
         * The codes have a gap: no constant uses 8, so a payload with state 8 maps to null.
         */
        PAYMENT_PENDING(0),
        PAYMENT_COMPLETE(1),
        PROCESSING(2),
        PICKING(3),
        PACKING(4),
        SHIPPING(5),
        COMPLETED(6),
        SHORT_PICK(7),
        PENDING_CANCELLATION(9),
        CANCELLED(10);

        companion object {
            /**
             * JvmStatic puts toEnum on the enum class as a real static method, which is the form
             * Jackson needs for a creator. DELEGATING mode passes the whole JSON value, here a
             * bare integer, as the single argument.
             */
            @JvmStatic
            @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
            fun toEnum(value: Int): OrderState? {
                // Compares the input with each constant's code in declaration order. For example,
                // 9 fails the first eight tests and returns PENDING_CANCELLATION.
                return if (value == PAYMENT_PENDING.code) PAYMENT_PENDING
                else if (value == PAYMENT_COMPLETE.code) PAYMENT_COMPLETE
                else if (value == PROCESSING.code) PROCESSING
                else if (value == PICKING.code) PICKING
                else if (value == PACKING.code) PACKING
                else if (value == SHIPPING.code) SHIPPING
                else if (value == COMPLETED.code) COMPLETED
                else if (value == SHORT_PICK.code) SHORT_PICK
                else if (value == PENDING_CANCELLATION.code) PENDING_CANCELLATION
                else if (value == CANCELLED.code) CANCELLED
                else null
            }
        }
    }
}
