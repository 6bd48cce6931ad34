/*
 * Maps a group's JSON to GroupResponse through Jackson. Unknown fields are skipped, and null
 * fields are left out when written. The discount type is read through DiscountType.toEnum and
 * written as its numeric code.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonValue

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class GroupResponse(@JsonProperty("id") val id: Long,
                         @JsonProperty("title") val title: String?,
                         @JsonProperty("discount_type") val discountType: DiscountType?,
                         @JsonProperty("discount_amount") val discount_amount: Double?) {

    enum class DiscountType(@JsonValue val code: Int) {
        IN_VALUE(0),
        IN_PERCENT(1);

        companion object {
            // Any non-null code other than IN_PERCENT's falls back to IN_VALUE
            @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
            @JvmStatic fun toEnum(value: Int?) =
                    when (value) {
                        // For example, code 1 gives IN_PERCENT, while 0, 2 or -1 all give
                        // IN_VALUE.
                        IN_PERCENT.code -> IN_PERCENT
                        null -> null
                        else -> IN_VALUE
                    }
        }
    }
}
