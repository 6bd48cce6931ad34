/*
 * Holds one subscription term from a JSON reply. Jackson reads and writes each property under the
 * snake_case key named in the companion constants, and @Parcelize lets a parsed instance be passed
 * between Android components. Every field is nullable, so a reply that leaves out a key still
 * parses and that field stays null.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.android.parcel.Parcelize

/**
 * When writing JSON, null fields are left out. When reading, keys not listed here are skipped
 * instead of failing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class LiveupTermResponse(
    @get:JsonProperty(JSON_KEY_TYPE) @param:JsonProperty(JSON_KEY_TYPE)
    val type: SubscriptionType?,
    @get:JsonProperty(JSON_KEY_STATUS) @param:JsonProperty(JSON_KEY_STATUS)
    val status: SubscriptionStatus?,
    @get:JsonProperty(JSON_KEY_START_DATE) @param:JsonProperty(JSON_KEY_START_DATE)
    val startDate: String?,
    @get:JsonProperty(JSON_KEY_END_DATE) @param:JsonProperty(JSON_KEY_END_DATE)
    val endDate: String?,
    @get:JsonProperty(JSON_KEY_PAYMENT_DUE_DATE) @param:JsonProperty(JSON_KEY_PAYMENT_DUE_DATE)
    val paymentDueDate: String?,
    @get:JsonProperty(JSON_KEY_PAYMENT_AMOUNT) @param:JsonProperty(JSON_KEY_PAYMENT_AMOUNT)
    val paymentAmount: PaymentAmountResponse?
) : Parcelable {
    companion object {
        private const val JSON_KEY_TYPE = "type"
        private const val JSON_KEY_STATUS = "status"
        private const val JSON_KEY_START_DATE = "start_date"
        private const val JSON_KEY_END_DATE = "end_date"
        private const val JSON_KEY_PAYMENT_DUE_DATE = "payment_due_date"
        private const val JSON_KEY_PAYMENT_AMOUNT = "payment_amount"
    }
}
