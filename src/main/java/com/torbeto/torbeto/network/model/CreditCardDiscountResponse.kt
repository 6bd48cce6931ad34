/*
 * Models a card discount as a type plus an amount, with the type read and written as an integer
 * code.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CreditCardDiscountResponse(
    @JsonProperty("discount_type") @get:JsonProperty("discount_type") val discountType: DiscountType?,
    @JsonProperty("discount_amount") @get:JsonProperty("discount_amount") val discountAmount: Double?
) {
    enum class DiscountType(@JsonValue val code: Int) {
        IN_VALUE(0),
        IN_PERCENT(1);

        companion object {
            // Any non-null code other than IN_PERCENT's maps to IN_VALUE
            @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
            @JvmStatic
            fun toEnum(value: Int?): DiscountType? {
                // Jackson passes the JSON value here as an Int. An input of 1 gives IN_PERCENT,
                // while 0 or 5 give IN_VALUE, so reading 5 and writing it back yields 0.
                return when (value) {
                    IN_PERCENT.code -> IN_PERCENT
                    null -> null
                    else -> IN_VALUE
                }
            }
        }
    }
}
