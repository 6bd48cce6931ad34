/*
 * Builds the account screen's LiveupAccountUiModel from five network responses and two image
 * links. Most fields are copied through !!, so a missing required field throws
 * NullPointerException instead of producing a partial model. The two partner endpoint lists are
 * looked up by partner name and default to empty when that partner entry is absent. The
 * credit-limit flag and month are the only derived values, and both come from the first monthly
 * earnings entry.
 */
package com.torbeto.torbeto.usecases.membership.account

import com.torbeto.torbeto.network.model.BenefitStatsResponse
import com.torbeto.torbeto.network.model.BenefitSummaryResponse
import com.torbeto.torbeto.network.model.SubscriptionDisplayResponse
import com.torbeto.torbeto.network.model.SubscriptionFlagsResponse
import com.torbeto.torbeto.network.model.SubscriptionInfoResponse
import com.torbeto.torbeto.network.model.SubscriptionType
import com.torbeto.torbeto.usecases.membership.account.groupie.LiveupAccountUiModel
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class UiModelCreater {
    companion object {
        /**
         * The Z pattern expects a numeric offset such as +0800 at the end of the date text, and
         * parse throws ParseException when the text does not match.
         */
        private val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        /**
         * Formats the parsed instant as a full month name in the Asia/Singapore time zone.
         */
        private val dateFormatter = SimpleDateFormat("MMMM", Locale("en-SG")).also {
            it.timeZone = TimeZone.getTimeZone("Asia/Singapore")
        }
        @JvmStatic
        fun createUiModel(
            display: SubscriptionDisplayResponse,
            flag: SubscriptionFlagsResponse,
            info: SubscriptionInfoResponse,
            summary: BenefitSummaryResponse,
            stats: BenefitStatsResponse,
            logoImageLink: String,
            backgroundImageLink: String
        ): LiveupAccountUiModel {
            val balance = summary.summary!!.currentBalance!!
            val spent = summary.summary!!.lifetimeEarned!!
            val totalSaving = summary.statistics!!.totalSavings!!
            // When the partner entry exists, its endpoints must be non-null or this throws; a
            // missing entry or map gives an empty list.
            val netflix = summary.partners?.map?.get("Netflix").let { if (it == null) emptyList() else it.endpoints!! }
            val citibank = summary.partners?.map?.get("Citibank").let { if (it == null) emptyList() else it.endpoints!! }

            var creditLimitReached = false
            var creditLimitMonth = ""

            // Only the first entry is read; a null or empty list leaves the flag false and the
            // month "". The limit counts as reached when earned is at least limit, e.g. earned 50
            // with limit 50 gives true.
            stats.creditsMonthlyEarned?.run {
                if(!this.isEmpty()) {
                    val item = this[0]
                    creditLimitReached = item.earned >= item.limit
                    creditLimitMonth = dateFormatter.format(parser.parse(item.date))
                }
            }

            // Arguments are positional, so their order, including the two true literals, must
            // match the LiveupAccountUiModel constructor; a null status gives false for
            // reactivation, and the frozen flag is passed inverted.
            return LiveupAccountUiModel(
                balance,
                spent,
                totalSaving,
                summary.statistics!!.numberOfOrders!!,
                logoImageLink,
                backgroundImageLink,
                true,
                netflix,
                citibank,
                true,
                display.planName,
                display.paymentAmount!!,
                display.paymentDuration!!,
                display.planStatus!!,
                info.type == SubscriptionType.DISCOUNT,
                !flag.isMembershipPageFrozen,
                info.status?.canReactivate() ?: false,
                stats.totalSavings!!,
                stats.deliverySavings!!,
                creditLimitReached,
                creditLimitMonth
            )
        }
    }
}
