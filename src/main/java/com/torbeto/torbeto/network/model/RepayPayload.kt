/*
 * Carries the fields of a repayment request as a JSON body for Jackson, binding each Kotlin
 * property to its snake_case key, such as account_number or opt_out.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All six properties are non-null Strings, so NON_NULL drops none of them and every key appears in
 * the output. Unknown keys are skipped when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class RepayPayload(
        @param:JsonProperty("account_number") @get:JsonProperty("account_number")
        val accountNumber: String,

        @param:JsonProperty("iin") @get:JsonProperty("iin")
        val iin: String,

        @param:JsonProperty("payment_method") @get:JsonProperty("payment_method")
        val paymentMethod: String,

        @param:JsonProperty("credit_card_token") @get:JsonProperty("credit_card_token")
        val creditCardToken: String,

        @param:JsonProperty("order_id") @get:JsonProperty("order_id")
        val orderId: String,

        @param:JsonProperty("opt_out") @get:JsonProperty("opt_out")
        val optOutMembership: String)
