/*
 * Contract between the order detail screen and its presenter: OrderDetailFragment implements
 * MvpView and builds OrderDetailPresenter as the MvpPresenter. MvpView exposes loading, error,
 * button visibility and navigation hooks for the presenter to call, while the fragment forwards
 * its lifecycle and button clicks to MvpPresenter.
 */
package com.torbeto.torbeto.usecases.orderhistory

import com.torbeto.torbeto.network.RequestError
import com.torbeto.torbeto.network.model.OrderItemResponse
import com.torbeto.torbeto.network.model.ProductResponse

interface OrderDetailContract {

    interface MvpView {

        fun updateVisibilityLoading(isLoading: Boolean)
        fun showOrderDetail(orderItem: OrderItemResponse)
        fun displayError(error: RequestError)
        fun updateVisibilityUpdateOrderButton(shouldDisplay: Boolean)
        fun updateVisibilityAddAllToCartButton(shouldDisplay: Boolean)
        fun onOrderUpdateButtonClicked(orderId: String)
        fun onAddAllToCartFinish()
        fun showOosDialog(unavailableProductList: List<ProductResponse>)
        fun isMigrationUnderWay(): Boolean
    }

    interface MvpPresenter {

        fun onCreate()
        fun onDestroy()
        fun onAddAllToCartClick(items: List<ProductResponse>)
        fun onOrderUpdateButtonClick()
    }
}
