/*
 * Keeps a growing list of order rows for a Groupie section. It adds only orders whose publicId is
 * not already in the list, then refreshes the section with the full list, so repeated or
 * overlapping pages add no duplicate rows.
 */
package com.torbeto.torbeto.usecases.orderhistory

import com.torbeto.torbeto.network.model.OrderResponse
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.Section

class OrderHistorySection(private val onItemClickListener: OnItemClickListener) : Section() {

    private val orderHistoryItemList = mutableListOf<OrderHistoryItem>()

    fun addAll(orderList: List<OrderResponse>) {
        orderList.filter {
            !isOrderInList(orderHistoryItemList, it)
        }.map {
            OrderHistoryItem(onItemClickListener, it)
        }.also {
            orderHistoryItemList.addAll(it)
        }
        update(orderHistoryItemList)
    }

    /**
     * Linear scan that returns at the first matching publicId.
     */
    private fun isOrderInList(orderHistoryItemList: List<OrderHistoryItem>, order: OrderResponse): Boolean {
        orderHistoryItemList.forEach {
            if (order.publicId == it.order.publicId) {
                return true
            }
        }
        return false
    }
}
