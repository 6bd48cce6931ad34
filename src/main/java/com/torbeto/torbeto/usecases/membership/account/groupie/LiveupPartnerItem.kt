/*
 * Builds a clickable list row for one membership partner entry. Only the three factory methods
 * create it, and each fixes the partner key and whether an endpoint is carried. On bind the item
 * registers itself as its own click handler and then picks the row's label by key. The two partner
 * keys get a spannable string in which StringUtils.replaceTextWithImage swaps a word for
 * drawables, and the all-benefits key gets a plain string. A tap forwards the key and endpoint to
 * the Listener given at creation.
 */
package com.torbeto.torbeto.usecases.membership.account.groupie

import android.text.SpannableString
import android.view.View
import com.torbeto.torbeto.R
import com.torbeto.torbeto.network.model.EndpointResponse
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so partnerKey is always one of the three companion keys, and
 * endpoint is non-null only for the Netflix item.
 */
class LiveupPartnerItem private constructor(
        id: Long,
        private val partnerKey: String,
        private val endpoint: EndpointResponse?,
        private val listener: Listener
) : Item(id), OnItemClickListener {
    override fun onItemClick(item: com.xwray.groupie.Item<*>, view: View) {
        listener.onPartnerClick(partnerKey, endpoint)
    }

    override fun getLayout(): Int = R.layout.item_layout_liveup_account_partner

    override fun bind(viewHolder: ViewHolder, position: Int) {
        // Passing this as the click listener is what routes taps to onItemClick; without it the
        // row would not react. Null means no long-click handler is set.
        viewHolder.bind(this, this, null)

        val context = viewHolder.itemView.context
        // The keys are compared as strings. The else branch yields null, which would clear the
        // label, but the factories never reach it.
        val text = when (partnerKey) {
            KEY_LIVEUP -> {
                // LiveUp passes 0 where the Netflix branch passes a second drawable, and the
                // literal word given last is the text the helper replaces.
                StringUtils.replaceTextWithImage(
                        context,
                        SpannableString(context.getString(R.string.membership_account_partner_liveup)),
                        viewHolder.containerView.findViewById<RMTextView>(R.id.partnerText),
                        R.drawable.ic_liveup_text,
                        0,
                        "LiveUp"
                )
            }
            KEY_NETFLIX -> {
                StringUtils.replaceTextWithImage(
                        context,
                        SpannableString(context.getString(R.string.membership_account_partner_netflix)),
                        viewHolder.containerView.findViewById<RMTextView>(R.id.partnerText),
                        R.drawable.ic_netflix_top,
                        R.drawable.ic_netflix_bottom,
                        "Netflix"
                )
            }
            KEY_ALL -> {
                context.getString(R.string.membership_account_partner_all)
            }
            else -> null
        }

        // The label is reassigned on every bind, so a recycled view never keeps another partner's
        // text.
        viewHolder.containerView.findViewById<RMTextView>(R.id.partnerText).text = text
    }

    interface Listener {
        fun onPartnerClick(partnerKey: String, endpoint: EndpointResponse?)
    }

    companion object {
        @JvmField
        val KEY_LIVEUP = "LiveUp"

        @JvmField
        val KEY_NETFLIX = "Netflix"

        @JvmField
        val KEY_ALL = "All benefits"

        @JvmStatic
        fun newLiveup(id: Long, listener: Listener): LiveupPartnerItem
                = LiveupPartnerItem(id, KEY_LIVEUP, null, listener)

        /**
         * This is the only factory that takes an endpoint, and it requires a non-null one.
         */
        @JvmStatic
        fun newNetflix(id: Long, endpoint: EndpointResponse, listener: Listener): LiveupPartnerItem
                = LiveupPartnerItem(id, KEY_NETFLIX, endpoint, listener)

        @JvmStatic
        fun newAllBenefits(id: Long, listener: Listener): LiveupPartnerItem
                = LiveupPartnerItem(id, KEY_ALL, null, listener)
    }
}
