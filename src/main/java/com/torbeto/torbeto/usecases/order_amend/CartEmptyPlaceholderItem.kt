/*
 * Groupie list row that only inflates the empty amendment-cart placeholder layout; bind sets
 * nothing, so the row is static.
 */
package com.torbeto.torbeto.usecases.order_amend

import com.torbeto.torbeto.R
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class CartEmptyPlaceholderItem : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {

    }

    override fun getLayout(): Int {
        return R.layout.item_layout_amendment_empty_placeholder
    }
}
