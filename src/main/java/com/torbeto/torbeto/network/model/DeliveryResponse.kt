/*
 * Describes a chosen delivery slot and its costs, read by Jackson and passed around as a
 * Parcelable. Incentives become lazily cached MoneySg values, and the early-delivery decision
 * drives startHourId.
 */
package com.torbeto.torbeto.network.model

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.torbeto.torbeto.models.MoneySg
import kotlinx.android.parcel.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
data class DeliveryResponse(
        @JsonProperty("slot") val slot: String?,
        @JsonProperty("charges") val charges: Double?,
        @JsonProperty("dateId") val dateId: String?,
        @JsonProperty("duration") val duration: Double?,
        @JsonProperty("hourId") val hourId: Int?,
        @JsonProperty("incentive") private val incentive: Double?,
        @JsonProperty("edo_incentive") private val edoIncentive: Double?,
        @JsonProperty("user_accepted_early_delivery") private val userAcceptedEarlyDelivery: Boolean?
) : Parcelable {

    // Start hour id, two hours earlier when early delivery was accepted.
    val startHourId: Int
        get() {
            // A missing hourId counts as 0, giving -2 with early delivery; hourId 14 gives 12.
            var startHourId = hourId ?: 0
            if (isUserAcceptedEarlyDelivery) {
                // User selected slot (hourId) - (2 hours).
                startHourId -= 2
            }
            return startHourId
        }

    /**
     * Body field, so it is neither parcelled nor part of equals or hashCode.
     */
    private var incentiveMoney: MoneySg? = null
    /**
     * A null amount gives MoneySg.noValue(); the first result is reused on later calls.
     */
    fun getIncentive(): MoneySg = incentiveMoney ?: (if (incentive == null) MoneySg.noValue() else MoneySg(incentive)).also { money -> incentiveMoney = money }

    private var edoIncentiveMoney: MoneySg? = null
    fun getEdoIncentive(): MoneySg = edoIncentiveMoney ?: (if (edoIncentive == null) MoneySg.noValue() else MoneySg(edoIncentive)).also { money -> edoIncentiveMoney = money }

    val isUserAcceptedEarlyDelivery: Boolean
        get() {
            // Any non-zero incentive, even negative, means accepted regardless of the user's flag.
            if (edoIncentive != null && 0.0 != edoIncentive) {
                return true
            } else if (userAcceptedEarlyDelivery != null) {
                // Without an early delivery incentive the user's own flag decides.
                return userAcceptedEarlyDelivery
            }
            return false
        }
}
