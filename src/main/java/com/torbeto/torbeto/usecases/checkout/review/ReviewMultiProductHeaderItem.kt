/*
 * Header row for a multi-buy group that shows the group's promo label.
 */
package com.torbeto.torbeto.usecases.checkout.review

import com.torbeto.torbeto.R
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class ReviewMultiProductHeaderItem(private val promoLabel: String?) : Item<ViewHolder>() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        // Looks the view up on every bind and assigns the label as it is, including null.
        viewHolder.itemView.findViewById<RMTextView>(R.id.promoHeader).text = promoLabel
    }

    override fun getLayout() = R.layout.item_layout_cart_review_multi_product_header
}
