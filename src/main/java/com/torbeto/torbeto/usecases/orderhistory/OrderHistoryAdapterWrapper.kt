/*
 * Owns a Groupie adapter holding one order history section, and appends paged results only in
 * sequence. Page 0 must come first and then each following page; out-of-order pages are logged and
 * dropped. Order row clicks are forwarded to the listener.
 */
package com.torbeto.torbeto.usecases.orderhistory

import android.view.View

import com.torbeto.torbeto.network.model.OrderResponse
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.ViewHolder

import timber.log.Timber

class OrderHistoryAdapterWrapper(var listener: OrderHistoryAdapterWrapper.Listener?) : OnItemClickListener {
    val adapter = GroupAdapter<ViewHolder>()
    private val orderHistorySection = OrderHistorySection(this)
    /**
     * Null until page 0 is accepted, then holds the last appended page. With 2 stored, page 3 is
     * appended, while pages 2 or 5 are dropped.
     */
    var currentPage: Int? = null

    init {
        adapter.add(orderHistorySection)
    }

    fun addAll(orderList: List<OrderResponse>, page: Int) {
        if (currentPage != null) {
            if (page == currentPage!! + 1) {
                orderHistorySection.addAll(orderList)

                currentPage = page
            } else {
                Timber.w("Current page: $currentPage but received page $page")
            }
        } else {
            if (page == 0) {
                orderHistorySection.addAll(orderList)
                currentPage = page
            } else {
                Timber.w("Expect page 0 but received page $page")
            }
        }
    }

    override fun onItemClick(item: Item<*>, view: View) {
        if (item is OrderHistoryItem) {
            // onOrderClick returns Unit, so the elvis branch runs only when listener is null.
            listener?.onOrderClick(item.order) ?: Timber.w("Order history item clicked but listener is null")
        } else {
            Timber.w("Unknown item clicked")
        }
    }

    interface Listener {
        fun onOrderClick(order: OrderResponse)
    }
}
