/*
 * Builds the membership account screen as a Groupie section: update turns a LiveupAccountUiModel
 * into an ordered list of rows and replaces the section's contents with that list. Partner and
 * unsubscribe items report clicks to this section, which forwards them unchanged to its own
 * Listener. A click therefore travels from the item to this section, then on to the AdapterWrapper
 * and its listener. The Context given to update is used only to resolve the string resources for
 * the stat headers.
 */
package com.torbeto.torbeto.usecases.membership.account.groupie

import android.content.Context

import com.torbeto.torbeto.R
import com.torbeto.torbeto.network.model.EndpointResponse
import com.torbeto.torbeto.ui.HorizontalDividerItem
import com.xwray.groupie.Group
import com.xwray.groupie.Section

class LiveupAccountSection(private val listener: Listener) : Section(),
        LiveupPartnerItem.Listener,
        LiveupUnsubscribeButtonItem.Listener {

    companion object {
        /**
         * Fixed IDs give each row kind the same identity on every call to update.
         */
        private const val ITEM_ID_SPLASH: Long = 1
        private const val ITEM_ID_TOTAL_SAVINGS: Long = 2
        private const val ITEM_ID_SAVED_IN_CREDITS: Long = 3
        private const val ITEM_ID_SAVED_IN_DISCOUNTS: Long = 4
        private const val ITEM_ID_ORDERS_PLACED: Long = 5
        private const val ITEM_ID_PARTNER_LIVEUP: Long = 6
        private const val ITEM_ID_PARTNER_NETFLIX: Long = 7
        private const val ITEM_ID_PARTNER_ALL: Long = 9
        private const val ITEM_ID_SUBSCRIPTION: Long = 10
        private const val ITEM_ID_NEGATIVE_BUTTON: Long = 11
        private const val ITEM_ID_DIVIDER: Long = 12
        private const val ITEM_ID_DELIVERY_FEE_SAVINGS: Long = 13
    }

    /**
     * This single divider instance is inserted at every gap that needs a separator, instead of a
     * new divider being created for each gap.
     */
    val divider = HorizontalDividerItem(ITEM_ID_DIVIDER, R.color.grayFive)

    /**
     * Example: with hasPartnerLiveup true, one Netflix endpoint, hasPartnerAll false and no
     * negative button, the list is splash, total savings, four stat rows each followed by a
     * divider, liveup plus divider, Netflix plus divider, then subscription, which makes 15
     * entries.
     */
    fun update(context: Context, uiModel: LiveupAccountUiModel) {
        val list = mutableListOf<Group>()
        list.add(LiveupSplashItem(ITEM_ID_SPLASH, uiModel))
        list.add(LiveupTotalSavingsItem(ITEM_ID_TOTAL_SAVINGS, uiModel.totalSavings))
        list.add(LiveupStatsItem(ITEM_ID_SAVED_IN_CREDITS,
                context.getString(R.string.liveup_account_credits_header),
                uiModel.savedInCredits.formattedValue))
        list.add(divider)
        list.add(LiveupStatsItem(ITEM_ID_SAVED_IN_DISCOUNTS,
                context.getString(R.string.liveup_account_exclusive_discount_header),
                uiModel.savedInDiscounts.formattedValue))
        list.add(divider)
        list.add(LiveupStatsItem(ITEM_ID_DELIVERY_FEE_SAVINGS,
                context.getString(R.string.liveup_account_delivery_fee_savings_header),
                uiModel.savedInDeliveryFees.formattedValue))
        list.add(divider)
        list.add(LiveupStatsItem(ITEM_ID_ORDERS_PLACED,
                context.getString(R.string.liveup_account_orders_placed_header),
                uiModel.ordersPlaced.toString()))
        list.add(divider)
        // Optional partner rows add their own trailing divider so the row after them stays
        // separated.
        if (uiModel.hasPartnerLiveup) {
            list.add(LiveupPartnerItem.newLiveup(ITEM_ID_PARTNER_LIVEUP, this))
            list.add(divider)
        }
        // Adds one partner row and one divider for each Netflix endpoint; an empty list adds
        // nothing here.
        uiModel.partnerNetflixList.forEach { endpointResponse ->
            list.add(LiveupPartnerItem.newNetflix(ITEM_ID_PARTNER_NETFLIX, endpointResponse, this))
            list.add(divider)
        }
        // The all-benefits row gets no trailing divider and sits directly above the subscription
        // row.
        if (uiModel.hasPartnerAll) {
            list.add(LiveupPartnerItem.newAllBenefits(ITEM_ID_PARTNER_ALL, this))
        }
        list.add(LiveupSubscriptionItem(ITEM_ID_SUBSCRIPTION, uiModel.planName,
                uiModel.planPaymentAmount, uiModel.planPaymentDuration, uiModel.showPromoText,
                uiModel.warningText, uiModel.showNetflixClause))
        // When present, the unsubscribe button is wrapped in dividers on both sides and is the
        // last row.
        if (uiModel.hasNegativeButton) {
            list.add(divider)
            list.add(LiveupUnsubscribeButtonItem(ITEM_ID_NEGATIVE_BUTTON, this))
            list.add(divider)
        }

        // Section.update from Groupie replaces the current children with this list, so rows left
        // out of this build disappear from the screen.
        update(list)
    }

    /**
     * Called by LiveupUnsubscribeButtonItem and forwarded unchanged to the outer listener.
     */
    override fun onUnsubscribeButtonClick() {
        listener.onUnsubscribeButtonClick()
    }

    override fun onPartnerClick(partnerKey: String, endpoint: EndpointResponse?) {
        listener.onPartnerClick(partnerKey, endpoint)
    }

    interface Listener {
        fun onUnsubscribeButtonClick()
        fun onPartnerClick(partnerKey: String, endpoint: EndpointResponse?)
    }

}
