/*
 * Fixed footer row that closes a multi-buy group in the checkout review; it only inflates its
 * layout and binds no data.
 */
package com.torbeto.torbeto.usecases.checkout.review

import com.torbeto.torbeto.R
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class ReviewMultiProductFooterItem : Item<ViewHolder>() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        //Has no content, hence no binding
    }

    override fun getLayout() = R.layout.item_layout_cart_review_multi_product_footer
}
