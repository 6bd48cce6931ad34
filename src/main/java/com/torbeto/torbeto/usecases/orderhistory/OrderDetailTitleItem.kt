/*
 * Builds a header row for the order detail list, with text chosen by one of three private types.
 * The private constructor forces callers through the companion factories, so only the Info header
 * carries an order id and the other two pass null. bind selects the string resource for the type.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.view.View

import com.torbeto.torbeto.R
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder
import kotlinx.android.synthetic.main.layout_order_detail_header.view.*

class OrderDetailTitleItem private constructor(
        private val type: Type,
        private val orderId: String?
) : Item<ViewHolder>() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        with (viewHolder.itemView) {
            when (type) {
                // The order id is formatted into the order_prefix string; newInstanceInfo takes a
                // non-null String, so Info always has an id.
                Type.Info -> header.text = context.getString(R.string.order_prefix, orderId)
                Type.ItemsOrdered -> header.text = context.getString(R.string.items_ordered)
                Type.PaymentInfo -> header.text = context.getString(R.string.payment_information)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_order_detail_header
    }

    private enum class Type {
        Info,
        ItemsOrdered,
        PaymentInfo,
    }

    companion object {
        @JvmStatic
        fun newInstanceInfo(orderId: String): OrderDetailTitleItem {
            return OrderDetailTitleItem(Type.Info, orderId)
        }

        @JvmStatic
        fun newInstanceItemsOrdered(): OrderDetailTitleItem {
            return OrderDetailTitleItem(Type.ItemsOrdered, null)
        }

        @JvmStatic
        fun newInstancePaymentInfo(): OrderDetailTitleItem {
            return OrderDetailTitleItem(Type.PaymentInfo, null)
        }
    }
}
