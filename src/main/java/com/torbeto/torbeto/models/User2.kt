/*
 * Holds a user's contact details, stats, group memberships and subscription data as one immutable
 * value, and picks out a single group from the memberships.
 */
package com.torbeto.torbeto.models

import com.torbeto.torbeto.network.model.GroupResponse
import com.torbeto.torbeto.network.model.StatsResponse
import com.torbeto.torbeto.network.model.SubscriptionDisplayResponse
import com.torbeto.torbeto.network.model.SubscriptionFlagsResponse
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse

data class User2(
    val contactNumber: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val mobileNumber: String,
    val id: Long,
    val stats: StatsResponse,
    val referralToken: String,
    val status: Int,
    val inGroups: List<GroupResponse>,
    val otpRequired: String,
    val memberOrderCount: Int,
    val subscriptionFlags: SubscriptionFlagsResponse,
    val subscriptionInfo: SubscriptionInfoResponse?,
    val subscriptionDisplay: SubscriptionDisplayResponse?
) {
    /**
     * Returns the first group, in list order, whose id is not 1, or null when the list is empty or
     * every group has id 1.
     */
    fun getUserGroup(): GroupResponse? {
       return inGroups.find { it.id != 1L }
    }
}
