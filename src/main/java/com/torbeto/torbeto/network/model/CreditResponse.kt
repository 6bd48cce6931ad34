/*
 * Jackson model of a credit entry. The four money amounts are read as optional doubles and turned
 * into MoneySg on first access. MoneySg.noValue() is used when a key was absent or null. The
 * transaction and expiry strings pass through unchanged.
 */
package com.torbeto.torbeto.network.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class CreditResponse(
    @param:JsonProperty("amount")
    private val amount: Double?,

    @param:JsonProperty("credit_txn")
    @get:JsonProperty("credit_txn")
    val creditTxn: String?,

    @param:JsonProperty("expires_at")
    @get:JsonProperty("expires_at")
    val expiresAt: String?,

    @param:JsonProperty("reserved_amount")
    private val reservedAmount: Double?,

    @param:JsonProperty("applied_amount")
    private val appliedAmount: Double?,

    @param:JsonProperty("total")
    private val total: Double?
) {
    // The raw amounts stay private; these are exposed on the JVM under the raw names.
    @get:JvmName("getAmount")
    val amountMoney: MoneySg by lazy {
        // Computed once per instance. A null amount gives noValue instead of a MoneySg built from
        // a number.
        amount?.let { MoneySg(it) } ?: MoneySg.noValue()
    }

    /**
     * The JVM getter takes the raw field's name, so Java callers reach the MoneySg form through
     * getReservedAmount.
     */
    @get:JvmName("getReservedAmount")
    val reservedAmountMoney: MoneySg by lazy {
        reservedAmount?.let { MoneySg(it) } ?: MoneySg.noValue()
    }

    @get:JvmName("getAppliedAmount")
    val appliedAmountMoney: MoneySg by lazy {
        appliedAmount?.let { MoneySg(it) } ?: MoneySg.noValue()
    }

    @get:JvmName("getTotal")
    val totalMoney: MoneySg by lazy {
        total?.let { MoneySg(it) } ?: MoneySg.noValue()
    }
}
