/*
 * Lists subscription statuses as JSON strings: @JsonValue writes each constant's value and toEnum
 * parses it back. Two helpers sort a status into the resubscribe or reactivate case.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonValue

/**
 * The possible subscription status.
 */
enum class SubscriptionStatus(@JsonValue val value: String) {
    PENDING_ACTIVATION("PENDING_ACTIVATION"),
    VOIDED("VOIDED"),
    ACTIVATED("ACTIVATED"),
    PAYMENT_DUE("PAYMENT_DUE"),
    CANCELLED("CANCELLED"),
    EXPIRED("EXPIRED"),
    FUTURE("FUTURE"),
    PAUSED("PAUSED"),
    SUSPECT("SUSPECT"),
    TERMINATED("TERMINATED"),
    /**
     * UNKNOWN is produced only when the payload literally says "UNKNOWN", because toEnum never
     * falls back to it.
     */
    UNKNOWN("UNKNOWN");

    /**
     * True only for EXPIRED and TERMINATED, so CANCELLED, PAUSED and UNKNOWN all give false.
     */
    fun canResubscribe(): Boolean {
        return this == EXPIRED || this == TERMINATED
    }

    /**
     * Only CANCELLED qualifies, so no status returns true from both this method and
     * canResubscribe.
     */
    fun canReactivate(): Boolean {
        return this == CANCELLED
    }

    companion object {
        /**
         * Jackson hands the raw JSON string to this method. A null or unmatched string such as
         * "ACTIVE" yields a null status, not UNKNOWN.
         */
        @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
        @JvmStatic
        fun toEnum(value: String?): SubscriptionStatus? = when (value) {
            PENDING_ACTIVATION.value -> PENDING_ACTIVATION
            VOIDED.value -> VOIDED
            ACTIVATED.value -> ACTIVATED
            PAYMENT_DUE.value -> PAYMENT_DUE
            CANCELLED.value -> CANCELLED
            EXPIRED.value -> EXPIRED
            FUTURE.value -> FUTURE
            PAUSED.value -> PAUSED
            SUSPECT.value -> SUSPECT
            TERMINATED.value -> TERMINATED
            UNKNOWN.value -> UNKNOWN
            else -> null
        }
    }
}
