/*
 * Turns one JSON entry about an unavailable item, made of an item id and a reason, into the app's
 * UnavailableProduct. Jackson builds the reason through toEnum, and toLegacy then maps that enum
 * onto the product's own reason.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue
import com.torbeto.torbeto.models.UnavailableProduct
import kotlin.jvm.JvmStatic

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class UnavailableItemResponse(
        @JsonProperty("reason")
        val reason: UnavailableReason?,
        @JsonProperty("item_id")
        val id: Long?
) {
    /**
     * Returns null only when id is null. A null or Unknown reason still gives a product, but with
     * a null reason.
     */
    fun toLegacy(): UnavailableProduct? {
        return id?.let {
            when (reason) {
                UnavailableReason.ATP ->  UnavailableProduct(id, UnavailableProduct.UnavailabilityReason.ATP)
                UnavailableReason.OOS -> UnavailableProduct(id, UnavailableProduct.UnavailabilityReason.OOS)
                else -> UnavailableProduct(id, null)
            }
        }
    }

    enum class UnavailableReason(@JsonValue val value: String) {
        ATP("ATP"),
        /**
         * OOS is read and written as "OUT_OF_STOCK", not as its constant name.
         */
        OOS("OUT_OF_STOCK"),
        Unknown("");

        companion object {
            /**
             * Jackson passes the raw JSON value here. Any value that matches neither ATP nor
             * OUT_OF_STOCK becomes Unknown instead of failing deserialization.
             */
            @JvmStatic
            @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
            internal fun toEnum(value: String?): UnavailableReason {
                return when (value) {
                    ATP.value -> ATP
                    OOS.value -> OOS
                    else -> Unknown
                }
            }
        }
    }
}
