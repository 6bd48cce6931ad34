/*
 * Lists the three subscription types, writing each constant as its value string and reading JSON
 * back through toEnum.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * The possible subscription types.
 */
enum class SubscriptionType(@JsonValue val value: String) {
    TRIAL("TRIAL"),
    DISCOUNT("DISCOUNT"),
    NORMAL("NORMAL");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "trial" or a null input returns null instead of
         * a constant.
         */
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun toEnum(value: String?): SubscriptionType? = when (value) {
            TRIAL.value -> TRIAL
            DISCOUNT.value -> DISCOUNT
            NORMAL.value -> NORMAL
            else -> null
        }
    }
}
