/*
 * Binds one product row of an order's detail list as a Groupie item, styled as part of a multi-buy
 * group or as a single product. The factory methods fix which flags are set, and bind reads those
 * flags to choose the price text, the side borders and the bottom divider. Every visual state is
 * set explicitly on each bind, because the row view can be reused for another item.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.torbeto.torbeto.R
import com.torbeto.torbeto.network.model.ProductResponse
import com.torbeto.torbeto.utils.AppUtils
import com.torbeto.torbeto.utils.StringUtils
import com.torbeto.rmcustomview.RMTextView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder
import kotlinx.android.synthetic.main.item_layout_order_detail_product.view.*

class OrderDetailProductItem private constructor(private val product: ProductResponse,
                                                 private val isMultiBuyItem: Boolean,
                                                 private val isLastItemInMultiBuy: Boolean,
                                                 private val isLastItemInSingle: Boolean) : Item<ViewHolder>() {
    // newInstanceMultiBuy never sets isLastItemInSingle and newInstanceSingle never sets
    // isLastItemInMultiBuy, so at most one of them is true in bind's divider choice.
    companion object {

        @JvmStatic
        fun newInstanceMultiBuy(product: ProductResponse, isLastItemInMultiBuy: Boolean): OrderDetailProductItem {
            return OrderDetailProductItem(product, true, isLastItemInMultiBuy, false)
        }

        @JvmStatic
        fun newInstanceSingle(product: ProductResponse, isLastItemInSingle: Boolean): OrderDetailProductItem {
            return OrderDetailProductItem(product, false, false, isLastItemInSingle)
        }
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        with(viewHolder.itemView) {
            // When a store name is present, the title is preceded by a gray sold-by line in
            // smaller text, or in default-size text on tablets. The text is set as SPANNABLE so
            // the color and size spans are kept.
            if (!product.store?.name.isNullOrEmpty()) {
                val text = product.store?.name
                val textSize = if (AppUtils.getInstance(context).isTablet) R.dimen.text_size_default else R.dimen.text_size_smaller
                val soldBy = StringUtils.coloredString(
                        "${context.getString(R.string.sold_by)} $text",
                        textSize,
                        ContextCompat.getColor(context, R.color.gray666),
                        context)
                productName.setText(TextUtils.concat(soldBy, "\n", product.title), TextView.BufferType.SPANNABLE)

            } else {
                productName.text = product.title
            }
            productSize.text = product.measure?.weightOrVolume
            // Default quantity line, built from the qty and the final price; a free multi-buy item
            // overwrites it just below.
            productQty.text = context.getString(R.string.cart_list_product_quantity,
                    product.qty.toString(),
                    product.getFinalPrice().formattedValue)

            // Price column: a free multi-buy item shows the uppercased free label in both the
            // quantity and price fields, any other multi-buy item shows subTotal, and a single
            // item shows total.
            if (isMultiBuyItem) {
                if (product.isFreeProduct == true) {
                    productQty.text = context.getString(R.string.cart_list_product_quantity, product.qty.toString(), context.getString(R.string.free_label).toUpperCase())
                    productPrice.text = context.getString(R.string.free_label).toUpperCase()
                } else {
                    productPrice.text = product.subTotal?.formattedValue
                }
            } else {
                productPrice.text = product.total?.formattedValue
            }

            // The side borders frame multi-buy rows as one group; both visibilities are set in
            // each branch so a reused view never keeps a previous item's borders.
            if (isMultiBuyItem) {
                leftBorder.visibility = View.VISIBLE
                rightBorder.visibility = View.VISIBLE
            } else {
                leftBorder.visibility = View.GONE
                rightBorder.visibility = View.GONE
            }

            // The last multi-buy row gets a blue divider that closes the group and the last single
            // row gets none. Every other row gets a gray separator, with its color reset on each
            // bind for the same reuse reason.
            if (isLastItemInMultiBuy) {
                bottomDivider.visibility = View.VISIBLE
                bottomDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.blueOne))
            } else if (isLastItemInSingle) {
                bottomDivider.visibility = View.GONE
            } else {
                bottomDivider.visibility = View.VISIBLE
                bottomDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.grayFive))
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.item_layout_order_detail_product
    }


}
