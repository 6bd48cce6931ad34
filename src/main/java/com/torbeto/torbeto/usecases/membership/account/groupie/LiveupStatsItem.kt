/*
 * Shows one header and value pair of account statistics. Equality and hashing use both strings, so
 * rows with the same pair compare equal even when their ids differ.
 */
package com.torbeto.torbeto.usecases.membership.account.groupie

import com.torbeto.torbeto.R
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class LiveupStatsItem(
        id: Long,
        private val statsHeader: String,
        private val statsValue: String
): Item(id) {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.containerView.findViewById<RMTextView>(R.id.statsHeader).text = statsHeader
        viewHolder.containerView.findViewById<RMTextView>(R.id.statsValue).text = statsValue
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveupStatsItem) return false

        if (statsHeader != other.statsHeader) return false
        if (statsValue != other.statsValue) return false

        return true
    }

    /**
     * The usual 31 multiplier combines the same two fields that equals checks, which keeps
     * hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        var result = statsHeader.hashCode()
        result = 31 * result + statsValue.hashCode()
        return result
    }


    override fun getLayout(): Int = R.layout.item_layout_liveup_account_stats
}
