/*
 * Rebuilds a Groupie list of order detail rows from one order response. The rows run as an order
 * ID title, status and info rows, an ordered-items section when groups exist, then a payment title
 * and payment row. update clears the adapter first, so each call replaces the list rather than
 * appending to it.
 */
package com.torbeto.torbeto.usecases.orderhistory

import com.torbeto.torbeto.app.FeatureFlag
import com.torbeto.torbeto.network.model.GroupedItemCollectionResponse
import com.torbeto.torbeto.network.model.OrderItemResponse
import com.torbeto.torbeto.utils.order.OrderIdFormatter
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

class OrderDetailAdapterWrapper(private val featureFlag: FeatureFlag) {

    val adapter = GroupAdapter<ViewHolder>()

    fun update(orderItem: OrderItemResponse) {
        adapter.clear()

        val orderIdFormatted = OrderIdFormatter.formatId(orderItem.order?.publicId)
        val headerTitleInfoItem = OrderDetailTitleItem.newInstanceInfo(orderIdFormatted)
        adapter.add(headerTitleInfoItem)

        // orderItem.order must be non-null. The !! throws here, after the header title has already
        // been added.
        val statusItem = OrderDetailStatusItem(orderItem.order!!, featureFlag)
        adapter.add(statusItem)

        val infoItem = OrderDetailInfoItem(orderItem.order!!)
        adapter.add(infoItem)

        val groups = orderItem.order!!.groups
        // A null or empty group list leaves out the ordered-items title entirely.
        if (groups != null && groups.isNotEmpty()) {
            addProductsToAdapter(groups)
        }

        val headerTitlePaymentInfoItem = OrderDetailTitleItem.newInstancePaymentInfo()
        adapter.add(headerTitlePaymentInfoItem)

        val order = orderItem.order
        val paymentItem = OrderDetailPaymentItem(order)
        adapter.add(paymentItem)
    }

    private fun addProductsToAdapter(groups: List<GroupedItemCollectionResponse>) {
        var productItem: OrderDetailProductItem
        val title = OrderDetailTitleItem.newInstanceItemsOrdered()
        adapter.add(title)

        for (group in groups) {
            // promoId 0 marks a group without a promotion; its items become single rows with no
            // bundle header.
            if (group.promoId == 0L) {
                // Items with no promo
                for ((index, product) in group.items!!.withIndex()) {
                    // The second argument is true only for the group's last item, e.g. index 2 of
                    // 3 items.
                    productItem = OrderDetailProductItem.newInstanceSingle(
                        product,
                        index == group.items!!.size - 1
                    )
                    adapter.add(productItem)
                }
            } else {
                // Items with promo
                val multiItemHeader = OrderDetailBundleHeaderItem(group.promoLabel)
                adapter.add(multiItemHeader)

                for ((index, product) in group.items!!.withIndex()) {
                    productItem = OrderDetailProductItem.newInstanceMultiBuy(
                        product,
                        index == group.items!!.size - 1
                    )
                    adapter.add(productItem)

                }
            }
        }
    }
}
