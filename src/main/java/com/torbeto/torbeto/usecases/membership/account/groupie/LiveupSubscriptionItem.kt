/*
 * Shows the subscription plan card: plan name, price per duration, a warning line, and an optional
 * promo text and Netflix clause. No equals override is declared here.
 */
package com.torbeto.torbeto.usecases.membership.account.groupie

import android.view.View
import com.torbeto.torbeto.R
import com.torbeto.torbeto.models.MoneySg
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class LiveupSubscriptionItem(
        id: Long,
        private val planName: String?,
        private val planPaymentAmount: MoneySg,
        private val planPaymentDuration: String,
        private val showPromoText: Boolean,
        private val warningText: String,
        private val showNetflixClause: Boolean
) : Item(id) {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        val ctx = viewHolder.itemView.context

        // A name that StringUtils.isEmptyString reports as empty is replaced with the default plan
        // name string.
        viewHolder.containerView.findViewById<RMTextView>(R.id.planName).text =
                if (StringUtils.isEmptyString(planName)) ctx.getString(R.string.membership_account_plan_name_default) else planName

        // The formatted amount and the duration fill the two placeholders of the price string in
        // that order.
        viewHolder.containerView.findViewById<RMTextView>(R.id.planPrice).text =
                ctx.getString(R.string.membership_account_plan_price, planPaymentAmount.formattedValue, planPaymentDuration)

        // Visibility is set in both directions on every bind, because a recycled row could
        // otherwise keep the previous item's state.
        viewHolder.containerView.findViewById<RMTextView>(R.id.promotionalText).visibility = if (showPromoText) View.VISIBLE else View.GONE

        viewHolder.containerView.findViewById<RMTextView>(R.id.warning).text = warningText
        // The same both-ways rule applies here: dropping the else would let a reused view keep
        // showing the clause.
        if (showNetflixClause) viewHolder.containerView.findViewById<RMTextView>(R.id.netflixClauseText).visibility = View.VISIBLE
        else viewHolder.containerView.findViewById<RMTextView>(R.id.netflixClauseText).visibility = View.GONE
    }

    override fun getLayout(): Int = R.layout.item_layout_liveup_account_subscription
}
