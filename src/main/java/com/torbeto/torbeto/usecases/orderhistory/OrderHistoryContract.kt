/*
 * Pairs presenter and view interfaces for the order history screen. Lifecycle events, load-more
 * and clicks go to the presenter, which answers through loading, page appending, error,
 * empty-state and navigation calls.
 */
package com.torbeto.torbeto.usecases.orderhistory

import com.torbeto.torbeto.network.RequestError
import com.torbeto.torbeto.network.model.OrderCollectionResponse
import com.torbeto.torbeto.network.model.OrderResponse

interface OrderHistoryContract {

    interface MvpPresenter {

        fun onCreate()

        fun onDestroy()

        fun onLoadMore(currentPage: Int?)

        fun onOrderClick(order: OrderResponse)
    }

    interface MvpView {

        fun showLoading(isLoading: Boolean)

        fun appendOrderHistory(orderCollection: OrderCollectionResponse)

        fun displayError(requestError: RequestError)

        fun showNoOrders()

        fun goToOrderDetail(order: OrderResponse)

    }
}
