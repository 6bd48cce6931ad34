/*
 * Declares the submit step of an amendment: a view that shows loading, an order detail or an
 * error, and a presenter with lifecycle calls around submitAmendment.
 */
package com.torbeto.torbeto.usecases.order_amend

import com.torbeto.torbeto.network.RequestError
import com.torbeto.torbeto.network.model.OrderDetailResponse

interface OrderAmendSubmitContract {


    interface MvpView {
        fun updateView(orderDetail: OrderDetailResponse)

        fun showLoading()

        fun hideLoading()

        fun displayError(error: RequestError)
    }

    interface MvpPresenter {
        fun onCreate()

        fun submitAmendment()

        fun onDestroy()
    }

}
