/*
 * List row for a promo bundle header: binds the given label, which may be null, into the
 * promoHeader text view of the multi-item header layout.
 */
package com.torbeto.torbeto.usecases.orderhistory

import com.torbeto.torbeto.R
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class OrderDetailBundleHeaderItem(private val bundleText: String?) : Item<ViewHolder>() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val promoHeader = viewHolder.itemView.findViewById<RMTextView>(R.id.promoHeader)
        promoHeader.text = bundleText
    }

    override fun getLayout(): Int {
        return R.layout.layout_order_multiitem_header
    }
}
